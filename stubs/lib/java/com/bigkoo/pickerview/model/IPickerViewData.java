// Stand-in for Android-PickerView 3.x (not served by any registry), holding only the members this
// app calls.
package com.bigkoo.pickerview.model;

/** An option that gives the text the picker shows for it (other options show toString()). */
public interface IPickerViewData {
    String getPickerViewText();
}
