// Plain in-memory stand-in for the Tencent IM SDK, written for this app.
package com.tencent;

public class TIMUserProfile {
    private final String identifier;
    private final String faceUrl;

    TIMUserProfile(String identifier, String faceUrl) {
        this.identifier = identifier;
        this.faceUrl = faceUrl;
    }

    public String getIdentifier() {
        return identifier;
    }

    public String getFaceUrl() {
        return faceUrl;
    }
}
