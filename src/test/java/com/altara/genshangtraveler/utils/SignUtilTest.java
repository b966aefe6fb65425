/*
 * Checks SignUtil.sign against an HMAC-SHA1 computed in the test. The HMAC is taken over the
 * parameters joined as key=value with &, sorted by key, with null values dropped. The test then
 * shows that the signature does not depend on map order, and that it changes when the secret or a
 * parameter value changes.
 */
package com.altara.genshangtraveler.utils;

import org.junit.Test;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

/** Rule: a request is signed over its parameters sorted by key, null values left out. */
public class SignUtilTest {

    @Test
    public void signsSortedParamsWithTheSecret() throws Exception {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("ver", "1.0");
        params.put("timestamp", "1797300000000");
        params.put("markRead", 1);
        params.put("access_token", "t0k");
        // The null teamId is left out, so it appears nowhere in the expected string.
        params.put("teamId", null);
        String sign = SignUtil.sign(params, "YOUR_APP_SECRET");
        // Sorting gives access_token, markRead, timestamp, ver, and the integer 1 is written as
        // its decimal text.
        assertEquals(hmacSha1("YOUR_APP_SECRET", "access_token=t0k&markRead=1&timestamp=1797300000000&ver=1.0"), sign);

        // A HashMap keeps no insertion order, so an equal signature shows that the sorting happens
        // inside sign.
        Map<String, Object> reordered = new HashMap<>();
        reordered.put("access_token", "t0k");
        reordered.put("markRead", 1);
        reordered.put("timestamp", "1797300000000");
        reordered.put("ver", "1.0");
        assertEquals(sign, SignUtil.sign(reordered, "YOUR_APP_SECRET"));
        assertNotEquals(sign, SignUtil.sign(reordered, "YOUR_CLIENT_SECRET"));
        reordered.put("markRead", 0);
        assertNotEquals(sign, SignUtil.sign(reordered, "YOUR_APP_SECRET"));
    }

    private static String hmacSha1(String secret, String data) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec(secret.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
        StringBuilder hex = new StringBuilder();
        for (byte b : mac.doFinal(data.getBytes(StandardCharsets.UTF_8))) {
            // %02x writes each byte as two lowercase hex digits, with a negative byte such as -1
            // written as ff, so the 20-byte HMAC-SHA1 becomes 40 characters.
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
