/*
 * Groups five public JSON objects, each null until assigned, with no methods of its own.
 */
package privaza.android.baselib.model;

import org.json.JSONObject;

public class ProductListingConfigModel {
    public JSONObject priceConfigJsonObject, originalPriceConfigJsonObject, percentageConfigJsonObject,listConfigJsonObject,gridConfigJsonObject;
}
