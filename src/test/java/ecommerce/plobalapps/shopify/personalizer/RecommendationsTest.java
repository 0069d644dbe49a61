/*
 * Checks the product page's recommendation boxes after a signed-in visitor views a product. The
 * test authenticates, logs a View activity for product 4, then asks ProductListRequest for two
 * named boxes and compares their product titles. Each step waits with blockingFirst, so they run
 * in this order, and the boxes are expected to reflect the logged view.
 */
package ecommerce.plobalapps.shopify.personalizer;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.os.Bundle;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import ecommerce.plobalapps.shopify.R;
import ecommerce.privaza.shopify.personalizer.ActivityLogger;
import privaza.android.baselib.analytics.AppConfig;
import privaza.android.baselib.model.ProductModel;
import standin.AppStatics;
import standin.SampleConfig;
import standin.StandInServer;

/** LimeSpot boxes on the product page: a signed-in visitor's viewed product shows in Recently viewed, like ones in You may like. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RecommendationsTest {
    @ClassRule
    public static final AppStatics STATICS = new AppStatics();
    @ClassRule
    public static final StandInServer SERVER = new StandInServer();

    @Test
    public void viewedProductLeadsTheBoxes() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        SampleConfig.load(context, null);
        // Set to an empty string after the sample config loads, which overrides the loaded value.
        AppConfig.PersonalizerConfig.apiKey = "";
        // blockingFirst waits for the first emission, so sign-in completes before the view is
        // logged.
        new UserAuthenticator(context).authenticate().blockingFirst();

        Bundle view = new Bundle();
        view.putString("ACTIVTY_LOG", "View");
        view.putString("ID", "4");
        // Logs a View activity for product id 4.
        new ActivityLogger(context, view).sendActivityLog().blockingFirst();

        // Recently viewed holds only the product that was viewed, and You may like holds one other
        // product.
        assertEquals(List.of("Trail Runner"), box(context, "RecentViews"));
        assertEquals(List.of("Hiking Boot"), box(context, "YouMayLike"));
    }

    /**
     * Fetches a named box with the source screen set to the product page and returns the product
     * titles in reply order.
     */
    private static List<String> box(Context context, String name) {
        Bundle arguments = new Bundle();
        arguments.putString(context.getString(R.string.tag_analytics_macro_source_screen), context.getString(R.string.tag_analytics_pdp));
        Bundle reply = new ProductListRequest(context, arguments, name).fetchProducts().blockingFirst();
        List<String> titles = new ArrayList<>();
        for (ProductModel p : reply.<ProductModel>getParcelableArrayList(context.getString(R.string.list))) {
            titles.add(p.getTitle());
        }
        return titles;
    }
}
