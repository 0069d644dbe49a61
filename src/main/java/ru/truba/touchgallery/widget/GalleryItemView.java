package ru.truba.touchgallery.widget;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.core.h.A;

import c.e.a.C;
import c.e.a.J;
import c.e.a.P;

public class GalleryItemView extends RelativeLayout{
	protected static int screenWidth = 1000;
	protected static int screenHeight = 1000;

	protected Context context;
	protected ZoomImageView imageView;
	protected ProgressBar progressBar;
	private P loadListener = new GalleryLoadListener(this);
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
			J request = C.a(context).a(url);
			request.a(screenWidth,screenHeight);
			request.c();
			request.a();
			request.a(loadListener);
		}catch (Exception e){
			e.getLocalizedMessage();
		}
	}

	protected void initViews() {
		imageView = new ZoomImageView(context);
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		imageView.setLayoutParams(params);
		addView(imageView);
		A.a(imageView, "abca");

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
