/*
 * Screen that lists poll questions and lets the user vote, acting as the view that VotingPresenter
 * drives. onCreate injects the presenter and adapter, attaches itself to the presenter and starts
 * loadQuestions. The presenter then calls back showLoading, showStatus, showQuestions and
 * updateQuestionStatus. A vote from a question row arrives at onVoteSubmit, which opens a
 * confirmation dialog whose submit button calls presenter.submitVote. At most one such dialog is
 * tracked, and it is closed when a new list arrives or a connection error is shown.
 */
package com.velretro.manoto.ui.tectonic.voting;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.velretro.manoto.R;
import com.velretro.manoto.data.model.PollQuestion;
import com.velretro.manoto.ui.base.DrawerActivity;
import com.velretro.manoto.ui.tectonic.voting.recycler.VoteQuestionAdapter;
import com.velretro.manoto.ui.tectonic.voting.recycler.VoteQuestionViewModel;
import com.velretro.manoto.ui.tectonic.voting.views.VoteQuestionView;
import com.velretro.manoto.util.AnalyticsLogger;
import com.velretro.manoto.util.UiUtils;

import java.util.List;

public class VotingActivity extends DrawerActivity implements VotingView, VoteQuestionView.OnVoteSubmitListener {
    @BindView(R.id.votingRoot)
    LinearLayout rootView;

    @BindView(R.id.votingRecycler)
    RecyclerView recyclerView;

    @BindView(R.id.votingProgress)
    ProgressBar progressView;

    @BindView(R.id.votingStatusView)
    TextView statusView;

    VotingPresenter presenter;

    VoteQuestionAdapter adapter;

    /**
     * Holds the latest confirmation dialog; it is dismissed before being replaced, so only one
     * stays on screen.
     */
    private AlertDialog confirmDialog;

    private void dismissConfirmDialog() {
        // Stays null until the first onVoteSubmit, so this check makes early calls from
        // showQuestions or showConnectionError do nothing.
        if (confirmDialog != null) {
            confirmDialog.dismiss();
        }
    }

    private void setupRecycler() {
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        final DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this,
                linearLayoutManager.getOrientation());

        final Drawable dividerDrawable = ContextCompat.getDrawable(this, R.drawable.divider_vertical_16dp);
        dividerItemDecoration.setDrawable(dividerDrawable);

        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addItemDecoration(dividerItemDecoration);
        recyclerView.setHasFixedSize(true);

        ((DefaultItemAnimator)recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
    }

    public static Intent createIntent(final Context context) {
        return new Intent(context, VotingActivity.class);
    }

    // impl

    @Override
    public void showQuestions(final List<VoteQuestionViewModel> questions) {
        adapter.setItems(questions);
        // The listener is set again every time a list is delivered.
        adapter.setOnVoteSubmitListener(this);
        // An open confirmation belongs to a question from the previous list, so it is closed once
        // new questions replace it.
        dismissConfirmDialog();
    }

    // base

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // presenter, adapter and lanternHelper stay null until this injection runs, so it must
        // come before any of them is used.
        getAppComponent().inject(this);

        // title
        setTitle(getString(R.string.vote_screen_title));
        lanternHelper.logVotingOpened();

        // loadQuestions calls showLoading synchronously, so the bound views must already exist
        // here. List results are posted to the main thread and run only after onCreate returns, so
        // setupRecycler has attached the adapter by then.
        presenter.attachView(this);
        presenter.loadQuestions();

        setupRecycler();
    }

    @Override
    protected void onDestroy() {
        // Detaching first clears the presenter's subscriptions and stops its listening, so no
        // later callbacks reach this destroyed activity.
        presenter.detachView();
        super.onDestroy();
    }

    @Override
    public void showStatus(final boolean visible, final String text) {
        statusView.setVisibility(visible ? View.VISIBLE : View.GONE);
        // An empty text falls back to the votes_empty string, e.g. showStatus(true, "") shows that
        // placeholder; text must not be null.
        statusView.setText(text.isEmpty() ? getString(R.string.votes_empty) : text);
    }

    @Override
    public void showLoading(final boolean loading) {
        progressView.setVisibility(loading ? View.VISIBLE : View.GONE);
        // The list fades out while loading and fades back in once loading ends.
        UiUtils.fadeView(!loading, recyclerView);
    }

    @Override
    public void showConnectionError(final boolean visible) {
        statusView.setVisibility(visible ? View.VISIBLE : View.GONE);
        statusView.setText(getString(R.string.no_conn_msg));
        dismissConfirmDialog();
    }

    @Override
    public void onVoteSubmit(final PollQuestion question, final int answerId, final int progress) {
        dismissConfirmDialog();

        // Cancelling only closes the dialog and leaves the question's status untouched. The vote
        // is sent only from the neutral submit button.
        confirmDialog = new AlertDialog.Builder(this)
                .setTitle(R.string.vote_confirmation_title)
                .setNeutralButton(R.string.vote_confirmation_submit,
                        (dialog, id) -> presenter.submitVote(question, answerId, progress))
                .setNegativeButton(R.string.vote_confirmation_cancel, (dialog, id) -> dialog.dismiss())
                .show();
    }

    @Override
    public void updateQuestionStatus(final int questionId, final int progress, final VoteQuestionViewModel.Status status) {
        adapter.updateItemStatus(questionId, progress, status);
    }

    @Override
    public void onVoteDone(final PollQuestion question, final int progress) {
        // Sends the question text, the chosen progress and the question type's JSON name to the
        // lantern helper.
        lanternHelper.logVote(question.getText(), progress, question.getType().getJsonName());
    }

    @Override
    public void showError(final int labelId, final int code) {
        // labelId must be a format string taking the code as its argument; the same text is also
        // logged as a non-fatal event.
        final String label = getString(labelId, code);
        Snackbar.make(rootView, label, Snackbar.LENGTH_LONG).show();

        AnalyticsLogger.logNonFatal("VoteError msg:" + label + " code:" + code);
    }

    @Override
    protected int getDrawerItemId() {
        // 50 highlights no drawer item.
        return 50;
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_voting;
    }
}
