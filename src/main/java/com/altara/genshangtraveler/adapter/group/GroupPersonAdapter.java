/*
 * Shows groups and their members as one flat RecyclerView list: each group has one header row
 * followed by one row per member. getItemCount and getItem both walk groupEntities in order to map
 * a flat position to a header or a member. getItemViewType picks the holder from that, and
 * onBindViewHolder fills it. Only member rows respond to clicks, handing the bound MemberEntity to
 * the listener set by setOnItemClickLitener. groupEntities must not be null, because both walks
 * iterate it directly.
 */
package com.altara.genshangtraveler.adapter.group;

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

import java.util.List;

/**
 * 团队成员分组列表：每组一个标题行，后面是组内成员行。
 * The list is the caller's own object, refilled in place, so rows are worked out on every call.
 */
public class GroupPersonAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_GROUP = 0;
    private static final int TYPE_MEMBER = 1;

    private Context mContext;
    private List<GroupEntity> groupEntities;
    private OnItemClickLitener mOnItemClickLitener;

    public GroupPersonAdapter(Context mContext, int mType, List<GroupEntity> groupEntities) {
        this.mContext = mContext;
        this.groupEntities = groupEntities;
    }

    /**
     * The GroupEntity of a header row or the MemberEntity of a member row.
     */
    private Object getItem(int position) {
        // Each group uses one position for its header, then one per member; a null member list
        // counts as zero. Example with groups A (2 members), B (none) and C (1): for getItem(4),
        // A's header brings position to 3, which is not below 2, so it drops to 1. B's header
        // brings it to 0, and B adds nothing. C then returns its header at 0. Positions past the
        // end return null.
        for (GroupEntity group : groupEntities) {
            if (position == 0) return group;
            position--;
            List<MemberEntity> members = group.getMemberList();
            int size = members == null ? 0 : members.size();
            if (position < size) return members.get(position);
            position -= size;
        }
        return null;
    }

    @Override
    public int getItemViewType(int position) {
        // Headers and members get separate view types, so RecyclerView never hands a header holder
        // to a member position or the reverse.
        return getItem(position) instanceof GroupEntity ? TYPE_GROUP : TYPE_MEMBER;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        if (viewType == TYPE_GROUP) {
            return new GroupViewHolder(inflater.inflate(R.layout.item_group_person_title, parent, false));
        }
        return new MemberViewHolder(inflater.inflate(R.layout.item_group_person, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Object item = getItem(position);
        if (holder instanceof GroupViewHolder) {
            GroupEntity group = (GroupEntity) item;
            GroupViewHolder groupHolder = (GroupViewHolder) holder;
            groupHolder.tv_group_name.setText(EmptyUtils.EmptyString(group.getName()));
            // The count is the size of the group's member list (0 when the list is null) followed
            // by "人".
            groupHolder.tv_group_count.setText((group.getMemberList() == null ? 0 : group.getMemberList().size()) + "人");
        } else {
            final MemberEntity member = (MemberEntity) item;
            MemberViewHolder memberHolder = (MemberViewHolder) holder;
            Glide.with(mContext)
                    .load(EmptyUtils.EmptyString(member.getPhotoUrl()))
                    .placeholder(R.mipmap.default_personal_avatar)
                    .into(memberHolder.iv_member_avatar);
            memberHolder.tv_member_name.setText(EmptyUtils.EmptyString(member.getRealName()));
            memberHolder.tv_member_phone.setText(EmptyUtils.EmptyString(member.getPhone()));
            // The listener is set again on every bind and captures the member itself, so a
            // recycled row reports the member it currently shows. The listener field is read at
            // click time, so setting it after binding still takes effect.
            memberHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickLitener != null)
                        mOnItemClickLitener.OnItemClickLitener(member);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (GroupEntity group : groupEntities) {
            // Each group adds one header plus its members. Groups with 2, 0 and 1 members give 3 +
            // 1 + 2 = 6 rows.
            count += 1 + (group.getMemberList() == null ? 0 : group.getMemberList().size());
        }
        return count;
    }

    public class GroupViewHolder extends RecyclerView.ViewHolder {
        TextView tv_group_name;
        TextView tv_group_count;

        public GroupViewHolder(View itemView) {
            super(itemView);
            tv_group_name = (TextView) itemView.findViewById(R.id.tv_group_name);
            tv_group_count = (TextView) itemView.findViewById(R.id.tv_group_count);
        }
    }

    public class MemberViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_member_avatar;
        TextView tv_member_name;
        TextView tv_member_phone;

        public MemberViewHolder(View itemView) {
            super(itemView);
            iv_member_avatar = (ImageView) itemView.findViewById(R.id.iv_member_avatar);
            tv_member_name = (TextView) itemView.findViewById(R.id.tv_member_name);
            tv_member_phone = (TextView) itemView.findViewById(R.id.tv_member_phone);
        }
    }

    public interface OnItemClickLitener {
        void OnItemClickLitener(MemberEntity memberEntity);
    }

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }
}
