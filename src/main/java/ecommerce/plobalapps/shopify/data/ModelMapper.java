/*
 * Converts Shopify Storefront GraphQL objects from the Buy SDK into the app's own models: products
 * with variants, options and images; customers with addresses and orders; checkouts, payments,
 * shipping rates and shop payment settings. Every method is static and the class keeps no state.
 * The recurring step turns a Base64 global id into a plain id: decode it to UTF-8 text, then strip
 * a type prefix, either a literal or one read from string resources through the Context.
 * toProductModel calls toVariants, toProductOptions and toImageInfos. The customer mappers call
 * toCustomerOrders, and toOrder calls toLineDiscounts, toShippingRate, toAttributeMap and
 * toDiscountList. Several methods return null or a partial list rather than throwing, so callers
 * must check what they get back.
 */
package ecommerce.plobalapps.shopify.data;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.google.gson.Gson;
import com.shopify.buy3.Storefront;

import ecommerce.plobalapps.shopify.R;
import ecommerce.plobalapps.shopify.support.response.Checkout;
import ecommerce.plobalapps.shopify.support.response.Customer;
import ecommerce.plobalapps.shopify.support.response.CheckoutResult;
import ecommerce.plobalapps.shopify.support.response.Shop;
import ecommerce.plobalapps.shopify.common.Utility;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import privaza.android.baselib.model.AddressModel;
import privaza.android.baselib.model.ImageInfo;
import privaza.android.baselib.model.ProductModel;
import privaza.android.baselib.model.ProductOptions;
import privaza.android.baselib.model.Variant;

public final class ModelMapper {

    /**
     * Returns null when the product is filtered out. That happens when it is not for sale and the
     * screen's setting hides out-of-stock products, or when it fails the tag filter. Filter tags
     * must be in hyphenated form, since product tags are lowercased and have spaces turned into
     * hyphens before comparison. checkForVariant keeps every variant regardless of stock.
     */
    public static ProductModel toProductModel(Context context, Storefront.Product p, String source_screen, ArrayList<String> tags, boolean checkForVariant) {
        // Stays empty unless source_screen matches one of the screen resource strings, compared
        // ignoring case.
        String key_value = "";
        //Find the key of out of stock
        //home screen
        if (!TextUtils.isEmpty(source_screen)) {
            if (source_screen.equalsIgnoreCase(context.getString(R.string.source_screen_home))) {
                key_value = context.getString(R.string.show_out_of_stock_products_home);
            } else if (source_screen.equalsIgnoreCase(context.getString(R.string.source_screen_search))) {
                //search screen
                key_value = context.getString(R.string.show_out_of_stock_products_search);
            } else if (source_screen.equalsIgnoreCase(context.getString(R.string.source_screen_plp))) {
                //plp screen
                key_value = context.getString(R.string.show_out_of_stock_products_plp);
            } else if (source_screen.equalsIgnoreCase(context.getString(R.string.source_screen_account))) {
                //account screen
                key_value = context.getString(R.string.show_out_of_stock_products_account);
            } else if (source_screen.equalsIgnoreCase(context.getString(R.string.tag_analytics_pdp))) {
                key_value = context.getString(R.string.show_out_of_stock_products_pdp);
            }
        }

        // Out-of-stock products are shown by default; only a recognised screen reads a stored
        // setting that can hide them.
        boolean showOutOfStockProducts = true;
        if (!TextUtils.isEmpty(key_value)) {
            showOutOfStockProducts = Utility.getInstance(context).showOutOfStockProducts(key_value);
        }
        // Exits before any mapping work, so hidden products cost no decoding.
        if (!showOutOfStockProducts && !p.getAvailableForSale()) {
            return null;
        }
        ProductModel product = new ProductModel();

        ArrayList<Variant> variants;

        ArrayList<ProductOptions> options;

        ArrayList<ImageInfo> imageInfos;

        Gson gson = new Gson();


        // Collection ids are added only for edges whose node is non-null. The list is set only
        // when there is at least one edge.
        if (p.getCollections() != null) {
            List<Storefront.CollectionEdge> linkedCollection = p.getCollections().getEdges();
            if (linkedCollection != null && linkedCollection.size() > 0) {
                ArrayList<String> collectionIdSet = new ArrayList<>();
                for (int j = 0; j < linkedCollection.size(); j++) {
                    Storefront.CollectionEdge node = linkedCollection.get(j);
                    Storefront.Collection collection = node.getNode();
                    if (collection != null) {
                        // Decodes the Base64 id and removes the resource prefix; without the
                        // prefix, the whole decoded text is kept.
                        byte[] id = Base64.decode(collection.getId().toString().getBytes(), Base64.DEFAULT);
                        String collection_id = new String(id, StandardCharsets.UTF_8);
                        if (collection_id.contains(context.getString(R.string.encode_collection_id))) {
                            collection_id = collection_id.replace(context.getString(R.string.encode_collection_id), "");
                        }
                        collectionIdSet.add(collection_id);
                    }
                }
                product.setLinked_collection_ids(collectionIdSet);
            }
        }
        if (p.getDescription() != null) {
            product.setDescription(p.getDescription());
        }
        product.setTitle(p.getTitle());
        product.setVendor(p.getVendor());
        byte[] prod_id = Base64.decode(p.getId().toString().getBytes(), Base64.DEFAULT);
        String product_id = new String(prod_id, StandardCharsets.UTF_8);
        if (product_id.contains("gid://shopify/Product/")) {
            product_id = product_id.replace("gid://shopify/Product/", "");
        }
        product.setProduct_id(product_id);

        product.setProductHandle(p.getHandle());

        product.setProductURL(p.getOnlineStoreUrl());
        // the size chart of the product page's configuration (pdp.integrations.size_chart), read by SizeChartClickListener
        product.setSize_chart_Json(context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).getString(context.getString(R.string.tag_analytics_pdp) + "size_chart", ""));


        // Timestamps are stored in their string form, and only when present.
        if (p.getCreatedAt() != null) {
            product.setCreated_at(p.getCreatedAt().toString());
        }
        if (p.getUpdatedAt() != null) {
            product.setUpdated_at(p.getUpdatedAt().toString());
        }

        if (p.getPublishedAt() != null) {
            product.setPublished_at(p.getPublishedAt().toString());
        } else {
            // A missing publish date becomes the literal text "published_at" rather than staying
            // null.
            product.setPublished_at("published_at");
        }


        //Tag validation
        if (p.getTags() != null && p.getTags().size() > 0) {
            // Counts every (filter tag, product tag) pair that matches, and keeps the product only
            // when the total equals the number of filter tags.
            List<String> product_tags = p.getTags();
            if (tags != null && tags.size() > 0) {
                // Example: filters ["new-in","sale"] against product tags ["New
                // In","Sale","Summer"] give count 2 and the product passes. Product tags ["Sale"]
                // give count 1 and the method returns null.
                int count = 0;
                for (int i = 0; i < tags.size(); i++) {
                    for (int j = 0; j < product_tags.size(); j++) {
                        if ((product_tags.get(j).toLowerCase()).replace(" ", "-").equalsIgnoreCase(tags.get(i))) {
                            count++;
                        }
                    }
                }
                if (count != tags.size()) {
                    return null;
                }
            }
            // Tags are stored comma-joined, e.g. "New In,Sale".
            product.setTags(TextUtils.join(",", p.getTags()));
        } else {
            // A product with no tags cannot satisfy a non-empty tag filter.
            if (tags != null && tags.size() > 0) {
                return null;
            }
        }

        // No image list is passed and usePaise is false, so variant prices keep the amounts the
        // API returned.
        variants = ModelMapper.toVariants(context, p.getVariants(), null, false, showOutOfStockProducts, checkForVariant);

        // toProductOptions returns null when the product has no options, so the option list set
        // below may be null.
        options = ModelMapper.toProductOptions(p.getOptions());
        imageInfos = ModelMapper.toImageInfos(p.getImages());
        product.setImageInfoList(imageInfos);

        // The first image becomes the main image; an empty list leaves it unset.
        if (imageInfos.size() > 0) {
            product.setImageInfo(imageInfos.get(0));
        }

        product.setOptionList(options);

        // The out-of-stock flag is simply the inverse of availableForSale.
        if (p.getAvailableForSale()) {
            product.setIsOutOfStock(false);
        } else {
            product.setIsOutOfStock(true);
        }
        product.setVariantList(variants);
        // Serialised after every setter, so the stored JSON matches the model; a setter moved
        // below this line would be missing from the JSON.
        String json = gson.toJson(product);
        product.setJsonObject(json);
        return product;
    }

    /**
     * Maps one checkout line's discount allocations. Only script discounts contribute a
     * description, taken from the application's title; other discount types give an entry with an
     * empty code list. The list argument must be non-null.
     */
    private static List<Checkout.LineDiscount> toLineDiscounts(List<Storefront.DiscountAllocation> line_item_dis) {
        List<Checkout.LineDiscount> line_discounts = new ArrayList<>();
        int itemCount = line_item_dis.size();
        if (itemCount != 0) {
            for (int i = 0; i < itemCount; i++) {

                Storefront.DiscountAllocation l = line_item_dis.get(i);

                // An allocation whose discount application is null produces no entry at all.
                Storefront.DiscountApplication applicableDiscount = line_item_dis.get(i).getDiscountApplication();
                List<Checkout.DiscountCode> discountCodes = new ArrayList<>();
                if (applicableDiscount != null) {
                    if (applicableDiscount.getGraphQlTypeName().equals("ScriptDiscountApplication")) {
                        String cart_description = ((Storefront.ScriptDiscountApplication) applicableDiscount).getTitle();
                        Checkout.DiscountCode des = new Checkout.DiscountCode(cart_description);
                        discountCodes.add(des);

                    }


                    // The first LineDiscount argument receives the allocated amount string and the
                    // second its currency code; both stay empty when no amount is allocated.
                    String title = "";
                    String value = "";
                    Storefront.MoneyV2 val = l.getAllocatedAmount();
                    if (val != null) {
                        title = l.getAllocatedAmount().getAmount();
                        value = l.getAllocatedAmount().getCurrencyCode().toString();
                    }
                    Checkout.LineDiscount ld = new Checkout.LineDiscount(title, value, discountCodes);
                    line_discounts.add(ld);
                }
            }
        }
        return line_discounts;
    }


    /**
     * Copies each option's id, name and values, using its index in the list as its position.
     * Returns null, not an empty list, when there are no options. An exception partway returns the
     * options mapped before it.
     */
    private static ArrayList<ProductOptions> toProductOptions(List<Storefront.ProductOption> option) {
        ArrayList<ProductOptions> options = null;
        int optionsCount = option.size();
        if (optionsCount != 0) {
            try {
                options = new ArrayList<>(optionsCount);
                for (int i = 0; i < optionsCount; i++) {
                    Storefront.ProductOption productOption = option.get(i);
                    ProductOptions options_value = new ProductOptions();
                    String options_id = productOption.getId().toString();
                    String name = productOption.getName();
                    ArrayList<String> values = new ArrayList<>(productOption.getValues());
                    options_value.setOptions_id(options_id);
                    options_value.setName(name);
                    options_value.setPosition(i);
                    options_value.setValues(values);
                    options.add(options_value);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return options;
    }


    /**
     * Maps one variant, and returns null if any exception escapes the steps below. index becomes
     * the variant's position. With usePaise set, amounts are divided by 100, so 4999 becomes
     * 49.99. quantity is never read from the variant and stays 0.
     */
    public static Variant toVariant(Context context, int index, Storefront.ProductVariant vari, boolean usePaise) {
        try {
            float compare_price = 0f;
            float price;
            ArrayList<ProductOptions> optionList;
            float weight = 0;
            String weight_unit = "";
            String sku = "";
            String title = "";
            int quantity = 0;

            optionList = new ArrayList<>();
            Variant variant = new Variant();

            // The compare-at price stays 0 when absent, which later skips the discount
            // calculation.
            if (vari.getCompareAtPriceV2() != null) {
                compare_price = Float.parseFloat(vari.getCompareAtPriceV2().getAmount());
            }
            if (usePaise) {
                compare_price = compare_price / 100;
            }

            // The variant id is decoded and the resource prefix removed; without the prefix, the
            // full decoded text is used.
            byte[] variant_id = Base64.decode(vari.getId().toString().getBytes(), Base64.DEFAULT);
            String variantsId = new String(variant_id, StandardCharsets.UTF_8);
            if (variantsId.contains(context.getString(R.string.encode_product_variant))) {
                variantsId = variantsId.replace(context.getString(R.string.encode_product_variant), "");
            }


            // A missing price throws here, and the outer catch returns null for the whole variant.
            price = Float.parseFloat(vari.getPriceV2().getAmount());
            // Failures reading weight are caught here, so the variant still maps, with weight 0
            // and an empty unit.
            try {
                if (vari.getWeight() != null) {
                    weight = vari.getWeight().floatValue();
                }
                if (vari.getWeightUnit() != null) {
                    weight_unit = vari.getWeightUnit().toString();
                }

                if (usePaise) {
                    price = price / 100;
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            if (vari.getSku() != null) {
                sku = vari.getSku();
            }
            if (!TextUtils.isEmpty(vari.getTitle())) {
                title = vari.getTitle();
            }

            // The image list is set only when the variant has an image, and holds at most that one
            // image. An image whose id string is empty leaves the list empty.
            if (vari.getImage() != null) {
                ArrayList<ImageInfo> imageInfoArrayList = new ArrayList<>();

                if (!TextUtils.isEmpty(vari.getImage().getId().toString())) {
                    Storefront.Image img = vari.getImage();
                    ImageInfo img_res = new ImageInfo();
                    img_res.setSrc(img.getTransformedSrc());
                    img_res.setOriginalSrc(img.getOriginalSrc());
                    img_res.setImageId(img.getId().toString());
                    imageInfoArrayList.add(img_res);
                }
                variant.setImageInfoArrayList(imageInfoArrayList);
            }

            // Each selected option is stored with its value as the name and position 0; the
            // option's own name is not kept.
            for (int j = 0; j < vari.getSelectedOptions().size(); j++) {
                Storefront.SelectedOption val = vari.getSelectedOptions().get(j);
                ProductOptions optionValue = new ProductOptions();
                optionValue.setPosition(0);
                optionValue.setName(val.getValue());
                optionList.add(optionValue);
            }

            // product_id is set only when the decoded product id contains the resource prefix;
            // otherwise it is left unset.
            if (vari.getProduct() != null) {
                byte[] data = Base64.decode(vari.getProduct().getId().toString().getBytes(), Base64.DEFAULT);
                String productId = new String(data, StandardCharsets.UTF_8);
                if (productId.contains(context.getString(R.string.encode_product_id))) {
                    productId = productId.replace(context.getString(R.string.encode_product_id), "");
                    variant.setProduct_id(productId);
                }
            }
            variant.setOptionList(optionList);
            variant.setPosition(index);
            variant.setSku(sku);
            variant.setTitle(title);
            variant.setWeight_unit(weight_unit);
            variant.setWeight(weight);
            variant.setVariants_Id(variantsId);
            // The quantity-check flag is true exactly when the variant is not available for sale.
            if (!vari.getAvailableForSale()) {
                variant.setQuantityCheck(true);
            } else {
                variant.setQuantityCheck(false);
            }
            variant.setQuantity(quantity);
            variant.setOriginal_price(compare_price);
            variant.setPrice(price);
            // Discount percentage, e.g. compare price 50 and price 40 give (50 - 40) * 100 / 50 =
            // 20. It is skipped when the compare price is 0, which avoids dividing by zero. A
            // price above the compare price gives a negative value.
            if (compare_price != 0) {
                float total_discount = (compare_price - price) * 100 / compare_price;
                variant.setTotal_discount(total_discount);
            }
            return variant;
        } catch (Exception e) {
            return null;
        }
    }


    /**
     * Maps variant edges in order, passing each edge index as the position. Returns null when
     * there are no edges. An exception stops the loop and returns whatever was added so far.
     * imageInfos is not read.
     */
    public static ArrayList<Variant> toVariants(Context context, Storefront.ProductVariantConnection model, ArrayList<ImageInfo> imageInfos, boolean usePaise, boolean showOutOfStockProducts, boolean checkForVariant) {
        ArrayList<Variant> list = null;
        int variantsCount = model.getEdges().size();
        if (variantsCount != 0) {
            try {
                list = new ArrayList<>(variantsCount);
                for (int k = 0; k < variantsCount; k++) {

                    Storefront.ProductVariantEdge vari = model.getEdges().get(k);

                    Storefront.ProductVariant node = vari.getNode();
                    Variant variant = toVariant(context, k, node, usePaise);
                    // checkForVariant keeps every variant. Failing that, showOutOfStockProducts
                    // keeps every variant. Otherwise only variants available for sale are kept.
                    // Whatever toVariant returned is added, including null for a variant that
                    // failed to map.
                    if (checkForVariant) {
                        list.add(variant);
                    } else if (showOutOfStockProducts) {
                        list.add(variant);
                    } else {
                        if (node.getAvailableForSale()) {
                            list.add(variant);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return list;
    }


    /**
     * Builds an ImageInfo for each edge, with its id, transformed src and original src. A null
     * edge list yields an empty list, never null. An exception partway returns the images mapped
     * before it. model itself must be non-null.
     */
    private static ArrayList<ImageInfo> toImageInfos(Storefront.ImageConnection model) {

        int itemCount = 0;
        List<Storefront.ImageEdge> l = model.getEdges();
        if (l != null) {
            itemCount = model.getEdges().size();
        }

        //Product Image
        ArrayList<ImageInfo> imageInfoArrayList = new ArrayList<>(itemCount);
        if (itemCount != 0) {
            try {
                for (int i = 0; i < itemCount; i++) {

                    Storefront.ImageEdge image = model.getEdges().get(i);

                    Storefront.Image img = image.getNode();

                    ImageInfo myImage = new ImageInfo();
                    myImage.setImageId(img.getId().toString());
                    myImage.setSrc(img.getTransformedSrc());
                    myImage.setOriginalSrc(img.getOriginalSrc());
                    imageInfoArrayList.add(myImage);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return imageInfoArrayList;
    }


    /**
     * A null token maps to null; otherwise the expiry is converted to a Date.
     */
    public static Customer.CustomerAccessToken toBuyerIdentity(Storefront.CustomerAccessToken model) {
        return model != null
                ? new Customer.CustomerAccessToken(
                model.getAccessToken(),
                model.getExpiresAt().toDate())
                : null;
    }

    /**
     * Converts the Storefront access token itself, then maps the default address, all addresses,
     * the orders and the customer id. model.getAddresses() must be non-null.
     */
    public static Customer toCustomer(Context context, Storefront.CustomerAccessToken buyerIdentity, Storefront.Customer model) {
        Customer.CustomerAccessToken customerAccessToken = toBuyerIdentity(buyerIdentity);

        // Address ids are decoded and the resource prefix stripped. Only when that prefix was
        // found is any query part after '?' dropped, e.g. "789?key=abc" becomes "789".
        Storefront.MailingAddress address_node = model.getDefaultAddress();
        String first_address_id = "";
        if (address_node != null) {
            byte[] first_address_node_byte = Base64.decode(address_node.getId().toString().getBytes(), Base64.DEFAULT);
            first_address_id = new String(first_address_node_byte, StandardCharsets.UTF_8);
            if (first_address_id.contains(context.getString(R.string.encode_mailing_address))) {
                first_address_id = first_address_id.replace(context.getString(R.string.encode_mailing_address), "");
                if (first_address_id.contains("?")) {
                    first_address_id = first_address_id.split("\\?")[0];
                }
            }
        }


        // The default address stays null when the customer has none. It gets the decoded id, while
        // setEncoded_id keeps the original Base64 form alongside it.
        AddressModel default_address = null;
        if (address_node != null) {
            default_address = new AddressModel(first_address_id, address_node.getAddress1(), address_node.getAddress2(), address_node.getPhone(),
                    address_node.getCompany(), address_node.getFirstName(), address_node.getLastName(), address_node.getZip(), address_node.getCountry(), address_node.getCity()
                    , address_node.getProvince(), address_node.getCountryCode());
        }
        if (address_node != null) {
            default_address.setEncoded_id(address_node.getId().toString());
        }


        // Address nodes that are null are skipped; each kept address stores both its decoded id
        // and its encoded id.
        List<AddressModel> mailingAddresses = new ArrayList<>();
        if (model.getAddresses().getEdges() != null && model.getAddresses().getEdges().size() > 0) {
            List<Storefront.MailingAddressEdge> nodes = model.getAddresses().getEdges();
            for (int j = 0; j < nodes.size(); j++) {
                Storefront.MailingAddressEdge node1 = nodes.get(j);
                Storefront.MailingAddress address = node1.getNode();
                if (address != null) {
                    byte[] id = Base64.decode(address.getId().toString().getBytes(), Base64.DEFAULT);
                    String address_id = new String(id, StandardCharsets.UTF_8);
                    if (address_id.contains(context.getString(R.string.encode_mailing_address))) {
                        address_id = address_id.replace(context.getString(R.string.encode_mailing_address), "");
                        if (address_id.contains("?")) {
                            address_id = address_id.split("\\?")[0];
                        }
                    }

                    AddressModel add_address = new AddressModel(address_id, address.getAddress1(), address.getAddress2(), address.getPhone(),
                            address.getCompany(), address.getFirstName(), address.getLastName(), address.getZip(), address.getCountry(), address.getCity()
                            , address.getProvince(), address.getCountryCode());

                    add_address.setEncoded_id(address.getId().toString());
                    mailingAddresses.add(add_address);
                }
            }
        }


        // Orders are mapped by toCustomerOrders, which returns an empty list rather than null.
        List<Customer.CollectionItem> pastOrders = ModelMapper.toCustomerOrders(context, model.getOrders());

        Customer.AddressList addressList = new Customer.AddressList(mailingAddresses);


        // The customer id has its prefix stripped but is not split on '?', unlike address ids.
        byte[] customer_data = Base64.decode(model.getId().toString().getBytes(), Base64.DEFAULT);
        String encoded_customer_id = new String(customer_data, StandardCharsets.UTF_8);
        if (encoded_customer_id.contains(context.getString(R.string.encode_customer_id))) {
            encoded_customer_id = encoded_customer_id.replace(context.getString(R.string.encode_customer_id), "");
        }

        return new Customer(encoded_customer_id, customerAccessToken, model.getFirstName(), model.getLastName(), model.getEmail(), default_address,
                addressList, pastOrders, model.getTags());
    }


    /**
     * Performs the same mapping as toCustomer, but takes an already converted access token and
     * passes it through unchanged, even if null.
     */
    public static Customer toCustomerWithName(Context context, Customer.CustomerAccessToken token, Storefront.Customer model) {

        Storefront.MailingAddress address_node = model.getDefaultAddress();
        String first_address_id = "";
        if (address_node != null) {
            byte[] first_address_node_byte = Base64.decode(address_node.getId().toString().getBytes(), Base64.DEFAULT);
            first_address_id = new String(first_address_node_byte, StandardCharsets.UTF_8);
            if (first_address_id.contains(context.getString(R.string.encode_mailing_address))) {
                first_address_id = first_address_id.replace(context.getString(R.string.encode_mailing_address), "");
                if (first_address_id.contains("?")) {
                    first_address_id = first_address_id.split("\\?")[0];
                }
            }
        }


        AddressModel default_address = null;
        if (address_node != null) {
            default_address = new AddressModel(first_address_id, address_node.getAddress1(), address_node.getAddress2(), address_node.getPhone(),
                    address_node.getCompany(), address_node.getFirstName(), address_node.getLastName(), address_node.getZip(), address_node.getCountry(), address_node.getCity()
                    , address_node.getProvince(), address_node.getCountryCode());
        }
        if (address_node != null) {
            default_address.setEncoded_id(address_node.getId().toString());
        }


        List<AddressModel> mailingAddresses = new ArrayList<>();
        if (model.getAddresses().getEdges() != null && model.getAddresses().getEdges().size() > 0) {
            List<Storefront.MailingAddressEdge> nodes = model.getAddresses().getEdges();
            for (int j = 0; j < nodes.size(); j++) {
                Storefront.MailingAddressEdge node1 = nodes.get(j);
                Storefront.MailingAddress address = node1.getNode();
                if (address != null) {
                    byte[] id = Base64.decode(address.getId().toString().getBytes(), Base64.DEFAULT);
                    String address_id = new String(id, StandardCharsets.UTF_8);
                    if (address_id.contains(context.getString(R.string.encode_mailing_address))) {
                        address_id = address_id.replace(context.getString(R.string.encode_mailing_address), "");
                        if (address_id.contains("?")) {
                            address_id = address_id.split("\\?")[0];
                        }
                    }

                    AddressModel add_address = new AddressModel(address_id, address.getAddress1(), address.getAddress2(), address.getPhone(),
                            address.getCompany(), address.getFirstName(), address.getLastName(), address.getZip(), address.getCountry(), address.getCity()
                            , address.getProvince(), address.getCountryCode());

                    add_address.setEncoded_id(address.getId().toString());
                    mailingAddresses.add(add_address);
                }
            }
        }


        List<Customer.CollectionItem> items = toCustomerOrders(context, model.getOrders());

        byte[] customer_data = Base64.decode(model.getId().toString().getBytes(), Base64.DEFAULT);
        String customer_id_value = new String(customer_data, StandardCharsets.UTF_8);
        if (customer_id_value.contains(context.getString(R.string.encode_customer_id))) {
            customer_id_value = customer_id_value.replace(context.getString(R.string.encode_customer_id), "");
        }

        Customer.AddressList addressList = new Customer.AddressList(mailingAddresses);
        return new Customer(customer_id_value,
                token,
                model.getFirstName(), model.getLastName(), model.getEmail(), default_address,
                addressList, items, model.getTags());
    }

    /**
     * Returns an empty list for a null connection or an empty edge list. Order nodes that are null
     * are skipped.
     */
    public static List<Customer.CollectionItem> toCustomerOrders(Context context, Storefront.OrderConnection model) {
        List<Customer.CollectionItem> orderList = new ArrayList<>();
        if (model != null && model.getEdges() != null && model.getEdges().size() > 0) {

            List<Storefront.OrderEdge> nodes = model.getEdges();
            for (int j = 0; j < nodes.size(); j++) {
                Storefront.OrderEdge node1 = nodes.get(j);
                Storefront.Order origin_node = node1.getNode();
                if (origin_node != null) {


                    // Each order's line items are mapped inside their own try. A failing line
                    // stops the remaining lines of that order, but the order is still added with
                    // the lines mapped so far.
                    List<Customer.CollectionItem.OrderLine> line_items = new ArrayList<>();
                    try {
                        if (origin_node.getLineItems().getEdges() != null && origin_node.getLineItems().getEdges().size() > 0) {
                            List<Storefront.OrderLineItemEdge> line_items_node = origin_node.getLineItems().getEdges();
                            for (int k = 0; k < line_items_node.size(); k++) {
                                Storefront.OrderLineItemEdge line_item_node = line_items_node.get(k);
                                Storefront.OrderLineItem line_item = line_item_node.getNode();
                                if (line_item != null) {


                                    String variant_title = "";
                                    String encoded_product_id = "";
                                    String encoded_product_variant_id = "";
                                    // The price starts at 0, is replaced by the variant's unit
                                    // price, then by the discounted line total when present. So 2
                                    // units of 10.00 with a discounted total of 18.00 store 18.00.
                                    BigDecimal price = new BigDecimal(0);
                                    if (line_item.getVariant() != null) {
                                        Storefront.ProductVariant variant = line_item.getVariant();

                                        // Falls back to the still encoded id when no known prefix is found
                                        encoded_product_variant_id = variant.getId().toString();
                                        byte[] id = Base64.decode(encoded_product_variant_id.getBytes(), Base64.DEFAULT);
                                        String variant_id = new String(id, StandardCharsets.UTF_8);
                                        if (variant_id.contains(context.getString(R.string.encode_product_variant))) {
                                            encoded_product_variant_id = variant_id.replace(context.getString(R.string.encode_product_variant), "");
                                        }
                                        variant_title = variant.getTitle();
                                        price = new BigDecimal(line_item.getVariant().getPriceV2().getAmount());

                                        // encoded_product_id stays empty unless the decoded
                                        // product id contains the resource prefix.
                                        if (variant.getProduct() != null && variant.getProduct().getId() != null) {
                                            byte[] product = Base64.decode(variant.getProduct().getId().toString().getBytes(), Base64.DEFAULT);
                                            String encoded_product_id_node = new String(product, StandardCharsets.UTF_8);
                                            if (encoded_product_id_node.contains(context.getString(R.string.encode_product_id))) {
                                                encoded_product_id_node = encoded_product_id_node.replace(context.getString(R.string.encode_product_id), "");
                                                encoded_product_id = encoded_product_id_node;
                                            }
                                        }
                                    }

                                    // The discounted total applies even when the line has no
                                    // variant.
                                    if (line_item.getDiscountedTotalPrice() != null) {
                                        price = new BigDecimal(line_item.getDiscountedTotalPrice().getAmount());
                                    }
                                    line_items.add(
                                            new Customer.CollectionItem.OrderLine(
                                                    encoded_product_variant_id, encoded_product_id, line_item.getTitle(),
                                                    line_item.getQuantity().intValue(), price, variant_title, ModelMapper.toAttributeMap((line_item.getCustomAttributes()))));
                                }
                            }

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    String id_node = "";
                    if (origin_node.getId() != null) {
                        byte[] first_address_node_byte = Base64.decode(origin_node.getId().toString().getBytes(), Base64.DEFAULT);
                        String node = new String(first_address_node_byte, StandardCharsets.UTF_8);
                        if (node.contains("gid://shopify/Order/")) {
                            node = node.replace("gid://shopify/Order/", "");
                        }
                        id_node = node.split("\\?")[0];
                    }
                    Customer.CollectionItem order = new Customer.CollectionItem(id_node, origin_node.getOrderNumber(),
                            origin_node.getEmail(),
                            origin_node.getName(),
                            origin_node.getProcessedAt().toDate(),
                            origin_node.getCustomerUrl(),
                            origin_node.getStatusUrl(),
                            new BigDecimal(origin_node.getTotalPriceV2().getAmount()),
                            line_items, origin_node.getFinancialStatus().toString(),
                            origin_node.getFulfillmentStatus().toString()
                    );

                    orderList.add(order);
                }
            }
        }
        return orderList;
    }

    /**
     * The tracking URL stays null unless both the checkout and its order status URL exist. The
     * payment id is kept in its encoded form.
     */
    public static CheckoutResult toFulfillment(Storefront.Payment model) {
        String trackingUrl = null;
        if (model.getCheckout() != null) {
            if (model.getCheckout().getOrderStatusUrl() != null) {
                trackingUrl = model.getCheckout().getOrderStatusUrl().toString();
            }
        }
        return new CheckoutResult(
                model.getId().toString(),
                model.getNextActionUrl(),
                model.getReady(),
                model.getIdempotencyKey(), trackingUrl, model.getErrorMessage());
    }

    /**
     * Unlike the product and customer mappers, ids here stay in their encoded string form.
     * Shipping rate, fulfillment and shipping address are null when the checkout has no shipping
     * line, order or shipping address yet.
     */
    public static Checkout toOrder(Storefront.Checkout model) {
        Preconditions.checkNotNull(model, "checkout == null");
        // Each line edge becomes a LineItem with variant and product ids, titles, quantity,
        // per-line discounts, the variant's unit price, an optional variant image and the custom
        // attributes. Each line therefore needs a variant with a product.
        List<Checkout.LineItem> lineItems = Preconditions.mapItems(model.getLineItems().getEdges(), e ->

                        new Checkout.LineItem(
                                e.getNode().getVariant().getId().toString(),
                                e.getNode().getVariant().getProduct().getId().toString(),
                                e.getNode().getTitle(),
                                e.getNode().getVariant().getTitle(),
                                e.getNode().getQuantity(),
                                toLineDiscounts(e.getNode().getDiscountAllocations()),
                                new BigDecimal(e.getNode().getVariant().getPriceV2().getAmount()),
                                e.getNode().getVariant().getImage() != null
                                        ? new ImageInfo(
                                        e.getNode().getVariant().getImage().getId().toString(),
                                        e.getNode().getVariant().getImage().getOriginalSrc(),
                                        e.getNode().getVariant().getImage().getTransformedSrc()) : null,
                                ModelMapper.toAttributeMap(e.getNode().getCustomAttributes())
                        )
        );

        // toShippingRate is reached only when a shipping line exists.
        Checkout.ShippingRate shippingRate = model.getShippingLine() != null
                ? toShippingRate(model.getShippingLine())
                : null;

        // Fulfillment data exists only once the checkout has produced an order.
        Checkout.Fulfillment fulfillment = model.getOrder() != null
                ? new Checkout.Fulfillment(
                model.getOrder().getOrderNumber(),
                model.getOrder().getProcessedAt(),
                model.getOrder().getName()
        ) : null;

        // The shipping address keeps the raw encoded id, with no decoding or '?' split.
        Storefront.MailingAddress mailingAddress2 = model.getShippingAddress();
        Checkout.Address2 address2 = null;
        if (mailingAddress2 != null) {
            address2 = new Checkout.Address2(
                    mailingAddress2.getId().toString(),
                    mailingAddress2.getAddress1(),
                    mailingAddress2.getAddress2(),
                    mailingAddress2.getPhone(),
                    mailingAddress2.getCompany(),
                    mailingAddress2.getFirstName(),
                    mailingAddress2.getLastName(),
                    mailingAddress2.getZip(),
                    mailingAddress2.getCountry(),
                    mailingAddress2.getCity(),
                    mailingAddress2.getProvince(),
                    mailingAddress2.getCountryCode());
        }

        // Null gift card entries are skipped; balance and amount used become BigDecimal.
        List<Checkout.AppliedGiftCard> appliedGiftCards = new ArrayList<>();
        List<Storefront.AppliedGiftCard> appliedGiftModel = model.getAppliedGiftCards();
        if (appliedGiftModel != null && model.getAppliedGiftCards().size() > 0) {
            for (int j = 0; j < model.getAppliedGiftCards().size(); j++) {
                Storefront.AppliedGiftCard val = model.getAppliedGiftCards().get(j);
                if (val != null) {
                    Checkout.AppliedGiftCard card = new Checkout.AppliedGiftCard(
                            val.getId().toString(),
                            val.getLastCharacters(),
                            new BigDecimal(val.getBalanceV2().getAmount()),
                            new BigDecimal(val.getAmountUsedV2().getAmount())
                    );
                    appliedGiftCards.add(card);
                }
            }
        }

        // Shipping discount allocations become LineDiscount entries holding amount and currency
        // code, with a null code list, unlike line-item discounts.
        List<Checkout.LineDiscount> lineDiscounts = new ArrayList<>();
        if (model.getShippingDiscountAllocations() != null && model.getShippingDiscountAllocations().size() > 0) {
            List<Storefront.DiscountAllocation> applier_discount = model.getShippingDiscountAllocations();
            for (int j = 0; j < applier_discount.size(); j++) {
                Storefront.DiscountAllocation val = applier_discount.get(j);;
                if (val != null) {
                    String title = "";
                    String value = "";
                    Storefront.MoneyV2 val1 = val.getAllocatedAmount();
                    if (val1 != null) {
                        title = val.getAllocatedAmount().getAmount();
                        value = val.getAllocatedAmount().getCurrencyCode().toString();
                    }
                    Checkout.LineDiscount ld = new Checkout.LineDiscount(title, value, null);
                    lineDiscounts.add(ld);
                }
            }
        }

        // Taxes are treated as included when the API leaves this unknown.
        boolean tax_inclusive = true;
        if (model.getTaxesIncluded() != null) {
            tax_inclusive = model.getTaxesIncluded().booleanValue();
        }

        Checkout checkout = new Checkout(
                model.getId().toString(),
                tax_inclusive,
                model.getWebUrl(),
                model.getEmail(),
                model.getRequiresShipping(),
                lineItems,
                toAttributeMap(model.getCustomAttributes()),
                shippingRate,
                new BigDecimal(model.getTotalTaxV2().getAmount()),
                new BigDecimal(model.getSubtotalPriceV2().getAmount()),
                new BigDecimal(model.getTotalPriceV2().getAmount()),
                model.getTaxExempt(),
                model.getPaymentDueV2().getAmount(),
                fulfillment,
                address2,
                appliedGiftCards, lineDiscounts);
        // Both fields refer to the same DiscountList object, so changing the contents through one
        // shows through the other. Both are left as constructed when no available rates are
        // returned.
        if (model.getAvailableShippingRates() != null) {
            checkout.availableShippingRates = checkout.shipping = toDiscountList(model.getAvailableShippingRates());
        }
        return checkout;
    }

    /**
     * Null or empty input gives an empty map. A repeated key keeps the last value put.
     */
    private static HashMap<String, String> toAttributeMap(List<Storefront.Attribute> items) {

        HashMap<String, String> attributes = new HashMap<>();

        if (items != null && items.size() > 0) {
            for (Storefront.Attribute e : items) {
                attributes.put(e.getKey(), e.getValue());
            }
        }

        return attributes;
    }

    /**
     * A null model gives a not-ready list with no rates. A null rates list keeps the model's ready
     * flag with no rates. Each rate is converted by toShippingRate.
     */
    public static Checkout.DiscountList toDiscountList(Storefront.AvailableShippingRates model) {
        if (model == null) {
            return new Checkout.DiscountList(false, Collections.<Checkout.ShippingRate>emptyList());
        } else {
            List<Storefront.ShippingRate> error_discount =
                    model.getShippingRates() != null ? model.getShippingRates() : Collections.<Storefront.ShippingRate>emptyList();
            List<Checkout.ShippingRate> eligible_coupon_discount = Preconditions.mapItems(error_discount, ModelMapper::toShippingRate);
            return new Checkout.DiscountList(model.getReady(),
                    eligible_coupon_discount);
        }
    }

    /**
     * Keeps the handle, the price parsed into a BigDecimal, and the title.
     */
    static Checkout.ShippingRate toShippingRate(Storefront.ShippingRate model) {
        return new Checkout.ShippingRate(
                model.getHandle(),
                new BigDecimal(model.getPriceV2().getAmount()),
                model.getTitle()
        );
    }

    /**
     * Accepted card brands are looked up by enum name with CardNetworkType.findByName and
     * collected into a HashSet, so repeated brands collapse to one. The country code is stored as
     * its enum name.
     */
    public static Shop toPaymentConfig(Storefront.Shop model) {
        return new Shop(model.getName(),
                new HashSet<>(Preconditions.mapItems(model.getPaymentSettings().getAcceptedCardBrands(), pt -> com.shopify.buy3.pay.CardNetworkType.findByName(pt.name()))),
                model.getPaymentSettings().getCountryCode().name(),
                model.getPaymentSettings().getCardVaultUrl());
    }
}
