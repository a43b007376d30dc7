/*
 * Consumption history reuses MoneyHistoryAdapter's rows unchanged, passing the same
 * MoneyRecordBean list to its constructor.
 */
package com.peltavik.flasherrands.adapter;

import android.content.Context;

import com.peltavik.flasherrands.bean.MoneyRecordBean;

import java.util.ArrayList;

/**
 * 消费记录，与余额记录同样显示
 */

public class ConsumeRecordAdapter extends MoneyHistoryAdapter {

    public ConsumeRecordAdapter(Context context, ArrayList<MoneyRecordBean> list) {
        super(context, list);
    }
}
