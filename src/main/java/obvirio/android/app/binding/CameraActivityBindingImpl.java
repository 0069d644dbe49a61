/*
 * Binds the camera layout. mapBindings fills twelve slots using the id table, and the constructor
 * casts each slot to its field. Slot 0 is the root view, exposed as bottomLayout. The constructor
 * calls markDirty, which schedules a rebind that only resets the flag.
 */
package obvirio.android.app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import obvirio.android.app.R;
import obvirio.android.app.view.camera.CameraSourcePreview;
import obvirio.android.app.view.camera.GraphicOverlay;

public class CameraActivityBindingImpl extends CameraActivityBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Slot numbers here must agree with the indices the constructor reads. For example,
        // camera_preview goes to slot 10 and is cast to CameraSourcePreview, and sub_title_text
        // goes to slot 9, which becomes subtitleText.
        sViewsWithIds.put(R.id.middle_layout, 1);
        sViewsWithIds.put(R.id.logo_image, 2);
        sViewsWithIds.put(R.id.caption_text, 3);
        sViewsWithIds.put(R.id.top_layout, 4);
        sViewsWithIds.put(R.id.hint_text, 5);
        sViewsWithIds.put(R.id.icon_image, 6);
        sViewsWithIds.put(R.id.title_text, 7);
        sViewsWithIds.put(R.id.status_image, 8);
        sViewsWithIds.put(R.id.sub_title_text, 9);
        sViewsWithIds.put(R.id.camera_preview, 10);
        sViewsWithIds.put(R.id.graph_overlay, 11);
    }

    public CameraActivityBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 12 is the slot count: the root plus the eleven ids above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private CameraActivityBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (ImageView) bindings[2]
            , (GraphicOverlay) bindings[11]
            , (TextView) bindings[7]
            , (ImageView) bindings[8]
            , (CameraSourcePreview) bindings[10]
            , (TextView) bindings[9]
            , (TextView) bindings[5]
            , (ImageView) bindings[6]
            , (TextView) bindings[3]
            , (RelativeLayout) bindings[4]
            , (RelativeLayout) bindings[1]
            , (RelativeLayout) bindings[0]
            );
        // bottomLayout is the root view from slot 0, so its tag is cleared before setRootTag tags
        // the root with this binding.
        this.bottomLayout.setTag(null);
        setRootTag(root);
        markDirty();
    }

    /**
     * Sets the flag under the lock, then schedules the rebind that executeBindings completes.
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
