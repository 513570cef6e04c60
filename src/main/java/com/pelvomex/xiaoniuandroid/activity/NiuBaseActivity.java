/*
 * Common base for the app's activities. onCreate locks the screen to portrait and sends the user
 * back to the splash screen when the app status is uninitialised. On a recreated instance it
 * routes to login after account removal, a login conflict or a missing user ID. Otherwise it
 * pushes the activity onto the application's stack and registers a network-change receiver that
 * onDestroy unregisters. Subclasses also get a single reusable loading dialog, list and grid
 * "more" menus built from the protected label lists, and keyboard hiding when a touch lands
 * outside the focused EditText.
 */
package com.pelvomex.xiaoniuandroid.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.baidu.android.pushservice.PushManager;
import com.pelvomex.xiaoniuandroid.R;
import com.pelvomex.xiaoniuandroid.actionsheet.ActionSheet;
import com.pelvomex.xiaoniuandroid.actionsheet.MenuConfig;
import com.pelvomex.xiaoniuandroid.actionsheet.MenuDialog;
import com.pelvomex.xiaoniuandroid.application.NiuApplication;
import com.pelvomex.xiaoniuandroid.application.NiuHXSDKHelper;
import com.pelvomex.xiaoniuandroid.receiver.NetWorkChangReceiver;
import com.pelvomex.xiaoniuandroid.utils.AppConfig;
import com.pelvomex.xiaoniuandroid.utils.AppStatusManager;
import com.pelvomex.xiaoniuandroid.utils.NiuMoreMenu;
import com.pelvomex.xiaoniuandroid.utils.TDevice;
import com.pelvomex.xiaoniuandroid.utils.Utils;
import com.pelvomex.xiaoniuandroid.view.loadingDialog.LCProgressFlower;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
@SuppressWarnings("static-access")
public abstract class NiuBaseActivity extends Activity implements DialogControl, ActionSheet.OnActionSheetItemSelected, NetWorkChangReceiver.onNetworkChangedCallback {

    /**
     * One loading dialog per activity. It stays null until showWaitDialog first builds it, and
     * hideWaitDialog resets it to null, so the next show builds a fresh one.
     */
    private LCProgressFlower _waitDialog = null;
    /**
     * Set to true only on the normal onCreate path and never reset here. After a redirect in
     * onCreate, showWaitDialog and hideWaitDialog do nothing.
     */
    private boolean _isVisible = false;
    protected LayoutInflater mInflater;
    protected NiuMoreMenu niuMenu = null;
    private Context cxt;
    public static final String PRIVATE_LOAD_NEW_DATA = "LOAD_NEW_DATA";
    public static final String PRIVATE_LOAD_HIS_DATA = "LOAD_HIS_DATA";
    /**
     * Static, so a single value is shared by every activity instance; it is meant to hold one of
     * the STATE_ constants below.
     */
    public static int mState = NiuBaseActivity.STATE_NONE;
    public final static int STATE_NONE = 0;
    public final static int STATE_REFRESH = 1;
    public final static int STATE_LOADMORE = 2;
    public final static int STATE_NOMORE = 3;
    public final static int STATE_PRESSNONE = 4;			// 正在下拉但还没有到刷新的状态

    /**
     * Labels for the list-style menu. They are turned into an array each time a menu is built, so
     * their order is the order shown.
     */
    protected ArrayList<String> menu_btn_tv = new ArrayList<String>();
    /**
     * Entries for the grid-style menu opened by showGridViewMoreMenu.
     */
    protected ArrayList<MenuConfig> menu_tv = new ArrayList<MenuConfig>();
    /**
     * Stays null whenever onCreate takes a redirect branch, which is why onDestroy checks it
     * before unregistering.
     */
    NetWorkChangReceiver netWorkChangReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //竖屏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // The orientation is set before super.onCreate and again on the normal path below.
        super.onCreate(savedInstanceState);
        cxt = NiuBaseActivity.this;
        int appStatus =  AppStatusManager.getInstance().getAppStatus();

        // 应用未初始化时重新从启动页进入
        if (appStatus == -1) {
        	// FLAG_ACTIVITY_CLEAR_TOP removes activities above an existing splash instance. This
        	// branch finishes without pushing onto the activity stack or registering the receiver.
        	Intent intent = new Intent(this, com.pelvomex.xiaoniuandroid.activity.SplashScreenActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);

            finish();
        }else{
        // requestWindowFeature only takes effect before content is set, so subclasses must call
        // setContentView after super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 添加Activity到堆栈
        NiuApplication.getInstance().getActivityManager().pushActivity(this);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        _isVisible = true;
        mInflater = LayoutInflater.from(this);
        System.out.println("1111111111111111>>>>>>>>>>>>>>>>>>>>>>>");
        System.out.println("true  " + (savedInstanceState != null) + "  " + NiuApplication.getInstance().getCurrentUserID());
        // These checks run only when the activity is being recreated. They are tried in order:
        // account removal, then login conflict, then an empty current user ID. Only the first
        // matching branch runs.
        if(savedInstanceState != null && savedInstanceState.getBoolean("account_removed", false)){
        	System.out.println("1111111111111111Constant.ACCOUNT_REMOVED");
		NiuHXSDKHelper.getInstance().logout(true,null);
        	Intent intent = new Intent(this, UserCenterLoginActivity.class);
    		startActivity(intent);
    		finish();
        }else if(savedInstanceState != null && savedInstanceState.getBoolean("isConflict", false)){
        	System.out.println("1111111111111111"+"isConflict");
        	// 顶号登录
        	Intent intent = new Intent(this, UserCenterLoginActivity.class);
    		startActivity(intent);
    		finish();

        }else if(savedInstanceState != null&&TextUtils.isEmpty(NiuApplication.getInstance().getCurrentUserID())){
        	System.out.println("1111111111111111"+"getInstance().getCurrentUserID()");

			NiuHXSDKHelper.getInstance().logout(true, null);
			PushManager.stopWork(this);
			NiuApplication.getInstance().getSharedPreferencesUtils().saveSharedPreferences("token", "");
			NiuApplication.getInstance().getActivityManager().popAllActivity();
			Intent intent = new Intent(this, UserCenterLoginActivity.class);
			startActivity(intent);
			finish();

        }else{
        	// This is the only path that registers the receiver; this activity receives its
        	// callbacks through onNetworkChanged.
        	netWorkChangReceiver = NetWorkChangReceiver.register(this, this);
        }
    }
        }

    private void getAppDetailSettingIntent(Context context){
    	// 跳转到系统定位设置界面
    	Intent intent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
		// The result comes back to onActivityResult with request code 1000.
		startActivityForResult(intent,1000);
    }

    /**
     * Does nothing by default; subclasses override it to react to connectivity changes.
     */
    @Override
    public void onNetworkChanged(boolean state, String message) {
        // 设置空接口
    }

    protected  void setMoreMenuStr(ArrayList<String > btn_tv){
        menu_btn_tv.clear();
        // Replaces the list with a new one holding a copy of the given labels.
        menu_btn_tv = new  ArrayList<String >();
        menu_btn_tv.addAll(btn_tv);
    }

    /**
     * Builds the label array from menu_btn_tv and creates and pops a new menu only when there is
     * at least one label. With no labels, niuMenu keeps its previous value and nothing is shown.
     */
    protected void showNiuMoreMenu(){
        String  niuname[] = new String[menu_btn_tv.size()];
        for(int i = 0 ; i <menu_btn_tv.size();i++){
            niuname[i] = menu_btn_tv.get(i);
        }
        //显示动态菜单（ios）
        if(niuname.length > 0 ){
            niuMenu = new NiuMoreMenu(this, niuname, this);
            niuMenu.popNiuMoreMenu(false);
        }

    }

    /**
     * 根据加载的菜单生成菜单对象niuMenu，但不弹出
     */
    protected void newNiuMoreMenu(){
        String  niuname[] = new String[menu_btn_tv.size()];
        for(int i = 0 ; i <menu_btn_tv.size();i++){
            niuname[i] = menu_btn_tv.get(i);
        }
        // With no labels, the previously built menu, or null, is left in niuMenu.
        if(niuname.length > 0 ){
            niuMenu = new NiuMoreMenu(this, niuname, this);
        }

    }

    protected void showGridViewMoreMenu(){
        //显示网格菜单
        MenuDialog dialog = new MenuDialog(this);
        // Selections arrive through onActionSheetItemSelected because this activity is passed as
        // the listener; cancelling does nothing.
        dialog.show(this, menu_tv,this, new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
            }
        });
    }

    @Override
    protected void onRestoreInstanceState(@SuppressWarnings("unused") Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(@SuppressWarnings("unused") Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * A hook, empty by default, called from dispatchTouchEvent after the system keyboard has been
     * hidden.
     */
    protected void hideniuKeyboard(){}

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    public boolean isRunningForeground (){
        // Scans the running processes for one at foreground importance whose name equals this
        // app's process name. It returns false when no process matches.
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcessInfos = am.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo appProcessInfo : appProcessInfos)
        {
            if (appProcessInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND)
            {
                if(appProcessInfo.processName.equals(getApplicationInfo().processName))
                {
                    return true;
                }

            }
        }
        return false;
    }

    @Override
    public void onDestroy()
    {
        // Dismissing the loading dialog before the window goes away; the keyboard is hidden and
        // the receiver is unregistered only if onCreate registered it.
        if (_waitDialog != null)
        {
            _waitDialog.dismiss();
        }
        TDevice.hideSoftKeyboard(getCurrentFocus());

        if(netWorkChangReceiver!=null){
            NetWorkChangReceiver.unregister(this, netWorkChangReceiver);
        }
        //请求系统回收内存
        System.gc();
        super.onDestroy();
    }

    /**
     * 点击输入框以外的区域时自动隐藏键盘
     */
    @Override
    public boolean dispatchTouchEvent (MotionEvent ev){
        // Only ACTION_DOWN goes through the normal Activity dispatch, after a possible keyboard
        // hide. Every other action goes straight to the window and falls back to onTouchEvent when
        // nothing in the window consumes it.
        boolean dispatchTouchEvent = false;
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
                hideniuKeyboard();
            }
            dispatchTouchEvent = super.dispatchTouchEvent(ev);
        }else {
            Window window = getWindow();
            if (window.superDispatchTouchEvent(ev)) {
                // 一个事件序列已经传递完毕，结束。
                return true;
            }
            return onTouchEvent(ev);
        }
        return dispatchTouchEvent;
    }
    // 判断是否隐藏软键盘
    public boolean isShouldHideInput(View v, MotionEvent event){
        boolean isHideInput = false;
        // Returns true only when the focused view is an EditText and the touch falls outside its
        // on-screen bounds. The comparisons are strict, so a touch exactly on an edge counts as
        // outside. For example, an EditText at (20,100) of size 300x50 spans x 20..320 and y
        // 100..150: a touch at (10,120) hides the keyboard, while (100,120) keeps it.
        if(v!=null && (v instanceof  EditText)){
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);

            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();

            if(event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom){
                isHideInput = false; // when click EditText
            }else{
                isHideInput = true; //outside EditText
            }
        }
        return isHideInput;
    }

    @Override
    public void hideWaitDialog()
    {
        // Clearing the field after dismissing forces the next showWaitDialog to create a new
        // dialog. A failed dismiss is only printed.
        if (_isVisible && _waitDialog != null)
        {
            try
            {
                _waitDialog.dismiss();
                _waitDialog = null;
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    @Override
    public LCProgressFlower showWaitDialog()
    {
        return showWaitDialog(R.string.desc_loading);
    }

    @Override
    public LCProgressFlower showWaitDialog(int resid)
    {
        return showWaitDialog(getString(resid));
    }

    @Override
    public LCProgressFlower showWaitDialog(String message)
    {
        // The dialog is created once, then retitled and shown on every call. The method returns
        // null when the activity is not visible or the helper could not build a dialog.
        if (_isVisible)
        {
            if (_waitDialog == null)
            {
                _waitDialog = Utils.showLoadingDialog(message, this);
            }

            if (_waitDialog != null)
            {
                _waitDialog.setTitle(message);
                _waitDialog.show();
            }
        }
        return _waitDialog;
    }
    /**
     * Subclasses override this to handle menu and action-sheet choices; every selection is
     * forwarded here.
     */
    protected void onNiuMoreItemSelected(Activity activity,@SuppressWarnings("unused") int whichButton) {

    }

    @Override
    public void onActionSheetItemSelected(Activity activity, @SuppressWarnings("unused") int whichButton) {
        onNiuMoreItemSelected(activity, whichButton);
    }

    protected String getName(){
        return getClass().getSimpleName();
    }

    public void setProperty(String key,String value){
        // Stores the pair through the shared AppConfig for this context.
        AppConfig.getAppConfig(this).set(key, value);
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // No level triggers any cleanup; every case just breaks.
        switch (level) {
            case TRIM_MEMORY_RUNNING_LOW:
                break;
            case TRIM_MEMORY_COMPLETE:
                break;
            default:
                break;
        }
    }
}
