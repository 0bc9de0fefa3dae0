// Stand-in for Android-PickerView's OnOptionsSelectListener (obfuscated com.bigkoo.pickerview.d.d):
// receives the chosen indexes when the picker returns its data.
package com.bigkoo.pickerview.d;

import android.view.View;

public interface d {
    void onOptionsSelect(int options1, int options2, int options3, View v);
}
