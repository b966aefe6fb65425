/*
 * Backs a RecyclerView list of groups and people to pick from, and keeps a checked flag for each
 * row in a static map keyed by list position. The constructor fills the map with false for every
 * row. setAllIsSelected sets every row whose join status is 1 and redraws, and onBindViewHolder
 * reads the map to tick each box. Row clicks go to the registered listener together with the row's
 * CheckBox and position; the adapter itself never writes the map on a click. Because the map is
 * static, all instances and all callers of getIsSelected/setIsSelected share one map, and
 * constructing another adapter replaces it.
 */
package com.altara.genshangtraveler.adapter.inform;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.altara.genshangtraveler.R;
import com.altara.genshangtraveler.bean.importantmessage.GroupAndPerson;
import com.altara.genshangtraveler.widget.CircleTextImageView;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

public class SelectPersonRecyclerAdapter extends RecyclerView.Adapter<SelectPersonRecyclerAdapter.ViewHolder> {


    private Context mContext;

    /**
     * Keys are row positions, not item ids, so the flags stay matched to people only while the
     * list is not reordered or resized after construction.
     */
    private static LinkedHashMap<Integer, Boolean> isSelected;
    private OnItemClickLitener mOnItemClickLitener;

    private int mType;

    private List<GroupAndPerson> groupAndPersons;

    public SelectPersonRecyclerAdapter(Context mContext, int mType, List<GroupAndPerson> groupAndPersons) {
        this.mContext = mContext;
        this.mType = mType;
        this.groupAndPersons = groupAndPersons;
        isSelected = new LinkedHashMap<>();

        for (int i = 0; i < groupAndPersons.size(); i++) {
            isSelected.put(i, false);
        }
    }

    /**
     * Rows with any other join status keep their current flag; the redraw happens only when the
     * list is non-null.
     */
    public void setAllIsSelected(Boolean selected) {
        if (groupAndPersons != null) {
            for (int i = 0; i < groupAndPersons.size(); i++) {
                if (groupAndPersons.get(i).getJoinStatus() == 1)
                    getIsSelected().put(i, selected);
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Replaces the shared map for every instance; rows already on screen pick up the new map only
     * on their next bind.
     */
    public static void setIsSelected(LinkedHashMap<Integer, Boolean> isSelected) {
        SelectPersonRecyclerAdapter.isSelected = isSelected;
    }

    public static HashMap<Integer, Boolean> getIsSelected() {
        return isSelected;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_item_select_person, parent, false);

        return new ViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        GroupAndPerson groupAndPerson = groupAndPersons.get(position);
        holder.groupName.setText(groupAndPerson.getName());
        // A position missing from the map, for example after setIsSelected with a smaller map,
        // shows as unchecked instead of unboxing null.
        holder.checkBox.setChecked(isSelected.get(position) == null ? false : isSelected.get(position));

        if (groupAndPerson.isGroup()) {
            holder.groupNum.setVisibility(View.VISIBLE);
            // Shows the total count followed by 人, so a count of 12 gives "12人".
            holder.groupNum.setText(groupAndPerson.getTotalCount() + "人");
            holder.groupChild.setVisibility(View.GONE);
            holder.groupOut.setVisibility(View.GONE);
            // A holder recycled from a member who left gets its box and clicks back.
            holder.checkBox.setVisibility(View.VISIBLE);
            holder.itemView.setClickable(true);

            Glide.with(mContext)
                    .load("")
                    .placeholder(R.mipmap.select_person_group)
                    .into(holder.circleTextImageView);
        } else {
            // A member row shows the child marker only for type 2, and shows the out marker for
            // any join status other than 1.
            holder.groupChild.setVisibility(groupAndPerson.getType() == 2 ? View.VISIBLE : View.GONE);
            holder.groupOut.setVisibility(groupAndPerson.getJoinStatus() == 1 ? View.GONE : View.VISIBLE);
            holder.groupNum.setVisibility(View.GONE);
            Glide.with(mContext)
                    .load(groupAndPerson.getPhotoUrl())
                    .placeholder(R.mipmap.default_personal_avatar)
                    .into(holder.circleTextImageView);

            //如果是已离开的成员，checkbox隐藏掉
            if(groupAndPerson.getJoinStatus()==0){
                // Only the view is unchecked; this position's map entry is left unchanged.
                holder.checkBox.setChecked(false);
                // A view that is not clickable gets no click events, so the listener never
                // receives rows for members with join status 0.
                holder.itemView.setClickable(false);
                holder.checkBox.setVisibility(View.INVISIBLE);
            }else {
                holder.checkBox.setVisibility(View.VISIBLE);
                holder.itemView.setClickable(true);
            }

        }


        // The last row gets the long divider and every other row the short one; both visibilities
        // are set on each bind because holders are reused.
        if (position == groupAndPersons.size() - 1) {
            holder.id_v_line_shot.setVisibility(View.GONE);
            holder.id_v_line_long.setVisibility(View.VISIBLE);
        } else {
            holder.id_v_line_shot.setVisibility(View.VISIBLE);
            holder.id_v_line_long.setVisibility(View.GONE);
        }

    }


    @Override
    public int getItemCount() {
        return groupAndPersons != null ? groupAndPersons.size() : 0;
    }

    public GroupAndPerson getGroupAndPerson(int position) {
        return groupAndPersons.get(position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private final CheckBox checkBox;

        private final CircleTextImageView circleTextImageView;

        private TextView groupName;
        private final TextView groupNum;

        private final RelativeLayout groupChild;
        private final RelativeLayout groupOut;

        private final View id_v_line_shot, id_v_line_long;

        public ViewHolder(View itemView) {
            super(itemView);
            checkBox = (CheckBox) itemView.findViewById(R.id.item_chacked);
            circleTextImageView = (CircleTextImageView) itemView.findViewById(R.id.cirlcle_selcet_person);
            groupName = (TextView) itemView.findViewById(R.id.item_group_name);
            groupNum = (TextView) itemView.findViewById(R.id.item_group_num);
            groupChild = (RelativeLayout) itemView.findViewById(R.id.item_child_Rl);
            groupOut = (RelativeLayout) itemView.findViewById(R.id.item_out_Rl);
            id_v_line_shot = itemView.findViewById(R.id.id_v_line_shot);
            id_v_line_long = itemView.findViewById(R.id.id_v_line_long);

            // The listener receives the CheckBox instead of the row view, so it can toggle the box
            // directly; getLayoutPosition gives the row's position as currently laid out.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickLitener != null)
                        mOnItemClickLitener.onItemClick(checkBox, getLayoutPosition());
                }
            });

        }
    }


    public interface OnItemClickLitener {
        void onItemClick(View view, int position);
    }

    /**
     * Each adapter keeps its own listener, which serves only that adapter's rows.
     */
    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }
}
