// Stand-in for play-services-vision's native barcode detector: reading barcodes needs Google's native decoder and
// a camera device, neither of which is here, so every image yields no barcode.
package com.google.android.gms.internal.vision;

import android.content.Context;
import android.graphics.Bitmap;

import com.google.android.gms.vision.barcode.Barcode;

import java.nio.ByteBuffer;

public class NativeBarcodeDetector {

    public NativeBarcodeDetector(Context context, BarcodeDetectorOptions options) {
    }

    public Barcode[] detect(Bitmap bitmap, FrameMetadata metadata) {
        return new Barcode[0];
    }

    public Barcode[] detect(ByteBuffer buffer, FrameMetadata metadata) {
        return new Barcode[0];
    }

    public boolean isOperational() {
        return true;
    }

    public void release() {
    }
}
