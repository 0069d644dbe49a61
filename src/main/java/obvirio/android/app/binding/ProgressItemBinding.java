/*
 * Data-binding class for a progress list item layout. The public constructor has
 * ViewDataBinding.mapBindings collect 25 views from the inflated hierarchy using the static
 * id-to-slot table. The private constructor then passes those slots to the base binding and keeps
 * slot 0 as the root RelativeLayout. One long of dirty flags, guarded by synchronizing on this,
 * tracks pending work: invalidateAll sets it and requests a rebind, hasPendingBindings reports it,
 * and executeBindings clears it without touching any view.
 */
package obvirio.android.app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.refactor.library.SmoothCheckBox;

import obvirio.android.app.R;

public class ProgressItemBinding extends ProgressItemBaseBinding {

    /**
     * Null tells mapBindings that this layout has no included layouts to resolve.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slot 0 is absent from this table; the constructor reads it as the root view.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    // view ids mapped to their slot in the bindings array
    static {
        sViewsWithIds.put(R.id.event_header_divider, 1);
        sViewsWithIds.put(R.id.event_bottom_divider, 2);
        sViewsWithIds.put(R.id.event_content_layout, 3);
        sViewsWithIds.put(R.id.event_right_panel, 4);
        sViewsWithIds.put(R.id.event_sixth_check_box, 5);
        sViewsWithIds.put(R.id.event_sixth_progress, 6);
        sViewsWithIds.put(R.id.event_fifth_panel, 7);
        sViewsWithIds.put(R.id.event_seventh_label_text, 8);
        sViewsWithIds.put(R.id.event_seventh_description_text, 9);
        sViewsWithIds.put(R.id.event_image_frame, 10);
        sViewsWithIds.put(R.id.event_sixth_date_text, 11);
        sViewsWithIds.put(R.id.event_first_panel, 12);
        sViewsWithIds.put(R.id.event_first_location_text, 13);
        sViewsWithIds.put(R.id.event_first_date_text, 14);
        sViewsWithIds.put(R.id.event_first_check_box, 15);
        sViewsWithIds.put(R.id.event_first_progress, 16);
        sViewsWithIds.put(R.id.event_second_panel, 17);
        sViewsWithIds.put(R.id.event_second_location_text, 18);
        sViewsWithIds.put(R.id.event_second_date_text, 19);
        sViewsWithIds.put(R.id.event_second_check_box, 20);
        sViewsWithIds.put(R.id.event_third_panel, 21);
        sViewsWithIds.put(R.id.event_third_location_text, 22);
        sViewsWithIds.put(R.id.event_third_date_text, 23);
        sViewsWithIds.put(R.id.event_third_progress, 24);
    }

    // views
    @NonNull
    private final RelativeLayout rootView;
    // variables
    private long mDirtyFlags = -1L;

    public ProgressItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View view) {
        // 25 is the bindings array length: slot 0 plus the 24 slots mapped above, so any slot
        // number added to the table must stay below it.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 25, sIncludes, sViewsWithIds));
    }

    private ProgressItemBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // The 0 is the count of observed local fields. The casts follow the base constructor's
        // parameter order, not slot order, so reordering them would hand views to the wrong fields
        // or throw ClassCastException.
        super(bindingComponent, view, 0
                , (View) bindings[1]
                , (FrameLayout) bindings[24]
                , (ImageView) bindings[22]
                , (SmoothCheckBox) bindings[9]
                , (RelativeLayout) bindings[8]
                , (TextView) bindings[10]
                , (ProgressBar) bindings[12]
                , (RelativeLayout) bindings[11]
                , (TextView) bindings[7]
                , (SmoothCheckBox) bindings[15]
                , (RelativeLayout) bindings[14]
                , (TextView) bindings[16]
                , (ProgressBar) bindings[18]
                , (RelativeLayout) bindings[17]
                , (TextView) bindings[13]
                , (SmoothCheckBox) bindings[21]
                , (RelativeLayout) bindings[20]
                , (TextView) bindings[23]
                , (TextView) bindings[19]
                , (TextView) bindings[4]
                , (ConstraintLayout) bindings[3]
                , (RelativeLayout) bindings[6]
                , (TextView) bindings[5]
                , (View) bindings[2]
        );
        this.rootView = (RelativeLayout) bindings[0];
        // Clears the root's tag before setRootTag attaches this binding to the view.
        this.rootView.setTag(null);

        setRootTag(view);
        // Sets the flags to 1 and schedules a rebind, so executeBindings runs once after
        // construction.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any nonzero value counts as pending, including the initial -1 seen before
            // invalidateAll runs.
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
            // Copying and clearing under the lock means a concurrent invalidateAll is either
            // consumed here or leaves the flags set for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
}
