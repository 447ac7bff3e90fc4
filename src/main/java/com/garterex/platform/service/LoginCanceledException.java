/*
 * Checked exception that signals a cancelled login; the shown code neither throws nor catches it.
 */
package com.garterex.platform.service;

public class LoginCanceledException extends Exception {
    public LoginCanceledException() {
    }

    public LoginCanceledException(String detailMessage) {
        super(detailMessage);
    }

    public LoginCanceledException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public LoginCanceledException(Throwable throwable) {
        super(throwable);
    }
}
