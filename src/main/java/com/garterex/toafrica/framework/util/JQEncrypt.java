/*
 * Holds one static pass-through method, and the private constructor stops instances being made.
 * decrypt hands back the very array it was given, so a caller that changes the result also changes
 * its input.
 */
package com.garterex.toafrica.framework.util;

/**
 * Decryption of encrypted response data.
 * <p>
 * The only caller is the deprecated HttpConnection.getEncryptResultString, which nothing calls and
 * which decrypts only when the connection config says the data is encrypted; no config ever does.
 * The cipher it stood for is not known from the code, so decrypt gives the data back unchanged.
 */
public class JQEncrypt {

    private JQEncrypt() {
    }

    /**
     * Returns data unchanged (see the class comment); the flag is not used.
     */
    public static byte[] decrypt(boolean flag, byte[] data) {
        return data;
    }
}
