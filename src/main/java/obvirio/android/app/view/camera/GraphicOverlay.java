package obvirio.android.app.view.camera;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The view drawn over the camera preview of the barcode scanner.
 */
public class GraphicOverlay extends View {

    /**
     * It has no drawing of its own; only View's background is drawn.
     */
    public GraphicOverlay(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
