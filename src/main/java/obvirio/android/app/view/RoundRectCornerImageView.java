/*
 * Clips every draw of the image to a rounded rectangle matching the view's current size, with a
 * fixed corner radius of 18 pixels. The path and rectangle are reused fields that are rebuilt on
 * each draw, so size changes are picked up without new allocations.
 */
package obvirio.android.app.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An ImageView clipped to a rectangle with rounded corners.
 */
public class RoundRectCornerImageView extends AppCompatImageView {

    private final float radius = 18.0f;
    private final Path path = new Path();
    private final RectF rect = new RectF();

    public RoundRectCornerImageView(Context context) {
        super(context);
    }

    public RoundRectCornerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        path.reset();
        rect.set(0, 0, getWidth(), getHeight());
        path.addRoundRect(rect, radius, radius, Path.Direction.CW);
        // The clip must be set before super.onDraw; drawing first would leave square corners.
        canvas.clipPath(path);
        super.onDraw(canvas);
    }
}
