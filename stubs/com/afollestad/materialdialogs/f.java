package com.afollestad.materialdialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

/**
 * Stand-in for Material Dialogs' dialog, over an AlertDialog. Its builder a_2 takes a(boolean)
 * cancelable, c(int) background colour, i(int) content colour, b(int) content, d(int) positive
 * text, h(int) negative text, e(int) and g(int) positive and negative colours, a(k) and b(k)
 * positive and negative callbacks; c() shows the dialog.
 */
public class f extends AlertDialog {

    public interface k {
        void a(f dialog, b_2 which);
    }

    f(Context context) {
        super(context);
    }

    public static class a_2 {
        private final Context context;
        private boolean cancelable = true;
        private int backgroundColor = Color.WHITE;
        private int contentColor = Color.BLACK;
        private int positiveColor = Color.BLACK;
        private int negativeColor = Color.BLACK;
        private CharSequence content = "";
        private CharSequence positiveText;
        private CharSequence negativeText;
        private k onPositive;
        private k onNegative;

        public a_2(Context context) {
            this.context = context;
        }

        public a_2 a(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public a_2 c(int color) {
            backgroundColor = color;
            return this;
        }

        public a_2 i(int color) {
            contentColor = color;
            return this;
        }

        public a_2 b(int contentRes) {
            content = context.getText(contentRes);
            return this;
        }

        public a_2 d(int textRes) {
            positiveText = context.getText(textRes);
            return this;
        }

        public a_2 h(int textRes) {
            negativeText = context.getText(textRes);
            return this;
        }

        public a_2 e(int color) {
            positiveColor = color;
            return this;
        }

        public a_2 g(int color) {
            negativeColor = color;
            return this;
        }

        public a_2 a(k callback) {
            onPositive = callback;
            return this;
        }

        public a_2 b(k callback) {
            onNegative = callback;
            return this;
        }

        public f c() {
            final f dialog = new f(context);
            dialog.setCancelable(cancelable);
            SpannableString message = new SpannableString(content);
            message.setSpan(new ForegroundColorSpan(contentColor), 0, message.length(), 0);
            dialog.setMessage(message);
            dialog.setButton(BUTTON_POSITIVE, positiveText, callback(dialog, onPositive, b_2.POSITIVE));
            dialog.setButton(BUTTON_NEGATIVE, negativeText, callback(dialog, onNegative, b_2.NEGATIVE));
            dialog.show();
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(backgroundColor));
            dialog.getButton(BUTTON_POSITIVE).setTextColor(positiveColor);
            dialog.getButton(BUTTON_NEGATIVE).setTextColor(negativeColor);
            return dialog;
        }

        private static DialogInterface.OnClickListener callback(final f dialog, final k callback, final b_2 which) {
            return new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface clicked, int button) {
                    if (callback != null) callback.a(dialog, which);
                }
            };
        }
    }
}
