/*
 * Fetches the shop's name and payment settings with a Storefront GraphQL query and maps them
 * through ModelMapper.toPaymentConfig. Each successful result also triggers a blocking Admin REST
 * GET before mapping, and that call's body is cached in the app's private SharedPreferences under
 * SHOP_RESPONSE.
 */
package ecommerce.plobalapps.shopify.checkout2;

import android.content.Context;

import com.shopify.buy3.GraphClient;
import com.shopify.buy3.Storefront;

import ecommerce.plobalapps.shopify.common.Utility;
import ecommerce.plobalapps.shopify.data.ModelMapper;
import ecommerce.plobalapps.shopify.support.response.Shop;

import io.reactivex.Single;
import okhttp3.Credentials;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public final class ShopFetcher {

    private final GraphClient graphClient;
    private final Context context;

    public ShopFetcher(GraphClient graphClient, Context context) {
        this.graphClient = graphClient;
        this.context = context;
    }

    public Single<Shop> fetchShop() {
        Storefront.QueryRootQuery root = Storefront.query(q -> q.shop(shop -> shop
                .name()
                .paymentSettings(settings -> settings.acceptedCardBrands().cardVaultUrl().countryCode())));
        // map runs the REST call synchronously on the thread that delivers the GraphQL result. Any
        // exception it throws ends the Single with that error instead of a Shop.
        return GraphSingle.query(graphClient, root).map(data -> {
            storeShopDetails();
            return ModelMapper.toPaymentConfig(data.getShop());
        });
    }

    /**
     * The shop's details (Admin REST shop.json: phone, email, address, has_gift_cards, has_discounts), kept as
     * SHOP_RESPONSE where contact us and the checkout read them.
     */
    private void storeShopDetails() throws Exception {
        Utility utility = Utility.getInstance(context);
        Request request = new Request.Builder().url(utility.getURL(9))
                .header("Authorization", Credentials.basic(utility.getApp_api_key(), utility.getApp_token())).get().build();
        // A non-2xx answer or a missing body leaves the stored value unchanged and raises no
        // error, while an IO failure from execute propagates. The response is closed either way.
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            if (response.isSuccessful() && response.body() != null) {
                context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).edit().putString("SHOP_RESPONSE", response.body().string()).apply();
            }
        }
    }
}
