/*
 * Supplies ViewPager pages that each show one picture string from a list, loaded by Glide into an
 * inflated item layout. instantiateItem builds and adds a page and returns the page view itself as
 * its key, which isViewFromObject matches with equals and destroyItem removes. setPrimaryItem tags
 * the centred page for lookup, and a tap on a page is reported to the AdapterView listener with
 * that page's position.
 */
package com.prilenia.guosuda.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.prilenia.guosuda.R;

import java.util.ArrayList;
import java.util.List;

public class PicturePlayAdapter extends PagerAdapter {
    /**
     * The constructor swaps in the caller's list itself, so a null list makes getCount fail.
     */
    private List<String> pictures = new ArrayList<>();
    private ImageView.ScaleType imageScaleType = ImageView.ScaleType.CENTER_CROP;
    private Context context;

    public PicturePlayAdapter(Context context, List<String> pictures) {
        this.context = context;
        this.pictures = pictures;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (object instanceof ViewGroup) {
            container.removeView((View) object);
        }
    }

    @Override
    public Object instantiateItem(ViewGroup group, final int position) {
        View view = LayoutInflater.from(group.getContext()).inflate(R.layout.item_viewpager, null);
        final ImageView imageView = view.findViewById(R.id.image);
        imageView.setScaleType(imageScaleType);
        // Each page's listener keeps its own position and reports the image view with a null
        // parent and id 0; taps are ignored while no listener is set.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(null, imageView, position, 0);
                }
            }
        });
        // Loading through the application context ties the request to the app rather than to an
        // activity.
        Glide.with(context.getApplicationContext()).load(pictures.get(position)).into(imageView);
        group.addView(view, 0);
        return view;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);

        View view = (View) object;
        if (view == null) {
            return;
        }
        // Marks the page shown in the centre so it can be found with
        // findViewWithTag("currentPage"); the page marked before loses the mark.
        View old = container.findViewWithTag("currentPage");
        if (old != null) {
            old.setTag(null);
        }
        view.setTag("currentPage");
    }

    @Override
    public int getCount() {
        return pictures.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view.equals(o);
    }


    AdapterView.OnItemClickListener onItemClickListener;
    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
