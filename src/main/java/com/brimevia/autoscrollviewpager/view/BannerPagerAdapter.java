/*
 * Feeds an AutoScrollPager from a LayoutModel shelf in one of two modes, chosen by the shelf type.
 * With banner_dynamic_shelf, each page lays out a nested LayoutModel as rows of images; any other
 * type shows one banner image per page. Whenever data exists the count is Integer.MAX_VALUE and
 * each index is reduced modulo getItemLimit, so paging cycles through the same items.
 * associateWith must run before loadBanners, which restarts auto scroll on the stored pager.
 * Subclasses supply loadBannerImage.
 */
package com.brimevia.autoscrollviewpager.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.brimevia.autoscrollviewpager.R;

import java.util.ArrayList;
import java.util.List;

import privaza.android.baselib.analytics.AppFunctions;
import privaza.android.baselib.model.BannerModel;
import privaza.android.baselib.model.LayoutModel;

public abstract class BannerPagerAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener {
	
	/**
	 * Banner-mode items; loadBanners appends to this list rather than replacing it.
	 */
	List<BannerModel> banners = new ArrayList<BannerModel>();
	ItemClickListener itemClickListener;
	/**
	 * Set by associateWith and used by loadBanners and the click listener to restart or stop auto
	 * scroll.
	 */
	public AutoScrollPager pager;
	Picasso imageLoader;
	Context context;
	/**
	 * Half the screen width, fixed at construction; populateShelf derives row heights from it.
	 */
	private int itemBaseSize;
	private LayoutModel shelf;
    private ArrayList<LayoutModel> layoutModels;

	public BannerPagerAdapter(Context context, LayoutModel layoutModel, ItemClickListener listener) {
		this.context = context;
		itemClickListener = listener;
		shelf = layoutModel;
		imageLoader = Picasso.with(this.context);
		itemBaseSize = (AppFunctions.getInstance(context)).getScreenWidth() / 2;
	}

	public abstract void loadBannerImage(ImageView view, int position, BannerModel banner);

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public int getCount() {
        // Integer.MAX_VALUE lets the pager page forward almost without end; zero tells it there is
        // nothing to show.
        if (TextUtils.isEmpty(shelf.getType()) || !shelf.getType().equals("banner_dynamic_shelf")) {
            return (banners == null || banners.size() == 0) ? 0 : Integer.MAX_VALUE;
        }
        return (layoutModels == null || layoutModels.size() == 0) ? 0 : Integer.MAX_VALUE;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
        // Position is the virtual index, so lookups wrap by getItemLimit: with a limit of 5,
        // position 1073741830 picks banner 0.
        if (TextUtils.isEmpty(shelf.getType()) || !shelf.getType().equals("banner_dynamic_shelf")) {
            View inflate = LayoutInflater.from(context).inflate(R.layout.home_pager_new_item, container, false);
            ImageView imageView = inflate.findViewById(R.id.pager_item_imageView);
            loadBannerImage(imageView, position, banners.get(position % getItemLimit()));
            final ProgressBar progressView = inflate.findViewById(R.id.pager_item_progressBar);
            BannerModel banner = banners.get(position % getItemLimit());
            // A null URL skips loading and leaves the progress bar visible; an empty one shows the
            // no-image drawable.
            if (banner.getBanner_url() != null) {
                if (!TextUtils.isEmpty(banner.getBanner_url())) {
                    int width = context.getResources().getDisplayMetrics().widthPixels;
                    final RequestCreator load = imageLoader.load(banner.getBanner_url());
                    load.resize(width, (int) context.getResources().getDimension(R.dimen.home_page_item_height));
                    load.centerCrop();
                    load.into(imageView, new PagerItemImageCallback(this, progressView, banner, width, imageView));
                } else {
                    imageView.setImageResource(R.drawable.icon_product_no_image);
                    progressView.setVisibility(View.GONE);
                }
            }
            container.addView(inflate);
            // The tag holds the wrapped banner index that PagerItemClickListener parses to find
            // the clicked banner.
            inflate.setTag(position % getItemLimit());
            inflate.setOnClickListener(new PagerItemClickListener(this));
            return inflate;
        }
        // Dynamic-shelf pages get no tag or click handler of their own; populateShelf attaches
        // listeners to each image.
        View postInflater = LayoutInflater.from(context).inflate(R.layout.home_viewtype_promobanner, container, false);
        populateShelf((LinearLayout) postInflater.findViewById(R.id.home_screen_collections_LinearLayout), layoutModels.get(position % getItemLimit()), true, position % getItemLimit());
        container.addView(postInflater);
        return postInflater;
	}
	

	/*-----------------------------------Listener interface---------------------------------------*/
	public interface ItemClickListener {
		void onItemClick(int position, BannerModel banner);
	}
	


	/*-------------------------------------viewpager----------------------------------------*/
	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int arg0) {
		
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
		
	}
	
	/*-----------------------------------AutoScrollPager---------------------------------------*/
	
	/**
	 * Associate with pager.
	 * @param pager pager showing this adapter
	 * @param adapter adapter being associated
	 */
	public void associateWith(final AutoScrollPager pager, BannerPagerAdapter adapter) {
		this.pager = pager;
		this.pager.setAdapter(this);
		this.pager.addOnPageChangeListener(this);
		if(banners!=null && banners.size()!=0) {
	        // Starts mid-range, rounded down to a multiple of the limit, so item 0 shows first
	        // with room to swipe both ways; with a limit of 5, 1073741823 becomes 1073741820.
	        int initialPos = Integer.MAX_VALUE / 2;
			int pos = initialPos - initialPos%getItemLimit();
	        pager.setCurrentItem(pos);
	        // Starts scrolling only if stopped, then reports the limit through onLimitChanged.
	        if(!pager.isAutoScrolling()) {
	        	pager.startAutoScroll();
	        	pager.onLimitChanged(getItemLimit());
	        }
		}
	}
	
	/**
	 * Get item limits.
	 * @return item limit of the shelf, or 0 without banners
	 */
	public int getItemLimit() {
		// The shelf's configured limit, not the list size, is the modulus for every page index, so
		// it has to be positive whenever getCount is non-zero.
		return banners == null ? 0 : shelf.getLimit();
	}
	
	/**
	 * Load the shelf data and restart auto scroll.
	 */
    public void loadBanners() {
    	List<BannerModel> tmp = null;
        if (!TextUtils.isEmpty(shelf.getType()) && shelf.getType().equals("banner_dynamic_shelf")) {
            layoutModels = shelf.getLayoutModels();
        } else {
            tmp = shelf.getList();
            if(banners==null) {
            	banners = new ArrayList<BannerModel>();
            }
            banners.addAll(tmp);
        }
    	// Notify first so the pager sees the new count before startAutoScroll, which returns at
    	// once while the limit is zero.
    	notifyDataSetChanged();
    	pager.startAutoScroll();
    	pager.onLimitChanged(getItemLimit());
    }

    
    /**
     * Flattens a LayoutModel recursively. A model with children expands each child with titles
     * off. A leaf becomes a horizontal row of weighted images, or adds its images straight to the
     * container when shouldShowShelfTitle is true. i is the page index given to click listeners.
     */
    private void populateShelf(LinearLayout inflater, LayoutModel layoutModel, boolean shouldShowShelfTitle, int i) {
        inflater.setVisibility(View.VISIBLE);
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final int screenSize = context.getResources().getDisplayMetrics().widthPixels;
        //image loader
        Picasso load = Picasso.with(context);

        if (layoutModel.getLayoutModels() != null && layoutModel.getLayoutModels().size() > 0) {
            for (int index = 0; index < layoutModel.getLayoutModels().size(); index++) {
                populateShelf(inflater, layoutModel.getLayoutModels().get(index), false, i);
            }
        } else {
        	//calculate item height
            int marginSize = itemBaseSize / 4;
            if (layoutModel.getShelf_multiplier() > 0) {
                marginSize *= layoutModel.getShelf_multiplier();
            }
            
            //row layout
            LinearLayout shelfLayout  = new LinearLayout(context);
            shelfLayout.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
            shelfLayout.setOrientation(LinearLayout.HORIZONTAL);
            List<BannerModel> banners = layoutModel.getList();
            if (banners != null && banners.size() > 0) {
                // Each added item has weight 1 against a sum of the banner count, so items share
                // the row width.
                shelfLayout.setWeightSum(banners.size());
                for (int j = 0; j < banners.size(); j++) {
                    final BannerModel banner = banners.get(j);
                    final String url = banner.getBanner_url();
                    if (!TextUtils.isEmpty(url)) {
                        View item = layoutInflater.inflate(R.layout.shelf_image_layout, null);
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-2, -2);
                        layoutParams.weight = 1.0f;
                        item.setLayoutParams(layoutParams);
                        ImageView imageView = (ImageView) item.findViewById(R.id.popular_offer_1);
                        item.setTag(j);
                        imageView.getLayoutParams().height = marginSize;
                        // GIFs go through Glide with a 30-second timeout and a fallback drawable.
                        // Other images load through Picasso at row height with width kept in
                        // proportion, retrying via ShelfImageCallback on failure.
                        if (!TextUtils.isEmpty(banner.getImage_type()) && banner.getImage_type().equals("gif")) {
                            Glide.with(context).load(url).timeout(30000).error(R.drawable.icon_product_no_image).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).override(screenSize, marginSize).into(imageView);
                        } else {
                            final RequestCreator load2 = load.load(url);
                            load2.resize(0, marginSize);
                            load2.into(imageView, new ShelfImageCallback(this, load, url, screenSize, marginSize, imageView));
                        }
                        item.setOnClickListener(new ShelfItemClickListener(this, i, banner));
                        if (shouldShowShelfTitle) {
                            inflater.addView(item);
                        } else {
                            shelfLayout.addView(item);
                        }
                    }
                }
                if (!shouldShowShelfTitle) {
                    inflater.addView(shelfLayout);
                }
            } else {
                // A leaf with no banners hides the container, though each later call sets it
                // visible again at its start.
                inflater.setVisibility(View.GONE);
            }
        }
    }

}
