package ecommerce.plobalapps.shopify.fetch;

import com.shopify.buy3.z;

import ecommerce.plobalapps.shopify.R;

import privaza.android.baselib.analytics.AppConfig;
import privaza.android.baselib.model.ImageConfigModel;

class HomeImageLayout implements z.tc {
    final ProductCollectionLoader loader;

    HomeImageLayout(ProductCollectionLoader loader) {
        this.loader = loader;
    }

    @Override
    public void define(z.sc idx) {
        loader.itemSize = (int) loader.context.getResources().getDimension(R.dimen.home_page_item_height);
        if (AppConfig.clientInfo.getImageConfigModel() != null) {
            ImageConfigModel imageConfigModel = AppConfig.clientInfo.getImageConfigModel();
            switch (imageConfigModel.getImage_view_type()) {
                case "square": {
                    if (imageConfigModel.getHalf_width_px() > 0) {
                        loader.itemSize = imageConfigModel.getHalf_width_px() / 2;
                    }
                    if (imageConfigModel.getImage_alignment_type().equals("fill")) {
                        idx.b();
                        idx.a(args -> {
                            args.b(loader.itemSize);
                            args.a(loader.itemSize); //square so that same width and height
                            args.a(z.Xa.TOP);

                        });
                        idx.a();
                        idx.c();
                    } else {
                        idx.b();
                        idx.a(args -> {
                            args.b(loader.itemSize);
                            args.a(loader.itemSize); //square so that same width and height

                        });
                        idx.a();
                        idx.c();
                    }
                    break;
                }
                case "vertical": {
                    if (imageConfigModel.getHalf_width_px() > 0) {
                        loader.itemSize = imageConfigModel.getHalf_width_px() / 2;
                    }
                    if (imageConfigModel.getImage_alignment_type().equals("fill")) {
                        idx.b();
                        idx.a(args -> {
                            args.b(loader.itemSize);
                            args.a((int) (loader.itemSize * 1.5));
                            args.a(z.Xa.TOP);

                        });
                        idx.a();
                        idx.c();
                    } else {
                        idx.b();
                        idx.a(args -> {
                            args.b(loader.itemSize);
                            args.a((int) (loader.itemSize * 1.5));

                        });
                        idx.a();
                        idx.c();
                    }
                    break;
                }
                default: {
                    idx.b();
                    idx.a(args -> {
                        args.b(loader.itemSize);
                        args.a((int) loader.itemSize);
                        args.c(2);

                    });
                    idx.a();
                    idx.c();
                    break;
                }
            }
        } else {
            idx.b();
            idx.a(args -> {
                args.b(loader.itemSize);
                args.a((int) loader.itemSize); //square so that same width and height
                args.c(2);

            });
            idx.a();
            idx.c();
        }

    }
}
