// Stand-in for the zbar QR scanner (cn.bertsir.zbar.Qr.ScanResult): the text of one scan.
package cn.bertsir.zbar.Qr;

public class ScanResult {

    private final String content;

    public ScanResult(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}
