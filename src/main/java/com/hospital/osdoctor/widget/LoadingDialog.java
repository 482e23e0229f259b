/*
 * A modal progress dialog. The Builder gathers an optional message and two cancel switches. create
 * then inflates the layout, fills it in and returns a dialog that the caller still has to show.
 */
package com.hospital.osdoctor.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.hospital.osdoctor.R;

/**
 * A spinner with a message, built through LoadingDialog.Builder.
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public static class Builder {
        private final Context context;
        private String message;
        /**
         * Both cancel switches default to true, so the back key and taps outside close the dialog
         * unless they are turned off.
         */
        private boolean cancelable = true;
        private boolean cancelOutside = true;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setCancelOutside(boolean cancelOutside) {
            this.cancelOutside = cancelOutside;
            return this;
        }

        public LoadingDialog create() {
            View view = LayoutInflater.from(context).inflate(R.layout.loading_dialog, null);
            TextView tv = view.findViewById(R.id.loading_tv);
            // A null message hides the text with GONE, so it takes no room beside the spinner. An
            // empty string still shows it.
            if (message != null) {
                tv.setText(message);
                tv.setVisibility(View.VISIBLE);
            } else {
                tv.setVisibility(View.GONE);
            }
            // The LoadingDialog style supplies the window's look. Each create call makes a new
            // dialog.
            LoadingDialog dialog = new LoadingDialog(context, R.style.LoadingDialog);
            dialog.setContentView(view);
            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(cancelOutside);
            return dialog;
        }
    }
}
