package com.velretro.manoto.util;

/**
 * A simple Pair class with a different toString implementation
 */
public class SimplePair<F, S> extends android.support.v4.util.Pair<F, S> {

    public SimplePair(F first, S second) {
        super(first, second);
    }

    @Override
    public String toString() {
        // Example: "Pair: a/b".
        return "Pair: " + first + "/" + second;
    }
}
