/*
 * Lists team members as single text cells, one per MemberEntity, each showing the real name on a
 * background colour chosen by sex. setMemberEntities swaps in a new list and redraws everything
 * with notifyDataSetChanged. A null list gives zero cells.
 */
package com.altara.genshangtraveler.adapter.house;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.panggirl.androidtoolbox.EmptyUtils;
import com.altara.genshangtraveler.R;
import com.altara.genshangtraveler.bean.group.MemberEntity;

import java.util.List;

/**
 * 未分房的团队成员（五列）
 */
public class PersonTouristRVAdapter extends RecyclerView.Adapter<PersonTouristRVAdapter.PersonViewHolder> {

    private Context context;
    private List<MemberEntity> memberEntities;

    public PersonTouristRVAdapter(Context context, int type, List<MemberEntity> memberEntities) {
        this.context = context;
        this.memberEntities = memberEntities;
    }

    @Override
    public PersonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_person_tourist, parent, false);
        return new PersonViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PersonViewHolder holder, int position) {
        MemberEntity memberEntity = memberEntities.get(position);
        // Name and colour are both set on every bind, so a recycled cell never keeps an earlier
        // member's look. Only sex == 1 selects R.color.color_1fbad1; every other value, 0 or
        // unknown included, selects R.color.color_ff6f94.
        holder.id_tv_person.setText(EmptyUtils.EmptyString(memberEntity.getRealName()));
        // 男蓝女粉，同分房格子
        holder.id_tv_person.setBackgroundColor(context.getResources().getColor(memberEntity.getSex() == 1 ? R.color.color_1fbad1 : R.color.color_ff6f94));
    }

    @Override
    public int getItemCount() {
        return memberEntities == null ? 0 : memberEntities.size();
    }

    /**
     * The caller's list is used directly as the new backing list; the adapter keeps no copy of its
     * own.
     */
    public void setMemberEntities(List<MemberEntity> memberEntities) {
        this.memberEntities = memberEntities;
        notifyDataSetChanged();
    }

    public class PersonViewHolder extends RecyclerView.ViewHolder {
        TextView id_tv_person;

        public PersonViewHolder(View itemView) {
            super(itemView);
            id_tv_person = (TextView) itemView.findViewById(R.id.id_tv_person);
        }
    }
}
