// Plain in-memory stand-in for the Tencent IM SDK, written for this app.
package com.tencent;

import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.UUID;

public class TIMImageElem extends TIMElem {
    private final ArrayList<TIMImage> images = new ArrayList<>();

    // Reads the file now. Original, Thumb and Large all hold the same bytes here; the uuid
    // follows the content, so the same picture keeps the same cache name.
    public void setPath(String path) {
        byte[] data;
        try (RandomAccessFile file = new RandomAccessFile(path, "r")) {
            data = new byte[(int) file.length()];
            file.readFully(data);
        } catch (Exception e) {
            data = null;
        }
        String id = (data == null ? UUID.randomUUID() : UUID.nameUUIDFromBytes(data)).toString();
        images.clear();
        for (TIMImageType type : TIMImageType.values()) {
            images.add(new TIMImage(type, type + "_" + id, data));
        }
    }

    public ArrayList<TIMImage> getImageList() {
        return images;
    }

    @Override
    public TIMElemType getType() {
        return TIMElemType.Image;
    }
}
