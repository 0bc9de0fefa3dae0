/*
 * Lists every image path from the media store in a grid and lets the user toggle paths in and out
 * of a selection capped at max. The selection list is seeded from the intent and changed by item
 * taps. The adapter reads it to draw check marks, updateTitle reads it for the count, and the OK
 * button returns it as it stands. Images load only once read permission is held, either at once or
 * through the permission callback.
 */
package com.drabetro.cloud.activities;

import android.Manifest;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.drabetro.cloud.base.BaseActivity;
import com.drabetro.cloud.base.ImageOptionsUtils;
import com.drabetro.cloud.views.TitleView;

import java.util.ArrayList;
import java.util.List;

import cn.cjn.zscd.R;

/**
 * Picks photos from the device's images: extras "max" (how many at most) and "selectPhotos" (the
 * paths already picked, shown checked). "OK" returns the checked paths as "selectPhotos", in the
 * order they were picked.
 */
public class PicGalleryActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    /**
     * Image file paths from the media store in grid order; cleared and rebuilt on each load.
     */
    private final List<String> photos = new ArrayList<>();
    /**
     * A new list built from the caller's, so toggles here leave the caller's list object
     * unchanged.
     */
    private ArrayList<String> selected;
    private int max;
    private TitleView titleView;
    private PhotoAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.pic_gallery_activity;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // 9 when the caller passes no limit.
        max = getIntent().getIntExtra("max", 9);
        ArrayList<String> given = getIntent().getStringArrayListExtra("selectPhotos");
        selected = given == null ? new ArrayList<>() : new ArrayList<>(given);
    }

    @Override
    protected void initView() {
        titleView = findView(R.id.title_view);
        TextView ok = titleView.findViewById(R.id.title_right);
        ok.setVisibility(View.VISIBLE);
        ok.setText(R.string.lib_sureTitle);
        ok.setOnClickListener(this);
        GridView gridView = findView(R.id.grid_view);
        adapter = new PhotoAdapter();
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(this);
        updateTitle();
    }

    @Override
    protected void afterViewInit() {
        // Android 13 and later use the images-only media permission; earlier versions use the
        // general storage read permission.
        String permission = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.READ_EXTERNAL_STORAGE;
        // Runs after a permission request; photos load only when nothing was denied.
        setPermissionCallback(denied -> {
            if (denied.isEmpty()) {
                loadPhotos();
            }
        });
        // True means the permission is already held, so photos load now; otherwise the callback
        // above takes over.
        if (checkPerms(new String[]{permission})) {
            loadPhotos();
        }
    }

    /** The device's images, newest first. */
    private void loadPhotos() {
        photos.clear();
        // try-with-resources closes the cursor even if reading throws.
        try (Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            // A null cursor leaves the grid empty.
            while (cursor != null && cursor.moveToNext()) {
                photos.add(cursor.getString(0));
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String path = photos.get(position);
        // Removing is always allowed, even at the limit; only adding is blocked. With max 9 and 9
        // picked, tapping a new photo shows the toast and tapping a picked one unchecks it.
        if (selected.contains(path)) {
            selected.remove(path);
        } else if (selected.size() >= max) {
            showToast(R.string.audio_not_gt_nine);
            return;
        } else {
            // Appending keeps the returned list in pick order.
            selected.add(path);
        }
        adapter.notifyDataSetChanged();
        updateTitle();
    }

    private void updateTitle() {
        titleView.setTitle(getString(R.string.pic_gallery_title, selected.size(), max));
    }

    @Override
    public void onClick(View v) {
        setResult(RESULT_OK, new Intent().putStringArrayListExtra("selectPhotos", selected));
        finishActi(this, 1);
    }

    private class PhotoAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return photos.size();
        }

        @Override
        public Object getItem(int position) {
            return photos.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            FrameLayout cell = (FrameLayout) convertView;
            if (cell == null) {
                cell = new FrameLayout(parent.getContext());
                // Cells are a quarter of the grid's width when that width is known, so a 1080px
                // grid gives 270px cells. Before the first layout the width is 0 and a fixed
                // dimension is used.
                int size = parent.getWidth() > 0 ? parent.getWidth() / 4 : getResources().getDimensionPixelSize(R.dimen.DIMEN_62DP);
                cell.setLayoutParams(new AdapterView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
                ImageView image = new ImageView(parent.getContext());
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                cell.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                CheckBox check = new CheckBox(parent.getContext());
                // Neither clickable nor focusable, so taps reach the grid's item listener.
                check.setClickable(false);
                check.setFocusable(false);
                cell.addView(check, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, android.view.Gravity.RIGHT));
            }
            String path = photos.get(position);
            // Child 0 is the image and child 1 the check box, the order they were added in;
            // recycled cells rely on it.
            imageLoader.displayImage("file://" + path, (ImageView) cell.getChildAt(0), ImageOptionsUtils.getListOptions(9));
            ((CheckBox) cell.getChildAt(1)).setChecked(selected.contains(path));
            return cell;
        }
    }
}
