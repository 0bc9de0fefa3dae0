/*
 * Event holding either a new reply item or a neighbor comment item; each constructor sets one
 * field and leaves the other null.
 */
package com.drabetro.cloud.changjiangribao.neighbor.entity;

import com.drabetro.cloud.changjiangribao.paoquan.entity.PosterReplyItem;

public class EBAddReplyItem {

    public PosterReplyItem replyItem;
    public NeighborCommentItem commentItem;

    public EBAddReplyItem(NeighborCommentItem item) {
        this.commentItem = item;
    }

    public EBAddReplyItem(PosterReplyItem replyItem) {
        this.replyItem = replyItem;
    }
}
