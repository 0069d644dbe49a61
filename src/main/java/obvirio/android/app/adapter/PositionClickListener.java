/*
 * Forwards a row click in StringListAdapter, with the position captured at bind time, to the
 * adapter's listener; any exception from that call is dropped.
 */
package obvirio.android.app.adapter;

import android.view.View;

class PositionClickListener implements View.OnClickListener {
    final StringListAdapter owner;
    final int position;

    PositionClickListener(StringListAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    public void onClick(View v) {
        try {
            owner.listener.onItemClick(v, position);
        } catch (Exception e) {

        }
    }
}
