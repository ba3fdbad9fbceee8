/*
 * Adapts a list of City items to a popup list. Each row shows the item's name and also puts its id
 * into a second text view, so a click handler can read the code back from the row itself.
 */
package cn.briralin.insurance.affair.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.briralin.insurance.affair.R;
import cn.briralin.insurance.affair.model.City;

import java.util.ArrayList;

/**
 * @Description:弹出的区县、银行列表Adapter（名称和隐藏的代码）
 */
public class AddressPopAdapter extends BaseAdapter {
	/**
	 * Held by reference, so changes to the caller's list appear once notifyDataSetChanged is
	 * called.
	 */
	private ArrayList<City> list;
	private LayoutInflater miflater;

	public AddressPopAdapter(ArrayList<City> list, Context cox) {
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
			// Rows are inflated once and then reused. Both text views are rewritten on every call,
			// so a recycled row never keeps another item's text.
			convertView = miflater.inflate(R.layout.item_pop, null);
		}
		((TextView) convertView.findViewById(R.id.tv_pop)).setText(list.get(position).getName());
		((TextView) convertView.findViewById(R.id.tv_pop_id)).setText(list.get(position).getId());
		return convertView;
	}
}
