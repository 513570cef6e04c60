/*
 * Lists cargo entries that can be dispatched, lets the user select them and edit their amounts,
 * and passes the selection on to DispatchCreatorActivity. onCreate binds the views, builds a
 * request parser for service 602 with the order code from the intent, and sends it.
 * setResultJsonData fills _listData from the response. _listData backs the adapter and is also
 * changed by item taps, by amount edits returned from DispatchAmountActivity, and by reloads after
 * a city filter is picked. Each change is pushed with setNewData, and the bottom summary is
 * recomputed where a selection or an amount changed.
 */
package com.pelvomex.xiaoniuandroid.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonArray;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.pelvomex.xiaoniuandroid.R;
import com.pelvomex.xiaoniuandroid.application.NiuApplication;
import com.pelvomex.xiaoniuandroid.databridge.DispatchAddAdapter;
import com.pelvomex.xiaoniuandroid.databridge.NiuDataParser;
import com.pelvomex.xiaoniuandroid.model.AmountInfo;
import com.pelvomex.xiaoniuandroid.model.CargoInfo;
import com.pelvomex.xiaoniuandroid.model.DispatchCargoInfo;
import com.pelvomex.xiaoniuandroid.model.DispatchPlanInfo;
import com.pelvomex.xiaoniuandroid.model.OrderInfo;
import com.pelvomex.xiaoniuandroid.network.NiuAsyncHttp;
import com.pelvomex.xiaoniuandroid.utils.DisplayUtils;
import com.pelvomex.xiaoniuandroid.utils.RecycleViewDivider;
import com.pelvomex.xiaoniuandroid.utils.Utils;
import com.pelvomex.xiaoniuandroid.utils.ViewUtils;
import com.pelvomex.xiaoniuandroid.view.EmptyLayout;

import java.util.ArrayList;

public class DispatchAddActivity extends NiuBaseActivity {

    NiuAsyncHttp niuAsyncHttp;
    /**
     * Request parameters for service 602; the city filters are added to this same parser, so later
     * reloads keep the filters set earlier.
     */
    private NiuDataParser _niuDataParser = null;
    private DispatchAddAdapter _niuAdapter = null;
    /**
     * Single list behind the adapter. The selection flags and edited amounts live in its elements,
     * and the totals and the dispatch payload are built from it.
     */
    private ArrayList<DispatchCargoInfo> _listData = new ArrayList<>();
    protected EmptyLayout mErrorLayout = null;
    SmartRefreshLayout refreshLayout;
    RecyclerView recyclerView;
    @BindView(R.id.two_textView)
    TextView two_textView;
    @BindView(R.id.one_textView)
    TextView one_textView;
    @BindView(R.id.three_layout)
    LinearLayout three_layout;
    @BindView(R.id.three_line)
    View three_line;
    @BindView(R.id.three_textView)
    TextView three_textView;
    /**
     * Request codes that onActivityResult uses to tell an amount edit from the two city pickers.
     */
    public static final int REQUEST_CODE_AMOUNT_UPDATE = 1;
    public static final int REQUEST_CODE_CITY_FAHUOREN = 2;
    public static final int REQUEST_CODE_CITY_SHOUHUOREN = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dispatch_add);
        ButterKnife.bind(this);
        initView();
        initDate();
        initStart();
    }
    private void initView() {
        TextView activity_title = (TextView) findViewById(R.id.tvTitle);
        activity_title.setText(getTitle());
        findViewById(R.id.tv_next).setVisibility(View.VISIBLE);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        //不可用上拉加载更多
        refreshLayout.setEnableLoadMore(false);
        //不可用下拉刷新
        refreshLayout.setEnableRefresh(false);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        three_line.setVisibility(View.VISIBLE);
        three_layout.setVisibility(View.VISIBLE);
        three_textView.setText("更多");

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        recyclerView.setLayoutManager(mLayoutManager);
        // Vertical list with a 20-unit divider in color g5 between items.
        recyclerView.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.VERTICAL,20, getResources().getColor(R.color.g5)));
        _niuAdapter = new DispatchAddAdapter(R.layout.dispatch_add_list_item,_listData);
        recyclerView.setAdapter(_niuAdapter);

        mErrorLayout = (EmptyLayout) findViewById(R.id.error_layout);
        mErrorLayout.setErrorType(2);
        if(mErrorLayout != null)
            mErrorLayout.setErrorType(2);

        _niuAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only the changRl child opens the amount editor. The entry and its position go
                // out, and the same position comes back to say which element to replace.
                if(view.getId()== R.id.changRl){
                    Intent intent = new Intent(DispatchAddActivity.this, DispatchAmountActivity.class);
                    intent.putExtra("DispatchMaxCargoInfo", _listData.get(position));
                    intent.putExtra("POSITION", position);
                    startActivityForResult(intent, REQUEST_CODE_AMOUNT_UPDATE);
                    overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
                }
            }
        });
        _niuAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A plain item tap flips the entry's selection, then the list and the bottom
                // totals are refreshed.
                _listData.get(position).setChoose(!_listData.get(position).isChoose());
                _niuAdapter.setNewData(_listData);
                calculateTotalDisplay();
            }
        });
    }
    private void initDate() {
        _niuDataParser = new NiuDataParser(602);
        OrderInfo _orderInfo = (OrderInfo) getIntent().getSerializableExtra("ORDER_INFO");
        // The order code is optional; without an intent extra the request carries no order filter.
        if(_orderInfo != null)
            _niuDataParser.setData("orderCode", _orderInfo.getOrderCode());
        niuAsyncHttp = new NiuAsyncHttp(602,this);
    }

    private void initStart() {
        niuAsyncHttp.doCommunicate(_niuDataParser.getData());
    }
    /**
     * Takes a response for the given service. It first clears the loading overlay and ends any
     * refresh or load-more animation, whatever the result.
     */
    public void setResultJsonData(JsonObject resultData, int nService){
        mErrorLayout.setErrorType(4);
        refreshLayout.finishLoadMore();
        refreshLayout.finishRefresh(true);

        JsonObject body = (JsonObject)(resultData != null ? resultData.get("body") : null);
        // A body whose code is below zero, or a missing body, goes to ViewUtils.alertMessage
        // instead of touching the list.
        if( body != null && body.get("code").getAsInt() >= 0)
        {
            // The list is cleared only when the request's pageIndex is 0, so results for later
            // pages would be appended.
            if((int)_niuDataParser.getDataByKey("pageIndex") == 0){
                _listData.clear();
            }
            JsonArray arrDriverChargeCollectionInfo;

            ArrayList<?> resultListData;
            if(!(body.get("content") instanceof JsonNull))
                switch (nService)
                {
                    case 602:
                        JsonObject dispatchCargoInfo = null;
                        if(!(body.get("content") instanceof JsonNull))
                            dispatchCargoInfo = (JsonObject)body.get("content");

                        if((dispatchCargoInfo != null) && !(dispatchCargoInfo.get("arrDispatchCargoInfo") instanceof  JsonNull)){
                            arrDriverChargeCollectionInfo = (JsonArray)dispatchCargoInfo.get("arrDispatchCargoInfo");
                            resultListData = Utils.getListFromJson(
                                    arrDriverChargeCollectionInfo,new TypeToken<ArrayList<DispatchCargoInfo>>(){}.getType());

                            if(resultListData != null && resultListData.size() > 0){
                                for (DispatchCargoInfo dispatchCargoInfo1 : (ArrayList<DispatchCargoInfo>)resultListData) {
                                    for(CargoInfo cargoInfo : dispatchCargoInfo1.getArrCargoInfo()) {
                                        // Cargo without an amount of business type 6 gets one
                                        // copied from type 5. calculateTotalDisplay and the amount
                                        // editor read type 6, so every cargo item then has one to
                                        // read.
                                        if (!cargoInfo.haveAmountBizType(6)) {
                                            cargoInfo.copyAmount(5, 6);
                                        }
                                    }

                                }

                                _listData.addAll((ArrayList<DispatchCargoInfo>)resultListData);
                            }
                        }

                        break;
                }

            _niuAdapter.setNewData(_listData);

            // An empty first page switches the overlay to type 8 instead of showing a blank list.
            if((int)_niuDataParser.getDataByKey("pageIndex") == 0 && (_listData == null || _listData.size() == 0))
                mErrorLayout.setErrorType(8);
        }
        else
            ViewUtils.alertMessage(this,body);
    }

    /**
     * Sums weight, volume and quantity over every cargo item of each selected entry, and counts
     * the selected entries. Items whose valuation mode comes back empty add nothing. Amounts that
     * are zero or have no unit ID are skipped.
     */
    public void calculateTotalDisplay(){
        double weightCount = 0;
        double volumeCount = 0;
        double quantityCount = 0;
        boolean checkChoose = false;
        int nCount = 0;
        for (int i = 0; i < _listData.size(); i++) {
            if(_listData.get(i).isChoose()) {
                nCount ++;
                checkChoose = true;
                DispatchCargoInfo dispatchCargoInfo = _listData.get(i);
                ArrayList<CargoInfo> arrCargoInfo = dispatchCargoInfo.getArrCargoInfo();
                for(int j = 0; j < arrCargoInfo.size(); j++){
                    CargoInfo cargoInfo = arrCargoInfo.get(j);
                    String valuationMode = DisplayUtils.getValuationMode(cargoInfo,dispatchCargoInfo.getValuationMode());
                    AmountInfo amountInfo = cargoInfo.getAmountInfo(6,false);
                    if(!TextUtils.isEmpty(valuationMode))
                    {
                        if(!TextUtils.isEmpty(amountInfo.getWeightUnitID()) && amountInfo.getWeight() != 0)
                        {
                            // Weights in unit 1002010 are added as they are and any other unit is
                            // multiplied by 1000, and the total is divided by 1000 for display.
                            // For example, 500 in unit 1002010 plus 2 in another unit gives 2500,
                            // shown as 2.5.
                            if(amountInfo.getWeightUnitID().equals("1002010")) {
                                weightCount += amountInfo.getWeight();
                            }
                            else {
                                weightCount += amountInfo.getWeight() * 1000;
                            }
                        }

                        if(!TextUtils.isEmpty(amountInfo.getVolumeUnitID()) && amountInfo.getVolume() != 0)
                        {
                            // Volume follows the same rule with unit 1001010: one matching value
                            // of 300 plus 1 in another unit gives 1300, shown as 1.3.
                            if(amountInfo.getVolumeUnitID().equals("1001010")) {
                                volumeCount += amountInfo.getVolume();
                            }
                            else {
                                volumeCount += amountInfo.getVolume() * 1000;
                            }
                        }

                        if(!TextUtils.isEmpty(amountInfo.getQuantityUnitID()) && amountInfo.getQuantity() != 0){
                            quantityCount += (double)amountInfo.getQuantity();
                        }
                    }
                }
            }
        }

        // The summary row is shown only while at least one entry is selected. Its text leaves out
        // any total that is zero, so two selected entries carrying only weight read like
        // "选择2票：2.5吨".
        if(checkChoose) {
            findViewById(R.id.TotalContainer).setVisibility(View.VISIBLE);
        }else{
            findViewById(R.id.TotalContainer).setVisibility(View.GONE);
        }

        ((TextView)findViewById(R.id.tv_bottom)).setText(
                new StringBuilder().append("选择").append(nCount).append("票：").append(weightCount == 0?"":(new StringBuilder().append(DisplayUtils.formatDouble(weightCount / 1000)).append("吨")))
                        .append(volumeCount == 0?"":(new StringBuilder().append(DisplayUtils.formatDouble(volumeCount / 1000)).append("立方米")))
                        .append(quantityCount == 0?"":(new StringBuilder().append(quantityCount).append("单位"))).toString());
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null intent, as after backing out of the child screen, leaves the list and filters
        // unchanged.
        if(data == null)
            return;
        switch (requestCode) {
            case REQUEST_CODE_AMOUNT_UPDATE:
                int nPosition = data.getIntExtra("POSITION", -1);
                // The edited entry returned by DispatchAmountActivity replaces the element at the
                // position it was sent with.
                _listData.set(nPosition,(DispatchCargoInfo)data.getSerializableExtra("DispatchMaxCargoInfo"));
                _niuAdapter.setNewData(_listData);
                calculateTotalDisplay();
                break;
            case REQUEST_CODE_CITY_FAHUOREN:
                // The picked city is shown shortened and filters the lines by its full code.
                one_textView.setText(DisplayUtils.getCityShortName(data.getStringExtra("CITES_NAME")));
                _niuDataParser.setData("deliveryCityCode", data.getStringExtra("CITY_CODE"));
                initStart();
                break;
            case REQUEST_CODE_CITY_SHOUHUOREN:
                two_textView.setText(DisplayUtils.getCityShortName(data.getStringExtra("CITES_NAME")));
                // Same as the delivery city, but the code goes under destinationCityCode before
                // the list is requested again.
                _niuDataParser.setData("destinationCityCode", data.getStringExtra("CITY_CODE"));
                initStart();
                break;
        }
    }

    @OnClick({R.id.ivBack,R.id.one_layout, R.id.two_layout,R.id.tv_next})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ivBack:
                finish();
                break;
            case R.id.one_layout:
                // Opens the city picker. The choice comes back through onActivityResult under
                // REQUEST_CODE_CITY_FAHUOREN, or under REQUEST_CODE_CITY_SHOUHUOREN for the
                // destination.
                NiuApplication.getInstance().getCity(this,3,false,REQUEST_CODE_CITY_FAHUOREN);
                break;
            case R.id.two_layout:
                NiuApplication.getInstance().getCity(this,3,false,REQUEST_CODE_CITY_SHOUHUOREN);
                break;
            case R.id.tv_next:
                // buildDispatchInfo must run first because it sets hasPickedCargo, which
                // is read next.
                NiuDataParser dispatchInfo=buildDispatchInfo();
                if(!hasPickedCargo){
                    Toast toast = Toast.makeText(getApplicationContext(), "请点击选择要调度的货物", Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    break;
                }
                // The next screen gets the 603 payload, the current summary text as its header,
                // and the ACTIVITY_FROM value passed through from this screen's own intent.
                Intent intent=new Intent(this,DispatchCreatorActivity.class);
                intent.putExtra("ARR_NIU_DATA_PARSER", dispatchInfo);
                intent.putExtra("textHeadShow",((TextView) findViewById(R.id.tv_bottom)).getText());
                intent.putExtra("ACTIVITY_FROM",getIntent().getStringExtra("ACTIVITY_FROM"));
                startActivity(intent);
                overridePendingTransition(R.anim.slide_right_in, R.anim.slide_none);
                break;
        }
    }
    /**
     * Written only by buildDispatchInfo; it records whether its last run found at least one
     * selected entry.
     */
    private boolean hasPickedCargo;
    /**
     * Builds a service 603 parser whose "arrDispatchPlanInfo" holds one DispatchPlanInfo per
     * selected entry, in list order. Each plan takes its IDs, cargo list, consignor and consignee,
     * centre settings and valuation mode from that entry. With nothing selected the array is empty
     * and hasPickedCargo stays false.
     */
    private NiuDataParser buildDispatchInfo(){
        hasPickedCargo=false;
        NiuDataParser niuDataParser=new NiuDataParser(603);
        ArrayList<DispatchPlanInfo> arrDispatchPlanInfo=new ArrayList<>();
        for(int i=0;i<_listData.size();i++){
            if(_listData.get(i).isChoose()){
                hasPickedCargo=true;
                DispatchCargoInfo dispatchCargoInfo=_listData.get(i);
                DispatchPlanInfo dispatchPlanInfo=new DispatchPlanInfo();
                dispatchPlanInfo.setOrderID(dispatchCargoInfo.getOrderID());
                dispatchPlanInfo.setDispatchID(dispatchCargoInfo.getDispatchID());
                dispatchPlanInfo.setArrCargoInfo(dispatchCargoInfo.getArrCargoInfo());

                dispatchPlanInfo.setConsignorInfo(dispatchCargoInfo.getConsignorInfo());
                dispatchPlanInfo.setDeliveryCentre(dispatchCargoInfo.isDeliveryCentre());
                dispatchPlanInfo.setDeliveryCentreID(dispatchCargoInfo.getDeliveryCentreID());
                dispatchPlanInfo.setConsigneeInfo(dispatchCargoInfo.getConsigneeInfo());
                dispatchPlanInfo.setDestinationCentre(dispatchCargoInfo.isDestinationCentre());
                dispatchPlanInfo.setDestinationCentreID(dispatchCargoInfo.getDestinationCentreID());

                dispatchPlanInfo.setValuationMode(dispatchCargoInfo.getValuationMode());
                arrDispatchPlanInfo.add(dispatchPlanInfo);
            }
        }

        niuDataParser.setData("arrDispatchPlanInfo",arrDispatchPlanInfo);
        return niuDataParser;
    }
}
