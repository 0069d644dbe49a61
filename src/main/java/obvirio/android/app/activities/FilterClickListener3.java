/*
 * Click handler that holds a FilterActivity3 reference but has an empty onClick, so clicks on its
 * view trigger nothing.
 */
package obvirio.android.app.activities;

import android.view.View;

class FilterClickListener3 implements View.OnClickListener {

    final FilterActivity3 activity;

    FilterClickListener3(FilterActivity3 filterActivity3) {
        activity = filterActivity3;
    }

    @Override
    public void onClick(View v) {


    }
}
