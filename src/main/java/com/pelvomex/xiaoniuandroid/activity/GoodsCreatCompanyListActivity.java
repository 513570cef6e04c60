/*
 * Shows a paged, searchable list of companies and lets the user add the chosen ones to a team.
 * List requests use service 7124 through one shared _niuDataParser, whose pageIndex is the paging
 * state. Load-more advances the index before sending, refresh and search reset it to 0, and a
 * failed page rolls it back. Tapping rows toggles each CompanyInfo's choose flag. The add button
 * sends the chosen IDs comma-joined under service 1101. setResultJsonData handles replies for both
 * services.
 */
package com.pelvomex.xiaoniuandroid.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonArray;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.pelvomex.xiaoniuandroid.R;
import com.pelvomex.xiaoniuandroid.databridge.GoodsCreatCompanyListActivityAdapter;
import com.pelvomex.xiaoniuandroid.databridge.NiuDataParser;
import com.pelvomex.xiaoniuandroid.model.CompanyInfo;
import com.pelvomex.xiaoniuandroid.network.NiuAsyncHttp;
import com.pelvomex.xiaoniuandroid.utils.RecycleViewDivider;
import com.pelvomex.xiaoniuandroid.utils.ToastUtils;
import com.pelvomex.xiaoniuandroid.utils.Utils;
import com.pelvomex.xiaoniuandroid.utils.ViewUtils;
import com.pelvomex.xiaoniuandroid.view.EmptyLayout;
import com.pelvomex.xiaoniuandroid.view.Search.view.seach.KylinSearchView;
import com.pelvomex.xiaoniuandroid.view.Search.view.seach.OnSearchListener;

import java.util.ArrayList;

/**
 * 添加物流商注册团队界面
 */
public class GoodsCreatCompanyListActivity extends NiuBaseActivity implements View.OnClickListener {
    SmartRefreshLayout refreshLayout;
    RecyclerView recyclerView;
    ImageView add_img;
    KylinSearchView searchView;
    GoodsCreatCompanyListActivityAdapter goodsCreatCompanyListActivityAdapter;
    TextView tvTitle;
    NiuAsyncHttp niuAsyncHttp;
    String searchContent = "";

    protected EmptyLayout mErrorLayout = null; // 加载中、空数据等状态的显示

    /**
     * 数据处理对象
     */
    private NiuDataParser _niuDataParser = null;

    /**
     * 数据对象
     */
    private ArrayList<CompanyInfo> _listData = new ArrayList<CompanyInfo>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_creat_company_list);
        findViewById(R.id.ivBack).setOnClickListener(this);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvTitle.setText("添加物流商");
        add_img = (ImageView) findViewById(R.id.add_img);
        add_img.setVisibility(View.VISIBLE);
        add_img.setOnClickListener(this);
        add_img.setBackgroundResource(R.drawable.creat_button);
        mErrorLayout = (EmptyLayout) findViewById(R.id.error_layout);
        // Starts on type 8, the same type set later when a first page comes back with no
        // companies.
        mErrorLayout.setErrorType(8);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        searchView = (KylinSearchView) findViewById(R.id.searchView);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.addItemDecoration(new RecycleViewDivider(
                this, LinearLayoutManager.VERTICAL, 20, getResources().getColor(R.color.g5)));
        goodsCreatCompanyListActivityAdapter = new GoodsCreatCompanyListActivityAdapter(R.layout.goods_select_add_company_item, _listData);
        recyclerView.setAdapter(goodsCreatCompanyListActivityAdapter);

        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                // Load-more bumps pageIndex first and passes -1 so doCommit keeps it. From index 2
                // the request asks for page 3; if that fails, setResultJsonData steps it back to
                // 2.
                int page = (int) _niuDataParser.getDataByKey("pageIndex");
                _niuDataParser.setData("pageIndex", page + 1);
                // The search box's current text decides between a name filter with isMember false
                // and an unfiltered request with isMember true.
                String content = searchView.getSearchContent();
                if (!TextUtils.isEmpty(content)) {
                    doCommit(content, false, -1, false);
                } else {
                    doCommit(null, true, -1, false);
                }

            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                // Refresh passes 0 to restart at the first page and false so mErrorLayout is not
                // switched to type 2.
                if (!TextUtils.isEmpty(searchView.getSearchContent())) {
                    doCommit(searchView.getSearchContent(), false, 0, false);
                } else {
                    doCommit(null, true, 0, false);
                }

            }
        });
        goodsCreatCompanyListActivityAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {

                // Flips the row's choose flag, then rebinds the same list so the row redraws with
                // its new state.
                if (_listData.get(position).getChoose()) {
                    _listData.get(position).setChoose(false);
                } else {
                    _listData.get(position).setChoose(true);
                }
                goodsCreatCompanyListActivityAdapter.setNewData(_listData);
            }
        });

        searchView.setOnSearchListener(new OnSearchListener() {
            @Override
            public void search(String content) {
                // A search always restarts at page 0 and sets the type 2 state in mErrorLayout.
                if (!TextUtils.isEmpty(content)) {
                    doCommit(content, false, 0, true);
                } else {
                    doCommit(null, true, 0, true);
                }
            }
        });
        // The listeners above use _niuDataParser and niuAsyncHttp when they fire, so these must be
        // created before any refresh, load-more or search runs.
        initNiuDataParser();
    }


    /**
     * 功能：数据初始化
     */
    private void initNiuDataParser() {
        // One parser and one client for service 7124 are reused by every list request, so pageSize
        // 10 and the current pageIndex carry over between calls.
        _niuDataParser = new NiuDataParser(7124);
        _niuDataParser.setData("pageSize", 10);
        _niuDataParser.setData("pageIndex", 0);
        niuAsyncHttp = new NiuAsyncHttp(7124, this);
    }

    /**
     * 功能：提交物流商列表查询
     */
    public void doCommit(String companyName, boolean isMember, int i, boolean isNeedRefresh) {
        // isMember and companyName are overwritten on every call, so a null companyName replaces
        // an earlier filter.
        _niuDataParser.setData("isMember", isMember);
        _niuDataParser.setData("companyName", companyName);
        // Only 0 resets paging; any other value, such as -1 from load-more, keeps the index
        // already set.
        if (i == 0) {
            _niuDataParser.setData("pageIndex", 0);
        }
        if (isNeedRefresh) {
            mErrorLayout.setErrorType(2);
        }
        // Sends the parser's entire data, including pageSize and pageIndex.
        niuAsyncHttp.doCommunicate(_niuDataParser.getData());
    }

    /**
     * 添加物流商注册团队
     */
    private void addCompanyMember() {
        // With no rows loaded there is nothing to choose from, so the user is told to pick one.
        if (_listData == null || _listData.size() == 0) {
            ToastUtils.showToast("请选择要添加的物流商");
            return;
        }
        StringBuffer companyIDs = new StringBuffer();
        ArrayList<CompanyInfo> companyInfoList = new ArrayList<CompanyInfo>();
        for (int i = 0; i < _listData.size(); i++) {
            if (_listData.get(i).getChoose()) {
                companyInfoList.add(_listData.get(i));
            }
        }
        if (companyInfoList == null || companyInfoList.size() == 0) {
            ToastUtils.showToast("请选择要添加的物流商");
        } else {
            // The last ID gets no trailing comma: chosen IDs A, B and C become "A,B,C".
            for (int i = 0; i < companyInfoList.size(); i++) {
                if (i == companyInfoList.size() - 1) {
                    companyIDs.append(companyInfoList.get(i).getCompanyID());
                } else {
                    companyIDs.append(companyInfoList.get(i).getCompanyID()).append(",");
                }
            }
            // A separate parser and client are used for 1101, so the list's paging data is not
            // sent; the 1101 branch of setResultJsonData handles its reply.
            NiuDataParser niuDataParser = new NiuDataParser(1101);
            niuDataParser.setData("companyIDs", companyIDs.toString());
            NiuAsyncHttp niuAsyncHttp = new NiuAsyncHttp(1101, this);
            niuAsyncHttp.doCommunicate(niuDataParser.getData());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBack:
                finish();
                break;
            case R.id.add_img:
                addCompanyMember();
                break;
        }
    }

    public void setResultJsonData(JsonObject json, int nService) {
        // Loading state and both refresh indicators are cleared first, whatever the outcome.
        mErrorLayout.setErrorType(4);
        refreshLayout.finishLoadMore();
        refreshLayout.finishRefresh(true);
        JsonObject body = null;
        if (json != null) {
            body = (JsonObject) json.get("body");
        }
        // Success means a body is present and its code is zero or more; anything else takes the
        // rollback and alert path.
        if (body != null && body.get("code").getAsInt() >= 0) {
            // 第一页时重置列表数据
            int pageIndex = (int) _niuDataParser.getDataByKey("pageIndex");
            // pageIndex 0 means a refresh or search, so earlier rows are dropped before the new
            // page is appended.
            if (pageIndex == 0) {
                // 清空
                _listData.clear();
                goodsCreatCompanyListActivityAdapter.notifyDataSetChanged();
            }
            if (!(body.get("content") instanceof JsonNull)) {
                switch (nService) {
                    case 7124:
                        JsonObject content = body.get("content") instanceof JsonNull ? null
                                : (JsonObject) body.get("content");
                        if (content != null && !(content.get("arrCompanyInfo") instanceof JsonNull)) {
                            JsonArray jarray = (JsonArray) content.get("arrCompanyInfo");
                            ArrayList<CompanyInfo> resultListData = Utils.getListFromJson(jarray,
                                    new TypeToken<ArrayList<CompanyInfo>>() {
                                    }.getType());
                            // An empty first page shows type 8. An empty later page leaves the
                            // rows as they are, and pageIndex stays advanced.
                            if (resultListData != null && resultListData.size() > 0) {
                                _listData.addAll(resultListData);
                            } else {
                                int pageIndex1 = (int) _niuDataParser.getDataByKey("pageIndex");
                                if (pageIndex1 == 0) {
                                    mErrorLayout.setErrorType(8);
                                }
                            }
                            goodsCreatCompanyListActivityAdapter.setNewData(_listData);
                        }
                        break;
                }
            }
            // A successful 1101 shows a dialog whose OK button returns RESULT_OK with an empty
            // intent and closes the screen.
            if (nService == 1101) {
                ViewUtils.showNiuDialog(this, getResources().getString(R.string.title_dialog),
                        getResources().getString(R.string.msg_company_member), new View.OnClickListener() {
                            @Override
                            public void onClick(View arg0) {
                                Intent intent = new Intent();
                                setResult(RESULT_OK, intent);
                                finish();
                                overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
                            }
                        }, getResources().getString(R.string.msg_btn_ok), null, null, false);
            }
        } else {
            int page = (int) _niuDataParser.getDataByKey("pageIndex");
            // Only a failed load-more page is undone, so the next load-more asks for the same page
            // again. For example, a failed page 3 sets pageIndex back to 2. Page 0 and 1101
            // replies leave it unchanged.
            if (nService == 7124 && page > 0) {
                _niuDataParser.setData("pageIndex", page - 1);
            }
            // body is null when json was null or had no "body" entry, and it is passed on as is.
            ViewUtils.alertMessage(this, body);
        }
    }

}
