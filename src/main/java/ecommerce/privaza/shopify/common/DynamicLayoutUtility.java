/*
 * Turns JSON layout configuration into view models for a home screen, a navigation drawer of
 * categories, and category theme settings. getArrangementList walks an arrangement array and
 * builds one LayoutModel for each shown entry, filled according to its type. It hands banner
 * arrays to getBannerList and nested shelf trees to getShelfList, and it reads cached product JSON
 * from ShopDatabaseHelper, which ProductJsonParser then parses. getDrawerArrangementList runs on
 * the RxJava io scheduler and combines drawer colors, getCategoryThemeConfig and
 * getCategoryElementsList, which calls getCategoryType, which calls getCategoryElementsList again
 * for "group" items. Most methods catch parse failures and return whatever they had built before
 * the failure.
 */
package ecommerce.privaza.shopify.common;

import android.content.Context;
import android.text.TextUtils;

import ecommerce.privaza.shopify.R;
import ecommerce.privaza.shopify.json.ProductJsonParser;
import ecommerce.privaza.shopify.storage.ShopDatabaseHelper;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONObject;

import privaza.android.baselib.analytics.AppConfig;
import privaza.android.baselib.model.BannerModel;
import privaza.android.baselib.model.CategoryConfigModel;
import privaza.android.baselib.model.CategoryModel;
import privaza.android.baselib.model.ConfigModel;
import privaza.android.baselib.model.ImageInfo;
import privaza.android.baselib.model.LayoutModel;
import privaza.android.baselib.model.ProductModel;
import privaza.android.baselib.model.ThemeModel;
import ecommerce.plobalapps.shopify.common.Utility;

/**
 * Holds no state apart from the singleton reference; every method creates its own database helper,
 * parser and utility objects, or receives them from the caller.
 */
public class DynamicLayoutUtility {
    /**
     * Created lazily by getInstance and kept for the rest of the process.
     */
    private static DynamicLayoutUtility instance;

    private DynamicLayoutUtility() {

    }

    /**
     * Builds the instance on the first call and returns that same object on every later call.
     */
    public static DynamicLayoutUtility getInstance() {
        if (instance == null) {
            instance = new DynamicLayoutUtility();
        }
        return instance;
    }

    /**
     * Wraps a Callable so that its work runs only when someone subscribes, emitting exactly one
     * value and then completing; Observable.create routes an exception thrown by call() to the
     * subscriber's onError.
     */
    private <T> Observable<T> makeObservable(final Callable<T> func) {
        return Observable.create(
                new ObservableOnSubscribe<T>() {
                    @Override
                    public void subscribe(ObservableEmitter<T> emitter)
                            throws Exception {
                        emitter.onNext(func.call());
                        emitter.onComplete();
                    }
                });
    }

    /**
     * Returns models in arrangement order, with each position set to the entry's index plus the
     * search-bar offset. Hidden entries still use up their index, so positions can have gaps: with
     * the search bar on, a hidden entry 0 and a shown entry 1, the positions are 0 for the bar and
     * 2 for entry 1. Any exception stops the loop and the list built so far is returned. If
     * dynamicArrangement is null, the list holds only the search bar when that bar was added, and
     * is empty otherwise.
     */
    public ArrayList<LayoutModel> getArrangementList(Context context, JSONArray dynamicArrangement) {

        ArrayList<LayoutModel> layoutModels = new ArrayList<>();
        // 1 when the dummy search bar is put first, so every arrangement position moves down by
        // one.
        int search = 0;
        try {
            String categoryId;
            String categoryType;
            String hanlde;
            int limit;
            String timer;
            String end_point;
            // The database holds cached product JSON; the products, productcollection and limespot
            // cases look it up by a key built from the entry id.
            ShopDatabaseHelper db = new ShopDatabaseHelper(context);
            Utility utility = Utility.getInstance(context);
            ProductJsonParser parser = new ProductJsonParser(context);
            // Only menu type "7" (case-insensitive string compare) puts the search bar at position
            // 0.
            if (!TextUtils.isEmpty(AppConfig.clientInfo.getMenu_type()) && AppConfig.clientInfo.getMenu_type().equalsIgnoreCase("7")) {
                LayoutModel layoutModel = new LayoutModel();
                layoutModel.setType("HOME_DUMMY_SEARCH_BAR");
                layoutModel.setPosition(0);
                layoutModels.add(layoutModel);
                search = 1;
            }
            for (int i = 0; i < dynamicArrangement.length(); i++) {
                JSONObject obj = dynamicArrangement.getJSONObject(i);
                // Here a missing or null "show" counts as shown, whereas getBannerList, tab
                // children, getCategoryElementsList and getShelfList leaves all require an
                // explicit true.
                boolean isAvailable = obj.isNull("show") || obj.getBoolean("show");
                if (isAvailable) {
                    LayoutModel l1 = new LayoutModel();
                    l1.setPosition(i + search);
                    // Both the working limit and the original limit start from the config; later
                    // cases may shrink the working limit to the item count while the original
                    // keeps the configured value, e.g. limit 10 with 4 banners gives limit 4 and
                    // original 10.
                    limit = obj.isNull("limit") ? 0 : obj.getInt("limit");
                    l1.setLimit(limit);
                    l1.setOriginalLimit(limit);
                    categoryType = obj.isNull("type") ? "" : obj.getString("type");
                    l1.setType(categoryType);
                    categoryId = obj.isNull("id") ? "" : obj.getString("id");
                    l1.setId(categoryId);
                    // hanlde is reused for several string fields in turn; each read overwrites it,
                    // so it only ever holds the most recent value.
                    hanlde = obj.isNull("layout_id") ? "" : obj.getString("layout_id");
                    l1.setLayout_id(hanlde);
                    hanlde = obj.isNull("name") ? "" : obj.getString("name");
                    l1.setName(hanlde);
                    hanlde = obj.isNull("url") ? "" : obj.getString("url");
                    l1.setUrl(hanlde);
                    boolean is_cache_disabled = obj.isNull("cache_disabled") ? false : obj.getBoolean("cache_disabled");
                    l1.setCache_disabled(is_cache_disabled);
                    // Read for every entry but applied only in the products and productcollection
                    // cases.
                    int selected_position = obj.isNull("selected_position") ? 0 : obj.getInt("selected_position");

                    // The row count is stored as read, defaulting to 0; this method does not use
                    // it for any calculation.
                    int rowCount = obj.isNull("row_count") ? 0 : obj.getInt("row_count");
                    l1.setRowCount(rowCount);
                    // Unknown types, including the empty string used when "type" is missing, fall
                    // to default and are added with only the common fields set.
                    switch (categoryType) {
                        case "banner":
                            // The indicator position is stored inside a small JSON object
                            // serialized as the extra details, e.g. "top" becomes
                            // {"indicator_position":"top"}.
                            hanlde = obj.isNull("indicator_position") ? null : obj.getString("indicator_position");
                            if (hanlde != null) {
                                JSONObject extraObj = new JSONObject();
                                extraObj.put("indicator_position", hanlde);
                                l1.setExtra_details(extraObj.toString());
                            }
                            l1.setList(getBannerList(context, utility, parser, obj));
                            if (l1.getList() == null) {
                                l1.setLimit(0);
                            } else {
                                // Clamps the limit down to the number of banners that survived
                                // filtering; the limit can only shrink, so a configured 0 stays 0.
                                int listSize = l1.getList().size();
                                if (l1.getLimit() > listSize) {
                                    l1.setLimit(listSize);
                                }
                            }
                            // The slide time is kept as a string; when it is absent the model's
                            // timer is left unset.
                            timer = obj.isNull("slide_time") ? null : obj.getString("slide_time");
                            if (timer != null) {
                                l1.setTimer(timer);
                            }
                            layoutModels.add(l1);
                            break;
                        // promo and animated_promo share the same handling: banners plus the limit
                        // clamp, with no extra details.
                        case "promo":
                        case "animated_promo":
                            l1.setList(getBannerList(context, utility, parser, obj));
                            if (l1.getList() == null) {
                                l1.setLimit(0);
                                layoutModels.add(l1);
                            } else {
                                int listSize = l1.getList().size();
                                if (l1.getLimit() > listSize) {
                                    l1.setLimit(listSize);
                                }
                                layoutModels.add(l1);
                            }
                            break;
                        case "announcement_promo":
                            hanlde = obj.isNull("alignment_type") ? null : obj.getString("alignment_type");
                            // Only the value "fit" is recorded, under the key
                            // layout_alignment_type; any other alignment leaves the extra details
                            // unset.
                            if (!TextUtils.isEmpty(hanlde) && hanlde.equals("fit")) {
                                JSONObject extraObj = new JSONObject();
                                extraObj.put("layout_alignment_type", hanlde);
                                l1.setExtra_details(extraObj.toString());
                            }
                            l1.setList(getBannerList(context, utility, parser, obj));
                            if (l1.getList() == null) {
                                l1.setLimit(0);
                                layoutModels.add(l1);
                            } else {
                                int listSize = l1.getList().size();
                                if (l1.getLimit() > listSize) {
                                    l1.setLimit(listSize);
                                }
                                layoutModels.add(l1);
                            }
                            break;
                        case "products":
                            // Cached products are stored under the raw entry id, tagged with the
                            // home-screen source label, and then reordered by sortProductsByIds
                            // using the same id.
                            String productString = db.getKeyValue(categoryId);
                            ArrayList<ProductModel> productModels = parser.parseProducts(productString, context.getString(R.string.source_screen_home));
                            l1.setSelected_postion(selected_position);
                            if (productModels != null) {
                                productModels = utility.sortProductsByIds(categoryId, productModels);
                                int listSize = productModels.size();
                                l1.setProductModel(productModels);
                                // Clamps only when the list is non-empty, so an empty cache keeps
                                // the configured limit; limit 8 with 5 products gives 5, and limit
                                // 8 with 0 products stays 8.
                                if (l1.getLimit() > listSize && listSize > 0) {
                                    l1.setLimit(listSize);
                                }
                            }
                            layoutModels.add(l1);
                            break;
                        case "staggered":
                            // Each element of "data" becomes a nested LayoutModel holding its own
                            // banners; a missing "data" array throws and ends the whole parse, so
                            // only earlier entries are returned.
                            ArrayList<LayoutModel> staggeredModels = new ArrayList<>();
                            JSONArray array = obj.getJSONArray("data");
                            for (int k = 0; k < array.length(); k++) {
                                JSONObject childObj = array.getJSONObject(k);
                                // Child "show" flags are not checked here (getBannerList filters
                                // each child's banners), and the carried limit starts at the
                                // parent's own limit: with parent limit 6, child A limit 3 and
                                // child B none, A gets 3 and B also gets 3.
                                LayoutModel l2 = new LayoutModel();
                                // a child without its own limit keeps the last limit read
                                limit = childObj.isNull("limit") ? limit : childObj.getInt("limit");
                                l2.setLimit(limit);
                                l2.setList(getBannerList(context, utility, parser, childObj));
                                if (l2.getList() == null) {
                                    l2.setLimit(0);
                                } else {
                                    int listSize = l2.getList().size();
                                    if (l2.getLimit() > listSize) {
                                        l2.setLimit(listSize);
                                    }
                                }
                                staggeredModels.add(l2);
                            }
                            l1.setLayoutModels(staggeredModels);
                            layoutModels.add(l1);
                            break;
                        // Builds a category model with empty tags and an optional sort order, then
                        // reads cached products under the raw id; unlike products, they are not
                        // reordered, and the list is stored even when the parser returns null.
                        case "productcollection":
                            CategoryModel categoryModel = new CategoryModel();
                            categoryModel.setCategory_id(categoryId);
                            categoryModel.setTags("");
                            hanlde = obj.isNull("sort_type") ? null : obj.getString("sort_type");
                            if (hanlde != null) {
                                categoryModel.setSortOrder(hanlde);
                            }
                            l1.setSelected_postion(selected_position);
                            l1.setCategoryModel(categoryModel);
                            productString = db.getKeyValue(categoryId);
                            productModels = parser.parseProducts(productString, context.getString(R.string.source_screen_home));
                            l1.setProductModel(productModels);
                            if (productModels != null) {
                                int listSize = productModels.size();
                                if (l1.getLimit() > listSize && listSize > 0) {
                                    l1.setLimit(listSize);
                                }
                            }
                            layoutModels.add(l1);
                            break;
                        // The end point is stored as extra details; products are cached under the
                        // type concatenated with the id, e.g. "limespot" plus "123" gives the key
                        // "limespot123", and nothing is loaded when caching is disabled.
                        case "limespot":
                            end_point = obj.isNull("end_point") ? null : obj.getString("end_point");
                            if (end_point != null) {
                                l1.setExtra_details(end_point);
                            }
                            categoryModel = new CategoryModel();
                            categoryModel.setCategory_id(categoryId);
                            categoryModel.setTags("");
                            hanlde = obj.isNull("sort_type") ? null : obj.getString("sort_type");
                            if (hanlde != null) {
                                categoryModel.setSortOrder(hanlde);
                            }
                            l1.setCategoryModel(categoryModel);
                            // The substitution happens after setCategory_id, so the category model
                            // keeps the original, possibly empty, id; only the cache key uses the
                            // end point.
                            categoryId = TextUtils.isEmpty(categoryId) ? l1.getExtra_details() : categoryId;
                            if (!is_cache_disabled) {
                                productString = db.getKeyValue(l1.getType() + categoryId);
                                productModels = parser.parseProducts(productString, context.getString(R.string.source_screen_home));
                                l1.setProductModel(productModels);
                                if (productModels != null) {
                                    int listSize = productModels.size();
                                    if (l1.getLimit() > listSize && listSize > 0) {
                                        l1.setLimit(listSize);
                                    }
                                }
                            }
                            layoutModels.add(l1);
                            break;
                        // Shares the indicator and timer handling of "banner" and also stores
                        // shelf_multiplier. With a non-empty "data" array, each node becomes its
                        // own LayoutModel whose limit and multiplier both come from that node's
                        // limit. Without one, the entry itself is treated as a single shelf leaf.
                        case "banner_dynamic_shelf":
                            hanlde = obj.isNull("indicator_position") ? null : obj.getString("indicator_position");
                            if (hanlde != null) {
                                JSONObject extraObj = new JSONObject();
                                extraObj.put("indicator_position", hanlde);
                                l1.setExtra_details(extraObj.toString());
                            }
                            timer = obj.isNull("slide_time") ? null : obj.getString("slide_time");
                            if (timer != null) {
                                l1.setTimer(timer);
                            }
                            int tempLimit = obj.isNull("shelf_multiplier") ? 0 : obj.getInt("shelf_multiplier");
                            l1.setShelf_multiplier(tempLimit);
                            // isNull short-circuits first, so a missing "data" never reaches
                            // getJSONArray and the else branch is taken instead.
                            if (!obj.isNull("data") && obj.getJSONArray("data").length() > 0) {
                                JSONArray nodesArray = obj.getJSONArray("data");
                                int len = nodesArray.length();
                                ArrayList<LayoutModel> layoutModelList = new ArrayList<>();
                                for (int k = 0; k < len; k++) {
                                    JSONObject node = nodesArray.getJSONObject(k);
                                    int limit_node = node.isNull("limit") ? 0 : node.getInt("limit");
                                    LayoutModel layoutModel = new LayoutModel();
                                    layoutModel.setLimit(limit_node);
                                    layoutModel.setShelf_multiplier(limit_node);
                                    layoutModelList.add(getShelfList(context, utility, parser, node, layoutModel));
                                }
                                l1.setLayoutModels(layoutModelList);
                            } else {
                                // getShelfList returns the same model filled in, or null when the
                                // leaf has no show flag or no image, in which case the entry is
                                // dropped.
                                l1 = getShelfList(context, utility, parser, obj, l1);
                            }
                            if (l1 != null) layoutModels.add(l1);
                            break;
                        case "dynamic_shelf":
                            // The whole shelf tree is built by getShelfList; when that yields null
                            // the entry is skipped.
                            l1 = getShelfList(context, utility, parser, obj, l1);
                            if (l1 != null) layoutModels.add(l1);
                            break;
                        case "webview":
                            // The request method defaults to "POST" and is kept as the extra
                            // details string.
                            String requestMode = obj.isNull("request_method") ? "POST" : obj.getString("request_method");
                            l1.setExtra_details(requestMode);
                            layoutModels.add(l1);
                            break;
                        // Requires a "data" array (a missing one throws and ends the parse); only
                        // tabs whose "show" is explicitly true are added, each carrying its name
                        // and its own filtered banners.
                        case "tab_banner":
                            ArrayList<LayoutModel> tabList = new ArrayList<>();
                            array = obj.getJSONArray("data");
                            for (int k = 0; k < array.length(); k++) {
                                JSONObject childObj = array.getJSONObject(k);
                                LayoutModel l2 = new LayoutModel();
                                boolean isTabAvailable = !childObj.isNull("show") && childObj.getBoolean("show");
                                if (isTabAvailable) {
                                    // a tab without its own limit keeps the last limit read
                                    limit = childObj.isNull("limit") ? limit : childObj.getInt("limit");
                                    l2.setLimit(limit);
                                    // categoryId is reused to carry the tab name; it is reassigned
                                    // at the start of the next arrangement entry, so no later case
                                    // reads the tab name as an id.
                                    categoryId = childObj.isNull("name") ? "" : childObj.getString("name");
                                    l2.setName(categoryId);
                                    l2.setList(getBannerList(context, utility, parser, childObj));
                                    if (l2.getList() == null) {
                                        l2.setLimit(0);
                                    } else {
                                        int listSize = l2.getList().size();
                                        if (l2.getLimit() > listSize) {
                                            l2.setLimit(listSize);
                                        }
                                    }
                                    tabList.add(l2);
                                }
                            }
                            l1.setLayoutModels(tabList);
                            layoutModels.add(l1);
                            break;
                        default:
                            layoutModels.add(l1);
                            break;
                    }
                }
            }
        } catch (Exception ex) {
        }
        // May be partial when an exception stopped the loop; it is never null.
        return layoutModels;
    }

    /**
     * Reads the "data" array of the given object and keeps a banner only when "show" is explicitly
     * true, image_url is non-empty, and it has not expired. A missing "data" gives an empty list
     * and a failure midway returns the banners kept so far, so the result is never null.
     */
    public ArrayList<BannerModel> getBannerList(Context context, Utility utility, ProductJsonParser parser, JSONObject bannerObject) {
        ArrayList<BannerModel> bannerList = new ArrayList<>();
        String title;
        String banner_id;
        String image_url;
        String url;
        String web_url;
        String sort_order;
        String start_date;
        String end_date;
        String link_type;
        String imageType;
        String handle;
        String tags;
        String viewType;
        try {
            JSONArray array = bannerObject.getJSONArray("data");
            // position counts only the banners that are kept, while k counts every array element
            // and is used for category positions: with element 0 hidden and element 1 kept, the
            // banner's position is 0 and its category position is 1.
            int position = 0;
            for (int k = 0; k < array.length(); k++) {
                JSONObject bannerJsonObject = array.getJSONObject(k);
                BannerModel bannerModel = new BannerModel();
                boolean isAvailable = !bannerJsonObject.isNull("show") && bannerJsonObject.getBoolean("show");
                if (isAvailable) {
                    title = bannerJsonObject.isNull("title") ? "" : bannerJsonObject.getString("title");
                    bannerModel.setBanner_name(title);
                    // Prefers "banner_id", falls back to "id", and ends up with the empty string
                    // when both are absent.
                    banner_id = bannerJsonObject.isNull("banner_id") ? (bannerJsonObject.isNull("id") ? "" : bannerJsonObject.getString("id")) : bannerJsonObject.getString("banner_id");
                    bannerModel.setBanner_id(banner_id);
                    image_url = bannerJsonObject.isNull("image_url") ? "" : bannerJsonObject.getString("image_url");
                    // A banner without an image is dropped entirely; there is no else branch.
                    if (!TextUtils.isEmpty(image_url)) {
                        bannerModel.setBanner_url(image_url);
                        url = bannerJsonObject.isNull("url") ? "" : bannerJsonObject.getString("url");
                        web_url = bannerJsonObject.isNull("web_url") ? "" : bannerJsonObject.getString("web_url");
                        bannerModel.setWeb_url(web_url);
                        sort_order = bannerJsonObject.isNull("sort_order") ? "" : bannerJsonObject.getString("sort_order");
                        link_type = bannerJsonObject.isNull("link_type") ? "" : bannerJsonObject.getString("link_type");
                        bannerModel.setType_of_banner(link_type);
                        viewType = bannerJsonObject.isNull("view_type") ? "" : bannerJsonObject.getString("view_type");
                        bannerModel.setView_type(viewType);
                        // Optional fields are set only when present, so the model keeps its
                        // defaults otherwise.
                        imageType = bannerJsonObject.isNull("image_type") ? null : bannerJsonObject.getString("image_type");
                        if (imageType != null) bannerModel.setImage_type(imageType);
                        handle = bannerJsonObject.isNull("handle") ? null : bannerJsonObject.getString("handle");
                        tags = bannerJsonObject.isNull("tags") ? null : bannerJsonObject.getString("tags");
                        // The start time is only stored; the filtering below looks at end_time
                        // alone.
                        start_date = bannerJsonObject.isNull("start_time") ? null : bannerJsonObject.getString("start_time");
                        if (start_date != null) bannerModel.setStart_time(start_date);
                        end_date = bannerJsonObject.isNull("end_time") ? null : bannerJsonObject.getString("end_time");
                        if (end_date != null) {
                            bannerModel.setEnd_time(end_date);
                        }
                        // end_time is read as epoch milliseconds in a string. Formatting it in GMT
                        // with a seconds pattern and parsing it back drops the milliseconds, so
                        // "1000500" is compared as 1000000. A banner whose end lies before the
                        // current time is skipped before it takes a position, and a non-numeric
                        // value throws into the empty catch, which keeps the banner.
                        if (!TextUtils.isEmpty(end_date)) {
                            try {
                                SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
                                sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
                                Calendar calender = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
                                Date expiredDate = sdf.parse(sdf.format(Long.parseLong(end_date)));
                                Date currentDate = calender.getTime();
                                if (currentDate.after(expiredDate)) {
                                    //banner is expired
                                    continue;
                                }
                            } catch (Exception e) {

                            }
                        }
                        // Assigned after the expiry check, so expired or imageless banners leave
                        // no gaps in the positions.
                        bannerModel.setPosition(position);
                        position = position + 1;
                        // For category or sub-category links (case-insensitive), a CategoryModel
                        // is built from the banner's id, title, sort order and array index. A
                        // relative image path gets the shop URL prepended, e.g. "img/a.png"
                        // becomes getShop_url() followed by "img/a.png"; other banners keep
                        // image_url unchanged.
                        if (link_type.equalsIgnoreCase(context.getString(R.string.category)) ||
                                link_type.equalsIgnoreCase(context.getString(R.string.sub_categories))) {
                            CategoryModel catModel = new CategoryModel();
                            catModel.setCategory_id(banner_id);
                            catModel.setCategory_name(title);
                            catModel.setIsAvailable(true);
                            catModel.setPosition(k);
                            catModel.setSortOrder(sort_order);
                            if (image_url.startsWith("http://") || image_url.startsWith("https://")) {
                                bannerModel.setBanner_url(image_url);
                            } else {
                                bannerModel.setBanner_url(utility.getShop_url() + image_url);
                            }
                            // The "url" field is used only here, as input to the parser's tag
                            // extraction for the category.
                            parser.setCategoryTags(catModel, url);
                            bannerModel.setCategoryModel(catModel);
                        }
                        // Always true at this point, because only shown banners reach this line.
                        bannerModel.setIsAvailable(isAvailable);

                        bannerList.add(bannerModel);
                    }

                }
            }
        } catch (Exception ex) {
        }
        return bannerList;
    }

    /**
     * Builds drawer or category entries from an array, adding every shown item whatever its type.
     * "promo" items get filtered banners, while "category" and "app_feature" items get a
     * CategoryModel from getCategoryType, which calls back into this method for groups. Other
     * types carry only type, limit and layout_id. Any exception ends the loop and the entries
     * built so far are returned.
     */
    public ArrayList<LayoutModel> getCategoryElementsList(Context context, JSONArray data_array, String parent_id) {
        ArrayList<LayoutModel> mLayoutList = new ArrayList<>();
        try {

            int limit;
            String layout_id;
            String type;

            Utility utility = Utility.getInstance(context);
            ProductJsonParser parser = new ProductJsonParser(context);


            for (int i = 0; i < data_array.length(); i++) {
                LayoutModel l1 = new LayoutModel();
                JSONObject obj = data_array.getJSONObject(i);
                // The empty string stands in for a missing type in the switch, but it is not
                // written to the model, which keeps its default type.
                type = obj.isNull("type") ? "" : obj.getString("type");
                if (!obj.isNull("type")) {
                    l1.setType(type);
                }
                limit = obj.isNull("limit") ? 0 : obj.getInt("limit");
                l1.setLimit(limit);
                layout_id = obj.isNull("layout_id") ? "" : obj.getString("layout_id");
                l1.setLayout_id(layout_id);
                // "show" must be explicitly true; models for hidden items are built and then
                // discarded.
                boolean isAvailable = !obj.isNull("show") && obj.getBoolean("show");
                if (isAvailable) {
                    switch (type) {
                        case "promo":
                            l1.setList(getBannerList(context, utility, parser, obj));
                            if (l1.getList() == null) {
                                l1.setLimit(0);
                            } else {
                                int listSize = l1.getList().size();
                                if (l1.getLimit() > listSize) {
                                    l1.setLimit(listSize);
                                }
                            }
                            break;
                        case "category":
                        case "app_feature":
                            // The position passed is the raw index i, which also counts hidden
                            // items.
                            CategoryModel catModel = getCategoryType(context, i, obj, parent_id);
                            l1.setCategoryModel(catModel);
                            break;
                    }
                    mLayoutList.add(l1);
                }
            }

        } catch (Exception ex) {


        }
        return mLayoutList;
    }

    /**
     * Merges configObj over the fallback categoryConfigModel. Each key that is present wins, and
     * each absent key copies the fallback's value. Without a fallback, absent keys keep the model
     * defaults, except show_title and show_sub_title, which become true. A null configObj, or any
     * exception during the merge, returns null rather than a partial config.
     */
    public CategoryConfigModel getCategoryThemeConfig(JSONObject configObj, CategoryConfigModel categoryConfigModel) {
        if (configObj == null) return null;
        CategoryConfigModel catConfigModel = null;
        try {
            catConfigModel = new CategoryConfigModel();
            ThemeModel themeModel = new ThemeModel();
            String value;
            // Key-to-field mapping: bg_color to background, title_color to text color,
            // subtitle_color to secondary text color, nav_icon_color to icon color, layout to
            // layout type.
            value = configObj.isNull("bg_color") ? null : configObj.getString("bg_color");
            if (value != null) themeModel.setBg_color(value);
            else {
                if (categoryConfigModel != null) {
                    themeModel.setBg_color(categoryConfigModel.getTheme_model().getBg_color());
                }
            }
            value = configObj.isNull("title_color") ? null : configObj.getString("title_color");
            if (value != null) themeModel.setText_color(value);
            else {
                if (categoryConfigModel != null) {
                    themeModel.setText_color(categoryConfigModel.getTheme_model().getText_color());
                }
            }
            value = configObj.isNull("subtitle_color") ? null : configObj.getString("subtitle_color");
            if (value != null) themeModel.setSecondary_text_color(value);
            else {
                if (categoryConfigModel != null) {
                    themeModel.setSecondary_text_color(categoryConfigModel.getTheme_model().getSecondary_text_color());
                }
            }
            value = configObj.isNull("nav_icon_color") ? null : configObj.getString("nav_icon_color");
            if (value != null) themeModel.setIcon_color(value);
            else {
                if (categoryConfigModel != null) {
                    themeModel.setIcon_color(categoryConfigModel.getTheme_model().getIcon_color());
                }
            }
            value = configObj.isNull("layout") ? null : configObj.getString("layout");
            if (value != null) themeModel.setLayout_type(value);
            else {
                if (categoryConfigModel != null) {
                    themeModel.setLayout_type(categoryConfigModel.getTheme_model().getLayout_type());
                }
            }
            // The false default from the read is never applied, because the value is written only
            // when the key exists; without the key and without a fallback, the model default
            // remains.
            boolean showThumbnailOnRoot = configObj.isNull("show_thumbnail_on_root") ? false : configObj.getBoolean("show_thumbnail_on_root");
            if (!configObj.isNull("show_thumbnail_on_root")) {
                catConfigModel.setShow_thumbnail_on_root(showThumbnailOnRoot);
            } else {
                if (categoryConfigModel != null) {
                    catConfigModel.setShow_thumbnail_on_root(categoryConfigModel.isShow_thumbnail_on_root());
                }
            }
            boolean shouldShowThumbnailForChildren = configObj.isNull("show_thumbnail_on_children") ? false : configObj.getBoolean("show_thumbnail_on_children");
            if (!configObj.isNull("show_thumbnail_on_children")) {
                catConfigModel.setShow_thumbnail_on_children(shouldShowThumbnailForChildren);
            } else {
                if (categoryConfigModel != null) {
                    catConfigModel.setShow_thumbnail_on_children(categoryConfigModel.isShow_thumbnail_on_children());
                }
            }
            value = configObj.isNull("thumbnail_type") ? null : configObj.getString("thumbnail_type");
            if (value != null) catConfigModel.setThumbnail_type(value);
            else {
                if (categoryConfigModel != null) {
                    catConfigModel.setThumbnail_type(categoryConfigModel.getThumbnail_type());
                }
            }
            value = configObj.isNull("thumbnail_view_type") ? null : configObj.getString("thumbnail_view_type");
            if (value != null)
                catConfigModel.setThumbnail_view_type(value);
            else {
                if (categoryConfigModel != null) {
                    catConfigModel.setThumbnail_view_type(categoryConfigModel.getThumbnail_view_type());
                }
            }
            // Same pattern as the booleans: the default of 1 is read but written only when the key
            // exists.
            int title_max_line_count = configObj.isNull("title_max_line_count") ? 1 : configObj.getInt("title_max_line_count");
            if (!configObj.isNull("title_max_line_count")) {
                catConfigModel.setTitle_max_line_count(title_max_line_count);
            } else {
                if (categoryConfigModel != null) {
                    catConfigModel.setTitle_max_line_count(categoryConfigModel.getTitle_max_line_count());
                }
            }
            // Nested ternary: the key's own value when present, else the fallback's value, else
            // true; with no key and no fallback the result is true.
            boolean show_sub_title = configObj.isNull("show_sub_title") ? categoryConfigModel != null ? categoryConfigModel.isShow_sub_title() : true : configObj.getBoolean("show_sub_title");
            catConfigModel.setShow_sub_title(show_sub_title);
            boolean showTitle = configObj.isNull("show_title") ? categoryConfigModel != null ? categoryConfigModel.isShow_title() : true : configObj.getBoolean("show_title");
            catConfigModel.setShow_title(showTitle);
            // Attached last; an exception before this point makes the method return null anyway.
            catConfigModel.setTheme_model(themeModel);
        } catch (Exception e) {
            catConfigModel = null;
        }
        return catConfigModel;
    }

    /**
     * Builds a CategoryModel from a category JSON object. Link types "url" and "page" become the
     * webview string, and webview entries also store their id as tags. Groups recurse through
     * their items and keep the caller's parent_id, while every other type gets "-1". If an
     * exception occurs, the partly filled model is still returned, never null.
     */
    public CategoryModel getCategoryType(Context context, int position, JSONObject catObject, String parent_id) {
        CategoryModel catModel = new CategoryModel();
        catModel.setPosition(position);
        String value;
        try {
            value = catObject.isNull("link_type") ? "" : catObject.getString("link_type");
            if (value.equals("url") || value.equals("page")) {
                value = context.getString(R.string.webview);
            }
            catModel.setCategoryType(value);
            value = catObject.isNull("id") ? "" : catObject.getString("id");

            // Compared after normalization, so a link_type already equal to the webview string
            // also qualifies.
            if (catModel.getCategoryType().equals(context.getString(R.string.webview))) {
                catModel.setTags(value);
            }
            catModel.setCategory_id(value);
            value = catObject.isNull("title") ? "" : catObject.getString("title");
            catModel.setCategory_name(value);
            value = catObject.isNull("subtitle") ? null : catObject.getString("subtitle");
            if (value != null) {
                catModel.setSub_title(value);
            }
            value = catObject.isNull("configuration") ? null : catObject.getString("configuration");
            if (value != null) {
                catModel.setConfigurationJsonObject(value);
            }
            // Tags are lowercased and split on commas with no trimming, so "Sale, New" yields
            // "sale" and " new" before being passed to toTagList.
            value = catObject.isNull("tags") ? null : catObject.getString("tags");
            if (value != null) {
                if (!TextUtils.isEmpty(value)) {
                    value = value.toLowerCase();
                    String[] tags = value.split(",");
                    ProductJsonParser parser = new ProductJsonParser(context);
                    catModel.setTagsForCategory(parser.toTagList(tags));
                }
            }
            // The thumbnail URL is wrapped in an ImageInfo only when present; otherwise the image
            // info stays unset.
            value = catObject.isNull("thumbnail_url") ? null : catObject.getString("thumbnail_url");
            if (value != null) {
                ImageInfo imageInfo = new ImageInfo();
                imageInfo.setSrc(value);
                catModel.setImageInfo(imageInfo);

            }
            value = catObject.isNull("sort_type") ? "" : catObject.getString("sort_type");
            catModel.setSortOrder(value);

            // A group's "items" (treated as empty when the key is missing) are parsed with this
            // category's id as their parent id; an empty array leaves the sub-layouts unset. The
            // drawer's top level passes "0" as parent_id.
            if (catModel.getCategoryType().equals("group")) {
                JSONArray itemArray;
                if (catObject.has("items")) {
                    itemArray = catObject.getJSONArray("items");
                } else {
                    itemArray = new JSONArray();
                }
                if (itemArray.length() > 0) {
                    ArrayList<LayoutModel> orderedList = getCategoryElementsList(context, itemArray, catModel.getCategory_id());
                    catModel.setSubCategorieLayoutModels(orderedList);
                }
                catModel.setParent_id(parent_id);
            } else {
                catModel.setParent_id("-1");
            }
        } catch (Exception ex) {

        }
        return catModel;
    }

    /**
     * Returns a cold Observable whose work runs on the io scheduler when subscribed and emits one
     * ConfigModel. object1 holds the layout list, set only when it is non-empty. object2 holds the
     * drawer theme. object3 holds the category theme config, set only when "configuration" exists.
     * Errors thrown outside the inner try reach the subscriber through onError.
     */
    public Observable<ConfigModel> getDrawerArrangementList(final Context context, final JSONObject navigationJsonObject) {
        return makeObservable(new Callable<ConfigModel>() {
            @Override
            public ConfigModel call() throws Exception {
                ConfigModel configModel = new ConfigModel();
                ArrayList<LayoutModel> mLayoutList = new ArrayList<>();
                ThemeModel themeModel = new ThemeModel();
                if (navigationJsonObject.has("text_color")) themeModel.setText_color(navigationJsonObject.getString("text_color"));
                if (navigationJsonObject.has("bg_color")) themeModel.setBg_color(navigationJsonObject.getString("bg_color"));
                // getInt throws on a non-numeric value, which ends the Observable with onError
                // instead of emitting a model.
                if (navigationJsonObject.has("submenu_levels")) themeModel.setSubmenu_levels(navigationJsonObject.getInt("submenu_levels"));
                if (navigationJsonObject.has("icon_color")) themeModel.setIcon_color(navigationJsonObject.getString("icon_color"));

                // Passing null as the fallback means absent keys keep model defaults, while
                // show_title and show_sub_title default to true.
                if (navigationJsonObject.has("configuration")) configModel.object3 = getCategoryThemeConfig(navigationJsonObject.getJSONObject("configuration"), null);
                try {
                    // A missing "arrangement" array throws here and is caught, leaving the list
                    // empty so object1 is not set.
                    mLayoutList = getCategoryElementsList(context, navigationJsonObject.getJSONArray("arrangement"), "0");

                } catch (Exception e) {

                    e.getMessage();
                }
                // An empty list leaves object1 unassigned, so subscribers have to handle it being
                // absent rather than empty.
                if(mLayoutList.size()>0){
                    configModel.object1=mLayoutList;
                }

                configModel.object2 = themeModel;
                return configModel;
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Fills and returns the given model. With a non-empty "data" array, each node becomes a child:
     * nodes with their own non-empty data get their banner list from getBannerList, and nodes
     * without data go through this method again as single-banner leaves. Leaves that yield null
     * are skipped. An obj without data is itself a leaf, which needs "show" true and a non-empty
     * image_url, otherwise null is returned. Exceptions return the model as filled so far.
     */
    public LayoutModel getShelfList(Context context, Utility utility, ProductJsonParser parser, JSONObject obj, LayoutModel layoutModel) {
        try {
            boolean hasInternalShelfList = false;
            if (!obj.isNull("data") && obj.getJSONArray("data").length() > 0) {
                hasInternalShelfList = true;
                ArrayList<LayoutModel> shelfList = new ArrayList<>();
                JSONArray nodesArray = obj.getJSONArray("data");
                int len = nodesArray.length();
                for (int k = 0; k < len; k++) {
                    JSONObject node = nodesArray.getJSONObject(k);
                    // Counts the node's own "data" entries, with 0 when the array is missing or
                    // empty; that count decides between the banner-list path and the leaf path.
                    int nodeData = node.isNull("data") || node.getJSONArray("data").length() <= 0 ? 0 : node.getJSONArray("data").length();
                    int limit_node = node.isNull("limit") ? 0 : node.getInt("limit");
                    LayoutModel l1 = new LayoutModel();
                    l1.setLimit(limit_node);
                    // The node's limit serves as both its limit and its shelf multiplier.
                    l1.setShelf_multiplier(limit_node);
                    if (nodeData > 0) {
                        // Unlike the arrangement cases, the limit here is not clamped to the
                        // number of banners returned.
                        l1.setList(getBannerList(context, utility, parser, node));
                        if (l1.getList() == null) {
                            l1.setLimit(0);
                        }
                    } else {
                        // A node without data becomes a single-banner leaf through recursion and
                        // may come back null.
                        l1 = getShelfList(context, utility, parser, node, l1);
                    }
                    if (l1 != null) {
                        shelfList.add(l1);
                    }
                }
                layoutModel.setLayoutModels(shelfList);
            }
            // Leaf path: the object itself describes one banner rather than a list of nodes.
            if (!hasInternalShelfList) {
                boolean isAvailable = !obj.isNull("show") && obj.getBoolean("show");
                if (isAvailable) {
                    BannerModel bannerModel = new BannerModel();
                    String banner_id = obj.isNull("id") ? "" : obj.getString("id");
                    bannerModel.setBanner_id(banner_id);
                    String title = obj.isNull("title") ? "" : obj.getString("title");
                    bannerModel.setBanner_name(title);
                    String image_url = obj.isNull("image_url") ? "" : obj.getString("image_url");
                    if (!TextUtils.isEmpty(image_url)) {
                        bannerModel.setBanner_url(image_url);
                        String url = obj.isNull("url") ? "" : obj.getString("url");
                        String web_url = obj.isNull("web_url") ? "" : obj.getString("web_url");
                        bannerModel.setWeb_url(web_url);
                        String sort_order = obj.isNull("sort_order") ? "" : obj.getString("sort_order");
                        String link_type = obj.isNull("link_type") ? "" : obj.getString("link_type");
                        bannerModel.setType_of_banner(link_type);

                        // The leaf list holds exactly one banner, so both the banner and its
                        // category get position 0.
                        bannerModel.setPosition(0);
                        if (link_type.equalsIgnoreCase(context.getString(R.string.category)) ||
                                link_type.equalsIgnoreCase(context.getString(R.string.sub_categories))) {
                            CategoryModel catModel = new CategoryModel();
                            catModel.setCategory_id(banner_id);
                            catModel.setCategory_name(title);
                            catModel.setIsAvailable(true);
                            catModel.setPosition(0);
                            catModel.setSortOrder(sort_order);
                            // Same rule as in getBannerList: relative image paths get the shop URL
                            // prepended.
                            if (image_url.startsWith("http://") || image_url.startsWith("https://")) {
                                bannerModel.setBanner_url(image_url);
                            } else {
                                bannerModel.setBanner_url(utility.getShop_url() + image_url);
                            }
                            parser.setCategoryTags(catModel, url);
                            bannerModel.setCategoryModel(catModel);
                        }
                        bannerModel.setIsAvailable(true);
                        ArrayList<BannerModel> shelfBannerList = new ArrayList<>();
                        shelfBannerList.add(bannerModel);
                        layoutModel.setList(shelfBannerList);
                    } else {
                        // A shown leaf without an image returns null, which callers treat as "drop
                        // this entry".
                        return null;
                    }
                } else
                    return null;
            }
        } catch (Exception ex) {
        }
        // The same object the caller passed in, now with its children or its single banner
        // attached.
        return layoutModel;
    }
}
