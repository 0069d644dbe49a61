/*
 * Creates a Shopify checkout from cart line items, an optional shipping address and email,
 * integration settings and extra attributes, then maps the returned checkout through
 * ModelMapper.toOrder. Inputs are built first and the checkoutCreate mutation runs through
 * GraphSingle. GraphSingle.checkout turns user errors or a missing checkout into an error.
 */
package ecommerce.plobalapps.shopify.checkout2;

import android.text.TextUtils;

import com.shopify.buy3.GraphClient;
import com.shopify.buy3.Storefront;
import com.shopify.graphql.support.ID;

import ecommerce.plobalapps.shopify.data.ModelMapper;
import ecommerce.plobalapps.shopify.support.response.Checkout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Single;
import privaza.android.baselib.model.IntegrationsModel;

public final class CheckoutCreator {

    private final GraphClient graphClient;

    public CheckoutCreator(GraphClient graphClient) {
        this.graphClient = graphClient;
    }

    public Single<Checkout> createCheckout(Storefront.CheckoutQueryDefinition query, List<Checkout.LineItem> lineItems, Storefront.MailingAddressInput shippingAddress,
                                           String email, ArrayList<IntegrationsModel> integrations, HashMap<String, String> attributes) {
        List<Storefront.CheckoutLineItemInput> items = new ArrayList<>();
        // A null list creates a checkout with no line items instead of failing.
        if (lineItems != null) {
            for (Checkout.LineItem item : lineItems) {
                Storefront.CheckoutLineItemInput input = new Storefront.CheckoutLineItemInput(item.quantity, new ID(item.variantId));
                // Per-item attributes are set only when present; otherwise the field is left
                // unset.
                if (item.customAttributes != null && item.customAttributes.size() > 0) {
                    input.setCustomAttributes(toAttributes(item.customAttributes));
                }
                items.add(input);
            }
        }
        Storefront.CheckoutCreateInput input = new Storefront.CheckoutCreateInput().setLineItems(items);
        if (shippingAddress != null) {
            input.setShippingAddress(shippingAddress);
        }
        if (!TextUtils.isEmpty(email)) {
            input.setEmail(email);
        }
        List<Storefront.AttributeInput> customAttributes = new ArrayList<>();
        if (integrations != null) {
            for (IntegrationsModel integration : integrations) {
                // Switching on a null String throws, so null entries and null types are skipped
                // first.
                if (integration == null || integration.getType() == null) {
                    continue;
                }
                switch (integration.getType()) {
                    // Each note integration overwrites the previous one, so the last note in the
                    // list wins.
                    case "note":
                        input.setNote(integration.getValue());
                        break;
                    case "local_delivery":
                    case "checkbox":
                        // Empty values and the DO_NOT_TRACK marker add nothing, and any other type
                        // passes through the switch unused. Example: checkbox with id gift and
                        // value yes becomes the attribute gift=yes, while checkbox
                        // gift=DO_NOT_TRACK adds nothing.
                        if (!TextUtils.isEmpty(integration.getValue()) && !integration.getValue().equals("DO_NOT_TRACK")) {
                            customAttributes.add(new Storefront.AttributeInput(integration.getId(), integration.getValue()));
                        }
                        break;
                }
            }
        }
        // Extra attributes come after the integration ones, in the map's own iteration order,
        // which HashMap leaves unspecified.
        if (attributes != null) {
            customAttributes.addAll(toAttributes(attributes));
        }
        // Set only when non-empty, so the mutation omits the field instead of sending an empty
        // list.
        if (customAttributes.size() > 0) {
            input.setCustomAttributes(customAttributes);
        }
        Storefront.MutationQuery mutation = Storefront.mutation(root -> root.checkoutCreate(input, payload -> payload
                .checkout(query)
                .checkoutUserErrors(error -> error.code().message())));
        // A null payload reaches GraphSingle.checkout as a null checkout with no user errors, and
        // fails with an empty message.
        return GraphSingle.mutate(graphClient, mutation)
                .flatMap(data -> GraphSingle.checkout(data.getCheckoutCreate() != null ? data.getCheckoutCreate().getCheckout() : null,
                        data.getCheckoutCreate() != null ? data.getCheckoutCreate().getCheckoutUserErrors() : null))
                .map(ModelMapper::toOrder);
    }

    private static List<Storefront.AttributeInput> toAttributes(Map<String, String> attributes) {
        List<Storefront.AttributeInput> list = new ArrayList<>();
        for (Map.Entry<String, String> entry : attributes.entrySet()) {
            list.add(new Storefront.AttributeInput(entry.getKey(), entry.getValue()));
        }
        return list;
    }
}
