/*
 * Shows the photo list in a ViewPager, one ImageView per page, and keeps the title at position of
 * count. In delete mode each deletion removes the current entry, stores the remaining list as the
 * result and rebuilds the pager at a valid nearby index. The adapter, the title and the delete
 * handler share the one photo list, so the pager is recreated after each change.
 */
package com.drabetro.cloud.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.drabetro.cloud.base.BaseActivity;
import com.drabetro.cloud.base.ImageOptionsUtils;
import com.drabetro.cloud.views.TitleView;

import java.util.ArrayList;

import cn.cjn.zscd.R;

/**
 * Pages through photos ("photoList": files or urls), starting at "index". Opened from a composer
 * ("isFromNewsBrokeEdit"), it can delete the photo shown; each deletion sets the result to the
 * photos left, as "selectPhotos", and deleting the last one closes the screen.
 */
public class PicPreviewActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
    private ArrayList<String> photos;
    private TitleView titleView;
    private ViewPager viewPager;

    @Override
    protected int getLayoutId() {
        return R.layout.pic_preview_activity;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        ArrayList<String> given = getIntent().getStringArrayListExtra("photoList");
        // A new list, so deletions leave the caller's list object unchanged; a missing extra gives
        // an empty pager.
        photos = given == null ? new ArrayList<>() : new ArrayList<>(given);
    }

    @Override
    protected void initView() {
        titleView = findView(R.id.title_view);
        viewPager = findView(R.id.view_pager);
        viewPager.setOnPageChangeListener(this);
        if (getIntent().getBooleanExtra("isFromNewsBrokeEdit", false)) {
            TextView delete = titleView.findViewById(R.id.title_right);
            delete.setVisibility(View.VISIBLE);
            delete.setText(R.string.delete);
            delete.setOnClickListener(this);
        }
    }

    @Override
    protected void afterViewInit() {
        showPhotos(getIntent().getIntExtra("index", 0));
    }

    private void showPhotos(int index) {
        // A fresh adapter makes every page rebuild from the shortened list.
        viewPager.setAdapter(new PhotoPagerAdapter());
        viewPager.setCurrentItem(index);
        // Sets the title here rather than waiting on the listener, so the count is right on first
        // show and after a deletion.
        onPageSelected(index);
    }

    /** Deletes the photo shown. */
    @Override
    public void onClick(View v) {
        int index = viewPager.getCurrentItem();
        photos.remove(index);
        // Set on every deletion, so leaving with back still returns the shortened list.
        setResult(RESULT_OK, new Intent().putStringArrayListExtra("selectPhotos", photos));
        if (photos.isEmpty()) {
            finishActi(this, 1);
            return;
        }
        // Keeps the index, clamped to the new end. Deleting index 3 of 4 shows index 2; deleting
        // index 1 shows the photo that moved into index 1.
        showPhotos(Math.min(index, photos.size() - 1));
    }

    @Override
    public void onPageSelected(int position) {
        // Position is 0-based, so 1 is added: the second of five reads 2 of 5.
        titleView.setTitle(getString(R.string.pic_preview_title, position + 1, photos.size()));
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    private class PhotoPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return photos.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView image = new ImageView(container.getContext());
            image.setScaleType(ImageView.ScaleType.FIT_CENTER);
            String photo = photos.get(position);
            imageLoader.displayImage(photo.contains("://") ? photo : "file://" + photo, image, ImageOptionsUtils.getListOptions(9));
            container.addView(image, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return image;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the ImageView itself, so the page key and its view are one
            // object.
            return view == object;
        }
    }
}
