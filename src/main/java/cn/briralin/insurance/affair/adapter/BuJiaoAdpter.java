/*
 * Fills a list with one editable row per index of four parallel string lists. The row label joins
 * the start and end entries with 至, and the input field's hint shows the minimum and maximum
 * entries. Row views are inflated once and then reused through a holder kept in the view's tag. A
 * focus listener on each input moves the hint into the view's tag while the field has focus and
 * puts it back on blur.
 */
package cn.briralin.insurance.affair.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import cn.briralin.insurance.affair.R;

import java.util.List;

/**
 * @Description:补缴适配器,动态加载补缴list列表
 * 
 */
public class BuJiaoAdpter extends BaseAdapter {
	private Context context;
	private List<String> Qlist;//补缴开始时间
	private List<String> Jlist;//补缴结束时间
	private List<String> MinJSlist;//最小缴纳基数
	private List<String> MaxJSist;//最大缴纳基数
	private LayoutInflater inflater;
	
	public BuJiaoAdpter(Context context,List<String> Qlist,List<String> Jlist,List<String> MinJSlist,List<String> MaxJSist){
		this.context = context;
		this.Qlist = Qlist;
		this.Jlist = Jlist;
		this.MinJSlist = MinJSlist;
		this.MaxJSist = MaxJSist;
		this.inflater = LayoutInflater.from(context);
	}
	
	@Override
	public int getCount() {
		
		// The row count comes from the start list alone, so the other three lists need at least as
		// many entries.
		return Qlist.size();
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		HolderView holderView = new HolderView();
		if(convertView == null){
			convertView = inflater.inflate(R.layout.list_bujiao_edit, null);
			holderView.left = (TextView) convertView.findViewById(R.id.leftBuJiao);
			holderView.right = (EditText) convertView.findViewById(R.id.rightBuJiao);
			convertView.setTag(holderView);
		}else{
			holderView = (HolderView) convertView.getTag();
		}
		
		holderView.left.setText(Qlist.get(position)+"至"+Jlist.get(position));
		// With a minimum of 3000 and a maximum of 15000 the hint reads 3000 -- 15000.
		holderView.right.setHint(MinJSlist.get(position)+" -- "+MaxJSist.get(position));
		holderView.right.setHintTextColor(context.getResources().getColor(R.color.grey));
		
		// 获得焦点时隐藏提示文字,失去焦点时恢复
		holderView.right.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// The blur branch reads the hint back from the tag, so it relies on a focus event
				// having stored it there first.
				EditText textView = (EditText) v;
				if(hasFocus){
					String str = textView.getHint().toString();
					textView.setTag(str);
					textView.setHint("");
				}else{
					String str = textView.getTag().toString();
					textView.setHint(str);
				}
			}
		});
		
		return convertView;
	}

	class HolderView{
		private TextView left;
		private EditText right;
	}
}
