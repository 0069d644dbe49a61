/*
 * A GridLayoutManager subclass with no added behaviour; its constructor only forwards the context
 * and span count.
 */
package privaza.android.baselib.customView;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * The base library's GridLayoutManager.
 */
public class PAGridLayoutManager extends GridLayoutManager {

    public PAGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }
}
