/*
 * Checked exception that carries only a message and an underlying cause.
 */
package com.velretro.manoto.exception;

public class SilentException extends Exception {

    public SilentException(String message, Throwable reason) {
        super(message, reason);
    }

}
