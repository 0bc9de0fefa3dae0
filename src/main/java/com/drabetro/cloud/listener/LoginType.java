package com.drabetro.cloud.listener;

/** What a sign-in was started for; it comes back in the LoginAccountEntity posted after it. */
public enum LoginType {
    /** A plain sign-in; nothing to resume. */
    LOGIN,
    /** A vote in a PK list row. */
    PK_LIST,
    /** A vote on a PK detail page. */
    PK_DETAIL,
    /** Opening my comments. */
    MYCOMMENT
}
