/*
 * Shows an orders screen with two tabs, each backed by a vertical container filled with two rows
 * inflated from fixed layouts. At start, the first container is visible and the second hidden.
 * onCreate finds the containers and tabs, records the first tab's default text colour, highlights
 * that tab and gives each tab its own listener before adding the rows. The title is set only once
 * the base service is bound.
 */
package obvirio.android.app.activities;

import android.content.ComponentName;
import android.os.Bundle;
import android.os.IBinder;
import android.text.Html;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mikelau.croperino.R;

public class MyOrdersActivity extends BaseActivity {

    /**
     * Holds the tab text colour captured in onCreate before the highlight is applied; it stays 0
     * until then.
     */
    int defaultTextColor = 0;
    TextView firstTab = null;
    TextView secondTab = null;

    LinearLayout firstContainer = null;
    LinearLayout secondContainer = null;

    /**
     * Only the first row's product image gets a click handler, which opens order details; the
     * second row has none.
     */
    private void addFirstSection() {
        RelativeLayout view = (RelativeLayout) getLayoutInflater().inflate(R.layout.order_item_row_layout, null);
        ImageView productImage = (ImageView) view.findViewById(R.id.product_image);
        productImage.setOnClickListener(new MyOrdersDetailsClickListener(this));
        firstContainer.addView(view);

        RelativeLayout view2 = (RelativeLayout) getLayoutInflater().inflate(R.layout.order_item_row_layout, null);
        firstContainer.addView(view2);
    }

    private void addSecondSection() {
        RelativeLayout view = (RelativeLayout) getLayoutInflater().inflate(R.layout.order_item_row_layout_second, null);
        secondContainer.addView(view);

        ImageView productImage = (ImageView) view.findViewById(R.id.imgView_order_return_image);

        RelativeLayout view2 = (RelativeLayout) getLayoutInflater().inflate(R.layout.order_item_row_layout_second, null);
        secondContainer.addView(view2);
    }

    @Override
    protected void onServiceBound(ComponentName componentName, IBinder iBinder) {
        // Runs on service binding rather than in onCreate, so the title appears only after the
        // bind completes.
        setTitleSpanned(Html.fromHtml(getString(R.string.text_my_orders)));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Plays the slide transition as the back press closes the screen.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_orders);

        // The containers must be found before addFirstSection and addSecondSection run, because
        // both methods add rows to these fields.
        firstContainer = (LinearLayout) findViewById(R.id.first_container);
        secondContainer = (LinearLayout) findViewById(R.id.second_container);

        firstContainer.setVisibility(View.VISIBLE);
        secondContainer.setVisibility(View.GONE);

        firstTab = (TextView) findViewById(R.id.first_tab);
        // Read before the highlight colour is set, so the field keeps the tab's original colour.
        defaultTextColor = firstTab.getTextColors().getDefaultColor();
        firstTab.setTextColor(getResources().getColor(R.color.title_background_color));

        secondTab = (TextView) findViewById(R.id.second_tab);

        firstTab.setOnClickListener(new MyOrdersTabClickListener(this));
        secondTab.setOnClickListener(new MyOrdersTabClickListener2(this));

        addFirstSection();
        addSecondSection();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_home, menu);
        return true;
    }
}
