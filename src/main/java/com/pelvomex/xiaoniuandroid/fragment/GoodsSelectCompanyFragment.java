/*
 * Shows a paged, selectable list of companies loaded from service 7124 and lets the user add a new
 * company. doCommit builds each request from the parameters kept in _niuDataParser. Its pageIndex
 * entry is the paging state these methods share: load-more raises it before sending, refresh and
 * the add-company return reset it to 0, and setResultJsonData clears the list on page 0 or steps
 * the index back after a failed reply. The search text always comes from the host
 * GoodsCompanySelectActivity. A tap toggles a row's choose flag and notifies the host through
 * SendMessageCommunitor.
 */
package com.pelvomex.xiaoniuandroid.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonArray;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.pelvomex.xiaoniuandroid.R;
import com.pelvomex.xiaoniuandroid.activity.GoodsCompanySelectActivity;
import com.pelvomex.xiaoniuandroid.activity.GoodsCreatCompanyListActivity;
import com.pelvomex.xiaoniuandroid.databridge.GoodsSelectCompanyFragmentAdapter;
import com.pelvomex.xiaoniuandroid.databridge.NiuDataParser;
import com.pelvomex.xiaoniuandroid.interfaces.SendMessageCommunitor;
import com.pelvomex.xiaoniuandroid.model.CompanyInfo;
import com.pelvomex.xiaoniuandroid.network.NiuAsyncHttp;
import com.pelvomex.xiaoniuandroid.utils.RecycleViewDivider;
import com.pelvomex.xiaoniuandroid.utils.Utils;
import com.pelvomex.xiaoniuandroid.utils.ViewUtils;
import com.pelvomex.xiaoniuandroid.view.EmptyLayout;

import java.util.ArrayList;

public class GoodsSelectCompanyFragment extends NiuBaseFragment {
    public final static int REQUEST_CODE_ADD = 100;

    SmartRefreshLayout refreshLayout;
    RecyclerView recyclerView;
    protected EmptyLayout mErrorLayout = null;
    private View view = null;
    NiuAsyncHttp niuAsyncHttp;
    private NiuDataParser _niuDataParser = null;
    /**
     * Backing list shared with the adapter. New pages are appended to it, and it is emptied only
     * when a page-0 reply succeeds.
     */
    private ArrayList<CompanyInfo> _listData = new ArrayList<>();
    GoodsSelectCompanyFragmentAdapter goodsSelectCompanyFragmentAdapter;

    private String mTitle;
    private SendMessageCommunitor sendMessage;

    /**
     * Factory that stores the title directly on the new instance rather than in an arguments
     * bundle.
     */
    public static GoodsSelectCompanyFragment getInstance(String title) {
        GoodsSelectCompanyFragment sf = new GoodsSelectCompanyFragment();
        sf.mTitle = title;
        return sf;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement SendMessageCommunitor, or this cast throws
        // ClassCastException on attach.
        sendMessage = (SendMessageCommunitor) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.goods_select_company_fragment, null);
        initView();
        return view;
    }

    private void initView() {
        mErrorLayout = (EmptyLayout) view.findViewById(R.id.error_layout);
        // The error layout is put in state 2 while the first page loads; setResultJsonData
        // switches it to 4 as soon as any reply arrives.
        mErrorLayout.setErrorType(2);
        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refreshLayout);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.addItemDecoration(new RecycleViewDivider(getActivity(), LinearLayoutManager.VERTICAL, 2, getResources().getColor(R.color.g5)));
        // The adapter is given _listData itself, so later changes to that list and setNewData
        // calls work on the same object.
        goodsSelectCompanyFragmentAdapter = new GoodsSelectCompanyFragmentAdapter(R.layout.goods_select_driver_item, _listData);
        recyclerView.setAdapter(goodsSelectCompanyFragmentAdapter);

        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // pageIndex is advanced before sending, and passing -1 as page tells doCommit not
                // to reset it. If the reply fails, setResultJsonData steps it back, e.g. 2 becomes
                // 3 here and returns to 2.
                int page = (int) _niuDataParser.getDataByKey("pageIndex");
                _niuDataParser.setData("pageIndex", page + 1);
                // Both listeners assume the host is GoodsCompanySelectActivity. With search text
                // the request carries that name and isMember false; with none it carries a null
                // name and isMember true.
                String content = ((GoodsCompanySelectActivity) getActivity()).getSearchContent();
                if (!TextUtils.isEmpty(content)) {
                    doCommit(content, false, -1, false);
                } else {
                    doCommit(null, true, -1, false);
                }
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                String content = ((GoodsCompanySelectActivity) getActivity()).getSearchContent();
                if (!TextUtils.isEmpty(content)) {
                    // Passing 0 resets pageIndex in doCommit, so a successful reply clears the
                    // list before adding the first page.
                    doCommit(content, false, 0, false);
                } else {
                    doCommit(null, true, 0, false);
                }
            }
        });
        goodsSelectCompanyFragmentAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                // Flips the tapped row's choose flag, tells the host, then hands the same list
                // back to the adapter to redraw.
                if (_listData.get(i).getChoose()) {
                    _listData.get(i).setChoose(false);
                } else {
                    _listData.get(i).setChoose(true);
                }
                sendMessage.sendMessage();
                goodsSelectCompanyFragmentAdapter.setNewData(_listData);
            }
        });
        // Must run before the doCommit below, which writes into _niuDataParser and sends through
        // niuAsyncHttp. The listeners above use them only when they fire later.
        initNiuDataParser();
        doCommit(null, true, -1, true);
        view.findViewById(R.id.AddNewMember).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), GoodsCreatCompanyListActivity.class);
                startActivityForResult(intent, REQUEST_CODE_ADD);
                getActivity().overridePendingTransition(R.anim.slide_right_in,
                        R.anim.slide_none);
            }
        });
    }

    private void initNiuDataParser() {
        // The parser and the HTTP helper are both bound to service 7124; pageSize is fixed at 10
        // and pageIndex starts at 0.
        _niuDataParser = new NiuDataParser(7124);
        _niuDataParser.setData("pageSize", 10);
        _niuDataParser.setData("pageIndex", 0);
        niuAsyncHttp = new NiuAsyncHttp(7124, this);
    }

    /**
     * Writes isMember and companyName into the shared parameters on every call. It resets
     * pageIndex only when page is 0; any other value, such as -1, keeps what the caller left
     * there. It can put the error layout back to state 2, then sends the whole parameter set.
     */
    public void doCommit(String name, boolean isMember, int page, boolean isNeedRefresh) {
        _niuDataParser.setData("isMember", isMember);
        _niuDataParser.setData("companyName", name);
        if (page == 0) {
            _niuDataParser.setData("pageIndex", 0);
        }
        if (isNeedRefresh) {
            mErrorLayout.setErrorType(2);
        }
        niuAsyncHttp.doCommunicate(_niuDataParser.getData());
    }

    /**
     * Returns the live backing list, not a copy, so callers see choose flags as the user toggles
     * them.
     */
    public ArrayList<CompanyInfo> getListDate() {
        return _listData;
    }

    /**
     * Stops both the refresh and the load-more animations and sets the error layout to 4. If the
     * body's code is 0 or more it merges the content; otherwise it undoes a load-more step and
     * shows an alert built from the body.
     */
    public void setResultJsonData(JsonObject jsonObject, int nService) {
        mErrorLayout.setErrorType(4);
        refreshLayout.finishLoadMore();
        refreshLayout.finishRefresh(true);
        JsonObject jsonContent = null;
        JsonObject jsonBody = null;
        if (jsonObject != null) {
            jsonBody = (JsonObject) jsonObject.get("body");
        }
        if (jsonBody != null && jsonBody.get("code").getAsInt() >= 0) {
            // pageIndex 0 means a fresh load, so old rows are dropped before the new page is
            // added.
            if ((int) _niuDataParser.getDataByKey("pageIndex") == 0) {
                _listData.clear();
                goodsSelectCompanyFragmentAdapter.notifyDataSetChanged();
            }
            if (!(jsonBody.get("content") instanceof JsonNull)) {
                switch (nService) {
                    case 7124: {
                        if (!(jsonBody.get("content") instanceof JsonNull)) {
                            jsonContent = (JsonObject) jsonBody.get("content");
                        }
                        if (jsonContent != null && !(jsonContent.get("arrCompanyInfo") instanceof JsonNull)) {
                            JsonArray arrCompanyInfo = (JsonArray) jsonContent.get("arrCompanyInfo");
                            ArrayList<CompanyInfo> resultListData = Utils.getListFromJson(arrCompanyInfo, new TypeToken<ArrayList<CompanyInfo>>() {
                            }.getType());
                            if (resultListData != null && resultListData.size() > 0) {
                                // Only the tail row carries the setLoastOne flag: the old tail is
                                // cleared before appending, then the new last row is set. For
                                // example, 10 rows plus a page of 10 moves the flag from index 9
                                // to index 19.
                                if ((_listData != null) && _listData.size() > 0) {
                                    _listData.get(_listData.size() - 1).setLoastOne(false);
                                }
                                _listData.addAll(resultListData);
                                _listData.get(_listData.size() - 1).setLoastOne(true);
                            } else {
                                // An empty array on page 0 puts the error layout in state 8; on
                                // later pages the list stays as it was.
                                if ((int) _niuDataParser.getDataByKey("pageIndex") == 0)
                                    mErrorLayout.setErrorType(8);
                            }
                            goodsSelectCompanyFragmentAdapter.setNewData(_listData);
                        }
                    }
                    break;
                }
            }
        } else {
            // Undoes the increment made in onLoadMore so the same page is requested again next
            // time; an index of 0 is never lowered.
            int page = (int) _niuDataParser.getDataByKey("pageIndex");
            if (page > 0) {
                _niuDataParser.setData("pageIndex", page - 1);
            }
            ViewUtils.alertMessage(this, jsonBody);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A return without an Intent is ignored, whatever the result code.
        if (data == null) {
            return;
        }
        switch (requestCode) {
            case REQUEST_CODE_ADD: {
                // After adding a company, the list reloads from page 0 with the current search
                // text.
                String content = ((GoodsCompanySelectActivity) getActivity()).getSearchContent();
                if (!TextUtils.isEmpty(content)) {
                    doCommit(content, false, 0, false);
                } else {
                    doCommit(null, true, 0, false);
                }
            }
        }
    }
}
