package privaza.android.baselib.constants;

/**
 * The same data as analytics.Constants.
 */
public class Constants extends privaza.android.baselib.analytics.Constants {
}
