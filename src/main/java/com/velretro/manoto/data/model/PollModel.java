/*
 * Builds an immutable poll from a JSON object and nests its questions, and each question nests its
 * own answers. fromJson turns the two flags pollOpen and pollVisible into a list of Status values.
 * It reads questions from a JSON object whose keys are arbitrary and whose values are question
 * objects, and it hands the poll id down to each question. isAvailable is true only when a poll is
 * both open and visible.
 */
package com.velretro.manoto.data.model;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class PollModel {
	/**
	 * Sorts polls by ascending displayOrder, and a poll with no order (-1) comes first. The
	 * comparator subtracts one order from the other, so the two values must stay small enough that
	 * the difference does not overflow an int.
	 */
	public static Comparator<PollModel> ORDER_COMPARATOR = (lhs, rhs) -> lhs.displayOrder - rhs.displayOrder;

	private final int               id;
	private final long              pollOpened;
	private final List<Status>      statuses;
	private final int               displayOrder;
	private final List<PollQuestion> questions;

	public PollModel(final int id, final long pollOpened, final List<Status> statuses, final int displayOrder, final List<PollQuestion> questions) {
		this.id = id;
		this.pollOpened = pollOpened;
		this.displayOrder = displayOrder;
		this.questions = questions;
		this.statuses = statuses;
	}

	public static PollModel fromJson(final JSONObject pollObject) {
		final int     id           = pollObject.optInt("id", -1);
		final long    pollOpened   = pollObject.optLong("pollOpened", -1);
		final int     displayOrder = pollObject.optInt("displayOrder", -1);
		// A flag that is missing or not a boolean counts as false, and then its Status is not
		// added.
		final boolean pollOpen     = pollObject.optBoolean("pollOpen", false);
		final boolean pollVisible  = pollObject.optBoolean("pollVisible", false);

		final List<Status> statuses = new ArrayList<>();
		if (pollOpen) {
			statuses.add(Status.OPEN);
		}
		if (pollVisible) {
			statuses.add(Status.VISIBLE);
		}

		final List<PollQuestion> questions = new ArrayList<>();

		// Questions come as a JSON object keyed by arbitrary names, not as an array. They are
		// added in the order keys() returns them, so callers that need a fixed order must sort by
		// displayOrder.
		final JSONObject jsonQuestions = pollObject.optJSONObject("questions");

		if (jsonQuestions != null) {
			final Iterator<String> questionKeys = jsonQuestions.keys();
			while (questionKeys.hasNext()) {
				final String     questionKey    = questionKeys.next();
				final JSONObject jsonQuestion   = jsonQuestions.optJSONObject(questionKey);
				// Skips any key whose value is not a JSON object, so bad entries are dropped
				// without an error.
				if (jsonQuestion != null) {
					// Passes the poll's own id down, so each question knows its parent poll even
					// after it leaves this object.
					final PollQuestion question = PollQuestion.fromJson(jsonQuestion, id);
					questions.add(question);
				}
			}
		}

		final PollModel poll = new PollModel(id, pollOpened, statuses, displayOrder, questions);
		return poll;
	}

	public int getDisplayOrder() {
		return this.displayOrder;
	}

	public int getId() {
		return this.id;
	}

	public long getPollOpened() {
		return this.pollOpened;
	}

	public List<PollQuestion> getQuestions() {
		return this.questions;
	}

	public List<Status> getStatuses() {
		return this.statuses;
	}

	/**
	 * Both statuses are needed. A poll with only pollOpen true, or only pollVisible true, is not
	 * available.
	 */
	public boolean isAvailable() {
		return this.getStatuses().contains(Status.OPEN) && this.getStatuses().contains(Status.VISIBLE);
	}

	public enum Status { OPEN, VISIBLE }
}
