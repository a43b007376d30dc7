/*
 * Price breakdown rows reuse OrderInfoAdapter's layout and binding, fed with the list entries of a
 * SonOnePrice result.
 */
package com.peltavik.flasherrands.adapter;

import android.content.Context;

import com.peltavik.flasherrands.bean.SonOnePrice;

import java.util.ArrayList;

/**
 * 帮我送的金额明细
 */

public class MoneyListAdapter extends OrderInfoAdapter {

    public MoneyListAdapter(Context context, ArrayList<SonOnePrice.ResultCodeEntity.ListEntity> list) {
        super(context, list);
    }
}
