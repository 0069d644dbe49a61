package obvirio.android.app.listeners;

import android.content.DialogInterface;

class NoOpDialogListener implements DialogInterface.OnClickListener {
    final OrderListFragment host;

    NoOpDialogListener(OrderListFragment orderListFragment) {
        this.host = orderListFragment;
    }


    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
