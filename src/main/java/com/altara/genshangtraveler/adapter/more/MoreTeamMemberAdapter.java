/*
 * Shows avatars for at most eight team members in a RecyclerView, one image per row. Each image is
 * loaded with Glide from the member's photo URL, and the default avatar is shown as the
 * placeholder.
 */
package com.altara.genshangtraveler.adapter.more;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.panggirl.androidtoolbox.EmptyUtils;
import com.altara.genshangtraveler.R;
import com.altara.genshangtraveler.bean.group.MemberEntity;

import java.util.ArrayList;
import java.util.List;

public class MoreTeamMemberAdapter extends RecyclerView.Adapter<MoreTeamMemberAdapter.ViewHolder> {


    private Context mContext;

    private int mType;

    List<MemberEntity> memberEntities;
    public MoreTeamMemberAdapter(Context mContext, int mType, List<MemberEntity> list) {
        this.mContext = mContext;
        this.mType = mType;
        // A null list becomes an empty one, so binding and counting never see null. A non-null
        // list is kept by reference, so later changes show after a notify call.
        this.memberEntities = list == null ? new ArrayList<MemberEntity>() : list;

    }



    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_more_team_member, parent, false);

        return new ViewHolder(inflate);
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        MemberEntity memberEntity = memberEntities.get(position);
        // Holders are reused, so every bind reloads the image into iv_member and replaces the
        // previous member's avatar.
        Glide.with(mContext)
                .load(EmptyUtils.EmptyString(memberEntity.getPhotoUrl()))
                .placeholder(R.mipmap.default_personal_avatar)
                .into(holder.iv_member);




    }


    // 最多显示8个成员
    @Override
    public int getItemCount() {
        // With 12 members this returns 8, and only positions 0 to 7, the first eight in list
        // order, are bound; with 3 members it returns 3.
        return memberEntities.size()<8?memberEntities.size():8;
    }



    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView iv_member;

        public ViewHolder(View itemView) {
            super(itemView);

            iv_member = (ImageView)itemView.findViewById(R.id.iv_member);


        }
    }
}
