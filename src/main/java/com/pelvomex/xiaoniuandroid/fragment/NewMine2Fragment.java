/*
 * Builds the logged-in user's "mine" page. It fills a header from the app's stored user info,
 * sends several permission-gated network queries, and sends taps on the page to other screens.
 * onCreate inflates the view once and runs initView, initDate and initStart in that order. Replies
 * come back through setResultJsonData, keyed by service number. That method updates item labels
 * and sets fields (vehicle/driver choice state, freight flag, account URLs) that onClick later
 * reads to pick a destination, and onActivityResult re-queries after an add or authentication
 * screen returns OK.
 */
package com.pelvomex.xiaoniuandroid.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.pelvomex.xiaoniuandroid.R;
import com.pelvomex.xiaoniuandroid.activity.ChargeCollectionTypeActivity;
import com.pelvomex.xiaoniuandroid.activity.CompanyDetailActivity;
import com.pelvomex.xiaoniuandroid.activity.DriverAuthenticationActivity;
import com.pelvomex.xiaoniuandroid.activity.DriverDetailActivity;
import com.pelvomex.xiaoniuandroid.activity.DriverListActivity;
import com.pelvomex.xiaoniuandroid.activity.EvaluateActivity;
import com.pelvomex.xiaoniuandroid.activity.MyVehicleListActivity;
import com.pelvomex.xiaoniuandroid.activity.NewsActivity;
import com.pelvomex.xiaoniuandroid.activity.UserCenterActivity;
import com.pelvomex.xiaoniuandroid.activity.UserSettingActivity;
import com.pelvomex.xiaoniuandroid.activity.VehicleAddActivity;
import com.pelvomex.xiaoniuandroid.activity.VehicleDetailActivity;
import com.pelvomex.xiaoniuandroid.application.NiuApplication;
import com.pelvomex.xiaoniuandroid.databridge.NiuDataParser;
import com.pelvomex.xiaoniuandroid.model.CompanyInfo;
import com.pelvomex.xiaoniuandroid.model.CompanySettingInfo;
import com.pelvomex.xiaoniuandroid.model.DriverAbstractInfo;
import com.pelvomex.xiaoniuandroid.model.DriverChargeCollectionInfo;
import com.pelvomex.xiaoniuandroid.model.DriverInfo;
import com.pelvomex.xiaoniuandroid.model.UserInfo;
import com.pelvomex.xiaoniuandroid.model.VasBalanceInfo;
import com.pelvomex.xiaoniuandroid.model.VehicleAbstractInfo2;
import com.pelvomex.xiaoniuandroid.network.NiuAsyncHttp;
import com.pelvomex.xiaoniuandroid.utils.ToastUtils;
import com.pelvomex.xiaoniuandroid.utils.Utils;
import com.pelvomex.xiaoniuandroid.utils.ViewUtils;
import com.pelvomex.xiaoniuandroid.view.MineNiuItem;
import com.pelvomex.xiaoniuandroid.view.ProperRatingBar;
import com.pelvomex.xiaoniuandroid.view.RoundRectLayout;
import com.pelvomex.xiaoniuandroid.view.loadingDialog.LCProgressFlower;

import java.util.ArrayList;

/**
 * Fragment for the user's profile and account page, acting as its own click listener for every
 * tappable item.
 */
public class NewMine2Fragment extends NiuBaseFragment implements View.OnClickListener {

	/**
	 * Inflated once in onCreate and handed back by every onCreateView, so the same view tree
	 * outlives view re-creation.
	 */
	private View _mainView = null;
	private ImageLoader _imageLoader = ImageLoader.getInstance();
	MineNiuItem vehicleIdentificationItem;
	MineNiuItem capitalAccountItem;
	MineNiuItem freightCollectionItem;
	LCProgressFlower dialog;
	DisplayImageOptions options;
	TextView name;
	ImageView ivIsCerf;
	ImageView headerIv;
	TextView tvPhone;
	TextView accountBalance;
	TextView tvCompanyName;
	TextView tvType;
	/**
	 * Filled by the 7117 reply; its URL decides the page the balance text opens.
	 */
	VasBalanceInfo vasBalanceInfo2;
	RoundRectLayout rl;
	MineNiuItem driverIdentificationItem;
	UserInfo userInfo;

	/**
	 * Set by the 215 reply when the company's freight-settle switch is "1"; gates the freight
	 * collection item's click.
	 */
	boolean isHaveFreightCollectionItem = false;
	/**
	 * True when the 403 reply holds zero or one vehicle (tap opens detail or add), false for
	 * several (tap opens the list).
	 */
	boolean isChooseVehicleDetail = false;
	/**
	 * Driver tap mode: -1 until the 802 reply arrives, 0 opens authentication, 1 opens the single
	 * driver's detail, 2 opens the driver list.
	 */
	int isChooseDriverDetail = -1;
	/**
	 * URL suffix from the 7116 reply; empty means the capital account tap shows the no-permission
	 * toast.
	 */
	String capitalAccountUrl;
	VehicleAbstractInfo2 vehicleAbstractInfo2;// 车辆摘要信息

	DriverAbstractInfo driverAbstractInfo;// 司机摘要信息

	/**
	 * Request code for the charge collection type screen; onActivityResult pairs it with
	 * ChargeCollectionTypeActivity.RESULT_TYPE.
	 */
	public final static int ACTIVITY_RESULT_CODE = 1;
	/**
	 * Request codes for the vehicle add and driver authentication screens; an OK result re-runs
	 * the matching list query.
	 */
	public static final int ACTIVITY_RESULT_VEHICLE = 2002;
	public static final int ACTIVITY_RESULT_DRIVER = 2003;

	public static NewMine2Fragment newInstance() {
		NewMine2Fragment fragment = new NewMine2Fragment();

		return fragment;

	}

	/**
	 * Does all view setup here rather than in onCreateView, so the view and the queries are
	 * created once per fragment instance.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Inflates against the activity's vPager for layout parameters but with attachToRoot
		// false, leaving attachment to the fragment manager.
		LayoutInflater inflater = getActivity().getLayoutInflater();
		_mainView = inflater.inflate(R.layout.fragment_new_mine2, (ViewGroup) getActivity().findViewById(R.id.vPager), false);

		// Order matters: initView finds the views and creates the loading dialog, initDate reads
		// userInfo, and initStart sends requests that use both.
		initView();
		initDate();
		initStart();
		if ("flavor_main".equals("flavor_test")) {
			_mainView.findViewById(R.id.ll_yh).setVisibility(View.VISIBLE);
			_mainView.findViewById(R.id.bt1).setOnClickListener(this);
			_mainView.findViewById(R.id.bt2).setOnClickListener(this);
			_mainView.findViewById(R.id.bt3).setOnClickListener(this);
			_mainView.findViewById(R.id.bt4).setOnClickListener(this);
			_mainView.findViewById(R.id.bt5).setOnClickListener(this);
			_mainView.findViewById(R.id.bt6).setOnClickListener(this);
			_mainView.findViewById(R.id.bt7).setOnClickListener(this);
		}
	}

	/**
	 * Returns the cached view; if it still has a parent from an earlier attach, that parent's
	 * children are removed first so the view can be attached again.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		super.onCreateView(inflater, container, savedInstanceState);
		ViewGroup p = (ViewGroup) _mainView.getParent();
		if (p != null) {
			p.removeAllViewsInLayout();
		}
		return _mainView;
	}

	/**
	 * Looks up the header and item views, registers this fragment as their click listener, and
	 * opens the loading dialog that the first reply dismisses.
	 */
	private void initView() {
		dialog = Utils.showLoadingDialog("正在加载中", getActivity());
		headerIv = (ImageView) _mainView.findViewById(R.id.headerIv);
		tvType = (TextView) _mainView.findViewById(R.id.tvType);
		rl = (RoundRectLayout) _mainView.findViewById(R.id.rl);
		name = (TextView) _mainView.findViewById(R.id.name);
		ivIsCerf = (ImageView) _mainView.findViewById(R.id.ivIsCerf);
		tvPhone = (TextView) _mainView.findViewById(R.id.tvPhone);
		tvCompanyName = (TextView) _mainView.findViewById(R.id.tvCompanyName);
		accountBalance = (TextView) _mainView.findViewById(R.id.accountBalance);
		vehicleIdentificationItem = (MineNiuItem) _mainView.findViewById(R.id.vehicleIdentificationItem);
		driverIdentificationItem = (MineNiuItem) _mainView.findViewById(R.id.driverIdentificationItem);
		capitalAccountItem = (MineNiuItem) _mainView.findViewById(R.id.capitalAccountItem);
		freightCollectionItem = (MineNiuItem) _mainView.findViewById(R.id.freightCollectionItem);
		capitalAccountItem.setOnClickListener(this);
		headerIv.setOnClickListener(this);
		tvCompanyName.setOnClickListener(this);
		accountBalance.setOnClickListener(this);
		_mainView.findViewById(R.id.settingItem).setOnClickListener(this);
		_mainView.findViewById(R.id.customerItem).setOnClickListener(this);
		_mainView.findViewById(R.id.adviseItem).setOnClickListener(this);
		_mainView.findViewById(R.id.freightCollectionItem).setOnClickListener(this);
		_mainView.findViewById(R.id.commitItem).setOnClickListener(this);
		vehicleIdentificationItem.setOnClickListener(this);
		driverIdentificationItem.setOnClickListener(this);
		// The driverLl section is visible for company type 2541030 and gone for any other type;
		// with no company info it keeps its layout visibility.
		if (NiuApplication.getInstance().getCompanyInfo() != null) {
			if (NiuApplication.getInstance().getCompanyInfo().getCompanyType().equals("2541030")) {
				_mainView.findViewById(R.id.driverLl).setVisibility(View.VISIBLE);
			} else {
				_mainView.findViewById(R.id.driverLl).setVisibility(View.GONE);
			}
		}
		// Radius 200 matches the RoundedBitmapDisplayer radius used for the portrait.
		rl.setCornerRadius(200);

	}

	/**
	 * Fills the header from the application's UserInfo: portrait, type label, star rating, name,
	 * phone, certification badge and company name.
	 */
	private void initDate() {
		// The header placeholder shows while loading, on failure and for an empty URL; RGB_565
		// halves bitmap memory compared with ARGB_8888.
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.mine_top_header).showImageOnFail(R.drawable.mine_top_header)
				.showImageForEmptyUri(R.drawable.mine_top_header).cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).displayer(new RoundedBitmapDisplayer(200)).build(); // 创建配置过得DisplayImageOption对象
		userInfo = NiuApplication.getInstance().getUserInfo();

		_imageLoader.displayImage(userInfo.getPortraitPhotoUrl(), headerIv, options);

		// Maps the three known company type codes to a label; any other non-empty code leaves
		// tvType as the layout set it.
		if (!TextUtils.isEmpty(userInfo.getCompanyInfo().getCompanyType())) {
			if (userInfo.getCompanyInfo().getCompanyType().equals("2541030")) {
				tvType.setText(getString(R.string.desc_driver)); // 司机

			} else if (userInfo.getCompanyInfo().getCompanyType().equals("2541020")) {
				tvType.setText("物流商");
			} else if (userInfo.getCompanyInfo().getCompanyType().equals("2541010")) {
				tvType.setText("货主");
			}
		}

		int starimgStar = userInfo.getCompanyInfo().getServiceStar();
		ProperRatingBar starView = (ProperRatingBar) _mainView.findViewById(R.id.starNum);
		// A zero rating hides the bar with INVISIBLE, so it keeps its space in the layout.
		if (starimgStar != 0) {
			starView.setVisibility(View.VISIBLE);
			starView.setRating(starimgStar);
		} else {
			starView.setVisibility(View.INVISIBLE);
		}

		name.setText(userInfo.getUserName());
		tvPhone.setText(userInfo.getMobile());
		// A null certification flag counts as not certified.
		if (userInfo.getCompanyInfo() != null && userInfo.getCompanyInfo().getCertification() != null && userInfo.getCompanyInfo().getCertification()) {
			ivIsCerf.setBackgroundResource(R.drawable.cerf_true);
		} else {
			ivIsCerf.setBackgroundResource(R.drawable.cerf_false);
		}

		// The company name is hidden when the org type is empty, is a natural person, or the name
		// itself is empty.
		if (TextUtils.isEmpty(userInfo.getCompanyInfo().getOrgType()) || userInfo.getCompanyInfo().getOrgType().equals(CompanyInfo.natural_person) || TextUtils.isEmpty(userInfo.getCompanyInfo().getCompanyName())) {

			tvCompanyName.setVisibility(View.GONE);
		} else {
			tvCompanyName.setText(userInfo.getCompanyInfo().getCompanyName());
		}

	}

	/**
	 * Sends the startup queries, each gated by a permission code; every reply lands in
	 * setResultJsonData.
	 */
	private void initStart() {

		// Only company type 2541030 fetches platform settings, whose reply may chain the driver
		// detail request.
		if (NiuApplication.getInstance().getUserInfo().getCompanyInfo() != null && !TextUtils.isEmpty(NiuApplication.getInstance().getUserInfo().getCompanyInfo().getCompanyType())) {
			if (NiuApplication.getInstance().getUserInfo().getCompanyInfo().getCompanyType().equalsIgnoreCase("2541030")) {

				getPlatformCompanySettingInfo();
			}
		}
		if (Utils.isAuth("Q070060")) {
			getVehicleList();
		}

		if (Utils.isAuth("Q070050")) {
			getDriverListQry();
		}
		// The 7116 query needs both the Q080500 permission and type 2541030, the same pair the
		// capital account tap checks.
		if (Utils.isAuth("Q080500")) {
			if (NiuApplication.getInstance().getUserInfo().getCompanyInfo().getCompanyType().equalsIgnoreCase("2541030")) {
				vasBlanceQry();
			}

		}
		if (Utils.isAuth("Q081010")) {
			commonBankQueryBalance();
		}

	}

	@Override
	public void onResume() {
		super.onResume();

	}

	/**
	 * Each time the fragment becomes visible again, the bank balance (7117) is re-queried so the
	 * header amount is current.
	 */
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			if (Utils.isAuth("Q081010")) {
				commonBankQueryBalance();
			}
		}
	}

	/**
	 * vasBlanceQry(查看虚拟账户)
	 * */
	private void vasBlanceQry() {
		// Sends service 7116 with no extra fields; the reply sets the capital account text and
		// capitalAccountUrl.
		NiuDataParser _settingDataParser = new NiuDataParser(7116);
		NiuAsyncHttp niuAsyncHttp = new NiuAsyncHttp(7116, this);
		niuAsyncHttp.doCommunicate(_settingDataParser.getData());

	}

	private void commonBankQueryBalance() {
		// Sends service 7117; the reply fills vasBalanceInfo2 and the balance text.
		NiuDataParser _settingDataParser = new NiuDataParser(7117);
		NiuAsyncHttp niuAsyncHttp = new NiuAsyncHttp(7117, this);
		niuAsyncHttp.doCommunicate(_settingDataParser.getData());
	}

	/**
	 * 得到平台公司配置信息(网络请求)
	 * */
	private void getPlatformCompanySettingInfo() {
		// 准备协议数据
		NiuDataParser _settingDataParser = new NiuDataParser(215);
		// Uses the userInfo field set in initDate, so this must not run before initDate.
		_settingDataParser.setData("companyId", userInfo.getCompanyInfo().getCompanyID());
		NiuAsyncHttp niuAsyncHttp = new NiuAsyncHttp(215, this);
		niuAsyncHttp.doCommunicate(_settingDataParser.getData());
	}

	/**
	 * getDriverListQry (网络请求)
	 * **/
	private void getDriverListQry() {
		// 准备协议数据
		NiuDataParser _settingDataParser = new NiuDataParser(802);
		NiuAsyncHttp niuAsyncHttp = new NiuAsyncHttp(802, this);
		niuAsyncHttp.doCommunicate(_settingDataParser.getData());
	}

	/**
	 * 得到车辆列表（网络请求）
	 * */
	private void getVehicleList() {
		// 准备协议数据
		NiuDataParser _settingDataParser = new NiuDataParser(403);
		// The flag is sent as the string "true", not a boolean.
		_settingDataParser.setData("isMyVehicle", "true");
		NiuAsyncHttp niuAsyncHttp = new NiuAsyncHttp(403, this);
		niuAsyncHttp.doCommunicate(_settingDataParser.getData());
	}

	/**
	 * 司机详情(网络请求), （得到运费收款方式）
	 * */

	private void driverDetail() {
		// 准备协议数据
		NiuDataParser _niuDataParser = new NiuDataParser(803);
		// Driver ID comes from the application's user info; called from the 215 case once freight
		// settlement is switched on.
		_niuDataParser.setData("driverID", NiuApplication.getInstance().getUserInfo().getDriverID());
		NiuAsyncHttp niuAsyncHttp = new NiuAsyncHttp(803, this);
		niuAsyncHttp.doCommunicate(_niuDataParser.getData());
	}

	/**
	 * Routes each tap by view id; several cases depend on state filled by earlier replies.
	 */
	@Override
	public void onClick(View v) {

		// Shared by the bt buttons, each appending a fixed base plus its own path.
		StringBuilder accountUrl = new StringBuilder();

		switch (v.getId()) {
		case R.id.tvCompanyName: {
			Intent intent = new Intent(getActivity(), CompanyDetailActivity.class);
			intent.putExtra("FROM_ACTIVITY", "UserCenterActivity");
			getActivity().startActivity(intent);
			break;
		}
		case R.id.bt1: {
			Intent intent = new Intent(getActivity(), NewsActivity.class);
			// Account page path followed by company ID, "/", then user ID.
			accountUrl.append("https://app.logistics.example/api/appApi/").append("company/reapalAccount/appPage/").append(NiuApplication.getInstance().getCurrentUserCompanyID()).append("/").append(NiuApplication.getInstance().getCurrentUserID());
			Log.e("11111", String.valueOf(accountUrl));
			intent.putExtra("url", String.valueOf(accountUrl));
			intent.putExtra("name", getResources().getString(R.string.title_account));
			getActivity().startActivity(intent);

			break;
		}
		case R.id.bt2: {

			Intent intent = new Intent(getActivity(), NewsActivity.class);

			accountUrl.append("https://app.logistics.example/api/appApi/").append("huaXiaBank/account");
			Log.e("11111", String.valueOf(accountUrl));
			intent.putExtra("url", String.valueOf(accountUrl));
			intent.putExtra("name", getResources().getString(R.string.title_account));
			getActivity().startActivity(intent);
			break;
		}
		case R.id.bt3: {

			Intent intent = new Intent(getActivity(), NewsActivity.class);

			accountUrl.append("https://app.logistics.example/api/appApi/").append("nsBank/account");
			// The "type" extra is added only for the nsBank page, as in the balance tap below.
			intent.putExtra("type", "农商");
			Log.e("11111", String.valueOf(accountUrl));
			intent.putExtra("url", String.valueOf(accountUrl));
			intent.putExtra("name", getResources().getString(R.string.title_account));
			getActivity().startActivity(intent);
			break;
		}
		case R.id.bt4: {

			Intent intent = new Intent(getActivity(), NewsActivity.class);

			accountUrl.append("https://app.logistics.example/api/appApi/").append("ZSBank/account");
			Log.e("11111", String.valueOf(accountUrl));
			intent.putExtra("url", String.valueOf(accountUrl));
			intent.putExtra("name", getResources().getString(R.string.title_account));
			getActivity().startActivity(intent);
			break;
		}
		case R.id.bt5: {

			Intent intent = new Intent(getActivity(), NewsActivity.class);

			accountUrl.append("https://app.logistics.example/api/appApi/").append("PFBank/account");
			Log.e("11111", String.valueOf(accountUrl));
			intent.putExtra("url", String.valueOf(accountUrl));
			intent.putExtra("name", getResources().getString(R.string.title_account));
			getActivity().startActivity(intent);
			break;
		}
		case R.id.bt6: {
			Intent intent = new Intent(getActivity(), NewsActivity.class);

			accountUrl.append("https://app.logistics.example/api/appApi/").append("BHBank/account");
			Log.e("11111", String.valueOf(accountUrl));
			intent.putExtra("url", String.valueOf(accountUrl));
			intent.putExtra("name", getResources().getString(R.string.title_account));
			getActivity().startActivity(intent);
			break;
		}
		case R.id.bt7: {
			Intent intent = new Intent(getActivity(), NewsActivity.class);

			accountUrl.append("https://app.logistics.example/api/appApi/").append("spdb2eqm/account");
			Log.e("11111", String.valueOf(accountUrl));
			intent.putExtra("url", String.valueOf(accountUrl));
			intent.putExtra("name", getResources().getString(R.string.title_account));
			getActivity().startActivity(intent);
			break;
		}
		case R.id.headerIv: {
			Intent intent = new Intent(getActivity(), UserCenterActivity.class);
			getActivity().startActivity(intent);
			break;
		}
		// Picks the balance page from vasBalanceInfo2's URL: null shows the no-permission toast;
		// the reapal path gets company and user IDs appended; nsBank also adds the "type" extra;
		// any other value is appended to the base as-is, e.g. "ZSBank/account" gives base +
		// "ZSBank/account".
		case R.id.accountBalance:
			Intent intent = new Intent(getActivity(), NewsActivity.class);

			StringBuilder balanceAccountUrl = new StringBuilder();
			if (vasBalanceInfo2.getUrl() == null) {
				ToastUtils.showToast(R.string.no_permission);
				break;
			}
			if (vasBalanceInfo2.getUrl().equals("company/reapalAccount/appPage")) {
				balanceAccountUrl.append("https://app.logistics.example/api/appApi/").append("company/reapalAccount/appPage/").append(NiuApplication.getInstance().getCurrentUserCompanyID()).append("/").append(NiuApplication.getInstance().getCurrentUserID());
			} else if (vasBalanceInfo2.getUrl().equals("nsBank/account")) {
				balanceAccountUrl.append("https://app.logistics.example/api/appApi/").append("nsBank/account");
				intent.putExtra("type", "农商");
			} else {
				balanceAccountUrl.append("https://app.logistics.example/api/appApi/").append(vasBalanceInfo2.getUrl());
			}
			Log.e("11111", String.valueOf(balanceAccountUrl));
			intent.putExtra("url", String.valueOf(balanceAccountUrl));
			intent.putExtra("name", getResources().getString(R.string.title_account));
			getActivity().startActivity(intent);
			break;
		// Opens the consumption account page when Q080500 is granted, the company type is 2541030
		// and a URL arrived; every other path falls through to the no-permission toast.
		case R.id.capitalAccountItem:

			if (Utils.isAuth("Q080500")) {
				if (NiuApplication.getInstance().getUserInfo().getCompanyInfo().getCompanyType().equalsIgnoreCase("2541030")) {
					if (TextUtils.isEmpty(capitalAccountUrl)) {
						ToastUtils.showToast(R.string.no_permission);
						break;
					}
					// Reuses the intent variable declared in the accountBalance case, which Java's
					// switch scope allows.
					intent = new Intent(getActivity(), NewsActivity.class);
					intent.putExtra("name", "消费账户");
					// Prefix here is the API root, not the appApi root, so capitalAccountUrl must
					// carry the rest of the path.
					intent.putExtra("url", "https://app.logistics.example/api/" + capitalAccountUrl);
					getActivity().startActivity(intent);
					break;
				}

			}
			ToastUtils.showToast(R.string.no_permission);
			break;
		// Acts on isChooseDriverDetail as set by the 802 reply; before that reply a wait toast is
		// shown.
		case R.id.driverIdentificationItem:
			if (Utils.isAuth("Q070050")) {
				if (isChooseDriverDetail == -1) {
					ToastUtils.showToast("正在请求中,请稍后");
					break;
				}
				if (isChooseDriverDetail == 0) {
					// Started from the fragment for a result so onActivityResult sees
					// ACTIVITY_RESULT_DRIVER and refreshes the driver list.
					intent = new Intent(getActivity(), DriverAuthenticationActivity.class);
					intent.putExtra("FROMACTIVITY", "newMine");
					startActivityForResult(intent, ACTIVITY_RESULT_DRIVER);
					break;
				}
				if (isChooseDriverDetail == 1) {
					// driverAbstractInfo was stored in the same 802 branch that set state 1.
					Intent _newIntent = new Intent(getActivity(), DriverDetailActivity.class);

					_newIntent.putExtra("driverID", driverAbstractInfo.getDriverID());
					startActivity(_newIntent);
					break;
				}
				if (isChooseDriverDetail == 2) {
					Intent _intent = new Intent(getActivity(), DriverListActivity.class);
					getActivity().startActivity(_intent);
					break;
				}
				break;
			}
			ToastUtils.showToast(R.string.no_permission);
			break;
		// With detail mode on, a stored vehicle opens its detail; a null one (empty list) opens
		// the add screen for a result that triggers a vehicle reload.
		case R.id.vehicleIdentificationItem:
			if (Utils.isAuth("Q070090")) {
				if (isChooseVehicleDetail) {

					if (vehicleAbstractInfo2 != null) {
						Intent _newIntent = new Intent(getActivity(), VehicleDetailActivity.class);

						_newIntent.putExtra("vehicleID", vehicleAbstractInfo2.getVehicleID());
						startActivity(_newIntent);
					} else {
						Intent _newIntent = new Intent(getActivity(), VehicleAddActivity.class);

						startActivityForResult(_newIntent, ACTIVITY_RESULT_VEHICLE);
					}
				} else {
					Intent _intent = new Intent(getActivity(), MyVehicleListActivity.class);
					getActivity().startActivity(_intent);
				}
				break;
			}
			ToastUtils.showToast(R.string.no_permission);
			break;
		// Enabled only after the 215 reply turned the freight switch on; launched through the host
		// activity with ACTIVITY_RESULT_CODE.
		case R.id.freightCollectionItem:
			if (isHaveFreightCollectionItem) {
				Intent _intent = new Intent(getActivity(), ChargeCollectionTypeActivity.class);

				getActivity().startActivityForResult(_intent, ACTIVITY_RESULT_CODE);
				break;
			}
			ToastUtils.showToast(R.string.no_permission);

			break;
		case R.id.commitItem: {
			Intent _intent = new Intent(getActivity(), EvaluateActivity.class);
			getActivity().startActivity(_intent);
			break;
		}
		case R.id.adviseItem: {
			Intent _intent = new Intent(getActivity(), NewsActivity.class);
			_intent.putExtra("name", "notitle");
			// Complaint page keyed by the current user ID; the "notitle" name is passed as the
			// page title.
			_intent.putExtra("url", "https://app.logistics.example/api/appApi/complaint/manage/" + NiuApplication.getInstance().getUserInfo().getUserID());
			getActivity().startActivity(_intent);

			break;
		}
		case R.id.customerItem:
			if ("flavor_main".equals("flavor_alt")) {
				ViewUtils.showCallDialog(getActivity());
			} else {
				ViewUtils.showSingleCallDialog(getActivity());
			}
			break;
		case R.id.settingItem: {
			Intent _intent = new Intent(getActivity(), UserSettingActivity.class);
			getActivity().startActivity(_intent);
			break;
		}
		default:
			break;
		}
	}

	/**
	 * Handles every network reply for this fragment, dispatched on the service number the request
	 * was created with.
	 */
	public void setResultJsonData(JsonObject resultData, int nService) {
		JsonObject jsonBody = null;

		// Dismissed first, so any reply, including an error, hides the loading dialog.
		dialog.dismiss();

		JsonObject jsonContent = null;
		ArrayList<?> resultListData;
		if (resultData != null) {
			jsonBody = (JsonObject) resultData.get("body");
		}
		if (jsonBody == null) {
			return;
		}
		// A negative body code ends handling with no UI change.
		if (jsonBody.get("code").getAsInt() < 0) {
			return;
		}
		// An explicit JSON null leaves jsonContent null; a missing "content" key gives a null that
		// the cast keeps null, so both skip the switch.
		if (!(jsonBody.get("content") instanceof JsonNull)) {
			jsonContent = (JsonObject) jsonBody.get("content");
		}

		if (jsonContent != null) {

			switch (nService) {
			/*
			 * 得到车辆列表
			 */
			case 403: {
				JsonArray jsonArray = (JsonArray) jsonContent.get("arrVehicleAbstractInfo");
				resultListData = Utils.getListFromJson(jsonArray, new TypeToken<ArrayList<VehicleAbstractInfo2>>() {
				}.getType());

				// One vehicle: store it, use detail mode and label by certification. Several: list
				// mode with a blank label. None: detail mode with a null vehicle, so a tap opens
				// the add screen.
				if (resultListData != null && resultListData.size() > 0) {
					if (resultListData.size() == 1) {
						vehicleAbstractInfo2 = (VehicleAbstractInfo2) resultListData.get(0);
						isChooseVehicleDetail = true;

						if (vehicleAbstractInfo2.getIsCertification() != null && vehicleAbstractInfo2.getIsCertification()) {
							vehicleIdentificationItem.setContentText("已认证");
						} else {
							vehicleIdentificationItem.setContentText("未认证");
						}

					} else {
						isChooseVehicleDetail = false;
						vehicleIdentificationItem.setContentText("");

					}

				} else {
					isChooseVehicleDetail = true;
					vehicleIdentificationItem.setContentText("未认证");
				}

				break;
			}

			/*
			 * 司机列表
			 */
			case 802: {
				JsonArray jsonArray = (JsonArray) jsonContent.get("arrDriverInfo");
				resultListData = Utils.getListFromJson(jsonArray, new TypeToken<ArrayList<DriverAbstractInfo>>() {
				}.getType());
				// One driver: status 1 goes to detail as certified, 0 to authentication, 2 to
				// detail labelled in-progress; a null or other status leaves the mode unchanged
				// (still -1 on first load). Several drivers give list mode; none gives
				// authentication mode.
				if (resultListData != null && resultListData.size() > 0) {
					if (resultListData.size() == 1) {
						driverAbstractInfo = (DriverAbstractInfo) resultListData.get(0);

						if (driverAbstractInfo.getCertificationStatus() != null) {
							if (driverAbstractInfo.getCertificationStatus() == 1) {
								isChooseDriverDetail = 1;
								driverIdentificationItem.setContentText("已认证");
							} else if (driverAbstractInfo.getCertificationStatus() == 0) {
								isChooseDriverDetail = 0;
								driverIdentificationItem.setContentText("未认证");

							} else if (driverAbstractInfo.getCertificationStatus() == 2) {
								isChooseDriverDetail = 1;
								driverIdentificationItem.setContentText("认证中");
							}
						}

					} else {
						isChooseDriverDetail = 2;
						driverIdentificationItem.setContentText("");
					}
				} else {
					isChooseDriverDetail = 0;
					driverIdentificationItem.setContentText("");
				}

				break;

			}
			case 803: {
				// A non-empty charge collection type shows "已设置", otherwise "未设置".
				JsonObject jsonDriverInfo = (JsonObject) jsonContent.get("driverInfo");
				DriverInfo _driverInfo = Utils.getObjectFromJson(jsonDriverInfo, DriverInfo.class);
				String chargeCollectinTypeId = _driverInfo.getChargeCollectionType();

				if (!TextUtils.isEmpty(chargeCollectinTypeId)) {
					freightCollectionItem.setContentText("已设置");
				} else {
					freightCollectionItem.setContentText("未设置");
				}
				break;
			}
			case 215: {
				CompanySettingInfo companySettingInfo = Utils.getObjectFromJson(jsonContent.get("companySettingInfo"), CompanySettingInfo.class);
				// The freight item is enabled only when the switch is "1" and the app's company
				// type is 2541030; enabling also fetches driver detail for the item's label.
				if (companySettingInfo != null && !TextUtils.isEmpty(companySettingInfo.getFreightSettleSwitch()) && companySettingInfo.getFreightSettleSwitch().equals("1") && NiuApplication.getInstance().getCompanyInfo() != null && NiuApplication.getInstance().getCompanyInfo().getCompanyType().equals("2541030")) {

					isHaveFreightCollectionItem = true;
					this.driverDetail();
				} else {
					isHaveFreightCollectionItem = false;
				}
				break;
			}
			case 7116: {
				VasBalanceInfo vasBalanceInfo = Utils.getObjectFromJson(jsonContent, VasBalanceInfo.class);
				// An empty total balance shows nothing; otherwise it is prefixed with the yuan
				// sign, e.g. "12.50" becomes "¥12.50".
				capitalAccountItem.setContentText(TextUtils.isEmpty(vasBalanceInfo.getTotalAccountBalance()) ? "" : "¥" + vasBalanceInfo.getTotalAccountBalance());
				capitalAccountUrl = vasBalanceInfo.getUrl();
				break;

			}
			case 7117: {
				vasBalanceInfo2 = Utils.getObjectFromJson(jsonContent, VasBalanceInfo.class);

				// The balance text becomes visible only once a 7117 reply arrives.
				accountBalance.setVisibility(View.VISIBLE);
				accountBalance.setText("账户余额：¥" + Utils.showMoneyNumber(vasBalanceInfo2.getBalance()));
				break;

			}
			default:
				break;

			}

		}
	}

	/**
	 * Refreshes state after screens this page launched return.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == ACTIVITY_RESULT_VEHICLE && resultCode == Activity.RESULT_OK) {
			// Re-shows the loading dialog before re-querying, so the reply's dismiss has something
			// to close.
			if (!dialog.isShowing()) {
				dialog.show();
			}
			getVehicleList();

		} else if (requestCode == ACTIVITY_RESULT_DRIVER && resultCode == Activity.RESULT_OK) {
			if (!dialog.isShowing()) {
				dialog.show();
			}
			getDriverListQry();

		} else if (data != null && resultCode == ChargeCollectionTypeActivity.RESULT_TYPE && requestCode == ACTIVITY_RESULT_CODE) {
			String chargeCollectinTypeId = data.getStringExtra("chargeCollectinTypeId");
			if (chargeCollectinTypeId == null || chargeCollectinTypeId.equals(DriverChargeCollectionInfo.no_charge_collectioninfo)) {
				freightCollectionItem.setContentText("未设置");
			} else {
				freightCollectionItem.setContentText("已设置");
			}
		}
	}
}
