// Stand-in for the QR generator library (not served by the registry). GenerateCodeActivity only declares a field of
// this type and draws its codes with zxing, so it has no members.
package androidmads.library.qrgenearator;

public class QRGEncoder {
}
