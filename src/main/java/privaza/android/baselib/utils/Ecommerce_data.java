package privaza.android.baselib.utils;

import privaza.android.baselib.analytics.AppConfig;

/**
 * The same paging data as AppConfig (currentPage, selectedPosition, customerImages are AppConfig's own fields).
 */
public class Ecommerce_data extends AppConfig {
}
