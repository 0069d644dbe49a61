/*
 * Runs the cart's checkout end to end under Robolectric against the sample store served by the
 * StandInServer rule: coupon codes, the native card checkout, the web checkout URLs, and the
 * payment step's bank deposit and wallet options. Before each test, setUp loads the shop and puts
 * two lines in the shared cart through RequestHandler messages. Most tests then call checkoutFor
 * to get a checkout for a guest address before acting on it. Replies come back on callbacks or
 * Messenger handlers on the main looper, so every wait goes through await, which idles that looper
 * while polling a condition. The UI tests share paymentStep, texts and tap to open screens, read
 * what is shown and click by visible text.
 */
package ecommerce.plobalapps.shopify.checkout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import ecommerce.plobalapps.shopify.R;
import ecommerce.plobalapps.shopify.common.SDKUtility;
import ecommerce.plobalapps.shopify.discount.AdminGqlPriceRulesHandler;
import ecommerce.plobalapps.shopify.support.response.Checkout;
import ecommerce.privaza.shopify.common.RequestHandler;
import obvirio.android.app.activities.BankDepositActivity;
import obvirio.android.app.activities.OnePageCheckoutActivity;
import obvirio.android.app.activities.ThankYouActivity;
import obvirio.android.app.services.ShopifyService;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import privaza.android.baselib.analytics.AppConfig;
import privaza.android.baselib.listener.ResponseListener;
import privaza.android.baselib.model.AddressModel;
import privaza.android.baselib.model.OrderDetailsItemModel;
import privaza.android.baselib.model.ProductModel;
import privaza.android.baselib.model.ShoppingCartItem;
import privaza.android.baselib.model.Variant;
import standin.AppStatics;
import standin.SampleConfig;
import standin.StandInServer;

/** The cart's coupon, the native checkout and the web checkout, through the app's Shopify layer against the stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CheckoutJobsTest {
    /**
     * Class rules are set up once for the whole class, so the same StandInServer instance serves
     * every test here.
     */
    @ClassRule
    public static final AppStatics STATICS = new AppStatics();
    @ClassRule
    public static final StandInServer SERVER = new StandInServer();
    /**
     * Assigned afresh in setUp before each test.
     */
    Context context;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // The null modifier loads the sample config unchanged.
        SampleConfig.load(context, null);
        // Cleared because the cart keeps its coupon in this field; couponLowersTheCheckoutTotal
        // asserts it starts empty and later sets a code.
        AppConfig.appName = "";
        // Message 61 is the shop request that RequestHandlerTest checks; its reply is not
        // inspected here.
        send(61, new Bundle());
        // Each row is product id, variant id and quantity: one of product 6 with variant 61, and
        // one of product 3 with variant 31.
        for (String[] line : new String[][]{{"6", "61", "1"}, {"3", "31", "1"}}) {
            Variant variant = new Variant();
            variant.setVariants_Id(line[1]);
            ProductModel product = new ProductModel();
            product.setProduct_id(line[0]);
            // The product's variant list holds only the variant that the line buys.
            product.setVariantList(new ArrayList<>(List.of(variant)));
            ShoppingCartItem item = new ShoppingCartItem();
            item.setProduct(product);
            item.setVariant_id(line[1]);
            item.setQuantity(Integer.parseInt(line[2]));
            Bundle add = new Bundle();
            add.putString("TAG", context.getString(R.string.add));
            add.putParcelable(context.getString(R.string.cart_item), item);
            // Message 9 with TAG add adds the item, one send per cart line.
            send(9, add);
        }
        Bundle validate = new Bundle();
        validate.putString("TAG", context.getString(R.string.validate));
        // Validation (message 31) must report success, otherwise every test stops here before any
        // checkout exists.
        assertTrue(send(31, validate).getBoolean("REQUEST_STATUS"));
    }

    /**
     * Posts a message to RequestHandler and blocks until the reply Messenger's handler has stored
     * the reply's data, which is then returned.
     */
    private Bundle send(int what, Bundle data) throws Exception {
        Bundle[] reply = new Bundle[1];
        Message message = Message.obtain(null, what);
        message.setData(data);
        // The handler runs on the main looper, which Robolectric only advances when await idles
        // it, so the reply is delivered during the wait.
        message.replyTo = new Messenger(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                reply[0] = msg.getData();
            }
        });
        RequestHandler.getInstance(context).sendRequest(message);
        await("the reply to message " + what, () -> reply[0] != null);
        return reply[0];
    }

    private static void await(String awaited, java.util.function.BooleanSupplier done) throws Exception {
        // Polls every 50 ms with a 90 s wall-clock limit; the condition is checked before the
        // first sleep, so a condition that is already true returns at once.
        for (long end = System.currentTimeMillis() + 90_000; !done.getAsBoolean(); Thread.sleep(50)) {
            // Once the deadline passes, the test fails with the description of what was awaited.
            assertTrue("waited 90 s for " + awaited, System.currentTimeMillis() < end);
            // Advances the main looper's clock by 50 ms and runs the posted and delayed tasks due
            // in that span, such as listener callbacks and replies.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
        }
    }

    /** The checkout for a guest's address, as CheckoutFragment asks for it; returns what the callback got. */
    private Object[] checkoutFor(String email) throws Exception {
        AddressModel address = new AddressModel();
        address.setFirst_name("Jane");
        address.setLast_name("Walker");
        address.setAddress1("1 Trail Road");
        address.setCity("Boulder");
        address.setState("California");
        address.setCountry("United States");
        address.setPincode("80302");
        // A one-slot array lets the anonymous listener hand its result back to this method.
        Object[] result = new Object[1];
        new ShippingCheckoutUpdater(-1, null, context, address, email, null, null, new ResponseListener() {
            // The callback's argument is ignored; the result is the current checkout that
            // SDKUtility holds.
            public void onSuccess(Object o) { result[0] = SDKUtility.getInstance(context).getCheckoutNew(); }
            // A failure is stored as a string, so the wait still ends and the instanceof assertion
            // below shows the failure text.
            public void onFailure(Object o) { result[0] = "failed: " + o; }
        }).updateShippingAddress();
        await("the checkout for the address", () -> result[0] != null);
        assertTrue(String.valueOf(result[0]), result[0] instanceof Checkout);
        return result;
    }

    /** The config does not put the app's name where the cart keeps its coupon; a code the price rules know lowers the checkout's total (the summary's rows add up to it), another is refused. */
    @Test
    public void couponLowersTheCheckoutTotal() throws Exception {
        // The assertion message is the field's value, so a leftover coupon is shown if setUp did
        // not clear it.
        assertTrue(AppConfig.appName, TextUtils.isEmpty(AppConfig.appName));
        // The total without any coupon is the baseline for comparison.
        BigDecimal full = ((Checkout) checkoutFor("guest.walker@example.com")[0]).totalPrice;
        // Looks the code up through the price rules query and puts the returned code where the
        // cart keeps its coupon, so the next checkout carries it.
        AppConfig.appName = new AdminGqlPriceRulesHandler(context, "WELCOME10").queryDiscountCodes().blockingFirst().discountCode;
        assertEquals("WELCOME10", AppConfig.appName);
        BigDecimal discounted = ((Checkout) checkoutFor("guest.walker@example.com")[0]).totalPrice;
        // The check is strictly lower, so a zero discount fails.
        assertTrue(discounted + " < " + full, discounted.compareTo(full) < 0);
        // The order summary rows are summed as floats: rows flagged isAdd add their amount and the
        // others subtract it.
        float rows = 0;
        for (OrderDetailsItemModel row : SDKUtility.getInstance(context).getOrderDetailsFromCheckOut().<OrderDetailsItemModel>getParcelableArrayList(context.getString(R.string.cart_order_details)))
            rows += row.isAdd() ? row.getAmount() : -row.getAmount();
        // Compared within half a cent because the amounts are floats; for example, rows of 100 and
        // -10 must match a total of 90 within 0.005.
        assertEquals("the summary's rows add up to the total", discounted.floatValue(), rows, 0.005);
        try {
            // An unknown code must make blockingFirst throw. fail raises an AssertionError, which
            // the RuntimeException catch below does not swallow.
            new AdminGqlPriceRulesHandler(context, "NOPE").queryDiscountCodes().blockingFirst();
            fail("NOPE applied");
        } catch (RuntimeException expected) {
        }
    }

    /** Address, the stand-in's shipping rates, a chosen rate, then the card through the vault: the order exists on the stand-in. */
    @Test
    public void nativeCheckoutPlacesTheOrder() throws Exception {
        // The return value is unused here because the checkout is then read from SDKUtility.
        checkoutFor("guest.walker@example.com");
        Object[] rates = new Object[1];
        // Tag list asks for the shipping rates, and the listener receives them as a list of
        // ShippingRate.
        new ShippingHandler(-1, null, context, context.getString(R.string.list), new Bundle(), new ResponseListener() {
            public void onSuccess(Object o) { rates[0] = o; }
            public void onFailure(Object o) { rates[0] = "failed: " + o; }
        }).loadShippingCharge();
        await("the shipping rates", () -> rates[0] != null);
        List<Checkout.ShippingRate> list = (List<Checkout.ShippingRate>) rates[0];
        // The rate at index 1 must be express; it is the one chosen below.
        assertEquals("express", list.get(1).handle);
        Object[] set = new Object[1];
        // The same handler with tag set_shipping_charge applies the given rate to the checkout.
        new ShippingHandler(-1, null, context, context.getString(R.string.set_shipping_charge), list.get(1), new ResponseListener() {
            public void onSuccess(Object o) { set[0] = o; }
            public void onFailure(Object o) { set[0] = "failed: " + o; }
        }).loadShippingCharge();
        await("the chosen rate set", () -> set[0] != null);
        // The stored checkout's shipping line shows that the chosen rate was applied.
        assertEquals("express", SDKUtility.getInstance(context).getCheckoutNew().shippingLine.handle);
        Bundle card = new Bundle();
        // The card details are passed as a JSON string under the tag_model_json key.
        card.putString(context.getString(R.string.tag_model_json),
                "{\"firstName\":\"Jane\",\"lastName\":\"Walker\",\"number\":\"4242424242424242\",\"expireMonth\":\"12\",\"expireYear\":\"2030\",\"verificationCode\":\"123\"}");
        Object[] paid = new Object[1];
        new CartCheckout(-1, null, context, card, null, new ResponseListener() {
            // A null success payload becomes an empty string, so the non-null wait can end.
            public void onSuccess(Object o) { paid[0] = o == null ? "" : o; }
            public void onFailure(Object o) { paid[0] = "failed: " + o; }
            // Errors are recorded as failures too; the assertion below rejects any result that
            // starts with failed.
            public void onError(Object o) { paid[0] = "failed: " + o; }
        }).placeOrder();
        await("the card's payment", () -> paid[0] != null);
        assertTrue(String.valueOf(paid[0]), !String.valueOf(paid[0]).startsWith("failed"));
        Object[] order = new Object[1];
        // Completes the checkout with an empty JSON object and true; the listener receives a
        // JSONObject that describes the order.
        new CheckoutCompleter(-1, null, context, new org.json.JSONObject(), true, new ResponseListener() {
            public void onSuccess(Object o) { order[0] = o; }
            public void onFailure(Object o) { order[0] = "failed: " + o; }
        }).start();
        await("the completed checkout's order", () -> order[0] != null);
        org.json.JSONObject placed = (org.json.JSONObject) order[0];
        assertEquals(context.getString(R.string.title_thank_you), placed.getString("title"));
        // Fetches the checkout's thank-you page over HTTP and checks that it confirms the same
        // order id; try-with-resources closes the response.
        try (Response page = new OkHttpClient().newCall(new Request.Builder().url(SDKUtility.getInstance(context).getCheckoutNew().webUrl + "/thank_you").build()).execute()) {
            assertTrue(page.body().string().contains("Order #" + placed.getString("order_id") + " is confirmed"));
        }
    }

    /** The web route: message 16 hands the checkout's webUrl, which the stand-in serves; its thank-you page is a callback URL. */
    @Test
    public void webCheckoutOpensTheCheckoutsWebUrl() throws Exception {
        Checkout checkout = (Checkout) checkoutFor("guest.walker@example.com")[0];
        Bundle getUrl = new Bundle();
        // Message 16 with ID get_url answers with the checkout URL under TAG.
        getUrl.putString("ID", context.getString(R.string.get_url));
        Bundle reply = send(16, getUrl);
        assertEquals(checkout.webUrl, reply.getString("TAG"));
        // The URL must be served with status 200, and the page must contain the Pay now text.
        try (Response page = new OkHttpClient().newCall(new Request.Builder().url(reply.getString("TAG")).build()).execute()) {
            assertEquals(200, page.code());
            assertTrue(page.body().string().contains("Pay now"));
        }
        Bundle callBack = new Bundle();
        callBack.putString("ID", context.getString(R.string.call_back));
        // With ID call_back, the reply holds a list of URLs under the call_back key.
        ArrayList<String> urls = (ArrayList<String>) send(16, callBack).getSerializable(context.getString(R.string.call_back));
        // The first callback URL must be a part of the thank-you URL; the list is printed if the
        // check fails.
        assertTrue(urls.toString(), (checkout.webUrl + "/thank_you").contains(urls.get(0)));
    }

    /** The payment step as the summary's Proceed opens it, for a guest's checkout, with the app's service bound. */
    private Activity paymentStep() throws Exception {
        checkoutFor("guest.walker@example.com");
        // Loads the ecommerce config that the checkout activity reads.
        obvirio.android.app.util.ShopBridge.getInstance().loadEcommerceConfig(context);
        // Creates the service and registers its binder, so any bindService call for that component
        // connects to this instance.
        ShopifyService service = Robolectric.setupService(ShopifyService.class);
        shadowOf((Application) context).setComponentNameAndServiceForBindService(new ComponentName(context, ShopifyService.class), service.onBind(null));
        // setup() drives the activity through its lifecycle until it is visible.
        OnePageCheckoutActivity checkout = Robolectric.buildActivity(OnePageCheckoutActivity.class).setup().get();
        // Fires the event that opens the payment options page.
        checkout.onEvent("checkout_payment_option_page", new Bundle());
        // The wallet option's text appearing shows that the option list has loaded.
        await("the payment step's Google Pay", () -> texts(checkout).contains("Google Pay"));
        return checkout;
    }

    private static String texts(Activity activity) {
        // Collects the text of every shown TextView in the activity's whole window.
        return texts(activity.getWindow().getDecorView(), new StringBuilder()).toString();
    }

    /**
     * Walks the tree depth-first in child order and appends each shown TextView's text plus a
     * newline, so a label and its value shown next to each other read as consecutive lines.
     */
    private static StringBuilder texts(View view, StringBuilder out) {
        if (view instanceof TextView && view.isShown()) out.append(((TextView) view).getText()).append('\n');
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), out);
        return out;
    }

    private static void tap(View view, String text) {
        // For a TextView whose text equals the given text, walks up from it to the first clickable
        // view (itself or an ancestor) and clicks that view. A matching view's children are not
        // searched, but the caller still scans its siblings.
        for (View row = view; view instanceof TextView && text.contentEquals(((TextView) view).getText()); row = (View) row.getParent()) {
            if (row.isClickable()) {
                row.performClick();
                return;
            }
        }
        // Any other view group is searched through each of its children.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) tap(((ViewGroup) view).getChildAt(i), text);
    }

    /** Bank deposit: the option shows its config entry's bank details; confirmed, it ends on thank-you and the cart is cleared (nothing is paid yet, so the checkout has no order). */
    @Test
    public void bankDepositEndsOnThankYou() throws Exception {
        // Taps the bank deposit option; the activity this starts is taken from the shadow
        // application's started intents.
        tap(paymentStep().getWindow().getDecorView(), "Bank deposit");
        Application app = (Application) context;
        // Built from the intent the tap started, so the activity gets the same extras.
        BankDepositActivity bank = Robolectric.buildActivity(BankDepositActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        // The account label and its number must appear as consecutive shown lines; the whole text
        // is the failure message.
        assertTrue(texts(bank), texts(bank).contains("Account number\n0012 3456 7890\n"));
        bank.findViewById(R.id.confirm_button).performClick();
        // Confirm opens a dialog, and its positive button completes the deposit.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The thank-you screen is built from the next intent that was started.
        ThankYouActivity thanks = Robolectric.buildActivity(ThankYouActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        await("the thank-you message", () -> texts(thanks).contains(context.getString(R.string.payment_success)));
        // The cart in SessionCache must end empty.
        await("the cart cleared", () -> privaza.android.baselib.analytics.SessionCache.getInstance(context).getCartItems().isEmpty());
    }

    /** Google Pay: the wallet answers unpaid, and the payment step says so. */
    @Test
    public void googlePayAnswersUnpaid() throws Exception {
        // Only the toast is checked: the wallet's failure message must become the latest toast.
        tap(paymentStep().getWindow().getDecorView(), "Google Pay");
        await("the wallet's unpaid toast", () -> context.getString(R.string.msg_android_pay_auth_failed).equals(ShadowToast.getTextOfLatestToast()));
    }
}
