/*
 * Takes the category screen's store config, builds layout models from its JSON array, and redraws
 * the list, or shows a no-category message on error.
 */
package obvirio.android.app.listeners;

import com.mikelau.croperino.R;

import ecommerce.privaza.shopify.common.DynamicLayoutUtility;

import org.json.JSONArray;

import privaza.android.baselib.model.ConfigModel;

/**
 * The categories of the store's arrangement, shown once they are in.
 */
class CategoryStoreObserver extends io.reactivex.observers.DisposableObserver<ConfigModel> {
    final CategoryFragment fragment;

    CategoryStoreObserver(CategoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onNext(ConfigModel configModel) {
        // A result that arrives after the fragment is detached is dropped, as is a config whose
        // second object is null. That object must be a JSONArray, or the cast throws.
        if (fragment.isAdded() && configModel.object2 != null) {
            fragment.layoutModels = DynamicLayoutUtility.getInstance().getCategoryElementsList(fragment.activity, (JSONArray) configModel.object2, "-1");
            fragment.populateRecyclerViewList();
        }
    }

    @Override
    public void onError(Throwable e) {
        // The message is shown only while the fragment is attached, because getString needs its
        // context.
        if (fragment.isAdded()) {
            fragment.showError(fragment.getString(R.string.no_category_store));
        }
    }

    @Override
    public void onComplete() {

    }
}
