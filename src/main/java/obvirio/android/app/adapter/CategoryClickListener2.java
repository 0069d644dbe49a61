/*
 * Routes a tap on one category row to the next screen. The choice depends on two things: whether
 * the category has subcategories, and its type string, which is matched without regard to case
 * against localized resource strings. The result is a subcategory screen, a product list, a
 * product details screen or a Custom Tab for a web link. Each branch that launches something also
 * calls owner.trackCategorySelection. Failures go to ErrorReportTask, and the activity transition
 * animation is applied after every tap.
 */
package obvirio.android.app.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import androidx.browser.customtabs.CustomTabsIntent;

import com.mikelau.croperino.R;

import privaza.android.baselib.analytics.AppFunctions;
import privaza.android.baselib.analytics.ErrorReportTask;
import privaza.android.baselib.model.CategoryModel;

import obvirio.android.app.activities.ProductActivity;
import obvirio.android.app.activities.ProductDetailsActivity;
import obvirio.android.app.activities.SubCategoryActivity;
import obvirio.android.app.util.CrashReporter;
import obvirio.android.app.util.ShopBridge;
import privaza.android.baselib.model.ProductModel;

class CategoryClickListener2 implements CategoryAdapter.CategoryClickListener {
        final CategoryModel category;
        /**
         * Compared with "-1" when a plain category has no subcategories, to choose between the
         * product list and the subcategory screen; a null value throws and is caught by the outer
         * handler.
         */
        final String parentId;
        final ShopBridge detailsBuilder;
        final CategoryAdapter owner;

        CategoryClickListener2(CategoryAdapter owner, CategoryModel category, String parentId, ShopBridge detailsBuilder) {
            this.owner = owner;
            this.category = category;
            this.parentId = parentId;
            this.detailsBuilder = detailsBuilder;
        }

        @Override
        public void onItemClick(View v, int pos, boolean isLongClick) {

            // Only the web-link branch uses this, for rewriting the URL and for the toolbar color.
            AppFunctions functions = AppFunctions.getInstance(owner.context.getApplicationContext());
                String type = category.getCategoryType();

            try {
                CrashReporter.recordError("CtgPg-RecyclerviewAdapterCategory-setClickListener-name-"+category.getCategory_name());
                    // A null subcategory list counts as empty. A non-empty list opens the
                    // subcategory screen whatever the category type is.
                    if ((category.getSubCategories() != null && category.getSubCategories().size() > 0)) {

                        Intent i = new Intent(owner.context, SubCategoryActivity.class);

                        // "ID" carries the tapped position, not the category id. The model extra
                        // is read from owner.categories at that position, so that list must follow
                        // the same positions as the clicks; an out-of-range position throws and is
                        // reported by the outer catch.
                        i.putExtra("ID", pos);
                        i.putExtra(owner.context.getString(R.string.title), category.getCategory_name());
                        i.putExtra(owner.context.getString(R.string.categorymodel), owner.categories.get(pos));
                        owner.context.startActivity(i);
                        owner.trackCategorySelection(category, null);
                    } else {

                        // A null type throws here and is reported. A type that matches none of the
                        // three strings launches nothing, but the transition below still runs.
                        if (type.equalsIgnoreCase(owner.context.getString(R.string.category))) {
                            if (parentId.equalsIgnoreCase("-1")) {
                                Intent i = new Intent(owner.context, ProductActivity.class);
                                i.putExtra("ID", category.getCategory_id());

                                i.putExtra(owner.context.getString(R.string.title), category.getCategory_name());
                                i.putExtra(owner.context.getString(R.string.categorymodel), category);
                                owner.context.startActivity(i);
                                owner.trackCategorySelection(category, null);
                            } else {
                                Intent i = new Intent(owner.context, SubCategoryActivity.class);
                                i.putExtra("ID", pos);
                                i.putExtra(owner.context.getString(R.string.title), category.getCategory_name());
                                i.putExtra(owner.context.getString(R.string.categorymodel), owner.categories.get(pos));
                                owner.context.startActivity(i);
                                owner.trackCategorySelection(category, null);
                            }

                        } else if (type.equalsIgnoreCase(owner.context.getString(R.string.product))) {
                            try {
                                Intent i = new Intent(owner.context, ProductDetailsActivity.class);

                                // The product passed to the details screen is built from the
                                // category by ShopBridge. If that throws, the inner catch reports
                                // it and no screen opens.
                                ProductModel detailsString = detailsBuilder.productFromCategory(category);
                                i.putExtra("TAG", detailsString);
                                i.putExtra("ID", 0);
                                owner.context.startActivity(i);
                                owner.trackCategorySelection(category, null);
                            } catch (Exception e) {
                                new ErrorReportTask(owner.context, e, "YOUR_APP_ID", "YOUR_APP_SECRET",
                                        getClass().getSimpleName()).execute();
                            }

                        } else if (type.equalsIgnoreCase(owner.context.getString(R.string.webview))) {
                            try {
                                String url = category.getTags();
                                // Tracking happens before the URL check, so a web category with an
                                // empty tag URL is still counted but opens nothing.
                                owner.trackScreenView(owner.context.getString(R.string.tag_analytics_webview));
                                owner.trackCategorySelection(category, null);
                                if (!TextUtils.isEmpty(url)) {

                                    url = functions.appendBrowsingOnApp(url);
                                    Uri uri = Uri.parse(url);

                                    // open the url in a custom tab
                                    CustomTabsIntent.Builder builder =
                                            new CustomTabsIntent.Builder();

                                    builder.setToolbarColor(functions.getHeaderBgColor());

                                    builder.setShowTitle(true);

                                    builder.setCloseButtonIcon(
                                            BitmapFactory.decodeResource(owner.context.getResources(), R.drawable.ic_android_back));

                                    builder.enableUrlBarHiding();


                                    CustomTabsIntent customTabsIntent = builder.build();
                                    // The cast needs an Activity context; a ClassCastException is
                                    // reported by the surrounding catch.
                                    customTabsIntent.launchUrl((Activity) owner.context, uri);
                                }
                            }catch (Exception e){
                                new ErrorReportTask(owner.context, e, "YOUR_APP_ID", "YOUR_APP_SECRET",
                                        getClass().getSimpleName()).execute();
                            }
                        }
                    }
            } catch (Exception e11) {
                // Catches failures that the inner blocks do not, such as a null type or parentId,
                // or a bad position.
                new ErrorReportTask(owner.context, e11, "YOUR_APP_ID", "YOUR_APP_SECRET",
                        CategoryClickListener2.class.getSimpleName()).execute();
            }
            ((Activity) owner.context).overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
        }
    }
