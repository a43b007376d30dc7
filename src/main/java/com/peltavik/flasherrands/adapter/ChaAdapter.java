/*
 * Reuses CommentAdapter's rows for a runner's negative reviews; the ChaBean list fits its wildcard
 * parameter because ChaBean is a HaoBean.
 */
package com.peltavik.flasherrands.adapter;

import android.content.Context;

import com.peltavik.flasherrands.bean.PaonanInfoBean;

import java.util.ArrayList;

/**
 * 跑男的差评
 */

public class ChaAdapter extends CommentAdapter {

    public ChaAdapter(Context context, ArrayList<PaonanInfoBean.ChaBean> list) {
        super(context, list);
    }
}
