/*
 * Shows an OK/cancel dialog whose message and skip flag come from a subclass. The preferences
 * field is filled by injection when the dialog is created, before any button can store the flag.
 * Callers set listeners before showing; OK and cancel forward to them.
 */
package com.velretro.manoto.confirm;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.widget.CheckBox;

import com.velretro.manoto.R;
import com.velretro.manoto.data.local.AppPreferences;
import com.velretro.manoto.ui.base.BaseActivity;

/**
 * Asks the user to confirm an action, with a "don't ask again" box. Ticking it and confirming
 * stores the subclass's skip flag, which its caller checks before showing the dialog again.
 */
public abstract class ConfirmDialog extends DialogFragment {

    /**
     * Package-private so the generated members injector can set it; null until onCreateDialog
     * injects it.
     */
    AppPreferences preferences;

    private DialogInterface.OnClickListener okListener;
    private DialogInterface.OnClickListener cancelListener;

    protected abstract String getMessage();

    protected abstract void setSkipped(AppPreferences preferences, boolean skipped);

    public void setOkListener(DialogInterface.OnClickListener okListener) {
        this.okListener = okListener;
    }

    public void setCancelListener(DialogInterface.OnClickListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    /**
     * Uses the subclass's simple name as the fragment tag, e.g. "DownloadConfirmDialog" for that
     * subclass.
     */
    public void show(FragmentManager fragmentManager) {
        show(fragmentManager, getClass().getSimpleName());
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ((BaseActivity) getActivity()).getAppComponent().inject(this);

        final CheckBox skipBox = new CheckBox(getActivity());
        skipBox.setText(R.string.dont_ask_again);

        return new AlertDialog.Builder(getActivity())
                .setMessage(getMessage())
                .setView(skipBox)
                .setPositiveButton(R.string.dialog_action_ok, (dialog, which) -> {
                    // The flag is written only on OK; cancelling leaves it unchanged even when the
                    // box is ticked, and an unticked box never clears an earlier true.
                    if (skipBox.isChecked()) {
                        setSkipped(preferences, true);
                    }
                    // Both listeners are optional; a null one is simply skipped.
                    if (okListener != null) {
                        okListener.onClick(dialog, which);
                    }
                })
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> {
                    if (cancelListener != null) {
                        cancelListener.onClick(dialog, which);
                    }
                })
                .create();
    }

    /**
     * Back or a touch outside counts as cancel, so the caller can undo what it prepared.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (cancelListener != null) {
            cancelListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
        }
    }
}
