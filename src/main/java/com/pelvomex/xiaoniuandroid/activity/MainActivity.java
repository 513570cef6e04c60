/*
 * Hosts four tab fragments in a ViewPager backed by a FragmentPagerAdapter over a fixed array,
 * keeps all four loaded, and keeps the tab bar colours in step with the page shown. onCreate
 * registers the activity with NiuApplication and signs drivers in to the location SDK before
 * building the pager. Tab clicks and page swipes both end in showTab. Results delivered to this
 * activity are forwarded to every added fragment.
 */
package com.pelvomex.xiaoniuandroid.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.beltara.mdp.MDPLocationCollectionManager;
import com.beltara.mdp.callback.OnResultListener;
import com.beltara.mdp.model.Identity;
import com.pelvomex.xiaoniuandroid.R;
import com.pelvomex.xiaoniuandroid.application.NiuApplication;
import com.pelvomex.xiaoniuandroid.application.SharedPreferencesUtils;
import com.pelvomex.xiaoniuandroid.fragment.DiscoveryFragment;
import com.pelvomex.xiaoniuandroid.fragment.NewHomeFragment;
import com.pelvomex.xiaoniuandroid.fragment.NewMine2Fragment;
import com.pelvomex.xiaoniuandroid.fragment.NewWorkFragment;
import com.pelvomex.xiaoniuandroid.model.Notice;
import com.pelvomex.xiaoniuandroid.model.UserInfo;
import com.pelvomex.xiaoniuandroid.utils.Utils;

/** The main screen: the four tabs (home, work, discovery, mine) in the view pager vPager, a tab bar below. */
public class MainActivity extends FragmentActivity implements View.OnClickListener {
    /**
     * Public and static, shared with other code; nothing in this class sets it.
     */
    public static Notice mNotice;

    /**
     * Tab view IDs in page order: index i of TABS belongs to index i of fragments.
     */
    private static final int[] TABS = { R.id.tab_home, R.id.tab_work, R.id.tab_discovery, R.id.tab_mine };
    /**
     * Created once with the activity; the pager adapter returns these same instances from getItem
     * and creates no new ones.
     */
    private final Fragment[] fragments = { NewHomeFragment.newInstance(), NewWorkFragment.newInstance(),
            new DiscoveryFragment(), NewMine2Fragment.newInstance() };
    private ViewPager vPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // the tabs are built anew; they keep no state to restore
        super.onCreate(null);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_main);
        NiuApplication.getInstance().setMainActivity(this);
        signInToShipmentPlatform();
        vPager = (ViewPager) findViewById(R.id.vPager);
        // A limit of length - 1, here 3, keeps all four pages alive while any one of them is
        // shown.
        vPager.setOffscreenPageLimit(fragments.length - 1);
        vPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments[position];
            }

            @Override
            public int getCount() {
                return fragments.length;
            }
        });
        vPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showTab(position);
            }
        });
        for (int id : TABS) {
            findViewById(id).setOnClickListener(this);
        }
        // Colours the first tab, because ViewPager fires no page-selected event for its starting
        // page.
        showTab(0);
    }

    /**
     * A signed-in driver (company type 2541030) is signed in to the shipment platform SDK as the
     * app settings enterpriseCode, appIdentity and appKey, with the ID number as driver identity;
     * on success the dispatch steps report to it (Utils.bindLian).
     */
    private void signInToShipmentPlatform() {
        UserInfo user = NiuApplication.getInstance().getUserInfo();
        // A missing user or company, or any other company type, skips the sign-in.
        if (user == null || user.getCompanyInfo() == null || !"2541030".equals(user.getCompanyInfo().getCompanyType())) {
            return;
        }
        SharedPreferencesUtils settings = NiuApplication.getInstance().getSharedPreferencesUtils();
        Identity identity = new Identity();
        // Settings that were never saved load as empty strings rather than null.
        identity.setEnterpriseCode(settings.loadStringSharedPreference("enterpriseCode", ""));
        identity.setAppIdentity(settings.loadStringSharedPreference("appIdentity", ""));
        identity.setAppKey(settings.loadStringSharedPreference("appKey", ""));
        identity.setDriverIdentity(user.getIdNumber());
        MDPLocationCollectionManager.register(this, identity, new OnResultListener() {
            @Override
            public void onSuccess() {
                Utils.bindLian = true;
            }

            // Failures are ignored and leave Utils.bindLian unchanged.
            @Override
            public void onFailure(String errorCode, String errorMessage) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < TABS.length; i++) {
            if (TABS[i] == v.getId()) {
                // false switches pages without the slide animation; the page listener then
                // recolours the tabs.
                vPager.setCurrentItem(i, false);
            }
        }
    }

    private void showTab(int position) {
        // The selected tab turns colorSelectRed and each of the others g2.
        for (int i = 0; i < TABS.length; i++) {
            ((TextView) findViewById(TABS[i])).setTextColor(getResources().getColor(i == position ? R.color.colorSelectRed : R.color.g2));
        }
    }

    /** Tabs start screens from this activity (e.g. the mine tab's payee type, request 1): the result goes to them. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        for (Fragment fragment : fragments) {
            // requestCode >> 16 == 0 lets only codes started from the activity itself through.
            // Codes a fragment started through FragmentActivity carry its index in the upper 16
            // bits and are routed by super; for example, 1 passes and 0x10001 does not.
            if (fragment.isAdded() && requestCode >> 16 == 0) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }
}
