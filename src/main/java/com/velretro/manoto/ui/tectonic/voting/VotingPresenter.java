/*
 * Loads poll questions for the voting screen, merges them with locally saved answers and submits
 * votes, reporting results to a VotingView on the main thread. attachView starts a worker thread
 * that loads the config domain, then on the main thread starts the poll repository listening and
 * subscribes to its error stream. loadQuestions subscribes to the polls stream, sorts and flattens
 * the questions, saves them, fetches stored results and merges both into view models. submitVote
 * logs in, submits the vote and saves it. All subscriptions share one CompositeSubscription, which
 * detachView clears before telling the repository to stop listening.
 */
package com.velretro.manoto.ui.tectonic.voting;

import com.velretro.manoto.R;
import com.velretro.manoto.data.DataRepository;
import com.velretro.manoto.data.ErrorMessageMapper;
import com.velretro.manoto.data.PollRepository;
import com.velretro.manoto.data.local.entity.Poll;
import com.velretro.manoto.data.model.PollModel;
import com.velretro.manoto.data.model.PollQuestion;
import com.velretro.manoto.ui.base.BasePresenter;
import com.velretro.manoto.ui.tectonic.voting.recycler.VoteQuestionViewModel;
import com.velretro.manoto.util.AnalyticsLogger;
import com.velretro.manoto.util.AppUtils;
import com.sybenor.android.sdk.TectonicException;

import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;
import rx.Observable;

import timber.log.Timber;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class VotingPresenter extends BasePresenter<VotingView> {
    private final DataRepository votesRepository;
    private final PollRepository pollRepository;
    private final ErrorMessageMapper errorMessageMapper;

    /**
     * detachView calls clear rather than unsubscribe, which keeps this composite usable for new
     * subscriptions if a view attaches again.
     */
    private final CompositeSubscription subscriptions = new CompositeSubscription();

    VotingPresenter(DataRepository votesRepository, PollRepository pollRepository, ErrorMessageMapper errorMessageMapper) {
        this.votesRepository = votesRepository;
        this.pollRepository = pollRepository;
        this.errorMessageMapper = errorMessageMapper;
    }

    private void fetchPolls() {
        subscriptions.add(pollRepository.getErrorStream()
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(error -> {
                    // Errors that arrive while no view is attached are only logged.
                    if (!isViewAttached()) {
                        AnalyticsLogger.logExceptionWithMessage("View is not attached, swallowing error(1)", error);
                        return;
                    }
                    getView().showLoading(false);

                    // NOT_CONNECTED is shown as the connection message together with an empty
                    // list, not as a snackbar error.
                    if (error.getErrorCode() == TectonicException.NOT_CONNECTED) {
                        getView().showConnectionError(true);
                        getView().showQuestions(Collections.emptyList());

                    } else {
                        // show standard error
                        showError(error);
                    }
                }, this::showError));
    }

    // impl

    @Override
    public void attachView(final VotingView view) {
        super.attachView(view);

        // start network operations concurrently
        new Thread(() -> {
            try {
                pollRepository.loadConfigDomain();

                AppUtils.createMainHandler().post(() -> {
                    pollRepository.startListening();
                    fetchPolls();
                });
            } catch (final Exception ex) {
                // Uses the captured view, on the main thread, but only if a view is still attached.
                AppUtils.createMainHandler().post(() -> {
                    if (isViewAttached()) {
                        view.showError(R.string.tectonic_error_not_connected, TectonicException.NOT_CONNECTED);
                    }
                });
            }
        }).start();
    }

    @Override
    public void detachView() {
        subscriptions.clear();
        pollRepository.stopListening(true);
        super.detachView();
    }

    void loadQuestions() {
        // Without an attached view nothing is requested and loading is never shown.
        if (!isViewAttached()) {
            return;
        }

        getView().showLoading(true);
        getView().showStatus(false, "");

        // merge them and publish to view

        subscriptions.add(pollRepository.getPollsStream()
                .flatMap(polls -> {
                    // flatten questions to single list
                    Collections.sort(polls, PollModel.ORDER_COMPARATOR);

                    final List<PollQuestion> questions = new ArrayList<>();
                    for (final PollModel poll : polls) {
                        questions.addAll(poll.getQuestions());
                    }

                    return Observable.just(questions);
                })
                .flatMap(questions -> {
                    // store questions
                    return votesRepository.savePollQuestions(questions).toObservable();
                })
                .flatMap(votesRepository::fetchPollResults, this::mergeVoteStatus)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(models -> {
                    final VotingView view = getView();
                    // The view may have detached while the chain ran on the io thread.
                    if (view == null) {
                        return;
                    }

                    view.showLoading(false);
                    view.showConnectionError(false);
                    view.showQuestions(models);

                    final String editorialContent = pollRepository.getEditorialContent();

                    // The status line appears only when there are no questions, showing the
                    // editorial content, or the empty placeholder if that content is empty.
                    view.showStatus(models.isEmpty(), editorialContent);
                }, this::showError));
    }

    /**
     * Requires an attached view both at call time and when the result arrives. The SUBMITTING
     * status is shown before any network call is made.
     */
    void submitVote(final PollQuestion question, final int answerId, final int answerValue) {
        // mark item as "submitting"
        getView().updateQuestionStatus(question.getId(), answerValue, VoteQuestionViewModel.Status.SUBMITTING);

        final int questionId = question.getId();
        final int pollId = question.getPollId();

        // Steps run in order: login, server submit, local save. A failure at any step skips the
        // rest and goes to handleVoteError.
        subscriptions.add(pollRepository.login()
                .flatMap(v -> pollRepository.submitPoll(pollId, questionId, answerId))
                .flatMap(v -> votesRepository.saveVote(questionId, answerId, answerValue))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(res -> {
                    getView().updateQuestionStatus(questionId, answerValue, VoteQuestionViewModel.Status.DONE);
                    getView().onVoteDone(question, answerValue);
                }, error -> handleVoteError(questionId, answerId, answerValue, error)));
    }

    private void handleVoteError(final int questionId, final int answerId, final int answerValue,
                                 final Throwable error) {
        // On an API 404 the vote is still saved locally with the value -1 and marked DONE. Any other
        // error resets the item to IDLE so the user can retry.
        if (error instanceof TectonicException && ((TectonicException) error).getErrorCode() == 404) {
            subscriptions.add(votesRepository.saveVote(questionId, answerId, -1)
                    .subscribeOn(rx.schedulers.Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(res -> {
                        getView().updateQuestionStatus(questionId, -1, VoteQuestionViewModel.Status.DONE);
                    }));
        } else {
            // showError checks for an attached view itself; the IDLE reset below needs its own
            // check.
            showError(error);

            if (isViewAttached()) {
                getView().updateQuestionStatus(questionId, answerValue, VoteQuestionViewModel.Status.IDLE);

            }
        }
    }

    /**
     * Builds one model per question, in order, with index i as its position. A question with a
     * saved row takes the stored answer value cast to int, with status DONE if answered and IDLE
     * if not. Example: questions [q7, q9] with only q9 saved and answered with value 3 give (q7,
     * 0) and (q9, 1, 3, DONE).
     */
    private List<VoteQuestionViewModel> mergeVoteStatus(final List<PollQuestion> questions, final List<Poll> savedQuestions) {
        final List<VoteQuestionViewModel> models = new ArrayList<>();
        for (int i = 0, size = questions.size(); i < size; i++) {
            final PollQuestion question = questions.get(i);

            final Poll savedQuestion = findSavedQuestion(question, savedQuestions);
            if (savedQuestion == null) {
                models.add(new VoteQuestionViewModel(question, i));

            } else {
                final VoteQuestionViewModel.Status state = savedQuestion.isAnswered()
                        ? VoteQuestionViewModel.Status.DONE
                        : VoteQuestionViewModel.Status.IDLE;
                models.add(new VoteQuestionViewModel(question, i, (int) savedQuestion.getAnswerValue(), state));
            }
        }

        return models;
    }

    /**
     * Linear search by question id where the first match wins; it returns null when no saved row
     * matches, so the whole merge costs questions times saved rows.
     */
    private Poll findSavedQuestion(final PollQuestion question, final List<Poll> savedQuestions) {
        for (final Poll savedQuestion : savedQuestions) {
            if (question.getId() == savedQuestion.getQuestionId()) {
                return savedQuestion;
            }
        }

        return null;
    }

    // error

    private void showError(final Throwable error) {
        if (!isViewAttached()) {
            Timber.w(error, "View is not attached, swallowing error(2)");
        } else {
            getView().showLoading(false);

            if (error instanceof TectonicException) {
                final TectonicException apiError = ((TectonicException) error);
                getView().showError(errorMessageMapper.getErrorMessageRes(apiError), apiError.getErrorCode());

            } else {
                // Any error other than a TectonicException gets the generic connection label with
                // code -2.
                getView().showError(R.string.error_connection, -2);
            }
        }

        // The error is logged whether or not a view was attached.
        AnalyticsLogger.logExceptionWithMessage("VotingPresenter.showError", error);
    }
}
