/*
 * Full-screen image gallery. onCreate reads a start position and a list of image URLs from the
 * launching Intent, and wires the close button, the next arrow and a page listener. It then fills
 * the pager with a UrlPagerAdapter and jumps to the start position. The pager, arrows and URL list
 * are package-visible, so listeners in this package can drive them. Any exception during setup is
 * caught and passed to ErrorReportTask.
 */
package obvirio.android.app.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.mikelau.croperino.R;

import java.util.ArrayList;

import privaza.android.baselib.analytics.ErrorReportTask;
import ru.truba.touchgallery.GalleryWidget.GalleryViewPager;

public class ProductFullScreenActivity extends Activity {

    GalleryViewPager galleryPager;
    private int position;
    private ImageView closeButton;
    /**
     * Replaced by the Intent's list in onCreate; the empty list created first only covers the time
     * before that.
     */
    ArrayList<String> imageUrls;
    ImageView nextArrow;
    ImageView previousArrow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_screen);
        try {
            imageUrls = new ArrayList<>();
            galleryPager = findViewById(R.id.full_screen_gallery_pager);
            previousArrow = findViewById(R.id.previousImage);
            nextArrow = findViewById(R.id.nextImage);
            closeButton = findViewById(R.id.closeFullscreen);
            closeButton.setColorFilter(Color.parseColor("#000000"));
            closeButton.bringToFront();
            closeButton.setOnClickListener(new CloseClickListener(this));
            previousArrow.setColorFilter(Color.parseColor("#80FFFFFF"));
            nextArrow.setColorFilter(Color.parseColor("#80FFFFFF"));
            nextArrow.setOnClickListener(new GalleryNextClickListener(this));
            // The page listener is attached before the adapter is set.
            galleryPager.addOnPageChangeListener(new FullScreenPageListener(this));
            Intent intent = getIntent();
            // Defaults to the first image when no "position" extra is sent.
            position = intent.getIntExtra("position", 0);
            // Without an "imageUrls" extra this is null, and the size check below throws into the
            // catch block.
            imageUrls = intent.getStringArrayListExtra("imageUrls");
            // With exactly one image there is nothing to page to, so the next arrow is hidden.
            if ((imageUrls.size() - 1) == 0)
                nextArrow.setVisibility(View.GONE);

            setupGallery();
            // Window.setStatusBarColor exists only from Lollipop onward.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = getWindow();
                window.setStatusBarColor(Color.BLACK);
            }
        } catch (Exception e) {
            new ErrorReportTask(this, e, "YOUR_APP_ID", "YOUR_APP_SECRET", ProductFullScreenActivity.class.getSimpleName());
        }

    }

    private void setupGallery() {
        // A null or empty list leaves the pager without an adapter.
        if (imageUrls != null && imageUrls.size() > 0) {
            ru.truba.touchgallery.GalleryWidget.UrlPagerAdapter adapter = new ru.truba.touchgallery.GalleryWidget.UrlPagerAdapter(this, imageUrls);
            galleryPager.setAdapter(adapter);
            // Keeps up to three pages on each side of the current one loaded.
            galleryPager.setOffscreenPageLimit(3);
            galleryPager.setCurrentItem(position);
        }

    }


}
