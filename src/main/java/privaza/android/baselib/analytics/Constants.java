package privaza.android.baselib.analytics;

import privaza.android.baselib.model.ClientBasicInfo;

/**
 * The same data as AppConfig (activeTabIndex is AppConfig's own field).
 */
public class Constants extends AppConfig {
    // the same object as AppConfig.clientInfo
    public static ClientBasicInfo clientBasicInfo = AppConfig.clientInfo;
}
