/*
 * Lists who has or has not confirmed a notice, one row per NoticeDetailEntity. A row whose groupId
 * is "-1" is a single person and shows that member's name and avatar. Every other row is a group
 * showing its name, avatar and head count. The state label is the same on every row, taken from
 * the constructor's StateEnum through stateText, which InformStatePersonAdapter also uses. setData
 * swaps the list and redraws, and both click and long click go to one listener.
 */
package com.altara.genshangtraveler.adapter.inform;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.panggirl.androidtoolbox.EmptyUtils;
import com.altara.genshangtraveler.R;
import com.altara.genshangtraveler.bean.group.GroupEntity;
import com.altara.genshangtraveler.bean.group.MemberEntity;
import com.altara.genshangtraveler.bean.importantmessage.inform.NoticeDetailEntity;
import com.altara.genshangtraveler.common.StateEnum;

import java.util.List;

/**
 * 确认状态列表：个人（groupId 为 "-1"）或小组
 */
public class InformStateAdapter extends RecyclerView.Adapter<InformStateAdapter.ViewHolder> {

    private Context mContext;
    private StateEnum mType;
    private List<NoticeDetailEntity> noticeDetailEntities;
    private OnItemClickLitener mOnItemClickLitener;

    public InformStateAdapter(Context mContext, StateEnum mType, List<NoticeDetailEntity> noticeDetailEntities) {
        this.mContext = mContext;
        this.mType = mType;
        this.noticeDetailEntities = noticeDetailEntities;
    }

    public void setData(List<NoticeDetailEntity> noticeDetailEntities) {
        this.noticeDetailEntities = noticeDetailEntities;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.item_inform_state, parent, false);
        return new ViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        NoticeDetailEntity entity = noticeDetailEntities.get(position);
        // The constant comes first, so a null groupId falls into the group branch instead of
        // throwing.
        if ("-1".equals(entity.getGroupId())) {//个人
            MemberEntity member = entity.getMemberEntity();
            // A missing member leaves the name blank. The count view is hidden because a single
            // person has no head count.
            holder.tv_state_name.setText(member == null ? "" : EmptyUtils.EmptyString(member.getRealName()));
            holder.tv_state_count.setVisibility(View.GONE);
            Glide.with(mContext)
                    .load(member == null ? "" : EmptyUtils.EmptyString(member.getPhotoUrl()))
                    .placeholder(R.mipmap.default_personal_avatar)
                    .into(holder.iv_state_avatar);
        } else {//组
            GroupEntity group = entity.getGroupEntity();
            holder.tv_state_name.setText(group == null ? "" : EmptyUtils.EmptyString(group.getName()));
            holder.tv_state_count.setVisibility(View.VISIBLE);
            // The count comes from getTotalCount rather than a member list; a missing group shows
            // "0人".
            holder.tv_state_count.setText((group == null ? 0 : group.getTotalCount()) + "人");
            Glide.with(mContext)
                    .load(group == null ? "" : EmptyUtils.EmptyString(group.getPhotoUrl()))
                    .placeholder(R.mipmap.default_group_avatar)
                    .into(holder.iv_state_avatar);
        }
        // The label and the count visibility are set on every bind, so a recycled row keeps
        // nothing from its previous item.
        holder.tv_state.setText(stateText(mType));

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickLitener != null)
                    mOnItemClickLitener.onItemClick(holder.itemView, position);
            }
        });
        // Returning true consumes the long press, so the plain click listener does not also fire
        // for that touch.
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mOnItemClickLitener != null)
                    mOnItemClickLitener.onItemLongClick(holder.itemView, position);
                return true;
            }
        });
    }

    /**
     * 状态文字，类型为空时不显示
     */
    static String stateText(StateEnum type) {
        if (type == StateEnum.INFORM_YES) return "已确认";
        if (type == StateEnum.INFORM_NO) return "未确认";
        return "";
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows.
        return noticeDetailEntities == null ? 0 : noticeDetailEntities.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_state_avatar;
        TextView tv_state_name;
        TextView tv_state_count;
        TextView tv_state;

        public ViewHolder(View itemView) {
            super(itemView);
            iv_state_avatar = (ImageView) itemView.findViewById(R.id.iv_state_avatar);
            tv_state_name = (TextView) itemView.findViewById(R.id.tv_state_name);
            tv_state_count = (TextView) itemView.findViewById(R.id.tv_state_count);
            tv_state = (TextView) itemView.findViewById(R.id.tv_state);
        }
    }

    public interface OnItemClickLitener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }
}
