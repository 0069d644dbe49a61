/*
 * Binds the progress-list layout. mapBindings fills eight slots, and the constructor casts each
 * one. Slot 0, the root, is also exposed as rootLayout. The constructor calls markDirty, and
 * executeBindings only resets the flag.
 */
package obvirio.android.app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import obvirio.android.app.R;

public class ProgressListBindingImpl extends ProgressListBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // These slot numbers must match the constructor. progress_list goes to slot 1 as itemList,
        // progress_title and progress_subtitle to slots 5 and 6 as titleText and subtitleText, and
        // progress_button to slot 7 as actionButton.
        sViewsWithIds.put(R.id.progress_list, 1);
        sViewsWithIds.put(R.id.progress_bar, 2);
        sViewsWithIds.put(R.id.footer_layout, 3);
        sViewsWithIds.put(R.id.image_view, 4);
        sViewsWithIds.put(R.id.progress_title, 5);
        sViewsWithIds.put(R.id.progress_subtitle, 6);
        sViewsWithIds.put(R.id.progress_button, 7);
    }

    public ProgressListBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 8 is the slot count: the root plus seven ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private ProgressListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (ConstraintLayout) bindings[0]
            , (Button) bindings[7]
            , (ImageView) bindings[4]
            , (ConstraintLayout) bindings[3]
            , (TextView) bindings[5]
            , (TextView) bindings[6]
            , (ProgressBar) bindings[2]
            , (RecyclerView) bindings[1]
            );
        // rootLayout is the slot-0 root, so its tag is cleared before setRootTag tags it with this
        // binding.
        this.rootLayout.setTag(null);
        setRootTag(root);
        markDirty();
    }

    /**
     * Setting the flag under the lock and then requesting a rebind makes the binding report
     * pending work until it runs.
     */
    public void markDirty() {
        synchronized(this) {
            mDirtyFlags = 1L;
        }
        requestRebind();
    }

    // true while a rebind is pending
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    // no bound variables; only clears the dirty flags
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
