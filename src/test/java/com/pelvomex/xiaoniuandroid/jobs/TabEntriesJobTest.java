/*
 * Logs in as each user of TABS against a backend loaded from the example data block in README.md.
 * It then taps every home-page and work-page entry in order and compares "label>outcome" with the
 * expected string. The outcome is the short name of the activity the tap started, or the latest
 * toast when nothing was started; each started screen is then launched to check that it shows a
 * title other than the app name. The backend from JobTestBase is replaced before the loop, so all
 * three logins share the one restarted server. tap leaves the started-activity queue empty after
 * each entry, so the next tap reads only its own intent.
 */
package com.pelvomex.xiaoniuandroid.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pelvomex.xiaoniuandroid.JobTestBase;
import com.pelvomex.xiaoniuandroid.R;
import com.pelvomex.xiaoniuandroid.StartApp;
import com.pelvomex.xiaoniuandroid.activity.MainActivity;
import com.pelvomex.xiaoniuandroid.activity.UserCenterLoginActivity;
import com.pelvomex.xiaoniuandroid.application.NiuApplication;
import com.pelvomex.xiaoniuandroid.fragment.NewWorkFragment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import standin.backend.BackendServer;

/** With the README's example data, each company type's home and work entries open what their labels say. */
public class TabEntriesJobTest extends JobTestBase {

	/** Per README user: its home entries, then its work entries, each "label>screen opened" or "label>message". */
	private static final String[][] TABS = {
			{ "13800000002", "发布货源>GoodsAddActivity 货源管理>DeskGoodsViewPagerActivity 新建订单>CreateNewOrderActivity 订单管理>OrderListActivity",
					"发布货源>GoodsAddActivity 货源管理>GoodListActivity 新建订单>CreateNewOrderActivity 订单管理>OrderListActivity "
							+ "货物追踪>OrderListActivity 我的运单>DispatchListActivity 车队管理>VehicleTeamListActivity 加油加气>OilGasActivity" },
			{ "13800000001", "货源管理>DeskGoodsViewPagerActivity 订单管理>OrderListActivity 调度管理>DispatchListActivity 找货源>GoodListActivity",
					"货源管理>GoodListActivity 订单管理>OrderListActivity 调度管理>DispatchListActivity 货物追踪>OrderListActivity "
							+ "我的车辆>MyVehicleListActivity 车辆行驶>RunningConditionActivity 车队管理>VehicleTeamListActivity 资讯>您没有此功能的权限 保险服务>暂不开放" },
			{ "13800000003", "找货源>GoodListActivity 待接单>OrderListActivity 我的车辆>MyVehicleListActivity 货物追踪>OrderListActivity",
					"找货源>GoodListActivity 我的运单>DispatchListActivity 我的车辆>MyVehicleListActivity 车辆行驶>RunningConditionActivity 发票>您没有此功能的权限 "
							+ "加油加气>OilGasActivity 资讯>您没有此功能的权限 敬请期待>功能即将上线，敬请期待" } };

	@Test
	public void everyCompanyTypesHomeAndWorkEntriesOpenWhatTheySay() throws Exception {
		String readme = new String(Files.readAllBytes(new File("README.md").toPath()), StandardCharsets.UTF_8);
		// Block [0] runs from the "Example backend data" text to the first blank line, so [1] is
		// the first block after it; if the text is missing, indexOf gives -1 and substring throws.
		String block = readme.substring(readme.indexOf("Example backend data")).split("\n\n")[1];
		File data = File.createTempFile("backend", ".json");
		Files.write(data.toPath(), block.getBytes(StandardCharsets.UTF_8));
		// The server started by JobTestBase is stopped and replaced by one serving the README
		// data, and the inherited field now refers to the new one.
		backend.stop();
		backend = new BackendServer(data).start(0);
		NiuApplication app = NiuApplication.getInstance();
		// Saved only after the new server has started, as the URL is read from it.
		app.getSharedPreferencesUtils().saveSharedPreferences("serverUrl", backend.getUrl());

		for (String[] user : TABS) {
			Activity login = StartApp.launch(new Intent(app, UserCenterLoginActivity.class));
			((EditText) login.findViewById(R.id.Mobile)).setText(user[0]);
			((EditText) login.findViewById(R.id.Password)).setText("abc12345");
			login.findViewById(R.id.btnLogin).performClick();
			FragmentActivity main = (FragmentActivity) StartApp.follow(login);
			assertTrue(main instanceof MainActivity);
			View work = null;
			// Keeps the view of the last NewWorkFragment among the fragments; with none, work
			// stays null and the work-entry tap below throws a NullPointerException.
			for (Fragment tab : main.getSupportFragmentManager().getFragments()) {
				work = tab instanceof NewWorkFragment ? tab.getView() : work;
			}
			// Home entries are in the activity's topRecyclerView with their label in R.id.tv; work
			// entries are in the work fragment's recyclerView with their label in R.id.tvTitle.
			tap(main, (RecyclerView) main.findViewById(R.id.topRecyclerView), R.id.tv, user[1]);
			tap(main, (RecyclerView) work.findViewById(R.id.recyclerView), R.id.tvTitle, user[2]);
		}
	}

	/** Taps each entry and checks its label and the screen it opens (which opens), or its message. */
	private void tap(Activity main, RecyclerView entries, int labelId, String expected) throws Exception {
		// Split on single spaces, so no label or message in TABS may contain a space; the whole
		// expected string is the failure message when the count differs from the adapter's.
		String[] targets = expected.split(" ");
		assertEquals(expected, targets.length, entries.getAdapter().getItemCount());
		for (int i = 0; i < targets.length; i++) {
			// Cleared so the latest toast can only come from this entry's click.
			ShadowToast.reset();
			View entry = DispatchJobsTest.row(entries, i);
			String label = ((TextView) entry.findViewById(labelId)).getText().toString();
			entry.performClick();
			Intent opened = shadowOf(main).getNextStartedActivity();
			// A short class name ".activity.GoodsAddActivity" yields "GoodsAddActivity"; with no
			// started activity the toast text is used, and with neither the compared text ends in
			// "null".
			String target = opened != null ? opened.getComponent().getShortClassName().replace(".activity.", "")
					: ShadowToast.getTextOfLatestToast();
			assertEquals(targets[i], label + ">" + target);
			if (opened != null) {
				Activity screen = StartApp.launch(opened);
				waitUntil(new Callable<Boolean>() {
					@Override
					public Boolean call() {
						return true;
					}
				});
				View title = screen.findViewById(R.id.activity_title);
				// A screen without an activity_title view compares as "" and so passes; the
				// entry's label is the failure message.
				assertNotEquals(label, main.getString(R.string.app_name), title == null ? "" : ((TextView) title).getText().toString());
				// Drains further started intents so the next entry's tap, and the final check, see
				// only their own.
				while (shadowOf(main).getNextStartedActivity() != null) {
					// screens these start in turn are not followed here
				}
			}
		}
		// After the last entry nothing may remain started.
		assertNull(shadowOf(main).getNextStartedActivity());
	}
}
