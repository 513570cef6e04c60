/*
 * Searches documents by code through service 7115 and lists the results in a paged,
 * pull-to-refresh list. One NiuDataParser, made in initDate, keeps pageIndex, a pageSize of 10 and
 * the search text across requests. A new search or a refresh sets pageIndex to 0, load-more raises
 * it, and a failed reply steps it back. setResultJsonData replaces the list for page 0 and appends
 * later pages, and tapping a row of document type 1133000 that has order info opens that order's
 * detail.
 */
package com.pelvomex.xiaoniuandroid.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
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
import com.pelvomex.xiaoniuandroid.databridge.MainSearchAdapter;
import com.pelvomex.xiaoniuandroid.databridge.NiuDataParser;
import com.pelvomex.xiaoniuandroid.model.DocumentInfo;
import com.pelvomex.xiaoniuandroid.network.NiuAsyncHttp;
import com.pelvomex.xiaoniuandroid.utils.RecycleViewDivider;
import com.pelvomex.xiaoniuandroid.utils.Utils;
import com.pelvomex.xiaoniuandroid.utils.ViewUtils;
import com.pelvomex.xiaoniuandroid.view.EmptyLayout;
import com.pelvomex.xiaoniuandroid.view.Search.view.seach.KylinSearchView;
import com.pelvomex.xiaoniuandroid.view.Search.view.seach.OnSearchListener;

import java.util.ArrayList;

public class SearchActivity extends NiuBaseActivity implements View.OnClickListener {
    /**
     * Request code passed when OrderDetailActivity is started from a row tap.
     */
    public static final int ORDER_UPDATE = 1;
    TextView search;
    RecyclerView recyclerView;
    MainSearchAdapter mainSearchAdapter;
    KylinSearchView searchView;
    SmartRefreshLayout refreshLayout;

    protected EmptyLayout mErrorLayout = null;
    private NiuDataParser _niuDataParser = null;
    /**
     * The one list given to the adapter; results are added to it in place and the same object is
     * handed back through setNewData.
     */
    private ArrayList<DocumentInfo> _listData = new ArrayList<>();
    NiuAsyncHttp niuAsyncHttp = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        initView();
        // initView wires listeners that read _niuDataParser, and initDate creates it right after,
        // before any user event can fire them.
        initDate();
    }


    private void initView() {
        search = (TextView) findViewById(R.id.search);
        searchView = (KylinSearchView) findViewById(R.id.SearchView);
        search.setOnClickListener(this);
        findViewById(R.id.ivBack).setOnClickListener(this);
        mErrorLayout = (EmptyLayout) findViewById(R.id.error_layout);
        mErrorLayout.setErrorType(4);

        refreshLayout = (SmartRefreshLayout)findViewById(R.id.refreshLayout);
        refreshLayout.setEnableLoadMore(true);

        recyclerView=(RecyclerView)findViewById(R.id.recyclerView);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(mLayoutManager);

        recyclerView.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.VERTICAL,20, getResources().getColor(R.color.g5)));

        mainSearchAdapter =new MainSearchAdapter(_listData);
        recyclerView.setAdapter(mainSearchAdapter);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Empty search text means there is nothing to page, so both spinners are stopped
                // and no request is sent.
                if (!TextUtils.isEmpty(searchView.getSearchContent())){
                    // pageIndex is always stored as an Integer, so the cast holds; after page 0,
                    // load-more sends pageIndex 1. The search text is read again here, so editing
                    // the box between pages sends the next page of a different query.
                    int page =(Integer)_niuDataParser.getDataByKey("pageIndex");
                    _niuDataParser.setData("pageIndex", ++page);
                    requestData(searchView.getSearchContent());
                }else {
                    refreshLayout.finishLoadMore();
                    refreshLayout.finishRefresh(true);
                }

            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                if (!TextUtils.isEmpty(searchView.getSearchContent())){
                    // Restarting at page 0 makes setResultJsonData replace the list.
                    _niuDataParser.setData("pageIndex", 0);
                    requestData(searchView.getSearchContent());
                }else {
                    refreshLayout.finishLoadMore();
                    refreshLayout.finishRefresh(true);
                }

            }
        });




        searchView.setOnSearchListener(new OnSearchListener() {
            @Override
            public void search(String text) {
                // search content
                if (!TextUtils.isEmpty(text)) {
                    mErrorLayout.setErrorType(2);
                    _niuDataParser.setData("pageIndex", 0);
                    requestData(text);
                }
            }
        });
        //列表条目点击事件
        mainSearchAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Rows of any other document type, or without order info, ignore taps.
                if (_listData.get(position).getDocumentType() == 1133000
                        &&_listData.get(position).getOrderAbstractInfo() != null) {
                    // 运单
                    Intent intent = new Intent(SearchActivity.this, OrderDetailActivity.class);
                    intent.putExtra("orderID", _listData.get(position).getOrderAbstractInfo().getOrderID());
                    startActivityForResult(intent, ORDER_UPDATE);
                    overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
                }
            }
        });

    }
    private void initDate() {
        _niuDataParser = new NiuDataParser(7115);
        // pageSize stays 10 for every request; documentCode is added per request in requestData.
        _niuDataParser.setData("pageIndex", 0);
        _niuDataParser.setData("pageSize", 10);
    }
    private void requestData(String name) {
        // A new NiuAsyncHttp is made per request while the parser is reused, so pageIndex and
        // documentCode carry over between calls.
        niuAsyncHttp = new NiuAsyncHttp(7115, this);
        _niuDataParser.setData("documentCode", name);
        niuAsyncHttp.doCommunicate(_niuDataParser.getData());
    }


    public void setResultJsonData(JsonObject jsonObject, int nService) {
        JsonObject jsonContent = null;
        JsonObject jsonBody = null;
        JsonArray arrDocumentInfo = null;
        // Spinners and the error layout are reset first, whatever the reply, so a failed or empty
        // reply never leaves the list loading.
        mErrorLayout.setErrorType(4);
        refreshLayout.finishLoadMore();
        refreshLayout.finishRefresh(true);
        if (jsonObject != null) {
            jsonBody = (JsonObject) jsonObject.get("body");
        }

        if (jsonBody != null && jsonBody.get("code").getAsInt() >= 0) {
            // Page 0 replaces the list and later pages append; the clear happens even when content
            // is null, so the adapter is refreshed at once and a null first page shows an empty list.
            if ((Integer) _niuDataParser.getDataByKey("pageIndex") == 0) {
                _listData.clear();
                mainSearchAdapter.notifyDataSetChanged();
            }

            if (jsonBody.get("content") instanceof JsonNull) {
                return;
            }
            switch (nService) {
                case 7115:
                    if (!(jsonBody.get("content") instanceof JsonNull)) {

                        jsonContent = (JsonObject) jsonBody.get("content");
                    }
                    // A null arrDocumentInfo skips setNewData; on page 0 the list was already
                    // cleared and the adapter notified above.
                    if (jsonContent != null && !(jsonContent.get("arrDocumentInfo") instanceof JsonNull)) {
                        arrDocumentInfo = (JsonArray) jsonContent.get("arrDocumentInfo");
                        ArrayList<DocumentInfo> resultListData = Utils.getListFromJson(arrDocumentInfo, new TypeToken<ArrayList<DocumentInfo>>() {
                        }.getType());
                        // An empty first page sets error type 8; an empty later page leaves the
                        // list unchanged.
                        if (resultListData != null && resultListData.size() > 0) {
                            _listData.addAll(resultListData);
                        } else {
                            if ((Integer) _niuDataParser.getDataByKey("pageIndex") == 0) {
                                mErrorLayout.setErrorType(8);
                            }
                        }
                        mainSearchAdapter.setNewData(_listData);
                    }

                    break;


            }
        } else {
            // A negative code or missing body steps the counter back so the next load-more asks
            // for the same page again: a failed page 3 resets to 2, and the retry sends 3. Page 0
            // stays at 0, and jsonBody is null here when the reply had no body.
            int page = (Integer) _niuDataParser.getDataByKey("pageIndex");
            if (page > 0) {
                _niuDataParser.setData("pageIndex", page - 1);
            }
            ViewUtils.alertMessage(this, jsonBody);
        }
    }
    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.search:
                // Same rule as the search listener: an empty box sends nothing, otherwise the
                // search restarts at page 0.
                if (!TextUtils.isEmpty(searchView.getSearchContent())) {
                    mErrorLayout.setErrorType(2);
                    _niuDataParser.setData("pageIndex", 0);
                    requestData( searchView.getSearchContent());
                }
                break;
            case R.id.ivBack:
                finish();
                break;
        }
    }
}
