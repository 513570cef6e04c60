/*
 * Drives a pull-to-refresh list screen whose layout, permission check, query conditions, JSON
 * parsing and row type are all chosen by the integer service number read in onCreate; concrete
 * subclasses supply item click handling. onCreate fills a NiuDataParser with conditions, binds the
 * list and adapter over the shared _listData and sends the first request. After that, pulls,
 * search results from other activities, EventBus messages, refreshList and doService reset or
 * advance pageIndex and call requestData again. setResultJsonData merges each reply page into
 * _listData, and onRefreshComplete then updates the adapter and the EmptyLayout state, while the
 * two-argument setResultJsonData handles replies to side actions such as long-press deletes.
 */
package com.pelvomex.xiaoniuandroid.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pelvomex.xiaoniuandroid.R;
import com.pelvomex.xiaoniuandroid.application.NiuApplication;
import com.pelvomex.xiaoniuandroid.databridge.NiuAdapter;
import com.pelvomex.xiaoniuandroid.databridge.NiuDataParser;
import com.pelvomex.xiaoniuandroid.model.CentreAbstractInfo;
import com.pelvomex.xiaoniuandroid.model.CompanySupplyInfo;
import com.pelvomex.xiaoniuandroid.model.DispatchBatchInfo;
import com.pelvomex.xiaoniuandroid.model.DriverAbstractInfo;
import com.pelvomex.xiaoniuandroid.model.GoodsAbstractInfo4;
import com.pelvomex.xiaoniuandroid.model.LineAbstractInfo;
import com.pelvomex.xiaoniuandroid.model.MessageEventInfo;
import com.pelvomex.xiaoniuandroid.model.OrderAbstractInfo;
import com.pelvomex.xiaoniuandroid.model.PolicyInfo;
import com.pelvomex.xiaoniuandroid.model.RouteInfo;
import com.pelvomex.xiaoniuandroid.model.UserAbstractInfo;
import com.pelvomex.xiaoniuandroid.model.VehicleAbstractInfo2;
import com.pelvomex.xiaoniuandroid.network.NiuAsyncHttp;
import com.pelvomex.xiaoniuandroid.utils.DateUtils;
import com.pelvomex.xiaoniuandroid.utils.DisplayUtils;
import com.pelvomex.xiaoniuandroid.utils.Utils;
import com.pelvomex.xiaoniuandroid.utils.ViewUtils;
import com.pelvomex.xiaoniuandroid.view.EmptyLayout;
import com.pelvomex.xiaoniuandroid.view.NiuDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Abstract base: subclasses must implement onListItemClick, which is wired to every service's list
 * except 612. They must also provide onClick, since View.OnClickListener is declared here without
 * it.
 */
public abstract class NiuListActivity extends NiuBaseActivity implements View.OnClickListener {

    /**
     * Holds the most recently shown dialog. The button listeners dismiss through this field rather
     * than a local, so they act on whatever dialog it refers to when tapped.
     */
    private NiuDialog niuDialog = null;

    /**
     * Set in onCreate from the title rules there, and rewritten with a total count for service
     * 7105 when a reply arrives.
     */
    TextView activity_title;
    /**
     * When equal to chooseDriver, onCreate adds isPlatForm 1 to the query.
     */
    String type;

    /**
     * Shares the value 1 with REQUEST_CODE_PROCESS. Neither is a search or city code, so an OK
     * result with code 1 takes the generic branch of onActivityResult.
     */
    public final static int ACTIVITY_RESULT_CODE = 1;

    // 由于有多个ListView页面都需要用到该Actvity,通过这个参数来区分是从哪个页面过来的搜索条件
    final int ACTIVITY_ORDER_SEARCH = 10;
    /**
     * The seven search codes are handled identically in onActivityResult: the returned CONDITIONS
     * object replaces the whole query.
     */
    public final static int ACTIVITY_DISPATCH_SEARCH = 11;
    /**
     * Results for this code are ignored by onActivityResult even when OK, so returning from it
     * triggers no reload.
     */
    public final static int ACTIVITY_ORDER_DISPATCH = 2;
    public final static int ACTIVITY_DISPATCH_REFASH = 18;
    final int ACTIVITY_VEHICLE_SEARCH = 21;
    final int ACTIVITY_DRIVER_SEARCH = 13;
    final int ACTIVITY_CENTRE_SEARCH = 14;
    final int ACTIVITY_GOODS_SEARCH = 15;
    final int ACTIVITY_LINE_SEARCH = 16;
    /**
     * Not in the search set, so an OK result under this code goes through the generic rebuild
     * branch of onActivityResult.
     */
    final int ACTIVITY_VEHICLE_CREATE = 20;

    private final static int REQUEST_CODE_PROCESS = 1;

    // 城市选择请求码
    final int REQUEST_CODE_CITY_FROM = 110001;
    /**
     * Both city codes lie outside the search set. Their branches only change the delivery or
     * destination city keys and the on-screen label before the common reload.
     */
    final int REQUEST_CODE_CITY_TO = 110002;

    // 服务号
    private int _nService = -1;

    // 请求类型
    private int _queryType = -1;

    /**
     * Looked up by the ID passed in the bundle and kept hidden until the first reply reaches
     * onRefreshComplete.
     */
    private PullToRefreshListView _pullToRefreshListView = null;
    private NiuAdapter _niuAdapter = null;
    /**
     * Shared by reference with NiuAdapter, so every clear, remove and addAll here is what the
     * adapter shows after notifyDataSetChanged.
     */
    ArrayList<Object> _listData = new ArrayList<Object>();
    private View _progressBar = null;
    /**
     * Page counter for pull-up loading. Pull-down and the CreateNewOrderActivity and payDispatch
     * events reset it to 0; each pull-up increments it before copying it into the pageIndex
     * condition.
     */
    private int _nDownCurPageIndex = 0;

    private String _strFirstUpdateTime = null;
    /**
     * Set to the local clock on pull-down and replaced by the server timestamp after a successful
     * load.
     */
    private String _strLastUpdateTime = null;

    private String teamID;
    private String titleName;
    private String fromActivity;

    /**
     * Holds the conditions of the current list. onActivityResult replaces it wholesale when a
     * search screen returns CONDITIONS, so code must always read this field rather than keep its
     * own reference.
     */
    private NiuDataParser _niuDataParser = null;

    /**
     * Passed to doCommunicate alongside the conditions: this tag marks a fresh load (refresh
     * true), the next one a history page (refresh false).
     */
    private final static String PRIVATE_LOAD_NEW_DATA = "LOAD_NEW_DATA";
    private final static String PRIVATE_LOAD_HIS_DATA = "LOAD_HIS_DATA";

    /**
     * Its error type is set by number throughout: to 2 before most reloads, to 4 at the start of
     * onRefreshComplete, and to 3 when a load ends with no rows.
     */
    protected EmptyLayout mErrorLayout = null;
    /**
     * -1 means no stored state. Any other value, if set by a subclass before onCreate ends, is
     * applied right after the first request is sent.
     */
    protected int mStoreEmptyState = -1;

    /**
     * Parameters come from the savedInstanceState bundle (SERVICE, QUERYTYPE, TEAM_ID and others),
     * and every condition is set on the parser before the first requestData so it goes out with
     * that request.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // 注册
        EventBus.getDefault().register(this);

        // 从调用Activity传入此次调用，对哪个列表进行现实的参数
        _nService = savedInstanceState.getInt("SERVICE");

        // 查询类型
        _queryType = savedInstanceState.getInt("QUERYTYPE");

        // 车队ID
        teamID = savedInstanceState.getString("TEAM_ID");
        // 导航栏标题名称
        titleName = savedInstanceState.getString("CHECKED_TEAM_NAME");
        type = savedInstanceState.getString("type");

        // 页面跳转
        fromActivity = savedInstanceState.getString("ACTIVITY_FROM");

        // Read now but used only after setContentViewByService has inflated the layout that
        // contains this list view.
        int nListViewID = savedInstanceState.getInt("LIST_VIEW_ID");

        // 根据Service显示不同的画面
        setContentViewByService();

        // 标题
        activity_title = (TextView) findViewById(R.id.activity_title);

        // 按服务号创建查询参数
        _niuDataParser = new NiuDataParser(_nService);

        // A caller marked as coming from the insurance policy list pins dispatchStatus here.
        if (!TextUtils.isEmpty(fromActivity) && fromActivity.equals(InsurancePolicyListActivity.ACTIVITY_FROM)) {
            _niuDataParser.setData("dispatchStatus", "1141000");
        }

        // 设置标题
        if (4000 == _nService) {
            activity_title.setText(titleName);
        } else {
            activity_title.setText(getTitle());
        }

        // Service 802 repeats the choice with a fallback, replacing what the branch above set:
        // titleName if non-empty, otherwise the activity title.
        if (802 == _nService) {
            if (TextUtils.isEmpty(titleName)) {
                activity_title.setText(getTitle());
            } else {
                activity_title.setText(titleName);
            }
        }

        // 货物列表里的里的枚举状态
        if (savedInstanceState.getString("goodsStatus") != null
                && !"".equals(savedInstanceState.getString("goodsStatus"))) {
            _niuDataParser.setData("goodsStatus", savedInstanceState.getString("goodsStatus"));
        }

        // 查询类型
        if (_queryType > 0) {
            // Bundle.getInt returns 0 for a missing key, so an absent QUERYTYPE is never sent as a
            // condition.
            _niuDataParser.setData("queryType", _queryType);
        }

        if (type != null && type.equals("chooseDriver")) {
            _niuDataParser.setData("isPlatForm", "1");
        }

        // 用传入条件初始化数据对象
        buildDefaultCondition(savedInstanceState);

        mErrorLayout = (EmptyLayout) findViewById(R.id.error_layout);
        // Tapping the error layout restarts from page 0 with the time bounds cleared, without
        // emptying _listData. setResultJsonData empties it when the page-0 reply arrives.
        mErrorLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                _niuDataParser.setData("pageIndex", 0);
                _niuDataParser.setData("afterTime", null);
                _niuDataParser.setData("beforeTime", null);
                mErrorLayout.setErrorType(2);
                requestData(true);
            }
        });

        // Mode BOTH enables pull-down and pull-up, whose listener is installed in onStart. The
        // list stays hidden until onRefreshComplete makes it visible.
        _pullToRefreshListView = (PullToRefreshListView) findViewById(nListViewID);
        _pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        _pullToRefreshListView.setVisibility(View.GONE);


        // The adapter wraps _listData itself, so later list changes only need
        // notifyDataSetChanged.
        _niuAdapter = new NiuAdapter(_nService, _listData, this, fromActivity);
        _pullToRefreshListView.setAdapter(_niuAdapter);

        // A transparent selector removes the press highlight; divider colour and height follow.
        Drawable d = getResources().getDrawable(R.color.transparent);
        _pullToRefreshListView.getRefreshableView().setSelector(d);
        _pullToRefreshListView.getRefreshableView().setDivider(new ColorDrawable(getResources().getColor(R.color.colorBackground)));
        // Service 612 gets no item click listener, so onListItemClick is never called for it. 503,
        // 203 and every other service take identical paths.
        if (_nService == 612){
            _pullToRefreshListView.getRefreshableView().setDividerHeight(ViewUtils.dip2px(this, 15));
            _pullToRefreshListView.setClickable(false);
        }else if (_nService==503||_nService==203){
            _pullToRefreshListView.getRefreshableView().setDividerHeight(ViewUtils.dip2px(this, 15));
            _pullToRefreshListView.setClickable(true);
            _pullToRefreshListView.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    onListItemClick(parent, view, position, id);
                }
            });
        }else {
            _pullToRefreshListView.getRefreshableView().setDividerHeight(ViewUtils.dip2px(this, 15));
            _pullToRefreshListView.setClickable(true);
            _pullToRefreshListView.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    onListItemClick(parent, view, position, id);
                }
            });
        }

        // A zero cache colour hint keeps the ListView from filling its background with a solid
        // colour while scrolling.
        _pullToRefreshListView.getRefreshableView().setCacheColorHint(0);

        if (mErrorLayout != null) {
            mErrorLayout.setErrorType(2);
        }
        // First load, sent with the fresh-load tag.
        requestData(true);

        // Applied after requestData, so a state chosen by a subclass replaces the loading state
        // set just above until a reply reaches onRefreshComplete.
        if (mStoreEmptyState != -1) {
            mErrorLayout.setErrorType(mStoreEmptyState);

        }

        // Only services 802 and 2020, whose rows are cast to DriverAbstractInfo and
        // VehicleAbstractInfo2, get the long-press delete handler.
        if (_nService == 802 || _nService == 2020) {
            delInfo();
        }

    }

    /**
     * 删除司机 车辆
     */
    private void delInfo() {
        // A long press asks for confirmation and sends a delete request for that row under service
        // 801 or 7110. The list is not touched here; it reloads only when the two-argument
        // setResultJsonData receives a success for that service.
        _pullToRefreshListView.getRefreshableView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {

                if (_nService == 802) {

                    // Without the permission the press shows nothing, yet returning true still
                    // consumes it.
                    if (Utils.isAuth("Q070080")){

                        niuDialog = ViewUtils.showNiuDialog(NiuListActivity.this, getResources().getString(R.string.title_dialog),
                                getResources().getString(R.string.desc_dialog_del),

                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                        // position - 1 maps the ListView position to a _listData
                                        // index, one row sitting ahead of the data. For example, a
                                        // long press on position 1 deletes _listData.get(0).
                                        DriverAbstractInfo driverAbstractInfo = (DriverAbstractInfo) _listData.get(position - 1);

                                        // This local parser shadows the field, so the delete
                                        // conditions never enter the list query.
                                        NiuDataParser _niuDataParser = new NiuDataParser(801);
                                        NiuAsyncHttp niuAsyncHttp = new NiuAsyncHttp(801, NiuListActivity.this);
                                        _niuDataParser.setData("driverID", driverAbstractInfo.getDriverID());
                                        niuAsyncHttp.doCommunicate(_niuDataParser.getData());
                                        // Dismissed right after sending; the reply handling opens
                                        // its own dialog.
                                        niuDialog.dismiss();

                                    }
                                }, null, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                        niuDialog.dismiss();

                                    }
                                }, null, false);

                    }

                } else if (_nService == 2020) {

                    if (Utils.isAuth("Q070120")){

                        niuDialog = ViewUtils.showNiuDialog(NiuListActivity.this, getResources().getString(R.string.title_dialog),
                                getResources().getString(R.string.desc_dialog_del),

                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                        // Same position offset as in the driver case.
                                        VehicleAbstractInfo2 vehicleAbstractInfo2 = (VehicleAbstractInfo2) _listData.get(position - 1);

                                        NiuDataParser _niuDataParser = new NiuDataParser(7110);
                                        NiuAsyncHttp niuAsyncHttp = new NiuAsyncHttp(7110, NiuListActivity.this);
                                        _niuDataParser.setData("vehicleID", vehicleAbstractInfo2.getVehicleID());
                                        niuAsyncHttp.doCommunicate(_niuDataParser.getData());
                                        niuDialog.dismiss();

                                    }
                                }, null, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                        niuDialog.dismiss();

                                    }
                                }, null, false);

                    }

                }

                // Returning true marks the long press as handled, so no item click follows it.
                return true;
            }
        });
    }

    /**
     * Receives the same raw ListView position that the long-press handler decrements by one before
     * indexing _listData.
     */
    abstract public void onListItemClick(AdapterView<?> parent, View view, int position, long id);

    @Override
    public void onDestroy() {

        super.onDestroy();

        // 取消注册
        if (EventBus.getDefault().isRegistered(this)) {
            // Pairs with the register call at the start of onCreate; without it EventBus would
            // keep a reference to the destroyed activity.
            EventBus.getDefault().unregister(this);
        }
    }


    /**
     * 侦听添加成功之后的事件处理，从而调用更新画面
     *
     * @param messageEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(MessageEventInfo messageEvent) {

        // Runs on the main thread. CreateNewOrderActivity empties the list at once and reloads
        // page 0. payDispatch keeps the old rows behind the loading state until the page-0 reply
        // clears them. Any other message is ignored.
        if (messageEvent.getMessage().equals("CreateNewOrderActivity")) {

            _nDownCurPageIndex = 0;

            getListData().clear();
            _niuDataParser.setData("pageIndex", 0);
            requestData(true);
        } else if (messageEvent.getMessage().equals("payDispatch")) {

            if (mErrorLayout != null) {
                mErrorLayout.setErrorType(2);
            }
            _nDownCurPageIndex = 0;
            _niuDataParser.setData("pageIndex", 0);
            requestData(true);
        }

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {

        super.onStart();

        // Attached on every start, replacing the previous listener. Both callbacks clear the time
        // bounds and differ only in page index and refresh flag.
        _pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

                _nDownCurPageIndex = 0;

                getListData().clear();
                _niuDataParser.setData("pageIndex", 0);
                _niuDataParser.setData("afterTime", null);
                _niuDataParser.setData("beforeTime", null);
                // This local time lasts only until a successful reply replaces _strLastUpdateTime
                // with the server time.
                long currentTime = System.currentTimeMillis();
                Date date = new Date(currentTime);
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                _strLastUpdateTime = format.format(date);

                requestData(true);

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

                // Example: after two pull-ups from a fresh load the counter is 2 and page 2 is
                // requested with the history tag. Rows are appended because pageIndex is not 0.
                _nDownCurPageIndex++;

                _niuDataParser.setData("pageIndex", _nDownCurPageIndex);
                _niuDataParser.setData("beforeTime", null);
                _niuDataParser.setData("afterTime", null);

                requestData(false);
            }

        });
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * 更新列表
     *
     * @param strCondition
     */
    public void refreshList(String strCondition){

        // Only service 612 reacts: the list is emptied and the query narrowed to the given
        // dispatchBatchID, keeping the current pageIndex. Any other service ignores the call.
        switch (_nService){

            case 612:

                // 清空数据
                _listData.clear();
                // 更新查询条件
                this._niuDataParser.setData("dispatchBatchID",strCondition);


                if (mErrorLayout != null) {
                    mErrorLayout.setErrorType(2);
                }

                // 执行查询
                requestData(true);

                break;


        }

    }

    /**
     * 建立默认查询条件
     *
     */
    private void buildDefaultCondition(Bundle savedInstanceState) {

        // Each listed service adds its own fixed conditions from the bundle or from
        // NiuApplication. Services not listed add nothing, and this runs only once, from onCreate.
        if (_nService == 612) {


            String strOrderID = savedInstanceState.getString("ORDER_ID");
            // The order condition is added only when the bundle holds a non-empty ORDER_ID.
            if (!TextUtils.isEmpty(strOrderID)) {
                _niuDataParser.setData("orderID", strOrderID);
                _niuDataParser.setData("pageSize", -1);
            }

            String dispatchStatus = savedInstanceState.getString("dispatchStatus");

            // Set even when the bundle has no dispatchStatus, so for 612 it replaces the value
            // onCreate pinned for the insurance-list caller.
            _niuDataParser.setData("dispatchStatus", dispatchStatus);

        } else if (_nService == 2020) {

            // 我的车辆
            _niuDataParser.setData("isMyVehicle", true);

        } else if (_nService == 503) {

            // 有选择条件，就直接设置查询条件
            String orderStatus = savedInstanceState.getString("orderStatus");

            if (!TextUtils.isEmpty(orderStatus)) {
                _niuDataParser.setData("orderStatus", orderStatus);
            }

        } else if (_nService == 203) {

            boolean isMyGoods = savedInstanceState.getBoolean("isMyGoods", false);

            // A false or missing isMyGoods sets the key to null rather than false.
            if (isMyGoods) {
                // 我的货物
                _niuDataParser.setData("isMyGoods", true);
            } else {
                // 设置为空
                _niuDataParser.setData("isMyGoods", null);
            }

        } else if (_nService == 6020) {

            // Company ID and position are read from NiuApplication once, here, when the activity
            // is created.
            _niuDataParser.setData("companyID", NiuApplication.getInstance().getUserInfo().getCompanyInfo().getCompanyID());

            _niuDataParser.setData("longitude", NiuApplication.getInstance().getLongitude());
            _niuDataParser.setData("latitude", NiuApplication.getInstance().getLatitude());
            _niuDataParser.setData("supplyType", "2531030");
        }

    }

    /**
     *
     * 根据不同的单子初始化画面
     *
     */
    private void setContentViewByService() {
        // The chosen layout must contain activity_title, error_layout and the list view whose ID
        // the caller passed, because onCreate looks all three up after this call. For 116 the
        // layout depends on _queryType, which onCreate reads first.
        switch (_nService) {
            case 503:

                setContentView(R.layout.activity_order_list);

                break;

            case 403:

                setContentView(R.layout.activity_vehicle_list);

                break;

            case 802:

                setContentView(R.layout.activity_driver_list);

                break;

            case 703:

                setContentView(R.layout.activity_centre_list);

                break;

            case 203:

                setContentView(R.layout.activity_goods_list);

                break;

            case 303:

                setContentView(R.layout.activity_line_list);

                break;

            case 116:

                // 我的同行，同乡
                switch (_queryType) {

                    case 1:
                        setContentView(R.layout.activity_colleagues);
                        break;
                    case 2:
                        setContentView(R.layout.activity_paisans);
                        break;
                    case 3:
                        setContentView(R.layout.activity_trade_purviews);
                        break;
                }

                break;

            case 2020:

                setContentView(R.layout.activity_my_vehicle_list);

                break;

            case 7106:
                //在线调度司机
                setContentView(R.layout.activity_dispatch_choose_driver);
                break;

            // 612, 4000 and 6020 fall through to one shared layout, and 7105 below reuses the
            // layout of 503.
            case 612:
                //调度单列表
            case 4000:
                //保险单列表
            case 6020:
                setContentView(R.layout.activity_dispatch_list);
                break;

            case 7111:
                setContentView(R.layout.activity_dispatch_creat_vehicle_choose);
                break;

            // 路线列表
            case 7105:
                setContentView(R.layout.activity_order_list);
                break;
        }

    }

    /**
     * 发送服务请求并且是否显示等待查询画面
     *
     * @param refresh
     *            true：下拉刷新，false：上滑动刷新
     */
    protected void requestData(boolean refresh) {

        // 判断当前用户是否有使用要功能的权限
        if (isAuth()) {

            // A new NiuAsyncHttp is made per request for the current service. isAuth, evaluated
            // just before, has already written teamID for 403, 2020 and 802.
            NiuAsyncHttp niuAsyncHttp = new NiuAsyncHttp(_nService, this);

            // Page size is set on every request: 5 rows for 612, 10 for any other service,
            // overriding any earlier pageSize.
            if (_nService == 612) {
                _niuDataParser.setData("pageSize", 5);
            } else {
                _niuDataParser.setData("pageSize", 10);
            }
            System.out.println("requestData" + refresh);
            // The tag only marks the kind of load; which page comes back is decided by pageIndex
            // in the conditions.
            if (refresh) {
                niuAsyncHttp.doCommunicate(_niuDataParser.getData(), PRIVATE_LOAD_NEW_DATA);
            } else {
                niuAsyncHttp.doCommunicate(_niuDataParser.getData(), PRIVATE_LOAD_HIS_DATA);
            }
        } else {

            // Without permission no request goes out; the error layout shows the no-permission
            // text and the list stays hidden.
            mErrorLayout.setNoDataContent(getString(R.string.desc_no_auth));
            mErrorLayout.setErrorType(5);
        }

    }

    /**
     *
     * 判断是否有指定的服务权限
     *
     * @return boolean 有权限 true:有权限，false:无权限
     *
     */
    private boolean isAuth() {

        // Returns true for any service without an entry here. Otherwise the permission counts as
        // held when NiuApplication has a non-empty property under that ID. The teamID writes below
        // are a side effect requestData depends on.
        boolean result = true;

        String authId = "";

        switch (_nService) {

            case 503:

                authId = "Q020010";

                break;

            case 612:

                authId = "Q040010";

                break;

            case 403:
            case 2020:

                authId = "Q070090";


                // 设定TEAM对象
                _niuDataParser.setData("teamID", teamID);

                break;

            case 802:

                authId = "Q070050";


                // 设定TEAM对象
                _niuDataParser.setData("teamID", teamID);

                break;

            case 203:

                authId = "Q010010";

                break;

        }

        if (!TextUtils.isEmpty(authId)) {
            if (TextUtils.isEmpty(NiuApplication.getInstance().getProperty(authId))) {

                result = false;

            }
        }
        return result;
    }

    /**
     * 用户按下确定按钮，之后的相关操作处理
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Only OK results are acted on, and ACTIVITY_ORDER_DISPATCH is excluded. Every accepted
        // code ends with the list cleared and requestData(true).
        if (resultCode == RESULT_OK && requestCode != ACTIVITY_ORDER_DISPATCH) {
            if (requestCode == ACTIVITY_ORDER_SEARCH ||
                    requestCode == ACTIVITY_DISPATCH_SEARCH ||
                    requestCode == ACTIVITY_VEHICLE_SEARCH ||
                    requestCode == ACTIVITY_DRIVER_SEARCH ||
                    requestCode == ACTIVITY_CENTRE_SEARCH ||
                    requestCode == ACTIVITY_GOODS_SEARCH ||
                    requestCode == ACTIVITY_LINE_SEARCH) {

                // The search screen returns a whole NiuDataParser, which replaces the current one.
                // Paging and time bounds are then reset so the new search starts at page 0; data
                // must be non-null here.
                _niuDataParser = (NiuDataParser) data.getSerializableExtra("CONDITIONS");

                _niuDataParser.setData("pageIndex", 0);
                _niuDataParser.setData("afterTime", null);
                _niuDataParser.setData("beforeTime", null);

            } else if (requestCode == REQUEST_CODE_CITY_FROM) {
                //获取城市代码
                getNiuDataParser().setData("deliveryCityCode", data.getStringExtra("CITY_CODE"));
                // The city name is shortened twice, once for the condition and once for the label,
                // which must exist in the current layout.
                getNiuDataParser().setData("deliveryCity", DisplayUtils.getCityShortName(data.getStringExtra("CITES_NAME")));
                ((TextView)findViewById(R.id.one_textView)).setText( DisplayUtils.getCityShortName(data.getStringExtra("CITES_NAME")));

            } else if (requestCode == REQUEST_CODE_CITY_TO) {

                //获取城市代码
                getNiuDataParser().setData("destinationCityCode", data.getStringExtra("CITY_CODE"));
                getNiuDataParser().setData("destinationCity", DisplayUtils.getCityShortName(data.getStringExtra("CITES_NAME")));
                ((TextView)findViewById(R.id.two_textView)).setText( DisplayUtils.getCityShortName(data.getStringExtra("CITES_NAME")));

            } else {

                // Any other OK result rebuilds the conditions through buildData. For 2020 the
                // isMyVehicle default is then restored, as buildDefaultCondition set it at
                // creation.
                _niuDataParser.buildData();
                if (_nService == 2020) {
                    // 默认是我的车辆
                    _niuDataParser.setData("isMyVehicle", true);

                }
            }

            // Emptied before the request so stale rows are never merged with the new result.
            _listData.clear();

            if (_progressBar != null && _progressBar.getVisibility() != View.VISIBLE) {

                _progressBar.setVisibility(View.VISIBLE);

            }

            if (mErrorLayout != null) {
                mErrorLayout.setErrorType(2);
            }

            requestData(true);
        }
    }

    public ArrayList<Object> getListData() {
        return _listData;
    }

    /**
     * Returns the current field. Since onActivityResult can replace the parser, callers should
     * fetch it again rather than cache it.
     */
    public NiuDataParser getNiuDataParser() {
        return _niuDataParser;

    }

    public void setResultJsonData(JsonObject resultData) {

        // A reply arriving while pageIndex is 0 starts from an empty list. The integer 0 set
        // elsewhere prints as the string 0 compared here.
        if(_niuDataParser.getDataByKey("pageIndex").toString().equals("0")){
            _listData.clear();
        }

        JsonObject jsonBody = null;
        if (resultData != null) {
            jsonBody = (JsonObject) resultData.get("body");
        }

        // A body code of 0 or more counts as success. -99, other negatives or a missing body go to
        // the branches at the end.
        if (jsonBody != null && jsonBody.get("code").getAsInt() >= 0) {
            try {
                JsonObject jsonHeader = (JsonObject) resultData.get("header");

                // 取得当前服务器的时间
                String strServerTime = DateUtils.getStringByTimestamp(jsonHeader.get("timestamp").getAsString());

                String strOperationFlag = null;
                // privateField is optional: when absent or not a string the exception is ignored
                // and strOperationFlag stays null.
                try {
                    strOperationFlag = jsonHeader.get("privateField").getAsString();
                } catch (Exception e) {
                }

                // A JsonNull content skips parsing but the load still completes as a success.
                // onRefreshComplete then sees whatever _listData holds, which is empty after a
                // page-0 clear.
                if (!(jsonBody.get("content") instanceof JsonNull)) {

                    JsonObject jsonContent = null;
                    if (jsonBody.get("content") instanceof JsonNull) {
                    } else {
                        jsonContent = (JsonObject) jsonBody.get("content");
                    }

                    ArrayList<?> resultListData = null;


                    //标题中显示条数
                    if (_nService == 7105){
                        // With totalCount 12 the title becomes the fixed text followed by （12）; a
                        // JsonNull count leaves the title unchanged.
                        if (!(jsonContent.get("totalCount")instanceof JsonNull)){
                            activity_title.setText("全部路线（"
                                    + jsonContent.get("totalCount").getAsString()
                                    +"）");
                        }
                    }

                    // Each service reads its own array key and converts it with
                    // Utils.getListFromJson into its model type. The de-duplication below casts
                    // rows back to that same type, so the two switches must agree.
                    switch (_nService) {

                        case 116:

                            JsonArray jsonArray = (JsonArray) jsonContent.get("arrUserAbstractInfo");

                            resultListData = Utils.getListFromJson(jsonArray, new TypeToken<ArrayList<UserAbstractInfo>>() {
                            }.getType());

                            break;

                        case 503:

                            JsonArray jsonArray1 = (JsonArray) jsonContent.get("arrOrderAbstractInfo");

                            resultListData = Utils.getListFromJson(jsonArray1, new TypeToken<ArrayList<OrderAbstractInfo>>() {
                            }.getType());

                            break;

                        case 612:

                            // For 612 a failed read is swallowed and resultListData stays null, so
                            // that reply adds no rows.
                            try {
                                JsonArray jsonArray2 = (JsonArray) jsonContent.get("arrDispatchBatchInfo");

                                resultListData = Utils.getListFromJson(jsonArray2, new TypeToken<ArrayList<DispatchBatchInfo>>() {
                                }.getType());

                            }catch (Exception e){

                            }

                            break;

                        case 403:
                        case 2020:

                            JsonArray jsonArray3 = (JsonArray) jsonContent.get("arrVehicleAbstractInfo");

                            resultListData = Utils.getListFromJson(jsonArray3, new TypeToken<ArrayList<VehicleAbstractInfo2>>() {
                            }.getType());

                            break;

                        case 802:
                        case 7106:

                            JsonArray jsonArray4 = (JsonArray) jsonContent.get("arrDriverInfo");

                            resultListData = Utils.getListFromJson(jsonArray4, new TypeToken<ArrayList<DriverAbstractInfo>>() {
                            }.getType());

                            break;

                        case 703:

                            JsonArray jsonArray5 = (JsonArray) jsonContent.get("arrCentreAbstractInfo");

                            resultListData = Utils.getListFromJson(jsonArray5, new TypeToken<ArrayList<CentreAbstractInfo>>() {
                            }.getType());

                            break;

                        case 203:

                            JsonArray jsonArray6 = (JsonArray) jsonContent.get("arrGoodsAbstractInfo");

                            resultListData = Utils.getListFromJson(jsonArray6, new TypeToken<ArrayList<GoodsAbstractInfo4>>() {
                            }.getType());

                            break;

                        case 303:

                            JsonArray jsonArray8 = (JsonArray) jsonContent.get("arrLineAbstractInfo");

                            resultListData = Utils.getListFromJson(jsonArray8, new TypeToken<ArrayList<LineAbstractInfo>>() {
                            }.getType());

                            break;


                        case 6020:

                            JsonArray arrCompanySupplyInfo = (JsonArray) jsonContent.get("arrCompanySupplyInfo");

                            resultListData = Utils.getListFromJson(arrCompanySupplyInfo, new TypeToken<ArrayList<CompanySupplyInfo>>() {
                            }.getType());
                            break;

                        case 7111:

                            JsonArray arrVehicleAbstractInfo = (JsonArray) jsonContent.get("arrVehicleAbstractInfo");

                            resultListData = Utils.getListFromJson(arrVehicleAbstractInfo, new TypeToken<ArrayList<VehicleAbstractInfo2>>() {
                            }.getType());
                            break;

                        case 7105:

                            JsonArray arr = (JsonArray) jsonContent.get("routeInfoList");

                            resultListData = Utils.getListFromJson(arr, new TypeToken<ArrayList<RouteInfo>>() {
                            }.getType());
                            break;
                        case 4000:

                            JsonArray insurancryArray = (JsonArray) jsonContent.get("arrPolicyInfo");

                            // A missing arrPolicyInfo leaves resultListData null, which likewise
                            // adds nothing.
                            if (insurancryArray != null){
                                resultListData = Utils.getListFromJson(insurancryArray, new TypeToken<ArrayList<PolicyInfo>>() {}.getType());
                            }

                            break;
                    }
                    Log.e("数量---a----",getListData().size()+"--------");
                    // When resultListData is null, size() throws and the empty catch absorbs it;
                    // the reply adds no rows but is still reported as successful below.
                    try {
                        if (resultListData.size() > 0) {

                            // 先删除相同数据，再添加，避免数据重复。

                            // 判断如果数组中已经存在此条数据，就先将原数据删除，最后面统一添加进入，
                            // 这样好处可以一样能在刷新数据的时候，即使网络出现异常重复，之前的数据也不会出现数据重复的问题。

                            String incomingID = null;
                            String existingID = null;

                            // Each incoming row is compared with each row already held, and a held
                            // row with the same ID (ignoring case) is removed before the whole
                            // page is appended. Example: held A, B and incoming B, C leave A after
                            // removal, then A, B, C after addAll, with the fresh B at the end.
                            for (int i = 0; i < resultListData.size(); i++){
                                for (int j = 0; j < getListData().size(); j++){

                                    // Services with no case here (6020, 7111, 7105) leave incomingID and
                                    // existingID at their previous values, which start as null. So with a
                                    // null incomingID nothing is removed, and for those services rows are
                                    // appended without de-duplication.
                                    switch (_nService){
                                        case 116:
                                            incomingID = ((UserAbstractInfo)resultListData.get(i)).getUserID(); //判断该值是否存在
                                            existingID = ((UserAbstractInfo)getListData().get(j)).getUserID();
                                            break;
                                        case 203:
                                            incomingID = ((GoodsAbstractInfo4)resultListData.get(i)).getGoodsID();
                                            existingID = ((GoodsAbstractInfo4)getListData().get(j)).getGoodsID();
                                            break;
                                        case 303:
                                            incomingID = ((LineAbstractInfo)resultListData.get(i)).getLineID();
                                            existingID = ((LineAbstractInfo)getListData().get(j)).getLineID();
                                            break;
                                        case 503:
                                            incomingID = ((OrderAbstractInfo)resultListData.get(i)).getOrderID();
                                            existingID = ((OrderAbstractInfo)getListData().get(j)).getOrderID();
                                            break;
                                        case 7106:
                                        case 802:
                                            incomingID = ((DriverAbstractInfo)resultListData.get(i)).getDriverID();
                                            existingID = ((DriverAbstractInfo)getListData().get(j)).getDriverID();
                                            break;

                                        case 612:
                                            incomingID = ((DispatchBatchInfo)resultListData.get(i)).getDispatchBatchID();
                                            existingID = ((DispatchBatchInfo)getListData().get(j)).getDispatchBatchID();
                                            break;

                                        case 403:
                                        case 2020:
                                            incomingID = ((VehicleAbstractInfo2)resultListData.get(i)).getVehicleID();
                                            existingID = ((VehicleAbstractInfo2)getListData().get(j)).getVehicleID();
                                            break;

                                        // Policies are matched by their dispatch batch ID.
                                        case 4000:
                                            incomingID= ((PolicyInfo)resultListData.get(i)).getDispatchBatchID();
                                            existingID= ((PolicyInfo)getListData().get(j)).getDispatchBatchID();
                                            break;


                                    }
                                    // An empty incoming ID never matches, so rows without an ID
                                    // are always kept.
                                    if ( !TextUtils.isEmpty(incomingID) && incomingID.equalsIgnoreCase(existingID)){
                                        getListData().remove(j);
                                    }
                                }
                            }
                            Log.e("数量---b----",getListData().size()+"--------");
                            getListData().addAll(resultListData);
                        }
                    } catch (Exception e) {}
                }

                // Also reached when content was JsonNull or no rows were parsed; it reports
                // success with the header flag and server time.
                onRefreshComplete(true, strOperationFlag, strServerTime, false);


            } catch (Exception e) {

                // Any exception while reading header or content lands here. The load is reported
                // as failed without the generic message, and the server alert is shown when the
                // code is not 0.
                e.printStackTrace();
                onRefreshComplete(false, null, null, false);

                if(jsonBody != null && jsonBody.get("code").getAsInt() != 0){
                    ViewUtils.alertMessage(this, jsonBody);
                }
            }
        } else if (jsonBody != null && jsonBody.get("code").getAsInt() == -99) {
            // -99 gets the server alert but not the generic failure message. Any other negative
            // code or a missing body falls to the last branch with showMessage true.
            onRefreshComplete(false, null, null, false);
            ViewUtils.alertMessage(this, jsonBody);
        } else {

            onRefreshComplete(false, null, null, true);
        }

    }

    /**
     * 向中部写入数据
     *
     * @param isSuccess
     *            true 成功，false 失败
     */
    public void onRefreshComplete(boolean isSuccess, String strOperationFlag, String strServerTimestamp,
                                  boolean showMessage) {

        // Runs after every handled reply: it first shows the list and a non-error layout state,
        // then may switch to the empty or error state depending on the outcome.
        mErrorLayout.setErrorType(4);
        _pullToRefreshListView.setVisibility(View.VISIBLE);

        // index is always 0, so a success always takes the server timestamp as afterTime.
        int index = 0;
        String afterTime = null;

        if (isSuccess) {

            if (index == 0) {
                afterTime = strServerTimestamp;
            }

            // After onCreate the adapter is never null, so a successful load only notifies it and
            // the scroll position is kept.
            _strLastUpdateTime = afterTime;
            if (_niuAdapter == null) {
                _niuAdapter = new NiuAdapter(_nService, _listData, this,fromActivity);

                _pullToRefreshListView.setAdapter(_niuAdapter);
            } else {
                _niuAdapter.notifyDataSetChanged();
            }

            // An empty list after success shows the no-data state. For 116, query type 1 gets its
            // own text, any other query type gets the generic text, and showNiuMoreMenu is called
            // in both cases.
            if(_listData == null || _listData.size() == 0){

                if (_nService == 116) {

                    String desc = "";

                    if (_queryType == 1) {

                        desc = getResources().getString(R.string.desc_no_colleague_data);
                    } else {

                        desc = getResources().getString(R.string.desc_no_matching_data);
                    }

                    mErrorLayout.setNoDataContent(desc);

                    // 增加更多操作
                    showNiuMoreMenu();

                } else {

                    mErrorLayout.setNoDataContent(getResources().getString(R.string.desc_no_matching_data));
                }
                mErrorLayout.setErrorType(3);
            }


        } else {

            // From this class, showMessage is true only for a missing body or a negative code
            // other than -99.
            if(showMessage){
                mErrorLayout.setErrorType(1);

                // Query type 2 gets an alert with the ID card text. Other queries post an entry to
                // the application message queue with the unknown-error text, the current time and
                // the user ID.
                if (_queryType == 2) {

                    ViewUtils.alertMessage(this, getString(R.string.desc_idcard_info), 1, false);

                }else{

                    // 向消息列表发送消息
                    ((NiuApplication) getApplication()).addMsgToQueue(4, -1, getResources().getString(R.string.desc_unknow_error), null, DateUtils.getStringByDate(new Date()), NiuApplication.getInstance().getCurrentUserID(), 0);
                }
            }else{
                // A failure without a message changes the layout only on page 0, so a failed
                // pull-up leaves the rows already shown.
                if(_niuDataParser.getDataByKey("pageIndex").toString().equals("0")){
                    mErrorLayout.setNoDataContent(getResources().getString(R.string.desc_no_matching_data));
                    mErrorLayout.setErrorType(3);
                }
            }
        }

        // The refresh indicator stops 2000 ms later rather than at once, so even a quick reply
        // leaves the pull animation visible briefly.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                _pullToRefreshListView.onRefreshComplete();
            }
        }, 2000);
    }

    /**
     *  处理派车、删除等服务的返回结果
     *
     * @param resultData
     * @param nService
     */
    public void setResultJsonData(JsonObject resultData, int nService){

        // Dispatches on the service number passed in, not on _nService. A missing body or negative
        // code shows the server alert, passing the body even when it is null.
        JsonObject jsonBody = null;
        if (resultData != null) {
            jsonBody = (JsonObject) resultData.get("body");
        }

        if (jsonBody != null && jsonBody.get("code").getAsInt() >= 0) {
            switch (nService){

                // 611: success is confirmed in a dialog, and only tapping OK reloads the list.
                case 611:

                    niuDialog = ViewUtils.showNiuDialog(this, getResources().getString(R.string.title_dialog),
                            getResources().getString(R.string.desc_dialog_message_dispatch_succ),

                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    requestData(true);
                                    niuDialog.dismiss();
                                }
                            }, getResources().getString(R.string.msg_btn_ok), null, null, false);


                    break;
                // 801 and 7110 are the services of the long-press deletes in delInfo. OK empties
                // the list and reloads page 0 so the deleted row disappears.
                case 801:
                case 7110:
                    niuDialog = ViewUtils.showNiuDialog(this, getResources().getString(R.string.title_dialog),
                            getResources().getString(R.string.desc_shanchu_success), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    _listData.clear();
                                    _niuDataParser.setData("pageIndex", 0);
                                    requestData(true);
                                    niuDialog.dismiss();
                                }
                            }, getResources().getString(R.string.msg_btn_ok), null, null, false);

                    break;

                // 607 and 5000 reload page 0 at once without a dialog. The list is emptied when
                // the page-0 reply arrives, not here.
                case 607:

                    _niuDataParser.setData("pageIndex", 0);
                    mErrorLayout.setErrorType(2);
                    requestData(true);

                    break;
                case 5000:
                    //重新发布货源
                    _niuDataParser.setData("pageIndex", 0);
                    mErrorLayout.setErrorType(2);
                    requestData(true);
                    break;
            }

        }else{
            ViewUtils.alertMessage(this, jsonBody);
        }

    }

    /**
     * Written by getClickDispatchBatchInfo, which despite its name stores the row and returns
     * nothing.
     */
    private DispatchBatchInfo clickDispatchBatchInfo =null;

    /**
     * 返回的 调度单信息
     * @param dispatchBatchInfo
     */
    public void getClickDispatchBatchInfo(DispatchBatchInfo dispatchBatchInfo){
        clickDispatchBatchInfo = dispatchBatchInfo;
    }

    /**
     *
     * 重新查询并更新画面
     *
     */
    public void doService() {

        // Public full reload: empties the list, returns to page 0 and requests with the loading
        // state, keeping all other conditions.
        _listData.clear();
        getNiuDataParser().setData("pageIndex", 0);

        if (mErrorLayout != null) {
            mErrorLayout.setErrorType(2);
        }

        // 执行网络查询
        requestData(true);

    }
}
