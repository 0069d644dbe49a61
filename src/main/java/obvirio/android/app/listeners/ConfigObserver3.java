/*
 * Applies category configuration to the category fragment. For a top-level fragment it stores the
 * layout id from object3. When object4 holds a JSON object, it marks the fragment pending and
 * starts loading categories from its url, or shows the no-category message if there is no url.
 * While nothing is pending, layout models and category config come from object2 and object1 and
 * the list is populated. Any exception is sent to an error report task.
 */
package obvirio.android.app.listeners;

import com.mikelau.croperino.R;

import java.util.ArrayList;

import org.json.JSONObject;

import privaza.android.baselib.model.CategoryConfigModel;
import privaza.android.baselib.model.ConfigModel;
import privaza.android.baselib.analytics.ErrorReportTask;

class ConfigObserver3 extends io.reactivex.observers.DisposableObserver<ConfigModel> {
    final CategoryFragment3 fragment;

    ConfigObserver3(CategoryFragment3 fragment) {
        this.fragment = fragment;
    }

    public void onNext(ConfigModel configModel) {
        try {
            if (this.fragment.isAdded()) {
                if (!this.fragment.isSubcategory) {
                    if (configModel.object3 != null) {
                        this.fragment.layoutId = (String) configModel.object3;
                    }
                    if (configModel.object4 != null) {
                        JSONObject obj = (JSONObject) configModel.object4;
                        // Set before loading so the check below skips populating the list; nothing
                        // in this observer clears the flag again.
                        this.fragment.isPending = true;
                        if (!obj.isNull("url")) {
                            this.fragment.loadCategories(obj.getString("url"), this.fragment.layoutId);
                            if (configModel.object1 != null) {
                                this.fragment.categoryConfig = (CategoryConfigModel) configModel.object1;
                            }
                        } else {
                            this.fragment.showErrorIfNoCategories(this.fragment.getString(R.string.no_category_store));
                        }
                    }
                }
                if (!this.fragment.isPending) {
                    if (!this.fragment.isSubcategory) {
                        if (configModel.object2 != null) {
                            this.fragment.layoutModels = (ArrayList) configModel.object2;
                        }
                        if (configModel.object1 != null) {
                            this.fragment.categoryConfig = (CategoryConfigModel) configModel.object1;
                        }
                    }
                    // Subcategory fragments skip the updates above and only repopulate, provided
                    // nothing is pending.
                    this.fragment.populateRecyclerView(this.fragment.showTitle, this.fragment.layoutId);
                }
            }
        } catch (Exception e) {
            new ErrorReportTask(this.fragment.activity, e, "YOUR_APP_ID", "YOUR_APP_SECRET", ConfigObserver3.class.getSimpleName()).execute(new String[0]);
        }
    }

    public void onComplete() {
    }

    public void onError(Throwable e) {
    }
}
