package ecommerce.plobalapps.shopify.checkout2;

import com.shopify.buy3.GraphClient;
import com.shopify.buy3.Storefront;

import ecommerce.plobalapps.shopify.data.ModelMapper;
import ecommerce.plobalapps.shopify.support.response.Shop;

import io.reactivex.Single;

public final class ShopFetcher {

    private final GraphClient graphClient;

    public ShopFetcher(GraphClient graphClient) {
        this.graphClient = graphClient;
    }

    public Single<Shop> fetchShop() {
        Storefront.QueryRootQuery root = Storefront.query(q -> q.shop(shop -> shop
                .name()
                .paymentSettings(settings -> settings.acceptedCardBrands().cardVaultUrl().countryCode())));
        return GraphSingle.query(graphClient, root).map(data -> ModelMapper.toPaymentConfig(data.getShop()));
    }
}
