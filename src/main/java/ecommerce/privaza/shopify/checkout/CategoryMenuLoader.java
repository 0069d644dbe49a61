/*
 * Fetches the shop's menu JSON and turns it into the category lists held in the shared
 * SessionCache. fetchCategoriesAsync builds the menu URL and wraps an OkHttp GET in an RxJava
 * Observable, while syncCategories takes a response string, parses it and returns a Bundle whose
 * REQUEST_STATUS says whether any home categories resulted. parseMenuJson finds the "main-menu"
 * entry and, by its mobile_categories_enabled flag, builds either a recursive tree
 * (buildNestedCategories with buildCategoryTree, which follows links into other menus by handle)
 * or a two-level list (buildFlatCategories). Both builders clear the store's home list and store
 * new home and search lists when they produce entries, and parseMenuJson then broadcasts which
 * menu kind was used. Failures while parsing are caught and reported through ErrorReportTask
 * rather than thrown to the caller.
 */
package ecommerce.privaza.shopify.checkout;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.TextUtils;

import ecommerce.privaza.shopify.R;
import ecommerce.plobalapps.shopify.common.Utility;
import ecommerce.privaza.shopify.json.ProductJsonParser;

import java.util.ArrayList;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import privaza.android.baselib.analytics.AnalyticsLogger;
import privaza.android.baselib.analytics.AppConfig;
import privaza.android.baselib.analytics.ErrorReportTask;
import privaza.android.baselib.analytics.SessionCache;
import privaza.android.baselib.model.CategoryModel;

public class CategoryMenuLoader {
    /**
     * Used here only for setCategoryTags, which is called after setTags on every model built from
     * a link URL.
     */
    private ProductJsonParser urlHelper;
    /**
     * Shared session store: its home list is cleared and refilled by the builders, and its
     * sync-pending flag drives the broadcast extra.
     */
    private SessionCache categoryStore;
    private Utility utility;
    private Context context = null;
    /**
     * Set only when a "main-menu" entry is found, so a later parse without one keeps the value
     * from the previous call and picks the builder and broadcast type from it.
     */
    boolean mobileCategoriesEnabled = false;
    /**
     * Collects the nested results from every main menu link; replaced by a new list on each nested
     * build.
     */
    private ArrayList<CategoryModel> categories;

    /**
     * Takes shared singletons from the context, so every loader built on the same context works on
     * the same store and utility.
     */
    public CategoryMenuLoader(Context context) {
        super();
        this.context = context;
        utility = Utility.getInstance(this.context);
        urlHelper = new ProductJsonParser(context);
        categoryStore = SessionCache.getInstance(this.context);
    }

    // Builds a source that fetches the menu JSON from the server
    public io.reactivex.Observable<Bundle> fetchCategoriesAsync() {
        // Permit network calls on the calling thread
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        // setThreadPolicy affects the calling thread only, and the relaxed policy stays in force
        // on that thread after this method returns.
        StrictMode.setThreadPolicy(policy);

        String shopUrl;
        // Preview builds add "&app=preview" before the version parameter; both branches start from
        // the same base URL taken from utility.getURL(15).
        if (AppConfig.clientInfo.is_preview_app()) {
            shopUrl = utility.getURL(15) + "&app=preview" + "&" + context.getString(R.string.version_liquid);
        } else {
            shopUrl = utility.getURL(15) + "&" + context.getString(R.string.version_liquid);
        }

        AnalyticsLogger.log("Customer URL", shopUrl);

        // A new client is created on each call, so nothing such as a connection pool is shared
        // between fetches.
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder().url(shopUrl).get().build();

        // No request is sent here: Observable.create runs the source only when a subscriber
        // attaches, and the source receives this loader along with the client and request.
        return io.reactivex.Observable.create(new HttpBundleSource(this, client, request));
    }


    /**
     * Parses a menu response into the store and reports the outcome; returns null instead of a
     * Bundle when anything throws, so callers must handle a null result.
     */
    public Bundle syncCategories(String pageResponseString) {
        try {
            // Both static flags are raised before parsing; isPaymentPending is lowered again below
            // only when no home categories result.
            SessionCache.isCheckoutStarted = true;
            SessionCache.isPaymentPending = true;
            // parseMenuJson catches its own errors, so a bad response still reaches the status
            // check with whatever the store holds.
            parseMenuJson(pageResponseString);

            Bundle result = new Bundle();

            // Status is read from the store after parsing: an empty home list gives false, any
            // entry gives true.
            if (categoryStore.getHomeCategories().size() == 0) {
                result.putBoolean("REQUEST_STATUS", false);
                // An empty result also clears the sync-pending flag and the payment-pending flag
                // raised above.
                categoryStore.setSyncPending(false);
                SessionCache.isPaymentPending = false;
            } else {
                result.putBoolean("REQUEST_STATUS", true);
            }

            return result;

        } catch (Exception e) {
            new ErrorReportTask(context, e, AppConfig.clientInfo.getApp_id(), "",
                    CategoryMenuLoader.class.getSimpleName());
            return null;
        }
    }


    /**
     * Reads the JSON array of menus, builds categories from the main menu, then broadcasts the
     * chosen menu type; any exception skips the broadcast entirely.
     */
    private void parseMenuJson(String pageResponseString) {
        try {
            JSONArray menuArray = new JSONArray(pageResponseString);

            JSONArray mainMenuLinks = null;

            // An empty array builds nothing, but the broadcast below is still sent using the flag
            // left from earlier calls.
            if (menuArray.length() > 0) {
                for (int menu = 0; menu < menuArray.length(); menu++) {
                    JSONObject jsonObject = menuArray.getJSONObject(menu);
                    // Every menu needs a "handle" or getString throws and the whole parse is
                    // abandoned; if several menus are named main-menu, the last one wins.
                    if (jsonObject.getString("handle").equalsIgnoreCase("main-menu")) {
                        // getBoolean throws when mobile_categories_enabled is missing, which also
                        // abandons the parse before any broadcast.
                        mobileCategoriesEnabled = jsonObject.getBoolean("mobile_categories_enabled");
                        categoryStore.setSyncPending(mobileCategoriesEnabled);

                        mainMenuLinks = jsonObject.getJSONArray("links");
                    }
                }

                // Without a main-menu entry neither builder runs, so the store's home list keeps
                // its previous contents.
                if (mainMenuLinks != null) {
                    if (mobileCategoriesEnabled) {
                        buildNestedCategories(menuArray, mainMenuLinks);
                    } else {
                        buildFlatCategories(menuArray, mainMenuLinks);
                    }
                }

            }

            // Listeners receive the menu kind under "type" and, under the n-level tag, the store's
            // sync flag as left after building.
            Intent intent = new Intent("category_broadcast");

            if (mobileCategoriesEnabled) {
                intent.putExtra("type", context.getString(R.string.category_mobile_categories));
            } else {
                intent.putExtra("type", context.getString(R.string.category_main_menu));
            }
            // The nested builder may have set this flag to false when it found no categories, so
            // it can differ from mobile_categories_enabled.
            intent.putExtra(context.getString(R.string.tag_is_nlevel_category), categoryStore.isSyncPending());

            context.sendBroadcast(intent);
        } catch (Exception e) {
            new ErrorReportTask(context, e, AppConfig.clientInfo.getApp_id(), "",
                    CategoryMenuLoader.class.getSimpleName());
        }
    }


    /**
     * Builds one tree per main menu link by resolving each link's handle against the full menu
     * array, then stores the combined list.
     */
    private void buildNestedCategories(JSONArray jsonArray, JSONArray mainMenuLinks) {

        try {

            // Declared outside the loop, so a link without a "handle" reuses the handle of the
            // link before it, or null for the first link.
            String handle = null;

            ArrayList<CategoryModel> homeCategories = categoryStore.getHomeCategories();
            // The store's list is emptied first; if parsing fails partway, it stays empty.
            homeCategories.clear();
            categories = new ArrayList<CategoryModel>();

            for (int i = 0; i < mainMenuLinks.length(); i++) {
                JSONObject subCategoryItem = mainMenuLinks.getJSONObject(i);
                CategoryModel catModel = new CategoryModel();
                // A link without a type aborts parsing
                subCategoryItem.getString("type");

                if (subCategoryItem.has("handle")) {
                    handle = subCategoryItem.getString("handle");
                }
                // Each top-level link starts with an empty path, so cycle detection covers only
                // the chain below that link.
                ArrayList<String> visitedHandles = new ArrayList<String>();
                catModel.setHandle(handle);
                // For a link with handle "shoes", buildCategoryTree looks for a menu named
                // "shoes"; if none matches, the link itself becomes a leaf through the fallback in
                // that method.
                categories.addAll(buildCategoryTree(jsonArray, catModel, subCategoryItem, visitedHandles));
            }

            // Equivalent to checking that the home list is empty; results are stored only in that
            // case.
            if (homeCategories.size() > 0
                    ? false : true) {

                if (categories.size() > 0) {
                    categoryStore.setSearchCategories(categories);
                    categoryStore.setHomeCategories(categories);
                    categoryStore.setFilterApplied(false);

                } else {
                    // No categories at all clears the sync flag, so the broadcast reports a
                    // non-nested menu state.
                    categoryStore.setSyncPending(false);
                }
            }

        } catch (JSONException e) {
            // Only JSONException is caught here; other exceptions pass up to parseMenuJson, which
            // then skips the broadcast.
            new ErrorReportTask(context, e, AppConfig.clientInfo.getApp_id(), "", CategoryMenuLoader.class.getSimpleName()).execute();
        }
    }


    // Resolves the menu whose handle matches the given model into a category tree; handles already
    // visited on the current path are skipped so that cyclic menus do not recurse forever
    private ArrayList<CategoryModel> buildCategoryTree(JSONArray jsonArray, CategoryModel catgoryModel,
                                                       JSONObject subCategoryItem, ArrayList<String> historyHandleList) {

        // Stays false when no menu matched or when the matched menu gave no children, which lets
        // the top-level fallback below build a leaf from the link.
        boolean isCategoryAdded = false;
        // Local list that shadows the field of the same name; it holds at most the single model
        // passed in.
        ArrayList<CategoryModel> categories = new ArrayList<CategoryModel>();

        try {
            for (int menu = 0; menu < jsonArray.length(); menu++) {
                JSONObject jsonObject = jsonArray.getJSONObject(menu);
                String handle = jsonObject.getString("handle");

                // This check does not depend on the current menu, so a handle already on the path
                // skips every menu and returns an empty list; for A linking to B and B back to A,
                // the inner A returns empty and becomes a leaf under B.
                if (historyHandleList.contains(catgoryModel.getHandle())) {
                    continue;
                }

                // Matching ignores case; a null handle never matches, so such a model gets no
                // children.
                if (!handle.equalsIgnoreCase(catgoryModel.getHandle())) {
                    continue;
                }

                // The path is copied so that siblings do not see each other's handles, only their
                // shared ancestors plus the current one.
                ArrayList<String> visitedHandles = new ArrayList<String>();

                for (int i = 0; i < historyHandleList.size(); i++) {
                    visitedHandles.add(historyHandleList.get(i));
                }

                String currentHandle;
                String id = "";
                String title = "";
                String url = "";
                String sortOrder = "";
                currentHandle = catgoryModel.getHandle();
                visitedHandles.add(currentHandle);
                // A null item marks a nested call, where the model's details come from the matched
                // menu; top-level calls take them from the main menu link instead.
                if (subCategoryItem == null) {
                    if (jsonObject.has("id")) {
                        id = jsonObject.getString("id");
                    }
                    // isNull is true for a missing key as well as a JSON null, so the title stays
                    // "" in both cases.
                    if (!jsonObject.isNull("title")) {
                        title = jsonObject.getString("title");
                    }
                    if (jsonObject.has("url")) {
                        url = jsonObject.getString("url");
                    }
                    if (jsonObject.has("sort_order")) {
                        sortOrder = jsonObject.getString("sort_order");
                    }
                } else {

                    if (subCategoryItem.has("id")) {
                        id = subCategoryItem.getString("id");
                    }
                    if (!subCategoryItem.isNull("title")) {
                        title = subCategoryItem.getString("title");
                    }
                    if (subCategoryItem.has("url")) {
                        url = subCategoryItem.getString("url");
                    }

                    if (subCategoryItem.has("sort_order")) {
                        sortOrder = subCategoryItem.getString("sort_order");
                    }

                }

                // Parent and category id are both set to the same id here; leaves get their parent
                // id changed to "-1" below.
                catgoryModel.setParent_id(id);
                catgoryModel.setCategory_id(id);
                catgoryModel.setCategory_name(title);
                catgoryModel.setTags(url);
                urlHelper.setCategoryTags(catgoryModel, url);
                catgoryModel.setSortOrder(sortOrder);

                // A matched menu without a "links" key skips child building and goes straight to
                // the children check below.
                if (jsonObject.has("links")) {
                    JSONArray jsonArray1 = jsonObject.getJSONArray("links");
                    ArrayList<CategoryModel> arr = new ArrayList<CategoryModel>();
                    if (jsonArray1.length() > 0) {
                        for (int i = 0; i < jsonArray1.length(); i++) {
                            JSONObject jsonObject2;
                            jsonObject2 = jsonArray1.getJSONObject(i);

                            catgoryModel.setParent_id(id);
                            catgoryModel.setCategory_id(id);
                            // Each child needs handle, type, url, id and title; a missing one
                            // throws, the catch returns the still-empty list, and the top-level
                            // fallback is skipped because it sits inside the same try.
                            String subCatHandle = jsonObject2.getString("handle");
                            String subCatType = jsonObject2.getString("type");
                            String subCatUrl = jsonObject2.getString("url");

                            CategoryModel subCategory = new CategoryModel();
                            subCategory.setParent_id(jsonObject2.getString("id"));
                            subCategory.setCategory_id(jsonObject2.getString("id"));
                            subCategory.setCategory_name(jsonObject2.getString("title"));
                            subCategory.setTags(jsonObject2.getString("url"));
                            subCategory.setHandle(subCatHandle);

                            if (jsonObject2.has("sort_order")) {
                                subCategory.setSortOrder(jsonObject2.getString("sort_order"));
                            }

                            // Recurses with the child's handle and the extended path; an empty
                            // result means the child has no menu of its own that yielded children.
                            ArrayList<CategoryModel> subCategories = buildCategoryTree(jsonArray, subCategory, null, visitedHandles);
                            int subCatCount = subCategories.size();

                            // Leaf case: the child is kept only for the three known link types,
                            // and any other type is dropped.
                            if (subCatCount < 1) {
                                // "-1" marks a leaf, while the category id keeps the child's own
                                // id.
                                subCategory.setParent_id("-1");
                                subCategory.setCategory_id(jsonObject2.getString("id"));

                                if (subCatType.equalsIgnoreCase("collection_link")) {
                                    subCategory.setCategoryType(context.getString(R.string.category));
                                    urlHelper.setCategoryTags(subCategory, subCatUrl);

                                    // New children are appended to an existing list or, for the
                                    // first one, placed in this link's own list, so entries
                                    // accumulate in link order.
                                    if (catgoryModel.getSubCategories() != null
                                            && catgoryModel.getSubCategories().size() > 0) {

                                        ArrayList<CategoryModel> subCategoryList = catgoryModel.getSubCategories();
                                        subCategoryList.add(subCategory);
                                        catgoryModel.setSubCategories(subCategoryList);
                                    } else {
                                        arr.add(subCategory);
                                        catgoryModel.setSubCategories(arr);
                                    }

                                } else if (subCatType.equalsIgnoreCase("page_link") || subCatType.equalsIgnoreCase("http_link")) {
                                    subCategory.setCategoryType(context.getString(R.string.webview));

                                    if (subCatUrl.startsWith("http://") || subCatUrl.startsWith("https://")) {
                                        subCategory.setTags(subCatUrl);
                                    } else {
                                        subCategory.setTags("http://" + utility.getShop_url() + subCatUrl);
                                    }

                                    urlHelper.setCategoryTags(subCategory, subCatUrl);

                                    if (catgoryModel.getSubCategories() != null
                                            && catgoryModel.getSubCategories().size() > 0) {

                                        ArrayList<CategoryModel> subCategoryList = catgoryModel.getSubCategories();
                                        subCategoryList.add(subCategory);
                                        catgoryModel.setSubCategories(subCategoryList);
                                    } else {
                                        arr.add(subCategory);
                                        catgoryModel.setSubCategories(arr);
                                    }

                                } else if (subCatType.equalsIgnoreCase("product_link")) {

                                    // Product leaves get the product type; the subCategories
                                    // attached below is the empty recursive result.
                                    subCategory.setParent_id("-1");
                                    urlHelper.setCategoryTags(subCategory, subCatUrl);
                                    subCategory.setCategoryType(context.getString(R.string.product));
                                    urlHelper.setCategoryTags(subCategory, subCatUrl);
                                    subCategory.setSubCategories(subCategories);

                                    if (catgoryModel.getSubCategories() != null
                                            && catgoryModel.getSubCategories().size() > 0) {

                                        ArrayList<CategoryModel> subCategoryList = catgoryModel.getSubCategories();
                                        subCategoryList.add(subCategory);
                                        catgoryModel.setSubCategories(subCategoryList);
                                    } else {
                                        arr.add(subCategory);
                                        catgoryModel.setSubCategories(arr);
                                    }

                                }

                            } else {

                                // The recursive result holds the child model itself with its
                                // children filled in, so appending it attaches the whole subtree.
                                if (catgoryModel.getSubCategories() != null
                                        && catgoryModel.getSubCategories().size() > 0) {

                                    ArrayList<CategoryModel> subCategoryList = catgoryModel.getSubCategories();
                                    subCategoryList.addAll(subCategories);

                                    catgoryModel.setSubCategories(subCategoryList);

                                } else {
                                    catgoryModel.setSubCategories(subCategories);
                                }

                            }

                        }
                    } else {
                        // No child links: fall back to the link item itself
                        break;
                    }

                    // A model with children is returned; without children it is kept only under
                    // the type check below.
                    if (catgoryModel.getSubCategories() != null
                            && catgoryModel.getSubCategories().size() > 0) {

                        categories.add(catgoryModel);
                    } else {
                        // A model whose type is still empty leaves the loop with isCategoryAdded
                        // false, so for a top-level call the fallback builds it from the link.
                        if (TextUtils.isEmpty(catgoryModel.getCategoryType())) {
                            break;
                        }

                        // Compares against raw link type names rather than the resource strings
                        // set on leaves elsewhere in this class.
                        if (catgoryModel.getCategoryType().equalsIgnoreCase("collection_link")
                                || catgoryModel.getCategoryType().equalsIgnoreCase("page_link")
                                | catgoryModel.getCategoryType().equalsIgnoreCase("http_link")
                                | catgoryModel.getCategoryType().equalsIgnoreCase("product_link")) {
                            categories.add(catgoryModel);
                        }
                    }
                    // Only the first menu with a matching handle is used, because of this break.
                    isCategoryAdded = true;
                    break;
                }
            }

            // The fallback runs only for top-level calls; nested calls that match nothing return
            // an empty list, which makes their parent treat the child as a leaf.
            if (!isCategoryAdded && subCategoryItem != null) {
                String subCat_Parent_id;
                String subCat_Category_name;
                String subTag;
                String subType;
                String sortOrder = "";

                // Missing optional fields default to "", unlike the child fields above, which are
                // required.
                if (subCategoryItem.has("id")) {
                    subCat_Parent_id = subCategoryItem.getString("id");
                } else {
                    subCat_Parent_id = "";
                }

                if (subCategoryItem.has("title")) {
                    subCat_Category_name = subCategoryItem.getString("title");
                } else {
                    subCat_Category_name = "";
                }

                if (subCategoryItem.has("url")) {
                    subTag = subCategoryItem.getString("url");
                } else {
                    subTag = "";
                }

                if (subCategoryItem.has("type")) {
                    subType = subCategoryItem.getString("type");
                } else {
                    subType = "";
                }

                if (subCategoryItem.has("sort_order")) {
                    sortOrder = subCategoryItem.getString("sort_order");
                }

                // Built as a leaf with parent "-1", keeping the handle set by the caller.
                catgoryModel.setParent_id("-1");
                catgoryModel.setCategory_id(subCat_Parent_id);
                catgoryModel.setCategory_name(subCat_Category_name);
                // Only collection, product, http and page links are added; any other type returns
                // an empty list, so the link is missing from the menu.
                if (subType.equalsIgnoreCase("collection_link")) {
                    catgoryModel.setCategoryType(context.getString(R.string.category));
                    catgoryModel.setTags(subTag);
                    catgoryModel.setSortOrder(sortOrder);
                    urlHelper.setCategoryTags(catgoryModel, subTag);
                    categories.add(catgoryModel);
                } else if (subType.equalsIgnoreCase("product_link")) {
                    catgoryModel.setCategoryType(context.getString(R.string.product));
                    catgoryModel.setTags(subTag);
                    catgoryModel.setSortOrder(sortOrder);
                    urlHelper.setCategoryTags(catgoryModel, subTag);
                    categories.add(catgoryModel);
                } else if (subType.equalsIgnoreCase("http_link")) {
                    catgoryModel.setCategoryType(context.getString(R.string.webview));

                    if (subTag.startsWith("http://") || subTag.startsWith("https://")) {
                        catgoryModel.setTags(subTag);
                    } else {
                        catgoryModel.setTags("http://" + utility.getShop_url() + subTag);
                    }

                    catgoryModel.setSortOrder(sortOrder);
                    urlHelper.setCategoryTags(catgoryModel, subTag);
                    categories.add(catgoryModel);
                } else if (subType.equalsIgnoreCase("page_link")) {
                    catgoryModel.setCategoryType(context.getString(R.string.webview));

                    if (subTag.startsWith("http://") || subTag.startsWith("https://")) {
                        catgoryModel.setTags(subTag);
                    } else {
                        catgoryModel.setTags("http://" + utility.getShop_url() + subTag);
                    }

                    catgoryModel.setSortOrder(sortOrder);
                    urlHelper.setCategoryTags(catgoryModel, subTag);
                    categories.add(catgoryModel);

                }

            }

        } catch (Exception e) {
            // Errors are logged and reported, and whatever was added to the list before the
            // failure is still returned.
            e.printStackTrace();
            new ErrorReportTask(context, e, AppConfig.clientInfo.getApp_id(), "", CategoryMenuLoader.class.getSimpleName()).execute();
        }

        return categories;
    }

    // Builds a two-level category list: each main menu link with the links of the menu sharing its handle
    private void buildFlatCategories(JSONArray jsonArray, JSONArray mainMenuLinks) {

        // Builds one entry per main menu link, attaching as children the links of any menu whose
        // handle matches, one level deep with no recursion.
        try {
            ArrayList<CategoryModel> homeCategories = categoryStore.getHomeCategories();
            // The store's list is emptied before building; a JSONException later leaves it empty
            // because nothing is stored.
            homeCategories.clear();
            ArrayList<CategoryModel> menuCategories = new ArrayList<CategoryModel>();

            // Kept across iterations, so a link without a "handle" reuses the previous link's
            // handle.
            String handle = null;
            String url;
            String title;
            String id;
            String type;
            String sortOrder;

            for (int i = 0; i < mainMenuLinks.length(); i++) {
                JSONObject allCategories = mainMenuLinks.getJSONObject(i);
                // A link without a type aborts parsing
                allCategories.getString("type");

                // The other fields are reset per link, so absent keys read as "" rather than
                // carrying over.
                id = "";
                title = "";
                url = "";
                type = "";
                sortOrder = "";

                if (allCategories.has("id")) {
                    id = allCategories.getString("id");
                }

                if (allCategories.has("handle")) {
                    handle = allCategories.getString("handle");
                }
                if (allCategories.has("title")) {
                    title = allCategories.getString("title");
                }
                if (allCategories.has("url")) {
                    url = allCategories.getString("url");
                }
                if (allCategories.has("type")) {
                    type = allCategories.getString("type");
                }
                if (allCategories.has("sort_order")) {
                    sortOrder = allCategories.getString("sort_order");
                }


                CategoryModel catgoryModel = new CategoryModel();
                // Every matching menu is processed; when several share the handle, the last one's
                // children replace earlier ones.
                for (int j = 0; j < jsonArray.length(); j++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(j);
                    String menuItem = jsonObject.getString("handle");
                    // Case-insensitive match; a null handle matches nothing.
                    if (menuItem.equalsIgnoreCase(handle)) {

                        // "0" marks a top-level entry and also tells the check below that a menu
                        // matched.
                        catgoryModel.setParent_id("0");
                        catgoryModel.setCategory_id(id);
                        catgoryModel.setCategory_name(title);
                        catgoryModel.setHandle(handle);
                        catgoryModel.setTags(url);
                        urlHelper.setCategoryTags(catgoryModel, url);
                        catgoryModel.setSortOrder(sortOrder);

                        if (type.equalsIgnoreCase("collection_link")) {
                            catgoryModel.setCategoryType(context.getString(R.string.category));
                        } else if (type.equalsIgnoreCase("product_link")) {
                            catgoryModel.setParent_id("0");
                            catgoryModel.setCategory_id(id);
                            catgoryModel.setCategoryType(context.getString(R.string.product));
                        } else if (type.equalsIgnoreCase("page_link") || type.equalsIgnoreCase("http_link")) {
                            catgoryModel.setCategoryType(context.getString(R.string.webview));

                            if (url.startsWith("http://") || url.startsWith("https://")) {
                                catgoryModel.setTags(url);
                            } else {
                                catgoryModel.setTags("http://" + utility.getShop_url() + url);
                            }

                            catgoryModel.setCategoryType(context.getString(R.string.webview));
                        }

                        ArrayList<CategoryModel> arr = new ArrayList<CategoryModel>();

                        JSONArray jsonArray1;
                        // optJSONArray yields null when "links" is missing, so such a menu gives
                        // an empty child list.
                        jsonArray1 = jsonObject.optJSONArray("links");
                        if (jsonArray1 != null && jsonArray1.length() > 0) {
                            for (int i1 = 0; i1 < jsonArray1.length(); i1++) {
                                JSONObject jsonObject2 = jsonArray1.getJSONObject(i1);
                                // A child without url, type, title or handle throws JSONException,
                                // which abandons the whole build, so nothing is stored for any
                                // link.
                                String url1 = jsonObject2.getString("url");
                                String type1 = jsonObject2.getString("type");
                                CategoryModel catgoryModel_subCats = new CategoryModel();
                                String title1 = jsonObject2.getString("title");
                                String handle1 = jsonObject2.getString("handle");
                                // optString gives "" when sort_order is absent, unlike the
                                // required fields above.
                                String sortOrder1 = jsonObject2.optString("sort_order");
                                String id1 = "";
                                if (jsonObject2.has("id")) {
                                    id1 = jsonObject2.getString("id");
                                }

                                // Children point at the top link's id as their parent.
                                catgoryModel_subCats.setParent_id(id);
                                catgoryModel_subCats.setCategory_name(title1);
                                catgoryModel_subCats.setCategory_id(id1);
                                catgoryModel_subCats.setHandle(handle1);
                                catgoryModel_subCats.setTags(url1);
                                urlHelper.setCategoryTags(catgoryModel_subCats, url1);
                                catgoryModel_subCats.setSortOrder(sortOrder1);

                                // Children of any other type are skipped.
                                if (type1.equalsIgnoreCase("collection_link")) {
                                    catgoryModel_subCats.setCategoryType(context.getString(R.string.category));
                                    arr.add(catgoryModel_subCats);
                                } else if (type1.equalsIgnoreCase("product_link")) {
                                    catgoryModel_subCats.setCategory_id(id1);
                                    catgoryModel_subCats.setCategoryType(context.getString(R.string.product));
                                    arr.add(catgoryModel_subCats);
                                } else if (type1.equalsIgnoreCase("page_link")
                                        || type1.equalsIgnoreCase("http_link")) {
                                    catgoryModel_subCats.setCategoryType(context.getString(R.string.webview));

                                    if (url1.startsWith("http://") || url1.startsWith("https://")) {
                                        catgoryModel_subCats.setTags(url1);
                                    } else {
                                        catgoryModel_subCats.setTags("http://" + utility.getShop_url() + url1);
                                    }

                                    catgoryModel_subCats.setCategoryType(context.getString(R.string.webview));
                                    arr.add(catgoryModel_subCats);
                                }
                            }
                        }
                        // Set even when empty, so a matched menu with no usable links still gets a
                        // non-null, empty child list.
                        catgoryModel.setSubCategories(arr);
                    }
                }

                boolean isAdd = true;

                // A link is skipped when any entry in the store's home list has a category id
                // equal to its handle, ignoring case.
                if (homeCategories.size() > 0) {
                    for (int l = 0; l < homeCategories.size(); l++) {
                        CategoryModel catModel = homeCategories.get(l);
                        if (handle.equalsIgnoreCase(catModel.getCategory_id())) {
                            isAdd = false;
                            break;
                        }
                    }
                }

                ArrayList<CategoryModel> categoryList = new ArrayList<CategoryModel>();
                if (isAdd) {

                    // A non-empty parent id means a menu matched above, since the matching loop
                    // sets it to "0".
                    if (!TextUtils.isEmpty(catgoryModel.getParent_id())) {
                        if (catgoryModel.getSubCategories() != null
                                && catgoryModel.getSubCategories().size() > 0) {
                            categoryList.add(catgoryModel);
                        } else {
                            // A matched link without children is kept only when its type is
                            // non-null; a type is set above only for the three known link kinds.
                            if (catgoryModel.getCategoryType() != null) {
                                categoryList.add(catgoryModel);
                            }
                        }
                    } else {
                        // No menu matched, so the entry is built from the link's own fields with
                        // the same type rules as above.
                        catgoryModel.setParent_id("0");
                        catgoryModel.setCategory_id(id);
                        catgoryModel.setCategory_name(title);
                        catgoryModel.setHandle(handle);
                        catgoryModel.setTags(url);
                        urlHelper.setCategoryTags(catgoryModel, url);
                        catgoryModel.setSortOrder(sortOrder);

                        if (type.equalsIgnoreCase("collection_link")) {
                            catgoryModel.setCategoryType(context.getString(R.string.category));
                        } else if (type.equalsIgnoreCase("product_link")) {
                            catgoryModel.setParent_id("0");
                            catgoryModel.setCategory_id(id);
                            catgoryModel.setCategoryType(context.getString(R.string.product));
                        } else if (type.equalsIgnoreCase("page_link") || type.equalsIgnoreCase("http_link")) {
                            catgoryModel.setCategoryType(context.getString(R.string.webview));

                            if (url.startsWith("http://") || url.startsWith("https://")) {
                                catgoryModel.setTags(url);
                            } else {
                                catgoryModel.setTags("http://" + utility.getShop_url() + url);
                            }
                        }

                        if (catgoryModel.getSubCategories() != null
                                && catgoryModel.getSubCategories().size() > 0) {
                            categoryList.add(catgoryModel);
                        } else {
                            if (TextUtils.isEmpty(catgoryModel.getCategoryType())) {
                                // A link with no children and no recognised type is skipped, so it
                                // is left out of the menu.
                                continue;
                            }
                            categoryList.add(catgoryModel);
                        }

                    }
                }

                // categoryList holds at most this one link's model, so entries keep the order of
                // the main menu links.
                if (categoryList != null && categoryList.size() > 0) {
                    menuCategories.addAll(categoryList);
                }
            }

            // Store lists are replaced only when at least one entry was built; unlike the nested
            // builder, an empty result leaves the sync flag untouched.
            if (menuCategories.size() > 0) {
                categoryStore.setSearchCategories(menuCategories);
                categoryStore.setHomeCategories(menuCategories);
                categoryStore.setFilterApplied(false);
            }
        } catch (JSONException e) {
            // Only JSONException is caught here; other exceptions pass up to parseMenuJson, which
            // then skips the broadcast.
            new ErrorReportTask(context, e, AppConfig.clientInfo.getApp_id(), "", CategoryMenuLoader.class.getSimpleName()).execute();
        }
    }
}
