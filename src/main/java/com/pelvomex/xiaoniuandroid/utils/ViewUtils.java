/*
 * Static helpers that connect the app's screens to its data. They walk an activity's view tree to
 * collect NiuItem input rows. They turn server status codes into labels, flag colours and star
 * images, and they open dialogs, action sheets and other activities. The alert methods share one
 * dialog slot held by NiuApplication: each shows a NiuDialog only when the slot is empty and
 * stores it there, and its button handlers dismiss it and clear the slot, so an alert raised while
 * another is showing is dropped. doVerify builds on getAllNiuItem to check the required visible
 * rows, and many helpers cast their View or Context arguments to a concrete type, throwing if
 * handed another.
 */
package com.pelvomex.xiaoniuandroid.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.pdf.PdfRenderer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.pelvomex.xiaoniuandroid.R;
import com.pelvomex.xiaoniuandroid.actionsheet.ActionSheet;
import com.pelvomex.xiaoniuandroid.actionsheet.ActionSheet4WeChat;
import com.pelvomex.xiaoniuandroid.actionsheet.ActionSheetConfig;
import com.pelvomex.xiaoniuandroid.activity.AddContactVerifyActivity;
import com.pelvomex.xiaoniuandroid.activity.CircleDetailActivity;
import com.pelvomex.xiaoniuandroid.activity.CircleUserCenterActivity;
import com.pelvomex.xiaoniuandroid.activity.InfoDetailActivity;
import com.pelvomex.xiaoniuandroid.activity.NewsActivity;
import com.pelvomex.xiaoniuandroid.activity.NiuCircleActivity;
import com.pelvomex.xiaoniuandroid.activity.UserCenterLoginActivity;
import com.pelvomex.xiaoniuandroid.activity.UserCenterRealnameActivity;
import com.pelvomex.xiaoniuandroid.activity.VehicleTeamAddActivity;
import com.pelvomex.xiaoniuandroid.activity.VehicleTeamDetailActivity;
import com.pelvomex.xiaoniuandroid.activity.VehicleTeamListActivity;
import com.pelvomex.xiaoniuandroid.application.NiuApplication;
import com.pelvomex.xiaoniuandroid.databridge.NiuDataParser;
import com.pelvomex.xiaoniuandroid.inputverification.VerifyUtils;
import com.pelvomex.xiaoniuandroid.model.CargoInfo;
import com.pelvomex.xiaoniuandroid.model.NiuDunInfo;
import com.pelvomex.xiaoniuandroid.model.Notice;
import com.pelvomex.xiaoniuandroid.model.TopicInfo;
import com.pelvomex.xiaoniuandroid.model.VehicleTeamInfo;
import com.pelvomex.xiaoniuandroid.network.NiuAsyncHttp;
import com.pelvomex.xiaoniuandroid.view.NiuDialog;
import com.pelvomex.xiaoniuandroid.view.NiuImageItem;
import com.pelvomex.xiaoniuandroid.view.NiuItem;
import com.pelvomex.xiaoniuandroid.widgets.AddCircleMsgDialog;
import com.pelvomex.xiaoniuandroid.widgets.BadgeView;
import com.pelvomex.xiaoniuandroid.widgets.MyQrodeDialog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * All members are static; the class is used only through its static methods and keeps no
 * per-instance state.
 */
public class ViewUtils {
    /**
     * Footer states for paged lists, read by displayFooterText; TYPE_NORMAL and TYPE_LOADING both
     * show the loading text.
     */
    public static final int TYPE_NORMAL = 0;
    public static final int TYPE_LOADING = 1;
    public static final int TYPE_NO_MORE = 2;
    public static final int TYPE_ERROR = 3;
    public static final int TYPE_NET_ERROR = 4;
    public static final int TYPE_GET_MORE = 5;
    /**
     * Business types accepted by showPhotoType. Only BIZ_TYPE_RECEIPT is public, so other classes
     * can pass the remaining types only as the raw ints 1, 3 and 4.
     */
    private static final int BIZ_TYPE_DEPARTURE = 1;
    public static final int BIZ_TYPE_RECEIPT = 2;
    private static final int BIZ_TYPE_ORDER_SIGN = 3;
    private static final int BIZ_TYPE_SUPPLY = 4;
    public static final int SEND_SMS = 11011;
    private static NiuDialog niuDialog = null;

    /**
     * Starts from the window's decor view, so the result covers every view in the window, not just
     * the content layout; the decor view itself is not in the list.
     */
    public static List<View> getAllChildViews(Activity activity) {
        View view = activity.getWindow().getDecorView();

        return getAllChildViews(view);
    }

    /**
     * Depth-first pre-order walk: each child is added before its own descendants, and the root
     * passed in is never added. For a root holding A (which holds A1) and then B, the list is A,
     * A1, B. A root that is not a ViewGroup yields an empty list.
     */
    private static List<View> getAllChildViews(View view) {
        List<View> allchildren = new ArrayList<View>();

        // Only ViewGroups have children; leaf views end the recursion here.
        if (view instanceof ViewGroup) {
            ViewGroup vp = (ViewGroup) view;
            for (int i = 0; i < vp.getChildCount(); i++) {
                View viewchild = vp.getChildAt(i);
                allchildren.add(viewchild);
                allchildren.addAll(getAllChildViews(viewchild));
            }
        }

        return allchildren;
    }

    /**
     * Compares the literal "wmwl" against a series of tags. The first tag that matches picks four
     * rating-category labels, which are written in order to tv1 through tv4. If no tag matches,
     * all four views keep their current text.
     */
    public static void getCommitName(TextView tv1, TextView tv2, TextView tv3, TextView tv4) {
        if ("wmwl".equals("hyd")) {
            tv1.setText("运输时效");
            tv2.setText("运输安全");
            tv3.setText("工作纪律");
            tv4.setText("服务质量");
        } else if ("wmwl".equals("dyb")) {
            tv1.setText("货物完整");
            tv2.setText("运输时效");
            tv3.setText("服务态度");
            tv4.setText("客户满意度");
        } else if ("wmwl".equals("fjtc")) {
            tv1.setText("服务质量");
            tv2.setText("运输安全");
            tv3.setText("工作配合度");
            tv4.setText("客户满意度");
        } else if ("wmwl".equals("hdgyl")) {
            tv1.setText("运输时效");
            tv2.setText("货物完整");
            tv3.setText("车辆清洁度");
            tv4.setText("服务态度");
        } else if ("wmwl".equals("ztb")) {
            tv1.setText("运输时效");
            tv2.setText("货物完整");
            tv3.setText("运输安全");
            tv4.setText("服务态度");
        } else if ("wmwl".equals("dayunbang")) {
            tv1.setText("运输时效");
            tv2.setText("货物完整");
            tv3.setText("车辆清洁度");
            tv4.setText("服务态度");
        } else if ("wmwl".equals("tyt")) {
            tv1.setText("运输时效");
            tv2.setText("货物完整");
            tv3.setText("工作纪律");
            tv4.setText("客户满意度");
        } else if ("wmwl".equals("jszl")) {
            tv1.setText("运输时效");
            tv2.setText("运输安全");
            tv3.setText("工作配合度");
            tv4.setText("服务态度");
        } else if ("wmwl".equals("yyt")) {
            tv1.setText("运输效率");
            tv2.setText("货物完整");
            tv3.setText("服务态度");
            tv4.setText("车辆清洁度");
        } else if ("wmwl".equals("bbwl")) {
            tv1.setText("运输效率");
            tv2.setText("货物完整");
            tv3.setText("运输安全");
            tv4.setText("工作配合度");
        } else if ("wmwl".equals("zrtl")) {
            tv1.setText("运输效率");
            tv2.setText("运输安全");
            tv3.setText("车辆清洁度");
            tv4.setText("服务态度");
        }
    }

    // --- find the items which need input ---
    public static List<View> getAllGroupNiuItem(Activity activity) {
        // Same decor-view starting point as getAllChildViews, but only NiuItem rows are collected,
        // returned as plain Views.
        View view = activity.getWindow().getDecorView();

        return getAllChildGroupNiuItemViews(view);
    }

    /**
     * Each NiuItem child is added, and the recursive call on it returns empty because the guard
     * refuses to open a NiuItem. So rows nested inside another NiuItem are never collected, while
     * other ViewGroups are searched at every depth.
     */
    private static List<View> getAllChildGroupNiuItemViews(View view) {
        List<View> allChildren = new ArrayList<View>();

        // The NiuItem exclusion stops the walk at row boundaries; a NiuItem is itself a ViewGroup,
        // so without it the rows' inner views would be searched too.
        if (view instanceof ViewGroup && !(view instanceof NiuItem)) {
            ViewGroup vp = (ViewGroup) view;

            for (int i = 0; i < vp.getChildCount(); i++) {
                View viewChild = vp.getChildAt(i);
                if (viewChild instanceof NiuItem) {
                    allChildren.add(viewChild);
                }
                allChildren.addAll(getAllChildGroupNiuItemViews(viewChild));
            }
        }

        return allChildren;
    }

    // --- find the items which need input ---
    public static List<NiuItem> getAllNiuItem(Activity activity) {
        // Typed twin of getAllGroupNiuItem that returns NiuItem references, which doVerify needs
        // in order to read each row's input state and mark it.
        View view = activity.getWindow().getDecorView();

        return getAllChildNiuItemViews(view);
    }

    /**
     * Reads the child count once before the loop; otherwise the walk matches
     * getAllChildGroupNiuItemViews and stops at NiuItem boundaries in the same way.
     */
    private static List<NiuItem> getAllChildNiuItemViews(View view) {
        List<NiuItem> allChildren = new ArrayList<NiuItem>();

        if (view instanceof ViewGroup && !(view instanceof NiuItem)) {
            ViewGroup vp = (ViewGroup) view;
            int childCount = vp.getChildCount();

            for (int i = 0; i < childCount; i++) {
                View viewChild = vp.getChildAt(i);
                if (viewChild instanceof NiuItem) {
                    allChildren.add((NiuItem) viewChild);
                }
                allChildren.addAll(getAllChildNiuItemViews(viewChild));
            }
        }

        return allChildren;
    }

    /**
     * Delegates with VISIBLE, which the six-argument form can still override to GONE when the
     * extra content is empty or starts with "0".
     */
    public static View appendNiuItem(Context context, View appendToView, String strDesc, String strContent, String strExtContent) {
        return appendNiuItem(context, appendToView, strDesc, strContent, strExtContent, View.VISIBLE);
    }

    /**
     * Creates a NiuItem and places it in the slot directly after appendToView in the same parent,
     * replacing whatever view sat there. Calling it again for the same anchor therefore swaps the
     * row rather than stacking a new one. appendToView must already be attached to a ViewGroup
     * parent.
     */
    public static View appendNiuItem(Context context, View appendToView, String strDesc, String strContent, String strExtContent, int visibility) {
        NiuItem niuItem;

        niuItem = new NiuItem(context);
        niuItem.setDesc(strDesc);

        // With no description the contents are set with the flag true, otherwise with false, so
        // the row can lay out content differently when there is no label.
        if (strDesc == null || strDesc.length() == 0) {
            niuItem.setContents(strContent, true);
        } else {
            niuItem.setContents(strContent, false);
        }

        // An empty extra content, or one that begins with "0", hides the row whatever visibility
        // the caller asked for; both "" and "0 kg" give GONE.
        if (TextUtils.isEmpty(strExtContent) || strExtContent.startsWith("0")) {
            visibility = View.GONE;
        }
        // Extra content longer than 20 characters switches the extra TextView to multi-line and is
        // rebuilt with a line break at index 10, so the text wraps onto a second line.
        if (!TextUtils.isEmpty(strExtContent) && strExtContent.length() > 20) {
            ((TextView) niuItem._extContent).setSingleLine(false);
            int lineBreakIndex = 10;
            niuItem.setExtContent(
                    strExtContent.substring(0, lineBreakIndex) + "\n" + strExtContent.substring(lineBreakIndex + 1, strExtContent.length()));

        } else {
            niuItem.setExtContent(strExtContent);
        }

        // Finds appendToView's position among its siblings; j becomes the slot just after it.
        ViewGroup parentView = (ViewGroup) appendToView.getParent();

        int j = -1;

        for (int i = 0; i < parentView.getChildCount(); i++) {
            View view = parentView.getChildAt(i);
            if (view == appendToView) {
                j = i + 1;
                break;
            }
        }

        // getChildAt returns null past the last child. When appendToView is the last child,
        // nothing is removed and the new row is simply appended.
        if (parentView.getChildAt(j) != null) {
            parentView.removeViewAt(j);
        }

        parentView.addView(niuItem, j);

        // Visibility is applied after insertion, so the row ends with the computed value, which
        // may have been forced to GONE above.
        niuItem.setVisibility(visibility);

        return niuItem;
    }

    /**
     * Fills the CargoName and cargoInfoAmountDesc TextViews inside view from DisplayUtils. The
     * name is requested with biz type -1 and CARGOINFO_NAME, and the amount with the caller's biz
     * type and CARGOINFO_AMOUNT_INCLUDE_UNIT.
     */
    public static void displayCargoAmount(View view, ArrayList<CargoInfo> arrCargoInfo, int amountBizType, boolean isList) {
        String cargoName = DisplayUtils.getAmountDesc(arrCargoInfo, -1, DisplayUtils.CARGOINFO_NAME, isList);

        String cargoAmountDesc = DisplayUtils.getAmountDesc(arrCargoInfo, amountBizType, DisplayUtils.CARGOINFO_AMOUNT_INCLUDE_UNIT, isList);

        ((TextView) view.findViewById(R.id.CargoName)).setText(cargoName);
        ((TextView) view.findViewById(R.id.cargoInfoAmountDesc)).setText(cargoAmountDesc);
    }

    /**
     * Uses the same two DisplayUtils strings as displayCargoAmount, but joins them with a
     * full-width colon into the single CargoName view, so the layout needs no cargoInfoAmountDesc
     * view.
     */
    public static void displayCargoAmountNew(View view, ArrayList<CargoInfo> arrCargoInfo, int amountBizType, boolean isList) {
        String cargoName = DisplayUtils.getAmountDesc(arrCargoInfo, -1, DisplayUtils.CARGOINFO_NAME, isList);

        String cargoAmountDesc = DisplayUtils.getAmountDesc(arrCargoInfo, amountBizType, DisplayUtils.CARGOINFO_AMOUNT_INCLUDE_UNIT, isList);

        ((TextView) view.findViewById(R.id.CargoName)).setText(cargoName + "：" + cargoAmountDesc);
    }

    /**
     * Works from one aggregate CargoInfo through getCountDesc. When the info is null or has no
     * valuation mode, both views are set to an empty string instead of being left as they were,
     * which keeps recycled list rows from showing stale values.
     */
    public static void displayCountCargoAmount(View view, CargoInfo countCargoInfo, int amountBizType, boolean isList) {
        String cargoName = null;
        String cargoAmountDesc = null;
        if (countCargoInfo != null && !TextUtils.isEmpty(countCargoInfo.getValuationMode())) {
            cargoName = DisplayUtils.getCountDesc(countCargoInfo, -1, DisplayUtils.CARGOINFO_NAME, isList);
            cargoAmountDesc = DisplayUtils.getCountDesc(countCargoInfo, amountBizType, DisplayUtils.CARGOINFO_AMOUNT_INCLUDE_UNIT, isList);
        }
        ((TextView) view.findViewById(R.id.CargoName)).setText(TextUtils.isEmpty(cargoName) ? "" : cargoName);
        ((TextView) view.findViewById(R.id.cargoInfoAmountDesc)).setText(TextUtils.isEmpty(cargoAmountDesc) ? "" : cargoAmountDesc);
    }

    /**
     * Divides by the display density and adds 0.5 before truncating, which rounds positive results
     * to the nearest integer. At density 1.5, 100 px gives 66.67 + 0.5 = 67.17, returned as 67.
     */
    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * Inverse of px2dip with the same rounding; at density 1.5, 15 dp gives 22.5 + 0.5 = 23 px.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Maps the four BIZ_TYPE values to their photo description strings; any other value returns an
     * empty string, never null.
     */
    public static String showPhotoType(Context context, int bizType) {
        String photoType;
        switch (bizType) {
            case BIZ_TYPE_DEPARTURE:
                photoType = context.getResources().getString(R.string.zc_photo_desc);
                break;
            case BIZ_TYPE_RECEIPT:
                photoType = context.getResources().getString(R.string.receipt_photo_desc);
                break;
            case BIZ_TYPE_ORDER_SIGN:
                photoType = context.getResources().getString(R.string.sign_photo_desc);
                break;
            case BIZ_TYPE_SUPPLY:
                photoType = context.getResources().getString(R.string.supply_photo_desc);
                break;
            default:
                photoType = "";
                break;
        }
        return photoType;
    }

    /**
     * Turns a server star code into a count from 1 to 5; a null, empty or unrecognised code yields
     * 0. displayStar(int) performs the reverse mapping, so displayStar(displayStar(3)) gives 3.
     */
    public static int displayStar(String star) {
        int starNum = 0;
        if (TextUtils.isEmpty(star) == false) {
            switch (star) {
                case "2171010":
                    starNum = 1;
                    break;
                case "2171020":
                    starNum = 2;
                    break;
                case "2171030":
                    starNum = 3;
                    break;
                case "2171040":
                    starNum = 4;
                    break;
                case "2171050":
                    starNum = 5;
                    break;
                default:
                    break;
            }
        }
        return starNum;
    }

    /**
     * view must be a TextView. A type outside the six constants leaves the current text unchanged.
     */
    public static void displayFooterText(int type, View view) {
        TextView mFooterText = (TextView) view;
        switch (type) {
            case TYPE_NORMAL:
            case TYPE_LOADING:
                mFooterText.setText(R.string.footer_type_loading);
                break;
            case TYPE_NO_MORE:
                mFooterText.setText(R.string.footer_type_not_more);
                break;
            case TYPE_ERROR:
                mFooterText.setText(R.string.footer_type_error);
                break;
            case TYPE_NET_ERROR:
                mFooterText.setText(R.string.footer_type_net_error);
                break;
            case TYPE_GET_MORE:
                mFooterText.setText(R.string.footer_type_get_more);
                break;
        }
    }

    /**
     * Returns null for any score outside 1 to 5, so callers that switch on the result must check
     * for null first.
     */
    public static String displayStar(int score) {
        String str = null;
        switch (score) {
            case 1:
                str = "2171010";
                break;
            case 2:
                str = "2171020";
                break;
            case 3:
                str = "2171030";
                break;
            case 4:
                str = "2171040";
                break;
            case 5:
                str = "2171050";
                break;
            default:
                break;
        }
        return str;
    }

    /**
     * score must be non-null, because switching on a null String throws NullPointerException. The
     * code is first reduced to an index from 0 to 4 and then to rating_star_1 through
     * rating_star_5. An unknown code gives -1 and hides the image that was made visible at the
     * start.
     */
    public static void displayStarImg(View view, String score) {
        int i = 0;
        ImageView img = (ImageView) view;
        img.setVisibility(View.VISIBLE);
        switch (score) {
            case "2171010":
                i = 0;
                break;
            case "2171020":
                i = 1;
                break;
            case "2171030":
                i = 2;
                break;
            case "2171040":
                i = 3;
                break;
            case "2171050":
                i = 4;
                break;
            default:
                i = -1;
                break;
        }
        switch (i) {
            case 0:
                img.setBackgroundResource(R.drawable.rating_star_1);
                break;
            case 1:
                img.setBackgroundResource(R.drawable.rating_star_2);
                break;
            case 2:
                img.setBackgroundResource(R.drawable.rating_star_3);
                break;
            case 3:
                img.setBackgroundResource(R.drawable.rating_star_4);
                break;
            case 4:
                img.setBackgroundResource(R.drawable.rating_star_5);
                break;
            default:
                img.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * context must be an Activity, because it is cast for the action sheet. Button 1 opens the
     * dialer with the number from getCurrentMobile, and button 2 with a fixed number. ACTION_DIAL
     * only pre-fills the dialer and does not place the call, so no call permission is needed.
     * Cancelling does nothing.
     */
    public static void showCallDialog(final Context context) {
        ActionSheet4WeChat _sheet = new ActionSheet4WeChat();
        ActionSheetConfig _asc = new ActionSheetConfig();
        _asc.actionSheetStrings = new String[]{"电话1", "电话2"};
        _asc.colors = new int[]{context.getResources().getColor(R.color.blue), context.getResources().getColor(R.color.blue),
                context.getResources().getColor(R.color.g3), context.getResources().getColor(R.color.w)};
        _asc.actionsheetStyle = 1;

        _sheet.show((Activity) context, _asc, new ActionSheet.OnActionSheetItemSelected() {

            @Override
            public void onActionSheetItemSelected(Activity activity, int whichButton) {
                if (whichButton == 1) {
                    Intent intent = new Intent("android.intent.action.DIAL", Uri.parse("tel:" + getCurrentMobile()));
                    context.startActivity(intent);
                } else if (whichButton == 2) {
                    Intent intent = new Intent("android.intent.action.DIAL", Uri.parse("tel:010-55501234"));
                    context.startActivity(intent);
                }
            }
        }, new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
            }
        });
    }

    /**
     * Single-entry version of showCallDialog whose label embeds getCurrentMobile. The number is
     * read again when the entry is tapped, so a preference change made in between is used.
     */
    public static void showSingleCallDialog(final Context context) {
        ActionSheet4WeChat _sheet = new ActionSheet4WeChat();
        ActionSheetConfig _asc = new ActionSheetConfig();
        _asc.actionSheetStrings = new String[]{"客服电话：" + getCurrentMobile()};
        _asc.colors = new int[]{context.getResources().getColor(R.color.blue), context.getResources().getColor(R.color.blue),
                context.getResources().getColor(R.color.g3), context.getResources().getColor(R.color.w)};
        _asc.actionsheetStyle = 1;

        _sheet.show((Activity) context, _asc, new ActionSheet.OnActionSheetItemSelected() {

            @Override
            public void onActionSheetItemSelected(Activity activity, int whichButton) {
                if (whichButton == 1) {
                    Intent intent = new Intent("android.intent.action.DIAL", Uri.parse("tel:" + getCurrentMobile()));
                    context.startActivity(intent);
                }
            }
        }, new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
            }
        });
    }

    /**
     * Reads the "phone" shared preference, falling back to a built-in service number when none has
     * been stored.
     */
    public static String getCurrentMobile() {
        return NiuApplication.getInstance().getSharedPreferencesUtils().loadStringSharedPreference("phone", "400-000-1234");
    }

    /**
     * Integer form of displayStarImg: 1 to 5 select rating_star_1 to rating_star_5, and any other
     * score hides the image.
     */
    public static void displayStarImgByInt(View view, int score) {
        ImageView img = (ImageView) view;
        img.setVisibility(View.VISIBLE);
        switch (score) {
            case 1:
                img.setBackgroundResource(R.drawable.rating_star_1);
                break;
            case 2:
                img.setBackgroundResource(R.drawable.rating_star_2);
                break;
            case 3:
                img.setBackgroundResource(R.drawable.rating_star_3);
                break;
            case 4:
                img.setBackgroundResource(R.drawable.rating_star_4);
                break;
            case 5:
                img.setBackgroundResource(R.drawable.rating_star_5);
                break;
            default:
                img.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * strStatus must be non-null. Each known dispatch code sets a label and a flag colour. An
     * unknown code leaves the view's text and background as they were. Codes 1141030 and 1141050
     * share the purple flag, and 1141000 and 1141005 share the green one.
     */
    public static void displayDispatchStatus(View view, String strStatus) {
        TextView tv = (TextView) view;
        switch (strStatus) {
            case "1141000":
                tv.setText(R.string.state_dispatch_unexecuted);
                tv.setBackgroundColor(view.getResources().getColor(R.color.flag_green));
                break;
            case "1141010":
                tv.setText(R.string.state_dispatch_loaded);
                tv.setBackgroundColor(view.getResources().getColor(R.color.flag_blue));
                break;
            case "1141020":
                tv.setText(R.string.state_dispatch_arrived);
                tv.setBackgroundColor(view.getResources().getColor(R.color.flag_yellow));
                break;
            case "1141030":
                tv.setText(R.string.state_dispatch_signed);
                tv.setBackgroundColor(view.getResources().getColor(R.color.flag_purple));
                break;
            case "1141050":
                tv.setText(R.string.state_dispatch_breaked);
                tv.setBackgroundColor(view.getResources().getColor(R.color.flag_purple));
                break;
            case "1141040":
                tv.setText(R.string.state_dispatch_canceled);
                tv.setBackgroundColor(view.getResources().getColor(R.color.flag_gray));
                break;
            case "1141060":
                tv.setText("拒收");
                tv.setBackgroundColor(view.getResources().getColor(R.color.flag_red));
                break;
            case "1141005":
                tv.setText("到场");
                tv.setBackgroundColor(view.getResources().getColor(R.color.flag_green));
                break;
            default:
                break;
        }
    }

    /**
     * Text-only variant: it forces the view visible and sets the label but never touches the
     * background colour. Codes are first mapped to an index from 0 to 7. An unknown code gives -1
     * and leaves the old text, with the view still visible.
     */
    public static void displayDispatchStatusNew(View view, String strStatus) {
        int i = 0;
        view.setVisibility(View.VISIBLE);
        TextView tv = (TextView) view;
        switch (strStatus) {
            case "1141000":
                i = 0;
                break;
            case "1141010":
                i = 1;
                break;
            case "1141020":
                i = 2;
                break;
            case "1141030":
                i = 3;
                break;
            case "1141050":
                i = 4;
                break;
            case "1141040":
                i = 5;
                break;
            case "1141060":
                i = 6;
                break;
            case "1141005":
                i = 7;
                break;
            default:
                i = -1;
                break;
        }
        switch (i) {
            case 0:
                tv.setText(R.string.state_dispatch_unexecuted);
                break;
            case 1:
                tv.setText(R.string.state_dispatch_loaded);
                break;
            case 2:
                tv.setText(R.string.state_dispatch_arrived);
                break;
            case 3:
                tv.setText(R.string.state_dispatch_signed);
                break;
            case 4:
                tv.setText(R.string.state_dispatch_breaked);
                break;
            case 5:
                tv.setText(R.string.state_dispatch_canceled);
                break;
            case 6:
                tv.setText("拒收");
                break;
            case 7:
                tv.setText("到场");
                break;
            default:
                break;
        }
    }

    /**
     * Works only on menu2's status_tv and menu_layout_2_icon. Status 1 shows the entrust label
     * with the save icon, and status 2 shows the view-order label with the order icon. Other
     * values leave both unchanged.
     */
    public static void displayQuoteStatus(View menu1, View menu2, int strStatus) {
        LinearLayout layout = (LinearLayout) menu1;
        LinearLayout layout_menu_2 = (LinearLayout) menu2;
        TextView tv = (TextView) layout_menu_2.findViewById(R.id.status_tv);
        switch (strStatus) {
            case 1:
                tv.setText("委托");
                layout_menu_2.findViewById(R.id.menu_layout_2_icon).setBackgroundResource(R.drawable.btn_save_pressed);
                break;
            case 2:
                tv.setText("查看订单");
                layout_menu_2.findViewById(R.id.menu_layout_2_icon).setBackgroundResource(R.drawable.btn_order_default);
                break;
            default:
                break;
        }
    }

    /**
     * For open goods (2131000), both menus become clickable, menu 1 gets the blue phone icon, and
     * menu 2 shows its icon with the grab label. For 2131010 and 2131020, both menus are made
     * non-clickable, menu 1 gets the plain phone icon, and menu 2's icon is hidden. Other codes
     * change nothing.
     */
    public static void displayGoodsStatus(View menu1, View menu2, String strStatus) {
        LinearLayout layout_menu_1 = (LinearLayout) menu1;
        LinearLayout layout_menu_2 = (LinearLayout) menu2;
        TextView tv = (TextView) layout_menu_2.findViewById(R.id.menu_layout_2_text);
        switch (strStatus) {
            case "2131000":
                tv.setText("抢单");
                layout_menu_1.setClickable(true);
                layout_menu_2.setClickable(true);
                layout_menu_1.findViewById(R.id.menu_layout_1_icon).setBackgroundResource(R.drawable.phone_blue);
                layout_menu_2.findViewById(R.id.menu_layout_2_icon).setVisibility(View.VISIBLE);
                break;
            case "2131010":
            case "2131020":
                tv.setText("已成交");
                layout_menu_1.setClickable(false);
                layout_menu_1.findViewById(R.id.menu_layout_1_icon).setBackgroundResource(R.drawable.phone);
                layout_menu_2.findViewById(R.id.menu_layout_2_icon).setVisibility(View.GONE);
                layout_menu_2.setClickable(false);
                break;
            default:
                break;
        }
    }

    /**
     * While goods are open (2131000), the badge shows the quote count on blue; for example, 3
     * quotes shows "报价3". Zero quotes makes the badge INVISIBLE, so it still occupies its layout
     * space. Closed states show their label on grey. An unknown code leaves the view visible with
     * its old text.
     */
    public static void displayGoodsQuoteOrStatus(View view, int quoteCount, String strStatus) {
        view.setVisibility(View.VISIBLE);
        TextView tv = (TextView) view;
        switch (strStatus) {
            case "2131000":
                if (quoteCount == 0) {
                    tv.setVisibility(View.INVISIBLE);
                } else {
                    tv.setVisibility(View.VISIBLE);
                    tv.setBackgroundColor(view.getResources().getColor(R.color.flag_blue));
                    tv.setText("报价" + quoteCount);
                }
                break;
            case "2131020":
                tv.setVisibility(View.VISIBLE);
                tv.setBackgroundColor(view.getResources().getColor(R.color.flag_gray));
                tv.setText("已作废");
                break;
            case "2131010":
                tv.setVisibility(View.VISIBLE);
                tv.setBackgroundColor(view.getResources().getColor(R.color.flag_gray));
                tv.setText("已成交");
                break;
            case "2131040":
                tv.setVisibility(View.VISIBLE);
                tv.setBackgroundColor(view.getResources().getColor(R.color.flag_gray));
                tv.setText("已流标");
                break;
            case "2131050":
                tv.setVisibility(View.VISIBLE);
                tv.setBackgroundColor(view.getResources().getColor(R.color.flag_gray));
                tv.setText("已完结");
                break;
            default:
                break;
        }
    }

    /**
     * Label-only counterpart of displayGoodsQuoteOrStatus that never sets a background colour.
     * Code 2131060 shows "报价中" when there are no quotes and "报价" plus the count otherwise.
     */
    public static void displayGoodsQuoteOrStatusNew(View view, int quoteCount, String strStatus) {
        view.setVisibility(View.VISIBLE);
        TextView tv = (TextView) view;
        switch (strStatus) {
            case "2131000":
                tv.setText("待委托");
                tv.setVisibility(View.VISIBLE);
            case "2131060":
                if (quoteCount == 0) {
                    tv.setText("报价中");
                    tv.setVisibility(View.VISIBLE);
                } else {
                    tv.setVisibility(View.VISIBLE);
                    tv.setText("报价" + quoteCount);
                }
                break;
            case "2131020":
                tv.setVisibility(View.VISIBLE);
                tv.setText("已作废");
                break;
            case "2131010":
                tv.setVisibility(View.VISIBLE);
                tv.setText("已成交");
                break;
            case "2131040":
                tv.setVisibility(View.VISIBLE);
                tv.setText("已流标");
                break;
            case "2131050":
                tv.setVisibility(View.VISIBLE);
                tv.setText("已完结");
                break;
            default:
                break;
        }
    }

    /**
     * bIsFree true shows the empty-load label on green; false shows the full-load label on grey.
     */
    public static void displayVehicleStatus(View view, boolean bIsFree) {
        TextView tv = (TextView) view;
        if (bIsFree) {
            tv.setText("空载");
            tv.setBackgroundColor(view.getResources().getColor(R.color.flag_green));
        } else {
            tv.setText("满载");
            tv.setBackgroundColor(view.getResources().getColor(R.color.flag_gray));
        }
    }

    /**
     * strStatus must be non-null. Each order code sets a label and a flag colour; 1121065 also
     * shrinks the text to size 10, which setTextSize(float) reads as sp. Unknown codes leave the
     * view untouched.
     */
    public static void displayOrderStatus(View view, String strStatus) {
        TextView tv = (TextView) view;

        switch (strStatus) {
            case "1121010":
                tv.setText(R.string.state_order_unconfirmed);
                tv.setBackgroundColor(view.getResources().getColor(R.color.flag_green));
                break;
            case "1121020":
                tv.setText(R.string.state_order_executing);
                tv.setBackgroundColor(view.getResources().getColor(R.color.flag_blue));
                break;
            case "1121030":
                tv.setText(R.string.state_order_finished);
                tv.setBackgroundColor(view.getResources().getColor(R.color.flag_purple));
                break;
            case "1121040":
                tv.setText(R.string.state_order_settled);
                tv.setBackgroundColor(view.getResources().getColor(R.color.flag_yellow_2));
                break;
            case "1121050":
                tv.setText(R.string.state_order_cancelled);
                tv.setBackgroundColor(view.getResources().getColor(R.color.flag_gray));
                break;
            case "1121060":
                tv.setText(R.string.state_order_ended);
                tv.setBackgroundColor(view.getResources().getColor(R.color.flag_gray));
                break;
            case "1121065":
                tv.setText(R.string.state_order_manualEnded);
                tv.setTextSize(10);
                tv.setBackgroundColor(view.getResources().getColor(R.color.flag_gray));
                break;
            default:
                break;
        }
    }

    /**
     * Text-only order status: it forces the view visible, maps the code to an index from 0 to 6
     * and sets the matching label. The manual-end state gets the same size-10 text, and the
     * background is never changed.
     */
    public static void displayOrderStatusNew(View view, String strStatus) {
        int i = 0;
        view.setVisibility(View.VISIBLE);
        TextView tv = (TextView) view;
        switch (strStatus) {
            case "1121010":
                i = 0;
                break;
            case "1121020":
                i = 1;
                break;
            case "1121030":
                i = 2;
                break;
            case "1121040":
                i = 3;
                break;
            case "1121050":
                i = 4;
                break;
            case "1121060":
                i = 5;
                break;
            case "1121065":
                i = 6;
                break;
            default:
                i = -1;
                break;
        }
        switch (i) {
            case 0:
                tv.setText(R.string.state_order_unconfirmed);
                break;
            case 1:
                tv.setText(R.string.state_order_executing);
                break;
            case 2:
                tv.setText(R.string.state_order_finished);
                break;
            case 3:
                tv.setText(R.string.state_order_settled);
                break;
            case 4:
                tv.setText(R.string.state_order_cancelled);
                break;
            case 5:
                tv.setText(R.string.state_order_ended);
                break;
            case 6:
                tv.setText(R.string.state_order_manualEnded);
                tv.setTextSize(10);
                break;
            default:
                break;
        }
    }

    /**
     * Route codes reuse the order string resources: 3028010 shows the executing label on blue,
     * 3028020 the off-time label on grey, and 3028030 the cancelled label on grey.
     */
    public static void displayRouteStatus(View view, String strStatus) {
        TextView tv = (TextView) view;
        switch (strStatus) {
            case "3028010":
                tv.setText(R.string.state_order_executing);
                tv.setBackgroundColor(view.getResources().getColor(R.color.flag_blue));
                break;
            case "3028020":
                tv.setText(R.string.state_order_offtime);
                tv.setBackgroundColor(view.getResources().getColor(R.color.flag_gray));
                break;
            case "3028030":
                tv.setText(R.string.state_order_cancelled);
                tv.setBackgroundColor(view.getResources().getColor(R.color.flag_gray));
                break;
            default:
                break;
        }
    }

    /**
     * Draws a bar whose width is percent × 50 dp, so percent is a fraction: 0.4 gives 20 dp and
     * 1.0 the full 50 dp. The label is percent × 100 passed to DisplayUtils.getDecimalFormatStr
     * with 2, followed by "%". A null percent counts as 0 and gives a zero-width bar.
     */
    public static void displayPercent(View view, Double percent) {
        if (percent == null) {
            percent = new Double(0);
        }
        Double value = percent * 50;
        ViewGroup.LayoutParams layoutParams = view.findViewById(R.id.percent).getLayoutParams();
        layoutParams.width = dip2px(view.getContext(), (float) ((double) value));
        view.findViewById(R.id.percent).setLayoutParams(layoutParams);
        ((TextView) view.findViewById(R.id.percent_desc)).setText(DisplayUtils.getDecimalFormatStr(percent * 100, 2) + "%");
    }

    /**
     * Picks the real-name or the not-real-name badge as the image background.
     */
    public static void displayRealname(View view, boolean isRealname) {
        ImageView img = (ImageView) view;
        if (isRealname) {
            img.setBackgroundResource(R.drawable.real_name);
        } else {
            img.setBackgroundResource(R.drawable.not_real_name);
        }
    }

    /**
     * Delegates without forcing visibility, so an unauthenticated view keeps whatever visibility
     * it already had.
     */
    public static void displayAuth(View view, boolean isAuth) {
        displayAuth(view, isAuth, false);
    }

    /**
     * An authenticated view is always made visible, with the auth flag on red. Otherwise the
     * not-yet-certified label is set on grey, but the view becomes visible only when isForce is
     * true.
     */
    public static void displayAuth(View view, boolean isAuth, boolean isForce) {
        TextView tv = (TextView) view;
        if (isForce) {
            tv.setVisibility(View.VISIBLE);
        }
        if (isAuth) {
            tv.setVisibility(View.VISIBLE);
            tv.setText(R.string.flag_auth);
            tv.setBackgroundColor(view.getResources().getColor(R.color.flag_red));
        } else {
            tv.setText("尚未认证");
            tv.setBackgroundColor(view.getResources().getColor(R.color.g4));
        }
    }

    /**
     * Error alert for a server reply, gated by the shared dialog slot: when NiuApplication already
     * holds a dialog, the call does nothing. contextObject may be an Activity or a support
     * Fragment. A missing or finishing activity also ends the call early, because a dialog cannot
     * be shown on it.
     */
    public static void alertMessage(final Object contextObject, final JsonObject jsonBody) {
        if (NiuApplication.getInstance().getNiuDialog() == null) {
            Activity activity = null;
            if (contextObject instanceof Activity) {
                activity = (Activity) contextObject;
            } else if (contextObject instanceof Fragment) {
                activity = ((Fragment) contextObject).getActivity();
            }

            if (activity == null || activity.isFinishing()) {
                return;
            }

            String strMessage;

            String title = "青禾提示您";
            String btnText = "确定";
            if (activity == null) {
                title = "青禾提示您";
            } else {
                // The title defaults to the current activity's title; a -98 reply replaces it
                // below.
                title = activity.getTitle().toString();
            }

            // How the message is chosen. No usable "desc" gives the generic unknown-error text.
            // Code -98 switches to the upload title, text and button. A desc that mentions
            // weightUnitID or volumeUnitID is replaced by a readable unit message, and any other
            // desc is shown as sent. Any exception while reading the JSON, such as a missing
            // "code" field, falls back to the network-error text.
            try {
                if (jsonBody == null || jsonBody.equals("null") || jsonBody.get("desc") == null || TextUtils.isEmpty(jsonBody.get("desc").getAsString())) {
                    strMessage = activity.getResources().getString(R.string.desc_unknow_error);
                } else {

                    if (jsonBody.get("code").getAsInt() == -98) {
                        title = activity.getResources().getString(R.string.desc_upload_title);
                        strMessage = activity.getResources().getString(R.string.desc_upload_text_1);
                        btnText = activity.getResources().getString(R.string.desc_upload_btn);
                    } else if (jsonBody.get("desc").getAsString().contains("weightUnitID")) {
                        strMessage = "重量或体积单位不能为空";
                    } else if (jsonBody.get("desc").getAsString().contains("volumeUnitID")) {
                        strMessage = "体积单位不能为空";
                    } else {
                        strMessage = jsonBody.get("desc").getAsString();
                    }
                }
            } catch (Exception e) {
                strMessage = "网络或服务异常，请稍后重试";
            }

            // The dialog is stored in NiuApplication at once, so further alerts are suppressed
            // until the button handler clears the slot. The trailing true is showNiuDialog's
            // isCancelble argument.
            NiuApplication.getInstance().setNiuDialog(
                    ViewUtils.showNiuDialog(activity, title, strMessage, new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    Activity activity = null;

                                    if (contextObject instanceof Activity) {
                                        activity = (Activity) contextObject;
                                    } else if (contextObject instanceof Fragment) {
                                        activity = ((Fragment) contextObject).getActivity();
                                    }

                                    // code is read defensively here, with a missing or
                                    // non-primitive value giving 0, because this runs later when
                                    // the button is tapped. -99 opens the login screen with
                                    // RE_LOGIN set, -98 requests the download address, and other
                                    // codes only close the dialog.
                                    int code = jsonBody != null && jsonBody.get("code") != null && jsonBody.get("code").isJsonPrimitive()
                                            ? jsonBody.get("code").getAsInt() : 0;
                                    switch (code) {
                                        case -99: {
                                            Intent intent = new Intent(activity, UserCenterLoginActivity.class);
                                            intent.putExtra("RE_LOGIN", true);
                                            activity.startActivity(intent);
                                            break;
                                        }
                                        case -98: {
                                            getDownloadUrl(activity);
                                            break;
                                        }
                                        default:
                                            break;
                                    }

                                    // Dismissing the dialog and clearing the slot come after any
                                    // navigation, so the next alert can show.
                                    NiuApplication.getInstance().getNiuDialog().dismiss();
                                    NiuApplication.getInstance().setNiuDialog(null);
                                }
                            }, btnText, null, null, true
                    )
            );
        }
    }

    /**
     * Sends request 1002 with the deviceType and branchType fields through a NiuAsyncHttp bound to
     * the given activity. This method returns at once and does nothing with the reply itself.
     */
    public static void getDownloadUrl(Activity activity) {
        NiuDataParser _niuDataParser = new NiuDataParser(1002);
        _niuDataParser.setData("deviceType", "android");
        _niuDataParser.setData("branchType", 4);
        NiuAsyncHttp niuAsyncHttp = new NiuAsyncHttp(1002, activity);
        niuAsyncHttp.doCommunicate(_niuDataParser.getData());
    }

    /**
     * contextObject must be an Activity or a support Fragment attached to one. The dialog is
     * returned unshown, so the caller owns show() and dismiss(). The image animation is started
     * before the dialog is built, so it is already running when the dialog appears.
     */
    public static Dialog createLoadingDialog(Object contextObject) {
        Activity activity = null;
        if (contextObject instanceof Activity) {
            activity = (Activity) contextObject;
        } else if (contextObject instanceof Fragment) {
            activity = ((Fragment) contextObject).getActivity();
        }
        View v = LayoutInflater.from(activity).inflate(R.layout.loading_dialog, null);// 得到加载view
        LinearLayout layout = (LinearLayout) v.findViewById(R.id.dialog_view);// 加载布局
        ImageView loadingImage = (ImageView) v.findViewById(R.id.img);
        Animation loadingAnimation = AnimationUtils.loadAnimation(activity, R.anim.load_animation);
        loadingImage.startAnimation(loadingAnimation);
        Dialog loadingDialog = new Dialog(activity, R.style.loading_dialog);// 创建自定义样式dialog
        loadingDialog.setCancelable(false);// 不可以用“返回键”取消
        loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
        loadingDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        return loadingDialog;
    }

    /**
     * Plain one-button alert that leaves the activity open.
     */
    public static void alertMessage(final Context context, String strMessage) {
        alertMessage(context, strMessage, false);
    }

    /**
     * One-button alert under the shared dialog slot. When isCloseActivity is true, context must be
     * an Activity; it is finished after the slot has been cleared.
     */
    public static void alertMessage(final Context context, String strMessage, final boolean isCloseActivity) {
        if (NiuApplication.getInstance().getNiuDialog() == null) {
            NiuApplication.getInstance().setNiuDialog(
                    ViewUtils.showNiuDialog(context, context.getResources().getString(R.string.title_dialog), strMessage, new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    NiuApplication.getInstance().getNiuDialog().dismiss();
                                    NiuApplication.getInstance().setNiuDialog(null);
                                    if (isCloseActivity) {
                                        ((Activity) context).finish();
                                    }
                                }
                            }, context.getResources().getString(R.string.msg_btn_ok), null, null, true
                    )
            );
        }
    }

    /**
     * Two-button alert. OK clears the slot; then, for typeEvent 1, it opens the real-name screen
     * with REALNAME_ONLY set, and finally finishes the activity if asked. Cancel only clears the
     * slot. context must be an Activity whenever typeEvent is 1 or isCloseActivity is true.
     */
    public static void alertMessage(final Context context, String strMessage, final int typeEvent, final boolean isCloseActivity) {
        if (NiuApplication.getInstance().getNiuDialog() == null) {
            NiuApplication.getInstance().setNiuDialog(
                    ViewUtils.showNiuDialog(context, context.getResources().getString(R.string.title_dialog), strMessage, new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    NiuApplication.getInstance().getNiuDialog().dismiss();
                                    NiuApplication.getInstance().setNiuDialog(null);
                                    switch (typeEvent) {
                                        case 1:
                                            Intent intent = new Intent(context, UserCenterRealnameActivity.class);
                                            intent.putExtra("REALNAME_ONLY", true);
                                            context.startActivity(intent);
                                            ((Activity) context).overridePendingTransition(R.anim.slide_down_in, R.anim.slide_none);
                                            break;
                                        default:
                                            break;
                                    }
                                    if (isCloseActivity) {
                                        ((Activity) context).finish();
                                    }
                                }
                            }, context.getResources().getString(R.string.msg_btn_ok), new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    NiuApplication.getInstance().getNiuDialog().dismiss();
                                    NiuApplication.getInstance().setNiuDialog(null);
                                }
                            }, context.getResources().getString(R.string.msg_btn_cancel), true
                    )
            );
        }
    }

    /**
     * Fatal-error alert whose title and body come from the app_error string resources. OK clears
     * the shared slot and then exits the whole app through the activity manager.
     */
    public static void AppExtAlertMessage(final Context context, String strMessage) {
        if (NiuApplication.getInstance().getNiuDialog() == null) {
            NiuApplication.getInstance().setNiuDialog(
                    ViewUtils.showNiuDialog(context, context.getResources().getString(R.string.app_error),
                            context.getResources().getString(R.string.app_error_message), new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    NiuApplication.getInstance().getNiuDialog().dismiss();
                                    NiuApplication.getInstance().setNiuDialog(null);
                                    NiuApplication.getInstance().getActivityManager().AppExit();
                                }
                            }, context.getResources().getString(R.string.msg_btn_ok), null, null, true
                    )
            );
        }
    }

    /**
     * Builds, shows and returns a NiuDialog, or returns null when the activity or title is missing
     * and the first resource lookup throws. The title decides the body: the split-dialog title
     * gives a numeric input, the register and privacy titles give text with clickable agreement
     * links, and any other title gives plain text. Titles are compared case-insensitively with
     * string resources, so editing one of those resources changes which body a caller gets.
     */
    public static NiuDialog showNiuDialog(Object contextObject, String title, String context_text,
                                          View.OnClickListener onClickListener, String ontBtnText,
                                          View.OnClickListener onCancelClickListener, String twoBtnText, boolean isCancelble) {
        Activity activity = null;
        if (contextObject instanceof Activity) {
            activity = (Activity) contextObject;
        } else if (contextObject instanceof Fragment) {
            activity = ((Fragment) contextObject).getActivity();
        }
        boolean isShowEdit = false;
        NiuDialog niuDialog = null;
        View v = null;
        EditText editText = null;
        TextView textv_content = null;
        try {
            if (title.equalsIgnoreCase(activity.getResources().getString(R.string.title_split_dialog))) {
                v = LayoutInflater.from(activity).inflate(R.layout.niu_dialog_edittext, null);
                editText = (EditText) v.findViewById(R.id.edit);
                // DigitsKeyListener(false, true) accepts digits and a decimal point but no sign;
                // the field starts at 40.
                editText.setKeyListener(new DigitsKeyListener(false, true)); // 只允许数字输入
                editText.setText("40");
                isShowEdit = true;
            } else {
                v = LayoutInflater.from(activity).inflate(R.layout.niu_dialog_textview, null);
                textv_content = (TextView) v.findViewById(R.id.textv_content);
                isShowEdit = false;
            }
        } catch (Exception e) {
            System.out.println("1111111111111111catch>>>>>>>>");
            e.printStackTrace();
            return null;
        } finally {
            System.out.println("1111111111111111finally>>>>>>>>");
        }
        // Both inflated layouts are searched here for textv_content, so each must contain that id.
        TextView textView = (TextView) v.findViewById(R.id.textv_content);
        textView.setText(context_text);
        niuDialog = new NiuDialog(activity, title, v, onClickListener, onCancelClickListener, ontBtnText, twoBtnText);
        // The watcher passes the typed value to the dialog through setEditText only when it looks
        // like a number. A lone "." is ignored, and a leading zero is accepted only as "0" alone
        // or followed by a point. So "0", "0.5" and "12" are passed on, while "05" is not.
        if (isShowEdit) {
            final NiuDialog dialog1 = niuDialog;
            editText.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (!s.toString().trim().substring(0).equals(".")) {
                        if (!s.toString().startsWith("0")
                                || s.toString().trim().length() <= 1
                                || s.toString().substring(1, 2).equals(".")) {
                            dialog1.setEditText(s.toString());
                        }
                    }

                }
            });
        }

        // For the register-agreement title, each occurrence of 《用户注册协议》 and 《隐私权政策》 becomes a
        // clickable span that opens NewsActivity with an agreement page address and a page name.
        // The text from index 1 to the end is coloured black. LinkMovementMethod is needed so that
        // taps reach the spans; text without either marker keeps the plain text set above.
        if (title.equalsIgnoreCase(activity.getResources().getString(R.string.title_register_dialog_title))) {
            SpannableString mStyledText = new SpannableString(context_text);
            mStyledText.setSpan(new ForegroundColorSpan(Color.BLACK), 1, context_text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            final Activity finalActivity = activity;
            Pattern mPattern = Pattern.compile("《用户注册协议》");
            Matcher mMatcher = mPattern.matcher(context_text);
            // Every match sets the whole SpannableString on the view again. Because all spans are
            // added to the same object, the last setText carries every span found so far.
            while (mMatcher.find()) {
                ClickableSpan what = new ClickableSpan() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(finalActivity, NewsActivity.class);
                        String platUrl = "https://portal.example/api/appApi/platAgreementHtmlQry?app_key=YOUR_APP_KEY&agreementType=4360010";
                        intent.putExtra("url", platUrl);
                        intent.putExtra("name", "用户注册须知");
                        finalActivity.startActivity(intent);
                        finalActivity.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
                    }
                };
                mStyledText.setSpan(what, mMatcher.start(), mMatcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                textv_content.setText(mStyledText);
                textv_content.setMovementMethod(LinkMovementMethod.getInstance());
            }
            Pattern mPattern2 = Pattern.compile("《隐私权政策》");
            Matcher mMatcher2 = mPattern2.matcher(context_text);
            while (mMatcher2.find()) {
                ClickableSpan what = new ClickableSpan() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(finalActivity, NewsActivity.class);
                        String platUrl = "https://portal.example/api/appApi/platAgreementHtmlQry?app_key=YOUR_APP_KEY&agreementType=4360020";
                        intent.putExtra("url", platUrl);
                        intent.putExtra("name", "用户隐私协议政策");
                        finalActivity.startActivity(intent);
                        finalActivity.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
                    }
                };
                mStyledText.setSpan(what, mMatcher2.start(), mMatcher2.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                textv_content.setText(mStyledText);
                textv_content.setMovementMethod(LinkMovementMethod.getInstance());
            }
        } else if (title.equalsIgnoreCase(activity.getResources().getString(R.string.title_register_dialog_title_first_show))) {
            SpannableString mStyledText = new SpannableString(context_text);
            mStyledText.setSpan(new ForegroundColorSpan(Color.BLACK), 1, context_text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            final Activity finalActivity = activity;

            Pattern mPattern = Pattern.compile("《用户协议》");
            Matcher mMatcher = mPattern.matcher(context_text);

            while (mMatcher.find()) {
                ClickableSpan what = new ClickableSpan() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(finalActivity, NewsActivity.class);
                        String platUrl = "https://portal.example/api/appApi/platAgreementHtmlQry?app_key=YOUR_APP_KEY&agreementType=4360010";
                        intent.putExtra("url", platUrl);
                        intent.putExtra("name", "用户注册须知");
                        finalActivity.startActivity(intent);
                        finalActivity.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
                    }
                };
                mStyledText.setSpan(what, mMatcher.start(), mMatcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                textv_content.setText(mStyledText);
                textv_content.setMovementMethod(LinkMovementMethod.getInstance());
            }

            Pattern mPattern2 = Pattern.compile("《隐私权政策》");
            Matcher mMatcher2 = mPattern2.matcher(context_text);
            while (mMatcher2.find()) {
                ClickableSpan what = new ClickableSpan() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(finalActivity, NewsActivity.class);
                        String platUrl = "https://portal.example/api/appApi/platAgreementHtmlQry?app_key=YOUR_APP_KEY&agreementType=4360020";
                        intent.putExtra("url", platUrl);
                        intent.putExtra("name", "用户隐私协议政策");
                        finalActivity.startActivity(intent);
                        finalActivity.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
                    }
                };
                mStyledText.setSpan(what, mMatcher2.start(), mMatcher2.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                textv_content.setText(mStyledText);
                textv_content.setMovementMethod(LinkMovementMethod.getInstance());
            }
        } else if (title.equalsIgnoreCase(activity.getResources().getString(R.string.title_secret_dialog_title))) {
            SpannableString mStyledText = new SpannableString(context_text);
            mStyledText.setSpan(new ForegroundColorSpan(Color.BLACK), 1, context_text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            final Activity finalActivity = activity;
            Pattern mPattern = Pattern.compile("《隐私权政策》");
            Matcher mMatcher = mPattern.matcher(context_text);
            while (mMatcher.find()) {
                ClickableSpan what = new ClickableSpan() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(finalActivity, NewsActivity.class);
                        String platUrl = "https://portal.example/api/appApi/platAgreementHtmlQry?app_key=YOUR_APP_KEY&agreementType=4360020";
                        intent.putExtra("url", platUrl);
                        intent.putExtra("name", "用户隐私协议政策");
                        finalActivity.startActivity(intent);
                        finalActivity.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
                    }
                };
                mStyledText.setSpan(what, mMatcher.start(), mMatcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                textv_content.setText(mStyledText);
                textv_content.setMovementMethod(LinkMovementMethod.getInstance());
            }
        }
        if (isCancelble) {
            niuDialog.setCancelable(false);
        }
        niuDialog.show();

        return niuDialog;
    }

    /**
     * Checks the NiuItem rows in the activity, marks each checked row with showInputWarn or
     * showInputOK, and returns false with one toast if any row fails. A row is checked only when
     * it is required (_isMust) or is a mobile field that already holds text, and only when it is
     * visible. Image items and rows tagged "arrCityInfo" are skipped.
     */
    public static boolean doVerify(Activity activity) {
        boolean allValid = true;

        // --- determine which items need to input ---
        List<NiuItem> arrNiuItem = getAllNiuItem(activity);

        for (int i = 0; i < arrNiuItem.size(); i++) {
            boolean result = true;
            NiuItem niuItem = arrNiuItem.get(i);
            if (!(niuItem._isMust || (niuItem._editInputType == NiuItem.MOBILE
                    && !TextUtils.isEmpty(niuItem.getEditContent())))) {
                continue;
            }

            // 判断是否可见 Item可见才验证
            if (niuItem.getVisibility() != View.VISIBLE) {
                continue;
            }

            if (niuItem instanceof NiuImageItem) {
                continue;
            }

            if (niuItem.getTag() != null && niuItem.getTag().equals("arrCityInfo")) {
                continue;
            }

            // Editable rows must be non-empty and, for some input types, match a pattern.
            // Non-editable rows pass when either their content or their extra content text is
            // present.
            if (niuItem.isEditOperation()) {
                String niuItemValue = niuItem.getEditContent();
                if (TextUtils.isEmpty(niuItemValue)) {
                    result = false;
                } else {
                    String strRule = null;

                    switch (niuItem._editInputType) {
                        case NiuItem.PHONE:
                            // PHONE requires a "1" followed by exactly ten digits: "12345678901"
                            // passes, and the ten-digit "1234567890" fails.
                            strRule = "^[1]\\d{10}$";
                            break;
                        case NiuItem.DECIMAL:
                            // DECIMAL accepts digits with an optional fractional part: "12" and
                            // "12.5" pass, while ".5" and "12." fail.
                            strRule = "^\\d+(\\.\\d+)?$";
                            break;
                        case NiuItem.NUMBER:
                            // NUMBER accepts digits only. The * would also match an empty string,
                            // but empty values were already rejected above.
                            strRule = "^[0-9]*$";
                            break;
                        case NiuItem.PASSWORD:
                            // PASSWORD needs 8 to 20 letters or digits and rejects values made
                            // only of digits or only of letters: "abc12345" passes, while
                            // "12345678" and "abcdefgh" fail.
                            strRule = "^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{8,20}$";
                            break;
                        case NiuItem.MOBILE:
                            // A MOBILE value that starts with 1 gets the PHONE rule. Any other
                            // value is marked NOVERIFY and accepted as entered.
                            if (niuItemValue.startsWith("1")) {
                                strRule = "^[1]\\d{10}$";
                            } else {
                                strRule = "NOVERIFY";
                            }
                            break;
                        default:
                            break;
                    }

                    // Input types with no rule pass once they are non-empty. A negative result
                    // from VerifyUtils.verify counts as a failure.
                    if (strRule != null) {
                        if (strRule.equalsIgnoreCase("NOVERIFY")) {
                            result = true;
                        } else if (VerifyUtils.verify(niuItemValue, strRule) < 0) {
                            result = false;
                        }
                    }
                }
            } else {
                if (TextUtils.isEmpty(niuItem.getContentText()) && TextUtils.isEmpty(niuItem.getExtContentText())) {
                    result = false;
                }
            }

            // Every checked row is marked again on each call, so a row warned earlier shows OK
            // once its value becomes valid.
            if (!result) {
                allValid = false;
                niuItem.showInputWarn();
            } else {
                niuItem.showInputOK();
            }
        }

        if (!allValid) {
            Toast.makeText(activity, "请输入必要的信息，并确保内容格式的正确性", Toast.LENGTH_LONG).show();
        }

        return allValid;
    }

    /**
     * peekDecorView returns null when the window has no decor view yet; then there is no window
     * token and nothing is hidden.
     */
    public static void closeInputMethod(Activity context) {
        View view = context.getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Asks the input method service to show the soft keyboard for editText, with no extra flags.
     */
    public static void ShowInputMethod(EditText editText) {
        InputMethodManager inputManager = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(editText, 0);
    }

    /**
     * Uses ACTION_CALL, which places the call at once instead of opening the dialer, so the app
     * needs the CALL_PHONE permission. showCallDialog, by contrast, uses ACTION_DIAL.
     */
    public static void callCenterPhone(Context context, String callPhone) {
        Intent phoneIntent = new Intent("android.intent.action.CALL", Uri.parse("tel:" + callPhone));
        context.startActivity(phoneIntent);
    }

    /**
     * Returns the default display size in pixels under the keys "width" and "height".
     * Build.VERSION.SDK is a string and is parsed here. API level 14 and above use
     * Display.getSize; older levels use the deprecated getWidth and getHeight.
     */
    @SuppressLint("NewApi")
    public static HashMap<String, Integer> getScreenSize() {
        int width = 0, height = 0;
        if (Integer.valueOf(Build.VERSION.SDK) > 13) {
            WindowManager wm = (WindowManager) NiuApplication.getInstance().getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            width = size.x;
            height = size.y;
        } else {
            Display display = NiuApplication.getInstance().getWindowManager().getDefaultDisplay();
            width = display.getWidth();
            height = display.getHeight();
        }
        HashMap<String, Integer> hashMap = new HashMap<String, Integer>();
        hashMap.put("width", width);
        hashMap.put("height", height);
        return hashMap;
    }

    /**
     * Installs a watcher that rewrites the text while it is being typed. Calling setText inside
     * onTextChanged runs the watcher again with the new text, so each rule must lead to a state
     * where it no longer applies, or the edits would repeat without end.
     */
    public static void setDecimalPoint(final EditText editText) {
        editText.addTextChangedListener(new TextWatcher() {
            //edittext中输入的内容的回调
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 获取输入的的内容
                if (s.toString().contains(".")) {
                    // Digits after the point beyond AppConfig.DECIMAL_COUNT are cut off. With a
                    // count of 2, "3.456" has its point at index 1 and length 5, giving 5 - 1 - 1
                    // = 3 > 2, so it becomes "3.45" with the cursor at the end.
                    if (s.length() - 1 - s.toString().indexOf(".") > AppConfig.DECIMAL_COUNT) {
                        s = s.toString().subSequence(0, s.toString().indexOf(".") + AppConfig.DECIMAL_COUNT + 1);
                        editText.setText(s);
                        editText.setSelection(s.length());
                    }
                }
                // A lone "." becomes "0.", with the cursor placed after the point.
                if (s.toString().trim().substring(0).equals(".")) {
                    s = "0" + s;
                    editText.setText(s);
                    editText.setSelection(2);
                }

                // A leading zero followed by anything other than a point collapses to "0": typing
                // "05" leaves "0", while "0.5" is kept.
                if (s.toString().startsWith("0")
                        && s.toString().trim().length() > 1
                        && !s.toString().substring(1, 2).equals(".")) {
                    editText.setText(s.subSequence(0, 1));
                    editText.setSelection(1);
                    return;
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            //输入后的回调
            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    public static void streetAutoInput(String strCityCode, EditText editText) {
		editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {

			}
		});
        editText.addTextChangedListener(new TextWatcher() {
            //将编辑框文本更改前的回调
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            //实际编辑框文本更改中的回调
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            //将编辑框文本更改后的回调
            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
    }

    /**
     * 格式化carName
     */
    public static String DispalyCarName(String cargoName) {
        // cargoName must be non-null. Names of 20 characters or more keep their first 20
        // characters and get "...等" appended, so a 20- or 25-character name both end as 20
        // characters plus the suffix. Shorter names are returned unchanged.
        if (cargoName.length() >= 20) {
            cargoName = new StringBuilder().append(cargoName.substring(0, cargoName.length() <= 20 ? cargoName.length() : 20)).append("...等").toString();
        }
        return cargoName;
    }

    /**
     * Makes view fill its parent's width and gives it the height that keeps the drawable's aspect
     * ratio at the view's current width, capped at 300 dp. At density 2 the cap is 600 px, so a
     * 1080 px wide view showing a 540×400 drawable would need 800 px and gets 600. The new params
     * are RelativeLayout ones, so the parent must be a RelativeLayout.
     */
    public static void setImage(Context context, View view, Drawable drawable) {
        final float scale = context.getResources().getDisplayMetrics().density;
        int maxHeight = (int) (300 * scale + 0.5f);
        int height = (int) ((float) view.getWidth() / (float) drawable.getMinimumWidth() * (float) drawable.getMinimumHeight());
        if (height > maxHeight) {
            height = maxHeight;
        }
        view.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, height));
    }

    /**
     * Same rounding as dip2px, but takes whole dp values.
     */
    public static int dp2px(Context context, final int dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    /**
     * Sends the notice under the "notice_bean" key with the widget-update action, for receivers
     * registered for that action; a null notice sends nothing.
     */
    public static void sendBroadCast(Context context, Notice notice) {
        if (notice != null) {
            Intent intent = new Intent("com.niuinfo.action.APPWIDGET_UPDATE");
            Bundle bundle = new Bundle();
            bundle.putSerializable("notice_bean", notice);
            intent.putExtras(bundle);
            context.sendBroadcast(intent);
        }
    }

    /**
     * Creates a BadgeView anchored to v, with 8 sp text and the notification background. The text
     * is set only when str is non-empty, so an empty or null str leaves the badge's default text.
     */
    public static BadgeView getBadgeV(Context context, View v, String str) {
        BadgeView mBadgeView = new BadgeView(context, v);
        mBadgeView.setBadgePosition(2);
        mBadgeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 8);
        mBadgeView.setBackgroundResource(R.drawable.notification_bg);
        mBadgeView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        if (!TextUtils.isEmpty(str)) {
            mBadgeView.setText(str);
        }
        mBadgeView.setBadgeMargin(0, 0);
        return mBadgeView;
    }

    /**
     * Returns the ProgressDialog unshown; a null or empty message leaves it without one.
     */
    public static ProgressDialog getWaitDialog(Context context, String message) {
        ProgressDialog waitDialog = new ProgressDialog(context);
        if (!TextUtils.isEmpty(message)) {
            waitDialog.setMessage(message);
        }
        return waitDialog;
    }

    /**
     * Shows the QR code dialog for qrCodeUrl without keeping a reference to it.
     */
    public static void showMyQrCode(Context context, String qrCodeUrl) {
        MyQrodeDialog dialog = new MyQrodeDialog(context, qrCodeUrl);
        dialog.show();
    }

    public static void showAddCircleMsgDialog(Context context) {
        AddCircleMsgDialog dialog = new AddCircleMsgDialog(context);
        dialog.show();
    }

    /**
     * Two-button alert where the caller supplies the OK handler. That handler must dismiss
     * NiuApplication's dialog and clear the slot itself, or later alerts stay suppressed; only the
     * cancel button clears it here.
     */
    public static void alertMessage(final Context context, String strMessage, View.OnClickListener lister, boolean isCancel) {
        if (NiuApplication.getInstance().getNiuDialog() == null) {
            NiuApplication.getInstance().setNiuDialog(ViewUtils.showNiuDialog(context, context.getResources().getString(R.string.title_dialog),
                    strMessage, lister, context.getResources().getString(R.string.msg_btn_ok), new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            NiuApplication.getInstance().getNiuDialog().dismiss();
                            NiuApplication.getInstance().setNiuDialog(null);
                        }
                    }, context.getResources().getString(R.string.msg_btn_cancel), isCancel));
        }

    }

    /**
     * Opens the add-contact verification screen for userID. context must be a CircleDetailActivity
     * or a NiuCircleActivity; any other context leaves activity null, and the call throws.
     */
    public static void addCircleFriend(Context context, String userID) {
        Intent intent = new Intent(context, AddContactVerifyActivity.class);
        intent.putExtra("userId", userID);
        Activity activity = null;

        if (context instanceof CircleDetailActivity) {
            activity = (CircleDetailActivity) context;
        } else if (context instanceof NiuCircleActivity) {
            activity = (NiuCircleActivity) context;
        }

        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_down_in, R.anim.slide_none);
    }

    /**
     * Opens the topic detail with request code 1, so the calling activity gets a result back. Only
     * a NiuCircleActivity or a CircleUserCenterActivity is accepted as context; anything else
     * throws.
     */
    public static void toCircleDetailActivity(Context mContext, TopicInfo mParentTopicInfo) {
        Intent intent = new Intent(mContext, CircleDetailActivity.class);
        intent.putExtra("TopicInfo", mParentTopicInfo);
        Activity activity = null;
        if (mContext instanceof NiuCircleActivity) {
            activity = ((NiuCircleActivity) mContext);
        } else if (mContext instanceof CircleUserCenterActivity) {
            activity = ((CircleUserCenterActivity) mContext);
        }
        activity.startActivityForResult(intent, 1);
        activity.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
    }

    /**
     * From NiuCircleActivity the user center is opened for a result with request code 1; from
     * CircleDetailActivity it is started plainly. Any other context throws.
     */
    public static void toMyUserCenterActivity(Context context, String userID) {
        Intent intent = new Intent(context, CircleUserCenterActivity.class);
        intent.putExtra("userId", userID);
        Activity activity = null;
        boolean isResult = false;
        if (context instanceof CircleDetailActivity) {
            activity = ((CircleDetailActivity) context);
        } else if (context instanceof NiuCircleActivity) {
            activity = ((NiuCircleActivity) context);
            isResult = true;
        }
        if (isResult) {
            activity.startActivityForResult(intent, 1);
        } else
            activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_down_in, R.anim.slide_none);
    }

    /**
     * context must be a CircleUserCenterActivity; type 0 is passed along with userID.
     */
    public static void toUserCenterActivity(Context context, String userID) {
        Intent intent = new Intent(context, InfoDetailActivity.class);
        intent.putExtra("userID", userID);
        intent.putExtra("type", 0);
        ((CircleUserCenterActivity) context).startActivity(intent);
        ((CircleUserCenterActivity) context).overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
    }

    /**
     * Builds share data with a title, a download link and content from string resources, and hands
     * it to Utils.shareToWXFriends with 0 as the last argument.
     */
    public static void toShartWX(Activity activity) {

        NiuDunInfo _niuDunInfo = new NiuDunInfo();
        _niuDunInfo.setShareTitle(activity.getString(R.string.yunshuquan_wx_title) + "远帆物流！");
        _niuDunInfo.setShareLink("https://portal.example/download/download_auto.html?v=wmwl");
        _niuDunInfo.setShareContent(activity.getString(R.string.yunshuquan_wx_content));
        Utils.shareToWXFriends(activity, _niuDunInfo, 0);
    }

    /**
     * Opens the detail for the team's ID with request code 1; only a VehicleTeamListActivity
     * context is accepted.
     */
    public static void toVehicleTeamDetailActivity(Context mContext, VehicleTeamInfo mVehicleTeamInfo) {
        Intent intent = new Intent(mContext, VehicleTeamDetailActivity.class);
        intent.putExtra("teamID", mVehicleTeamInfo.getTeamID());
        Activity activity = null;
        if (mContext instanceof VehicleTeamListActivity) {
            activity = (VehicleTeamListActivity) mContext;
        }
        activity.startActivityForResult(intent, 1);
        activity.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
    }

    /**
     * Opens the add-team screen for a result with request code 1, the same code the detail screen
     * uses. Only a VehicleTeamListActivity context is accepted.
     */
    public static void toAddVehicleTeamActivity(Context mContext) {
        Intent intent = new Intent(mContext, VehicleTeamAddActivity.class);
        Activity activity = null;
        if (mContext instanceof VehicleTeamListActivity) {
            activity = (VehicleTeamListActivity) mContext;
        }
        activity.startActivityForResult(intent, 1);
        activity.overridePendingTransition(R.anim.slide_down_in, R.anim.slide_none);
    }

    /**
     * Renders each page of pdfFile to a white-backed ARGB_8888 bitmap. Below Lollipop, where
     * PdfRenderer is not available, the list comes back empty. After an exception it holds only
     * the pages finished before the error.
     */
    public static ArrayList<Bitmap> pdfToBitmap(Context context, File pdfFile) {
        ArrayList<Bitmap> bitmaps = new ArrayList<>();
        try {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                PdfRenderer renderer = new PdfRenderer(ParcelFileDescriptor.open(pdfFile, ParcelFileDescriptor.MODE_READ_ONLY));
                int pageCount = renderer.getPageCount();
                Log.e("test_sign", "图片de 张数： " + pageCount);
                for (int i = 0; i < pageCount; i++) {
                    PdfRenderer.Page page = renderer.openPage(i);

                    // Page sizes are in points, at 72 per inch. densityDpi / 72 is integer
                    // division, so a 480 dpi screen scales by 6 and a 420 dpi screen by 5. A page
                    // 612 points wide at 480 dpi becomes 3672 px.
                    int width = context.getResources().getDisplayMetrics().densityDpi / 72 * page.getWidth();
                    int height = context.getResources().getDisplayMetrics().densityDpi / 72 * page.getHeight();
                    Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

                    Canvas canvas = new Canvas(bitmap);
                    canvas.drawColor(Color.WHITE);
                    canvas.drawBitmap(bitmap, 0, 0, null);
                    Rect r = new Rect(0, 0, width, height);
                    // render scales the page into the full rectangle r, so the page fills the
                    // whole bitmap.
                    page.render(bitmap, r, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);

                    bitmaps.add(bitmap);

                    // Each page is closed before the next is opened, because PdfRenderer allows
                    // only one open page at a time.
                    page.close();
                }
                renderer.close();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return bitmaps;
    }

    /**
     * Writes each bitmap as a full-quality JPEG into a gallery_export folder at the root of
     * external storage, then asks MediaStore to insert it into the system gallery. Bitmaps whose
     * stream was opened are recycled, so the caller must not draw them afterwards.
     */
    public static void saveImageToGallery(Context context, ArrayList<Bitmap> bitmaps) {
        // 首先保存图片
        File appDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "gallery_export");
        for (int i = 0; i < bitmaps.size(); i++) {
            // mkdir creates only this last folder, so the external storage root must already
            // exist.
            if (!appDir.exists()) {
                appDir.mkdir();
            }
            // Each file is named after the current time in milliseconds plus ".jpg"; the same name
            // becomes the gallery title.
            String fileName = System.currentTimeMillis() + ".jpg";
            File file = new File(appDir, fileName);
            Log.e("test_sign", "图片全路径localFile = " + appDir.getAbsolutePath() + fileName);

            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(file);
                bitmaps.get(i).compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fos.flush();
                fos.close();
            } catch (FileNotFoundException e) {
                ToastUtils.showToast("保存到相册失败！");
                e.printStackTrace();
            } catch (IOException e) {
                ToastUtils.showToast("保存到相册失败！");
                e.printStackTrace();
            } finally {
                // Recycling happens only when the stream was opened, so a bitmap whose file could
                // not be created stays usable.
                try {
                    if (fos != null) {
                        fos.close();
                        bitmaps.get(i).recycle();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            // 其次把文件插入到系统图库
            try {
                // insertImage adds the saved file to the media store with fileName as its title; a
                // missing file raises FileNotFoundException, which shows the failure toast.
                MediaStore.Images.Media.insertImage(context.getContentResolver(), file.getAbsolutePath(), fileName, null);
            } catch (FileNotFoundException e) {
                ToastUtils.showToast("保存到相册失败！");
                e.printStackTrace();
            }
        }
        ToastUtils.showToast("已保存到手机相册！");
    }
}
