/*
 * Shows currency entries in an indexed list with section title rows. onCreateTitleViewHolder
 * builds the title row from its own layout and returns only its TextView, while onCreateViewHolder
 * and onBindViewHolder build and fill one currency row per NationDictionaryEntity. A row's check
 * mark depends on the inherited mCheckedMap, keyed by currency code, so changing that map changes
 * which rows show as checked on their next bind.
 */
package com.altara.genshangtraveler.adapter.help;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.panggirl.indexablelistview.IndexableAdapter;
import com.altara.genshangtraveler.R;
import com.altara.genshangtraveler.bean.xchanger.NationDictionaryEntity;

public class AddCurrencyAdapter extends IndexableAdapter<NationDictionaryEntity> {

    private Context mContext;

    public AddCurrencyAdapter(Context context) {
        mContext = context;
    }

    @Override
    protected TextView onCreateTitleViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_tv_title_currency, parent, false);
        TextView textView = (TextView) view.findViewById(R.id.tv_title);
        return textView;
    }

    @Override
    protected ViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_currency, parent, false);
        return new CurrencyViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(ViewHolder holder, NationDictionaryEntity entity) {
        ((CurrencyViewHolder) holder).currencyName.setText(entity.getName());
        ((CurrencyViewHolder) holder).currencyCode.setText(entity.getCode());

        // The white placeholder fills the avatar until the flag image at the entity's URL has
        // loaded.
        Glide.with(mContext).load(entity.getNationflagurl()).placeholder(R.color.white).into(((CurrencyViewHolder) holder).currencyAvatar);
        // The lookup is by code only, so any map entry with the same code marks this row. Both
        // branches set visibility because a recycled holder keeps whatever state its previous row
        // left.
        NationDictionaryEntity nationDictionaryEntity = mCheckedMap.get(entity.getCode());
        if (nationDictionaryEntity != null) {
            ((CurrencyViewHolder) holder).currencyChecked.setVisibility(View.VISIBLE);
        }else{
            ((CurrencyViewHolder) holder).currencyChecked.setVisibility(View.GONE);
        }

    }

    /**
     * Holds the four views of a currency row, found once when the row is created so that binding
     * does no view searches.
     */
    class CurrencyViewHolder extends ViewHolder {

        TextView currencyName;
        TextView currencyCode;
        ImageView currencyAvatar;
        ImageView currencyChecked;

        public CurrencyViewHolder(View view) {
            super(view);
            currencyName = (TextView) view.findViewById(R.id.currencyName);
            currencyCode = (TextView) view.findViewById(R.id.currencyCode);
            currencyAvatar = (ImageView) view.findViewById(R.id.currencyAvatar);
            currencyChecked = (ImageView) view.findViewById(R.id.currencyChecked);
        }
    }
}
