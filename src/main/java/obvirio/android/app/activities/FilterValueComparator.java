/*
 * Sorts filter values alphabetically by label with String.compareTo, which is case-sensitive, so
 * uppercase labels sort before lowercase ones.
 */
package obvirio.android.app.activities;

import java.util.Comparator;

import privaza.android.baselib.model.FilterValueModel;

class FilterValueComparator implements Comparator<FilterValueModel> {
    final FilterActivity2.FilterValueAdapter adapter;

    FilterValueComparator(FilterActivity2.FilterValueAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public int compare(FilterValueModel obj1, FilterValueModel obj2) {
        return obj1.getLabel().compareTo(obj2.getLabel());
    }
}
