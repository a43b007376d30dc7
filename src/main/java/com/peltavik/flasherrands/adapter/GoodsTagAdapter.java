/*
 * Shows each tag of a GoodsTagBean as a checkbox and writes the choice back into the bean. A tag
 * counts as checked when its label field is non-empty. Checking copies the tag's id into label,
 * and unchecking sets label to an empty string, so the selection lives in the bean rather than in
 * the adapter.
 */
package com.peltavik.flasherrands.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.peltavik.flasherrands.R;
import com.peltavik.flasherrands.bean.GoodsTagBean;

/**
 * 货物标签适配器
 *
 */

public class GoodsTagAdapter extends BaseAdapter {

	private Context context;
	private GoodsTagBean label;
	private int selectPosition = -1;

	public GoodsTagAdapter(Context context, GoodsTagBean label) {
		this.context = context;
		this.label = label;
	}

	public void setSelection(int position) {
		selectPosition = position;
	}

	@Override
	public int getCount() {
		// A null bean or a null tag list gives zero rows instead of throwing.
		return (label == null || label.getLabel() == null) ? 0 : label.getLabel().size();
	}

	@Override
	public Object getItem(int position) {
		return label.getLabel().get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A fresh view is inflated on every call, so a listener from an earlier bind never fires
		// for another position.
		View view = View.inflate(context, R.layout.item_gvtag, null);
		final CheckBox cb_tag = (CheckBox) view.findViewById(R.id.cb_tag);
		cb_tag.setText(label.getLabel().get(position).getName());
		// The checked state is set before the listener is attached, so restoring it from the bean
		// does not trigger a write-back.
		cb_tag.setChecked(!TextUtils.isEmpty(label.getLabel().get(position).getLabel()));
		cb_tag.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					label.getLabel().get(position).setLabel(label.getLabel().get(position).getId());
				} else {
					label.getLabel().get(position).setLabel("");
				}
			}
		});
		return view;
	}
}
