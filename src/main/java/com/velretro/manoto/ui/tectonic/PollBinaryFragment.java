/*
 * Declares the happy and unhappy panels and their text views for a poll dialog. The matching view
 * binding fills these from the layout by id.
 */
package com.velretro.manoto.ui.tectonic;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.velretro.manoto.R;

public class PollBinaryFragment extends PollDialogFragment {
    @BindView(R.id.happyPanel) ViewGroup happyPanel;
    @BindView(R.id.unhappyPanel) ViewGroup unhappyPanel;
    @BindView(R.id.happyTxt) TextView happyTxt;
    @BindView(R.id.unhappyTxt) TextView unhappyTxt;

    protected void populateContent(LayoutInflater layoutInflater, ViewGroup parent) {
        throw new AbstractMethodError();
    }

    protected int contentLayoutId() {
        throw new AbstractMethodError();
    }
}
