/*
 * Handles an item click on a home-layout category. It first logs the category name through
 * CrashReporter.recordError, then calls ShopBridge.openCategory with the adapter's context,
 * categoryConfig, layoutId and sectionId.
 */
package obvirio.android.app.adapter;

import android.view.View;

import privaza.android.baselib.model.CategoryModel;

import obvirio.android.app.util.CrashReporter;
import obvirio.android.app.util.ShopBridge;

class CategoryClickListener implements HomeLayoutAdapter.ItemClickListener {
    final HomeLayoutAdapter adapter;
    final CategoryModel category;
    final ShopBridge navigator;

    CategoryClickListener(HomeLayoutAdapter adapter, CategoryModel category, ShopBridge navigator) {
        this.adapter = adapter;
        this.category = category;
        this.navigator = navigator;
    }

    @Override
    public void onItemClick(View view, int position, boolean isLongClick) {
        CrashReporter.recordError("CtgPg-RecyclerviewAdapterCategory-setClickListener-name-" + category.getCategory_name());
        // Position and isLongClick are ignored, so every kind of click on the item leads to the
        // same navigation.
        navigator.openCategory(adapter.context, category, adapter.categoryConfig, adapter.layoutId, "", adapter.sectionId);
    }
}
