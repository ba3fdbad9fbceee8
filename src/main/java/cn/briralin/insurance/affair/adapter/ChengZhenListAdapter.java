/*
 * Shows ArticleInfo items as rows with a title taken from document, a number from wh and a date
 * from sj. The item id is kept in a url text view. A HolderView stored as the row's tag caches the
 * four view lookups, so findViewById runs only when a row is first inflated.
 */
package cn.briralin.insurance.affair.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.briralin.insurance.affair.R;
import cn.briralin.insurance.affair.model.ArticleInfo;

import java.util.List;

/**
 * @Description:文章列表Adapter（标题、文号、日期，隐藏的链接）
 */
public class ChengZhenListAdapter extends BaseAdapter {
	private List<ArticleInfo> list;
	private LayoutInflater miflater;

	public ChengZhenListAdapter(Context cox, List<ArticleInfo> list) {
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
		HolderView holderView;
		if (convertView == null) {
			convertView = miflater.inflate(R.layout.list_chengzhen, null);
			holderView = new HolderView();
			holderView.url = (TextView) convertView.findViewById(R.id.textUrlChengZhen);
			holderView.title = (TextView) convertView.findViewById(R.id.textTitleChengZhen);
			holderView.wenNum = (TextView) convertView.findViewById(R.id.wenNumChengZhen);
			holderView.date = (TextView) convertView.findViewById(R.id.dateChengZhen);
			convertView.setTag(holderView);
		} else {
			// A recycled row always carries the HolderView set when it was inflated, so this cast
			// holds as long as only this adapter fills these rows.
			holderView = (HolderView) convertView.getTag();
		}
		ArticleInfo item = list.get(position);
		// The row's url view receives the article id rather than a link, so anything reading that
		// view gets the id.
		holderView.url.setText(item.getId());
		holderView.title.setText(item.getDocument());
		holderView.wenNum.setText(item.getWh());
		holderView.date.setText(item.getSj());
		return convertView;
	}

	class HolderView {
		private TextView url;
		private TextView title;
		private TextView wenNum;
		private TextView date;
	}
}
