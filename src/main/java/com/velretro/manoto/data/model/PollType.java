/*
 * Maps a poll question's JSON category name to the string and icon resources that display it, and
 * falls back to UNKNOWN for any name it does not recognize.
 */
package com.velretro.manoto.data.model;

import com.velretro.manoto.R;

public enum PollType {
	/**
	 * UNKNOWN has 0 for both resources, and 0 is never a valid Android resource id, so callers
	 * must check for UNKNOWN before they load its text or icon.
	 */
	UNKNOWN("", 0, 0),
	DOMESTIC_POLICY("domestic_policy", R.string.vote_type_domestic, R.drawable.karnameh_domestic_policy),
	ECONOMY("economy", R.string.vote_type_economy, R.drawable.karnameh_economy),
	ENVIRONMENT("environment", R.string.vote_type_environment, R.drawable.karnameh_enviroment),
	FOREIGN_AFFAIR("foreign_affair", R.string.vote_type_foreign_affair, R.drawable.karnameh_foreign_affair),
	JUDICIAL_SYSTEM("judicial_system", R.string.vote_type_judicial, R.drawable.karnameh_judicial_system),
	SOCIAL_JUSTICE("social_justice", R.string.vote_type_social_justice, R.drawable.karnameh_social_justice);

	private final String jsonName;
	private final int    stringRes;
	private final int    iconRes;

	PollType(final String jsonName, final int stringRes, final int iconRes) {
		this.jsonName = jsonName;
		this.stringRes = stringRes;
		this.iconRes = iconRes;
	}

	public static PollType fromJson(final String jsonName) {
		// Compares names without regard to case, so "Economy" matches ECONOMY. UNKNOWN comes first
		// with an empty name, so an empty input matches it. A null input matches no name and also
		// ends at UNKNOWN.
		for (final PollType type : values()) {
			if (type.jsonName.equalsIgnoreCase(jsonName)) {
				return type;
			}
		}
		return UNKNOWN;
	}

	public int getIconRes() {
		return this.iconRes;
	}

	public String getJsonName() {
		return this.jsonName;
	}

	public int getStringRes() {
		return this.stringRes;
	}
}
