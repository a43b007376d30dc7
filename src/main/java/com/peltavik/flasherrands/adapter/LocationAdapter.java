/*
 * Lists Baidu map POI results by name and address and shows a check icon on the row at
 * selectPosition. setSelection only stores the index, so the mark moves on the next redraw, for
 * example after notifyDataSetChanged.
 */
package com.peltavik.flasherrands.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.peltavik.flasherrands.R;

import java.util.List;

public class LocationAdapter extends BaseAdapter{
	private List<PoiInfo> datas;
	private Context context;
	/**
	 * Starts at 0, so the first result is marked until setSelection is called. A negative or
	 * out-of-range value marks no row.
	 */
	private int selectPosition;
	
	public LocationAdapter(List<PoiInfo> datas, Context context) {
		this.datas = datas;
		this.context = context;
	}
	
	public void setSelection(int position) {
		selectPosition = position;
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflates a new row and holder on every call and ignores convertView, so the holder
		// stored as the tag is never read back here.
		View view = View.inflate(context, R.layout.item_address, null);
		ViewHolder viewHolder = new ViewHolder();
		viewHolder.tv_location = (TextView) view.findViewById(R.id.tv_location);
		viewHolder.tv_address = (TextView) view.findViewById(R.id.tv_address);
		viewHolder.iv_checked = (ImageView) view.findViewById(R.id.iv_checked);
		view.setTag(viewHolder);
		
		PoiInfo item = datas.get(position);
		// Only the selected row shows the check. For example, with selection 2 only the third
		// result is marked, and every other row hides the icon.
		if (position == selectPosition) {
			viewHolder.iv_checked.setVisibility(View.VISIBLE);
		} else {
			viewHolder.iv_checked.setVisibility(View.GONE);
		}
		// name and address are public fields of PoiInfo, read directly.
		viewHolder.tv_location.setText(item.name);
		viewHolder.tv_address.setText(item.address);
		
		return view;
	}
	
	static class ViewHolder {
		public TextView tv_location;
		public TextView tv_address;
		public ImageView iv_checked;
	}

}
