package com.drabetro.cloud.interact;

import com.drabetro.cloud.activities.PicPreviewActivity;

/**
 * A post's pictures full screen: extra "photoList" (their urls) opened at extra "index"; the
 * photo preview without a composer's delete.
 */
public class DetailPicPreviewActivity extends PicPreviewActivity {
}
