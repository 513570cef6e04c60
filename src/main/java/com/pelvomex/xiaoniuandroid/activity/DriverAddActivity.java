/*
 * Drives a single form for adding a driver or editing one passed in as a DriverInfo extra,
 * gathering text fields, dictionary choices, dates and photos into one NiuDataParser that is
 * finally posted as service 800. The form starts in onCreate, which binds the views and fills them
 * through initView and pullDataToView, then asks service 6010 which fields to show and which are
 * required. Photos chosen through NiuImager come back in onActivityResult, where each is uploaded
 * under its key and, for ID, bank card and licence photos, also sent to Baidu OCR to prefill
 * fields. Server replies arrive in two setResultJsonData overloads: the one-argument form handles
 * the save, the two-argument form branches on the service number. In add mode, typing an 11-digit
 * mobile starts a lookup chain (5030, then 7113, then 803) that can refill the whole form from an
 * existing driver.
 */
package com.pelvomex.xiaoniuandroid.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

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
import com.pelvomex.xiaoniuandroid.model.DriverAbstractInfo;
import com.pelvomex.xiaoniuandroid.model.DriverInfo;
import com.pelvomex.xiaoniuandroid.model.LinkmanInfo;
import com.pelvomex.xiaoniuandroid.model.OtherPhotoInfo;
import com.pelvomex.xiaoniuandroid.model.UserInfo;
import com.pelvomex.xiaoniuandroid.network.NiuAsyncHttp;
import com.pelvomex.xiaoniuandroid.utils.DateUtils;
import com.pelvomex.xiaoniuandroid.utils.FileUpUtils;
import com.pelvomex.xiaoniuandroid.utils.IDCardUtil;
import com.pelvomex.xiaoniuandroid.utils.NiuImager;
import com.pelvomex.xiaoniuandroid.utils.SelectDateTimePopWin;
import com.pelvomex.xiaoniuandroid.utils.ToastUtils;
import com.pelvomex.xiaoniuandroid.utils.Utils;
import com.pelvomex.xiaoniuandroid.utils.ViewUtils;
import com.pelvomex.xiaoniuandroid.view.NiuDialog;
import com.pelvomex.xiaoniuandroid.view.NiuItem;
import com.pelvomex.xiaoniuandroid.view.NiuItemBoolean;
import com.pelvomex.xiaoniuandroid.view.loadingDialog.LCProgressFlower;
import com.pelvomex.xiaoniuandroid.widgets.circle.GridView;

import java.io.File;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener so that one onClick switch serves the save buttons, the head
 * photo, the pickers and the date fields registered in initView.
 */
public class DriverAddActivity extends NiuBaseActivity implements
		View.OnClickListener {

	/**
	 * Relation code 1 or 2, matching the dict_code built as position plus one in onClick;
	 * pullDataToView subtracts one to get the picker's history index.
	 */
	Integer _niDriverRelationType;
	/**
	 * Gender code 1 or 2, set from the parser, the gender picker or ID-card OCR; like the relation
	 * code, minus one gives the picker's history index.
	 */
	Integer _niDriverGender;

	private NiuItem driverLicenseAuthority,driverLicenseNo,idNumberSt,idNumberEt,idNumberEff,reserveMobile,
	niDriverQualificationFirstTime,niDriverQualificationType,qualificationCertificateStartDate,
	qualificationCertificateExpiryDate,bankAccountName,bankName;
	private NiuItemBoolean niDriverSaveContacts;

	private NiuItem niDriverMobile;

	private NiuItem niDriverName, niDriverRelationType, niDriverSexType, niTransportName,
			niDriverIdNumber,qualificationCertificateNumber,niDriverQualificationSt,niDriverQualificationEt,
	        niDriverCardNumber, niDriverDesc;
	private Button btnSave;
	/**
	 * Licence types from Utils.getJszType; pullDataToView matches them by numeric id, the type
	 * picker sends their ids as codes, and licence OCR matches them by name.
	 */
	private List<DeskItem> jszList;

	/**
	 * Photo slots shown in the grid; pullDataToView writes the ID front URL to index 0, ID back to
	 * 1, bank card to 2, licence to 3, qualification to 4 and the first other photo to 5, and each
	 * slot's sign is matched against the photo key constants below.
	 */
	List<DeskItem> picList = new ArrayList<DeskItem>();
	/**
	 * Holds at most the one team ID chosen in the team picker; prepareSubmitData sends it as
	 * arrTeamID, or null when the list is empty.
	 */
	List<String> teamList = new ArrayList<String>();
	/**
	 * Uploaded file IDs keyed by photo key, filled by the 910 reply branch; doCommit checks it for
	 * the head and required photos, and prepareSubmitData copies each entry into the payload.
	 */
	private HashMap<String, Object> _hmData = new HashMap<String, Object>();

    /**
     * Each photo key is used three ways: as the private field given to FileUpUtils.upLoadFile, as
     * a picList sign, and as the payload key written by prepareSubmitData.
     */
    private static final String portraitPhotoFileID = "portraitPhotoFileID";//头像
	private static final String idFrontPhotoFileID = "idFrontPhotoFileID";// 上传身份证照片
	private static final String idBackPhotoFileID = "idBackPhotoFileID";// 上传身份证背面照片
	private static final String bankCardFrontPhotoFileID = "bankCardFrontPhotoFileID";// 上传银行卡正面照片
	private static final String licensePhotoFileID = "licensePhotoFileID";// 标准驾驶证
	private static final String qualificationCertificateFileID = "qualificationCertificateFileID";// 从业资格证
	private static final String arrOtherPhotoInfo = "arrOtherPhotoInfo";//其他照片
	private NiuDialog _niuDialog;

	/**
	 * Request code for the team picker; its value differs from every other request code here, so
	 * onActivityResult can route on it.
	 */
	public final int REQUEST_CODE_TEAM = 3;
	private NiuImager _niuImagerIdFront = null;
	private String _strIdFront = null;

	private NiuImager _niuImagerIdBack = null;
	private String _strIdBack = null;

	private NiuImager _niuImagerQualificationCertificate = null;

	private NiuImager _niuImagerDrivingLicense = null;
    private String  _strDrivingLicense = null;

	private NiuImager _niuImagerOtherPhoto = null;
	private String _strOtherPhoto = null;

	private String  _strQualificationCertificate = null;

	private String _strswIdZmPhoto = null;

	private String _stryhkZmPhoto = null;

	private NiuImager swIdZmPhoto = null;

	private NiuImager dangerousGoodsTransportation = null;

    private String _strDangerousGoodsTransportation = null;

	private NiuImager yhkZmPhoto = null;

	private View _progressBar = null;

	private TextView progress_tv = null;

	/**
	 * One-entry list with the zero-based index of the current relation choice, handed to the
	 * dictionary picker as its preselection; code 2 gives "1".
	 */
	private ArrayList<String> arrHistoryDictIDs = new ArrayList<String>();

	/**
	 * Same role as arrHistoryDictIDs, for the gender picker.
	 */
	private ArrayList<String> arrSexHistoyDicIDs = new ArrayList<String>();

	private LinkmanInfo linkmanInfo = null;

	private NiuDataParser  _niuDataParser = null;

	private DriverInfo _driverInfo = null;

	/**
	 * Holds only the success dialog shown after a verification submit, so its own click handler
	 * can dismiss it.
	 */
	private static NiuDialog niuDialog = null;

	/**
	 * Set when a driver was loaded through the mobile lookup; pullDataToView then fills from that
	 * driver but keeps the typed mobile, and prepareSubmitData clears driverID and forces
	 * relationType 1.
	 */
	private boolean isMobileChange = false;

	/**
	 * Request codes are all distinct so onActivityResult can tell replies apart; each NiuImager is
	 * built with one of them and reports its picked image under it.
	 */
	private static final int REQUEST_CODE_LINKMAN = 0;

	private static final int REQUEST_CODE_DRIVING_LICENSE = 2;

	private static final int REQUEST_CODE_IDFONT = 4;

	private static final int REQUEST_CODE_IDBACK = 5;

	private static final int REQUEST_CODE_SWZMPHOTO = 11;

	private static final int REQUEST_CODE_YHKPHOTO = 10;

	private static final int REQUEST_CODE_DANGERPHOTO = 13;

	private static final int REQUEST_CODE_QUALIFICATION_CERTIFICATE = 12;

	private static final int REQUEST_CODE_OTHERPHOTO = 6;

	private static final int REQUEST_CODE_DRIVER_RELATION_TYPE = 1;

	private static final int REQUEST_CODE_DRIVER_GENDER_TYPE = 7;

	private static final int REQUEST_CODE_DRIVER_JSZ_TYPE = 9;

	private static final int REQUEST_CODE_ID_NUMBER_EFFER = 8;

	private static final int REQUEST_CODE_DRIVING_LICENSEE = 121;

    /**
     * Flipped together with the checkbox state in onClick.
     */
    private boolean _isSaveContacts = true;
    private static final int REQUEST_CODE_CAMERA = 102;
    protected ImageLoader _imageLoader = ImageLoader.getInstance();
    private static final int REQUEST_CODE_HEAD = 14;
    TextView text1;

    private String teamIDStr = null;

    NiuAsyncHttp niuAsyncHttp = null;

	/**
	 * Position i becomes dict_code i + 1, so the first entry is relation code 1 and the second is
	 * 2, matching the switch in pullDataToView.
	 */
	private String[] relationTypes = {"外协司机","公司同事"};
    private String[] genderTypes = {"男","女"};
    /**
     * The first label marks an ID as having no end date; both onActivityResult and
     * prepareSubmitData send isEndless as true only when the shown label equals this first entry.
     */
    private String[] idNumTypes = {"是","否"};

    GridView picView;
    /**
     * Grid position of the photo slot tapped last, parsed from its tag by MOnItemClickListener;
     * the 910 branch uses it to find the grid child that shows the new preview.
     */
    int  picIndex;
	PicListAdapter picListAdapter;
    private String imageHeadUrl;
    private NiuImager _niuImagerHead;
    /**
     * True only when a DriverInfo extra arrived; it locks the mobile field, turns off the mobile
     * lookup and makes prepareSubmitData resend driverID.
     */
    private boolean _bIsUpdate;
    private String _teamName;
    /**
     * Loading dialog shown before uploads and before the save call; both setResultJsonData
     * overloads dismiss it.
     */
    LCProgressFlower dialogtwo;
    DriverAbstractInfo driverAbstractInfo;
    /**
     * When non-empty, the form works as a real-name verification: team, relation and mobile fields
     * are hidden, back and cancel ask through showDialog, and the payload uses the signed-in
     * user's mobile with relationType 2.
     */
    String fromActivity;
    private UserInfo userInfo;

	public DriverAddActivity() {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_driver_add);
		// Created here so it exists before any upload or save can show it.
		dialogtwo=Utils.showLoadingDialog("正在请求中", this);
        picView = (GridView) this.findViewById(R.id.picList);
		// The parser is tied to service 800, the same number doCommit uses for the save, and it
		// carries every value from now until submit.
		_niuDataParser = new NiuDataParser(800);
		// Null in add mode, which leaves _bIsUpdate false.
		_driverInfo = (DriverInfo) this.getIntent().getSerializableExtra("DriverInfo");
		picList = Utils.getPicList();

		if(_driverInfo!=null){
            _bIsUpdate = true;
			// pullDataToView reads the form values back from the parser by key, so the parser is
			// seeded here before initView runs.
			_niuDataParser.initData(_driverInfo);
		}

		// Each imager carries its request code, so the picked file returns to onActivityResult
		// under that code with an IMAGE_PATH extra.
		_niuImagerDrivingLicense = new NiuImager(this, REQUEST_CODE_DRIVING_LICENSE);
		_niuImagerIdFront = new NiuImager(this, REQUEST_CODE_IDFONT);
		_niuImagerIdBack = new NiuImager(this, REQUEST_CODE_IDBACK);
		_niuImagerOtherPhoto  = new NiuImager(this,REQUEST_CODE_OTHERPHOTO);
		swIdZmPhoto = new NiuImager(this,REQUEST_CODE_SWZMPHOTO);
		_niuImagerHead = new NiuImager(this,REQUEST_CODE_HEAD,false,true);
		yhkZmPhoto = new NiuImager(this,REQUEST_CODE_YHKPHOTO);
		dangerousGoodsTransportation = new NiuImager(this,REQUEST_CODE_DANGERPHOTO);
		_niuImagerQualificationCertificate = new NiuImager(this,REQUEST_CODE_QUALIFICATION_CERTIFICATE);

		// initView must run first: showOrHideView, reached through the reply to showOrHide, reads
		// view fields that initView assigns.
		initView();
		showOrHide();
	}

	/**
	 * 获取单据字段的显示配置
	 */
	private void showOrHide(){
		// Uses local parser and http objects that shadow the fields, so the main payload is not
		// touched; the 6010 reply is handled in setResultJsonData and passed to showOrHideView.
		NiuDataParser _niuDataParser = new NiuDataParser(6010);
		NiuAsyncHttp niuAsyncHttp = new NiuAsyncHttp(
				6010, this);
		_niuDataParser.setData("companyId", NiuApplication.getInstance()
				.getCompanyInfo().getCompanyID());
		// Sends the company ID with a fixed document type; the reply lists per-attribute show and
		// required flags.
		_niuDataParser.setData("documentType", "1133210");
		niuAsyncHttp.doCommunicate(_niuDataParser.getData());
	}

	/**
	 * 控制视图显示
	 */
	private void showOrHideView(ArrayList<CustomDocumentInfo> resultListData){
		// Compares every NiuItem tag with every objAttr; a match copies the required flag to
		// setMust and the show flag to visibility, and items with no match keep their layout
		// state.
		List<NiuItem> listNiuItems = ViewUtils.getAllNiuItem(this);
		for(int i=0;i<listNiuItems.size();i++){

			for(int j=0;j<resultListData.size();j++){
				if(listNiuItems.get(i).getTag()!=null&&listNiuItems.get(i).getTag().toString().equals(resultListData.get(j).getObjAttr())){
					if(resultListData.get(j).isRequired()){
						listNiuItems.get(i).setMust(true);
					}else {
						listNiuItems.get(i).setMust(false);
					}
                    if(resultListData.get(j).isShow()){
                        listNiuItems.get(i).setVisibility(View.VISIBLE);
                    }else {
                        listNiuItems.get(i).setVisibility(View.GONE);
                    }

				}
			}
		}


		// Photo slots are matched by sign; for them the show flag sets showDel rather than
		// changing visibility.
		for(int i=0;i<picList.size();i++){

			for(int j=0;j<resultListData.size();j++){
				if(picList.get(i).getSign().toString().equals(resultListData.get(j).getObjAttr())){
					if(resultListData.get(j).isRequired()){
						picList.get(i).setMust(true);
					}else {
						picList.get(i).setMust(false);
					}
					if(resultListData.get(j).isShow()){
						picList.get(i).setShowDel(true);
					}else {
						picList.get(i).setShowDel(false);
					}
				}
			}
		}
        // The grid adapter is built only here, after the configuration reply, using the possibly
        // trimmed picList.
        Utils.removeDate(picList);
		picListAdapter = new PicListAdapter(this,picList,new MOnItemClickListener());
		picView.setAdapter(picListAdapter);

       if(this.findViewById(R.id.niDriverIdNumberSt).getVisibility()==View.GONE&&this.findViewById(R.id.niDriverIdNumberEt).getVisibility()==View.GONE){
			this.findViewById(R.id.idNumberEff).setVisibility(View.GONE);
		}
		// With no photo slots left, both the grid and its section view are hidden.
		if(picList.size()==0){
			picView.setVisibility(View.GONE);
			this.findViewById(R.id.picView).setVisibility(View.GONE);
		}
		// The licence section heading stays visible while any one of the four licence items is
		// still visible.
		if(niDriverQualificationFirstTime.getVisibility()==View.GONE&&niDriverQualificationSt.getVisibility()==View.GONE&&niDriverQualificationEt.getVisibility()==View.GONE
		&&driverLicenseAuthority.getVisibility()==View.GONE){
			this.findViewById(R.id.tv_jz).setVisibility(View.GONE);
		}else {
			this.findViewById(R.id.tv_jz).setVisibility(View.VISIBLE);
		}

		// The ID validity picker is shown only while the ID start or end date item is visible.
		if(this.findViewById(R.id.niDriverIdNumberSt).getVisibility()==View.GONE&&this.findViewById(R.id.niDriverIdNumberEt).getVisibility()==View.GONE){
			this.findViewById(R.id.idNumberEff).setVisibility(View.GONE);
		}else {
			this.findViewById(R.id.idNumberEff).setVisibility(View.VISIBLE);
		}



	}

	private void initView() {

        _progressBar = findViewById(R.id.progress_bar);
		// Hidden from the start; the loading dialog is used for progress.
		_progressBar.setVisibility(View.GONE);

		niDriverMobile = (NiuItem)findViewById(R.id.niDriverMobile);
       // In edit mode the mobile cannot be changed, and the text watcher below also skips the
       // lookup then.
       if(_bIsUpdate){
           niDriverMobile.setEditEnabled(false);
       }

		progress_tv = (TextView) _progressBar.findViewById(R.id.progress_tv);

		idNumberSt = (NiuItem)findViewById(R.id.niDriverIdNumberSt);

		idNumberEt = (NiuItem)findViewById(R.id.niDriverIdNumberEt);

		idNumberEff = (NiuItem)findViewById(R.id.idNumberEff);

		reserveMobile = (NiuItem)findViewById(R.id.reserveMobile);

		driverLicenseAuthority=(NiuItem)findViewById(R.id.driverLicenseAuthority);

		niDriverQualificationFirstTime = (NiuItem)findViewById(R.id.niDriverQualificationFirstTime);

		niDriverQualificationType = (NiuItem)findViewById(R.id.niDriverQualificationType);

		niDriverQualificationSt = (NiuItem) findViewById(R.id.niDriverQualificationSt);

		niDriverQualificationEt = (NiuItem) findViewById(R.id.niDriverQualificationEt);

		qualificationCertificateStartDate = (NiuItem) findViewById(R.id.qualificationCertificateStartDate);

		qualificationCertificateExpiryDate = (NiuItem) findViewById(R.id.qualificationCertificateExpiryDate);

		bankAccountName = (NiuItem)findViewById(R.id.bankAccountName);

		bankName = (NiuItem)findViewById(R.id.bankName);

		TextView activity_title = (TextView) findViewById(R.id.activity_title);
        text1 = (TextView) findViewById(R.id.text1);
        Utils.textViewchangeColor(text1, "*头像", 0, 1);
		// Edit mode gets a fixed edit title, add mode the activity title; a non-empty fromActivity
		// overrides both below.
		if(_driverInfo!=null){
			activity_title.setText("修改司机");
		}else{
			activity_title.setText(getTitle());
		}
       if(fromActivity!=null&&!"".equals(fromActivity)){
		   activity_title.setText("实名认证");
	   }
		jszList = Utils.getJszType();

		View btn_cancel_activity = findViewById(R.id.btn_cancel_activity);
		// In verification mode cancel asks for confirmation through showDialog instead of closing.
		btn_cancel_activity.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if(fromActivity!=null&&!"".equals(fromActivity)) {
					showDialog();
				}else {
					finish();
					overridePendingTransition(R.anim.slide_none,R.anim.slide_down_out);
				}

			}
		});

		View btn_save_activity = findViewById(R.id.btn_save_activity);
		btn_save_activity.setOnClickListener(this);

		driverLicenseNo=(NiuItem)findViewById(R.id.driverLicenseNo);
		niTransportName = (NiuItem) findViewById(R.id.niTransportName);

		niDriverName = (NiuItem) findViewById(R.id.niDriverName);

		qualificationCertificateNumber = (NiuItem) findViewById(R.id.qualificationCertificateNumber);

		niDriverRelationType = (NiuItem) findViewById(R.id.niDriverRelationType);

		niDriverSexType = (NiuItem) findViewById(R.id.niDriverGender);

		niDriverIdNumber = (NiuItem) findViewById(R.id.niDriverIdNumber);

		niDriverCardNumber = (NiuItem) findViewById(R.id.niDriverCardNumber);

		niDriverDesc = (NiuItem) findViewById(R.id.niDriverDesc);

		niDriverSaveContacts = (NiuItemBoolean) findViewById(R.id.niDriverSaveContacts);

		btnSave = (Button) findViewById(R.id.btnGo);

		niDriverRelationType.setOnClickListener(this);
		niDriverSexType.setOnClickListener(this);
		idNumberEt.setOnClickListener(this);
		idNumberSt.setOnClickListener(this);
		idNumberEff.setOnClickListener(this);
        findViewById(R.id.headerRl).setOnClickListener(this);

		niDriverQualificationSt.setOnClickListener(this);

		niDriverQualificationEt.setOnClickListener(this);

		qualificationCertificateStartDate.setOnClickListener(this);

		qualificationCertificateExpiryDate.setOnClickListener(this);

		niDriverQualificationType.setOnClickListener(this);

		niDriverQualificationFirstTime.setOnClickListener(this);

		findViewById(R.id.to_contacts_add).setOnClickListener(this);
		findViewById(R.id.to_friend_add).setOnClickListener(this);
		niTransportName.setOnClickListener(this);
		btnSave.setOnClickListener(this);
		// In verification mode these inputs are hidden, and prepareSubmitData fills mobile and
		// relationType itself.
		if(fromActivity!=null&&!"".equals(fromActivity)){
			findViewById(R.id.to_contacts_add).setVisibility(View.GONE);
			findViewById(R.id.to_friend_add).setVisibility(View.GONE);
			findViewById(R.id.niTransportName).setVisibility(View.GONE);
			findViewById(R.id.niDriverRelationType).setVisibility(View.GONE);
			findViewById(R.id.niDriverMobile).setVisibility(View.GONE);


		}
		// Only in add mode: each time the trimmed mobile reaches exactly 11 characters,
		// getBankInfo sends it to service 5030, whose reply decides which company dialog appears.
		niDriverMobile.getEditText().addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if(!_bIsUpdate) {
					if (niDriverMobile.getEditContent().trim().length() == 11) {
						getBankInfo(niDriverMobile.getEditContent().trim());
					}
				}
			}
		});

		// 填充数据
		pullDataToView();

	}

	/**
	 * 将数据填充到页面上
	 */
	private void pullDataToView() {
		// 初始值

        String strIdNumberSt = (String)_niuDataParser.getDataByKey("effectiveStartDate");
        String strIdNumberEt =(String)_niuDataParser.getDataByKey("effectiveEndDate");
		String niDriverDetName = (String) _niuDataParser.getDataByKey("name");
		String niDriverDetMobile = (String) _niuDataParser.getDataByKey("mobile");
		String _niDriverIdNumber = (String) _niuDataParser.getDataByKey("idNumber");
		_niDriverGender = (Integer) _niuDataParser.getDataByKey("gender");
		String _niDriverCardNumber = (String) _niuDataParser.getDataByKey("bankcardNumber");
        String dataByKey = (String) _niuDataParser.getDataByKey("drivingYears");
        String dataByKey1 = (String) _niuDataParser.getDataByKey("qualificationCertificateNumber");
        String desc = (String) _niuDataParser.getDataByKey("desc");
        String dataByKey2 = (String) _niuDataParser.getDataByKey("licensePhotoUrl");
		String relationTypeDesc = null;
        _niDriverRelationType = (Integer) _niuDataParser.getDataByKey("relationType");
        String idNumEffer = (String) _niuDataParser.getDataByKey("isEndless");
        String _driverLicenseFirstGetDate = (String) _niuDataParser.getDataByKey("driverLicenceFirstGetDate");
        String jszId = (String) _niuDataParser.getDataByKey("driverLicenseType");
        String driverLicenseExpiryDate = (String) _niuDataParser.getDataByKey("driverLicenceExpiryDate");
        String driverLicenseStartDate = (String) _niuDataParser.getDataByKey("driverLicenceStartDate");

		String strQualificationCertificateStartDate = (String)_niuDataParser.getDataByKey("qualificationCertificateStartDate");
		String strQualificationCertificateExpiryDate = (String)_niuDataParser.getDataByKey("qualificationCertificateExpiryDate");
		String dataByKey3 =(String) _niuDataParser.getDataByKey("driverLicenseNo");

		String sbankName  = (String) _niuDataParser.getDataByKey("openingBank");

		String sbankAccName = (String)_niuDataParser.getDataByKey("bankAccName");

		// Maps code 1 or 2 to its label and stores code minus one as the picker's preselection,
		// for example code 2 becomes history entry "1".
		if (_niDriverRelationType != null) {
			switch (_niDriverRelationType) {
                case 1:
                    relationTypeDesc = "外协司机";
                    break;
                case 2:
                    relationTypeDesc = "公司同事";
                    break;
			}
			arrHistoryDictIDs.clear();
			arrHistoryDictIDs.add((_niDriverRelationType - 1) + "");
			niDriverRelationType.setContents("" + relationTypeDesc);
		}
        String genderDesc = null;
		// Same mapping as the relation type, for gender codes 1 and 2.
		if (_niDriverGender != null) {
			switch (_niDriverGender) {
                case 1:
                    genderDesc = "男";
                    break;
                case 2:
                    genderDesc = "女";
                    break;
			}
			arrSexHistoyDicIDs.clear();
			arrSexHistoyDicIDs.add((_niDriverGender - 1) + "");
			niDriverSexType.setContents("" + genderDesc);
		}
		// Plain add mode only shows a team name; otherwise the form is filled from _driverInfo,
		// which is non-null here because _bIsUpdate and isMobileChange are each set only alongside
		// a non-null driver.
		if (!_bIsUpdate && !isMobileChange) {
			if (!TextUtils.isEmpty(_teamName)) {
				niTransportName.setVisibility(View.VISIBLE);
				niTransportName.setContents(_teamName);
			}
		} else {
			String teamName = _driverInfo.getTeamName();

			if (!TextUtils.isEmpty(teamName)) {
				niTransportName.setVisibility(View.VISIBLE);
				niTransportName.setContents(teamName);
			}
			niDriverName.setEditContent(niDriverDetName);
          // After a mobile lookup the typed mobile is kept rather than overwritten with the loaded
          // one.
          if(!isMobileChange){
			  niDriverMobile.setEditContent(niDriverDetMobile);
          }
			niDriverIdNumber.setEditContent(_niDriverIdNumber);
			bankName.setEditContent(sbankName);
			bankAccountName.setEditContent(sbankAccName);
			idNumberSt.setExtContent(strIdNumberSt);
			idNumberEt.setExtContent(strIdNumberEt);
			// Stored value "1" shows the first label; any other non-empty value shows the second;
			// null or empty leaves the field blank.
			if(idNumEffer!=null&&!"".equals(idNumEffer)) {
                     idNumberEff.setExtContent(idNumEffer.equals("1") ? "是" : "否");
		     }
            if (!TextUtils.isEmpty(_driverInfo.getDriverLicenseAuthority())) {
                driverLicenseAuthority.setEditContent(_driverInfo.getDriverLicenseAuthority());
            }
			if (!TextUtils.isEmpty(_driverInfo.getQualificationCerrificateNumber())) {
				qualificationCertificateNumber.setEditContent(_driverInfo.getQualificationCerrificateNumber());
			}
            if(!TextUtils.isEmpty(_driverInfo.getPortraitPhotoUrl())){
                findViewById(R.id.headImg).setVisibility(View.VISIBLE);
                findViewById(R.id.headLl).setVisibility(View.GONE);
                _imageLoader.displayImage(_driverInfo.getPortraitPhotoUrl(),(ImageView)findViewById(R.id.headImg));
            }
			// An endless ID hides the end-date item; any other or missing value shows it.
			if(idNumEffer!=null&&!"".equals(idNumEffer)) {
				if (idNumEffer.equals("1")) {
					idNumberEt.setVisibility(View.GONE);
				} else {
					idNumberEt.setVisibility(View.VISIBLE);
				}
			}else{
                idNumberEt.setVisibility(View.VISIBLE);
			}
			niDriverQualificationFirstTime.setExtContent(_driverLicenseFirstGetDate);
			// The stored type id must be numeric text for Integer.parseInt; it is compared with
			// each licence type id and the matching name is shown.
			if(jszId!=null){
				for(int i=0;i<jszList.size();i++){
					if(jszList.get(i).getId()==Integer.parseInt(jszId)){
						niDriverQualificationType.setExtContent(jszList.get(i).getName());
					}
				}
			}

			if(!TextUtils.isEmpty(strQualificationCertificateStartDate)) {
				qualificationCertificateStartDate.setExtContent(strQualificationCertificateStartDate);
			}

			if(!TextUtils.isEmpty(strQualificationCertificateExpiryDate)) {
				qualificationCertificateExpiryDate.setExtContent(strQualificationCertificateExpiryDate);
			}
			niDriverQualificationSt.setExtContent(driverLicenseStartDate);

			niDriverQualificationEt.setExtContent(driverLicenseExpiryDate);
			niDriverCardNumber.setEditContent(_niDriverCardNumber);
			niDriverDesc.setEditContent(desc);
			if (!TextUtils.isEmpty(_driverInfo.getResMobile())) {
				reserveMobile.setEditContent(_driverInfo.getResMobile());
			}
			// Existing photo URLs go into fixed slot positions; of several other photos only the
			// first is shown.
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
			if (_driverInfo.getArrOtherPhotoInfo()!=null&&_driverInfo.getArrOtherPhotoInfo().size()>0) {
				picList.get(5).setData(_driverInfo.getArrOtherPhotoInfo().get(0).getOtherPhotoUrl());
			}
			if(!TextUtils.isEmpty(_driverInfo.getDriverLicenseNo())){
				driverLicenseNo.setEditContent(_driverInfo.getDriverLicenseNo());
			}

			// After a lookup the grid already exists, so its adapter gets the refilled list.
			if(isMobileChange){
				picListAdapter.setDeskItemList(picList);
			}

		}
	}

	/**
	 * Asks 7113 for the first page of up to ten drivers with this mobile; the reply handler uses
	 * only the first and then requests its detail.
	 */
	private void getOperateDriverListQry(String mobiles) {
		NiuDataParser _niuDataParser = new NiuDataParser(7113);
		_niuDataParser.setData("mobile", mobiles);
		_niuDataParser.setData("pageIndex", 0);
		_niuDataParser.setData("pageSize", 10);

		NiuAsyncHttp niuAsyncHttp = new NiuAsyncHttp(7113, DriverAddActivity.this);
		niuAsyncHttp.doCommunicate(_niuDataParser.getData());
	}

	/**
	 * The 803 reply replaces _driverInfo, reseeds the parser and calls pullDataToView.
	 */
	private void getDriverDetail(String driverID) {
		NiuDataParser _niuDataParser = new NiuDataParser(803);
		_niuDataParser.setData("driverID", driverID);

		NiuAsyncHttp niuAsyncHttp = new NiuAsyncHttp(803, DriverAddActivity.this);
		niuAsyncHttp.doCommunicate(_niuDataParser.getData());
	}

	/**
	 * 按手机号查询用户信息
	 */

	private void getBankInfo(String mobiles) {
		// Sends the typed mobile to 5030; the reply is read as UserInfo and compared with the
		// current company to choose a dialog.
		NiuDataParser _niuDataParser = new NiuDataParser(5030);
		_niuDataParser.setData("mobile", mobiles);


		NiuAsyncHttp niuAsyncHttp = new NiuAsyncHttp(5030, DriverAddActivity.this);
		niuAsyncHttp.doCommunicate(_niuDataParser.getData());
	}

	// 响应返回的activity
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed pickers are ignored.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {

			// The chosen contact is stored in the parser as consignorInfo and fills name and
			// mobile.
			case REQUEST_CODE_LINKMAN:
				linkmanInfo = (LinkmanInfo) data.getSerializableExtra("LINKMAN");
				_niuDataParser.setData("consignorInfo", linkmanInfo);
				niDriverName.setEditContent(linkmanInfo.getName());
				niDriverMobile.setEditContent(linkmanInfo.getMobile());
				break;

            case REQUEST_CODE_DRIVER_RELATION_TYPE:// 司机与本公司关系选择
                // The dict_id becomes the next preselection, the dict_code goes into the payload
                // and the relation field; choosing the second entry gives code "2".
                HashMap<String, Object> info = (HashMap<String, Object>) data.getSerializableExtra("DICT_CHECKED_ITEM");
                arrHistoryDictIDs.clear();
                arrHistoryDictIDs.add((String) info.get("dict_id"));
                _niuDataParser.setData("relationType", info.get("dict_code"));
                _niDriverRelationType = Integer.parseInt(info.get("dict_code").toString());
                niDriverRelationType.setContents((String) info.get("dict_name"));
				break;

			// The upload and the licence OCR start together; the upload reply dismisses the dialog
			// and shows the preview, while OCR fills licence fields on its own callback.
			case REQUEST_CODE_DRIVING_LICENSE:
				dialogtwo.show();
				_strDrivingLicense = data.getStringExtra("IMAGE_PATH");
				FileUpUtils.upLoadFile(niuAsyncHttp, _strDrivingLicense, 8, licensePhotoFileID, this, true);
				/**
				 * 识别驾驶证
				 */
                recDrivingLicense(this, _strDrivingLicense);
				break;

			case REQUEST_CODE_TEAM:
				// The list is cleared first, so it always ends holding only the newly chosen team
				// ID.
				teamList.clear();
				String teamName = data.getStringExtra("CHECKED_TEAM_NAME");
				String teamID = data.getStringExtra("CHECKED_TEAM_ID");
				niTransportName.setContents(teamName);
				if (teamList.size() == 0) {
					teamList.add(teamID);
				} else {
					teamList.set(0, teamID);
				}
				break;

			// Front side: upload under idFrontPhotoFileID, and OCR may fill name, ID number and
			// gender.
			case REQUEST_CODE_IDFONT:
				dialogtwo.show();
				_strIdFront = data.getStringExtra("IMAGE_PATH");
				FileUpUtils.upLoadFile(niuAsyncHttp, _strIdFront, 8, idFrontPhotoFileID, this, true);
				/**
				 * 识别身份证
				 */
				recIDCard("front", _strIdFront);
				break;
			// Back side: upload under idBackPhotoFileID, and OCR may fill the ID validity dates.
			case REQUEST_CODE_IDBACK:
				dialogtwo.show();
				_strIdBack = data.getStringExtra("IMAGE_PATH");
				FileUpUtils.upLoadFile(niuAsyncHttp, _strIdBack, 8, idBackPhotoFileID, this, true);
				/**
				 * 识别身份证
				 */
				recIDCard("back", _strIdBack);
				break;

			case REQUEST_CODE_QUALIFICATION_CERTIFICATE:
             _strQualificationCertificate = data.getStringExtra("IMAGE_PATH");
			 dialogtwo.show();
			FileUpUtils.upLoadFile(niuAsyncHttp, _strQualificationCertificate, 8, qualificationCertificateFileID, this, true);
				break;

			case REQUEST_CODE_OTHERPHOTO:
				_strOtherPhoto = data.getStringExtra("IMAGE_PATH");
				dialogtwo.show();
				FileUpUtils.upLoadFile(niuAsyncHttp, _strOtherPhoto, 8, arrOtherPhotoInfo, this, true);
				break;

            case REQUEST_CODE_DRIVER_GENDER_TYPE:// 性别选择
                HashMap<String, Object> genderInfo = (HashMap<String, Object>) data.getSerializableExtra("DICT_CHECKED_ITEM");
                arrSexHistoyDicIDs.clear();
                arrSexHistoyDicIDs.add((String) genderInfo.get("dict_id"));
                _niuDataParser.setData("gender",(genderInfo.get("dict_code")));
                _niDriverGender = Integer.parseInt(genderInfo.get("dict_code").toString());
                niDriverSexType.setContents((String) genderInfo.get("dict_name"));
                break;
            // isEndless is stored as a boolean, true only when the first label was picked, and the
            // end-date item is hidden in that case.
            case REQUEST_CODE_ID_NUMBER_EFFER:// 身份证是否长期有效
                HashMap<String, Object> effInfo = (HashMap<String, Object>) data.getSerializableExtra("DICT_CHECKED_ITEM");
               _niuDataParser.setData("isEndless",(effInfo.get("dict_name").toString().equals("是")));
                idNumberEff.setExtContent((String) effInfo.get("dict_name"));
				if(effInfo.get("dict_name").toString().equals("是")){
					idNumberEt.setVisibility(View.GONE);
				}else{
					idNumberEt.setVisibility(View.VISIBLE);
				}
                break;

			// Here dict_code holds the licence type id taken from jszList in onClick.
			case REQUEST_CODE_DRIVER_JSZ_TYPE:// 准驾车型选择
				HashMap<String, Object> jszTypeinfo = (HashMap<String, Object>) data.getSerializableExtra("DICT_CHECKED_ITEM");
				niDriverQualificationType.setExtContent((String) jszTypeinfo.get("dict_name"));
				_niuDataParser.setData("driverLicenseType", jszTypeinfo.get("dict_code"));
				break;

            // After the upload starts, bank card OCR may fill the card number.
            case REQUEST_CODE_YHKPHOTO:
                dialogtwo.show();
               _stryhkZmPhoto = data.getStringExtra("IMAGE_PATH");
                FileUpUtils.upLoadFile(niuAsyncHttp, _stryhkZmPhoto, 8, bankCardFrontPhotoFileID, this, true);
                recognizeBankCard(this,_stryhkZmPhoto);
                break;

             // The head photo preview is shown into headImg by the 910 reply, not into the grid.
             case REQUEST_CODE_HEAD:
				 imageHeadUrl = data.getStringExtra("IMAGE_PATH");
				 dialogtwo.show();
				 FileUpUtils.upLoadFile(niuAsyncHttp, imageHeadUrl, 8, portraitPhotoFileID, this, true);
				 break;
			default:
				break;
			}
		}
	}

    /**
     * Loads the picked file through BitmapUtils.getBitmapBySize with a 600 by 600 bound, shows the
     * image view and hides its placeholder.
     */
    private void showImageView(View showView, View hideView, String imgUrl) {
        showView.setVisibility(View.VISIBLE);
        hideView.setVisibility(View.GONE);
        Bitmap bmp1 = BitmapUtils.getBitmapBySize(imgUrl, 600, 600);
        ((ImageView)showView).setImageBitmap(null);
        ((ImageView) showView).setImageBitmap(bmp1);
    }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Both save buttons share one path through driverSave.
		case R.id.btnGo:
		case R.id.btn_save_activity:
			driverSave();
			break;
            case R.id.headerRl:
                _niuImagerHead.popImagerMenu();
                break;
		case R.id.to_contacts_add:
			((NiuApplication) getApplication()).getLinkman(this, REQUEST_CODE_LINKMAN);
			break;

		case R.id.to_friend_add:
			Intent intent = new Intent(this, PickContactsActivity.class);
			intent.putExtra("is_share", false);
			startActivityForResult(intent, REQUEST_CODE_LINKMAN);
			overridePendingTransition(R.anim.slide_down_in, R.anim.slide_none);
			break;
		case R.id.niTransportName:
			Intent intent1 = new Intent(this, VehicleTeamListActivity.class);
			intent1.putExtra("isPublic", true);
			startActivityForResult(intent1,REQUEST_CODE_TEAM);
			break;
		// Builds the picker list from relationTypes with codes "1" and "2" and passes the last
		// choice for preselection.
		case R.id.niDriverRelationType:
			ArrayList<HashMap> list = new ArrayList<HashMap>();
			for (int i = 0; i < relationTypes.length; i++) {
				HashMap hash = new HashMap();
				hash.put("dict_code", "" + (i + 1));
				hash.put("dict_name", relationTypes[i]);
				list.add(hash);
			}
			((NiuApplication) getApplication()).getDictSelectedItemByData(this,
					true, "relationType", list, arrHistoryDictIDs,
					REQUEST_CODE_DRIVER_RELATION_TYPE);
			break;

		case R.id.niDriverGender:
             ArrayList<HashMap> genderList = new ArrayList<HashMap>();
            for (int i = 0; i < genderTypes.length; i++) {
				HashMap hash = new HashMap();
				hash.put("dict_code", "" + (i + 1));
				hash.put("dict_name", genderTypes[i]);
                genderList.add(hash);
			}
			((NiuApplication) getApplication()).getDictSelectedItemByData(this,
                    true, "gender", genderList, arrSexHistoyDicIDs,
                    REQUEST_CODE_DRIVER_GENDER_TYPE);
            break;

		case R.id.niDriverIdNumberSt:
			// Each date field opens a yyyy-MM-dd picker seeded with its current text; the callback
			// writes both the view and the matching parser key.
			new SelectDateTimePopWin(this,idNumberSt.getContentText(),findViewById(R.id.container),"yyyy-MM-dd"){
				@Override
				public void returnDate(String time) {
					idNumberSt.setExtContent(time);
					_niuDataParser.setData("effectiveStartDate", time);
				}
			};
			break;

		// This picker gets no history list, so it opens with no preselection.
		case R.id.idNumberEff:
			ArrayList<HashMap> idEfferList = new ArrayList<HashMap>();
			for (int i = 0; i < idNumTypes.length; i++) {
				HashMap hash = new HashMap();
				hash.put("dict_code", "" + (i + 1));
				hash.put("dict_name", idNumTypes[i]);
				idEfferList.add(hash);
			}
			((NiuApplication) getApplication()).getDictSelectedItemByData(this,
					true, "idNumType", idEfferList, null,
					REQUEST_CODE_ID_NUMBER_EFFER);
			break;
		case R.id.niDriverIdNumberEt:
			new SelectDateTimePopWin(this,idNumberEt.getContentText(),findViewById(R.id.container),"yyyy-MM-dd"){
				@Override
				public void returnDate(String time) {
					idNumberEt.setExtContent(time);
					_niuDataParser.setData("effectiveEndDate", time);
				}
			};
			break;
		case R.id.niDriverQualificationFirstTime:
			new SelectDateTimePopWin(this,niDriverQualificationFirstTime.getContentText(),findViewById(R.id.container),"yyyy-MM-dd"){
				@Override
				public void returnDate(String time) {
					niDriverQualificationFirstTime.setExtContent(time);
					_niuDataParser.setData("driverLicenseFirstGetDate", time);
				}
			};
			break;
		// Codes here are the licence type ids, so the picker result can be sent as
		// driverLicenseType directly.
		case R.id.niDriverQualificationType:
			ArrayList<HashMap> niDriverRelationTypeList = new ArrayList<HashMap>();
			for (int i = 0; i < jszList.size(); i++) {
				HashMap hash = new HashMap();
				hash.put("dict_code", jszList.get(i).getId());
				hash.put("dict_name", jszList.get(i).getName());
				niDriverRelationTypeList.add(hash);
			}
			((NiuApplication) getApplication()).getDictSelectedItemByData(this,
					true, "gsrelationType", niDriverRelationTypeList, null,
					REQUEST_CODE_DRIVER_JSZ_TYPE);
			break;
		case R.id.niDriverQualificationSt:
			new SelectDateTimePopWin(this,niDriverQualificationSt.getContentText(),findViewById(R.id.container),"yyyy-MM-dd"){
				@Override
				public void returnDate(String time) {
					niDriverQualificationSt.setExtContent(time);
					_niuDataParser.setData("driverLicenseStartDate", time);
				}
			};
			break;
		case R.id.niDriverQualificationEt:
			new SelectDateTimePopWin(this,niDriverQualificationEt.getContentText(),findViewById(R.id.container),"yyyy-MM-dd"){
				@Override
				public void returnDate(String time) {
					niDriverQualificationEt.setExtContent(time);
					_niuDataParser.setData("driverLicenseExpiryDate", time);
				}
			};
			break;
		case R.id.qualificationCertificateStartDate:
			new SelectDateTimePopWin(this,qualificationCertificateStartDate.getContentText(),findViewById(R.id.container),"yyyy-MM-dd"){
				@Override
				public void returnDate(String time) {
					qualificationCertificateStartDate.setExtContent(time);
					_niuDataParser.setData("qualificationCertificateStartDate", time);
				}
			};
			break;
		case R.id.qualificationCertificateExpiryDate:
			new SelectDateTimePopWin(this,qualificationCertificateExpiryDate.getContentText(),findViewById(R.id.container),"yyyy-MM-dd"){
				@Override
				public void returnDate(String time) {
					qualificationCertificateExpiryDate.setExtContent(time);
					_niuDataParser.setData("qualificationCertificateExpiryDate", time);
				}
			};
			break;
		// Direct view ids for the photo pickers; grid slots reach the same imagers through
		// MOnItemClickListener.
		case R.id.idFrontPhoto:
			_niuImagerIdFront.popImagerMenu();
			break;

		case R.id.idBackPhoto:
			_niuImagerIdBack.popImagerMenu();
			break;
        case R.id.yhkZmPhoto:
            yhkZmPhoto .popImagerMenu();
            break;
		case R.id.DrivingLicense:
			_niuImagerDrivingLicense.popImagerMenu();
			break;

        case R.id.swIdZmPhoto:
            swIdZmPhoto.popImagerMenu();
            break;

        case R.id.niDriverSaveContacts:
            if (_isSaveContacts) {
                _isSaveContacts = false;
                niDriverSaveContacts.setChecked(false);
            } else {
                _isSaveContacts = true;
                niDriverSaveContacts.setChecked(true);
            }
            break;
			default:
				break;
		}
	}

	/**
	 * Editing a driver whose certificationStatus is 1 first asks for confirmation; all other cases
	 * commit straight away, and a ParseException is only printed.
	 */
	private void driverSave() {
        if(_driverInfo!=null) {
            if (_driverInfo.getCertificationStatus() == 1) {
                showCertificationDialog();
            } else {
                try {
                    doCommit();
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        }else{
            try {
                doCommit();
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
	}


	/**
	 * 提交数据
	 * @throws ParseException
	 */
	public void doCommit() throws ParseException {
		// Attachments are cleared on every attempt, so a failed check never leaves files from an
		// earlier try.
		_niuDataParser.getAttachmentFiles().clear();
		// Nothing below runs unless ViewUtils.doVerify accepts the form.
		if(ViewUtils.doVerify(this)){
			// The ID number is checked only when its field is visible and non-empty; a bad number
			// shows a toast and stops the save.
			if(niDriverIdNumber.getVisibility()==View.VISIBLE) {
				String idNumber = niDriverIdNumber.getEditContent();
				if (!TextUtils.isEmpty(idNumber)) {
					boolean result = doverifyIdNumber(idNumber);
					if (!result) {
						Toast.makeText(this, "您的身份证号有误,请确认输入信息的正确性！", Toast.LENGTH_LONG).show();
						return;
					}
				}
			}
			// When both ID dates are visible and filled, Utils.compare must accept start against
			// end; otherwise a toast is shown and nothing is sent.
			if (idNumberEt.getVisibility()==View.VISIBLE&&idNumberSt.getVisibility()==View.VISIBLE
					&& !TextUtils.isEmpty(idNumberSt.getExtContentText().trim()) && !TextUtils.isEmpty(idNumberEt.getExtContentText().trim()) && !Utils.compare(idNumberSt.getExtContentText().trim(), idNumberEt.getExtContentText().trim())) {
				Toast.makeText(DriverAddActivity.this, "请检查你的身份证有效日期是否正确", Toast.LENGTH_LONG).show();
			} else {
				if ("wmwl".equals("hjc")&&niDriverName.getVisibility() == View.VISIBLE && bankAccountName.getVisibility() == View.VISIBLE
						&& !TextUtils.isEmpty(niDriverName.getEditContent().trim()) && !TextUtils.isEmpty(bankAccountName.getEditContent().trim()) && !niDriverName.getEditContent().trim().equals(bankAccountName.getEditContent().trim())) {
					ToastUtils.showToast("请绑定本人银行卡！");
				} else {
					// The head photo is required: editing a driver that already has a portrait URL
					// skips the check, otherwise a head upload must be present in _hmData.
					if (_driverInfo != null) {
						if (TextUtils.isEmpty(_driverInfo.getPortraitPhotoUrl())) {
							if (!_hmData.containsKey(portraitPhotoFileID)) {
								ToastUtils.showToast("请上传头像");
								return;
							}
						}
					}else{
						if (!_hmData.containsKey(portraitPhotoFileID)) {
							ToastUtils.showToast("请上传头像");
							return;
						}
					}
					// A required slot with no existing data passes only if a file was uploaded
					// under its sign.
					for (int i = 0;i < picList.size();i++) {
						if (picList.get(i).isMust()) {
							if (picList.get(i).getData().equals("")) {
								if (!_hmData.containsKey(picList.get(i).getSign())) {
									ToastUtils.showToast("请检查必填图片是否选择");
									return;
								}
							}
						}
					}
					// Licence dates get the same start-before-end check as the ID dates, but only
					// when both items are visible and filled.
					if (niDriverQualificationSt.getVisibility()==View.VISIBLE&&niDriverQualificationEt.getVisibility()==View.VISIBLE) {
						if (!TextUtils.isEmpty(niDriverQualificationSt.getExtContentText().trim()) && !TextUtils.isEmpty(niDriverQualificationEt.getExtContentText().trim()) && !Utils.compare(niDriverQualificationSt.getExtContentText().trim(), niDriverQualificationEt.getExtContentText().trim())) {
							Toast.makeText(DriverAddActivity.this, "请检查你的驾驶证有效日期是否正确", Toast.LENGTH_LONG).show();
							return;
						}
					}
					((EditText) niDriverIdNumber._edit).setTextColor(getResources().getColor(R.color.g3));
					if(!dialogtwo.isShowing()){
						dialogtwo.show();
					}
					// The payload must be complete before the parser itself is handed to service
					// 800; the reply goes to the one-argument setResultJsonData.
					prepareSubmitData();
					NiuAsyncHttp niuAsyncHttp = new NiuAsyncHttp(
							800, DriverAddActivity.this);
					niuAsyncHttp.doCommunicate(_niuDataParser);
				}
			}
		}
	}

    /**
     * Uses IDCardUtil.isIDCard; on failure it colours the hint red for empty input and the text
     * red otherwise, and on success it marks the field as valid.
     */
    private boolean doverifyIdNumber(String idNumber) {
        boolean result = true;
        if (!IDCardUtil.isIDCard(idNumber)) {
            result = false;
            if (TextUtils.isEmpty(idNumber)) {
                ((EditText) ((NiuItem) findViewById(R.id.niDriverIdNumber))._edit).setHintTextColor(getResources().getColor(R.color.flag_red));
            } else {
                ((EditText) ((NiuItem) findViewById(R.id.niDriverIdNumber))._edit).setTextColor(getResources().getColor(R.color.flag_red));
            }
        } else {
            ((NiuItem) findViewById(R.id.niDriverIdNumber)).showInputOK();
        }
        return result;
    }

	/**
	 * Handles the save reply: a code of zero or more counts as success, anything else re-enables
	 * the buttons and shows the server message.
	 */
	public void setResultJsonData(JsonObject resultData) {
		if(dialogtwo.isShowing()){
			dialogtwo.dismiss();
		}
		JsonObject jsonBody = null;
		if (resultData != null) {
			jsonBody = (JsonObject) resultData.get("body");
		}
		if (jsonBody != null &&jsonBody.get("code").getAsInt()>=0) {
			// In verification mode, a caller named NiuListFragment gets RESULT_OK like a normal
			// save, while any other caller sees a notice that leads to the login screen.
			if(fromActivity!=null&&!"".equals(fromActivity)) {
				if("NiuListFragment".equals(fromActivity)){
					setResult(RESULT_OK, getIntent());
					finish();
					overridePendingTransition(R.anim.slide_none, R.anim.slide_down_out);
				}else {
					niuDialog = ViewUtils.showNiuDialog(this,
							getResources().getString(
									R.string.title_dialog),
							"您的实名认证信息已提交成功，我们将在1工作日内完成审核。",
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
									startActivity(new Intent(DriverAddActivity.this, UserCenterLoginActivity.class));
									finish();
									overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
                                    niuDialog.dismiss();
                                }
                            },
							getResources().getString(R.string.msg_btn_ok),
							null,null, false);
				}
			}else {
				setResult(RESULT_OK, getIntent());
				finish();
				overridePendingTransition(R.anim.slide_none, R.anim.slide_down_out);
			}
		}else{
			findViewById(R.id.btn_save_activity).setEnabled(true);
			findViewById(R.id.btnGo).setEnabled(true);
			findViewById(R.id.container).setVisibility(View.VISIBLE);
			ViewUtils.alertMessage(this, jsonBody);
		}
	}

	/**
	 * Passes only 18-character strings and returns null for anything else, so a 15-character
	 * number is sent as null.
	 */
	private String getIdNmumber(String strIDNumber){
		if(strIDNumber == null ||  strIDNumber.length()!=18){
			return null;
		}
		return strIDNumber;
	}

	public void prepareSubmitData() {
		String name=niDriverName.getEditContent().toString();
		String mobile=niDriverMobile.getEditContent().toString();
		String relationType=String.valueOf(_niDriverRelationType);
		String idNumber=niDriverIdNumber.getEditContent().toString();
		String cardNumber=niDriverCardNumber.getEditContent().toString();
		String driverLienceNum=driverLicenseNo.getEditContent().toString();
		String desc=niDriverDesc.getEditContent().toString();
		LinkmanInfo linkmanInfo = new LinkmanInfo();
		linkmanInfo.setName(name);
		linkmanInfo.setMobile(mobile);
		String sbankName  = bankName.getEditContent().trim();
		String sbankAccName = bankAccountName.getEditContent().trim();
		// Blank text is sent as null rather than as an empty string.
		_niuDataParser.setData("openingBank", TextUtils.isEmpty(sbankName)?null:sbankName);
		_niuDataParser.setData("bankAccName", TextUtils.isEmpty(sbankAccName)?null:sbankAccName);
		_niuDataParser.setData("resMobile",TextUtils.isEmpty(reserveMobile.getEditContent().trim())?null:reserveMobile.getEditContent().trim());
		_niuDataParser.setData("driverLicenseAuthority", TextUtils.isEmpty(driverLicenseAuthority.getEditContent().trim())?null:driverLicenseAuthority.getEditContent().trim());
		_niuDataParser.setData("qualificationCertificateNumber",TextUtils.isEmpty(qualificationCertificateNumber.getEditContent().trim())?null:qualificationCertificateNumber.getEditContent().trim());
		_niuDataParser.setData("driverLicenseFirstGetDate", niDriverQualificationFirstTime.getExtContentText());
		_niuDataParser.setData("driverLicenseStartDate", niDriverQualificationSt.getExtContentText());
		_niuDataParser.setData("driverLicenseExpiryDate", niDriverQualificationEt.getExtContentText());
		_niuDataParser.setData("qualificationCertificateStartDate", qualificationCertificateStartDate.getExtContentText());
		_niuDataParser.setData("qualificationCertificateExpiryDate", qualificationCertificateExpiryDate.getExtContentText());
		// Read from the shown label, so an untouched picker sends false.
		_niuDataParser.setData("isEndless",(idNumberEff.getExtContentText().toString().equals("是")));
		if(_bIsUpdate){
			// Rewrites driverID from the parser's own value, which initData seeded.
			_niuDataParser.setData("driverID", _niuDataParser.getDataByKey("driverID"));
		}
		_niuDataParser.setData("name", TextUtils.isEmpty(name)?null:name);
		_niuDataParser.setData("mobile",TextUtils.isEmpty(mobile)?null: mobile);
		_niuDataParser.setData("relationType", TextUtils.isEmpty(relationType)?null: relationType);
		_niuDataParser.setData("idNumber",getIdNmumber(idNumber));
		_niuDataParser.setData("bankcardNumber", cardNumber);
		_niuDataParser.setData("driverLicenseNo", TextUtils.isEmpty(driverLienceNum)?null:driverLienceNum);
		_niuDataParser.setData("desc", TextUtils.isEmpty(desc)?null: desc);
		// Cleared before the loop below, which writes it back only if a new head photo was
		// uploaded.
		_niuDataParser.setData("portraitPhotoFileID", null);
		_niuDataParser.setData("arrTeamID", teamList.size()==0?null:teamList);
		ArrayList<OtherPhotoInfo> arrOtherPhotos = new ArrayList<OtherPhotoInfo>();
		if(_hmData.size()>0){
			// Each uploaded key is copied as is, except the other-photo key, which becomes a
			// one-element list of OtherPhotoInfo with sequence number 1 and biz type 6.
			for(String  key : _hmData.keySet()){
             if(key.equals(arrOtherPhotoInfo)){
				 OtherPhotoInfo otherPhotoInfo = new OtherPhotoInfo();
				 otherPhotoInfo.setFileID((String)_hmData.get(key));
				 otherPhotoInfo.setFileSeqNo(1);
				 otherPhotoInfo.setBizType(6);
				 arrOtherPhotos.add(otherPhotoInfo);
				 _niuDataParser.setData(key,arrOtherPhotos);
			 }else{
				 _niuDataParser.setData(key,_hmData.get(key));
			 }
			}
		}
		// Verification mode overrides mobile with the signed-in user's and relationType with 2.
		if(fromActivity!=null&&!"".equals(fromActivity)){
			_niuDataParser.setData("mobile",NiuApplication.getInstance().getCurrentUserMobile());
			_niuDataParser.setData("relationType",2);
		}
         // Runs last, so a looked-up driver is always sent without driverID and with relationType
         // 1.
         if(isMobileChange){
			 _niuDataParser.setData("driverID", null);
			 _niuDataParser.setData("relationType",1);
		 }
	}

	/**
	 * Dispatches replies by service number; a null or negative-code body skips all branches, and
	 * null content is ignored.
	 */
	public void setResultJsonData(JsonObject resultData, int _nService) {
		JsonObject jsonHeader = null, jsonBody = null;
		dialogtwo.dismiss();
		if (resultData != null) {
			jsonBody = (JsonObject) resultData.get("body");
		}
		if (jsonBody != null &&jsonBody.get("code").getAsInt()>=0) {
			try {
				if (!(jsonBody.get("content") instanceof JsonNull)) {
					JsonObject jsonContent = jsonBody.get("content") instanceof JsonNull ? null : (JsonObject) jsonBody.get("content");
					// A user whose company ID equals the current user's company gets the blocking
					// dialog; any other user gets the dialog that asks to add them as an outside
					// driver.
					if (_nService == 5030) {
						userInfo = Utils.getObjectFromJson(jsonContent,	UserInfo.class);
						if(userInfo!=null) {
							/**
							 * 判断是否是本公司用户
							 */
							if((userInfo.getCompanyInfo()!=null&&(!TextUtils.isEmpty(userInfo.getCompanyInfo().getCompanyID())&&userInfo.getCompanyInfo().getCompanyID().equals(NiuApplication
									.getInstance().getCurrentUserCompanyID())))){//是否是本公司
								showMObileCompanyDialog();//弹出请求框

							}else {
									showMObileNoCompanyDialog();
							}
						}
					} else if (_nService == 803) {
						// Replaces _driverInfo and reseeds the parser, then redraws the form;
						// isMobileChange marks that the data came from the lookup.
						JsonObject jsonDriverInfo = (JsonObject) jsonContent.get("driverInfo");
						_driverInfo = Utils.getObjectFromJson(jsonDriverInfo,DriverInfo.class);
						if(_driverInfo!=null){
                            isMobileChange = true;
                            _niuDataParser.initData(_driverInfo);
						}
                        pullDataToView();
                    }else if(_nService == 7113){
						// Only the first driver in the list is used, and its detail is fetched
						// through 803.
						JsonArray jsonArray = (JsonArray) jsonContent.get("arrDriverInfo");
						ArrayList<?> resultListData = Utils.getListFromJson(
								jsonArray,
								new TypeToken<ArrayList<DriverAbstractInfo>>() {
								}.getType());
						if (resultListData != null && resultListData.size() > 0) {
							driverAbstractInfo = (DriverAbstractInfo) resultListData.get(0);
							/**
							 * 获取司机具体信息
							 */
							getDriverDetail(driverAbstractInfo.getDriverID());
						}
                    }else if(_nService == 6010){
						JsonArray jsonArray = (JsonArray) jsonContent.get("arrCustomDocumentInfo");
						ArrayList<?> resultListData = Utils.getListFromJson(
								jsonArray,
								new TypeToken<ArrayList<CustomDocumentInfo>>() {
								}.getType());
						showOrHideView((ArrayList) resultListData);
					}else if (_nService==910){
						if (resultData != null) {
							jsonHeader = (JsonObject) resultData.get("header");
						}
						Content content = Utils.getObjectFromJson(jsonContent,Content.class);
						Header header = Utils.getObjectFromJson(jsonHeader,Header.class);
						_hmData.put(header.getPrivateField(), content.getFileID());
						if(header.getPrivateField().equals(idFrontPhotoFileID)){
				             // Grid previews go into the child at picIndex, so the tapped slot
				             // must still be at that position.
				             showImageView(picView.getChildAt(picIndex).findViewById(R.id.iv),picView.getChildAt(picIndex).findViewById(R.id.ll),_strIdFront);
						}else if(header.getPrivateField().equals(bankCardFrontPhotoFileID)){
                            showImageView(picView.getChildAt(picIndex).findViewById(R.id.iv),picView.getChildAt(picIndex).findViewById(R.id.ll),_stryhkZmPhoto);
                        }else if(header.getPrivateField().equals(idBackPhotoFileID)){
                            showImageView(picView.getChildAt(picIndex).findViewById(R.id.iv),picView.getChildAt(picIndex).findViewById(R.id.ll),_strIdBack);
                        }else if(header.getPrivateField().equals(licensePhotoFileID)){
                            showImageView(picView.getChildAt(picIndex).findViewById(R.id.iv),picView.getChildAt(picIndex).findViewById(R.id.ll),_strDrivingLicense);
                        }else if(header.getPrivateField().equals(qualificationCertificateFileID)){
							showImageView(picView.getChildAt(picIndex).findViewById(R.id.iv),picView.getChildAt(picIndex).findViewById(R.id.ll),_strQualificationCertificate);
						}else if(header.getPrivateField().equals(arrOtherPhotoInfo)) {
                            showImageView(picView.getChildAt(picIndex).findViewById(R.id.iv),picView.getChildAt(picIndex).findViewById(R.id.ll),_strOtherPhoto);
                        }else if(header.getPrivateField().equals(portraitPhotoFileID)){
							showImageView(findViewById(R.id.headImg),findViewById(R.id.headLl),imageHeadUrl);
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				if (jsonBody != null && jsonBody.get("code").getAsInt()!= 0) {
					ViewUtils.alertMessage(this, jsonBody);
				}
			}
		} else if (jsonBody != null){
			ViewUtils.alertMessage(this, jsonBody);
		}
	}
	/**
	 * Confirming leaves for SplashScreenActivity and closes this screen; cancelling just closes
	 * the dialog.
	 */
	private void showDialog() {
		_niuDialog = ViewUtils.showNiuDialog(this,
				getResources().getString(R.string.title_dialog),
				getResources().getString(R.string.msg_not_realname),
				new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						Intent intent = new Intent(DriverAddActivity.this, SplashScreenActivity.class);
						startActivity(intent);
						finish();
						_niuDialog.dismiss();
					}
				},
				getResources().getString(R.string.msg_btn_ok),
				new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						_niuDialog.dismiss();
					}
				}, getResources().getString(R.string.msg_btn_cancel), true);
	}

	/**
	 * Handles taps on grid slots, whose tag holds a sign and a position separated by a comma.
	 */
	private class MOnItemClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// For example, a tag "idBackPhotoFileID,1" sets picIndex to 1 and opens the ID back
			// imager; the tag must contain a comma.
			String item = (String)v.getTag();//tag由sign和picList下标组成，以逗号分隔
			picIndex = Integer.parseInt(item.split(",")[1]);//获取个Item选择图片后，picIndex的位置
            String sign = item.split(",")[0];//获取sign
            if(sign.equals(idFrontPhotoFileID)){
				_niuImagerIdFront.popImagerMenu();
			}else if(sign.equals(idBackPhotoFileID)){
                _niuImagerIdBack.popImagerMenu();
            }else if(sign.equals(bankCardFrontPhotoFileID)){
                yhkZmPhoto.popImagerMenu();
            }else if(sign.equals(licensePhotoFileID)){
                _niuImagerDrivingLicense.popImagerMenu();
            }else if(sign.equals(qualificationCertificateFileID)){
                _niuImagerQualificationCertificate.popImagerMenu();
            }else if(sign.equals(arrOtherPhotoInfo)){
                _niuImagerOtherPhoto.popImagerMenu();
            }
		}
	}

	/*
	 * 手机号不属于本公司
	 */
	private void showMObileNoCompanyDialog() {
		// Confirming looks up the existing driver through 7113 only when the user already has a
		// driver ID; cancelling empties the mobile field.
		_niuDialog = ViewUtils
				.showNiuDialog(
						this,
						getResources().getString(R.string.title_dialog),
						"手机号" +niDriverMobile.getEditContent()+ "的用户系统已录入，是否确认作为外协司机加入本公司做运输业务",
						new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								if (!TextUtils.isEmpty(userInfo.getDriverID())) {//查询用户是否拥有司机信息
                                   getOperateDriverListQry(niDriverMobile.getEditContent());
								}
								_niuDialog.dismiss();
							}
						},
						getResources().getString(R.string.msg_btn_ok),
						new View.OnClickListener() {

							@Override
							public void onClick(View view) {
                                niDriverMobile.setEditContent("");
								_niuDialog.dismiss();
							}
						}, getResources().getString(R.string.msg_btn_cancel),
						true);
	}


	/**
	 * 手机号属于本公司
	 */
	private void showMObileCompanyDialog() {
		// Has only a confirm button, which empties the mobile so the number cannot be submitted.
		_niuDialog = ViewUtils
				.showNiuDialog(
						this,
						getResources().getString(R.string.title_dialog),
						"该用户是公司职员，无法添加为外协司机！",
						new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								niDriverMobile.setEditContent("");
								_niuDialog.dismiss();
							}
						},
						getResources().getString(R.string.msg_btn_ok),
						null,null,
						true);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// In verification mode back asks through showDialog and consumes the key; otherwise
		// default handling applies.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if(fromActivity!=null&&!"".equals(fromActivity)) {
				showDialog();
				return true;
			}else {
				return super.onKeyDown(keyCode, event);
			}
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
	/**
	 * 身份证识别
	 */
	private void recIDCard(String idCardSide,String filePath) {
		// Sends the local image with the side ("front" or "back"), direction detection and an
		// image quality setting of 20 to Baidu OCR.
		IDCardParams param = new IDCardParams();
		param.setImageFile(new File(filePath));
		// 设置身份证正反面
		param.setIdCardSide(idCardSide);
		// 设置方向检测
		param.setDetectDirection(true);
		// 设置图像质量参数
		param.setImageQuality(20);

		OCR.getInstance(this).recognizeIDCard(param, new OnResultListener<IDCardResult>() {
			@Override
			public void onResult(IDCardResult result) {
				if (result != null) {
					if (result.getIdCardSide().equals("front")) {
						// A field missing from the result keeps the current text instead of being
						// cleared.
						niDriverName.setEditContent(result.getName()==null?niDriverName.getEditContent().trim():result.getName().toString());
						niDriverIdNumber.setEditContent(result.getIdNumber()==null?niDriverIdNumber.getEditContent().trim():result.getIdNumber().toString());
						// Gender is set only for the two recognised labels, with codes "1" and "2"
						// matching the gender picker.
						if(result.getGender()!=null) {
							if (result.getGender().getWords().equals("男")) {
								_niuDataParser.setData("gender","1");
								_niDriverGender = 1;
								niDriverSexType.setContents("男");
							} else if (result.getGender().getWords().equals("女")) {
								_niuDataParser.setData("gender","2");
								_niDriverGender = 2;
								niDriverSexType.setContents("女");
					      	}
						}
					} else if (result.getIdCardSide().equals("back")) {
                        // Dates are converted through Utils.getCurrentTime and go into the parser
                        // only when the field ends non-empty.
                        idNumberSt.setExtContent(result.getSignDate()==null?idNumberSt.getExtContentText().trim():Utils.getCurrentTime(result.getSignDate().getWords()));
						if(!TextUtils.isEmpty(idNumberSt.getExtContentText())) {
							_niuDataParser.setData("effectiveStartDate", idNumberSt.getExtContentText());
						}
                        idNumberEt.setExtContent(result.getExpiryDate()==null?idNumberEt.getExtContentText().trim():Utils.getCurrentTime(result.getExpiryDate().getWords()));
						if(!TextUtils.isEmpty(idNumberEt.getExtContentText())) {
							_niuDataParser.setData("effectiveEndDate", idNumberEt.getExtContentText());
						}
					}
				}
			}

			@Override
			public void onError(OCRError error) {

			}
		});
	}


	/**
	 * 驾驶证信息识别
	 * @param ctx
	 * @param filePath
	 */
	private void recDrivingLicense(Context ctx, String filePath) {
		// 驾驶证识别参数设置
		OcrRequestParams param = new OcrRequestParams();

		param.setImageFile(new File(filePath));
		// Reads the words_result object of the JSON reply; each key is optional and fills its
		// field only when present and non-empty.
		OCR.getInstance(ctx).recognizeDrivingLicense(param, new OnResultListener<OcrResponseResult>() {
			@Override
			public void onResult(OcrResponseResult result) {
				if(result!=null){
					if(!TextUtils.isEmpty(result.getJsonRes())) {
						try {
							JSONObject jsonObject = new JSONObject(result.getJsonRes()).optJSONObject("words_result");
							if(jsonObject!=null) {
								if(jsonObject.has("初次领证日期")) {
									String firstTime = jsonObject.optJSONObject("初次领证日期").optString("words");//初次领取日期
									if(!"".equals(firstTime)) {
										String currentTime = DateUtils.getCorrectDate(firstTime);
										if(!"".equals(currentTime)) {
											niDriverQualificationFirstTime.setExtContent(currentTime);
											_niuDataParser.setData("driverLicenseFirstGetDate", niDriverQualificationFirstTime.getExtContentText());
										}
									}
								}
								if(jsonObject.has("准驾车型")) {
									String type = jsonObject.optJSONObject("准驾车型").optString("words");//准驾车型
									if(!"".equals(type)) {
										niDriverQualificationType.setExtContent(type);
										// The payload type is set only when the recognised text
										// equals a licence type name; otherwise only the text is
										// shown.
										for(int i=0;i<jszList.size();i++){
										    if(jszList.get(i).getName().equals(type)){
										     _niuDataParser.setData("driverLicenseType", jszList.get(i).getId());
										    }
										}
									}
								}
								// The start date is handled before the validity period so a year
								// count can be added to the freshly recognised start.
								if(jsonObject.has("有效起始日期")) {
									String startTime = jsonObject.optJSONObject("有效起始日期").optString("words");//有效开始日期
									if(!"".equals(startTime)) {
										String currentTime = DateUtils.getCorrectDate(startTime);
										if(!"".equals(currentTime)) {
											niDriverQualificationSt.setExtContent(currentTime);
											_niuDataParser.setData("driverLicenseStartDate", niDriverQualificationSt.getExtContentText());
										}
									}
								}

								if(jsonObject.has("证号")) {
									String num = jsonObject.optJSONObject("证号").optString("words");//证号
									if(!"".equals(num)) {
										driverLicenseNo.setEditContent(num);
										_niuDataParser.setData("driverLicenseNo", driverLicenseNo.getEditContent());
									}
								}

								if(jsonObject.has("有效期限")) {
									String timeSamp =  jsonObject.optJSONObject("有效期限").optString("words");//有效期限
									if(!"".equals(timeSamp)) {
										// A value ending in a year marker drops its last character
										// and adds the number to the start date, so "6年" passes
										// "6" to Utils.getAddYearTime; without the marker the text
										// is read as a date.
										if(!"".equals(niDriverQualificationSt.getExtContentText())&&timeSamp.contains("年")) {
											String str = timeSamp.substring(0, timeSamp.length() - 1);
											String addTime = Utils.getAddYearTime(niDriverQualificationSt.getExtContentText(), str);//获得结束时间
											niDriverQualificationEt.setExtContent(addTime);//日期类型：驾驶证有效期止时间
											_niuDataParser.setData("driverLicenseExpiryDate", niDriverQualificationEt.getExtContentText());
										}
										if (!timeSamp.contains("年")) {
											String currentTime = DateUtils.getCorrectDate(timeSamp);
											niDriverQualificationEt.setExtContent(currentTime);
										    _niuDataParser.setData("driverLicenseExpiryDate", niDriverQualificationEt.getExtContentText());
										}

									}
								}
								// Handled last, so it overrides any end date from the validity
								// period; the long-term marker becomes 2999-12-31.
								if(jsonObject.has("至")) {
									String timeSamp = jsonObject.optJSONObject("至").optString("words");//有效期止
									if (!TextUtils.isEmpty(timeSamp)) {
									   if(timeSamp.equals("长期")){//长期
									   	 niDriverQualificationEt.setExtContent("2999-12-31");
										   _niuDataParser.setData("driverLicenseExpiryDate", niDriverQualificationEt.getExtContentText());
									   }else{
										   String currentTime = DateUtils.getCorrectDate(timeSamp);
										   niDriverQualificationEt.setExtContent(currentTime);
										   _niuDataParser.setData("driverLicenseExpiryDate", niDriverQualificationEt.getExtContentText());
									   }
									}
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
			}

			@Override
			public void onError(OCRError error) {
			}
		});
	}

	/**
	 * Fills only the card number, with spaces removed, so "1234 5678" becomes "12345678".
	 */
	private void recognizeBankCard(Context ctx, String filePath) {
		BankCardParams param = new BankCardParams();
		param.setImageFile(new File(filePath));

		OCR.getInstance(ctx).recognizeBankCard(param, new OnResultListener<BankCardResult>() {
			@Override
			public void onResult(BankCardResult result) {
				if(!TextUtils.isEmpty(result.getBankCardNumber())) {
					niDriverCardNumber.setEditContent(result.getBankCardNumber().replace(" ", ""));
				}
			}

			@Override
			public void onError(OCRError error) {

			}
		});
	}

	/**
	 * Confirming runs doCommit, and the dialog closes whether or not the commit passes its checks.
	 */
	private void showCertificationDialog() {
		_niuDialog = ViewUtils.showNiuDialog(this,
				getResources().getString(R.string.title_dialog),
				getResources().getString(R.string.msg_not_certification),
				new View.OnClickListener() {
					@Override
					public void onClick(View view) {
                        try {
                            doCommit();
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        _niuDialog.dismiss();
					}
				},
				getResources().getString(R.string.msg_btn_ok),
				new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						_niuDialog.dismiss();
					}
				}, getResources().getString(R.string.msg_btn_cancel), true);
	}

}
