/*
 * Binds a list of CardResponse objects to item_documents rows, one per card, showing the type, the
 * number and a validity line prefixed with "有效期：". The adapter keeps the caller's list reference
 * and has no setter. Changes to that list therefore appear only after the caller notifies this
 * adapter.
 */
package com.altara.genshangtraveler.adapter.group;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.panggirl.androidtoolbox.EmptyUtils;
import com.altara.genshangtraveler.R;
import com.altara.genshangtraveler.bean.personalCenter.CardResponse;

import java.util.List;

/**
 * 个人证件列表，每张证件一行（类型、号码、有效期）
 */
public class DocumentsRVAdapter extends RecyclerView.Adapter<DocumentsRVAdapter.ViewHolder> {

    private Context mContext;
    private List<CardResponse> cardResponses;

    public DocumentsRVAdapter(Context mContext, List<CardResponse> cardResponses) {
        this.mContext = mContext;
        this.cardResponses = cardResponses;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.item_documents, parent, false);
        return new ViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        CardResponse card = cardResponses.get(position);
        holder.id_tv_card_type.setText(EmptyUtils.EmptyString(card.getCardType()));
        holder.id_tv_card_num.setText(EmptyUtils.EmptyString(card.getCardNum()));
        holder.id_tv_card_time.setText("有效期：" + EmptyUtils.EmptyString(card.getCardTime()));
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of failing.
        return cardResponses == null ? 0 : cardResponses.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView id_tv_card_type;
        TextView id_tv_card_num;
        TextView id_tv_card_time;

        public ViewHolder(View itemView) {
            super(itemView);
            // The three views are looked up once per holder, so binding a recycled row only sets
            // text.
            id_tv_card_type = (TextView) itemView.findViewById(R.id.id_tv_card_type);
            id_tv_card_num = (TextView) itemView.findViewById(R.id.id_tv_card_num);
            id_tv_card_time = (TextView) itemView.findViewById(R.id.id_tv_card_time);
        }
    }
}
