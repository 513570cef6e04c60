/*
 * Builds the home tab's view once in onCreate and fills it from the logged-in user's company info:
 * a four-column grid of work tabs, up to five recent dispatch and order rows, and three summary
 * counters. initView binds widgets and listeners, initDate builds the grid from workList, and
 * initStart sends up to three requests. Each request is created with this fragment and a service
 * number (605, 503 or 7118), and setResultJsonData switches on the same numbers to call
 * creatNewDispatchList, creatNewOrderList or showDesktopStatistics. Pull-to-refresh reruns
 * initStart, and onClick handles the phone, scan, search and banner views.
 */
package com.pelvomex.xiaoniuandroid.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.bertsir.zbar.Qr.ScanResult;
import cn.bertsir.zbar.QrConfig;
import cn.bertsir.zbar.QrManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonArray;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.pelvomex.xiaoniuandroid.R;
import com.pelvomex.xiaoniuandroid.activity.CreateNewOrderActivity;
import com.pelvomex.xiaoniuandroid.activity.DeskGoodsViewPagerActivity;
import com.pelvomex.xiaoniuandroid.activity.DispatchDetailActivity;
import com.pelvomex.xiaoniuandroid.activity.DispatchListActivity;
import com.pelvomex.xiaoniuandroid.activity.GoodListActivity;
import com.pelvomex.xiaoniuandroid.activity.GoodsAddActivity;
import com.pelvomex.xiaoniuandroid.activity.MyVehicleListActivity;
import com.pelvomex.xiaoniuandroid.activity.NewsActivity;
import com.pelvomex.xiaoniuandroid.activity.OrderDetailActivity;
import com.pelvomex.xiaoniuandroid.activity.OrderListActivity;
import com.pelvomex.xiaoniuandroid.activity.SearchActivity;
import com.pelvomex.xiaoniuandroid.application.NiuApplication;
import com.pelvomex.xiaoniuandroid.databridge.MainTabAdapter;
import com.pelvomex.xiaoniuandroid.databridge.NiuDataParser;
import com.pelvomex.xiaoniuandroid.model.CargoInfo;
import com.pelvomex.xiaoniuandroid.model.DeskItem;
import com.pelvomex.xiaoniuandroid.model.DesktopStatisticsInfo;
import com.pelvomex.xiaoniuandroid.model.DispatchAbstractInfo2;
import com.pelvomex.xiaoniuandroid.model.OrderAbstractInfo;
import com.pelvomex.xiaoniuandroid.model.UserInfo;
import com.pelvomex.xiaoniuandroid.network.NiuAsyncHttp;
import com.pelvomex.xiaoniuandroid.utils.Constant;
import com.pelvomex.xiaoniuandroid.utils.DateUtils;
import com.pelvomex.xiaoniuandroid.utils.ToastUtils;
import com.pelvomex.xiaoniuandroid.utils.Utils;
import com.pelvomex.xiaoniuandroid.utils.ViewUtils;
import com.pelvomex.xiaoniuandroid.view.RoundRectLayout;
import com.pelvomex.xiaoniuandroid.view.loadingDialog.LCProgressFlower;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own View.OnClickListener, so the phone, scan, search and banner views all go through
 * the one onClick switch keyed on view id.
 */
public class NewHomeFragment extends NiuBaseFragment implements View.OnClickListener{

    /**
     * Taken from the activity in onCreate and reused by the creatNew* methods to inflate rows, so
     * those methods depend on onCreate having run.
     */
    LayoutInflater inflater;
    /**
     * Created in initView and shown at the end of onCreate; it is dismissed only in
     * setResultJsonData, so it closes when the first response arrives.
     */
    LCProgressFlower dialog;
    /**
     * Built once per fragment instance in onCreate and returned from every onCreateView; every
     * findViewById in this class searches inside it.
     */
    private View _mainView = null;
    ImageView iv_phone;
    ImageView iv_scan;
    RecyclerView topRecyclerView;
    RelativeLayout search;
    RoundRectLayout roundRectLayout;
    ImageView iv_banner;
    /**
     * Holds the three counters; made visible only by showDesktopStatistics.
     */
    LinearLayout counLl;
    /**
     * The three count and name pairs are relabelled by showDesktopStatistics depending on the
     * company type.
     */
    TextView tvOneCount;
    TextView tvTwoCount;
    TextView tvThreeCount;
    TextView  tvOneName;
    TextView  tvTwoName;
    TextView  tvThreeName;
    UserInfo userInfo;
    TextView tvDispatchTitle;
    /**
     * Receives the inflated dispatch rows; getDispatchList clears and hides it before each request
     * so a refresh does not append to old rows.
     */
    LinearLayout newDispatchLl;
    TextView tvOrderTitle;
    LinearLayout newOrderLl;
    SmartRefreshLayout refreshView;
    private QrConfig qrConfig;
    /**
     * Starts empty and is replaced in initDate; the grid's click handler reads
     * workList.get(position), so it must stay the same list the adapter was built with.
     */
    List<DeskItem> workList = new ArrayList<>();

    /**
     * Uses the plain constructor and sets no arguments bundle.
     */
    public static NewHomeFragment newInstance() {
        NewHomeFragment fragment = new NewHomeFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The view is inflated here rather than in onCreateView, so widgets, the grid and the
        // first requests are set up once per instance, not once per view recreation.
        super.onCreate(savedInstanceState);
         inflater = getActivity().getLayoutInflater();
        // vPager is passed only to supply layout params; attachToRoot is false, so the view is
        // attached when onCreateView returns it.
        _mainView = inflater.inflate(
                R.layout.activity_new_home_fragment,
                (ViewGroup) getActivity().findViewById(R.id.vPager),
                false);
        // Order matters: initView creates dialog, userInfo and the containers, initDate then needs
        // topRecyclerView, and the dialog must exist before it is shown and before initStart sends
        // requests.
        initView();
        initDate();
        if (!dialog.isShowing() ){
            dialog.show();
        }
        initStart();
    }

    // 返回在 onCreate 中创建的视图实例
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The same _mainView is returned every time, so it may still sit in the previous
        // container; a View that has a parent cannot be added elsewhere, so the parent's children
        // are removed first, which removes every child of that parent, not only _mainView.
        ViewGroup p = (ViewGroup) _mainView.getParent();
        if (p != null) {
            p.removeAllViewsInLayout();
        }
        return _mainView;
    }

    private void initView(){
        // Built once and reused by every scan started in onClick.
        qrConfig = Utils.initQrConfig();
        // The loading dialog carries the text 正在加载中 and belongs to the host activity.
        dialog = Utils.showLoadingDialog("正在加载中", getActivity());
        refreshView = _mainView.findViewById(R.id.refreshView);
        iv_phone = _mainView.findViewById(R.id.iv_phone);
        iv_scan = _mainView.findViewById(R.id.iv_scan);
        iv_banner = _mainView.findViewById(R.id.iv_banner);
        search = _mainView.findViewById(R.id.search);
        roundRectLayout = _mainView.findViewById(R.id.roundRectLayout);
        topRecyclerView = _mainView.findViewById(R.id.topRecyclerView);
        tvDispatchTitle = _mainView.findViewById(R.id.tvDispatchTitle);
        tvOrderTitle = _mainView.findViewById(R.id.tvOrderTitle);
        newDispatchLl = _mainView.findViewById(R.id.newDispatchLl);
        newOrderLl = _mainView.findViewById(R.id.newOrderLl);
        counLl = _mainView.findViewById(R.id.counLl);
        tvOneCount = _mainView.findViewById(R.id.tvOneCount);
        tvTwoCount = _mainView.findViewById(R.id.tvTwoCount);
        tvThreeCount = _mainView.findViewById(R.id.tvThreeCount);
        tvOneName = _mainView.findViewById(R.id.tvOneName);
        tvTwoName = _mainView.findViewById(R.id.tvTwoName);
        tvThreeName = _mainView.findViewById(R.id.tvThreeName);
        iv_phone.setOnClickListener(this);
        iv_scan.setOnClickListener(this);
        search.setOnClickListener(this);
        // A pull reruns initStart; setResultJsonData ends the refresh animation with
        // finishRefresh(true) when any response arrives.
        refreshView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                initStart();
            }
        });

        // Cached for initStart and initDate; the code below dereferences it, so getUserInfo() must
        // not return null here.
        userInfo =  NiuApplication.getInstance().getUserInfo();
        // Both branches register roundRectLayout with onClick; only the else branch picks a banner
        // drawable, choosing between lkzy_banner and app_defautl_banner.
        if ( "wmwl".equals("jzytx") && NiuApplication.getInstance().getUserInfo().getCompanyInfo().getCompanyType().equals("2541030")) {
            roundRectLayout.setOnClickListener(this);
        }else {
            roundRectLayout.setOnClickListener(this);
            if ( "wmwl".equals("xiaoniutest") ||  "wmwl".equals("lkzy") )
                iv_banner.setImageResource(R.drawable.lkzy_banner);
            else
                iv_banner.setImageResource(R.drawable.app_defautl_banner);
        }

        // The order title and tvOrder are hidden when company info is missing, its type is empty,
        // or the type is 2541030; initStart uses the inverse of this test, together with
        // Utils.isAuth("Q020010"), to decide whether to request orders.
        if (userInfo.getCompanyInfo() == null  || TextUtils.isEmpty(userInfo.getCompanyInfo().getCompanyType()) || userInfo.getCompanyInfo().getCompanyType().equals("2541030")) {
            tvOrderTitle.setVisibility(View.GONE);
            _mainView.findViewById(R.id.tvOrder).setVisibility(View.GONE);
        }else {
            tvOrderTitle.setVisibility(View.VISIBLE);
            _mainView.findViewById(R.id.tvOrder).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sets up the top grid; the tabs shown depend only on the company type.
     */
    private void initDate(){
        userInfo =  NiuApplication.getInstance().getUserInfo();
        // When the company info or its type is missing, workList stays the empty list set at
        // declaration, and the grid shows no tabs.
        if (userInfo.getCompanyInfo() != null && !TextUtils.isEmpty(userInfo.getCompanyInfo().getCompanyType())) {
            // Constant.getMainColume supplies the DeskItem list for the given company type.
            workList = Constant.getMainColume(userInfo.getCompanyInfo().getCompanyType());
        }
        // Four columns, so for example seven tabs fill one row of four and a second row of three.
        topRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        MainTabAdapter mainTabAdapter = new MainTabAdapter(R.layout.main_top_tab, workList);
        topRecyclerView.setAdapter(mainTabAdapter);

        mainTabAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view,
                                    final int position) {
                Intent intent = null;
                // Routing switches on the DeskItem id rather than the position, so the tab order
                // from Constant.getMainColume can change freely; an id with no case here does
                // nothing when tapped.
                switch (workList.get(position).getId()) {
                    // Every case follows one pattern: pass a code to Utils.isAuth, then start the
                    // screen on success or show the authority_error_desc toast.
                    case 1:
                        if ( Utils.isAuth("Q040010")) {
                            intent = new Intent(getActivity(),
                                    DispatchListActivity.class);
                            startActivity(intent);
                        } else {
                            ToastUtils.showToast(getString(R.string.authority_error_desc));
                        }

                        break;
                    case 2:
                        if (Utils.isAuth("Q010010")) {
                            intent = new Intent(getActivity(),
                                    DeskGoodsViewPagerActivity.class);
                            startActivity(intent);
                        } else {
                            ToastUtils.showToast(getString(R.string.authority_error_desc));
                        }

                        break;
                    case 3:
                        if (Utils.isAuth("Q020010")) {
                            intent = new Intent(getActivity(),
                                    OrderListActivity.class);
                            startActivity(intent);
                        } else {
                            ToastUtils.showToast(getString(R.string.authority_error_desc));
                        }

                        break;
                    case 5:
                        if (Utils.isAuth("Q070090")) {
                            intent = new Intent(getActivity(),
                                    MyVehicleListActivity.class);
                            startActivity(intent);
                        } else {
                            ToastUtils.showToast(getString(R.string.authority_error_desc));
                        }

                        break;
                    case 9:
                        if (Utils.isAuth("Q010020")) {
                            intent = new Intent(getActivity(),
                                    GoodsAddActivity.class);
                            startActivity(intent);
                        } else {
                            ToastUtils.showToast(getString(R.string.authority_error_desc));
                        }
                        break;
                    // All three codes must pass; this opens the same OrderListActivity as case 3,
                    // with the extra BIZ set to TRACE.
                    case 10:
                        if (Utils.isAuth("Q050010") && Utils.isAuth("Q020010") && Utils.isAuth("Q040010") ) {
                            intent = new Intent(getActivity(),
                                    OrderListActivity.class);
                            intent.putExtra("BIZ", "TRACE");
                            startActivity(intent);
                        } else {
                            ToastUtils.showToast(getString(R.string.authority_error_desc));
                        }
                        break;
                    case 12:
                        if (Utils.isAuth("Q020020")) {
                            intent = new Intent(getActivity(), CreateNewOrderActivity.class);
                            startActivity(intent);

                        } else {
                            ToastUtils.showToast(getString(R.string.authority_error_desc));
                        }

                        break;
                    // Checks the same code as case 3, but passes status 1121010 so
                    // OrderListActivity receives a status extra.
                    case 13:
                        if (Utils.isAuth("Q020010")) {
                            intent = new Intent(getActivity(),
                                    OrderListActivity.class);
                            intent.putExtra("status", "1121010");
                            startActivity(intent);
                        } else {
                            ToastUtils.showToast(getString(R.string.authority_error_desc));
                        }

                        break;
                    case 14:
                        if (Utils.isAuth("Q010010")) {
                            intent = new Intent(getActivity(),
                                    GoodListActivity.class);
                            startActivity(intent);
                        } else {
                            ToastUtils.showToast(getString(R.string.authority_error_desc));
                        }
                        break;

                }
            }
        });
    }

    /**
     * Each request is sent on its own condition, so anywhere from none to three may go out, and
     * their responses can arrive in any order.
     */
    private void initStart(){
        if (Utils.isAuth("Q040010")) {
            getDispatchList();
        }
        if (Utils.isAuth("Q020010")) {
            // Orders are requested only when the company type passes the same test that made the
            // order section visible in initView.
            if ( userInfo.getCompanyInfo() != null  && !TextUtils.isEmpty(userInfo.getCompanyInfo().getCompanyType()) && !userInfo.getCompanyInfo().getCompanyType().equals("2541030") )
                getOrderList();
        }
        // This check reads NiuApplication's company info, not userInfo's, and needs a non-empty
        // CompanyID; showDesktopStatistics later relies on that company info being non-null.
        if ( NiuApplication.getInstance().getCompanyInfo() != null && !TextUtils.isEmpty(NiuApplication.getInstance().getCompanyInfo().getCompanyID()))
            desktopStatistics();
    }


    // 调度列表
    private void getDispatchList() {
        // Clears and hides the container before the request, so a failed or empty response leaves
        // the dispatch section hidden.
        newDispatchLl.removeAllViews();
        newDispatchLl.setVisibility(View.GONE);
        // The same number is given to the request and the parser; setResultJsonData switches on it
        // to pick the handler.
        NiuAsyncHttp niuAsyncHttp = new NiuAsyncHttp(605, this);
        NiuDataParser niuDataParser = new NiuDataParser(
                605);
        // Requests a page of 5 with isMyDispatch set to false.
        niuDataParser.setData("isMyDispatch", false);
        niuDataParser.setData("pageSize", 5);
        niuAsyncHttp.doCommunicate(niuDataParser.getData());
    }

    // 委托列表
    private void getOrderList() {
        // Same clear-and-hide step as getDispatchList, applied to the order container.
        newOrderLl.removeAllViews();
        newOrderLl.setVisibility(View.GONE);
        NiuAsyncHttp niuAsyncHttp = new NiuAsyncHttp(503, this);
        NiuDataParser _niuDataParser = new NiuDataParser(503);
        // Requests a page of 5, so at most five order rows are shown if the server honours
        // pageSize.
        _niuDataParser.setData("pageSize", 5);
        niuAsyncHttp.doCommunicate(_niuDataParser.getData());
    }

    /**
     * 运营工作台统计数据
     *
     */
    private void desktopStatistics() {
        // Unlike the two list requests, this one clears nothing, so the counters keep their
        // previous values until a new response replaces them.
        NiuAsyncHttp niuAsyncHttp = new NiuAsyncHttp(7118, this);
        NiuDataParser _niuDataParser = new NiuDataParser(7118);
        // Sends the company id returned by getCurrentUserCompanyID.
        _niuDataParser.setData("companyID", NiuApplication.getInstance().getCurrentUserCompanyID()
        );
        niuAsyncHttp.doCommunicate(_niuDataParser.getData());
    }

    /**
     * NewApi is suppressed because this method calls creatNewDispatchList and creatNewOrderList,
     * which are marked RequiresApi JELLY_BEAN.
     */
    @SuppressLint("NewApi")
    public void setResultJsonData(JsonObject jsonObject, int nService) {
        // Every response, success or failure, closes the dialog and ends the refresh, so whichever
        // of the requests answers first clears both.
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
        refreshView.finishRefresh(true);
        // A null jsonObject gives a null body, which falls to the else branch and passes null to
        // ViewUtils.alertMessage.
        JsonObject jsonBody = jsonObject != null ? (JsonObject) jsonObject
                .get("body") : null;
        // A code of zero or above counts as success; a negative code is handed to
        // ViewUtils.alertMessage with the whole body.
        if (jsonBody != null && jsonBody.get("code").getAsInt() >= 0) {
            // Content that is absent or JSON null becomes null, and then nothing on screen is
            // updated.
            JsonObject jsonContent = jsonBody.get("content") instanceof JsonNull ? null
                    : (JsonObject) jsonBody.get("content");
            if (jsonContent != null) {
                if (nService == 7118) {
                    DesktopStatisticsInfo desktopStatisticsInfo = Utils.getObjectFromJson(jsonContent, DesktopStatisticsInfo.class);
                    showDesktopStatistics(desktopStatisticsInfo);

                } else if (nService == 605) {
                    // If the array is missing or the parsed list is empty, newDispatchLl stays
                    // hidden as getDispatchList left it, and tvDispatch stays visible.
                    JsonArray jsonArray = (JsonArray) jsonContent.get("arrDispatchAbstractInfo");
                    if (jsonArray != null) {
                        ArrayList<DispatchAbstractInfo2> list = Utils.getListFromJson(
                                jsonArray, new TypeToken<ArrayList<DispatchAbstractInfo2>>() {
                                }.getType());
                        if (list != null && list.size() > 0) {
                            // tvDispatch is hidden only when at least one row will be added.
                            _mainView.findViewById(R.id.tvDispatch).setVisibility(View.GONE);
                            creatNewDispatchList(list);
                        }
                    }
                } else if (nService == 503) {
                    // Same flow as the dispatch branch, using arrOrderAbstractInfo and tvOrder.
                    JsonArray jsonArray = (JsonArray) jsonContent.get("arrOrderAbstractInfo");
                    if (jsonArray != null) {
                        ArrayList<OrderAbstractInfo> list = Utils.getListFromJson(
                                jsonArray, new TypeToken<ArrayList<OrderAbstractInfo>>() {
                                }.getType());
                        if (list != null && list.size() > 0) {
                            _mainView.findViewById(R.id.tvOrder).setVisibility(View.GONE);
                            creatNewOrderList(list);
                        }
                    }
                }
            }
        } else {
            // Reached for a null body or a negative code.
            ViewUtils.alertMessage(this, jsonBody);
        }
    }

    /**
     * Labels and values depend on the company type: for 2541030 the labels read 车次数, 已结算 and 待结算,
     * and the values are batch count, paid amount and unpaid amount; for any other type they read
     * 车辆数, 车次数 and 交易额, and the values are vehicle count, batch count and turnover. The constant
     * is placed first so a null type does not throw, but getCompanyInfo() itself must be non-null,
     * which initStart checked before sending.
     */
    private void showDesktopStatistics(DesktopStatisticsInfo desktopStatisticsInfo){
        counLl.setVisibility(View.VISIBLE);
        if ("2541030".equals(NiuApplication.getInstance().getCompanyInfo().getCompanyType())){
            tvOneName.setText("车次数");
            tvTwoName.setText("已结算");
            tvThreeName.setText("待结算");
            // TextUtils.isEmpty is true for null or "", so a missing count is shown as "0".
            tvOneCount.setText(TextUtils.isEmpty(desktopStatisticsInfo.getDispatchBatchCount()) ?
                    "0" : desktopStatisticsInfo.getDispatchBatchCount());
            // Money fields are formatted by Utils.showMoneyNumber and prefixed with ¥.
            tvTwoCount.setText("¥" + Utils.showMoneyNumber(desktopStatisticsInfo.getPaidAmount()));
            tvThreeCount.setText("¥" + Utils.showMoneyNumber(desktopStatisticsInfo.getUnpaidAmount()));
        }else {
            tvOneName.setText("车辆数");
            tvTwoName.setText("车次数");
            tvThreeName.setText("交易额");
            tvOneCount.setText(TextUtils.isEmpty(desktopStatisticsInfo.getVehicleCount()) ?
                    "0" : desktopStatisticsInfo.getVehicleCount());
            tvTwoCount.setText(TextUtils.isEmpty(desktopStatisticsInfo.getDispatchBatchCount()) ?
                    "0" : desktopStatisticsInfo.getDispatchBatchCount());
            tvThreeCount.setText("¥" + Utils.showMoneyNumber(desktopStatisticsInfo.getTurnover()));
        }

    }

    /**
     * JELLY_BEAN is required by View.setBackground(Drawable) below; the method builds one row per
     * item and then appends a footer row.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    private void creatNewDispatchList(final List<DispatchAbstractInfo2> list) {
        newDispatchLl.setVisibility(View.VISIBLE);
        View view ;
        for (int i = 0; i < list.size(); i++) {
            // Inflated with a null root, so the row is not attached here and is added later with
            // addView.
            view = inflater.inflate(R.layout.common_goods_list, null);
            View divierView = view.findViewById(R.id.divierView);
            TextView status = (TextView) view.findViewById(R.id.status);
            TextView tv = (TextView) view.findViewById(R.id.tv);
            TextView goodsCode = (TextView) view.findViewById(R.id.goodsCode);
            TextView tvTime = (TextView) view.findViewById(R.id.tvTime);
            TextView deliveryCity = (TextView) view.findViewById(R.id.deliveryCity);
            TextView destinationCity = (TextView) view.findViewById(R.id.destinationCity);
            TextView tvPayMoneyDesc = (TextView) view.findViewById(R.id.tvPayMoneyDesc);
            TextView tvPayMoney = (TextView) view.findViewById(R.id.tvPayMoney);
            tv.setText(getString(R.string.dispatch_code_desc));
            final RelativeLayout rlContent = (RelativeLayout) view.findViewById(R.id.rlContent);
            goodsCode.setText(list.get(i).getDispatchCode());
            status.setVisibility(View.VISIBLE);
            ViewUtils.displayDispatchStatusNew(status, list.get(i)
                    .getDispatchStatus());

            tvTime.setText(DateUtils.getStringByDateMMDDHHMM(list.get(i).getCreateTime()));
            // The city is filled only when both the consignor and its address exist; otherwise
            // deliveryCity keeps the text from the layout.
            if (list.get(i).getConsignorInfo() != null && list.get(i).getConsignorInfo().getAddressInfo() != null) {
                Utils.setViewInfo(deliveryCity, Utils.getAddressText(list.get(i).getConsignorInfo().getAddressInfo(), getActivity()));
            }

            if (list.get(i).getConsigneeInfo() != null && list.get(i).getConsigneeInfo().getAddressInfo() != null) {
                Utils.setViewInfo(destinationCity, Utils.getAddressText(list.get(i).getConsigneeInfo().getAddressInfo(), getActivity()));

            }
            ArrayList<CargoInfo> arrCargoInfo = list.get(i).getArrCargoInfo();
            if (arrCargoInfo != null && arrCargoInfo.size() > 0) {
                // Cargo amounts are drawn into the row only for a non-empty cargo list, with 6
                // passed where creatNewOrderList passes 2.
                ViewUtils.displayCargoAmountNew(view, arrCargoInfo, 6, true);
            }

            tvPayMoneyDesc.setText("结算金额 ");
            String money = "";
            // A null mode, a null money or a value equal to BigDecimal.ZERO leaves money empty and
            // shows 无. BigDecimal.equals also compares scale, so 0.00 does not match ZERO and is
            // shown as an amount.
            if (list.get(i).getPaymentModeInfo() != null && list.get(i).getPaymentModeInfo().getMoney() != null && !list.get(i).getPaymentModeInfo().getMoney().equals(BigDecimal.ZERO)) {
                // Example: 12.345 rounds HALF_UP to 12.35 and becomes "12.35"; 10.50 becomes the
                // double 10.5, so "10.5" is what reaches showMoneyNumber.
                money = String.valueOf(list.get(i).getPaymentModeInfo().getMoney().setScale(2, BigDecimal.ROUND_HALF_UP)
                        .doubleValue());
            }
            tvPayMoney.setText(money.equals("") ? "无" : "¥" + Utils.showMoneyNumber(money));

            divierView.setVisibility(View.VISIBLE);
            // The row stores its own item, so the single listener reads the dispatch from
            // v.getTag() instead of capturing the loop index.
            rlContent.setTag(list.get(i));

            // The first row gets the top-corner background, and every later row gets the plain
            // white one.
            if (i == 0) {
                rlContent.setBackground(getResources().getDrawable(R.drawable.dispatch_top_corner));
            } else {
                rlContent.setBackground(getResources().getDrawable(R.drawable.mine_white_item));
            }

            rlContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), DispatchDetailActivity.class);
                    // Marks the detail screen as opened with DispatchListActivity.ACTIVITY_FROM
                    // and passes the tapped dispatch's id.
                    intent.putExtra("fromActivity", DispatchListActivity.ACTIVITY_FROM);
                    intent.putExtra("dispatchID",
                            ((DispatchAbstractInfo2) v.getTag()).getDispatchID());
                    startActivity(intent);
                }
            });
            newDispatchLl.addView(view);
        }

        // The footer goes after all rows and opens the full dispatch list.
        view = inflater.inflate(R.layout.main_list_bottom, null);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), DispatchListActivity.class);
                startActivity(intent);
            }
        });
        newDispatchLl.addView(view);
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    private void creatNewOrderList(final List<OrderAbstractInfo> list) {
        newOrderLl.setVisibility(View.VISIBLE);
        View view ;
        for (int i = 0; i < list.size(); i++) {
            view = inflater.inflate(R.layout.common_goods_list, null);
            View divierView = view.findViewById(R.id.divierView);
            TextView status = (TextView) view.findViewById(R.id.status);
            TextView tv = (TextView) view.findViewById(R.id.tv);
            TextView goodsCode = (TextView) view.findViewById(R.id.goodsCode);
            TextView tvTime = (TextView) view.findViewById(R.id.tvTime);
            TextView deliveryCity = (TextView) view.findViewById(R.id.deliveryCity);
            TextView destinationCity = (TextView) view.findViewById(R.id.destinationCity);
            TextView tvPayMoneyDesc = (TextView) view.findViewById(R.id.tvPayMoneyDesc);
            TextView tvPayMoney = (TextView) view.findViewById(R.id.tvPayMoney);
            // The row label is set to 订单号：, where the dispatch rows use the dispatch_code_desc
            // string.
            tv.setText("订单号：");
            final RelativeLayout rlContent = (RelativeLayout) view.findViewById(R.id.rlContent);
            goodsCode.setText(list.get(i).getOrderCode());
            status.setVisibility(View.VISIBLE);
            ViewUtils.displayOrderStatusNew(status, list.get(i)
                    .getOrderStatus());

            tvTime.setText(DateUtils.getStringByDateMMDDHHMM(list.get(i).getCreateTime()));
            if (list.get(i).getConsignorInfo() != null && list.get(i).getConsignorInfo().getAddressInfo() != null) {
                Utils.setViewInfo(deliveryCity, Utils.getAddressText(list.get(i).getConsignorInfo().getAddressInfo(), getActivity()));
            }

            if (list.get(i).getConsigneeInfo() != null && list.get(i).getConsigneeInfo().getAddressInfo() != null) {
                Utils.setViewInfo(destinationCity, Utils.getAddressText(list.get(i).getConsigneeInfo().getAddressInfo(), getActivity()));

            }
            ArrayList<CargoInfo> arrCargoInfo = list.get(i).getArrCargoInfo();
            if (arrCargoInfo != null && arrCargoInfo.size() > 0) {
                ViewUtils.displayCargoAmountNew(view, arrCargoInfo, 2, true);
            }

            tvPayMoneyDesc.setText("结算金额 ");
            String money = "";
            // Only getSettleMoney is read; null or a value equal to ZERO shows 无, and with the
            // same scale rule as above, 0.00 is shown as an amount.
            if ( list.get(i).getSettleMoney() != null && !list.get(i).getSettleMoney().equals(BigDecimal.ZERO)) {
                money = String.valueOf(list.get(i).getSettleMoney().setScale(2, BigDecimal.ROUND_HALF_UP)
                        .doubleValue());
            }
            tvPayMoney.setText(money.equals("") ? "无" : "¥" + Utils.showMoneyNumber(money));

            divierView.setVisibility(View.VISIBLE);
            // The tagged OrderAbstractInfo is what the click listener reads to get the orderID.
            rlContent.setTag(list.get(i));

            if (i == 0) {
                rlContent.setBackground(getResources().getDrawable(R.drawable.dispatch_top_corner));
            } else {
                rlContent.setBackground(getResources().getDrawable(R.drawable.mine_white_item));
            }

            rlContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), OrderDetailActivity.class);
                    intent.putExtra("orderID",
                            ((OrderAbstractInfo) v.getTag()).getOrderID());
                    startActivity(intent);
                }
            });
            newOrderLl.addView(view);
        }
        view = inflater.inflate(R.layout.main_list_bottom, null);
        // The footer layout is shared with the dispatch list, so its text is replaced with 查看所有订单
        // here.
        TextView tv = (TextView) view.findViewById(R.id.tv);
        tv.setText("查看所有订单");
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), OrderListActivity.class);
                startActivity(intent);
            }
        });
        newOrderLl.addView(view);
    }


    @Override
    public void onClick(View v) {
        // The switch compares v.getId() against the R.id values of the views registered in
        // initView.
        switch (v.getId()){
            //客服电话
            case R.id.iv_phone:
                // Chooses between ViewUtils.showCallDialog and ViewUtils.showSingleCallDialog.
                if ("wmwl".equals("hjc")) {
                    ViewUtils.showCallDialog(getActivity());
                } else {
                    ViewUtils.showSingleCallDialog(getActivity());
                }
                break;
            //扫一扫
            case R.id.iv_scan:
                // Starts a scan with the shared qrConfig; a non-empty result goes to
                // Utils.dealwithmessage, and an empty one is ignored.
                QrManager.getInstance().init(qrConfig).startScan(
                        getActivity(), new QrManager.OnScanResultCallback() {
                            @Override
                            public void onScanSuccess(ScanResult result) {

                                if (!TextUtils.isEmpty(result.getContent())){
                                    Utils.dealwithmessage(result.getContent(), getActivity());
                                }
                            }
                        });

                break;
            //搜索
            case R.id.search:
                // The intent declared in this case is reused by the roundRectLayout case below,
                // because cases of one switch share a scope.
                Intent intent = new Intent(getActivity(), SearchActivity.class);
                startActivity(intent);
                break;
            case R.id.roundRectLayout:
                // Depending on the branch, a banner tap opens NewsActivity with url and name
                // extras and a slide transition, or launches another app, or opens a web page; any
                // other case does nothing.
                if ( "wmwl".equals("jzytx")) {
                    //金融板块
                    intent = new Intent(getActivity(), NewsActivity.class);
                    intent.putExtra("url","https://icash.baidu.com/cloan/operation/activity?CH=YOUR_CHANNEL&fr=YOUR_FR_ID&activityName=else&md_exper=");
                    intent.putExtra("name","金融板块");
                    getActivity().startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.slide_right_in,
                            R.anim.slide_left_out);
                }else if ( "wmwl".equals("xiaoniutest")
                        || "wmwl".equals("lkzy") ){
                    // If Utils.checkPackInfo finds the package, a deep-link URI carrying the token
                    // saved in shared preferences is started; otherwise a download page opens in
                    // the browser.
                    if (Utils.checkPackInfo(getActivity(),"com.aerozhonghuan.newlogistics.trucker")){
                        Intent intent2 = new Intent();
                        intent2.setData(Uri
                                .parse("newlogistics://com.aerozhonghuan.newlogistics?token="
                                        + NiuApplication.getInstance().getSharedPreferencesUtils()
                                        .loadStringSharedPreference("token")));
                        // FLAG_ACTIVITY_NEW_TASK starts the linked app in its own task rather than
                        // on this activity's back stack.
                        intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent2);
                    }else {
                        Utils.openBrowser(getActivity(), "http://car-owner.example:81/appDownloadPage/index.html");
                    }


                }
                break;
        }
    }

}
