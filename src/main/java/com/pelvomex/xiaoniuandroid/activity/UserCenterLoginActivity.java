/*
 * Runs the login screen. On create it stops NiuServices, fetches index settings (service 7127) to
 * show the support phone, and asks for runtime permissions. A tap on login sends service 101 with
 * mobile and password. setResultJsonData handles each reply by its service number and drives the
 * rest of the chain: an optional version check, choosing and registering a company type (105), an
 * optional agreement query and signing (7020, 7030, 7050), and fetching authority codes (1501)
 * before enterApp. Several fields carry state between these steps: companytype, agreementVersion,
 * ver, isNeedAgressSecretDialog, pd and progressShow.
 */
package com.pelvomex.xiaoniuandroid.activity;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonArray;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.pelvomex.xiaoniuandroid.R;
import com.pelvomex.xiaoniuandroid.application.NiuApplication;
import com.pelvomex.xiaoniuandroid.application.NiuHXSDKHelper;
import com.pelvomex.xiaoniuandroid.database.UserDao;
import com.pelvomex.xiaoniuandroid.databridge.NiuDataParser;
import com.pelvomex.xiaoniuandroid.easemob.applib.controller.HXSDKHelper;
import com.pelvomex.xiaoniuandroid.inputverification.VerifyUtils;
import com.pelvomex.xiaoniuandroid.model.PlatformGetIndexSetting;
import com.pelvomex.xiaoniuandroid.model.User;
import com.pelvomex.xiaoniuandroid.model.UserInfo;
import com.pelvomex.xiaoniuandroid.network.NiuAsyncHttp;
import com.pelvomex.xiaoniuandroid.services.NiuServices;
import com.pelvomex.xiaoniuandroid.utils.AppConfig;
import com.pelvomex.xiaoniuandroid.utils.DateUtils;
import com.pelvomex.xiaoniuandroid.utils.LogUtils;
import com.pelvomex.xiaoniuandroid.utils.TDevice;
import com.pelvomex.xiaoniuandroid.utils.Utils;
import com.pelvomex.xiaoniuandroid.utils.ViewUtils;
import com.pelvomex.xiaoniuandroid.view.NiuDialog;
import com.pelvomex.xiaoniuandroid.view.NiuPopupWindow;
import com.pelvomex.xiaoniuandroid.view.RoundRectLayout;
import com.pelvomex.xiaoniuandroid.widgets.CustomRelativeLayout;
import com.pelvomex.xiaoniuandroid.widgets.ReboundScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

@RuntimePermissions
public class UserCenterLoginActivity extends NiuBaseActivity implements View.OnClickListener, CustomRelativeLayout.onKybdsChangeListener {

	/**
	 * Disabled while a login request is in flight. It is enabled again when a reply fails or when
	 * CheckVersion runs.
	 */
	private Button btnLogin;
	/**
	 * Trimmed copies of the two input fields, set by prepareForLogin and sent by doService.
	 */
	private String currentUsername;
	private String currentPassword;
	/**
	 * Set to true when the login progress dialog is shown and to false when the user cancels it.
	 * Both chat-login callbacks return early when it is false, so a cancelled login does not move
	 * on into the app.
	 */
	private
	boolean progressShow;
	/**
	 * Increased on every key press, not only Back. Any earlier key press therefore makes the next
	 * Back count as the second one.
	 */
	public int count;
	// 是否退出
	public boolean isExit;
	/**
	 * Created only by showLoginDialog. enterApp and the chat callbacks call methods on it, so they
	 * rely on a login having been started from the button first.
	 */
	private ProgressDialog pd = null;
	/**
	 * The mobile saved by the last login attempt, loaded in onResume. doService compares it with
	 * the newly typed number.
	 */
	private String mobile = null;
	/**
	 * The currentVer string from the 7020 reply. The 7030 handler parses it with Integer.parseInt,
	 * so it must be numeric text by then.
	 */
	String agreementVersion;
	/**
	 * The agreement version read from the 7030 reply. If the reply has no usable "ver", the value
	 * from before is kept (0 at first).
	 */
	private int ver = 0;
	/**
	 * One reference shared by every dialog this screen shows. Each button listener dismisses
	 * whichever dialog was assigned to it last.
	 */
	private NiuDialog niuDialog = null;

	/**
	 * Set to true only when the user taps continue on the first-launch dialog in this instance.
	 * While it is true, login goes through the agreement query and signing chain before authority
	 * is fetched.
	 */
	private Boolean isNeedAgressSecretDialog = false;
	private ImageView img_logo;
	private LinearLayout linear;
	@SuppressWarnings("deprecation")
	private ViewTreeObserver vto;
	private ReboundScrollView scrollView;
	private ChooseCompanyTypeDialog chooseCompanyTypeDialog = null;
	/**
	 * Every image state uses the same header drawable, and images are cached in memory and on
	 * disk. RGB_565 stores 2 bytes per pixel instead of 4, and the displayer rounds the corners
	 * with a radius of 200.
	 */
	DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.mine_top_header) // default 不要用透明图
			.showImageOnFail(R.drawable.mine_top_header)// default
			.showImageForEmptyUri(R.drawable.mine_top_header)// default
			.cacheInMemory(true).cacheOnDisk(true)
			.bitmapConfig(Bitmap.Config.RGB_565)

			// 设置成圆角图片
			.displayer(new RoundedBitmapDisplayer(200)).build();

	/**
	 * Shown on a long press of the mobile field.
	 */
	NiuPopupWindow niuPopupWindow;
	/**
	 * Filled from the 7127 reply, or cleared when no usable phone comes back.
	 */
	TextView customerPhone;
	@Override
	public void onCreate(Bundle icicle) {

		// Order here: layout, stop the background service, style the views, maybe show the
		// first-launch dialog, wire the listeners, then send the index-settings request and the
		// permission request.
		super.onCreate(icicle);
		setContentView(R.layout.activity_uc_login);
		niuPopupWindow=new NiuPopupWindow(this);
		Intent intent2 = new Intent(this, NiuServices.class);
		stopService(intent2);
		img_logo = (ImageView) findViewById(R.id.logo);

		linear = (LinearLayout) findViewById(R.id.linearView);
		btnLogin = (Button) findViewById(R.id.btnLogin);
		// The alpha ranges from 0 to 255, so 180 is about 0.7 opacity.
		btnLogin.getBackground().setAlpha(180);// 0~255透明度值 ，透明度为0.7
		RoundRectLayout rl = (RoundRectLayout) findViewById(R.id.rl);
		rl.setCornerRadius(300);
		// The preference defaults to true, so the dialog shows until the user taps continue once,
		// which saves false.
		if (NiuApplication.getInstance().getSharedPreferencesUtils().loadBooleanSharedPreference("isShowSecretDialog", true)) {
			showDialog();
		}

		((EditText) findViewById(R.id.Mobile)).addTextChangedListener(new TextWatcher() {

			// Any change to the mobile text clears the password, including the text that onResume
			// sets programmatically.
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				((EditText) findViewById(R.id.Password)).setText(null);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		((EditText)findViewById(R.id.Mobile)).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                niuPopupWindow.show(v);
                // Returning true consumes the long press, so the field's own long-press handling
                // does not also run.
                return true;
            }
        });

		btnLogin.setOnClickListener(this);
		customerPhone=(TextView)findViewById(R.id.customerPhone);
		findViewById(R.id.ForgetPassword).setOnClickListener(this);
		findViewById(R.id.Register).setOnClickListener(this);
		// The reply is handled in the 7127 case and sets the support phone text.
		platformGetIndexSetting();
		// The generated dispatcher checks the listed permissions and calls showUpate once they are
		// granted. It may show the system prompt first.
		UserCenterLoginActivityPermissionsDispatcher.showUpateWithCheck(UserCenterLoginActivity.this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Restoring the saved mobile triggers the text watcher, so the password field is empty
		// after every resume.
		mobile = NiuApplication.getInstance().getSharedPreferencesUtils().loadStringSharedPreference("loginMobile");
		((EditText) findViewById(R.id.Mobile)).setText(TextUtils.isEmpty(mobile) ? "" : mobile);
	}

	/**
	 * Shown when a login reply carries code -80. Its only button opens the password screen,
	 * passing the trimmed mobile as "phone".
	 */
	private void showPwdChangeDialog() {
		niuDialog = ViewUtils.showNiuDialog(this, getResources().getString(R.string.title_dialog), getResources().getString(R.string.title_checkPwd_title),
				new View.OnClickListener() {
					public void onClick(View v) {
						Intent intent = new Intent(UserCenterLoginActivity.this, UserCenterPasswordActivity.class);
						intent.putExtra("phone", ((EditText) findViewById(R.id.Mobile)).getText().toString().trim());
						startActivity(intent);
						niuDialog.dismiss();
					}
				}, getResources().getString(R.string.msg_btn_ok), null, null, false);
	}

	/**
	 * The first button saves the preference as false and turns on the agreement chain for this
	 * session. The second button finishes the activity and ends the process with System.exit(0).
	 */
	private void showDialog() {
		niuDialog = ViewUtils.showNiuDialog(this, getResources().getString(R.string.title_register_dialog_title_first_show), getResources().getString(
				R.string.title_secret_dialog_first_show), new View.OnClickListener() {
			public void onClick(View v) {
				NiuApplication.getInstance().getSharedPreferencesUtils().saveSharedPreferences("isShowSecretDialog", false);
				isNeedAgressSecretDialog = true;
				niuDialog.dismiss();
			}
		}, getResources().getString(R.string.msg_btn_continue), new View.OnClickListener() {
			public void onClick(View v) {
				UserCenterLoginActivity.this.finish();
				System.exit(0);
			}
		}, getResources().getString(R.string.msg_btn_logout), true);
	}

	/**
	 * Sends service 7020. Its reply stores currentVer and then requests the agreement details
	 * (7030).
	 */
	private void platUserAgreementVerQry(String agreementType) {
		NiuDataParser _niuDataParser = new NiuDataParser(7020);
		_niuDataParser.setData("agreementType", agreementType);
		NiuAsyncHttp niuAsyncHttp = new NiuAsyncHttp(7020, UserCenterLoginActivity.this);
		niuAsyncHttp.doCommunicate(_niuDataParser.getData());
	}
	/**
	 * The request carries a fixed key value and nothing else.
	 */
	private void platformGetIndexSetting() {
		NiuDataParser _niuDataParser = new NiuDataParser(7127);
		_niuDataParser.setData("noStringKey", "VosuaYFC70fDckdnyWTZ1I");
		NiuAsyncHttp niuAsyncHttp = new NiuAsyncHttp(7127, UserCenterLoginActivity.this);
		niuAsyncHttp.doCommunicate(_niuDataParser.getData());
	}
	/**
	 * Stores the chosen type before sending service 105, so the 105 reply can write that same
	 * value into the cached UserInfo.
	 */
	private void realnameRegister(String companyType) {
		// 记住所选类型，注册成功后写入用户信息
		companytype = companyType;
		NiuDataParser _niuDataParser = new NiuDataParser(105);
		_niuDataParser.setData("name", NiuApplication.getInstance().getUserName());
		_niuDataParser.setData("companyType", companyType);
		_niuDataParser.setData("mobile", NiuApplication.getInstance().getUserInfo().getMobile());
		NiuAsyncHttp niuAsyncHttp = new NiuAsyncHttp(105, UserCenterLoginActivity.this);
		niuAsyncHttp.doCommunicate(_niuDataParser.getData());
	}

	/**
	 * Sends the current date and time as the effective time. The 7030 reply compares the returned
	 * version with agreementVersion.
	 */
	private void platUserAgreementDtlQry(String agreementType) {
		NiuDataParser parser = new NiuDataParser(7030);
		parser.setData("agreementType", agreementType);
		parser.setData("effctiveTime", DateUtils.getCurrentDateTime());
		NiuAsyncHttp niuAsyncHttp = new NiuAsyncHttp(7030, UserCenterLoginActivity.this);
		niuAsyncHttp.doCommunicate(parser.getData());
	}

	/**
	 * Service 7050. Its reply goes straight on to getAuthority.
	 */
	private void platUserAgreementSign(String lastestVer) {
		NiuDataParser _niuDataParser = new NiuDataParser(7050);
		_niuDataParser.setData("lastestVer", lastestVer);
		NiuAsyncHttp niuAsyncHttp = new NiuAsyncHttp(7050, UserCenterLoginActivity.this);
		niuAsyncHttp.doCommunicate(_niuDataParser.getData());
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	/**
	 * Shared by the company-type dialog, realnameRegister and the 105 reply handler.
	 */
	String companytype = null;

	/**
	 * A reply counts as success only when it has a body whose "code" is 0 or greater. A missing
	 * body or a negative code takes the failure branch. A body without "code" would throw at
	 * getAsInt.
	 */
	public void setResultJsonData(JsonObject resultData, int nService) {
		JsonObject jsonBody = null;
		if (resultData != null) {
			jsonBody = (JsonObject) resultData.get("body");
		}

		if (jsonBody != null && jsonBody.get("code").getAsInt() >= 0) {

			switch (nService) {
			// Login reply: saves the header token to the application and to preferences, caches
			// UserInfo, opens the database, then picks one of three next steps.
			case 101: {
				JsonObject jsonHeader = (JsonObject) resultData.get("header");

				((NiuApplication) getApplication()).setServiceToken(jsonHeader.get("token").getAsString());

				String token = jsonHeader.get("token").getAsString();

				NiuApplication.getInstance().getSharedPreferencesUtils().saveSharedPreferences("token", token);

				JsonObject jsonContent = (JsonObject) jsonBody.get("content");

				UserInfo userInfo = Utils.getObjectFromJson(jsonContent.get("userInfo"), UserInfo.class);
				NiuApplication.getInstance().setUserInfo(userInfo);
				NiuApplication.getInstance().initDB();
				NiuApplication.getInstance().setIsShowRealNameActivity(false);

				String compatibleVersion = "";
				// A JSON null leaves compatibleVersion as an empty string, which skips the version
				// check below.
				if (!(jsonHeader.get("compatibleVersion") instanceof JsonNull)) {
					compatibleVersion = jsonHeader.get("compatibleVersion").getAsString();
				}

				// "UPLOAD" becomes true when the user chooses to ignore an update in CheckVersion.
				// After that, later logins skip the version check and go by company type alone.
				boolean isUpload = NiuApplication.getInstance().getSharedPreferencesUtils().loadBooleanSharedPreference("UPLOAD");
				// 不是每次启动都检查版本
				if (!isUpload && !TextUtils.isEmpty(compatibleVersion)) {
					CheckVersion(compatibleVersion, userInfo, token);
				} else if (!TextUtils.isEmpty(userInfo.getCompanyInfo().getCompanyType())) {// 已经设置用户类型，请求授权列表
					doLoginHaveCompanyInfo();
				}
				else{//没选择过用户类型弹出选择框
					// No company type yet. The dialog maps each of its three buttons to a type
					// code, and realnameRegister sends that code as service 105.
					chooseCompanyTypeDialog =
							new ChooseCompanyTypeDialog.Builder(UserCenterLoginActivity.this).setButton(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									if (v.getId() == R.id.tvShipper) {
										companytype = "2541010";
									} else if (v.getId() == R.id.tvDriver) {
										companytype = "2541030";
									} else if (v.getId() == R.id.tvLogisticsComapny) {
										companytype = "2541020";
									}
									realnameRegister(companytype);
								}
							}).create();
					chooseCompanyTypeDialog.show();
				}
			}
				break;
			// Authority list. When the content is not null, the property file is deleted and each
			// non-null code is stored with itself as both key and value; for ["x1","x2"] that
			// gives x1=x1 and x2=x2. enterApp runs even when the content is null, and then the old
			// properties are left in place.
			case 1501: {

				JsonArray array = jsonBody.get("content") instanceof JsonNull ? null : (JsonArray) jsonBody.get("content");
				if (!(jsonBody.get("content") instanceof JsonNull)) {
					AppConfig.getAppConfig(UserCenterLoginActivity.this).deletePropFile();
					ArrayList<String> resultListData = Utils.getListFromJson(array, new TypeToken<ArrayList<String>>() {
					}.getType());
					if (resultListData.size() > 0) {
						for (int i = 0; i < resultListData.size(); i++) {
							String authCode = resultListData.get(i);
							if (null != authCode) {
								setProperty(authCode + "", authCode);
							}
						}
					}
				}
				enterApp(NiuApplication.getInstance().getUserInfo());
			}
			break;
			// Replaces the cached UserInfo with the one in the reply, then carries on like a login
			// that already has a company type.
			case 117: {

				JsonObject jsonContent = jsonBody.get("content") instanceof JsonNull ? null : (JsonObject) jsonBody.get("content");
				UserInfo userInfo = Utils.getObjectFromJson(jsonContent.get("userInfo"), UserInfo.class);
				((NiuApplication) getApplication()).setUserInfo(userInfo);
				doLoginHaveCompanyInfo();
			}
				break;
			// Writes the type remembered by realnameRegister into the cached UserInfo before
			// carrying on.
			case 105: {
				UserInfo userInfo = NiuApplication.getInstance().getUserInfo();
				userInfo.getCompanyInfo().setCompanyType(companytype);
				NiuApplication.getInstance().setUserInfo(userInfo);
				doLoginHaveCompanyInfo();
			}
				break;
			case 112: {
				NiuApplication.getInstance().getUserInfo();
			}
			break;
			// Saves the current agreement version and chains to the detail query using the same
			// agreement type.
			case 7020: {
				JsonObject jsonObject = (JsonObject) jsonBody.get("content");
				agreementVersion = jsonObject.get("currentVer").getAsString();
				platUserAgreementDtlQry("4360020");
			}
				break;
			// doLoginHaveCompanyInfo starts this chain only when the flag is set. For example,
			// agreementVersion "3" and ver 4 give 3 < 4, so version 4 is signed through 7050. A
			// ver equal to or lower than agreementVersion goes straight to getAuthority.
			case 7030: {
				JsonObject agreementContent = null;
				if (!(jsonBody.get("content") instanceof JsonNull)) {
					agreementContent = (JsonObject) jsonBody.get("content");
				}
				if (agreementContent != null && agreementContent.get("ver") != null) {
					if (!(agreementContent.get("ver") instanceof JsonNull)) {
						ver = agreementContent.get("ver").getAsInt();
					}
				}
				if (Integer.parseInt(agreementVersion) < ver) {
					if (isNeedAgressSecretDialog) {
						platUserAgreementSign(String.valueOf(ver));
					}
				} else {
					getAuthority(NiuApplication.getInstance().getUserInfo(), NiuApplication.getInstance().getSharedPreferencesUtils()
							.loadStringSharedPreference("token"));
				}
			}
				break;
			case 7050:
				getAuthority(NiuApplication.getInstance().getUserInfo(), NiuApplication.getInstance().getSharedPreferencesUtils().loadStringSharedPreference("token"));
				break;
			// Spaces are stripped from the phone before it is shown and saved under "phone"; for
			// example "12 34" becomes "1234".
			case 7127:
				JsonObject indexSettingContent=null;
				if (!(jsonBody.get("content") instanceof JsonNull)) {
					indexSettingContent = (JsonObject) jsonBody.get("content");
				}
				if (indexSettingContent != null) {
					PlatformGetIndexSetting  platformGetIndexSetting = Utils.getObjectFromJson(indexSettingContent, PlatformGetIndexSetting.class);
					if(platformGetIndexSetting!=null&& !TextUtils.isEmpty(platformGetIndexSetting.getCompanyTel())) {
						customerPhone.setText("客服电话：" +platformGetIndexSetting.getCompanyTel().replace(" ", ""));
						//存客服电话
						NiuApplication.getInstance().getSharedPreferencesUtils().saveSharedPreferences("phone", platformGetIndexSetting.getCompanyTel().replace(" ",
								""));
					}
					else{
						customerPhone.setText("");
					}
				}else {
					customerPhone.setText("");
				}
				break;

			default:
				break;
			}

		} else {
			// Failure path. It dismisses the progress dialog if the activity is still alive and
			// enables the login button again.
			if (!isFinishing()) {
				if (pd != null) {
					if (pd.isShowing()) {
						pd.dismiss();
					}
				}
			}
			findViewById(R.id.btnLogin).setEnabled(true);
			// For login replies, -98 shows the body through alertMessage and -80 opens the
			// password-change dialog. Anything else shows the server's "desc", or a fixed message,
			// followed by the support phone.
			if (101 == nService) {
				if (jsonBody != null && jsonBody.get("code").getAsInt() == -98) {
					ViewUtils.alertMessage(UserCenterLoginActivity.this, jsonBody);
				} else if (jsonBody != null && jsonBody.get("code").getAsInt() == -80) {
					showPwdChangeDialog();
				} else {
					if (jsonBody != null && jsonBody.get("desc") != null && !jsonBody.get("desc").isJsonNull() && jsonBody.get("desc").getAsString() != null) {
						ViewUtils.alertMessage(UserCenterLoginActivity.this, jsonBody.get("desc").getAsString() + "请联系客服电话：" + ViewUtils.getCurrentMobile());
					} else {
						ViewUtils.alertMessage(UserCenterLoginActivity.this, "登录失败，请联系客服电话：" + ViewUtils.getCurrentMobile());
					}
				}
			} else {
				ViewUtils.alertMessage(UserCenterLoginActivity.this, jsonBody);
			}
			// Every failed reply, at any step of the chain, clears the saved token and the cached
			// user, so the user has to log in again.
			NiuApplication.getInstance().getSharedPreferencesUtils().saveSharedPreferences("token", "");
			NiuApplication.getInstance().setUserInfo(null);
		}
	}

	/**
	 * With the agreement flag set, authority waits for the 7020→7030 chain. Otherwise it is
	 * requested at once using the saved token.
	 */
	private void doLoginHaveCompanyInfo() {
		if (isNeedAgressSecretDialog) {
			platUserAgreementVerQry("4360020");
		} else {
			getAuthority(NiuApplication.getInstance().getUserInfo(), NiuApplication.getInstance().getSharedPreferencesUtils().loadStringSharedPreference("token"));
		}
	}

	/**
	 * Authority codes are written into AppConfig, which the 1501 handler clears first.
	 */
	@Override
	public void setProperty(String key, String value) {
		AppConfig.getAppConfig(this).set(key, value);
	}

	/**
	 * Sends service 1501 with no extra fields. The reply stores the codes and calls enterApp.
	 */
	private void getAuthority(UserInfo userInfo, String token) {
		new NiuAsyncHttp(1501, UserCenterLoginActivity.this).doCommunicate(new NiuDataParser(1501).getData());
	}

	/**
	 * When the branch version is 4, login continues into the chat client. Otherwise the splash
	 * screen opens, unless RE_LOGIN is set, and this activity finishes, so a re-login returns to
	 * the activity beneath it.
	 */
	private void enterApp(UserInfo userInfo) {
		if (NiuApplication.getInstance().getBranchVersion()== 4) {
			// The two literals differ, so this comparison is false and the branch always calls
			// bindLoginSNS.
			if("wmwl".equals("sbwl")){
				Intent intent = new Intent(UserCenterLoginActivity.this, SplashScreenActivity.class);
				startActivity(intent);
			}else{
				bindLoginSNS(userInfo.getUserID());
			}


		} else {
			if (!getIntent().getBooleanExtra("RE_LOGIN", false)) {
				Intent intent = new Intent(UserCenterLoginActivity.this, SplashScreenActivity.class);
				startActivity(intent);
			}

			if (!isFinishing()) {
				if (pd.isShowing()) {
					pd.dismiss();
				}
			}
			finish();
		}
	}

	/**
	 * 用用户ID登录环信
	 */
	public void bindLoginSNS(final String userID) {
		// Logs in with the lower-cased user ID as the user name and the ID exactly as given as the
		// password. The same pair is saved to the application after success.
		EMClient.getInstance().login(userID.toLowerCase(), userID,new EMCallBack() {

				@Override
				public void onSuccess() {
					LogUtils.printLog(UserCenterLoginActivity.class, "登陆环信服务器成功！");
					// A cancelled progress dialog stops the flow here without navigating.
					if (!progressShow) {
						return;
					}
					// 设置关联账户
					NiuApplication.getInstance().setUserName(userID.toLowerCase());
					NiuApplication.getInstance().setPassword(userID);
					// Groups, conversations and the fixed contact entries must load before entry.
					// Any exception dismisses the dialog, logs out of the chat client, shows a
					// toast and keeps the user on this screen.
					try {
						// ** 第一次登录或者之前logout后，加载所有本地群和会话
						EMClient.getInstance().groupManager().loadAllGroups();
						EMClient.getInstance().chatManager().loadAllConversations();
						// 处理好友和群组
						initializeContacts();
					} catch (Exception e) {
						e.printStackTrace();
						// 取好友或者群聊失败，不让进入主页面
						runOnUiThread(new Runnable() {
							public void run() {
								pd.dismiss();
								NiuHXSDKHelper.getInstance().logout(true, null);
								Toast.makeText(getApplicationContext(), R.string.login_failure_failed, Toast.LENGTH_LONG).show();
							}
						});
						return;
					}

					// 更新当前用户的nickname
					boolean updatenick = EMClient.getInstance().updateCurrentUserNick(NiuApplication.currentUserNick.trim());
					// A failed nickname update is only logged and does not stop entry.
					if (!updatenick) {
						Log.e("userCenterLoginActivity", "update current user nick fail");
					}

					if (!getIntent().getBooleanExtra("RE_LOGIN", false)) {
						Intent intent = new Intent(UserCenterLoginActivity.this, SplashScreenActivity.class);
						startActivity(intent);
					}

					if (!isFinishing()) {
						if (pd.isShowing()) {
							pd.dismiss();
						}
					}
					finish();
				}

				@Override
				public void onError(int i, String s) {
					LogUtils.printLog(UserCenterLoginActivity.class, "登陆环信服务器失败！");
					if (!progressShow) {
						return;
					}
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							pd.dismiss();
						}
					});
					// 更新当前用户的nickname
					boolean updatenick = EMClient.getInstance().updateCurrentUserNick(NiuApplication.currentUserNick.trim());
					if (!updatenick) {
						Log.e("userCenterLoginActivity", "update current user nick fail");
					}

					if (!getIntent().getBooleanExtra("RE_LOGIN", false)) {
						Log.e("1111", "22222");
						Intent intent = new Intent(UserCenterLoginActivity.this, SplashScreenActivity.class);
						startActivity(intent);
					}

					if (!isFinishing()) {
						if (pd.isShowing()) {
							pd.dismiss();
						}
					}
					finish();

				}

				@Override
				public void onProgress(int i, String s) {
					Log.e("1111", s + "1");
				}
			});

	}

	/**
	 * 初始化联系人
	 */
	private void initializeContacts() {
		// Builds two fixed pseudo-contacts whose display names come from string resources. Each
		// map key matches the id passed to its User exactly, including the space in the first one.
		Map<String, User> userlist = new HashMap<String, User>();
		// 添加user"申请与通知"
		User newFriends = new User("item_new _friends");
		String strChat = getResources().getString(R.string.item_new_friends_and_notify);
		newFriends.setNick(strChat);

		userlist.put("item_new _friends", newFriends);
		// 添加"权限管理"
		User tradePurview = new User("item_trade_purview");
		String strTradePurview = getResources().getString(R.string.item_trade_purview);
		tradePurview.setNick(strTradePurview);
		userlist.put("item_trade_purview", tradePurview);

		// 存入内存
		((NiuHXSDKHelper) HXSDKHelper.getInstance()).setContactList(userlist);
		// 存入db
		UserDao dao = new UserDao(UserCenterLoginActivity.this);
		List<User> users = new ArrayList<User>(userlist.values());
		dao.saveContactList(users);
	}

	/**
	 * Matches the fixed client version "4.3.1" against the server's list, split on commas. For
	 * example, "4.2.0,4.3.1" matches on its second entry, while "4.2.0" alone does not match. On a
	 * match, or when the list is empty, login continues by company type. On no match, an update
	 * dialog is shown.
	 */
	public void CheckVersion(String compatibleVersion, final UserInfo userInfo, final String token) {
		findViewById(R.id.btnLogin).setEnabled(true);
		boolean isVersionCompatible = false;
		if (!TextUtils.isEmpty(compatibleVersion)) {
			if (compatibleVersion.contains(",")) {
				String[] versions = compatibleVersion.split(",");
				for (int i=0;i<versions.length;i++) {
					if ( versions[i].equals("4.3.1")) {
						isVersionCompatible = true;
						break;
					}
				}
			} else {
				isVersionCompatible = compatibleVersion.equals("4.3.1");
			}
			if (!isVersionCompatible) {
				niuDialog = ViewUtils.showNiuDialog(this, getResources().getString(R.string.title_dialog), getResources().getString(R.string.desc_upload_text_2),
						new View.OnClickListener() {
							public void onClick(View v) {
							    // Update chosen: it fetches the download link and closes the
							    // dialog, and the login chain goes no further from here.
							    ViewUtils.getDownloadUrl(UserCenterLoginActivity.this);
								niuDialog.dismiss();
							}
						}, getResources().getString(R.string.desc_upload_btn), new View.OnClickListener() {
							public void onClick(View v) {
								// Ignore chosen: it saves "UPLOAD" so later logins skip this
								// check, then continues just as a compatible version would.
								NiuApplication.getInstance().getSharedPreferencesUtils().saveSharedPreferences("UPLOAD", true);
								niuDialog.dismiss();

								if (!TextUtils.isEmpty(userInfo.getCompanyInfo().getCompanyType())) {
									doLoginHaveCompanyInfo();
								}
								else{
									chooseCompanyTypeDialog = new ChooseCompanyTypeDialog.Builder(UserCenterLoginActivity.this).setButton(new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										if (v.getId() == R.id.tvShipper) {
											realnameRegister("2541010");
										} else if (v.getId() == R.id.tvDriver) {
											realnameRegister("2541030");
										} else if (v.getId() == R.id.tvLogisticsComapny) {
											realnameRegister("2541020");
										}
									}
									}).create();
									chooseCompanyTypeDialog.show();
								}
							}
						}, getResources().getString(R.string.desc_ignore_upload), false);

			} else {

				if (!TextUtils.isEmpty(userInfo.getCompanyInfo().getCompanyType())) {
					doLoginHaveCompanyInfo();
				}
				else {
					chooseCompanyTypeDialog = new ChooseCompanyTypeDialog.Builder(UserCenterLoginActivity.this).setButton(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (v.getId() == R.id.tvShipper) {
								realnameRegister("2541010");
							} else if (v.getId() == R.id.tvDriver) {
								realnameRegister("2541030");
							} else if (v.getId() == R.id.tvLogisticsComapny) {
								realnameRegister("2541020");
							}
						}
					}).create();
					chooseCompanyTypeDialog.show();
				}
			}
		}else{

			if (!TextUtils.isEmpty(userInfo.getCompanyInfo().getCompanyType())) {
				doLoginHaveCompanyInfo();
			}
			else {
				chooseCompanyTypeDialog = new ChooseCompanyTypeDialog.Builder(UserCenterLoginActivity.this).setButton(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (v.getId() == R.id.tvShipper) {
							realnameRegister("2541010");
						} else if (v.getId() == R.id.tvDriver) {
							realnameRegister("2541030");
						} else if (v.getId() == R.id.tvLogisticsComapny) {
							realnameRegister("2541020");
						}
					}
				}).create();
				chooseCompanyTypeDialog.show();
			}
		}

	}

	/**
	 * Opens the system accessibility settings. The single View parameter fits the android:onClick
	 * signature.
	 */
	public void onForwardToAccessibility(View view) {
		Intent intent = new Intent("android.settings.ACCESSIBILITY_SETTINGS");
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnLogin:
			// The button is disabled and the progress dialog shown before the request goes out.
			// The failure path of setResultJsonData enables the button again.
			if (prepareForLogin()) {
				findViewById(R.id.btnLogin).setEnabled(false);
				showLoginDialog();
				doService();
			}
			break;
		case R.id.Register:
			Intent intent = new Intent(this, UserCenterRegisterActivity.class);
			startActivity(intent);
			// 进入动画
			overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
			break;
		case R.id.ForgetPassword:
			Intent intent2 = new Intent(this, UserCenterPasswordActivity.class);
			startActivity(intent2);
			// 进入动画
			overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
			break;
		default:
			break;
		}
	}

	private void doService() {
		// When a different mobile than last time logs in, the "indexShowVehicleAdd" flag is reset
		// to false.
		if (!TextUtils.isEmpty(mobile) && !mobile.equalsIgnoreCase(currentUsername)) {
			NiuApplication.getInstance().getSharedPreferencesUtils().saveSharedPreferences("indexShowVehicleAdd", false);
		}
		// The typed mobile is saved before the reply arrives, so onResume restores it even if the
		// login fails.
		NiuApplication.getInstance().getSharedPreferencesUtils().saveSharedPreferences("loginMobile", currentUsername);
		NiuDataParser niuDataParser = new NiuDataParser(101);
		niuDataParser.setData("mobile", currentUsername);
		niuDataParser.setData("password", currentPassword);
		NiuAsyncHttp niuAsyncHttp = new NiuAsyncHttp(101, UserCenterLoginActivity.this);
		niuAsyncHttp.doCommunicate(niuDataParser.getData());
	}

	private void showLoginDialog() {
		// A new dialog is made for each attempt. Cancelling it only clears progressShow, and the
		// request already sent still completes.
		progressShow = true;
		pd = new ProgressDialog(this);
		pd.setCanceledOnTouchOutside(false);
		pd.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				progressShow = false;
			}
		});
		pd.setMessage(getString(R.string.Is_landing));
		pd.show();
	}

	/**
	 * Returns false, after showing a message, when there is no network, the mobile is not 1
	 * followed by ten digits ("12345678901" passes, "1234" fails), or the trimmed password is
	 * empty.
	 */
	private boolean prepareForLogin() {
		if (!TDevice.isNetWorkConnected(UserCenterLoginActivity.this)) {
			Toast.makeText(UserCenterLoginActivity.this, R.string.network_isnot_available, Toast.LENGTH_SHORT).show();
			return false;
		}
		currentUsername = ((EditText) findViewById(R.id.Mobile)).getText().toString().trim();
		currentPassword = ((EditText) findViewById(R.id.Password)).getText().toString().trim();
		// 手机号验证
		if (!VerifyUtils.doVerifyRequired(UserCenterLoginActivity.this, currentUsername, "^[1]\\d{10}$", "手机号码格式或长度不正确", "手机号码格式或长度不正确")) {
			return false;
		}
		// 密码不能为空
		if (TextUtils.isEmpty(currentPassword)) {
			Toast.makeText(UserCenterLoginActivity.this, R.string.Password_cannot_be_empty, Toast.LENGTH_SHORT).show();
			return false;
		}
		return true;

	}

	/**
	 * Posting the scroll to a Handler lets it run after the current layout pass. It targets offset
	 * 1000 minus the scroll view's height, clamped at 0: a height of 600 scrolls to 400, and a
	 * height of 1200 scrolls to 0. The Handler needs a Looper on the calling thread.
	 */
	public static void scrollToBottom(final View scroll, final View inner) {
		Handler mHandler = new Handler();
		mHandler.post(new Runnable() {
			public void run() {
				if (scroll == null || inner == null) {
					return;
				}
				int offset = 1000 - scroll.getHeight();
				if (offset < 0) {
					offset = 0;
				}
				scroll.scrollTo(0, offset);
			}
		});
	}

	@SuppressWarnings("deprecation")
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The first Back shows a toast and returns true, which consumes the key. The next Back
		// clears the token, pops every activity, finishes and kills the process.
		count++;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (count > 1) {
				NiuApplication.getInstance().getSharedPreferencesUtils().saveSharedPreferences("token", "");
				NiuApplication.getInstance().getActivityManager().popAllActivityExceptOne(UserCenterLoginActivity.class);
				NiuApplication.getInstance().getActivityManager().popAllActivity();
				finish();
				android.os.Process.killProcess(android.os.Process.myPid());
				System.exit(0); // 常规java、c#的标准退出法，返回值为0代表正常退出
				isExit = super.onKeyDown(keyCode, event);
			} else {
				Toast.makeText(this, "再按一次退出软件", Toast.LENGTH_LONG).show();
				isExit = true;
			}
			return isExit;
		}
		return super.onKeyDown(keyCode, event);
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onKeyBoardStateChange(int state) {
		// Any other state value is ignored.
		switch (state) {
		case -3:
			// 键盘弹出
			scrollToBottom(scrollView, linear);
			break;
		case -2:
			// 键盘收起
			scrollView.fullScroll(View.FOCUS_UP);
			break;
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// NOTE: delegate the permission handling to generated method
		UserCenterLoginActivityPermissionsDispatcher.onRequestPermissionsResult(UserCenterLoginActivity.this, requestCode, grantResults);
	}


	@OnShowRationale({ Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_CONTACTS,
			Manifest.permission.WRITE_CONTACTS})
	void showRationaleForUpate(PermissionRequest request) {
		// Goes through showRationaleDialog, which continues the request at once.
		showRationaleDialog(R.string.permission_location_rationale, request);
	}

	@OnPermissionDenied({ Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.RECORD_AUDIO,
			Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS})
	void onUpateDenied() {
		// Runs when any of the listed permissions is refused this time.
		Toast.makeText(this, R.string.permission_location_denied, Toast.LENGTH_SHORT).show();
	}

	@OnNeverAskAgain({ Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_CONTACTS,
			Manifest.permission.WRITE_CONTACTS})
	void onUpateNeverAskAgain() {
		// Runs when the user has chosen not to be asked again, so the system prompt no longer
		// appears.
		Toast.makeText(this, R.string.permission_location_never_askagain, Toast.LENGTH_SHORT).show();
	}

	private void showRationaleDialog(@StringRes int messageResId, final PermissionRequest request) {
		// The message id is not shown to the user. The request continues straight to the system
		// prompt.
		request.proceed();
	}

	@NeedsPermission({ Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS })
	void showUpate() {

    }
}
