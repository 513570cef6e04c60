/*
 * Builds the workspace tab: a two-column grid of desk items chosen by the logged-in user's company
 * type, a banner with the newest notice, a phone button and a QR scan button. The layout is
 * inflated once in onCreate. initView then binds the widgets, initDate fills the grid and wires
 * item clicks, and initStart shows the loading dialog and requests notices. onCreateView only
 * hands back that prebuilt view. The notice reply arrives in setResultJsonData, which closes the
 * dialog and fills the banner, while grid clicks are routed by each item's id, mostly behind a
 * permission check.
 */
package com.pelvomex.xiaoniuandroid.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.bertsir.zbar.Qr.ScanResult;
import cn.bertsir.zbar.QrConfig;
import cn.bertsir.zbar.QrManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonArray;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.pelvomex.xiaoniuandroid.R;
import com.pelvomex.xiaoniuandroid.activity.CreateNewOrderActivity;
import com.pelvomex.xiaoniuandroid.activity.DispatchListActivity;
import com.pelvomex.xiaoniuandroid.activity.GoodListActivity;
import com.pelvomex.xiaoniuandroid.activity.GoodsAddActivity;
import com.pelvomex.xiaoniuandroid.activity.InvoiceListActivity;
import com.pelvomex.xiaoniuandroid.activity.MyVehicleListActivity;
import com.pelvomex.xiaoniuandroid.activity.NewsActivity;
import com.pelvomex.xiaoniuandroid.activity.NoticeListActivity;
import com.pelvomex.xiaoniuandroid.activity.OilGasActivity;
import com.pelvomex.xiaoniuandroid.activity.OrderListActivity;
import com.pelvomex.xiaoniuandroid.activity.RunningConditionActivity;
import com.pelvomex.xiaoniuandroid.activity.VehicleTeamListActivity;
import com.pelvomex.xiaoniuandroid.application.NiuApplication;
import com.pelvomex.xiaoniuandroid.databridge.NiuDataParser;
import com.pelvomex.xiaoniuandroid.databridge.WorkTabAdapter;
import com.pelvomex.xiaoniuandroid.model.DeskItem;
import com.pelvomex.xiaoniuandroid.model.NoticeInfo;
import com.pelvomex.xiaoniuandroid.model.UserInfo;
import com.pelvomex.xiaoniuandroid.network.NiuAsyncHttp;
import com.pelvomex.xiaoniuandroid.utils.Constant;
import com.pelvomex.xiaoniuandroid.utils.DateUtils;
import com.pelvomex.xiaoniuandroid.utils.ToastUtils;
import com.pelvomex.xiaoniuandroid.utils.Utils;
import com.pelvomex.xiaoniuandroid.utils.ViewUtils;
import com.pelvomex.xiaoniuandroid.view.GridItemDecoration;
import com.pelvomex.xiaoniuandroid.view.loadingDialog.LCProgressFlower;

import java.util.ArrayList;
import java.util.List;

public class NewWorkFragment extends NiuBaseFragment implements  View.OnClickListener {

    ImageView ivBack;
    ImageView add_img;
    TextView tvTitle;
    RecyclerView recyclerView;
    LinearLayout noticeItem;
    TextView tvContent;
    TextView tvTime;
    TextView tvEmpty;
    UserInfo userInfo;
    /**
     * Starts as an empty list so the adapter and the click handler have a non-null list when the
     * company type is blank and getWorkRv is never called.
     */
    List<DeskItem> workList = new ArrayList<>();
    LCProgressFlower dialog;
    /**
     * Built in initDate and reused by every scan started from the add_img button, so a scan needs
     * initDate to have run.
     */
    private QrConfig qrConfig;

    public static NewWorkFragment newInstance() {
        NewWorkFragment fragment = new NewWorkFragment();
        return fragment;
    }
    /**
     * Inflated once per fragment instance in onCreate and returned from every onCreateView call,
     * so widget state such as the notice text survives view recreation.
     */
    private View _mainView = null;
    /**
     * Holds the last parsed notice page; only its first element is shown, and it stays null until
     * a reply with an arrNoticeInfo array arrives.
     */
    ArrayList<NoticeInfo> arrNoticeInfo = null;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = getActivity().getLayoutInflater();
        // attachToRoot is false, so the activity's vPager only supplies layout parameters and the
        // view is not added to it here; the fragment must already be attached because
        // getActivity() is dereferenced.
        _mainView = inflater.inflate(R.layout.fragment_new_work, (ViewGroup) getActivity().findViewById(R.id.vPager) , false);
        // The order matters: initDate writes into tvEmpty and recyclerView, and initStart calls
        // dialog.show(), all of which initView sets first.
        initView();
        initDate();
        initStart();
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Because the same view object is returned each time, it may still be attached to the
        // container from an earlier onCreateView.
        ViewGroup parent = (ViewGroup) _mainView.getParent();
        if (parent != null) {
            // Clears every child of the former parent so the view can be added again; otherwise
            // Android throws IllegalStateException because the child already has a parent.
            parent.removeAllViewsInLayout();
        }

        return _mainView;
    }


    private void initView() {
        // The loading dialog is created here but only shown in initStart and closed in
        // setResultJsonData.
        dialog = Utils.showLoadingDialog("正在加载中", getActivity());
        ivBack = (ImageView) _mainView.findViewById(R.id.ivBack);

        add_img = (ImageView) _mainView.findViewById(R.id.add_img);
        tvTitle = (TextView) _mainView.findViewById(R.id.tvTitle);
        recyclerView = (RecyclerView) _mainView.findViewById(R.id.recyclerView);
        noticeItem = (LinearLayout) _mainView.findViewById(R.id.noticeItem);
        tvContent = (TextView) _mainView.findViewById(R.id.tvContent);
        tvTime = (TextView) _mainView.findViewById(R.id.tvTime);
        tvEmpty = (TextView) _mainView.findViewById(R.id.tvEmpty);
        add_img.setVisibility(View.VISIBLE);
        ivBack.setOnClickListener(this);
        add_img.setOnClickListener(this);
        noticeItem.setOnClickListener(this);
        tvTitle.setText(getResources().getString(R.string.workspace_desc));
        ivBack.setBackgroundResource(R.drawable.iv_phone);
        add_img.setBackgroundResource(R.drawable.iv_scan);

    }
    private void initDate() {
        qrConfig = Utils.initQrConfig();
        userInfo = NiuApplication.getInstance().getUserInfo();
        // getCompanyInfo() is dereferenced without a check, so the user info must already hold
        // company data when the fragment is created.
        if (!TextUtils.isEmpty(userInfo.getCompanyInfo().getCompanyType())) {
            workList = Constant.getWorkRv(userInfo.getCompanyInfo().getCompanyType());
        }
        // Covers both a null result from getWorkRv and an empty list; the grid then has no items
        // and only this message with the current mobile number is visible.
        if (workList == null || workList.size() == 0) {
            tvEmpty.setText("暂无权限配置，请联系管理员：" + ViewUtils.getCurrentMobile());
        }
        // Two columns, so for example 5 desk items lay out as 3 rows with the last row half
        // filled.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        GridItemDecoration divider = new GridItemDecoration.Builder(getActivity()).setHorizontalSpan(R.dimen.height_separator)
                .setVerticalSpan(R.dimen.height_separator).setColorResource(R.color.colorDivider)
                .setShowLastLine(false).build();
        recyclerView.addItemDecoration(divider);
        // The adapter gets the same list object the click handler reads, so a click position maps
        // directly to workList.get(position) as long as the field is not reassigned afterwards.
        final WorkTabAdapter workTabAdapter = new WorkTabAdapter(R.layout.work_fragment_item, workList);
        recyclerView.setAdapter(workTabAdapter);
        workTabAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Routing uses the item's id rather than its position, so the grid order from
                // getWorkRv can change without breaking the targets; ids outside 1 to 16 fall
                // through without action.
                switch (workList.get(position).getId()) {
                    case 1:
                        if (Utils.isAuth("Q040010")) {
                            Intent intent = new Intent(getActivity(), DispatchListActivity.class);
                            startActivity(intent);
                        } else {
                            ToastUtils.showToast(getString(R.string.authority_error_desc));
                        }
                        break;
                    case 2:
                        // Cases 2 and 4 check the same permission code and open the same goods
                        // list.
                        if (Utils.isAuth("Q010010")) {
                            Intent intent1 = new Intent(getActivity(), GoodListActivity.class);
                            startActivity(intent1);
                        } else {
                            ToastUtils.showToast(getString(R.string.authority_error_desc));
                        }
                        break;
                    case 3:
                        if (Utils.isAuth("Q020010")) {
                            Intent intent2 = new Intent(getActivity(), OrderListActivity.class);
                            startActivity(intent2);
                        } else {
                            ToastUtils.showToast(getString(R.string.authority_error_desc));
                        }
                        break;
                    case 4:
                        if (Utils.isAuth("Q010010")) {
                            Intent intent = new Intent(getActivity(), GoodListActivity.class);
                            startActivity(intent);
                        } else {
                            ToastUtils.showToast(getString(R.string.authority_error_desc));
                        }
                        break;
                    case 5:
                        // Each gated case follows one pattern: start the activity if Utils.isAuth
                        // accepts the code, otherwise show the authority error toast.
                        if (Utils.isAuth("Q070090")) {
                            Intent intent3 = new Intent(getActivity(), MyVehicleListActivity.class);
                            startActivity(intent3);
                        } else {
                            ToastUtils.showToast(getString(R.string.authority_error_desc));
                        }
                        break;
                    case 6:
                        // The condition is always false, so this entry only shows the authority message
                        if (!TextUtils.isEmpty("")) {
                            Intent intent4 = new Intent(getActivity(), NewsActivity.class);
                            intent4.putExtra("name", "能源站");
                            startActivity(intent4);
                        } else {
                            ToastUtils.showToast(getString(R.string.authority_error_desc));
                        }
                        break;
                    case 7:
                        // Opens without any permission check, like cases 12 and 16.
                        Intent intentOilGas = new Intent(getActivity(), OilGasActivity.class);
                        startActivity(intentOilGas);
                        break;
                    case 8:
                        // Cases 8 and 11 open nothing and only show a toast.
                        ToastUtils.showToast(getString(R.string.desc_coming_soon));

                        break;
                    case 9:
                        if (Utils.isAuth("Q010020")) {
                            Intent intent5 = new Intent(getActivity(), GoodsAddActivity.class);
                            startActivity(intent5);
                        } else {
                            ToastUtils.showToast(getString(R.string.authority_error_desc));
                        }
                        break;
                    case 10:
                        // All three permission codes must pass; the order list then opens with the
                        // extra BIZ set to TRACE instead of the plain order list of case 3.
                        if (Utils.isAuth("Q050010") && Utils.isAuth("Q020010") && Utils.isAuth("Q040010")) {
                            Intent intent5 = new Intent(getActivity(), OrderListActivity.class);
                            intent5.putExtra("BIZ", "TRACE");
                            startActivity(intent5);
                        } else {
                            ToastUtils.showToast(getString(R.string.authority_error_desc));
                        }
                        break;
                    case 11:
                        ToastUtils.showToast("暂不开放");
                        break;
                    case 12:

                        Intent intent6 = new Intent(getActivity(), CreateNewOrderActivity.class);
                        startActivity(intent6);
                        break;
                    case 13:
                        // Case 13 behaves exactly like case 1, with the same code and the same
                        // dispatch list.
                        if (Utils.isAuth("Q040010")) {
                            Intent intent = new Intent(getActivity(), DispatchListActivity.class);
                            startActivity(intent);
                        } else {
                            ToastUtils.showToast(getString(R.string.authority_error_desc));
                        }
                        break;
                    case 14:
                        if (Utils.isAuth("Q070010")) {
                            Intent intent7 = new Intent(getActivity(), VehicleTeamListActivity.class);
                            startActivity(intent7);
                        } else {
                            ToastUtils.showToast(getString(R.string.authority_error_desc));
                        }
                        break;
                    case 15:

                        // Both Utils.isContain() and the static Utils.bindLian flag must be true;
                        // if either one fails, the authority toast is shown.
                        if (Utils.isContain() && Utils.bindLian) {
                            Intent intent1 = new Intent(getActivity(), InvoiceListActivity.class);
                            startActivity(intent1);
                        } else {
                            ToastUtils.showToast(getString(R.string.authority_error_desc));
                        }

                        break;
                    case 16:
                        startActivity(new Intent(getActivity(), RunningConditionActivity.class));
                        break;
                }
            }
        });
    }

    private void initStart() {
        // The guard avoids calling show() on a dialog that is already visible.
        if (!dialog.isShowing()){
            dialog.show();
        }
        getNotice();
    }

    private void getNotice() {
        // 7000 is the service number that setResultJsonData switches on, so the request builder
        // and the reply handler must use the same value.
        NiuDataParser _niuDataParser = new NiuDataParser(7000);
        _niuDataParser.setData("pageIndex", 0);
        // Requests the first page (index 0) of at most 10 notices, although only the newest one is
        // displayed.
        _niuDataParser.setData("pageSize", 10);
        NiuAsyncHttp niuAsyncHttp = new NiuAsyncHttp(7000, this);
        niuAsyncHttp.doCommunicate(_niuDataParser.getData());
    }
    @SuppressWarnings("unchecked")
    public void setResultJsonData(JsonObject jsonObject, int nService) {
        // Dismissed before any parsing, so the spinner closes even when the reply is null or
        // reports an error code.
        dialog.dismiss();
        JsonObject jsonBody = null;
        JsonObject jsonContent = null;

        if (jsonObject != null) {
            jsonBody = (JsonObject) jsonObject.get("body");
        }

        // A negative code is treated as failure and leaves the banner unchanged; a body without a
        // code field would throw here.
        if (jsonBody != null && jsonBody.get("code").getAsInt() >= 0) {
            // An explicit JSON null content is skipped; a missing content key yields null from
            // get(), which the cast keeps as null, so both cases leave jsonContent null.
            if (!(jsonBody.get("content") instanceof  JsonNull)) {
                jsonContent = (JsonObject) jsonBody.get("content");
            }
            switch (nService) {
                case 7000:
                    JsonArray jsonArray = jsonContent == null ? null : (JsonArray) jsonContent.get("arrNoticeInfo");
                    // When the array is absent, the banner's visibility is left as it was; only a
                    // present but empty array hides it.
                    if (jsonArray != null) {
                        arrNoticeInfo = (ArrayList<NoticeInfo>) Utils.getListFromJson(jsonArray, new TypeToken<ArrayList<NoticeInfo>>(){}.getType());
                        if (arrNoticeInfo != null && arrNoticeInfo.size() > 0) {
                            noticeItem.setVisibility(View.VISIBLE);
                            // Time and content are set independently, so an empty field keeps
                            // whatever text the view already had.
                            if (!TextUtils.isEmpty(arrNoticeInfo.get(0).getIssueTime())) {
                                // The issue time string is reformatted by DateUtils into a month,
                                // day, hour and minute form before display.
                                tvTime.setText(DateUtils.getStringByDateMMDDHHMM(arrNoticeInfo.get(0).getIssueTime()));
                            }
                            if (!TextUtils.isEmpty(arrNoticeInfo.get(0).getContent())) {
                                tvContent.setText(arrNoticeInfo.get(0).getContent().toString());
                            }
                        } else {
                            noticeItem.setVisibility(View.GONE);
                        }
                    }
                    break;

            }
        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBack:
                // The two channel codes never match, so the single call dialog is always shown
                if (("wmwl").equals("hjc")){
                    ViewUtils.showCallDialog(getActivity());
                }else{
                    ViewUtils.showSingleCallDialog(getActivity());

                }

                break;
            case R.id.add_img:
                // The scan uses the shared config from initDate, and the callback only forwards
                // non-empty decoded text to Utils.dealwithmessage; empty results are dropped
                // silently.
                QrManager.getInstance().init(qrConfig).startScan(getActivity(), new QrManager.OnScanResultCallback() {
                    @Override
                    public void onScanSuccess(ScanResult result) {
                        if (!TextUtils.isEmpty(result.getContent())) {
                            Utils.dealwithmessage(result.getContent(), getActivity());
                        }
                    }
                });
                break;
            case R.id.noticeItem:
                // The banner shows only the first notice, and tapping it opens the full notice
                // list.
                Intent intent = new Intent(getActivity(), NoticeListActivity.class);
                startActivity(intent);
                break;
        }
    }
}
