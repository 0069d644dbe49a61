/*
 * Reacts to a tap in the sub-category list in one of four ways: it drills one level deeper, opens
 * a product list, opens product details, or opens a web page in a custom tab. Decisions rest on
 * two categories: the one this listener was built with, and the one found at the tapped position
 * in the activity's subCategories. Drilling deeper pushes the current category onto the activity's
 * categoryStack before replacing it. Failures are passed to ErrorReportTask.
 */
package obvirio.android.app.activities;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;

import androidx.browser.customtabs.CustomTabsIntent;

import com.mikelau.croperino.R;

import privaza.android.baselib.analytics.ErrorReportTask;
import privaza.android.baselib.model.CategoryModel;

import obvirio.android.app.util.CrashReporter;

class SubCategoryClickListener implements SubCategoryActivity.CategoryClickListener {

    final SubCategoryActivity.CategoryAdapter holder;
    /**
     * The category bound at construction. Its sub-categories and type pick the branch, while the
     * tapped categoryItem is what gets shown.
     */
    final CategoryModel category;

    SubCategoryClickListener(SubCategoryActivity.CategoryAdapter adapterHolder, CategoryModel item) {
        holder=adapterHolder;
        category=item;
    }

    /**
     * Only the position is used; the longClick flag is not consulted, so long and short taps act
     * alike.
     */
    @Override
    public void onItemClick(View view, int item, boolean longClick) {

        try {
            Intent iProduct;
            // A position outside subCategories throws here and is reported by the outer catch.
            final CategoryModel categoryItem=(CategoryModel) holder.activity.subCategories.get(item);

            // A null entry makes the tap do nothing.
            if (categoryItem!=null) {
                CrashReporter.recordError("SubCtgPg-holder-onClick-name-" + categoryItem.getCategory_name());

                // A null type throws at its first comparison below, unless the sub-category branch
                // is taken first; the outer catch then reports it.
                final String categoryType=category.getCategoryType();

                holder.activity.trackCategorySelection(holder.activity.currentCategory, categoryItem);
                // A bound category with sub-categories always drills down, whatever its type.
                if ((category.getSubCategories()!=null) && (category.getSubCategories().size()>0)) {

                    // The stack push and title change happen before the connectivity check, so
                    // they stand even when offline.
                    holder.activity.categoryStack.push(holder.activity.currentCategory);
                    holder.activity.currentCategory=categoryItem;

                    holder.activity.setTitleSpanned(Html.fromHtml(categoryItem.getCategory_name()));

                    // Sub-categories that are already loaded are shown at once; otherwise a
                    // network connection is needed to prepare the list.
                    if (categoryItem.getSubCategories()!=null) {
                        holder.activity.recyclerView.setVisibility(View.GONE);
                        holder.activity.prepareSubCategoryList();
                    } else {
                        if(holder.activity.appConfigManager.isConnected()){
                            holder.activity.recyclerView.setVisibility(View.GONE);
                            holder.activity.prepareSubCategoryList();
                        }else{
                            // When offline, the list and progress bar are hidden and the empty
                            // view shows the check-internet message.
                            holder.activity.emptyView.setVisibility(View.VISIBLE);
                            holder.activity.emptyMessage.setText(holder.activity.getResources().getString(R.string.check_internet));
                            holder.activity.recyclerView.setVisibility(View.GONE);
                            holder.activity.progressBar.setVisibility(View.GONE);
                        }
                    }

                    try {
                        String currentAction="";

                        // Builds a path of names joined by underscores. A stack of Home and Men
                        // plus a tapped Shoes gives "_Home_Men_Shoes"; an empty stack leaves it
                        // "".
                        if (holder.activity.categoryStack.size()!=0) {
                            for(int i = 0; i < holder.activity.categoryStack.size(); i++) {
                                currentAction = currentAction + "_" + holder.activity.categoryStack.get(i).getCategory_name();
                            }
                            currentAction = currentAction + "_" + categoryItem.getCategory_name();
                        }
                    }catch (Exception e){
                        // A failure while building the path is reported without undoing the
                        // navigation already done.
                        new ErrorReportTask(holder.activity,
                                e,
                                "YOUR_APP_ID",
                                "YOUR_API_KEY",
                                getClass().getSimpleName()
                        ).execute();
                    }

                } else if (categoryType.equalsIgnoreCase(holder.context.getString(R.string.category))) {
                    // For the category type, a tapped item whose parent_id is not -1 drills down
                    // as above; an item with parent_id -1 opens its product list instead.
                    if (!categoryItem.getParent_id().equalsIgnoreCase(String.valueOf(-1))) {

                        holder.activity.categoryStack.push(holder.activity.currentCategory);
                        holder.activity.currentCategory=categoryItem;

                        holder.activity.setTitleSpanned(Html.fromHtml(categoryItem.getCategory_name()));

                        // Same rule as above: loaded sub-categories show at once, otherwise only
                        // when connected.
                        if (categoryItem.getSubCategories()!=null) {
                            holder.activity.recyclerView.setVisibility(View.GONE);
                            holder.activity.prepareSubCategoryList();
                        } else {
                            if(holder.activity.appConfigManager.isConnected()){
                                holder.activity.recyclerView.setVisibility(View.GONE);
                                holder.activity.prepareSubCategoryList();
                            }else{
                                holder.activity.emptyView.setVisibility(View.VISIBLE);
                                holder.activity.emptyMessage.setText(holder.activity.getResources().getString(R.string.check_internet));
                                holder.activity.recyclerView.setVisibility(View.GONE);
                                holder.activity.progressBar.setVisibility(View.GONE);
                            }
                        }

                        try {
                            String currentAction="";
                            if(holder.activity.categoryStack.size()!=0) {
                                for(int i = 0; i < holder.activity.categoryStack.size(); i++) {
                                    currentAction = currentAction + "_" + holder.activity.categoryStack.get(i).getCategory_name();
                                }
                                currentAction = currentAction + "_" + categoryItem.getCategory_name();
                            }
                        }catch (Exception e){
                            new ErrorReportTask(holder.activity,e,"YOUR_APP_ID","YOUR_API_KEY",getClass().getSimpleName()).execute();
                        }

                    } else {
                        // The product list receives the item's id, its name and the whole category
                        // model as extras.
                        iProduct=new Intent(holder.activity, ProductActivity.class);
                        iProduct.putExtra("ID", categoryItem.getCategory_id());
                        iProduct.putExtra(holder.activity.getString(R.string.title), categoryItem.getCategory_name());
                        iProduct.putExtra(holder.activity.getString(R.string.categorymodel), categoryItem);

                        holder.activity.startActivity(iProduct);
                        // Slide animations are applied right after startActivity so they cover
                        // this transition.
                        holder.activity.overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                        try {
                            String currentAction="";
                            if (holder.activity.categoryStack.size()!=0) {
                                for(int i = 0; i < holder.activity.categoryStack.size(); i++) {
                                    currentAction = currentAction + "_" + holder.activity.categoryStack.get(i).getCategory_name();
                                }
                                currentAction = currentAction + "_" + categoryItem.getCategory_name();
                            } else {
                                // With an empty stack the path has no leading underscore: a
                                // current category Home and a tapped Shoes give "Home_Shoes".
                                currentAction = holder.activity.currentCategory.getCategory_name() + "_" + categoryItem.getCategory_name();
                            }
                        }catch (Exception e){

                            new ErrorReportTask(holder.activity,e,"YOUR_APP_ID","YOUR_API_KEY",getClass().getSimpleName()).execute();
                        }
                    }
                } else if (categoryType.equalsIgnoreCase(holder.context.getString(R.string.product))) {
                    // For the product type, the details screen gets a product built from the bound
                    // category, not from the tapped item, with ID 0.
                    try {
                        Intent intent = new Intent(holder.context, ProductDetailsActivity.class);
                        intent.putExtra("TAG", holder.activity.settings.productFromCategory(category));
                        intent.putExtra("ID", 0);
                        holder.context.startActivity(intent);
                        holder.activity.overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                    } catch (Exception e) {
                        new ErrorReportTask(holder.context, e, "YOUR_APP_ID", "YOUR_API_KEY", getClass().getSimpleName()).execute();
                    }
                }
                else if (categoryType.equalsIgnoreCase(holder.context.getString(R.string.webview))) {
                    try {
                        // For the webview type, the bound category's tags hold the URL; an empty
                        // value opens nothing.
                        String url = category.getTags();
                        if (!TextUtils.isEmpty(url)) {
                            // The theme helper rewrites the URL before it is parsed. The tab takes
                            // the toolbar color, the page title, a back-button close icon and URL
                            // bar hiding.
                            url = holder.activity.themeHelper.appendBrowsingOnApp(url);
                            Uri uri = Uri.parse(url);
                            holder.activity.trackFeature(holder.activity.getString(R.string.tag_analytics_webview));
                            CustomTabsIntent.Builder intentBuilder = new CustomTabsIntent.Builder();
                            intentBuilder.setToolbarColor(holder.activity.themeHelper.getToolbarColor());
                            intentBuilder.setShowTitle(true);
                            intentBuilder.setCloseButtonIcon(BitmapFactory.decodeResource(holder.context.getResources(), R.drawable.back_button));
                            intentBuilder.enableUrlBarHiding();
                            CustomTabsIntent customTabsIntent = intentBuilder.build();
                            customTabsIntent.launchUrl(holder.activity, uri);
                            holder.activity.overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                        }
                    } catch (Exception e) {
                        new ErrorReportTask(holder.context, e, "YOUR_APP_ID", "YOUR_API_KEY", getClass().getSimpleName()).execute();
                    }
                }
            }
        } catch (Exception e) {
            // The outer report names this class directly, while the inner reports use
            // getClass().getSimpleName(), which gives the same name here.
            new ErrorReportTask(holder.activity,e,"YOUR_APP_ID","YOUR_API_KEY", SubCategoryClickListener.class.getSimpleName()).execute();
        }
    }
}
