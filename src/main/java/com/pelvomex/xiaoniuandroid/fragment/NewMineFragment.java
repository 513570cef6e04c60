/*
 * Builds a user-profile screen inside a view pager and routes taps from it to other activities.
 * onCreate inflates one of four layouts chosen by the application's branch version, fills in the
 * profile, and for one company type requests company settings. onCreateView only hands back that
 * prebuilt view. Requests go out through NiuAsyncHttp tagged 112, 215 or 1228, and
 * setResultJsonData receives their replies by that tag to refresh the user, the charge-collection
 * entry or the statistics panel. onClick maps each tapped view id to an Intent, and
 * onActivityResult and onResume refresh the user data. Badge counts come from the static notice
 * held by MainActivity.
 */
package com.pelvomex.xiaoniuandroid.fragment;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.pelvomex.xiaoniuandroid.R;
import com.pelvomex.xiaoniuandroid.activity.BindBankCardActivity;
import com.pelvomex.xiaoniuandroid.activity.CentreListActivity;
import com.pelvomex.xiaoniuandroid.activity.ChargeCollectionTypeActivity;
import com.pelvomex.xiaoniuandroid.activity.CreateNewOrderActivity;
import com.pelvomex.xiaoniuandroid.activity.DispatchListActivity;
import com.pelvomex.xiaoniuandroid.activity.DriverListActivity;
import com.pelvomex.xiaoniuandroid.activity.GoodsListActivity;
import com.pelvomex.xiaoniuandroid.activity.MainActivity;
import com.pelvomex.xiaoniuandroid.activity.MessageListActivity;
import com.pelvomex.xiaoniuandroid.activity.MineVisitCardActivity;
import com.pelvomex.xiaoniuandroid.activity.MyVehicleListActivity;
import com.pelvomex.xiaoniuandroid.activity.NewsActivity;
import com.pelvomex.xiaoniuandroid.activity.OrderListActivity;
import com.pelvomex.xiaoniuandroid.activity.ShowUrlActivity;
import com.pelvomex.xiaoniuandroid.activity.UserCenterActivity;
import com.pelvomex.xiaoniuandroid.activity.UserCenterUpdateActivity;
import com.pelvomex.xiaoniuandroid.activity.UserSettingActivity;
import com.pelvomex.xiaoniuandroid.activity.VehicleTeamListActivity;
import com.pelvomex.xiaoniuandroid.activity.ViewPagerImageShower;
import com.pelvomex.xiaoniuandroid.application.NiuApplication;
import com.pelvomex.xiaoniuandroid.databridge.NiuDataParser;
import com.pelvomex.xiaoniuandroid.model.CompanyInfo;
import com.pelvomex.xiaoniuandroid.model.CompanySettingInfo;
import com.pelvomex.xiaoniuandroid.model.DispatchBatchInfo;
import com.pelvomex.xiaoniuandroid.model.MyStatistics;
import com.pelvomex.xiaoniuandroid.model.Notice;
import com.pelvomex.xiaoniuandroid.model.UserInfo;
import com.pelvomex.xiaoniuandroid.network.NiuAsyncHttp;
import com.pelvomex.xiaoniuandroid.utils.DisplayUtils;
import com.pelvomex.xiaoniuandroid.utils.Utils;
import com.pelvomex.xiaoniuandroid.utils.ViewUtils;
import com.pelvomex.xiaoniuandroid.widgets.BadgeView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class NewMineFragment extends NiuBaseFragment implements View.OnClickListener {
	/**
	 * Request code for every launch from onClick except the shop entry; a successful result with
	 * it only re-runs initData on the cached user.
	 */
	public static final int ACTIVITY_RESULT_CODE=1;
	/**
	 * Request code for the shop entry; a successful result with it fetches the user again from the
	 * server rather than reusing the cached copy.
	 */
	public static final int ACTIVITY_UPLOAD_CODE=2;
	/**
	 * Filled only by a 1228 reply and read by setMyStatisticsData; it stays null until such a
	 * reply arrives, and the statistics labels are left untouched until then.
	 */
	private MyStatistics myStatistics;
	/**
	 * Inflated once in onCreate and reused for the fragment's whole life, so every findViewById
	 * here runs against this one tree rather than the view the framework passes around.
	 */
	private View mMainView;
	/**
	 * setShowItemView must run before initData, because initData looks up views inside mMainView.
	 * Both use getActivity(), so the fragment must already be attached at this point.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setShowItemView(NiuApplication.getInstance().getBranchVersion());
		initData();
		// Fetches company settings only for this company type, the same code initData labels with
		// the driver role text; the reply decides whether the charge-collection entry is shown.
		if(NiuApplication.getInstance().getUserInfo().getCompanyInfo().getCompanyType().equalsIgnoreCase("2541030")){
			getPlatformCompanySettingInfo();
		}
	}

	/**
	 * Sends a request tagged 215 with the current company id. The reply arrives in
	 * setResultJsonData under case 215.
	 */
	private void getPlatformCompanySettingInfo() {
		UserInfo _UserInfo = NiuApplication.getInstance().getUserInfo();
		NiuDataParser _settingDataParser = new NiuDataParser(215);
		_settingDataParser.setData("companyId", _UserInfo.getCompanyInfo().getCompanyID());
		NiuAsyncHttp _getSettingAsyncHttp = new NiuAsyncHttp(215, this);
		_getSettingAsyncHttp.doCommunicate(_settingDataParser.getData());
	}


	/**
	 * Mirrors the three counts of MainActivity.mNotice onto the badges: a count above zero shows
	 * its number, and zero or a negative count hides it. With no notice at all, every badge is
	 * hidden. Each badge is null-checked because only some layouts create it; the message and
	 * order badges are never assigned in the code shown.
	 */
	public void setNotice(){
		if(MainActivity.mNotice!=null){
			Notice notice=MainActivity.mNotice;
			int dispatchCount=notice.getDispatchCount();
			int messageCount=notice.getMessageCount();
			int orderCount=notice.getOrderCount();
			if(mDispatchCount!=null){
				if(dispatchCount>0){
					mDispatchCount.setText(dispatchCount+"");mDispatchCount.show();
				}else{
					mDispatchCount.hide();
				}
			}
			if(mMesCount!=null){
				if(messageCount>0){
					mMesCount.setText(messageCount+"");mMesCount.show();
				}else{
					mMesCount.hide();
				}
			}
			if(mOrderCount!=null){
				if(orderCount>0){
					mOrderCount.setText(orderCount+"");mOrderCount.show();
				}else{
					mOrderCount.hide();
				}
			}
		}else{
			if(mDispatchCount!=null){ mDispatchCount.hide();}
			if(mMesCount!=null){ mMesCount.hide();}
			if(mOrderCount!=null){ mOrderCount.hide();}
		}
	}


    /**
     * The badge fields are static, so they are shared by every instance of this fragment; the most
     * recent setShowItemView call decides which view they are attached to.
     */
    private View mDispatchView;
    private static BadgeView mDispatchCount;
    private View mMesView;
    private static BadgeView mMesCount;
	private View mOrderView;
	private static BadgeView mOrderCount;
	/**
	 * Version 1 and later select different layouts and wire different buttons; versions 2 to 4
	 * also create the dispatch badge. Any other value leaves mMainView as it was, yet the lookups
	 * after the switch still expect ib_call, iv_qr_code and the shared buttons to exist in the
	 * chosen layout.
	 */
	public void setShowItemView(int Version) {
		LayoutInflater inflater = getActivity().getLayoutInflater();
		switch (Version) {
		case 1: {
			// Inflated against the pager for its layout params but not attached (false), so the
			// framework attaches it later when onCreateView returns it.
			mMainView = inflater.inflate(R.layout.fragment_mine_trustor, (ViewGroup) getActivity().findViewById(R.id.vPager), false);
			mMainView.findViewById(R.id.btn_activity_account).setOnClickListener(this);
			mMainView.findViewById(R.id.btn_activity_follow).setOnClickListener(this);
			break;
			}
		case 2: {
			mMainView = inflater.inflate(R.layout.fragment_mine_carrier, (ViewGroup) getActivity().findViewById(R.id.vPager), false);
			mMainView.findViewById(R.id.btn_activity_dispatch).setOnClickListener(this);
			// The badge anchors to the msg_tv child inside the dispatch button, not to the button
			// itself.
			mDispatchView=mMainView.findViewById(R.id.btn_activity_dispatch).findViewById(R.id.msg_tv);
			mDispatchCount=new BadgeView(getActivity(), mDispatchView);
			mDispatchCount.setBadgePosition(2);
			mDispatchCount.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);  
			mDispatchCount.setBackgroundResource(R.drawable.notification_bg);
			mDispatchCount.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL); 

			mMainView.findViewById(R.id.btn_activity_account).setOnClickListener(this);
			mMainView.findViewById(R.id.btn_activity_follow).setOnClickListener(this);
			mMainView.findViewById(R.id.btn_activity_vehicle).setOnClickListener(this);
			mMainView.findViewById(R.id.btn_activity_driver).setOnClickListener(this);
			break;
			}
		case 3: {
			mMainView = inflater.inflate(R.layout.fragment_mine_carrier_natural, (ViewGroup) getActivity().findViewById(R.id.vPager), false);
			mMainView.findViewById(R.id.btn_activity_dispatch).setOnClickListener(this);
			mDispatchView=mMainView.findViewById(R.id.btn_activity_dispatch).findViewById(R.id.msg_tv);
			mDispatchCount=new BadgeView(getActivity(), mDispatchView);
			mDispatchCount.setBadgePosition(2);
			mDispatchCount.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
			mDispatchCount.setBackgroundResource(R.drawable.notification_bg);
			mDispatchCount.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            mMainView.findViewById(R.id.btn_activity_account).setOnClickListener(this);
			mMainView.findViewById(R.id.btn_activity_vehicle).setOnClickListener(this);
			mMainView.findViewById(R.id.btn_activity_driver).setOnClickListener(this);
			break;
			}
		case 4: {
			mMainView = inflater.inflate(R.layout.fragment_new_mine, (ViewGroup) getActivity().findViewById(R.id.vPager), false);
			mMainView.findViewById(R.id.btn_activity_dispatch).setOnClickListener(this);
			mDispatchView=mMainView.findViewById(R.id.btn_activity_dispatch).findViewById(R.id.msg_tv);
			mDispatchCount=new BadgeView(getActivity(), mDispatchView);
			mDispatchCount.setBadgePosition(2);
			mDispatchCount.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
			mDispatchCount.setBackgroundResource(R.drawable.notification_bg);
			mDispatchCount.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);

			mMainView.findViewById(R.id.btn_activity_asset_account).setOnClickListener(this);
			View btn_activity_consumption=mMainView.findViewById(R.id.btn_activity_consumption_account);
            TextView    zj_tv=(TextView)btn_activity_consumption.findViewById(R.id.zj_tv);
            ImageView icon=(ImageView)btn_activity_consumption.findViewById(R.id.activity_icon);
            icon.setImageResource(R.drawable.consumption_account);
            zj_tv.setText("消费账户");
			// The consumption-account entry is shown only when the permission check passes and the
			// company type matches; both must hold, otherwise it is removed from layout with GONE.
			if(Utils.isAuth("Q080500")&&NiuApplication.getInstance().getUserInfo().getCompanyInfo().getCompanyType().equalsIgnoreCase("2541030")) {
				btn_activity_consumption.setVisibility(View.VISIBLE);
			} else {
				btn_activity_consumption.setVisibility(View.GONE);
			}
            // charge_collection starts with its own default visibility here; only the 215 reply in
            // setResultJsonData later shows or hides it.
            View charge_collection=mMainView.findViewById(R.id.charge_collection);
            TextView tv=(TextView)charge_collection.findViewById(R.id.tv);
            tv.setText("运费代收");
            ImageView icon_charge_collection=(ImageView)charge_collection.findViewById(R.id.activity_icon);
            icon_charge_collection.setImageResource(R.drawable.charge_collection);

            btn_activity_consumption.setOnClickListener(this);
            View advice_complaint=mMainView.findViewById(R.id.advice_complaint);
            TextView advice_complaint_tv=(TextView)advice_complaint.findViewById(R.id.tv);
            advice_complaint_tv.setText("咨询与投诉");
            ImageView icon_advice_complaint=(ImageView)advice_complaint.findViewById(R.id.activity_icon);
            icon_advice_complaint.setImageResource(R.drawable.advice_complatiom);
            advice_complaint.setOnClickListener(this);
			mMainView.findViewById(R.id.btn_activity_follow).setOnClickListener(this);
			mMainView.findViewById(R.id.btn_activity_fleet).setOnClickListener(this);
			mMainView.findViewById(R.id.btn_activity_setting).setOnClickListener(this);
			mMainView.findViewById(R.id.charge_collection).setOnClickListener(this);

			mMainView.findViewById(R.id.uncompletedGoodsLayout).setOnClickListener(this);
			mMainView.findViewById(R.id.allOrderLayout).setOnClickListener(this);
			mMainView.findViewById(R.id.executingOrderLayout).setOnClickListener(this);
			mMainView.findViewById(R.id.finishedOrderLayout).setOnClickListener(this);

			mMainView.findViewById(R.id.btn_create_new_order).setOnClickListener(this);
			mMainView.findViewById(R.id.ll_card).setOnClickListener(this);

			mMainView.findViewById(R.id.noDispathOrderLayout).setOnClickListener(this);
			mMainView.findViewById(R.id.unexecutedDispatchLayout).setOnClickListener(this);
			mMainView.findViewById(R.id.loadedDiaptchLayout).setOnClickListener(this);
			mMainView.findViewById(R.id.signedDisaptchLayout).setOnClickListener(this);

			// Each permission code passed to Utils.isAuth shows or removes one section; Q050010
			// controls the follow button and Q081010 the statistics block.
			if(Utils.isAuth("Q050010")){
				mMainView.findViewById(R.id.btn_activity_follow).setVisibility(View.VISIBLE);
			}else{
				mMainView.findViewById(R.id.btn_activity_follow).setVisibility(View.GONE);
			}
			if(Utils.isAuth("Q081010")){
				mMainView.findViewById(R.id.ll_count).setVisibility(View.VISIBLE);
			}else{
				mMainView.findViewById(R.id.ll_count).setVisibility(View.GONE);
			}
			// Simulated-bank entry buttons bt1 to bt5; they are wired only when this string
			// comparison matches, and onClick builds their URLs.
			if("omega".equals("sandbox")){//模拟银行的入口
				mMainView.findViewById(R.id.ll_yh).setVisibility(View.VISIBLE);
				mMainView.findViewById(R.id.bt1).setOnClickListener(this);
				mMainView.findViewById(R.id.bt2).setOnClickListener(this);
				mMainView.findViewById(R.id.bt3).setOnClickListener(this);
				mMainView.findViewById(R.id.bt4).setOnClickListener(this);
				mMainView.findViewById(R.id.bt5).setOnClickListener(this);
			}
			break;
			}
		default: {
			break;
			}
		}
		// Runs for every version: the call button and the QR code icon are always made visible,
		// and the add button is always hidden.
		ImageButton ib_call = (ImageButton) mMainView.findViewById(R.id.ib_call);
		ib_call.setVisibility(View.VISIBLE);
		ib_call.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if("omega".equals("harbor")){
					ViewUtils.showCallDialog(getActivity());
				}else{
					ViewUtils.showSingleCallDialog(getActivity());
				}
			}
		});
		mMainView.findViewById(R.id.btn_add_activity).setVisibility(View.GONE);
		mMainView.findViewById(R.id.iv_qr_code).setVisibility(View.VISIBLE);
		mMainView.findViewById(R.id.iv_qr_code).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reads the QR code URL at tap time, so a user refreshed after this listener was
				// set is still honoured.
				ViewUtils.showMyQrCode(getActivity(), NiuApplication.getInstance().getUserInfo().getQrcodePhotoUrl());
			}
		});

		mMainView.findViewById(R.id.btn_activity_uc).setOnClickListener(this);
		mMainView.findViewById(R.id.btn_activity_niushop).setOnClickListener(this);
		mMainView.findViewById(R.id.btn_activity_order).setOnClickListener(this);

	}

	@Override
	public void initData() {
		UserInfo mUserInfo = NiuApplication.getInstance().getUserInfo();
		if(mUserInfo != null) {
			// IMAGES gets a fresh list each time, so the viewer receives at most the current
			// portrait URL at index 0, which matches the BigImgUrlID of 0 put in the intent.
			IMAGES.clear();
			IMAGES = new ArrayList<String>();
			if(mUserInfo!=null){
				String mPortraitUrl=mUserInfo.getPortraitPhotoUrl();
				// Portrait options: a placeholder for loading, failure and an empty URL; caching
				// in memory and on disk; RGB_565 to halve memory per pixel; and corners rounded by
				// 10.
				DisplayImageOptions mheaderOptions=new DisplayImageOptions.Builder()
						.showImageOnLoading(R.drawable.header_none)
						.showImageOnFail(R.drawable.header_none)
						.showImageForEmptyUri(R.drawable.header_none)
						.cacheInMemory(true)
						.cacheOnDisk(true)
						.bitmapConfig(Bitmap.Config.RGB_565)
						.displayer(new RoundedBitmapDisplayer(10))
						.build();
				// Not every layout has a Photo view, so loading is skipped when it is absent.
				if(mMainView.findViewById(R.id.Photo)!=null){
				_imageLoader.displayImage(mPortraitUrl,((ImageView)mMainView.findViewById(R.id.Photo)),mheaderOptions,animateFirstListener);
				}
				Integer certificationStatus = Utils.getCertificationStatus();// 获取认证状态
				// The VIP mark appears only for status 1; any other value hides it.
				if (certificationStatus == 1) {
					mMainView.findViewById(R.id.vipImg).setVisibility(View.VISIBLE);
				} else {
					mMainView.findViewById(R.id.vipImg).setVisibility(View.GONE);}
				// The portrait only becomes tappable when a URL exists, so an empty portrait never
				// opens the viewer with an empty list.
				if(!TextUtils.isEmpty(mPortraitUrl)){
					IMAGES.add(mPortraitUrl);
					mMainView.findViewById(R.id.Photo).setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent=new Intent(getActivity(),ViewPagerImageShower.class);
							intent.putExtra("BigImgUrlID", 0);
							intent.putStringArrayListExtra("BigImgUrlList", IMAGES);
							startActivity(intent);
						}
					});
				}
				(((TextView)mMainView.findViewById(R.id.niudun_value))).setText(DisplayUtils.getDecimalFormatStr(mUserInfo.getNiudun(), 2));
				(((TextView)mMainView.findViewById(R.id.Name))).setText(mUserInfo.getUserName());
				// Any company type other than the three mapped codes, or a missing company or
				// type, leaves the role label empty.
				String strRole="";
				if(mUserInfo.getCompanyInfo()!=null&&mUserInfo.getCompanyInfo().getCompanyType()!=null){
					if(mUserInfo.getCompanyInfo().getCompanyType().equalsIgnoreCase("2541020")){
						strRole="物流商";
					}else if(mUserInfo.getCompanyInfo().getCompanyType().equalsIgnoreCase("2541030")){
						strRole="司机";
					}else if(mUserInfo.getCompanyInfo().getCompanyType().equalsIgnoreCase("2541010")){
						strRole="货主";
					}
				}
				(((TextView)mMainView.findViewById(R.id.roleDesc))).setText(strRole);
				// Non-natural-person organisations show the company name and, outside version 4,
				// hide the bank-account button. Natural persons, or an empty org type, show the
				// mobile number and the button instead. Version 4 is skipped because its layout
				// wires btn_activity_asset_account rather than btn_activity_account.
				if ( !TextUtils.isEmpty(mUserInfo.getCompanyInfo().getOrgType())&&!mUserInfo.getCompanyInfo().getOrgType().equalsIgnoreCase(CompanyInfo.natural_person) ){
					(((TextView)mMainView.findViewById(R.id.UserDesc))).setVisibility(mUserInfo.getCompanyInfo() == null ? View.GONE : View.VISIBLE);
					(((TextView)mMainView.findViewById(R.id.UserDesc))).setText(mUserInfo.getCompanyInfo() == null ? null : mUserInfo.getCompanyInfo().getCompanyName());
					if(NiuApplication.getInstance().getBranchVersion()!=4){
					mMainView.findViewById(R.id.btn_activity_account).setVisibility(View.GONE);
					}
				}else {
					if(NiuApplication.getInstance().getBranchVersion()!=4){
					mMainView.findViewById(R.id.btn_activity_account).setVisibility(View.VISIBLE);
					}
					((TextView) mMainView.findViewById(R.id.UserDesc)).setText(mUserInfo.getMobile());
				}
			}
		}
	}

	/**
	 * Nothing happens unless the result is RESULT_OK. Only the shop return triggers a server
	 * fetch; every other request code redraws from the cache.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode == Activity.RESULT_OK){
			if(requestCode==ACTIVITY_UPLOAD_CODE){
				getUserInfo();
			}else{
				initData();
			}
		}
	}
	/**
	 * Sends request 112 with the stored token. An empty or missing token sends nothing, so the
	 * header keeps its cached data.
	 */
	private void getUserInfo() {
		String strToken = NiuApplication.getInstance().getSharedPreferencesUtils().loadStringSharedPreference("token");
		if (!TextUtils.isEmpty(strToken)) {
			NiuDataParser _NiuDataParser=new NiuDataParser(112);
			_NiuDataParser.setData("token", strToken);
			NiuAsyncHttp _NiuAsyncHttp=new NiuAsyncHttp(112,this);
			_NiuAsyncHttp.doCommunicate(_NiuDataParser.getData());
			}
	}
	/**
	 * An empty orderType is sent as null rather than as an empty string. The reply fills the
	 * statistics through case 1228.
	 */
	private void getMyStatistics(String orderType) {
		NiuDataParser _NiuDataParser=new NiuDataParser(1228);
		_NiuDataParser.setData("orderType", TextUtils.isEmpty(orderType) ? null : orderType);
		NiuAsyncHttp _NiuAsyncHttp=new NiuAsyncHttp(1228,this);
		_NiuAsyncHttp.doCommunicate(_NiuDataParser.getData());
	}

	/**
	 * A reply is used only when body.code is zero or more and content is a JSON object; a null
	 * reply, a missing body or a JSON null content is ignored silently. The what argument is the
	 * tag the request was sent with.
	 */
	public void setResultJsonData(JsonObject JsonData, int what){
		JsonObject JsonContent = null;
		JsonObject JsonBody = null;
		if(JsonData != null){
		JsonBody = (JsonObject) JsonData.get("body");
		}
		if(JsonBody != null && JsonBody.get("code").getAsInt() >= 0){
			JsonContent = !(JsonBody.get("content") instanceof JsonNull)? (JsonObject) JsonBody.get("content"):null;
			if(JsonContent != null){
				switch (what) {
				case 112:
					NiuApplication.getInstance().setUserInfo(Utils.getObjectFromJson(JsonContent.get("userInfo"), UserInfo.class));
					initData();
					break;
				case 215:
					CompanySettingInfo _CompanySettingInfo = Utils.getObjectFromJson(JsonContent.get("companySettingInfo"), CompanySettingInfo.class);
					// The entry is shown only when the settings exist, freightSettleSwitch equals
					// "1" and the cached company has the matching type; any other case hides it.
					if(_CompanySettingInfo != null && !TextUtils.isEmpty(_CompanySettingInfo.getFreightSettleSwitch())
							&& _CompanySettingInfo.getFreightSettleSwitch().equals("1") && NiuApplication.getInstance().getCompanyInfo() !=null
							&& NiuApplication.getInstance().getCompanyInfo().getCompanyType().equals("2541030")){
						mMainView.findViewById(R.id.charge_collection).setVisibility(View.VISIBLE);
					}else{
						mMainView.findViewById(R.id.charge_collection).setVisibility(View.GONE);
					}
					break;
				case 1228:
					// The whole content object is mapped to MyStatistics, not a named child as in
					// the other cases.
					myStatistics = Utils.getObjectFromJson(JsonContent, MyStatistics.class);
					setMyStatisticsData();
					break;
				default:
					break;
				}
			}
		}
	}

	/**
	 * Amounts are formatted to two decimals and then shortened by getDisplayBigNumber; an empty
	 * formatted amount shows "0". Counts are wrapped in brackets by getBracketsIntValue, and the
	 * two headline totals are always shown in full.
	 */
	private void setMyStatisticsData(){
		if(myStatistics != null) {
			int uncompletedGoodsCount = myStatistics.getUncompletedGoodsCount();
			int allOrderCount = myStatistics.getAllOrderCount();
			int executingOrderCount = myStatistics.getExecutingOrderCount();
			int finishedOrderCount = myStatistics.getFinishedOrderCount();
			String allOrderAmount = DisplayUtils.getDecimalFormatStr(myStatistics.getAllOrderAmount(), 2);
			String executingOrderAmount = DisplayUtils.getDecimalFormatStr(myStatistics.getExecutingOrderAmount(), 2);
			String finishedOrderAmount = DisplayUtils.getDecimalFormatStr(myStatistics.getFinishedOrderAmount(), 2);

			int noDispathOrderCount = myStatistics.getNoDispathOrderCount();
			int unexecutedDispatchCount = myStatistics.getUnexecutedDispatchCount();
			int loadedDiaptchCount = myStatistics.getLoadedDiaptchCount();
			int signedDisaptchCount = myStatistics.getSignedDisaptchCount();
			int totalDispatchCount = myStatistics.getTotalDispatchCount();

			((TextView)mMainView.findViewById(R.id.activity_order_count)).setText("(" + allOrderCount + ")");
			(((TextView)mMainView.findViewById(R.id.uncompletedGoodsCount))).setText(uncompletedGoodsCount + "票货源");
			(((TextView)mMainView.findViewById(R.id.allOrderCount))).setText("已成交" + getBracketsIntValue(allOrderCount));
			(((TextView)mMainView.findViewById(R.id.allOrderAmount))).setText(TextUtils.isEmpty(allOrderAmount)?"0":getDisplayBigNumber(allOrderAmount));
			(((TextView)mMainView.findViewById(R.id.executingOrderCount))).setText("执行中" + getBracketsIntValue(executingOrderCount));
			(((TextView)mMainView.findViewById(R.id.executingOrderAmount))).setText(TextUtils.isEmpty(executingOrderAmount)? "0":getDisplayBigNumber(executingOrderAmount));
			(((TextView)mMainView.findViewById(R.id.finishedOrderCount))).setText("已完成" + getBracketsIntValue(finishedOrderCount));
			(((TextView)mMainView.findViewById(R.id.finishedOrderAmount))).setText(TextUtils.isEmpty(finishedOrderAmount)? "0":getDisplayBigNumber(finishedOrderAmount));
            ((TextView)mMainView.findViewById(R.id.activity_dispatch_count)).setText("(" + totalDispatchCount + ")");
			(((TextView)mMainView.findViewById(R.id.noDispathOrderCount))).setText("新订单" + getBracketsIntValue(noDispathOrderCount));
			(((TextView)mMainView.findViewById(R.id.unexecutedDispatchCount))).setText("待出发" + getBracketsIntValue(unexecutedDispatchCount));
			(((TextView)mMainView.findViewById(R.id.loadedDiaptchCount))).setText("执行中" + getBracketsIntValue(loadedDiaptchCount));
			(((TextView)mMainView.findViewById(R.id.signedDisaptchCount))).setText("已完成" + getBracketsIntValue(signedDisaptchCount));
		}
	}

	/**
	 * Truncates to an int and shortens only above 1000, using integer division. For example
	 * "12345.67" becomes 12345, then 12345 / 1000 = 12, giving "12k". "1000.00" is not above 1000,
	 * so it comes back unchanged with its decimals. A string Double cannot parse throws
	 * NumberFormatException.
	 */
	private String getDisplayBigNumber(String strNumber){
		double bNumberD = Double.valueOf(strNumber);
		int bNumber = (int) bNumberD;
		if(bNumber > 1000){
			strNumber = bNumber /1000 + "k";
		}
		return strNumber;
	}

	/**
	 * Same threshold as getDisplayBigNumber: 2500 gives "(2k)", and exactly 1000 gives "(1000)".
	 */
	private String getBracketsIntValue(int intValue){
		return intValue> 1000 ?"("+intValue/1000 + "k"+")" : "(" + intValue + ")";
	}
	/**
	 * Returns the view built in onCreate. If an earlier attach left it inside a parent, that
	 * parent's children are cleared first, because a view can only have one parent.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ViewGroup parent = (ViewGroup) mMainView.getParent();
		if (parent != null) {
			parent.removeAllViewsInLayout();
		}
		return mMainView;
	}
	/**
	 * The navigation helpers start their activities from the application's main activity rather
	 * than from getActivity(), so they can run without this fragment's own activity; extras such
	 * as TRIGGER_EVENT tell the target which action to open.
	 */
	public void myOrderListFromNav() {
		Intent intent = new Intent(NiuApplication.getInstance().getMainActivity(), OrderListActivity.class);
		NiuApplication.getInstance().getMainActivity().startActivity(intent);
	}

	public void traceOrderListFromNav(){
		Intent intent = new Intent(NiuApplication.getInstance().getMainActivity(), OrderListActivity.class);
		intent.putExtra("BIZ", "TRACE");
		NiuApplication.getInstance().getMainActivity().startActivity(intent);
	}
    public void myVehicleListFromNav() {	
		Intent intent = new Intent(NiuApplication.getInstance().getMainActivity(), MyVehicleListActivity.class);
		NiuApplication.getInstance().getMainActivity().startActivity(intent);
	}public void myDriverListFromNav() {
		Intent intent = new Intent(NiuApplication.getInstance().getMainActivity(), DriverListActivity.class);
		NiuApplication.getInstance().getMainActivity().startActivity(intent);
	}
	public void myUserCenterUpdateFromNav() {
		Intent intent = new Intent(NiuApplication.getInstance().getMainActivity(), UserCenterUpdateActivity.class);
		NiuApplication.getInstance().getMainActivity().startActivity(intent);
	}
	public void vehicleCreFromNav() {
		Intent intent = new Intent(NiuApplication.getInstance().getMainActivity(), MyVehicleListActivity.class);
		intent.putExtra("TRIGGER_EVENT", "CREATE_VEHICLE");
		NiuApplication.getInstance().getMainActivity().startActivity(intent);
	}
	public void dispatchDtlFromNav(String strDispatchID) {
		Intent intent = new Intent(NiuApplication.getInstance().getMainActivity(), DispatchListActivity.class);
		intent.putExtra("TRIGGER_EVENT", "DISPATCH_DETAIL");
		intent.putExtra("DISPATCH_ID", strDispatchID);
		NiuApplication.getInstance().getMainActivity().startActivity(intent);
	}
	/**
	 * Passes the batch object itself as an extra, so DispatchBatchInfo must be Serializable or
	 * Parcelable for putExtra to accept it.
	 */
	public void dispatchStatusUpd(DispatchBatchInfo mDispatchBatchInfo) {
		Intent intent = new Intent(NiuApplication.getInstance().getMainActivity(), DispatchListActivity.class);
		intent.putExtra("TRIGGER_EVENT", "DISPATCH_STATUS_UPD");
		intent.putExtra("DISPATCH_BATCH_INFO", mDispatchBatchInfo);
		NiuApplication.getInstance().getMainActivity().startActivity(intent);
	}
	public void dispatchCreFromNav() {
		Intent intent = new Intent(NiuApplication.getInstance().getMainActivity(), DispatchListActivity.class);
		intent.putExtra("TRIGGER_EVENT", "CREATE_DISPATCH");
		NiuApplication.getInstance().getMainActivity().startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
        // Shared URL buffer for the bt1 to bt5 cases; it is recreated on each click, so earlier
        // taps never leave text behind.
        StringBuilder URL = new StringBuilder();
		switch (v.getId()) {
			case R.id.btn_activity_uc:
				intent = new Intent(getActivity(),UserCenterActivity.class);
				break;
				case R.id.noDispathOrderLayout:
					intent = new Intent(getActivity(),OrderListActivity.class);
					// These status codes and dispatchStatus codes are passed through unchanged for
					// the list screens to filter on.
					intent.putExtra("status","1121010");
					break;
				case R.id.unexecutedDispatchLayout:
					intent = new Intent(getActivity(),DispatchListActivity.class);
					intent.putExtra("dispatchStatus","1141000");
					break;
				case R.id.loadedDiaptchLayout:
					intent = new Intent(getActivity(),DispatchListActivity.class);
					intent.putExtra("dispatchStatus","1141010");
					break;
				case R.id.signedDisaptchLayout:
					intent = new Intent(getActivity(),DispatchListActivity.class);
					intent.putExtra("dispatchStatus","1141030");
					break;
				case R.id.uncompletedGoodsLayout:
					intent = new Intent(getActivity(),GoodsListActivity.class);
					intent.putExtra("isMyGoods",true);
					// Looks up goods statuses in the local dictionary table. choiceItemInRange is
					// passed a null range, so it accepts every id and only the name comparison
					// selects a row; if several rows match, the last one's id and name are kept.
					String STR_GET_GOODS_STATUS = "SELECT dict_id, dict_code, dict_name FROM niu_dict WHERE dict_module = 'goods_status' and is_delete= '0' ";
					Cursor cr_goods_status = NiuApplication.mDatabaseHelper.query(STR_GET_GOODS_STATUS);
					while (cr_goods_status.moveToNext()) {
						if (choiceItemInRange(null, cr_goods_status.getString(0))&&"报价中".equalsIgnoreCase(cr_goods_status.getString(2))) {
							intent.putExtra("goodsStatus", cr_goods_status.getString(0));
							intent.putExtra("goodsStatusDesc", cr_goods_status.getString(2));
						}
					}
					// The cursor is closed once iteration ends.
					cr_goods_status.close();
					break;
				case R.id.allOrderLayout:
				// The order-list button shares the "all orders" target, opening the list with no
				// status filter.
				case R.id.btn_activity_order:
					intent = new Intent(getActivity(),OrderListActivity.class);
					break;
				case R.id.executingOrderLayout:
					intent = new Intent(getActivity(),OrderListActivity.class);
					intent.putExtra("status","1121020");
					break;
				case R.id.finishedOrderLayout:
					intent = new Intent(getActivity(),OrderListActivity.class);
					intent.putExtra("status","1121030");
					break;
				case R.id.btn_activity_dispatch:
					intent = new Intent(getActivity(),DispatchListActivity.class);
					break;
				case R.id.btn_activity_follow:
					intent = new Intent(getActivity(),OrderListActivity.class);
					intent.putExtra("BIZ", "TRACE");
					break;
				case R.id.btn_activity_vehicle:
					intent = new Intent(getActivity(),MyVehicleListActivity.class);
					break;
				case R.id.btn_activity_driver:
					intent = new Intent(getActivity(),DriverListActivity.class);
					break;
				case R.id.btn_activity_centre:
					intent = new Intent(getActivity(),CentreListActivity.class);
					break;
				case R.id.btn_activity_message:
					intent = new Intent(getActivity(),MessageListActivity.class);
					break;
				case R.id.btn_activity_account:
					intent = new Intent(getActivity(),BindBankCardActivity.class);
					break;
			case R.id.btn_activity_niushop:
				intent = new Intent(getActivity(),ShowUrlActivity.class);
				intent.putExtra("type", 2);
				intent.putExtra("Url", "https://www.freight-app.example/demo/pointsmall");
				break;
				case R.id.ll_card:
					intent = new Intent(getActivity(),MineVisitCardActivity.class);
					break;
				case R.id.btn_create_new_order:
					intent = new Intent(getActivity(),CreateNewOrderActivity.class);
					break;
				case R.id.btn_activity_fleet:
					intent = new Intent(getActivity(),VehicleTeamListActivity.class);
					break;
					case R.id.btn_activity_asset_account:
						intent = new Intent(getActivity(),NewsActivity.class);
						// Which account URL is built depends on which string comparison matches;
						// if none matches the buffer stays empty and an empty url extra is passed.
						StringBuilder url=new StringBuilder();
						if("omega".equals("meadow")){
						url.append("https://www.freight-app.example/api/appApi/").append("company/reapalAccount/appPage/").append(NiuApplication.getInstance().getCurrentUserCompanyID()).append("/").append(NiuApplication.getInstance().getCurrentUserID());
						}else if("omega".equals("river")
								|| "omega".equals("cobalt")
								|| "omega".equals("maple")
								|| "omega".equals("summit")
								|| "omega".equals("omega")
								|| "omega".equals("origin")){
							url.append("https://www.freight-app.example/api/appApi/").append("huaXiaBank/account");
						}else if("omega".equals("harbor")){
							url.append("https://www.freight-app.example/api/appApi/").append("nsBank/account");
							// Only this branch adds a "type" extra, which the bt3 case repeats.
							intent.putExtra("type", "农商");
						}else if("omega".equals("cedar")
								||"omega".equals("falcon")
								||"omega".equals("lotus")){
							url.append("https://www.freight-app.example/api/appApi/").append("ZSBank/account");
						}else if("omega".equals("quartz")){
							url.append("https://www.freight-app.example/api/appApi/").append("PFBank/account");
						}
						Log.e("11111", String.valueOf(url));
						intent.putExtra("url", String.valueOf(url));
						intent.putExtra("name", getResources().getString(R.string.title_account));
						break;
				case R.id.btn_activity_consumption_account:
					intent = new Intent(getActivity(), NewsActivity.class);
					intent.putExtra("name", "消费账户");
					// The user id is read at tap time and appended to the path.
					intent.putExtra("url", "https://www.freight-app.example/api/appApi/driver/consume/" + NiuApplication.getInstance().getUserInfo().getUserID());
					break;
                case R.id.charge_collection:
                    intent = new Intent(getActivity(), ChargeCollectionTypeActivity.class);
					break;
                case R.id.advice_complaint:
                    intent = new Intent(getActivity(), NewsActivity.class);
                    // "notitle" is passed as the name instead of a display title.
                    intent.putExtra("name", "notitle");
                    intent.putExtra("url", "https://www.freight-app.example/api/appApi/complaint/manage/" + NiuApplication.getInstance().getUserInfo().getUserID());
					break;
			case R.id.btn_activity_setting:
				intent = new Intent(getActivity(),UserSettingActivity.class);
				break;
				case R.id.bt1:
					intent = new Intent(getActivity(),NewsActivity.class);
					URL.append("https://www.freight-app.example/api/appApi/").append("company/reapalAccount/appPage/").append(NiuApplication.getInstance().getCurrentUserCompanyID()).append("/").append(NiuApplication.getInstance().getCurrentUserID());
					Log.e("11111", String.valueOf(URL));
					intent.putExtra("url", String.valueOf(URL));
					intent.putExtra("name", getResources().getString(R.string.title_account));
							break;
				case R.id.bt2:
					intent = new Intent(getActivity(),NewsActivity.class);
					URL.append("https://www.freight-app.example/api/appApi/").append("huaXiaBank/account");
					Log.e("11111", String.valueOf(URL));
					intent.putExtra("url", String.valueOf(URL));
					intent.putExtra("name", getResources().getString(R.string.title_account));
						break;
				case R.id.bt3:
					intent = new Intent(getActivity(),NewsActivity.class);
					URL.append("https://www.freight-app.example/api/appApi/").append("nsBank/account");
					intent.putExtra("type", "农商");
					Log.e("11111", String.valueOf(URL));
					intent.putExtra("url", String.valueOf(URL));
					intent.putExtra("name", getResources().getString(R.string.title_account));
						break;
				case R.id.bt4:
					intent = new Intent(getActivity(),NewsActivity.class);
					URL.append("https://www.freight-app.example/api/appApi/").append("ZSBank/account");
					Log.e("11111", String.valueOf(URL));
					intent.putExtra("url", String.valueOf(URL));
					intent.putExtra("name", getResources().getString(R.string.title_account));
						break;
				case R.id.bt5:
					intent = new Intent(getActivity(),NewsActivity.class);
					URL.append("https://www.freight-app.example/api/appApi/").append("PFBank/account");
					Log.e("11111", String.valueOf(URL));
					intent.putExtra("url", String.valueOf(URL));
					intent.putExtra("name", getResources().getString(R.string.title_account));
						break;
			default:
				break;
			}
		if(v.getId() == R.id.btn_activity_niushop){
			getActivity().startActivityForResult(intent,ACTIVITY_UPLOAD_CODE);
		}else{
			getActivity().startActivityForResult(intent,ACTIVITY_RESULT_CODE );
		}
		// The slide transition is applied after the launch so that it affects the activity just
		// started.
		getActivity().overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	@Override
	public void onPause() {
		super.onPause();
	}
	/**
	 * The user is fetched again on every resume, so the header reflects changes made in other
	 * screens; with no token nothing is sent.
	 */
	@Override
	public void onResume() {
		super.onResume();
		getUserInfo();
	}
	/**
	 * The title is set on every start; the activity_title view must exist in every layout
	 * setShowItemView can choose.
	 */
	@Override
	public void onStart() {
		super.onStart();
		((TextView)mMainView.findViewById(R.id.activity_title)).setText(getResources().getString(R.string.title_mine));
	}
	@Override
	public void onStop() {
		super.onStop();
	}

	/**
	 * A null or empty range accepts any id; otherwise the id must be in the list. For example,
	 * with ["a"], "a" gives true and "b" gives false.
	 */
	private boolean choiceItemInRange(ArrayList<String> arrRange, String strID) {
		return arrRange==null||arrRange.size() == 0 ? true : arrRange.contains(strID);
	}




	public final static int IMG_INDEX=0;
	/**
	 * Portrait URLs handed to the full-screen viewer; initData replaces the list on each refresh.
	 */
	public ArrayList<String> IMAGES=new ArrayList<String>();
	/**
	 * One listener instance reused for every portrait load on this fragment.
	 */
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	private  ImageLoader _imageLoader = ImageLoader.getInstance();
	/**
	 * Fades an image in over 500 ms only the first time its URI finishes loading. The seen-URI
	 * list is static and synchronized, so it is shared by every instance and safe to touch from
	 * the loader's callback threads. A null bitmap, as on failure, is neither animated nor
	 * recorded.
	 */
	public static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {
		static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			if(loadedImage != null) {
				ImageView imageView = (ImageView) view;
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}

}
