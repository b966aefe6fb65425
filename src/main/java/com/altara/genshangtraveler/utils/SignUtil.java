/*
 * Computes the request signature the business classes attach to each call; sign is the only entry
 * point, and failures in its HMAC step come out as SignatureException.
 */
package com.altara.genshangtraveler.utils;

import java.nio.charset.StandardCharsets;
import java.security.SignatureException;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * 请求签名：参数按key排序拼成 k1=v1&k2=v2（跳过null值），HMAC-SHA1后输出小写十六进制
 */
public class SignUtil {

    private static final String HMAC_SHA1 = "HmacSHA1";

    public static String sign(Map<String, Object> params, String secret) throws SignatureException {
        StringBuilder data = new StringBuilder();
        // The TreeMap orders keys case-sensitively, so the HashMap's order does not matter:
        // {ver=1.0, id=7} becomes "id=7&ver=1.0". A null key makes this copy throw
        // NullPointerException, outside the try below.
        for (Map.Entry<String, Object> entry : new TreeMap<>(params).entrySet()) {
            // An entry with a null value is signed as if it were absent.
            if (entry.getValue() == null) {
                continue;
            }
            if (data.length() > 0) {
                data.append('&');
            }
            data.append(entry.getKey()).append('=').append(entry.getValue());
        }
        try {
            Mac mac = Mac.getInstance(HMAC_SHA1);
            mac.init(new SecretKeySpec(secret.getBytes(StandardCharsets.UTF_8), HMAC_SHA1));
            byte[] raw = mac.doFinal(data.toString().getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : raw) {
                // Each byte becomes two lowercase hex digits, and the masks keep negative bytes
                // right: 0xA3 (-93) gives "a3"; the 20-byte SHA-1 result gives 40 characters.
                hex.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return hex.toString();
        } catch (Exception e) {
            // Any failure, such as a missing algorithm or an unusable key, is wrapped with the
            // cause kept.
            throw new SignatureException("Failed to generate HMAC: " + e.getMessage(), e);
        }
    }
}
