// Stand-in for the Umeng social SDK (not served by any registry): only the members this app calls.
package com.umeng.socialize.exception;

/** A failed sign-in, handed to UMAuthListener.onError. */
public class SocializeException extends RuntimeException {
    public SocializeException(String message) {
        super(message);
    }
}
