/*
 * Handles a tap on a subcategory row of the category expandable list. It logs the child's name,
 * records the click together with its parent, and opens the child through the shop bridge.
 */
package obvirio.android.app.listeners;

import android.view.View;
import android.widget.ExpandableListView;

import privaza.android.baselib.model.CategoryModel;
import obvirio.android.app.util.CrashReporter;

class CategoryChildClickListener implements ExpandableListView.OnChildClickListener {
    final CategoryFragment2 fragment;

    CategoryChildClickListener(CategoryFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        // Group and child positions index straight into the fragment's category list and that
        // group's subcategories, so the list must show them in the same order.
        CategoryModel header = fragment.categories.get(groupPosition);
        CategoryModel child = header.getSubCategories().get(childPosition);
        CrashReporter.recordError("CtgPg-expandableList-setOnChildClickListener-name-" + child.getCategory_name());
        fragment.trackCategoryClick(header, child);
        fragment.shopBridge.openCategory(fragment.getActivity(), child, null, "", "", "");
        // Returning true marks the click as handled.
        return true;
    }
}
