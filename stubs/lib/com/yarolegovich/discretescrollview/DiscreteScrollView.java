// Stand-in for DiscreteScrollView (com.yarolegovich:discrete-scrollview): a RecyclerView that scrolls one item
// at a time, snapping the nearest item to the centre, and lets a transformer change items by their distance from it.
package com.yarolegovich.discretescrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.yarolegovich.discretescrollview.transform.DiscreteScrollItemTransformer;

public class DiscreteScrollView extends RecyclerView {

    private final LinearLayoutManager layoutManager;
    private DiscreteScrollItemTransformer itemTransformer;
    private int itemTransitionTimeMillis = 150;

    public DiscreteScrollView(Context context) {
        this(context, null);
    }

    /**
     * XML attributes such as the orientation are ignored here, and paging comes from a
     * LinearLayoutManager with a PagerSnapHelper instead of the library's own layout manager.
     */
    public DiscreteScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        layoutManager = new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
        setLayoutManager(layoutManager);
        new PagerSnapHelper().attachToRecyclerView(this);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                applyItemTransformation();
            }
        });
    }

    public void setOrientation(DSVOrientation orientation) {
        layoutManager.setOrientation(orientation.recyclerOrientation);
    }

    /**
     * In this stub the value is only stored and never read, while in the library it sets how long
     * an item takes to settle.
     */
    public void setItemTransitionTimeMillis(int millis) {
        itemTransitionTimeMillis = millis;
    }

    public void setItemTransformer(DiscreteScrollItemTransformer transformer) {
        itemTransformer = transformer;
        applyItemTransformation();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        applyItemTransformation();
    }

    private void applyItemTransformation() {
        if (itemTransformer == null) return;
        boolean horizontal = layoutManager.getOrientation() == RecyclerView.HORIZONTAL;
        float centre = horizontal ? getWidth() / 2f : getHeight() / 2f;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            float size = horizontal ? child.getWidth() : child.getHeight();
            if (size == 0) continue;
            float childCentre = horizontal ? (child.getLeft() + child.getRight()) / 2f : (child.getTop() + child.getBottom()) / 2f;
            itemTransformer.transformItem(child, (childCentre - centre) / size);
        }
    }
}
