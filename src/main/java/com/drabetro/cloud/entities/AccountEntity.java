/*
 * Plain serializable value with getters and setters only. Every field is a String that stays null
 * until set, and nothing here validates the fields or links one to another.
 */
package com.drabetro.cloud.entities;

import java.io.Serializable;

/** A member's account: the signed-in member's own, or the author of an item. */
public class AccountEntity implements Serializable {

    private String memberid;
    /**
     * account_id is kept apart from memberid, and neither is derived from the other, so filling
     * one leaves the other null.
     */
    private String account_id;
    private String nickname;
    private String thumb;
    private String mobile;

    public String getMemberid() {
        return memberid;
    }

    public void setMemberid(String memberid) {
        this.memberid = memberid;
    }

    public String getAccount_id() {
        return account_id;
    }

    public void setAccount_id(String account_id) {
        this.account_id = account_id;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
