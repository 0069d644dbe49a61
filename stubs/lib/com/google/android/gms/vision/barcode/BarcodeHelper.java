// Stand-in for play-services-vision: the app's bundled copy of an empty helper of the barcode package, moved from its made-up package vision.barcode.
package com.google.android.gms.vision.barcode;

final class BarcodeHelper {
}
