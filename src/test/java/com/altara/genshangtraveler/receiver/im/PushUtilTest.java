/*
 * Checks that PushUtil turns a received IM message into a system notification. The test follows
 * the login order: MessageEvent is created first, then the IM login runs and the main looper is
 * drained, and only then is PushUtil created. Three messages are delivered: one from another user,
 * one sent by the logged-in user, and one to a group set to receive without notifying. Only the
 * first may produce a notification. The After method logs out so the IM login does not carry into
 * later tests.
 */
package com.altara.genshangtraveler.receiver.im;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import com.tencent.TIMConversationType;
import com.tencent.TIMGroupManager;
import com.tencent.TIMGroupReceiveMessageOpt;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMTextElem;
import com.tencent.qcloud.presentation.business.LoginBusiness;
import com.tencent.qcloud.presentation.event.MessageEvent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Job 21: after the IM login, a new IM message from someone else becomes a notification. */
@RunWith(RobolectricTestRunner.class)
public class PushUtilTest {

    @After
    public void logout() {
        LoginBusiness.logout(null);
    }

    private static void deliver(TIMConversationType type, String peer, String sender, String text) {
        // Each message carries a single text element, and the notification is expected to use that
        // text as its content.
        TIMTextElem elem = new TIMTextElem();
        elem.setText(text);
        TIMMessage msg = new TIMMessage();
        msg.addElement(elem);
        TIMManager.getInstance().getConversation(type, peer).deliverMessage(sender, msg);
    }

    @Test
    public void newMessageFromOtherUserBecomesNotification() {
        // as LoginActivity: events, IM login, then PushUtil on success
        MessageEvent.getInstance();
        LoginBusiness.loginIm("traveler1", "sig1", 0, 0, null);
        // Idling the main looper lets the login's result be delivered before PushUtil is created.
        shadowOf(Looper.getMainLooper()).idle();
        PushUtil.getInstance();

        deliver(TIMConversationType.C2C, "guide1", "guide1", "明早八点大堂集合");
        // own message and a group set to do-not-disturb: no notification
        deliver(TIMConversationType.C2C, "guide2", "traveler1", "收到");
        // The option is set on team1 before its message is delivered, so that message must arrive
        // without notifying.
        TIMGroupManager.getInstance().modifyReceiveMessageOpt("team1", TIMGroupReceiveMessageOpt.ReceiveNotNotify, null);
        deliver(TIMConversationType.Group, "team1", "guide1", "群消息");
        // The looper is drained so that any work queued by the three deliveries has run before the
        // notifications are counted.
        shadowOf(Looper.getMainLooper()).idle();

        ShadowNotificationManager nm = shadowOf((NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE));
        List<Notification> all = nm.getAllNotifications();
        // There must be exactly one notification, from guide1's message, with the sender as title
        // and the message text as content.
        assertEquals(1, all.size());
        assertEquals("guide1", shadowOf(all.get(0)).getContentTitle().toString());
        assertEquals("明早八点大堂集合", shadowOf(all.get(0)).getContentText().toString());
    }
}
