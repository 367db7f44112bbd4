/*
 * Binds the poll row type to PollQueries built with PollCreator.INSTANCE and to the row mapper
 * made from it.
 */
package com.velretro.manoto.data.local.entity;

import com.squareup.sqldelight.RowMapper;

public abstract class Poll implements PollModel {
    public static final PollQueries<Poll> factory = new PollQueries<Poll>(PollCreator.INSTANCE);
    public static final RowMapper<Poll> rowMapper = factory.createMapper();
}
