package ecommerce.plobalapps.shopify.fetch;

import android.content.Context;
import android.text.TextUtils;

import com.shopify.graphql.support.Error;

import com.shopify.buy3.k_2;
import com.shopify.buy3.l;
import com.shopify.buy3.v;
import com.shopify.buy3.z;

import ecommerce.plobalapps.shopify.callback.BaseCallback;
import ecommerce.plobalapps.shopify.callback.QuadResponseCallback;
import ecommerce.plobalapps.shopify.data.MainHandlerProvider;
import ecommerce.plobalapps.shopify.data.ModelMapper;
import ecommerce.plobalapps.shopify.query.ProductLimitConfig;

import java.util.ArrayList;
import java.util.List;

import privaza.android.baselib.model.ProductModel;

public final class ProductCollectionLoader {
    private final String collectionId;
    private final l graphClient;
    private final MainHandlerProvider dataSource;
    final Context context;

    private boolean firstOnly;
    private int pageSize = 250;
    int itemSize;

    public ProductCollectionLoader(MainHandlerProvider dataSource, l graphClient, Context context, String collectionId, boolean firstOnly) {
        this.dataSource = dataSource;
        this.graphClient = graphClient;
        this.context = context;
        this.collectionId = collectionId;
        this.firstOnly=firstOnly;
    }

    public BaseCallback loadProducts(String collectionId, String lastCursor, QuadResponseCallback<ArrayList<ProductModel>, String, Boolean,String> callback) {
        if(firstOnly)pageSize = 1;
        z.ue q = z.a((z.ve) builder -> builder.a(collectionId, (z.Oa) col -> {
                    col.a(args -> {
                                args.a(6);
                                args.b(TextUtils.isEmpty(lastCursor) ? null : lastCursor);
                            },
                            config -> {
                                config.a((z.Dd) info -> info.a());
                                config.a((z.Vd) conn -> {
                                    conn.a();
                                    conn.a(new ProductLimitConfig(buildItemLayout(),pageSize));
                                });
                            }
                    );
                    col.b();
                    col.c();
                }
        ));

        v call = this.graphClient.a(q);

        call.a(dataSource.getHandler(), result -> {
            if (result instanceof k_2.b_2) {
                k_2.b_2<z.te> response = (k_2.b_2<z.te>) result;
                if (!response.a().c()) {

                    z.te data = (z.te) response.a().a();
                    if (data != null && data.b() != null && data.b().c() != null) {
                        Boolean hasPage = true;
                        ArrayList<ProductModel> modelList = new ArrayList<>();
                        String endCursor = "";
                        List<z.Td> products= data.b().c().b();
                        for (int i = 0; i < products.size(); i++) {
                            if (products.get(i) != null) {
                                z.Od prod =  products.get(i).c();

                                    ProductModel model = ModelMapper.toProductModel(context, prod,this.collectionId,null,firstOnly);
                                    if (model != null) {
                                        modelList.add(model);
                                }
                            }
                            if (i == products.size() - 1) {
                                endCursor = products.get(i).b();
                            }
                        }

                        hasPage = data.b().c().c().b();

                        if (modelList.size() > 0) {
                            callback.onResponse(modelList, endCursor, hasPage,data.b().d());
                        } else {
                            callback.onError(new Throwable(""));
                        }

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

    private z.tc buildItemLayout() {
        return new HomeImageLayout(this);
    }

}
