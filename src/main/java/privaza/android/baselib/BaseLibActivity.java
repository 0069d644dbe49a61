package privaza.android.baselib;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import privaza.android.baselib.analytics.PlobalFunctions;

/**
 * The base activity of the library's entry points (notifications): it holds the app manager.
 */
public class BaseLibActivity extends AppCompatActivity {
    protected PlobalFunctions appDataManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set after super.onCreate, so subclasses can use appDataManager only once this onCreate
        // has run.
        appDataManager = PlobalFunctions.getInstance(getApplicationContext());
    }
}
