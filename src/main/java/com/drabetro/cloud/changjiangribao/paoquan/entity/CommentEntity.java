/*
 * Holds one page of replies: the PosterReplyItem list, the total and total_zan counts, and whether
 * another page follows. Each setter overwrites its field with no checks, so list stays null until
 * it is set.
 */
package com.drabetro.cloud.changjiangribao.paoquan.entity;

import java.util.List;

public class CommentEntity {
   private int total;
   private int  total_zan;
   private boolean nextpage;
   private List<PosterReplyItem> list;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getTotal_zan() {
        return total_zan;
    }

    public void setTotal_zan(int total_zan) {
        this.total_zan = total_zan;
    }

    public boolean isNextpage() {
        return nextpage;
    }

    public void setNextpage(boolean nextpage) {
        this.nextpage = nextpage;
    }

    public List<PosterReplyItem> getList() {
        return list;
    }

    public void setList(List<PosterReplyItem> list) {
        this.list = list;
    }
}
