// Stand-in for play-services-vision (com.google.android.gms:play-services-vision): the app's bundled copy of BarcodeDetector, moved from its made-up package vision.barcode; it runs the stand-in native detector.
package com.google.android.gms.vision.barcode;

import android.content.Context;
import android.util.SparseArray;

import java.nio.ByteBuffer;

import com.google.android.gms.internal.vision.BarcodeDetectorOptions;
import com.google.android.gms.internal.vision.FrameMetadata;
import com.google.android.gms.internal.vision.NativeBarcodeDetector;
import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.Frame;

/**
 * A barcode detector is responsible for detecting barcodes in frames, and for returning all
 * recognized barcodes as {@link Barcode} items via an underlying native detector. It's important
 * to call {@link #release()} when done with the detector.
 */
public final class BarcodeDetector extends Detector<Barcode> {

    private final NativeBarcodeDetector nativeDetector;

    private BarcodeDetector(NativeBarcodeDetector nativeDetector) {
        this.nativeDetector = nativeDetector;
    }

    /**
     * Runs the barcode detector on the provided frame of image data and returns the barcodes found
     * on it, keyed by the hash code of each barcode's {@code rawValue} field.
     *
     * @throws IllegalArgumentException if no frame is supplied, or if the native detector fails on
     *     the frame's bitmap.
     *
     * @see Frame
     */
    @Override
    public final SparseArray<Barcode> detect(Frame frame) {

        if (frame == null) {
            throw new IllegalArgumentException("No frame supplied.");
        }

        Barcode[] rawBarcodes;
        FrameMetadata metadata = FrameMetadata.from(frame);
        if (frame.getBitmap() != null) {
            rawBarcodes = nativeDetector.detect(frame.getBitmap(), metadata);
            if (rawBarcodes == null) {
                throw new IllegalArgumentException("Internal barcode detector error; check logcat output.");
            }
        } else {
            ByteBuffer byteBuffer = frame.getBuffer();
            rawBarcodes = nativeDetector.detect(byteBuffer, metadata);
        }
        SparseArray<Barcode> barcodes = new SparseArray<>(rawBarcodes.length);

        for (Barcode barcode : rawBarcodes) {
            barcodes.append(barcode.rawValue.hashCode(), barcode);
        }

        return barcodes;
    }

    /**
     * Returns whether the underlying native detector is operational.
     */
    @Override
    public final boolean isOperational() {
        return nativeDetector.isOperational();
    }

    /**
     * Releases native barcode detector resources.
     */
    @Override
    public final void release() {
        super.release();
        nativeDetector.release();
    }

    /**
     * Builder for constructing a barcode detector.
     */
    public static class Builder {

        private Context context;
        /**
         * Real Builder also offers setBarcodeFormats(int); this one has no setters, so options are
         * never set.
         */
        private BarcodeDetectorOptions options;

        /**
         * Builder for creating a barcode detector.
         */
        public Builder(Context context) {
            this.context = context;
            options = new BarcodeDetectorOptions();
        }

        /**
         * Creates a barcode detector with the builder's options.
         */
        public BarcodeDetector build() {
            NativeBarcodeDetector nativeDetector = new NativeBarcodeDetector(context, options);
            return new BarcodeDetector(nativeDetector);
        }
    }
}
