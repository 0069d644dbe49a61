/*
 * Receives the category screen's config from an RxJava stream and applies it to the fragment. For
 * a top-level category it takes the layout id. If a store object is present, it flags that
 * category data exists and loads categories from the object's url, or shows an error when there is
 * no url. Only when no category data is flagged does it copy the layout list and config and fill
 * the list. Completion and stream errors are ignored, while exceptions inside onNext are reported.
 */
package obvirio.android.app.listeners;

import com.mikelau.croperino.R;

import java.util.ArrayList;

import org.json.JSONObject;

import privaza.android.baselib.analytics.ErrorReportTask;
import privaza.android.baselib.model.CategoryConfigModel;
import privaza.android.baselib.model.ConfigModel;

class ConfigSubscriber extends io.reactivex.observers.DisposableObserver<ConfigModel> {
    final CategoryFragment fragment;

    ConfigSubscriber(CategoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void onError(Throwable th) {
    }

    @Override
    public void onNext(ConfigModel configModel) {
        try {
            // Does nothing once the fragment is detached, because getString and the fragment's
            // views are used below.
            if (this.fragment.isAdded()) {
                if (!this.fragment.isSubcategory) {
                    if (configModel.object3 != null) {
                        this.fragment.layoutId = (String) configModel.object3;
                    }
                    if (configModel.object4 != null) {
                        JSONObject object = (JSONObject) configModel.object4;
                        this.fragment.hasCategoryData = true;
                        // isNull is true for both a missing key and a JSON null, so either case
                        // shows the no-store error.
                        if (!object.isNull("url")) {
                            // layoutId must already be set, which is why object3 is read before
                            // object4.
                            this.fragment.loadCategoriesFromStore(object.getString("url"), this.fragment.layoutId);
                            if (configModel.object1 != null) {
                                this.fragment.categoryConfig = (CategoryConfigModel) configModel.object1;
                            }
                        } else {
                            this.fragment.showError(this.fragment.getString(R.string.no_category_store));
                        }
                    }
                }
                // This is read again after the block above, so a config with a store object skips
                // the list fill here. For a subcategory only populateRecyclerViewList runs, using
                // the fields as they already are.
                if (!this.fragment.hasCategoryData) {
                    if (!this.fragment.isSubcategory) {
                        if (configModel.object2 != null) {
                            this.fragment.layoutModels = (ArrayList) configModel.object2;
                        }
                        if (configModel.object1 != null) {
                            this.fragment.categoryConfig = (CategoryConfigModel) configModel.object1;
                        }
                    }
                    this.fragment.populateRecyclerViewList();
                }
            }
        } catch (Exception e) {
            // Reports the failure with this class's simple name as the source. The exception is
            // caught here, so the observer stays subscribed.
            new ErrorReportTask(this.fragment.activity, e, "YOUR_APP_ID", "YOUR_APP_KEY", ConfigSubscriber.class.getSimpleName()).execute(new String[0]);
        }
    }
}
