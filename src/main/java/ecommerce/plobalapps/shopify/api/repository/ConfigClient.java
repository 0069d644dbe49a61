/*
 * Builds Storefront queries that fetch products or product variants by id and runs them through
 * GraphSingle, returning the raw query root for the caller to read. The single-id overload asks
 * for one node; the list overloads ask for several nodes in one request.
 */
package ecommerce.plobalapps.shopify.api.repository;

import com.shopify.buy3.GraphClient;
import com.shopify.buy3.Storefront;
import com.shopify.graphql.support.ID;

import ecommerce.plobalapps.shopify.checkout2.GraphSingle;

import java.util.List;

import io.reactivex.Single;

/**
 * Products and variants by id: node / nodes of the Storefront API.
 */
public final class ConfigClient {

    private final GraphClient graphClient;

    public ConfigClient(GraphClient graphClient) {
        this.graphClient = graphClient;
    }

    public Single<Storefront.QueryRoot> fetch(ID id, Storefront.ProductQueryDefinition query) {
        return GraphSingle.query(graphClient, Storefront.query(root -> root.node(id, node -> node.onProduct(query))));
    }

    public Single<Storefront.QueryRoot> fetch(List<ID> ids, Storefront.ProductQueryDefinition query) {
        return GraphSingle.query(graphClient, Storefront.query(root -> root.nodes(ids, node -> node.onProduct(query))));
    }

    /**
     * Overloads differ only in the definition type, so a bare lambda as the second argument would
     * match both list overloads; callers pass a typed definition.
     */
    public Single<Storefront.QueryRoot> fetch(List<ID> ids, Storefront.ProductVariantQueryDefinition query) {
        return GraphSingle.query(graphClient, Storefront.query(root -> root.nodes(ids, node -> node.onProductVariant(query))));
    }
}
