/*
 * Gives typed access to a list and the view shown in its place when empty; the subclass sets both
 * once.
 */
package obvirio.android.app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class RecyclerViewBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView itemList;

  @NonNull
  public final View emptyView;

  protected RecyclerViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView itemList, View emptyView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.itemList = itemList;
    this.emptyView = emptyView;
  }
}
