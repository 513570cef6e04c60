// Stand-in for the zbar QR scanner (cn.bertsir.zbar.QrConfig): the scanner's settings; the stand-in
// scanner has none.
package cn.bertsir.zbar;

public class QrConfig {
}
