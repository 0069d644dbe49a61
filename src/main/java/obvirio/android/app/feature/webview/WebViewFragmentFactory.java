package obvirio.android.app.feature.webview;

import androidx.fragment.app.i_2;

public class WebViewFragmentFactory extends i_2 {
    public i_2 createFragment(String featureType) {
        return new WebViewFragment();
    }
}
