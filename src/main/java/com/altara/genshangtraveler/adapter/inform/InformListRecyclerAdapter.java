/*
 * Binds a list of NoticeEntity items into RecyclerView rows showing sender, team, creation time,
 * either text or a voice bubble, and optional time, time zone, location and traffic rows. The
 * adapter type chooses gathering or notice labels and which confirmation request the yes action
 * sends. Tapping the voice bubble fetches the audio through CloudVoiceBiz and plays it into the
 * row's image. Tapping yes opens a confirm dialog, shows a loading dialog and sends the request
 * through InformYesBiz, after which setData or setError closes the loading dialog and updates the
 * row; row clicks go to an optional OnItemClickLitener.
 */
package com.altara.genshangtraveler.adapter.inform;

import android.app.AlertDialog;
import android.content.DialogInterface;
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
import com.altara.genshangtraveler.MyApplication;
import com.altara.genshangtraveler.R;
import com.altara.genshangtraveler.activity.inform.LookLocationActivity;
import com.altara.genshangtraveler.activity.inform.TrafficMessageActivity;
import com.altara.genshangtraveler.base.SuperBaseActivity;
import com.altara.genshangtraveler.bean.BaseResponse;
import com.altara.genshangtraveler.bean.importantmessage.inform.NoticeEntity;
import com.altara.genshangtraveler.business.CloudVoiceBiz;
import com.altara.genshangtraveler.business.InformYesBiz;
import com.altara.genshangtraveler.listener.OnNetLinListener;
import com.altara.genshangtraveler.utils.DisplayUtil;
import com.altara.genshangtraveler.view.dialog.LoadingDialog;

import java.math.BigDecimal;
import java.util.List;

import rx.Subscription;

public class InformListRecyclerAdapter extends RecyclerView.Adapter<InformListRecyclerAdapter.ViewHolder> {
	/**
	 * Voice length in seconds beyond which the bubble is drawn at full width; calculateBubbleWidth
	 * receives it as MAX_TIME.
	 */
	public static int MAX_AUDIO_TIME_SECOND = 120;

	/**
	 * The bind and confirm code tests mType only against COLLECTION, so any other value takes the
	 * notice path.
	 */
	private final int INFORM = 0, COLLECTION = 1;
	private List<NoticeEntity> noticeEntities;
	/**
	 * Each adapter instance has its own listener.
	 */
	private OnItemClickLitener mOnItemClickLitener;
	public SuperBaseActivity mContext;
	private Downloader mDownloader;
	private CloudVoiceBiz cloudVoiceBiz;
	/**
	 * Position of the row whose voice bubble was last tapped; -1 until the first tap.
	 */
	private int playingItem = -1;
	private InformYesBiz informYesBiz;
	private int mType;
	/**
	 * Shown while a confirmation request is pending and stopped by setData or setError, whichever
	 * callback arrives.
	 */
	private LoadingDialog loadingDialog;
	public InformListRecyclerAdapter(SuperBaseActivity context, int type, List<NoticeEntity> noticeEntities, String teamId) {
		mContext = context;
		mType = type;
		this.noticeEntities = noticeEntities;
		cloudVoiceBiz = new CloudVoiceBiz();
		loadingDialog = new LoadingDialog();
		informYesBiz = new InformYesBiz();

	}

	protected Subscription subscription;

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_item_informlist,parent, false);
		return new ViewHolder(view);
	}

	@Override
	public void onBindViewHolder(final ViewHolder holder, final int position) {
		// The entity and its team id are held in finals so the click listeners set below use this
		// row's data when they fire later.
		final String teamId = noticeEntities.get(position).getTeamId();
		final NoticeEntity noticeEntity = noticeEntities.get(position);
		holder.voiceLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				controlPlaying(holder, position, noticeEntity.getVideoUrl());
			}
		});

		// The length is treated as whole seconds and one second is added before converting to
		// milliseconds, so "9" gives 10000 ms, which getSecondsByMilliseconds turns back into 10
		// seconds for the width.
		int voiceLenth = 0;
		try{
			voiceLenth = Integer.parseInt(noticeEntity.getVideoLen());
			setAudioBubbleWidth((voiceLenth + 1)*1000, holder);
			holder.voiceText.setText(voiceLenth + "”");
			holder.voiceImg.setBackgroundResource(R.mipmap.audio_animation_list_left_3);
		}catch (NumberFormatException e){
			setAudioBubbleWidth((voiceLenth + 1)*1000, holder);
			holder.voiceText.setText(voiceLenth + "”");
			holder.voiceImg.setBackgroundResource(R.mipmap.audio_animation_list_left_3);
		}
		// COLLECTION uses the gathering labels and may show a traffic row. It also confirms through
		// callNetComfirmGather. Every other type uses notice labels and callNetComfirmNotice.
		if(mType == COLLECTION){
			holder.itemTimeText.setText("集合时间:");
			holder.itemLocationTitle.setText("集合位置:");
			holder.weatherRl.setVisibility(View.GONE);
			holder.routeRl.setVisibility(View.GONE);
			if(noticeEntity.getTraffic() != null && !noticeEntity.getTraffic().equals("")){
				holder.trafficRl.setVisibility(View.VISIBLE);
				holder.id_view_line_trffic.setVisibility(View.VISIBLE);
				holder.traffic.setText(EmptyUtils.EmptyString(noticeEntity.getTraffic()));
			}else{
				holder.trafficRl.setVisibility(View.GONE);
				holder.id_view_line_trffic.setVisibility(View.GONE);
			}
		}else{
			holder.itemTimeText.setText("时间:");
			holder.itemLocationTitle.setText("位置:");
			holder.trafficRl.setVisibility(View.GONE);
			holder.id_view_line_trffic.setVisibility(View.GONE);
		}
		// A row shows either the text or the voice bubble: empty content hides the text and shows
		// the bubble, and any content does the reverse.
		if(TextUtils.isEmpty(noticeEntity.getContent())){
			holder.decText.setVisibility(View.GONE);
			holder.voiceLayout.setVisibility(View.VISIBLE);
		}else{
			holder.decText.setVisibility(View.VISIBLE);
			holder.voiceLayout.setVisibility(View.GONE);
		}
		Glide.with(mContext)
             .load(EmptyUtils.EmptyString(noticeEntity.getSenderPhotoUrl()))
             .placeholder(R.mipmap.default_personal_avatar).into(holder.imageView);

		holder.creatFrom.setText("来自 “" + EmptyUtils.EmptyString(noticeEntity.getTeamName()) + "”");
		holder.name.setText(EmptyUtils.EmptyString(noticeEntity.getSenderName()));
		holder.creatTime.setText(DateUtils.date2String(Long.parseLong(EmptyUtils.EmptyString(noticeEntity.getCreateTime(), "0")), "MM月dd日 HH:mm"));
		holder.decText.setMaxLines(3);
		holder.decText.setEllipsize(TextUtils.TruncateAt.END);
		holder.decText.setText(EmptyUtils.EmptyString(noticeEntity.getContent()));
		// The time row and its divider are hidden or shown together, so no divider is left without
		// a row beneath it.
		if(TextUtils.isEmpty(noticeEntity.getTime())){
			holder.id_view_line.setVisibility(View.GONE);
			holder.id_rl_informTime.setVisibility(View.GONE);
		}else {
			holder.id_view_line.setVisibility(View.VISIBLE);
			holder.id_rl_informTime.setVisibility(View.VISIBLE);
			holder.informTime.setText(DateUtils.date2String(Long.parseLong(EmptyUtils.EmptyString(noticeEntity.getTime(), "0")), "MM月dd日 HH:mm"));
		}
		// The location row and its divider follow the same rule as the time row; the click
		// listener below is set either way but can only fire while the row is visible.
		if(TextUtils.isEmpty(noticeEntity.getLocation())){
			holder.locationLayout.setVisibility(View.GONE);
			holder.id_view_line_location.setVisibility(View.GONE);
		}else {
			holder.locationLayout.setVisibility(View.VISIBLE);
			holder.id_view_line_location.setVisibility(View.VISIBLE);
			holder.location.setText(noticeEntity.getLocation());
		}
		holder.locationLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LookLocationActivity.actionStart(mContext,noticeEntity.getId(),mType);
			}
		});
		if(TextUtils.isEmpty(noticeEntity.getTimezone())){
			holder.timeZone.setVisibility(View.GONE);
		}else {
			holder.timeZone.setVisibility(View.VISIBLE);
			holder.timeZone.setText(noticeEntity.getTimezone());
		}
		// A value of 1 shows the yes action on a highlighted background and hides the reply area;
		// any other value shows the reply area on white and also sets the global REFRESH_INFORM
		// flag.
		if(noticeEntity.getIsConfirm() == 1){
			holder.returnLayout.setVisibility(View.GONE);
			holder.yesAction.setVisibility(View.VISIBLE);
			holder.id_ll.setBackgroundColor(mContext.getResources().getColor(R.color.color_fcf7d7));
		}else {
			MyApplication.REFRESH_INFORM = true;
			holder.returnLayout.setVisibility(View.VISIBLE);
			holder.yesAction.setVisibility(View.GONE);
			holder.id_ll.setBackgroundColor(mContext.getResources().getColor(R.color.white));
		}
		holder.yesAction.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				showDialog(teamId, noticeEntity.getId(), holder, position);
			}
		});
		// A reply count of zero shows a fixed no-replies label; any other count is shown followed
		// by the replies suffix.
		holder.returnNum.setText((noticeEntity.getReplyCount() == 0) ? "暂无回复" : noticeEntity.getReplyCount() + "条回复");
		// The traffic row is visible only for COLLECTION rows with non-empty traffic, so only
		// those rows can open TrafficMessageActivity.
		holder.trafficRl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				TrafficMessageActivity.actionStart(mContext, 1, noticeEntity.getTraffic());
			}
		});
	}

	/**
	 * Swaps the voice image to the animated list drawable, then asks CloudVoiceBiz to fetch the
	 * audio; on success the returned object is cast to a String voice name and played with the
	 * same image view.
	 */
	private void controlPlaying(final ViewHolder holder, final int position, String videoUrl) {
		playingItem = position;
		holder.voiceImg.setBackgroundResource(R.drawable.audio_animation_white_list_left);
		cloudVoiceBiz.callNetCloudSendVoice(mContext, videoUrl, new OnNetLinListener() {
			@Override
			public void netSuccess(Object object) {
				String voiceName = (String) object;
				cloudVoiceBiz.playVoice(mContext, voiceName, holder.voiceImg);
				Log.d("","");
			}
			@Override
			public void netFailed() {
				Log.d("","");
				// The toast is posted through runOnUiThread so it runs on the main thread whatever
				// thread delivers the failure.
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
	 * 给录音控件设置宽度
	 * @param milliseconds
	 */
	private void setAudioBubbleWidth(long milliseconds,  ViewHolder holder) {
		// Milliseconds are rounded back to whole seconds before the width is computed.
		long seconds = getSecondsByMilliseconds(milliseconds);
		((FrameLayout.LayoutParams)holder.voiceImg.getLayoutParams()).gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
		holder.voiceLayout.setBackgroundResource(R.drawable.btn_voice_msg_bluce);
		holder.voiceLayout.setPadding(DisplayUtil.dip2px(15), DisplayUtil.dip2px(8), DisplayUtil.dip2px(10), DisplayUtil.dip2px(8));
		int currentBubbleWidth = calculateBubbleWidth(seconds, MAX_AUDIO_TIME_SECOND);
		ViewGroup.LayoutParams layoutParams = holder.voiceLayout.getLayoutParams();
		layoutParams.width = currentBubbleWidth;
		holder.voiceLayout.setLayoutParams(layoutParams);
	}

	public static long getSecondsByMilliseconds(long milliseconds) {
		// Rounds half up, so 3500 ms gives 3.5 and then 4 seconds, and 3499 ms gives 3 seconds.
		long seconds = new BigDecimal(milliseconds / 1000f).setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
		return seconds;
	}

	/**
	 * 根据语音的秒数来计算该显示的宽度
	 *
	 * @param seconds
	 * @param MAX_TIME
	 * @return
	 */
	private int calculateBubbleWidth(long seconds, int MAX_TIME) {
		int maxAudioBubbleWidth = getAudioMaxEdge();
		int minAudioBubbleWidth = getAudioMinEdge();
		int currentBubbleWidth;
		// Zero or negative seconds get the minimum width, lengths up to MAX_TIME follow the
		// arctangent curve, and longer lengths get the maximum width.
		if (seconds <= 0) {
			currentBubbleWidth = minAudioBubbleWidth;
		} else if (seconds > 0 && seconds <= MAX_TIME) {
			// 2/π·atan(s/10) rises from 0 toward 1, reaching one half at 10 seconds. With min 187
			// and max 600 px, 10 seconds gives 413·0.5 + 187 = 393.5, cast down to 393; at 120
			// seconds the factor is about 0.947.
			currentBubbleWidth = (int) ((maxAudioBubbleWidth - minAudioBubbleWidth) * (2 / Math.PI) * Math.atan(seconds / 10.0) + minAudioBubbleWidth);
		} else {
			currentBubbleWidth = maxAudioBubbleWidth;
		}
		// Clamps the result into the range from the minimum to the maximum width, whichever branch
		// produced it.
		if (currentBubbleWidth < minAudioBubbleWidth) {
			currentBubbleWidth = minAudioBubbleWidth;
		} else if (currentBubbleWidth > maxAudioBubbleWidth) {
			currentBubbleWidth = maxAudioBubbleWidth;
		}
		return currentBubbleWidth;
	}

	/**
	 * 获取语音消息最大显示宽度
	 *
	 * @return
	 */
	public static int getAudioMaxEdge() {
		// The maximum bubble width is 60 percent of DisplayUtil.screenMin, truncated to int.
		return (int) (0.60 * DisplayUtil.screenMin);
	}

	/**
	 * 获取语音消息最小显示宽度
	 *
	 * @return
	 */
	public static int getAudioMinEdge() {
		// The minimum bubble width is 18.75 percent of DisplayUtil.screenMin, truncated to int.
		return (int) (0.1875 * DisplayUtil.screenMin);
	}

	private void play(ViewHolder holder){
		// Only an AnimationDrawable background is started; any other background is left unchanged.
		if (holder.voiceImg.getBackground() instanceof AnimationDrawable) {
			AnimationDrawable mDrawable = (AnimationDrawable) holder.voiceImg.getBackground();
			mDrawable.start();
		}
	}
	/**
	 * Stops the voice animation and selects frame index 2, so the icon rests on that frame.
	 */
	private void stop(ViewHolder holder){
		if (holder.voiceImg.getBackground() instanceof AnimationDrawable) {
			AnimationDrawable mDrawable = (AnimationDrawable) holder.voiceImg.getBackground();
			mDrawable.stop();
			mDrawable.selectDrawable(2);
		}
	}
	@Override
	public int getItemCount() {
		// A null list counts as empty instead of throwing.
		return noticeEntities != null ? noticeEntities.size() : 0;
	}

	/**
	 * Replaces the list reference and refreshes every row; this adapter keeps no separate copy of
	 * the items.
	 */
	public void setNoticeEntities(List<NoticeEntity> noticeEntities) {
		this.noticeEntities = noticeEntities;
		notifyDataSetChanged();
	}

	public NoticeEntity getNoticeEntity(int position) {
		return noticeEntities.get(position);
	}

	public class ViewHolder extends RecyclerView.ViewHolder {
		private TextView name, creatFrom/**来自*/, creatTime, decText, location, route, weather, returnNum, yesAction,timeZone,traffic;
		private TextView voiceText,itemTimeText;
		private FrameLayout voiceLayout;
		private ImageView imageView, voiceImg, returnNumImg;
		private TextView informTime;
		private RelativeLayout routeRl, locationLayout, weatherRl, trafficRl;
		private LinearLayout returnLayout;
		private RelativeLayout id_rl_informTime;
		private View id_view_line,id_view_line_location,id_view_line_reply,id_view_line_trffic,id_view_line_trffic2,id_ll;
		private TextView itemLocationTitle;
		public ViewHolder(final View itemView) {
			super(itemView);
			id_view_line = itemView.findViewById(R.id.id_view_line);
			id_view_line_location = itemView.findViewById(R.id.id_view_line_location);
			id_view_line_trffic = itemView.findViewById(R.id.id_view_line_trffic);
			id_view_line_reply = itemView.findViewById(R.id.id_view_line_reply);
			id_ll = itemView.findViewById(R.id.id_ll);
			id_rl_informTime = (RelativeLayout) itemView.findViewById(R.id.id_rl_informTime);
			imageView = (ImageView) itemView.findViewById(R.id.informitem_image);
			name = (TextView) itemView.findViewById(R.id.informitem_name);
			creatFrom = (TextView) itemView.findViewById(R.id.inform_create_from);
			creatTime = (TextView) itemView.findViewById(R.id.inform_create_timeText);
			decText = (TextView) itemView.findViewById(R.id.informitem_dec_text);
			itemTimeText = (TextView) itemView.findViewById(R.id.itemTimeText);

			informTime = (TextView) itemView.findViewById(R.id.informitem_time);
			timeZone = (TextView) itemView.findViewById(R.id.informitem_timezone);
			routeRl = (RelativeLayout) itemView.findViewById(R.id.inform_location_route);
			locationLayout = (RelativeLayout) itemView.findViewById(R.id.inform_location_layout);
			itemLocationTitle = (TextView) itemView.findViewById(R.id.itemLocationTitle);
			location = (TextView) itemView.findViewById(R.id.informitem_location);
			route = (TextView) itemView.findViewById(R.id.informitem_route);
			weatherRl = (RelativeLayout) itemView.findViewById(R.id.inform_location_weather);
			weather = (TextView) itemView.findViewById(R.id.informitem_weather);
			returnNumImg = (ImageView) itemView.findViewById(R.id.informitem_return_num_img);
			returnNum = (TextView) itemView.findViewById(R.id.informitem_return_num);
			yesAction = (TextView) itemView.findViewById(R.id.informitem_yes_action);
			trafficRl = (RelativeLayout) itemView.findViewById(R.id.inform_trafficInfor);
			traffic = (TextView) itemView.findViewById(R.id.informitem_inform_trafficInfor);

			voiceLayout = (FrameLayout) itemView.findViewById(R.id.inform_center_voice_layout);
			voiceImg = (ImageView) itemView.findViewById(R.id.inform_center_voice_img);
			voiceText = (TextView) itemView.findViewById(R.id.inform_center_voice_text);

			returnLayout = (LinearLayout) itemView.findViewById(R.id.return_layout);
			// Row clicks report getLayoutPosition at click time, and nothing is sent while no
			// listener is set.
			itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mOnItemClickLitener != null) {
						mOnItemClickLitener.onItemClick(itemView, getLayoutPosition());
					}
				}
			});
			itemView.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					if (mOnItemClickLitener != null) {
						mOnItemClickLitener.onItemLongClick(itemView, getLayoutPosition());
					}
					// Returning false leaves the long press unhandled, so the view still performs
					// its normal click on release and onItemClick follows onItemLongClick.
					return false;
				}
			});
		}

	}

	public interface OnItemClickLitener {
		void onItemClick(View view, int position);

		void onItemLongClick(View view, int position);
	}

	public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
		this.mOnItemClickLitener = mOnItemClickLitener;
	}

	private AlertDialog alertDialog;
	private AlertDialog.Builder builder;

	private void onclickYes(String teamId, String noticeId){

	}
	private void showDialog(final String mTeamId, final String id, final ViewHolder holder, final int position) {
		// The builder and the alertDialog field are created once per adapter; title, message and
		// cancelable are set only on that first call.
		if (builder == null) {
			builder = new AlertDialog.Builder(mContext);
			alertDialog = builder.create();
			builder.setTitle("确认收到");
			builder.setCancelable(true);
			builder.setMessage("确认已完整查看此条信息?");
		}
		// Both buttons are set again on each call so their listeners capture the current team id,
		// notice id, holder and position.
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				alertDialog.dismiss();
			}
		});
		builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The loading dialog is shown before the request and stays up until setData or
				// setError stops it.
				alertDialog.dismiss();
				loadingDialog.show(false, mContext.getFragmentManager());
				// COLLECTION rows confirm through callNetComfirmGather; every other type confirms
				// through callNetComfirmNotice, and both share the same success and failure
				// handling.
				if (mType == COLLECTION)
					informYesBiz.callNetComfirmGather(mContext, mTeamId, id, new OnNetLinListener() {
						@Override
						public void netSuccess(Object object) {
							setData((BaseResponse) object, holder, position);
						}

						@Override
						public void netFailed() {
							setError();
						}
					});
				else
					informYesBiz.callNetComfirmNotice(mContext, mTeamId, id, new OnNetLinListener() {
						@Override
						public void netSuccess(Object object) {
							setData((BaseResponse) object, holder, position);
						}

						@Override
						public void netFailed() {
							setError();
						}
					});
			}
		});
		builder.show();
	}

	/**
	 * A retCode of 0 switches the row to the reply-area layout on white and stores isConfirm as 0,
	 * so a later rebind draws the same state; any other code shows the server error toast and
	 * leaves the row as it was.
	 */
	private void setData(BaseResponse baseResponse, ViewHolder holder, int position){
		loadingDialog.stop();
		if (baseResponse.getRetCode() == 0) {
			holder.returnLayout.setVisibility(View.VISIBLE);
			holder.yesAction.setVisibility(View.GONE);
			holder.id_ll.setBackgroundColor(mContext.getResources().getColor(R.color.white));
			noticeEntities.get(position).setIsConfirm(0);
		} else {
			Toast.makeText(mContext, mContext.getResources().getString(R.string.server_error), Toast.LENGTH_SHORT).show();
		}
	}
	/**
	 * Stops the loading dialog and shows the network error toast; the row is left unchanged, so
	 * the yes action stays available.
	 */
	private void setError(){
		loadingDialog.stop();
		Toast.makeText(mContext, mContext.getResources().getString(R.string.net_error), Toast.LENGTH_SHORT).show();
	}
	/**
	 * Cancels the subscription only if one is set and still active, so repeated calls do nothing.
	 */
	protected void unsubscribe() {
		if (subscription != null && !subscription.isUnsubscribed()) {
			subscription.unsubscribe();
		}
	}
}
