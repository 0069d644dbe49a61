package ecommerce.plobalapps.shopify.fetch;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.shopify.graphql.support.Error;
import com.shopify.graphql.support.ID;

import com.shopify.buy3.k_2;
import com.shopify.buy3.l;
import com.shopify.buy3.v;
import com.shopify.buy3.z;

import ecommerce.plobalapps.shopify.R;
import ecommerce.plobalapps.shopify.callback.BaseCallback;
import ecommerce.plobalapps.shopify.callback.TripleResponseCallback;
import ecommerce.plobalapps.shopify.data.MainHandlerProvider;
import ecommerce.plobalapps.shopify.data.ModelMapper;
import ecommerce.plobalapps.shopify.query.ProductLimitConfig;
import ecommerce.plobalapps.shopify.common.ImageQueryGenerator;

import java.util.ArrayList;
import java.util.List;

import privaza.android.baselib.model.ProductModel;

public final class SortedCollectionLoader {
    private final String collectionId;
    private final l graphClient;
    private final MainHandlerProvider dataSource;
    private final Context context;
    private boolean firstOnly;
    private int pageSize = 6;
    private ArrayList<String> tags;

    private int fetchLimit=250;

    public SortedCollectionLoader(MainHandlerProvider dataSource, l graphClient, Context context, String collectionId, boolean firstOnly) {
        this.dataSource = dataSource;
        this.graphClient = graphClient;
        this.context = context;
        this.collectionId = collectionId;
        this.firstOnly=firstOnly;
    }

    public BaseCallback loadCollectionPaged(String handle,String cursor,String sort,ArrayList<String> tags, int perPage, TripleResponseCallback<ArrayList<ProductModel>, String, Boolean> callback) {
        this.pageSize =perPage;
        return loadCollectionTagged(handle,cursor,sort,tags, callback);
    }
    public BaseCallback loadCollectionTagged(String handle,String cursor,String sort,ArrayList<String> tags, TripleResponseCallback<ArrayList<ProductModel>, String, Boolean> callback) {
        this.tags=tags;
        return loadSortedCollection(handle,cursor,sort, callback);
    }

    public BaseCallback loadSortedCollection(String handle, String cursor,String sort, TripleResponseCallback<ArrayList<ProductModel>, String, Boolean> callback) {
        String _id = context.getString(R.string.encode_collection_id) + handle;
        z.Pd sortOn=null;
        Boolean desc=null;
        if(!TextUtils.isEmpty(sort)&&sort.contains("-")){
            String[] keys=sort.split("-");
            if(keys[0].equals(z.Pd.TITLE.toString())){
                sortOn=z.Pd.TITLE;
            }else if(keys[0].equals(z.Pd.PRICE.toString())){
                sortOn=z.Pd.PRICE;
            }else if(keys[0].equals(z.Pd.CREATED.toString())){
                sortOn=z.Pd.CREATED;
            }else if(keys[0].equals(z.Pd.BEST_SELLING.toString())){
                sortOn=z.Pd.BEST_SELLING;
            }else if(keys[0].equals(z.Pd.MANUAL.toString())){
                sortOn=z.Pd.MANUAL;
            }else{
                sortOn=z.Pd.TITLE;
            }
            if(keys[1].equals("DESC")){
                desc=true;
            }else{
                desc=false;
            }
        }
        if(firstOnly)fetchLimit=1;
        String encodedId = Base64.encodeToString((_id.getBytes()), Base64.DEFAULT).trim();
        ID collectionId = new ID(encodedId);
        Boolean finalDesc = desc;
        z.Pd finalSortOn = sortOn;
        z.ue q = z.a((z.ve) builder -> builder.a(collectionId, (z.bd) args -> args.a(
                                    (z.Oa) uc -> {
                                        uc.a(argsf -> {
                                                    argsf.a(pageSize); argsf.b(TextUtils.isEmpty(cursor) ? null : cursor);argsf.a(finalSortOn);argsf.a(finalDesc);
                                                },
                                                config -> {
                                                    config.a((z.Dd) info -> info.a());
                                                    config.a((z.Vd) conn -> {
                                                        conn.a();
                                                        conn.a(new ProductLimitConfig(ImageQueryGenerator.INSTANCE.getImageQuery(context,this.collectionId),fetchLimit));
                                                    });
                                                }
                                        );
                                        uc.a();
                                        uc.b();
                                        uc.c();
                                    }
                                ))
        );
        v call = this.graphClient.a(q);

        call.a(dataSource.getHandler(), result -> {
            if (result instanceof k_2.b_2) {
                k_2.b_2<z.te> response = (k_2.b_2<z.te>) result;
                if (!response.a().c()) {

                    z.te data = (z.te) response.a().a();
                    if (data != null && data.d() != null) {
                        z.Ga collection = (z.Ga) data.d();
                        Boolean hasPage = true;
                        ArrayList<ProductModel> modelList = new ArrayList<>();
                        String endCursor = "";
                        if (collection.c() != null && collection.c().b() != null) {
                            List<z.Td> products= collection.c().b();
                            for (int i = 0; i < products.size(); i++) {
                                if (products.get(i) != null) {
                                    z.Od prod = products.get(i).c();
                                    ProductModel model = ModelMapper.toProductModel(context, prod,this.collectionId,tags,firstOnly);
                                    if (model != null) {
                                        model.setCursor(products.get(i).b());
                                        modelList.add(model);
                                    }
                                }
                                if (i == products.size() - 1) {
                                    endCursor = products.get(i).b();
                                }
                            }
                            hasPage = collection.c().c().b();
                        }
                        callback.onResponse(modelList, endCursor, hasPage);

                    } else {
                        callback.onError(new Throwable(""));
                    }
                } else {
                    List<Error> errors = response.a().b();

                    if (errors != null && errors.size() > 0) {
                        callback.onError(new Throwable(errors.get(0).message()));
                    } else {
                        callback.onError(null);
                    }
                }
            } else {
                k_2.a_2 errorResponse = (k_2.a_2) result;
                callback.onError(errorResponse.a());
            }
            return kotlin.Unit.INSTANCE;
        });

        return new CancellableQuery(call);
    }


}
