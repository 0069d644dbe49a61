/*
 * Click handler bound to one subcategory tile. It logs the tile's category name, then opens that
 * category through the shop bridge with the owning fragment's activity, category config, layout id
 * and feature id.
 */
package obvirio.android.app.listeners;

import android.view.View;

import privaza.android.baselib.model.CategoryModel;
import obvirio.android.app.util.CrashReporter;
import obvirio.android.app.util.ShopBridge;

class CategoryClickListener implements View.OnClickListener {

    final CategoryFragment.SubCategoryAdapter categoryHolder;
    final CategoryModel category;
    final ShopBridge clickHandler;

    CategoryClickListener(CategoryFragment.SubCategoryAdapter categoryHolder, CategoryModel category, ShopBridge clickHandler) {
        this.categoryHolder = categoryHolder;
        this.category = category;
        this.clickHandler = clickHandler;
    }

    @Override
    public void onClick(View v) {
        CrashReporter.recordError("CtgPg-setClickListener-name-" + category.getCategory_name());
        // The category is fixed when the listener is built, so each tile needs its own instance.
        // An empty string always fills the slot between layout id and feature id.
        clickHandler.openCategory(categoryHolder.owner.activity, category, categoryHolder.owner.categoryConfig, categoryHolder.owner.layoutId, "", categoryHolder.owner.featureId);
    }
}
