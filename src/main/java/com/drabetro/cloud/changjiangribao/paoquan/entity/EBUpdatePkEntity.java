/*
 * Event value pairing a list position, kept in postion, with a NewItem; both are set once in the
 * constructor and read directly.
 */
package com.drabetro.cloud.changjiangribao.paoquan.entity;

import com.drabetro.cloud.entities.NewItem;

public class EBUpdatePkEntity {

    public int postion;
    public NewItem newItem;

    public EBUpdatePkEntity(int postion, NewItem newItem){
        this.postion = postion;
        this.newItem = newItem;

    }
}
