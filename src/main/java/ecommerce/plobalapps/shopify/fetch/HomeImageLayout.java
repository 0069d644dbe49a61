/*
 * Defines which image fields, and what transformed-image box, a collection product query asks for,
 * based on the client's image configuration. define first computes a size and writes it into the
 * owning ProductCollectionLoader's itemSize. It then requests the id, a transformed source bounded
 * by that size, the original source and the alt text. The view type sets the shape: "square" keeps
 * width and height equal and "vertical" asks for a height 1.5 times the width. Any other view
 * type, or no configuration at all, uses a square box at scale 2. With "fill" alignment, square
 * and vertical also crop from the top.
 */
package ecommerce.plobalapps.shopify.fetch;

import com.shopify.buy3.Storefront;

import ecommerce.plobalapps.shopify.R;

import privaza.android.baselib.analytics.AppConfig;
import privaza.android.baselib.model.ImageConfigModel;

class HomeImageLayout implements Storefront.ImageQueryDefinition {
    final ProductCollectionLoader loader;

    HomeImageLayout(ProductCollectionLoader loader) {
        this.loader = loader;
    }

    @Override
    public void define(Storefront.ImageQuery idx) {
        // Base size in pixels from the home_page_item_height dimension; it stays the size whenever
        // half_width_px is zero or negative, and in the default and no-config branches.
        loader.itemSize = (int) loader.context.getResources().getDimension(R.dimen.home_page_item_height);
        if (AppConfig.clientInfo.getImageConfigModel() != null) {
            ImageConfigModel imageConfigModel = AppConfig.clientInfo.getImageConfigModel();
            switch (imageConfigModel.getImage_view_type()) {
                case "square": {
                    if (imageConfigModel.getHalf_width_px() > 0) {
                        // The configured half width is halved again, for example 720 gives an item
                        // size of 360.
                        loader.itemSize = imageConfigModel.getHalf_width_px() / 2;
                    }
                    if (imageConfigModel.getImage_alignment_type().equals("fill")) {
                        idx.id();
                        idx.transformedSrc(args -> {
                            args.maxWidth(loader.itemSize);
                            args.maxHeight(loader.itemSize); //square so that same width and height
                            // With a crop region the image is cut to the requested box keeping its
                            // top part; the non-fill branch only scales it to fit within the box.
                            args.crop(Storefront.CropRegion.TOP);

                        });
                        idx.originalSrc();
                        idx.altText();
                    } else {
                        idx.id();
                        idx.transformedSrc(args -> {
                            args.maxWidth(loader.itemSize);
                            args.maxHeight(loader.itemSize); //square so that same width and height

                        });
                        idx.originalSrc();
                        idx.altText();
                    }
                    break;
                }
                // Same size rule as square, but with a taller box.
                case "vertical": {
                    if (imageConfigModel.getHalf_width_px() > 0) {
                        loader.itemSize = imageConfigModel.getHalf_width_px() / 2;
                    }
                    if (imageConfigModel.getImage_alignment_type().equals("fill")) {
                        idx.id();
                        idx.transformedSrc(args -> {
                            args.maxWidth(loader.itemSize);
                            // For example, an item size of 360 gives a maximum height of (int)(360
                            // * 1.5) = 540.
                            args.maxHeight((int) (loader.itemSize * 1.5));
                            args.crop(Storefront.CropRegion.TOP);

                        });
                        idx.originalSrc();
                        idx.altText();
                    } else {
                        idx.id();
                        idx.transformedSrc(args -> {
                            args.maxWidth(loader.itemSize);
                            args.maxHeight((int) (loader.itemSize * 1.5));

                        });
                        idx.originalSrc();
                        idx.altText();
                    }
                    break;
                }
                // Any view type other than square or vertical ignores half_width_px and uses the
                // dimension-based size.
                default: {
                    idx.id();
                    idx.transformedSrc(args -> {
                        args.maxWidth(loader.itemSize);
                        args.maxHeight((int) loader.itemSize);
                        // A scale of 2 asks for an image at twice the pixel dimensions of the max
                        // width and height.
                        args.scale(2);

                    });
                    idx.originalSrc();
                    idx.altText();
                    break;
                }
            }
        } else {
            // Without an image configuration, the dimension-based square box at scale 2 is
            // requested.
            idx.id();
            idx.transformedSrc(args -> {
                args.maxWidth(loader.itemSize);
                args.maxHeight((int) loader.itemSize); //square so that same width and height
                args.scale(2);

            });
            idx.originalSrc();
            idx.altText();
        }

    }
}
