/*
 * Shows one image per attachment path. Each path is cut to start at sbsj_1/ and appended to a
 * fixed site prefix to form an image URL, which is also set as the ImageView's tag. The shared
 * HttpImageLoader instance may return a drawable at once. Otherwise the placeholder shows until
 * the loader's callback finds the view in the ListView by that URL tag and sets the drawable.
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

import cn.briralin.insurance.affair.R;
import cn.briralin.insurance.affair.util.HttpImageLoader;

import java.util.List;

/**
 * @Description:附件Adapter
 * 
 */
public class FujianAdapter extends BaseAdapter {
	private Context cox;
	private List<String> list;
	private LayoutInflater miflater;
	private HttpImageLoader loader = new HttpImageLoader();
	private ListView listView;
	
	/**自定义构造器,传入三个参数(上下文,数据源,自定义List列表)*/
	public FujianAdapter(Context cox,List<String> list,ListView listview){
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		HolderView holderView = new HolderView();
		if(convertView == null){
			convertView = miflater.inflate(R.layout.attach_item,null);
			holderView.attachImg = (ImageView) convertView.findViewById(R.id.attachImg);
			convertView.setTag(holderView);
		}else{
			holderView = (HolderView) convertView.getTag();
		}
		//异步加载图片
		String pic1 = list.get(position);
		// For a path such as upload/sbsj_1/a.jpg this keeps sbsj_1/a.jpg, including the marker
		// itself.
		pic1 = pic1.substring(pic1.indexOf("sbsj_1/"));
		pic1 = "http://www.12333sh.gov.cn/wsbs/wsbg/" + pic1;
		
		if(pic1==null && "".equals(pic1)){
			holderView.attachImg.setImageResource(R.drawable.news_nopic);
		}else{
			// Tagging with the URL lets the callback find this row. Once the row is recycled for
			// another path its tag changes, so a late image for the old URL finds no view and is
			// not applied.
			holderView.attachImg.setTag(pic1);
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
			// When loadDrawable returns null, the placeholder is shown until the callback supplies
			// the drawable.
			if(cachedImage!=null){
				holderView.attachImg.setImageDrawable(cachedImage);
			}else{
				holderView.attachImg.setImageResource(R.drawable.news_nopic);
			}
			
		}
		
		return convertView;
	}
	
	class HolderView{
		private ImageView attachImg;
		
	}

}
