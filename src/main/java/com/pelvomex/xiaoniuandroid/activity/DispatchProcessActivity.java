/*
 * Records the pickup (提货, service 607) or sign-for (签收, service 609) of a dispatch. The dispatch
 * comes from the launching intent, or after a scan it is fetched by ID, and the screen builds one
 * amount row per cargo and one photo row per configured photo. setResultJsonData handles the
 * server replies, switching on the same service numbers the requests use: the 215 company setting
 * builds the cargo form, 7109 builds the photo rows, 910 records an uploaded photo, and the
 * 607/609 replies open the QR screen or a closing dialog. A submit runs onClick → commit →
 * showOverweight or showGpsDialog → doService. When the current user is the dispatch's chief
 * driver and the Utils flags hold, doService first advances the MDPLocationCollectionManager
 * shipment status (pickup, or unload/sign/pod through signAnLian) and only then sends the request.
 * The AMap client refreshes longitude, latitude and locationAnLian every two seconds, and commit
 * refuses to go on until a fix has set longitude.
 */
package com.pelvomex.xiaoniuandroid.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.annotation.StringRes;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.beltara.mdp.MDPLocationCollectionManager;
import com.beltara.mdp.callback.OnDownloadResultListener;
import com.beltara.mdp.model.Goods;
import com.beltara.mdp.model.Image;
import com.beltara.mdp.model.Location;
import com.beltara.mdp.model.ShipmentStatusEnum;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.google.gson.JsonArray;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.hdgq.locationlib.LocationOpenApi;
import com.hdgq.locationlib.entity.ShippingNoteInfo;
import com.hdgq.locationlib.listener.OnResultListener;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelvomex.xiaoniuandroid.R;
import com.pelvomex.xiaoniuandroid.application.NiuApplication;
import com.pelvomex.xiaoniuandroid.databridge.NiuDataParser;
import com.pelvomex.xiaoniuandroid.json.Content;
import com.pelvomex.xiaoniuandroid.json.Header;
import com.pelvomex.xiaoniuandroid.model.CargoInfo;
import com.pelvomex.xiaoniuandroid.model.CompanySettingInfo;
import com.pelvomex.xiaoniuandroid.model.DispatchExecInfo;
import com.pelvomex.xiaoniuandroid.model.DispatchInfo2;
import com.pelvomex.xiaoniuandroid.model.DispatchPhotoInfo;
import com.pelvomex.xiaoniuandroid.model.OtherPhotoInfo;
import com.pelvomex.xiaoniuandroid.model.TraceWeightOut;
import com.pelvomex.xiaoniuandroid.network.NiuAsyncHttp;
import com.pelvomex.xiaoniuandroid.utils.DisplayUtils;
import com.pelvomex.xiaoniuandroid.utils.FileUpUtils;
import com.pelvomex.xiaoniuandroid.utils.NiuImager;
import com.pelvomex.xiaoniuandroid.utils.SelectDateTimePopWin;
import com.pelvomex.xiaoniuandroid.utils.StringUtils;
import com.pelvomex.xiaoniuandroid.utils.ToastUtils;
import com.pelvomex.xiaoniuandroid.utils.Utils;
import com.pelvomex.xiaoniuandroid.utils.ViewUtils;
import com.pelvomex.xiaoniuandroid.view.NiuDialog;
import com.pelvomex.xiaoniuandroid.view.NiuItem;
import com.pelvomex.xiaoniuandroid.view.loadingDialog.LCProgressFlower;

import java.io.File;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

/**
 * PermissionsDispatcher generates DispatchProcessActivityPermissionsDispatcher from the annotated
 * methods at the end of the class. onCreate calls its showLocationWithCheck, and
 * onRequestPermissionsResult forwards the user's answer to it, so showLocation only runs once the
 * listed permissions are granted.
 */
@RuntimePermissions
public class DispatchProcessActivity extends NiuBaseActivity implements View.OnClickListener, AMapLocationListener {

    /**
     * Used only by the 910 handler, which loads the uploaded photo's URL into the tapped photo
     * row.
     */
    protected ImageLoader _imageLoader = ImageLoader.getInstance();
    private View _progressBar = null;
    private TextView progress_tv = null;
    /**
     * Comes from the "dispatchInfo" intent extra, or from the 613 reply when the screen was opened
     * from a scan. Almost every method dereferences it, so in the scan path nothing that touches
     * it may run before 613 answers. That is why the submit button gets its listener only at the
     * end of pullDataToView.
     */
    private DispatchInfo2 _dispatchInfo = null;
    /**
     * Selects the flow. 607 builds the pickup form and request and 609 the sign-for form and
     * request. Any other value, including the -1 default when the "SERVICE" extra is missing,
     * falls to the empty default cases in pullDataToView and doService.
     */
    private int _nService = -1;
    /**
     * While true, doService runs the MDP status steps before sending the request. The 3020 dialogs
     * set it to false when the user chooses to continue without them. Only the sign branch of
     * doService sets it back to true, after a direct send.
     */
    private boolean isJump = true;
    /**
     * True when the screen was opened from a scan. The cargo rows then show the dispatch's own
     * amounts read-only as unit text, and doService parses the numbers back out of that text
     * instead of the edit fields.
     */
    private boolean fromScan = false;
    private NiuDataParser _niuDataParser = null;
    private EditText vDesc;
    /**
     * Result codes for the sign request, rebuilt on every sign submission from the four
     * checkboxes.
     */
    private ArrayList<String> arrExecResult = new ArrayList<String>();
    /**
     * Holds a single DispatchExecInfo, built in the pickup branch of doService and sent as
     * "arrDispatchExecInfo".
     */
    private ArrayList<DispatchExecInfo> arrDispatchExecInfo = null;

    /**
     * Set by a case-insensitive comparison of the current user ID with the consignor's and
     * consignee's user IDs. They stay false when the dispatch has no such ID. They decide
     * handoverMode and whether a successful reply opens the QR screen or a closing dialog.
     */
    private boolean isConsignor = false;
    private boolean isConsignee = false;
    /**
     * Position in expandLl of the photo row last tapped. onActivityResult and the 910 handler both
     * use it to find that row's DispatchPhotoInfo tag. It is -1 until the first tap.
     */
    int index = -1;
    LayoutInflater inflater;
    /**
     * From the "isForceSign" extra. When true, a successful sign shows the closing dialog even for
     * the consignee, and handoverMode is "1" only for scanned dispatches.
     */
    private boolean isForceSign = false;
    /**
     * The first photo taken on this screen, as a base64 data URL. It is filled in onActivityResult
     * and never overwritten by later photos. Every location fix refreshes its location through
     * setImageInfo. The sign branch uploads it as both the POD and the unload image.
     */
    private Image imageXh = new Image();
    ImageView iv;
    private boolean isNeedPod;
    /**
     * Only the 215 reply changes this, and only to a non-empty value. In the non-scan form, "1"
     * leaves the amount fields blank and any other value prefills them from the dispatch.
     */
    private String isNoLoadAndReceiptSetting = "0";//是否免装卸和免回单
    private int clickItemPosition = 0;
    /**
     * Set just before the QR screen opens. Either flag makes the back button and the back key
     * return RESULT_OK.
     */
    private boolean dispatchDepartureSuccess = false;//是否提货成功
    private boolean dispatchSignSuccess = false;//是否签收成功
    private List<Goods> goodsList = new ArrayList<Goods>(); //当提货运单签收是所传的 签收货物信息
    /**
     * Request code for QrCodeActivity. A RESULT_OK return only re-enables the submit button.
     */
    private final static int INTENT_TO_QRCODE = 12;
    /**
     * Replaced on each submission by doService. onActivityResult also hands it to FileUpUtils for
     * photo uploads.
     */
    NiuAsyncHttp niuAsyncHttp = null;
    /**
     * Uploaded photos keyed by their setting's seq. Each value is the row's DispatchPhotoInfo with
     * the file ID set by the 910 reply, so re-uploading the same seq replaces the entry. HashMap
     * iteration order is unspecified, so the photo list sent with a submit is not in row order.
     */
    private HashMap<String, Object> _hmData = new HashMap<>();
    /**
     * The activity's own reply dialog. It is separate from the application-wide dialog slot that
     * alertMessage uses. Its click handlers dismiss it through this field.
     */
    private NiuDialog niuDialog = null;

    /**
     * Holds one inflated row per cargo, added at the same index as getArrCargoInfo. showOverweight
     * and doService read child i as the entry for cargo i.
     */
    LinearLayout amountView = null;
    LinearLayout amountLLView = null;
    LocationManager locationManager;
    /**
     * Both stay 0 until the first successful AMap fix. commit treats longitude == 0 as "no fix
     * yet".
     */
    double longitude;
    double latitude;


    /**
     * Request code under which NiuImager returns a picked or taken photo to onActivityResult.
     */
    private static final int REQUEST_CODE_IDFONT = 100;
    /**
     * Container of the photo rows built by creatLayout. Each child's tag is its DispatchPhotoInfo.
     */
    LinearLayout expandLl;
    /**
     * The photo settings from the 7109 reply. They are never requested in the scan path, where
     * this stays null and the required-photo checks in doService are skipped.
     */
    List<DispatchPhotoInfo> dispatchPhotoInfos;
    NiuImager niuImager;

    /**
     * Builds the static parts of the screen, reads the launch extras and starts the first
     * requests. In the scan path only 613 is requested. Otherwise the dispatch from the intent is
     * used at once, and the 215 and 7109 requests build the cargo and photo rows.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_dispatch_process);
        findViewById(R.id.btn_back_activity).setOnClickListener(this);
        vDesc = (EditText) findViewById(R.id.Desc);
        iv = (ImageView) findViewById(R.id.iv);
        // Created before any request because setResultJsonData dismisses it on every reply.
        // onActivityResult shows it again during a photo upload.
        dialog = Utils.showLoadingDialog("正在上传图片", this);
        inflater = LayoutInflater.from(this);
        iv.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onClick(View v) {
                // Toggles the image between its two check drawables by comparing drawable constant
                // states. Background state is the only place the choice is kept.
                if (iv.getBackground().getConstantState().equals(getResources().getDrawable(R.drawable.check_false).getConstantState())) {
                    iv.setBackground(getResources().getDrawable(R.drawable.check_true));

                } else {
                    iv.setBackground(getResources().getDrawable(R.drawable.check_false));

                }
            }
        });
        // The picked photo comes back to onActivityResult under REQUEST_CODE_IDFONT.
        niuImager = new NiuImager(DispatchProcessActivity.this, REQUEST_CODE_IDFONT, true, true);
        deliverTimeItem = (NiuItem) findViewById(R.id.operationTime);
        deliverTimeItem.setOnClickListener(this);
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // Operation time defaults to now at minute precision. Both submit branches append ":00"
        // before sending.
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
        String date = df.format(new Date());
        deliveryTime = date;
        // Turns the fixed bottom text into a styled, partly clickable string.
        bottomTextShow(((TextView) findViewById(R.id.tv_bottom)).getText().toString().trim());

        _nService = getIntent().getIntExtra("SERVICE", -1);

        // 从扫描过来
        fromScan = getIntent().getBooleanExtra("fromScan", false);
        isForceSign = getIntent().getBooleanExtra("isForceSign", false);
        expandLl = (LinearLayout) findViewById(R.id.expandLl);

        // Scanned dispatches are loaded by ID through 613; the submission needs a fix here too.
        if (fromScan) {
            // location() must run before the permission check. Once permissions are granted,
            // showLocation calls startLocation on the client that location() creates.
            location();
            DispatchProcessActivityPermissionsDispatcher.showLocationWithCheck(this);
            // 获取dispatch信息
            NiuDataParser _niuDataParser = new NiuDataParser(613);

            // The 613 reply fills _dispatchInfo and then calls pullDataToView directly. Without a
            // 215 reply, isNoLoadAndReceiptSetting keeps "0" here.
            _niuDataParser.setData("dispatchID", getIntent().getStringExtra("dispatchID"));
            NiuAsyncHttp niuAsyncHttp = new NiuAsyncHttp(613, this);
            niuAsyncHttp.doCommunicate(_niuDataParser.getData());
        } else {
            // The non-scan path requires the extra and its consignor and consignee info, since
            // both are dereferenced immediately.
            _dispatchInfo = (DispatchInfo2) getIntent().getSerializableExtra("dispatchInfo");
            String consignorUserID = _dispatchInfo.getConsignorInfo().getUserID();
            String consigneeUserID = _dispatchInfo.getConsigneeInfo().getUserID();
            if (!TextUtils.isEmpty(consignorUserID)) {
                isConsignor = NiuApplication.getInstance().getCurrentUserID().equalsIgnoreCase(consignorUserID);
            }
            if (!TextUtils.isEmpty(consigneeUserID)) {
                isConsignee = NiuApplication.getInstance().getCurrentUserID().equalsIgnoreCase(consigneeUserID);
            }
            if (isShowSJKLine()) {
                doServiceWeightQry();
            }
            location();
            DispatchProcessActivityPermissionsDispatcher.showLocationWithCheck(this);
            // The 215 reply triggers pullDataToView, and the 7109 reply independently builds the
            // photo rows. The code does not depend on which reply arrives first.
            isSetWeight();
            // The sign flow asks for one photo-setting document type and every other service asks
            // for the other.
            if (_nService == 609) {
                photoSettingQry("4550020");
            } else {
                photoSettingQry("4550010");
            }
        }

    }

    /**
     * Configures a continuous, high-accuracy AMap client with address lookup, a forced Wi-Fi scan
     * and mock locations allowed, firing every 2000 ms. It does not start the client; showLocation
     * does.
     */
    private void location() {
        mLocationClient = new AMapLocationClient(getApplicationContext());
        //设置定位回调监听
        mLocationClient.setLocationListener(this);
        //初始化AMapLocationClientOption对象
        AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
        //设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置是否返回地址信息
        mLocationOption.setNeedAddress(true);
        //设置是否只定位一次
        mLocationOption.setOnceLocation(false);

        //设置是否强制刷新WIFI
        mLocationOption.setWifiActiveScan(true);
        //设置是否允许模拟位置
        mLocationOption.setMockEnable(true);

        //设置定位间隔,单位毫秒
        mLocationOption.setInterval(2000);
        //给定位客户端对象设置定位参数
        mLocationClient.setLocationOption(mLocationOption);
    }

    /**
     * Asks service 215 for the company settings of the user's company. The reply sets
     * isNoLoadAndReceiptSetting and then builds the cargo form.
     */
    private void isSetWeight() {
        NiuDataParser _niuDataParser = new NiuDataParser(215);

        _niuDataParser.setData("companyId", NiuApplication.getInstance().getUserInfo().getCompanyInfo().getCompanyID());
        NiuAsyncHttp niuAsyncHttp = new NiuAsyncHttp(215, this);
        niuAsyncHttp.doCommunicate(_niuDataParser.getData());
    }

    /**
     * Asks service 7109 for the photo settings of a document type. The reply's "arrPhotoInfo" list
     * becomes the rows under expandLl.
     */
    private void photoSettingQry(String type) {

        NiuDataParser _niuDataParser = new NiuDataParser(7109);

        _niuDataParser.setData("documentType", type);
        _niuDataParser.setData("companyId", NiuApplication.getInstance().getUserInfo().getCompanyInfo().getCompanyID());
        NiuAsyncHttp niuAsyncHttp = new NiuAsyncHttp(7109, this);
        niuAsyncHttp.doCommunicate(_niuDataParser.getData());
    }

    private boolean isShowSJKLine() {
        return false;
    }

    /**
     * Hides the form behind the progress bar and asks service 1227 about the dispatch's vehicle
     * code. The reply's gross weight goes to setCargoDesc.
     */
    public void doServiceWeightQry() {
        findViewById(R.id.container).setVisibility(View.GONE);
        findViewById(R.id.progress_bar).setVisibility(View.VISIBLE);

        NiuDataParser _niuDataParser = new NiuDataParser(1227);

        _niuDataParser.setData("vehicleCode", _dispatchInfo.getVehicleAbstractInfo().getVehicleCode());
        NiuAsyncHttp niuAsyncHttp = new NiuAsyncHttp(1227, this);
        niuAsyncHttp.doCommunicate(_niuDataParser.getData());

    }

    /**
     * Returns RESULT_OK with the slide animation once a pickup or sign has reached the QR screen.
     * Otherwise it falls back to the default back handling.
     */
    @Override
    public void onBackPressed() {

        if (dispatchSignSuccess || dispatchDepartureSuccess) {
            setResult(RESULT_OK);
            finish();
            overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Handles every reply for this screen. A body code of 0 or more counts as success and is
     * handled per service, and anything else ends in an error dialog. Whatever the outcome, the
     * form and the submit button are restored at the end. The loading dialog is dismissed first
     * because a photo upload may have shown it.
     */
    public void setResultJsonData(JsonObject resultData, int nService) {
        // 关闭选择进度条
        dialog.dismiss();
        findViewById(R.id.progress_bar).setVisibility(View.GONE);
        JsonObject jsonBody = null;
        if (resultData != null) {
            jsonBody = (JsonObject) resultData.get("body");
        }

        if (jsonBody != null && jsonBody.get("code").getAsInt() >= 0) {
            JsonObject jsonContent = null;
            // A JSON null content stays null here. The 215, 3020, 7109 and 1227 handlers
            // dereference it directly.
            if (!(jsonBody.get("content") instanceof JsonNull)) {
                jsonContent = (JsonObject) jsonBody.get("content");
            }
            switch (nService) {
                case 215:
                    // The "companySettingInfo" member is parsed. Only a non-empty setting
                    // overwrites the default "0", and the cargo form is built afterwards either
                    // way.
                    CompanySettingInfo companySettingInfo = Utils.getObjectFromJson(jsonContent.get("companySettingInfo"),
                            CompanySettingInfo.class);
                    if (companySettingInfo != null) {
                        if (!TextUtils.isEmpty(companySettingInfo.getLoadReceiptSetting())) {
                            isNoLoadAndReceiptSetting = companySettingInfo.getLoadReceiptSetting();
                        }

                    }
                    pullDataToView();
                    break;

                case 607: {

                    // 部平台调用运单装运事件
                    if (NiuApplication.getInstance().getSharedPreferencesUtils().loadBooleanSharedPreference("isPlatformSuccess")) {

                        ShippingNoteInfo shippingNoteInfo = new ShippingNoteInfo();
                        shippingNoteInfo.setShippingNoteNumber(_dispatchInfo.getDispatchCode());
                        shippingNoteInfo.setSerialNumber("0000");
                        shippingNoteInfo.setStartCountrySubdivisionCode(_dispatchInfo.getConsignorInfo().getAddressInfo().getCityCode());
                        shippingNoteInfo.setEndCountrySubdivisionCode(_dispatchInfo.getConsigneeInfo().getAddressInfo().getCityCode());

                        LocationOpenApi.start(DispatchProcessActivity.this, new ShippingNoteInfo[]{shippingNoteInfo}, new OnResultListener() {
                            @Override
                            public void onSuccess() {
                                Log.e("部平台", "装运成功");
                            }

                            @Override
                            public void onFailure(String errorCode, String errorMessage) {
                                Log.e("部平台", errorCode + "------" + errorMessage);
                            }
                        });
                    }

                    // The consignor continues to the QR screen with optType "1". Anyone else gets
                    // a one-button dialog that returns RESULT_OK and closes the screen.
                    if (isConsignor) {
                        dispatchDepartureSuccess = true;
                        Intent intent = new Intent(this, QrCodeActivity.class);
                        intent.putExtra("optType", "1");
                        intent.putExtra("title", "提货");
                        intent.putExtra("dispatchID", _dispatchInfo.getDispatchID());
                        startActivityForResult(intent, INTENT_TO_QRCODE);
                    } else {

                        niuDialog = ViewUtils.showNiuDialog(this, getResources().getString(R.string.title_dialog),
                                getResources().getString(R.string.msg_dispatch_process_1), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        setResult(RESULT_OK, getIntent());
                                        finish();
                                        overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
                                        niuDialog.dismiss();
                                    }
                                }, getResources().getString(R.string.msg_btn_ok), null, null, false);

                    }
                    break;
                }
                case 609: {
                    // 部平台调用运单结束事件
                    if (NiuApplication.getInstance().getSharedPreferencesUtils().loadBooleanSharedPreference("isPlatformSuccess")) {
                        ShippingNoteInfo shippingNoteInfo = new ShippingNoteInfo();
                        shippingNoteInfo.setShippingNoteNumber(_dispatchInfo.getDispatchCode());
                        shippingNoteInfo.setSerialNumber("0000");
                        shippingNoteInfo.setStartCountrySubdivisionCode(_dispatchInfo.getConsignorInfo().getAddressInfo().getCityCode());
                        shippingNoteInfo.setEndCountrySubdivisionCode(_dispatchInfo.getConsigneeInfo().getAddressInfo().getCityCode());

                        LocationOpenApi.stop(DispatchProcessActivity.this, new ShippingNoteInfo[]{shippingNoteInfo}, new OnResultListener() {
                            @Override
                            public void onSuccess() {
                                Log.e("部平台", "签收成功");
                            }

                            @Override
                            public void onFailure(String errorCode, String errorMessage) {
                                Log.e("部平台", errorCode + "------" + errorMessage);
                            }
                        });
                    }
                    // Only a consignee who is not force-signing goes on to the QR screen, with
                    // optType "2". Everyone else gets the closing dialog.
                    if (isConsignee && !isForceSign) {
                        dispatchSignSuccess = true;
                        Intent intent = new Intent(this, QrCodeActivity.class);
                        intent.putExtra("optType", "2");
                        intent.putExtra("title", "签收");
                        intent.putExtra("dispatchID", _dispatchInfo.getDispatchID());
                        startActivityForResult(intent, INTENT_TO_QRCODE);
                    } else {
                        // The rejection checkbox switches the closing message. cb_rejection exists
                        // here because the sign form was built by pullDataToView before any 609
                        // request.
                        String desc = getResources().getString(R.string.msg_dispatch_process_2);
                        if (cb_rejection.isChecked()) {
                            desc = getResources().getString(R.string.msg_dispatch_process_3);
                        }
                        niuDialog = ViewUtils.showNiuDialog(this, getResources().getString(R.string.title_dialog), desc, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        setResult(RESULT_OK, getIntent());
                                        finish();
                                        overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
                                        niuDialog.dismiss();
                                    }
                                }, getResources().getString(R.string.msg_btn_ok), null, null, false);

                    }
                    break;
                }
                case 613: {
                    // Fills in the dispatch for the scan path and repeats the role checks from
                    // onCreate, then builds the cargo form.
                    _dispatchInfo = Utils.getObjectFromJson(jsonContent, DispatchInfo2.class);
                    String consignorUserID = _dispatchInfo.getConsignorInfo().getUserID();
                    String consigneeUserID = _dispatchInfo.getConsigneeInfo().getUserID();
                    if (!TextUtils.isEmpty(consignorUserID)) {
                        isConsignor = NiuApplication.getInstance().getCurrentUserID().equalsIgnoreCase(consignorUserID);
                    }
                    if (!TextUtils.isEmpty(consigneeUserID)) {
                        isConsignee = NiuApplication.getInstance().getCurrentUserID().equalsIgnoreCase(consigneeUserID);
                    }
                    if (isShowSJKLine()) {
                        doServiceWeightQry();
                    }
                    pullDataToView();

                    break;
                }
                case 910: {
                    // The photo upload reply. The header's private field carries the seq sent with
                    // the upload, and the content carries the file ID and URL.
                    JsonObject object = null;
                    if (resultData != null) {
                        object = (JsonObject) resultData.get("header");
                    }
                    Content content = Utils.getObjectFromJson(jsonContent, Content.class);
                    Header header = Utils.getObjectFromJson(object, Header.class);

                    // The row is looked up by the last tapped index, so the reply is accepted only
                    // if that row's seq still matches. For example, tapping row 2 and then row 3
                    // before row 2's reply arrives drops row 2's reply.
                    DispatchPhotoInfo dispatchPhotoInfo = (DispatchPhotoInfo) expandLl.getChildAt(index).getTag();
                    if (dispatchPhotoInfo.getSeq().equals(header.getPrivateField())) {
                        dispatchPhotoInfo.setFileId(content.getFileID());
                        _hmData.put(header.getPrivateField(), dispatchPhotoInfo);
                        _imageLoader.displayImage(content.getFileUrl(), (ImageView) expandLl.getChildAt(index).findViewById(R.id.iv));

                    }


                    break;
                }
                case 1227: {
                    // The gross weight from the reply is passed on as the value setCargoDesc
                    // subtracts the tare from.
                    TraceWeightOut traceWeightOut = Utils.getObjectFromJson(jsonContent, TraceWeightOut.class);

                    double netWeigh = traceWeightOut.getWeightInfo().getGrossWeight();
                    setCargoDesc(netWeigh);
                    break;
                }
                case 3020:
                    // A null "alctShipmentsInfo" means the third-party service has no shipment.
                    // The user sees "uploadResult" and can continue with isJump false, which makes
                    // doService skip the MDP steps. Otherwise the submit goes ahead unchanged.
                    if (jsonContent.get("alctShipmentsInfo") instanceof JsonNull) {
                        niuDialog = ViewUtils.showNiuDialog(this, getResources().getString(R.string.title_dialog),
                                jsonContent.get("uploadResult") instanceof JsonNull ? "" : jsonContent.get("uploadResult").getAsString(), new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {

                                        isJump = false;
                                        doService();
                                        niuDialog.dismiss();
                                    }
                                }, getResources().getString(R.string.msg_btn_ok), new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        niuDialog.dismiss();
                                    }
                                }, getResources().getString(R.string.msg_btn_no), false);

                    } else {
                        doService();
                    }
                    break;
                case 7109:
                    // The photo settings are kept for the required checks in doService and turned
                    // into one row each.
                    JsonArray jsonArray = (JsonArray) jsonContent.get("arrPhotoInfo");
                    dispatchPhotoInfos = Utils.getListFromJson(jsonArray,
                            new TypeToken<ArrayList<DispatchPhotoInfo>>() {
                            }.getType());
                    creatLayout(dispatchPhotoInfos);
                    break;
                default:
                    break;
            }

        } else {
            // A failed 3020 status check still lets the user continue without the MDP steps. A
            // null "desc" shows a fixed prompt, and otherwise the description is shown with a
            // question appended.
            if (nService == 3020) {
                niuDialog = ViewUtils.showNiuDialog(this, getResources().getString(R.string.title_dialog),
                        jsonBody.get("desc") instanceof JsonNull ? "该单据暂没上传到安联，" : jsonBody.get("desc").getAsString() + "是否继续签收", new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {

                                isJump = false;
                                doService();
                                niuDialog.dismiss();
                            }
                        }, getResources().getString(R.string.msg_btn_ok), new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                niuDialog.dismiss();
                            }
                        }, getResources().getString(R.string.msg_btn_no), false);
            } else {
                // Every other failed reply gets the generic alert built from the body.
                ViewUtils.alertMessage(this, jsonBody);
            }

        }
        // Runs after success and failure alike, undoing the hiding done by doService and
        // doServiceWeightQry.
        findViewById(R.id.container).setVisibility(View.VISIBLE);
        findViewById(R.id.btnOK).setEnabled(true);
        findViewById(R.id.btnOK).setClickable(true);

    }

    private NiuItem signPerson;
    private NiuItem signPhone;
    /**
     * Quantity description from DisplayUtils.getAmountDesc. The sign branch of doService parses it
     * with Integer.parseInt as the ceiling for broken and lost quantities.
     */
    String jsCount;
    private NiuItem deliverTimeItem;

    String signTime;
    /**
     * The chosen operation time as "yyyy-MM-dd HH:mm", updated by the time picker.
     */
    String deliveryTime;

    /**
     * 配置重量
     */
    private void pullDataToView() {

        // Builds the cargo rows and the service-specific fields from _dispatchInfo. It runs from
        // the 215 or 613 reply, so it is reached once per successful reply; a repeat reply would
        // add a second set of cargo rows.
        if (_dispatchInfo != null) {

            _progressBar = findViewById(R.id.progress_bar);
            progress_tv = (TextView) _progressBar.findViewById(R.id.progress_tv);
            TextView vPhotoHelp = (TextView) findViewById(R.id.PhotoHelp);
            amountView = (LinearLayout) findViewById(R.id.dispatch_process_goods);

            // One row per cargo, inserted at index i, so row positions match cargo positions in
            // every later loop.
            for (int i = 0; i < _dispatchInfo.getArrCargoInfo().size(); i++) {
                View view = LayoutInflater.from(this).inflate(R.layout.item_dispatchprocess_goodsinfos, null);
                TextView goodsName = (TextView) view.findViewById(R.id.goodsName);
                // Title is the cargo name with its count in parentheses. The count uses amount
                // type 6 for pickup and type 7 otherwise.
                goodsName.setText(_dispatchInfo.getArrCargoInfo().get(i).getCargoName() + "（" + DisplayUtils.getCountDesc(_dispatchInfo.getArrCargoInfo().get(i),
                        _nService == 607 ? 6 : 7, DisplayUtils.CARGOINFO_AMOUNT_INCLUDE_UNIT, false, _dispatchInfo.getArrCargoInfo().get(i).getValuationMode()) + "）");
                amountView.addView(view, i);
            }

            switch (_nService) {
                case 607:
                    ((TextView) findViewById(R.id.activity_title)).setText(getResources().getString(R.string.title_dispatch_delivery));
                    for (int i = 0; i < amountView.getChildCount(); i++) {

                        NiuItem vWeightOrVolume = (NiuItem) amountView.getChildAt(i).findViewById(R.id.WeightOrVolume);
                        NiuItem volume = (NiuItem) amountView.getChildAt(i).findViewById(R.id.volume);
                        NiuItem vQuantity = (NiuItem) amountView.getChildAt(i).findViewById(R.id.Quantity);
                        // Scanned dispatches are read-only: every amount field is disabled, and
                        // the values appear as unit text.
                        if (fromScan) {
                            vQuantity.setMust(false);
                            vQuantity.setEditEnabled(false);
                            vWeightOrVolume.setEditEnabled(false);
                            vWeightOrVolume.setMust(false);
                            volume.setMust(false);
                            volume.setEditEnabled(false);
                        }
                        // Valuation mode comes from the dispatch, or from the first cargo when the
                        // dispatch has none. The same mode then applies to every row.
                        String model = TextUtils.isEmpty(_dispatchInfo.getValuationMode()) ? _dispatchInfo.getArrCargoInfo().get(0).getValuationMode() : _dispatchInfo.getValuationMode();
                        // Each mode makes its settlement field required and marks that field's
                        // hint. Heavy settles by weight, deadweight by weight plus quantity with
                        // quantity marked, and light by volume plus weight with volume marked.
                        if (model.equals(CargoInfo.VALUATION_MODE_HEAVY)) {

                            volume.setMust(false);
                            vWeightOrVolume.setMust(true);
                            vQuantity.setMust(false);

                            vQuantity.setHintText(getResources().getString(R.string.desc_trans_quantity));
                            vWeightOrVolume.setHintText(getResources().getString(R.string.desc_trans_weight) + ",依据此量结算");
                            volume.setHintText(getResources().getString(R.string.desc_trans_volume));


                        } else if (model.equals(CargoInfo.VALUATION_MODE_DEADWEIGHT)) {
                            volume.setMust(false);
                            vWeightOrVolume.setMust(true);
                            vQuantity.setMust(true);

                            vQuantity.setHintText(getResources().getString(R.string.desc_trans_quantity) + ",依据此量结算");
                            vWeightOrVolume.setHintText(getResources().getString(R.string.desc_trans_weight));
                            volume.setHintText(getResources().getString(R.string.desc_trans_volume));

                        } else if (model.equals(CargoInfo.VALUATION_MODE_LIGHT)) {
                            volume.setMust(true);
                            vWeightOrVolume.setMust(true);
                            vQuantity.setMust(false);

                            vQuantity.setHintText(getResources().getString(R.string.desc_trans_quantity));
                            vWeightOrVolume.setHintText(getResources().getString(R.string.desc_trans_weight));
                            volume.setHintText(getResources().getString(R.string.desc_trans_volume) + ",依据此量结算");
                        }
                        // Setting "1": the non-scan edit fields start empty and only the units are
                        // shown, so the user types in what was actually loaded.
                        if (isNoLoadAndReceiptSetting.equals("1")) {


                            if (fromScan) {

                                volume.setExtContent((_dispatchInfo.getArrCargoInfo().get(i).getWorV(6, CargoInfo.VALUATION_MODE_LIGHT) + _dispatchInfo.getArrCargoInfo().get(0).getDisplayVolumeUnit(6)));
                            } else {
                                volume.setExtContent((_dispatchInfo.getArrCargoInfo().get(i).getDisplayVolumeUnit(6)));
                            }
                            if (fromScan) {

                                vWeightOrVolume.setExtContent((_dispatchInfo.getArrCargoInfo().get(i).getWorV(6, CargoInfo.VALUATION_MODE_HEAVY) + _dispatchInfo.getArrCargoInfo().get(0).getDisplayWeightUnit(6)));
                            } else {
                                vWeightOrVolume.setExtContent((_dispatchInfo.getArrCargoInfo().get(i).getDisplayWeightUnit(6)));
                            }
                            if(fromScan){
                                vWeightOrVolume.setEditContent("");
                                vQuantity.setExtContent(_dispatchInfo.getArrCargoInfo().get(i).getDisplayQuantity(6) + _dispatchInfo.getArrCargoInfo().get(i).getDisplayQuantityUnit(6));

                            }else{
                                _dispatchInfo.getArrCargoInfo().get(i).getWorV(6, model);
                                vQuantity.setExtContent((_dispatchInfo.getArrCargoInfo().get(i).getDisplayQuantityUnit(6)));

                            }


                        } else {
                            // Any other setting prefills volume, heavy weight and quantity from
                            // the dispatch, so the user only corrects differences.
                            if (fromScan) {

                                volume.setExtContent((_dispatchInfo.getArrCargoInfo().get(i).getWorV(6, CargoInfo.VALUATION_MODE_LIGHT) + _dispatchInfo.getArrCargoInfo().get(0).getDisplayVolumeUnit(6)));
                            } else {
                                volume.setExtContent((_dispatchInfo.getArrCargoInfo().get(i).getDisplayVolumeUnit(6)));
                                volume.setEditContent(_dispatchInfo.getArrCargoInfo().get(i).getDisplayDoubleVolume(6) + "");

                            }
                            if (fromScan) {

                                vWeightOrVolume.setExtContent((_dispatchInfo.getArrCargoInfo().get(i).getWorV(6, CargoInfo.VALUATION_MODE_HEAVY) + _dispatchInfo.getArrCargoInfo().get(0).getDisplayWeightUnit(6)));
                            } else {
                                vWeightOrVolume.setExtContent((_dispatchInfo.getArrCargoInfo().get(i).getDisplayWeightUnit(6)));
                            }
                            if(fromScan){
                                vWeightOrVolume.setEditContent("");
                                vQuantity.setExtContent(_dispatchInfo.getArrCargoInfo().get(i).getDisplayQuantity(6) + _dispatchInfo.getArrCargoInfo().get(i).getDisplayQuantityUnit(6));

                            }else{
                                String heavy = _dispatchInfo.getArrCargoInfo().get(i).getWorV(6, CargoInfo.VALUATION_MODE_HEAVY);
                                vWeightOrVolume.setEditContent(heavy);
                                vQuantity.setEditContent(_dispatchInfo.getArrCargoInfo().get(i).getDisplayQuantity(6));//
                                vQuantity.setExtContent((_dispatchInfo.getArrCargoInfo().get(i).getDisplayQuantityUnit(6)));//件

                            }
                        }
                    }
                    // The shared time item is relabelled as the pickup time and shows the default
                    // or picked time.
                    deliverTimeItem.setDesc("提货时间");

                    deliverTimeItem.setExtContent(TextUtils.isEmpty(deliveryTime) ? "" : deliveryTime);
                    // 提货添加照片
                    vPhotoHelp.setText(getResources().getString(R.string.desc_depart_photo_help));


                    break;
                case 609:

                    // The sign form adds signer name and phone, prefilled from the consignee,
                    // which doService sends as "consigneeName" and "consigneeMobile".
                    signPerson = (NiuItem) findViewById(R.id.signPerson);
                    signPhone = (NiuItem) findViewById(R.id.signPhone);
                    signPerson.setVisibility(View.VISIBLE);
                    signPhone.setVisibility(View.VISIBLE);
                    if (_dispatchInfo != null && _dispatchInfo.getConsigneeInfo() != null) {
                        signPerson.setEditContent(TextUtils.isEmpty(_dispatchInfo.getConsigneeInfo().getName()) ? "" : _dispatchInfo.getConsigneeInfo().getName());
                        signPhone.setEditContent(TextUtils.isEmpty(_dispatchInfo.getConsigneeInfo().getMobile()) ? "" : _dispatchInfo.getConsigneeInfo().getMobile());
                    }
                    ((TextView) findViewById(R.id.activity_title)).setText(getResources().getString(R.string.title_dispatch_singe));
                    for (int i = 0; i < amountView.getChildCount(); i++) {
                        NiuItem vWeightOrVolume = (NiuItem) amountView.getChildAt(i).findViewById(R.id.WeightOrVolume);
                        NiuItem vQuantity = (NiuItem) amountView.getChildAt(i).findViewById(R.id.Quantity);
                        NiuItem volume = (NiuItem) amountView.getChildAt(i).findViewById(R.id.volume);
                        if (fromScan) {
                            vQuantity.setMust(false);
                            vQuantity.setEditEnabled(false);
                            vWeightOrVolume.setEditEnabled(false);
                            vWeightOrVolume.setMust(false);
                            volume.setMust(false);
                            volume.setEditEnabled(false);
                        }
                        // Each sign row also shows broken and lost quantity fields, both with the
                        // cargo's quantity unit.
                        LinearLayout layout = (LinearLayout) amountView.getChildAt(i).findViewById(R.id.quantity_layout);
                        layout.setVisibility(View.VISIBLE);
                        NiuItem vLackQuantity = (NiuItem) amountView.getChildAt(i).findViewById(R.id.LackQuantity);
                        NiuItem vBrokenQuantity = (NiuItem) amountView.getChildAt(i).findViewById(R.id.BrokenQuantity);
                        vBrokenQuantity.setDesc(getResources().getString(R.string.desc_breakage));
                        vLackQuantity.setDesc(getResources().getString(R.string.desc_deficiency));

                        vLackQuantity.setExtContent((_dispatchInfo.getArrCargoInfo().get(i).getDisplayQuantityUnit(6)));
                        vBrokenQuantity.setExtContent((_dispatchInfo.getArrCargoInfo().get(i).getDisplayQuantityUnit(6)));
                        String model = TextUtils.isEmpty(_dispatchInfo.getValuationMode()) ? _dispatchInfo.getArrCargoInfo().get(0).getValuationMode() : _dispatchInfo.getValuationMode();

                        if (model.equals(CargoInfo.VALUATION_MODE_HEAVY)) {

                            volume.setMust(false);
                            vWeightOrVolume.setMust(true);
                            vQuantity.setMust(false);

                            vQuantity.setHintText(getResources().getString(R.string.desc_trans_quantity));
                            vWeightOrVolume.setHintText(getResources().getString(R.string.desc_trans_weight) + ",依据此量结算");
                            volume.setHintText(getResources().getString(R.string.desc_trans_volume));


                        } else if (model.equals(CargoInfo.VALUATION_MODE_DEADWEIGHT)) {
                            volume.setMust(false);
                            vWeightOrVolume.setMust(true);
                            vQuantity.setMust(true);

                            vQuantity.setHintText(getResources().getString(R.string.desc_trans_quantity) + ",依据此量结算");
                            vWeightOrVolume.setHintText(getResources().getString(R.string.desc_trans_weight));
                            volume.setHintText(getResources().getString(R.string.desc_trans_volume));

                        } else if (model.equals(CargoInfo.VALUATION_MODE_LIGHT)) {
                            volume.setMust(true);
                            vWeightOrVolume.setMust(true);
                            vQuantity.setMust(false);

                            vQuantity.setHintText(getResources().getString(R.string.desc_trans_quantity));
                            vWeightOrVolume.setHintText(getResources().getString(R.string.desc_trans_weight));
                            volume.setHintText(getResources().getString(R.string.desc_trans_volume) + ",依据此量结算");
                        }
                        // Scanned rows show volume and weight with units. Other rows prefill the
                        // edit fields only when the setting is "0" and leave them blank otherwise.
                        if (fromScan) {
                            volume.setExtContent((_dispatchInfo.getArrCargoInfo().get(i).getWorV(6, CargoInfo.VALUATION_MODE_LIGHT) + _dispatchInfo.getArrCargoInfo().get(i).getDisplayVolumeUnit(6)));
                        } else {
                            if (isNoLoadAndReceiptSetting.equals("0")) {
                                volume.setEditContent(_dispatchInfo.getArrCargoInfo().get(i).getDisplayDoubleVolume(6) + "");
                            } else {
                                volume.setEditContent("");
                            }
                            volume.setExtContent((_dispatchInfo.getArrCargoInfo().get(i).getDisplayVolumeUnit(6)));
                        }
                        if (fromScan) {
                            vWeightOrVolume.setExtContent((_dispatchInfo.getArrCargoInfo().get(i).getWorV(6, CargoInfo.VALUATION_MODE_HEAVY) + _dispatchInfo.getArrCargoInfo().get(i).getDisplayWeightUnit(6)));
                        } else {
                            vWeightOrVolume.setExtContent((_dispatchInfo.getArrCargoInfo().get(i).getDisplayWeightUnit(6)));
                        }
                        if(fromScan){
                            vWeightOrVolume.setEditContent("");
                            vQuantity.setExtContent(_dispatchInfo.getArrCargoInfo().get(i).getDisplayQuantity(6) + _dispatchInfo.getArrCargoInfo().get(i).getDisplayQuantityUnit(6));

                        }else{
                            if (isNoLoadAndReceiptSetting.equals("0")) {
                                vWeightOrVolume.setEditContent(_dispatchInfo.getArrCargoInfo().get(i).getWorV(6, CargoInfo.VALUATION_MODE_HEAVY));
                            } else {
                                vWeightOrVolume.setEditContent("");
                            }
                            vQuantity.setExtContent((_dispatchInfo.getArrCargoInfo().get(i).getDisplayQuantityUnit(6)));
                            if (isNoLoadAndReceiptSetting.equals("0")) {
                                vQuantity.setEditContent(_dispatchInfo.getArrCargoInfo().get(i).getDisplayQuantity(6));
                            } else {
                                vQuantity.setEditContent("");
                            }
                        }
                        vBrokenQuantity.setHintText(getResources().getString(R.string.desc_sign_broken_quantity));
                        vLackQuantity.setHintText(getResources().getString(R.string.desc_sign_lack_quantity));
                    }

                    deliverTimeItem.setDesc("签收时间");
                    deliverTimeItem.setExtContent(TextUtils.isEmpty(deliveryTime) ? "" : deliveryTime);


                    // Reveals the sign result checkboxes. Their references are only assigned here,
                    // so the sign branches of setResultJsonData and doService depend on this form
                    // having been built.
                    findViewById(R.id.execResultLayout).setVisibility(View.VISIBLE);

                    cb_breakage = (CheckBox) findViewById(R.id.cb_breakage);
                    cb_deficiency = (CheckBox) findViewById(R.id.cb_deficiency);
                    cb_rejection = (CheckBox) findViewById(R.id.cb_rejection);
                    cb_delay = (CheckBox) findViewById(R.id.cb_delay);

                    //签收添加照片
                    vPhotoHelp.setText(getResources().getString(R.string.desc_sign_photo_help));
                    // Ticking rejection forces every quantity to "0", read-only. Unticking
                    // restores the type-7 quantity and unit and makes the field required and
                    // editable again, unless the dispatch was scanned.
                    cb_rejection
                            .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                                @Override
                                public void onCheckedChanged(CompoundButton buttonView,
                                                             boolean isChecked) {
                                    if (isChecked) {
                                        for (int i = 0; i < amountView.getChildCount(); i++) {
                                            NiuItem vQuantity = (NiuItem) amountView.getChildAt(i).findViewById(R.id.Quantity);
                                            vQuantity.setMust(false);
                                            vQuantity.setEditEnabled(false);
                                            vQuantity.setEditContent("0");
                                        }
                                    } else {
                                        for (int i = 0; i < amountView.getChildCount(); i++) {
                                            NiuItem vQuantity = (NiuItem) amountView.getChildAt(i).findViewById(R.id.Quantity);
                                            if (fromScan) {
                                                vQuantity.setExtContent(_dispatchInfo.getArrCargoInfo().get(i).getDisplayQuantity(7) + _dispatchInfo.getArrCargoInfo().get(i).getDisplayQuantityUnit(6));
                                            } else {
                                                vQuantity.setExtContent(_dispatchInfo.getArrCargoInfo().get(i).getDisplayQuantityUnit(7));
                                                vQuantity.setEditContent(_dispatchInfo.getArrCargoInfo().get(i).getDisplayQuantity(7));
                                            }
                                            vQuantity.setMust(true);
                                            vQuantity.setEditEnabled(true);
                                            if (fromScan) {
                                                vQuantity.setMust(false);
                                                vQuantity.setEditEnabled(false);
                                            }
                                        }
                                    }
                                }
                            });

                    break;
                default:
                    break;
            }

            // Runs setCargoDesc with the vehicle's own gross weight, which also sets jsCount.
            double netWeigh = _dispatchInfo.getVehicleAbstractInfo().getGrossWeight();
            setCargoDesc(netWeigh);
            // The submit button only responds after the form exists, so no submit can reach
            // doService with empty rows.
            findViewById(R.id.btnOK).setOnClickListener(this);
        }
    }

    /**
     * Derives the vehicle net weight, sets the reminder text for the service and computes jsCount
     * from the cargo quantities.
     */
    private void setCargoDesc(double netWeigh) {
        TextView tvDesc = (TextView) findViewById(R.id.tv);
        TextView tvTotalGoods = (TextView) findViewById(R.id.tvTotalGoods);
        double vehicleTare = _dispatchInfo.getVehicleAbstractInfo().getTare();
        // Net weight is gross minus tare, or 0 when gross is 0 or below the tare. For example,
        // gross 30 with tare 12 gives 18, and gross 10 with tare 12 gives 0.
        if (netWeigh != 0 && !(netWeigh < vehicleTare)) {
            vehicleNetWeigh = netWeigh - vehicleTare;
        } else {
            vehicleNetWeigh = 0;
        }
        if (isShowSJKLine() && vehicleTare > 0) {
            String msg = "载具自重" + vehicleTare + "吨，净重" + vehicleNetWeigh + "吨，毛重" + netWeigh
                    + "吨";
        }

        switch (_nService) {
            case 607:
            case 609:
            default:
                // The same dispatch-or-first-cargo valuation mode is used for the hidden total
                // text and for jsCount.
                String model = TextUtils.isEmpty(_dispatchInfo.getValuationMode()) ? _dispatchInfo.getArrCargoInfo().get(0).getValuationMode() : _dispatchInfo.getValuationMode();
                if (_dispatchInfo.getArrCargoInfo() != null && _dispatchInfo.getArrCargoInfo().size() == 1 && !(model.equalsIgnoreCase(CargoInfo.VALUATION_MODE_LIGHT))) {
                    NiuItem weightOrVolume = (NiuItem) amountView.getChildAt(0).findViewById(R.id.WeightOrVolume);
                }
                if(_nService==609){
                    tvDesc.setText("请准确填写签收量以便快速审核结算运费！");
                }else
                    tvDesc.setText("请准确填写装运量以便快速审核结算运费！");

                tvTotalGoods.setText(DisplayUtils.getCargoDesc(_dispatchInfo.getArrCargoInfo(), 6, true, model));
                tvTotalGoods.setVisibility(View.GONE);
                jsCount = DisplayUtils.getAmountDesc(_dispatchInfo.getArrCargoInfo(), 6, DisplayUtils.CARGOINFO_QUANTITY, false, model);
                break;

        }
    }

    /**
     * Routes the time picker, the submit button and the back button.
     */
    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.operationTime:

                // The picker starts from the item's current text and writes the chosen time back
                // both to the item and to deliveryTime.
                new SelectDateTimePopWin(this, deliverTimeItem.getContentText(), findViewById(R.id.container), "yyyy-MM-dd HH:mm") {

                    @Override
                    public void returnDate(String date) {
                        deliverTimeItem.setExtContent(date);
                        deliveryTime = date;
                    }
                };
                break;

            case R.id.btnOK:
                // Scanned dispatches skip the first form check here. doService still runs
                // ViewUtils.doVerify before it sends anything.
                if (fromScan) {
                    commit();
                } else {
                    if (ViewUtils.doVerify(this)) {
                        commit();
                    }
                }
                break;
            case R.id.btn_back_activity:// 返回键
                // Back reports RESULT_OK once a pickup or sign reached the QR screen; otherwise it
                // just closes.
                if (dispatchSignSuccess || dispatchDepartureSuccess) {
                    setResult(RESULT_OK);
                    finish();
                    overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
                } else {
                    finish();
                    overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
                }

                break;
            default:
                break;

        }

    }

    /**
     * First gate of a submit: it requires a location fix, then sends the chief driver through the
     * GPS and third-party status check and everyone else through the amount check.
     */
    private void commit() {
        // A longitude of 0 means onLocationChanged has not yet stored a fix.
        if (longitude == 0) {
            ToastUtils.showToast("请检查你的gps开关是否开启");
        } else {
            if (isShowSJKLine() && _dispatchInfo.getArrCargoInfo().size() == 1) {
                NiuItem vWeightOrVolume = (NiuItem) amountView.getChildAt(0).findViewById(R.id.WeightOrVolume);
                if (this.vehicleNetWeigh > 0
                        && !vWeightOrVolume.getEditContent().equalsIgnoreCase(
                        Double.toString(this.vehicleNetWeigh))) {
                    alertMessage(getString(R.string.desc_sj_tv));
                } else {

                        if (Utils.isContain() && Utils.bindLian && NiuApplication.getInstance().getUserInfo().getIdNumber().equals(_dispatchInfo.getChiefDriverAbstractInfo().getIdNumber())) {
                            showGpsDialog(DispatchProcessActivity.this);
                        } else {
                            doService();
                        }
                }


            } else {

                    // When Utils.isContain() and Utils.bindLian hold and the user's ID number
                    // equals the chief driver's, showGpsDialog leads to the 3020 status check.
                    // That path skips showOverweight entirely.
                    if (Utils.isContain() && Utils.bindLian && NiuApplication.getInstance().getUserInfo().getIdNumber().equals(_dispatchInfo.getChiefDriverAbstractInfo().getIdNumber())) {
                        showGpsDialog(DispatchProcessActivity.this);
                    } else {
                        showOverweight();
                    }
            }
        }
    }

    /**
     * Copies the entered amounts into the cargo list and decides whether any row needs the "more
     * than planned" warning. If none does, it goes straight to doService. Scanned dispatches never
     * raise the warning.
     */
    private void showOverweight() {
        boolean isShowOverWeight = false;
        // Sign flow: entered values are stored as amount type 8 and compared with the planned
        // type-7 values.
        if (_nService == 609) {//签收
            if (!fromScan) {

                ArrayList<CargoInfo> arrCargoInfo = _dispatchInfo.getArrCargoInfo();
                String model = TextUtils.isEmpty(_dispatchInfo.getValuationMode()) ? _dispatchInfo.getArrCargoInfo().get(0).getValuationMode() : _dispatchInfo.getValuationMode();
                for (int i = 0; i < arrCargoInfo.size(); i++) {

                    CargoInfo cargoInfo = arrCargoInfo.get(i);
                    NiuItem vWeightOrVolume = (NiuItem) amountView.getChildAt(i).findViewById(R.id.WeightOrVolume);
                    NiuItem vQuantity = (NiuItem) amountView.getChildAt(i).findViewById(R.id.Quantity);
                    NiuItem volume = (NiuItem) amountView.getChildAt(i).findViewById(R.id.volume);
                    NiuItem vBrokenQuantity = (NiuItem) amountView.getChildAt(i).findViewById(R.id.BrokenQuantity);
                    NiuItem vLackQuantity = (NiuItem) amountView.getChildAt(i).findViewById(R.id.LackQuantity);

                    String editVolume = volume.getEditContent();
                    String editQuantity = vQuantity.getEditContent();
                    String editWeight = vWeightOrVolume.getEditContent();//重量

                    // Empty fields leave the stored amount unchanged. doService writes the same
                    // values again before sending.
                    if (!TextUtils.isEmpty(editVolume)) {
                        cargoInfo.setAmountWorV(8, _dispatchInfo.getArrCargoInfo().get(0).getArrAmountInfo().get(0), Double.valueOf(editVolume), CargoInfo.VALUATION_MODE_LIGHT);
                    }
                    if (!TextUtils.isEmpty(editWeight)) {
                        cargoInfo.setAmountWorV(8, _dispatchInfo.getArrCargoInfo().get(0).getArrAmountInfo().get(0), Double.valueOf(editWeight), CargoInfo.VALUATION_MODE_HEAVY);
                    }

                    // Quantity must be whole: "0.0" maps to 0, and other text goes through
                    // Long.valueOf, so "2.5" throws NumberFormatException.
                    cargoInfo.setQuantity(8, _dispatchInfo.getArrCargoInfo().get(0).getArrAmountInfo().get(0), TextUtils.isEmpty(editQuantity) ? null : (editQuantity.equalsIgnoreCase("0.0") ? 0 : Long.valueOf(editQuantity)));
                    // Only the mode's settlement value is compared. The row warns when that value
                    // is empty, exceeds the plan, or the plan itself is empty. For example, a
                    // planned weight of 20 with 21.5 entered warns, and 20 entered does not.
                    if (model.equals(CargoInfo.VALUATION_MODE_DEADWEIGHT)) {
                        if (!"".equals(_dispatchInfo.getArrCargoInfo().get(i).getDisplayQuantity(6))) {
                            if (TextUtils.isEmpty(editQuantity) || (Double.valueOf(editQuantity) > Double.valueOf(_dispatchInfo.getArrCargoInfo().get(i).getDisplayQuantity(7)))) {
                                isShowOverWeight = true;
                            }
                        } else {
                            isShowOverWeight = true;
                        }

                    } else if (model.equals(CargoInfo.VALUATION_MODE_LIGHT)) {
                        if (!"".equals(_dispatchInfo.getArrCargoInfo().get(i).getWorV(6, CargoInfo.VALUATION_MODE_LIGHT))) {
                            if (TextUtils.isEmpty(editVolume) || (Double.valueOf(editVolume) > Double.valueOf(_dispatchInfo.getArrCargoInfo().get(i).getWorV(7, CargoInfo.VALUATION_MODE_LIGHT)))) {
                                isShowOverWeight = true;
                            }
                        } else {
                            isShowOverWeight = true;
                        }
                    } else {
                        if (!"".equals(_dispatchInfo.getArrCargoInfo().get(i).getWorV(6, CargoInfo.VALUATION_MODE_HEAVY))) {
                            if (TextUtils.isEmpty(editWeight) || TextUtils.isEmpty(_dispatchInfo.getArrCargoInfo().get(i).getWorV(7, CargoInfo.VALUATION_MODE_HEAVY)) || (Double.valueOf(editWeight) > Double.valueOf(_dispatchInfo.getArrCargoInfo().get(i).getWorV(7, CargoInfo.VALUATION_MODE_HEAVY)))) {
                                isShowOverWeight = true;
                            }
                        } else {
                            isShowOverWeight = true;
                        }
                    }
                }
            }
        } else if (_nService == 607) {

            // Pickup flow: the same check with amount type 7, compared against the type-6 display
            // values.
            ArrayList<CargoInfo> arrCargoInfo = _dispatchInfo.getArrCargoInfo();
            String model = TextUtils.isEmpty(_dispatchInfo.getValuationMode()) ? _dispatchInfo.getArrCargoInfo().get(0).getValuationMode() : _dispatchInfo.getValuationMode();
            if (!fromScan) {
                for (int i = 0; i < arrCargoInfo.size(); i++) {

                    CargoInfo cargoInfo = arrCargoInfo.get(i);
                    NiuItem vWeightOrVolume = (NiuItem) amountView.getChildAt(i).findViewById(R.id.WeightOrVolume);
                    NiuItem vQuantity = (NiuItem) amountView.getChildAt(i).findViewById(R.id.Quantity);

                    NiuItem volume = (NiuItem) amountView.getChildAt(i).findViewById(R.id.volume);
                    String editVolume = null;
                    String editQuantity = null;
                    String editWeight = null;//重量

                    if (fromScan) {
                        editQuantity = StringUtils.getNumbers(vQuantity.getExtContentText());
                        if (vWeightOrVolume.getExtContentText().contains("m³") || vWeightOrVolume.getExtContentText().contains("kg")) {

                            editWeight = vWeightOrVolume.getExtContentText().substring(0, vWeightOrVolume.getExtContentText().length() - 2);
                        } else {
                            editWeight = vWeightOrVolume.getExtContentText().substring(0, vWeightOrVolume.getExtContentText().length() - 1);
                        }
                        if (volume.getExtContentText().contains("m³") || volume.getExtContentText().contains("kg")) {
                            editVolume = volume.getExtContentText().substring(0, volume.getExtContentText().length() - 2);

                        } else {
                            editVolume = volume.getExtContentText().substring(0, volume.getExtContentText().length() - 1);

                        }
                        cargoInfo.setAmountWorV(7, _dispatchInfo.getArrCargoInfo().get(0).getArrAmountInfo().get(0), Double.valueOf(editWeight), CargoInfo.VALUATION_MODE_HEAVY);
                        cargoInfo.setAmountWorV(7, _dispatchInfo.getArrCargoInfo().get(0).getArrAmountInfo().get(0), Double.valueOf(editVolume), CargoInfo.VALUATION_MODE_LIGHT);

                        cargoInfo.setQuantity(7, _dispatchInfo.getArrCargoInfo().get(0).getArrAmountInfo().get(0), TextUtils.isEmpty(editQuantity) ? null : ((editQuantity.equalsIgnoreCase("0.0") ? 0 : editQuantity).toString()));
                    } else {
                        // Non-scan pickup rows read the edit fields, and empty ones are not
                        // written.
                        editVolume = volume.getEditContent();
                        editQuantity = vQuantity.getEditContent();
                        editWeight = vWeightOrVolume.getEditContent();//重量

                        if (!TextUtils.isEmpty(editVolume)) {
                            cargoInfo.setAmountWorV(7, _dispatchInfo.getArrCargoInfo().get(0).getArrAmountInfo().get(0), Double.valueOf(editVolume), CargoInfo.VALUATION_MODE_LIGHT);
                        }
                        if (!TextUtils.isEmpty(editQuantity)) {
                            cargoInfo.setQuantity(7, _dispatchInfo.getArrCargoInfo().get(0).getArrAmountInfo().get(0), TextUtils.isEmpty(editQuantity) ? null : (editQuantity.equalsIgnoreCase("0.0") ? 0 : Long.valueOf(editQuantity)));
                        }
                        if (!TextUtils.isEmpty(editWeight)) {
                            cargoInfo.setAmountWorV(7, _dispatchInfo.getArrCargoInfo().get(0).getArrAmountInfo().get(0), Double.valueOf(editWeight), CargoInfo.VALUATION_MODE_HEAVY);
                        }
                    }


                    // The same rule as the sign flow: missing, over-plan or unplanned settlement
                    // values trigger the warning.
                    if (model.equals(CargoInfo.VALUATION_MODE_DEADWEIGHT)) {
                        if (!"".equals(_dispatchInfo.getArrCargoInfo().get(i).getDisplayQuantity(6))) {
                            if (TextUtils.isEmpty(editQuantity) || (Double.valueOf(editQuantity) > Double.valueOf(_dispatchInfo.getArrCargoInfo().get(i).getDisplayQuantity(6)))) {
                                isShowOverWeight = true;
                            }
                        } else {
                            isShowOverWeight = true;
                        }

                    } else if (model.equals(CargoInfo.VALUATION_MODE_LIGHT)) {
                        if (!"".equals(_dispatchInfo.getArrCargoInfo().get(i).getWorV(6, CargoInfo.VALUATION_MODE_LIGHT))) {
                            if (TextUtils.isEmpty(editVolume) || (Double.valueOf(editVolume) > Double.valueOf(_dispatchInfo.getArrCargoInfo().get(i).getWorV(6, CargoInfo.VALUATION_MODE_LIGHT)))) {
                                isShowOverWeight = true;
                            }
                        } else {
                            isShowOverWeight = true;
                        }
                    } else {
                        if (!"".equals(_dispatchInfo.getArrCargoInfo().get(i).getWorV(6, CargoInfo.VALUATION_MODE_HEAVY))) {
                            if (TextUtils.isEmpty(editWeight) || (Double.valueOf(editWeight) > Double.valueOf(_dispatchInfo.getArrCargoInfo().get(i).getWorV(6, CargoInfo.VALUATION_MODE_HEAVY)))) {
                                isShowOverWeight = true;
                            }
                        } else {
                            isShowOverWeight = true;
                        }
                    }


                }
            }
        }
        // The warning's confirm button goes through alertMessage's handler, so the user can still
        // submit the larger amounts.
        if (isShowOverWeight) {

            if (_nService == 609) {
                alertMessage(getString(R.string.desc_overweight_tv));

            } else {
                alertMessage(getString(R.string.desc_overweight_dispatch_tv));
            }
        } else {
            doService();
        }

    }

    /**
     * Builds the request for the current service and sends it, after the MDP steps when they
     * apply. Every early exit restores the form and the submit button. The type-7 or type-8
     * amounts written here are the ones the request carries.
     */
    public void doService() {

        // The form check runs again because alertMessage and the 3020 dialogs also call this
        // method directly.
        if (ViewUtils.doVerify(this)) {

            findViewById(R.id.btnOK).setClickable(false);
            findViewById(R.id.container).setVisibility(View.GONE);
            findViewById(R.id.progress_bar).setVisibility(View.VISIBLE);

            ArrayList<OtherPhotoInfo> arrOtherPhotos = new ArrayList<OtherPhotoInfo>();

            // A new parser per attempt, so values from an abandoned attempt are not carried over.
            _niuDataParser = new NiuDataParser(_nService);
            ArrayList<CargoInfo> arrCargoInfo = _dispatchInfo.getArrCargoInfo();
            String model = _dispatchInfo.getValuationMode();
            String editVolume = null;
            String editQuantity = null;
            String editWeight = null;//重量
            switch (_nService) {

                case 607:         // 提货
                    //图片判空
                    if (dispatchPhotoInfos != null && dispatchPhotoInfos.size() > 0) {
                        for (int i = 0; i < dispatchPhotoInfos.size(); i++) {
                            if (dispatchPhotoInfos.get(i).getRequired() != null && dispatchPhotoInfos.get(i).getRequired()) {
                                if (!_hmData.containsKey(dispatchPhotoInfos.get(i).getSeq()) || TextUtils.isEmpty(((DispatchPhotoInfo) _hmData.get(dispatchPhotoInfos.get(i).getSeq())).getFileId())) {
                                    ToastUtils.showToast("请上传" + dispatchPhotoInfos.get(i).getField() + "照片");
                                    showErrorView();
                                    return;
                                }
                            }
                        }
                    }
                    // 发车事件
                    for (int i = 0; i < arrCargoInfo.size(); i++) {

                        CargoInfo cargoInfo = arrCargoInfo.get(i);
                        NiuItem vWeightOrVolume = (NiuItem) amountView.getChildAt(i).findViewById(R.id.WeightOrVolume);
                        NiuItem vQuantity = (NiuItem) amountView.getChildAt(i).findViewById(R.id.Quantity);
                        NiuItem volume = (NiuItem) amountView.getChildAt(i).findViewById(R.id.volume);

                        // Scanned rows only have unit text, so the numbers are recovered from it.
                        // Quantity keeps only the digits from StringUtils.getNumbers.
                        if (fromScan) {
                            editQuantity = StringUtils.getNumbers(vQuantity.getExtContentText());


                            // Text containing "m³" or "kg" loses its last two characters and any
                            // other text loses one. For example, "12.5kg" becomes "12.5" and "3m³"
                            // becomes "3".
                            if (vWeightOrVolume.getExtContentText().contains("m³") || vWeightOrVolume.getExtContentText().contains("kg")) {

                                editWeight = vWeightOrVolume.getExtContentText().substring(0, vWeightOrVolume.getExtContentText().length() - 2);
                            } else {
                                editWeight = vWeightOrVolume.getExtContentText().substring(0, vWeightOrVolume.getExtContentText().length() - 1);
                            }
                            if (volume.getExtContentText().contains("m³") || volume.getExtContentText().contains("kg")) {
                                editVolume = volume.getExtContentText().substring(0, volume.getExtContentText().length() - 2);

                            } else {
                                editVolume = volume.getExtContentText().substring(0, volume.getExtContentText().length() - 1);

                            }
                            // A row shows only its unit when the cargo has no such amount, and
                            // that amount is then left unset.
                            if (!TextUtils.isEmpty(editWeight)) {
                                cargoInfo.setAmountWorV(7, _dispatchInfo.getArrCargoInfo().get(0).getArrAmountInfo().get(0), Double.valueOf(editWeight), CargoInfo.VALUATION_MODE_HEAVY);
                            }
                            if (!TextUtils.isEmpty(editVolume)) {
                                cargoInfo.setAmountWorV(7, _dispatchInfo.getArrCargoInfo().get(0).getArrAmountInfo().get(0), Double.valueOf(editVolume), CargoInfo.VALUATION_MODE_LIGHT);
                            }

                            // Quantity text "0.0" becomes 0. Any other text is passed on as a
                            // string, unlike the non-scan branch, which converts it with
                            // Long.valueOf.
                            cargoInfo.setQuantity(7, _dispatchInfo.getArrCargoInfo().get(0).getArrAmountInfo().get(0), TextUtils.isEmpty(editQuantity) ? null : ((editQuantity.equalsIgnoreCase("0.0") ? 0 : editQuantity).toString()));

                        } else {
                            // Non-scan rows write each non-empty field into the cargo's own first
                            // amount entry as type 7.
                            editVolume = volume.getEditContent();
                            editQuantity = vQuantity.getEditContent();
                            editWeight = vWeightOrVolume.getEditContent();//重量

                            if (!TextUtils.isEmpty(editVolume)) {
                                cargoInfo.setAmountWorV(7, _dispatchInfo.getArrCargoInfo().get(i).getArrAmountInfo().get(0), Double.valueOf(editVolume), CargoInfo.VALUATION_MODE_LIGHT);
                            }

                            if (!TextUtils.isEmpty(editQuantity)) {
                                cargoInfo.setQuantity(7, _dispatchInfo.getArrCargoInfo().get(i).getArrAmountInfo().get(0), TextUtils.isEmpty(editQuantity) ? null : (editQuantity.equalsIgnoreCase("0.0") ? 0 : Long.valueOf(editQuantity)));
                            }

                            if (!TextUtils.isEmpty(editWeight)) {
                                cargoInfo.setAmountWorV(7, _dispatchInfo.getArrCargoInfo().get(i).getArrAmountInfo().get(0), Double.valueOf(editWeight), CargoInfo.VALUATION_MODE_HEAVY);

                            }
                        }

                    }
                    // The pickup request wraps the dispatch ID and the updated cargo list in a
                    // single DispatchExecInfo.
                    arrDispatchExecInfo = new ArrayList<DispatchExecInfo>();

                    DispatchExecInfo dispatchExecInfo = new DispatchExecInfo();

                    dispatchExecInfo.setDispatchID(_dispatchInfo.getDispatchID());
                    dispatchExecInfo.setArrCargoInfo(arrCargoInfo);

                    arrDispatchExecInfo.add(dispatchExecInfo);

                    _niuDataParser.setData("dispatchBatchID", _dispatchInfo.getDispatchBatchID());

                    _niuDataParser.setData("arrDispatchExecInfo", arrDispatchExecInfo);
                    // handoverMode is "1" for the consignor or a scanned dispatch, and "0"
                    // otherwise.
                    _niuDataParser.setData("handoverMode", (isConsignor || fromScan) ? "1" : "0");

                    if (!TextUtils.isEmpty(deliveryTime)) {
                        // The minute-precision time gains ":00" seconds for the request.
                        _niuDataParser.setData("deliveryDate", deliveryTime+":00");
                    }
                    if (TextUtils.isEmpty(vDesc.getText().toString())) {
                        _niuDataParser.setData("desc", null);
                    } else {
                        _niuDataParser.setData("desc", vDesc.getText().toString());
                    }
                    // Each uploaded photo becomes an OtherPhotoInfo with its file ID, field name
                    // and seq as a number. Integer.parseInt requires every seq to be numeric.
                    if (_hmData.size() > 0) {

                        for (String key : _hmData.keySet()) {
                            DispatchPhotoInfo dispatchPhotoInfo = (DispatchPhotoInfo) _hmData.get(key);

                            OtherPhotoInfo otherPhotoInfo = new OtherPhotoInfo();
                            otherPhotoInfo.setFileID(dispatchPhotoInfo.getFileId());
                            otherPhotoInfo.setFileName(dispatchPhotoInfo.getField());
                            otherPhotoInfo.setFileSeqNo(Integer.parseInt(dispatchPhotoInfo.getSeq()));
                            otherPhotoInfo.setBizType(6);
                            otherPhotoInfo.setPhotoCategory("4560010");
                            arrOtherPhotos.add(otherPhotoInfo);
                        }
                        _niuDataParser.setData("arrOtherPhotoInfo", arrOtherPhotos);
                    }
                    niuAsyncHttp = new NiuAsyncHttp(607, this);
                    _niuDataParser.setData("longitude", longitude);
                    _niuDataParser.setData("latitude", latitude);
                    // For the chief driver, the MDP shipment status is read first. CONFIRMED
                    // triggers the MDP pickup with the current location and then the send. Any
                    // other status sends directly. Every MDP failure restores the form and toasts
                    // the error code and message.
                    if (Utils.isContain() && Utils.bindLian && NiuApplication.getInstance().getUserInfo().getIdNumber().equals(_dispatchInfo.getChiefDriverAbstractInfo().getIdNumber()) && isJump) {

                        MDPLocationCollectionManager.getShipmentStatus(this, _dispatchInfo.getDispatchCode(), new OnDownloadResultListener() {
                            @Override
                            public void onSuccess(Object status) {
                                if (status.equals(ShipmentStatusEnum.CONFIRMED)) {
                                    MDPLocationCollectionManager.pickup(DispatchProcessActivity.this, _dispatchInfo.getDispatchCode(), locationAnLian, new com.beltara.mdp.callback.OnResultListener() {
                                        @Override
                                        public void onSuccess() {
                                            niuAsyncHttp.doCommunicate(_niuDataParser);
                                        }

                                        @Override
                                        public void onFailure(String errorCode, String errorMessage) {
                                            findViewById(R.id.progress_bar).setVisibility(View.GONE);
                                            findViewById(R.id.container).setVisibility(View.VISIBLE);
                                            findViewById(R.id.btnOK).setClickable(true);
                                            Toast.makeText(DispatchProcessActivity.this, errorCode + errorMessage, Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                } else {
                                    niuAsyncHttp.doCommunicate(_niuDataParser);
                                }
                            }

                            @Override
                            public void onFailure(String errorCode, String errorMessage) {
                                findViewById(R.id.progress_bar).setVisibility(View.GONE);
                                findViewById(R.id.container).setVisibility(View.VISIBLE);
                                findViewById(R.id.btnOK).setClickable(true);
                                Toast.makeText(DispatchProcessActivity.this, errorCode + errorMessage, Toast.LENGTH_SHORT).show();
                            }
                        });
                    } else
                        niuAsyncHttp.doCommunicate(_niuDataParser);
                    break;

                //签收
                case 609:
                    // The same required-photo rule as the pickup branch.
                    if (dispatchPhotoInfos != null && dispatchPhotoInfos.size() > 0) {

                        for (int i = 0; i < dispatchPhotoInfos.size(); i++) {
                            if (dispatchPhotoInfos.get(i).getRequired() != null && dispatchPhotoInfos.get(i).getRequired()) {
                                if (!_hmData.containsKey(dispatchPhotoInfos.get(i).getSeq()) || TextUtils.isEmpty(((DispatchPhotoInfo) _hmData.get(dispatchPhotoInfos.get(i).getSeq())).getFileId())) {
                                    ToastUtils.showToast("请上传" + dispatchPhotoInfos.get(i).getField() + "照片");
                                    showErrorView();
                                    return;
                                }
                            }

                        }

                    }
                    // Set by any broken or lost quantity that exceeds jsCount. The loop still
                    // finishes, so each offending row shows its own toast before the submit is
                    // abandoned.
                    boolean isBreak = false;

                    // The result codes are rebuilt for this attempt from the checkboxes below.
                    arrExecResult.clear();
                    arrExecResult = new ArrayList<String>();
                    for (int i = 0; i < arrCargoInfo.size(); i++) {

                        CargoInfo cargoInfo = arrCargoInfo.get(i);
                        NiuItem vWeightOrVolume = (NiuItem) amountView.getChildAt(i).findViewById(R.id.WeightOrVolume);
                        NiuItem vQuantity = (NiuItem) amountView.getChildAt(i).findViewById(R.id.Quantity);

                        NiuItem volume = (NiuItem) amountView.getChildAt(i).findViewById(R.id.volume);
                        NiuItem vBrokenQuantity = (NiuItem) amountView.getChildAt(i).findViewById(R.id.BrokenQuantity);
                        NiuItem vLackQuantity = (NiuItem) amountView.getChildAt(i).findViewById(R.id.LackQuantity);
                        // Scanned sign rows parse the unit text the same way as pickup, and the
                        // values are stored as amount type 8.
                        if (fromScan) {
                            editQuantity = StringUtils.getNumbers(vQuantity.getExtContentText());


                            if (vWeightOrVolume.getExtContentText().contains("m³") || vWeightOrVolume.getExtContentText().contains("kg")) {

                                editWeight = vWeightOrVolume.getExtContentText().substring(0, vWeightOrVolume.getExtContentText().length() - 2);
                            } else {
                                editWeight = vWeightOrVolume.getExtContentText().substring(0, vWeightOrVolume.getExtContentText().length() - 1);
                            }
                            if (volume.getExtContentText().contains("m³") || volume.getExtContentText().contains("kg")) {
                                editVolume = volume.getExtContentText().substring(0, volume.getExtContentText().length() - 2);

                            } else {
                                editVolume = volume.getExtContentText().substring(0, volume.getExtContentText().length() - 1);

                            }
                            // A row shows only its unit when the cargo has no such amount, and
                            // that amount is then left unset.
                            if (!TextUtils.isEmpty(editWeight)) {
                                cargoInfo.setAmountWorV(8, _dispatchInfo.getArrCargoInfo().get(0).getArrAmountInfo().get(0), Double.valueOf(editWeight), CargoInfo.VALUATION_MODE_HEAVY);
                            }
                            if (!TextUtils.isEmpty(editVolume)) {
                                cargoInfo.setAmountWorV(8, _dispatchInfo.getArrCargoInfo().get(0).getArrAmountInfo().get(0), Double.valueOf(editVolume), CargoInfo.VALUATION_MODE_LIGHT);
                            }

                            cargoInfo.setQuantity(8, _dispatchInfo.getArrCargoInfo().get(0).getArrAmountInfo().get(0), TextUtils.isEmpty(editQuantity) ? null : ((editQuantity.equalsIgnoreCase("0.0") ? 0 : editQuantity).toString()));
                        } else {
                            editVolume = volume.getEditContent();
                            editQuantity = vQuantity.getEditContent();
                            editWeight = vWeightOrVolume.getEditContent();//重量

                            if (!TextUtils.isEmpty(editVolume)) {
                                cargoInfo.setAmountWorV(8, _dispatchInfo.getArrCargoInfo().get(i).getArrAmountInfo().get(0), Double.valueOf(editVolume), CargoInfo.VALUATION_MODE_LIGHT);
                            }
                            if (!TextUtils.isEmpty(editQuantity)) {
                                cargoInfo.setQuantity(8, _dispatchInfo.getArrCargoInfo().get(i).getArrAmountInfo().get(0), TextUtils.isEmpty(editQuantity) ? null : (editQuantity.equalsIgnoreCase("0.0") ? 0 : Long.valueOf(editQuantity)));
                            }
                            if (!TextUtils.isEmpty(editWeight)) {
                                cargoInfo.setAmountWorV(8, _dispatchInfo.getArrCargoInfo().get(i).getArrAmountInfo().get(0), Double.valueOf(editWeight), CargoInfo.VALUATION_MODE_HEAVY);

                            }
                            // 验证破损量不为空
                            if (cb_breakage.isChecked() && !"".equals(vBrokenQuantity.getEditContent().toString())) {
                                // Broken quantity is checked against jsCount only when the
                                // breakage box is ticked. For example, with jsCount "10", an entry
                                // of 12 stops the submit and an entry of 3 is stored as amount
                                // type 9.
                                if (Integer.parseInt(vBrokenQuantity.getEditContent().toString()) > Integer
                                        .parseInt(jsCount)) {
                                    Toast.makeText(DispatchProcessActivity.this, "破损量不能大于件数", Toast.LENGTH_SHORT).show();
                                    isBreak = true;

                                } else {
                                    if (!"".equals(vBrokenQuantity.getEditContent())) {
                                        cargoInfo.setQuantity(9, _dispatchInfo.getArrCargoInfo().get(0).getArrAmountInfo().get(0), TextUtils.isEmpty(vBrokenQuantity.getEditContent()) ? null
                                                : (vBrokenQuantity.getEditContent().equalsIgnoreCase("0.0") ? 0 : Long.valueOf(vBrokenQuantity.getEditContent())));

                                    }
                                }
                            }

                            // 验证缺失量不为空
                            if (cb_deficiency.isChecked() && !"".equals(vLackQuantity.getEditContent().toString())) {
                                if (Integer.parseInt(vLackQuantity.getEditContent().toString()) > Integer
                                        .parseInt(jsCount)) {
                                    Toast.makeText(DispatchProcessActivity.this, "缺失量不能大于件数", Toast.LENGTH_SHORT).show();
                                    isBreak = true;

                                } else {
                                    if (!"".equals(vLackQuantity.getEditContent())) {
                                        cargoInfo.setQuantity(10, _dispatchInfo.getArrCargoInfo().get(0).getArrAmountInfo().get(0), TextUtils.isEmpty(editQuantity) ? null
                                                : (vLackQuantity.getEditContent().equalsIgnoreCase("0.0") ? 0 : Long.valueOf(vLackQuantity.getEditContent())));

                                    }
                                }
                            }
                        }


                    }


                    // A failed quantity check stops here, before any request, with the form
                    // restored.
                    if (isBreak) {
                        findViewById(R.id.progress_bar).setVisibility(View.GONE);
                        findViewById(R.id.container).setVisibility(View.VISIBLE);
                        findViewById(R.id.btnOK).setClickable(true);
                        return;
                    }
                    // Builds the per-cargo goods list for the sign step from the amount entries.
                    goodsList.clear();
                    // Type 6 sets the quantity, 8 the received, 9 the damaged and 10 the lost
                    // quantity.
                    for (int i = 0; i < _dispatchInfo.getArrCargoInfo().size(); i++) {
                        // Each cargo becomes one Goods, with its position as item number. The
                        // quantities are read back from the amount entries just written, and the
                        // unit comes from the first entry.
                        Goods goods = new Goods();
                        goods.setItemNo(i);
                        goods.setGoodsName(_dispatchInfo.getArrCargoInfo().get(i).getCargoName());
                        for (int j = 0; j < _dispatchInfo.getArrCargoInfo().get(i).getArrAmountInfo().size(); j++) {

                            if (_dispatchInfo.getArrCargoInfo().get(i).getArrAmountInfo().get(j).getAmountBizType() == 6) {
                                goods.setQuantity(_dispatchInfo.getArrCargoInfo().get(i).getArrAmountInfo().get(j).getQuantity().intValue());

                            } else if (_dispatchInfo.getArrCargoInfo().get(i).getArrAmountInfo().get(j).getAmountBizType() == 8) {
                                goods.setReceivedQuantity(_dispatchInfo.getArrCargoInfo().get(i).getArrAmountInfo().get(j).getQuantity().intValue());

                            } else if (_dispatchInfo.getArrCargoInfo().get(i).getArrAmountInfo().get(j).getAmountBizType() == 9) {
                                goods.setDamageQuantity(_dispatchInfo.getArrCargoInfo().get(i).getArrAmountInfo().get(j).getQuantity().intValue());

                            } else if (_dispatchInfo.getArrCargoInfo().get(i).getArrAmountInfo().get(j).getAmountBizType() == 10) {

                                goods.setLostQuantity(_dispatchInfo.getArrCargoInfo().get(i).getArrAmountInfo().get(j).getQuantity().intValue());
                            }

                        }

                        goods.setUnit(_dispatchInfo.getArrCargoInfo().get(i).getArrAmountInfo().get(0).getQuantityUnit());
                        goodsList.add(goods);
                    }
                    _niuDataParser.setData("dispatchID", _dispatchInfo.getDispatchID());
                    _niuDataParser.setData("arrCargoInfo", _dispatchInfo.getArrCargoInfo());
                    // The signing password is always sent empty from this screen.
                    _niuDataParser.setData("signedPassword", null);
                    _niuDataParser.setData("consigneeMobile", signPhone.getEditContent().toString().trim());
                    _niuDataParser.setData("consigneeName", signPerson.getEditContent().toString().trim());
                    // The sign time is sent with ":00" appended, and omitted when empty.
                    if (!TextUtils.isEmpty(deliveryTime))
                        _niuDataParser.setData("signedTime", deliveryTime+":00");
                    if (_hmData.size() > 0) {
                        for (String key : _hmData.keySet()) {
                            DispatchPhotoInfo dispatchPhotoInfo = (DispatchPhotoInfo) _hmData.get(key);

                            OtherPhotoInfo otherPhotoInfo = new OtherPhotoInfo();
                            otherPhotoInfo.setFileID(dispatchPhotoInfo.getFileId());
                            otherPhotoInfo.setFileName(dispatchPhotoInfo.getField());
                            otherPhotoInfo.setFileSeqNo(Integer.parseInt(dispatchPhotoInfo.getSeq()));
                            otherPhotoInfo.setBizType(6);
                            otherPhotoInfo.setPhotoCategory("4560010");
                            arrOtherPhotos.add(otherPhotoInfo);
                        }
                        _niuDataParser.setData("arrOtherPhotoInfo", arrOtherPhotos);
                    }
                    String desc = vDesc.getText().toString();
                    // Each ticked box adds its own code: breakage 1123020, deficiency 1123030,
                    // rejection 1123040 and delay 1123010. The list is sent only when at least one
                    // box is ticked.
                    if (cb_breakage.isChecked())
                        arrExecResult.add("1123020");
                    if (cb_deficiency.isChecked())
                        arrExecResult.add("1123030");
                    if (cb_rejection.isChecked())
                        arrExecResult.add("1123040");
                    if (cb_delay.isChecked())
                        arrExecResult.add("1123010");
                    if (arrExecResult != null && arrExecResult.size() > 0 && !arrExecResult.isEmpty())
                        _niuDataParser.setData("arrExecResult", arrExecResult);
                    _niuDataParser.setData("desc", TextUtils.isEmpty(desc) ? null : desc);
                    // handoverMode is "1" when the consignee signs without force-signing or the
                    // dispatch was scanned, and "0" otherwise.
                    _niuDataParser.setData("handoverMode", (isConsignee && !isForceSign) || fromScan ? "1" : "0");
                    _niuDataParser.setData("longitude", longitude);
                    _niuDataParser.setData("latitude", latitude);

                    niuAsyncHttp = new NiuAsyncHttp(609, this);

                    // For the chief driver, the MDP chain in signAnLian must finish before the
                    // request is sent. If a photo has been taken, it is first uploaded as the POD
                    // image and then as the unload image, each step waiting for the previous one.
                    if (Utils.isContain() && Utils.bindLian && NiuApplication.getInstance().getUserInfo().getIdNumber().equals(_dispatchInfo.getChiefDriverAbstractInfo().getIdNumber()) && isJump) {
                        if (TextUtils.isEmpty(imageXh.getFileData())) {
                            signAnLian(niuAsyncHttp);
                        } else {
                            MDPLocationCollectionManager.uploadPODImage(DispatchProcessActivity.this, _dispatchInfo.getDispatchCode(), imageXh, new com.beltara.mdp.callback.OnResultListener() {
                                        @Override
                                        public void onSuccess() {
                                               MDPLocationCollectionManager.uploadUnloadImage(DispatchProcessActivity.this, DispatchProcessActivity.this._dispatchInfo.getDispatchCode(), imageXh, new com.beltara.mdp.callback.OnResultListener() {
                                            @Override
                                            public void onSuccess() {
                                                    signAnLian(niuAsyncHttp);
                                            }

                                            @Override
                                            public void onFailure(String errorCode, String errorMessage) {
                                                findViewById(R.id.progress_bar).setVisibility(View.GONE);
                                                findViewById(R.id.container).setVisibility(View.VISIBLE);
                                                findViewById(R.id.btnOK).setClickable(true);
                                                Toast.makeText(DispatchProcessActivity.this, errorCode + errorMessage, Toast.LENGTH_SHORT).show();
                                            }
                                        });
                                        }

                                        @Override
                                        public void onFailure(String errorCode, String errorMessage) {
                                            findViewById(R.id.progress_bar).setVisibility(View.GONE);
                                            findViewById(R.id.container).setVisibility(View.VISIBLE);
                                            findViewById(R.id.btnOK).setClickable(true);
                                            Toast.makeText(DispatchProcessActivity.this, errorCode + errorMessage, Toast.LENGTH_SHORT).show();
                                        }
                                    }
                            );
                        }
                    } else {

                        // The direct send re-arms isJump, so the next sign attempt goes through
                        // the MDP steps again.
                        isJump = true;
                        niuAsyncHttp.doCommunicate(_niuDataParser);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Undoes the submit-time hiding so the user can fix the form and try again.
     */
    private void showErrorView() {
        findViewById(R.id.progress_bar).setVisibility(View.GONE);
        findViewById(R.id.container).setVisibility(View.VISIBLE);
        findViewById(R.id.btnOK).setClickable(true);
    }

    /**
     * mLocationClient is always created in onCreate, so it can be stopped and destroyed here
     * without a null check.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mLocationClient.isStarted()) {
            mLocationClient.stopLocation();
        }
        mLocationClient.onDestroy();
    }

    /**
     * Shows a two-button dialog through the application-wide slot and does nothing while that slot
     * is occupied. Both buttons dismiss the dialog and clear the slot; otherwise every later
     * alertMessage call would be silently dropped.
     */
    public void alertMessage(String strMessage) {
        if (NiuApplication.getInstance().getNiuDialog() == null) {
            String strConfim = getResources().getString(R.string.msg_btn_ok);
            String strCancel = getResources()
                    .getString(R.string.msg_btn_cancel);
            NiuApplication
                    .getInstance()
                    .setNiuDialog(
                            ViewUtils
                                    .showNiuDialog(
                                            this,
                                            getResources().getString(
                                                    R.string.title_dialog),
                                            strMessage,
                                            new View.OnClickListener() {
                                                @Override
                                                public void onClick(
                                                        View v) {
                                                    // Confirming re-enters the submit: through the GPS
                                                    // and 3020 check whenever Utils.isContain() holds,
                                                    // without the chief-driver test, and straight to
                                                    // doService otherwise.
                                                    if (Utils.isContain()) {
                                                        showGpsDialog(DispatchProcessActivity.this);

                                                    } else
                                                        doService();
                                                    NiuApplication
                                                            .getInstance()
                                                            .getNiuDialog()
                                                            .dismiss();
                                                    NiuApplication
                                                            .getInstance()
                                                            .setNiuDialog(null);
                                                }
                                            },
                                            strConfim,
                                            new View.OnClickListener() {
                                                @Override
                                                public void onClick(
                                                        View v) {
                                                    NiuApplication
                                                            .getInstance()
                                                            .getNiuDialog()
                                                            .dismiss();
                                                    NiuApplication
                                                            .getInstance()
                                                            .setNiuDialog(null);
                                                }
                                            },
                                            strCancel,
                                            false));
        }
    }

    /**
     * Only RESULT_OK returns are handled. Other request codes, such as the location-settings
     * screen opened by showGpsDialog, fall to the default case.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case INTENT_TO_QRCODE:
                    findViewById(R.id.btnOK).setClickable(true);
                    break;
                case REQUEST_CODE_IDFONT:
                    // The photo belongs to the row last tapped, found through index.
                    final DispatchPhotoInfo dispatchPhotoInfo = (DispatchPhotoInfo) expandLl.getChildAt(index).getTag();
                    // Only the first photo fills imageXh, as a "data:image/<type>;base64,…" URL
                    // with the extension and the current time as capture and stamp time.
                    if (TextUtils.isEmpty(imageXh.getFileData())) {
                        imageXh.setFileExt(Utils.getType(intent.getStringExtra("IMAGE_PATH")));
                        imageXh.setFileData("data:image/" + Utils.getType(intent.getStringExtra("IMAGE_PATH")) + ";base64," + Utils.fileToBase64(new File(intent.getStringExtra("IMAGE_PATH"))));
                        imageXh.setTime(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new Date()));
                        imageXh.setImageTakenDate(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new Date()));
                    }

                    dialog.show();
                    // The row's seq travels with the upload; the 910 handler compares it with the
                    // reply header's private field before accepting the file ID.
                    FileUpUtils.upLoadFile(niuAsyncHttp, intent.getStringExtra("IMAGE_PATH"), 8, dispatchPhotoInfo.getSeq(), this, true);
                    break;
                default:
                    break;
            }
        }
    }


    public void setClickItemPosition(int p) {
        this.clickItemPosition = p;
    }


    private void checkDispatch() {
    }

    /**
     * Reverse-geocodes one result into country and locality, then the sub-locality and street only
     * when the sub-locality exists. An IOException or no match gives an empty string. A null
     * country or locality is appended as the text "null".
     */
    private String getAddress(android.location.Location location) {
        Geocoder geocoder = new Geocoder(this, Locale.getDefault());

        List<Address> addresses = null;
        try {
            addresses = geocoder.getFromLocation(
                    location.getLatitude(),
                    location.getLongitude(),
                    1); // 解析经纬度
        } catch (IOException e) {
            e.printStackTrace();
        }

        StringBuilder stringBuilder = new StringBuilder();
        if (addresses != null && addresses.size() > 0) {
            Address address = addresses.get(0);
            stringBuilder.append(address.getCountryName()).append(""); // 国家
            stringBuilder.append(address.getLocality()).append(""); // 市区
            if (address.getSubLocality() != null) {
                stringBuilder.append(address.getSubLocality());// 区域
                if (address.getThoroughfare() != null) {
                    stringBuilder.append(address.getThoroughfare());
                }
            }

        }
        return stringBuilder.toString();
    }
    /**
     * Same address building as the Location overload, starting from raw coordinates.
     */
    private String getAddress(double latitude,double longitude) {
        Geocoder geocoder = new Geocoder(this, Locale.getDefault());

        List<Address> addresses = null;
        try {
            addresses = geocoder.getFromLocation(
                    latitude,
                    longitude,
                    1); // 解析经纬度
        } catch (IOException e) {
            e.printStackTrace();
        }

        StringBuilder stringBuilder = new StringBuilder();
        if (addresses != null && addresses.size() > 0) {
            Address address = addresses.get(0);
            stringBuilder.append(address.getCountryName()).append(""); // 国家
            stringBuilder.append(address.getLocality()).append(""); // 市区
            if (address.getSubLocality() != null) {
                stringBuilder.append(address.getSubLocality());// 区域
                if (address.getThoroughfare() != null) {
                    stringBuilder.append(address.getThoroughfare());
                }
            }

        }
        return stringBuilder.toString();
    }

    /**
     * Advances the MDP shipment one step per call and calls itself again after each success, until
     * the status allows the request to be sent. For example, PICKUPED runs unload, UNLOADED runs
     * sign with goodsList, SIGNED runs pod and then sends, and PODED sends at once. Any other
     * status ends the chain without sending, and the progress view stays shown.
     */
    private void signAnLian(NiuAsyncHttp niuAsyncHttp) {
        MDPLocationCollectionManager.getShipmentStatus(this, _dispatchInfo.getDispatchCode(), new OnDownloadResultListener() {
            @Override
            public void onSuccess(Object status) {
                // Each step reads the status again rather than assuming the next one, so a chain
                // interrupted earlier resumes from where the MDP side stands.
                if (status.equals(ShipmentStatusEnum.PICKUPED)) {
                    MDPLocationCollectionManager.unload(DispatchProcessActivity.this, _dispatchInfo.getDispatchCode(), locationAnLian, new com.beltara.mdp.callback.OnResultListener() {
                        @Override
                        public void onSuccess() {
                            signAnLian(niuAsyncHttp);
                        }

                        @Override
                        public void onFailure(String errorCode, String errorMessage) {
                            findViewById(R.id.progress_bar).setVisibility(View.GONE);
                            findViewById(R.id.container).setVisibility(View.VISIBLE);
                            findViewById(R.id.btnOK).setClickable(true);
                            Toast.makeText(DispatchProcessActivity.this, errorCode + errorMessage, Toast.LENGTH_SHORT).show();
                        }
                    });
                } else if (status.equals(ShipmentStatusEnum.UNLOADED)) {
                    // The sign step passes goodsList, which doService rebuilt just before this
                    // chain started.
                    MDPLocationCollectionManager.sign(DispatchProcessActivity.this, _dispatchInfo.getDispatchCode(), locationAnLian, goodsList, new com.beltara.mdp.callback.OnResultListener() {
                        @Override
                        public void onSuccess() {
                            signAnLian(niuAsyncHttp);
                        }

                        @Override
                        public void onFailure(String errorCode, String errorMessage) {
                            findViewById(R.id.progress_bar).setVisibility(View.GONE);
                            findViewById(R.id.container).setVisibility(View.VISIBLE);
                            findViewById(R.id.btnOK).setClickable(true);
                            Toast.makeText(DispatchProcessActivity.this, errorCode + errorMessage, Toast.LENGTH_SHORT).show();
                        }
                    });
                } else if (status.equals(ShipmentStatusEnum.SIGNED)) {
                    MDPLocationCollectionManager.pod(DispatchProcessActivity.this, _dispatchInfo.getDispatchCode(), locationAnLian, new com.beltara.mdp.callback.OnResultListener() {
                        @Override
                        public void onSuccess() {
                            Log.e("安联", "测试成功");
                            niuAsyncHttp.doCommunicate(_niuDataParser);
                        }

                        @Override
                        public void onFailure(String errorCode, String errorMessage) {
                            findViewById(R.id.progress_bar).setVisibility(View.GONE);
                            findViewById(R.id.container).setVisibility(View.VISIBLE);
                            findViewById(R.id.btnOK).setClickable(true);
                            Toast.makeText(DispatchProcessActivity.this, errorCode + errorMessage, Toast.LENGTH_SHORT).show();
                        }
                    });
                }else if (status.equals(ShipmentStatusEnum.PODED)){
                    niuAsyncHttp.doCommunicate(_niuDataParser);
                }
            }

            @Override
            public void onFailure(String errorCode, String errorMessage) {
                findViewById(R.id.progress_bar).setVisibility(View.GONE);
                findViewById(R.id.container).setVisibility(View.VISIBLE);
                findViewById(R.id.btnOK).setClickable(true);
                Toast.makeText(DispatchProcessActivity.this, errorCode + errorMessage, Toast.LENGTH_SHORT).show();
            }
        });
        }

    /**
     * Stamps the image with the file name, the fix's address and coordinates, and the current time
     * as capture date.
     */
    private void setImageInfo(Image img, Location location, String fileName) {

        img.setFileName(fileName);
        img.setLocation(location.getLocation());
        img.setBaiduLatitude(location.getBaiduLatitude());
        img.setBaiduLongitude(location.getBaiduLongitude());
        img.setImageTakenDate(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new Date()));
    }

    /**
     * Asks service 3020 about the dispatch by ID and code. The reply decides whether doService
     * runs with or without the MDP steps.
     */
    private void anLianDispatchStatus() {
        NiuDataParser _niuDataParser = new NiuDataParser(3020);

        _niuDataParser.setData("dispatchID", _dispatchInfo.getDispatchID());
        _niuDataParser.setData("dispatchCode",  _dispatchInfo.getDispatchCode());

        NiuAsyncHttp niuAsyncHttp = new NiuAsyncHttp(3020, this);
        niuAsyncHttp.doCommunicate(_niuDataParser.getData());

    }

    /**
     * The third-party steps need GPS. With the GPS provider off, the user is sent to the location
     * settings and must submit again afterwards. With it on, the 3020 status check starts.
     */
    private void showGpsDialog(Context context) {
        if (!locationManager.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER))
            ViewUtils.alertMessage(context, "请打开gps", new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(
                            Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    // The settings screen is opened under request code 1000, which
                    // onActivityResult does not handle. The dialog slot is cleared here so later
                    // alerts can show.
                    startActivityForResult(intent, 1000);
                    NiuApplication.getInstance().getNiuDialog().dismiss();
                    NiuApplication.getInstance().setNiuDialog(null);


                }
            }, false);
        else {
            anLianDispatchStatus();


        }
    }

    /**
     * Adds one photo row per setting. Required settings show the must-have marker, and a missing
     * field name shows as empty text.
     */
    private void creatLayout(List<DispatchPhotoInfo> list) {
        if (list != null && list.size() > 0) {

            for (int i = 0; i < list.size(); i++) {
                final int finalI = i;
                View view = inflater.inflate(R.layout.sign_load_photo_item, null);
                ImageView iv = (ImageView) view.findViewById(R.id.iv);
                TextView tvMust = (TextView) view.findViewById(R.id.tvMust);
                TextView tvDesc = (TextView) view.findViewById(R.id.tvDesc);
                if ((list.get(i).getRequired() != null) && list.get(i).getRequired()) {
                    tvMust.setVisibility(View.VISIBLE);
                } else {
                    tvMust.setVisibility(View.GONE);
                }
                // The tag is how onActivityResult and the 910 handler get back to this row's
                // setting.
                view.setTag(list.get(i));
                tvDesc.setText(StringUtils.getString(list.get(i).getField(), ""));
                iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Records the row position before opening the picker, because the result
                        // arrives later in onActivityResult with no row information.
                        index = finalI;
                        // The picker menu's flag is true only when the company's shipping-sign
                        // setting is exactly 1; null or any other value passes false.
                        Integer isChoosePic = NiuApplication.getInstance().getCompanyInfo().getCompanySettingInfo().getShippingSign();
                        if (isChoosePic != null && isChoosePic == 1) {
                            niuImager.popWaterImagerMenu(true);
                        } else
                            niuImager.popWaterImagerMenu(false);
                    }
                });
                expandLl.addView(view);
            }
        }

    }

    /**
     * Colours the bottom text black from its second character on. Each occurrence of the matched
     * phrase becomes a link that opens DispatchBottomTextActivity.
     */
    private void bottomTextShow(String context_text) {
        SpannableString mStyledText = new SpannableString(context_text);
        mStyledText.setSpan(
                new ForegroundColorSpan(0xFF000000), 1, context_text.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        Pattern mPattern = Pattern.compile("网络货运服务要求");
        Matcher mMatcher = mPattern.matcher(context_text);

        // The styled text is set on the TextView inside the loop. If the phrase never occurs, the
        // view keeps its original plain text and the black span is not applied.
        while (mMatcher.find()) {
            // 可点击内容的范围 匹配到的起始点和结束点
            ClickableSpan mClicableSpan = new ClickableSpan() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(DispatchProcessActivity.this, DispatchBottomTextActivity.class);


                    DispatchProcessActivity.this.startActivity(intent);
                    overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
                }
            };

            mStyledText.setSpan(mClicableSpan, mMatcher.start(),
                    mMatcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ((TextView) findViewById(R.id.tv_bottom)).setText(mStyledText);
            ((TextView) findViewById(R.id.tv_bottom)).setMovementMethod(LinkMovementMethod
                    .getInstance());
        }
    }

    /**
     * Forwards the user's answer to the generated dispatcher, which then calls showLocation or one
     * of the denial handlers.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        DispatchProcessActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /**
     * The rationale step proceeds at once through showRationaleDialog, without showing the given
     * message.
     */
    @OnShowRationale({Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE})
    void showRationaleForLocation(PermissionRequest request) {
        showRationaleDialog(R.string.permission_location_rationale, request);
    }

    /**
     * A denial of any listed permission closes the screen after a toast, since submitting needs a
     * location fix.
     */
    @OnPermissionDenied({Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE})
    void onLocationDenied() {
        Toast.makeText(this, R.string.permission_location_denied, Toast.LENGTH_SHORT).show();
        finish();
    }

    @OnNeverAskAgain({Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE})
    void onLocationNeverAskAgain() {
        Toast.makeText(this, R.string.permission_location_never_askagain, Toast.LENGTH_SHORT).show();
        finish();
    }

    /**
     * Continues the permission request immediately; messageResId is not shown.
     */
    private void showRationaleDialog(@StringRes int messageResId, final PermissionRequest request) {
        request.proceed();
    }

    /**
     * Runs once all listed permissions are granted. It starts the client that location()
     * configured, and fixes then arrive in onLocationChanged.
     */
    @NeedsPermission({Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE})
    void showLocation() {
        mLocationClient.startLocation();
    }

    /* 定位回调函数 */
    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Only error code 0 is taken as a fix. Failed fixes keep the last coordinates, or 0 before
        // the first success, which holds commit back.
        if (aMapLocation != null) {
            if (aMapLocation.getErrorCode() == 0) {
                longitude = aMapLocation.getLongitude();//获取经度

                latitude = aMapLocation.getLatitude();//获取纬度

                // A new Location is built per fix, so the MDP calls always use the latest address,
                // coordinates and time.
                locationAnLian = new Location();
                locationAnLian.setBaiduLatitude(latitude);
                locationAnLian.setBaiduLongitude(longitude);
                locationAnLian.setLocation(aMapLocation.getAddress());

                locationAnLian.setTime(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new Date()));

                // Keeps the photo kept in imageXh tagged with the newest fix, under the fixed file
                // name "uploadXh".
                setImageInfo(imageXh, locationAnLian, "uploadXh");
            }
        }
    }

    /**
     * Loading dialog created in onCreate. setResultJsonData dismisses it on each reply, and
     * onActivityResult shows it during a photo upload.
     */
    LCProgressFlower dialog;

    /**
     * The four sign result checkboxes are assigned only when the sign form is built, and stay null
     * for the pickup flow.
     */
    private CheckBox cb_breakage;
    private CheckBox cb_deficiency;
    private CheckBox cb_rejection;
    private CheckBox cb_delay;
    /**
     * Created in location() and started by showLocation. onDestroy stops it and releases it.
     */
    private AMapLocationClient mLocationClient;
    /**
     * Null until the first successful fix. commit refuses to continue before longitude is set, so
     * the MDP pickup, unload, sign and pod calls always see a value.
     */
    private Location locationAnLian;
    private String photo_desc;
    /**
     * Gross minus tare from setCargoDesc, or 0 when the gross is 0 or below the tare.
     */
    private double vehicleNetWeigh;


}
