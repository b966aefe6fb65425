// Plain in-memory stand-in for a helper of the Tencent IM SDK demo, written for this app.
package com.tencent.qcloud.presentation.event;

import java.util.Observable;

public class GroupEvent extends Observable {
    private static GroupEvent instance;

    public static synchronized GroupEvent getInstance() {
        if (instance == null) {
            instance = new GroupEvent();
        }
        return instance;
    }

    // The stand-in sends no group notifications; init starts each login with no observers.
    public void init() {
        deleteObservers();
    }
}
