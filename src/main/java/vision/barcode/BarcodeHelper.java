package vision.barcode;

final class BarcodeHelper {
}
