/*
 * Event carrying the number of download errors, fixed at construction, with a toString for
 * logging.
 */
package com.velretro.manoto.event;

public class DownloadErrorEvent {
    private int numErrors;

    public DownloadErrorEvent(int numErrors) {
        this.numErrors = numErrors;
    }

    public int getNumErrors() {
        return numErrors;
    }

    @Override
    public String toString() {
        return "DownloadErrorEvent{" +
                "numErrors=" + numErrors +
                '}';
    }
}
