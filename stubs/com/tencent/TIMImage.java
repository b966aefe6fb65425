// Plain in-memory stand-in for the Tencent IM SDK, written for this app.
package com.tencent;

public class TIMImage {
    private final TIMImageType type;
    private final String uuid;
    private final byte[] data;

    TIMImage(TIMImageType type, String uuid, byte[] data) {
        this.type = type;
        this.uuid = uuid;
        this.data = data;
    }

    public TIMImageType getType() {
        return type;
    }

    public String getUuid() {
        return uuid;
    }

    // hands back the image bytes on the main thread; an error when the file could not be read
    public void getImage(TIMValueCallBack<byte[]> cb) {
        if (data == null) {
            TIMManager.fail(cb, 6017, "no image data");
        } else {
            TIMManager.done(cb, data.clone());
        }
    }
}
