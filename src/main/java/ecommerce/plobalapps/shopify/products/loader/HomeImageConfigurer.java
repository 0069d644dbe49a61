/*
 * Builds the Storefront image selection that ProductLoader uses for home-page product images,
 * sizing the transformed image from the app's image configuration. The target size is written to
 * the owner's imageHeight field before any transformedSrc lambda reads it. Every branch selects
 * id, transformedSrc, originalSrc and altText. The branches differ only in the transform's height,
 * crop and scale.
 */
package ecommerce.plobalapps.shopify.products.loader;

import com.shopify.buy3.Storefront;

import ecommerce.plobalapps.shopify.R;

import privaza.android.baselib.analytics.AppConfig;
import privaza.android.baselib.model.ImageConfigModel;

class HomeImageConfigurer implements Storefront.ImageQueryDefinition {
    final ProductLoader owner;

    HomeImageConfigurer(ProductLoader owner) {
        this.owner = owner;
    }

    @Override
    public void define(Storefront.ImageQuery definer) {
        // The default comes from the home-page item dimension. It is overwritten below only when a
        // positive half width is configured, and the new value stays on the owner after this call.
        this.owner.imageHeight = (int) this.owner.context.getResources().getDimension(R.dimen.home_page_item_height);
        if (AppConfig.config.getImageConfigModel() != null) {
            ImageConfigModel configModel = AppConfig.config.getImageConfigModel();
            String str = configModel.getImage_view_type();
            // The view type is matched by hash first and then confirmed with equals. c keeps the
            // char maximum for any other value, including a different letter case.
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
                    // Square tiles use half of the configured half width on each side, so 400
                    // gives a 200 x 200 box.
                    this.owner.imageHeight = configModel.getHalf_width_px() / 2;
                }
                // Fill alignment crops from the top so the image fills the box. Any other
                // alignment only scales the image to fit.
                if (configModel.getImage_alignment_type().equals("fill")) {
                    definer.id();
                    definer.transformedSrc(args -> {
                        args.maxWidth(this.owner.imageHeight);
                        args.maxHeight(Integer.valueOf(this.owner.imageHeight));
                        args.crop(Storefront.CropRegion.TOP);
                    });
                    definer.originalSrc();
                    definer.altText();
                    return;
                }
                definer.id();
                definer.transformedSrc(args -> {
                    args.maxWidth(this.owner.imageHeight);
                    args.maxHeight(Integer.valueOf(this.owner.imageHeight));
                });
                definer.originalSrc();
                definer.altText();
                return;
            } else if (c != 1) {
                definer.id();
                definer.transformedSrc(args -> {
                    args.maxWidth(this.owner.imageHeight);
                    args.maxHeight(Integer.valueOf(this.owner.imageHeight));
                    args.scale(2);
                });
                definer.originalSrc();
                definer.altText();
                return;
            } else {
                if (configModel.getHalf_width_px() > 0) {
                    this.owner.imageHeight = configModel.getHalf_width_px() / 2;
                }
                if (configModel.getImage_alignment_type().equals("fill")) {
                    definer.id();
                    definer.transformedSrc(args -> {
                        args.maxWidth(this.owner.imageHeight);
                        // Vertical tiles are 1.5 times taller than wide, so a half width of 400
                        // gives a 200 x 300 box.
                        args.maxHeight(Integer.valueOf((int) (this.owner.imageHeight * 1.5)));
                        args.crop(Storefront.CropRegion.TOP);
                    });
                    definer.originalSrc();
                    definer.altText();
                    return;
                }
                definer.id();
                definer.transformedSrc(args -> {
                    args.maxWidth(this.owner.imageHeight);
                    args.maxHeight(Integer.valueOf((int) (this.owner.imageHeight * 1.5)));
                });
                definer.originalSrc();
                definer.altText();
                return;
            }
        }
        // Without an image config, the request matches the unrecognised-type branch.
        definer.id();
        definer.transformedSrc(args -> {
            args.maxWidth(this.owner.imageHeight);
            args.maxHeight(Integer.valueOf(this.owner.imageHeight));
            args.scale(2);
        });
        definer.originalSrc();
        definer.altText();
    }
}
