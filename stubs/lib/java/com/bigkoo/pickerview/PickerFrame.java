// Stand-in for Android-PickerView 3.x (not served by any registry): the frame that both pickers
// of this app share. Not a member the app calls.
package com.bigkoo.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

/**
 * A bar (取消, title, 确定) over a row of wheel columns, shown at the bottom of the screen in a
 * dialog, or inside the given decor view. 确定 hands the columns' values to the picker.
 */
class PickerFrame {

    interface OnConfirm {
        void confirm(View confirmButton);
    }

    final Context context;
    String title = "";
    int dividerColor = 0xFFD5D5D5;
    int textColorCenter = 0xFF2A2A2A;
    int textSizeSp = 18;
    ViewGroup decorView;

    private final LinearLayout columns;
    private final OnConfirm onConfirm;
    private View root;
    private Dialog dialog;

    PickerFrame(Context context, OnConfirm onConfirm) {
        this.context = context;
        this.onConfirm = onConfirm;
        columns = new LinearLayout(context);
        columns.setGravity(Gravity.CENTER);
    }

    /** Adds a wheel; a label, if given, stands once to its right. */
    NumberPicker addColumn(String label) {
        NumberPicker picker = new NumberPicker(context);
        picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        picker.setWrapSelectorWheel(false);
        // Below Android 10 the colour and size set here are never applied, and the system wheel's
        // own divider shows beside the drawn lines; the library draws its own wheels and applies
        // them on every version.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            picker.setSelectionDividerHeight(0);
            picker.setTextColor(textColorCenter);
            picker.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSizeSp,
                    context.getResources().getDisplayMetrics()));
        }
        columns.addView(picker, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        if (label != null && !label.isEmpty()) {
            TextView text = new TextView(context);
            text.setText(label);
            text.setTextColor(textColorCenter);
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
            columns.addView(text);
        }
        return picker;
    }

    /** Shows the wheel the strings, keeping its index within them. */
    static void setValues(NumberPicker picker, String[] values) {
        if (values.length == 0) {
            values = new String[]{""};
        }
        int index = Math.min(picker.getValue(), values.length - 1);
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(values.length - 1);
        picker.setDisplayedValues(values);
        picker.setValue(index);
    }

    /**
     * The frame appears and goes at once, where the library's pickers slide in from and out to the
     * bottom of the screen.
     */
    void show() {
        if (root == null) {
            root = build();
        }
        if (decorView != null) {
            if (root.getParent() == null) {
                decorView.addView(root, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
            }
            return;
        }
        if (dialog == null) {
            dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(root);
            Window window = dialog.getWindow();
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        dialog.show();
    }

    void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        } else if (root != null && root.getParent() instanceof ViewGroup) {
            ((ViewGroup) root.getParent()).removeView(root);
        }
    }

    private View build() {
        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setBackgroundColor(0xFFF5F5F5);
        Button cancel = new Button(context);
        cancel.setText("取消");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        TextView titleView = new TextView(context);
        titleView.setText(title);
        titleView.setTextColor(Color.BLACK);
        titleView.setGravity(Gravity.CENTER);
        Button confirm = new Button(context);
        confirm.setText("确定");
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onConfirm.confirm(v);
                dismiss();
            }
        });
        bar.addView(cancel);
        bar.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(confirm);

        // The wheels show three rows; lines in the divider colour frame the middle (chosen) one.
        FrameLayout wheels = new FrameLayout(context);
        wheels.addView(columns);
        wheels.addView(new View(context) {
            private final Paint paint = new Paint();

            @Override
            protected void onDraw(Canvas canvas) {
                paint.setColor(dividerColor);
                paint.setStrokeWidth(2);
                float third = getHeight() / 3f;
                canvas.drawLine(0, third, getWidth(), third, paint);
                canvas.drawLine(0, 2 * third, getWidth(), 2 * third, paint);
            }
        }, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.setClickable(true);
        root.addView(bar);
        root.addView(wheels);
        return root;
    }
}
