/*
 * Lays out a group's rooms as editable cards of up to two members each, plus one extra add-room
 * card after the last room. getItemCount and getItemViewType together place the add card at
 * position size(), and onBindViewHolder wires the clicks to the callbacks set through the setters.
 * The field isSelect marks the one room whose delete icons show; tapping a room number moves it
 * and redraws. The delete-room click and setNewIsSelect also shift it. Names typed into a card go
 * straight into the GroupHouseInfo list the caller passed in.
 */
package com.altara.genshangtraveler.adapter.house;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.altara.genshangtraveler.R;
import com.altara.genshangtraveler.bean.group.MemberEntity;
import com.altara.genshangtraveler.bean.im.GroupHouseInfo;

import java.util.List;

public class HouseRVAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private LayoutInflater inflater;
    private List<GroupHouseInfo> groupHouseInfos;
    private Context context;
    private int type;
    /**
     * Index of the selected room, starting at 0. Only the room at this index shows its delete
     * icons and colored number. It is not clamped here, so a value at or past the room count
     * leaves no room card selected.
     */
    private int isSelect;

    public HouseRVAdapter(Context context, int type, List<GroupHouseInfo> groupHouseInfos) {
        this.context = context;
        this.type = type;
        this.groupHouseInfos = groupHouseInfos;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (viewType == 0) {
            View view = inflater.inflate(R.layout.item_part_house, parent, false);
            holder = new PersonViewHolder(view);
        } else {
            View view = inflater.inflate(R.layout.item_part_house_add, parent, false);
            holder = new AddViewHolder(view);
        }

        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        // The add card sits one past the last room: with 3 rooms, positions 0 to 2 return 0 (room
        // card) and position 3 returns 1 (add card). An empty list gives only the add card at 0.
        return groupHouseInfos.size() == position ? 1 : 0;
    }

    /**
     * Returns the adapter's own list field, which includes any names typed into the cards.
     */
    public List<GroupHouseInfo> getGroupHouseInfos() {
        return groupHouseInfos;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof PersonViewHolder) {
            final PersonViewHolder personViewHolder = (PersonViewHolder) holder;
            // Each member slot is reset in its else branch so a recycled card does not keep a name
            // or color from its previous room. A sex value of 1 picks one color, and any other
            // value picks the other.
            if (groupHouseInfos.get(position).getMemberEntity1() != null) {
                personViewHolder.tv_member_1.setText(groupHouseInfos.get(position).getMemberEntity1().getRealName());
                personViewHolder.tv_member_1.setBackgroundColor(context.getResources().getColor(groupHouseInfos.get(position).getMemberEntity1().getSex() == 1 ? R.color.color_1fbad1 : R.color.color_ff6f94));
                personViewHolder.iv_delete_person_1.setVisibility(View.VISIBLE);
            } else {
                personViewHolder.tv_member_1.setText("");
                personViewHolder.tv_member_1.setBackgroundColor(context.getResources().getColor(R.color.color_f0eff5));
                personViewHolder.iv_delete_person_1.setVisibility(View.GONE);
            }

            if (groupHouseInfos.get(position).getMemberEntity2() != null) {
                personViewHolder.tv_member_2.setText(groupHouseInfos.get(position).getMemberEntity2().getRealName());
                personViewHolder.tv_member_2.setBackgroundColor(context.getResources().getColor(groupHouseInfos.get(position).getMemberEntity2().getSex() == 1 ? R.color.color_1fbad1 : R.color.color_ff6f94));
                personViewHolder.iv_delete_person_2.setVisibility(View.VISIBLE);
            } else {
                personViewHolder.tv_member_2.setText("");
                personViewHolder.tv_member_2.setBackgroundColor(context.getResources().getColor(R.color.color_f0eff5));
                personViewHolder.iv_delete_person_2.setVisibility(View.GONE);
            }
            // Room labels are 1-based: position 0 shows "1号房间".
            personViewHolder.tv_house_number.setText((position + 1) + "号房间");

            // Captures the position this card was bound with and reads the member from the list at
            // click time, so it reports whoever fills that slot then.
            personViewHolder.iv_delete_person_1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnDeletePersonLitener != null) {
                        mOnDeletePersonLitener.onDeletePerson(groupHouseInfos.get(position).getMemberEntity1());
                    }
                }
            });

            personViewHolder.iv_delete_person_2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnDeletePersonLitener != null) {
                        mOnDeletePersonLitener.onDeletePerson(groupHouseInfos.get(position).getMemberEntity2());
                    }
                }
            });

            // When the last room is selected, isSelect steps back one before the callback runs.
            // For example, with 4 rooms, isSelect 3 becomes 2. Any other selection is left
            // unchanged here.
            personViewHolder.iv_delete_house.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnDeleteHouseLitener != null) {
                        if (isSelect == groupHouseInfos.size() - 1) {
                            isSelect -= 1;
                        }
                        mOnDeleteHouseLitener.onDeleteHouse(groupHouseInfos.get(position));
                    }
                }
            });

            personViewHolder.tv_house_number.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The whole list is redrawn because the previously selected card must hide its
                    // icons too.
                    isSelect = position;
                    notifyDataSetChanged();
                }
            });

            // Runs after the member blocks and overrides their delete-icon visibility. A card that
            // is not selected hides all its icons, while the selected card shows an icon only for
            // a filled slot.
            if (position == isSelect) {
                personViewHolder.iv_delete_house.setVisibility(View.VISIBLE);
                personViewHolder.tv_house_number.setTextColor(context.getResources().getColor(R.color.color_1fbad1));
                if (groupHouseInfos.get(position).getMemberEntity1() != null)
                    personViewHolder.iv_delete_person_1.setVisibility(View.VISIBLE);
                if (groupHouseInfos.get(position).getMemberEntity2() != null)
                    personViewHolder.iv_delete_person_2.setVisibility(View.VISIBLE);
            } else {
                personViewHolder.tv_house_number.setTextColor(context.getResources().getColor(R.color.black));
                personViewHolder.iv_delete_house.setVisibility(View.GONE);
                personViewHolder.iv_delete_person_1.setVisibility(View.GONE);
                personViewHolder.iv_delete_person_2.setVisibility(View.GONE);
            }

            // A holder's watcher is added on its first bind only (no tag yet). The tag holds the
            // bound position, so a recycled view writes to the current item
            boolean hasWatcher = personViewHolder.et_house_name.getTag() != null;
            // Must be set before the setText below, since that setText fires the watcher, which
            // reads this tag to find the room to update.
            personViewHolder.et_house_name.setTag(position);
            if (!hasWatcher) personViewHolder.et_house_name.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    int position = (int) personViewHolder.et_house_name.getTag();
                    GroupHouseInfo houseInfo = groupHouseInfos.get(position);
                    houseInfo.setHouseName(s.toString().trim());
                    groupHouseInfos.set(position, houseInfo);
                }
            });
            GroupHouseInfo houseInfo = groupHouseInfos.get(position);
            // The watcher is already attached, so this setText runs afterTextChanged and stores
            // the trimmed text back. A stored name of " A1 " becomes "A1" on bind.
            personViewHolder.et_house_name.setText(houseInfo.getHouseName());
        } else if (holder instanceof AddViewHolder) {
            final AddViewHolder addViewHolder = (AddViewHolder) holder;
            addViewHolder.iv_add_house.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnAddLitener != null) {
                        mOnAddLitener.onAddClick();
                    }
                }
            });

        }

    }

    @Override
    public int getItemCount() {
        // Counts the add card as well, so the adapter always has at least one item, even with no
        // rooms.
        return groupHouseInfos.size() + 1;
    }

    /**
     * The listener fields belong to this adapter instance, so each adapter calls only its own.
     */
    public void setOnAddLitener(OnAddLitener onAddLitener) {
        this.mOnAddLitener = onAddLitener;
    }

    public void setOnDeletePersonLitener(OnDeletePersonLitener onDeletePersonLitener) {
        this.mOnDeletePersonLitener = onDeletePersonLitener;
    }

    public void setOnDeleteHouseLitener(OnDeleteHouseLitener onDeleteHouseLitener) {
        this.mOnDeleteHouseLitener = onDeleteHouseLitener;
    }

    /**
     * Per instance: released with the adapter.
     */
    private OnAddLitener mOnAddLitener;
    private OnDeletePersonLitener mOnDeletePersonLitener;
    private OnDeleteHouseLitener mOnDeleteHouseLitener;

    /**
     * Each callback fires only when its listener has been set; with a null listener the click does
     * nothing.
     */
    public interface OnAddLitener {
        void onAddClick();
    }

    public interface OnDeletePersonLitener {
        void onDeletePerson(MemberEntity member);
    }

    public interface OnDeleteHouseLitener {
        void onDeleteHouse(GroupHouseInfo groupHouseInfo);
    }


    public class AddViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_add_house;

        public AddViewHolder(View itemView) {
            super(itemView);
            iv_add_house = (ImageView) itemView.findViewById(R.id.iv_add_house);
        }
    }

    /**
     * Holds the views of one room card. The EditText's tag also marks whether its watcher has been
     * added.
     */
    public class PersonViewHolder extends RecyclerView.ViewHolder {

        TextView tv_member_1;
        TextView tv_member_2;
        TextView tv_house_number;
        EditText et_house_name;
        ImageView iv_delete_person_1;
        ImageView iv_delete_person_2;
        ImageView iv_delete_house;

        public PersonViewHolder(View itemView) {
            super(itemView);
            tv_member_1 = (TextView) itemView.findViewById(R.id.tv_member_1);
            tv_member_2 = (TextView) itemView.findViewById(R.id.tv_member_2);
            tv_house_number = (TextView) itemView.findViewById(R.id.tv_house_number);
            et_house_name = (EditText) itemView.findViewById(R.id.et_house_name);
            iv_delete_person_1 = (ImageView) itemView.findViewById(R.id.iv_delete_person_1);
            iv_delete_person_2 = (ImageView) itemView.findViewById(R.id.iv_delete_person_2);
            iv_delete_house = (ImageView) itemView.findViewById(R.id.iv_delete_house);
        }
    }

    public int getIsSelect() {
        return isSelect;
    }

    public void setIsSelect(int isSelect) {
        // Sets the selection without redrawing; the list must be refreshed for the change to show.
        this.isSelect = isSelect;
    }

    /**
     * If the selection is one past the last room it steps back one; otherwise it moves forward
     * one. For example, with 3 rooms, isSelect 3 becomes 2 and isSelect 1 becomes 2. It does not
     * redraw.
     */
    public void setNewIsSelect() {
        if (isSelect == groupHouseInfos.size()) {
            isSelect -= 1;
        } else {
            isSelect += 1;
        }
    }
}
