/*
 * Builds the Storefront image selection for VariantsLoader. It sizes the transformed image to half
 * the screen width and half the product-detail image height dimension. Both sizes are computed
 * once per define call before the lambdas capture them.
 */
package ecommerce.plobalapps.shopify.products.loader;

import com.shopify.buy3.Storefront;

import ecommerce.plobalapps.shopify.R;

import privaza.android.baselib.analytics.AppConfig;
import privaza.android.baselib.analytics.AppFunctions;

class ImageSizeConfigurer implements Storefront.ImageQueryDefinition {
    final VariantsLoader owner;

    ImageSizeConfigurer(VariantsLoader owner) {
        this.owner = owner;
    }

    @Override
    public void define(Storefront.ImageQuery definer) {
        // For example, a 1080 px wide screen gives a maxWidth of 540.
        int screen = AppFunctions.getInstance(this.owner.context.getApplicationContext()).getScreenWidth() / 2;
        int imageHeight = (int) this.owner.context.getResources().getDimension(R.dimen.pdp_img_height);
        int screenHeight = imageHeight / 2;
        if (AppConfig.config.getImageConfigModel() != null) {
            String str = AppConfig.config.getImageConfigModel().getImage_view_type();
            // The view type is matched by hash and then by equals; c keeps the char maximum for
            // any other value.
            char c = 65535;
            int hashCode = str.hashCode();
            if (hashCode != -1984141450) {
                if (hashCode == -894674659 && str.equals("square")) {
                    c = 0;
                }
            } else if (str.equals("vertical")) {
                c = 1;
            }
            // Square and vertical requests are identical: both use the same box and are cropped
            // from the top.
            if (c == 0) {
                definer.id();
                definer.transformedSrc(args -> {
                    args.maxWidth(screen);
                    args.maxHeight(Integer.valueOf(screenHeight));
                    args.crop(Storefront.CropRegion.TOP);
                });
                definer.originalSrc();
                definer.altText();
                return;
            } else if (c != 1) {
                definer.id();
                definer.transformedSrc(args -> {
                    args.maxWidth(screen);
                    args.maxHeight(Integer.valueOf(screenHeight));
                });
                definer.originalSrc();
                definer.altText();
                return;
            } else {
                definer.id();
                definer.transformedSrc(args -> {
                    args.maxWidth(screen);
                    args.maxHeight(Integer.valueOf(screenHeight));
                    args.crop(Storefront.CropRegion.TOP);
                });
                definer.originalSrc();
                definer.altText();
                return;
            }
        }
        // With no image config, the box is requested at double scale.
        definer.id();
        definer.transformedSrc(args -> {
            args.maxWidth(screen);
            args.maxHeight(Integer.valueOf(screenHeight));
            args.scale(2);
        });
        definer.originalSrc();
        definer.altText();
    }
}
