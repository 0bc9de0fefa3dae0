// Stand-in for Android-PickerView's OptionsPickerBuilder (obfuscated com.bigkoo.pickerview.b.a),
// with the obfuscated setter names the app calls.
package com.bigkoo.pickerview.b;

import android.content.Context;

import com.bigkoo.pickerview.d.d;
import com.bigkoo.pickerview.f.b;

public class a {
    private final Context context;
    private final d listener;
    private int layoutRes;
    private com.bigkoo.pickerview.d.a customListener;
    private float lineSpacingMultiplier = 1.6F;
    private int textSize = 18;
    private int dividerColor = 0xFFD5D5D5;

    public a(Context context, d listener) {
        this.context = context;
        this.listener = listener;
    }

    /** setLayoutRes: the dialog's own layout above the options, handed to customListener once. */
    public a a(int layoutRes, com.bigkoo.pickerview.d.a customListener) {
        this.layoutRes = layoutRes;
        this.customListener = customListener;
        return this;
    }

    /** setLineSpacingMultiplier. */
    public a a(float multiplier) {
        lineSpacingMultiplier = multiplier;
        return this;
    }

    /** setContentTextSize, in sp. */
    public a a(int size) {
        textSize = size;
        return this;
    }

    /** setDividerColor: drawn as the band behind the selected option. */
    public a b(int color) {
        dividerColor = color;
        return this;
    }

    /** build. */
    public <T> b<T> a() {
        return new b<>(context, listener, layoutRes, customListener, lineSpacingMultiplier, textSize, dividerColor);
    }
}
