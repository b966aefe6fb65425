/*
 * Turns one notice and its list of replies into a RecyclerView with three kinds of row. Position 0
 * shows the notice itself: sender, either text or a voice bubble, time, location and traffic.
 * Position 1 shows the reply count, and each later position shows one reply. getItemViewType picks
 * the kind from the position, onCreateViewHolder inflates the matching layout, and the holder
 * constructor looks up only that layout's views, so binding must touch only the fields of the kind
 * it is given. The setters and addNoticeReplyEntity replace or extend the shared notice and reply
 * list, then notify the RecyclerView, and tapping the voice bubble hands the notice's audio URL to
 * CloudVoiceBiz to fetch and play.
 */
package com.altara.genshangtraveler.adapter.inform;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.panggirl.androidtoolbox.DateUtils;
import com.panggirl.androidtoolbox.EmptyUtils;
import com.tencent.download.Downloader;
import com.altara.genshangtraveler.R;
import com.altara.genshangtraveler.activity.inform.LookLocationActivity;
import com.altara.genshangtraveler.activity.inform.TrafficMessageActivity;
import com.altara.genshangtraveler.bean.importantmessage.inform.NoticeEntity;
import com.altara.genshangtraveler.bean.importantmessage.inform.NoticeReplyEntity;
import com.altara.genshangtraveler.business.CloudVoiceBiz;
import com.altara.genshangtraveler.listener.OnNetLinListener;
import com.altara.genshangtraveler.utils.DisplayUtil;

import java.math.BigDecimal;
import java.util.List;

public class InformReplyRecyclerAdpter extends RecyclerView.Adapter<InformReplyRecyclerAdpter.RecyclerViewHolder> {
    /**
     * View-type codes returned by getItemViewType; each holder stores its code so the constructor
     * and onBindViewHolder agree on which views were looked up.
     */
    private static final int IS_HEADER_ONE = 2;
    private static final int IS_HEADER_TWO = 3;
    private static final int IS_NORMAL = 1;
    /**
     * Compared against mType in the header binding: only COLLECTION gets the gathering labels and
     * the traffic row, and any other value gets the plain time and location labels.
     */
    private final int INFORM = 0;
    private final int COLLECTION = 1;
    private Activity mContext;
    private String mTeamId = null;
    private NoticeEntity noticeEntity;
    private List<NoticeReplyEntity> noticeReplyEntities;
    private int mType;
    private Downloader mDownloader;
    /**
     * Upper bound in seconds handed to calculateBubbleWidth; longer recordings get the full
     * maximum width. It is public, static and not final, so a change affects every adapter.
     */
    public static int MAX_AUDIO_TIME_SECOND = 120;
    private CloudVoiceBiz cloudVoiceBiz;

    /**
     * The reply list is stored by reference, not copied, so later additions through
     * addNoticeReplyEntity also change the caller's list. It must be non-null once attached,
     * because getItemCount calls size() on it.
     */
    public InformReplyRecyclerAdpter(Activity context, NoticeEntity noticeEntity, int type, List<NoticeReplyEntity> noticeReplyEntities, String teamid) {
        this.mContext = context;
        this.mType = type;
        this.mTeamId = teamid;
        this.noticeReplyEntities = noticeReplyEntities;
        this.noticeEntity = noticeEntity;
        // One CloudVoiceBiz per adapter, shared by every tap on the header's voice bubble.
        cloudVoiceBiz = new CloudVoiceBiz();
    }

    /**
     * A null reply list makes this a silent no-op, and nothing is notified.
     */
    public void addNoticeReplyEntity(NoticeReplyEntity noticeReplyEntity) {
        if (noticeReplyEntities != null) {
            this.noticeReplyEntities.add(noticeReplyEntity);
            // After the add, getItemCount() - 1 is the new reply's adapter position. With 3
            // replies before the add, the list holds 4, the count is 6, and the insert is at 5.
            // The row before it, the former last reply, is rebound to get the short divider.
            notifyItemInserted(getItemCount() - 1);
            notifyItemChanged(getItemCount() - 2);
        }
    }

    /**
     * Replaces the whole list and redraws every row, including both fixed header rows.
     */
    public void setNoticeReplyEntities(List<NoticeReplyEntity> noticeReplyEntities) {
        this.noticeReplyEntities = noticeReplyEntities;
        notifyDataSetChanged();
    }

    /**
     * Both fixed rows read the notice (background colour from getIsConfirm, reply count from
     * getReplyCount), so a full refresh is used rather than updating a single row.
     */
    public void setNoticeConfirme(NoticeEntity noticeEntity) {
        this.noticeEntity = noticeEntity;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view;
        RecyclerViewHolder holder = null;
        if (viewType == IS_HEADER_ONE) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.recycler_item_informlist, viewGroup, false);
            holder = new RecyclerViewHolder(view, IS_HEADER_ONE);
        } else if (viewType == IS_HEADER_TWO) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_item_msg, viewGroup, false);
            holder = new RecyclerViewHolder(view, IS_HEADER_TWO);

        } else if (viewType == IS_NORMAL) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_item_normal, viewGroup, false);
            holder = new RecyclerViewHolder(view, IS_NORMAL);
        }

        return holder;
    }


    @Override
    public void onBindViewHolder(final RecyclerViewHolder holder, final int position) {

        // The fields used here are only bound for IS_NORMAL.
        if (position != 0 && position != 1 && holder.viewType == IS_NORMAL) {

            holder.normalMsg.setText(EmptyUtils.EmptyString(noticeReplyEntities.get(position - 2).getReply()));
            holder.normalName.setText(EmptyUtils.EmptyString(noticeReplyEntities.get(position - 2).getMemberName()));
            // The creation time is read as epoch milliseconds, and Long.parseLong throws if the
            // stored string is not a plain number.
            holder.normalTime.setText(DateUtils.date2String(Long.parseLong(EmptyUtils.EmptyString(noticeReplyEntities.get(position - 2).getCreateTime(), "0")), "MM月dd日 HH:mm"));
            Glide.with(mContext).load(EmptyUtils.EmptyString(noticeReplyEntities.get(position - 2).getPhotoUrl())).placeholder(R.mipmap.default_personal_avatar).into(holder.normalImg);

            // Only the last reply gets the long divider. With 3 replies, position 4 maps to index
            // 2, which equals size - 1; positions 2 and 3 get the short one.
            if (noticeReplyEntities.size() -1 == position - 2) {
                holder.id_line_shot.setVisibility(View.GONE);
                holder.id_v_line_long.setVisibility(View.VISIBLE);
            } else {
                holder.id_line_shot.setVisibility(View.VISIBLE);
                holder.id_v_line_long.setVisibility(View.GONE);
            }

        }

        // The notice header hides its reply divider in every case; the rest of this block depends
        // on which optional notice fields are filled.
        if (position == 0 && holder.viewType == IS_HEADER_ONE) {
            holder.id_view_line_reply.setVisibility(View.GONE);

            // A confirm value of exactly 1 gets the highlight colour; any other value resets to
            // white, which matters because recycled views keep their old background.
            if (noticeEntity.getIsConfirm() == 1) {
                holder.id_ll.setBackgroundColor(mContext.getResources().getColor(R.color.color_fcf7d7));
            } else {
                holder.id_ll.setBackgroundColor(mContext.getResources().getColor(R.color.white));
            }

            // The click handler captures this holder and the position current at bind time.
            holder.voiceLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    controlPlaying(holder, position, noticeEntity.getVideoUrl());
                }
            });
            // A missing or non-numeric length leaves 0, so the bubble falls back to its narrowest
            // width.
            int voiceLenth = 0;
            try {
                voiceLenth = Integer.parseInt(noticeEntity.getVideoLen());
            } catch (NumberFormatException e) {
            }
            // One second is added before sizing. A length of "5" becomes 6000 ms, which becomes 6
            // seconds in setAudioBubbleWidth, while the label still reads 5″.
            setAudioBubbleWidth((voiceLenth+1) * 1000, holder);
            holder.voiceText.setText(voiceLenth + "”");
            // Resets the icon to a still frame on every bind, because controlPlaying swaps in an
            // animated drawable that would otherwise persist on recycled views.
            holder.voiceImg.setBackgroundResource(R.mipmap.audio_animation_list_left_3);

            // Only COLLECTION shows the traffic row, and only when traffic text is non-empty.
            if (mType == COLLECTION) {
                holder.itemTimeText.setText("集合时间:");
                holder.itemLocationTitle.setText("集合位置:");
                if (noticeEntity.getTraffic() == null || noticeEntity.getTraffic().equals("")) {
                    holder.trafficRl.setVisibility(View.GONE);
                    holder.id_view_line_trffic.setVisibility(View.GONE);
                } else {
                    holder.trafficRl.setVisibility(View.VISIBLE);
                    holder.id_view_line_trffic.setVisibility(View.VISIBLE);
                    holder.traffic.setText(EmptyUtils.EmptyString(noticeEntity.getTraffic()));
                }
            } else {
                holder.trafficRl.setVisibility(View.GONE);
                holder.id_view_line_trffic.setVisibility(View.GONE);
                holder.itemLocationTitle.setText("位置:");
                holder.itemTimeText.setText("时间:");

            }
            // The listener is set in every mode, but the row is only visible, and so only
            // tappable, when there is traffic text in COLLECTION mode.
            holder.trafficRl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    TrafficMessageActivity.actionStart(mContext, 1, noticeEntity.getTraffic());
                }
            });

            // Text and voice are exclusive: an empty content string means the notice is a voice
            // message, so the bubble is shown instead of the text.
            if (TextUtils.isEmpty(noticeEntity.getContent())) {
                holder.decText.setVisibility(View.GONE);
                holder.voiceLayout.setVisibility(View.VISIBLE);
            } else {
                holder.decText.setVisibility(View.VISIBLE);
                holder.voiceLayout.setVisibility(View.GONE);
            }
            Glide.with(mContext).load(EmptyUtils.EmptyString(noticeEntity.getSenderPhotoUrl())).placeholder(R.mipmap.default_personal_avatar).into(holder.imageView);
            holder.creatFrom.setText("来自 '" + EmptyUtils.EmptyString(noticeEntity.getTeamName()) + "'");
            holder.name.setText(EmptyUtils.EmptyString(noticeEntity.getSenderName()));
            holder.creatTime.setText(DateUtils.date2String(Long.parseLong(EmptyUtils.EmptyString(noticeEntity.getCreateTime(), "0")), "MM月dd日 HH:mm"));
            holder.decText.setText(EmptyUtils.EmptyString(noticeEntity.getContent()));
            // The scheduled time is optional; when empty, both its row and its divider are hidden
            // so no stray line remains.
            if (TextUtils.isEmpty(noticeEntity.getTime())) {
                holder.id_rl_informTime.setVisibility(View.GONE);
                holder.id_view_line.setVisibility(View.GONE);
            } else {
                holder.id_rl_informTime.setVisibility(View.VISIBLE);
                holder.id_view_line.setVisibility(View.VISIBLE);
                holder.informTime.setText(DateUtils.date2String(Long.parseLong(EmptyUtils.EmptyString(noticeEntity.getTime(), "0")), "MM月dd日 HH:mm"));
            }

            holder.timeZone.setText(EmptyUtils.EmptyString(noticeEntity.getTimezone()));
            // Location follows the same pattern: the row and its divider hide together when empty,
            // and tapping the row opens a location screen with the notice id and the adapter's
            // mode.
            if (TextUtils.isEmpty(noticeEntity.getLocation())) {
                holder.locationLayout.setVisibility(View.GONE);
                holder.id_view_line_location.setVisibility(View.GONE);
            } else {
                holder.locationLayout.setVisibility(View.VISIBLE);
                holder.id_view_line_location.setVisibility(View.VISIBLE);
                holder.location.setText(EmptyUtils.EmptyString(noticeEntity.getLocation()));
            }
            holder.locationLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LookLocationActivity.actionStart(mContext, noticeEntity.getId(), mType);
                }
            });
            // The return row is always hidden in this adapter.
            holder.returnLayout.setVisibility(View.GONE);
            // Visibility is set in both branches so a recycled header never keeps a timezone from
            // a previous bind.
            if (TextUtils.isEmpty(noticeEntity.getTimezone())) {
                holder.timeZone.setVisibility(View.GONE);
            } else {
                holder.timeZone.setVisibility(View.VISIBLE);
                holder.timeZone.setText(noticeEntity.getTimezone());
            }
        }

        // The count comes from the notice, not the list size, so it does not change when
        // addNoticeReplyEntity appends a reply unless the notice is replaced too.
        if (position == 1 && holder.viewType == IS_HEADER_TWO) {
            holder.msgNum.setText(noticeEntity.getReplyCount() + "条回复");
        }
    }

    /**
     * First swaps the icon to the animated drawable, then asks CloudVoiceBiz to fetch the URL. On
     * success the result is cast to String and passed with the icon to playVoice; on failure a
     * Toast is posted through runOnUiThread so it is shown from the main thread whichever thread
     * the callback runs on.
     */
    private void controlPlaying(final RecyclerViewHolder holder, final int position, final String voiceUrl) {

        holder.voiceImg.setBackgroundResource(R.drawable.audio_animation_white_list_left);
        cloudVoiceBiz.callNetCloudSendVoice(mContext, voiceUrl, new OnNetLinListener() {
            @Override
            public void netSuccess(Object object) {
                String voiceName = (String) object;
                cloudVoiceBiz.playVoice(mContext, voiceName, holder.voiceImg);
                Log.d("", "");
            }

            @Override
            public void netFailed() {
                Log.d("", "");
                mContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(mContext, "播放失败", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }

    /**
     * 设置气泡控件宽度
     *
     * @param millisecond 毫秒
     */
    private void setAudioBubbleWidth(long millisecond, final RecyclerViewHolder holder) {
        // Rounds the duration to whole seconds, pins the icon left and vertically centred, applies
        // the bubble background and padding, then sets the width from calculateBubbleWidth.
        long second = getSecondsByMilliseconds(millisecond);
        int maxTime = MAX_AUDIO_TIME_SECOND;
        //设置背景
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) holder.voiceImg.getLayoutParams();
        layoutParams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;

        holder.voiceLayout.setBackgroundResource(R.drawable.btn_voice_msg_bluce);
        holder.voiceLayout.setPadding(DisplayUtil.dip2px(15), DisplayUtil.dip2px(8), DisplayUtil.dip2px(10), DisplayUtil.dip2px(8));
        //根据录音时长设置气泡宽度
        int currentBubbleWidth = calculateBubbleWidth(second, maxTime);
        ViewGroup.LayoutParams params = holder.voiceLayout.getLayoutParams();
        params.width = currentBubbleWidth;
        holder.voiceLayout.setLayoutParams(params);
    }

    /**
     * 单位转化将毫秒转换为秒
     *
     * @param milliseconds 毫秒
     * @return 秒
     */
    public static long getSecondsByMilliseconds(long milliseconds) {
        // Divides as a float and then rounds half up, so 1499 ms gives 1 and 1500 ms gives 2.
        BigDecimal bigMillis = new BigDecimal(milliseconds / 1000f);
        BigDecimal result = bigMillis.setScale(0, BigDecimal.ROUND_HALF_UP);
        return result.intValue();
    }

    /**
     * 计算气泡宽度
     */
    private int calculateBubbleWidth(long second, int MAX_TIME) {
        // Maps seconds onto an arctangent curve between the minimum and maximum widths, so short
        // clips grow quickly and long ones flatten out. With screenMin 1080, min is 202 and max is
        // 648. At 10 s, atan(1) is π/4, giving halfway: 202 + 446 × 0.5 = 425. At 120 s the result
        // is about 624, and anything above MAX_TIME jumps straight to 648.
        int currentBubbleWidth;

        int maxAudioBubbleWidth = getAudioMaxEdge();
        int minAudioBubbleWidth = getAudioMinEdge();

        if (second <= 0) {
            currentBubbleWidth = minAudioBubbleWidth;
        } else if (second > 0 && second <= MAX_TIME) {
            //获得当前布局宽度
            currentBubbleWidth = (int) ((maxAudioBubbleWidth - minAudioBubbleWidth ) * (2f / Math.PI) * Math.atan(second / 10.0) + minAudioBubbleWidth);
        } else {
            currentBubbleWidth = maxAudioBubbleWidth;
        }

        // Final clamp keeps the result inside the range whatever the branch produced.
        if (currentBubbleWidth < minAudioBubbleWidth) {
            currentBubbleWidth = minAudioBubbleWidth;
        } else if (currentBubbleWidth > maxAudioBubbleWidth) {
            currentBubbleWidth = maxAudioBubbleWidth;
        }
        return currentBubbleWidth;
    }

    /**
     * Sixty percent of DisplayUtil.screenMin; 1080 gives 648.
     */
    public static int getAudioMaxEdge() {
        return (int) (0.60 * DisplayUtil.screenMin);
    }

    /**
     * 0.1875 of DisplayUtil.screenMin, truncated; 1080 gives 202.
     */
    public static int getAudioMinEdge() {
        return (int) (0.1875 * DisplayUtil.screenMin);
    }

    private void play(RecyclerViewHolder holder) {
        // Acts only when the icon's background is an AnimationDrawable, which is the case after
        // controlPlaying has set it.
        if (holder.voiceImg.getBackground() instanceof AnimationDrawable) {
            AnimationDrawable animation = (AnimationDrawable) holder.voiceImg.getBackground();
            animation.start();
        }
    }

    private void stop(RecyclerViewHolder holder) {
        // After stopping, the animation is rewound to frame index 2.
        if (holder.voiceImg.getBackground() instanceof AnimationDrawable) {
            AnimationDrawable animation = (AnimationDrawable) holder.voiceImg.getBackground();
            animation.stop();
            animation.selectDrawable(2);
        }
    }

    @Override
    public int getItemCount() {
        // Two fixed rows plus one per reply, so an empty reply list still shows the notice and the
        // count row.
        return noticeReplyEntities.size() + 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Positions 0 and 1 are the fixed rows, and every other position is a reply.
        return position == 0 ? IS_HEADER_ONE : position == 1 ? IS_HEADER_TWO : IS_NORMAL;
    }

    /**
     * Holds views for one row kind only; the fields belonging to the other two kinds stay null.
     */
    public static class RecyclerViewHolder extends RecyclerView.ViewHolder {
        public int viewType;

        private View id_rl_informTime;
        private ImageView imageView;    //头像
        private TextView name;  //姓名
        private TextView creatFrom; //来自
        private TextView creatTime;  //创建时间
        private TextView decText; //内容
        private TextView itemTimeText;
        private TextView informTime;     //集合时间
        private TextView location; //集合位置
        private TextView traffic;
        private FrameLayout voiceLayout;
        private ImageView voiceImg;
        private TextView voiceText;
        private View id_view_line;
        private View id_view_line_location;
        private View id_view_line_trffic;
        private View id_view_line_reply;
        private View id_ll;
        private TextView timeZone; //时区
        private RelativeLayout locationLayout,trafficRl;
        private TextView itemLocationTitle;
        private LinearLayout returnLayout;
        private TextView msgNum;


        private ImageView normalImg;
        private TextView normalName;
        private TextView normalTime;
        private TextView normalMsg;

        private View id_line_shot;
        private View id_v_line_long;
        /**
         * viewType must be one of the three codes, otherwise no views are looked up and binding
         * finds nothing to fill.
         */
        public RecyclerViewHolder(View itemView, int viewType) {
            super(itemView);
            this.viewType = viewType;
            if (viewType == IS_HEADER_ONE) {
                id_view_line = itemView.findViewById(R.id.id_view_line);
                id_view_line_location = itemView.findViewById(R.id.id_view_line_location);
                id_view_line_trffic = itemView.findViewById(R.id.id_view_line_trffic);
                id_view_line_reply = itemView.findViewById(R.id.id_view_line_reply);
                id_ll = itemView.findViewById(R.id.id_ll);
                locationLayout = (RelativeLayout) itemView.findViewById(R.id.inform_location_layout);
                id_rl_informTime = itemView.findViewById(R.id.id_rl_informTime);
                imageView = (ImageView) itemView.findViewById(R.id.informitem_image);                            //头像
                name = (TextView) itemView.findViewById(R.id.informitem_name);                                  //姓名
                creatFrom = (TextView) itemView.findViewById(R.id.inform_create_from);                               //来自
                creatTime = (TextView) itemView.findViewById(R.id.inform_create_timeText);                        //创建时间
                decText = (TextView) itemView.findViewById(R.id.informitem_dec_text);
                itemTimeText = (TextView) itemView.findViewById(R.id.itemTimeText);
                informTime = (TextView) itemView.findViewById(R.id.informitem_time);      //集合时间

                timeZone = (TextView) itemView.findViewById(R.id.informitem_timezone);     //时区

                itemLocationTitle = (TextView) itemView.findViewById(R.id.itemLocationTitle);
                location = (TextView) itemView.findViewById(R.id.informitem_location);

                trafficRl = (RelativeLayout)itemView.findViewById(R.id.inform_trafficInfor);
                traffic = (TextView) itemView.findViewById(R.id.informitem_inform_trafficInfor);


                voiceLayout = (FrameLayout) itemView.findViewById(R.id.inform_center_voice_layout);
                voiceImg = (ImageView) itemView.findViewById(R.id.inform_center_voice_img);
                voiceText = (TextView) itemView.findViewById(R.id.inform_center_voice_text);

                returnLayout = (LinearLayout) itemView.findViewById(R.id.return_layout);
            }

            if (viewType == IS_HEADER_TWO) {
                msgNum = (TextView) itemView.findViewById(R.id.item_msg_num);   //回复数量
            }

            if (viewType == IS_NORMAL) {
                normalImg = (ImageView)itemView.findViewById(R.id.item_normal_img);
                normalName = (TextView)itemView.findViewById(R.id.item_normal_name);
                normalTime = (TextView)itemView.findViewById(R.id.item_normal_time);
                normalMsg  = (TextView)itemView.findViewById(R.id.item_normal_msg);
                id_line_shot = itemView.findViewById(R.id.id_line_shot);
                id_v_line_long = itemView.findViewById(R.id.id_v_line_long);
            }

        }
    }
}
