/*
 * Keeps the app's shopping cart, wishlist, saved addresses and a string key-value cache in one
 * local SQLite database, opened for writing once in the constructor and shared by every method
 * through the database field. Cart and wishlist rows hold each product as a JSON string, which
 * getCartItems and getWishListItems turn back into models through ProductJsonParser. addToCart,
 * updateCartQuantity and removeCartItem find a cart row by product id, variant id and
 * custom-attributes JSON text together, so all three must serialise attributes the same way. Most
 * writers look a row up first and then update or insert, and they swallow exceptions, so callers
 * learn of failure only through return values where those exist. A version bump drops and
 * recreates all four tables, so stored data does not survive it.
 */
package ecommerce.privaza.shopify.storage;

import android.content.ContentValues;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;

import ecommerce.privaza.shopify.R;
import ecommerce.privaza.shopify.json.ProductJsonParser;
import ecommerce.plobalapps.shopify.common.Utility;

import java.util.ArrayList;

import org.json.JSONObject;

import privaza.android.baselib.analytics.AnalyticsLogger;
import privaza.android.baselib.analytics.AppConfig;
import privaza.android.baselib.analytics.ErrorReportTask;
import privaza.android.baselib.analytics.LocaleHelper;
import privaza.android.baselib.analytics.SessionCache;
import privaza.android.baselib.model.AddressModel;
import privaza.android.baselib.model.ProductModel;
import privaza.android.baselib.model.ShoppingCartItem;
import privaza.android.baselib.model.Variant;
import privaza.android.baselib.model.WishListItem;

/**
 * Shopify application database helper. handles shopping cart and wishlist creation and updation.
 */
public class ShopDatabaseHelper extends SQLiteOpenHelper {

    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade, which drops and recreates every table,
     * so saved carts, wishlists, addresses and cached values are all lost on that update.
     */
    public static final int DATABASE_VERSION = 4;
    public static final String DATABASE_NAME = "Shopify.db";


    /**
     * Column names for the wishlist table; some raw queries below spell "WishList", "productJson"
     * and "productId" literally, so renaming these constants alone would not rename what those
     * queries use.
     */
    private final String wishListTable = "WishList";
    private final String wishListIdColumn = "Id";
    private final String wishListProductIdColumn = "productId";
    private final String wishListJsonColumn = "productJson";


    private final String cartTable = "Cart";
    private final String cartIdColumn = "Id";
    private final String cartProductIdColumn = "productId";
    /**
     * Holds the product JSON string; getCartItems reads this and the other cart columns by literal
     * name, so the names here and there must stay in step.
     */
    private final String cartJsonColumn = "cart_json";
    private final String quantityColumn = "quantity";
    private final String variantIndexColumn = "variant_index";
    /**
     * Stored as integer 1 or 0 and declared with DEFAULT 1, so rows inserted without it count as
     * available; getCartItems treats only 1 as available.
     */
    private final String availableForSaleColumn = "is_avail_for_sale";
    private final String variantIdColumn = "variant_id";
    /**
     * JSON text of the item's custom attributes, or an empty string when it has none; it is part
     * of the key that addToCart, updateCartQuantity and removeCartItem match on, so one item with
     * the same attributes must always produce identical text.
     */
    private final String customAttributesColumn = "custom_attributes";

    /**
     * Generic string cache; both saveKeyValue and getKeyValue strip commas from the key before
     * using it.
     */
    private final String keyValueTable = "key_value";
    private final String keyValueIdColumn = "id";
    private final String keyColumn = "key";
    private final String valueColumn = "value";

    private Context context;
    /**
     * Opened by getWritableDatabase in the constructor, which runs onCreate or onUpgrade first
     * when needed; every method below uses this one handle and none closes it.
     */
    private SQLiteDatabase database;

    /**
     * The database is opened before context is stored, so onCreate and onUpgrade run during
     * construction. The locale override changes the configuration of the Resources object taken
     * from the context, so later string lookups through that context, such as the messages
     * returned by addToCart, come back in the selected locale.
     */
    public ShopDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        database = this.getWritableDatabase();
        this.context = context;
        //if the flag is set, apply the selected locale to the application resources
        if (AppConfig.FeatureFlags.enabled && LocaleHelper.locale != null) {
            Resources resources = context.getResources();
            Configuration configuration = resources.getConfiguration();
            configuration.locale = LocaleHelper.locale;
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }
    }

    /**
     * Collects the productJson value of every wishlist row in the order the cursor returns them;
     * an empty table gives an empty list.
     */
    private ArrayList<String> getWishListJsons() {

        ArrayList<String> product_jsons = new ArrayList<>();
        String query = "select * from WishList";
        Cursor cursor = null;
        cursor = database.rawQuery(query, null);

        // On a fresh cursor moveToNext lands on the first row and returns false when there are
        // none, so the do-while body runs only for existing rows.
        if (cursor != null && cursor.moveToNext()) {
            do {
                String json = cursor.getString(cursor.getColumnIndex("productJson"));
                product_jsons.add(json);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return product_jsons;

    }

    /**
     * Upserts a cart row keyed by product id and variant id only, without the custom-attributes
     * column. An existing match gets its product id, JSON and availability flag rewritten while
     * quantity, variant index and attributes stay as they were; a new row gets product id, JSON,
     * variant id and availability, with no quantity or variant index set. Exceptions from the
     * lookup are swallowed.
     */
    public void saveCartItem(String id, String variant_id, String cartItem, boolean isAvailable) {

        try {

            String select_query = " SELECT * FROM Cart where productId =? AND variant_id=?";


            Cursor cursor = null;

            cursor = database.rawQuery(select_query, new String[]{String.valueOf(id), String.valueOf(variant_id)});
            // The update uses the same product and variant keys as the lookup, so if several rows
            // match, every one of them is rewritten.
            if (cursor != null && cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    try {
                        ContentValues values = new ContentValues();
                        values.put(cartProductIdColumn, id);
                        values.put(cartJsonColumn, cartItem);
                        values.put(cartJsonColumn, cartItem);

                        // Availability goes in as integer 1 or 0 to match the INTEGER column that
                        // getCartItems reads with getInt.
                        if (isAvailable) {
                            values.put(availableForSaleColumn, 1);
                        } else {
                            values.put(availableForSaleColumn, 0);
                        }

                        String whereClasue = cartProductIdColumn + " = ? AND " + variantIdColumn + " = ?";

                        database.update(cartTable, values, whereClasue, new String[]{String.valueOf(id), String.valueOf(variant_id)});
                    } catch (Exception e) {
                        // An update failure is reported through ErrorReportTask and logged, and
                        // the method still returns normally.
                        new ErrorReportTask(context, e, AppConfig.clientInfo.getApp_id(), "", this.getClass().getSimpleName()).execute();
                        Log.d("debug", "cart Table not updated to insert list");
                    }
                }
            } else {
                ContentValues values = new ContentValues();
                values.put(cartProductIdColumn, id);
                values.put(cartJsonColumn, cartItem);

                values.put(variantIdColumn, variant_id);
                if (isAvailable)
                    values.put(availableForSaleColumn, 1);
                else
                    values.put(availableForSaleColumn, 0);

                try {
                    //inserting values to database
                    database.insert(cartTable, null, values);
                } catch (Exception e) {

                    Log.d("error", "not inserted");
                }
                cursor.close();
            }
            cursor.close();
        } catch (Exception e) {
        }

    }


    /**
     * Removes every wishlist row carrying this product id; no match leaves the table unchanged and
     * any exception is ignored.
     */
    public void deleteWishListItem(String id) {

        try {

            String delete_query = "delete from WishList where productId=?";
            database.execSQL(delete_query, new Object[]{String.valueOf(id)});


        } catch (Exception e) {

        }

    }

    /**
     * Upserts a wishlist row by product id: an existing row gets its JSON replaced, otherwise a
     * new row is added, so while all writes come through here each product has at most one row.
     */
    public void saveWishListItem(String id, String productJson) {

        try {

            String query = " SELECT * FROM WishList where productId =?";

            Cursor cursor = null;

            cursor = database.rawQuery(query, new String[]{String.valueOf(id)});
            if (cursor != null && cursor.getCount() > 0) {

                if (cursor.moveToFirst()) {


                    ContentValues values = new ContentValues();
                    values.put(wishListProductIdColumn, id);
                    values.put(wishListJsonColumn, productJson);

                    // Update failures are reported through ErrorReportTask and the analytics log;
                    // insert failures below are only logged.
                    try {
                        //updating values to tables
                        database.update(wishListTable, values, "productId=?", new String[]{String.valueOf(id)});
                    } catch (Exception e) {
                        new ErrorReportTask(context, e, AppConfig.clientInfo.getApp_id(), "", this.getClass().getSimpleName()).execute();
                        AnalyticsLogger.log("debug", "WishList Table not updated");
                    }


                }
            } else {
                ContentValues values = new ContentValues();
                values.put(wishListProductIdColumn, id);
                values.put(wishListJsonColumn, productJson);


                try {
                    //inserting values to database
                    database.insert(wishListTable, null, values);

                } catch (Exception e) {

                    AnalyticsLogger.log("error", "not inserted");
                }
                cursor.close();
            }
            cursor.close();
        } catch (Exception e) {
        }

    }

    /**
     * Rebuilds one ShoppingCartItem per cart row: the product from cart_json, quantity and variant
     * index parsed from their text columns, the variant id, the availability flag and the row Id
     * as the line-item id. Each row has its own try, so a row with unparseable JSON or numbers is
     * skipped and the remaining rows still load; an empty table gives an empty list.
     */
    public ArrayList<ShoppingCartItem> getCartItems() {

        ProductJsonParser productJsonParser = new ProductJsonParser(context);

        ArrayList<ShoppingCartItem> shoppingCartItems = new ArrayList<>();
        ShoppingCartItem shoppingCartItem = null;
        SessionCache sessionCache = SessionCache.getInstance(context);

        String query = "select * from Cart";
        Cursor cursor = null;

        cursor = database.rawQuery(query, null);

        Gson gson = new Gson();

        if (cursor != null && cursor.moveToNext()) {

            do {


                try {
                    shoppingCartItem = new ShoppingCartItem();
                    ProductModel productModel = null;

                    JSONObject json = new JSONObject(cursor.getString(cursor.getColumnIndex("cart_json")));

                    // Parsed with an empty source label and a false flag; when the parser returns
                    // null the item is still added, but without a product.
                    productModel = productJsonParser.parseProductSummary(json, "", false);

                    if (productModel != null) {
                        shoppingCartItem.setProduct(productModel);
                        // Keeps the raw JSON on the model so addToCart can store it again through
                        // getJsonObject.
                        productModel.setJsonObject(cursor.getString(cursor.getColumnIndex("cart_json")));
                    }

                    // Quantity and variant index are TEXT columns, so "3" parses to 3; a null or
                    // non-numeric value throws NumberFormatException and the outer catch drops
                    // this row.
                    shoppingCartItem.setQuantity(Integer.parseInt(cursor.getString(cursor.getColumnIndex("quantity"))));
                    shoppingCartItem.setVariantIndex(Integer.parseInt(cursor.getString(cursor.getColumnIndex("variant_index"))));
                    shoppingCartItem.setVariant_id(cursor.getString(cursor.getColumnIndex("variant_id")));

                    // Only 1 means available; 0 or any other value sets it unavailable.
                    int available = cursor.getInt(cursor.getColumnIndex("is_avail_for_sale"));

                    if (available == 1) {
                        shoppingCartItem.setAvailableForSale(true);
                    } else {
                        shoppingCartItem.setAvailableForSale(false);
                    }

                    // The Id is round-tripped through parseInt, so "12" stays "12"; this is the
                    // same row id that addToCart records from insert.
                    shoppingCartItem.setLine_item_unique_id(String.valueOf(Integer.parseInt(cursor.getString(cursor.getColumnIndex("Id")))));

                    // Attributes have their own try so malformed attribute JSON only leaves the
                    // item without attributes instead of dropping the whole item.
                    try {
                        String jsonObjectString = cursor.getString(cursor.getColumnIndex("custom_attributes"));

                        if (!TextUtils.isEmpty(jsonObjectString)) {
                            shoppingCartItem.setCustomAttributes(sessionCache.fromJsonObject(new JSONObject(jsonObjectString)));
                        }
                    } catch (Exception e) {

                    }

                    shoppingCartItems.add(shoppingCartItem);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } while (cursor.moveToNext());


        }

        cursor.close();
        return shoppingCartItems;
    }


    /**
     * Turns each stored wishlist JSON into a WishListItem marked available on the store, dropping
     * products the parser returns as null. Each kept item is inserted at index 0, so the list runs
     * opposite to the read order: rows A, B, C give C, B, A. The try wraps the whole loop, so one
     * malformed JSON string stops it and only the items built before it are returned.
     */
    public ArrayList<WishListItem> getWishListItems() {

        ProductJsonParser productJsonParser = new ProductJsonParser(context);

        ArrayList<WishListItem> wishListItems = new ArrayList<>();
        WishListItem wishListItem = null;

        try {
            ArrayList<String> product_jsons = getWishListJsons();

            for (String product_json : product_jsons) {

                JSONObject product = new JSONObject(product_json);

                wishListItem = new WishListItem();


                wishListItem.setIsAvailable_onStore(true);

                // Unlike getCartItems, this parse passes the account-screen string resource as its
                // source.
                ProductModel productModel =
                        productJsonParser.parseProductSummary(product, context.getString(R.string.source_screen_account), false);

                if (productModel != null) {
                    wishListItem.setProduct(productModel);
                    wishListItems.add(0, wishListItem);
                }

            }

        } catch (Exception e) {

        }

        return wishListItems;

    }


    /**
     * Creates the wishlist, cart, address and key-value tables; every data column is TEXT except
     * the two flag columns. A failing statement stops the rest and is only logged, so later
     * statements do not run.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        try {
            db.execSQL("CREATE TABLE " + wishListTable + " (" + wishListIdColumn + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + wishListProductIdColumn + " TEXT," + wishListJsonColumn + " TEXT);");

            // quantity and variant_index are TEXT although they hold numbers; readers parse them
            // with Integer.parseInt.
            db.execSQL("CREATE TABLE " + cartTable + " (" + cartIdColumn + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + cartProductIdColumn + " TEXT," + cartJsonColumn + " TEXT," + quantityColumn + " TEXT," + variantIndexColumn + " TEXT," + variantIdColumn + " TEXT,"
                    + customAttributesColumn + " TEXT," + availableForSaleColumn + " INTEGER DEFAULT 1);");

            // The address table and its columns are written as literals here and repeated as
            // literals in every address method.
            db.execSQL("CREATE TABLE " + "Address" + " (" + "Id" + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + "USER_ID" + " TEXT," + "FIRST_NAME" + " TEXT," + "LAST_NAME" + " TEXT," + "ADDRESS_1" + " TEXT,"
                    + "ADDRESS_2" + " TEXT," + "CITY" + " TEXT," + "STATE" + " TEXT," + "ZIPCODE" + " TEXT," + "PHONE" + " TEXT," + "COUNTRY" + " TEXT," + "COMPANY" + " TEXT," + "IS_DEFAULT" + " INTEGER DEFAULT 0" + ");");


            db.execSQL("CREATE TABLE " + keyValueTable + " (" + keyValueIdColumn + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + keyColumn + " TEXT," + valueColumn + " TEXT);");
        } catch (Exception e) {

            AnalyticsLogger.log("debug", "Shopify database tables not created");
        }
    }

    /**
     * Ignores both version numbers: any upgrade drops all four tables and rebuilds them through
     * onCreate.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + wishListTable);
        db.execSQL("DROP TABLE IF EXISTS " + cartTable);
        db.execSQL("DROP TABLE IF EXISTS " + "Address");
        db.execSQL("DROP TABLE IF EXISTS " + keyValueTable);
        onCreate(db);
    }

    /**
     * Sets the quantity of an existing cart row matched by product id, variant id and attributes
     * JSON, and returns a message string: no_quantity when the stock rule refuses, otherwise
     * product_update_to_cart. Any exception inside the outer try, including from the variant
     * lookup, leaves that success message as the result.
     */
    public String updateCartQuantity(ShoppingCartItem shoppingCartItem, int quantity) {

        ProductModel productModel = shoppingCartItem.getProduct();
        String variant_id = shoppingCartItem.getVariant_id();
        String product_id = productModel.getProduct_id();
        String return_value = context.getString(R.string.product_update_to_cart);

        SessionCache sessionCache = SessionCache.getInstance(context);

        Variant variant = Utility.getInstance(context).getVariantByVariantId(variant_id, productModel.getVariantList());

        try {
            // Refuses only when the variant tracks stock, stock is below the request, and the
            // request is not lower than the current quantity, so lowering is allowed even above
            // stock. Example with stock 2: cart 5 to 4 gives 5 <= 4 false and is allowed; cart 1
            // to 3 is refused.
            if (variant.isQuantityCheck() && variant.getQuantity() < quantity && shoppingCartItem.getQuantity() <= quantity) {
                return_value = context.getString(R.string.no_quantity);
            } else {
                // Stays empty when there are no attributes, matching the text addToCart stores for
                // such items, so the where clause finds the same row.
                String customAttributes = "";

                try {
                    if (shoppingCartItem.getCustomAttributes() != null && shoppingCartItem.getCustomAttributes().size() > 0) {
                        customAttributes = sessionCache.toJsonObject(shoppingCartItem.getCustomAttributes()).toString();
                    }
                } catch (Exception e) {

                }

                // The int quantity is written into the SQL as quoted text, for example '4', to
                // suit the TEXT column; the key values are bound as arguments.
                String updateCart = "UPDATE " + cartTable + " SET " + quantityColumn + "='" + quantity + "'  WHERE " + cartProductIdColumn
                        + "=? AND " + variantIdColumn + "=? AND " + customAttributesColumn + "=?" + ";";

                try {
                    database.execSQL(updateCart, new Object[]{String.valueOf(product_id),
                            String.valueOf(variant.getVariants_Id()), customAttributes});
                    // The in-memory item changes only after the statement ran without throwing.
                    shoppingCartItem.setQuantity(quantity);
                } catch (Exception e) {

                    AnalyticsLogger.log("debug", "cart Table not updated");

                }

            }
        } catch (Exception e) {

        }
        return return_value;
    }

    /**
     * Updates the address row matching both user id and row id; USER_ID and COMPANY are not
     * written here. Returns true when at least one row changed and false when nothing matched.
     */
    public boolean updateAddress(AddressModel addressModel) {
        ContentValues values = new ContentValues();
        values.put("FIRST_NAME", addressModel.getFirst_name());
        values.put("LAST_NAME", addressModel.getLast_name());
        values.put("ADDRESS_1", addressModel.getAddress1());
        values.put("ADDRESS_2", addressModel.getAddress2());
        values.put("CITY", addressModel.getCity());
        values.put("STATE", addressModel.getState());
        values.put("ZIPCODE", addressModel.getPincode());
        values.put("PHONE", addressModel.getMobile());
        values.put("COUNTRY", addressModel.getCountry());


        // Only this address's flag is set; other addresses of the same user keep whatever
        // IS_DEFAULT value they had.
        if (addressModel.isDefault()) {
            values.put("IS_DEFAULT", 1);
        } else {
            values.put("IS_DEFAULT", 0);
        }


        int Update = database.update("Address", values, "USER_ID = ? AND " + "Id" + "=?",
                new String[]{String.valueOf(addressModel.getUser_id()), String.valueOf(addressModel.getId())});
        return Update > 0;
    }

    /**
     * Empties the whole wishlist table; errors are ignored.
     */
    public void clearWishList() {
        try {
            String destroyWishList = "delete from " + wishListTable;
            database.execSQL(destroyWishList);
        } catch (Exception e) {

        }
    }

    /**
     * Looks up a cached value after stripping commas from the key, as saveKeyValue does, so "a,b"
     * and "ab" name the same entry. Returns an empty string when the key is absent or the query
     * fails; if several rows match, the last one read wins.
     */
    public String getKeyValue(String key) {
        String value = "";
        try {

            String query = "select * from " + keyValueTable + " where " + keyColumn + " = ?;";

            Cursor cursor = database.rawQuery(query, new String[]{key.replace(",", "")});

            if (cursor != null) {
                if (cursor.moveToNext()) {
                    do {
                        value = cursor.getString(cursor.getColumnIndex(valueColumn));

                    } while (cursor.moveToNext());
                }
                cursor.close();
            }
        } catch (Exception e) {
        }
        return value;
    }

    /**
     * Adds an item to the cart and returns added_to_your_bag or no_quantity. A product with a null
     * product type goes through variant lookup and a stock check and merges into an existing row
     * with the same product, variant and attributes; a product with any product type always gets a
     * new row with empty attributes, without a stock check or merge. Exceptions are printed and
     * the added message is still returned.
     */
    public String addToCart(ShoppingCartItem shoppingCartItem, int qty) {

        try {
            ProductModel productModel = shoppingCartItem.getProduct();
            int variant_index = shoppingCartItem.getVariantIndex();

            SessionCache sessionCache = SessionCache.getInstance(context);

            if (productModel.getProduct_type() == null) {

                // The variant is looked up from the item's variant id, and its own id, not the
                // item's, is what the row is matched and stored under.
                Variant variant = Utility.getInstance(context).getVariantByVariantId(shoppingCartItem.getVariant_id(), productModel.getVariantList());

                String customAttributes = "";

                try {

                    if (shoppingCartItem.getCustomAttributes() != null && shoppingCartItem.getCustomAttributes().size() > 0) {

                        customAttributes = sessionCache.toJsonObject(shoppingCartItem.getCustomAttributes()).toString();


                    }
                } catch (Exception e) {

                }

                String search_product_exist = " SELECT * FROM " + cartTable + " where " + cartProductIdColumn +
                        " =? AND " + variantIdColumn + "=? AND " + customAttributesColumn + "=?;";
                Cursor cursor = null;
                cursor = database.rawQuery(search_product_exist, new String[]{String.valueOf(productModel.getProduct_id()),
                        String.valueOf(variant.getVariants_Id()), customAttributes});
                if (cursor != null && cursor.getCount() > 0) {
                    if (cursor.moveToFirst()) {
                        // Merge example: stored quantity "2" plus qty 3 gives 5; if the variant
                        // tracks stock and only 4 remain, no_quantity is returned and the row
                        // stays at 2.
                        int old_quantity = Integer.parseInt(cursor.getString(cursor.getColumnIndex(quantityColumn)));
                        int new_quantity = old_quantity + qty;

                        if (variant.isQuantityCheck() && variant.getQuantity() < new_quantity) {
                            return context.getString(R.string.no_quantity);
                        }


                        // Rewrites product id and variant id with the same values it matches on,
                        // and writes the new quantity into the SQL as quoted text like '5'.
                        String updateCart = "UPDATE " + cartTable + " SET " + cartProductIdColumn + "=?,"
                                + quantityColumn + "='" + String.valueOf(new_quantity) + "',"
                                + variantIdColumn + "=? WHERE " + cartProductIdColumn
                                + "=? AND " + variantIdColumn + "=? AND " + customAttributesColumn + "=?" + ";";

                        try {
                            database.execSQL(updateCart, new Object[]{String.valueOf(productModel.getProduct_id()),
                                    String.valueOf(variant.getVariants_Id()), String.valueOf(productModel.getProduct_id()),
                                    String.valueOf(variant.getVariants_Id()), customAttributes});
                            shoppingCartItem.setQuantity(new_quantity);
                        } catch (Exception e) {

                            AnalyticsLogger.log("debug", "cart Table not updated");

                        }
                        // Returned once the merge path ran, whether or not the update statement
                        // threw.
                        return context.getString(R.string.added_to_your_bag);
                    }
                } else {
                    // For a new row only qty itself is checked against stock, for example qty 3
                    // with stock 2 is refused.
                    if (variant.isQuantityCheck() && variant.getQuantity() < qty) {
                        return context.getString(R.string.no_quantity);
                    } else {
                        ContentValues values = new ContentValues();
                        values.put(cartProductIdColumn, productModel.getProduct_id());
                        // Stores the product's JSON string, the one getCartItems keeps on the
                        // model, so the row can be rebuilt later.
                        values.put(cartJsonColumn, productModel.getJsonObject());
                        values.put(quantityColumn, qty);
                        values.put(variantIndexColumn, variant_index);
                        values.put(variantIdColumn, variant.getVariants_Id());

                        try {
                            values.put(customAttributesColumn, customAttributes);
                            long inserted_product = database.insert(cartTable, null, values);
                            // insert returns the new row id, or -1 when it fails; that id becomes
                            // the line-item id and matches the Id getCartItems reads back.
                            shoppingCartItem.setLine_item_unique_id(String.valueOf(inserted_product));
                        } catch (Exception e) {

                            AnalyticsLogger.log("error", "not inserted");
                        }
                        cursor.close();
                    }
                }
            } else {
                // Rows for products with a product type use the item's own variant id and an empty
                // attributes string, so a removeCartItem call with no attributes matches them.
                ContentValues values = new ContentValues();
                values.put(cartProductIdColumn, productModel.getProduct_id());
                values.put(cartJsonColumn, productModel.getJsonObject());
                values.put(quantityColumn, qty);
                values.put(variantIndexColumn, variant_index);
                values.put(variantIdColumn, shoppingCartItem.getVariant_id());
                values.put(customAttributesColumn, "");

                try {
                    long inserted_eventTicket = database.insert(cartTable, null, values);
                    shoppingCartItem.setLine_item_unique_id(String.valueOf(inserted_eventTicket));
                } catch (Exception e) {

                    AnalyticsLogger.log("error", "not inserted");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return context.getString(R.string.added_to_your_bag);
    }

    /**
     * Upserts a cache entry after stripping commas from the key; an existing key has its value
     * replaced on every matching row, otherwise a new row is inserted. Exceptions are swallowed.
     */
    public void saveKeyValue(String key, String value) {

        try {

            key = key.replace(",", "");

            String query = " SELECT * FROM " + keyValueTable + " where " + keyColumn + " =?";

            Cursor cursor = null;

            cursor = database.rawQuery(query, new String[]{key});
            if (cursor != null && cursor.getCount() > 0) {

                if (cursor.moveToFirst()) {
                    ContentValues values = new ContentValues();
                    values.put(valueColumn, value);
                    try {
                        database.update(keyValueTable, values, keyColumn + "=?", new String[]{key});
                    } catch (Exception e) {
                        new ErrorReportTask(context, e, AppConfig.clientInfo.getApp_id(), "", this.getClass().getSimpleName()).execute();
                        AnalyticsLogger.log("debug", "key_value Table not updated");
                    }
                }
            } else {
                ContentValues values = new ContentValues();
                values.put(keyColumn, key);
                values.put(valueColumn, value);

                try {
                    database.insert(keyValueTable, null, values);
                } catch (Exception e) {

                    AnalyticsLogger.log("error", "not inserted");
                }
                cursor.close();
            }
            cursor.close();
        } catch (Exception e) {
        }
    }

    /**
     * Empties the whole key-value table; returns true when the delete statement ran and false when
     * it threw.
     */
    public boolean clearKeyValues() {
        try {
            String destory_wishlist = "delete from " + keyValueTable;
            database.execSQL(destory_wishlist);
            return true;
        } catch (Exception e) {

        }
        return false;
    }

    /**
     * Only productId is selected, so column 0 is that id; unlike most readers here this one has no
     * try, so a query failure reaches the caller.
     */
    public ArrayList<String> getWishListProductIds() {
        ArrayList<String> productIds = new ArrayList<>();
        Cursor cursor = database.rawQuery("select productId from WishList", null);
        while (cursor.moveToNext()) {
            productIds.add(cursor.getString(0));
        }
        cursor.close();
        return productIds;
    }

    /**
     * Each of these three clear methods empties the entire key-value table, so clearing one cache
     * also clears the other two.
     */
    public boolean clearLayoutCache() {
        return clearKeyValues();
    }

    public boolean clearProductCache() {
        return clearKeyValues();
    }

    public boolean clearSearchCache() {
        return clearKeyValues();
    }

    /**
     * Deletes cart rows matching product id, variant id and attributes JSON. The attributes are
     * serialised the same way addToCart did, so an item with different or reordered attribute text
     * matches no row and nothing is deleted. Errors are ignored.
     */
    public void removeCartItem(ShoppingCartItem item) {

        try {

            String id = item.getProduct().getProduct_id();

            String variant_id = item.getVariant_id();
            SessionCache sessionCache = SessionCache.getInstance(context);

            String customAttributes = "";

            try {

                if (item.getCustomAttributes() != null && item.getCustomAttributes().size() > 0) {

                    customAttributes = sessionCache.toJsonObject(item.getCustomAttributes()).toString();


                }
            } catch (Exception e) {

            }

            String query = "delete from " + cartTable + " where " + cartProductIdColumn + "  =? AND " + variantIdColumn + "=? AND "
                    + customAttributesColumn + "=?;";
            database.execSQL(query, new Object[]{String.valueOf(id), String.valueOf(variant_id), customAttributes});
        } catch (Exception e) {

        }

    }

    /**
     * Empties the whole cart; returns true when the statement ran and false when it threw.
     */
    public boolean clearCart() {
        try {
            String destory_cart = "delete from " + cartTable;
            database.execSQL(destory_cart);
            return true;
        } catch (Exception e) {

        }
        return false;
    }

    /**
     * Inserts an address and returns its row id, or -1 when the model is null or the insert fails.
     */
    public long insertAddress(AddressModel addressModel) {

        long inserted_address = -1;

        if (addressModel != null) {
            try {
                ContentValues values = new ContentValues();
                values.put("USER_ID", addressModel.getUser_id());
                values.put("FIRST_NAME", addressModel.getFirst_name());
                values.put("LAST_NAME", addressModel.getLast_name());
                values.put("ADDRESS_1", addressModel.getAddress1());
                values.put("ADDRESS_2", addressModel.getAddress2());
                values.put("CITY", addressModel.getCity());
                values.put("STATE", addressModel.getState());
                values.put("ZIPCODE", addressModel.getPincode());
                values.put("PHONE", addressModel.getMobile());
                values.put("COUNTRY", addressModel.getCountry());
                values.put("COMPANY", addressModel.getCompany());
                // The flag goes in as the text "1" or "0"; the INTEGER column stores it as a
                // number through SQLite type affinity, so getAddresses can read it with getInt.
                if (addressModel.isDefault()) {
                    values.put("IS_DEFAULT", "1");
                } else {
                    values.put("IS_DEFAULT", "0");
                }
                inserted_address = database.insert("Address", null, values);
            } catch (Exception e) {
                new ErrorReportTask(context, e, AppConfig.clientInfo.getApp_id(), "", ShopDatabaseHelper.class.getSimpleName()).execute();
            }
        }
        return inserted_address;
    }

    /**
     * Deletes only when both user id and address id match; returns true when a row was removed.
     */
    public boolean deleteAddress(String address_id, String userID) {
        int result = database.delete("Address", "USER_ID = ? AND " + "Id" + "=?",
                new String[]{String.valueOf(userID), String.valueOf(address_id)});
        return result > 0;

    }

    /**
     * Returns the addresses of one user, all of them when addressId is -1, otherwise only the row
     * with that id; no match gives an empty list.
     */
    public ArrayList<AddressModel> getAddresses(long addressId, String userID) {

        ArrayList<AddressModel> addressModels = new ArrayList<>();
        String getQuery = "SELECT * FROM " + "Address" + " WHERE " + "USER_ID" + " = ? ";

        if (addressId != -1) {
            getQuery = getQuery + " AND " + "Id" + "=" + addressId + ";";
        }

        Cursor cursor = database.rawQuery(getQuery, new String[]{String.valueOf(userID)});

        // moveToFirst returns false for an empty result, so the loop body runs only when rows
        // exist.
        if (cursor.moveToFirst()) {
            do {
                AddressModel model = new AddressModel();
                model.setId(cursor.getString(cursor.getColumnIndex("Id")));
                model.setFirst_name(cursor.getString(cursor.getColumnIndex("FIRST_NAME")));
                model.setLast_name(cursor.getString(cursor.getColumnIndex("LAST_NAME")));
                model.setAddress1(cursor.getString(cursor.getColumnIndex("ADDRESS_1")));
                model.setAddress2(cursor.getString(cursor.getColumnIndex("ADDRESS_2")));
                model.setCity(cursor.getString(cursor.getColumnIndex("CITY")));
                model.setState(cursor.getString(cursor.getColumnIndex("STATE")));
                model.setPincode(cursor.getString(cursor.getColumnIndex("ZIPCODE")));
                model.setMobile(cursor.getString(cursor.getColumnIndex("PHONE")));
                model.setCountry(cursor.getString(cursor.getColumnIndex("COUNTRY")));
                model.setUser_id(cursor.getString(cursor.getColumnIndex("USER_ID")));
                model.setCompany(cursor.getString(cursor.getColumnIndex("COMPANY")));
                // The email is filled from the USER_ID column, so it equals the user id stored
                // with the address.
                model.setEmail(cursor.getString(cursor.getColumnIndex("USER_ID")));

                // An IS_DEFAULT of 1 sets the default flag; 0 or any other value clears it.
                if (cursor.getInt(cursor.getColumnIndex("IS_DEFAULT")) == 1) {
                    model.setIsDefault(true);
                } else {
                    model.setIsDefault(false);
                }
                addressModels.add(model);
            }
            while (cursor.moveToNext());
        }
        cursor.close();
        return addressModels;
    }
}
