/*
 * Keeps process-wide state reachable through a static instance that onCreate sets: an ImData
 * object that mirrors login and IM session fields into the "imdata" preferences file, and a
 * key-to-object map that screens use to pass values. ImData reads every field from the preferences
 * once, in its constructor. After that, each setter updates the field and then queues a preference
 * write, so getters never go back to the file. getInstance returns null until onCreate has run,
 * and getImdata and getToken depend on the ImData created there.
 */
package com.altara.genshangtraveler;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.altara.genshangtraveler.utils.DisplayUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds the login data (kept in SharedPreferences) and an in-memory parameter store that screens
 * use to hand values to each other.
 */
public class MyApplication extends Application {

    public static final String MIPUSH_REGID = "MIPUSH_REGID";
    /** 通知列表需要刷新 */
    public static boolean REFRESH_INFORM;

    /**
     * Set in onCreate and static, so activities, fragments and SDK callbacks can reach the app
     * without a Context.
     */
    private static MyApplication instance;

    /**
     * Every access below holds the lock on this object, through a synchronized method or block.
     * addParam with a key that is already present replaces the old value.
     */
    private final Map<String, Object> params = new HashMap<>();
    private ImData imData;

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first, so getInstance already works for any code reached from the following
        // lines.
        instance = this;
        DisplayUtil.init(this);
        // Private-mode preferences named "imdata"; ImData loads all saved fields from them right
        // away.
        imData = new ImData(getSharedPreferences("imdata", Context.MODE_PRIVATE));
    }

    public ImData getImdata() {
        return imData;
    }

    /**
     * Reads the cached field, not the preferences, so it is null after clearLogin or before any
     * token has been set.
     */
    public String getToken() {
        return imData.getAccess_token();
    }

    /** Returns null when the key is absent. */
    public synchronized Object getParam(String key) {
        return params.get(key);
    }

    public synchronized void addParam(String key, Object value) {
        params.put(key, value);
    }

    public synchronized void reMoveParam(String key) {
        params.remove(key);
    }

    /** 退出登录: forgets the login and every param; the chosen currencies stay. */
    public void clearLogin() {
        // Only the params map is shared under this object's lock, so the lock covers just the
        // clear.
        imData.clearLogin();
        synchronized (this) {
            params.clear();
        }
    }

    /**
     * Login and IM session data. Every setter also writes the value to the preferences, which are
     * read back when the app starts.
     */
    public static class ImData {
        private final SharedPreferences sp;
        private String identifier;
        private String usersig;
        private String cloud_Sign;
        private String h5baselink;
        private String access_token;
        /** Lifetime of access_token in seconds. */
        private long expires_in;
        /** Local time in milliseconds when access_token arrived. */
        private long timestamp_token;
        /** Chosen currency codes, comma-separated with a trailing comma. */
        private String moneykey;

        /**
         * A missing key loads as null for the strings and 0 for the two longs, which are the same
         * values clearLogin leaves behind.
         */
        ImData(SharedPreferences sp) {
            this.sp = sp;
            identifier = sp.getString("identifier", null);
            usersig = sp.getString("usersig", null);
            cloud_Sign = sp.getString("cloud_Sign", null);
            h5baselink = sp.getString("h5baselink", null);
            access_token = sp.getString("access_token", null);
            expires_in = sp.getLong("expires_in", 0);
            timestamp_token = sp.getLong("timestamp_token", 0);
            moneykey = sp.getString("moneykey", null);
        }

        void clearLogin() {
            identifier = usersig = cloud_Sign = h5baselink = access_token = null;
            expires_in = timestamp_token = 0;
            // Removing the keys, rather than writing empty values, makes the next start read the
            // constructor's defaults. apply writes in the background, so the fields above are
            // already cleared before the file is.
            sp.edit().remove("identifier").remove("usersig").remove("cloud_Sign").remove("h5baselink")
                    .remove("access_token").remove("expires_in").remove("timestamp_token").apply();
        }

        public String getIdentifier() {
            return identifier;
        }

        public void setIdentifier(String identifier) {
            this.identifier = identifier;
            // Field first, then an asynchronous apply, so getters see the new value even before
            // the file is written. By the SharedPreferences contract, putString with null removes
            // the key.
            sp.edit().putString("identifier", identifier).apply();
        }

        public String getUsersig() {
            return usersig;
        }

        public void setUsersig(String usersig) {
            this.usersig = usersig;
            sp.edit().putString("usersig", usersig).apply();
        }

        public String getCloud_Sign() {
            return cloud_Sign;
        }

        public void setCloud_Sign(String cloud_Sign) {
            this.cloud_Sign = cloud_Sign;
            sp.edit().putString("cloud_Sign", cloud_Sign).apply();
        }

        public String getH5baselink() {
            return h5baselink;
        }

        public void setH5baselink(String h5baselink) {
            this.h5baselink = h5baselink;
            sp.edit().putString("h5baselink", h5baselink).apply();
        }

        public String getAccess_token() {
            return access_token;
        }

        public void setAccess_token(String access_token) {
            this.access_token = access_token;
            sp.edit().putString("access_token", access_token).apply();
        }

        public long getExpires_in() {
            return expires_in;
        }

        public void setExpires_in(long expires_in) {
            this.expires_in = expires_in;
            // Same write-through pattern as the string setters, stored with putLong.
            sp.edit().putLong("expires_in", expires_in).apply();
        }

        public long getTimestamp_token() {
            return timestamp_token;
        }

        public void setTimestamp_token(long timestamp_token) {
            this.timestamp_token = timestamp_token;
            sp.edit().putLong("timestamp_token", timestamp_token).apply();
        }

        public String getMoneykey() {
            return moneykey;
        }

        public void setMoneykey(String moneykey) {
            this.moneykey = moneykey;
            sp.edit().putString("moneykey", moneykey).apply();
        }
    }
}
