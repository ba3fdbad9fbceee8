/*
 * Shows video rows with a play icon, a thumbnail, a title, a date, a play length and the article
 * id, taken from ArticleInfo via getDocument, getSj, getSc and getId. Rows come from list_video
 * and are reused through a holder in the view's tag. The thumbnail URL is the fixed site prefix
 * plus the part of getPic starting at /sbsj_1. The shared HttpImageLoader either returns a
 * drawable at once or calls back later, and the callback finds the view in the ListView by its URL
 * tag.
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
 * @Description:视频Adapter
 * 
 */
public class NewsVideoAdapter extends BaseAdapter {
	private Context cox;
	private List<ArticleInfo> list;
	private LayoutInflater mInflater;
	private HttpImageLoader loader = new HttpImageLoader();
	private ListView listView;
	
	public NewsVideoAdapter(Context cox,List<ArticleInfo> list,ListView listView){
		this.cox = cox;
		this.list = list;
		this.listView = listView;
		mInflater = LayoutInflater.from(cox);
	}

	@Override
	public int getCount() {
		StringBuilder sb = new StringBuilder("内容  ");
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
			convertView = mInflater.inflate(R.layout.list_video,null);
			holderView.videoImg = (ImageView) convertView.findViewById(R.id.videoImg);
			holderView.videoStart = (ImageView) convertView.findViewById(R.id.videoStart);
			holderView.videoTitle = (TextView) convertView.findViewById(R.id.videoTitle);
			holderView.videoPlayTime = (TextView) convertView.findViewById(R.id.videoPlayTime);
		    holderView.videoTime = (TextView) convertView.findViewById(R.id.videoTime);
		    holderView.videoUrl = (TextView) convertView.findViewById(R.id.videoUrl);
		    convertView.setTag(holderView);
		}else{
			holderView = (HolderView) convertView.getTag();
		}
		// The play icon is reset on every bind, so a reused row always shows it whatever it held
		// before.
		holderView.videoStart.setImageResource(R.drawable.icon_videoplay_start);
		holderView.videoUrl.setText(list.get(position).getId());
		holderView.videoTitle.setText(list.get(position).getDocument());
		holderView.videoTime.setText(list.get(position).getSj());
		holderView.videoPlayTime.setText(list.get(position).getSc());

		//异步加载图片
		list.get(position).getPic();
		String pic1 = list.get(position).getPic();
		// The marker searched for here is /sbsj_1 with its leading slash, so img/sbsj_1/v.jpg
		// becomes /sbsj_1/v.jpg and that slash follows the prefix.
		pic1 = "http://www.12333sh.gov.cn/wsbs/wsbg/" + pic1.substring(pic1.indexOf("/sbsj_1"));
		
		if(pic1==null && "".equals(pic1)){
			holderView.videoImg.setImageResource(R.drawable.news_nopic);
		}else{
			// The view is tagged with its URL before the load starts so the callback can look it
			// up. A recycled row retagged with another URL is not matched.
			holderView.videoImg.setTag(pic1);
			Drawable cachedImage = HttpImageLoader.getInstance().loadDrawable(pic1,new HttpImageLoader.ImageCallback() {
						@Override
						public void imageLoaded(Drawable imageDrawable,String imageUrl) {
							// The looked-up view is set directly once both it and the drawable are
							// non-null.
							ImageView imView = (ImageView) listView.findViewWithTag(imageUrl);
							if (imView != null && imageDrawable!=null ) {
								imView.setImageDrawable(imageDrawable);
							}
						}
			});
			if(cachedImage!=null){
				holderView.videoImg.setImageDrawable(cachedImage);
			}else{
				holderView.videoImg.setImageResource(R.drawable.news_nopic);
			}
			
		}
		
		return convertView;
	}
	
	class HolderView{
		private ImageView videoImg;
		private ImageView videoStart;
		private TextView videoTitle;
		private TextView videoPlayTime;
		private TextView videoTime;
		private TextView videoUrl;
	}

}
