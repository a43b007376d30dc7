/*
 * Reuses OrderInfoAdapter's fee-row rendering for an order detail's fee entries, which works
 * because OrderInfoDetails.MoneydescBean.DataBean extends OrderMoneyBean.DataBean.
 */
package com.peltavik.flasherrands.adapter;

import android.content.Context;

import com.peltavik.flasherrands.bean.OrderInfoDetails;

import java.util.ArrayList;

/**
 * 跑腿详情的费用明细
 */

public class OrderMoneyInfoAdapter extends OrderInfoAdapter {

    public OrderMoneyInfoAdapter(Context context, ArrayList<OrderInfoDetails.MoneydescBean.DataBean> list) {
        super(context, list);
    }
}
