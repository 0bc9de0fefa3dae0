// Stand-in for com.contrarywind.interfaces.IPickerViewData (Android-PickerView's wheelview library):
// an option item that gives its own label; other items are shown by toString().
package com.contrarywind.interfaces;

public interface IPickerViewData {
    String getPickerViewText();
}
