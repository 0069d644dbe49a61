/*
 * Handles a tap on one side-panel menu row by recording an analytics event for the row, then
 * either opening the category or toggling an inline sub-list under it. The position tag lives on
 * the shared adapter, so a tap at one depth builds the tag that the nested adapter for the next
 * depth is given. A row opens directly when it has no subcategories or when the theme's submenu
 * level limit has already been reached at the adapter's depth.
 */
package obvirio.android.app;

import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import java.util.LinkedHashMap;

import privaza.android.baselib.model.CategoryModel;

class CategoryItemClickListener implements View.OnClickListener {
    final MainMenuTypeThree.MenuAdapter adapter;
    final CategoryModel category;
    final LinkedHashMap params;
    final MainMenuTypeThree.MenuAdapter.MenuItemHolder holder;
    /**
     * Index of the row inside its adapter; only depth-2 taps use it, appending it to the tag this
     * adapter already holds.
     */
    final int position;

    CategoryItemClickListener(MainMenuTypeThree.MenuAdapter menuAdapter, CategoryModel categoryModel, LinkedHashMap linkedHashMap, int i, MainMenuTypeThree.MenuAdapter.MenuItemHolder menuItemHolder) {
        this.adapter = menuAdapter;
        this.category = categoryModel;
        this.params = linkedHashMap;
        this.position = i;
        this.holder = menuItemHolder;
    }

    @Override
    public void onClick(View v) {
        if (this.category != null) {
            this.params.put("ID", this.category.getCategory_id());
            this.params.put("LinkType", this.category.getCategoryType());
            this.params.put("Name", this.category.getCategory_name());
            // A parent without a name is treated as the top-level list, so the source is the side
            // panel and the tag restarts from this category's own position.
            if (this.adapter.parentCategory.getCategory_name() == null) {
                this.params.put("Source", "Side Panel");
                this.adapter.tag = this.category.getPosition() + "";
            } else {
                // Example: at depth 1, parent position 2 and category position 5 give tag "2-5";
                // at depth 2, row 3 extends a held tag of "2-5" to "2-5-3". Other depths keep the
                // tag as it is.
                if (this.adapter.depth == 1) {
                    this.adapter.tag = this.adapter.parentCategory.getPosition() + "-" + this.category.getPosition();
                } else if (this.adapter.depth == 2) {
                    this.adapter.tag += "-" + this.position;
                }
                this.params.put("Source", this.adapter.parentCategory.getCategory_name());
            }
            this.params.put("Position", this.adapter.tag);
            this.adapter.featureStore.trackEvent("Sidepanel Clicked", this.params);
        }
        if (this.category.getSubCategorieLayoutModels() == null || this.category.getSubCategorieLayoutModels().size() == 0) {
            this.adapter.openCategory(this.adapter.context, this.category, this.adapter.config);
        } else if (this.adapter.theme.getSubmenu_levels() > this.adapter.depth) {
            // An arrow rotated to 90 degrees marks a collapsed entry: expand it
            if (this.holder.arrowIcon.getRotation() == 90.0f) {
                this.holder.titleView.setTypeface(Typeface.DEFAULT_BOLD);
                this.holder.titleView.setTextColor(Color.parseColor(this.adapter.theme.getText_color()));
                this.holder.arrowIcon.setRotation(270.0f);
                this.holder.subList.setVisibility(0);
                // Each expand attaches a new vertical adapter one depth deeper that carries the
                // current tag, so taps in the child list build on this row's tag.
                LinearLayoutManager llm = new LinearLayoutManager(this.adapter.context, 1, false);
                this.holder.subList.setLayoutManager(llm);
                this.holder.subList.setHasFixedSize(true);
                this.holder.subList.setAdapter(this.adapter.mainMenu.new MenuAdapter(this.adapter.context, this.category.getSubCategorieLayoutModels(), "sub", this.adapter.depth + 1, this.adapter.theme, this.adapter.config, this.category, this.adapter.tag));
                return;
            }
            // Collapsing turns the arrow back to 90 degrees and removes the sub-list from layout
            // (GONE); rows in nested lists also get a normal typeface and a title colour at half
            // alpha (128 of 255).
            this.holder.arrowIcon.setRotation(90.0f);
            this.holder.subList.setVisibility(8);
            if (!this.adapter.level.equals("sub")) {
                if (this.category.getSubCategorieLayoutModels() == null || this.category.getSubCategorieLayoutModels().size() == 0) {
                    this.holder.titleView.setTypeface(Typeface.DEFAULT_BOLD);
                }
            } else {
                this.holder.titleView.setTypeface(Typeface.DEFAULT);
                this.holder.titleView.setTextColor(this.holder.titleView.getTextColors().withAlpha(128));
            }
        } else {
            this.adapter.openCategory(this.adapter.context, this.category, this.adapter.config);
        }
    }
}
