// Plain in-memory stand-in for the Tencent IM SDK, written for this app.
package com.tencent;

public interface TIMValueCallBack<T> {
    void onError(int code, String desc);

    void onSuccess(T data);
}
