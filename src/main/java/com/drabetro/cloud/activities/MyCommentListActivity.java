package com.drabetro.cloud.activities;

import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.entities.NewsItemEntity;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsSubscriber;

import cn.cjn.zscd.R;

/**
 * My comments: each comment the member wrote under the title of its item, newest first, paged
 * like the collections.
 */
public class MyCommentListActivity extends FiveCollectsNewsActivity {

    @Override
    protected int getTitleRes() {
        return R.string.my_comment;
    }

    /**
     * Only the request differs from the collections: the same page, page size and callback, aimed
     * at the member's comments.
     */
    @Override
    protected void requestPage(int page, int pageSize, CmsSubscriber<NewsItemEntity> subscriber) {
        CTMediaCloudRequest.getInstance().requestMyComments(AccountUtils.getMemberId(this), page, pageSize, NewsItemEntity.class, subscriber);
    }
}
