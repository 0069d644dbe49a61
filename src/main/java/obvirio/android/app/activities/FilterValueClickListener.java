/*
 * Toggles one filter value when its row is tapped and keeps the filter model's selected-values
 * list in step. The value's required flag is flipped first. Then the activity's selection count
 * and the row checkbox are updated, the value is added to or removed from the list, and the
 * adapter redraws. Values are matched by their id and value joined as one string, e.g. id "color"
 * and value "red" give "colorred".
 */
package obvirio.android.app.activities;

import android.view.View;

import privaza.android.baselib.analytics.ErrorReportTask;
import privaza.android.baselib.model.FilterValueModel;

class FilterValueClickListener implements View.OnClickListener {
    final FilterActivity2.FilterValueAdapter adapter;
    final int position;
    final FilterActivity2.FilterValueAdapter.ValueViewHolder holder;

    FilterValueClickListener(FilterActivity2.FilterValueAdapter adapter, int position, FilterActivity2.FilterValueAdapter.ValueViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

            @Override
            public void onClick(View view) {

                try {
                    // position was fixed when the listener was created, so it indexes
                    // displayValues as they were when the row was bound.
                    FilterValueModel filterValueModel = adapter.displayValues.get(position);
                    boolean isRequired = filterValueModel.isRequired();
                    boolean isNoFound = true;
                    filterValueModel.setRequired(!isRequired);
                    adapter.activity.updateSelectionCount(adapter.activity.selectedPosition, filterValueModel.isRequired());
                    holder.checkBox.setChecked(filterValueModel.isRequired());
                    if (filterValueModel.isRequired()) {
                        for (int i = 0; i < adapter.model.getSelectedValues().size(); i++) {
                            FilterValueModel filterValues = adapter.model.getSelectedValues().get(i);
                            if ((filterValues.getId() + filterValues.getValue()).equals(filterValueModel.getId() + filterValueModel.getValue())) {
                                isNoFound = false;
                                break;
                            }
                        }
                        // Adding only when no match was found keeps the list free of duplicates
                        // when the same value is selected again.
                        if (isNoFound) {
                            adapter.model.getSelectedValues().add(filterValueModel);
                        }
                    } else {
                        int index = -1;
                        for (int i = 0; i < adapter.model.getSelectedValues().size(); i++) {
                            FilterValueModel filterValues = adapter.model.getSelectedValues().get(i);
                            if ((filterValues.getId() + filterValues.getValue()).equals(filterValueModel.getId() + filterValueModel.getValue())) {
                                index = i;
                                break;
                            }
                        }
                        // With no key match, removal falls back to the object itself, and
                        // List.remove leaves the list unchanged if the object is absent.
                        if (index == -1) {
                            adapter.model.getSelectedValues().remove(filterValueModel);
                        } else {
                            adapter.model.getSelectedValues().remove(index);
                        }
                    }
                    adapter.notifyDataSetChanged();
                } catch (Exception ex) {

                    // Any exception, such as an out-of-range position, is reported with this
                    // class's simple name instead of crashing the click handler.
                    new ErrorReportTask(adapter.activity, ex, "YOUR_APP_ID", "YOUR_APP_SECRET", FilterValueClickListener.class.getSimpleName()).execute();
                }

            }

}
