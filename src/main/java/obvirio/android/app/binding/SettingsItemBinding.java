/*
 * Binds a small layout of five views under a ConstraintLayout root. The public constructor maps
 * their ids into a six-slot array, and the private constructor casts the slots and passes them to
 * SettingsBinding in a fixed order. Construction ends by marking the binding dirty. A later pass
 * only clears mDirtyFlags, which invalidateAll, hasPendingBindings and executeBindings share under
 * the object's lock.
 */
package obvirio.android.app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import obvirio.android.app.R;

public class SettingsItemBinding extends SettingsBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    // view ids mapped to their slot in the bindings array
    static {
        sViewsWithIds.put(R.id.item_drawer_menu, 1);
        sViewsWithIds.put(R.id.item_drawer_image, 2);
        sViewsWithIds.put(R.id.event_radio_button, 3);
        sViewsWithIds.put(R.id.item_drawer_cb, 4);
        sViewsWithIds.put(R.id.item_drawer_switch, 5);
    }

    // views
    @NonNull
    private final ConstraintLayout rootView;
    // variables
    private long mDirtyFlags = -1L;

    /**
     * Six slots: 0 for the root and 1 to 5 for the ids in the static block.
     */
    public SettingsItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View view) {
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 6, sIncludes, sViewsWithIds));
    }

    /**
     * SettingsBinding receives the views by position, from the CheckBox in slot 4 first to the
     * Switch in slot 5 last; each slot must hold its cast type.
     */
    private SettingsItemBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        super(bindingComponent, view, 0
                , (CheckBox) bindings[4]
                , (ImageView) bindings[2]
                , (ConstraintLayout) bindings[1]
                , (TextView) bindings[3]
                , (Switch) bindings[5]
        );
        this.rootView = (ConstraintLayout) bindings[0];
        this.rootView.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        // nothing is bound; only the dirty flags are cleared
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            // Snapshot and clear happen together under the lock, so a concurrent invalidateAll is
            // not swallowed.
            mDirtyFlags = 0;
        }
    }
}
