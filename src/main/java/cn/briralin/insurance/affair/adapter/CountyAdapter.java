/*
 * Shows a list of City entries, one row per entry with its name and its id in two text views. Rows
 * are inflated from county_item on first use and then reused. The two text views are kept in a
 * holder in the view's tag, so rebinding needs no lookups.
 */
package cn.briralin.insurance.affair.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.briralin.insurance.affair.R;
import cn.briralin.insurance.affair.model.City;

import java.util.List;

/**
 * @Description:行政区划List列表Adapter
 * 
 */

public class CountyAdapter extends BaseAdapter {
	private Context cox;
	private List<City> list;
	private LayoutInflater miflater;
	private ListView listView;
	
	/**自定义构造器,传入三个参数(上下文,数据源,自定义List列表)*/
	public CountyAdapter(Context cox,List<City> list,ListView listview){
		this.cox = cox;
		this.list = list;
		this.listView = listview;
		this.miflater = LayoutInflater.from(cox);
	}
	
	@Override
	public int getCount() {
		
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		
		return null;
	}

	@Override
	public long getItemId(int position) {
		
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh holder is made on each call but is replaced by the tagged one when a recycled
		// view comes in.
		HolderView holderView = new HolderView();
		if(convertView == null){
			convertView = miflater.inflate(R.layout.county_item,null);
			holderView.countyItemTv = (TextView) convertView.findViewById(R.id.countyItemTv);
			holderView.countyIdTv = (TextView) convertView.findViewById(R.id.countyIdTv);
			convertView.setTag(holderView);
		}else{
			holderView = (HolderView) convertView.getTag();
		}
		//给控件赋值
		holderView.countyItemTv.setText(list.get(position).getName());
		// The id is written on every bind, like the name, because a recycled row still shows the
		// previous entry's text.
		holderView.countyIdTv.setText(list.get(position).getId());
		
		return convertView;
	}
	
	class HolderView{
		private TextView countyItemTv;
		private TextView countyIdTv;
	}

}
