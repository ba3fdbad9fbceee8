/*
 * Shows a list of plain strings in a popup, one text view per row, reusing inflated rows.
 */
package cn.briralin.insurance.affair.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.briralin.insurance.affair.R;

import java.util.List;

/**
 * @Description:弹出的文字列表Adapter（地区、距离范围）
 */
public class PopAdapter extends BaseAdapter {
	private List<String> list;
	private LayoutInflater miflater;

	public PopAdapter(List<String> list, Context cox) {
		this.list = list;
		this.miflater = LayoutInflater.from(cox);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so the id passed to a click listener indexes straight back into list.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = miflater.inflate(R.layout.item_list, null);
		}
		((TextView) convertView.findViewById(R.id.text_view)).setText(list.get(position));
		return convertView;
	}
}
