/*
 * Holds the five typed views of a settings row: a container layout, icon, label, checkbox and
 * switch. The concrete subclass sets each of them once.
 */
package obvirio.android.app.binding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public abstract class SettingsBinding extends ViewDataBinding {
  @NonNull
  public final CheckBox checkBox;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final ConstraintLayout settingsLayout;

  @NonNull
  public final TextView labelText;

  @NonNull
  public final Switch toggleSwitch;

  /**
   * The argument order must match the subclass's super call, which passes each cast view in this
   * order.
   */
  protected SettingsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CheckBox checkBox, ImageView iconImage, ConstraintLayout settingsLayout, TextView labelText,
      Switch toggleSwitch) {
    super(_bindingComponent, _root, _localFieldCount);
    this.checkBox = checkBox;
    this.iconImage = iconImage;
    this.settingsLayout = settingsLayout;
    this.labelText = labelText;
    this.toggleSwitch = toggleSwitch;
  }
}
