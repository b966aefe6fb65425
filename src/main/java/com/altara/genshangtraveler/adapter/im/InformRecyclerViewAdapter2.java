/*
 * Binds the message home list, where each Information row shows a fixed title, an unread badge and
 * an unconfirmed badge. Titles come from TITLES by position, so the caller's list must be ordered
 * notice, gathering, announcement. A tap calls the listener with the title view and the row
 * position. setInfromList swaps the list and redraws all rows.
 */
package com.altara.genshangtraveler.adapter.im;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.altara.genshangtraveler.R;
import com.altara.genshangtraveler.bean.group.Information;

import java.util.List;

/**
 * 消息首页三行：通知、集合、公告，显示未读数和未确认数
 */
public class InformRecyclerViewAdapter2 extends RecyclerView.Adapter<InformRecyclerViewAdapter2.ViewHolder> {

    private static final String[] TITLES = {"通知", "集合", "公告"};

    private Context mContext;
    private List<Information> infromList;
    private OnItemClickLitener mOnItemClickLitener;

    public InformRecyclerViewAdapter2(Context mContext, int mType, List<Information> infromList) {
        this.mContext = mContext;
        this.infromList = infromList;
    }

    public void setInfromList(List<Information> infromList) {
        this.infromList = infromList;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.item_inform_category, parent, false);
        return new ViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        Information information = infromList.get(position);
        // Rows beyond the third get an empty title.
        holder.tv_inform_title.setText(position < TITLES.length ? TITLES[position] : "");

        int unread = information.getUnreadCount();
        // Visibility and text are set on every bind, so a recycled row never shows another row's
        // counts. A count of 0 or less hides the badge.
        holder.tv_inform_unread.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
        holder.tv_inform_unread.setText(unread + "");

        // 公告没有确认
        int unconfirmed = position < 2 ? information.getUnconfirmedCount() : 0;
        // Only positions 0 and 1 read getUnconfirmedCount; position 2 is forced to 0 and stays
        // hidden. For example, 3 unconfirmed at position 1 shows "3条未确认", while the same data at
        // position 2 shows nothing.
        holder.tv_inform_unconfirmed.setVisibility(unconfirmed > 0 ? View.VISIBLE : View.GONE);
        holder.tv_inform_unconfirmed.setText(unconfirmed + "条未确认");

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the value captured when the row was bound, and the listener field is
                // read only at click time.
                if (mOnItemClickLitener != null)
                    mOnItemClickLitener.onItemClick(holder.tv_inform_title, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return infromList == null ? 0 : infromList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_inform_title;
        TextView tv_inform_unread;
        TextView tv_inform_unconfirmed;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_inform_title = (TextView) itemView.findViewById(R.id.tv_inform_title);
            tv_inform_unread = (TextView) itemView.findViewById(R.id.tv_inform_unread);
            tv_inform_unconfirmed = (TextView) itemView.findViewById(R.id.tv_inform_unconfirmed);
        }
    }

    public interface OnItemClickLitener {
        void onItemClick(TextView view, int position);
    }

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }
}
