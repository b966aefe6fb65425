/*
 * Lists the members of one group with their confirmation state, one row per MemberEntity, using
 * the same item_inform_state layout as InformStateAdapter. Each row shows avatar and real name,
 * and every row gets the same label from InformStateAdapter.stateText for this adapter's
 * StateEnum. The list is fixed at construction. Click and long click go to one listener with the
 * row view and position.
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
import com.altara.genshangtraveler.bean.group.MemberEntity;
import com.altara.genshangtraveler.common.StateEnum;

import java.util.List;

/**
 * 小组成员的确认状态，行布局同 InformStateAdapter
 */
public class InformStatePersonAdapter extends RecyclerView.Adapter<InformStatePersonAdapter.ViewHolder> {

    private Context mContext;
    private StateEnum mType;
    private List<MemberEntity> memberEntities;
    private OnItemClickLitener mOnItemClickLitener;

    public InformStatePersonAdapter(Context mContext, StateEnum mType, List<MemberEntity> memberEntities) {
        this.mContext = mContext;
        this.mType = mType;
        this.memberEntities = memberEntities;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // tv_state_count exists in this layout but is never looked up or set here, so it keeps the
        // layout's own visibility and text.
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.item_inform_state, parent, false);
        return new ViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        MemberEntity member = memberEntities.get(position);
        // Avatar, name and state are all set on every bind, so a recycled row keeps nothing from
        // the member it showed before.
        Glide.with(mContext)
                .load(EmptyUtils.EmptyString(member.getPhotoUrl()))
                .placeholder(R.mipmap.default_personal_avatar)
                .into(holder.iv_state_avatar);
        holder.tv_state_name.setText(EmptyUtils.EmptyString(member.getRealName()));
        holder.tv_state.setText(InformStateAdapter.stateText(mType));

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickLitener != null)
                    mOnItemClickLitener.onItemClick(holder.itemView, position);
            }
        });
        // Returning true consumes the long press, so the click listener does not fire for the same
        // touch.
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mOnItemClickLitener != null)
                    mOnItemClickLitener.onItemLongClick(holder.itemView, position);
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows. There is no setter, so after changing the list in place the
        // caller must notify this adapter.
        return memberEntities == null ? 0 : memberEntities.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_state_avatar;
        TextView tv_state_name;
        TextView tv_state;

        public ViewHolder(View itemView) {
            super(itemView);
            iv_state_avatar = (ImageView) itemView.findViewById(R.id.iv_state_avatar);
            tv_state_name = (TextView) itemView.findViewById(R.id.tv_state_name);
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
