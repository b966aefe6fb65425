/*
 * Turns incoming IM messages into system notifications. The single instance, made by getInstance,
 * registers as an observer of MessageEvent, so update runs for each notification that MessageEvent
 * sends. update drops data that is not a TIMMessage, messages sent by self, and group messages
 * whose receive option is ReceiveNotNotify. It then posts a notification titled with the sender
 * and showing the message summary, keyed by conversation so a newer message of one conversation
 * replaces the older one.
 */
package com.altara.genshangtraveler.receiver.im;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.tencent.TIMGroupReceiveMessageOpt;
import com.tencent.TIMMessage;
import com.tencent.qcloud.presentation.event.MessageEvent;
import com.altara.genshangtraveler.MyApplication;
import com.altara.genshangtraveler.R;
import com.altara.genshangtraveler.bean.im.GroupInfo;
import com.altara.genshangtraveler.bean.im.Message;

import java.util.Observable;
import java.util.Observer;

/**
 * IM消息通知。Created after the IM login; every new message not sent by self becomes a
 * notification (title = sender), one per conversation. A group set to ReceiveNotNotify (do not
 * disturb in MoreActivity) gets none.
 */
public class PushUtil implements Observer {

    private static final String CHANNEL_ID = "im_message";
    private static PushUtil instance;

    private PushUtil() {
        // Because the observer is added here, update is called only after getInstance has run
        // once; the synchronized getInstance keeps it from being added twice.
        MessageEvent.getInstance().addObserver(this);
    }

    public static synchronized PushUtil getInstance() {
        if (instance == null) {
            instance = new PushUtil();
        }
        return instance;
    }

    @Override
    public void update(Observable observable, Object data) {
        // The instanceof check guards the cast below and also drops a null argument, since null is
        // never an instance.
        if (!(data instanceof TIMMessage) || ((TIMMessage) data).isSelf()) {
            return;
        }
        TIMMessage msg = (TIMMessage) data;
        TIMConversation conversation = msg.getConversation();
        if (conversation.getType() == TIMConversationType.Group && GroupInfo.getInstance()
                .getGroupReceiveMessageOpt(conversation.getPeer()) == TIMGroupReceiveMessageOpt.ReceiveNotNotify) {
            return;
        }
        Context context = MyApplication.getInstance();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // From API 26 a notification must name a channel; calling createNotificationChannel
            // again with the same id does not add a second channel.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "消息", NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        // setWhen expects milliseconds, so timestamp() is taken as seconds and scaled: a value of
        // 5 becomes 5000.
        builder.setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(msg.getSender())
                .setContentText(new Message(msg).getSummary())
                .setWhen(msg.timestamp() * 1000);
        // The id is the hash of the peer string, so every message of one conversation reuses one
        // id and replaces the shown notification; two peers with equal hashes would replace each
        // other too.
        manager.notify(String.valueOf(conversation.getPeer()).hashCode(), builder.build());
    }
}
