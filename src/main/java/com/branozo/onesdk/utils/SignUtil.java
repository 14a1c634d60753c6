/*
 * Builds an MD5 signature over a parameter map and an app key, returned as lower-case hex.
 */
package com.branozo.onesdk.utils;

import android.text.TextUtils;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;

public class SignUtil {

    /**
     * vivo's payment signature: the non-empty values sorted by key as k=v joined by &, then & and
     * the lower-case MD5 of appKey, all of it MD5 again.
     */
    public static String getMD5Sign(Map<String, String> params, String appKey) {
        StringBuilder sb = new StringBuilder();
        // TreeMap sorts keys in case-sensitive string order. For example, {b=2, a=1, c=""} gives
        // "a=1&b=2&" followed by the hex MD5 of appKey. When no value is non-empty, only that hash
        // is hashed again.
        for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
            if (TextUtils.isEmpty(entry.getValue())) {
                continue;
            }
            sb.append(entry.getKey()).append('=').append(entry.getValue()).append('&');
        }
        sb.append(md5(appKey));
        return md5(sb.toString());
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            // %032x keeps leading zeros, so the result is always 32 hex characters.
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
