package ecommerce.plobalapps.shopify.data;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.google.gson.Gson;
import com.shopify.buy3.Storefront;

import ecommerce.plobalapps.shopify.R;
import ecommerce.plobalapps.shopify.support.model.Checkout;
import ecommerce.plobalapps.shopify.support.model.Customer;
import ecommerce.plobalapps.shopify.support.model.CheckoutResult;
import ecommerce.plobalapps.shopify.support.model.Shop;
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

    public static ProductModel toProductModel(Context context, Storefront.Od p, String source_screen, ArrayList<String> tags, boolean usePaise) {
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

        boolean showOutOfStockProducts = true;
        if (!TextUtils.isEmpty(key_value)) {
            showOutOfStockProducts = Utility.getInstance(context).showOutOfStockProducts(key_value);
        }
        if (!showOutOfStockProducts && !p.b()) {
            return null;
        }
        ProductModel product = new ProductModel();

        ArrayList<Variant> variants;

        ArrayList<ProductOptions> options;

        ArrayList<ImageInfo> imageInfos;

        Gson gson = new Gson();


        if (p.c() != null) {
            List<Storefront.Ka> linkedCollection = p.c().b();
            if (linkedCollection != null && linkedCollection.size() > 0) {
                ArrayList<String> collectionIdSet = new ArrayList<>();
                for (int j = 0; j < linkedCollection.size(); j++) {
                    Storefront.Ka node = linkedCollection.get(j);
                    Storefront.Ga collection = node.b();
                    if (collection != null) {
                        byte[] id = Base64.decode(collection.b().toString().getBytes(), Base64.DEFAULT);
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
        if (p.e() != null) {
            product.setDescription(p.e());
        }
        product.setTitle(p.m());
        product.setVendor(p.q());
        byte[] prod_id = Base64.decode(p.g().toString().getBytes(), Base64.DEFAULT);
        String product_id = new String(prod_id, StandardCharsets.UTF_8);
        if (product_id.contains("gid://shopify/Product/")) {
            product_id = product_id.replace("gid://shopify/Product/", "");
        }
        product.setProduct_id(product_id);

        product.setProductHandle(p.f());

        product.setProductURL(p.i());


        if (p.d() != null) {
            product.setCreated_at(p.d().toString());
        }
        if (p.o() != null) {
            product.setUpdated_at(p.o().toString());
        }

        if (p.k() != null) {
            product.setPublished_at(p.k().toString());
        } else {
            product.setPublished_at("published_at");
        }


        //Tag validation
        if (p.l() != null && p.l().size() > 0) {
            List<String> product_tags = p.l();
            if (tags != null && tags.size() > 0) {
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
            product.setTags(TextUtils.join(",", p.l()));
        } else {
            if (tags != null && tags.size() > 0) {
                return null;
            }
        }

        variants = ModelMapper.toVariants(context, p.p(), null, false, showOutOfStockProducts, usePaise);

        options = ModelMapper.toProductOptions(p.j());
        imageInfos = ModelMapper.toImageInfos(p.h());
        product.setImageInfoList(imageInfos);

        if (imageInfos.size() > 0) {
            product.setImageInfo(imageInfos.get(0));
        }

        product.setOptionList(options);

        if (p.b()) {
            product.setIsOutOfStock(false);
        } else {
            product.setIsOutOfStock(true);
        }
        product.setVariantList(variants);
        String json = gson.toJson(product);
        product.setJsonObject(json);
        return product;
    }

    private static List<Checkout.LineDiscount> toLineDiscounts(List<Storefront.Qb> line_item_dis) {
        List<Checkout.LineDiscount> line_discounts = new ArrayList<>();
        int itemCount = line_item_dis.size();
        if (itemCount != 0) {
            for (int i = 0; i < itemCount; i++) {

                Storefront.Qb l = line_item_dis.get(i);

                Storefront.Tb applicableDiscount = line_item_dis.get(i).c();
                List<Checkout.DiscountCode> discountCodes = new ArrayList<>();
                if (applicableDiscount != null) {
                    if (applicableDiscount.a().equals("ScriptDiscountApplication")) {
                        String cart_description = ((Storefront.xe) applicableDiscount).b();
                        Checkout.DiscountCode des = new Checkout.DiscountCode(cart_description);
                        discountCodes.add(des);

                    }


                    String title = "";
                    String value = "";
                    Storefront.Sc val = l.b();
                    if (val != null) {
                        title = l.b().b();
                        value = l.b().c().toString();
                    }
                    Checkout.LineDiscount ld = new Checkout.LineDiscount(title, value, discountCodes);
                    line_discounts.add(ld);
                }
            }
        }
        return line_discounts;
    }


    private static ArrayList<ProductOptions> toProductOptions(List<Storefront.Yd> option) {
        ArrayList<ProductOptions> options = null;
        int optionsCount = option.size();
        if (optionsCount != 0) {
            try {
                options = new ArrayList<>(optionsCount);
                for (int i = 0; i < optionsCount; i++) {
                    Storefront.Yd productOption = option.get(i);
                    ProductOptions options_value = new ProductOptions();
                    String options_id = productOption.b().toString();
                    String name = productOption.c();
                    ArrayList<String> values = new ArrayList<>(productOption.d());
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


    public static Variant toVariant(Context context, int index, Storefront.ge vari, boolean usePaise) {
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

            if (vari.c() != null) {
                compare_price = Float.parseFloat(vari.c().b());
            }
            if (usePaise) {
                compare_price = compare_price / 100;
            }

            byte[] variant_id = Base64.decode(vari.d().toString().getBytes(), Base64.DEFAULT);
            String variantsId = new String(variant_id, StandardCharsets.UTF_8);
            if (variantsId.contains(context.getString(R.string.encode_product_variant))) {
                variantsId = variantsId.replace(context.getString(R.string.encode_product_variant), "");
            }


            price = Float.parseFloat(vari.f().b());
            try {
                if (vari.k() != null) {
                    weight = vari.k().floatValue();
                }
                if (vari.l() != null) {
                    weight_unit = vari.l().toString();
                }

                if (usePaise) {
                    price = price / 100;
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            if (vari.i() != null) {
                sku = vari.i();
            }
            if (!TextUtils.isEmpty(vari.j())) {
                title = vari.j();
            }

            if (vari.e() != null) {
                ArrayList<ImageInfo> imageInfoArrayList = new ArrayList<>();

                if (!TextUtils.isEmpty(vari.e().b().toString())) {
                    Storefront.kc img = vari.e();
                    ImageInfo img_res = new ImageInfo();
                    img_res.setSrc(img.d());
                    img_res.setOriginalSrc(img.c());
                    img_res.setImageId(img.b().toString());
                    imageInfoArrayList.add(img_res);
                }
                variant.setImageInfoArrayList(imageInfoArrayList);
            }

            for (int j = 0; j < vari.h().size(); j++) {
                Storefront.Ae val = vari.h().get(j);
                ProductOptions optionValue = new ProductOptions();
                optionValue.setPosition(0);
                optionValue.setName(val.b());
                optionList.add(optionValue);
            }

            if (vari.g() != null) {
                byte[] data = Base64.decode(vari.g().g().toString().getBytes(), Base64.DEFAULT);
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
            if (!vari.b()) {
                variant.setQuantityCheck(true);
            } else {
                variant.setQuantityCheck(false);
            }
            variant.setQuantity(quantity);
            variant.setOriginal_price(compare_price);
            variant.setPrice(price);
            if (compare_price != 0) {
                float total_discount = (compare_price - price) * 100 / compare_price;
                variant.setTotal_discount(total_discount);
            }
            return variant;
        } catch (Exception e) {
            return null;
        }
    }


    public static ArrayList<Variant> toVariants(Context context, Storefront.he model, ArrayList<ImageInfo> imageInfos, boolean usePaise, boolean showOutOfStockProducts, boolean checkForVariant) {
        ArrayList<Variant> list = null;
        int variantsCount = model.b().size();
        if (variantsCount != 0) {
            try {
                list = new ArrayList<>(variantsCount);
                for (int k = 0; k < variantsCount; k++) {

                    Storefront.ke vari = model.b().get(k);

                    Storefront.ge node = vari.b();
                    Variant variant = toVariant(context, k, node, usePaise);
                    if (checkForVariant) {
                        list.add(variant);
                    } else if (showOutOfStockProducts) {
                        list.add(variant);
                    } else {
                        if (node.b()) {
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


    private static ArrayList<ImageInfo> toImageInfos(Storefront.lc model) {

        int itemCount = 0;
        List<Storefront.pc> l = model.b();
        if (l != null) {
            itemCount = model.b().size();
        }

        //Product Image
        ArrayList<ImageInfo> imageInfoArrayList = new ArrayList<>(itemCount);
        if (itemCount != 0) {
            try {
                for (int i = 0; i < itemCount; i++) {

                    Storefront.pc image = model.b().get(i);

                    Storefront.kc img = image.b();

                    ImageInfo myImage = new ImageInfo();
                    myImage.setImageId(img.b().toString());
                    myImage.setSrc(img.d());
                    myImage.setOriginalSrc(img.c());
                    imageInfoArrayList.add(myImage);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return imageInfoArrayList;
    }


    public static Customer.CustomerAccessToken toBuyerIdentity(Storefront._a model) {
        return model != null
                ? new Customer.CustomerAccessToken(
                model.b(),
                model.c().a())
                : null;
    }

    public static Customer toCustomer(Context context, Storefront._a buyerIdentity, Storefront.Za model) {
        Customer.CustomerAccessToken customerAccessToken = toBuyerIdentity(buyerIdentity);

        Storefront.uc address_node = model.c();
        String first_address_id = "";
        if (address_node != null) {
            byte[] first_address_node_byte = Base64.decode(address_node.i().toString().getBytes(), Base64.DEFAULT);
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
            default_address = new AddressModel(first_address_id, address_node.b(), address_node.c(), address_node.k(),
                    address_node.e(), address_node.h(), address_node.j(), address_node.m(), address_node.f(), address_node.d()
                    , address_node.l(), address_node.g());
        }
        if (address_node != null) {
            default_address.setEncoded_id(address_node.i().toString());
        }


        List<AddressModel> mailingAddresses = new ArrayList<>();
        if (model.b().b() != null && model.b().b().size() > 0) {
            List<Storefront.yc> nodes = model.b().b();
            for (int j = 0; j < nodes.size(); j++) {
                Storefront.yc node1 = nodes.get(j);
                Storefront.uc address = node1.b();
                if (address != null) {
                    byte[] id = Base64.decode(address.i().toString().getBytes(), Base64.DEFAULT);
                    String address_id = new String(id, StandardCharsets.UTF_8);
                    if (address_id.contains(context.getString(R.string.encode_mailing_address))) {
                        address_id = address_id.replace(context.getString(R.string.encode_mailing_address), "");
                        if (address_id.contains("?")) {
                            address_id = address_id.split("\\?")[0];
                        }
                    }

                    AddressModel add_address = new AddressModel(address_id, address.b(), address.c(), address.k(),
                            address.e(), address.h(), address.j(), address.m(), address.f(), address.d()
                            , address.l(), address.g());

                    add_address.setEncoded_id(address.i().toString());
                    mailingAddresses.add(add_address);
                }
            }
        }


        List<Customer.CollectionItem> pastOrders = ModelMapper.toCustomerOrders(context, model.h());

        Customer.AddressList addressList = new Customer.AddressList(mailingAddresses);


        byte[] customer_data = Base64.decode(model.f().toString().getBytes(), Base64.DEFAULT);
        String encoded_customer_id = new String(customer_data, StandardCharsets.UTF_8);
        if (encoded_customer_id.contains(context.getString(R.string.encode_customer_id))) {
            encoded_customer_id = encoded_customer_id.replace(context.getString(R.string.encode_customer_id), "");
        }

        return new Customer(encoded_customer_id, customerAccessToken, model.e(), model.g(), model.d(), default_address,
                addressList, pastOrders, model.i());
    }


    public static Customer toCustomerWithName(Context context, Customer.CustomerAccessToken token, Storefront.Za model) {

        Storefront.uc address_node = model.c();
        String first_address_id = "";
        if (address_node != null) {
            byte[] first_address_node_byte = Base64.decode(address_node.i().toString().getBytes(), Base64.DEFAULT);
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
            default_address = new AddressModel(first_address_id, address_node.b(), address_node.c(), address_node.k(),
                    address_node.e(), address_node.h(), address_node.j(), address_node.m(), address_node.f(), address_node.d()
                    , address_node.l(), address_node.g());
        }
        if (address_node != null) {
            default_address.setEncoded_id(address_node.i().toString());
        }


        List<AddressModel> mailingAddresses = new ArrayList<>();
        if (model.b().b() != null && model.b().b().size() > 0) {
            List<Storefront.yc> nodes = model.b().b();
            for (int j = 0; j < nodes.size(); j++) {
                Storefront.yc node1 = nodes.get(j);
                Storefront.uc address = node1.b();
                if (address != null) {
                    byte[] id = Base64.decode(address.i().toString().getBytes(), Base64.DEFAULT);
                    String address_id = new String(id, StandardCharsets.UTF_8);
                    if (address_id.contains(context.getString(R.string.encode_mailing_address))) {
                        address_id = address_id.replace(context.getString(R.string.encode_mailing_address), "");
                        if (address_id.contains("?")) {
                            address_id = address_id.split("\\?")[0];
                        }
                    }

                    AddressModel add_address = new AddressModel(address_id, address.b(), address.c(), address.k(),
                            address.e(), address.h(), address.j(), address.m(), address.f(), address.d()
                            , address.l(), address.g());

                    add_address.setEncoded_id(address.i().toString());
                    mailingAddresses.add(add_address);
                }
            }
        }


        List<Customer.CollectionItem> items = toCustomerOrders(context, model.h());

        byte[] customer_data = Base64.decode(model.f().toString().getBytes(), Base64.DEFAULT);
        String customer_id_value = new String(customer_data, StandardCharsets.UTF_8);
        if (customer_id_value.contains(context.getString(R.string.encode_customer_id))) {
            customer_id_value = customer_id_value.replace(context.getString(R.string.encode_customer_id), "");
        }

        Customer.AddressList addressList = new Customer.AddressList(mailingAddresses);
        return new Customer(customer_id_value,
                token,
                model.e(), model.g(), model.d(), default_address,
                addressList, items, model.i());
    }

    public static List<Customer.CollectionItem> toCustomerOrders(Context context, Storefront.ed model) {
        List<Customer.CollectionItem> orderList = new ArrayList<>();
        if (model != null && model.b() != null && model.b().size() > 0) {

            List<Storefront.hd> nodes = model.b();
            for (int j = 0; j < nodes.size(); j++) {
                Storefront.hd node1 = nodes.get(j);
                Storefront.cd origin_node = node1.b();
                if (origin_node != null) {


                    List<Customer.CollectionItem.OrderLine> line_items = new ArrayList<>();
                    try {
                        if (origin_node.g().b() != null && origin_node.g().b().size() > 0) {
                            List<Storefront.qd> line_items_node = origin_node.g().b();
                            for (int k = 0; k < line_items_node.size(); k++) {
                                Storefront.qd line_item_node = line_items_node.get(k);
                                Storefront.md line_item = line_item_node.b();
                                if (line_item != null) {


                                    String variant_title = "";
                                    String encoded_product_id = "";
                                    String encoded_product_variant_id = "";
                                    BigDecimal price = new BigDecimal(0);
                                    if (line_item.f() != null) {
                                        Storefront.ge variant = line_item.f();

                                        // Falls back to the still encoded id when no known prefix is found
                                        encoded_product_variant_id = variant.d().toString();
                                        byte[] id = Base64.decode(encoded_product_variant_id.getBytes(), Base64.DEFAULT);
                                        String variant_id = new String(id, StandardCharsets.UTF_8);
                                        if (variant_id.contains(context.getString(R.string.encode_product_variant))) {
                                            encoded_product_variant_id = variant_id.replace(context.getString(R.string.encode_product_variant), "");
                                        }
                                        variant_title = variant.j();
                                        price = new BigDecimal(line_item.f().f().b());

                                        if (variant.g() != null && variant.g().g() != null) {
                                            byte[] product = Base64.decode(variant.g().g().toString().getBytes(), Base64.DEFAULT);
                                            String encoded_product_id_node = new String(product, StandardCharsets.UTF_8);
                                            if (encoded_product_id_node.contains(context.getString(R.string.encode_product_id))) {
                                                encoded_product_id_node = encoded_product_id_node.replace(context.getString(R.string.encode_product_id), "");
                                                encoded_product_id = encoded_product_id_node;
                                            }
                                        }
                                    }

                                    if (line_item.c() != null) {
                                        price = new BigDecimal(line_item.c().b());
                                    }
                                    line_items.add(
                                            new Customer.CollectionItem.OrderLine(
                                                    encoded_product_variant_id, encoded_product_id, line_item.e(),
                                                    line_item.d().intValue(), price, variant_title, ModelMapper.toAttributeMap((line_item.b()))));
                                }
                            }

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    String id_node = "";
                    if (origin_node.f() != null) {
                        byte[] first_address_node_byte = Base64.decode(origin_node.f().toString().getBytes(), Base64.DEFAULT);
                        String node = new String(first_address_node_byte, StandardCharsets.UTF_8);
                        if (node.contains("gid://shopify/Order/")) {
                            node = node.replace("gid://shopify/Order/", "");
                        }
                        id_node = node.split("\\?")[0];
                    }
                    Customer.CollectionItem order = new Customer.CollectionItem(id_node, origin_node.i(),
                            origin_node.c(),
                            origin_node.h(),
                            origin_node.j().a(),
                            origin_node.b(),
                            origin_node.k(),
                            new BigDecimal(origin_node.l().b()),
                            line_items, origin_node.d().toString(),
                            origin_node.e().toString()
                    );

                    orderList.add(order);
                }
            }
        }
        return orderList;
    }

    public static CheckoutResult toFulfillment(Storefront.Fd model) {
        String trackingUrl = null;
        if (model.b() != null) {
            if (model.b().d() != null) {
                trackingUrl = model.b().d().toString();
            }
        }
        return new CheckoutResult(
                model.d().toString(),
                model.f(),
                model.g(),
                model.e(), trackingUrl, model.c());
    }

    public static Checkout toOrder(Storefront.w model) {
        Preconditions.checkNotNull(model, "checkout == null");
        List<Checkout.LineItem> lineItems = Preconditions.mapItems(model.g().b(), e ->

                        new Checkout.LineItem(
                                e.b().f().d().toString(),
                                e.b().f().g().g().toString(),
                                e.b().e(),
                                e.b().f().j(),
                                e.b().d(),
                                toLineDiscounts(e.b().c()),
                                new BigDecimal(e.b().f().f().b()),
                                e.b().f().e() != null
                                        ? new ImageInfo(
                                        e.b().f().e().b().toString(),
                                        e.b().f().e().c(),
                                        e.b().f().e().d()) : null,
                                ModelMapper.toAttributeMap(e.b().b())
                        )
        );

        Checkout.ShippingRate shippingRate = model.o() != null
                ? toShippingRate(model.o())
                : null;

        Checkout.Fulfillment fulfillment = model.h() != null
                ? new Checkout.Fulfillment(
                model.h().i(),
                model.h().j(),
                model.h().h()
        ) : null;

        Storefront.uc mailingAddress2 = model.l();
        Checkout.Address2 address2 = null;
        if (mailingAddress2 != null) {
            address2 = new Checkout.Address2(
                    mailingAddress2.i().toString(),
                    mailingAddress2.b(),
                    mailingAddress2.c(),
                    mailingAddress2.k(),
                    mailingAddress2.e(),
                    mailingAddress2.h(),
                    mailingAddress2.j(),
                    mailingAddress2.m(),
                    mailingAddress2.f(),
                    mailingAddress2.d(),
                    mailingAddress2.l(),
                    mailingAddress2.g());
        }

        List<Checkout.AppliedGiftCard> appliedGiftCards = new ArrayList<>();
        List<Storefront.b_2> appliedGiftModel = model.b();
        if (appliedGiftModel != null && model.b().size() > 0) {
            for (int j = 0; j < model.b().size(); j++) {
                Storefront.b_2 val = model.b().get(j);
                if (val != null) {
                    Checkout.AppliedGiftCard card = new Checkout.AppliedGiftCard(
                            val.d().toString(),
                            val.e(),
                            new BigDecimal(val.c().b()),
                            new BigDecimal(val.b().b())
                    );
                    appliedGiftCards.add(card);
                }
            }
        }

        List<Checkout.LineDiscount> lineDiscounts = new ArrayList<>();
        if (model.m() != null && model.m().size() > 0) {
            List<Storefront.Qb> applier_discount = model.m();
            for (int j = 0; j < applier_discount.size(); j++) {
                Storefront.Qb val = applier_discount.get(j);;
                if (val != null) {
                    String title = "";
                    String value = "";
                    Storefront.Sc val1 = val.b();
                    if (val1 != null) {
                        title = val.b().b();
                        value = val.b().c().toString();
                    }
                    Checkout.LineDiscount ld = new Checkout.LineDiscount(title, value, null);
                    lineDiscounts.add(ld);
                }
            }
        }

        boolean tax_inclusive = true;
        if (model.j() != null) {
            tax_inclusive = model.j().booleanValue();
        }

        return new Checkout(
                model.f().toString(),
                tax_inclusive,
                model.t(),
                model.e().toString(),
                model.k(),
                lineItems,
                toAttributeMap(model.c()),
                shippingRate,
                new BigDecimal(model.s().b()),
                new BigDecimal(model.p().b()),
                new BigDecimal(model.r().b()),
                model.q(),
                model.i().b(),
                fulfillment,
                address2,
                appliedGiftCards, lineDiscounts);
    }

    private static HashMap<String, String> toAttributeMap(List<Storefront.j_2> items) {

        HashMap<String, String> attributes = new HashMap<>();

        if (items != null && items.size() > 0) {
            for (Storefront.j_2 e : items) {
                attributes.put(e.b(), e.c());
            }
        }

        return attributes;
    }

    public static Checkout.DiscountList toDiscountList(Storefront.o model) {
        if (model == null) {
            return new Checkout.DiscountList(false, Collections.<Checkout.ShippingRate>emptyList());
        } else {
            List<Storefront.De> error_discount =
                    model.c() != null ? model.c() : Collections.<Storefront.De>emptyList();
            List<Checkout.ShippingRate> eligible_coupon_discount = Preconditions.mapItems(error_discount, ModelMapper::toShippingRate);
            return new Checkout.DiscountList(model.b(),
                    eligible_coupon_discount);
        }
    }

    static Checkout.ShippingRate toShippingRate(Storefront.De model) {
        return new Checkout.ShippingRate(
                model.b(),
                new BigDecimal(model.c().b()),
                model.d()
        );
    }

    public static Shop toPaymentConfig(Storefront.Ge model) {
        return new Shop(model.b(),
                new HashSet<>(Preconditions.mapItems(model.c().b(), pt -> com.shopify.buy3.pay.a_2.a(pt.name()))),
                model.c().d().name(),
                model.c().c());
    }
}
