/*
 * Checks integrations that the store's sample config sets up: cart sync, local delivery time
 * slots, and the config loaders of two product page apps. Each test loads the config through
 * SampleConfig, sometimes editing it first with a callback. It then calls a loader or repository
 * and waits with blockingFirst. Results are read from the returned value, or from the app's
 * default shared preferences where the loaders store them.
 */
package ecommerce.privaza.shopify.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Bundle;
import android.text.format.DateFormat;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import ecommerce.privaza.shopify.R;
import privaza.android.baselib.analytics.AppConfig;
import privaza.android.baselib.analytics.PlobalFunctions;
import privaza.android.baselib.model.IntegrationsModel;
import privaza.android.baselib.model.ProductModel;
import privaza.android.baselib.model.integrations.CartLocalDeliveryModel;
import standin.AppStatics;
import standin.SampleConfig;
import standin.StandInServer;

/** The cart's and the product page's integrations from the store's config: cart sync, delivery slots, Swatch King, Variant Image Automator. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CartAndProductPageIntegrationsTest {
    @ClassRule
    public static final AppStatics STATICS = new AppStatics();
    @ClassRule
    public static final StandInServer SERVER = new StandInServer();

    @Test
    public void cartSyncAnswersWithTheCartsProducts() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The modifier gets the app JSON before it is applied. cart.sync is a JSON string inside
        // JSON, so it is parsed, its enabled flag is set, and it is written back as a string.
        JSONObject app = SampleConfig.load(context, a -> {
            JSONObject cart = SampleConfig.settings(a).getJSONObject("cart");
            cart.put("sync", new JSONObject(cart.getString("sync")).put("enabled", true).toString());
        });
        // Reads the sync settings from shared preferences; an absent key gives an empty string,
        // which JSONObject rejects with a JSONException.
        JSONObject sync = new JSONObject(context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).getString("sync", ""));
        // Two lines: product 4 with variant 42, and a line with an empty product id that names
        // only variant 61.
        JSONArray lines = new JSONArray().put(new JSONObject().put("product_id", "4").put("variant_id", "42"))
                .put(new JSONObject().put("product_id", "").put("variant_id", "61"));
        // The template's {shop_url} placeholder is filled with the client's myshopify domain.
        String url = sync.getString("url").replace("{shop_url}", AppConfig.clientInfo.getMyshopify_domain());
        ArrayList<ProductModel> products = new ProductListRepository(context, url, new JSONObject().put("json_data", lines)).loadProducts().blockingFirst();
        // Both lines resolve in request order. The second line, found by variant id alone, carries
        // that variant's price of 18.
        assertEquals(2, products.size());
        assertEquals("Trail Runner", products.get(0).getTitle());
        assertEquals("Wool Socks", products.get(1).getTitle());
        assertEquals(18f, products.get(1).getVariantList().get(0).getPrice(), 0.001);
    }

    @Test
    public void deliverySlotsFollowTheStoresHours() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        SampleConfig.load(context, null);
        // The first integration of the cart feature's first arrangement is the local delivery
        // entry used below.
        JSONObject localDelivery = PlobalFunctions.getInstance(context).findFeature(context.getString(R.string.config_shop_cart))
                .getJSONObject("elements_json").getJSONObject("integrations").getJSONArray("arrangement").getJSONObject(0)
                .getJSONArray("integrations").getJSONObject(0);
        // Starts from tomorrow and steps forward to the next Saturday, so the date is always 1 to
        // 7 days ahead; run on a Saturday, it lands a week later.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, 1);
        while (day.get(Calendar.DAY_OF_WEEK) != Calendar.SATURDAY) {
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
        List<String> saturday = slots(context, localDelivery, day);
        // Saturday offers a single morning slot.
        assertEquals(List.of("09:00 - 12:00"), saturday);
        day.add(Calendar.DAY_OF_MONTH, 1);
        // The following day, Sunday, has no slots.
        assertTrue(slots(context, localDelivery, day).isEmpty());
        day.add(Calendar.DAY_OF_MONTH, 1);
        // Monday has three three-hour slots covering 09:00 to 18:00.
        assertEquals(List.of("09:00 - 12:00", "12:00 - 15:00", "15:00 - 18:00"), slots(context, localDelivery, day));
    }

    /** The slots of a day, asked as the cart's date picker does. */
    private static List<String> slots(Context context, JSONObject localDelivery, Calendar day) throws Exception {
        CartLocalDeliveryModel delivery = new CartLocalDeliveryModel();
        // The loader takes the slot API URL from the config's time_slot_api entry.
        delivery.setUrl(localDelivery.getJSONObject("time_slot_api").getString("url"));
        // The pattern gives day name, month name, day and year, followed by a trailing space.
        delivery.setSelected_date(DateFormat.format("EEE MMM d yyyy ", day.getTime()).toString());
        IntegrationsModel model = new IntegrationsModel();
        model.setType(localDelivery.getString("type"));
        model.setDetailsObject(delivery);
        Bundle reply = new DeliverySlotLoader(context, model, new Bundle()).load().blockingFirst();
        ArrayList<String> list = reply.getStringArrayList(context.getString(R.string.list));
        // A missing list counts as no slots, so a closed day compares equal to an empty list.
        return list == null ? new ArrayList<>() : list;
    }

    @Test
    public void swatchesAndVariantImagesComeFromTheirApps() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // load returns the app JSON, and settings picks its settings object, whose integrations
        // hold each app's entry.
        JSONObject integrations = SampleConfig.settings(SampleConfig.load(context, null)).getJSONObject("integrations");
        // Each loader fetches its app's config and stores it in shared preferences, where it is
        // read back below.
        new SwatchKingConfigLoader(context, integrations.getJSONObject("variant_swatch_king")).fetchConfig().blockingFirst();
        new ImageAutomatorConfigLoader(context, integrations.getJSONObject("variant_image_automator")).fetchConfig().blockingFirst();

        android.content.SharedPreferences prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        // An absent key gives an empty string, and parsing it throws a JSONException.
        JSONArray swatches = new JSONObject(prefs.getString("variant_swatch_king_config", "")).getJSONArray("swatches");
        assertEquals(2, swatches.length());
        assertEquals("Red", swatches.getJSONObject(0).getString("value"));
        assertEquals("#C62828", swatches.getJSONObject(0).getString("color"));
        assertEquals("2", swatches.getJSONObject(1).getString("product_id"));
        JSONObject images = new JSONObject(prefs.getString("variant_image_automator_config", ""));
        assertEquals("at_end", images.getString("showcase_image_position"));
        // limit_on_product must be present and must not be JSON null.
        assertFalse(images.isNull("limit_on_product"));
    }
}
