/*
 * Click handler for a category row. It records a breadcrumb with the category name in the crash
 * reporter, then asks ShopBridge to open that category. It passes along the row fragment's
 * activity, category config, layout id and feature id, plus an empty string.
 */
package obvirio.android.app.listeners;

import android.view.View;

import obvirio.android.app.util.CrashReporter;
import obvirio.android.app.util.ShopBridge;

class CategoryClickListener2 implements View.OnClickListener{

    final CategoryFragment.CategoryRowAdapter categoryHolder;
    final ShopBridge clickHandler;

    CategoryClickListener2(CategoryFragment.CategoryRowAdapter categoryHolder, ShopBridge clickHandler) {
        this.categoryHolder = categoryHolder;
        this.clickHandler = clickHandler;
    }

    @Override
    public void onClick(View v) {
        CrashReporter.recordError("CtgPg-setClickListener-name-"+categoryHolder.categoryModel.getCategory_name());
        clickHandler.openCategory(categoryHolder.owner.activity,categoryHolder.categoryModel,categoryHolder.owner.categoryConfig,categoryHolder.owner.layoutId,"",categoryHolder.owner.featureId);
    }
}
