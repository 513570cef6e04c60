/*
 * Adds a new vehicle record or edits an existing one, then sends everything in one save request.
 * onCreate builds the form and reads an optional VehicleInfo2 extra; a present extra means edit
 * mode. It also asks the server which fields to show or require, and that reply reshapes the form
 * and picture grid. Pickers return through onActivityResult into shared model objects and ID
 * fields. Each picture is uploaded at once and its file ID kept in _hmData under its sign string.
 * doCommit validates, prepareSubmitData copies form and file IDs into _niuDataParser, and the save
 * reply closes the screen.
 */
package com.pelvomex.xiaoniuandroid.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.OcrRequestParams;
import com.baidu.ocr.sdk.model.OcrResponseResult;
import com.google.gson.JsonArray;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.pelvomex.xiaoniuandroid.R;
import com.pelvomex.xiaoniuandroid.application.NiuApplication;
import com.pelvomex.xiaoniuandroid.bitmap.BitmapUtils;
import com.pelvomex.xiaoniuandroid.databridge.ListViewEditAdapter;
import com.pelvomex.xiaoniuandroid.databridge.NiuDataParser;
import com.pelvomex.xiaoniuandroid.databridge.PicListAdapter;
import com.pelvomex.xiaoniuandroid.json.Content;
import com.pelvomex.xiaoniuandroid.json.Header;
import com.pelvomex.xiaoniuandroid.model.CarInfo;
import com.pelvomex.xiaoniuandroid.model.CityInfo;
import com.pelvomex.xiaoniuandroid.model.CompanyInfo;
import com.pelvomex.xiaoniuandroid.model.CustomDocumentInfo;
import com.pelvomex.xiaoniuandroid.model.DeskItem;
import com.pelvomex.xiaoniuandroid.model.DriverAbstractInfo;
import com.pelvomex.xiaoniuandroid.model.DrivingLicenseInfo;
import com.pelvomex.xiaoniuandroid.model.OtherPhotoInfo;
import com.pelvomex.xiaoniuandroid.model.VehicleAbstractTeamInfo;
import com.pelvomex.xiaoniuandroid.model.VehicleArchivesInfo;
import com.pelvomex.xiaoniuandroid.model.VehicleInfo2;
import com.pelvomex.xiaoniuandroid.network.NiuAsyncHttp;
import com.pelvomex.xiaoniuandroid.utils.DateUtils;
import com.pelvomex.xiaoniuandroid.utils.DisplayUtils;
import com.pelvomex.xiaoniuandroid.utils.FileUpUtils;
import com.pelvomex.xiaoniuandroid.utils.KeyboardUtil;
import com.pelvomex.xiaoniuandroid.utils.NiuImager;
import com.pelvomex.xiaoniuandroid.utils.SelectDateTimePopWin;
import com.pelvomex.xiaoniuandroid.utils.ToastUtils;
import com.pelvomex.xiaoniuandroid.utils.Utils;
import com.pelvomex.xiaoniuandroid.utils.ViewUtils;
import com.pelvomex.xiaoniuandroid.view.MiniListView;
import com.pelvomex.xiaoniuandroid.view.NiuDialog;
import com.pelvomex.xiaoniuandroid.view.NiuItem;
import com.pelvomex.xiaoniuandroid.view.loadingDialog.LCProgressFlower;
import com.pelvomex.xiaoniuandroid.widgets.circle.GridView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * vehicle add
 * 
 */

public class VehicleAddActivity extends NiuBaseActivity implements
		View.OnClickListener {

	/**
	 * Request codes for the picture pickers. Each NiuImager built in initView gets one, and
	 * onActivityResult switches on it to tell which picture came back. They must stay distinct
	 * from each other and from the picker codes declared further down, because all of them share
	 * one switch.
	 */
	private static final int REQUEST_QUALIFICATION = 500;
	private static final int REQUEST_CODE_RUNNING = 100;
	private static final int REQUEST_CODE_DLF = 200;
	private static final int REQUEST_CODE_DLB = 300;
	private static final int ROAD_TRANSPORT = 400;
	private static final int REQUEST_INSPECTION = 600;
	private static final int REQUEST_TAX = 700;
	private static final int REQUEST_INVOICE = 800;
	private static final int REQUEST_CODE_GK = 900;
	private static final int REQUEST_MAN_VEHICLE = 1000;
	private static final int REQUEST_arrOtherPhotoInfo = 1001;
	private static final int REQUEST_ownerStatementPhotoID = 1002;
	private static final int REQUEST_attachStatementPhotoID = 1003;
	private static final int REQUEST_CAR_TYPE_NET = 1010;
	private static final int REQUEST_RoadTransportOperationPermitPhoto = 1005;

	private Button btnGo;
	private Activity act;

	/**
	 * Rows of the destination-city list shown in mlvCarToCityEdit. Every row is a map with the
	 * keys CityCode, CityName and isMust ("1" or "0"). The add-city button adds a blank row,
	 * showOrHideView adds rows from an existing vehicle, and only rows with a non-empty CityCode
	 * are sent on save.
	 */
	private ArrayList<HashMap<String, String>> _toCityEditList = new ArrayList<HashMap<String, String>>();

	// Parser
	private NiuDataParser _niuDataParser = null;
	private NiuDialog niuDialog = null;
	/**
	 * Vehicle being edited; null while adding. It comes from the intent extra, or from the detail
	 * reply after a plate lookup finds an existing platform vehicle. A non-null value also makes a
	 * save on a certified vehicle ask for confirmation first.
	 */
	private VehicleInfo2 _vehicleInfo = null;

	private NiuItem niVehicleMode;// 车临类型
	private NiuItem niVehicleNumber;// 车牌号
	private NiuItem fileNo;// 档案编号
	private NiuItem niCarColor;// 车牌颜色
	private NiuItem niCarType;// 车辆类型
	private NiuItem lengthID;// 车长
	private NiuItem widthID;// 车宽
	private NiuItem selectSettle;// 结算方
	private NiuItem bankCardNumber;// 银行账号
	private NiuItem bankAccName;// 银行户名
	private NiuItem bankName;// 银行名称
	private NiuItem settleCompanyReserveMobile;// 预留手机
	private NiuItem roadTransportCertificateNumber;// 道路运输证号
	private NiuItem roadTranCertCodeTime;// 运政证有效期
	private NiuItem vehicleType;// 车辆种类
	private NiuItem carSbm;// 车辆识别代号
	private NiuItem brandModel;// 品牌型号
	private NiuItem carSyType;// 使用性质
	private NiuItem tonnage;// 吨位
	private NiuItem carBookCode;

	private NiuItem engineNo;// 发动机号
	private NiuItem registerDate;// 注册日期
	private NiuItem issueDate;// 发证日期
	private NiuItem grossMass;// 总质量
	private NiuItem approvedPassengersCapacity;// 核定载客
	private NiuItem unladenMass;// 整备质量
	private NiuItem expiryDate;// 有效期
	private NiuItem driveringLicenseAuthority;// 发证单位
	private NiuItem scrapDate;// 报废期
	private NiuItem overallDimension;// 外廓尺寸
	private NiuItem niTransportName;// 承包组
	private NiuItem purchaseDate;
	private NiuItem clearance;
	private NiuItem salesUnit;
	private NiuItem purchasePrice;
	private NiuItem ownerName;
	private NiuItem manufactureDate;
	private NiuItem registraterCertificateNo;
	private NiuItem registraterDate;
	private NiuItem registraterOrgans;
	private NiuItem tyreNumber;
	private NiuItem axisNumber;
	private NiuItem isAttach;
	private NiuItem roadTransportCertificateCheckDate;// 道路运输证审验日期
	private NiuItem niCarOwner;// 所有人
	private NiuItem deviceCode;// GPS

	private NiuItem ownerIdNo;// 业户证件编号
	private NiuItem ownerMobile;// 业户联系电话
	private NiuItem tractionGrossMass;// 准牵引总质量
	private NiuItem ownerRoadTransportOperationPermitStartDate;// 业户道路运输经营许可证开始日期
	private NiuItem ownerRoadTransportOperationPermitEndDate;// 证件有效期
	private NiuItem roadTranCertWord;// 发证机关
	private NiuItem trailerCode;// 挂车车牌号
	private NiuItem trailerTonnage;// 挂车吨位
	private NiuItem trailerGrossMass;// 挂车总质量
	private NiuItem niDefaultDriver;// 默认驾驶员
	private NiuItem ownerRoadTransportOperationPermitCode;// 业户道路运输经营许可证编号
	private ListViewEditAdapter _editAdapter;
	private MiniListView mlvCarToCityEdit;
	private NiuItem niAddCites;
	private NiuItem relationType;// 该业务关联车辆字典项
	/**
	 * Custom plate keyboard bound to the plate EditText. onClick, onKeyDown and onActivityResult
	 * each hide it before doing their own work.
	 */
	private KeyboardUtil keyboardUtil;

	private String _teamName;
	/**
	 * Single team ID, picked in the team screen or passed in as the teamID extra. When non-empty
	 * it replaces the whole arrTeamID list on save.
	 */
	String teamID;

	/**
	 * Request codes for the dictionary, team, driver, settlement and city pickers. They are
	 * handled in the same onActivityResult switch as the picture codes above.
	 */
	private final int REQUEST_CODE_VEHICLE_MODE = 0;
	private final int REQUEST_CODE_VEHICLE_MODE2 = 1;
	private final int REQUEST_CODE_CAR_TYRE = 11;
	private final int REQUEST_CODE_CAR_AXIS = 12;
	private final int REQUEST_CODE_CAR_ATTACH = 13;
	private final int REQUEST_CODE_CAR_COLOR = 2;
	private final int REQUEST_CODE_CAR_TYPE = 3;
	private final int REQUEST_CODE_CAR_LENGTH = 4;
	private final int REQUEST_CODE_CAR_WIDTH = 5;
	private final int REQUEST_CODE_SETTLE = 6;
	private final int REQUEST_CODE_TEAM = 7;
	private final int REQUEST_CODE_DRIVER = 8;
	public final int REQUEST_CODE_CAR_CITES = 9;
	private final int REQUEST_CODE_CAR_RELATION = 10;

	/**
	 * Team IDs sent as arrTeamID. initDataView fills it from the vehicle's existing teams. Picking
	 * a team clears it, and prepareSubmitData then puts the one picked ID back.
	 */
	private List<String> arrTeamID = new ArrayList<String>();
	String strVehicleMode;
	/**
	 * Dictionary ID of the chosen carrier mode. It is written to _niuDataParser under vehicleMode
	 * as soon as it changes, not at save time.
	 */
	String strniVehicleMode;
	/**
	 * Settlement company ID sent on save. It comes from the edited vehicle or from the company
	 * returned by the settlement picker.
	 */
	private String settleCompanyID;
	String driverID;
	String relationTypeID;
	/**
	 * Dictionary ID picked for the attach field. On save, isAttach is sent as true only when this
	 * equals "1000001" and as false for any other ID. Nothing is sent while it is null, and in
	 * edit mode it stays null until the user picks again.
	 */
	private String strattach = null;

	/**
	 * One picture helper per slot. MOnItemClickListener picks the helper by the tapped tile's sign
	 * and calls popImagerMenu; the result then arrives with that helper's request code.
	 */
	private NiuImager _niuImagerRunning = null;
	private NiuImager _niuImagerCarGkPhotoID = null;
	private NiuImager driveringLicenseFrontUrl = null;
	private NiuImager driveringLicenseBackUrl = null;
	private NiuImager _niuImagerRoadTransportBusinessLicensePhotoID = null;
	private NiuImager _niuImagerQualificationCertificateFileID = null;
	private NiuImager niuImagerInspectionCertificateID = null;
	private NiuImager niuImagerpurchaseTaxID = null;
	private NiuImager niuImagerpurchaseInvoiceID = null;
	private NiuImager niuImagermanVehiclePhotoID = null;
	private NiuImager niuImagerownerStatementPhotoID = null;
	private NiuImager niuImagerattachStatementPhotoID = null;
	private NiuImager niuImagerarrOtherPhotoInfo = null;
	private NiuImager niuImagerownerRoadTransportOperationPermitPhoto = null;

	/**
	 * Set by showOrHideView when the server config marks arrCityInfo as both shown and required.
	 * It makes doCommit check the city rows, and it becomes "1" in each new row's isMust.
	 */
	boolean isNeedArrCity = false;

	// 图片区域
	ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
	/**
	 * Grid that shows picList through PicListAdapter. The adapter is only attached once the field
	 * config reply arrives.
	 */
	GridView picView;
	/**
	 * Picture slots. initDataView writes existing URLs into positions 0 to 13, so it relies on
	 * Utils.getVehiclePicList returning the slots in that fixed order.
	 */
	List<DeskItem> picList = new ArrayList<DeskItem>();
	PicListAdapter picListAdapter;

	/**
	 * Local path of the last picked picture for each slot. The upload result handler reads the
	 * matching path to draw the preview.
	 */
	String _strPhotoRunning;
	String _strPhotoDlf;
	String _strPhotoDlb;
	String _strPhotoTransport;
	String _strPhotoQualification;
	String _strPhotoInspection;
	String _strPhotoTax;
	String _strPhotoInvoce;
	String _strPhotoGk;
	String _strPhotoManVehicle;
	String _strownerStatementPhotoID;
	String _strattachStatementPhotoID;
	String _strarrOtherPhotoInfo;
	String _strOwnerRoadTransportOperationPermitPhotoID;

	/**
	 * Model objects that prepareSubmitData fills from the form and sends. In edit mode
	 * initDataView swaps them for the objects inside _vehicleInfo, so values the form never shows
	 * go back as the server sent them.
	 */
	DrivingLicenseInfo driveringLicenseInfo = new DrivingLicenseInfo();
	CarInfo carInfo = new CarInfo();
	CompanyInfo companyInfo = new CompanyInfo();
	ArrayList<CustomDocumentInfo> resultListData = null;

	/**
	 * True when saving updates an existing vehicle. It decides which result code the save reply
	 * returns and which closing animation runs.
	 */
	private boolean _bIsUpdate = false;
	/**
	 * Loading indicator shown before each picture upload. It is dismissed by setResultJsonData or
	 * by the OCR result.
	 */
	LCProgressFlower dialog;

	private VehicleArchivesInfo vehicleArchivesInfo = new VehicleArchivesInfo();
	// parameter
	ArrayList<HashMap<String, Object>> arrPara = new ArrayList<HashMap<String, Object>>();

	// string
	private String driveringLicensePhotoID = "driveringLicensePhotoID";// 行驶证正本
	/**
	 * Sign strings for the picture slots, driveringLicensePhotoID above included. Each is compared
	 * with a tile's tag, sent as the upload's private field, read back from the upload reply
	 * header and used as the key in _hmData. It is also matched against the config's objAttr and,
	 * for most slots, used as the request key on save. The text must therefore agree in all of
	 * those places.
	 */
	private String driveringLicenseFrontID = "driveringLicenseFrontID";// 行驶证正页
	private String driveringLicenseBackID = "driveringLicenseBackID";// 行驶证副页
	private String roadTransportCertificatePhotoID = "roadTransportCertificatePhotoID";// 道路运输证
	private String registraterCertificateID = "registraterCertificateID";// 质保键登记证书
	private String inspectionCertificateID = "inspectionCertificateID";// 检验状态证
	private String purchaseTaxID = "purchaseTaxID";// 购车税
	private String purchaseInvoiceID = "purchaseInvoiceID";// 购车发票
	private String alignmentProtocolPhotoID = "alignmentProtocolPhotoID";// 挂靠协议
	private String manVehiclePhotoID = "manVehiclePhotoID";
	private String ownerStatementPhotoID = "ownerStatementPhotoID";
	private String attachStatementPhotoID = "attachStatementPhotoID";
	private String arrOtherPhotoInfo = "arrOtherPhotoInfo";
	private String ownerRoadTransportOperationPermitPhotoID = "ownerRoadTransportOperationPermitPhotoID";

	/**
	 * Server file IDs of pictures uploaded in this session, keyed by sign string. A later upload
	 * for the same slot overwrites the earlier ID. doCommit accepts a required picture when the
	 * slot already holds a URL or its sign is present here.
	 */
	private HashMap<String, Object> _hmData = new HashMap<String, Object>();

	/**
	 * Request object passed to every FileUpUtils.upLoadFile call. The lookup, config and save
	 * requests each build their own NiuAsyncHttp locally.
	 */
	NiuAsyncHttp niuAsyncHttp = null;

	private Context ctx;

	/**
	 * Set after a carrier mode is picked, so that the next touch on the plate field empties it
	 * before the keyboard opens.
	 */
	private boolean cancelDel = false;

	/**
	 * Order matters here. _niuDataParser must exist before initView, because initView writes the
	 * default vehicleMode into it, and the views must be bound before initDataView fills them. In
	 * edit mode vehicleID goes into the save request before the form is filled. Only then does
	 * showOrHide request the field configuration.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_vehicle_add);
		ctx = this;
		act = this;
		picView = (GridView) findViewById(R.id.picList);

		// 从Utils中获得基础的图片list
		picList = Utils.getVehiclePicList();

		// Created here, but only the picture upload cases in onActivityResult show it.
		dialog = Utils.showLoadingDialog("正在请求中", this);
		// The save request is built in this parser, with service code 401, for the whole life of
		// the screen. Fields are added to it piece by piece, and doCommit sends it.
		_niuDataParser = new NiuDataParser(401);
		_vehicleInfo = (VehicleInfo2) this.getIntent().getSerializableExtra(
				"VehicleInfo");
		_teamName = this.getIntent().getStringExtra("teamName");
		teamID = this.getIntent().getStringExtra("teamID");

		initView();

		// A present VehicleInfo extra is the only thing that starts the screen in edit mode. A
		// later plate lookup can switch to edit mode through setResultJsonData.
		if (_vehicleInfo != null) {
			_bIsUpdate = true;
			_niuDataParser.setData("vehicleID", _vehicleInfo.getVehicleID());
			// 显示车辆信息
			initDataView();
		}

		showOrHide();

		// Parameter list for the network car-type picker, carrying the type car_type. It is passed
		// as arrPara when niCarType is tapped.
		HashMap<String, Object> para = new HashMap<String, Object>(); // 车型
		para.put("type", "car_type");
		arrPara.add(para);
	}

	/**
	 * Copies _vehicleInfo into the form, writing a view only when the source value is non-empty,
	 * so blank server fields never clear what is shown. Picture URLs go into fixed picList
	 * positions: 0 to 2 for the driving license pages, 3 for road transport, 4 to 7 for archive
	 * papers, and 8 to 13 for the other slots. It runs from onCreate and again when a plate lookup
	 * returns an existing vehicle. It finishes by putting arrTeamID into the save request.
	 */
	private void initDataView() {
		// The server's own DrivingLicenseInfo object is kept, so license fields the form never
		// shows are sent back unchanged on save.
		if (_vehicleInfo.getDrivingLicenseInfo() != null) {
			driveringLicenseInfo = _vehicleInfo.getDrivingLicenseInfo();
			if (!TextUtils
					.isEmpty(driveringLicenseInfo.getDrivingLicensePhotoUrl())) {
				// 行驶证正本url 有数据更新布局
				picList.get(0).setData(
						driveringLicenseInfo.getDrivingLicensePhotoUrl());
			}
			if (!TextUtils
					.isEmpty(driveringLicenseInfo.getDriveringLicenseFrontUrl())) {
				// 行驶证正页url 有数据更新布局
				picList.get(1).setData(
						driveringLicenseInfo.getDriveringLicenseFrontUrl());
			}
			if (!TextUtils
					.isEmpty(driveringLicenseInfo.getDriveringLicenseBackUrl())) {
				// 行驶证副页url 有数据更新布局
				picList.get(2).setData(
						driveringLicenseInfo.getDriveringLicenseBackUrl());
			}
			if (!TextUtils
					.isEmpty(driveringLicenseInfo.getDriveringLicenseFileNo())) {
				// 档案编号
				fileNo.setEditContent(driveringLicenseInfo
						.getDriveringLicenseFileNo());
			}

			if (!TextUtils
					.isEmpty(driveringLicenseInfo.getDriveringLicenseFileNo())) {
				fileNo.setEditContent(driveringLicenseInfo
						.getDriveringLicenseFileNo());
			}
			if (!TextUtils.isEmpty(driveringLicenseInfo.getRegisterDate())) {
				registerDate.setExtContent(driveringLicenseInfo
						.getRegisterDate());
			}
			if (!TextUtils.isEmpty(driveringLicenseInfo.getIssueDate())) {
				issueDate.setExtContent(driveringLicenseInfo.getIssueDate());
			}
			if (!TextUtils.isEmpty(driveringLicenseInfo.getGrossMass())) {
				grossMass.setEditContent(driveringLicenseInfo.getGrossMass());
			}
			if (!TextUtils.isEmpty(driveringLicenseInfo.getVin())) {
				carSbm.setEditContent(driveringLicenseInfo.getVin());
			}
			if (!TextUtils.isEmpty(driveringLicenseInfo.getUseCharacter())) {
				carSyType.setEditContent(driveringLicenseInfo.getUseCharacter());
			}
			if (!TextUtils.isEmpty(driveringLicenseInfo.getOwner())) {
				niCarOwner.setEditContent(driveringLicenseInfo.getOwner());
			}
			if (!TextUtils.isEmpty(driveringLicenseInfo.getBrandModel())) {
				brandModel.setEditContent(driveringLicenseInfo.getBrandModel());
			}
			if (!TextUtils.isEmpty(driveringLicenseInfo.getEngineNo())) {
				engineNo.setEditContent(driveringLicenseInfo.getEngineNo());
			}
			if (!TextUtils.isEmpty(driveringLicenseInfo.getExpiryDate())) {
				expiryDate.setExtContent(driveringLicenseInfo.getExpiryDate());
			}
			if (!TextUtils.isEmpty(driveringLicenseInfo
					.getDriveringLicenseAuthority())) {
				driveringLicenseAuthority.setEditContent(driveringLicenseInfo
						.getDriveringLicenseAuthority());
			}

			if (!TextUtils.isEmpty(driveringLicenseInfo
					.getApprovedPassengersCapacity())) {
				approvedPassengersCapacity.setEditContent(driveringLicenseInfo
						.getApprovedPassengersCapacity());
			}

			if (!TextUtils.isEmpty(driveringLicenseInfo.getUnladenMass())) {
				unladenMass.setEditContent(driveringLicenseInfo
						.getUnladenMass());
			}

			if (!TextUtils
					.isEmpty(driveringLicenseInfo.getOverallDimension())) {
				overallDimension.setEditContent(driveringLicenseInfo
						.getOverallDimension());
			}

			if (!TextUtils.isEmpty(driveringLicenseInfo.getClearance())) {
				clearance.setEditContent(driveringLicenseInfo.getClearance());
			}

			if (!TextUtils.isEmpty(driveringLicenseInfo.getScrapDate())) {
				scrapDate.setExtContent(driveringLicenseInfo.getScrapDate());
			}
			if (!TextUtils
					.isEmpty(driveringLicenseInfo.getTractionGrossMass())) {
				tractionGrossMass.setEditContent(driveringLicenseInfo
						.getTractionGrossMass());
			}

		}

		// The road transport picture URL sits on the vehicle itself, not in one of the nested info
		// objects.
		if (!TextUtils
				.isEmpty(_vehicleInfo.getRoadTransportBusinessLicensePhotoUrl())) {
			picList.get(3).setData(
					_vehicleInfo.getRoadTransportBusinessLicensePhotoUrl());
		}

		// vehicleArchivesInfo

		if (_vehicleInfo.getVehicleArchivesInfo() != null) {
			// Same reasoning as for the license object: the server's archive object is kept and is
			// later updated by prepareSubmitData.
			vehicleArchivesInfo = _vehicleInfo.getVehicleArchivesInfo();
			if (!TextUtils.isEmpty(vehicleArchivesInfo
					.getRegistraterCertificateUrl())) {
				// 质保监登记证书 有数据更新布局
				picList.get(4).setData(
						vehicleArchivesInfo.getRegistraterCertificateUrl());
			}
			if (!TextUtils.isEmpty(vehicleArchivesInfo
					.getInspectionCertificateUrl())) {
				// 检验状态证
				picList.get(5).setData(
						vehicleArchivesInfo.getInspectionCertificateUrl());
			}
			if (!TextUtils.isEmpty(vehicleArchivesInfo.getPurchaseTaxUrl())) {
				// 购车税
				picList.get(6).setData(vehicleArchivesInfo.getPurchaseTaxUrl());
			}
			if (!TextUtils.isEmpty(vehicleArchivesInfo
					.getPurchaseInvoiceUrl())) {
				// 购车发票
				picList.get(7).setData(
						vehicleArchivesInfo.getPurchaseInvoiceUrl());
			}

			if (!TextUtils.isEmpty(vehicleArchivesInfo.getManufactureDate())) {
				manufactureDate.setExtContent(vehicleArchivesInfo
						.getManufactureDate());
			}
			if (!TextUtils.isEmpty(vehicleArchivesInfo.getSalesUnit())) {
				salesUnit.setEditContent(vehicleArchivesInfo.getSalesUnit());
			}
			if (!TextUtils.isEmpty(vehicleArchivesInfo.getPurchaseDate())) {
				purchaseDate
						.setExtContent(vehicleArchivesInfo.getPurchaseDate());
			}
			if (!TextUtils.isEmpty(vehicleArchivesInfo.getPurchasePrice())) {
				purchasePrice.setEditContent(vehicleArchivesInfo
						.getPurchasePrice());
			}
			if (!TextUtils.isEmpty(vehicleArchivesInfo.getRegistraterDate())) {
				registraterDate.setExtContent(vehicleArchivesInfo
						.getRegistraterDate());
			}
			if (!TextUtils
					.isEmpty(vehicleArchivesInfo.getRegistraterOrgans())) {
				registraterOrgans.setEditContent(vehicleArchivesInfo
						.getRegistraterOrgans());
			}
			if (!TextUtils.isEmpty(vehicleArchivesInfo
					.getRegistraterCertificateNo())) {
				registraterCertificateNo.setEditContent(vehicleArchivesInfo
						.getRegistraterCertificateNo());
			}
		}

		if (!TextUtils.isEmpty(_vehicleInfo.getAlignmentProtocolPhotoUrl())) {
			picList.get(8).setData(_vehicleInfo.getAlignmentProtocolPhotoUrl());
		}

		if (!TextUtils.isEmpty(_vehicleInfo.getManVehiclePhotoUrl())) {
			picList.get(9).setData(_vehicleInfo.getManVehiclePhotoUrl());
		}

		if (!TextUtils.isEmpty(_vehicleInfo.getOwnerStatementPhotoUrl())) {
			picList.get(10).setData(_vehicleInfo.getOwnerStatementPhotoUrl());
		}

		if (!TextUtils.isEmpty(_vehicleInfo.getAttachStatementPhotoUrl())) {
			picList.get(11).setData(_vehicleInfo.getAttachStatementPhotoUrl());
		}

		if (!TextUtils.isEmpty(_vehicleInfo
				.getOwnerRoadTransportOperationPermitPhotoUrl())) {
			picList.get(12).setData(
					_vehicleInfo.getOwnerRoadTransportOperationPermitPhotoUrl());
		}

		// Only the first entry of the other-photo list is shown, in slot 13. Later entries are not
		// displayed.
		if (_vehicleInfo.getArrOtherPhotoInfo() != null
				&& _vehicleInfo.getArrOtherPhotoInfo().size() > 0) {
			if (!TextUtils.isEmpty(_vehicleInfo.getArrOtherPhotoInfo().get(0)
					.getOtherPhotoUrl())) {
				picList.get(13).setData(
						_vehicleInfo.getArrOtherPhotoInfo().get(0)
								.getOtherPhotoUrl());
			}
		}

		if (_vehicleInfo.getCarInfo2() != null) {
			// Replaces the empty CarInfo from the field initializer. Dictionary IDs already on the
			// vehicle therefore stay, unless a picker in onActivityResult overwrites them.
			carInfo = _vehicleInfo.getCarInfo2();
			if (!TextUtils.isEmpty(carInfo.getVehicleCode())) {
				niVehicleNumber.setEditContent(carInfo.getVehicleCode());
			}
			// 车牌颜色
			if (!TextUtils.isEmpty(carInfo.getVehicleCodeColorDesc())) {
				niCarColor.setContents(carInfo.getVehicleCodeColorDesc());
			}
			// 车型
			if (!TextUtils.isEmpty(carInfo.getType())) {
				niCarType.setContents(carInfo.getType());
			}
			// 车长
			if (!TextUtils.isEmpty(carInfo.getLength())) {
				lengthID.setContents(carInfo.getLength());
			}
			// 车宽
			if (!TextUtils.isEmpty(carInfo.getWidth())) {
				widthID.setContents(carInfo.getWidth());
			}
			// 吨位
			if (!TextUtils.isEmpty(carInfo.getTonnage())) {
				tonnage.setEditContent(carInfo.getTonnage());
			}
			// 能源类型
			if (!TextUtils.isEmpty(carInfo.getVehicleEnergyTypeDesc())) {
				vehicleType.setContents(carInfo.getVehicleEnergyTypeDesc());
			}
			// 轮胎数
			if (!TextUtils.isEmpty(carInfo.getTyreNumber())) {
				// Tyre and axis counts are stored as dictionary IDs. Utils.returnDictionaryName
				// turns each ID into the label shown, looking it up in the Tyre or Axis
				// dictionary.
				tyreNumber.setContents(Utils.returnDictionaryName(
						"Tyre", carInfo.getTyreNumber()));
			}
			// 轴数
			if (!TextUtils.isEmpty(carInfo.getAxisNumber())) {
				axisNumber.setContents(Utils.returnDictionaryName(
						"Axis", carInfo.getAxisNumber()));
			}

		}

		// 结算方
		if (!TextUtils.isEmpty(_vehicleInfo.getSettleCompanyName())) {
			selectSettle.setContents(_vehicleInfo.getSettleCompanyName());
		}
		// 银行帐号
		if (!TextUtils.isEmpty(_vehicleInfo.getSettleCompanyBankAccount())) {
			bankCardNumber.setContents(_vehicleInfo
					.getSettleCompanyBankAccount());
		}
		// 银行户名
		if (!TextUtils
				.isEmpty(_vehicleInfo.getSettleCompanyBankAccountName())) {
			bankAccName.setContents(_vehicleInfo
					.getSettleCompanyBankAccountName());
		}
		// 银行名称
		if (!TextUtils.isEmpty(_vehicleInfo.getSettleCompanyOpeningBank())) {
			bankName.setContents(_vehicleInfo.getSettleCompanyOpeningBank());
		}
		// 预留手机号
		if (!TextUtils
				.isEmpty(_vehicleInfo.getSettleCompanyReserveMobile())) {
			settleCompanyReserveMobile.setContents(_vehicleInfo
					.getSettleCompanyReserveMobile());
		}
		// 道路运输证
		if (!TextUtils.isEmpty(_vehicleInfo.getRoadTranCertCode())) {
			roadTransportCertificateNumber.setEditContent(_vehicleInfo
					.getRoadTranCertCode());
		}
		// 运政证有效期
		if (!TextUtils.isEmpty(_vehicleInfo.getRoadTranCertAvailableDate())) {
			roadTranCertCodeTime.setExtContent(_vehicleInfo
					.getRoadTranCertAvailableDate());
		}

		// gps
		if (!TextUtils.isEmpty(_vehicleInfo.getDeviceCode())) {
			deviceCode.setEditContent(_vehicleInfo.getDeviceCode());
		}
		// 承包组
		if (_vehicleInfo.getArrVehicleAbstractTeamInfo() != null
				&& _vehicleInfo.getArrVehicleAbstractTeamInfo().size() > 0) {
			// Team names are joined with commas in list order; for example, teams named A and B
			// show as "A,B". Each team ID is appended to arrTeamID in the same pass.
			String teamName = "";
			for (int i = 0; i < _vehicleInfo.getArrVehicleAbstractTeamInfo()
					.size(); i++) {
				arrTeamID.add(_vehicleInfo.getArrVehicleAbstractTeamInfo()
						.get(i).getTeamID());
				if (!teamName.equals("")) {
					teamName = teamName
							+ ","
							+ _vehicleInfo.getArrVehicleAbstractTeamInfo()
									.get(i).getTeamName();
				} else {
					teamName = _vehicleInfo.getArrVehicleAbstractTeamInfo()
							.get(i).getTeamName();
				}
			}
			// 承包组
			niTransportName.setContents(teamName);
		}
		// 默认驾驶员
		if (_vehicleInfo.getDefaultDriverInfo() != null
				&& !TextUtils
						.isEmpty(_vehicleInfo.getDefaultDriverInfo().getName())) {
			niDefaultDriver.setContents(_vehicleInfo.getDefaultDriverInfo()
					.getName());
		}

		// 关联车辆类型
		if (!TextUtils.isEmpty(_vehicleInfo.getRelationType())) {
			// Only the ID 2711010 shows the first label. Any other non-empty ID shows the second
			// label.
			relationType
					.setContents(_vehicleInfo
							.getRelationType()
							.equals("2711010") ? "外协载具"
							: "自有载具");
		}
		// These IDs back the labels filled above. A save without reopening those pickers therefore
		// sends the vehicle's current values.
		if (!TextUtils.isEmpty(_vehicleInfo.getSettleCompanyID())) {
			settleCompanyID = _vehicleInfo.getSettleCompanyID();
		}
		if (_vehicleInfo.getDefaultDriverInfo() != null
				&& !TextUtils.isEmpty(_vehicleInfo.getDefaultDriverInfo()
						.getDriverID())) {
			driverID = _vehicleInfo.getDefaultDriverInfo().getDriverID();
		}
		if (!TextUtils.isEmpty(_vehicleInfo.getRelationType())) {
			relationTypeID = _vehicleInfo.getRelationType();
		}
		if (!TextUtils.isEmpty(_vehicleInfo.getOwnerName())) {
			ownerName.setEditContent(_vehicleInfo.getOwnerName());
		}
		if (!TextUtils.isEmpty(_vehicleInfo.getOwnerMobile())) {
			ownerMobile.setEditContent(_vehicleInfo.getOwnerMobile());
		}
		if (!TextUtils.isEmpty(_vehicleInfo.getOwnerIdNo())) {
			ownerIdNo.setEditContent(_vehicleInfo.getOwnerIdNo());
		}
		if (!TextUtils.isEmpty(_vehicleInfo
				.getOwnerRoadTransportOperationPermitCode())) {
			ownerRoadTransportOperationPermitCode
					.setEditContent(_vehicleInfo
							.getOwnerRoadTransportOperationPermitCode());
		}
		if (!TextUtils.isEmpty(_vehicleInfo
				.getOwnerRoadTransportOperationPermitStartDate())) {
			ownerRoadTransportOperationPermitStartDate
					.setExtContent(_vehicleInfo
							.getOwnerRoadTransportOperationPermitStartDate());
		}
		if (!TextUtils.isEmpty(_vehicleInfo
				.getRoadTransportCertificateCheckDate())) {
			roadTransportCertificateCheckDate
					.setExtContent(_vehicleInfo
							.getRoadTransportCertificateCheckDate());
		}
		if (!TextUtils.isEmpty(_vehicleInfo
				.getOwnerRoadTransportOperationPermitExpiryDate())) {
			ownerRoadTransportOperationPermitEndDate
					.setExtContent(_vehicleInfo
							.getOwnerRoadTransportOperationPermitExpiryDate());
		}
		// Only "1" shows yes; any other non-empty value shows no. strattach is not set here, so
		// this label alone sends nothing on save.
		if (!TextUtils.isEmpty(_vehicleInfo.getIsAttach())) {
			isAttach.setContents(_vehicleInfo.getIsAttach().equals("1") ? "是"
					: "否");
		}
		if (!TextUtils.isEmpty(_vehicleInfo.getRoadTranCertWord())) {
			roadTranCertWord.setEditContent(_vehicleInfo.getRoadTranCertWord());
		}
		if (!TextUtils.isEmpty(_vehicleInfo.getTrailerCode())) {
			trailerCode.setEditContent(_vehicleInfo.getTrailerCode());
		}
		if (!TextUtils.isEmpty(_vehicleInfo.getTrailerTonnage())) {
			trailerTonnage.setEditContent(_vehicleInfo.getTrailerTonnage());
		}
		if (!TextUtils.isEmpty(_vehicleInfo.getTrailerGrossMass())) {
			trailerGrossMass.setEditContent(_vehicleInfo.getTrailerGrossMass());
		}

		// Set even when the vehicle has no teams, in which case the list is empty.
		_niuDataParser.setData("arrTeamID", arrTeamID);

	}

	/**
	 * 
	 * @Title: showOrHide
	 * @Description: 查询页面字段的显示与必填配置
	 * @param
	 * @return void 无
	 * @throws
	 */
	private void showOrHide() {
		// Asks service 6010 for the display and required settings of document type 1133200, for
		// the company held by NiuApplication. The reply reaches setResultJsonData, which hands the
		// list to showOrHideView. A separate parser is used so the save request is not touched.
		NiuDataParser _niuDataParser = new NiuDataParser(6010);
		NiuAsyncHttp niuAsyncHttp = new NiuAsyncHttp(6010, this);
		_niuDataParser.setData("companyId", NiuApplication.getInstance()
				.getCompanyInfo().getCompanyID());
		_niuDataParser.setData("documentType", "1133200");
		niuAsyncHttp.doCommunicate(_niuDataParser.getData());

	}

	/**
	 * 
	 * @Title: qryVehicleList
	 * @Description: 查询车辆是否在我方平台
	 * @param
	 * @return void 无
	 * @throws
	 */
	private void qryVehicleList(String vehicleCode) {
		// Asks service 7123 whether the plate already exists, with isPlatForm set to "1". If the
		// reply lists a vehicle, setResultJsonData follows up with vehicleDtlQry3 for its ID.
		NiuDataParser _niuDataParser = new NiuDataParser(7123);
		NiuAsyncHttp niuAsyncHttp = new NiuAsyncHttp(7123, this);
		_niuDataParser.setData("vehicleCode", vehicleCode);
		_niuDataParser.setData("isPlatForm", "1");
		niuAsyncHttp.doCommunicate(_niuDataParser.getData());

	}

	/**
	 * 初始化Activity视图
	 */
	private void initView() {
		// 车辆图片上传
		_niuImagerRunning = new NiuImager(this, REQUEST_CODE_RUNNING);
		// Only the main driving license helper gets crop type 10 and a sample image. The other
		// helpers keep their defaults.
		_niuImagerRunning.setCropType(10);
		_niuImagerRunning.setImgInfo(true, R.drawable.drivers_license);
		driveringLicenseFrontUrl = new NiuImager(this, REQUEST_CODE_DLF);

		driveringLicenseBackUrl = new NiuImager(this, REQUEST_CODE_DLB);
		_niuImagerRoadTransportBusinessLicensePhotoID = new NiuImager(this,
				ROAD_TRANSPORT);
		_niuImagerQualificationCertificateFileID = new NiuImager(this,
				REQUEST_QUALIFICATION);
		niuImagerInspectionCertificateID = new NiuImager(this,
				REQUEST_INSPECTION);
		niuImagerpurchaseTaxID = new NiuImager(this, REQUEST_TAX);
		niuImagerpurchaseInvoiceID = new NiuImager(this, REQUEST_INVOICE);
		_niuImagerCarGkPhotoID = new NiuImager(this, REQUEST_CODE_GK);
		niuImagermanVehiclePhotoID = new NiuImager(this, REQUEST_MAN_VEHICLE);
		niuImagerownerStatementPhotoID = new NiuImager(this,
				REQUEST_ownerStatementPhotoID);
		niuImagerattachStatementPhotoID = new NiuImager(this,
				REQUEST_attachStatementPhotoID);
		niuImagerarrOtherPhotoInfo = new NiuImager(this,
				REQUEST_arrOtherPhotoInfo);
		niuImagerownerRoadTransportOperationPermitPhoto = new NiuImager(this,
				REQUEST_RoadTransportOperationPermitPhoto);

		// _vehicleInfo is still only the intent extra at this point. The edit title therefore
		// appears only when the screen opens in edit mode, not after a plate lookup loads a
		// vehicle.
		if (_vehicleInfo != null) {
			((TextView) findViewById(R.id.activity_title)).setText("修改车船");
		} else {
			((TextView) this.findViewById(R.id.activity_title))
					.setText(this.getTitle());
		}

		View btn_cancel_activity = this
				.findViewById(R.id.btn_cancel_activity);
		View btn_save_activity = this.findViewById(R.id.btn_save_activity);

		niVehicleMode = (NiuItem) this.findViewById(R.id.niVehicleMode);
		fileNo = (NiuItem) this.findViewById(R.id.fileNo);
		niVehicleNumber = (NiuItem) this
				.findViewById(R.id.niVehicleNumber);
		registerDate = (NiuItem) this.findViewById(R.id.registerDate);
		purchaseDate = (NiuItem) this.findViewById(R.id.purchaseDate);
		manufactureDate = (NiuItem) this.findViewById(R.id.manufactureDate);
		registraterDate = (NiuItem) this.findViewById(R.id.registraterDate);
		tractionGrossMass = (NiuItem) this
				.findViewById(R.id.tractionGrossMass);
		roadTranCertWord = (NiuItem) this
				.findViewById(R.id.roadTranCertWord);
		trailerCode = (NiuItem) this.findViewById(R.id.trailerCode);
		trailerTonnage = (NiuItem) this.findViewById(R.id.trailerTonnage);
		trailerGrossMass = (NiuItem) this.findViewById(R.id.trailerGrossMass);
		ownerRoadTransportOperationPermitEndDate = (NiuItem) this
				.findViewById(R.id.ownerRoadTransportOperationPermitEndDate);
		ownerRoadTransportOperationPermitStartDate = (NiuItem) this
				.findViewById(R.id.ownerRoadTransportOperationPermitStartDate);
		roadTransportCertificateCheckDate = (NiuItem) this
				.findViewById(R.id.roadTransportCertificateCheckDate);
		issueDate = (NiuItem) this.findViewById(R.id.issueDate);
		expiryDate = (NiuItem) this.findViewById(R.id.expiryDate);
		scrapDate = (NiuItem) this.findViewById(R.id.scrapDate);
		overallDimension = (NiuItem) this.findViewById(R.id.overallDimension);
		clearance = (NiuItem) this.findViewById(R.id.clearance);
		salesUnit = (NiuItem) this.findViewById(R.id.salesUnit);
		purchasePrice = (NiuItem) this.findViewById(R.id.purchasePrice);
		registraterOrgans = (NiuItem) this.findViewById(R.id.registraterOrgans);
		ownerName = (NiuItem) this.findViewById(R.id.ownerName);
		ownerRoadTransportOperationPermitCode = (NiuItem) this.findViewById(R.id.ownerRoadTransportOperationPermitCode);
		ownerIdNo = (NiuItem) this.findViewById(R.id.ownerIdNo);
		ownerMobile = (NiuItem) this.findViewById(R.id.ownerMobile);

		carSbm = (NiuItem) this.findViewById(R.id.carSbm);
		grossMass = (NiuItem) this.findViewById(R.id.grossMass);
		driveringLicenseAuthority = (NiuItem) this.findViewById(R.id.driveringLicenseAuthority);
		approvedPassengersCapacity = (NiuItem) this.findViewById(R.id.approvedPassengersCapacity);
		unladenMass = (NiuItem) this.findViewById(R.id.unladenMass);
		vehicleType = (NiuItem) this.findViewById(R.id.vehicleType);
		tyreNumber = (NiuItem) this.findViewById(R.id.tyreNumber);
		axisNumber = (NiuItem) this.findViewById(R.id.axisNumber);
		isAttach = (NiuItem) this.findViewById(R.id.isAttach);
		niCarColor = (NiuItem) this.findViewById(R.id.niCarColor);
		niCarOwner = (NiuItem) this.findViewById(R.id.niCarOwner);
		registraterCertificateNo = (NiuItem) this.findViewById(R.id.registraterCertificateNo);
		carSyType = (NiuItem) this.findViewById(R.id.carSyType);
		niCarType = (NiuItem) this.findViewById(R.id.niCarType);
		lengthID = (NiuItem) this.findViewById(R.id.lengthID);
		widthID = (NiuItem) this.findViewById(R.id.widthID);
		tonnage = (NiuItem) this.findViewById(R.id.tonnage);
		deviceCode = (NiuItem) this.findViewById(R.id.deviceCode);
		brandModel = (NiuItem) this.findViewById(R.id.brandModel);
		engineNo = (NiuItem) this.findViewById(R.id.engineNo);
		selectSettle = (NiuItem) this.findViewById(R.id.selectSettle);
		bankCardNumber = (NiuItem) this.findViewById(R.id.bankCardNumber);
		bankAccName = (NiuItem) this.findViewById(R.id.bankAccName);
		bankName = (NiuItem) this.findViewById(R.id.bankName);
		settleCompanyReserveMobile = (NiuItem) this
				.findViewById(R.id.settleCompanyReserveMobile);
		roadTransportCertificateNumber = (NiuItem) this
				.findViewById(R.id.roadTransportCertificateNumber);
		roadTranCertCodeTime = (NiuItem) this
				.findViewById(R.id.roadTranCertCodeTime);
		niTransportName = (NiuItem) this
				.findViewById(R.id.niTransportName);
		niDefaultDriver = (NiuItem) this
				.findViewById(R.id.niVehicleDefaultDriver);
		niAddCites = (NiuItem) this.findViewById(R.id.niAddCites);
		mlvCarToCityEdit = (MiniListView) findViewById(R.id.mlvCarToCityEdit);
		btnGo = (Button) findViewById(R.id.btnGo);
		relationType = (NiuItem) findViewById(R.id.relationType);

		// 银行信息不可编辑
		settleCompanyReserveMobile.getEditText().setEnabled(false);
		// Bank fields are read-only because their contents come from the chosen settlement company
		// in onActivityResult.
		bankCardNumber.getEditText().setEnabled(false);
		bankAccName.getEditText().setEnabled(false);
		bankName.getEditText().setEnabled(false);

		relationType.setOnClickListener(this);
		niTransportName.setOnClickListener(this);
		niAddCites.setOnClickListener(this);
		btn_cancel_activity.setOnClickListener(this);
		btn_save_activity.setOnClickListener(this);
		selectSettle.setOnClickListener(this);
		widthID.setOnClickListener(this);
		niCarColor.setOnClickListener(this);
		vehicleType.setOnClickListener(this);
		tyreNumber.setOnClickListener(this);
		axisNumber.setOnClickListener(this);
		isAttach.setOnClickListener(this);
		issueDate.setOnClickListener(this);
		expiryDate.setOnClickListener(this);
		scrapDate.setOnClickListener(this);
		registerDate.setOnClickListener(this);
		purchaseDate.setOnClickListener(this);
		manufactureDate.setOnClickListener(this);
		registraterDate.setOnClickListener(this);
		ownerRoadTransportOperationPermitStartDate.setOnClickListener(this);
		roadTransportCertificateCheckDate.setOnClickListener(this);
		ownerRoadTransportOperationPermitEndDate.setOnClickListener(this);

		niVehicleMode.setOnClickListener(this);
		niCarType.setOnClickListener(this);
		lengthID.setOnClickListener(this);
		roadTranCertCodeTime.setOnClickListener(this);
		niDefaultDriver.setOnClickListener(this);
		btnGo.setOnClickListener(this);

		niVehicleMode.setContents("车辆");
		// Default carrier mode, with its dictionary ID written into the save request at once. An
		// edited vehicle does not change this default; only the carrier-mode picker does.
		strniVehicleMode = "1071000"; // 车临类型默认为车辆
		_niuDataParser.setData("vehicleMode", strniVehicleMode);

		// When the custom keyboard closes with a non-empty plate, the plate is looked up on the
		// platform. That lookup may load an existing vehicle into the form and switch the screen
		// to edit mode.
		keyboardUtil = new KeyboardUtil(act, ctx,
				(EditText) niVehicleNumber._edit,
				new KeyboardUtil.DoardWindowDismiss() {
					@Override
					public void backMethod() {
						if (!TextUtils.isEmpty(niVehicleNumber
								.getEditContent())) {
							qryVehicleList(niVehicleNumber.getEditContent());
						}
					}
				});
		niVehicleNumber._edit.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// cancelDel is set after a carrier mode is picked, so the first touch afterwards
				// clears the old plate and resets the flag.
				if (cancelDel) {
					((EditText) niVehicleNumber._edit).setText("");
					cancelDel = false;
				}
				((EditText) niVehicleNumber._edit).setTextColor(getResources().getColor(
						R.color.g1));
				// A non-empty field opens the second keyboard layout and an empty one the first.
				// For example, once one character is typed, the second layout is shown.
				if (niVehicleNumber.getEditContent().length() >= 1) {
					keyboardUtil.showKeyboard2();
				} else {
					keyboardUtil.showKeyboard();
				}
				// Returning false lets the EditText handle the touch as well.
				return false;
			}
		});

		_editAdapter = new ListViewEditAdapter(this, _toCityEditList);
		mlvCarToCityEdit.setAdapter(_editAdapter);
		// For company type 2541030, the logged-in user's driver ID becomes the default driver. The
		// user's name is shown only when the default-driver row is visible. showOrHideView has not
		// run yet here, so that visibility comes from the layout, and in edit mode initDataView
		// then overrides both when the vehicle has a default driver.
		if (NiuApplication.getInstance().getCompanyInfo() != null
				&& !TextUtils.isEmpty(NiuApplication.getInstance()
						.getCompanyInfo().getCompanyType())) {
			if (NiuApplication.getInstance().getCompanyInfo().getCompanyType()
					.equals("2541030")) {
				if (!TextUtils.isEmpty(NiuApplication.getInstance()
						.getUserInfo().getDriverID())) {
					driverID = NiuApplication.getInstance().getUserInfo()
							.getDriverID();
				}
				if (!TextUtils.isEmpty(NiuApplication.getInstance()
						.getUserInfo().getUserName())
						&& findViewById(R.id.niVehicleDefaultDriver)
								.getVisibility() == View.VISIBLE) {
					((NiuItem) findViewById(R.id.niVehicleDefaultDriver))
							.setContents(NiuApplication.getInstance()
									.getUserInfo().getUserName());
				}
			}
		}

	}

	/**
	 * Click handler for picture tiles. showOrHideView gives PicListAdapter one instance of it.
	 */
	private class MOnItemClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {

			// Tiles carry a tag of the form "sign,index". For example, "purchaseTaxID,6" gives
			// picIndex 6 and sign purchaseTaxID, which opens the purchase-tax picker.
			String item = (String) v.getTag();
			// picIndex stays as set here until the upload reply arrives, where it selects the grid
			// child that shows the preview.
			picIndex = Integer.parseInt(item.split(",")[1]);
			String sign = item.split(",")[0];
			if (sign.equals(driveringLicensePhotoID)) {
				_niuImagerRunning.popImagerMenu();
			} else if (sign.equals(driveringLicenseFrontID)) {
				driveringLicenseFrontUrl.popImagerMenu();
			} else if (sign.equals(driveringLicenseBackID)) {
				driveringLicenseBackUrl.popImagerMenu();
			} else if (sign.equals(roadTransportCertificatePhotoID)) {
				_niuImagerRoadTransportBusinessLicensePhotoID.popImagerMenu();
			} else if (sign.equals(registraterCertificateID)) {
				_niuImagerQualificationCertificateFileID.popImagerMenu();
			} else if (sign.equals(inspectionCertificateID)) {
				niuImagerInspectionCertificateID.popImagerMenu();
			} else if (sign.equals(purchaseTaxID)) {
				niuImagerpurchaseTaxID.popImagerMenu();
			} else if (sign.equals(purchaseInvoiceID)) {
				niuImagerpurchaseInvoiceID.popImagerMenu();
			} else if (sign.equals(alignmentProtocolPhotoID)) {
				_niuImagerCarGkPhotoID.popImagerMenu();
			} else if (sign.equals(manVehiclePhotoID)) {
				niuImagermanVehiclePhotoID.popImagerMenu();
			} else if (sign.equals(ownerStatementPhotoID)) {
				niuImagerownerStatementPhotoID.popImagerMenu();
			} else if (sign.equals(attachStatementPhotoID)) {
				niuImagerattachStatementPhotoID.popImagerMenu();
			} else if (sign.equals(arrOtherPhotoInfo)) {
				niuImagerarrOtherPhotoInfo.popImagerMenu();
			} else if (sign.equals(ownerRoadTransportOperationPermitPhotoID)) {
				niuImagerownerRoadTransportOperationPermitPhoto
						.popImagerMenu();
			}
		}

	}

	/**
	 * Grid position of the last tapped tile. The upload result handler draws into
	 * picView.getChildAt(picIndex), so it always uses the tile tapped most recently.
	 */
	int picIndex;

	/**
	 * Pickers return here. Dictionary pickers send a DICT_CHECKED_ITEM map: dict_name is shown and
	 * dict_id is stored. Picture pickers send IMAGE_PATH, which is uploaded at once. Any open
	 * custom keyboard is hidden before the switch.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// The driver picker is let through for any result code, and its case guards against a null
		// intent. Every other case reads data directly, so they rely on RESULT_OK.
		if ((requestCode == REQUEST_CODE_DRIVER || resultCode == Activity.RESULT_OK)) {

			if (keyboardUtil != null && keyboardUtil.isShow()) {
				keyboardUtil.hideKeyboard();
			}

			switch (requestCode) {

			case REQUEST_CODE_VEHICLE_MODE:
				HashMap<String, Object> pickedItem = (HashMap<String, Object>) data
						.getSerializableExtra("DICT_CHECKED_ITEM");
				niVehicleMode.setContents((String) pickedItem.get("dict_name"));
				strniVehicleMode = (String) pickedItem.get("dict_id");
				_niuDataParser.setData("vehicleMode", strniVehicleMode);
				// Makes the next touch on the plate field clear it.
				cancelDel = true;
				break;
			case REQUEST_CODE_CAR_ATTACH:
				pickedItem = (HashMap<String, Object>) data.getSerializableExtra("DICT_CHECKED_ITEM");
				isAttach.setContents((String) pickedItem.get("dict_name"));
				// The dict_id is kept as strattach. prepareSubmitData turns it into the boolean
				// isAttach value.
				strattach = (String) pickedItem.get("dict_id");
				break;
			case REQUEST_CODE_VEHICLE_MODE2:
				HashMap<String, Object> pickedEnergyType = (HashMap<String, Object>) data.getSerializableExtra("DICT_CHECKED_ITEM");
				vehicleType.setContents((String) pickedEnergyType.get("dict_name"));
				carInfo.setVehicleEnergyType((String) pickedEnergyType.get("dict_id"));
				break;
			case REQUEST_CODE_CAR_TYRE:
				HashMap<String, Object> pickedTyre = (HashMap<String, Object>) data.getSerializableExtra("DICT_CHECKED_ITEM");
				tyreNumber.setContents((String) pickedTyre.get("dict_name"));
				carInfo.setTyreNumber((String) pickedTyre.get("dict_id"));
				break;
			case REQUEST_CODE_CAR_AXIS:
				HashMap<String, Object> pickedAxis = (HashMap<String, Object>) data.getSerializableExtra("DICT_CHECKED_ITEM");
				axisNumber.setContents((String) pickedAxis.get("dict_name"));
				carInfo.setAxisNumber((String) pickedAxis.get("dict_id"));
				break;
			case REQUEST_CODE_CAR_COLOR:
				HashMap<String, Object> pickedColor = (HashMap<String, Object>) data
						.getSerializableExtra("DICT_CHECKED_ITEM");
				niCarColor.setContents((String) pickedColor
						.get("dict_name"));
				carInfo.setVehicleCodeColor((String) pickedColor
						.get("dict_id"));

				break;
			// Car type comes from the network dictionary opened with arrPara. Its ID goes to
			// carInfo.setTypeID, converted with toString rather than cast.
			case REQUEST_CAR_TYPE_NET: // 车型 网络
				HashMap<String, Object> pickedCarType = (HashMap<String, Object>) data
						.getSerializableExtra("DICT_CHECKED_ITEM");
				niCarType.setContents((String) pickedCarType.get("dict_name"));
				carInfo.setTypeID(pickedCarType.get("dict_id").toString());
				break;
			case REQUEST_CODE_CAR_LENGTH:
				HashMap<String, Object> pickedLength = (HashMap<String, Object>) data
						.getSerializableExtra("DICT_CHECKED_ITEM");
				lengthID.setContents((String) pickedLength.get("dict_name"));
				carInfo.setLengthID(pickedLength.get("dict_id").toString());
				break;

			case REQUEST_CODE_CAR_WIDTH: // 车宽
				HashMap<String, Object> pickedWidth = (HashMap<String, Object>) data
						.getSerializableExtra("DICT_CHECKED_ITEM");
				widthID.setContents((String) pickedWidth.get("dict_name"));
				carInfo.setWidthID(pickedWidth.get("dict_id").toString());
				break;
			// The whole CompanyInfo is kept. For each empty bank field, the content is cleared and
			// the description text reset, so no value from a previous choice remains.
			case REQUEST_CODE_SETTLE:
				companyInfo = (CompanyInfo) data
						.getSerializableExtra("companyInfo");
				selectSettle
						.setContents(TextUtils.isEmpty(companyInfo
								.getCompanyName()) ? "" : companyInfo
								.getCompanyName());

				// 银行帐号
				if (!TextUtils.isEmpty(companyInfo.getBankAccount())) {
					bankCardNumber.setContents(companyInfo.getBankAccount());
				} else {
					bankCardNumber.setContents("");
					bankCardNumber.setDesc("银行账号");
				}
				// 银行户名
				if (!TextUtils.isEmpty(companyInfo.getBankAccountName())) {
					bankAccName.setContents(companyInfo.getBankAccountName());
				} else {
					bankAccName.setContents("");
					bankAccName.setDesc("银行户名");
				}
				// 银行名称
				if (!TextUtils.isEmpty(companyInfo.getOpeningBank())) {
					bankName.setContents(companyInfo.getOpeningBank());
				} else {
					bankName.setContents("");
					bankName.setDesc("开户银行");
				}
				// 预留手机号
				if (!TextUtils.isEmpty(companyInfo.getResMobile())) {
					settleCompanyReserveMobile.setContents(companyInfo
							.getResMobile());
				} else {
					settleCompanyReserveMobile.setContents("");
					settleCompanyReserveMobile.setDesc("预留手机号");
				}
				// The settlement ID sent on save is replaced with this company's ID.
				settleCompanyID = companyInfo.getCompanyID(); // 结算方公司Id
				break;

			// Clears the team IDs loaded from the vehicle; prepareSubmitData adds the picked
			// teamID back. Only one team ID and one name are taken from the result.
			case REQUEST_CODE_TEAM:
				arrTeamID.clear();
				String teamName = data.getStringExtra("CHECKED_TEAM_NAME");
				teamID = data.getStringExtra("CHECKED_TEAM_ID");
				niTransportName.setContents(teamName);

				break;
			// data may be null when the driver screen closes without a choice, and then nothing
			// changes.
			case REQUEST_CODE_DRIVER:
				if (data != null) {
					DriverAbstractInfo _driverAbstractInfo = (DriverAbstractInfo) data
							.getSerializableExtra("DRIVER");
					((NiuItem) findViewById(R.id.niVehicleDefaultDriver))
							.setContents(_driverAbstractInfo.getName());
					driverID = _driverAbstractInfo.getDriverID();
				}
				break;

			// The chosen city is written into the row at clickItemPosition, which must be set
			// through setClickItemPosition before the picker opens. The name is shortened with
			// DisplayUtils.getCityShortName.
			case REQUEST_CODE_CAR_CITES:
				HashMap<String, String> hmFeesInfo = _toCityEditList
						.get(clickItemPosition);
				hmFeesInfo.put("CityCode",
						data.getStringExtra("CITY_CODE"));

				hmFeesInfo
						.put("CityName",
								DisplayUtils.getCityShortName(data
										.getStringExtra("CITES_NAME")));
				// The row's isMust is refreshed from the current config flag.
				hmFeesInfo.put("isMust", isNeedArrCity ? "1" : "0");
				_editAdapter.notifyDataSetChanged();
				break;

			case REQUEST_CODE_CAR_RELATION:
				HashMap<String, Object> pickedRelationType = (HashMap<String, Object>) data
						.getSerializableExtra("DICT_CHECKED_ITEM");
				relationType.setContents((String) pickedRelationType
						.get("dict_name"));
				relationTypeID = pickedRelationType.get("dict_id")
						.toString();
				break;
			// The main license picture is uploaded and also sent to OCR, which fills text fields.
			// Both paths dismiss the same loading dialog, so it closes when the first of them
			// returns.
			case REQUEST_CODE_RUNNING:
				_strPhotoRunning = data.getStringExtra("IMAGE_PATH");
				dialog.show();
				// Every upload uses type 8 and passes the slot's sign. The sign comes back as the
				// reply header's private field, telling the result handler which slot and path to
				// use.
				FileUpUtils.upLoadFile(niuAsyncHttp, _strPhotoRunning, 8,
						driveringLicensePhotoID, this, true);
				recVehicleLicense(this, _strPhotoRunning);
				break;
			// The remaining picture cases follow the same pattern without OCR: keep the path, show
			// the loading dialog, and upload under the slot's sign.
			case REQUEST_CODE_DLF:
				_strPhotoDlf = data.getStringExtra("IMAGE_PATH");
				dialog.show();
				FileUpUtils.upLoadFile(niuAsyncHttp, _strPhotoDlf, 8,
						driveringLicenseFrontID, this, true);
				break;
			case REQUEST_CODE_DLB:
				_strPhotoDlb = data.getStringExtra("IMAGE_PATH");
				dialog.show();
				FileUpUtils.upLoadFile(niuAsyncHttp, _strPhotoDlb, 8,
						driveringLicenseBackID, this, true);

				break;
			case ROAD_TRANSPORT:
				_strPhotoTransport = data.getStringExtra("IMAGE_PATH");
				dialog.show();
				FileUpUtils.upLoadFile(niuAsyncHttp, _strPhotoTransport, 8,
						roadTransportCertificatePhotoID, this, true);
				break;
			case REQUEST_QUALIFICATION:
				_strPhotoQualification = data.getStringExtra("IMAGE_PATH");
				dialog.show();
				FileUpUtils.upLoadFile(niuAsyncHttp, _strPhotoQualification, 8,
						registraterCertificateID, this, true);

				break;
			case REQUEST_INSPECTION:
				_strPhotoInspection = data.getStringExtra("IMAGE_PATH");
				dialog.show();
				FileUpUtils.upLoadFile(niuAsyncHttp, _strPhotoInspection, 8,
						inspectionCertificateID, this, true);
				break;
			case REQUEST_TAX:
				_strPhotoTax = data.getStringExtra("IMAGE_PATH");
				dialog.show();
				FileUpUtils.upLoadFile(niuAsyncHttp, _strPhotoTax, 8,
						purchaseTaxID, this, true);
				break;
			case REQUEST_INVOICE:
				_strPhotoInvoce = data.getStringExtra("IMAGE_PATH");
				dialog.show();
				FileUpUtils.upLoadFile(niuAsyncHttp, _strPhotoInvoce, 8,
						purchaseInvoiceID, this, true);

				break;
			case REQUEST_CODE_GK:
				_strPhotoGk = data.getStringExtra("IMAGE_PATH");
				dialog.show();
				FileUpUtils.upLoadFile(niuAsyncHttp, _strPhotoGk, 8,
						alignmentProtocolPhotoID, this, true);

				break;
			case REQUEST_MAN_VEHICLE:
				_strPhotoManVehicle = data.getStringExtra("IMAGE_PATH");
				dialog.show();
				FileUpUtils.upLoadFile(niuAsyncHttp, _strPhotoManVehicle, 8,
						manVehiclePhotoID, this, true);

				break;
			case REQUEST_arrOtherPhotoInfo:
				_strarrOtherPhotoInfo = data.getStringExtra("IMAGE_PATH");
				dialog.show();
				FileUpUtils.upLoadFile(niuAsyncHttp, _strarrOtherPhotoInfo, 8,
						arrOtherPhotoInfo, this, true);

				break;
			case REQUEST_ownerStatementPhotoID:

				_strownerStatementPhotoID = data.getStringExtra("IMAGE_PATH");
				dialog.show();
				FileUpUtils.upLoadFile(niuAsyncHttp,
						_strownerStatementPhotoID, 8, ownerStatementPhotoID,
						this, true);

				break;
			case REQUEST_attachStatementPhotoID:

				_strattachStatementPhotoID = data.getStringExtra("IMAGE_PATH");
				dialog.show();
				FileUpUtils.upLoadFile(niuAsyncHttp,
						_strattachStatementPhotoID, 8, attachStatementPhotoID,
						this, true);

				break;
			case REQUEST_RoadTransportOperationPermitPhoto:

				_strOwnerRoadTransportOperationPermitPhotoID = data
						.getStringExtra("IMAGE_PATH");
				dialog.show();
				FileUpUtils.upLoadFile(niuAsyncHttp,
						_strOwnerRoadTransportOperationPermitPhotoID, 8,
						ownerRoadTransportOperationPermitPhotoID, this, true);

				break;

			default:
				break;

			}

		}
	}

	/**
	 * Handles taps on every registered item. Dictionary fields open NiuApplication's dictionary
	 * picker with a dictionary name and the request code that onActivityResult expects. Date
	 * fields open SelectDateTimePopWin with the current text and the yyyy-MM-dd pattern.
	 */
	@Override
	public void onClick(View v) {

		// Hidden for every tap, so any picker or dialog opens with the custom keyboard closed.
		if (keyboardUtil != null) {
			keyboardUtil.hideKeyboard();
		}

		switch (v.getId()) {

		// btnGo has no statements of its own and falls through, so it saves exactly like the save
		// button.
		case R.id.btnGo:

		case R.id.btn_save_activity: // 提交按钮
			// Only a vehicle whose isCertification is true asks for confirmation first. Null or
			// false, and any new vehicle, go straight to doCommit.
			if (_vehicleInfo != null) {
				if (_vehicleInfo.getIsCertification() != null
						&& _vehicleInfo.getIsCertification()) {
					showCertificationDialog();
				} else {
					doCommit();
				}
			} else {
				doCommit();
			}

			break;

		// The team list opens with isPublic true and answers with CHECKED_TEAM_NAME and
		// CHECKED_TEAM_ID.
		case R.id.niTransportName:
			Intent intent = new Intent(this, VehicleTeamListActivity.class);
			intent.putExtra("isPublic", true);
			startActivityForResult(intent, REQUEST_CODE_TEAM);
			break;

		case R.id.niVehicleMode:
			NiuApplication.getInstance().getDictSelectedItem(this, true,
					"carrier_mode", "", REQUEST_CODE_VEHICLE_MODE);
			break;

		case R.id.relationType: // 该业务关联车辆
			NiuApplication.getInstance().getDictSelectedItem(this, true,
					"relation_type_vehicle", "",
					REQUEST_CODE_CAR_RELATION);
			break;

		case R.id.niVehicleDefaultDriver:
			intent = new Intent(this, DriverListActivity.class);
			intent.putExtra("type", "chooseDriver");
			startActivityForResult(intent, REQUEST_CODE_DRIVER);
			break;

		// Unlike the other dictionary fields, car type loads its entries over the network,
		// filtered by the arrPara set in onCreate.
		case R.id.niCarType: // 车型
			NiuApplication.getInstance().getDictSelectedItemByNetwork(this,
					true, "car_type_net", arrPara, "", REQUEST_CAR_TYPE_NET);
			break;
		case R.id.lengthID:
			NiuApplication.getInstance().getDictSelectedItem(this, true,
					"car_length", "", REQUEST_CODE_CAR_LENGTH);
			break;
		case R.id.widthID: // 车宽
			NiuApplication.getInstance().getDictSelectedItem(this, true,
					"car_width", "", REQUEST_CODE_CAR_WIDTH);
			break;

		case R.id.vehicleType:
			NiuApplication.getInstance().getDictSelectedItem(this, true,
					"vehicle_mode", "", REQUEST_CODE_VEHICLE_MODE2);
			break;

		case R.id.tyreNumber:
			NiuApplication.getInstance().getDictSelectedItem(this, true,
					"car_tyre", "", REQUEST_CODE_CAR_TYRE);
			break;

		case R.id.axisNumber:
			NiuApplication.getInstance().getDictSelectedItem(this, true,
					"car_axis", "", REQUEST_CODE_CAR_AXIS);
			break;

		// Adds one blank row per tap, showing the list if it was hidden. The city picker fills
		// rows. On save, blank rows are dropped, or rejected by doVerifyListItem when cities are
		// required.
		case R.id.niAddCites:

			if (mlvCarToCityEdit.getVisibility() == View.GONE) {

				mlvCarToCityEdit.setVisibility(View.VISIBLE);
			}
			HashMap<String, String> hashMap = new HashMap<String, String>();
			hashMap.put("CityCode", "");
			hashMap.put("CityName", "");
			hashMap.put("isMust", isNeedArrCity ? "1" : "0");
			_toCityEditList.add(hashMap);

			_editAdapter.notifyDataSetChanged();

			break;

		case R.id.selectSettle: // 结算方名称
			intent = new Intent(this, SettleSelectorActiviy.class);
			startActivityForResult(intent, REQUEST_CODE_SETTLE);
			break;

		// Each date popup starts from the field's current text and writes the picked date straight
		// back into that same field.
		case R.id.manufactureDate:
			new SelectDateTimePopWin(this, manufactureDate.getExtContentText(),
					findViewById(R.id.container), "yyyy-MM-dd") {
				@Override
				public void returnDate(String content) {
					manufactureDate.setExtContent(content);
				}
			};
			break;

		case R.id.purchaseDate:
			new SelectDateTimePopWin(this, purchaseDate.getExtContentText(),
					findViewById(R.id.container), "yyyy-MM-dd") {
				@Override
				public void returnDate(String content) {
					purchaseDate.setExtContent(content);
				}
			};
			break;

		case R.id.registraterDate:
			new SelectDateTimePopWin(this, registraterDate.getExtContentText(),
					findViewById(R.id.container), "yyyy-MM-dd") {
				@Override
				public void returnDate(String content) {
					registraterDate.setExtContent(content);
				}
			};
			break;

		case R.id.registerDate: // 注册时间
			new SelectDateTimePopWin(this, registerDate.getExtContentText(),
					findViewById(R.id.container), "yyyy-MM-dd") {
				@Override
				public void returnDate(String content) {
					registerDate.setExtContent(content);
				}
			};
			break;

		case R.id.issueDate: // 发证日期
			new SelectDateTimePopWin(this, issueDate.getExtContentText(),
					findViewById(R.id.container), "yyyy-MM-dd") {
				@Override
				public void returnDate(String content) {
					issueDate.setExtContent(content);
				}
			};
			break;

		case R.id.expiryDate: // 有效期
			new SelectDateTimePopWin(this, expiryDate.getExtContentText(),
					findViewById(R.id.container), "yyyy-MM-dd") {
				@Override
				public void returnDate(String content) {
					expiryDate.setExtContent(content);
				}
			};
			break;

		case R.id.niCarColor:
			NiuApplication.getInstance().getDictSelectedItem(this, true,
					"vehicle_code_color", "", REQUEST_CODE_CAR_COLOR);
			break;

		case R.id.scrapDate: // 报废期

			new SelectDateTimePopWin(this, scrapDate.getExtContentText(),
					findViewById(R.id.container), "yyyy-MM-dd") {
				@Override
				public void returnDate(String content) {
					scrapDate.setExtContent(content);
				}
			};

			break;

		case R.id.ownerRoadTransportOperationPermitStartDate:

			new SelectDateTimePopWin(this,
					ownerRoadTransportOperationPermitStartDate
							.getExtContentText(),
					findViewById(R.id.container), "yyyy-MM-dd") {
				@Override
				public void returnDate(String content) {
					ownerRoadTransportOperationPermitStartDate
							.setExtContent(content);
				}
			};

			break;

		case R.id.ownerRoadTransportOperationPermitEndDate:

			new SelectDateTimePopWin(this,
					ownerRoadTransportOperationPermitEndDate
							.getExtContentText(),
					findViewById(R.id.container), "yyyy-MM-dd") {
				@Override
				public void returnDate(String content) {
					ownerRoadTransportOperationPermitEndDate
							.setExtContent(content);
				}
			};
			break;
		case R.id.roadTranCertCodeTime:
			new SelectDateTimePopWin(this, roadTranCertCodeTime
					.getExtContentText(), findViewById(R.id.container),
					"yyyy-MM-dd") {
				@Override
				public void returnDate(String content) {
					roadTranCertCodeTime.setExtContent(content);
				}
			};
			break;

		case R.id.roadTransportCertificateCheckDate:

			new SelectDateTimePopWin(this,
					roadTransportCertificateCheckDate.getExtContentText(),
					findViewById(R.id.container), "yyyy-MM-dd") {
				@Override
				public void returnDate(String content) {
					roadTransportCertificateCheckDate.setExtContent(content);
				}
			};

			break;

		// Attach uses the switch_button dictionary; strattach describes how the pick is sent.
		case R.id.isAttach:
			NiuApplication.getInstance().getDictSelectedItem(this, true,
					"switch_button", "", REQUEST_CODE_CAR_ATTACH);
			break;

		// When the screen was opened with Show_Vehicle_Add true, cancelling returns RESULT_OK with
		// that flag. Otherwise no result is set before finishing.
		case R.id.btn_cancel_activity:
			if (getIntent().getBooleanExtra("Show_Vehicle_Add", false)) {
				Intent it = new Intent();
				it.putExtra("Show_Vehicle_Add", true);
				setResult(RESULT_OK, it);
			}
			finish();
			overridePendingTransition(R.anim.slide_none, R.anim.slide_down_out);
			break;
		default:
			break;
		}
	}

	/**
	 * 
	 * @Title: doCommit
	 * @Description: 点击确定
	 */
	private void doCommit() {
		// Cleared first so that each save attempt starts with an empty attachment list.
		_niuDataParser.getAttachmentFiles().clear();
		// Stops when the generic form check fails. When cities are required, it also stops if
		// doVerifyListItem finds the city rows empty or incomplete; that method shows its own
		// toast.
		if (ViewUtils.doVerify(this) == false
				|| (isNeedArrCity && !doVerifyListItem())) { // 基本项以及列表数据必须验证通过
			return;
		}
		// 检查图片上传 是否满足要求
		for (int i = 0; i < picList.size(); i++) {
			// A required slot passes if it already holds a URL from the server, or if a file ID
			// for its sign was uploaded in this session. Otherwise the save stops with a toast.
			if (picList.get(i).isMust()) {
				if (picList.get(i).getData() == null
						|| picList.get(i).getData().equals("")) {

					if (!_hmData.containsKey(picList.get(i).getSign())) {
						ToastUtils.showToast("请检查必填图片是否选择");
						return;
					}
				}
			}
		}
		// The trimmed plate must be 7 or 8 characters long. For example, a 6-character entry stops
		// here with a toast.
		if (niVehicleNumber.getEditContent().toString().trim().length() != 8
				&& niVehicleNumber.getEditContent().toString().trim().length() != 7) {
			Toast.makeText(this, "请检查输入的车牌是否正确", Toast.LENGTH_LONG).show();
			return;
		}

		// The progress bar appears only after all checks pass, just before prepareSubmitData
		// builds and sends the request.
		findViewById(R.id.progress_bar).setVisibility(View.VISIBLE);
		prepareSubmitData();

		// The parser object itself is passed here, while the lookup requests pass
		// parser.getData().
		NiuAsyncHttp niuAsyncHttp = new NiuAsyncHttp(401, this);
		niuAsyncHttp.doCommunicate(_niuDataParser);

	}

	/**
	 * 
	 * @Title: prepareSubmitData
	 * @Description: 整理数据与参数
	 * @param
	 * @return void 无 上传参数。
	 */

	private void prepareSubmitData() {

		// 档案编号
		driveringLicenseInfo.setDriveringLicenseFileNo(fileNo.getEditContent()
				.toString().trim());
		// Copies the form into the model objects and the save request. Several optional dates and
		// texts are copied only when non-empty, so clearing them on screen leaves the earlier
		// value in the object. Fields copied unconditionally send an empty string when left blank.
		carInfo.setVehicleCode(niVehicleNumber.getEditContent().toString()
				.trim());
		if (!TextUtils.isEmpty(registerDate.getExtContentText().toString()
				.trim())) {
			driveringLicenseInfo.setRegisterDate(registerDate
					.getExtContentText().toString().trim());
		}
		if (!TextUtils.isEmpty(manufactureDate.getExtContentText().toString()
				.trim())) {
			vehicleArchivesInfo.setManufactureDate(manufactureDate
					.getExtContentText().toString().trim());
		}
		if (!TextUtils.isEmpty(registraterDate.getExtContentText().toString()
				.trim())) {
			vehicleArchivesInfo.setRegistraterDate(registraterDate
					.getExtContentText().toString().trim());
		}
		if (!TextUtils.isEmpty(purchaseDate.getExtContentText().toString()
				.trim())) {
			vehicleArchivesInfo.setPurchaseDate(purchaseDate
					.getExtContentText().toString().trim());
		}
		if (!TextUtils.isEmpty(registraterCertificateNo.getEditContent()
				.toString().trim())) {
			vehicleArchivesInfo.setRegistraterCertificateNo(registraterCertificateNo
					.getEditContent().toString().trim());
		}
		if (!TextUtils.isEmpty(issueDate.getExtContentText().toString()
				.trim())) {
			driveringLicenseInfo.setIssueDate(issueDate.getExtContentText()
					.toString().trim());
		}
		if (!TextUtils.isEmpty(expiryDate.getExtContentText().toString()
				.trim())) {
			driveringLicenseInfo.setExpiryDate(expiryDate.getExtContentText()
					.toString().trim());
		}
		if (!TextUtils.isEmpty(scrapDate.getExtContentText().toString()
				.trim())) {
			driveringLicenseInfo.setScrapDate(scrapDate.getExtContentText()
					.toString().trim());
		}
		// These text fields are copied even when empty.
		driveringLicenseInfo
				.setDriveringLicenseAuthority(driveringLicenseAuthority
						.getEditContent().toString().trim());
		driveringLicenseInfo
				.setApprovedPassengersCapacity(approvedPassengersCapacity
						.getEditContent().toString().trim());
		driveringLicenseInfo.setUnladenMass(unladenMass.getEditContent()
				.toString().trim());
		driveringLicenseInfo.setOverallDimension(overallDimension
				.getEditContent().toString().trim());
		driveringLicenseInfo.setClearance(clearance.getEditContent().toString()
				.trim());
		vehicleArchivesInfo.setSalesUnit(salesUnit.getEditContent().toString()
				.trim());
		vehicleArchivesInfo.setPurchasePrice(purchasePrice.getEditContent()
				.toString().trim());
		vehicleArchivesInfo.setRegistraterOrgans(registraterOrgans
				.getEditContent().toString().trim());

		if (!TextUtils.isEmpty(tractionGrossMass.getEditContent().toString()
				.trim())) {
			driveringLicenseInfo.setTractionGrossMass(tractionGrossMass
					.getEditContent().toString().trim());
		}

		driveringLicenseInfo.setGrossMass(grossMass.getEditContent().toString()
				.trim());
		driveringLicenseInfo.setVin(carSbm.getEditContent().toString().trim());
		driveringLicenseInfo.setUseCharacter(carSyType.getEditContent()
				.toString().trim());
		carInfo.setTonnage(tonnage.getEditContent().toString().trim());
		driveringLicenseInfo.setBrandModel(brandModel.getEditContent()
				.toString().trim());
		driveringLicenseInfo.setEngineNo(engineNo.getEditContent().toString()
				.trim());
		driveringLicenseInfo.setOwner(niCarOwner.getEditContent().toString()
				.trim());

		// 银行以及结算方等信息
		_niuDataParser.setData("settleCompanyID", settleCompanyID);
		// Bank details are sent as shown on screen, which are the settlement company's values.
		_niuDataParser.setData("settleCompanyBankAccount", bankCardNumber
				.getContentText().toString().trim());
		_niuDataParser.setData("settleCompanyBankAccountName", bankAccName
				.getContentText().toString().trim());
		_niuDataParser.setData("settleCompanyOpeningBank", bankName
				.getContentText().toString().trim());
		_niuDataParser.setData("settleCompanyReserveMobile",
				settleCompanyReserveMobile.getContentText().toString().trim());
		// 道路运输证
		_niuDataParser.setData("roadTransportCertificateNumber",
				roadTransportCertificateNumber.getEditContent().toString()
						.trim());
		// 运政证有效期
		if (!TextUtils.isEmpty(roadTranCertCodeTime.getExtContentText()
				.toString().trim())) {
			_niuDataParser.setData("roadTransportCertificateExpireDate",
					roadTranCertCodeTime.getExtContentText().toString().trim());

		}
		if (!TextUtils
				.isEmpty(ownerIdNo.getEditContent().toString().trim())) {
			_niuDataParser.setData("ownerIdNo", ownerIdNo.getEditContent()
					.toString().trim());

		}
		if (!TextUtils.isEmpty(ownerRoadTransportOperationPermitCode
				.getEditContent().toString().trim())) {
			_niuDataParser.setData("ownerRoadTransportOperationPermitCode",
					ownerRoadTransportOperationPermitCode.getEditContent()
							.toString().trim());

		}

		if (!TextUtils.isEmpty(ownerRoadTransportOperationPermitStartDate
				.getExtContentText().toString().trim())) {
			_niuDataParser
					.setData(
							"ownerRoadTransportOperationPermitStartDate",
							ownerRoadTransportOperationPermitStartDate
									.getExtContentText().toString().trim());

		}
		if (!TextUtils.isEmpty(roadTransportCertificateCheckDate
				.getExtContentText().toString().trim())) {
			_niuDataParser.setData("roadTransportCertificateCheckDate",
					roadTransportCertificateCheckDate.getExtContentText()
							.toString().trim());

		}
		if (!TextUtils.isEmpty(ownerRoadTransportOperationPermitEndDate
				.getExtContentText().toString().trim())) {
			_niuDataParser
					.setData(
							"ownerRoadTransportOperationPermitExpiryDate",
							ownerRoadTransportOperationPermitEndDate
									.getExtContentText().toString().trim());

		}

		_niuDataParser.setData("deviceCode", deviceCode.getEditContent()
				.toString().trim());
		_niuDataParser.setData("ownerName", ownerName.getEditContent()
				.toString().trim());
		_niuDataParser.setData("ownerMobile", ownerMobile.getEditContent()
				.toString().trim());
		_niuDataParser.setData("roadTranCertWord", roadTranCertWord
				.getEditContent().toString().trim());
		_niuDataParser.setData("trailerCode", trailerCode.getEditContent()
				.toString().trim());
		_niuDataParser.setData("trailerTonnage", trailerTonnage
				.getEditContent().toString().trim());
		_niuDataParser.setData("trailerGrossMass", trailerGrossMass
				.getEditContent().toString().trim());

		// 是否加挂车辆
		if (!TextUtils.isEmpty(strattach))
			_niuDataParser.setData("isAttach", strattach.equals("1000001"));

		// 车队
		if (!TextUtils.isEmpty(teamID)) {
			// A non-empty teamID replaces the whole list with that one ID. Without a teamID,
			// arrTeamID keeps whatever initDataView put into it.
			arrTeamID.clear();
			arrTeamID.add(teamID);
			// 承包组ID
			_niuDataParser.setData("arrTeamID", arrTeamID);
		}
		// driverID and relationTypeID are sent only when set: from the edited vehicle, the user's
		// own driver ID, or a picker.
		if (!TextUtils.isEmpty(driverID)) {
			// 默认驾驶员
			_niuDataParser.setData("driverID", driverID);
		}
		if (!TextUtils.isEmpty(relationTypeID)) {
			// 关联车辆类型
			_niuDataParser.setData("relationType", relationTypeID);
		}

		// 对范围进行单独设置
		ArrayList<CityInfo> arrCityInfo = new ArrayList<CityInfo>();
		// Only rows with a city code become CityInfo entries, and only the code is sent.
		for (int i = 0; i < _toCityEditList.size(); i++) {
			HashMap hashMap = _toCityEditList.get(i);
			if (!TextUtils.isEmpty(hashMap.get("CityCode").toString())) {
				String cityCode = hashMap.get("CityCode").toString();
				CityInfo cityInfos = new CityInfo();
				cityInfos.setCityCode(cityCode);
				arrCityInfo.add(cityInfos);
			}
		}

		// The rebuilt list is sent every time, so an empty list is sent when no row has a code.
		_niuDataParser.setData("arrCityInfo", arrCityInfo);
		// 行驶证信息
		_niuDataParser.setData("drivingLicenseInfo", driveringLicenseInfo);
		// 车辆信息
		_niuDataParser.setData("carInfo", carInfo);

		_niuDataParser.setData("vehicleArchivesInfo", vehicleArchivesInfo);

		// The loop below merges uploaded file IDs into what was just stored. It must run after the
		// three info objects are set, because the license and archive branches fetch those objects
		// back from the parser and write the IDs into them.
		ArrayList<OtherPhotoInfo> arrOtherPhotos = new ArrayList<OtherPhotoInfo>();
		// 车辆照片信息
		if (_hmData.size() > 0) {
			for (String key : _hmData.keySet()) {
				// The single uploaded ID becomes one OtherPhotoInfo with sequence number 1 and biz
				// type 7, sent as a one-element list under the arrOtherPhotoInfo key.
				if (key.equals(arrOtherPhotoInfo)) {
					OtherPhotoInfo otherPhotoInfo = new OtherPhotoInfo();
					otherPhotoInfo.setFileID((String) _hmData.get(key));
					otherPhotoInfo.setFileSeqNo(1);
					otherPhotoInfo.setBizType(7);
					arrOtherPhotos.add(otherPhotoInfo);
					_niuDataParser.setData(key, arrOtherPhotos);
				} else {
					// drivingLicenseInfo was stored just above, so this lookup normally returns
					// that same object and the ID lands on it. A new object is only made when the
					// parser gives back null.
					if (key.equals(driveringLicensePhotoID)
							|| key.equals(driveringLicenseFrontID)
							|| key.equals(driveringLicenseBackID)) {
						DrivingLicenseInfo driveringLicenseInfo;
						if (_niuDataParser.getDataByKey("drivingLicenseInfo") != null) {
							driveringLicenseInfo = (DrivingLicenseInfo) _niuDataParser
									.getDataByKey("drivingLicenseInfo");
						} else {
							driveringLicenseInfo = new DrivingLicenseInfo();
						}
						if (key.equals(driveringLicensePhotoID)) {
							// 行驶证正本
							driveringLicenseInfo
									.setDriveringLicensePhotoID((String) _hmData
											.get(key));
						} else if (key.equals(driveringLicenseFrontID)) {
							// 行驶证正页
							driveringLicenseInfo
									.setDriveringLicenseFrontID((String) _hmData
											.get(key));
						} else if (key.equals(driveringLicenseBackID)) {
							// 行驶证副页
							driveringLicenseInfo
									.setDriveringLicenseBackID((String) _hmData
											.get(key));
						}

						_niuDataParser.setData("drivingLicenseInfo",
								driveringLicenseInfo);
					} else if (key.equals(registraterCertificateID)
							|| key.equals(inspectionCertificateID)
							|| key.equals(purchaseInvoiceID)
							|| key.equals(purchaseTaxID)) {

						VehicleArchivesInfo vehicleArchivesInfo;
						// The same merge for the four archive pictures, written into
						// vehicleArchivesInfo.
						if (_niuDataParser.getDataByKey("vehicleArchivesInfo") != null) {
							vehicleArchivesInfo = (VehicleArchivesInfo) _niuDataParser
									.getDataByKey("vehicleArchivesInfo");
						} else {
							vehicleArchivesInfo = new VehicleArchivesInfo();
						}

						if (key.equals(registraterCertificateID)) {
							vehicleArchivesInfo
									.setRegistraterCertificateID((String) _hmData
											.get(key));
						} else if (key.equals(inspectionCertificateID)) {
							vehicleArchivesInfo
									.setInspectionCertificateID((String) _hmData
											.get(key));
						} else if (key.equals(purchaseInvoiceID)) {
							vehicleArchivesInfo
									.setPurchaseInvoiceID((String) _hmData
											.get(key));
						} else if (key.equals(purchaseTaxID)) {
							vehicleArchivesInfo
									.setPurchaseTaxID((String) _hmData.get(key));
						}

						_niuDataParser.setData("vehicleArchivesInfo",
								vehicleArchivesInfo);

					} else {
						// Every other sign, such as the road transport, attach agreement and
						// statement pictures, is sent as a top-level key named by the sign, with
						// the file ID as its value.
						_niuDataParser.setData(key, _hmData.get(key));
					}
				}

			}
		}

	}

	/**
	 * 验证listview中的项是否满足条件
	 * */
	private boolean doVerifyListItem() {

		// Returns false when the city list is empty or any row has an empty CityName. A toast
		// appears for the empty list and again for each blank row, so three blank rows give three
		// toasts.
		boolean result = true;

		// 0 验证空
		if (_toCityEditList == null || _toCityEditList.size() == 0) {
			result = false;
			if (!result) {
				Toast.makeText(this, "请输入必要的信息，并确保内容格式的正确性", Toast.LENGTH_LONG)
						.show();
			}
		}

		// Every row is checked even after one fails, and the adapter is refreshed on each failure.
		for (int i = 0; i < _toCityEditList.size(); i++) {
			if (TextUtils.isEmpty(_toCityEditList.get(i).get("CityName")
					.toString())) {
				result = false;
				if (_editAdapter != null) {
					_editAdapter.notifyDataSetChanged();
				}
				if (!result) {
					Toast.makeText(this, "请输入必要的信息，并确保内容格式的正确性",
							Toast.LENGTH_LONG).show();
				}
			}
		}
		// Returns true only when the list is non-empty and every row has a name.
		return result;
	}

	private void vehicleDtlQry3(String vehicleID) {

		// Requests the details of the vehicle found by the plate lookup, using service 404.
		// setResultJsonData then switches the screen into edit mode with that vehicle.
		NiuDataParser _niuDataParser = new NiuDataParser(404);
		NiuAsyncHttp niuAsyncHttp = new NiuAsyncHttp(404, this);
		_niuDataParser.setData("vehicleID", vehicleID);
		niuAsyncHttp.doCommunicate(_niuDataParser.getData());

	}

	/**
	 * 响应屏幕键盘按钮事件
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first closes the custom keyboard if it is open. Otherwise it asks for confirmation,
		// and only the dialog's OK button finishes the screen. In both cases false is returned
		// without calling super, leaving closing to that dialog. Other keys get the default
		// handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (keyboardUtil != null && keyboardUtil.isShow()) {
				keyboardUtil.hideKeyboard();
			} else {
				niuDialog = ViewUtils.showNiuDialog(this, getResources()
						.getString(R.string.title_dialog), getResources()
						.getString(R.string.msg_vehicle_add_finish),
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								VehicleAddActivity.this.finish();
								niuDialog.dismiss();
							}
						}, getResources().getString(R.string.msg_btn_ok), null,
						getResources().getString(R.string.msg_btn_cancel),
						false);

			}
			return false;
		}

		return super.onKeyDown(keyCode, event);
	}

	public void recVehicleLicense(Context ctx, String filePath) {
		// Sends the picture at filePath to the OCR SDK's vehicle-license recognition. On a result
		// it reads words_result and copies each found field's words text into the matching form
		// item, skipping empty text. Recognized values therefore overwrite anything the user has
		// typed.
		OcrRequestParams param = new OcrRequestParams();
		// 设置image参数

		File file = new File(filePath);
		param.setImageFile(file);
		OCR.getInstance(ctx).recognizeVehicleLicense(param,
				new OnResultListener<OcrResponseResult>() {

					@Override
					public void onResult(OcrResponseResult result) {

						// Dismissed on every result, including a null one.
						dialog.dismiss();
						if (result != null) {
							try {
								// getJsonRes is parsed with org.json. A JSONException is only
								// printed, and fields filled before it stay filled. A missing
								// words_result leaves the form untouched.
								JSONObject ocrJson = new JSONObject(
										result.getJsonRes());
								JSONObject wordsResult = ocrJson
										.optJSONObject("words_result");
								if (wordsResult != null) {

									// Each key is a field label from the OCR reply. Its form item
									// is set only when the key is present and its words text is
									// non-empty.
									if (wordsResult.has("号牌号码")) {
										String vehicleNumber = wordsResult
												.optJSONObject("号牌号码").optString(
														"words");
										if (!"".equals(vehicleNumber)) {
											niVehicleNumber
													.setEditContent(vehicleNumber);
										}
									}
									if (wordsResult.has("车辆识别代号")) {
										String strCarSbm = wordsResult
												.optJSONObject("车辆识别代号")
												.optString("words");
										if (!"".equals(strCarSbm)) {
											carSbm.setEditContent(strCarSbm);
										}
									}
									if (wordsResult.has("使用性质")) {
										String strCarSyType = wordsResult
												.optJSONObject("使用性质").optString(
														"words");
										if (!"".equals(strCarSyType)) {
											carSyType
													.setEditContent(strCarSyType);
										}
									}
									if (wordsResult.has("所有人")) {
										String strOwner = wordsResult
												.optJSONObject("所有人").optString(
														"words");
										if (!"".equals(strOwner)) {
											niCarOwner.setEditContent(strOwner);
										}
									}
									if (wordsResult.has("发动机号码")) {
										String strCarfdjNum = wordsResult
												.optJSONObject("发动机号码")
												.optString("words");
										if (!"".equals(strCarfdjNum)) {
											engineNo.setEditContent(strCarfdjNum);
										}
									}
									if (wordsResult.has("档案编号")) {
										String value = wordsResult
												.optJSONObject("档案编号").optString(
														"words");
										if (!"".equals(value)) {
											fileNo.setEditContent(value);
										}
									}
									if (wordsResult.has("总质量")) {
										String value = wordsResult
												.optJSONObject("总质量").optString(
														"words");
										if (!"".equals(value)) {
											grossMass.setEditContent(value);
										}
									}
									if (wordsResult.has("注册日期")) {
										String value = wordsResult
												.optJSONObject("注册日期")
												.optString("words");
										if (!"".equals(value)) {
											// Dates pass through DateUtils.getCorrectDate and are
											// skipped when it returns an empty string, leaving the
											// date field as it was.
											String currentTime = DateUtils
													.getCorrectDate(value);
											if (!"".equals(currentTime)) {
												registerDate
														.setExtContent(currentTime);
											}
										}
									}
									if (wordsResult.has("发证日期")) {
										String value = wordsResult
												.optJSONObject("发证日期")
												.optString("words");
										if (!"".equals(value)) {
											String currentTime = DateUtils
													.getCorrectDate(value);
											if (!"".equals(currentTime)) {
												issueDate
														.setExtContent(currentTime);
											}
										}
									}
									if (wordsResult.has("品牌型号")) {
										String value = wordsResult
												.optJSONObject("品牌型号")
												.optString("words");
										if (!"".equals(value)) {
											brandModel.setEditContent(value);
										}
									}

								}

							} catch (JSONException e) {
								e.printStackTrace();
							}

						}
					}

					// Errors leave the form and the loading dialog as they are.
					@Override
					public void onError(OCRError error) {
					}
				});
	}

	/**
	 * Handles the lookup, config, detail and upload replies, chosen by service code. The loading
	 * dialog is dismissed first on every call. A body code below zero skips all handling. A
	 * JSON-null content skips the handlers as well.
	 */
	public void setResultJsonData(JsonObject resultData, int _nService) {

		dialog.dismiss();
		JsonObject jsonBody = null;
		JsonObject jsonHeader = null;
		if (resultData != null) {
			jsonBody = (JsonObject) resultData.get("body");
		}
		if (jsonBody != null && jsonBody.get("code").getAsInt() >= 0) {
			try {
				if (!(jsonBody.get("content") instanceof JsonNull)) {
					// Service 7123 reads content as an array and uses only its first entry.
					if (_nService == 7123) {

						if (jsonBody.get("content") != null
								&& jsonBody.get("content").getAsJsonArray() != null
								&& jsonBody.get("content").getAsJsonArray()
										.size() > 0) {
							JsonObject jsonBodyVehicleID = jsonBody.get(
									"content").getAsJsonArray().get(0)
									.getAsJsonObject();
							// A missing or JSON-null vehicleID ends the lookup without loading
							// anything.
							if (jsonBodyVehicleID.get("vehicleID") != null
									&& !(jsonBodyVehicleID.get("vehicleID") instanceof JsonNull)) {
								String vehicleID = jsonBodyVehicleID.get(
										"vehicleID").getAsString();
								// 已经存在平台，车辆详情
								vehicleDtlQry3(vehicleID);
							}
						}

					} else {
						// For the other services, content is read as an object, unlike the array
						// of the 7123 branch.
						JsonObject jsonContent = (jsonBody.get("content") instanceof JsonNull) ? null
								: (JsonObject) jsonBody.get("content");

						if (_nService == 6010) { // 字段显示配置

							// The arrCustomDocumentInfo array is turned into CustomDocumentInfo
							// objects with Gson and kept in resultListData before the form is
							// adjusted.
							JsonArray jsonArray = (JsonArray) jsonContent
									.get("arrCustomDocumentInfo");

							resultListData = (ArrayList<CustomDocumentInfo>) Utils
									.getListFromJson(
											jsonArray,
											new TypeToken<ArrayList<CustomDocumentInfo>>() {
											}.getType());
							// 布局处理
							showOrHideView(resultListData);

						} else if (_nService == 404) {
							// 车辆详情
							JsonObject jsonVehicleInfo = (JsonObject) jsonContent
									.get("vehicleInfo");

							// Replaces _vehicleInfo, marks the screen as updating and puts the
							// found vehicleID into the save request, so saving edits that vehicle
							// instead of creating a new one. initDataView then refills the form.
							// The title and the city rows are not refreshed by this path.
							_vehicleInfo = Utils
									.getObjectFromJson(jsonVehicleInfo,
											VehicleInfo2.class);
							_bIsUpdate = true;
							_niuDataParser.setData("vehicleID",
									_vehicleInfo.getVehicleID());

							initDataView();

						} else if (_nService == 910) {
							// 图片上传结果
							if (resultData != null) {
								// The header's private field is the sign sent with the upload. It
								// keys the returned file ID in _hmData and picks which local path
								// is drawn.
								jsonHeader = (JsonObject) resultData
										.get("header");
							}
							Content content = Utils
									.getObjectFromJson(jsonContent,
											Content.class);
							Header header = Utils.getObjectFromJson(
									jsonHeader, Header.class);
							// put overwrites an earlier ID for the same sign, so re-picking a
							// picture replaces the ID that will be sent.
							_hmData.put(header.getPrivateField(),
									content.getFileID());

							// Each branch draws that slot's last picked path into the grid child
							// at picIndex, showing its image view and hiding its placeholder.
							if (header.getPrivateField()
									.equals(driveringLicensePhotoID)) {
								// 行驶证正本
								showImageView(picView.getChildAt(picIndex)
										.findViewById(R.id.iv), picView
										.getChildAt(picIndex).findViewById(
												R.id.ll), _strPhotoRunning);
							} else {
								if (header.getPrivateField().equals(
										driveringLicenseFrontID)) {
									// 行驶证正页
									showImageView(
											picView.getChildAt(picIndex)
													.findViewById(R.id.iv),
											picView.getChildAt(picIndex)
													.findViewById(R.id.ll),
											_strPhotoDlf);
								} else if (header.getPrivateField().equals(
										driveringLicenseBackID)) {
									// 行驶证副页
									showImageView(
											picView.getChildAt(picIndex)
													.findViewById(R.id.iv),
											picView.getChildAt(picIndex)
													.findViewById(R.id.ll),
											_strPhotoDlb);
								} else if (header.getPrivateField().equals(
										roadTransportCertificatePhotoID)) {

									showImageView(
											picView.getChildAt(picIndex)
													.findViewById(R.id.iv),
											picView.getChildAt(picIndex)
													.findViewById(R.id.ll),
											_strPhotoTransport);
								} else if (header.getPrivateField().equals(
										registraterCertificateID)) {

									showImageView(
											picView.getChildAt(picIndex)
													.findViewById(R.id.iv),
											picView.getChildAt(picIndex)
													.findViewById(R.id.ll),
											_strPhotoQualification);
								} else if (header.getPrivateField().equals(
										inspectionCertificateID)) {
									showImageView(
											picView.getChildAt(picIndex)
													.findViewById(R.id.iv),
											picView.getChildAt(picIndex)
													.findViewById(R.id.ll),
											_strPhotoInspection);

								} else if (header.getPrivateField().equals(
										purchaseTaxID)) {

									showImageView(
											picView.getChildAt(picIndex)
													.findViewById(R.id.iv),
											picView.getChildAt(picIndex)
													.findViewById(R.id.ll),
											_strPhotoTax);
								} else if (header.getPrivateField().equals(
										purchaseInvoiceID)) {

									showImageView(
											picView.getChildAt(picIndex)
													.findViewById(R.id.iv),
											picView.getChildAt(picIndex)
													.findViewById(R.id.ll),
											_strPhotoInvoce);
								} else if (header.getPrivateField().equals(
										alignmentProtocolPhotoID)) {

									showImageView(
											picView.getChildAt(picIndex)
													.findViewById(R.id.iv),
											picView.getChildAt(picIndex)
													.findViewById(R.id.ll),
											_strPhotoGk);
								} else if (header.getPrivateField().equals(
										manVehiclePhotoID)) {
									showImageView(
											picView.getChildAt(picIndex)
													.findViewById(R.id.iv),
											picView.getChildAt(picIndex)
													.findViewById(R.id.ll),
											_strPhotoManVehicle);
								} else if (header.getPrivateField().equals(
										ownerStatementPhotoID)) {
									showImageView(
											picView.getChildAt(picIndex)
													.findViewById(R.id.iv),
											picView.getChildAt(picIndex)
													.findViewById(R.id.ll),
											_strownerStatementPhotoID);
								} else if (header.getPrivateField().equals(
										attachStatementPhotoID)) {
									showImageView(
											picView.getChildAt(picIndex)
													.findViewById(R.id.iv),
											picView.getChildAt(picIndex)
													.findViewById(R.id.ll),
											_strattachStatementPhotoID);
								} else if (header.getPrivateField().equals(
										arrOtherPhotoInfo)) {
									showImageView(
											picView.getChildAt(picIndex)
													.findViewById(R.id.iv),
											picView.getChildAt(picIndex)
													.findViewById(R.id.ll),
											_strarrOtherPhotoInfo);
								} else if (header
										.getPrivateField()
										.equals(ownerRoadTransportOperationPermitPhotoID)) {
									showImageView(
											picView.getChildAt(picIndex)
													.findViewById(R.id.iv),
											picView.getChildAt(picIndex)
													.findViewById(R.id.ll),
											_strOwnerRoadTransportOperationPermitPhotoID);
								}

							}
						}
					}
				}
			} catch (Exception e) {
				// The exception is printed. A message appears only when the code is non-zero, so a
				// zero-code reply that fails to parse stays silent.
				e.printStackTrace();
				if (jsonBody != null && jsonBody.get("code").getAsInt() != 0) {
					ViewUtils.alertMessage(this, jsonBody);
				}
			}
		} else {
			// Negative codes other than -99 are dropped without a message.
			if (jsonBody != null && jsonBody.get("code").getAsInt() == -99) {
				ViewUtils.alertMessage(this, jsonBody);
			}
		}
	}

	/**
	 * Index into _toCityEditList of the row waiting for a city. It must point at an existing row
	 * when the city result arrives, or onActivityResult changes the wrong row or throws.
	 */
	private int clickItemPosition = 0;

	/**
	 * Called before the city picker opens, so that the result lands in the tapped row.
	 */
	public void setClickItemPosition(int position) {
		this.clickItemPosition = position;
	}

	/**
	 * 提交结果处理
	 * */
	public void setResultJsonData(JsonObject resultData) {
		// Handles the save reply. Any code of zero or more counts as success: an update finishes
		// with result code 1 and an empty intent, and a new vehicle finishes with RESULT_OK and
		// the original intent. On failure the two save buttons are enabled, the error is shown and
		// the container made visible so the user can retry.
		JsonObject jsonBody = null;
		if (resultData != null) {
			jsonBody = (JsonObject) resultData.get("body");
		}
		if (jsonBody != null && jsonBody.get("code").getAsInt() >= 0) {
			if (_bIsUpdate) {
				Intent intent = new Intent();
				setResult(1, intent);
				finish();
				overridePendingTransition(R.anim.slide_left_in,
						R.anim.slide_right_out);
			} else {
				setResult(RESULT_OK, getIntent());
				finish();
				overridePendingTransition(R.anim.slide_none,
						R.anim.slide_down_out);
			}
		} else {
			findViewById(R.id.btn_save_activity).setEnabled(true);
			findViewById(R.id.btnGo).setEnabled(true);
			ViewUtils.alertMessage(this, jsonBody);
			findViewById(R.id.container).setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 隐藏显示布局
	 * */
	private void showOrHideView(
			final ArrayList<CustomDocumentInfo> resultListData) {

		// 获取当前页面所有的niuItem信息
		List<NiuItem> listNiuItems = ViewUtils.getAllNiuItem(this);
		// niuItem对象 设置隐藏/必填项 标志
		for (int i = 0; i < listNiuItems.size(); i++) {
			// For each NiuItem, every config entry whose objAttr equals the item's tag sets the
			// item's must flag and visibility. Items without a tag or a matching entry keep their
			// layout settings, and with several matching entries the last one wins.
			for (int j = 0; j < resultListData.size(); j++) {
				if (listNiuItems.get(i).getTag() != null) {
					if (listNiuItems.get(i).getTag().toString()
							.equals(resultListData.get(j).getObjAttr())) {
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

		// 图片列表 设置删除/显示/必填项信息
		for (int i = 0; i < picList.size(); i++) {
			// Picture slots are matched by sign instead of tag. isRequired sets must, and isShow
			// sets the slot's setShowDel flag.
			for (int j = 0; j < resultListData.size(); j++) {
				if (picList.get(i).getSign()
						.toString()
						.equals(resultListData.get(j).getObjAttr())) {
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
		// Utils.removeDate runs on picList before the adapter is built. The grid is hidden when
		// the list is empty afterwards.
		Utils.removeDate(picList);
		picListAdapter = new PicListAdapter(this, picList,
				new MOnItemClickListener());

		picView.setAdapter(picListAdapter);
		if (picList.size() == 0) {
			picView.setVisibility(View.GONE);
		}
		// 结算信息隐藏
		if (selectSettle.getVisibility() == View.GONE
				&& bankCardNumber.getVisibility() == View.GONE
				&& bankAccName.getVisibility() == View.GONE
				&& bankName.getVisibility() == View.GONE
				&& settleCompanyReserveMobile.getVisibility() == View.GONE) {
			// A section header is hidden only when every item in its section is gone.
			findViewById(R.id.tv_js).setVisibility(View.GONE);
		}
		// 运输证信息隐藏
		if (roadTransportCertificateNumber.getVisibility() == View.GONE
				&& roadTranCertCodeTime.getVisibility() == View.GONE) {
			findViewById(R.id.tv_ysz).setVisibility(View.GONE);
		}
		// GPS信息隐藏
		if (deviceCode.getVisibility() == View.GONE) {
			findViewById(R.id.tv_gps).setVisibility(View.GONE);
		}

		// isNeedArrCity is only ever set to true here, and only when the arrCityInfo entry is both
		// shown and required.
		for (int i = 0; i < resultListData.size(); i++) {
			if (resultListData.get(i).getObjAttr().equals("arrCityInfo")) {
				if (resultListData.get(i).isShow()
						&& resultListData.get(i).isRequired()) {
					isNeedArrCity = true;
				}
			}
		}

		// 显示已有城市
		if (_vehicleInfo != null && _vehicleInfo.getArrCityInfo() != null
				&& _vehicleInfo.getArrCityInfo().size() > 0) {

			// Existing cities are appended as rows with short names, and cities without a name are
			// skipped. Each row takes isMust from the flag just computed. This only happens if
			// _vehicleInfo is already set when the config reply arrives.
			ArrayList<CityInfo> arrCityInfo = _vehicleInfo.getArrCityInfo();
			mlvCarToCityEdit.setVisibility(View.VISIBLE);

			for (int i = 0; i < arrCityInfo.size(); i++) {
				CityInfo cityInfo = arrCityInfo.get(i);
				if (!TextUtils.isEmpty(cityInfo.getCityName())) {
					HashMap<String, String> hmFeesInfo = new HashMap<String, String>();

					hmFeesInfo.put("CityName",
							DisplayUtils.getCityShortName(cityInfo.getCityName()));
					hmFeesInfo.put("CityCode", cityInfo.getCityCode());
					hmFeesInfo.put("isMust", isNeedArrCity ? "1" : "0");
					_toCityEditList.add(hmFeesInfo);
				}
			}
			_editAdapter.notifyDataSetChanged();
		}

	}

	/**
	 * 车辆信息图片部分加载
	 * */
	private void showImageView(View showView, View hideView, String imgUrl) {
		// Shows the image view and hides the placeholder. It then loads the local file through
		// BitmapUtils, sized to 600 by 600, clearing the old bitmap before setting the new one.
		showView.setVisibility(View.VISIBLE);

		hideView.setVisibility(View.GONE);

		Bitmap bmp1 = BitmapUtils.getBitmapBySize(imgUrl, 600, 600);
		((ImageView) showView).setImageBitmap(null);
		((ImageView) showView).setImageBitmap(bmp1);

	}

	/** 判断ID是否在可选范围内，范围为空时视为全部可选 **/
	private boolean choiceItemInRange(ArrayList<String> arrRange, String strID) {
		// Returns true when the range is null or empty; otherwise true only if strID is in it. For
		// example, a range of ["a","b"] accepts "a" and rejects "c".
		if (arrRange == null || arrRange.size() == 0) {
			return true;
		} else if (arrRange.contains(strID)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Certification dialog, kept as a field so its own buttons can dismiss it.
	 */
	private NiuDialog _niuDialog;

	/**
	 * 
	 * @Title: showCertificationDialog
	 * @Description: 提示车辆认证信息，确认后继续提交
	 * @throws
	 */
	private void showCertificationDialog() {
		// OK runs doCommit, which may still stop on validation, and then dismisses. Cancel only
		// dismisses. The last argument is true here but false in the back-key dialog.
		_niuDialog = ViewUtils.showNiuDialog(this, getResources().getString(
				R.string.title_dialog), getResources().getString(
				R.string.msg_not_certification), new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				doCommit();
				_niuDialog.dismiss();
			}
		}, getResources().getString(R.string.msg_btn_ok), new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				_niuDialog.dismiss();
			}
		}, getResources().getString(R.string.msg_btn_cancel), true);

	}
}
