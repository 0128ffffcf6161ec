// Small stand-in for the ImageWatcher library (com.github.iielse:ImageWatcher), which no registry here serves.
package com.github.ielse.imagewatcher;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.List;

/**
 * Full-screen black picture viewer laid over the activity's content, one page per picture.
 */
public class ImageWatcherHelper {

    public interface Loader {
        void load(Context context, Uri uri, LoadCallback lc);
    }

    public interface LoadCallback {
        void onResourceReady(Drawable resource);

        void onLoadStarted(Drawable placeholder);

        void onLoadFailed(Drawable errorDrawable);
    }

    private final Activity activity;
    private final Loader loader;
    private View viewer;

    private ImageWatcherHelper(Activity activity, Loader loader) {
        this.activity = activity;
        this.loader = loader;
    }

    public static ImageWatcherHelper with(Activity activity, Loader loader) {
        return new ImageWatcherHelper(activity, loader);
    }

    /**
     * Opens at the key of clicked in imageGroup, or at 0 when it is not there.
     */
    public void show(ImageView clicked, SparseArray<ImageView> imageGroup, List<Uri> urls) {
        int i = imageGroup == null ? -1 : imageGroup.indexOfValue(clicked);
        show(urls, i < 0 ? 0 : imageGroup.keyAt(i));
    }

    /**
     * Pages are shown at once, without the library's zoom, drag-to-close or opening animation from
     * the clicked thumbnail.
     */
    public void show(final List<Uri> urls, int index) {
        handleBackPressed();
        ViewPager pager = new ViewPager(activity);
        pager.setBackgroundColor(Color.BLACK);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return urls.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                final ImageView iv = new ImageView(activity);
                container.addView(iv, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                loader.load(activity, urls.get(position), new LoadCallback() {
                    @Override
                    public void onResourceReady(Drawable resource) {
                        iv.setImageDrawable(resource);
                    }

                    @Override
                    public void onLoadStarted(Drawable placeholder) {
                        iv.setImageDrawable(placeholder);
                    }

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        iv.setImageDrawable(errorDrawable);
                    }
                });
                return iv;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        pager.setCurrentItem(index);
        ViewGroup content = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        content.addView(pager, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        viewer = pager;
    }

    /**
     * Closes the viewer; true when it was showing.
     */
    public boolean handleBackPressed() {
        if (viewer == null) {
            return false;
        }
        ((ViewGroup) viewer.getParent()).removeView(viewer);
        viewer = null;
        return true;
    }
}
