// Stand-in for Android-PickerView's OptionsPickerView (com.bigkoo.pickerview.view), one
// level of options: a bottom dialog with the custom layout on top and the options listed below it
// (tap one to select it); returnData hands the selected index to the select listener.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.contrarywind.interfaces.IPickerViewData;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows one level of options as tappable rows in a scrolling bottom dialog and keeps one selected
 * index, which setSelectOptions highlights and returnData reports; the real view scrolls wheels
 * and offers up to three linked levels.
 */
public class OptionsPickerView<T> {
    private final OnOptionsSelectListener listener;
    private final float lineSpacingMultiplier;
    private final int textSize;
    private final int dividerColor;
    private final Dialog dialog;
    private final LinearLayout root;
    private final LinearLayout optionsView;
    private List<T> options = new ArrayList<>();
    private int selected;

    public OptionsPickerView(Context context, OnOptionsSelectListener listener, int layoutRes,
                             CustomListener customListener, float lineSpacingMultiplier, int textSize, int dividerColor) {
        this.listener = listener;
        this.lineSpacingMultiplier = lineSpacingMultiplier;
        this.textSize = textSize;
        this.dividerColor = dividerColor;
        root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        if (layoutRes != 0) {
            View custom = LayoutInflater.from(context).inflate(layoutRes, root, false);
            root.addView(custom);
            if (customListener != null) {
                customListener.customLayout(custom);
            }
        }
        optionsView = new LinearLayout(context);
        optionsView.setOrientation(LinearLayout.VERTICAL);
        ScrollView scroll = new ScrollView(context);
        scroll.addView(optionsView);
        root.addView(scroll);
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    public void setPicker(List<T> options) {
        this.options = options == null ? new ArrayList<T>() : options;
        if (selected >= this.options.size()) {
            selected = 0;
        }
        optionsView.removeAllViews();
        int padding = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                textSize * (lineSpacingMultiplier - 1) / 2, root.getResources().getDisplayMetrics()));
        for (int i = 0; i < this.options.size(); i++) {
            T item = this.options.get(i);
            TextView row = new TextView(root.getContext());
            row.setText(item instanceof IPickerViewData ? ((IPickerViewData) item).getPickerViewText() : String.valueOf(item));
            row.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
            row.setGravity(Gravity.CENTER);
            row.setPadding(padding, padding, padding, padding);
            final int index = i;
            row.setOnClickListener(v -> setSelectOptions(index));
            optionsView.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        setSelectOptions(selected);
    }

    public void setSelectOptions(int option) {
        selected = option;
        for (int i = 0; i < optionsView.getChildCount(); i++) {
            TextView row = (TextView) optionsView.getChildAt(i);
            row.setTextColor(i == option ? 0xFF2A2A2A : 0xFFA8A8A8);
            row.setTypeface(null, i == option ? Typeface.BOLD : Typeface.NORMAL);
            // Here dividerColor fills the selected row's background, whereas the real picker draws
            // it as lines above and below the selected item.
            row.setBackgroundColor(i == option ? dividerColor : Color.TRANSPARENT);
        }
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    /** Hands the selected index to the select listener. */
    public void returnData() {
        if (listener != null) {
            // Reports 0 for the second and third levels, since this stub has only one level.
            listener.onOptionsSelect(selected, 0, 0, root);
        }
    }
}
