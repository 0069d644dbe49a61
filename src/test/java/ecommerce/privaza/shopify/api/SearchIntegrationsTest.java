/*
 * Checks product search through whichever search integration the config enables. searchIntegration
 * loads the sample config, optionally enabling one named integration and disabling the other two,
 * and reads the chosen IntegrationsModel from GetConfigHandler. The tests then run that
 * integration's search classes and read the results from the ConfigModel slots object1 to object4.
 */
package ecommerce.privaza.shopify.api;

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

import java.util.ArrayList;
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

/** Search through the integration the store's config chooses (Searchanise in the sample; InstantSearch+ when switched). */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SearchIntegrationsTest {
    @ClassRule
    public static final AppStatics STATICS = new AppStatics();
    @ClassRule
    public static final StandInServer SERVER = new StandInServer();

    /**
     * A null choice keeps the sample config as loaded. Any other name sets enabled on for that one
     * of the three listed and off for the rest, so a name not in the list leaves none enabled.
     */
    static IntegrationsModel searchIntegration(Context context, String choice) throws Exception {
        SampleConfig.load(context, choice == null ? null : app -> {
            JSONObject integrations = SampleConfig.settings(app).getJSONObject("search").getJSONObject("integrations");
            for (String name : new String[]{"searchanise", "klevu", "instantsearchplus"}) {
                integrations.getJSONObject(name).put("enabled", name.equals(choice));
            }
        });
        // The search feature's config carries the enabled integration in object1.
        ConfigModel config = new GetConfigHandler(context, context.getString(R.string.search), "").getConfig();
        return (IntegrationsModel) config.object1;
    }

    /**
     * Casts each element to ProductModel; a list holding anything else throws ClassCastException.
     */
    static List<String> titles(Object products) {
        List<String> titles = new ArrayList<>();
        for (Object p : (List<?>) products) {
            titles.add(((ProductModel) p).getTitle());
        }
        return titles;
    }

    @Test
    public void searchaniseFindsProductsCollectionsAndWords() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        IntegrationsModel searchanise = searchIntegration(context, null);
        assertEquals("searchanise", searchanise.getType());

        // The query jacket is sent from the search screen. object1 holds products, object2 paging
        // info, object3 collections and object4 suggested words.
        ConfigModel result = new ProductSearch(context, searchanise, "jacket", "", context.getString(R.string.source_screen_search)).fetch().blockingFirst();
        assertEquals(List.of("Rain Jacket", "Down Parka", "Fleece Vest"), titles(result.object1));
        List<String> collections = new ArrayList<>();
        for (CategoryModel c : (List<CategoryModel>) result.object3) {
            collections.add(c.getCategory_name());
        }
        assertEquals(List.of("Jackets", "Sale"), collections);
        assertEquals(List.of("rain jacket", "jacket"), result.object4);
        JSONObject page = (JSONObject) result.object2;
        // There are three items in total and products_end is true, so no further page exists.
        assertEquals(3, page.getInt("totalItems"));
        assertTrue(page.getBoolean("products_end"));
    }

    @Test
    public void instantSearchPlusFindsProductsAndSuggestsWords() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        IntegrationsModel isp = searchIntegration(context, "instantsearchplus");
        assertEquals("instantsearchplus", isp.getType());

        // For the query shoes, object1 holds the products in the order asserted below.
        ConfigModel result = new SearchRepository(context, isp, "shoes", "1", false, true).search().blockingFirst();
        assertEquals(List.of("Trail Runner", "Hiking Boot"), titles(result.object1));
        // The second product's first variant id must be 51.
        assertEquals("51", ((ProductModel) ((List<?>) result.object1).get(1)).getVariantList().get(0).getVariants_Id());

        // The first showing_sections entry in the integration's details holds the URL of the
        // suggestion endpoint.
        JSONObject keywords = ((JSONObject) isp.getDetailsObject()).getJSONArray("showing_sections").getJSONObject(0);
        // The words suggested for the prefix water come back in object4.
        ConfigModel words = new SuggestionRepository(context, keywords.getString("url"), "water", "", false).load().blockingFirst();
        assertEquals(List.of("waterproof"), words.object4);
    }
}
