/*
 * Receives category configuration and fills the category fragment's layout models from the JSON
 * collection in object2, then repopulates its list. It acts only while the fragment is attached
 * and is not a subcategory. With a path, the first numeric segment picks one collection entry,
 * whose items and title are used; without a path the whole collection is used. The constructor's
 * layout id chooses between the third category layout and the default one, and stream errors show
 * a no-category message.
 */
package obvirio.android.app.listeners;

import android.text.TextUtils;

import com.mikelau.croperino.R;

import ecommerce.privaza.shopify.common.DynamicLayoutUtility;

import org.json.JSONArray;

import privaza.android.baselib.model.ConfigModel;

class CategoryConfigObserver implements io.reactivex.Observer<ConfigModel> {
    final CategoryFragment3 fragment;
    final String layoutId;

    CategoryConfigObserver(CategoryFragment3 fragment, String layoutId2) {
        this.fragment = fragment;
        this.layoutId = layoutId2;
    }

    public void onSubscribe(io.reactivex.disposables.Disposable d) {
    }

    public void onNext(ConfigModel configModel) {
        if (this.fragment.isAdded() && !this.fragment.isSubcategory && configModel.object2 != null) {
            JSONArray collection = (JSONArray) configModel.object2;
            DynamicLayoutUtility layoutUtility = DynamicLayoutUtility.getInstance();
            if (!TextUtils.isEmpty(this.fragment.path)) {
                // The first numeric path segment selects the category to show
                String[] tags = this.fragment.path.split("/");
                // Index 0 is never examined; for "/shop/2" the split gives "", "shop", "2", so
                // collection entry 2 is used.
                for (int i = 1; i < tags.length; i++) {
                    if (tags[i].matches("[0-9]+") && collection != null && collection.length() > 0) {
                        try {
                            int index = Integer.parseInt(tags[i]);
                            // An index past the end skips the update but still reaches the return
                            // below, so later segments are not tried.
                            if (index < collection.length()) {
                                JSONArray arr = collection.getJSONObject(index).getJSONArray("items");
                                // An empty items array leaves the previous layout models in place,
                                // though the title and the list are still refreshed.
                                if (arr.length() > 0) {
                                    this.fragment.layoutModels = layoutUtility.getCategoryElementsList(this.fragment.activity, arr, "-1");
                                }
                                this.fragment.hostActivity.setActionBarTitle(collection.getJSONObject(index).getString("title"));
                                // The comparison ignores case, and an empty or different id passes
                                // an empty layout id.
                                if (TextUtils.isEmpty(this.layoutId) || !this.layoutId.equalsIgnoreCase(this.fragment.activity.getString(R.string.layout_id_category_3))) {
                                    this.fragment.populateRecyclerView(this.fragment.showTitle, "");
                                } else {
                                    this.fragment.populateRecyclerView(this.fragment.showTitle, this.fragment.getString(R.string.layout_id_category_3));
                                }
                            }
                            return;
                        } catch (Exception ex) {
                            // try the next path segment
                        }
                    }
                }
            } else {
                this.fragment.layoutModels = layoutUtility.getCategoryElementsList(this.fragment.activity, collection, "-1");
                if (TextUtils.isEmpty(this.layoutId) || !this.layoutId.equalsIgnoreCase(this.fragment.activity.getString(R.string.layout_id_category_3))) {
                    this.fragment.populateRecyclerView(this.fragment.showTitle, "");
                } else {
                    this.fragment.populateRecyclerView(this.fragment.showTitle, this.fragment.getString(R.string.layout_id_category_3));
                }
            }
        }
    }

    public void onError(Throwable e) {
        if (this.fragment.isAdded()) {
            this.fragment.showErrorIfNoCategories(this.fragment.getString(R.string.no_category_store));
        }
    }

    public void onComplete() {
    }
}
