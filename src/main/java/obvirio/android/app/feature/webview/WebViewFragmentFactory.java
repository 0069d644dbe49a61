/*
 * Returns a new WebViewFragment, without arguments, whatever feature type is passed.
 */
package obvirio.android.app.feature.webview;

import androidx.fragment.app.Fragment;

public class WebViewFragmentFactory extends Fragment {
    public Fragment createFragment(String featureType) {
        return new WebViewFragment();
    }
}
