/*
 * Builds the app's dialogs from layouts, each in a Dialog of the custom_dialog style, with setText
 * hiding any text view whose text is empty. getInstance makes a new helper bound to the given
 * context on each call, so dialogs share no state. The progress and confirm dialogs come back
 * unshown, while the option sheet is shown at once and dismisses itself.
 */
package com.cmstopcloud.librarys.utils;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import cn.cjn.zscd.R;

/**
 * The app's dialogs: a progress spinner, a confirm dialog and a bottom sheet of two options.
 */
public class DialogUtils {
    private final Context context;

    public interface OnAlertDialogListener {
        void onPositiveClick(Dialog dialog, View view);

        void onNegativeClick(Dialog dialog, View view);
    }

    public interface OnAlertDialogOptionListener {
        void onClickOption(int which);
    }

    private DialogUtils(Context context) {
        this.context = context;
    }

    /**
     * A new instance on every call, not a shared one; its only field is the context used to
     * inflate layouts and read strings.
     */
    public static DialogUtils getInstance(Context context) {
        return new DialogUtils(context);
    }

    /**
     * A spinner with an optional message; the caller shows and dismisses it.
     */
    public Dialog createProgressDialog(String message) {
        Dialog dialog = new Dialog(context, R.style.custom_dialog);
        View view = LayoutInflater.from(context).inflate(R.layout.base_progress_dialog, null);
        setText(view, R.id.base_dialog_message, message);
        dialog.setContentView(view);
        // Touches outside are ignored, so the spinner closes through the caller's dismiss or the
        // back key, whose cancelable setting is left at its default.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    /**
     * A confirm dialog; the caller shows it, and the listener dismisses it. A null title is
     * left out, null button labels fall back to OK and Cancel.
     */
    public Dialog createAlertDialog(String title, String message, String positive, String negative, final OnAlertDialogListener listener) {
        final Dialog dialog = new Dialog(context, R.style.custom_dialog);
        View view = LayoutInflater.from(context).inflate(R.layout.base_alert_dialog, null);
        setText(view, R.id.base_dialog_title, title);
        setText(view, R.id.base_dialog_message, message);
        ((TextView) view.findViewById(R.id.base_dialog_positive)).setText(positive != null ? positive : context.getString(R.string.lib_sureTitle));
        ((TextView) view.findViewById(R.id.base_dialog_negative)).setText(negative != null ? negative : context.getString(R.string.lib_cancelTitle));
        // Neither button dismisses the dialog itself: with a null listener taps do nothing, so a
        // caller passing null has to close the dialog another way.
        view.findViewById(R.id.base_dialog_positive).setOnClickListener(v -> {
            if (listener != null) {
                listener.onPositiveClick(dialog, v);
            }
        });
        view.findViewById(R.id.base_dialog_negative).setOnClickListener(v -> {
            if (listener != null) {
                listener.onNegativeClick(dialog, v);
            }
        });
        dialog.setContentView(view);
        return dialog;
    }

    /**
     * Shows two options and a cancel row at the bottom of the screen; a tap on option 0 or 1
     * closes it and reports the index.
     */
    public void showAlertDialogOption(String option0, String option1, boolean cancelable, final OnAlertDialogOptionListener listener) {
        final Dialog dialog = new Dialog(context, R.style.custom_dialog);
        View view = LayoutInflater.from(context).inflate(R.layout.base_option_dialog, null);
        int[] ids = {R.id.base_option_0, R.id.base_option_1};
        String[] options = {option0, option1};
        for (int i = 0; i < ids.length; i++) {
            // Copied into a final local because the loop counter can't be captured by the lambda;
            // each option reports its own index, 0 or 1.
            final int which = i;
            TextView optionView = view.findViewById(ids[i]);
            optionView.setText(options[i]);
            optionView.setOnClickListener(v -> {
                // Dismissed before the callback, so a listener that opens another dialog or screen
                // does so with this sheet already gone.
                dialog.dismiss();
                if (listener != null) {
                    listener.onClickOption(which);
                }
            });
        }
        // The cancel row closes the sheet without calling the listener, as does a touch outside
        // when cancelable is true.
        view.findViewById(R.id.base_option_cancel).setOnClickListener(v -> dialog.dismiss());
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(cancelable);
        // getWindow can return null, in which case the sheet keeps the style's own position and
        // size instead of bottom and full width.
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        dialog.show();
    }

    /**
     * Null or empty text hides the view with GONE so its space collapses; e.g. a null title makes
     * the message the top row.
     */
    private static void setText(View root, int id, String text) {
        TextView textView = root.findViewById(id);
        textView.setText(text);
        textView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }
}
