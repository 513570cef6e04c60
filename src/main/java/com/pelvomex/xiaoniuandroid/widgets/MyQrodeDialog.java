/*
 * Opens a dialog in the niu_dialog style whose qr_image view is filled from qrUrl by the shared
 * Universal Image Loader. A tap on that image closes the dialog.
 */
package com.pelvomex.xiaoniuandroid.widgets;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelvomex.xiaoniuandroid.R;

/**
 * Shows the user's QR code picture, loaded from its URL. A tap closes it.
 */
public class MyQrodeDialog extends Dialog {
    public MyQrodeDialog(Context context, String qrUrl) {
        super(context, R.style.niu_dialog);
        setContentView(R.layout.dialog_my_qrcode);
        ImageView qrImage = (ImageView) findViewById(R.id.qr_image);
        // displayImage loads in the background, so the dialog can show before the picture arrives.
        ImageLoader.getInstance().displayImage(qrUrl, qrImage);
        qrImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
