/*
 * Adapter over saved payout accounts, one row per entry, using the view-holder pattern. An act
 * value of "1" marks a bank card, shown with the card icon and the bank name. Any other value
 * shows the Alipay icon and a fixed label. Account numbers longer than four characters are masked
 * down to their last four.
 */
package com.peltavik.flasherrands.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.peltavik.flasherrands.R;
import com.peltavik.flasherrands.bean.BankCardBean;

import java.util.ArrayList;

/**
 * 我的卡号（银行卡、支付宝）
 */

public class BankCardAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<BankCardBean> cards;

    public BankCardAdapter(Context context, ArrayList<BankCardBean> cards) {
        this.context = context;
        this.cards = cards;
    }

    @Override
    public int getCount() {
        return cards.size();
    }

    @Override
    public Object getItem(int position) {
        return cards.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so ids shift whenever the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Child views are inflated and cached only on first use; recycled rows take their holder
        // back from the tag.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_bank_card, null);
            viewHolder = new ViewHolder();
            viewHolder.iv_image = (ImageView) convertView.findViewById(R.id.iv_image);
            viewHolder.tv_bank_name = (TextView) convertView.findViewById(R.id.tv_bank_name);
            viewHolder.tv_card_number = (TextView) convertView.findViewById(R.id.tv_card_number);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        BankCardBean card = cards.get(position);
        if ("1".equals(card.getAct())) {//银行卡
            viewHolder.iv_image.setImageResource(R.mipmap.ic_card);
            viewHolder.tv_bank_name.setText(card.getBank());
        } else {//支付宝
            viewHolder.iv_image.setImageResource(R.mipmap.ic_zhi);
            viewHolder.tv_bank_name.setText("支付宝账号");
        }
        String account = card.getAccount();
        // For example, "6222021234567890" becomes "**** **** **** 7890". An account of four or
        // fewer characters, or a null account, is passed through unmasked.
        if (account != null && account.length() > 4) {
            account = "**** **** **** " + account.substring(account.length() - 4);
        }
        viewHolder.tv_card_number.setText(account);
        return convertView;
    }

    static class ViewHolder {
        public ImageView iv_image;
        public TextView tv_bank_name;
        public TextView tv_card_number;
    }
}
