/*
 * Toggles one filter value chip between selected and unselected. The chip's tag string records its
 * state and decides which way the click goes. The chip's background and text colour change with
 * the state. The filter activity is updated through addValue or removeValue, so what the chip
 * shows matches the activity's selection.
 */
package obvirio.android.app.activities;

import android.view.View;

import com.mikelau.croperino.R;

import privaza.android.baselib.model.FilterValueModel;

class FilterValueToggleListener implements View.OnClickListener {
  final FilterActivity3.FilterValueAdapter owner;
  final FilterActivity3.FilterValueAdapter.FilterValueViewHolder holder;
  final FilterValueModel model;

  FilterValueToggleListener(FilterActivity3.FilterValueAdapter owner, FilterActivity3.FilterValueAdapter.FilterValueViewHolder holder, FilterValueModel model) {
    this.owner = owner;
    this.holder = holder;
    this.model = model;
  }

  @Override
  public void onClick(View v) {
    // A tag of "unselected", in any letter case, turns the chip on; any other tag text turns it
    // off.
    if (holder.label.getTag().toString().equalsIgnoreCase("unselected")) {
      holder.label.setBackgroundResource(R.drawable.rounded_corner_textview_colored);
      holder.label.setTextColor(owner.activity.getResources().getColor(R.color.border_style_background_color));
      holder.label.setTag("selected");
      // The value is recorded against the adapter's current filter, so the activity's selection
      // follows the visual state.
      owner.activity.addValue(owner.filter, model);
    } else {
      holder.label.setBackgroundResource(R.drawable.rounded_corner_textview);
      holder.label.setTextColor(owner.activity.getResources().getColor(R.color.black));
      holder.label.setTag("unselected");
      owner.activity.removeValue(owner.filter, model);
    }
  }
}
