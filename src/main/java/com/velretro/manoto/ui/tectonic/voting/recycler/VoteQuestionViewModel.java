/*
 * Immutable state of one question card: the question, its index in the adapter list, the slider
 * value and the vote status; a status change builds a new instance.
 */
package com.velretro.manoto.ui.tectonic.voting.recycler;

import com.velretro.manoto.data.model.PollQuestion;

public class VoteQuestionViewModel {

  public enum Status {
    IDLE,
    SUBMITTING,
    DONE
  }

  private final PollQuestion question;
  private final int position;
  private final int progress;
  private final Status status;

  /**
   * New cards start at progress 0 with status IDLE.
   */
  public VoteQuestionViewModel(PollQuestion question, int position) {
    this(question, position, 0, Status.IDLE);
  }

  public VoteQuestionViewModel(PollQuestion question, int position, int progress, Status status) {
    this.question = question;
    this.position = position;
    this.progress = progress;
    this.status = status;
  }

  public PollQuestion getQuestion() {
    return question;
  }

  public Status getStatus() {
    return status;
  }

  public int getPosition() {
    return position;
  }

  public int getProgress() {
    return progress;
  }
}
