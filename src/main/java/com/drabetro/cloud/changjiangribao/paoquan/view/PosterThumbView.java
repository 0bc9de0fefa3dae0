/*
 * Lays out a post's image attachments inside this LinearLayout. An empty list shows nothing, and a
 * single item gets one sized image. Two or four items go two to a row, and every other count goes
 * in rows of three. Cell sizes are computed once in the constructor from the screen width minus
 * the start and end padding, so the view assumes it spans that width. setPosters clears earlier
 * children on each call, which lets a recycled row be rebound. Every image gets a click handler
 * that opens DetailPicPreviewActivity on the URL list and the tapped picture's index.
 */
package com.drabetro.cloud.changjiangribao.paoquan.view;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.drabetro.cloud.base.ImageOptionsUtils;
import com.drabetro.cloud.changjiangribao.paoquan.entity.PosterMediaItem;
import com.drabetro.cloud.interact.DetailPicPreviewActivity;
import com.drabetro.cloud.views.RoundImageView;
import com.drabetro.ctmediacloud.util.DeviceUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.wondertek.cj_yun.R;

import java.util.ArrayList;
import java.util.List;

public class PosterThumbView extends LinearLayout {

    /**
     * Side of the square box for a single normal image whose height is unknown or equals its
     * width; also the short side of the landscape and portrait boxes.
     */
    private int squareSize;
    /**
     * Long side of the non-square single boxes: the height for portrait, the width for landscape
     * that is not 3:1.
     */
    private int tallImageHeight;
    /**
     * Side of a grid cell: a third of the content width after two spacings are taken out.
     */
    private int gridCellSize;
    private int gridSpacing;
    private int cornerRadius;
    /**
     * Same value as the local thumbImageWidth; it is the full width used by the single-image and
     * 3:1 cases.
     */
    private int contentWidth;
    /**
     * Cell side in the two-column layout for posts that are not normal.
     */
    private int halfCellSize;

    public PosterThumbView(Context context) {
        this(context, null);
    }

    public PosterThumbView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PosterThumbView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        // The TypedArray is recycled right after both paddings are read, so it must not be used
        // after that.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.PosterThumbView);
        // The start and end padding each fall back to 15dp when not set in XML.
        int paddingStart = array.getDimensionPixelSize(R.styleable.PosterThumbView_poster_padding_left,
                getResources().getDimensionPixelSize(cn.cjn.zscd.R.dimen.DIMEN_15DP));
        int paddingEnd = array.getDimensionPixelSize(R.styleable.PosterThumbView_poster_padding_right,
                getResources().getDimensionPixelSize(cn.cjn.zscd.R.dimen.DIMEN_15DP));
        array.recycle();

        this.cornerRadius = getResources().getDimensionPixelSize(cn.cjn.zscd.R.dimen.DIMEN_2DP);
        this.gridSpacing = getResources().getDimensionPixelSize(cn.cjn.zscd.R.dimen.DIMEN_2DP);
        // With a 1080px screen and 45px padding on each side, this is 990px.
        int thumbImageWidth = DeviceUtils.getScreenWidth(context) - paddingStart - paddingEnd;
        // Three cells share two spacings: with 6px spacing, (990 - 12) / 3 = 326px.
        this.gridCellSize = (thumbImageWidth - gridSpacing * 2) / 3;
        // Two cells share one spacing, so with the numbers above (990 - 6) / 2 = 492px.
        this.halfCellSize = (thumbImageWidth - gridSpacing) / 2;
        this.squareSize = getResources().getDimensionPixelSize(cn.cjn.zscd.R.dimen.DIMEN_175DP);
        this.tallImageHeight = getResources().getDimensionPixelSize(cn.cjn.zscd.R.dimen.DIMEN_232DP);
        this.contentWidth = DeviceUtils.getScreenWidth(context) - paddingStart - paddingEnd;
    }

    /**
     * Rebuilds the children from the list. isNormal picks the adaptive single-image box, and for
     * lists of two or four it decides whether cells are a third or a half of the width.
     */
    public void setPosters(List<PosterMediaItem> posterMediaItems, boolean isNormal) {
        if (posterMediaItems == null || posterMediaItems.size() == 0) {
            setVisibility(GONE);
            return;
        }

        setVisibility(VISIBLE);
        // Clears images from an earlier call so a rebound row does not stack old and new pictures.
        removeAllViews();

        if (posterMediaItems.size() == 1) {
            PosterMediaItem posterMediaItem = posterMediaItems.get(0);
            // A lone item without a URL hides the view, after the earlier children were already
            // removed.
            if (posterMediaItem == null || TextUtils.isEmpty(posterMediaItem.getUrl())) {
                setVisibility(GONE);
                return;
            }
            setVisibility(VISIBLE);
            ImageView imageView;
            if (isNormal) {
                imageView = createAdaptiveImage(posterMediaItem);
            } else {
                imageView = createSingleImage(posterMediaItem);
            }
            addView(imageView);
            return;
        }

        // Exactly two or four items use the two-per-row layout; three, five or more use rows of
        // three.
        if (posterMediaItems.size() == 2 || posterMediaItems.size() == 4) {
            addView(createTwoColumnLayout(posterMediaItems, isNormal));
        } else {
            addView(createGridLayout(posterMediaItems, isNormal));
        }
    }

    /**
     * Stacks horizontal rows of up to three thumbs in a vertical container; seven items give rows
     * of 3, 3 and 1.
     */
    private LinearLayout createGridLayout(List<PosterMediaItem> posterMediaItems, boolean isNormal) {
        LinearLayout container = new LinearLayout(getContext());
        container.setOrientation(LinearLayout.VERTICAL);
        container.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        LinearLayout currentRow = null;

        for (int index = 0; index < posterMediaItems.size(); index++) {
            if (index % 3 == 0) {
                currentRow = new LinearLayout(getContext());
                LayoutParams rowParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                // Only rows after the first get the spacing above them, so the block has no gap at
                // its top.
                if (index != 0) {
                    rowParams.topMargin = gridSpacing;
                }
                currentRow.setLayoutParams(rowParams);
                container.addView(currentRow);
            }

            PosterMediaItem posterMediaItem = posterMediaItems.get(index);
            // The third cell of each of the first three rows has no end margin, so a full row
            // measures 3 * 326 + 2 * 6 = 990px, the content width.
            boolean addEndMargin = index != 2 && index != 5 && index != 8;
            ImageView imageView = createThumb(posterMediaItem.getUrl(), addEndMargin, false, isNormal);
            currentRow.addView(imageView);
            // Each thumb opens the preview on the full list at its own position.
            bindPreviewClick(imageView, posterMediaItems, index);
        }
        return container;
    }

    /**
     * Puts items 0 and 1 in the first row and items 2 and 3 in the second; a two-item list yields
     * one row.
     */
    private LinearLayout createTwoColumnLayout(List<PosterMediaItem> posterMediaItems, boolean isNormal) {
        LinearLayout container = new LinearLayout(getContext());
        container.setOrientation(LinearLayout.VERTICAL);
        container.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        LinearLayout currentRow = null;

        for (int index = 0; index < posterMediaItems.size(); index++) {
            if (index == 0 || index == 2) {
                currentRow = new LinearLayout(getContext());
                LayoutParams rowParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                if (index != 0) {
                    rowParams.topMargin = gridSpacing;
                }
                currentRow.setLayoutParams(rowParams);
                container.addView(currentRow);
            }

            PosterMediaItem posterMediaItem = posterMediaItems.get(index);

            // Only the left cell of each row gets the spacing on its end side.
            boolean addEndMargin = index == 0 || index == 2;
            ImageView imageView = createThumb(posterMediaItem.getUrl(), addEndMargin, true, isNormal);
            currentRow.addView(imageView);
            bindPreviewClick(imageView, posterMediaItems, index);
        }
        return container;
    }

    /**
     * Returns a square, center-cropped rounded thumb. Its side is halfCellSize only for a
     * two-column post that is not normal, and gridCellSize otherwise. With the figures above, two
     * 492px cells and one spacing fill 990px. A normal post's two-column rows use 326px cells and
     * leave the rest of the width empty.
     */
    private ImageView createThumb(String url, boolean addEndMargin, boolean twoColumn, boolean isNormal) {
        RoundImageView imageView = new RoundImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        int imageSize;
        if (isNormal || !twoColumn) {
            imageSize = gridCellSize;
        } else {
            imageSize = halfCellSize;
        }

        LayoutParams params = new LayoutParams(imageSize, imageSize);
        // The margin goes on the end side only, giving the gap between neighbours.
        params.setMargins(0, 0, addEndMargin ? gridSpacing : 0, 0);
        imageView.setLayoutParams(params);
        imageView.setRadius(cornerRadius);
        ImageLoader.getInstance().displayImage(url, imageView, ImageOptionsUtils.getListOptions(9));
        return imageView;
    }

    /**
     * Picks a fixed box from the item's reported width and height, not from the loaded bitmap.
     * Unknown height or equal sides gives squareSize by squareSize, stretched with FIT_XY. Exactly
     * 3:1 landscape gives a full-width strip a third as tall (990 by 330 in the example). Other
     * landscape gives tallImageHeight wide by squareSize high, and portrait gives squareSize wide
     * by tallImageHeight high.
     */
    private ImageView createAdaptiveImage(PosterMediaItem posterMediaItem) {
        DisplayImageOptions options;
        LayoutParams params;
        int width = posterMediaItem.getWidth();
        int height = posterMediaItem.getHeight();
        RoundImageView imageView;

        imageView = new RoundImageView(getContext());
        if (height == 0 || width == height) {
            params = new LayoutParams(squareSize, squareSize);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            options = ImageOptionsUtils.getListOptions(9);
        } else if (width > height) {
            double ratio = width / (double) height;
            // The ratio is compared exactly, so 1200x400 matches but 1201x400 falls through to the
            // fixed landscape box.
            if (ratio == 3) {
                params = new LayoutParams(contentWidth, contentWidth / 3);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                options = ImageOptionsUtils.getListOptions(14);
            } else {
                params = new LayoutParams(tallImageHeight, squareSize);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                options = ImageOptionsUtils.getListOptions(14);
            }
        } else {
            params = new LayoutParams(squareSize, tallImageHeight);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            options = ImageOptionsUtils.getListOptions(14);
        }

        imageView.setLayoutParams(params);
        imageView.setRadius(cornerRadius);
        ImageLoader.getInstance().displayImage(posterMediaItem.getUrl(), imageView, options);
        // The preview gets a one-item list, so it shows only this picture, at index 0.
        List<PosterMediaItem> posterMediaItems = new ArrayList<>();
        posterMediaItems.add(posterMediaItem);
        bindPreviewClick(imageView, posterMediaItems, 0);
        return imageView;
    }

    /**
     * Fills the content width and scales the height by the item's height-to-width ratio. It falls
     * back to a square when either dimension is zero; a 1000x500 item at 990px becomes 990 by 495.
     */
    private RoundImageView createSingleImage(PosterMediaItem posterMediaItem) {
        RoundImageView imageView = new RoundImageView(getContext());
        imageView.setAdjustViewBounds(true);
        imageView.setRadius(cornerRadius);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        float aspect = 1.0f;
        if (posterMediaItem.getWidth() != 0 && posterMediaItem.getHeight() != 0) {
            aspect = posterMediaItem.getHeight() / (float) posterMediaItem.getWidth();
        }
        // The int cast truncates the product, so any fractional pixel is dropped.
        imageView.setLayoutParams(new LayoutParams(contentWidth, (int) (contentWidth * aspect)));
        ImageLoader.getInstance().displayImage(posterMediaItem.getUrl(), imageView, ImageOptionsUtils.getListOptions(1));
        List<PosterMediaItem> posterMediaItems = new ArrayList<>();
        posterMediaItems.add(posterMediaItem);
        bindPreviewClick(imageView, posterMediaItems, 0);
        return imageView;
    }

    /**
     * Copies the URLs when the listener is bound, so the handler keeps a list of strings rather
     * than the items. The preview activity receives them as photoList, with the start position as
     * index.
     */
    private void bindPreviewClick(View view, List<PosterMediaItem> posterMediaItems, int index) {
        ArrayList<String> urls = new ArrayList<>();
        for (int i = 0; i < posterMediaItems.size(); i++) {
            urls.add(posterMediaItems.get(i).getUrl());
        }
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), DetailPicPreviewActivity.class);
                intent.putStringArrayListExtra("photoList", urls);
                intent.putExtra("index", index);
                getContext().startActivity(intent);
            }
        });
    }

}
