/*
 * Gives bottom-sheet dialog fragments a shared set of helpers created in onCreate: the host
 * activity, a fade animation, the app's private shared preferences with an editor, and the user
 * session and connectivity singletons. Subclasses can use these fields only after super.onCreate
 * has run, because they are null before it.
 */
package obvirio.android.app.listeners;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.animation.AlphaAnimation;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import privaza.android.baselib.analytics.UserSessionManager;
import privaza.android.baselib.network.ConnectivityChecker;

@SuppressLint("NewApi")
public abstract class BaseBottomSheetFragment extends BottomSheetDialogFragment {
    protected final int limit = 10;
    protected final int threshold = 11;

    protected AlphaAnimation fadeAnimation;
    protected UserSessionManager userSession;
    protected ConnectivityChecker connectivity;
    public androidx.fragment.app.FragmentActivity activity;
    protected SharedPreferences prefs;
    protected SharedPreferences.Editor prefsEditor;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.activity = getActivity();
        // Fades from full opacity down to half.
        this.fadeAnimation = new AlphaAnimation(1.0f, 0.5f);
        // Uses the package name as the preferences file name in private mode, so every subclass
        // reads and writes the same preferences file.
        this.prefs = this.activity.getSharedPreferences(this.activity.getPackageName(), Context.MODE_PRIVATE);
        this.prefsEditor = this.prefs.edit();
        // The singletons get the application context, which lives longer than this activity.
        this.userSession = UserSessionManager.getInstance(this.activity.getApplicationContext());
        this.connectivity = ConnectivityChecker.getInstance(this.activity.getApplicationContext());
    }
}
