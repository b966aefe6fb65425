/*
 * Shows announcements as rows of item_notice_list in a RecyclerView: title, team, formatted
 * creation time, content and an unread marker. The adapter holds the caller's list itself, which
 * setAnnouncementEntitys can swap, and treats a null list as empty. A row click goes to the
 * listener set through setOnItemClickLitener, with the row's position, and is ignored while no
 * listener is set.
 */
package com.altara.genshangtraveler.adapter.inform;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.panggirl.androidtoolbox.DateUtils;
import com.panggirl.androidtoolbox.EmptyUtils;
import com.altara.genshangtraveler.R;
import com.altara.genshangtraveler.bean.importantmessage.notic.AnnouncementEntity;

import java.util.List;

/**
 * 公告列表
 */
public class NoticeListRecyclerAdapter extends RecyclerView.Adapter<NoticeListRecyclerAdapter.ViewHolder> {

    private Context mContext;
    private List<AnnouncementEntity> announcementEntitys;
    private OnItemClickLitener mOnItemClickLitener;

    /**
     * The list is stored as given, not copied, so the caller's later changes to it show once the
     * caller notifies the adapter.
     */
    public NoticeListRecyclerAdapter(Context mContext, int mType, List<AnnouncementEntity> announcementEntitys) {
        this.mContext = mContext;
        this.announcementEntitys = announcementEntitys;
    }

    /**
     * Only swaps the list; the caller calls notifyDataSetChanged.
     */
    public void setAnnouncementEntitys(List<AnnouncementEntity> announcementEntitys) {
        this.announcementEntitys = announcementEntitys;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.item_notice_list, parent, false);
        return new ViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // position must lie inside the current list; get throws if the list shrank without a
        // notify call.
        AnnouncementEntity entity = announcementEntitys.get(position);
        holder.tv_notice_title.setText(EmptyUtils.EmptyString(entity.getTitle()));
        holder.tv_notice_team.setText(EmptyUtils.EmptyString(entity.getTeamName()));
        // createTime is epoch milliseconds as text. A non-numeric value makes Long.parseLong throw
        // NumberFormatException. The pattern gives text like 03月05日 14:30.
        holder.tv_notice_time.setText(DateUtils.date2String(Long.parseLong(EmptyUtils.EmptyString(entity.getCreateTime(), "0")), "MM月dd日 HH:mm"));
        holder.tv_notice_content.setText(EmptyUtils.EmptyString(entity.getContent()));
        // 未读显示红点
        holder.v_notice_unread.setVisibility(entity.getIsRead() == 0 ? View.VISIBLE : View.GONE);

        // The listener is read at click time, so one set after binding still fires; the position
        // is the one captured when the row was bound.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickLitener != null)
                    mOnItemClickLitener.onItemClick(v, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows, so the RecyclerView can be attached before any data
        // arrives.
        return announcementEntitys == null ? 0 : announcementEntitys.size();
    }

    /**
     * Looks up the row's views once, when the row is created, so binding only sets their contents.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_notice_title;
        TextView tv_notice_team;
        TextView tv_notice_time;
        TextView tv_notice_content;
        View v_notice_unread;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_notice_title = (TextView) itemView.findViewById(R.id.tv_notice_title);
            tv_notice_team = (TextView) itemView.findViewById(R.id.tv_notice_team);
            tv_notice_time = (TextView) itemView.findViewById(R.id.tv_notice_time);
            tv_notice_content = (TextView) itemView.findViewById(R.id.tv_notice_content);
            v_notice_unread = itemView.findViewById(R.id.v_notice_unread);
        }
    }

    public interface OnItemClickLitener {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }
}
