/*
 * Binds the home layout. The public constructor has ViewDataBinding.mapBindings find the root and
 * 34 views by id, and the private constructor casts each slot and passes the views up to
 * HomeBaseBinding by position. Construction ends by marking the binding dirty, which schedules a
 * pass. mDirtyFlags is the shared state: invalidateAll sets it, hasPendingBindings reads it and
 * executeBindings clears it, each under the object's own lock. A pass writes no view.
 */
package obvirio.android.app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import privaza.android.baselib.customView.FlowLayout;

import obvirio.android.app.R;

public class HomeBinding extends HomeBaseBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    // view ids mapped to their slot in the bindings array
    static {
        // Slot 0 is left for the root; every id needs a distinct slot below 35, the size passed to
        // mapBindings.
        sViewsWithIds.put(R.id.home_title_bar, 1);
        sViewsWithIds.put(R.id.home_back_image_view, 2);
        sViewsWithIds.put(R.id.home_menu_button, 3);
        sViewsWithIds.put(R.id.home_menu_image_view, 4);
        sViewsWithIds.put(R.id.home_share_button, 5);
        sViewsWithIds.put(R.id.home_share_image_view, 6);
        sViewsWithIds.put(R.id.home_menu_image_close, 7);
        sViewsWithIds.put(R.id.home_search_button, 8);
        sViewsWithIds.put(R.id.home_search_image_view, 9);
        sViewsWithIds.put(R.id.home_search_image_close, 10);
        sViewsWithIds.put(R.id.home_search_panel, 11);
        sViewsWithIds.put(R.id.home_main_scroll_view, 12);
        sViewsWithIds.put(R.id.home_item_panel, 13);
        sViewsWithIds.put(R.id.home_item_item_image, 14);
        sViewsWithIds.put(R.id.home_image_panel, 15);
        sViewsWithIds.put(R.id.home_item_image, 16);
        sViewsWithIds.put(R.id.home_price_current_text, 17);
        sViewsWithIds.put(R.id.home_price_original_text, 18);
        sViewsWithIds.put(R.id.home_sale_text_view, 19);
        sViewsWithIds.put(R.id.home_price_panel, 20);
        sViewsWithIds.put(R.id.top_panel_container, 21);
        sViewsWithIds.put(R.id.left_panel_first, 22);
        sViewsWithIds.put(R.id.left_icon_image_view, 23);
        sViewsWithIds.put(R.id.left_label_first, 24);
        sViewsWithIds.put(R.id.left_text_first, 25);
        sViewsWithIds.put(R.id.left_panel_second, 26);
        sViewsWithIds.put(R.id.welcome_text, 27);
        sViewsWithIds.put(R.id.right_panel_first, 28);
        sViewsWithIds.put(R.id.right_label_first, 29);
        sViewsWithIds.put(R.id.right_text_first, 30);
        sViewsWithIds.put(R.id.fifth_user_panel, 31);
        sViewsWithIds.put(R.id.user_text_view, 32);
        sViewsWithIds.put(R.id.home_tags_panel, 33);
        sViewsWithIds.put(R.id.text_view, 34);
    }

    // views
    @NonNull
    private final RelativeLayout rootView;

    // variables
    private long mDirtyFlags = -1L;

    /**
     * mapBindings walks the tree under view and returns 35 slots: 0 for the root and 1 to 34 from
     * sViewsWithIds; a slot whose id is not found stays null.
     */
    public HomeBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View view) {
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 35, sIncludes, sViewsWithIds));
    }

    /**
     * Position decides the field: slot 4 is passed second and becomes backButton, and slot 34 is
     * passed fifteenth and becomes submitButton. Slots 1 to 34 are each used exactly once, and
     * each must hold a view of its cast type or a ClassCastException is thrown.
     */
    private HomeBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        super(bindingComponent, view, 0

                , (RelativeLayout) bindings[18]
                , (ImageView) bindings[4]
                , (ImageView) bindings[8]
                , (ImageView) bindings[13]
                , (ImageView) bindings[15]
                , (RelativeLayout) bindings[3]
                , (RelativeLayout) bindings[12]
                , (RelativeLayout) bindings[30]
                , (TextView) bindings[11]
                , (FlowLayout) bindings[16]
                , (TextView) bindings[9]
                , (TextView) bindings[10]
                , (TextView) bindings[7]
                , (RelativeLayout) bindings[6]
                , (Button) bindings[34]
                , (RelativeLayout) bindings[1]
                , (TextView) bindings[2]
                , (RecyclerView) bindings[20]
                , (RelativeLayout) bindings[17]
                , (TextView) bindings[19]
                , (LinearLayout) bindings[29]
                , (RelativeLayout) bindings[26]
                , (RelativeLayout) bindings[27]
                , (TextView) bindings[28]
                , (RelativeLayout) bindings[31]
                , (TextView) bindings[32]
                , (TextView) bindings[33]
                , (RelativeLayout) bindings[21]
                , (TextView) bindings[25]
                , (TextView) bindings[24]
                , (RelativeLayout) bindings[22]
                , (TextView) bindings[23]
                , (TextView) bindings[5]
                , (TextView) bindings[14]
        );
        this.rootView = (RelativeLayout) bindings[0];
        // The root's tag is cleared before setRootTag attaches this binding to the root view.
        this.rootView.setTag(null);
        setRootTag(view);
        // mDirtyFlags already starts at -1, so pending is true from the start; this call sets it
        // to 1 and requests the first pass.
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
            // The flag is set before requestRebind, so hasPendingBindings reports true while the
            // pass waits to run.
            mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        // nothing is bound; only the dirty flags are cleared
        long dirtyFlags = 0;
        // Reading and zeroing happen in one locked step. An invalidateAll arriving afterwards
        // raises the flag again and requests another pass instead of being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

}
