/*
 * Supplies one GalleryItemView per URL to a ViewPager. It also tells a GalleryViewPager which
 * page's image is current, so the pager's touch interception can check that image's zoom.
 */
package ru.truba.touchgallery.GalleryWidget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

import ru.truba.touchgallery.widget.GalleryItemView;

/**
 * Pager adapter of a gallery: one zoomable image per URL.
 */
public class UrlPagerAdapter extends PagerAdapter {

	private final Context context;
	private final List<String> urls;

	public UrlPagerAdapter(Context context, List<String> urls) {
		this.context = context;
		this.urls = urls;
	}

	@Override
	public int getCount() {
		// A null URL list counts as zero pages.
		return urls == null ? 0 : urls.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		GalleryItemView itemView = new GalleryItemView(context);
		itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		// The page view itself is returned as the page key, so isViewFromObject can match it by
		// identity.
		container.addView(itemView, 0);
		itemView.setUrl(urls.get(position));
		return itemView;
	}

	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		super.setPrimaryItem(container, position, object);
		// This assignment needs both classes in the same package because mCurrentView is
		// package-private. Containers of any other type are left alone.
		if (container instanceof GalleryViewPager) {
			((GalleryViewPager) container).mCurrentView = ((GalleryItemView) object).getImageView();
		}
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
