/*
 * Queries the Storefront API for the customer behind an app-side access token and delivers the
 * customer mapped by ModelMapper.toCustomerWithName. loadCollections saves the token, builds a
 * customer query with CollectionConfig fields, enqueues it on the dataSource handler and returns a
 * BaseCallback around the pending call. The result lambda reports one outcome through a
 * single-argument onError or onResponse.
 */
package ecommerce.plobalapps.shopify.fetch;

import android.content.Context;

import com.shopify.graphql.support.Error;

import com.shopify.buy3.GraphCallResult;
import com.shopify.buy3.GraphClient;
import com.shopify.buy3.QueryGraphCall;
import com.shopify.buy3.Storefront;

import ecommerce.plobalapps.shopify.callback.BaseCallback;
import ecommerce.plobalapps.shopify.callback.ResponseCallback;
import ecommerce.plobalapps.shopify.data.MainHandlerProvider;
import ecommerce.plobalapps.shopify.data.ModelMapper;
import ecommerce.plobalapps.shopify.query.CollectionConfig;
import ecommerce.plobalapps.shopify.support.response.Customer;

import java.util.List;

public final class CollectionListLoader {
    private final GraphClient graphClient;
    /**
     * Written on each call and read by the result lambda when it maps the customer, so the latest
     * stored token is the one used.
     */
    private Customer.CustomerAccessToken request;
    private final MainHandlerProvider dataSource;
    private Context context;

    public CollectionListLoader(Context context, MainHandlerProvider dataSource, GraphClient graphClient) {
        this.dataSource = dataSource;
        this.graphClient = graphClient;
        this.context = context;
    }

    public BaseCallback loadCollections(Customer.CustomerAccessToken token, final ResponseCallback<Customer> callback) {
        this.request = token;
        // The raw accessToken field of the app's own token type is sent as the customer access
        // token.
        QueryGraphCall call = graphClient.queryGraph(Storefront.query((Storefront.QueryRootQueryDefinition) builder -> builder.customer(token.accessToken, new CollectionConfig()
        )));
        call.enqueue(dataSource.getHandler(), result -> {
            if (result instanceof GraphCallResult.Success) {
                GraphCallResult.Success<Storefront.QueryRoot> response = (GraphCallResult.Success<Storefront.QueryRoot>) result;
                if (!response.getResponse().getHasErrors()) {

                    Storefront.QueryRoot customerQuery = response.getResponse().getData();
                    Storefront.Customer customer = customerQuery.getCustomer();
                    if (customer != null) {

                        // The mapper gets the context, the stored token and the Storefront
                        // customer.
                        callback.onResponse(ModelMapper.toCustomerWithName(context,request,customer));
                    } else {
                        // A response without a customer is an error with an empty message.
                        callback.onError(new Throwable(""));
                    }
                } else {
                    List<Error> errors = response.getResponse().getErrors();

                    if (errors != null && errors.size() > 0) {
                        // Only the first error message survives; a null or empty error list gives
                        // onError(null).
                        callback.onError(new Throwable(errors.get(0).message()));
                    } else {
                        callback.onError(null);
                    }
                }
            } else {
                // Every non-Success result is handled as a Failure.
                GraphCallResult.Failure errorResponse = (GraphCallResult.Failure) result;
                callback.onError(errorResponse.getError());
            }
            return kotlin.Unit.INSTANCE;
        });

        return new CancellableQuery(call);
    }
}
