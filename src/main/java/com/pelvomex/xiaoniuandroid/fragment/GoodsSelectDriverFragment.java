/*
 * Shows a paged, selectable list of drivers loaded from service 7106, filtered by the search text
 * held in GoodsCompanySelectActivity when there is any. Fixed filters are set once in
 * _niuDataParser: transportCapacityOpen, relationType and the current user's company ID to
 * exclude. doCommit adds the name and sends the request. The parser's pageIndex entry is the
 * paging state shared by load-more, refresh and setResultJsonData, which clears the list for page
 * 0 and rolls the index back after a failed reply. Tapping a row toggles its choose flag and
 * notifies the host through SendMessageCommunitor.
 */
package com.pelvomex.xiaoniuandroid.fragment;

import android.app.Activity;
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
import com.pelvomex.xiaoniuandroid.application.NiuApplication;
import com.pelvomex.xiaoniuandroid.databridge.GoodsSelectDriverFragmentAdapter;
import com.pelvomex.xiaoniuandroid.databridge.NiuDataParser;
import com.pelvomex.xiaoniuandroid.interfaces.SendMessageCommunitor;
import com.pelvomex.xiaoniuandroid.model.DriverAbstractInfo;
import com.pelvomex.xiaoniuandroid.network.NiuAsyncHttp;
import com.pelvomex.xiaoniuandroid.utils.RecycleViewDivider;
import com.pelvomex.xiaoniuandroid.utils.Utils;
import com.pelvomex.xiaoniuandroid.utils.ViewUtils;
import com.pelvomex.xiaoniuandroid.view.EmptyLayout;

import java.util.ArrayList;

public class GoodsSelectDriverFragment extends NiuBaseFragment {
    SmartRefreshLayout refreshLayout;
    RecyclerView recyclerView;
    protected EmptyLayout mErrorLayout = null;
    private View view = null;
    NiuAsyncHttp niuAsyncHttp;
    private NiuDataParser _niuDataParser = null;
    /**
     * Backing list handed to the adapter. Pages are appended to it, and it is emptied only when a
     * page-0 reply succeeds.
     */
    private ArrayList<DriverAbstractInfo> _listData = new ArrayList<>();
    GoodsSelectDriverFragmentAdapter goodsSelectDriverFragmentAdapter;

    private String mTitle;
    private SendMessageCommunitor sendMessage;

    public static GoodsSelectDriverFragment getInstance(String title) {
        GoodsSelectDriverFragment sf = new GoodsSelectDriverFragment();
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
        // ClassCastException.
        sendMessage = (SendMessageCommunitor) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_goods_select_driver_fragment, null);
        initView();
        return view;
    }

    private void initView() {
        mErrorLayout = (EmptyLayout) view.findViewById(R.id.error_layout);
        // State 4 set here is replaced by 2 straight away, because the initial doCommit below
        // passes isNeedRefresh true.
        mErrorLayout.setErrorType(4);
        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refreshLayout);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.addItemDecoration(new RecycleViewDivider(getActivity(), LinearLayoutManager.VERTICAL, 2, getResources().getColor(R.color.g5)));
        goodsSelectDriverFragmentAdapter = new GoodsSelectDriverFragmentAdapter(R.layout.goods_select_driver_item, _listData);
        recyclerView.setAdapter(goodsSelectDriverFragmentAdapter);

        // Must come before doCommit, which needs _niuDataParser and niuAsyncHttp to exist.
        initNiuDataParser();
        // First page: null name, page 0 so pageIndex is reset, and the error layout in state 2.
        doCommit(null, 0, true);

        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // pageIndex is incremented before sending, and -1 is passed so doCommit keeps it.
                // A failed reply brings it back, e.g. 1 becomes 2 and then returns to 1.
                int page = (int) _niuDataParser.getDataByKey("pageIndex");
                _niuDataParser.setData("pageIndex", page + 1);
                // The host must be GoodsCompanySelectActivity. Empty search text sends a null
                // name; otherwise the text is sent as the name.
                String content = ((GoodsCompanySelectActivity) getActivity()).getSearchContent();
                if (!TextUtils.isEmpty(content)) {
                    doCommit(content, -1, false);
                } else {
                    doCommit(null, -1, false);
                }
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                String content = ((GoodsCompanySelectActivity) getActivity()).getSearchContent();
                if (!TextUtils.isEmpty(content)) {
                    // Page 0 resets pageIndex, so a successful reply replaces the list instead of
                    // appending to it.
                    doCommit(content, 0, false);
                } else {
                    doCommit(null, 0, false);
                }
            }
        });
        goodsSelectDriverFragmentAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                // Toggles the choose flag, notifies the host, then passes the same list back to
                // the adapter to redraw.
                if (_listData.get(i).getChoose()) {
                    _listData.get(i).setChoose(false);
                } else {
                    _listData.get(i).setChoose(true);
                }
                sendMessage.sendMessage();
                goodsSelectDriverFragmentAdapter.setNewData(_listData);
            }
        });
    }

    private void initNiuDataParser() {
        _niuDataParser = new NiuDataParser(7106);
        _niuDataParser.setData("transportCapacityOpen", "0");
        _niuDataParser.setData("pageSize", 10);
        _niuDataParser.setData("pageIndex", 0);
        _niuDataParser.setData("relationType", "1");
        // The company ID is read once when the parameters are built, and every later request
        // reuses that value.
        _niuDataParser.setData("excludeCompanyId", NiuApplication.getInstance().getCurrentUserCompanyID());
        niuAsyncHttp = new NiuAsyncHttp(7106, this);
    }

    /**
     * Returns the live list itself, so callers see the current choose flags.
     */
    public ArrayList<DriverAbstractInfo> getListDate() {
        return _listData;
    }

    /**
     * name is written on every call, including null. pageIndex is reset only for page 0; any other
     * value leaves it as the caller set it.
     */
    public void doCommit(String name, int page, boolean isNeedRefresh) {
        _niuDataParser.setData("name", name);
        if (page == 0) {
            _niuDataParser.setData("pageIndex", 0);
        }
        if (isNeedRefresh) {
            mErrorLayout.setErrorType(2);
        }
        niuAsyncHttp.doCommunicate(_niuDataParser.getData());
    }

    /**
     * Stops both refresh and load-more and sets the error layout to 4. If the body's code is 0 or
     * more it merges the content; otherwise it undoes a load-more step and shows an alert built
     * from the body.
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
            // pageIndex 0 means a fresh load, so earlier rows are removed before the new page is
            // added.
            if ((int) _niuDataParser.getDataByKey("pageIndex") == 0) {
                _listData.clear();
                goodsSelectDriverFragmentAdapter.notifyDataSetChanged();
            }
            if (!(jsonBody.get("content") instanceof JsonNull)) {
                switch (nService) {
                    case 7106: {
                        if (!(jsonBody.get("content") instanceof JsonNull)) {
                            jsonContent = (JsonObject) jsonBody.get("content");
                        }
                        if (jsonContent != null && !(jsonContent.get("arrDriverInfo") instanceof JsonNull)) {
                            JsonArray arrDriverInfo = (JsonArray) jsonContent.get("arrDriverInfo");
                            ArrayList<DriverAbstractInfo> resultListData = Utils.getListFromJson(arrDriverInfo, new TypeToken<ArrayList<DriverAbstractInfo>>() {
                            }.getType());
                            if (resultListData != null && resultListData.size() > 0) {
                                // Keeps setLoastOne true only on the tail row: the old tail is
                                // cleared, the page appended and the new tail set. For example, 10
                                // rows plus 5 moves the flag from index 9 to index 14.
                                if ((_listData != null) && _listData.size() > 0) {
                                    _listData.get(_listData.size() - 1).setLoastOne(false);
                                }
                                _listData.addAll(resultListData);
                                _listData.get(_listData.size() - 1).setLoastOne(true);
                            } else {
                                // An empty page 0 shows error state 8; an empty later page leaves
                                // the list unchanged.
                                if ((int) _niuDataParser.getDataByKey("pageIndex") == 0)
                                    mErrorLayout.setErrorType(8);
                            }
                            goodsSelectDriverFragmentAdapter.setNewData(_listData);
                        }
                    }
                    break;
                }
            }
        } else {
            // Undoes onLoadMore's increment so the failed page is requested again; an index of 0
            // stays 0.
            int page = (int) _niuDataParser.getDataByKey("pageIndex");
            if (page > 0) {
                _niuDataParser.setData("pageIndex", page - 1);
            }
            ViewUtils.alertMessage(this, jsonBody);
        }
    }
}
