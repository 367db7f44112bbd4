/*
 * A poll question card that shows the question text, its type, a 0 to 20 slider and a vote button,
 * and restyles itself for each vote status. bind stores the model and pushes its text, slider
 * value, type and status into the views. A vote click reads the slider, finds the answer whose
 * text equals that number and passes it to the OnVoteSubmitListener. The card does not change its
 * own status; that happens when a new model is bound, such as the one the adapter's
 * updateItemStatus builds.
 */
package com.velretro.manoto.ui.tectonic.voting.views;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velretro.manoto.R;
import com.velretro.manoto.data.model.PollAnswer;
import com.velretro.manoto.data.model.PollQuestion;
import com.velretro.manoto.data.model.PollType;
import com.velretro.manoto.ui.tectonic.voting.recycler.VoteQuestionViewModel;

import java.util.List;

public class VoteQuestionView extends CardView {

  @BindView(R.id.voteQuestionTopLayout)
  FrameLayout questionTopLayout;

  @BindView(R.id.voteQuestionBottomLayout)
  FrameLayout questionBottomLayout;

  @BindView(R.id.voteQuestionText)
  TextView questionText;

  @BindView(R.id.voteQuestionSlider)
  VoteQuestionSeekBar questionSlider;

  @BindView(R.id.voteQuestionVoteNowButton)
  Button voteNowButton;

  @BindView(R.id.voteQuestionLoading)
  ProgressBar voteLoading;

  @BindView(R.id.voteQuestionDoneText)
  TextView voteDoneText;

  @BindView(R.id.voteQuestionTypeLayout)
  LinearLayout voteTypeLayout;

  @BindView(R.id.voteQuestionTypeText)
  TextView voteTypeText;

  @BindView(R.id.voteQuestionTypeIcon)
  ImageView voteTypeIcon;

  @BindView(R.id.voteQuestionTypeBackground)
  ImageView voteTypeBackground;

  /**
   * Kept so a vote click and the DONE styling can read the bound question and progress.
   */
  private VoteQuestionViewModel viewModel;
  private OnVoteSubmitListener submitListener;

  public VoteQuestionView(Context context) {
    super(context);
    init();
  }

  private void init() {
    inflate(getContext(), R.layout.voting_question_view, this);
    ButterKnife.bind(this);
    setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
        FrameLayout.LayoutParams.WRAP_CONTENT));
    setRadius(getResources().getDimensionPixelSize(R.dimen.vote_card_corner_radius));
    setBackgroundResource(R.color.voting_transparent);
  }

  private void setStatus(VoteQuestionViewModel.Status status) {
    // Each case sets every view it styles, so a recycled card keeps nothing from the row it showed
    // before.
    switch (status) {
      case IDLE:
        voteNowButton.setClickable(true);
        voteNowButton.setText(R.string.vote_now);

        questionSlider.setEnabled(true);
        questionSlider.setThumbVisibility(VISIBLE);

        voteLoading.setVisibility(GONE);
        voteDoneText.setVisibility(GONE);

        questionTopLayout.setBackgroundResource(R.drawable.gradient_vote_card_teal);
        questionBottomLayout.setBackgroundResource(R.drawable.gradient_vote_card_frame);
        voteTypeLayout.setBackgroundResource(R.drawable.gradient_vote_card_type_teal);

        setAlpha(1f);
        break;

      case SUBMITTING:
        // While submitting, the button cannot be clicked and its text is blanked so the spinner
        // shows in its place, and the slider is locked.
        voteNowButton.setClickable(false);
        voteNowButton.setText("");

        questionSlider.setEnabled(false);
        questionSlider.setThumbVisibility(VISIBLE);

        voteLoading.setVisibility(VISIBLE);
        voteDoneText.setVisibility(GONE);

        questionTopLayout.setBackgroundResource(R.drawable.gradient_vote_card_teal);
        questionBottomLayout.setBackgroundResource(R.drawable.gradient_vote_card_frame);
        voteTypeLayout.setBackgroundResource(R.drawable.gradient_vote_card_type_teal);

        setAlpha(1f);
        break;

      case DONE:
        voteNowButton.setClickable(false);
        voteNowButton.setText(R.string.vote_now);

        questionSlider.setEnabled(false);
        // GONE here swaps in the transparent thumb drawable and hides the value label, so only the
        // track is left.
        questionSlider.setThumbVisibility(GONE);

        voteLoading.setVisibility(INVISIBLE);
        // Shows the chosen value as text; for example, progress 12 shows "12". Only a negative
        // progress hides it.
        voteDoneText.setVisibility(viewModel.getProgress() >= 0 ? VISIBLE : GONE);
        voteDoneText.setText(String.valueOf(viewModel.getProgress()));

        questionTopLayout.setBackgroundResource(R.drawable.gradient_vote_card_blue);
        questionBottomLayout.setBackgroundResource(R.drawable.gradient_vote_card_frame_black);
        voteTypeLayout.setBackgroundResource(R.drawable.gradient_vote_card_type_blue);

        setAlpha(.65f);
        break;

      default:
        break;
    }
  }

  public void bind(VoteQuestionViewModel question) {
    // Stored first because setStatus reads the progress from it in the DONE case.
    viewModel = question;
    questionText.setText(question.getQuestion().getText());
    // Moves the thumb, and through the seek bar listener the value label; because the change is
    // programmatic, it does not vibrate.
    questionSlider.setProgress(question.getProgress());
    // An UNKNOWN type hides the type views, so a recycled card never shows the previous row's type.
    bindType(question.getQuestion().getType());
    setStatus(question.getStatus());
  }

  @OnClick(R.id.voteQuestionVoteNowButton)
  void onVoteValueButtonClick() {
    int progress = questionSlider.getProgress();
    // Answers are matched by their text against the slider value as a decimal string; for example,
    // progress 7 looks for an answer whose text is "7".
    int answerId = findAnswerId(viewModel.getQuestion().getAnswers(), String.valueOf(progress));
    // Requires a listener, which the adapter sets when it creates the card; answerId is -1 when no
    // answer text matched.
    submitListener.onVoteSubmit(viewModel.getQuestion(), answerId, progress);
  }

  public void setOnVoteSubmitListener(OnVoteSubmitListener questionSubmitListener) {
    submitListener = questionSubmitListener;
  }

  private void bindType(PollType type) {
    if (type == PollType.UNKNOWN) {
      voteTypeLayout.setVisibility(GONE);
      voteTypeBackground.setVisibility(GONE);
      return;
    }
    voteTypeLayout.setVisibility(VISIBLE);
    voteTypeBackground.setVisibility(VISIBLE);
    // The type supplies a string resource for the label and one icon, which is used for both the
    // small icon and the background image.
    voteTypeText.setText(type.getStringRes());
    voteTypeIcon.setImageResource(type.getIconRes());
    voteTypeBackground.setImageResource(type.getIconRes());
  }

  private int findAnswerId(List<PollAnswer> answers, String title) {
    for (PollAnswer answer : answers) {
      if (title.equals(answer.getText())) {
        return answer.getId();
      }
    }
    return -1;
  }

  /**
   * Receives the question, the matched answer id or -1, and the raw slider value from 0 to 20.
   */
  public interface OnVoteSubmitListener {
    void onVoteSubmit(PollQuestion poll, int answerId, int progress);
  }
}
