// Plain in-memory stand-in for a helper of the Tencent IM SDK demo, written for this app.
package com.tencent.qcloud.presentation.event;

import java.util.Observable;

public class FriendshipEvent extends Observable {
    private static FriendshipEvent instance;

    public static synchronized FriendshipEvent getInstance() {
        if (instance == null) {
            instance = new FriendshipEvent();
        }
        return instance;
    }

    // The stand-in sends no friendship notifications; init starts each login with no observers.
    public void init() {
        deleteObservers();
    }
}
