/*
 * Order details screen with a static layout. onCreate sets the view, the title comes from a string
 * resource once the base service is bound, back presses play a slide transition, and the home menu
 * fills the options menu.
 */
package obvirio.android.app.activities;

import android.content.ComponentName;
import android.os.Bundle;
import android.os.IBinder;
import android.text.Html;
import android.view.Menu;

import com.mikelau.croperino.R;

public class MyOrdersDetailsActivity extends BaseActivity {

    @Override
    protected void onServiceBound(ComponentName componentName, IBinder iBinder) {
        setTitleSpanned(Html.fromHtml(getString(R.string.text_order_details)));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_orders_details);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_home, menu);
        // Returning true makes the inflated menu show.
        return true;
    }
}
