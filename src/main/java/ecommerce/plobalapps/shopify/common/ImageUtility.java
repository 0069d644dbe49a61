package ecommerce.plobalapps.shopify.common;

import android.net.Uri;
import android.text.TextUtils;

import java.net.URI;

import timber.log.Timber;

/**
 * Contains utility methods to produce sized image URLs
 *
 */
public final class ImageUtility {

	private ImageUtility() {
		// No-op
	}

	/**
	 * Produces the URL suffix for the given image dimensions
	 *
	 * @param imageWidthPixels  - Required image width
	 * @param imageHeightPixels - Required image height
	 * @return String - URL suffix
	 */
	public static String getImageSuffixForDimensions(int imageWidthPixels, int imageHeightPixels) {
		return "_" + imageWidthPixels + "x" + imageHeightPixels;
	}

	/**
	 * Appends an image dimension string to the input image URL
	 *
	 * @param imageUrl     - Image URL to append size specifications to
	 * @param widthDp      - Image width
	 * @param heightDp     - Image height
	 * @param media        - Media Preset suffix, or empty for none
	 * @param pixelDensity - Pixel Density suffix, or empty for none
	 * @return String - Final image URL, or null on failure
	 */
	public static String getSizedImageUrl(String imageUrl, int widthDp, int heightDp, String media, String pixelDensity) {
		if (imageUrl == null) return null;
		try {
			// Only one of "_large" or "_medium" is removed, and every occurrence of it anywhere in
			// the URL, e.g. "x/shirt_large.jpg" becomes "x/shirt.jpg".
			if (imageUrl.contains("_large")) {
				imageUrl = imageUrl.replace("_large", "");
			} else if (imageUrl.contains("_medium")) {
				imageUrl = imageUrl.replace("_medium", "");
			}

			// A malformed URL makes this throw, and the catch below turns that into a null result.
			String urlPath       = new URI(imageUrl).getPath();
			String imageSuffix   = getImageSuffixForDimensions(widthDp, heightDp);
			int    indexOfPeriod = urlPath.lastIndexOf('.');

			if (!TextUtils.isEmpty(media)) {
				imageSuffix = imageSuffix + "_" + media;
			}

			if (!TextUtils.isEmpty(pixelDensity)) {
				imageSuffix = imageSuffix + "@" + pixelDensity;
			}

			if (-1 == indexOfPeriod) {
				urlPath = urlPath + imageSuffix;
			} else {
				urlPath = urlPath.substring(0, indexOfPeriod) + imageSuffix + urlPath.substring(indexOfPeriod);
			}

			// Only the path is replaced, so the scheme, host and query of the input URL are kept.
			return Uri.parse(imageUrl).buildUpon().path(urlPath).toString();
		} catch (Exception e) {
			Timber.e(e, "Getting sized image URL");
		}

		return null;
	}
}
