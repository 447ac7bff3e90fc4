/*
 * Checked exception that a job throws when the connection drops mid-run, so that its worker waits
 * and retries instead of giving up.
 */
package com.garterex.platform.job;

public class ConnectionBrokenException extends Exception {
    public ConnectionBrokenException() {
    }

    public ConnectionBrokenException(String detailMessage) {
        super(detailMessage);
    }

    public ConnectionBrokenException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public ConnectionBrokenException(Throwable throwable) {
        super(throwable);
    }
}
