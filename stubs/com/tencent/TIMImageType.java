// Plain in-memory stand-in for the Tencent IM SDK, written for this app.
package com.tencent;

public enum TIMImageType {
    Original, Thumb, Large
}
