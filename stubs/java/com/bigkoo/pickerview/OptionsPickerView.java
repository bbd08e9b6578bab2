/*
 * Stand-in for Android-PickerView 3.2.x's OptionsPickerView (com.bigkoo.pickerview), which no
 * registry reachable here serves. Written for this project from its callers: only the members the
 * app calls.
 * show() opens a dialog with a NumberPicker over the options; the submit button reports the index.
 */
package com.bigkoo.pickerview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.NumberPicker;

import java.util.List;

public class OptionsPickerView {

    public interface OnOptionsSelectListener {
        /** onOptionsSelect(options1, options2, options3, v); only one column, so 2 and 3 are 0. */
        void onOptionsSelect(int options1, int options2, int options3, android.view.View v);
    }

    public static class Builder {
        private final Context context;
        private final OnOptionsSelectListener listener;
        private String submitText = "确定";
        private String cancelText = "取消";

        public Builder(Context context, OnOptionsSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder setSubmitText(String text) {
            submitText = text;
            return this;
        }

        public Builder setCancelText(String text) {
            cancelText = text;
            return this;
        }

        public OptionsPickerView build() {
            return new OptionsPickerView(this);
        }
    }

    private final Builder builder;
    private String[] options = new String[0];
    private int current;

    private OptionsPickerView(Builder builder) {
        this.builder = builder;
    }

    /** Each item is shown by its toString(). */
    public void setPicker(List<?> items) {
        options = new String[items.size()];
        for (int i = 0; i < options.length; i++) {
            // Every item is shown by toString() here; the real library shows items that implement
            // IPickerViewData by their getPickerViewText().
            options[i] = String.valueOf(items.get(i));
        }
        current = 0;
    }

    public void show() {
        if (options.length == 0) {
            return;
        }
        final NumberPicker picker = new NumberPicker(builder.context);
        picker.setMinValue(0);
        picker.setMaxValue(options.length - 1);
        picker.setDisplayedValues(options);
        picker.setValue(current);
        picker.setWrapSelectorWheel(false);
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        // The real view is a wheel panel that slides up from the bottom of the window, not an
        // AlertDialog.
        new AlertDialog.Builder(builder.context)
                .setView(picker)
                .setNegativeButton(builder.cancelText, null)
                .setPositiveButton(builder.submitText, new DialogInterface.OnClickListener() {
                    @Override public void onClick(DialogInterface dialog, int which) {
                        current = picker.getValue();
                        builder.listener.onOptionsSelect(current, 0, 0, picker);
                    }
                })
                .show();
    }
}
