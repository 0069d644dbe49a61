/*
 * Gives every item the same inset on all four sides: half of an 8dp spacing, so two neighbouring
 * items end up one full spacing apart.
 */
package privaza.android.baselib.customView;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Even spacing around the items of a list (8dp).
 */
public class SpacingItemDecoration extends RecyclerView.ItemDecoration {

    private final int spacing;

    public SpacingItemDecoration(Context context) {
        this.spacing = (int) (8 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Integer halving drops an odd pixel. At density 2.75, spacing is 22px and each side gets
        // 11px.
        int half = spacing / 2;
        outRect.set(half, half, half, half);
    }
}
