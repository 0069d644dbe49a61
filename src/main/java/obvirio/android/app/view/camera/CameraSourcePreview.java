/*
 * Hosts one SurfaceView, created in the constructor, which the barcode scanner fetches with
 * getChildAt(0) to start the camera on. Adding a child ahead of it would break that lookup.
 */
package obvirio.android.app.view.camera;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

/**
 * The camera preview of the barcode scanner: a SurfaceView filling the group.
 */
public class CameraSourcePreview extends ViewGroup {

    private final SurfaceView surfaceView;

    public CameraSourcePreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        surfaceView = new SurfaceView(context);
        addView(surfaceView);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Child coordinates are relative to the group, so bounds 100..500 give the child
            // 0..400, filling the group whatever its position.
            child.layout(0, 0, right - left, bottom - top);
        }
    }
}
