// Stand-in for Android-PickerView's CustomListener (com.bigkoo.pickerview.listener): called
// once with the inflated custom layout so the caller can wire its buttons.
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface CustomListener {
    void customLayout(View v);
}
