/*
 * Holds one immutable poll answer read from a JSON object, with its id, text and display order.
 */
package com.velretro.manoto.data.model;

import org.json.JSONObject;

public class PollAnswer {
	private final int    id;
	private final String text;
	private final int    displayOrder;

	public PollAnswer(final int id, final String text, final int displayOrder) {
		this.id = id;
		this.text = text;
		this.displayOrder = displayOrder;
	}

	/**
	 * A missing key does not throw: id and display order fall back to -1 and text falls back to an
	 * empty string, so -1 marks an absent value.
	 */
	public static PollAnswer fromJson(final JSONObject jsonAnswer) {
		final int    id           = jsonAnswer.optInt("id", -1);
		final String text         = jsonAnswer.optString("text", "");
		final int    displayOrder = jsonAnswer.optInt("displayOrder", -1);

		return new PollAnswer(id, text, displayOrder);
	}


	public int getDisplayOrder() {
		return this.displayOrder;
	}

	public int getId() {
		return this.id;
	}

	public String getText() {
		return this.text;
	}
}
