package com.pelvomex.xiaoniuandroid.activity;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.pelvomex.xiaoniuandroid.R;
import com.pelvomex.xiaoniuandroid.utils.Utils;

/**
 * The code of a pick-up (optType "1") or sign-off ("2") handed over to the other side: its title
 * and the QR code of the handover (Utils.handoverCode), which the other side scans on its home or
 * work tab. Leaving it reports RESULT_OK to the dispatch process.
 */
public class QrCodeActivity extends NiuBaseActivity {

    private static final int SIZE = 480;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qr_code);
        String title = getIntent().getStringExtra("title");
        ((TextView) findViewById(R.id.activity_title)).setText(title == null ? "二维码" : title);
        findViewById(R.id.btn_back_activity).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        String code = Utils.handoverCode(getIntent().getStringExtra("optType"), getIntent().getStringExtra("dispatchID"));
        try {
            // A code too long for a QR code throws, and that ends the screen.
            BitMatrix matrix = new QRCodeWriter().encode(code, BarcodeFormat.QR_CODE, SIZE, SIZE);
            int[] pixels = new int[SIZE * SIZE];
            for (int y = 0; y < SIZE; y++) {
                for (int x = 0; x < SIZE; x++) {
                    // BitMatrix is read by (x, y), but the pixels go row by row. Pixel (3, 2)
                    // lands at 2 * 480 + 3 = 963.
                    pixels[y * SIZE + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            ((ImageView) findViewById(R.id.qr_image)).setImageBitmap(Bitmap.createBitmap(pixels, SIZE, SIZE, Bitmap.Config.ARGB_8888));
        } catch (WriterException e) {
            throw new IllegalStateException(e);
        }
        // Set at creation, so leaving by back or by the button both report RESULT_OK.
        setResult(RESULT_OK);
    }
}
