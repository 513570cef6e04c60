/*
 * Lets the user pick logistics companies and drivers on two tabbed pages and returns the chosen
 * company IDs and names to the caller. A SegmentTabLayout drives a ViewPager whose pages are a
 * company fragment at index 0 and a driver fragment at index 1, kept in mFragments. Search text
 * goes to the fragment on the current page. The add button gathers chosen entries from both
 * fragments and finishes with RESULT_OK. sendMessage, from SendMessageCommunitor, recounts the
 * same choices to refresh a summary line.
 */
package com.pelvomex.xiaoniuandroid.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.flyco.tablayout.SegmentTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.pelvomex.xiaoniuandroid.R;
import com.pelvomex.xiaoniuandroid.fragment.GoodsSelectCompanyFragment;
import com.pelvomex.xiaoniuandroid.fragment.GoodsSelectDriverFragment;
import com.pelvomex.xiaoniuandroid.interfaces.SendMessageCommunitor;
import com.pelvomex.xiaoniuandroid.model.CompanyInfo;
import com.pelvomex.xiaoniuandroid.model.DriverAbstractInfo;
import com.pelvomex.xiaoniuandroid.utils.ToastUtils;
import com.pelvomex.xiaoniuandroid.utils.ViewFindUtils;
import com.pelvomex.xiaoniuandroid.view.Search.view.seach.KylinSearchView;
import com.pelvomex.xiaoniuandroid.view.Search.view.seach.OnSearchListener;

import java.util.ArrayList;

/**
 * Function: 选择物流商/司机页面
 */
public class GoodsCompanySelectActivity extends FragmentActivity implements View.OnClickListener, SendMessageCommunitor {
    ImageView add_img;
    private View mDecorView;
    private ViewPager mViewPager;
    private SegmentTabLayout segmentTabLayout;
    /**
     * Titles are indexed like mFragments and the pager, so the tab at position 0 must stay the
     * company page and position 1 the driver page.
     */
    private String[] mTitles = {"物流商", "司机"};
    /**
     * Every cast by index in this class assumes company fragment at 0 and driver fragment at 1;
     * instantiateItem may replace these entries with the instances the pager actually attached.
     */
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    KylinSearchView searchView;
    TextView tvTitle;
    TextView tv;
    /**
     * Holds the most recent search text, starting empty, and is returned by getSearchContent.
     */
    String searchContent = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_company_select);
        findViewById(R.id.ivBack).setOnClickListener(this);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvTitle.setText("选择物流商");
        add_img = (ImageView) findViewById(R.id.add_img);
        add_img.setVisibility(View.VISIBLE);
        tv = (TextView) findViewById(R.id.tv);
        add_img.setOnClickListener(this);
        add_img.setBackgroundResource(R.drawable.creat_button);

        mFragments = new ArrayList<>();
        mFragments.add(GoodsSelectCompanyFragment.getInstance("物流商"));
        mFragments.add(GoodsSelectDriverFragment.getInstance("司机"));
        mDecorView = getWindow().getDecorView();
        segmentTabLayout = ViewFindUtils.find(mDecorView, R.id.tl_1);

        mViewPager = ViewFindUtils.find(mDecorView, R.id.vp_main);
        mViewPager.setAdapter(new MyPagerAdapter(getSupportFragmentManager()));
        searchView = (KylinSearchView) findViewById(R.id.searchView);
        segmentTabLayout.setTabData(mTitles);
        segmentTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Tab selection moves the pager, then sets the search hint and title to match the
                // chosen list.
                mViewPager.setCurrentItem(position);
                if (position == 0) {
                    searchView.setHint("公司名字");
                    tvTitle.setText("选择物流商");
                } else {
                    searchView.setHint("司机姓名");
                    tvTitle.setText("选择司机");
                }
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
        searchView.setOnSearchListener(new OnSearchListener() {
            @Override
            public void search(String content) {
                // The text is stored before dispatch, so getSearchContent reflects the latest
                // search even when it is empty.
                searchContent = content;
                if (mViewPager.getCurrentItem() == 0) {
                    GoodsSelectCompanyFragment cfragment = (GoodsSelectCompanyFragment) mFragments.get(0);
                    // Non-empty text is sent as a name filter with the flag false; empty text
                    // sends null with the flag true, which lists without a name filter.
                    if (!TextUtils.isEmpty(content)) {
                        cfragment.doCommit(content, false, 0, true);
                    } else {
                        cfragment.doCommit(null, true, 0, true);
                    }

                } else {
                    // The driver fragment's doCommit takes no flag, only the text or null.
                    GoodsSelectDriverFragment dfragment = (GoodsSelectDriverFragment) mFragments.get(1);
                    if (!TextUtils.isEmpty(content)) {
                        dfragment.doCommit(content, 0, true);
                    } else {
                        dfragment.doCommit(null, 0, true);
                    }

                }
            }
        });

    }

    public String getSearchContent() {
        return searchContent;
    }

    @Override
    public void onClick(View v) {
        // Back closes without setting a result; the add button tries to return the current
        // choices.
        switch (v.getId()) {
            case R.id.ivBack:
                finish();
                break;
            case R.id.add_img:
                getChooseDate();
                break;
        }
    }

    /**
     * 获取选择的数据
     */
    private void getChooseDate() {
        // IDs and names are parallel lists: the entry at each index in one matches the same index
        // in the other.
        ArrayList<String> arrCompanyID = new ArrayList<>();
        ArrayList<String> arrCompanyName = new ArrayList<>();
        GoodsSelectCompanyFragment goodsSelectCompanyFragment = (GoodsSelectCompanyFragment) mFragments.get(0);
        ArrayList<CompanyInfo> companyInfos = goodsSelectCompanyFragment.getListDate();
        if (companyInfos != null && companyInfos.size() > 0) {
            for (CompanyInfo companyInfo : companyInfos) {
                if (companyInfo.getChoose()) {
                    arrCompanyID.add(companyInfo.getCompanyID());
                    arrCompanyName.add(companyInfo.getCompanyName());
                }
            }

        }
        GoodsSelectDriverFragment goodsSelectDriverFragment = (GoodsSelectDriverFragment) mFragments.get(1);
        ArrayList<DriverAbstractInfo> driverAbstractInfoList = goodsSelectDriverFragment.getListDate();
        if (driverAbstractInfoList != null && driverAbstractInfoList.size() > 0) {
            for (DriverAbstractInfo driverAbstractInfo : driverAbstractInfoList) {
                if (driverAbstractInfo.getChoose()) {
                    // Drivers contribute their user company ID and name, so both kinds land in the
                    // same pair of lists. No duplicates are removed, so 2 chosen companies plus 1
                    // chosen driver give 3 IDs.
                    arrCompanyID.add(driverAbstractInfo.getUserCompanyID());
                    arrCompanyName.add(driverAbstractInfo.getUserCompanyName());

                }
            }
        }
        // arrCompanyID is always created above, so only the empty case triggers the toast, and the
        // activity stays open.
        if (arrCompanyID == null || arrCompanyID.size() == 0) {
            ToastUtils.showToast("请选择物流商或者司机");
            return;
        } else {
            // The extras go onto the intent that started this activity, which is then handed back
            // as the result.
            getIntent().putExtra("DICT_CHECKED_ITEM", arrCompanyID);
            getIntent().putExtra("DICT_CHECKED_ITEM_COMPANY_NAME", arrCompanyName);
            setResult(RESULT_OK, getIntent());
            finish();
            overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);

        }
    }

    private class MyPagerAdapter extends FragmentPagerAdapter {
        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitles[position];
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

        /**
         * FragmentPagerAdapter may reuse a fragment already held by the FragmentManager instead of
         * calling getItem. Writing it back keeps mFragments pointing at the instance on screen, so
         * search and selection reads reach the live fragment.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            mFragments.set(position, fragment);
            return fragment;
        }
    }


    @Override
    public void sendMessage() {
        ArrayList<String> arrCompanyID = new ArrayList<>();
        ArrayList<String> arrDriverCompanyID = new ArrayList<>();
        GoodsSelectCompanyFragment goodsSelectCompanyFragment = (GoodsSelectCompanyFragment) mFragments.get(0);
        ArrayList<CompanyInfo> companyInfos = goodsSelectCompanyFragment.getListDate();
        if (companyInfos != null && companyInfos.size() > 0) {
            for (CompanyInfo companyInfo : companyInfos) {
                if (companyInfo.getChoose()) {
                    arrCompanyID.add(companyInfo.getCompanyID());
                }
            }

        }
        GoodsSelectDriverFragment goodsSelectDriverFragment = (GoodsSelectDriverFragment) mFragments.get(1);
        ArrayList<DriverAbstractInfo> driverAbstractInfoList = goodsSelectDriverFragment.getListDate();
        if (driverAbstractInfoList != null && driverAbstractInfoList.size() > 0) {
            for (DriverAbstractInfo driverAbstractInfo : driverAbstractInfoList) {
                if (driverAbstractInfo.getChoose()) {
                    arrDriverCompanyID.add(driverAbstractInfo.getUserCompanyID());

                }
            }
        }
        int total = arrCompanyID.size() + arrDriverCompanyID.size();
        tv.setText("共指定了" + total + "家可见，物流商" + arrCompanyID.size() + "家，司机" + arrDriverCompanyID.size() + "家");
    }
}
