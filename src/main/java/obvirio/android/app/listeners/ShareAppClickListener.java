/*
 * Shares the app as plain text through a chooser from the more page, then tracks the action. The
 * text is the fragment's share URL, a blank line, and then either a store link built from the
 * package name or, when client info enables deep linking, the deep link host.
 */
package obvirio.android.app.listeners;

import android.content.Intent;
import android.view.View;

import com.mikelau.croperino.R;

import privaza.android.baselib.model.ClientBasicInfo;
import privaza.android.baselib.analytics.AppConfig;
import obvirio.android.app.util.CrashReporter;

class ShareAppClickListener implements View.OnClickListener {
    final MorePageFragment fragment;

    ShareAppClickListener(MorePageFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View v) {
        CrashReporter.recordError("MorPg-layout_share_app-setOnClickListener");
        Intent share = new Intent("android.intent.action.SEND");
        share.setType("text/plain");
        ClientBasicInfo clientInfo = AppConfig.clientInfo;
        // Missing client info falls back to the store link.
        if (clientInfo == null || !clientInfo.is_deep_linking_enable()) {
            share.putExtra("android.intent.extra.TEXT", this.fragment.shareAppUrl + "\n\n" + this.fragment.getString(R.string.play_store_base_url) + this.fragment.getActivity().getPackageName());
        } else {
            share.putExtra("android.intent.extra.TEXT", this.fragment.shareAppUrl + "\n\n" + this.fragment.getString(R.string.deep_link_host));
        }
        this.fragment.startActivity(Intent.createChooser(share, "Share with"));
        this.fragment.trackMoreAction();
    }
}
