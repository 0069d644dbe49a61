/*
 * Fetches one page of a collection's products through a node query on a Base64-encoded collection
 * ID, with optional sort key, direction, page size and tags. It returns the mapped ProductModels,
 * each carrying its own edge cursor, plus the end cursor and a has-next-page flag. The three
 * public methods chain together: loadCollectionPaged stores perPage, loadCollectionTagged stores
 * tags, and loadSortedCollection builds and enqueues the query. The stored page size and tags are
 * fields, so they carry into later calls that enter further down the chain. firstOnly lowers the
 * per-product limit passed to ProductLimitConfig from 250 to 1.
 */
package ecommerce.plobalapps.shopify.fetch;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.shopify.graphql.support.Error;
import com.shopify.graphql.support.ID;

import com.shopify.buy3.GraphCallResult;
import com.shopify.buy3.GraphClient;
import com.shopify.buy3.QueryGraphCall;
import com.shopify.buy3.Storefront;

import ecommerce.plobalapps.shopify.R;
import ecommerce.plobalapps.shopify.callback.BaseCallback;
import ecommerce.plobalapps.shopify.callback.TripleResponseCallback;
import ecommerce.plobalapps.shopify.data.MainHandlerProvider;
import ecommerce.plobalapps.shopify.data.ModelMapper;
import ecommerce.plobalapps.shopify.query.ProductLimitConfig;
import ecommerce.privaza.shopify.common.ImageQueryGenerator;

import java.util.ArrayList;
import java.util.List;

import privaza.android.baselib.model.ProductModel;

public final class SortedCollectionLoader {
    /**
     * Constructor value given to ImageQueryGenerator and to the mapper; the collection queried is
     * chosen by the handle argument instead.
     */
    private final String collectionId;
    private final GraphClient graphClient;
    private final MainHandlerProvider dataSource;
    private final Context context;
    private boolean firstOnly;
    /**
     * Page size of the products connection: 6 until loadCollectionPaged replaces it, and never
     * reset afterwards.
     */
    private int pageSize = 6;
    /**
     * Null until loadCollectionTagged runs; after that, every call maps products with the last
     * tags stored.
     */
    private ArrayList<String> tags;

    /**
     * Per-product limit for ProductLimitConfig, lowered to 1 for good when firstOnly is set.
     */
    private int fetchLimit=250;

    public SortedCollectionLoader(MainHandlerProvider dataSource, GraphClient graphClient, Context context, String collectionId, boolean firstOnly) {
        this.dataSource = dataSource;
        this.graphClient = graphClient;
        this.context = context;
        this.collectionId = collectionId;
        this.firstOnly=firstOnly;
    }

    /**
     * Stores the page size, then goes through loadCollectionTagged, which stores the tags before
     * querying.
     */
    public BaseCallback loadCollectionPaged(String handle,String cursor,String sort,ArrayList<String> tags, int perPage, TripleResponseCallback<ArrayList<ProductModel>, String, Boolean> callback) {
        this.pageSize =perPage;
        return loadCollectionTagged(handle,cursor,sort,tags, callback);
    }
    public BaseCallback loadCollectionTagged(String handle,String cursor,String sort,ArrayList<String> tags, TripleResponseCallback<ArrayList<ProductModel>, String, Boolean> callback) {
        this.tags=tags;
        return loadSortedCollection(handle,cursor,sort, callback);
    }

    public BaseCallback loadSortedCollection(String handle, String cursor,String sort, TripleResponseCallback<ArrayList<ProductModel>, String, Boolean> callback) {
        // The handle gets the encode_collection_id resource prefix and is Base64-encoded into the
        // node ID further down.
        String _id = context.getString(R.string.encode_collection_id) + handle;
        Storefront.ProductCollectionSortKeys sortOn=null;
        Boolean desc=null;
        // The sort string has the form KEY-DIRECTION, for example "PRICE-DESC" gives PRICE with
        // reverse true. An empty string or one without '-' leaves both key and direction null.
        if(!TextUtils.isEmpty(sort)&&sort.contains("-")){
            String[] keys=sort.split("-");
            // The key is compared with each sort key's string form; any unmatched key falls back
            // to TITLE.
            if(keys[0].equals(Storefront.ProductCollectionSortKeys.TITLE.toString())){
                sortOn=Storefront.ProductCollectionSortKeys.TITLE;
            }else if(keys[0].equals(Storefront.ProductCollectionSortKeys.PRICE.toString())){
                sortOn=Storefront.ProductCollectionSortKeys.PRICE;
            }else if(keys[0].equals(Storefront.ProductCollectionSortKeys.CREATED.toString())){
                sortOn=Storefront.ProductCollectionSortKeys.CREATED;
            }else if(keys[0].equals(Storefront.ProductCollectionSortKeys.BEST_SELLING.toString())){
                sortOn=Storefront.ProductCollectionSortKeys.BEST_SELLING;
            }else if(keys[0].equals(Storefront.ProductCollectionSortKeys.MANUAL.toString())){
                sortOn=Storefront.ProductCollectionSortKeys.MANUAL;
            }else{
                sortOn=Storefront.ProductCollectionSortKeys.TITLE;
            }
            // Any direction other than exactly "DESC", such as "ASC", gives reverse false.
            if(keys[1].equals("DESC")){
                desc=true;
            }else{
                desc=false;
            }
        }
        if(firstOnly)fetchLimit=1;
        // The trim removes the trailing newline Base64.DEFAULT adds to the encoded ID.
        String encodedId = Base64.encodeToString((_id.getBytes()), Base64.DEFAULT).trim();
        // This local ID shadows the collectionId field for the rest of the method, so the field is
        // reached as this.collectionId.
        ID collectionId = new ID(encodedId);
        // Effectively final copies, needed because sortOn and desc are reassigned and a Java
        // lambda can only capture effectively final locals.
        Boolean finalDesc = desc;
        Storefront.ProductCollectionSortKeys finalSortOn = sortOn;
        Storefront.QueryRootQuery q = Storefront.query((Storefront.QueryRootQueryDefinition) builder -> builder.node(collectionId, (Storefront.NodeQueryDefinition) args -> args.onCollection(
                                    (Storefront.CollectionQueryDefinition) uc -> {
                                        uc.products(argsf -> {
                                                    // An empty or null cursor sends no after argument
                                                    // and starts from the first page.
                                                    argsf.first(pageSize); argsf.after(TextUtils.isEmpty(cursor) ? null : cursor);argsf.sortKey(finalSortOn);argsf.reverse(finalDesc);
                                                },
                                                config -> {
                                                    config.pageInfo((Storefront.PageInfoQueryDefinition) info -> info.hasNextPage());
                                                    config.edges((Storefront.ProductEdgeQueryDefinition) conn -> {
                                                        conn.cursor();
                                                        conn.node(new ProductLimitConfig(ImageQueryGenerator.INSTANCE.getImageQuery(context,this.collectionId),fetchLimit));
                                                    });
                                                }
                                        );
                                        uc.handle();
                                        uc.id();
                                        uc.title();
                                    }
                                ))
        );
        QueryGraphCall call = this.graphClient.queryGraph(q);

        call.enqueue(dataSource.getHandler(), result -> {
            if (result instanceof GraphCallResult.Success) {
                GraphCallResult.Success<Storefront.QueryRoot> response = (GraphCallResult.Success<Storefront.QueryRoot>) result;
                if (!response.getResponse().getHasErrors()) {

                    Storefront.QueryRoot data = (Storefront.QueryRoot) response.getResponse().getData();
                    // Missing data or a missing node gives an error with an empty message.
                    if (data != null && data.getNode() != null) {
                        // The node is cast to Collection, the only fragment the query asks for.
                        Storefront.Collection collection = (Storefront.Collection) data.getNode();
                        Boolean hasPage = true;
                        ArrayList<ProductModel> modelList = new ArrayList<>();
                        String endCursor = "";
                        // Without products or edges, the callback still gets an empty list, an
                        // empty end cursor and hasPage true.
                        if (collection.getProducts() != null && collection.getProducts().getEdges() != null) {
                            List<Storefront.ProductEdge> products= collection.getProducts().getEdges();
                            for (int i = 0; i < products.size(); i++) {
                                if (products.get(i) != null) {
                                    Storefront.Product prod = products.get(i).getNode();
                                    ProductModel model = ModelMapper.toProductModel(context, prod,this.collectionId,tags,firstOnly);
                                    if (model != null) {
                                        // Each model keeps its own edge cursor, so a caller can
                                        // resume after any product, not only after the last one.
                                        model.setCursor(products.get(i).getCursor());
                                        modelList.add(model);
                                    }
                                }
                                // The end cursor is the last edge's cursor, for example index 5 of
                                // a 6-edge page.
                                if (i == products.size() - 1) {
                                    endCursor = products.get(i).getCursor();
                                }
                            }
                            hasPage = collection.getProducts().getPageInfo().getHasNextPage();
                        }
                        // An empty page is delivered as a success here, not as an error.
                        callback.onResponse(modelList, endCursor, hasPage);

                    } else {
                        callback.onError(new Throwable(""));
                    }
                } else {
                    List<Error> errors = response.getResponse().getErrors();

                    if (errors != null && errors.size() > 0) {
                        // Only the first GraphQL error message is forwarded; a null or empty list
                        // gives onError(null).
                        callback.onError(new Throwable(errors.get(0).message()));
                    } else {
                        callback.onError(null);
                    }
                }
            } else {
                GraphCallResult.Failure errorResponse = (GraphCallResult.Failure) result;
                callback.onError(errorResponse.getError());
            }
            return kotlin.Unit.INSTANCE;
        });

        return new CancellableQuery(call);
    }


}
