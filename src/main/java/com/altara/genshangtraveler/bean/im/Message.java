package com.altara.genshangtraveler.bean.im;

import com.tencent.TIMElem;
import com.tencent.TIMElemType;
import com.tencent.TIMMessage;
import com.tencent.TIMTextElem;

/**
 * 一条IM消息
 */
public class Message {

    private TIMMessage message;

    public Message(TIMMessage message) {
        this.message = message;
    }

    public TIMMessage getMessage() {
        return message;
    }

    // Like ImageViewActivity, only element 0 decides whether this is an image message.
    public boolean isImage() {
        return message.getElement(0).getType() == TIMElemType.Image;
    }

    /**
     * The text of the text elements, with "[图片]" for each image.
     */
    public String getSummary() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < message.getElementCount(); i++) {
            TIMElem elem = message.getElement(i);
            if (elem instanceof TIMTextElem) {
                sb.append(((TIMTextElem) elem).getText());
            } else if (elem.getType() == TIMElemType.Image) {
                sb.append("[图片]");
            }
        }
        return sb.toString();
    }
}
