// Stand-in for Android-PickerView's CustomListener (obfuscated com.bigkoo.pickerview.d.a): called
// once with the inflated custom layout so the caller can wire its buttons.
package com.bigkoo.pickerview.d;

import android.view.View;

public interface a {
    void customLayout(View v);
}
