// Stand-in for Android-PickerView's OptionsPickerView (obfuscated com.bigkoo.pickerview.f.b), one
// level of options: a bottom dialog with the custom layout on top and the options listed below it
// (tap one to select it); returnData hands the selected index to the select listener.
package com.bigkoo.pickerview.f;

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

import com.bigkoo.pickerview.d.a;
import com.bigkoo.pickerview.d.d;
import com.contrarywind.interfaces.IPickerViewData;

import java.util.ArrayList;
import java.util.List;

public class b<T> {
    private final d listener;
    private final float lineSpacingMultiplier;
    private final int textSize;
    private final int dividerColor;
    private final Dialog dialog;
    private final LinearLayout root;
    private final LinearLayout optionsView;
    private List<T> options = new ArrayList<>();
    private int selected;

    public b(Context context, d listener, int layoutRes, a customListener, float lineSpacingMultiplier,
             int textSize, int dividerColor) {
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

    /** setPicker. */
    public void a(List<T> options) {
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
            row.setOnClickListener(v -> b(index));
            optionsView.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        b(selected);
    }

    /** setSelectOptions. */
    public void b(int option) {
        selected = option;
        for (int i = 0; i < optionsView.getChildCount(); i++) {
            TextView row = (TextView) optionsView.getChildAt(i);
            row.setTextColor(i == option ? 0xFF2A2A2A : 0xFFA8A8A8);
            row.setTypeface(null, i == option ? Typeface.BOLD : Typeface.NORMAL);
            row.setBackgroundColor(i == option ? dividerColor : Color.TRANSPARENT);
        }
    }

    /** show. */
    public void d() {
        dialog.show();
    }

    /** dismiss. */
    public void f() {
        dialog.dismiss();
    }

    /** returnData: hands the selected index to the select listener. */
    public void k() {
        if (listener != null) {
            listener.onOptionsSelect(selected, 0, 0, root);
        }
    }
}
