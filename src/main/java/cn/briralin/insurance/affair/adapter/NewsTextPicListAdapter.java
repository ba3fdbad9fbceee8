/*
 * Shows article rows with a title, an id, a date, a number field and a thumbnail, read from each
 * ArticleInfo via getDocument, getId, getSj and getWh. Rows are inflated from list_text_pic once
 * and reused through a holder in the view's tag. The thumbnail URL joins a fixed site prefix with
 * the part of getPic that starts at sbsj_1/, and is tagged on the ImageView. It is loaded through
 * the shared HttpImageLoader: a returned drawable is shown at once, otherwise a placeholder stays
 * until the callback finds the view by its URL tag in the ListView.
 */
package cn.briralin.insurance.affair.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.briralin.insurance.affair.R;
import cn.briralin.insurance.affair.model.ArticleInfo;
import cn.briralin.insurance.affair.util.HttpImageLoader;

import java.util.List;

/**
 * @Description:图文Adapter
 * 
 */
public class NewsTextPicListAdapter extends BaseAdapter {
	private Context cox;
	private List<ArticleInfo> list;
	private LayoutInflater miflater;
	private HttpImageLoader loader = new HttpImageLoader();
	private ListView listView;
	
	/**自定义构造器,传入三个参数(上下文,数据源,自定义List列表)*/
	public NewsTextPicListAdapter(Context cox,List<ArticleInfo> list,ListView listview){
		this.cox = cox;
		this.list = list;
		this.listView = listview;
		this.miflater = LayoutInflater.from(cox);
	}
	
	@Override
	public int getCount() {
		StringBuilder sb = new StringBuilder("内容");
		for(int i=0; i<list.size(); i++){
			sb.append(list.get(i).getDocument());
		}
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		HolderView holderView = new HolderView();
		if(convertView == null){
			convertView = miflater.inflate(R.layout.list_text_pic,null);
			holderView.title = (TextView) convertView.findViewById(R.id.textPicnNewsTitle);
			holderView.imageview = (ImageView) convertView.findViewById(R.id.textPicnNewsIcon);
			holderView.date = (TextView) convertView.findViewById(R.id.textPicnNewsDate);
			holderView.textPicnNewsUrl = (TextView) convertView.findViewById(R.id.textPicnNewsUrl);
			holderView.wenNumPicNews = (TextView) convertView.findViewById(R.id.wenNumPicNews);
			convertView.setTag(holderView);
		}else{
			holderView = (HolderView) convertView.getTag();
		}
		// Every field is rewritten on each bind because a recycled row still holds the previous
		// article's values.
		holderView.title.setText(list.get(position).getDocument());
		holderView.textPicnNewsUrl.setText(list.get(position).getId());
		holderView.date.setText(list.get(position).getSj());
		holderView.wenNumPicNews.setText(list.get(position).getWh());
		list.get(position).getPic();
		//异步加载图片
		String pic1 = list.get(position).getPic();
		// The substring only runs for a non-null pic; for a path like img/sbsj_1/p.png it leaves
		// sbsj_1/p.png before the prefix is added.
		if(pic1!=null){
			pic1 = pic1.substring(pic1.indexOf("sbsj_1/"));
		}
		pic1 = "http://www.12333sh.gov.cn/wsbs/wsbg/" + pic1;
		
		if(pic1==null && "".equals(pic1) && "null".equals(pic1)){
			holderView.imageview.setImageResource(R.drawable.news_nopic);
		}else{
			// The URL tag is how the callback locates this row. A recycled row carries a new tag,
			// so a late image for the old URL finds no match.
			holderView.imageview.setTag(pic1);
			Drawable cachedImage = HttpImageLoader.getInstance().loadDrawable(pic1,new HttpImageLoader.ImageCallback() {
						@Override
						public void imageLoaded(Drawable imageDrawable,String imageUrl) {
							ImageView imView = (ImageView) listView.findViewWithTag(imageUrl);
							if (imView != null && imageDrawable!=null ) {
								ImageView ivImageView = (ImageView) listView.findViewWithTag(imageUrl);
								if(ivImageView !=null && imageDrawable!=null){
									ivImageView.setImageDrawable(imageDrawable);
								}
							}
						}
			});
			// A non-null return is shown immediately; otherwise the placeholder fills the slot
			// until imageLoaded replaces it.
			if(cachedImage!=null){
				holderView.imageview.setImageDrawable(cachedImage);
			}else{
				holderView.imageview.setImageResource(R.drawable.news_nopic);
			}
			
		}
		
		return convertView;
	}
	
	class HolderView{
		private ImageView imageview;
		private TextView title;
		private TextView date;
		private TextView textPicnNewsUrl;
		private TextView wenNumPicNews;
	}

}
