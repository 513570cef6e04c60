/*
 * Offers a camera-or-gallery action sheet and, once the user picks an entry, launches
 * NiuImagerActivity for a result under the request code given at construction. Constructor flags
 * and setters fill fields that the menu methods read when they build the sheet.
 * onActionSheetItemSelected copies those fields into a NiuImagerHelper, which travels in the
 * intent extra "NiuImagerHelper". For the camera entry a fresh timestamped JPEG path under
 * AppConfig.PHOTO_DIR is made first. Without mounted external storage a toast is shown and nothing
 * is launched. The dismiss listener is called when the sheet is cancelled and when button 0 is
 * chosen.
 */
package com.pelvomex.xiaoniuandroid.utils;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.Toast;

import com.pelvomex.xiaoniuandroid.R;
import com.pelvomex.xiaoniuandroid.actionsheet.ActionSheet;
import com.pelvomex.xiaoniuandroid.actionsheet.ActionSheet4WeChat;
import com.pelvomex.xiaoniuandroid.actionsheet.ActionSheetConfig;
import com.pelvomex.xiaoniuandroid.activity.NiuImagerActivity;
import com.pelvomex.xiaoniuandroid.model.NiuImagerHelper;

import java.io.File;

public class NiuImager implements ActionSheet.OnActionSheetItemSelected {
    /**
     * Used for resources, the sheet, toasts and startActivityForResult, so the result comes back
     * to this activity under _nRequestCode.
     */
    private Activity _context = null;
    /**
     * One helper per instance, reused across selections, so a setting once set (such as watermark
     * true) stays for later launches.
     */
    private NiuImagerHelper _niuImagerHelper = null;
    /**
     * Picks take type 2 when true (the default) or 3 when false for the gallery entry.
     */
    private boolean _isShowSystemGallery = true;
    private int _nRequestCode = 0;
    private boolean _isShowImg;
    private int _imgID = 0;
    private boolean _needWatermark = false;
    private boolean _forbidLoadImageFromPhotoLibrary = false;
    private onDialogDismissListener listener;
	/**
	 * Handed to the helper on every launch; stays 0 when a constructor without this argument is
	 * used.
	 */
	private int takePhotoCount = 0;
    /**
     * Last path generated for the camera entry; gallery launches pass this same value, which is
     * null until a camera pick has happened.
     */
    private String _strImageFilePath = null;
    private int _nRequestCodeSeePic = 0;

    public interface onDialogDismissListener {
        public void OnDialogDismissListener();
    }

    /**
     * Each constructor sets only its own arguments; the rest keep their defaults: watermark off,
     * gallery allowed, takePhotoCount 0.
     */
    public NiuImager(Activity context, int nRequestCode, int takePhotoCount) {
        _context = context;
        _nRequestCode = nRequestCode;
        _niuImagerHelper = new NiuImagerHelper();
        this.takePhotoCount = takePhotoCount;
    }

    public NiuImager(Activity context, int nRequestCode, int takePhotoCount, boolean needWatermark) {
        _context = context;
        _nRequestCode = nRequestCode;
        _needWatermark = needWatermark;
        _niuImagerHelper = new NiuImagerHelper();
        this.takePhotoCount = takePhotoCount;
    }

    public NiuImager(Activity context, int nRequestCode, int takePhotoCount, boolean needWatermark, boolean forbidLoadImageFromPhotoLibrary) {
        _context = context;
        _nRequestCode = nRequestCode;
        _needWatermark = needWatermark;
        _niuImagerHelper = new NiuImagerHelper();
        this.takePhotoCount = takePhotoCount;
        _forbidLoadImageFromPhotoLibrary = forbidLoadImageFromPhotoLibrary;
    }


    public NiuImager(Activity context, int nRequestCode) {
        _context = context;
        _nRequestCode = nRequestCode;
        _niuImagerHelper = new NiuImagerHelper();
    }

    public NiuImager(Activity context, int nRequestCode, boolean needWatermark) {
        _needWatermark = needWatermark;
        _context = context;
        _nRequestCode = nRequestCode;
        _niuImagerHelper = new NiuImagerHelper();
    }

    public NiuImager(Activity context, int nRequestCode, boolean needWatermark, boolean forbidLoadImageFromPhotoLibrary) {
        _needWatermark = needWatermark;
        _context = context;
        _nRequestCode = nRequestCode;
        _niuImagerHelper = new NiuImagerHelper();
        _forbidLoadImageFromPhotoLibrary = forbidLoadImageFromPhotoLibrary;
    }

    public void setListener(onDialogDismissListener listener) {
        this.listener = listener;
    }

    public void setCropType(int nCropType) {
        _niuImagerHelper.setCropType(nCropType);
    }

    /**
     * Read only when a menu is built, so call this before popImagerMenu or popWaterImagerMenu.
     */
    public void setImgInfo(boolean isShowImg, int imgID) {
        _isShowImg = isShowImg;
        _imgID = imgID;
    }

    /**
     * The sheet gets one label (camera) when the gallery is forbidden, otherwise two (camera,
     * gallery); cancelling it notifies the dismiss listener if one is set.
     */
    public void popImagerMenu() {
        ActionSheet4WeChat _sheet = new ActionSheet4WeChat();
        ActionSheetConfig _asc = new ActionSheetConfig();
        _asc.isShowImg = _isShowImg;
        _asc.imgId = _imgID;
        if (_forbidLoadImageFromPhotoLibrary) {
            _asc.actionSheetStrings = new String[]{_context.getResources().getString(R.string.button_camera)};
        } else {
            _asc.actionSheetStrings = new String[]{_context.getResources().getString(R.string.button_camera), _context.getResources().getString(R.string.button_galley)};
        }
        // Three colours are supplied whether one or two labels are present.
        _asc.colors = new int[]{_context.getResources().getColor(R.color.g3), _context.getResources().getColor(R.color.g3), _context.getResources().getColor(R.color.w)};
        _asc.actionsheetStyle = 1;
        _sheet.show(_context, _asc, this, new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                if (listener != null) {
                    listener.OnDialogDismissListener();
                }

            }
        });
    }

    /**
     * Unlike popImagerMenu, takes the gallery flag from its argument, not the field, and switches
     * the helper's watermark on before showing, which stays on for this instance.
     */
    public void popWaterImagerMenu(boolean forbidLoadImageFromPhotoLibrary) {
        _niuImagerHelper.setWatermark(true);
        ActionSheet4WeChat _sheet = new ActionSheet4WeChat();
        ActionSheetConfig _asc = new ActionSheetConfig();
        _asc.isShowImg = _isShowImg;
        _asc.imgId = _imgID;
        if (forbidLoadImageFromPhotoLibrary) {
            _asc.actionSheetStrings = new String[]{_context.getResources().getString(R.string.button_camera)};
        } else {
            _asc.actionSheetStrings = new String[]{_context.getResources().getString(R.string.button_camera), _context.getResources().getString(R.string.button_galley)};
        }
        _asc.colors = new int[]{_context.getResources().getColor(R.color.g3), _context.getResources().getColor(R.color.g3), _context.getResources().getColor(R.color.w)};
        _asc.actionsheetStyle = 1;
        _sheet.show(_context, _asc, this, new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                if (listener != null) {
                    listener.OnDialogDismissListener();
                }

            }
        });
    }

    /**
     * Index 0 only notifies the listener; 1 prepares a camera capture; any other index prepares a
     * gallery pick. For example, whichButton 1 with storage mounted yields a path ending in
     * IMG_<millis>.jpg and take type 1.
     */
    @Override
    public void onActionSheetItemSelected(Activity activity, int whichButton) {
        if (whichButton == 0) {
            if (listener != null) {
                listener.OnDialogDismissListener();
            }
        } else {
            Intent intent = new Intent(_context, NiuImagerActivity.class);
            if (whichButton == 1) {
                _strImageFilePath = getImageFileItemFullPath();
                // An empty path means storage was not mounted; the toast is already shown, so
                // return without launching.
                if (TextUtils.isEmpty(_strImageFilePath)) {
                    return;
                }
                _niuImagerHelper.setTakeType(1);
                _niuImagerHelper.setFilePath(_strImageFilePath);
            } else {
                if (_isShowSystemGallery) {
                    _niuImagerHelper.setTakeType(2);

                } else {
                    _niuImagerHelper.setTakeType(3);
                }
                _niuImagerHelper.setFilePath(_strImageFilePath);
            }
            // Only ever switches watermark on; a helper already set by popWaterImagerMenu keeps it
            // even when _needWatermark is false.
            if (_needWatermark) {
                _niuImagerHelper.setWatermark(true);
            }
            _niuImagerHelper.setTakePhotoCount(takePhotoCount);
            intent.putExtra("NiuImagerHelper", _niuImagerHelper);
            _context.startActivityForResult(intent, _nRequestCode);
        }
    }

    /**
     * Name is built from the millisecond clock, so two calls in the same millisecond give the same
     * name.
     */
    private String getImageFileTempName(String img_type) {
        String name = "IMG_" + System.currentTimeMillis() + "." + img_type;
        return name;
    }

    /**
     * Public, so callers can get a path directly; returns null, after a long toast, when external
     * storage is not mounted, and creates PHOTO_DIR first if needed.
     */
    public String getImageFileItemFullPath() {
        String strFileFullPath = null;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            if (!AppConfig.PHOTO_DIR.exists()) {
                AppConfig.PHOTO_DIR.mkdirs();
            }
            strFileFullPath = AppConfig.PHOTO_DIR + File.separator + getImageFileTempName("jpg");
        } else {
            Toast.makeText(_context, "没有SD卡", Toast.LENGTH_LONG).show();
        }
        return strFileFullPath;
    }

    /**
     * Read at selection time and affects only the gallery entry's take type.
     */
    public void set_isShowSystemGallery(boolean _isShowSystemGallery) {
        this._isShowSystemGallery = _isShowSystemGallery;
    }
}
