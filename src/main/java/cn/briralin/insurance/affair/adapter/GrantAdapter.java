/*
 * Lists MapClass entries as rows showing the name, the address and the phone value from
 * getLianxdh. Rows are reused, so every call rewrites all three text views.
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

import java.util.ArrayList;

/**
 * @Description:银行网点列表Adapter（名称、地址、电话）
 */
public class GrantAdapter extends BaseAdapter {
	private ArrayList<MapClass> list;
	private LayoutInflater miflater;

	public GrantAdapter(Context cox, ArrayList<MapClass> list) {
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
		// The id is just the position, so it changes if the list is reordered or filtered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = miflater.inflate(R.layout.grant_list, null);
		}
		MapClass item = list.get(position);
		((TextView) convertView.findViewById(R.id.grant_name)).setText(item.getName());
		((TextView) convertView.findViewById(R.id.grant_address)).setText(item.getAddress());
		((TextView) convertView.findViewById(R.id.grant_tel)).setText(item.getLianxdh());
		return convertView;
	}
}
