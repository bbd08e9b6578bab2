/*
 * Stand-in for Android-PickerView 3.2.x's OptionsPickerView (com.bigkoo.pickerview), which no
 * registry reachable here serves. Written for this project from its callers: only the members the
 * app calls, under the app's names. The class is obfuscated letter b, written b_2 as in the app:
 * a class named b could not hold its nested listener b (Java forbids a member class named like
 * its enclosing class). Nested a = Builder, b = OnOptionsSelectListener.
 * show() opens a dialog with a NumberPicker over the options; the submit button reports the index.
 */
package com.bigkoo.pickerview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.NumberPicker;

import java.util.List;

public class b_2 {

    /** OnOptionsSelectListener */
    public interface b {
        /** onOptionsSelect(options1, options2, options3, v); only one column, so 2 and 3 are 0. */
        void a(int options1, int options2, int options3, android.view.View v);
    }

    /** Builder */
    public static class a {
        private final Context context;
        private final b listener;
        private String submitText = "确定";
        private String cancelText = "取消";

        public a(Context context, b listener) {
            this.context = context;
            this.listener = listener;
        }

        /** setSubmitText */
        public a a(String text) {
            submitText = text;
            return this;
        }

        /** setCancelText */
        public a b(String text) {
            cancelText = text;
            return this;
        }

        /** build */
        public b_2 a() {
            return new b_2(this);
        }
    }

    private final a builder;
    private String[] options = new String[0];
    private int current;

    private b_2(a builder) {
        this.builder = builder;
    }

    /** setPicker(options1Items): each item is shown by its toString(). */
    public void a(List<?> items) {
        options = new String[items.size()];
        for (int i = 0; i < options.length; i++) {
            options[i] = String.valueOf(items.get(i));
        }
        current = 0;
    }

    /** show() */
    public void e() {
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
        new AlertDialog.Builder(builder.context)
                .setView(picker)
                .setNegativeButton(builder.cancelText, null)
                .setPositiveButton(builder.submitText, new DialogInterface.OnClickListener() {
                    @Override public void onClick(DialogInterface dialog, int which) {
                        current = picker.getValue();
                        builder.listener.a(current, 0, 0, picker);
                    }
                })
                .show();
    }
}
