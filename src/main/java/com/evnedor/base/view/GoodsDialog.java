/*
 * Collects the dialog's parts in the builder and passes the buttons to AlertDialog with no
 * listeners. Once the dialog is shown, it replaces each button's own click handling with one that
 * only calls the caller's listener. This skips AlertDialog's automatic dismiss, so a listener must
 * call dismiss itself to close the dialog.
 */
package com.evnedor.base.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/**
 * A dialog with a title, a content view and two buttons. The buttons' listeners decide whether
 * the dialog closes: a tap does not dismiss it by itself.
 */
public class GoodsDialog {

    public static class Builder {

        private final Context context;
        private String title;
        private View contentView;
        private String positiveText, negativeText;
        private DialogInterface.OnClickListener positiveListener, negativeListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setContentView(View view) {
            this.contentView = view;
            return this;
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }

        public AlertDialog create() {
            final AlertDialog dialog = new AlertDialog.Builder(context).setTitle(title).setView(contentView)
                    .setPositiveButton(positiveText, null).setNegativeButton(negativeText, null).create();
            // The binding waits for onShow because the buttons are created when the dialog is set
            // up, not by create.
            dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface d) {
                    bind(dialog, DialogInterface.BUTTON_POSITIVE, positiveListener);
                    bind(dialog, DialogInterface.BUTTON_NEGATIVE, negativeListener);
                }
            });
            return dialog;
        }

        private static void bind(final AlertDialog dialog, final int which, final DialogInterface.OnClickListener listener) {
            // If getButton returns nothing for this slot, there is nothing to bind to.
            if (dialog.getButton(which) == null) {
                return;
            }
            // Replacing the view listener drops the handler that would dismiss the dialog. A null
            // caller listener leaves the button doing nothing.
            dialog.getButton(which).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClick(dialog, which);
                    }
                }
            });
        }
    }
}
