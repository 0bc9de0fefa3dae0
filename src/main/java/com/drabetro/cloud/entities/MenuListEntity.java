package com.drabetro.cloud.entities;

/**
 * A feed page: the slides above it, the paged list and whether the member may post here.
 */
public class MenuListEntity {
    private SlideNewsEntity slide;
    private NewsItemEntity list;
    /**
     * True when the member may post on this page. It is false until set, including when the answer
     * leaves it out.
     */
    private boolean apipost;

    public SlideNewsEntity getSlide() {
        return slide;
    }

    public void setSlide(SlideNewsEntity slide) {
        this.slide = slide;
    }

    public NewsItemEntity getList() {
        return list;
    }

    public void setList(NewsItemEntity list) {
        this.list = list;
    }

    public boolean isApipost() {
        return apipost;
    }

    public void setApipost(boolean apipost) {
        this.apipost = apipost;
    }
}
