package com.drabetro.cloud.base;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import cn.cjn.zscd.R;

/**
 * Universal Image Loader options: images are cached in memory and on disk and show a placeholder
 * while loading, when empty and on failure.
 */
public class ImageOptionsUtils {

    /**
     * Options for list images. The type names the kind of slot (grid cell, banner, full width,
     * header); all kinds share the one list placeholder.
     */
    public static DisplayImageOptions getListOptions(int type) {
        // The type is ignored, so every list slot gets the same placeholder.
        return getOptions(R.drawable.base_image_placeholder);
    }

    public static DisplayImageOptions getHeadOptions() {
        // Avatars use the default avatar instead of the list placeholder.
        return getOptions(R.drawable.icon_default_avatar);
    }

    /**
     * One resource serves loading, empty url and failure, so a slot looks the same in all three
     * states.
     */
    public static DisplayImageOptions getOptions(int placeholderRes) {
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(placeholderRes)
                .showImageForEmptyUri(placeholderRes)
                .showImageOnFail(placeholderRes)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
    }
}
