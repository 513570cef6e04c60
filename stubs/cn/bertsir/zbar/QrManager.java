// Stand-in for the zbar QR scanner (cn.bertsir.zbar.QrManager): there is no camera, so a scan returns
// the text a run handed over with setScanText (on the main thread), or is cancelled (no answer) when
// none was handed over.
package cn.bertsir.zbar;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import cn.bertsir.zbar.Qr.ScanResult;

public class QrManager {

    public interface OnScanResultCallback {
        void onScanSuccess(ScanResult result);
    }

    private static final QrManager instance = new QrManager();
    private String scanText;

    public static QrManager getInstance() {
        return instance;
    }

    /** The text the next scans read; null makes them cancel. */
    public void setScanText(String text) {
        scanText = text;
    }

    public QrManager init(QrConfig config) {
        return this;
    }

    public void startScan(Activity activity, final OnScanResultCallback callback) {
        final String text = scanText;
        if (text != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.onScanSuccess(new ScanResult(text));
                }
            });
        }
    }
}
