/* Replacement of the QR generator library (not served): hands the text on to zxing's QR writer
 * and builds the Bitmap from its matrix. */
package androidmads.library.qrgenearator;

public class QRGContents {
    public static final class Type {
        public static final String TEXT = "TEXT_TYPE";
    }
}
