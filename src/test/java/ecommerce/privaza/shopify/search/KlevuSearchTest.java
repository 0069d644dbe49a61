/*
 * Switches the sample store's search integration to Klevu, resolves the search config, and runs a
 * query through SearchRepository against StandInServer. The config edit runs inside
 * SampleConfig.load before the config is read, so GetConfigHandler sees Klevu enabled, and the
 * IntegrationsModel it returns then drives the search. The ConfigModel answer carries products in
 * object1, JSON with the total count in object2, categories in object3 and a list of terms in
 * object4.
 */
package ecommerce.privaza.shopify.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.json.JSONObject;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import ecommerce.privaza.shopify.R;
import ecommerce.privaza.shopify.common.GetConfigHandler;
import privaza.android.baselib.model.CategoryModel;
import privaza.android.baselib.model.ConfigModel;
import privaza.android.baselib.model.IntegrationsModel;
import privaza.android.baselib.model.ProductModel;
import standin.AppStatics;
import standin.SampleConfig;
import standin.StandInServer;

/** Search through Klevu when the store's config chooses it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class KlevuSearchTest {
    @ClassRule
    public static final AppStatics STATICS = new AppStatics();
    @ClassRule
    public static final StandInServer SERVER = new StandInServer();

    @Test
    public void klevuFindsProductsAndCollections() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Disabling searchanise as well as enabling klevu leaves klevu as the enabled one of the
        // two, which the type assertion below relies on.
        SampleConfig.load(context, app -> {
            JSONObject integrations = SampleConfig.settings(app).getJSONObject("search").getJSONObject("integrations");
            integrations.getJSONObject("searchanise").put("enabled", false);
            integrations.getJSONObject("klevu").put("enabled", true);
        });
        IntegrationsModel klevu = (IntegrationsModel) new GetConfigHandler(context, context.getString(R.string.search), "").getConfig().object1;
        assertEquals("klevu", klevu.getType());

        ConfigModel result = new SearchRepository(context, klevu, "waterproof", "", context.getString(R.string.source_screen_search)).search().blockingFirst();
        List<ProductModel> products = (List<ProductModel>) result.object1;
        assertEquals(2, products.size());
        assertEquals("Rain Jacket", products.get(0).getTitle());
        assertEquals("5", products.get(1).getProduct_id());
        // The price is a float, so it is compared with a tolerance of 0.001.
        assertEquals(150f, products.get(1).getVariantList().get(0).getPrice(), 0.001);
        // Only the end of the path is checked, so the assertion holds whatever base URL the store
        // uses.
        assertTrue(products.get(1).getProductURL().endsWith("/products/hiking-boot"));
        assertEquals("Jackets", ((List<CategoryModel>) result.object3).get(0).getCategory_name());
        assertEquals(List.of("waterproof"), result.object4);
        assertEquals(2, ((JSONObject) result.object2).getInt("totalItems"));
    }
}
