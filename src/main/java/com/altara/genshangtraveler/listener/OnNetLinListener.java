/*
 * Callback pair that a network request reports to: success with a result object, or failure.
 */
package com.altara.genshangtraveler.listener;

/**
 * 网络回调
 */
public interface OnNetLinListener
{
    void netSuccess(Object object);
    void netFailed();
}
