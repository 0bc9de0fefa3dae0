/*
 * Event telling MyPostsFragment instances to remove the row at position, but only in a list whose
 * listStatus is equal.
 */
package com.drabetro.cloud.changjiangribao.paoquan.entity;

public class EBDeletePost {

    public int position;
    public String listStatus;

    public EBDeletePost(int position, String listStatus) {
        this.position = position;
        this.listStatus = listStatus;
    }
}
