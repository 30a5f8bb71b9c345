/*
 * Turns server text that may be Base64-encoded UTF-8 into readable text, leaving any other text as
 * it is.
 */
package quabenor.app.utils;

import android.content.Context;

import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.StandardCharsets;

/**
 * Message text that the server sends Base64-encoded.
 */
public class Base64 {

    /**
     * The decoded text when text is Base64 of UTF-8 text; any other text comes back as it is.
     */
    public static String decodeIfNeeded(Context context, String text) {
        // Cheap checks come first. Null or empty text, a length not divisible by four, or
        // characters outside the standard alphabet with up to two = signs skip decoding. Example:
        // "hello" has five characters and comes back unchanged.
        if (text == null || text.length() == 0 || text.length() % 4 != 0 || !text.matches("[A-Za-z0-9+/]+={0,2}")) {
            return text;
        }
        try {
            byte[] bytes = java.util.Base64.getDecoder().decode(text);
            // A fresh CharsetDecoder reports malformed bytes instead of replacing them, so bytes
            // that are not UTF-8 throw and the original text is returned.
            return StandardCharsets.UTF_8.newDecoder().decode(ByteBuffer.wrap(bytes)).toString();
        } catch (IllegalArgumentException | CharacterCodingException e) {
            return text;
        }
    }
}
