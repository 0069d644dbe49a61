// Stand-in for play-services-vision's internal barcode detector options; the app sets none.
package com.google.android.gms.internal.vision;

public class BarcodeDetectorOptions {
}
