package com.pelvomex.xiaoniuandroid.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import com.google.gson.JsonObject;
import com.pelvomex.xiaoniuandroid.JobTestBase;
import com.pelvomex.xiaoniuandroid.R;
import com.pelvomex.xiaoniuandroid.activity.DriverAddActivity;
import com.pelvomex.xiaoniuandroid.activity.DriverListActivity;
import com.pelvomex.xiaoniuandroid.view.NiuItem;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.util.concurrent.Callable;

/** The jobs of drivers, vehicles, certification and the company, through their screens. */
public class FleetJobsTest extends JobTestBase {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/** A photo, with the fields the OCR stand-in reads beside it ("key=value" lines). */
	private File photo(String name, String ocrLines) throws Exception {
		File file = folder.newFile(name);
		new FileOutputStream(file).close();
		if (ocrLines != null) {
			FileOutputStream out = new FileOutputStream(file.getPath() + ".txt");
			out.write(ocrLines.getBytes("UTF-8"));
			out.close();
		}
		return file;
	}

	/** Taps the photo slot at the index, then hands the picked photo back as the picker does. */
	private void pick(Activity activity, int slot, int requestCode, File photo) throws Exception {
		if (slot >= 0) {
			((GridView) activity.findViewById(R.id.picList)).getChildAt(slot).performClick();
		}
		Method result = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
		result.setAccessible(true);
		result.invoke(activity, requestCode, Activity.RESULT_OK, new Intent().putExtra("IMAGE_PATH", photo.getPath()));
		idle();
	}

	/** Lets the stand-ins answer what the screens sent. */
	private void idle() throws Exception {
		final long until = System.currentTimeMillis() + 400;
		waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return System.currentTimeMillis() > until;
			}
		});
	}

	private static NiuItem item(Activity activity, int id) {
		return (NiuItem) activity.findViewById(id);
	}

	@Test
	public void addDriversWithOcrAndListThem() throws Exception {
		grantFunctionCodes("Q070050", "Q070080");
		signIn("13900000001", "顺达运输", "2541020");
		DriverListActivity list = Robolectric.buildActivity(DriverListActivity.class).setup().get();
		list.findViewById(R.id.btn_add_activity).performClick();
		Intent add = shadowOf(list).getNextStartedActivityForResult().intent;

		DriverAddActivity screen = Robolectric.buildActivity(DriverAddActivity.class, add).setup().get();
		idle();
		pick(screen, -1, 14, photo("head.jpg", null));
		pick(screen, 0, 4, photo("front.jpg", "name=李四\nidNumber=110105198503120038\ngender=男"));
		pick(screen, 1, 5, photo("back.jpg", "signDate=20150101\nexpiryDate=20350101"));
		pick(screen, 3, 2, photo("licence.jpg", "证号=110105198503120039\n有效起始日期=20160301\n有效期限=6年"));
		assertEquals("李四", item(screen, R.id.niDriverName).getEditContent());
		assertEquals("2022-03-01", item(screen, R.id.niDriverQualificationEt).getExtContentText());
		item(screen, R.id.niDriverMobile).setEditContent("13700000002");
		idle();

		screen.findViewById(R.id.btn_save_activity).performClick();
		idle();
		assertEquals("您的身份证号有误,请确认输入信息的正确性！", ShadowToast.getTextOfLatestToast());
		assertEquals(0, backend.getStore().table("drivers").size());

		item(screen, R.id.niDriverIdNumber).setEditContent("110105198503120039");
		screen.findViewById(R.id.btn_save_activity).performClick();
		idle();
		assertTrue(screen.isFinishing());
		JsonObject driver = backend.getStore().find("drivers", "mobile", "13700000002");
		assertEquals("李四", driver.get("name").getAsString());
		assertEquals("2015-01-01", driver.get("effectiveStartDate").getAsString());
		assertTrue(driver.get("licensePhotoUrl").getAsString().startsWith(backend.getUrl() + "files/"));
		System.out.println(driver);
	}
}
