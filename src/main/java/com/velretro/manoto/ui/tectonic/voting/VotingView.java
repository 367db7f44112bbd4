package com.velretro.manoto.ui.tectonic.voting;

import com.velretro.manoto.data.model.PollQuestion;
import com.velretro.manoto.ui.base.BaseView;
import com.velretro.manoto.ui.tectonic.voting.recycler.VoteQuestionViewModel;

import java.util.List;

/**
 * Contract the presenter drives. Progress -1 in updateQuestionStatus is used when the server
 * reports 404 for a vote.
 */
interface VotingView extends BaseView {

    void showStatus(boolean visible, String text);

    void showLoading(boolean loading);

    void showQuestions(List<VoteQuestionViewModel> questions);

    void showConnectionError(boolean visible);

    void updateQuestionStatus(final int questionId, final int progress, final VoteQuestionViewModel.Status status);

    void showError(int labelId, int errorCode);

    void onVoteDone(final PollQuestion question, int progress);
}
