package ecommerce.plobalapps.shopify.products.loader;

import com.shopify.buy3.z;

import ecommerce.plobalapps.shopify.R;

import privaza.android.baselib.analytics.AppConfig;
import privaza.android.baselib.analytics.AppFunctions;

class ImageSizeConfigurer implements z.tc {
    final VariantsLoader owner;

    ImageSizeConfigurer(VariantsLoader owner) {
        this.owner = owner;
    }

    @Override
    public void define(z.sc definer) {
        int screen = AppFunctions.getInstance(this.owner.context.getApplicationContext()).getScreenWidth() / 2;
        int imageHeight = (int) this.owner.context.getResources().getDimension(R.dimen.pdp_img_height);
        int screenHeight = imageHeight / 2;
        if (AppConfig.config.getImageConfigModel() != null) {
            String str = AppConfig.config.getImageConfigModel().getImage_view_type();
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
                definer.b();
                definer.a(args -> {
                    args.b(screen);
                    args.a(Integer.valueOf(screenHeight));
                    args.a(z.Xa.TOP);
                });
                definer.a();
                definer.c();
                return;
            } else if (c != 1) {
                definer.b();
                definer.a(args -> {
                    args.b(screen);
                    args.a(Integer.valueOf(screenHeight));
                });
                definer.a();
                definer.c();
                return;
            } else {
                definer.b();
                definer.a(args -> {
                    args.b(screen);
                    args.a(Integer.valueOf(screenHeight));
                    args.a(z.Xa.TOP);
                });
                definer.a();
                definer.c();
                return;
            }
        }
        definer.b();
        definer.a(args -> {
            args.b(screen);
            args.a(Integer.valueOf(screenHeight));
            args.c(2);
        });
        definer.a();
        definer.c();
    }
}
