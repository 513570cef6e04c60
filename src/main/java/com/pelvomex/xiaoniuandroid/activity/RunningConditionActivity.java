/*
 * Shows a live driving page for one vehicle in an embedded web view, with the vehicle's code and
 * its driver's name above it. On creation it reads the company type, fills the driver label from
 * the signed-in user for type 2541030, and asks service 2020 for vehicles. setResultJsonData takes
 * the first vehicle, stores "vehicleID=<id>" as the car label's tag and loads the live address
 * plus that tag. A vehicle picked in MyVehicleListActivity comes back through onActivityResult,
 * which updates the labels and page the same way, and the driver label's tag holds the phone
 * number a tap dials.
 */
package com.pelvomex.xiaoniuandroid.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.pelvomex.xiaoniuandroid.R;
import com.pelvomex.xiaoniuandroid.application.NiuApplication;
import com.pelvomex.xiaoniuandroid.databridge.NiuDataParser;
import com.pelvomex.xiaoniuandroid.model.DriverInfo2;
import com.pelvomex.xiaoniuandroid.model.VehicleAbstractInfo2;
import com.pelvomex.xiaoniuandroid.network.NiuAsyncHttp;
import com.pelvomex.xiaoniuandroid.utils.Utils;
import com.pelvomex.xiaoniuandroid.utils.ViewUtils;

import im.delight.android.webview.AdvancedWebView;

import java.util.ArrayList;

//车辆行驶情况
public class RunningConditionActivity extends NiuBaseActivity implements View.OnClickListener {
	LinearLayout progress_bar;
	AdvancedWebView wv_news;// 内容显示的webview
	View layout_car;//车辆选择
	View layout_drive;
	TextView tv_drive;
	TextView tv_car;
	String companyType;
	private NiuDataParser _niuDataParser = null;
	/**
	 * Read once, when the activity object is built, so a change to the "liveUrl" preference only
	 * applies to a new instance.
	 */
	String url= liveUrl();

	/** The live page address (setting liveUrl), to which "vehicleID=" and the vehicle's ID are added. */
	static String liveUrl() {
		// Callers append "vehicleID=<id>" with no separator, so the stored address must already
		// end in its query delimiter, as the default does with "?".
		return NiuApplication.getInstance().getSharedPreferencesUtils().loadStringSharedPreference("liveUrl", "http:192.168.1.41:808/test/nx/manage/drive/live/app?");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_running_condition);
		progress_bar = (LinearLayout) findViewById(R.id.progress_bar);
		findViewById(R.id.btn_back_activity).setOnClickListener(this);
		((TextView) findViewById(R.id.activity_title)).setText(getTitle());

		layout_car=findViewById(R.id.layout_car);
		layout_drive=findViewById(R.id.layout_drive);
		layout_car.setOnClickListener(this);
		layout_drive.setOnClickListener(this);

		((TextView)layout_drive.findViewById(R.id.tv_left)).setText(getResources().getString(R.string.desc_driver_now));
		tv_drive=(TextView)layout_drive.findViewById(R.id.tv_right);
		tv_car=(TextView)layout_car.findViewById(R.id.tv_right);


		// Despite the helper's name, the icon goes into the right-hand slot, after the text.
		setDrawableLeft(tv_drive,R.drawable.phone_blue);
		setDrawableLeft(tv_car,R.drawable.btn_detail_selector);
		// The driver label starts hidden and is shown only once there is a name or driver to show.
		tv_drive.setVisibility(View.GONE);
		companyType= NiuApplication.getInstance().getCompanyInfo().getCompanyType();

		// For company type 2541030 the label shows the signed-in user's name and keeps their
		// mobile as its tag for dialling; a missing name or mobile hides it. For any other type it
		// stays hidden until a vehicle reply brings a default driver.
		if (!TextUtils.isEmpty(companyType)) {
			if (companyType.equalsIgnoreCase("2541030")) {
				if (NiuApplication.getInstance().getCurrentUserName() != null) {
					tv_drive.setText(NiuApplication.getInstance().getCurrentUserName());
					tv_drive.setVisibility(View.VISIBLE);
				} else {
					tv_drive.setVisibility(View.GONE);
				}
				if (NiuApplication.getInstance().getCurrentUserMobile() != null) {
					tv_drive.setTag(NiuApplication.getInstance().getCurrentUserMobile());
				} else {
					tv_drive.setVisibility(View.GONE);
				}
			}

		} else {
			tv_drive.setVisibility(View.GONE);
		}


		// setResultJsonData calls wv_news.loadUrl, so the web view assigned just below must be set
		// before any reply is handled.
		requestData();
		wv_news = (AdvancedWebView) findViewById(R.id.wv_webview);
		initSettings();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back_activity:
			finish();
			break;
		// Request code 1 is the one onActivityResult checks before applying the chosen vehicle.
		case R.id.layout_car:
			Intent intent = new Intent();
			intent.setClass(this, MyVehicleListActivity.class);
			intent.putExtra("TRIGGER_EVENT", "CHOOSE_VEHICLE");
			startActivityForResult(intent, 1);
			break;
		case R.id.layout_drive:
            // Taps do nothing while the label is hidden; a null or empty tag, as set for a vehicle
            // without a default driver, shows a warning instead of dialling.
            if(tv_drive.getVisibility()==View.VISIBLE){
			if (tv_drive.getTag() != null && !"".equals(tv_drive.getTag())) {
				Intent intent2 = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tv_drive.getTag()));
				startActivity(intent2);
			} else {
				ViewUtils.alertMessage(this, getResources().getString(R.string.desc_driver_warm));
			}
            }
			break;

		}
	}
	private void setDrawableLeft(TextView attention,int drawableId){
		// 取出图片，一般添到res/drawable-*dpi/。建议使用PNG
		Drawable drawable = getResources().getDrawable(drawableId);
		// 调用setCompoundDrawables时，必须调用Drawable.setBounds()
		// 否则图片不显示
		// 第一个 0 是距左边距离
		// 第二个 0 是距上边距离
		// 分别表示绘制区域
		drawable.setBounds(0, 0, 50, 50);
		// The third argument is the right-hand drawable; it is drawn at the 50×50 pixel bounds set
		// just above.
		attention.setCompoundDrawables(null, null, drawable, null);
	}



	private void requestData() {

		// The constant is on the left, so a null companyType takes the else branch instead of
		// throwing. With type 2541030 and no driver ID, nothing is requested and the car label
		// stays empty.
		if ("2541030".equalsIgnoreCase(companyType)) {
			if (NiuApplication.getInstance().getUserInfo().getDriverID() != null) {
				requestDriverVehicles(NiuApplication.getInstance().getUserInfo().getDriverID());
			}

		} else {

			// 其他
			NiuAsyncHttp niuAsyncHttp = new NiuAsyncHttp(2020, this);
			// Other companies send service 2020 with only pageSize 1, asking for a single-item
			// page.
			_niuDataParser = new NiuDataParser(2020);
			_niuDataParser.setData("pageSize", 1);
			niuAsyncHttp.doCommunicate(_niuDataParser.getData());
		}
	}

	/**
	 * Each call replaces _niuDataParser, so only the parameters of the latest request are kept.
	 */
	private void requestDriverVehicles(String driverID) {
		NiuAsyncHttp niuAsyncHttp = new NiuAsyncHttp(2020, this);
		_niuDataParser = new NiuDataParser(2020);
		_niuDataParser.setData("driverID", driverID);
		_niuDataParser.setData("isMyVehicle", true);

		niuAsyncHttp.doCommunicate(_niuDataParser.getData());
	}

	@SuppressWarnings("unchecked")
	public void setResultJsonData(JsonObject resultData, int _nService) {
		ArrayList<?> resultListData = null;
		JsonObject jsonContent = null;
		JsonObject jsonBody = null;
		if (resultData != null) {
			jsonBody = (JsonObject) resultData.get("body");
		}

		if (jsonBody != null && jsonBody.get("code").getAsInt() >= 0) {

			try {
				// Null content ends handling silently, leaving the labels and page as they were.
				if (jsonBody.get("content") instanceof JsonNull) {
					return;
				}

				if (!(jsonBody.get("content") instanceof JsonNull)) {

					jsonContent = (JsonObject) jsonBody.get("content");

				}

				switch (_nService) {
				case 2020: {
					JsonArray jsonArray = (JsonArray) jsonContent.get("arrVehicleAbstractInfo");
					resultListData = Utils.getListFromJson(jsonArray, new TypeToken<ArrayList<VehicleAbstractInfo2>>() {
					}.getType());
					if (resultListData==null||resultListData.size()==0) {
						return;
					}

					// Only the first vehicle is used; for example, vehicle ID 57 gives the tag
					// "vehicleID=57" and loads url + "vehicleID=57".
					VehicleAbstractInfo2 vehicleAbstractInfo2 = (VehicleAbstractInfo2) resultListData.get(0);
					tv_car.setText(vehicleAbstractInfo2.getCarInfo().getVehicleCode());
					tv_car.setTag("vehicleID="+vehicleAbstractInfo2.getVehicleID());
					wv_news.loadUrl(url+tv_car.getTag());

					// A vehicle with no default driver gets an empty name and an empty tag, and
					// the driver label is hidden.
					tv_drive.setText(null==vehicleAbstractInfo2.getDefaultDriverInfo() ? "" : vehicleAbstractInfo2.getDefaultDriverInfo().getName());
					tv_drive.setTag(null==vehicleAbstractInfo2.getDefaultDriverInfo() ? "" :vehicleAbstractInfo2.getDefaultDriverInfo().getMobile());
					if(vehicleAbstractInfo2.getDefaultDriverInfo()!=null){
						tv_drive.setVisibility(View.VISIBLE);
					}else {
						tv_drive.setVisibility(View.GONE);
					}
				}
					break;
				// Takes the first driver and asks service 2020 for that driver's vehicles. The
				// label's visibility follows whether this driver has a mobile until the vehicle
				// reply sets it again. An empty array throws here and is handled by the catch.
				case 2080:
					JsonArray arrDriverInfo = (JsonArray) jsonContent.get("arrDriverInfo");
					ArrayList<DriverInfo2> arrDriverInfo2=Utils.getListFromJson(arrDriverInfo,new TypeToken<ArrayList<DriverInfo2>>(){}.getType());
					DriverInfo2 driverInfo2=arrDriverInfo2.get(0);
					requestDriverVehicles(driverInfo2.getDriverID().toString());
					if(driverInfo2.getMobile()!=null){
						tv_drive.setVisibility(View.VISIBLE);
					}else {
						tv_drive.setVisibility(View.GONE);
					}
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
				// A missing field or wrong JSON type lands here; it is printed, but with code 0 no
				// alert is shown.
				if (jsonBody != null && jsonBody.get("code").getAsInt() != 0) {
					ViewUtils.alertMessage(this, jsonBody);
				}

			}

		} else {
			if (jsonBody != null && jsonBody.get("code").getAsInt() == -99) {
				ViewUtils.alertMessage(this, jsonBody);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a confirmed pick from request 1 is applied; a cancel keeps the current vehicle and
		// page. The steps match the 2020 reply handling, so labels, tag and page update the same
		// way.
		if (requestCode == 1 && resultCode == NiuBaseActivity.RESULT_OK) {
			VehicleAbstractInfo2 vehicle = (VehicleAbstractInfo2) data.getSerializableExtra("vehicle");
			tv_car.setText(vehicle.getCarInfo().getVehicleCode());
			tv_car.setTag("vehicleID="+vehicle.getVehicleID());
			wv_news.loadUrl(url+tv_car.getTag());

			tv_drive.setText(null==vehicle.getDefaultDriverInfo() ? "" : vehicle.getDefaultDriverInfo().getName());
			tv_drive.setTag(null==vehicle.getDefaultDriverInfo() ? "" :vehicle.getDefaultDriverInfo().getMobile());
			if(vehicle.getDefaultDriverInfo()!=null){
				tv_drive.setVisibility(View.VISIBLE);
			}else {
				tv_drive.setVisibility(View.GONE);
			}

		}
	}
	private String getVehicleCode(String code){
		// Returns the text before the first comma, for example "A123,B" gives "A123"; a code with
		// no comma comes back whole.
		return code.split(",")[0];
	}



	@SuppressWarnings("deprecation")
	@SuppressLint("JavascriptInterface")
	private void initSettings() {
		WebSettings ws = wv_news.getSettings();
		// JavaScript and DOM storage are enabled for the loaded page, and the deprecated
		// SINGLE_COLUMN layout is why the deprecation warning is suppressed.
		ws.setJavaScriptEnabled(true);
		ws.setDefaultTextEncodingName("utf-8");
		ws.setSupportZoom(true);
		ws.setBuiltInZoomControls(true);
		ws.setDomStorageEnabled(true);
		ws.setLayoutAlgorithm(android.webkit.WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

		// These overrides and the chrome client below keep the default behaviour and give a place
		// to react to page start, finish, errors and load progress.
		wv_news.setWebViewClient(new WebViewClient() {

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
			}

		});
		wv_news.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
			}
		});
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// A tiny blank document replaces the live page before the reference is dropped.
		wv_news.loadData("<a></a>", "text/html", "utf-8");
		if (wv_news != null) {
			wv_news = null;
		}
		this.finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the activity, and the key is still passed on to the base class.
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {
			this.finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * The null check makes calls after onDestroy has cleared the view do nothing.
	 */
	public void loadUrl(String url) {
		if (wv_news != null) {
			wv_news.loadUrl(url);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The web view is resumed along with the activity.
		wv_news.onResume();
	}

}
