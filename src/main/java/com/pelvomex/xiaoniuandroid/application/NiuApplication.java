/*
 * Holds process-wide state: the signed-in user and the company taken from it, the request token,
 * the open-screen stack, the last located position and the local database. onCreate sets the
 * static instance that getInstance returns, builds the helpers and starts location updates. The
 * class also fills the local dictionary table from service 7091. It builds the intents for the
 * dictionary, city and contact pickers, and each picker is started for a result on the calling
 * screen.
 */
package com.pelvomex.xiaoniuandroid.application;

import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.view.WindowManager;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationListener;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.pelvomex.xiaoniuandroid.R;
import com.pelvomex.xiaoniuandroid.activity.CitySelectorActivity;
import com.pelvomex.xiaoniuandroid.activity.DictSelectorActivity;
import com.pelvomex.xiaoniuandroid.database.NiuDatabaseHelper;
import com.pelvomex.xiaoniuandroid.databridge.NiuDataParser;
import com.pelvomex.xiaoniuandroid.model.CompanyInfo;
import com.pelvomex.xiaoniuandroid.model.Notice;
import com.pelvomex.xiaoniuandroid.model.UserInfo;
import com.pelvomex.xiaoniuandroid.network.NiuAsyncHttp;
import com.pelvomex.xiaoniuandroid.utils.AppConfig;
import com.pelvomex.xiaoniuandroid.view.NiuDialog;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 应用：当前用户与会话、配置、Activity 堆栈、本地数据库与字典、选择器入口
 */
public class NiuApplication extends Application {

	/**
	 * Set in onCreate; getInstance returns null before the application has been created.
	 */
	private static NiuApplication instance;

	/** 选择器页面所在的包 */
	private static final String ACTIVITY_PACKAGE = "com.pelvomex.xiaoniuandroid.activity.";

	/** 环信昵称 */
	public static String currentUserNick = "";

	/** 本地数据库（niu_dict 字典、niu_message 消息） */
	public static NiuDatabaseHelper mDatabaseHelper;

	private SharedPreferencesUtils sharedPreferencesUtils;
	private NiuActivityManager activityManager;
	/**
	 * Null until setUserInfo is called, and every current-user getter below returns null while it
	 * is.
	 */
	private UserInfo userInfo;
	/**
	 * The in-memory token, which getServiceToken prefers over the saved one.
	 */
	private String serviceToken;
	private Activity mainActivity;
	private NiuDialog niuDialog;
	private Notice mNotice = new Notice();
	private boolean isShowRealNameActivity;
	private String userName;
	private String password;
	/**
	 * Written only by the location callback in onCreate and read through getLatitude and
	 * getLongitude.
	 */
	private double latitude;
	private double longitude;

	public static NiuApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Assigned before the helpers below are built, so getInstance is already non-null when any
		// of them runs.
		instance = this;
		sharedPreferencesUtils = new SharedPreferencesUtils(this);
		activityManager = new NiuActivityManager();
		mDatabaseHelper = new NiuDatabaseHelper(this);
		new NiuHXSDKHelper();
		// The image loader is set up once with default options, before any activity is created.
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		// the last place found since the start: the nearest-first lists and the map searches measure from it
		AMapLocationClient locationClient = new AMapLocationClient(this);
		locationClient.setLocationListener(new AMapLocationListener() {
			@Override
			public void onLocationChanged(AMapLocation location) {
				// Only error code 0 updates the position. Any other code keeps the previous fix,
				// which is 0,0 before the first success.
				if (location.getErrorCode() == 0) {
					latitude = location.getLatitude();
					longitude = location.getLongitude();
				}
			}
		});
		// Updates then arrive through the listener above. The client is not kept in a field, so
		// nothing here stops it.
		locationClient.startLocation();
	}

	/** 服务名（用服务号表示） */
	public static String getServiceName(int nService) {
		// Service 7091 gives the name "7091".
		return String.valueOf(nService);
	}

	public SharedPreferencesUtils getSharedPreferencesUtils() {
		return sharedPreferencesUtils;
	}

	public NiuActivityManager getActivityManager() {
		return activityManager;
	}

	public UserInfo getUserInfo() {
		return userInfo;
	}

	/** 同时保存公司的平台设置（"companySettingInfo"） */
	public void setUserInfo(UserInfo userInfo) {
		this.userInfo = userInfo;
		// The company settings come from the new user, so null, or a user without a company, saves
		// null under companySettingInfo.
		CompanyInfo companyInfo = getCompanyInfo();
		sharedPreferencesUtils.saveObject("companySettingInfo",
				companyInfo == null ? null : companyInfo.getCompanySettingInfo());
	}

	public CompanyInfo getCompanyInfo() {
		return userInfo == null ? null : userInfo.getCompanyInfo();
	}

	public String getCurrentUserID() {
		return userInfo == null ? null : userInfo.getUserID();
	}

	public String getCurrentUserMobile() {
		return userInfo == null ? null : userInfo.getMobile();
	}

	public String getCurrentUserName() {
		return userInfo == null ? null : userInfo.getUserName();
	}

	public String getCurrentUserCompanyID() {
		return getCompanyInfo() == null ? null : getCompanyInfo().getCompanyID();
	}

	public String getCurrentUserOrgType() {
		return getCompanyInfo() == null ? null : getCompanyInfo().getOrgType();
	}

	/** 公司管理员的用户 ID */
	public String getCurrentUserCompanyAdmin() {
		return getCompanyInfo() == null ? null : getCompanyInfo().getCompanyAdmin();
	}

	public void setServiceToken(String token) {
		serviceToken = token;
	}

	/** 请求所带的 token：登录后的 token，否则为保存的 token */
	public String getServiceToken() {
		// After setServiceToken("abc") requests carry abc. While the field is null, the saved
		// token preference is read on each call.
		return serviceToken != null ? serviceToken : sharedPreferencesUtils.loadStringSharedPreference("token");
	}

	public Activity getMainActivity() {
		return mainActivity;
	}

	public void setMainActivity(Activity activity) {
		mainActivity = activity;
	}

	public NiuDialog getNiuDialog() {
		return niuDialog;
	}

	public void setNiuDialog(NiuDialog dialog) {
		niuDialog = dialog;
	}

	public Notice getmNotice() {
		return mNotice;
	}

	public int getBranchVersion() {
		return getResources().getInteger(R.integer.branch_version);
	}

	public void setIsShowRealNameActivity(boolean show) {
		isShowRealNameActivity = show;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public WindowManager getWindowManager() {
		return (WindowManager) getSystemService(Context.WINDOW_SERVICE);
	}

	/** 功能权限（1501 应答的权限码），没有时为空串 */
	public String getProperty(String key) {
		return AppConfig.getAppConfig(this).get(key);
	}

	public void clearFunctionProperties() {
		AppConfig.getAppConfig(this).deletePropFile();
	}

	/** 从服务器（7091，不限类型）更新本地字典 */
	public void initDB() {
		// This application is the receiver, so the reply is handled by setResultJsonData below
		// rather than by a screen.
		new NiuAsyncHttp(7091, this).doCommunicate(new NiuDataParser(7091).getData());
	}

	/** 7091 的应答：字典写入 niu_dict */
	public void setResultJsonData(JsonObject resultData, int nService) {
		JsonObject body = resultData == null ? null : resultData.getAsJsonObject("body");
		// Returns without touching the table when the reply is missing or failed, or when its
		// content is not a JSON object.
		if (body == null || body.get("code").getAsInt() < 0 || !body.get("content").isJsonObject()) {
			return;
		}
		JsonArray dicts = body.getAsJsonObject("content").getAsJsonArray("arrDicts");
		ArrayList<ContentValues> rows = new ArrayList<ContentValues>();
		for (JsonElement e : dicts) {
			JsonObject dict = e.getAsJsonObject();
			ContentValues row = new ContentValues();
			row.put("dict_id", dict.get("id").getAsString());
			// An entry without code uses its id for both columns, so {id: 5, name: ..., module:
			// ...} gets dict_id 5 and dict_code 5.
			row.put("dict_code", dict.has("code") ? dict.get("code").getAsString() : dict.get("id").getAsString());
			row.put("dict_name", dict.get("name").getAsString());
			row.put("dict_module", dict.get("module").getAsString());
			// Every incoming row is stored as not deleted.
			row.put("is_delete", "0");
			rows.add(row);
		}
		// The whole batch is handed to replaceDicts once, after the loop. An entry that breaks the
		// loop therefore stops the update before any row is written.
		mDatabaseHelper.replaceDicts(rows);
	}

	/** 记一条本地消息（niu_message） */
	public void addMsgToQueue(int type, int code, String message, Object params, String time, String userID, int status) {
		ContentValues row = new ContentValues();
		row.put("message_type", type);
		row.put("message_code", code);
		row.put("message_content", message);
		// Params are stored as their String.valueOf text, or as SQL null when absent.
		row.put("message_params", params == null ? null : String.valueOf(params));
		row.put("message_time", time);
		row.put("user_id", userID);
		row.put("message_status", status);
		mDatabaseHelper.insert("niu_message", row);
	}

	/**
	 * 字典选择（DictSelectorActivity）：单选返回 DICT_CHECKED_ITEM 为 {dict_id, dict_code, dict_name}，
	 * 多选为其列表
	 */
	public void getDictSelectedItem(Activity activity, boolean single, String dictModule, String selectedCode,
			int requestCode) {
		startDictSelector(activity, single, dictModule, selectedCode, null, requestCode, null);
	}

	/**
	 * Differs from the overload above only in SELECTED: there one code as a String, here several
	 * codes as a list.
	 */
	public void getDictSelectedItem(Activity activity, boolean single, String dictModule, ArrayList<String> selected,
			int requestCode) {
		startDictSelector(activity, single, dictModule, selected, null, requestCode, null);
	}

	/** index 随结果在 INDEX 中返回 */
	public void getDictSelectedItem(Activity activity, boolean single, String dictModule, String selectedCode,
			int requestCode, int index) {
		startDictSelector(activity, single, dictModule, selectedCode, null, requestCode, index);
	}

	/** 从给定的数据（{dict_code, dict_name}）中选择 */
	@SuppressWarnings("rawtypes")
	public void getDictSelectedItemByData(Activity activity, boolean single, String type, ArrayList data,
			ArrayList<String> selected, int requestCode) {
		startDictSelector(activity, single, type, selected, data, requestCode, null);
	}

	/** 字典项由选择页按参数（如 {type: car_type}）向服务器（7091）取得 */
	public void getDictSelectedItemByNetwork(Activity activity, boolean single, String type,
			ArrayList<HashMap<String, Object>> params, String selected, int requestCode) {
		// No DICT_DATA is added here. The params travel as NETWORK_PARAMS, and the type goes in
		// DICT_MODULE.
		Intent intent = dictSelectorIntent(activity, single, type, selected, requestCode, null);
		intent.putExtra("NETWORK_PARAMS", params);
		activity.startActivityForResult(intent, requestCode);
	}

	@SuppressWarnings("rawtypes")
	private void startDictSelector(Activity activity, boolean single, String module, Object selected, ArrayList data,
			int requestCode, Integer index) {
		Intent intent = dictSelectorIntent(activity, single, module, selected, requestCode, index);
		if (data != null) {
			// Added only when data was given, so module-based calls send no DICT_DATA extra at
			// all.
			intent.putExtra("DICT_DATA", data);
		}
		activity.startActivityForResult(intent, requestCode);
	}

	private Intent dictSelectorIntent(Activity activity, boolean single, String module, Object selected,
			int requestCode, Integer index) {
		Intent intent = new Intent(activity, DictSelectorActivity.class);
		intent.putExtra("SINGLE", single);
		intent.putExtra("DICT_MODULE", module);
		// A String becomes a single SELECTED code, and a list goes as a serializable list. Null
		// sends no SELECTED at all.
		if (selected instanceof String) {
			intent.putExtra("SELECTED", (String) selected);
		} else if (selected != null) {
			intent.putExtra("SELECTED", (ArrayList<?>) selected);
		}
		// Only the index overload passes an index; the others pass null, so INDEX is left out.
		if (index != null) {
			intent.putExtra("INDEX", index.intValue());
		}
		return intent;
	}

	/** 城市选择（CitySelectorActivity）：返回 CITY_CODE、CITES_NAME */
	public void getCity(Context context, int level, boolean all, int requestCode) {
		// The context has to be an Activity, since it is cast to one to start the picker for a
		// result.
		Intent intent = new Intent(context, CitySelectorActivity.class);
		intent.putExtra("LEVEL", level);
		intent.putExtra("ALL", all);
		((Activity) context).startActivityForResult(intent, requestCode);
	}

	/** 联系人选择（PickContactsActivity）：返回 LINKMAN */
	public void getLinkman(Activity activity, int requestCode) {
		// Addressed by class name under ACTIVITY_PACKAGE, that prefix followed by
		// PickContactsActivity, rather than by a class reference.
		Intent intent = new Intent().setClassName(activity, ACTIVITY_PACKAGE + "PickContactsActivity");
		intent.putExtra("is_share", false);
		activity.startActivityForResult(intent, requestCode);
	}
}
