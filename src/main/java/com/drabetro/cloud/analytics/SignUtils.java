package com.drabetro.cloud.analytics;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;

/**
 * Request signatures: the lower-case hex MD5 of the parameters sorted by name as
 * "name=value&..." followed by "time=" and the timestamp. The server checks an upload by
 * computing the same over the parameters it received, less sign and time.
 */
public class SignUtils {

    public static String sign(Map<String, String> params, String timestamp) {
        StringBuilder text = new StringBuilder();
        // TreeMap sorts by name, so the caller's map order doesn't matter. E.g. {b=2, a=1} with
        // time "100" gives "a=1&b=2&time=100"; no parameters give "time=100".
        for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
            text.append(entry.getKey()).append('=').append(entry.getValue()).append('&');
        }
        text.append("time=").append(timestamp);
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.toString().getBytes(StandardCharsets.UTF_8))) {
                // Masking stops bytes above 0x7f from sign-extending. Each byte gives two
                // lower-case digits, 32 in all.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
