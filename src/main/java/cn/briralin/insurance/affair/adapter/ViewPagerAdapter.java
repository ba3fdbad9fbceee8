/*
 * Pages a banner carousel built from a list of image URLs, creating one ImageView per page up
 * front in the constructor. The view list holds a copy of the last page first, then every page in
 * order, then a copy of the first page, so n URLs give n+2 views. instantiateItem and the click
 * handler both translate a view index back to a page index from 0 to n-1 before calling the
 * registered listener. The listener loads images through dispalyImage and handles clicks through
 * jumpFromImage, and loaded drawables are set with updateImageViewByTag.
 */
package cn.briralin.insurance.affair.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description:ViewPager中的广告适配器
 * 
 */
public class ViewPagerAdapter extends PagerAdapter {
    private List<ImageView> banners;
    private ImageView.ScaleType scaleType = ImageView.ScaleType.FIT_CENTER;
    /**
     * Only one listener is held, and addImagePageAdapterListener replaces any earlier one. With
     * none set, neither clicks nor page loads reach anything.
     */
    private ImagePageAdapterListener mListener;

    public ViewPagerAdapter(Context context, List<String> pageUrls) {
        super();
        this.banners = new ArrayList<ImageView>(pageUrls.size());
        initBanners(context, pageUrls);
    }

    public ViewPagerAdapter(Context context, List<String> pageUrls, ImageView.ScaleType scaleType) {
        super();
        this.banners = new ArrayList<ImageView>(pageUrls.size());
        this.scaleType = scaleType;
        initBanners(context, pageUrls);
    }

    public void addImagePageAdapterListener(ImagePageAdapterListener imagePageAdapterListener) {
        this.mListener = imagePageAdapterListener;
    }

    private void initBanners(Context context, List<String> pageUrls) {
        // pageUrls must hold at least one URL; with a single URL the list holds three views of it.
        final int pageCount = pageUrls.size();
        // 添加最后一张图片的缓存View
        banners.add(createBannerImageView(context, pageUrls.get(pageCount - 1)));

        // 添加普通缓存View
        for (int i = 0; i < pageCount; i++) {
            banners.add(createBannerImageView(context, pageUrls.get(i)));
        }

        // 添加第一张图片的缓存View
        banners.add(createBannerImageView(context, pageUrls.get(0)));
    }

    private ImageView createBannerImageView(Context context, String url) {
        ImageView imageView = new ImageView(context);

        imageView.setTag(url);
        imageView.setScaleType(scaleType);
        imageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            	if(mListener!=null){
            		// With three URLs the list holds five views: index 0 maps to 5-3=2, index 4
            		// maps to 0, and index 2 maps to 1.
            		int position = banners.indexOf(v);
            		// banners中实际Item的position从1开始排列的
            		if(position == 0){
            			position = banners.size() - 3;
            		}else if(position == banners.size() - 1){
            			position = 0;
            		}else{
            			position = position -1;//图片的position从有效banner的0坐标起
            		}
            		mListener.jumpFromImage((ImageView)v, position);
            	}
            }
            
        });

        return imageView;
    }

    @Override
    public int getCount() {
        return banners.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ImageView view = (ImageView) object;
        container.removeView(view);
        // Clearing the bitmap drops the image from the view. When the page comes back,
        // instantiateItem asks the listener to display it again.
        view.setImageBitmap(null);
    }

    @Override
    public Object instantiateItem(View container, int position) {
        ImageView banner = banners.get(position);

        // 返回时的position：0为最后一张图片缓存View，getCount() - 1为第一张图片缓存View
        if (mListener != null) {
            if (position == 0) {
                // getCount()-2-1 is the last real page: with five views, index 0 maps to 2, the
                // same index the click handler uses.
                mListener.dispalyImage(banner, getCount() - 2 - 1);//banner的position比有效banner的position大1
            } else if (position == getCount() - 1) {
                mListener.dispalyImage(banner, 0);
            } else {
                mListener.dispalyImage(banner, position - 1);
            }
        }

        ((ViewPager) container).addView(banner);

        return banner;
    }

    /**
     * 用于处理更新Item的逻辑；
     * 
     * @param image
     * @param imageUrl
     */
    public void updateImageViewByTag(Drawable image, String imageUrl) {
        if (this.banners != null) {
            int size = this.banners.size();
            for (int i = 0; i < size; i++) {
                ImageView imageView = this.banners.get(i);

                Object imageTag = imageView.getTag();

                // The loop does not stop at the first match, because the first and last URLs each
                // have two views. With three URLs, the first URL's image lands on indexes 1 and 4.
                // Tags are compared ignoring case.
                if (imageTag != null && imageTag.toString().equalsIgnoreCase(imageUrl)) {
                    imageView.setTag(imageUrl);
                    imageView.setImageDrawable(image);

                }
            }
        }
    }

    /**
     * Adapter监听，用于处理点击跳转和加载图片
     * 
     */
    public interface ImagePageAdapterListener {

        void dispalyImage(ImageView imageView, int imagePosition);
        
        void jumpFromImage(ImageView imageView,int imagePosition);

    }
}
