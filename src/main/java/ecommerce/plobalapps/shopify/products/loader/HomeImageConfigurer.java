package ecommerce.plobalapps.shopify.products.loader;

import com.shopify.buy3.z;

import ecommerce.plobalapps.shopify.R;

import privaza.android.baselib.analytics.AppConfig;
import privaza.android.baselib.model.ImageConfigModel;

class HomeImageConfigurer implements z.tc {
    final ProductLoader owner;

    HomeImageConfigurer(ProductLoader owner) {
        this.owner = owner;
    }

    @Override
    public void define(z.sc definer) {
        this.owner.imageHeight = (int) this.owner.context.getResources().getDimension(R.dimen.home_page_item_height);
        if (AppConfig.config.getImageConfigModel() != null) {
            ImageConfigModel configModel = AppConfig.config.getImageConfigModel();
            String str = configModel.getImage_view_type();
            char c = 65535;
            int hashCode = str.hashCode();
            if (hashCode != -1984141450) {
                if (hashCode == -894674659 && str.equals("square")) {
                    c = 0;
                }
            } else if (str.equals("vertical")) {
                c = 1;
            }
            if (c == 0) {
                if (configModel.getHalf_width_px() > 0) {
                    this.owner.imageHeight = configModel.getHalf_width_px() / 2;
                }
                if (configModel.getImage_alignment_type().equals("fill")) {
                    definer.b();
                    definer.a(args -> {
                        args.b(this.owner.imageHeight);
                        args.a(Integer.valueOf(this.owner.imageHeight));
                        args.a(z.Xa.TOP);
                    });
                    definer.a();
                    definer.c();
                    return;
                }
                definer.b();
                definer.a(args -> {
                    args.b(this.owner.imageHeight);
                    args.a(Integer.valueOf(this.owner.imageHeight));
                });
                definer.a();
                definer.c();
                return;
            } else if (c != 1) {
                definer.b();
                definer.a(args -> {
                    args.b(this.owner.imageHeight);
                    args.a(Integer.valueOf(this.owner.imageHeight));
                    args.c(2);
                });
                definer.a();
                definer.c();
                return;
            } else {
                if (configModel.getHalf_width_px() > 0) {
                    this.owner.imageHeight = configModel.getHalf_width_px() / 2;
                }
                if (configModel.getImage_alignment_type().equals("fill")) {
                    definer.b();
                    definer.a(args -> {
                        args.b(this.owner.imageHeight);
                        args.a(Integer.valueOf((int) (this.owner.imageHeight * 1.5)));
                        args.a(z.Xa.TOP);
                    });
                    definer.a();
                    definer.c();
                    return;
                }
                definer.b();
                definer.a(args -> {
                    args.b(this.owner.imageHeight);
                    args.a(Integer.valueOf((int) (this.owner.imageHeight * 1.5)));
                });
                definer.a();
                definer.c();
                return;
            }
        }
        definer.b();
        definer.a(args -> {
            args.b(this.owner.imageHeight);
            args.a(Integer.valueOf(this.owner.imageHeight));
            args.c(2);
        });
        definer.a();
        definer.c();
    }
}
