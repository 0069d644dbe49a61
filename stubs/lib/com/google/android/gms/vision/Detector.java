// Stand-in for play-services-vision's Detector (com.google.android.gms:play-services-vision): the base of
// detectors that find items of type T in a Frame.
package com.google.android.gms.vision;

import android.util.SparseArray;

public abstract class Detector<T> {

    public abstract SparseArray<T> detect(Frame frame);

    public boolean isOperational() {
        return true;
    }

    public void release() {
    }
}
