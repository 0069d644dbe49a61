/*
 * Defines the image fields and the transformed-image box for ProductLoader's product detail query.
 * define takes half the screen width from PlobalFunctions and stores it in the loader's
 * imageWidth. It takes half the pdp_img_height dimension as the height. It then requests the id, a
 * transformed source within that box, the original source and the alt text. Square and vertical
 * view types crop from the top, other types only scale, and no configuration uses scale 2.
 */
package ecommerce.plobalapps.shopify.fetch;

import com.shopify.buy3.Storefront;

import ecommerce.plobalapps.shopify.R;

import privaza.android.baselib.analytics.AppConfig;
import privaza.android.baselib.analytics.PlobalFunctions;

class ProductImageLayout implements Storefront.ImageQueryDefinition {
    final ProductLoader loader;

    ProductImageLayout(ProductLoader loader) {
        this.loader = loader;
    }

    @Override
    public void define(Storefront.ImageQuery idx) {
        PlobalFunctions plobalFunctions = PlobalFunctions.getInstance(loader.context.getApplicationContext());
        // Overwrites the loader's default of 240; for example a 1080-pixel-wide screen gives 540.
        loader.imageWidth = plobalFunctions.getScreenWidth() / 2;
        // The cast applies before the division, so the fractional part is dropped first: 601.5
        // becomes 601, then 300.
        int height = (int) loader.context.getResources().getDimension(R.dimen.pdp_img_height) / 2;
        if (AppConfig.clientInfo.getImageConfigModel() != null) {
            switch (AppConfig.clientInfo.getImageConfigModel().getImage_view_type()) {
                case "square": {
                    idx.id();
                    idx.transformedSrc(args -> {
                        args.maxWidth(loader.imageWidth);
                        args.maxHeight((int) height);
                        args.crop(Storefront.CropRegion.TOP);

                    });
                    idx.originalSrc();
                    idx.altText();
                    break;
                }
                // Vertical requests exactly the same box and top crop as square.
                case "vertical": {

                    idx.id();
                    idx.transformedSrc(args -> {
                        args.maxWidth(loader.imageWidth);
                        args.maxHeight((int) height);
                        args.crop(Storefront.CropRegion.TOP);

                    });
                    idx.originalSrc();
                    idx.altText();
                    break;
                }
                default: {
                    idx.id();
                    idx.transformedSrc(args -> {
                        args.maxWidth(loader.imageWidth);
                        args.maxHeight((int) height);

                    });
                    idx.originalSrc();
                    idx.altText();
                    break;
                }
            }
        } else {
            // Without an image configuration, the box is requested at scale 2, twice its pixel
            // dimensions, with no crop.
            idx.id();
            idx.transformedSrc(args -> {
                args.maxWidth(loader.imageWidth);
                args.maxHeight((int) height);
                args.scale(2);

            });
            idx.originalSrc();
            idx.altText();
        }

    }
}
