/*
 * Holds one immutable poll question, parsed by the package-private fromJson that PollModel calls
 * for each entry of its questions object. The question type comes from the "subtext" key through
 * PollType, so any unknown value becomes UNKNOWN rather than failing. Answers are read from a
 * keyed JSON object in the same way PollModel reads questions. The private constructor means
 * fromJson is the only way to create a question.
 */
package com.velretro.manoto.data.model;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class PollQuestion {
	private final int              id;
	private final int              pollId;
	private final PollType         type;
	private final String           text;
	private final String           imageUrl;
	private final int              displayOrder;
	private final List<PollAnswer> answers;

	private PollQuestion(final int id, final int pollId, final String text, final String imageUrl, final PollType type, final int displayOrder, final List<PollAnswer> answers) {
		this.id = id;
		this.pollId = pollId;
		this.text = text;
		this.imageUrl = imageUrl;
		this.type = type;
		this.displayOrder = displayOrder;
		this.answers = answers;
	}

	static PollQuestion fromJson(final JSONObject jsonQuestion, final int pollId) {
		final int      id           = jsonQuestion.optInt("id", -1);
		final String   text         = jsonQuestion.optString("text", "");
		// The category comes from "subtext", not from a "type" key. An empty, missing or unknown
		// value gives UNKNOWN.
		final PollType type         = PollType.fromJson(jsonQuestion.optString("subtext", ""));
		// Reads the image from "featureImage", and an empty string means the question has no
		// image.
		final String   imageUrl     = jsonQuestion.optString("featureImage", "");
		final int      displayOrder = jsonQuestion.optInt("displayOrder", -1);

		final List<PollAnswer> answers     = new ArrayList<>();
		// Answers are keyed objects like the poll's questions. Entries that are not objects are
		// skipped, and the rest are added in the order keys() returns them, so callers sort by
		// answer displayOrder when order matters.
		final JSONObject       jsonAnswers = jsonQuestion.optJSONObject("answers");
		if (jsonAnswers != null) {
			final Iterator<String> answerKeys = jsonAnswers.keys();
			while (answerKeys.hasNext()) {
				final String     answerKey  = answerKeys.next();
				final JSONObject jsonAnswer = jsonAnswers.optJSONObject(answerKey);
				if (jsonAnswer != null) {
					final PollAnswer answer = PollAnswer.fromJson(jsonAnswer);
					answers.add(answer);
				}
			}
		}

		return new PollQuestion(id, pollId, text, imageUrl, type, displayOrder, answers);
	}

	public List<PollAnswer> getAnswers() {
		return this.answers;
	}

	public int getDisplayOrder() {
		return this.displayOrder;
	}

	public int getId() {
		return this.id;
	}

	public String getImageUrl() {
		return this.imageUrl;
	}

	public int getPollId() {
		return this.pollId;
	}

	public String getText() {
		return this.text;
	}

	public PollType getType() {
		return this.type;
	}
}
