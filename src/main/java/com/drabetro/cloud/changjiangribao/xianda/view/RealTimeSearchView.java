/*
 * A search view that starts a search on each text change instead of waiting for an IME action. It
 * also shows or hides the search button according to searchVisible each time the views update.
 */
package com.drabetro.cloud.changjiangribao.xianda.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;

import com.drabetro.cloud.officialaccount.views.IOSSearchView;

public class RealTimeSearchView extends IOSSearchView {

    /**
     * This flag is read only in updateViews, so a change takes effect the next time updateViews
     * runs.
     */
    protected boolean searchVisible = true;

    public RealTimeSearchView(Context context) {
        super(context);
    }

    public RealTimeSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RealTimeSearchView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void initView(Context context) {
        super.initView(context);
        // The keyboard gets no action key, because searching is driven by typing.
        searchEdit.setImeOptions(EditorInfo.IME_ACTION_NONE);
        // The container cannot take focus in touch mode, while the edit field still can, so
        // touches put focus in the field.
        setFocusableInTouchMode(false);
        searchEdit.setFocusable(true);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Calling super first lets the parent handle the change before the search runs.
        super.onTextChanged(s, start, before, count);
        // search on every text change
        performSearch();
    }

    @Override
    protected void updateViews() {
        super.updateViews();
        searchButton.setVisibility(searchVisible ? VISIBLE : GONE);
    }

}
