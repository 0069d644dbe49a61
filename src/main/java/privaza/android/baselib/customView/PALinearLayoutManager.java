/*
 * A LinearLayoutManager subclass with no added behaviour; its constructor only forwards the
 * context.
 */
package privaza.android.baselib.customView;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * The base library's LinearLayoutManager.
 */
public class PALinearLayoutManager extends LinearLayoutManager {

    public PALinearLayoutManager(Context context) {
        super(context);
    }
}
