package ecommerce.plobalapps.shopify.fetch;

import com.shopify.buy3.z;

import ecommerce.plobalapps.shopify.R;

import privaza.android.baselib.analytics.AppConfig;
import privaza.android.baselib.analytics.PlobalFunctions;

class ProductImageLayout implements z.tc {
    final ProductLoader loader;

    ProductImageLayout(ProductLoader loader) {
        this.loader = loader;
    }

    @Override
    public void define(z.sc idx) {
        PlobalFunctions plobalFunctions = PlobalFunctions.getInstance(loader.context.getApplicationContext());
        loader.imageWidth = plobalFunctions.getScreenWidth() / 2;
        int height = (int) loader.context.getResources().getDimension(R.dimen.pdp_img_height) / 2;
        if (AppConfig.clientInfo.getImageConfigModel() != null) {
            switch (AppConfig.clientInfo.getImageConfigModel().getImage_view_type()) {
                case "square": {
                    idx.b();
                    idx.a(args -> {
                        args.b(loader.imageWidth);
                        args.a((int) height);
                        args.a(z.Xa.TOP);

                    });
                    idx.a();
                    idx.c();
                    break;
                }
                case "vertical": {

                    idx.b();
                    idx.a(args -> {
                        args.b(loader.imageWidth);
                        args.a((int) height);
                        args.a(z.Xa.TOP);

                    });
                    idx.a();
                    idx.c();
                    break;
                }
                default: {
                    idx.b();
                    idx.a(args -> {
                        args.b(loader.imageWidth);
                        args.a((int) height);

                    });
                    idx.a();
                    idx.c();
                    break;
                }
            }
        } else {
            idx.b();
            idx.a(args -> {
                args.b(loader.imageWidth);
                args.a((int) height);
                args.c(2);

            });
            idx.a();
            idx.c();
        }

    }
}
