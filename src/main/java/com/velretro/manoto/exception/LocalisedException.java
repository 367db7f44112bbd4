package com.velretro.manoto.exception;

/**
 * Exception carrying the resource id of a localised error message.
 */

public class LocalisedException extends RuntimeException {
    private int errorMsgId;

    public LocalisedException(int errorMsgId, Throwable cause) {
        super(cause);
        this.errorMsgId = errorMsgId;
    }

    public int getErrorMsgId() {
        return errorMsgId;
    }

    @Override
    public String getMessage() {
        // The message shows only the resource id, for example "Localised message: 42"; the
        // localised text must be looked up from getErrorMsgId().
        return "Localised message: " + errorMsgId;
    }

}
