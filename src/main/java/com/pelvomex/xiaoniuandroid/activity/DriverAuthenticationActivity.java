/*
 * Runs the driver certification form. On creation it asks service 6010 which rows and photo slots
 * the company's document configuration shows or requires. When that reply arrives it loads any
 * existing driver record through service 803 and fills the form from it. Each photo picked through
 * a NiuImager returns in onActivityResult and is uploaded with FileUpUtils; ID card, bank card and
 * driving licence images also go to the Baidu OCR SDK so recognised text prefills the rows. Upload
 * replies (910/911) store file IDs in _hmData under the photo's key. Pickers, OCR and initView
 * write straight into the shared _niuDataParser, and doCommit verifies, merges everything and
 * posts service 800.
 */
package com.pelvomex.xiaoniuandroid.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.BankCardParams;
import com.baidu.ocr.sdk.model.BankCardResult;
import com.baidu.ocr.sdk.model.IDCardParams;
import com.baidu.ocr.sdk.model.IDCardResult;
import com.baidu.ocr.sdk.model.OcrRequestParams;
import com.baidu.ocr.sdk.model.OcrResponseResult;
import com.google.gson.JsonArray;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelvomex.xiaoniuandroid.R;
import com.pelvomex.xiaoniuandroid.application.NiuApplication;
import com.pelvomex.xiaoniuandroid.bitmap.BitmapUtils;
import com.pelvomex.xiaoniuandroid.databridge.NiuDataParser;
import com.pelvomex.xiaoniuandroid.databridge.PicListAdapter;
import com.pelvomex.xiaoniuandroid.json.Content;
import com.pelvomex.xiaoniuandroid.json.Header;
import com.pelvomex.xiaoniuandroid.model.CustomDocumentInfo;
import com.pelvomex.xiaoniuandroid.model.DeskItem;
import com.pelvomex.xiaoniuandroid.model.DriverInfo;
import com.pelvomex.xiaoniuandroid.model.MessageEventInfo;
import com.pelvomex.xiaoniuandroid.model.OtherPhotoInfo;
import com.pelvomex.xiaoniuandroid.model.UserInfo;
import com.pelvomex.xiaoniuandroid.network.NiuAsyncHttp;
import com.pelvomex.xiaoniuandroid.utils.FileUpUtils;
import com.pelvomex.xiaoniuandroid.utils.NiuImager;
import com.pelvomex.xiaoniuandroid.utils.SelectDateTimePopWin;
import com.pelvomex.xiaoniuandroid.utils.ToastUtils;
import com.pelvomex.xiaoniuandroid.utils.Utils;
import com.pelvomex.xiaoniuandroid.utils.ViewUtils;
import com.pelvomex.xiaoniuandroid.view.NiuItem;
import com.pelvomex.xiaoniuandroid.widgets.circle.GridView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 司机认证界面
 *
 */
public class DriverAuthenticationActivity extends NiuBaseActivity implements View.OnClickListener {

    /**
     * Request codes handed to each NiuImager and to the dictionary pickers. They come back in
     * onActivityResult, whose switch uses them to tell which picker returned, so each one routes a
     * result to exactly one case.
     */
    private static final int REQUEST_CODE_IDFONT = 1;
    private static final int REQUEST_CODE_IDBACK = 2;
    private static final int REQUEST_CODE_HEAD = 3;
    private static final int REQUEST_CODE_YHKPHOTO = 4;
    private static final int REQUEST_CODE_DRIVING_LICENSE = 5;
    private static final int REQUEST_CODE_QUALIFICATION_CERTIFICATE = 6;
    private static final int REQUEST_CODE_OTHERPHOTO = 7;
    private static final int REQUEST_CODE_DRIVER_GENDER_TYPE = 8;
    private static final int REQUEST_CODE_ID_NUMBER_EFFER = 9;
    private static final int REQUEST_CODE_DRIVER_JSZ_TYPE = 10;

    /**
     * Text rows are read with getEditContent; picker rows are read with getExtContentText.
     * showOrHideView sets visibility and the required flag for any row whose tag matches a
     * configured attribute.
     */
    NiuItem niDriverName;//司机姓名
    NiuItem niDriverCardNumber;//银行卡号
    NiuItem niDriverIdNumber;//身份证号
    NiuItem bankAccountName;//账户名称
    NiuItem bankName;//开户银行
    NiuItem ylMoile;//银联预留手机号

    NiuItem niDriverSexType;//司机性别
    NiuItem idNumberSt;//身份证开始时间
    NiuItem idNumberEt;//身份证结束时间
    NiuItem idNumberEff;//身份证是否永久
    NiuItem qualificationCertificateNumber;//职业资格证号
    NiuItem qualificationCertificateStartDate;//职业资格证开始时间
    NiuItem qualificationCertificateExpiryDate;//职业资格证失效日期
    NiuItem driverLicenseNo;//驾驶证号
    NiuItem niDriverQualificationFirstTime;//初次领证日期
    NiuItem niDriverQualificationSt;//驾驶证开始时间
    NiuItem niDriverQualificationEt;//驾驶证结束时间
    NiuItem driverQualificationGear;//驾驶证发证机关

    NiuItem niDriverQualificationType;//驾驶证类型

    private Button btnSave;//保存按钮

    /**
     * Local path of the chosen portrait. It is kept so that the upload reply naming
     * portraitPhotoFileID can draw it into the header views.
     */
    private String imageHeadUrl;

    /**
     * One imager per photo slot, each bound to its own request code, so the picked image returns
     * to the matching onActivityResult case.
     */
    private NiuImager _niuImagerDrivingLicense;
    private NiuImager _niuImagerHead;
    private NiuImager _niuImagerIdBack;
    private NiuImager _niuImagerIdFront;
    private NiuImager _niuImagerOtherPhoto;
    private NiuImager _niuImagerQualificationCertificate;
    private NiuImager yhkZmPhoto;

    /**
     * Local paths of the last image picked for each slot. The upload reply draws the image from
     * these paths, because the reply itself carries only a file ID.
     */
    private String _strDrivingLicense;
    private String _strIdBack;
    private String _strIdFront;
    private String _strOtherPhoto;
    private String _strQualificationCertificate;
    private String _stryhkZmPhoto;

    private UserInfo userInfo;

    /**
     * Photo slots shown in the grid. showOrHideView replaces this list with a configured one, and
     * initView then fills it by fixed positions 0 to 5, so it must run after showOrHideView.
     */
    List<DeskItem> picList = new ArrayList<DeskItem>();

    TextView text1;

    /**
     * Licence types as id/name pairs. The type picker lists them, initView maps a stored id to its
     * name, and the OCR callback maps a recognised name back to an id.
     */
    private List<DeskItem> jszList;
    GridView picView;
    PicListAdapter picListAdapter;

    protected ImageLoader _imageLoader = ImageLoader.getInstance();
    /**
     * Request body for service 800, built up over the screen's life. onCreate seeds driverID,
     * relationType and mobile. Date pickers, dictionary choices, OCR and initView add fields as
     * they happen, and prepareSubmitData adds the rest just before doCommit sends it.
     */
    private NiuDataParser _niuDataParser = null;

    /**
     * Array position sets the dict code: index 0 becomes "1" and index 1 becomes "2". This matches
     * the 1/2 gender mapping in initView and in the ID card OCR callback.
     */
    private String[] genderTypes = {"男", "女"};
    /**
     * Choosing the first entry ("是", code "1") marks the ID as endless. That hides the end date
     * row and makes prepareSubmitData send isEndless true.
     */
    private String[] idNumTypes = {"是", "否"};

    /**
     * Each key plays three roles: the sign of a grid slot, the private field passed to upLoadFile
     * and echoed in the reply header, and the _hmData key. prepareSubmitData copies the key into
     * the request under that same name.
     */
    private final static String idFrontPhotoFileID = "idFrontPhotoFileID";//身份证正面
    private final static String idBackPhotoFileID = "idBackPhotoFileID";//身份证反面
    private final static String bankCardFrontPhotoFileID = "bankCardFrontPhotoFileID";//银行卡
    private final static String licensePhotoFileID = "licensePhotoFileID";//驾驶证照片
    private final static String qualificationCertificateFileID = "qualificationCertificateFileID";//职业资格证照片
    private final static String arrOtherPhotoInfo = "arrOtherPhotoInfo";//补充图片
    private final static String portraitPhotoFileID = "portraitPhotoFileID";//头像

    /**
     * Existing record from service 803, null until that reply arrives. doCommit accepts its stored
     * portrait URL in place of a fresh upload.
     */
    DriverInfo _driverInfo;
    boolean isNeedLogin = true;

    /**
     * FROMACTIVITY extra; it decides where the screen navigates after a successful service 800
     * reply.
     */
    String fromActivity = null;
    /**
     * Grid position of the last tapped photo cell, set by MOnItemClickListener. Upload replies
     * draw into the child at this index, whichever key the reply names.
     */
    int picIndex;
    NiuAsyncHttp niuAsyncHttp = null;
    /**
     * Photo key mapped to the file ID returned by the upload service. Re-uploading a slot
     * overwrites its key, and doCommit treats the presence of a key as proof that the photo was
     * supplied.
     */
    private HashMap<String, Object> _hmData = new HashMap<String, Object>();
    /**
     * False only when FROMACTIVITY is "UserCenterRegisterActivity". It is passed to every photo
     * upload and to the service 800 request.
     */
    private boolean isFromUserCenterRegisterActivity = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_driver_authentication);
        ((TextView) findViewById(R.id.activity_title)).setText("司机认证");
        // Defaults to true when the caller sets no needLogin extra.
        isNeedLogin = getIntent().getBooleanExtra("needLogin", true);
        if (getIntent().getStringExtra("FROMACTIVITY") != null) {
            fromActivity = getIntent().getStringExtra("FROMACTIVITY");
        }
        picView = (GridView) findViewById(R.id.picList);
        jszList = Utils.getJszType();
        findViewById(R.id.headerRl).setOnClickListener(this);
        // Created before init so the seeds are in place before any picker, OCR or detail reply
        // adds fields. The relationType "2" here is only a default, which initView replaces with
        // the stored driver's relation type.
        _niuDataParser = new NiuDataParser(800);
        _niuDataParser.setData("driverID", NiuApplication.getInstance().getUserInfo().getDriverID());
        _niuDataParser.setData("relationType", "2");
        _niuDataParser.setData("mobile", NiuApplication.getInstance().getUserInfo().getMobile());
        // init ends by starting the 6010 request, which then drives the detail load. The flag
        // below is read only later, by uploads and by submit.
        init();
        // For example, FROMACTIVITY "UserCenterRegisterActivity" gives false, while a null extra
        // or any other value gives true.
        if (fromActivity != null && fromActivity.equals("UserCenterRegisterActivity")) {
            isFromUserCenterRegisterActivity = false;
        } else {
            isFromUserCenterRegisterActivity = true;
        }

    }


    /**
     * 初始化控件
     */
    private void init() {
        niDriverCardNumber = (NiuItem) this.findViewById(R.id.niDriverCardNumber);
        ylMoile = (NiuItem) this.findViewById(R.id.ylMoile);
        niDriverIdNumber = (NiuItem) this.findViewById(R.id.niDriverIdNumber);
        niDriverName = (NiuItem) this.findViewById(R.id.niDriverName);
        niDriverSexType = (NiuItem) this.findViewById(R.id.niDriverGender);
        qualificationCertificateNumber = (NiuItem) this.findViewById(R.id.qualificationCertificateNumber);

        idNumberSt = (NiuItem) this.findViewById(R.id.niDriverIdNumberSt);
        idNumberEt = (NiuItem) this.findViewById(R.id.niDriverIdNumberEt);
        niDriverQualificationFirstTime = (NiuItem) this.findViewById(R.id.niDriverQualificationFirstTime);
        niDriverQualificationType = (NiuItem) this.findViewById(R.id.niDriverQualificationType);
        niDriverQualificationSt = (NiuItem) this.findViewById(R.id.niDriverQualificationSt);
        niDriverQualificationEt = (NiuItem) this.findViewById(R.id.niDriverQualificationEt);
        idNumberEff = (NiuItem) this.findViewById(R.id.idNumberEff);

        niDriverQualificationSt = (NiuItem) this.findViewById(R.id.niDriverQualificationSt);
        qualificationCertificateStartDate = (NiuItem) this.findViewById(R.id.qualificationCertificateStartDate);
        qualificationCertificateExpiryDate = (NiuItem) this.findViewById(R.id.qualificationCertificateExpiryDate);


        bankAccountName = (NiuItem) this.findViewById(R.id.bankAccountName);
        bankName = (NiuItem) this.findViewById(R.id.bankName);

        btnSave = (Button) this.findViewById(R.id.btnGo);

        driverLicenseNo = (NiuItem) this.findViewById(R.id.driverLicenseNo);
        driverQualificationGear = (NiuItem) this.findViewById(R.id.driverQualificationGear);

        text1 = (TextView) findViewById(R.id.text1);

        // Each imager gets this activity and its own request code. Only the portrait imager gets
        // the two extra constructor flags.
        _niuImagerOtherPhoto = new NiuImager(this, REQUEST_CODE_OTHERPHOTO);
        _niuImagerIdFront = new NiuImager(this, REQUEST_CODE_IDFONT);
        _niuImagerIdBack = new NiuImager(this, REQUEST_CODE_IDBACK);
        _niuImagerHead = new NiuImager(this, REQUEST_CODE_HEAD, false, true);
        yhkZmPhoto = new NiuImager(this, REQUEST_CODE_YHKPHOTO);
        _niuImagerDrivingLicense = new NiuImager(this, REQUEST_CODE_DRIVING_LICENSE);
        _niuImagerQualificationCertificate = new NiuImager(this, REQUEST_CODE_QUALIFICATION_CERTIFICATE);
        // All form pickers share this activity as their listener, and onClick dispatches on the
        // view ID. Grid photo taps go to MOnItemClickListener instead.
        findViewById(R.id.btn_back_activity).setOnClickListener(this);
        niDriverSexType.setOnClickListener(this);
        idNumberEt.setOnClickListener(this);
        idNumberSt.setOnClickListener(this);
        idNumberEff.setOnClickListener(this);
        niDriverQualificationSt.setOnClickListener(this);
        niDriverQualificationEt.setOnClickListener(this);
        qualificationCertificateStartDate.setOnClickListener(this);
        qualificationCertificateExpiryDate.setOnClickListener(this);
        niDriverQualificationType.setOnClickListener(this);
        niDriverQualificationFirstTime.setOnClickListener(this);
        btnSave.setOnClickListener(this);
        Utils.textViewchangeColor(text1, "*头像", 0, 1);

        //获取显示和隐藏
        showOrHide();

    }


    /**
     * The local parser shadows the field, so this configuration query never adds companyId or
     * documentType to the submit body. The reply arrives in setResultJsonData as service 6010.
     */
    private void showOrHide() {
        showWaitDialog();
        NiuDataParser _niuDataParser = new NiuDataParser(6010);
        NiuAsyncHttp niuAsyncHttp = new NiuAsyncHttp(6010, this);
        _niuDataParser.setData("companyId", NiuApplication.getInstance().getCompanyInfo().getCompanyID());
        _niuDataParser.setData("documentType", "1133210");
        niuAsyncHttp.doCommunicate(_niuDataParser.getData());
    }

    /**
     * With no driver ID the form stays blank for a new driver. Otherwise the reply arrives as
     * service 803 and feeds initView.
     */
    private void getDriverDetail() {
        if (!TextUtils.isEmpty(NiuApplication.getInstance().getUserInfo().getDriverID())) {
            showWaitDialog();
            NiuDataParser _niuDataParser = new NiuDataParser(803);
            NiuAsyncHttp niuAsyncHttp = new NiuAsyncHttp(803, this);
            _niuDataParser.setData("driverID", NiuApplication.getInstance().getUserInfo().getDriverID());
            niuAsyncHttp.doCommunicate(_niuDataParser.getData());
        }
    }

    @Override
    public void onClick(View v) {
        // Every date picker here uses the row's current text as its starting value and the
        // yyyy-MM-dd format; only its returnDate callback is kept.
        switch (v.getId()) {
            case R.id.headerRl:
                // The picked portrait returns with REQUEST_CODE_HEAD.
                _niuImagerHead.popImagerMenu();
                break;
            //性别
            case R.id.niDriverGender:
                // The choice returns as DICT_CHECKED_ITEM with REQUEST_CODE_DRIVER_GENDER_TYPE;
                // its dict_code becomes the gender field.
                ArrayList<HashMap> genderList = new ArrayList<>();
                for (int i = 0; i < genderTypes.length; i++) {
                    HashMap hash = new HashMap<>();
                    hash.put("dict_code", (i + 1) + "");
                    hash.put("dict_name", genderTypes[i]);
                    genderList.add(hash);
                }
                ((NiuApplication) getApplication()).getDictSelectedItemByData(DriverAuthenticationActivity.this,
                        true,
                        "gender",
                        genderList,
                        null,
                        REQUEST_CODE_DRIVER_GENDER_TYPE);
                break;

            //身份证开始时间
            case R.id.niDriverIdNumberSt:
                // The ID start date goes only into the row. prepareSubmitData reads it from there
                // at submit time as effectiveStartDate.
                SelectDateTimePopWin startDateTimePopWin = new SelectDateTimePopWin(this, idNumberSt.getContentText(), findViewById(R.id.container), "yyyy-MM-dd") {
                    @Override
                    public void returnDate(String date) {
                        idNumberSt.setExtContent(date);
                    }
                };
                break;

            //身份证是否永久
            case R.id.idNumberEff:
                ArrayList<HashMap> idEfferList = new ArrayList<>();
                for (int i = 0; i < idNumTypes.length; i++) {
                    HashMap hash = new HashMap<>();
                    hash.put("dict_code", (i + 1) + "");
                    hash.put("dict_name", idNumTypes[i]);
                    idEfferList.add(hash);
                }
                ((NiuApplication) getApplication()).getDictSelectedItemByData(DriverAuthenticationActivity.this,
                        true,
                        "idNumType",
                        idEfferList,
                        null,// selectedDictItem
                        REQUEST_CODE_ID_NUMBER_EFFER);
                break;
            case R.id.niDriverIdNumberEt:
                // Like the start date, the ID end date stays in the row until prepareSubmitData
                // reads it as effectiveEndDate.
                SelectDateTimePopWin endTimePopWin = new SelectDateTimePopWin(this, idNumberEt.getContentText(), findViewById(R.id.container), "yyyy-MM-dd") {
                    @Override
                    public void returnDate(String date) {
                        idNumberEt.setExtContent(date);
                    }
                };
                break;

            //初次领证日期
            case R.id.niDriverQualificationFirstTime:
                // prepareSubmitData never reads the licence and certificate date rows. Writing
                // each chosen date into the parser here is its only route into the request.
                SelectDateTimePopWin niTimePopWin = new SelectDateTimePopWin(this, niDriverQualificationFirstTime.getContentText(), findViewById(R.id.container), "yyyy-MM-dd") {
                    @Override
                    public void returnDate(String date) {
                        niDriverQualificationFirstTime.setExtContent(date);
                        _niuDataParser.setData("driverLicenseFirstGetDate", date);
                    }
                };
                break;
            //驾驶证类型
            case R.id.niDriverQualificationType:
                // Unlike gender, the dict codes here are jszList ids rather than array positions.
                ArrayList<HashMap> niDriverRelationTypeList = new ArrayList<>();
                for (int i = 0; i < jszList.size(); i++) {
                    HashMap hash = new HashMap<>();
                    hash.put("dict_code", jszList.get(i).getId());
                    hash.put("dict_name", jszList.get(i).getName());
                    niDriverRelationTypeList.add(hash);
                }
                ((NiuApplication) getApplication()).getDictSelectedItemByData(DriverAuthenticationActivity.this,
                        true,
                        "gsrelationType",
                        niDriverRelationTypeList,
                        null,
                        REQUEST_CODE_DRIVER_JSZ_TYPE);
                break;

            //驾驶证开始时间
            case R.id.niDriverQualificationSt:
                SelectDateTimePopWin qualificationStPopWin = new SelectDateTimePopWin(this, niDriverQualificationSt.getContentText(), findViewById(R.id.container), "yyyy-MM-dd") {
                    @Override
                    public void returnDate(String date) {
                        niDriverQualificationSt.setExtContent(date);
                        _niuDataParser.setData("driverLicenseStartDate", date);
                    }
                };
                break;

            //驾驶证结束时间
            case R.id.niDriverQualificationEt:
                SelectDateTimePopWin qualificationEtPopWin = new SelectDateTimePopWin(this, niDriverQualificationEt.getContentText(), findViewById(R.id.container), "yyyy-MM-dd") {
                    @Override
                    public void returnDate(String date) {
                        niDriverQualificationEt.setExtContent(date);
                        _niuDataParser.setData("driverLicenseExpiryDate", date);
                    }
                };
                break;

            //职业资格证开始日期
            case R.id.qualificationCertificateStartDate:
                SelectDateTimePopWin qualificationCertificateSt = new SelectDateTimePopWin(this, qualificationCertificateStartDate.getContentText(), findViewById(R.id.container), "yyyy-MM-dd") {
                    @Override
                    public void returnDate(String date) {
                        qualificationCertificateStartDate.setExtContent(date);
                        _niuDataParser.setData("qualificationCertificateStartDate", date);
                    }
                };
                break;

            //职业资格证失效日期
            case R.id.qualificationCertificateExpiryDate:
                SelectDateTimePopWin qualificationCertificateEnd = new SelectDateTimePopWin(this, qualificationCertificateExpiryDate.getContentText(), findViewById(R.id.container), "yyyy-MM-dd") {
                    @Override
                    public void returnDate(String date) {
                        qualificationCertificateExpiryDate.setExtContent(date);
                        _niuDataParser.setData("qualificationCertificateExpiryDate", date);
                    }
                };
                break;

            case R.id.btnGo:
                doCommit();
                break;
            // Control falls into default, which only breaks.
            case R.id.btn_back_activity:
                this.finish();
            default:
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled pickers are ignored. On RESULT_OK every case reads the returned intent without
        // a null check.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // The upload and the OCR call both start at once, and each one's reply hides the
                // wait dialog. The upload reply later stores the file ID under idFrontPhotoFileID.
                case REQUEST_CODE_IDFONT:
                    _strIdFront = data.getStringExtra("IMAGE_PATH");
                    showWaitDialog();
                    FileUpUtils.upLoadFile(niuAsyncHttp, _strIdFront, 8, idFrontPhotoFileID, this, isFromUserCenterRegisterActivity);
                    recIDCard("front", _strIdFront);
                    break;
                // The back side's OCR fills the ID validity dates rather than the name and number.
                case REQUEST_CODE_IDBACK:
                    _strIdBack = data.getStringExtra("IMAGE_PATH");
                    showWaitDialog();
                    FileUpUtils.upLoadFile(niuAsyncHttp, _strIdBack, 8, idBackPhotoFileID, this, isFromUserCenterRegisterActivity);
                    recIDCard("back", _strIdBack);
                    break;
                // The portrait is uploaded only, with no OCR step.
                case REQUEST_CODE_HEAD:
                    imageHeadUrl = data.getStringExtra("IMAGE_PATH");
                    showWaitDialog();
                    FileUpUtils.upLoadFile(niuAsyncHttp, imageHeadUrl, 8, portraitPhotoFileID, this, isFromUserCenterRegisterActivity);
                    break;

                // Bank card OCR can overwrite the card number row.
                case REQUEST_CODE_YHKPHOTO:
                    _stryhkZmPhoto = data.getStringExtra("IMAGE_PATH");
                    showWaitDialog();
                    FileUpUtils.upLoadFile(niuAsyncHttp, _stryhkZmPhoto, 8, bankCardFrontPhotoFileID, this, isFromUserCenterRegisterActivity);
                    recognizeBankCard(this, _stryhkZmPhoto);
                    break;
                // Licence OCR fills the licence rows and writes the same values into the parser.
                case REQUEST_CODE_DRIVING_LICENSE:
                    _strDrivingLicense = data.getStringExtra("IMAGE_PATH");
                    showWaitDialog();
                    FileUpUtils.upLoadFile(niuAsyncHttp, _strDrivingLicense, 8, licensePhotoFileID, this, isFromUserCenterRegisterActivity);
                    recDrivingLicense(this, _strDrivingLicense);
                    break;

                // Certificate and extra photos are uploaded only. The extra photo's file ID is
                // later wrapped into a list by prepareSubmitData.
                case REQUEST_CODE_QUALIFICATION_CERTIFICATE:
                    _strQualificationCertificate = data.getStringExtra("IMAGE_PATH");
                    showWaitDialog();
                    FileUpUtils.upLoadFile(niuAsyncHttp, _strQualificationCertificate, 8, qualificationCertificateFileID, this, isFromUserCenterRegisterActivity);
                    break;
                case REQUEST_CODE_OTHERPHOTO:
                    _strOtherPhoto = data.getStringExtra("IMAGE_PATH");
                    showWaitDialog();
                    FileUpUtils.upLoadFile(niuAsyncHttp, _strOtherPhoto, 8, arrOtherPhotoInfo, this, isFromUserCenterRegisterActivity);
                    break;
                // The row shows the name, such as "男", while the parser gets the code, such as
                // "1".
                case REQUEST_CODE_DRIVER_GENDER_TYPE:
                    HashMap<String, Object> genderInfo = (HashMap<String, Object>) data.getSerializableExtra("DICT_CHECKED_ITEM");
                    niDriverSexType.setContents((String) genderInfo.get("dict_name"));
                    _niuDataParser.setData("gender", genderInfo.get("dict_code"));
                    break;

                // Only the row text changes here. prepareSubmitData derives isEndless from that
                // text, and choosing "是" also hides the end date row.
                case REQUEST_CODE_ID_NUMBER_EFFER:
                    HashMap<String, Object> effInfo = (HashMap<String, Object>) data.getSerializableExtra("DICT_CHECKED_ITEM");
                    idNumberEff.setExtContent((String) effInfo.get("dict_name"));
                    if (effInfo.get("dict_name").toString().equals("是")) {
                        idNumberEt.setVisibility(View.GONE);
                    } else {
                        idNumberEt.setVisibility(View.VISIBLE);
                    }
                    break;

                // The row shows the type name, and the parser gets the matching jszList id.
                case REQUEST_CODE_DRIVER_JSZ_TYPE:
                    HashMap<String, Object> jszTypeinfo = (HashMap<String, Object>) data.getSerializableExtra("DICT_CHECKED_ITEM");
                    niDriverQualificationType.setExtContent((String) jszTypeinfo.get("dict_name"));

                    _niuDataParser.setData("driverLicenseType", jszTypeinfo.get("dict_code"));
                    break;
            }
        }
    }

    public void doCommit() {
        // Continues only when ViewUtils.doVerify passes; the portrait and the grid photos are then
        // checked below.
        if (ViewUtils.doVerify(this)) {
            //验证必传项是否填写
            if (_driverInfo != null) {
                if (TextUtils.isEmpty(_driverInfo.getPortraitPhotoUrl()) && !_hmData.containsKey(portraitPhotoFileID)) {
                    ToastUtils.showToast("请上传头像");
                    return;
                }
            } else {
                if (!_hmData.containsKey(portraitPhotoFileID)) {
                    ToastUtils.showToast("请上传头像");
                    return;
                }
            }

            // A required slot passes if initView filled its data from a stored URL or an upload
            // left a file ID under its sign. For example, a required ID front slot with data ""
            // and no idFrontPhotoFileID key stops the submit with a toast.
            for (int i = 0; i < picList.size(); i++) {
                if (picList.get(i).isMust()) {
                    if (picList.get(i).getData().equals("") && !_hmData.containsKey(picList.get(i).getSign())) {
                        ToastUtils.showToast("请检查必填图片是否选择");
                        return;
                    }
                }
            }
            //绑定确认帐户名
            if ("wmwl".equals("hjc")
                    && niDriverName.getVisibility() == View.VISIBLE
                    && bankAccountName.getVisibility() == View.VISIBLE
                    && !TextUtils.isEmpty(niDriverName.getEditContent().trim())
                    && !TextUtils.isEmpty(bankAccountName.getEditContent().trim())) {

                if (!niDriverName.getEditContent().trim().equals(bankAccountName.getEditContent().trim())) {
                    ToastUtils.showToast("请绑定本人银行卡！");
                    return;
                }
            }

            // The form must be merged into the parser before the request is built, because the
            // request is sent from the parser.
            showWaitDialog();
            prepareSubmitData();
            NiuAsyncHttp asyncHttp = new NiuAsyncHttp(800, this);
            // The reply comes back through setResultJsonData as service 800.
            asyncHttp.doCommunicate(_niuDataParser, isFromUserCenterRegisterActivity);
        }
    }

    public void prepareSubmitData() {
        // Attachments are cleared first so that repeated submits do not pile up entries on the
        // shared parser.
        _niuDataParser.getAttachmentFiles().clear();

        _niuDataParser.setData("name", niDriverName.getEditContent().toString().trim());
        _niuDataParser.setData("idNumber", niDriverIdNumber.getEditContent().toString().trim());
        _niuDataParser.setData("effectiveStartDate", idNumberSt.getExtContentText());
        _niuDataParser.setData("effectiveEndDate", idNumberEt.getExtContentText());
        // isEndless is true only when the row text is exactly "是"; empty text or "否" gives false.
        _niuDataParser.setData("isEndless", Boolean.valueOf(idNumberEff.getExtContentText().toString().equals("是")));
        _niuDataParser.setData("openingBank", bankName.getEditContent().toString().trim());
        _niuDataParser.setData("bankAccName", bankAccountName.getEditContent().toString().trim());
        _niuDataParser.setData("resMobile", ylMoile.getEditContent().toString().trim());
        _niuDataParser.setData("bankcardNumber", niDriverCardNumber.getEditContent().toString().trim());
        // Optional text fields are skipped when blank, so a value already in the parser, for
        // example from licence OCR, is kept rather than overwritten with empty text.
        if (!TextUtils.isEmpty(driverLicenseNo.getEditContent())) {
            _niuDataParser.setData("driverLicenseNo", driverLicenseNo.getEditContent().toString().trim());
        }
        if (!TextUtils.isEmpty(driverQualificationGear.getEditContent())) {
            _niuDataParser.setData("driverLicenseAuthority", driverQualificationGear.getEditContent().toString().trim());
        }

        if (!TextUtils.isEmpty(qualificationCertificateNumber.getEditContent())) {
            _niuDataParser.setData("qualificationCertificateNumber", qualificationCertificateNumber.getEditContent().toString().trim());
        }


        // Every _hmData entry goes into the request under its own key. The extra photo key becomes
        // a one-item list of OtherPhotoInfo with sequence 1 and biz type 6, since _hmData holds
        // one file ID per key.
        ArrayList<OtherPhotoInfo> arrOtherPhotos = new ArrayList<OtherPhotoInfo>();
        if (_hmData.size() > 0) {
            for (String key : _hmData.keySet()) {
                if (key.equals(arrOtherPhotoInfo)) {
                    OtherPhotoInfo otherPhotoInfo = new OtherPhotoInfo();
                    otherPhotoInfo.setFileID((String) _hmData.get(key));
                    otherPhotoInfo.setFileSeqNo(1);
                    otherPhotoInfo.setBizType(6);
                    arrOtherPhotos.add(otherPhotoInfo);
                    _niuDataParser.setData(key, arrOtherPhotos);
                } else {
                    _niuDataParser.setData(key, _hmData.get(key));
                }
            }
        }
        // Always requests certification, whichever screen opened this one.
        _niuDataParser.setData("isNeedCertification", true);

    }

    public void setResultJsonData(JsonObject resultData, int _nService) {
        // Hides the dialog for every reply, including failures.
        hideWaitDialog();

        JsonObject jsonHeader = null;

        // A missing body skips everything. A body code of zero or more is treated as success, and
        // a negative code is shown through alertMessage at the end.
        JsonObject jsonBody = resultData != null ? (JsonObject) resultData.get("body") : null;

        if (jsonBody != null && jsonBody.get("code").getAsInt() >= 0) {

            try {
                JsonObject jsonContent = jsonBody.get("content") instanceof JsonNull ? null : (JsonObject) jsonBody.get("content");

                // A success with null content returns here before any dispatch, so even a service
                // 800 reply does not navigate.
                if (jsonBody.get("content") instanceof JsonNull) {
                    return;
                }

                // After a save there are three exits, chosen by fromActivity.
                if (_nService == 800) {
                    // NiuListFragment: marks the user as certified (status 1), notifies
                    // subscribers over EventBus, and closes this screen.
                    if (fromActivity != null && fromActivity.equals("NiuListFragment")) {
                        NiuApplication.getInstance().getUserInfo().setCertificationStatus(1);
                        EventBus.getDefault().post(new MessageEventInfo("NiuListFragment"));
                        finish();
                    } else if (fromActivity != null && fromActivity.equals("newMine")) {

                        // newMine: hands the original intent back with RESULT_OK, then closes with
                        // the slide-down animation.
                        setResult(RESULT_OK, getIntent());
                        finish();
                        overridePendingTransition(R.anim.slide_none, R.anim.slide_down_out);
                    } else {
                        // Any other caller: clears the activity stack and restarts from the splash
                        // screen.
                        NiuApplication.getInstance().getActivityManager().popAllActivity();
                        Intent intent = new Intent(this, SplashScreenActivity.class);
                        startActivity(intent);
                        finish();
                    }
                } else if (_nService == 6010) {
                    // showOrHideView has to run before getDriverDetail, because the detail reply's
                    // initView needs the picList and adapter it builds.
                    JsonArray jsonArray = (JsonArray) jsonContent.get("arrCustomDocumentInfo");
                    ArrayList<CustomDocumentInfo> resultListData = (ArrayList<CustomDocumentInfo>) Utils.getListFromJson(jsonArray, new TypeToken<ArrayList<CustomDocumentInfo>>() {
                    }.getType());
                    showOrHideView(resultListData);
                    getDriverDetail();

                } else if (_nService == 911) {
                    if (resultData != null) {
                        jsonHeader = (JsonObject) resultData.get("header");
                    }
                    Content content = Utils.getObjectFromJson(jsonContent, Content.class);
                    Header header = Utils.getObjectFromJson(jsonHeader, Header.class);
                    // The header's private field echoes the key given to upLoadFile. The file ID
                    // is stored under that key, and the key also picks which local path to draw.
                    _hmData.put(header.getPrivateField(), content.getFileID());
                    if (header.getPrivateField().equals(idFrontPhotoFileID)) {
                        // The grid cell comes from picIndex, the last tapped cell, and is not
                        // looked up by key.
                        showImageView(picView.getChildAt(picIndex).findViewById(R.id.iv),
                                picView.getChildAt(picIndex).findViewById(R.id.ll),
                                _strIdFront);
                    } else if (header.getPrivateField().equals(bankCardFrontPhotoFileID)) {
                        showImageView(picView.getChildAt(picIndex).findViewById(R.id.iv),
                                picView.getChildAt(picIndex).findViewById(R.id.ll),
                                _stryhkZmPhoto);
                    } else if (header.getPrivateField().equals(idBackPhotoFileID)) {
                        showImageView(picView.getChildAt(picIndex).findViewById(R.id.iv),
                                picView.getChildAt(picIndex).findViewById(R.id.ll),
                                _strIdBack);
                    } else if (header.getPrivateField().equals(licensePhotoFileID)) {
                        showImageView(picView.getChildAt(picIndex).findViewById(R.id.iv),
                                picView.getChildAt(picIndex).findViewById(R.id.ll),
                                _strDrivingLicense);
                    } else if (header.getPrivateField().equals(qualificationCertificateFileID)) {
                        showImageView(picView.getChildAt(picIndex).findViewById(R.id.iv),
                                picView.getChildAt(picIndex).findViewById(R.id.ll),
                                _strQualificationCertificate);
                    } else if (header.getPrivateField().equals(arrOtherPhotoInfo)) {
                        showImageView(picView.getChildAt(picIndex).findViewById(R.id.iv),
                                picView.getChildAt(picIndex).findViewById(R.id.ll),
                                _strOtherPhoto);
                    } else if (header.getPrivateField().equals(portraitPhotoFileID)) {
                        // The portrait is drawn into the fixed header views instead of a grid
                        // cell.
                        showImageView(findViewById(R.id.headImg),
                                findViewById(R.id.headLl),
                                imageHeadUrl);
                    }

                } else if (_nService == 910) {
                    if (resultData != null) {
                        jsonHeader = (JsonObject) resultData.get("header");
                    }
                    Content content = Utils.getObjectFromJson(jsonContent, Content.class);
                    Header header = Utils.getObjectFromJson(jsonHeader, Header.class);
                    _hmData.put(header.getPrivateField(), content.getFileID());
                    if (header.getPrivateField().equals(idFrontPhotoFileID)) {
                        showImageView(picView.getChildAt(picIndex).findViewById(R.id.iv),
                                picView.getChildAt(picIndex).findViewById(R.id.ll),
                                _strIdFront);
                    } else if (header.getPrivateField().equals(bankCardFrontPhotoFileID)) {
                        showImageView(picView.getChildAt(picIndex).findViewById(R.id.iv),
                                picView.getChildAt(picIndex).findViewById(R.id.ll),
                                _stryhkZmPhoto);
                    } else if (header.getPrivateField().equals(idBackPhotoFileID)) {
                        showImageView(picView.getChildAt(picIndex).findViewById(R.id.iv),
                                picView.getChildAt(picIndex).findViewById(R.id.ll),
                                _strIdBack);
                    } else if (header.getPrivateField().equals(licensePhotoFileID)) {
                        showImageView(picView.getChildAt(picIndex).findViewById(R.id.iv),
                                picView.getChildAt(picIndex).findViewById(R.id.ll),
                                _strDrivingLicense);
                    } else if (header.getPrivateField().equals(qualificationCertificateFileID)) {
                        showImageView(picView.getChildAt(picIndex).findViewById(R.id.iv),
                                picView.getChildAt(picIndex).findViewById(R.id.ll),
                                _strQualificationCertificate);
                    } else if (header.getPrivateField().equals(arrOtherPhotoInfo)) {
                        showImageView(picView.getChildAt(picIndex).findViewById(R.id.iv),
                                picView.getChildAt(picIndex).findViewById(R.id.ll),
                                _strOtherPhoto);
                    } else if (header.getPrivateField().equals(portraitPhotoFileID)) {
                        showImageView(findViewById(R.id.headImg),
                                findViewById(R.id.headLl),
                                imageHeadUrl);
                    }
                } else if (_nService == 803) {
                    // A null record leaves the form as it is.
                    JsonObject jsonDriverInfo = (JsonObject) jsonContent.get("driverInfo");
                    _driverInfo = Utils.getObjectFromJson(jsonDriverInfo, DriverInfo.class);
                    if (_driverInfo != null) {
                        initView(_driverInfo);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (jsonBody != null && jsonBody.get("code").getAsInt() != 0) {
                    ViewUtils.alertMessage(this, jsonBody);
                }
            }

        } else if (jsonBody != null) {
            ViewUtils.alertMessage(this, jsonBody);
        }
    }


    private void initView(DriverInfo _driverInfo) {
        //设置关系类型
        _niuDataParser.setData("relationType", _driverInfo.getRelationType());
        // Shows the stored portrait in place of the placeholder layout.
        if (!TextUtils.isEmpty(_driverInfo.getPortraitPhotoUrl())) {
            findViewById(R.id.headImg).setVisibility(View.VISIBLE);
            findViewById(R.id.headLl).setVisibility(View.GONE);
            _imageLoader.displayImage(_driverInfo.getPortraitPhotoUrl(), (ImageView) findViewById(R.id.headImg));
        }

        // Positions 0 to 5 are taken as ID front, ID back, bank card, licence, qualification
        // certificate and extra photo. Only the first extra photo is shown.
        if (!TextUtils.isEmpty(_driverInfo.getIdPhotoUrl())) {
            picList.get(0).setData(_driverInfo.getIdPhotoUrl());
        }
        if (!TextUtils.isEmpty(_driverInfo.getIdBackPhotoFileUrl())) {
            picList.get(1).setData(_driverInfo.getIdBackPhotoFileUrl());
        }
        if (!TextUtils.isEmpty(_driverInfo.getBankCardFrontPhotoUrl())) {
            picList.get(2).setData(_driverInfo.getBankCardFrontPhotoUrl());
        }
        if (!TextUtils.isEmpty(_driverInfo.getLicensePhotoUrl())) {
            picList.get(3).setData(_driverInfo.getLicensePhotoUrl());
        }
        if (!TextUtils.isEmpty(_driverInfo.getQualificationCerrificatePhotoUrl())) {
            picList.get(4).setData(_driverInfo.getQualificationCerrificatePhotoUrl());
        }
        if (_driverInfo.getArrOtherPhotoInfo() != null && _driverInfo.getArrOtherPhotoInfo().size() > 0) {
            picList.get(5).setData(_driverInfo.getArrOtherPhotoInfo().get(0).getOtherPhotoUrl());
        }
        // Hands the updated slots to the adapter.
        picListAdapter.setDeskItemList(picList);

        //身份证信息
        niDriverName.setEditContent(Utils.checkString(_driverInfo.getName()));
        niDriverIdNumber.setEditContent(Utils.checkString(_driverInfo.getIdNumber()));
        String genderStr = null;
        Integer _niDriverGender = _driverInfo.getGender();
        // Gender 1 shows "男" and 2 shows "女"; any other value leaves null text. In every case the
        // raw gender value is still put into the parser.
        if (_niDriverGender != null) {
            switch (_niDriverGender) {
                case 1:
                    genderStr = "男";
                    break;
                case 2:
                    genderStr = "女";
                    break;
            }
            niDriverSexType.setContents(genderStr);
            _niuDataParser.setData("gender", _driverInfo.getGender());
        }

        idNumberSt.setExtContent(Utils.checkString(_driverInfo.getEffectiveStartDate()));
        idNumberEt.setExtContent(Utils.checkString(_driverInfo.getEffectiveEndDate()));


        // "1" shows "是" and anything else shows "否". This does not hide the end date row the way
        // the picker choice does.
        if (!TextUtils.isEmpty(_driverInfo.getIsEndless())) {
            idNumberEff.setExtContent(_driverInfo.getIsEndless().equals("1") ? "是" : "否");
        }
        //银行卡银联号
        niDriverCardNumber.setEditContent(Utils.checkString(_driverInfo.getBankcardNumber()));
        bankAccountName.setEditContent(Utils.checkString(_driverInfo.getBankAccName()));
        bankName.setEditContent(Utils.checkString(_driverInfo.getOpeningBank()));
        ylMoile.setEditContent(Utils.checkString(_driverInfo.getResMobile()));

        //驾驶证
        driverLicenseNo.setEditContent(Utils.checkString(_driverInfo.getDriverLicenseNo()));
        niDriverQualificationFirstTime.setExtContent(Utils.checkString(_driverInfo.getDriverLicenceFirstGetDate()));
        // Each licence and certificate date is copied into the parser after being set, because
        // prepareSubmitData never reads these rows.
        _niuDataParser.setData("driverLicenseFirstGetDate", niDriverQualificationFirstTime.getExtContentText());
        String jszId = _driverInfo.getDriverLicenseType();
        if (!TextUtils.isEmpty(jszId)) {
            // The stored type is parsed as an int and matched against the jszList ids. Non-numeric
            // text throws, and setResultJsonData's catch stops the rest of this fill.
            for (int i = 0; i < jszList.size(); i++) {
                if (jszList.get(i).getId() == Integer.parseInt(jszId)) {
                    niDriverQualificationType.setExtContent(jszList.get(i).getName());
                }
            }
            _niuDataParser.setData("driverLicenseType", jszId);
        }
        niDriverQualificationSt.setExtContent(Utils.checkString(_driverInfo.getDriverLicenceStartDate()));
        _niuDataParser.setData("driverLicenseStartDate", niDriverQualificationSt.getExtContentText());
        niDriverQualificationEt.setExtContent(Utils.checkString(_driverInfo.getDriverLicenceExpiryDate()));
        _niuDataParser.setData("driverLicenseExpiryDate", niDriverQualificationEt.getExtContentText());
        driverQualificationGear.setEditContent(Utils.checkString(_driverInfo.getDriverLicenseAuthority()));

        //职业资格证
        qualificationCertificateNumber.setEditContent(Utils.checkString(_driverInfo.getQualificationCerrificateNumber()));
        qualificationCertificateStartDate.setExtContent(Utils.checkString(_driverInfo.getQualificationCertificateStartDate()));
        qualificationCertificateExpiryDate.setExtContent(Utils.checkString(_driverInfo.getQualificationCertificateExpiryDate()));
        _niuDataParser.setData("qualificationCertificateStartDate", qualificationCertificateStartDate.getExtContentText());
        _niuDataParser.setData("qualificationCertificateExpiryDate", qualificationCertificateExpiryDate.getExtContentText());


    }


    private void showOrHideView(ArrayList<CustomDocumentInfo> resultListData) {
        // A fresh slot list replaces the field, so earlier slot data is dropped.
        picList = Utils.getPicList();
        List<NiuItem> listNiuItems = ViewUtils.getAllNiuItem(this);
        // A row is matched when its tag equals a configured objAttr, and it then takes that
        // entry's required and show flags. Rows without a tag, or without a matching entry, keep
        // their layout state.
        for (int i = 0; i < listNiuItems.size(); i++) {
            for (int j = 0; j < resultListData.size(); j++) {
                if (listNiuItems.get(i).getTag() != null) {
                    if (listNiuItems.get(i).getTag().toString().equals(resultListData.get(j).getObjAttr())) {
                        if (resultListData.get(j).isRequired()) {
                            listNiuItems.get(i).setMust(true);
                        } else {
                            listNiuItems.get(i).setMust(false);
                        }

                        if (resultListData.get(j).isShow()) {
                            listNiuItems.get(i).setVisibility(View.VISIBLE);
                        } else {
                            listNiuItems.get(i).setVisibility(View.GONE);
                        }
                    }
                }
            }
        }

        // Slots are matched by sign. Their show flag becomes setShowDel rather than a visibility
        // change.
        for (int i = 0; i < picList.size(); i++) {
            for (int j = 0; j < resultListData.size(); j++) {
                if (picList.get(i).getSign().toString().equals(resultListData.get(j).getObjAttr())) {
                    if (resultListData.get(j).isRequired()) {
                        picList.get(i).setMust(true);
                    } else {
                        picList.get(i).setMust(false);
                    }

                    if (resultListData.get(j).isShow()) {
                        picList.get(i).setShowDel(true);
                    } else {
                        picList.get(i).setShowDel(false);
                    }
                }
            }
        }

        // The list is filtered by Utils.removeDate before the adapter is built around it.
        Utils.removeDate(picList);
        picListAdapter = new PicListAdapter(this, picList, new MOnItemClickListener());
        picView.setAdapter(picListAdapter);

        // With no slots left, the grid and its section are hidden.
        if (picList.size() == 0) {
            picView.setVisibility(View.GONE);
            findViewById(R.id.picView).setVisibility(View.GONE);
        }

        // The licence heading is hidden only when all four of these rows are hidden; the licence
        // number and type rows are not part of the check.
        if (niDriverQualificationFirstTime.getVisibility() == View.GONE &&
            niDriverQualificationSt.getVisibility() == View.GONE &&
                niDriverQualificationEt.getVisibility() == View.GONE &&
                driverQualificationGear.getVisibility() == View.GONE) {

            findViewById(R.id.tv_jz).setVisibility(View.GONE);
        }

        // The endless choice is hidden when both ID date rows are hidden.
        if (findViewById(R.id.niDriverIdNumberSt).getVisibility() == View.GONE &&
                findViewById(R.id.niDriverIdNumberEt).getVisibility() == View.GONE) {
            findViewById(R.id.idNumberEff).setVisibility(View.GONE);
        }
    }



    /**
     * Cell tags have the form "sign,index". For example, "licensePhotoFileID,3" sets picIndex to 3
     * and opens the licence imager. An unknown sign only updates picIndex.
     */
    private class MOnItemClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            String item = (String) v.getTag();
            picIndex = Integer.parseInt(item.split(",")[1]);
            String sign = item.split(",")[0];
            if (sign.equals(idFrontPhotoFileID)) {
                _niuImagerIdFront.popImagerMenu();
            } else if (sign.equals(idBackPhotoFileID)) {
                _niuImagerIdBack.popImagerMenu();
            } else if (sign.equals(bankCardFrontPhotoFileID)) {
                yhkZmPhoto.popImagerMenu();
            } else if (sign.equals(licensePhotoFileID)) {
                _niuImagerDrivingLicense.popImagerMenu();
            } else if (sign.equals(qualificationCertificateFileID)) {
                _niuImagerQualificationCertificate.popImagerMenu();
            } else if (sign.equals(arrOtherPhotoInfo)) {
                _niuImagerOtherPhoto.popImagerMenu();
            }
        }
    }

    /**
     * 显示图片
     *
     * @param showView
     * @param hideView
     * @param imgUrl
     */
    private void showImageView(View showView, View hideView, String imgUrl) {
        // Decodes the local file, bounded by 600 by 600, into the image view. The view is cleared
        // first, and the placeholder view is hidden.
        showView.setVisibility(View.VISIBLE);
        hideView.setVisibility(View.GONE);
        Bitmap bmp1 = BitmapUtils.getBitmapBySize(imgUrl, 600, 600);
        ((ImageView) showView).setImageBitmap(null);
        ((ImageView) showView).setImageBitmap(bmp1);
    }


    /**
     * 获取身份证信息
     *
     * @param idCardSide
     * @param filePath
     */
    private void recIDCard(String idCardSide, String filePath) {
        // The side is "front" or "back". Direction detection is on, and the image is compressed at
        // quality 20.
        IDCardParams param = new IDCardParams();
        param.setImageFile(new File(filePath));
        // 设置身份证正反面
        param.setIdCardSide(idCardSide);
        // 设置方向检测
        param.setDetectDirection(true);
        // 设置图像压缩质量
        param.setImageQuality(20);
        OCR.getInstance(this).recognizeIDCard(param, new OnResultListener<IDCardResult>() {
            @Override
            public void onResult(IDCardResult result) {
                // This can run before the upload reply arrives; both paths call hideWaitDialog.
                hideWaitDialog();
                if (result != null) {
                    if (result.getIdCardSide().equals("front")) {
                        // A field the OCR did not return keeps the row's current text.
                        niDriverName.setEditContent(result.getName() == null ? niDriverName.getEditContent().trim() : result.getName().toString());
                        niDriverIdNumber.setEditContent(result.getIdNumber() == null ? niDriverIdNumber.getEditContent().trim() : result.getIdNumber().toString());
                        if (result.getGender() != null) {
                            // Gender is written with the same codes the gender picker uses, "1"
                            // and "2"; other words leave it unchanged.
                            if (result.getGender().getWords().equals("男")) {
                                _niuDataParser.setData("gender", "1");
                                niDriverSexType.setContents("男");
                            } else if (result.getGender().getWords().equals("女")) {
                                _niuDataParser.setData("gender", "2");
                                niDriverSexType.setContents("女");
                            }
                        }
                    } else if (result.getIdCardSide().equals("back")) {
                        // On the back side, the sign date and expiry words pass through
                        // Utils.getCurrentTime before filling the ID validity rows.
                        idNumberSt.setExtContent(result.getSignDate() == null ? idNumberSt.getExtContentText().trim() : Utils.getCurrentTime(result.getSignDate().getWords()));
                        idNumberEt.setExtContent(result.getExpiryDate() == null ? idNumberEt.getExtContentText().trim() : Utils.getCurrentTime(result.getExpiryDate().getWords()));
                    }
                }
            }

            // Recognition errors are ignored, and the form is left as it was.
            @Override
            public void onError(OCRError error) {
            }
        });
    }


    /**
     * 获取银行卡信息
     *
     * @param ctx
     * @param filePath
     */
    private void recognizeBankCard(Context ctx, String filePath) {
        // Only the card number is used from the result.
        final BankCardParams param = new BankCardParams();
        param.setImageFile(new File(filePath));
        // 调用银行卡识别服务
        OCR.getInstance(ctx).recognizeBankCard(param, new OnResultListener<BankCardResult>() {
            @Override
            public void onResult(BankCardResult result) {
                hideWaitDialog();
                // Spaces are removed, so "6222 0000 1111" becomes "622200001111".
                if (!TextUtils.isEmpty(result.getBankCardNumber())) {
                    niDriverCardNumber.setEditContent(result.getBankCardNumber().replace(" ", ""));
                }
            }

            @Override
            public void onError(OCRError error) {
            }
        });
    }


    /**
     * Reads the raw JSON words_result and picks fields by their key names. Each value goes into
     * both the row and the parser.
     */
    private void recDrivingLicense(Context ctx, String filePath) {
        final OcrRequestParams param = new OcrRequestParams();
        param.setImageFile(new File(filePath));
        OCR.getInstance(ctx).recognizeDrivingLicense(param, new OnResultListener<OcrResponseResult>() {
            @Override
            public void onResult(OcrResponseResult result) {
                hideWaitDialog();
                if (result != null && !TextUtils.isEmpty(result.getJsonRes())) {
                    try {
                        JSONObject jsonObject = new JSONObject(result.getJsonRes()).optJSONObject("words_result");
                        if (jsonObject != null) {
                            // Fields missing from the result, or returned with empty words, are
                            // skipped and keep their earlier values.
                            if (jsonObject.has("初次领证日期")) {
                                String firstTime = jsonObject.optJSONObject("初次领证日期").optString("words");
                                if (!"".equals(firstTime)) {
                                    niDriverQualificationFirstTime.setExtContent(Utils.getCurrentTime(firstTime));
                                    _niuDataParser.setData("driverLicenseFirstGetDate", niDriverQualificationFirstTime.getExtContentText());
                                }
                            }
                            // The recognised type text is shown as is. The parser gets the id of
                            // an exact name match in jszList; with no match, the parser keeps its
                            // earlier type.
                            if (jsonObject.has("准驾车型")) {
                                String type = jsonObject.optJSONObject("准驾车型").optString("words");
                                if (!"".equals(type)) {
                                    niDriverQualificationType.setExtContent(type);
                                    for (int i = 0; i < jszList.size(); i++) {
                                        if (jszList.get(i).getName().equals(type)) {
                                            _niuDataParser.setData("driverLicenseType", jszList.get(i).getId());
                                        }
                                    }
                                }
                            }
                            if (jsonObject.has("有效起始日期")) {
                                String startTime = jsonObject.optJSONObject("有效起始日期").optString("words");
                                if (!"".equals(startTime)) {
                                    niDriverQualificationSt.setExtContent(Utils.getCurrentTime(startTime));
                                    _niuDataParser.setData("driverLicenseStartDate", niDriverQualificationSt.getExtContentText());
                                }
                            }
                            if (jsonObject.has("证号")) {
                                String num = jsonObject.optJSONObject("证号").optString("words");
                                if (!"".equals(num)) {
                                    driverLicenseNo.setEditContent(num);
                                    _niuDataParser.setData("driverLicenseNo", driverLicenseNo.getEditContent());
                                }
                            }
                            // For example, a start date "2020-01-01" and a period "6年" give
                            // getAddYearTime("2020-01-01", "6"). This needs a start date, which
                            // the block above may have just filled, so that block must run first.
                            if (jsonObject.has("有效期限")) {
                                String timeSamp = jsonObject.optJSONObject("有效期限").optString("words");
                                if (!"".equals(timeSamp) && !"".equals(niDriverQualificationSt.getExtContentText()) && timeSamp.contains("年")) {
                                    niDriverQualificationEt.setExtContent(Utils.getAddYearTime(niDriverQualificationSt.getExtContentText(), timeSamp.substring(0, timeSamp.length() - 1)));
                                    _niuDataParser.setData("driverLicenseExpiryDate", niDriverQualificationEt.getExtContentText());
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }

            @Override
            public void onError(OCRError error) {
            }
        });
    }


}
