/*
 * Shows a banner of slides from a SlideNewsEntity. A ViewPager fills the frame, and a single-line
 * caption sits over its bottom edge. setSlideData copies the entity's list into slides, which the
 * inner adapter reads for its page count and images, and then goes back to the first page. Swiping
 * or a new data set calls showTitle to refresh the caption. A tap on a page reports that page's
 * index to the listener.
 */
package com.drabetro.cloud.views;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.drabetro.cloud.base.ImageOptionsUtils;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.entities.SlideNewsEntity;
import com.drabetro.cloud.listener.ItemClickListener;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import cn.cjn.zscd.R;

/**
 * The slide banner at the head of a news list: one page per slide (its image), the shown slide's
 * title and number below it. A tap on a slide reports its position to onSingleTouch.
 */
public class FiveSlideNewsView extends FrameLayout {
    private final ViewPager pager;
    private final TextView titleView;
    /**
     * The slides shared with SlideAdapter. setSlideData replaces the list's contents in place
     * rather than the list itself, so the adapter always reads the current set.
     */
    private final List<NewItem> slides = new ArrayList<>();
    private SlideNewsEntity slideEntity;
    private ItemClickListener singleTouchListener;

    public FiveSlideNewsView(Context context) {
        super(context);
        pager = new ViewPager(context);
        // Gives the pager an id, which Android uses to save and restore a view's state.
        pager.setId(R.id.base_slide_pager);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        titleView = new TextView(context);
        titleView.setBackgroundResource(R.color.color_66000000);
        titleView.setTextColor(getResources().getColor(R.color.color_ffffff));
        titleView.setSingleLine(true);
        int padding = getResources().getDimensionPixelSize(R.dimen.DIMEN_10DP);
        // Vertical padding is half the horizontal. With a 10dp dimension, the caption has 10dp at
        // the sides and 5dp above and below.
        titleView.setPadding(padding, padding / 2, padding, padding / 2);
        // Added after the pager, so the caption draws on top of the pictures, pinned to the
        // bottom.
        addView(titleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        pager.setAdapter(new SlideAdapter());
        // Keeps the caption in step as the user swipes between pages.
        pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showTitle(position);
            }
        });
    }

    public void setSingleTouchListener(ItemClickListener listener) {
        singleTouchListener = listener;
    }

    public SlideNewsEntity getSlideEntity() {
        return slideEntity;
    }

    public void setSlideData(SlideNewsEntity entity) {
        slideEntity = entity;
        slides.clear();
        // A null entity or null list leaves the banner empty: the pager gets no pages and
        // showTitle hides the caption.
        if (entity != null && entity.getLists() != null) {
            slides.addAll(entity.getLists());
        }
        // The adapter returns POSITION_NONE for every page, so this call rebuilds all pages from
        // the new list.
        pager.getAdapter().notifyDataSetChanged();
        pager.setCurrentItem(0, false);
        // The caption is set directly because the page-change callback need not fire when the
        // pager is already at position 0.
        showTitle(0);
    }

    private void showTitle(int position) {
        titleView.setVisibility(slides.isEmpty() ? GONE : VISIBLE);
        if (!slides.isEmpty()) {
            // Example: on the second of five slides, the caption reads "2/5" and two spaces, then
            // that slide's title.
            titleView.setText((position + 1) + "/" + slides.size() + "  " + slides.get(position).getTitle());
        }
    }

    /** A 2:1 banner, as wide as it is given. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // The height is forced to exactly half the given width. For example, a width of 1080 px
        // gives a 540 px banner, whatever height the parent offered.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(width / 2, MeasureSpec.EXACTLY));
    }

    private class SlideAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            // Reads the shared list, so the page count follows setSlideData.
            return slides.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            ImageView image = new ImageView(container.getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Each page loads its slide's thumb through the shared image loader into the new
            // ImageView.
            ImageLoader.getInstance().displayImage(slides.get(position).getThumb(), image, ImageOptionsUtils.getListOptions(14));
            image.setOnClickListener(v -> {
                if (singleTouchListener != null) {
                    // position is captured when the page is built. Every page is rebuilt on a data
                    // change, so the index always matches the current list.
                    singleTouchListener.onSingleTouch(position);
                }
            });
            container.addView(image);
            // The page view itself is the key object, which isViewFromObject matches by identity.
            return image;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // Marking every page as gone makes notifyDataSetChanged destroy and recreate all
            // pages, so no image from an old data set remains.
            return POSITION_NONE;
        }
    }
}
