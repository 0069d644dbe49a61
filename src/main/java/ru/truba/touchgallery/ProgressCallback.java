package ru.truba.touchgallery;

import android.view.View;
import android.widget.ProgressBar;

import com.squareup.picasso.Callback;

/**
 * Picasso callback that hides the progress bar shown while an image loads.
 */
public class ProgressCallback implements Callback {

	protected final ProgressBar progressBar;

	public ProgressCallback(ProgressBar progressBar) {
		this.progressBar = progressBar;
	}

	/**
	 * Also hidden on error, so a failed load does not leave a spinner running. A null bar is
	 * allowed.
	 */
	@Override
	public void onSuccess() {
		if (progressBar != null)
			progressBar.setVisibility(View.GONE);
	}

	@Override
	public void onError() {
		if (progressBar != null)
			progressBar.setVisibility(View.GONE);
	}
}
