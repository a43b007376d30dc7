/*
 * Lists pricing notes, one text row per ChargeStateEntity. Rows are recycled through convertView
 * but keep no holder, so the note view is looked up on every getView call.
 */
package com.peltavik.flasherrands.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.peltavik.flasherrands.R;
import com.peltavik.flasherrands.bean.SonOnePrice;

import java.util.ArrayList;

/**
 * 帮我送的收费说明
 */

public class MoneyNoteAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<SonOnePrice.ResultCodeEntity.ChargeStateEntity> notes;

    public MoneyNoteAdapter(Context context, ArrayList<SonOnePrice.ResultCodeEntity.ChargeStateEntity> notes) {
        this.context = context;
        this.notes = notes;
    }

    @Override
    public int getCount() {
        return notes.size();
    }

    @Override
    public Object getItem(int position) {
        return notes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates only when there is no view to recycle; a recycled row keeps its layout and only
        // its text is replaced.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_money_note, null);
        }
        // Looked up on every call, including for recycled rows, because nothing is stored in the
        // view's tag.
        TextView tv_note = (TextView) convertView.findViewById(R.id.tv_note);
        tv_note.setText(notes.get(position).getNote());
        return convertView;
    }
}
