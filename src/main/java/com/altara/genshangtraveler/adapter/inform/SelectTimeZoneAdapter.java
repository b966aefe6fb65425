/*
 * Lists time zones in a RecyclerView and marks one row as selected with an icon. The selected
 * index lives in isSelected and starts at row 0. The row click handler moves it: it first reports
 * the position to the listener, then stores it and redraws the whole list, and getIsSelected
 * exposes the result. Row 0 is labelled as the current time zone using the first entry's
 * destination, and divider lines are chosen by position.
 */
package com.altara.genshangtraveler.adapter.inform;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.panggirl.androidtoolbox.EmptyUtils;
import com.altara.genshangtraveler.R;
import com.altara.genshangtraveler.bean.importantmessage.TimeZoneInfo;

import java.util.List;

public class SelectTimeZoneAdapter extends RecyclerView.Adapter<SelectTimeZoneAdapter.ViewHolder> {

    private Context context;
    private List<TimeZoneInfo> zones;
    private OnItemClickLitener mOnItemClickLitener;
    private int isSelected = 0;//选中的位置，0:当前时区


    /**
     * zones must be non-null, because getItemCount and onBindViewHolder read it without a check.
     */
    public SelectTimeZoneAdapter(Context context, int resource, List<TimeZoneInfo> zones) {
        this.context = context;
        this.zones = zones;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_time_zone, parent, false);

        return new ViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // This block sets the top and bottom lines; its short and long divider settings are
        // overwritten by the block below.
        if (position == 0) {
            holder.id_v_line_top.setVisibility(View.VISIBLE);
            holder.id_v_line_botton.setVisibility(View.VISIBLE);
            holder.id_v_line_shot.setVisibility(View.GONE);
            holder.id_v_line_long.setVisibility(View.GONE);
        } else {
            holder.id_v_line_top.setVisibility(View.GONE);
            holder.id_v_line_botton.setVisibility(View.GONE);
            holder.id_v_line_shot.setVisibility(View.VISIBLE);
            holder.id_v_line_long.setVisibility(View.VISIBLE);
        }

        if (isSelected == position) {
            holder.id_iv_selected.setVisibility(View.VISIBLE);
        } else {
            holder.id_iv_selected.setVisibility(View.GONE);
        }
        // With three zones, row 0 shows only the top and bottom lines, row 1 the short divider and
        // row 2 the long one. With a single zone, only the first branch applies.
        if (position == 0) {
            holder.id_v_line_shot.setVisibility(View.GONE);
            holder.id_v_line_long.setVisibility(View.GONE);
        } else if (position == zones.size() - 1) {
            holder.id_v_line_shot.setVisibility(View.GONE);
            holder.id_v_line_long.setVisibility(View.VISIBLE);
        } else {
            holder.id_v_line_shot.setVisibility(View.VISIBLE);
            holder.id_v_line_long.setVisibility(View.GONE);
        }
        // Row 0 wraps the first entry's destination, so a destination of Tokyo reads 当前时区(Tokyo);
        // every other row shows its own destination alone.
        holder.id_tv_zone.setText(position == 0 ? "当前时区(" + EmptyUtils.EmptyString(zones.get(0).getDestination()) + ")" : EmptyUtils.EmptyString(zones.get(position).getDestination()));

    }


    @Override
    public int getItemCount() {
        return zones.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private View id_v_line_top, id_v_line_shot, id_v_line_long, id_v_line_botton;
        private ImageView id_iv_selected;
        private TextView id_tv_zone;

        public ViewHolder(View itemView) {
            super(itemView);

            id_v_line_top = itemView.findViewById(R.id.id_v_line_top);
            id_v_line_botton = itemView.findViewById(R.id.id_v_line_botton);
            id_iv_selected = (ImageView) itemView.findViewById(R.id.id_iv_selected);
            id_tv_zone = (TextView) itemView.findViewById(R.id.id_tv_zone);
            id_v_line_shot = itemView.findViewById(R.id.id_v_line_shot);
            id_v_line_long = itemView.findViewById(R.id.id_v_line_long);


            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The selection moves only when a listener is set. The listener sees the new
                    // position before isSelected changes, so calling getIsSelected inside it still
                    // returns the old index.
                    if (mOnItemClickLitener != null) {
                        mOnItemClickLitener.onItemClick(getLayoutPosition());
                        isSelected = getLayoutPosition();
                        // Refreshes the whole list so that both the previously selected row and
                        // the new one rebind their icon.
                        notifyDataSetChanged();
                    }
                }
            });
        }
    }

    public interface OnItemClickLitener {
        void onItemClick(int position);
    }

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    public int getIsSelected() {
        return isSelected;
    }
}
