/*
 * Sets the given typeface on the paint both when the text is measured and when it is drawn, so
 * laid-out widths match the drawn glyphs. A null typeface leaves the paint's own font in place.
 */
package obvirio.android.app.view;

import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

/**
 * Draws a TextInputLayout error message in the app's typeface.
 */
public class ErrorSpan extends MetricAffectingSpan {

    private final Typeface typeface;

    public ErrorSpan(Typeface typeface) {
        this.typeface = typeface;
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        apply(paint);
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        apply(paint);
    }

    private void apply(TextPaint paint) {
        if (typeface != null) {
            paint.setTypeface(typeface);
        }
    }
}
