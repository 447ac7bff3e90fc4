/*
 * Checked exception signalling an expired session, with the usual four Exception constructors for
 * a message and/or cause.
 */
package com.garterex.platform.service;

public class SessionTimeoutException extends Exception {
    public SessionTimeoutException() {
    }

    public SessionTimeoutException(String detailMessage) {
        super(detailMessage);
    }

    public SessionTimeoutException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public SessionTimeoutException(Throwable throwable) {
        super(throwable);
    }
}
