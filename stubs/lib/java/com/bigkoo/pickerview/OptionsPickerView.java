// Stand-in for Android-PickerView 3.x (not served by any registry), holding only the members this
// app calls.
package com.bigkoo.pickerview;

import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.model.IPickerViewData;

import java.util.List;

/**
 * Three linked wheels of options: the second shows the options under the first's choice, the
 * third those under the first two. 确定 hands the three chosen indexes to the listener.
 */
public class OptionsPickerView {

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2, int options3, View v);
    }

    public static class Builder {
        private final Context context;
        private final OnOptionsSelectListener listener;
        private String title = "";
        private Integer dividerColor;
        private Integer textColorCenter;
        private Integer textSize;

        public Builder(Context context, OnOptionsSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder setTitleText(String title) {
            this.title = title;
            return this;
        }

        public Builder setDividerColor(int color) {
            dividerColor = color;
            return this;
        }

        public Builder setTextColorCenter(int color) {
            textColorCenter = color;
            return this;
        }

        public Builder setContentTextSize(int sp) {
            textSize = sp;
            return this;
        }

        public OptionsPickerView build() {
            return new OptionsPickerView(this);
        }
    }

    private final PickerFrame frame;
    private final NumberPicker wheel1;
    private final NumberPicker wheel2;
    private final NumberPicker wheel3;
    private List<?> items1;
    private List<? extends List<?>> items2;
    private List<? extends List<? extends List<?>>> items3;

    private OptionsPickerView(final Builder builder) {
        frame = new PickerFrame(builder.context, new PickerFrame.OnConfirm() {
            @Override
            public void confirm(View confirmButton) {
                builder.listener.onOptionsSelect(wheel1.getValue(), wheel2.getValue(), wheel3.getValue(), confirmButton);
            }
        });
        // No decor view is passed to the frame, so this picker always opens as a dialog, whereas
        // the library's picker by default is added to the activity's content view and is a dialog
        // only when asked to be.
        frame.title = builder.title;
        if (builder.dividerColor != null) frame.dividerColor = builder.dividerColor;
        if (builder.textColorCenter != null) frame.textColorCenter = builder.textColorCenter;
        if (builder.textSize != null) frame.textSizeSp = builder.textSize;
        wheel1 = frame.addColumn(null);
        wheel2 = frame.addColumn(null);
        wheel3 = frame.addColumn(null);
        wheel1.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                wheel2.setValue(0);
                refresh();
            }
        });
        wheel2.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                wheel3.setValue(0);
                refresh();
            }
        });
    }

    public void setPicker(List<?> options1Items, List<? extends List<?>> options2Items,
                          List<? extends List<? extends List<?>>> options3Items) {
        items1 = options1Items;
        items2 = options2Items;
        items3 = options3Items;
        PickerFrame.setValues(wheel1, texts(items1));
        refresh();
    }

    public void show() {
        frame.show();
    }

    /** Fills the second and third wheels from the choices above them. */
    private void refresh() {
        int i1 = wheel1.getValue();
        List<?> level2 = i1 < items2.size() ? items2.get(i1) : null;
        PickerFrame.setValues(wheel2, texts(level2));
        int i2 = wheel2.getValue();
        List<? extends List<?>> areas = i1 < items3.size() ? items3.get(i1) : null;
        PickerFrame.setValues(wheel3, texts(areas != null && i2 < areas.size() ? areas.get(i2) : null));
    }

    private static String[] texts(List<?> items) {
        if (items == null) {
            return new String[0];
        }
        String[] texts = new String[items.size()];
        for (int i = 0; i < texts.length; i++) {
            Object item = items.get(i);
            texts[i] = item instanceof IPickerViewData ? ((IPickerViewData) item).getPickerViewText() : String.valueOf(item);
        }
        return texts;
    }
}
