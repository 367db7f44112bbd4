package com.velretro.manoto.exception;

/**
 * Exception with a formatted message.
 */

public class MissingException extends RuntimeException {

    public MissingException(String s, Object... formatArgs) {
        // Format arguments follow String.format rules, so a mismatched pattern throws
        // IllegalFormatException here.
        super(String.format(s, formatArgs));
    }

}
