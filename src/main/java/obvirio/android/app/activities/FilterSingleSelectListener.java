/*
 * Handles a tap on a value in a single-choice filter. It flips the flag on the previously selected
 * value, marks the tapped one, sets the selected count to one, refreshes the filter's row in the
 * activity's list and makes the tapped value the only selected value. Exceptions go to
 * ErrorReportTask.
 */
package obvirio.android.app.activities;

import android.view.View;

import privaza.android.baselib.analytics.ErrorReportTask;
import privaza.android.baselib.model.FilterValueModel;

class FilterSingleSelectListener implements View.OnClickListener {

    final FilterActivity2.FilterValueAdapter adapter;
    final int position;
    final FilterValueModel model;

    FilterSingleSelectListener(FilterActivity2.FilterValueAdapter adapter, int position, FilterValueModel model) {
        this.adapter = adapter;
        this.position = position;
        this.model = model;
    }

    @Override
    public void onClick(View view) {
        try {
            // Tapping the current selection again returns early, so its flag is not toggled off.
            if (position == adapter.selectedPosition)
                return;
            if (adapter.selectedPosition != -1) {
                FilterValueModel previous_value = (FilterValueModel) adapter.model.getValues().get(adapter.selectedPosition);
                previous_value.setRequired(!previous_value.isRequired());
            }
            // The stored selection comes from the model's own position, while the value to mark is
            // looked up in displayValues by row position.
            adapter.selectedPosition = model.getPosition();
            FilterValueModel value = (FilterValueModel) adapter.displayValues.get(position);
            value.setRequired(!value.isRequired());
            adapter.model.setValues_selected_count(1);
            adapter.activity.modelAdapter.refreshItem(adapter.activity.selectedPosition);
            adapter.model.getSelectedValues().clear();
            adapter.model.getSelectedValues().add(value);
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            new ErrorReportTask(adapter.activity, e, "YOUR_APP_ID", "YOUR_API_KEY",
                    FilterSingleSelectListener.class.getSimpleName()).execute();
        }
    }
}
