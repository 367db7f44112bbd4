/*
 * Builds AlertDialogs, each with a single neutral dialog_action_ok button, but does not show them;
 * callers must call show().
 */
package com.velretro.manoto.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.velretro.manoto.R;

public final class DialogUtils {

    public static Dialog createTitledDialog(Context context, String title, String message) {
        // A null listener on the neutral button means a tap just dismisses the dialog.
        return new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setNeutralButton(R.string.dialog_action_ok, null)
                .create();
    }

    /**
     * Delegates to createErrorDialog, so the dialog gets the error title and dismisses without a
     * callback.
     */
    public static Dialog createMessageDialog(Context context, String message) {
        return createErrorDialog(context, message, null);
    }

    public static Dialog createErrorDialog(Context context, String message, DialogInterface.OnClickListener callback) {
        return new AlertDialog.Builder(context)
                .setTitle(context.getString(R.string.dialog_error_title))
                .setMessage(message)
                .setNeutralButton(R.string.dialog_action_ok, callback)
                .create();
    }

    /**
     * Resolves the string resource first, then builds the same error-titled dialog.
     */
    public static Dialog createMessageDialogFromResource(Context context, int messageId) {
        return createMessageDialog(context, context.getString(messageId));
    }

}
