/*
 * Declares a recycler view and a question text view for a poll dialog, filled by the matching view
 * binding.
 */
package com.velretro.manoto.ui.tectonic;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.velretro.manoto.R;

public class PollQuestionFragment extends PollDialogFragment {

    protected void populateContent(LayoutInflater layoutInflater, ViewGroup parent) {
        throw new AbstractMethodError();
    }

    protected int contentLayoutId() {
        throw new AbstractMethodError();
    }

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.question)
    TextView question;
}
