/*
 * Handles taps on top-level rows of the category expandable list. Rows with subcategories are left
 * to expand; leaf rows are logged, tracked without a child, and opened directly.
 */
package obvirio.android.app.listeners;

import android.view.View;
import android.widget.ExpandableListView;

import privaza.android.baselib.model.CategoryModel;
import obvirio.android.app.util.CrashReporter;

class CategoryGroupClickListener implements ExpandableListView.OnGroupClickListener {
    final CategoryFragment2 fragment;

    CategoryGroupClickListener(CategoryFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        CategoryModel category = fragment.categories.get(groupPosition);
        if (category.getSubCategories() != null && category.getSubCategories().size() > 0) {
            // Returning false lets ExpandableListView run its default expand or collapse. A null
            // or empty subcategory list falls through and opens the category itself.
            return false;
        }
        CrashReporter.recordError("CtgPg-expandableList-setOnGroupClickListener-name-" + category.getCategory_name());
        fragment.trackCategoryClick(category, null);
        fragment.shopBridge.openCategory(fragment.getActivity(), category, null, "", "", "");
        return true;
    }
}
