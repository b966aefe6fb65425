/*
 * Loads the conversation named by the peer id and type extras and keeps one list, oldest first,
 * that the RecyclerView adapter reads directly. New rows come from two paths: the result of a
 * successful send, and MessageEvent notifications, which this activity receives as an Observer
 * registered in initData and removed in onDestroy. Both paths go through append, which skips a
 * message object already present, adds it at the end and scrolls down. Before the image viewer
 * starts, a copy of the list is placed in the application's param map.
 */
package com.altara.genshangtraveler.activity.im;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMTextElem;
import com.tencent.TIMValueCallBack;
import com.tencent.qcloud.presentation.event.MessageEvent;
import com.altara.genshangtraveler.MyApplication;
import com.altara.genshangtraveler.R;
import com.altara.genshangtraveler.base.BaseActivity;
import com.altara.genshangtraveler.bean.im.Message;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * 聊天界面。Shows the latest messages of the conversation (others left, self right), sends text
 * messages and appends new ones of this conversation as they arrive. Tapping an image message
 * opens ImageViewActivity on the images of this conversation.
 */
public class ChatActivity extends BaseActivity implements View.OnClickListener, Observer {

    /**
     * Extra keys shared by navToChat and initView.
     */
    private static final String IDENTIFY = "identify";
    private static final String TYPE = "type";
    // 打开时加载的消息条数
    private static final int MSG_COUNT = 50;

    private String identify;
    /**
     * Sent as a Serializable extra and cast back in initView. update compares it with each
     * incoming message's conversation type.
     */
    private TIMConversationType type;
    private TIMConversation conversation;

    /**
     * Index 0 is the oldest message and the last index the newest. Because the adapter reads this
     * list directly, every change must be followed by a notify call.
     */
    private List<Message> messages = new ArrayList<>();
    private RecyclerView recyclerView;
    private ChatAdapter adapter;
    private EditText input;

    public static void navToChat(Context context, String identify, TIMConversationType type) {
        Intent intent = new Intent(context, ChatActivity.class);
        intent.putExtra(IDENTIFY, identify);
        intent.putExtra(TYPE, type);
        context.startActivity(intent);
    }

    @Override
    public void initView() {
        identify = getIntent().getStringExtra(IDENTIFY);
        // Both extras are read before setContentView, and the title shows the raw peer id.
        type = (TIMConversationType) getIntent().getSerializableExtra(TYPE);
        setContentView(R.layout.activity_chat);
        ImageView barLogo = (ImageView) findViewById(R.id.bar_logo);
        barLogo.setImageResource(R.mipmap.btn_back);
        barLogo.setOnClickListener(this);
        ((TextView) findViewById(R.id.bar_center_title)).setText(identify);
        recyclerView = (RecyclerView) findViewById(R.id.chat_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ChatAdapter();
        recyclerView.setAdapter(adapter);
        input = (EditText) findViewById(R.id.chat_input);
        findViewById(R.id.chat_send).setOnClickListener(this);
    }

    @Override
    public void initData() {
        // send relies on this field, which is set only here.
        conversation = TIMManager.getInstance().getConversation(type, identify);
        // Registered before the history request, so live messages can arrive first. They stay at
        // the end while the history is inserted ahead of them.
        MessageEvent.getInstance().addObserver(this);
        conversation.getMessage(MSG_COUNT, null, new TIMValueCallBack<List<TIMMessage>>() {
            @Override
            public void onError(int code, String desc) {
                Toast.makeText(ChatActivity.this, "加载消息失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(List<TIMMessage> list) {
                // The list comes newest first; each one goes before the messages shown so far.
                for (TIMMessage msg : list) {
                    if (!isShown(msg)) {
                        // Example: a result of [m3, m2, m1] becomes m1, m2, m3 after three inserts
                        // at index 0, so the oldest is shown first.
                        messages.add(0, new Message(msg));
                    }
                }
                adapter.notifyDataSetChanged();
                // Jumps to the newest message at the bottom.
                recyclerView.scrollToPosition(messages.size() - 1);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // MessageEvent is a singleton, so without this call it would keep a reference to the
        // destroyed activity and keep calling it.
        MessageEvent.getInstance().deleteObserver(this);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bar_logo:
                finish();
                break;
            case R.id.chat_send:
                send();
                break;
        }
    }

    private void send() {
        // Only empty or all-whitespace input is rejected; the text itself is sent untrimmed.
        final String text = input.getText().toString();
        if (text.trim().length() == 0) {
            return;
        }
        TIMMessage msg = new TIMMessage();
        TIMTextElem elem = new TIMTextElem();
        elem.setText(text);
        msg.addElement(elem);
        // Cleared at once, without waiting for the send result.
        input.setText("");
        conversation.sendMessage(msg, new TIMValueCallBack<TIMMessage>() {
            @Override
            public void onError(int code, String desc) {
                // 发送失败时把文字放回输入框
                input.setText(text);
                Toast.makeText(ChatActivity.this, "发送失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(TIMMessage timMessage) {
                // A sent message is shown only after the SDK confirms it, so a failed send adds no
                // row.
                append(timMessage);
            }
        });
    }

    // 新消息：只追加本会话的
    @Override
    public void update(Observable observable, Object data) {
        // Any other payload, including null, is ignored.
        if (data instanceof TIMMessage) {
            TIMConversation c = ((TIMMessage) data).getConversation();
            // Both type and peer must match; TextUtils.equals also treats two nulls as equal.
            if (c != null && c.getType() == type && TextUtils.equals(c.getPeer(), identify)) {
                append((TIMMessage) data);
            }
        }
    }

    private void append(TIMMessage msg) {
        // Guards against showing a message twice when the same object arrives through both the
        // send callback and MessageEvent.
        if (isShown(msg)) {
            return;
        }
        messages.add(new Message(msg));
        adapter.notifyItemInserted(messages.size() - 1);
        recyclerView.scrollToPosition(messages.size() - 1);
    }

    /**
     * Compares object references, not ids or contents, and scans the whole list on each call.
     */
    private boolean isShown(TIMMessage msg) {
        for (Message m : messages) {
            if (m.getMessage() == msg) {
                return true;
            }
        }
        return false;
    }

    // ImageViewActivity reads the "list" param and matches the "uuid" extra with the timestamp.
    private void showImage(Message message) {
        // A new ArrayList is stored, so later appends here do not change the list the viewer
        // received. The entry stays in the param map until it is removed or cleared.
        MyApplication.getInstance().addParam("list", new ArrayList<>(messages));
        Intent intent = new Intent(this, ImageViewActivity.class);
        intent.putExtra("uuid", "" + message.getMessage().timestamp());
        startActivity(intent);
    }

    private class ChatAdapter extends RecyclerView.Adapter<ChatAdapter.MsgHolder> {

        @Override
        public MsgHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MsgHolder(LayoutInflater.from(ChatActivity.this).inflate(R.layout.item_chat_msg, parent, false));
        }

        @Override
        public void onBindViewHolder(MsgHolder holder, int position) {
            final Message message = messages.get(position);
            // isSelf sets the side and the colors: own messages get the accent background with
            // white text, others a white background with black text.
            boolean self = message.getMessage().isSelf();
            // 自己的消息在右边
            holder.root.setGravity(self ? Gravity.END : Gravity.START);
            holder.text.setBackgroundColor(getResources().getColor(self ? R.color.color_1fbad1 : R.color.white));
            holder.text.setTextColor(getResources().getColor(self ? R.color.white : R.color.black));
            holder.text.setText(message.getSummary());
            // Passing null clears any listener left on a recycled holder, so a text row never
            // opens an image from an earlier binding.
            holder.text.setOnClickListener(message.isImage() ? new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showImage(message);
                }
            } : null);
        }

        @Override
        public int getItemCount() {
            return messages.size();
        }

        class MsgHolder extends RecyclerView.ViewHolder {
            LinearLayout root;
            TextView text;

            MsgHolder(View itemView) {
                super(itemView);
                // The item layout's root must be a LinearLayout, because onBindViewHolder calls
                // setGravity on it.
                root = (LinearLayout) itemView;
                text = (TextView) itemView.findViewById(R.id.chat_text);
            }
        }
    }
}
