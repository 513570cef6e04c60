/*
 * Shows a paged list of goods sources with status tabs, departure and destination city filters,
 * and an optional frequent-route picker. initView wires the views, builds one shared NiuDataParser
 * for service 7125 whose keys (pageIndex, pageSize, goodsStatus, deliveryCityCode,
 * destinationCityCode) hold the current query, and sends the first list request plus a separate
 * 5010 request for frequent routes. Each tab tap, pull, city pick or route pick edits that shared
 * parser and resends it, so filters combine until changed. setResultJsonData handles both response
 * kinds, clearing the list when page 0 was requested and appending otherwise. onActivityResult
 * feeds city picks and returns from the add and detail screens into the same query.
 */
package com.pelvomex.xiaoniuandroid.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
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
import com.pelvomex.xiaoniuandroid.application.NiuApplication;
import com.pelvomex.xiaoniuandroid.databridge.DialogItemAdapter;
import com.pelvomex.xiaoniuandroid.databridge.GoodListAdapter;
import com.pelvomex.xiaoniuandroid.databridge.NiuDataParser;
import com.pelvomex.xiaoniuandroid.model.FrequentOrderAddress;
import com.pelvomex.xiaoniuandroid.model.GroupGoodsAbstractInfo;
import com.pelvomex.xiaoniuandroid.network.NiuAsyncHttp;
import com.pelvomex.xiaoniuandroid.utils.DisplayUtils;
import com.pelvomex.xiaoniuandroid.utils.RecycleViewDivider;
import com.pelvomex.xiaoniuandroid.utils.Utils;
import com.pelvomex.xiaoniuandroid.utils.ViewUtils;
import com.pelvomex.xiaoniuandroid.view.EmptyLayout;

import java.util.ArrayList;

public class GoodListActivity extends NiuBaseActivity implements View.OnClickListener {
    RecyclerView recyclerView;

    EmptyLayout mErrorLayout;
    SmartRefreshLayout refreshLayout;
    TextView tv_unconfirmed;
    TextView tv_executing;
    TextView tv_finished;
    TextView tv_all;
    GoodListAdapter goodListAdapter;
    NiuAsyncHttp niuAsyncHttp;
    NiuDataParser _niuDataParser;

    /**
     * Backing list for the adapter; the same instance is handed to GoodListAdapter, so clearing or
     * appending here changes what the RecyclerView shows once the adapter is notified.
     */
    private ArrayList<GroupGoodsAbstractInfo> _listData = new ArrayList<>();

    private ImageView add_img;
    /**
     * Request code used both when opening the add screen and when opening a detail screen, so a
     * RESULT_OK from either one reloads the list from page 0.
     */
    public static final int ACTIVITY_GOODS_ADD = 11;

    private TextView tvTitle;

    private TextView oneTextview;
    private TextView twoTextView;
    private TextView threeTextView;
    private ImageView oneImageView;
    private ImageView twoImageView;
    private ImageView threeImageView;

    DialogItemAdapter adapter;

    /**
     * Request codes for the city picker: this one fills the departure filter (deliveryCityCode),
     * the next one the destination filter (destinationCityCode).
     */
    public static final int REQUEST_CODE_CITY_FAHUOREN = 2;
    public static final int REQUEST_CODE_CITY_SHOUHUOREN = 3;

    AlertDialog alertDialog;
    /**
     * Frequent routes from the 5010 response; the route dialog indexes into this list, and the
     * route button only opens the dialog when it is non-empty.
     */
    ArrayList<FrequentOrderAddress> resultListData=new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_good_list);

        initView();
    }

    private void initView() {
        tvTitle = findViewById(R.id.tvTitle);
        tvTitle.setText("我的货源");
        tv_unconfirmed = (TextView) findViewById(R.id.tv_unconfirmed);
        tv_executing = (TextView) findViewById(R.id.tv_executing);
        tv_finished = (TextView) findViewById(R.id.tv_finished);
        tv_all = (TextView) findViewById(R.id.tv_all);
        tv_unconfirmed.setText("报价中");
        tv_executing.setText("已完成");
        tv_finished.setText("已完结");
        findViewById(R.id.app_goods_header).setBackgroundResource(R.color.g5);
        findViewById(R.id.ivBack).setOnClickListener(this);
        findViewById(R.id.tv_unconfirmed).setOnClickListener(this);
        findViewById(R.id.tv_executing).setOnClickListener(this);
        findViewById(R.id.tv_finished).setOnClickListener(this);
        findViewById(R.id.tv_all).setOnClickListener(this);
        add_img = (ImageView) findViewById(R.id.add_img);
        add_img.setBackgroundResource(R.drawable.add_img);
        add_img.setOnClickListener(this);

        oneTextview=(TextView)findViewById(R.id.one_textView);
        twoTextView=(TextView)findViewById(R.id.two_textView);
        threeTextView=(TextView)findViewById(R.id.three_textView);
        oneImageView=(ImageView)findViewById(R.id.one_img);
        twoImageView=(ImageView)findViewById(R.id.two_img);
        threeImageView=(ImageView)findViewById(R.id.three_img);
        findViewById(R.id.three_layout).setOnClickListener(this);
        findViewById(R.id.one_layout).setOnClickListener(this);
        findViewById(R.id.two_layout).setOnClickListener(this);
        // The third filter slot (frequent routes) and its divider are shown only when the company
        // type matches this code, compared case-insensitively; otherwise they are removed from
        // layout with GONE.
        if(NiuApplication.getInstance().getUserInfo().getCompanyInfo().getCompanyType().equalsIgnoreCase("2541030")){
            threeTextView.setVisibility(View.VISIBLE);
            threeImageView.setVisibility(View.VISIBLE);
            findViewById(R.id.three_layout).setVisibility(View.VISIBLE);
            findViewById(R.id.three_line).setVisibility(View.VISIBLE);
        }else {
            threeTextView.setVisibility(View.GONE);
            threeImageView.setVisibility(View.GONE);
            findViewById(R.id.three_line).setVisibility(View.GONE);
            findViewById(R.id.three_layout).setVisibility(View.GONE);
        }


        refreshLayout = findViewById(R.id.refreshLayout);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(mLayoutManager);
        // Vertical divider 20 units thick in the g5 colour, matching the header background set
        // above.
        recyclerView.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.VERTICAL, 20, getResources().getColor(R.color.g5)));
        goodListAdapter = new GoodListAdapter(R.layout.common_goods_list, _listData);
        recyclerView.setAdapter(goodListAdapter);

        mErrorLayout = findViewById(R.id.error_layout);
        // Initial error-layout state shown until the first response arrives; setResultJsonData
        // replaces it on every response.
        mErrorLayout.setErrorType(2);

        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // pageIndex is advanced before the request is sent; if the request fails,
                // setResultJsonData steps it back, e.g. 2 becomes 3 here and returns to 2 on
                // failure, so the next pull asks for page 3 again.
                int pageIndex = (int) _niuDataParser.getDataByKey("pageIndex");
                _niuDataParser.setData("pageIndex", pageIndex + 1);
                niuAsyncHttp.doCommunicate(_niuDataParser.getData());
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Resetting to 0 makes setResultJsonData clear the list before adding the fresh
                // first page, keeping the current status and city filters.
                _niuDataParser.setData("pageIndex", 0);
                niuAsyncHttp.doCommunicate(_niuDataParser.getData());
            }
        });

        goodListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                //货源信息详情
                Intent intent = new Intent(GoodListActivity.this, GoodsDetailActivity.class);
                // Opens the detail of the first goods entry inside the tapped group; isGroup is
                // true only when the group has a non-empty group ID.
                intent.putExtra("goodsID", _listData.get(position).getArrGoodsAbstractInfo().get(0).getGoodsID());
                intent.putExtra("isGroup", !TextUtils.isEmpty(_listData.get(position).getGoodsGroupID()));
                startActivityForResult(intent, ACTIVITY_GOODS_ADD);
                overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
            }
        });


        // The shared parser and http object must exist before this first request and before any
        // click or refresh handler reads them.
        initNiuDataParser();
        niuAsyncHttp.doCommunicate(_niuDataParser.getData());

        // Starts the frequent-route request; its response builds the route dialog, so alertDialog
        // stays unset until that response succeeds.
        getCommonRoute();

        // The add button appears only when the user holds this permission code.
        if (Utils.isAuth("Q010020")) {
            add_img.setVisibility(View.VISIBLE);
        } else {
            add_img.setVisibility(View.GONE);
        }
    }

    /**
     * 获取常跑路线
     */
    private void getCommonRoute(){
        // Uses its own local parser and http object, so the list query's pageIndex and filters in
        // the shared parser are left untouched.
        NiuDataParser _niuDataParser=new NiuDataParser(5010);
        NiuAsyncHttp niuAsyncHttps=new NiuAsyncHttp(5010,this);
        niuAsyncHttps.doCommunicate(_niuDataParser.getData());
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBack: {
                finish();
                break;
            }
            case R.id.add_img: {
                Intent intent = new Intent(this, GoodsAddActivity.class);
                startActivityForResult(intent, ACTIVITY_GOODS_ADD);
                overridePendingTransition(R.anim.slide_down_in, R.anim.slide_none);
                break;
            }
            case R.id.one_layout:{
                // Opens the city picker for the departure filter; the choice, or a cancel, comes
                // back through onActivityResult with this request code.
                NiuApplication.getInstance().getCity(this,3,false, REQUEST_CODE_CITY_FAHUOREN);
                break;
            }
            case R.id.two_layout:{
                NiuApplication.getInstance().getCity(this,3,false,REQUEST_CODE_CITY_SHOUHUOREN);
                break;
            }
            case R.id.three_layout:{
                // The dialog exists only after a successful 5010 response, and a non-empty route
                // list is required before showing it; otherwise a toast says there are no frequent
                // routes.
                if(resultListData!=null&&resultListData.size()>0){
                    alertDialog.show();
                }else {
                    Utils.showToast(this,"暂无常跑路线");
                }

                break;
            }
            case R.id.tv_all: {
                // Each status tab resets to page 0 and sets goodsStatus, then highlights itself;
                // the all tab sets goodsStatus to null so the status filter is sent as null.
                showWaitDialog();
                _niuDataParser.setData("pageIndex", 0);
                _niuDataParser.setData("goodsStatus", null);
                niuAsyncHttp.doCommunicate(_niuDataParser.getData());
                tvChangeShow(tv_all);
                break;
            }
            case R.id.tv_executing: {
                showWaitDialog();
                _niuDataParser.setData("pageIndex", 0);
                _niuDataParser.setData("goodsStatus", "2131010");
                niuAsyncHttp.doCommunicate(_niuDataParser.getData());
                tvChangeShow(tv_executing);
                break;
            }
            case R.id.tv_unconfirmed: {
                showWaitDialog();
                _niuDataParser.setData("pageIndex", 0);
                _niuDataParser.setData("goodsStatus", "2131000");
                niuAsyncHttp.doCommunicate(_niuDataParser.getData());
                tvChangeShow(tv_unconfirmed);
                break;
            }
            case R.id.tv_finished: {
                showWaitDialog();
                _niuDataParser.setData("pageIndex", 0);
                _niuDataParser.setData("goodsStatus", "2131050");
                niuAsyncHttp.doCommunicate(_niuDataParser.getData());
                tvChangeShow(tv_finished);
                break;
            }
            default:
                break;
        }
    }

    /**
     * 初始化通信参数
     */
    private void initNiuDataParser() {
        // Page size 10 with pageIndex starting at 0; service 7125 is the list request that every
        // later action resends.
        _niuDataParser = new NiuDataParser(7125);
        _niuDataParser.setData("pageIndex", 0);
        _niuDataParser.setData("pageSize", 10);
        niuAsyncHttp = new NiuAsyncHttp(7125, this);
    }

    /**
     * Handles a response for either request kind, told apart by nService. Waiting dialog and both
     * pull indicators are stopped first whatever started the request; a body code of 0 or more
     * counts as success.
     */
    public void setResultJsonData(JsonObject jsonObject, int nService) {
        hideWaitDialog();
        mErrorLayout.setErrorType(4);
        refreshLayout.finishLoadMore();
        refreshLayout.finishRefresh(true);

        JsonObject jsonContent = null;
        JsonObject jsonBody = null;
        if (jsonObject != null) {
            jsonBody = (JsonObject) jsonObject.get("body");
        }
        if (jsonBody != null && jsonBody.get("code").getAsInt() >= 0) {
            // Reads the pageIndex currently in the shared parser, which is the page just
            // requested; page 0 of a list response means a fresh query, so old rows are dropped
            // before new ones are added. A 5010 response never clears the list.
            if ((int) _niuDataParser.getDataByKey("pageIndex") == 0 && nService == 7125) {
                _listData.clear();
                goodListAdapter.notifyDataSetChanged();
            }
            if (!(jsonBody.get("content") instanceof JsonNull)) {
                jsonContent = (JsonObject) jsonBody.get("content");
                switch (nService) {
                    case 5010:{
                        if(jsonContent!=null){
                            // Replaces the route list, then rebuilds the dialog from scratch on
                            // each successful 5010 response, with a centred custom title view.
                            JsonArray jsonArray=(JsonArray) jsonContent.get("arrFrequentOrderAddress");
                            resultListData=Utils.getListFromJson(jsonArray,new TypeToken<ArrayList<FrequentOrderAddress>>() {}.getType());
                            adapter=new DialogItemAdapter(this,resultListData);

                            TextView title=new TextView(this);
                            title.setText("常跑路线");
                            title.setTextColor(getResources().getColor(R.color.g1));
                            title.setTextSize(15);
                            title.setBackgroundResource(R.color.w);
                            title.setPadding(30,30,30,30);
                            title.setGravity(Gravity.CENTER);

                           alertDialog = new AlertDialog.Builder(this)
                                    .setCustomTitle(title)
                                   .setSingleChoiceItems(adapter, 0, new DialogInterface.OnClickListener() {
                                       @Override
                                       public void onClick(DialogInterface dialogInterface, int i) {
                                           oneTextview.setText(DisplayUtils.getCityShortName(resultListData.get(i).getDeliveryAddress().getCityShortName()));
                                           twoTextView.setText(DisplayUtils.getCityShortName(resultListData.get(i).getDestinationAddress().getCityShortName()));

                                           _niuDataParser.setData("deliveryCityCode",resultListData.get(i).getDeliveryAddress().getCityCode());
                                           _niuDataParser.setData("destinationCityCode", resultListData.get(i).getDestinationAddress().getCityCode());
                                           showWaitDialog();
                                           _niuDataParser.setData("pageIndex", 0);
                                           niuAsyncHttp.doCommunicate(_niuDataParser.getData());
                                           dialogInterface.dismiss();
                                       }
                                   })
                                    .create();
                        }

                        break;
                    }
                    case 7125: {
                        if (jsonContent != null && !(jsonContent.get("arrGroupGoodsAbstractInfo") instanceof JsonNull)) {
                            JsonArray jsonArray = (JsonArray) jsonContent.get("arrGroupGoodsAbstractInfo");
                            // This local list shadows the resultListData field, so the frequent
                            // routes are not touched by a list response.
                            ArrayList<GroupGoodsAbstractInfo> resultListData = Utils.getListFromJson(jsonArray, new TypeToken<ArrayList<GroupGoodsAbstractInfo>>() {
                            }.getType());
                            if (resultListData != null && resultListData.size() > 0) {
                                _listData.addAll(resultListData);
                            } else {
                                // An empty result on page 0 switches the error layout to its empty
                                // state; an empty later page just leaves the existing rows as they
                                // are.
                                if((int) _niuDataParser.getDataByKey("pageIndex") == 0 ) {
                                   mErrorLayout.setErrorType(8);
                                }
                            }
                            // Passes the same list the adapter already holds, which refreshes the
                            // display after the addAll above.
                            goodListAdapter.setNewData(_listData);
                        }
                        break;
                    }

                }
            }
        } else {
            // On failure of a list request beyond page 0, pageIndex is stepped back so the failed
            // page is requested again on the next load-more; page 0 is left as is.
            int pageIndex = (int) _niuDataParser.getDataByKey("pageIndex");
            if (nService == 7125 && pageIndex > 0) {
                _niuDataParser.setData("pageIndex", pageIndex - 1);
            }
            ViewUtils.alertMessage(this, jsonBody);
        }

    }

    /**
     * 将货源状态tv改变样式
     *
     * @param tv
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    private void tvChangeShow(TextView tv) {
        // All four tabs are reset to the plain colour with no background, then only the tapped one
        // is given the red text and red bottom drawable, so exactly one tab looks selected.
        // setBackground needs API 16, hence the annotation.
        tv_unconfirmed.setTextColor(getResources().getColor(R.color.g2));
        tv_unconfirmed.setBackgroundResource(0);
        tv_executing.setTextColor(getResources().getColor(R.color.g2));
        tv_executing.setBackgroundResource(0);
        tv_finished.setTextColor(getResources().getColor(R.color.g2));
        tv_finished.setBackgroundResource(0);
        tv_all.setTextColor(getResources().getColor(R.color.g2));
        tv_all.setBackgroundResource(0);
        tv.setTextColor(getResources().getColor(R.color.colorSelectRed));
        tv.setBackground(getResources().getDrawable(R.drawable.textview_bottom_red));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled city pick clears that city filter: the label goes back to its placeholder
        // text, the code is set to null, and the list reloads from page 0.
        if (resultCode == Activity.RESULT_CANCELED) {
            if (requestCode == REQUEST_CODE_CITY_FAHUOREN) {
                showWaitDialog();
                oneTextview.setText(getString(R.string.desc_fahuodi));
                _niuDataParser.setData("pageIndex", 0);
                _niuDataParser.setData("deliveryCityCode", null);
                niuAsyncHttp.doCommunicate(_niuDataParser.getData());
            } else if (requestCode == REQUEST_CODE_CITY_SHOUHUOREN) {
                showWaitDialog();
                twoTextView.setText(getString(R.string.desc_shouhuodi));
                _niuDataParser.setData("pageIndex", 0);
                _niuDataParser.setData("destinationCityCode", null);
                niuAsyncHttp.doCommunicate(_niuDataParser.getData());
            }
        }else if(resultCode == Activity.RESULT_OK){
            switch (requestCode){
                // Returning with RESULT_OK from the add or detail screen reloads page 0 with the
                // current filters unchanged.
                case ACTIVITY_GOODS_ADD:{
                    showWaitDialog();
                    _niuDataParser.setData("pageIndex", 0);
                    niuAsyncHttp.doCommunicate(_niuDataParser.getData());
                    break;
                }
                case REQUEST_CODE_CITY_FAHUOREN:{
                    showWaitDialog();
                    // The picker returns the city name under CITES_NAME and its code under
                    // CITY_CODE; the label shows the short name while the code goes into
                    // deliveryCityCode.
                    String city_name=DisplayUtils.getCityShortName(data.getStringExtra("CITES_NAME"));
                    String city_code=data.getStringExtra("CITY_CODE");
                    oneTextview.setText(city_name);
                    _niuDataParser.setData("pageIndex", 0);
                    _niuDataParser.setData("deliveryCityCode", city_code);
                    niuAsyncHttp.doCommunicate(_niuDataParser.getData());
                    break;
                }
                case REQUEST_CODE_CITY_SHOUHUOREN:{
                    showWaitDialog();
                    // Same as the departure case, but the code goes into destinationCityCode and
                    // the label is the second filter slot.
                    String city_name=DisplayUtils.getCityShortName(data.getStringExtra("CITES_NAME"));
                    String city_code=data.getStringExtra("CITY_CODE");
                    twoTextView.setText(city_name);
                    _niuDataParser.setData("pageIndex", 0);
                    _niuDataParser.setData("destinationCityCode", city_code);
                    niuAsyncHttp.doCommunicate(_niuDataParser.getData());
                    break;
                }
            }
        }
    }
}
