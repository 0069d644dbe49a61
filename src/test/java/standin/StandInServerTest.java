package standin;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.shopify.buy3.Storefront;
import com.shopify.graphql.support.ID;

import org.junit.ClassRule;
import org.junit.Test;

import java.util.Base64;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The stand-in server over real HTTPS (the build's certificate), with the app's buy3 query builders where they exist. */
public class StandInServerTest {
    @ClassRule
    public static final StandInServer SERVER = new StandInServer();
    private static final OkHttpClient HTTP = new OkHttpClient();

    private static JsonObject call(String method, String path, RequestBody body) throws Exception {
        Request.Builder request = new Request.Builder().url(StandInServer.BASE_URL + path).method(method, body)
                .header("X-Shopify-Storefront-Access-Token", "storefront-token-1");
        try (Response response = HTTP.newCall(request.build()).execute()) {
            JsonObject json = JsonParser.parseString(response.body().string()).getAsJsonObject();
            json.addProperty("http", response.code());
            return json;
        }
    }

    private static JsonObject graphql(String query) throws Exception {
        JsonObject body = new JsonObject();
        body.addProperty("query", query);
        JsonObject answer = call("POST", "api/2021-01/graphql", RequestBody.create(MediaType.get("application/json"), body.toString()));
        assertNull(String.valueOf(answer.get("errors")), answer.get("errors"));
        return answer.getAsJsonObject("data");
    }

    @Test
    public void initGivesTheStoreBuildItsConfigAndPreviewCodesATrialExpiry() throws Exception {
        JsonObject init = call("GET", "init?device_token=t1&mac_id=m1", null);
        assertEquals(200, init.get("status").getAsInt());
        assertEquals("m1", init.get("mac_id").getAsString());
        assertEquals("127.0.0.1:8443", init.getAsJsonObject("app").getAsJsonObject("dependency_json").getAsJsonObject("ecomm").get("shop_url").getAsString());
        JsonObject preview = call("GET", "init?code=plobalsampleapp&device_token=t1&mac_id=m1", null);
        assertEquals(402, preview.get("http").getAsInt());
        assertEquals(1, preview.get("error").getAsInt());
    }

    @Test
    public void storefrontShopAndSortedCollectionPage() throws Exception {
        ID jackets = new ID(Base64.getEncoder().encodeToString("gid://shopify/Collection/301".getBytes()));
        String query = Storefront.query(q -> q.shop(s -> s.name()).node(jackets, n -> n.onCollection(c -> c.title().products(
                a -> a.first(2).sortKey(Storefront.ProductCollectionSortKeys.PRICE).reverse(true),
                p -> p.pageInfo(i -> i.hasNextPage()).edges(e -> e.cursor().node(pr -> pr.title())))))).toString();
        Storefront.QueryRoot root = new Storefront.QueryRoot(graphql(query));
        assertEquals("Sample Outdoor Store", root.getShop().getName());
        Storefront.ProductConnection products = ((Storefront.Collection) root.getNode()).getProducts();
        assertEquals("Down Parka", products.getEdges().get(0).getNode().getTitle());
        assertEquals("Rain Jacket", products.getEdges().get(1).getNode().getTitle());
        assertTrue(products.getPageInfo().getHasNextPage());
    }

    @Test
    public void createdCustomerCanLogInAndAWrongPasswordIsRefused() throws Exception {
        String create = Storefront.mutation(m -> m.customerCreate(new Storefront.CustomerCreateInput("sam@example.test", "secret99").setFirstName("Sam"),
                p -> p.customer(c -> c.email()).customerUserErrors(e -> e.code().message()))).toString();
        assertEquals("sam@example.test", new Storefront.Mutation(graphql(create)).getCustomerCreate().getCustomer().getEmail());
        for (String password : new String[]{"secret99", "wrong"}) {
            String login = Storefront.mutation(m -> m.customerAccessTokenCreate(new Storefront.CustomerAccessTokenCreateInput("sam@example.test", password),
                    p -> p.customerAccessToken(t -> t.accessToken()).customerUserErrors(e -> e.code().message()))).toString();
            Storefront.CustomerAccessTokenCreatePayload payload = new Storefront.Mutation(graphql(login)).getCustomerAccessTokenCreate();
            assertEquals(password.equals("wrong"), payload.getCustomerAccessToken() == null);
            assertEquals(password.equals("wrong"), !payload.getCustomerUserErrors().isEmpty());
        }
    }

    @Test
    public void checkoutTotalIsTheSumOfItsLinesPlusTax() throws Exception {
        String variant41 = Base64.getEncoder().encodeToString("gid://shopify/ProductVariant/41".getBytes());
        String variant61 = Base64.getEncoder().encodeToString("gid://shopify/ProductVariant/61".getBytes());
        JsonObject checkout = graphql("mutation{checkoutCreate(input:{email:\"a@b.test\",lineItems:[{variantId:\"" + variant41 + "\",quantity:2},{variantId:\""
                + variant61 + "\",quantity:1}]}){checkout{webUrl subtotalPriceV2{amount} totalTaxV2{amount} totalPriceV2{amount}} checkoutUserErrors{message}}}")
                .getAsJsonObject("checkoutCreate").getAsJsonObject("checkout");
        assertEquals("258.00", checkout.getAsJsonObject("subtotalPriceV2").get("amount").getAsString());
        assertEquals("25.80", checkout.getAsJsonObject("totalTaxV2").get("amount").getAsString());
        assertEquals("283.80", checkout.getAsJsonObject("totalPriceV2").get("amount").getAsString());
        assertTrue(checkout.get("webUrl").getAsString().startsWith("https://127.0.0.1:8443/checkouts/"));
    }

    @Test
    public void filtersOfACollectionAndApplyingThem() throws Exception {
        JsonObject filters = call("POST", "filters?do=get_filters&app_key=sample-outdoor-store&collection_id=302", new MultipartBody.Builder()
                .setType(MultipartBody.FORM).addFormDataPart("do", "get_filters").addFormDataPart("collection_id", "302").build()).getAsJsonObject("filters");
        assertEquals(2, filters.getAsJsonObject("vendor").getAsJsonObject("items").size());
        assertTrue(filters.getAsJsonObject("product_type").getAsJsonObject("items").has("Shoes"));
        assertFalse(filters.has("option_color"));
        JsonObject page = call("POST", "filters?do=apply_filters&app_key=sample-outdoor-store", new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("sort_by", "PRICE-ASC").addFormDataPart("filters", "(vendor==Summit) AND (collection_ids ==302)").addFormDataPart("page", "1")
                .build()).getAsJsonObject("products");
        assertEquals(1, page.getAsJsonArray("data").size());
        assertEquals("Trail Runner", page.getAsJsonArray("data").get(0).getAsJsonObject().get("title").getAsString());
    }
}
