/*
 * Describes one comment or reply in a thread: its text, creation time, author, like state and
 * count, reply count, media thumbnails and share data. It implements Serializable so it can be
 * passed whole as a fragment argument, as CjrbInnerCommentFragment does with
 * getSerializable("replyItem"). reply_to_comment points to another PosterReplyItem, so items can
 * form a chain, and serializing one also serializes the item it points to.
 */
package com.drabetro.cloud.changjiangribao.paoquan.entity;

import com.drabetro.cloud.entities.AccountEntity;

import java.io.Serializable;
import java.util.List;

public class PosterReplyItem implements Serializable {
    private String content;
    private String create_time;
    private int reply_count;
    /**
     * user may be null; CjrbInnerCommentFragment checks it before reading memberid and nickname.
     */
    private AccountEntity user;
    private boolean is_zan;
    private int zan_count;    //点赞的数量
    /**
     * contentid and content_id are separate fields with separate accessors;
     * CjrbInnerCommentFragment reads content_id when it opens the reply screen, so setting only
     * contentid leaves that extra null.
     */
    private String contentid;
    private String content_id;
    private String replyid;
    /**
     * CjrbInnerCommentFragment passes id both as the parent id when loading child comments and as
     * replyIdStr when replying.
     */
    private String id;


    public PosterReplyItem getReply_to_comment() {
        return reply_to_comment;
    }

    public void setReply_to_comment(PosterReplyItem reply_to_comment) {
        this.reply_to_comment = reply_to_comment;
    }

    /**
     * The field is declared after its accessors, which Java allows; it is null unless set.
     */
    private PosterReplyItem reply_to_comment;

    /**
     * PosterMediaItem must itself be Serializable, or writing this object out fails at runtime.
     */
    private List<PosterMediaItem> thumbs;
    private String share_url;
    private String share_image;
    private String votetype;

    private int comment_count;
    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public int getReply_count() {
        return reply_count;
    }

    public void setReply_count(int reply_count) {
        this.reply_count = reply_count;
    }

    public AccountEntity getUser() {
        return user;
    }

    public void setUser(AccountEntity user) {
        this.user = user;
    }

    public boolean isIs_zan() {
        return is_zan;
    }

    public void setIs_zan(boolean is_zan) {
        this.is_zan = is_zan;
    }

    public int getZan_count() {
        return zan_count;
    }

    public void setZan_count(int zan_count) {
        this.zan_count = zan_count;
    }

    public String getContent_id() {
        return content_id;
    }

    public void setContent_id(String content_id) {
        this.content_id = content_id;
    }



    public String getReplyid() {
        return replyid;
    }

    public void setReplyid(String replyid) {
        this.replyid = replyid;
    }

    public String getContentid() {
        return contentid;
    }

    public void setContentid(String contentid) {
        this.contentid = contentid;
    }

    public List<PosterMediaItem> getThumbs() {
        return thumbs;
    }

    public void setThumbs(List<PosterMediaItem> thumbs) {
        this.thumbs = thumbs;
    }

    public String getShare_url() {
        return share_url;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }

    public String getShare_image() {
        return share_image;
    }

    public void setShare_image(String share_image) {
        this.share_image = share_image;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getVotetype() {
        return votetype;
    }

    public void setVotetype(String votetype) {
        this.votetype = votetype;
    }

    public int getComment_count() {
        return comment_count;
    }

    public void setComment_count(int comment_count) {
        this.comment_count = comment_count;
    }
}
