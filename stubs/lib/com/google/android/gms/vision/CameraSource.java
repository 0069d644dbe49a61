// Stand-in for play-services-vision's CameraSource (com.google.android.gms:play-services-vision): it runs the
// camera and hands each preview frame to its detector. The camera is a device: here no frame ever comes, so the
// detector finds nothing; start/stop/release only keep the state.
package com.google.android.gms.vision;

import android.content.Context;
import android.view.SurfaceHolder;

import java.io.IOException;

public class CameraSource {

    private final Detector<?> detector;
    private boolean autoFocus;
    private boolean started;

    private CameraSource(Detector<?> detector) {
        this.detector = detector;
    }

    /**
     * Only sets a flag; real CameraSource opens the camera and feeds its detector.
     */
    public CameraSource start(SurfaceHolder surfaceHolder) throws IOException {
        started = true;
        return this;
    }

    public void stop() {
        started = false;
    }

    public void release() {
        stop();
        detector.release();
    }

    public static class Builder {

        private final CameraSource cameraSource;

        public Builder(Context context, Detector<?> detector) {
            if (context == null) {
                throw new IllegalArgumentException("No context supplied.");
            }
            if (detector == null) {
                throw new IllegalArgumentException("No detector supplied.");
            }
            cameraSource = new CameraSource(detector);
        }

        public Builder setAutoFocusEnabled(boolean autoFocusEnabled) {
            cameraSource.autoFocus = autoFocusEnabled;
            return this;
        }

        public CameraSource build() {
            return cameraSource;
        }
    }
}
