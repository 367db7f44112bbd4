package com.velretro.manoto.data.local.entity;

import b.f.a.a_2;

public abstract class Poll implements PollModel2 {
    /**
     * One shared query factory and mapper for every Poll row.
     */
    public static final PollQueries<Poll> factory = new PollQueries<Poll>(DefaultPollCreator.INSTANCE);
    public static final a_2<Poll> rowMapper = factory.createMapper();
}
