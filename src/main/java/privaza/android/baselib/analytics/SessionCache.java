/*
 * In-memory cache of one shopping session: categories, banners, cart lines, wish list, addresses,
 * order details, pagination counters and many loading or change flags. Almost every field is
 * static, so every SessionCache object, whether from getInstance or the public constructor, reads
 * and writes the same shared data. Only isDirty, isSyncPending, lastCartItem and unsetIndex belong
 * to one object. Getters return the stored lists themselves, so callers that modify them change
 * the cache, and setters swap in the caller's list. Cart edits use findCartItemIndex to choose
 * between appending and replacing. No access is synchronized.
 */
package privaza.android.baselib.analytics;

import android.app.Activity;
import android.content.Context;

import com.clevertap.android.sdk.CleverTapAPI;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import privaza.android.baselib.model.AddressModel;
import privaza.android.baselib.model.BannerModel;
import privaza.android.baselib.model.CategoryModel;
import privaza.android.baselib.R;
import privaza.android.baselib.model.OrderDetailsItemModel;
import privaza.android.baselib.model.ProductModel;
import privaza.android.baselib.model.ShoppingCartItem;
import privaza.android.baselib.model.Variant;
import privaza.android.baselib.model.WishListItem;

public class SessionCache {
    public final int unsetIndex = -1;
    public static boolean isCartLoaded;
    private static ArrayList<CategoryModel> categories = new ArrayList<>();
    public static boolean isSplashShown = false;
    public static boolean isTutorialShown = false;
    public static boolean isSyncing = false;

    public static boolean isLoading;
    private static CleverTapAPI cleverTapInstance;
    public static boolean isRefreshing;
    private static String currencyCode;

    private static ArrayList<CategoryModel> homeCategories = new ArrayList<>();
    private static ArrayList<CategoryModel> searchCategories = new ArrayList<>();
    //menu list categories
    private static ArrayList<CategoryModel> menuCategories = new ArrayList<>();
    //sub category list
    private static ArrayList<CategoryModel> subCategories = new ArrayList<>();

    private static ArrayList<BannerModel> topBanners = new ArrayList<>();
    private static ArrayList<BannerModel> bottomBanners = new ArrayList<>();

    private static ArrayList<WishListItem> wishList = new ArrayList<>();
    private static ArrayList<ShoppingCartItem> cartItems = new ArrayList<>();

    /**
     * Instance field, unlike most of the state, so a value set through one SessionCache object is
     * not seen through another; isSyncPending and lastCartItem behave the same way.
     */
    private boolean isDirty;
    public boolean isRewardsLoaded() {
        return isRewardsLoaded;
    }
    /**
     * Assigns the static field through this, so the new currency code is visible through every
     * instance.
     */
    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }
    public void setSearchCategories(ArrayList<CategoryModel> searchCategories) {
        this.searchCategories = searchCategories;
    }
    public void setProfileLoaded(boolean profileLoaded) {
        isProfileLoaded = profileLoaded;
    }
    public void setRewardsLoaded(boolean rewardsLoaded) {
        isRewardsLoaded = rewardsLoaded;
    }
    private boolean isSyncPending;
    public void setSyncPending(boolean syncPending) {
        isSyncPending = syncPending;
    }
    public boolean isCategoriesLoaded() {
        return isCategoriesLoaded;
    }

    private static boolean isHomeLoaded = false;
    private static boolean isCategoriesLoaded = false;
    private static List<AddressModel> addresses = new ArrayList<>();

    public ArrayList<CategoryModel> getMenuCategories() {
        return menuCategories;
    }

    public ArrayList<CategoryModel> getSubCategories() {
        return subCategories;
    }

    public ArrayList<BannerModel> getTopBanners() {
        return topBanners;
    }

    private static ArrayList<OrderDetailsItemModel> orderDetails;
    private static AddressModel selectedAddress;

    public static int currentPage = 0;
    public static int totalPages = 0;

    private static boolean isFilterApplied = false;

    public static boolean isCheckoutStarted = false;
    public static boolean isPaymentPending = false;
    public static boolean isAddressSelected = false;
    public static boolean isTrackingEnabled = false;
    private ShoppingCartItem lastCartItem;

    private static boolean isProfileLoaded = false;
    private static boolean isRewardsLoaded = false;
    public static JSONArray pendingJsonList;
    public static boolean isOrdersLoaded;
    public static boolean isOfflineMode;
    public static JSONArray pendingJsonItems;

    private static SessionCache instance = null;

    // home product list state
    public static boolean productsEnded, productsLoading, productsChanged, featuredChanged;
    public static boolean customBannersChanged, smartBannersChanged;
    private static boolean isCartChanged, isMenuRefreshRequired, isScreenRefreshRequired, isMenuUpdated;
    private static boolean isCustomCollectionsLoaded, isSmartCollectionsLoaded;
    private static boolean isSessionActive, isSessionStarted, isUserLoggedIn;
    private static ShoppingCartItem buyNowItem;

    public SessionCache() {
    }

    /**
     * Uses the application context, so no Activity is held by the static field. If creation
     * throws, the exception is swallowed and null is returned, and the next call tries again.
     */
    public static CleverTapAPI getCleverTapInstance(Context context) {
        if (cleverTapInstance == null) {
            try {
                cleverTapInstance = CleverTapAPI.getDefaultInstance(context.getApplicationContext());
            } catch (Exception e) {
            }
        }

        return cleverTapInstance;

    }

    public ShoppingCartItem getLastCartItem() {
        return lastCartItem;
    }

    public ArrayList<CategoryModel> getSearchCategories() {
        return searchCategories;
    }

    public ArrayList<CategoryModel> getCategories() {
        return categories;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public AddressModel getSelectedAddress() {
        return selectedAddress;
    }

    public ArrayList<OrderDetailsItemModel> getOrderDetails() {
        return orderDetails;
    }

    public ArrayList<BannerModel> getBottomBanners() {
        return bottomBanners;
    }

    public ArrayList<ShoppingCartItem> getCartItems() {
        return cartItems;
    }

    public List<AddressModel> getAddresses() {
        return addresses;
    }

    public ArrayList<WishListItem> getWishList() {
        return wishList;
    }

    public boolean isAddressSelected() {
        return isAddressSelected;
    }

    public boolean isSyncPending() {
        return isSyncPending;
    }

    public boolean isHomeLoaded() {
        return isHomeLoaded;
    }

    public boolean isTrackingEnabled() {
        return isTrackingEnabled;
    }

    public boolean isFilterApplied() {
        return isFilterApplied;
    }

    public boolean isProfileLoaded() {
        return isProfileLoaded;
    }

    public void setDirty(boolean isDirty) {
        this.isDirty = isDirty;
    }

    public void setTrackingEnabled(boolean trackingEnabled) {
        isTrackingEnabled = trackingEnabled;
    }

    /**
     * Empties the live cart list in place, so lists already obtained from getCartItems become
     * empty too, and sets the home-loaded flag to true. Unlike clearCartItems, it leaves the
     * cart-changed flag alone.
     */
    public void clearCart() {
        cartItems.clear();
        setHomeLoaded(true);
    }

    public void setBottomBanners(ArrayList<BannerModel> bottomBanners) {
        this.bottomBanners = bottomBanners;
    }

    public ArrayList<CategoryModel> getHomeCategories() {
        return homeCategories;
    }

    public void setWishList(ArrayList<WishListItem> wishList) {
        this.wishList = wishList;
    }

    public void setFilterApplied(boolean isFilterApplied) {
        this.isFilterApplied = isFilterApplied;
    }

    public void setCategoriesLoaded(boolean isCategoriesLoaded) {
        this.isCategoriesLoaded = isCategoriesLoaded;
    }

    /**
     * Lazy singleton without locking, and the context argument is not used. Two threads calling at
     * once could create two objects, which would still share all static state.
     */
    public static SessionCache getInstance(Context context) {
        if (instance == null) {
            instance = new SessionCache();
        }
        return instance;
    }

    public void clearBottomBanners() {
        bottomBanners.clear();
    }

    public void clearWishList() {
        wishList.clear();
    }

    public void setCartItems(ArrayList<ShoppingCartItem> cartItems) {
        this.cartItems = cartItems;
    }

    public void setHomeLoaded(boolean isHomeLoaded) {
        this.isHomeLoaded = isHomeLoaded;
    }

    public void setHomeCategories(ArrayList<CategoryModel> homeCategories) {
        this.homeCategories = homeCategories;
    }

    public void setLastCartItem(ShoppingCartItem lastCartItem) {
        this.lastCartItem = lastCartItem;
    }

    public void setOrderDetails(ArrayList<OrderDetailsItemModel> orderDetails) {
        this.orderDetails = orderDetails;
    }

    public void setAddressSelected(boolean addressSelected) {
        isAddressSelected = addressSelected;
    }

    //reset cached session values
    public void resetSession() {
        // Lists are cleared in place rather than replaced, so references held elsewhere see them
        // empty. The cart, wish list, addresses, banners, order details and collection flags are
        // left as they are.
        isCheckoutStarted = false;
        isPaymentPending = false;
        isAddressSelected = false;
        isFilterApplied = false;
        isTrackingEnabled = false;
        homeCategories.clear();
        totalPages = 0;
        currentPage = 0;
        getMenuCategories().clear();
        getSubCategories().clear();
        setProfileLoaded(false);
        searchCategories.clear();
        getCategories().clear();
        currencyCode = "";
    }

    public void clearTopBanners() {
        topBanners.clear();
    }

    public void setTopBanners(ArrayList<BannerModel> topBanners) {
        this.topBanners = topBanners;
    }

    /**
     * Adds at the front only when no entry has the same product id (compared case-insensitively),
     * so duplicates are ignored. A successful add also sets the categories-loaded flag to true.
     */
    public void addToWishList(WishListItem item) {
        if (indexOfWishListProduct(item.getProduct()) == -1) {
            wishList.add(0, item);
            setCategoriesLoaded(true);
        }
    }

    /**
     * Linear scan comparing product ids without regard to case; returns the first matching
     * position or -1. Every stored item needs a non-null product.
     */
    public int indexOfWishListProduct(ProductModel product) {
        for (int i = 0, size = wishList.size(); i < size; i++) {
            if (wishList.get(i).getProduct().getProduct_id().equalsIgnoreCase(product.getProduct_id())) {
                return i;
            }
        }
        return -1;
    }


    // add or update cart
    public void addOrUpdateCartItem(ShoppingCartItem item) {
        // Example: with cart [V1, V2], an item for V2 with matching attributes gives index 1, so
        // the old line is removed and the new item is put back at index 1, keeping the order. An
        // unmatched item is appended at the end.
        int variantPos = findCartItemIndex(item);
        if (variantPos == -1) {
            cartItems.add(item);

            setHomeLoaded(true);

        } else {
            cartItems.remove(variantPos);
            cartItems.add(variantPos, item);
            setHomeLoaded(true);

        }

    }

    /**
     * returns the quantity in the cart of the product's variant at the given position, or 0
     */
    public int getCartQuantity(ProductModel product, int variantPos) {
        // Example: the product matches a cart line and variantPos 2 picks the third variant; if
        // that variant's id equals the line's variant id, the line's quantity is returned.
        // Whenever a cart line shares the product id, variantPos must be a valid index into the
        // variant list, or get throws IndexOutOfBoundsException. Products without variants always
        // give 0.
        for (int i = 0, size = cartItems.size(); i < size; i++) {
            ShoppingCartItem item = cartItems.get(i);
            String itemVariantId = item.getVariant_id();
            if (item.getProduct().getProduct_id().equalsIgnoreCase(product.getProduct_id())) {
                if (product.getVariantList() != null && product.getVariantList().size() > 0) {
                    String variantToMatchId = ((Variant) product.getVariantList().get(variantPos)).getVariants_Id();
                    if (itemVariantId.equalsIgnoreCase(variantToMatchId)) {
                        return item.getQuantity();
                    }
                }
            }
        }
        return 0;
    }


    /**
     * position must be within the list, or ArrayList.remove throws IndexOutOfBoundsException; this
     * also sets the categories-loaded flag to true.
     */
    public void removeWishListItem(int position) {
        wishList.remove(position);
        setCategoriesLoaded(true);


    }

    /**
     * to find index of cart item in the cart list (same variant and custom attributes);
     * on a match the stored line item id and display note are copied to the given item
     */
    public int findCartItemIndex(ShoppingCartItem item) {
        // On each iteration both sides' attributes are turned into JSON strings and compared as
        // text; an absent or empty map becomes "". Example: a line for variant V1 with attribute
        // note=A does not match a new V1 item without attributes, because "" differs from
        // {"note":"A"}, so the new item becomes a separate line.
        for (int i = 0, size = cartItems.size(); i < size; i++) {
            ShoppingCartItem mCartItem = cartItems.get(i);
            String itemVariantId = mCartItem.getVariant_id();
            String itemCustomAttrib = "";
            try {
                if (mCartItem.getCustomAttributes() != null && mCartItem.getCustomAttributes().size() > 0) {
                    JSONObject atributObj = toJsonObject(mCartItem.getCustomAttributes());
                    itemCustomAttrib = atributObj.toString();
                }
            } catch (Exception e) {
            }
            String userCustomAttrib = "";
            try {
                if (item.getCustomAttributes() != null && item.getCustomAttributes().size() > 0) {
                    JSONObject atributObj = toJsonObject(item.getCustomAttributes());
                    userCustomAttrib = atributObj.toString();
                }
            } catch (Exception e) {
            }

             // Variant ids match without regard to case, but attributes must match exactly. On a
             // match the given item is changed in place, so the item addOrUpdateCartItem then
             // stores keeps the existing line's unique id and display note.
             if (itemVariantId.equalsIgnoreCase(item.getVariant_id()) && (userCustomAttrib.equals(itemCustomAttrib))) {
                item.setLine_item_unique_id(mCartItem.getLine_item_unique_id());
                item.setExtra_display_note(mCartItem.getExtra_display_note());
                return i;
            }
        }
        return -1;
    }



    public void removeCartItem(int position) {
        cartItems.remove(position);
        setHomeLoaded(true);
    }

    public void setAddresses(List<AddressModel> addresses) {
        this.addresses = addresses;
    }

    public void setSelectedAddress(AddressModel selectedAddress) {
        this.selectedAddress = selectedAddress;
    }

    /**
     * Removes at most one address, the first whose id equals the given one (case-sensitive); a
     * null or empty list returns at once.
     */
    public void removeAddressById(String id) {
        if (addresses == null || addresses.size() <= 0) return;
        for (int i = 0; i < addresses.size(); i++) {
            AddressModel address = addresses.get(i);
            if (id.equals(address.getId())) {
                addresses.remove(i);
                break;
            }
        }
    }

    /**
     * Entries are put in the map's iteration order. An entry whose put throws is skipped, so the
     * result may hold fewer entries than the map.
     */
    public JSONObject toJsonObject(LinkedHashMap<String, String> fieldsList) {
        JSONObject customObject = new JSONObject();
        if (fieldsList != null && fieldsList.size() > 0) {
            Iterator entries = fieldsList.entrySet().iterator();
            while (entries.hasNext()) {
                Map.Entry pair = (Map.Entry) entries.next();
                String key = (String) pair.getKey();
                String value = (String) pair.getValue();
                try {
                    customObject.put(key, value);
                } catch (Exception e) {
                }
            }
        }
        return customObject;
    }

    /**
     * Each value is read with getString, which turns non-string JSON values such as numbers into
     * their text. The returned map is never null, and it is empty for a null or empty object.
     */
    public LinkedHashMap<String, String> fromJsonObject(JSONObject jsonObject) {
        LinkedHashMap<String, String> customFields = new LinkedHashMap<>();
        if (jsonObject != null && jsonObject.length() > 0) {
            Iterator<String> iterator = jsonObject.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                try {
                    customFields.put(key, jsonObject.getString(key));
                } catch (Exception e) {
                }
            }
        }
        return customFields;
    }


    /**
     * Same as addOrUpdateCartItem but also marks the cart as changed, as clearCartItems and
     * removeItem do.
     */
    public void saveCartItem(ShoppingCartItem item) {
        addOrUpdateCartItem(item);
        setCartChanged(true);
    }

    public void clearCartItems() {
        cartItems.clear();
        setCartChanged(true);
    }

    public int indexOfCartItem(ShoppingCartItem item) {
        return findCartItemIndex(item);
    }

    public void removeItem(int position) {
        removeCartItem(position);
        setCartChanged(true);
    }

    public ArrayList<CategoryModel> getFetchedCategories() {
        return categories;
    }

    public boolean isCartChanged() {
        return isCartChanged;
    }

    public void setCartChanged(boolean cartChanged) {
        isCartChanged = cartChanged;
    }

    public boolean isMenuRefreshRequired() {
        return isMenuRefreshRequired;
    }

    public void setMenuRefreshRequired(boolean menuRefreshRequired) {
        isMenuRefreshRequired = menuRefreshRequired;
    }

    public boolean isScreenRefreshRequired() {
        return isScreenRefreshRequired;
    }

    public void setScreenRefreshRequired(boolean screenRefreshRequired) {
        isScreenRefreshRequired = screenRefreshRequired;
    }

    public boolean isMenuUpdated() {
        return isMenuUpdated;
    }

    public void setMenuUpdated(boolean menuUpdated) {
        isMenuUpdated = menuUpdated;
    }

    public boolean isCustomCollectionsLoaded() {
        return isCustomCollectionsLoaded;
    }

    public boolean isSmartCollectionsLoaded() {
        return isSmartCollectionsLoaded;
    }

    public boolean isSyncing() {
        return isSyncing;
    }

    /**
     * forgets the loaded collections and home data so that they are fetched again
     */
    public void refresh() {
        // Only flags and page counters are reset; the cached lists are left as they are.
        isCustomCollectionsLoaded = false;
        isSmartCollectionsLoaded = false;
        setCategoriesLoaded(false);
        setHomeLoaded(false);
        currentPage = 0;
        totalPages = 0;
    }

    public void setSessionActive(boolean sessionActive) {
        isSessionActive = sessionActive;
    }

    public void setSessionStarted(boolean sessionStarted) {
        isSessionStarted = sessionStarted;
    }

    /**
     * the product a banner opens (its details are fetched by id)
     */
    public ProductModel a(BannerModel banner) {
        // Only the id and title are filled from the banner; every other product field keeps its
        // default.
        ProductModel product = new ProductModel();
        product.setProduct_id(banner.getBanner_id());
        product.setTitle(banner.getBanner_name());
        product.setIsAllDetailsAvailable(false);
        return product;
    }

    /**
     * the "app_details" of a feature opened from a banner
     */
    public JSONObject b(Activity activity) {
        // A put that throws stops the remaining puts, so the returned object holds only the keys
        // added before the failure.
        JSONObject appDetails = new JSONObject();
        try {
            appDetails.put("app_id", AppConfig.clientInfo.getApp_id());
            appDetails.put("api_key", AppConfig.clientInfo.getApp_key());
            appDetails.put("app_name", activity.getString(R.string.app_name));
        } catch (Exception e) {
        }
        return appDetails;
    }

    public void clearUserData() {
        setProfileLoaded(false);
        setRewardsLoaded(false);
        isOrdersLoaded = false;
    }

    /**
     * Clears the live cart list, drops the last and buy-now items and marks the cart changed.
     * clearCart instead leaves those two items and sets the home-loaded flag.
     */
    public void clearCartData() {
        cartItems.clear();
        lastCartItem = null;
        buyNowItem = null;
        setCartChanged(true);
    }

    public void clearWishlistData() {
        wishList.clear();
    }

    /**
     * Clears the address list in place and drops the selection, both the object and the flag.
     */
    public void clearAddressData() {
        addresses.clear();
        selectedAddress = null;
        isAddressSelected = false;
    }

    /**
     * orderDetails becomes null, not empty, so getOrderDetails callers have to handle null
     * afterwards.
     */
    public void clearCheckoutData() {
        isCheckoutStarted = false;
        isPaymentPending = false;
        orderDetails = null;
    }

    public void setUserLoggedIn(boolean userLoggedIn) {
        isUserLoggedIn = userLoggedIn;
    }

    public AddressModel getSavedAddress() {
        return selectedAddress;
    }

    public ArrayList<WishListItem> getWishListItems() {
        return wishList;
    }

    public int getWishListPosition(ProductModel product) {
        return indexOfWishListProduct(product);
    }

    public void removeFromWishList(int position) {
        removeWishListItem(position);
    }

    public void setBuyNowItem(ShoppingCartItem item) {
        buyNowItem = item;
    }

    /**
     * keeps the wish list in step with the stored product ids: drops the others, adds the missing ones (to be loaded)
     */
    public void setWishListProductIds(ArrayList<String> productIds) {
        // Builds a new list in the order of productIds. Example: wish list [A, B] and ids ["b",
        // "C"] give [existing B, new placeholder C], and A is dropped. Ids match
        // case-insensitively, the last matching existing entry wins, and a repeated id yields
        // repeated entries.
        ArrayList<WishListItem> items = new ArrayList<>();
        for (String id : productIds) {
            WishListItem item = null;
            for (WishListItem existing : wishList) {
                if (existing.getProduct() != null && id.equalsIgnoreCase(existing.getProduct().getProduct_id())) item = existing;
            }
            if (item == null) {
                ProductModel product = new ProductModel();
                product.setProduct_id(id);
                product.setIsAllDetailsAvailable(false);
                item = new WishListItem();
                item.setProduct(product);
            }
            items.add(item);
        }
        // The field is replaced rather than edited, so lists obtained earlier from getWishList
        // keep their old contents.
        wishList = items;
    }

}//class
