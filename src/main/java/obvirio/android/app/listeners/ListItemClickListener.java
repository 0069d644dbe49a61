/*
 * On a category row tap, logs the category name to the crash reporter and makes this row's
 * category and position the owner's selection. It then redraws the list and shows that category's
 * subcategories.
 */
package obvirio.android.app.listeners;

import android.view.View;

import privaza.android.baselib.model.CategoryModel;
import obvirio.android.app.util.CrashReporter;

class ListItemClickListener implements View.OnClickListener {
    final CategoryFragment.CategoryListAdapter adapter;
    final CategoryModel category;
    final int position;

    ListItemClickListener(CategoryFragment.CategoryListAdapter adapter, CategoryModel category, int position) {
        this.adapter = adapter;
        this.category = category;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        CrashReporter.recordError("CtgPg-categoryList-setClickListener-name-" + category.getCategory_name());
        adapter.owner.selectedPosition = position;
        adapter.owner.selectedCategory = category;
        adapter.notifyDataSetChanged();
        adapter.owner.showSubCategories(category);
    }
}
