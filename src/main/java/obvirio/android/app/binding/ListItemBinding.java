/*
 * Holds the four typed views of a list-item layout: a nested item list, left and right containers
 * and a label. The concrete subclass sets each of them once.
 */
package obvirio.android.app.binding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class ListItemBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView itemList;

  @NonNull
  public final RelativeLayout leftLayout;

  @NonNull
  public final RelativeLayout rightLayout;

  @NonNull
  public final TextView labelText;

  /**
   * The parameter order must match the casts in the subclass's super call.
   */
  protected ListItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView itemList, RelativeLayout leftLayout, RelativeLayout rightLayout,
      TextView labelText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.itemList = itemList;
    this.leftLayout = leftLayout;
    this.rightLayout = rightLayout;
    this.labelText = labelText;
  }
}
