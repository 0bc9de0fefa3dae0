/*
 * Opens PaoQuanTopicActivity with the chosen menu item and one flat list of all menu items from a
 * PaoQuanMenuListEntity, with domain menus placed before area menus.
 */
package com.drabetro.cloud.changjiangribao.paoquan;

import android.content.Context;
import android.content.Intent;

import com.drabetro.cloud.changjiangribao.paoquan.activity.PaoQuanTopicActivity;
import com.drabetro.cloud.changjiangribao.paoquan.entity.PaoQuanMenuItem;
import com.drabetro.cloud.changjiangribao.paoquan.entity.PaoQuanMenuListEntity;

import java.util.ArrayList;

public class PaoQuanNavigator {
    public static void startPaoQuanTopic(Context context, PaoQuanMenuListEntity listEntity, PaoQuanMenuItem menuItem) {
        Intent intent = new Intent(context, PaoQuanTopicActivity.class);
        intent.putExtra("menuItem", menuItem);
        intent.putExtra("menuItems", buildMenuItems(listEntity));
        context.startActivity(intent);
    }

    /**
     * Never returns null: a null entity or two empty lists give an empty list. For example, 2
     * domain and 3 area menus give 5 items with the domain ones first.
     */
    public static ArrayList<PaoQuanMenuItem> buildMenuItems(PaoQuanMenuListEntity listEntity) {
        ArrayList<PaoQuanMenuItem> menuItems = new ArrayList<>();
        if (isMenuEmpty(listEntity)) {
            return menuItems;
        }
        // Each list is still checked for null because isMenuEmpty only proves that at least one of
        // them is non-empty.
        if (listEntity.getDomain_menus() != null) {
            menuItems.addAll(listEntity.getDomain_menus());
        }
        if (listEntity.getArea_menus() != null) {
            menuItems.addAll(listEntity.getArea_menus());
        }
        return menuItems;
    }

    private static boolean isMenuEmpty(PaoQuanMenuListEntity listEntity) {
        return listEntity == null
                || ((listEntity.getArea_menus() == null || listEntity.getArea_menus().size() == 0)
                && (listEntity.getDomain_menus() == null || listEntity.getDomain_menus().size() == 0));
    }
}
