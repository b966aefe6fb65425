/*
 * Displays a group's rooms read-only, each card showing its 1-based number, up to two member names
 * and the room name. Every card gets a fixed width of a third of the screen once 42 dp is taken
 * off, computed in pixels on each bind. setGroupHouseInfos swaps in a new list and redraws all
 * cards. The static helpers read the screen width this sizing uses and convert between dp and px.
 */
package com.altara.genshangtraveler.adapter.house;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.panggirl.androidtoolbox.EmptyUtils;
import com.altara.genshangtraveler.R;
import com.altara.genshangtraveler.bean.im.GroupHouseInfo;

import java.util.List;

/**
 * 团队房间显示
 */
public class HouseTouristRVAdapter extends RecyclerView.Adapter<HouseTouristRVAdapter.HouseViewHolder> {


    private LayoutInflater inflater;
    private List<GroupHouseInfo> groupHouseInfos;
    private Context context;
    private int type;


    public HouseTouristRVAdapter(Context context, int type, List<GroupHouseInfo> groupHouseInfos) {
        this.context = context;
        this.type = type;
        this.groupHouseInfos = groupHouseInfos;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public HouseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_part_house_tourist, parent, false);
        HouseViewHolder houseViewHolder = new HouseViewHolder(view);
        return houseViewHolder;
    }

    @Override
    public void onBindViewHolder(HouseViewHolder holder, final int position) {
        // The width is reapplied on every bind from the current screen width. The LayoutParams
        // object is changed in place and then set back so the layout takes the new width.
        ViewGroup.LayoutParams lp = holder.id_ll_house.getLayoutParams();
        lp.width = getItemWidth();
        holder.id_ll_house.setLayoutParams(lp);

        if (groupHouseInfos != null) {
            if (groupHouseInfos.get(position).getMemberEntity1() != null) {
                // The name passes through EmptyUtils.EmptyString before display. An absent member
                // clears the text and uses the neutral background so a recycled card does not keep
                // an old name.
                holder.id_tv_member_1.setText(EmptyUtils.EmptyString(groupHouseInfos.get(position).getMemberEntity1().getRealName()));
                holder.id_tv_member_1.setBackgroundColor(context.getResources().getColor(groupHouseInfos.get(position).getMemberEntity1().getSex() == 1 ? R.color.color_1fbad1 : R.color.color_ff6f94));
            } else {
                holder.id_tv_member_1.setText("");
                holder.id_tv_member_1.setBackgroundColor(context.getResources().getColor(R.color.color_f0eff5));
            }

            if (groupHouseInfos.get(position).getMemberEntity2() != null) {
                holder.id_tv_member_2.setText(EmptyUtils.EmptyString(groupHouseInfos.get(position).getMemberEntity2().getRealName()));
                holder.id_tv_member_2.setBackgroundColor(context.getResources().getColor(groupHouseInfos.get(position).getMemberEntity2().getSex() == 1 ? R.color.color_1fbad1 : R.color.color_ff6f94));
            } else {
                holder.id_tv_member_2.setText("");
                holder.id_tv_member_2.setBackgroundColor(context.getResources().getColor(R.color.color_f0eff5));
            }

            holder.id_tv_house_number.setText((position + 1) + "号房间");

            GroupHouseInfo info = groupHouseInfos.get(position);
            if (info != null) {
                // A null or empty name shows the placeholder text in grey, centered both ways. A
                // set name is black, vertically centered and inset 23 dp on each side, which is 69
                // px at density 3.
                if (info.getHouseName() == null || info.getHouseName().equals("")) {
                    holder.id_et_house_name.setText("暂无房间号");
                    holder.id_et_house_name.setTextColor(context.getResources().getColor(R.color.color_c7c7c7));
                    holder.id_et_house_name.setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL);
                } else {
                    holder.id_et_house_name.setText(info.getHouseName());
                    holder.id_et_house_name.setTextColor(context.getResources().getColor(R.color.black));
                    holder.id_et_house_name.setGravity(Gravity.CENTER_VERTICAL);
                    holder.id_et_house_name.setPadding(dp2px(context, 23), 0, dp2px(context, 23), 0);
                }
            }
        }

    }

    @Override
    public int getItemCount() {
        // Counts rooms only; unlike HouseRVAdapter there is no extra add card.
        return groupHouseInfos.size();
    }

    public void setGroupHouseInfos(List<GroupHouseInfo> groupHouseInfos) {
        this.groupHouseInfos = groupHouseInfos;
        // Replaces the list reference, not its contents, and redraws every card.
        notifyDataSetChanged();
    }

    public class HouseViewHolder extends RecyclerView.ViewHolder {
        LinearLayout id_ll_house;
        RelativeLayout id_rl_house;
        TextView id_tv_house_number;
        TextView id_tv_member_1;
        TextView id_tv_member_2;
        TextView id_et_house_name;

        public HouseViewHolder(View itemView) {
            super(itemView);
            id_ll_house = (LinearLayout) itemView.findViewById(R.id.id_ll_house);
            id_rl_house = (RelativeLayout) itemView.findViewById(R.id.id_rl_house);
            id_tv_house_number = (TextView) itemView.findViewById(R.id.id_tv_house_number);
            id_tv_member_1 = (TextView) itemView.findViewById(R.id.id_tv_member_1);
            id_tv_member_2 = (TextView) itemView.findViewById(R.id.id_tv_member_2);
            id_et_house_name = (TextView) itemView.findViewById(R.id.id_et_house_name);
        }
    }

    private int getItemWidth() {
        // Integer math, e.g. a 1080 px wide screen at density 3: dp2px(42) = 126, and
        // (1080 - 126) / 3 = 318 px per cell.
        int itemWidth = (getScreenWidth(context) - dp2px(context, 42)) / 3;
        return itemWidth;
    }

    /**
     * Reads the default display's full width in pixels from the window manager.
     */
    public static int getScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.widthPixels;
    }

    /**
     * 根据手机的分辨率从 px(像素) 的单位 转换为 dp
     */
    public static int px2dp(Context context, int pxVal) {
        // Divides by density and truncates; for example, 100 px at density 3 gives 33, not 33.3.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxVal / scale);
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public static int dp2px(Context context, float dpVal) {
        // applyDimension multiplies dp by density and the cast truncates; for example, 23 dp at
        // density 2.75 is 63.25, returned as 63.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpVal, context.getResources().getDisplayMetrics());
    }
}
