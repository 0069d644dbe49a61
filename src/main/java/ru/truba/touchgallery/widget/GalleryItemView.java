/*
 * Gallery page view that lays a zoomable image over its whole area with a progress bar centred on
 * top. It loads the image for a URL through Picasso into a load-listener target built with this
 * view.
 */
package ru.truba.touchgallery.widget;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.core.view.ViewCompat;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Target;

public class GalleryItemView extends RelativeLayout{
	/**
	 * Shared by all instances: the 1000 defaults are replaced with the display size each time a
	 * view is built, and they cap the requested image size.
	 */
	protected static int screenWidth = 1000;
	protected static int screenHeight = 1000;

	protected Context context;
	protected ZoomImageView imageView;
	protected ProgressBar progressBar;
	/**
	 * Kept as a field because Picasso holds targets only weakly, so a local target could be
	 * collected before loading ends.
	 */
	private Target loadListener = new GalleryLoadListener(this);
	String url;

	public GalleryItemView(Context context) {
		super(context);

		this.context = context;

		initViews();
	}

	public ZoomImageView getImageView() {
		return imageView;
	}

	public void setUrl(String url){
		this.url = url;

		imageView.setVisibility(View.VISIBLE);

		try{
			RequestCreator request = Picasso.with(context).load(url);
			// The image is resized to the screen size, but onlyScaleDown keeps smaller images as
			// they are. Example: a 500x400 image on a 1080x1920 screen is not enlarged.
			request.resize(screenWidth,screenHeight);
			request.onlyScaleDown();
			request.centerCrop();
			request.into(loadListener);
		}catch (Exception e){
			e.getLocalizedMessage();
		}
	}

	protected void initViews() {
		imageView = new ZoomImageView(context);
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		imageView.setLayoutParams(params);
		addView(imageView);
		ViewCompat.setTransitionName(imageView, "abca");

		progressBar = new ProgressBar(context);
		LayoutParams progressParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		progressParams.addRule(CENTER_IN_PARENT);
		progressBar.setLayoutParams(progressParams);
		addView(progressBar);

		DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
		screenWidth = displayMetrics.widthPixels;
		screenHeight = displayMetrics.heightPixels;
	}
}
