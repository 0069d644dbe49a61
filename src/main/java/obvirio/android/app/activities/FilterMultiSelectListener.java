/*
 * Handles a tap on one value in a filter's value list, in multi-select or single-select mode
 * depending on the adapter. In multi-select mode it flips the value's required flag, updates the
 * checkbox and the activity's selection count, and keeps the model's selected-values list in step.
 * In single-select mode it moves the selection from the previous index to this one and replaces
 * the selected list with the tapped value. Any exception is caught and sent to ErrorReportTask.
 */
package obvirio.android.app.activities;

import android.view.View;

import privaza.android.baselib.analytics.ErrorReportTask;
import privaza.android.baselib.model.FilterValueModel;

class FilterMultiSelectListener implements View.OnClickListener {

    final FilterActivity2.FilterValueAdapter adapter;
    final int position;
    final FilterActivity2.FilterValueAdapter.ValueViewHolder holder;

    FilterMultiSelectListener(FilterActivity2.FilterValueAdapter adapter, int position, FilterActivity2.FilterValueAdapter.ValueViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        try {
            if (adapter.multiSelect) {
                // The value is read from displayValues, the list currently shown, so position
                // refers to that list.
                FilterValueModel value = (FilterValueModel) adapter.displayValues.get(position);
                value.setRequired(!value.isRequired());
                adapter.activity.updateSelectionCount(adapter.activity.selectedPosition, value.isRequired());
                holder.checkBox.setChecked(value.isRequired());
                boolean add = true;
                if (value.isRequired()) {
                    for (int n = 0; n < adapter.model.getSelectedValues().size(); n++) {
                        FilterValueModel tmp = (FilterValueModel) adapter.model.getSelectedValues().get(n);
                        // Two values count as the same when their id and value strings, joined
                        // together, match. For example, id "size" with value "M" gives "sizeM".
                        // This check stops a value from being added twice.
                        if ((tmp.getId() + tmp.getValue()).equals(value.getId() + value.getValue())) {
                            add = false;
                            break;
                        }
                    }
                    if (add) {
                        adapter.model.getSelectedValues().add(value);
                    }
                } else {
                    int toRemove = -1;
                    for (int n = 0; n < adapter.model.getSelectedValues().size(); n++) {
                        FilterValueModel tmp = (FilterValueModel) adapter.model.getSelectedValues().get(n);
                        if ((tmp.getId() + tmp.getValue()).equals(value.getId() + value.getValue())) {
                            toRemove = n;
                            break;
                        }
                    }
                    // If no entry matches by key, the code falls back to removing the object
                    // itself by equality.
                    if (toRemove == -1) {
                        adapter.model.getSelectedValues().remove(value);
                    } else {
                        adapter.model.getSelectedValues().remove(toRemove);
                    }
                }
            } else {
                // In single-select mode, tapping the value that is already selected does nothing.
                if (position == adapter.selectedPosition)
                    return;
                // A selectedPosition of -1 means nothing is selected yet, so there is no earlier
                // flag to flip.
                if (adapter.selectedPosition != -1) {
                    FilterValueModel previous_value = (FilterValueModel) adapter.model.getValues().get(adapter.selectedPosition);
                    previous_value.setRequired(!previous_value.isRequired());
                }
                adapter.selectedPosition = position;
                FilterValueModel value = (FilterValueModel) adapter.displayValues.get(position);
                value.setRequired(!value.isRequired());
                adapter.model.setValues_selected_count(1);
                adapter.activity.modelAdapter.refreshItem(adapter.activity.selectedPosition);
                adapter.model.getSelectedValues().clear();
                adapter.model.getSelectedValues().add(value);
            }

            // Redraws every row so each checkbox matches its value's flag.
            adapter.notifyDataSetChanged();

        } catch (Exception e) {
            new ErrorReportTask(adapter.activity, e, "YOUR_APP_ID", "YOUR_API_KEY",
                    FilterMultiSelectListener.class.getSimpleName()).execute();
        }
    }
}
