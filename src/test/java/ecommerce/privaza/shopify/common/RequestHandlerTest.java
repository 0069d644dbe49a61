/*
 * Exercises RequestHandler message by message against the sample store: shop details (61), login
 * (8), cart add, validate and checkout (9, 31, 43), and category filters (33). setUp gives each
 * test the same starting state: it fetches the init answer from the server, stores it, and resets
 * the app config from it. send posts a message with a reply Messenger and spins the main looper
 * until the reply's Bundle arrives. bundle builds request Bundles that hold only strings.
 */
package ecommerce.privaza.shopify.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import ecommerce.plobalapps.shopify.common.SDKUtility;
import ecommerce.plobalapps.shopify.common.Utility;
import ecommerce.plobalapps.shopify.support.response.Checkout;
import ecommerce.privaza.shopify.R;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import privaza.android.baselib.analytics.PlobalFunctions;
import privaza.android.baselib.model.CategoryModel;
import privaza.android.baselib.model.FilterModel;
import privaza.android.baselib.model.ProductModel;
import privaza.android.baselib.model.ShoppingCartItem;
import privaza.android.baselib.model.Variant;
import standin.AppStatics;
import standin.StandInServer;

/** Messages through the app's own RequestHandler against the stand-in server's sample store. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RequestHandlerTest {
    /**
     * Class rules are set up once for the whole class, so every test here shares one StandInServer
     * instance.
     */
    @ClassRule
    public static final AppStatics STATICS = new AppStatics();
    @ClassRule
    public static final StandInServer SERVER = new StandInServer();
    /**
     * Assigned afresh in setUp before each test.
     */
    Context context;

    /** What the splash and ShopBridge.loadEcommerceConfig do with the maker's init answer. */
    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        String init;
        // Fetches the init answer with fixed device token and mac id query values and reads the
        // body while the response is still open.
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(StandInServer.BASE_URL + "init?device_token=t1&mac_id=m1").build()).execute()) {
            init = response.body().string();
        }
        // commit writes synchronously, so the stored answer is in place before resetAppConfig
        // runs.
        context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).edit()
                .putString(context.getString(R.string.review_client_details), init).commit();
        PlobalFunctions.getInstance(context).resetAppConfig();
        // Stores the ecomm object found at app.dependency_json.ecomm in the same answer.
        Utility.getInstance(context).storeEcomm(new JSONObject(init).getJSONObject("app").getJSONObject("dependency_json").getJSONObject("ecomm"));
    }

    private Bundle send(int what, Bundle data) throws Exception {
        Bundle[] reply = new Bundle[1];
        Message message = Message.obtain(null, what);
        message.setData(data);
        // The reply handler runs on the main looper, which only advances when the loop below idles
        // it.
        message.replyTo = new Messenger(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                reply[0] = msg.getData();
            }
        });
        RequestHandler.getInstance(context).sendRequest(message);
        // Polls every 50 ms with a 90 s wall-clock limit. idle runs every task already due on the
        // main looper without moving its clock, and this delivers the reply.
        for (long end = System.currentTimeMillis() + 90_000; reply[0] == null; Thread.sleep(50)) {
            assertTrue("waited 90 s for the reply to message " + what, System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return reply[0];
    }

    /**
     * Arguments are paired as key then value; an odd count throws ArrayIndexOutOfBoundsException
     * on the last key.
     */
    private Bundle bundle(String... keyValues) {
        Bundle bundle = new Bundle();
        for (int i = 0; i < keyValues.length; i += 2) {
            bundle.putString(keyValues[i], keyValues[i + 1]);
        }
        return bundle;
    }

    @Test
    public void shop61() throws Exception {
        assertTrue(send(61, new Bundle()).getBoolean("REQUEST_STATUS"));
        // The shop's name is read back from SDKUtility after the reply.
        assertEquals("Sample Outdoor Store", SDKUtility.getInstance(context).getShop().name);
    }

    @Test
    public void login8AndAWrongPassword() throws Exception {
        // A correct password reports success with the login_success message and stores the
        // customer, whose first name is checked.
        Bundle ok = send(8, bundle("EMAIL", "jane@sample-store.test", "PASSWORD", "hiking123"));
        assertTrue(ok.getBoolean("REQUEST_STATUS"));
        assertEquals(context.getString(R.string.login_success), ok.getString(context.getString(R.string.message)));
        assertEquals("Jane", SDKUtility.getCustomer().firstName);
        // A wrong password reports failure, with the server's error text as the message.
        Bundle refused = send(8, bundle("EMAIL", "jane@sample-store.test", "PASSWORD", "wrong"));
        assertFalse(refused.getBoolean("REQUEST_STATUS"));
        assertEquals("Unidentified customer", refused.getString(context.getString(R.string.message)));
    }

    /** Cart items added as the product screen adds them (message 9), validated (31) as the cart screen does, then checkout (43). */
    @Test
    public void placeOrder43() throws Exception {
        // Each row is product id, variant id and quantity: two of variant 41 and one of variant
        // 61.
        for (String[] line : new String[][]{{"4", "41", "2"}, {"6", "61", "1"}}) {
            Variant variant = new Variant();
            variant.setVariants_Id(line[1]);
            ProductModel product = new ProductModel();
            product.setProduct_id(line[0]);
            product.setVariantList(new ArrayList<>(List.of(variant)));
            ShoppingCartItem item = new ShoppingCartItem();
            item.setProduct(product);
            item.setVariant_id(line[1]);
            item.setQuantity(Integer.parseInt(line[2]));
            Bundle add = bundle("TAG", context.getString(R.string.add));
            add.putParcelable(context.getString(R.string.cart_item), item);
            // Every add must report success before validation runs.
            assertTrue(send(9, add).getBoolean("REQUEST_STATUS"));
        }
        assertTrue(send(31, bundle("TAG", context.getString(R.string.validate))).getBoolean("REQUEST_STATUS"));
        // Checkout with TAG webview must succeed; its result is then read from SDKUtility.
        assertTrue(send(43, bundle("TAG", context.getString(R.string.webview))).getBoolean("REQUEST_STATUS"));
        Checkout checkout = SDKUtility.getInstance(context).getCheckoutNew();
        BigDecimal lines = BigDecimal.ZERO;
        // The line subtotal is each line's price times its quantity, summed over the checkout's
        // lines.
        for (Checkout.LineItem item : checkout.lineItems) {
            lines = lines.add(item.price.multiply(BigDecimal.valueOf(item.quantity)));
        }
        // compareTo ignores scale, so 258 and 258.00 match, which BigDecimal.equals would not
        // allow.
        assertEquals(0, new BigDecimal("258.00").compareTo(lines));
        assertEquals(0, new BigDecimal("283.80").compareTo(checkout.totalPrice));
        // Lines plus tax must equal the total; with 258.00 and 283.80, that makes the tax 25.80.
        assertEquals(0, lines.add(checkout.totalTax).compareTo(checkout.totalPrice));
    }

    @Test
    public void filters33() throws Exception {
        CategoryModel shoes = new CategoryModel();
        shoes.setCategory_id("302");
        // app_details is a JSON string holding an api key and app id; category 302 is passed as a
        // CategoryModel.
        Bundle request = bundle("app_details", "{\"api_key\":\"k\",\"app_id\":\"1897\"}");
        request.putParcelable(context.getString(R.string.categorymodel), shoes);
        Bundle reply = send(33, request);
        assertTrue(reply.getBoolean("REQUEST_STATUS"));
        ArrayList<FilterModel> filters = reply.getParcelableArrayList(context.getString(R.string.list));
        List<String> ids = new ArrayList<>();
        // Collects every filter id; the vendor filter must have exactly two values.
        for (FilterModel filter : filters) {
            ids.add(filter.getId());
            if (filter.getId().equals("vendor")) {
                assertEquals(2, filter.getValues().size());
            }
        }
        // vendor and product_type must be present and option_color absent; the id list is the
        // failure message.
        assertTrue(ids.toString(), ids.contains("vendor") && ids.contains("product_type") && !ids.contains("option_color"));
    }
}
