/*
 * Lists MapClass entries with their name, address and distance from the current position, reusing
 * inflated rows.
 */
package cn.briralin.insurance.affair.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.briralin.insurance.affair.R;
import cn.briralin.insurance.affair.model.MapClass;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * @Description:机构列表Adapter（名称、地址、与当前位置的距离）
 */
public class JiGouMapAdapter extends BaseAdapter {
	private ArrayList<MapClass> list;
	private LayoutInflater miflater;

	public JiGouMapAdapter(Context cox, ArrayList<MapClass> list) {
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = miflater.inflate(R.layout.activity_organization_details, null);
		}
		// The distance is divided by 1000, formatted with the pattern 0.00 and given a km suffix.
		// The check on the next line blanks the view for negative values.
		MapClass item = list.get(position);
		((TextView) convertView.findViewById(R.id.tv_name)).setText(item.getName());
		((TextView) convertView.findViewById(R.id.tv_address)).setText(item.getAddress());
		// 距离未知（尚未定位）时为负数，不显示
		String gap = item.getDistance() < 0 ? "" : new DecimalFormat("0.00").format(item.getDistance() / 1000) + "km";
		((TextView) convertView.findViewById(R.id.tv_gap)).setText(gap);
		return convertView;
	}
}
