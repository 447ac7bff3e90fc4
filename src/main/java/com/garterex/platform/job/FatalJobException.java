/*
 * Checked exception that a job throws when it must not be retried; its worker marks the stored row
 * Error and stops.
 */
package com.garterex.platform.job;

public class FatalJobException extends Exception{
    public FatalJobException() {
    }

    public FatalJobException(String detailMessage) {
        super(detailMessage);
    }

    public FatalJobException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public FatalJobException(Throwable throwable) {
        super(throwable);
    }
}
