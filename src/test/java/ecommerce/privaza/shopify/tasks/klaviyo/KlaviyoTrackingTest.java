/*
 * Sends a product-viewed event through EventTracker twice against StandInServer, once for a
 * product the sample store sells and once for one it does not. The first must echo the event's
 * ACTIVTY_LOG value back in its result bundle, and the second must end in an error.
 */
package ecommerce.privaza.shopify.tasks.klaviyo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Bundle;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

import privaza.android.baselib.model.ProductModel;
import privaza.android.baselib.model.Variant;
import standin.AppStatics;
import standin.SampleConfig;
import standin.StandInServer;

/** Klaviyo takes a product event with the store's public key; an event for a product the store doesn't sell is refused. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class KlaviyoTrackingTest {
    @ClassRule
    public static final AppStatics STATICS = new AppStatics();
    @ClassRule
    public static final StandInServer SERVER = new StandInServer();

    @Test
    public void viewedProductIsTracked() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        SampleConfig.load(context, null);
        assertEquals("Viewed Product", new EventTracker(context, viewed("5")).trackEvent().blockingFirst().getString("ACTIVTY_LOG"));
        // materialize turns the error into a notification, so blockingFirst returns it instead of
        // throwing and isOnError can be checked.
        assertTrue(new EventTracker(context, viewed("999")).trackEvent().materialize().blockingFirst().isOnError());
    }

    /**
     * Builds the event bundle with the activity name under ACTIVTY_LOG and, under OBJECT, a
     * product with one variant priced at 150; only the product id changes between calls.
     */
    private static Bundle viewed(String productId) {
        ProductModel product = new ProductModel();
        product.setProduct_id(productId);
        product.setTitle("Hiking Boot");
        Variant variant = new Variant();
        variant.setPrice(150f);
        ArrayList<Variant> variants = new ArrayList<>();
        variants.add(variant);
        product.setVariantList(variants);
        Bundle event = new Bundle();
        event.putString("ACTIVTY_LOG", "Viewed Product");
        event.putParcelable("OBJECT", product);
        return event;
    }
}
