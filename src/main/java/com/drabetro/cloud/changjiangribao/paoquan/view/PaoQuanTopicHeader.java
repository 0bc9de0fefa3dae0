/*
 * A horizontally scrolling strip of topic menu names, each a TextView inside one horizontal
 * LinearLayout created at construction. Tapping a name opens the topic screen for that menu item
 * through PaoQuanNavigator. setMenuItems hides the whole strip for a null or empty list.
 */
package com.drabetro.cloud.changjiangribao.paoquan.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.cjn.zscd.R;

import com.drabetro.cloud.changjiangribao.paoquan.PaoQuanNavigator;
import com.drabetro.cloud.changjiangribao.paoquan.entity.PaoQuanMenuItem;

import java.util.ArrayList;

public class PaoQuanTopicHeader extends HorizontalScrollView {

    private LinearLayout itemContainer;

    public PaoQuanTopicHeader(Context context) {
        super(context);
        initView(context);
    }

    public PaoQuanTopicHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PaoQuanTopicHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * The container has left padding only; the gaps between items, and after the last one, come
     * from each item's right margin.
     */
    private void initView(Context context) {
        itemContainer = new LinearLayout(context);
        LayoutParams containerLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        itemContainer.setOrientation(LinearLayout.HORIZONTAL);
        itemContainer.setGravity(Gravity.CENTER_VERTICAL);
        int padding = getResources().getDimensionPixelSize(R.dimen.DIMEN_20DP);
        itemContainer.setPadding(padding, 0, 0, 0);
        addView(itemContainer, containerLayoutParams);
        // Hides the scrollbar; the strip still scrolls by touch.
        setHorizontalScrollBarEnabled(false);
    }

    public void setMenuItems(final ArrayList<PaoQuanMenuItem> items) {
        if (items == null || items.size() == 0) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        // Items are appended and the container is never cleared, so calling setMenuItems twice
        // adds a second set of views after the first.
        for (int i = 0; i < items.size(); i++) {
            TextView view = createMenuView(items.get(i));
            // The index is captured per iteration and the item is looked up in the passed list at
            // tap time, so later changes to that list change what a tap opens.
            final int index = i;
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    PaoQuanNavigator.startPaoQuanTopic(getContext(), null, items.get(index));
                }
            });
            itemContainer.addView(view);
        }
    }

    private TextView createMenuView(PaoQuanMenuItem item) {
        TextView menuView = new TextView(getContext());
        // The size is in dip rather than sp, so it does not follow the system font scale.
        menuView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        menuView.setTextColor(getResources().getColor(R.color.color_666666));
        menuView.setText(item.getName());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.rightMargin = getResources().getDimensionPixelSize(R.dimen.DIMEN_20DP);
        menuView.setLayoutParams(layoutParams);
        return menuView;
    }

}
