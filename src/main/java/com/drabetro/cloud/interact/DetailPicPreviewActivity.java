package com.drabetro.cloud.interact;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.drabetro.cloud.base.ImageOptionsUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import cn.cjn.zscd.R;

/**
 * A post's pictures full screen: extra "photoList" (their urls) opened at extra "index"; swipe
 * between them, tap to close.
 */
public class DetailPicPreviewActivity extends Activity {

    private ArrayList<String> photos;
    private TextView indexText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_pic_preview);
        photos = getIntent().getStringArrayListExtra("photoList");
        if (photos == null) {
            photos = new ArrayList<>();
        }
        indexText = findViewById(R.id.pic_index);
        ViewPager pager = findViewById(R.id.view_pager);
        pager.setAdapter(new PicAdapter());
        pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex(position);
            }
        });
        int index = Math.max(0, Math.min(getIntent().getIntExtra("index", 0), photos.size() - 1));
        pager.setCurrentItem(index);
        showIndex(index);
    }

    private void showIndex(int position) {
        indexText.setText(photos.isEmpty() ? "" : (position + 1) + "/" + photos.size());
    }

    private class PicAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return photos.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(DetailPicPreviewActivity.this);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setOnClickListener(v -> finish());
            ImageLoader.getInstance().displayImage(photos.get(position), imageView, ImageOptionsUtils.getListOptions(1));
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
