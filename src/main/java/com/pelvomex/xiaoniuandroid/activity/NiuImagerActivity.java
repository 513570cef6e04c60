/*
 * Gets one image for the caller: a camera shot when the helper's take type is 1, otherwise a
 * gallery pick, each through the system's own screen after its permission check. onActivityResult
 * writes the image to a local file and finishes with the file's path as IMAGE_PATH plus the
 * helper's takePhotoCount. It finishes with RESULT_CANCELED on any miss or error. Every
 * denied-permission path funnels into denied(), so the caller always gets an answer and the screen
 * always closes.
 */
package com.pelvomex.xiaoniuandroid.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;

import com.pelvomex.xiaoniuandroid.R;
import com.pelvomex.xiaoniuandroid.model.NiuImagerHelper;
import com.pelvomex.xiaoniuandroid.utils.AppConfig;
import com.pelvomex.xiaoniuandroid.utils.ToastUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import permissions.dispatcher.PermissionRequest;

/**
 * Takes a photo (take type 1, saved to the helper's file path) or picks one from the gallery
 * (2, 3) with the system's own screens, and returns its file as IMAGE_PATH with the caller's
 * takePhotoCount.
 */
public class NiuImagerActivity extends NiuBaseActivity {
    private static final int REQUEST_CAMERA = 1;
    private static final int REQUEST_GALLERY = 2;
    /**
     * Read from the intent on every creation, including after recreation, so onActivityResult can
     * still use it.
     */
    private NiuImagerHelper helper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        helper = (NiuImagerHelper) getIntent().getSerializableExtra("NiuImagerHelper");
        // Only the first creation starts the request; after recreation the result of the pending
        // camera or gallery screen still arrives in onActivityResult.
        if (savedInstanceState == null) {
            if (helper.getTakeType() == 1) {
                NiuImagerActivityPermissionsDispatcher.showCameraWithCheck(this);
            } else {
                NiuImagerActivityPermissionsDispatcher.showChoosePicWithCheck(this);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        NiuImagerActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    void showCamera() {
        // No output file is passed, so the camera returns a small Bitmap in the "data" extra,
        // which onActivityResult saves.
        startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
    }

    void showChoosePic() {
        startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
                .setType("image/*"), REQUEST_GALLERY);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String path = null;
        if (resultCode == RESULT_OK && data != null) {
            try {
                // The thumbnail is written as JPEG at quality 90 to the helper's path, replacing
                // any file already there.
                if (requestCode == REQUEST_CAMERA && data.getParcelableExtra("data") != null) {
                    path = helper.getFilePath();
                    OutputStream out = open(path);
                    ((Bitmap) data.getParcelableExtra("data")).compress(Bitmap.CompressFormat.JPEG, 90, out);
                    out.close();
                } else if (requestCode == REQUEST_GALLERY && data.getData() != null) {
                    // Each pick gets a fresh file named by the current millisecond, for example
                    // IMG_1500000000000.jpg, so earlier picks are kept.
                    path = new File(AppConfig.PHOTO_DIR, "IMG_" + System.currentTimeMillis() + ".jpg").getPath();
                    InputStream in = getContentResolver().openInputStream(data.getData());
                    OutputStream out = open(path);
                    byte[] buffer = new byte[8192];
                    // Copies the picked content in 8192-byte chunks until read reports the end.
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                    in.close();
                    out.close();
                }
            } catch (IOException e) {
                ToastUtils.showToast(R.string.app_error);
                // On a write or read error the caller sees a plain cancel, after the toast.
                path = null;
            }
        }
        // A null path covers a cancelled screen, a missing bitmap or URI, and an I/O error.
        if (path == null) {
            setResult(RESULT_CANCELED);
        } else {
            setResult(RESULT_OK, new Intent().putExtra("IMAGE_PATH", path)
                    .putExtra("takePhotoCount", helper.getTakePhotoCount()));
        }
        finish();
    }

    private static OutputStream open(String path) throws IOException {
        File file = new File(path);
        // Creates the photo folder when it is missing; an existing file is truncated by the
        // stream.
        file.getParentFile().mkdirs();
        return new FileOutputStream(file);
    }

    void showRationaleForCamera(PermissionRequest request) {
        request.proceed();
    }

    void showRationaleForChoose(PermissionRequest request) {
        request.proceed();
    }

    void onCameraDenied() {
        denied();
    }

    void onCameraNeverAskAgain() {
        denied();
    }

    void onChoosePicDenied() {
        denied();
    }

    void onChooseNeverAskAgain() {
        denied();
    }

    /**
     * Shared end of every denial: a toast, then RESULT_CANCELED with no extras, then the screen
     * closes.
     */
    private void denied() {
        ToastUtils.showToast(R.string.no_permission);
        setResult(RESULT_CANCELED);
        finish();
    }
}
