/*
 * Shows a looping banner: a ViewPager whose adapter carries one extra page at each end, plus a row
 * of dot indicators with one dot per real page. setBannerAdapter builds the dots and starts on
 * page 1. BannerChangeListener jumps off either end page onto the matching real page without
 * animation and moves the highlighted dot. Auto-scroll runs through a static handler that advances
 * the pager and reschedules itself every mInterval ms until stopAutoScroll is called. The handler
 * and the indicator layout are both static, so the last constructed banner owns the handler, and a
 * host may swap the indicator layout before setting the adapter.
 */
package cn.briralin.insurance.affair.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.briralin.insurance.affair.R;
import cn.briralin.insurance.affair.adapter.ViewPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class BannerView extends RelativeLayout
{
	// 默认广告自动轮播展示时间
	public final static int DEFAULT_INTERVAL = 2000;

	/**
	 * Width and height in pixels of each indicator dot, passed straight to LayoutParams.
	 */
	private final static int VIEW_INDICATER_SIZE = 18;

	/**
	 * Message code the handler loops on; at most one such message is kept pending at a time.
	 */
	public final static int SCROLL_WHAT = 0;

	/**
	 * Shared by all instances and replaced in every initView, so the static start and stop calls
	 * act on the handler of the most recently constructed banner.
	 */
	private static Handler mHandler;

	// 自动轮播间隔时间
	private long mInterval = DEFAULT_INTERVAL;

	private List<View> mIndicater;// 指示器

	/**
	 * Static and public so a host can point it at another container before calling
	 * setBannerAdapter; the dots are added to whichever layout it holds at that moment.
	 */
	public static LinearLayout mIndicateLayout;
	
	private ViewPager mViewPager;
	
	// 是否需要循环动画，默认false（如果切换到第一个，不会显示第一个向左边滑动，直接切换到最后一个，反之亦然）
	private boolean mIsBorderAnimation = false;

	private Context mContext;

	public BannerView(Context context)
	{
		super(context);

		this.mContext = context;
		this.initView(context);
	}

	public BannerView(Context context, AttributeSet attrs)
	{
		super(context, attrs);

		this.mContext = context;
		this.initView(context);
	}
	
	public BannerView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);

		this.mContext = context;
		this.initView(context);
	}

	/**
	 * 是否需要循环切换动画
	 * 
	 * @param isBorderAnimation true 拥有边界切换动画
	 */
	public void setBorderAnimation(Boolean isBorderAnimation)
	{
		// When false, the jump in scroll from the last page back to page 0 happens without
		// animation.
		this.mIsBorderAnimation = isBorderAnimation;
	}

	/**
	 * 自动启动广告自动轮播功能
	 */
	public static void startAutoScroll()
	{
		startAutoScroll(DEFAULT_INTERVAL);
	}

	/**
	 * 自动启动广告自动轮播功能
	 * 
	 * @param delayTimeInMills 延迟时间
	 */
	public static void startAutoScroll(int delayTimeInMills)
	{
		sendScrollMessage(delayTimeInMills);
	}

	/**
	 * 停止广告自动轮播功能
	 */
	public static void stopAutoScroll()
	{
		mHandler.removeMessages(SCROLL_WHAT);
	}

	private static void sendScrollMessage(long delayTimeInMills)
	{
		/** remove messages before, keeps one message is running at most **/
		mHandler.removeMessages(SCROLL_WHAT);
		// Removing before posting keeps at most one scroll pending, so calling start twice
		// restarts the delay instead of doubling the scroll rate.
		mHandler.sendEmptyMessageDelayed(SCROLL_WHAT, delayTimeInMills);
	}

	/**
	 * 初始化广告容器，及指示容器
	 * 
	 * @param context
	 */
	private void initView(Context context)
	{
		View view = LayoutInflater.from(mContext).inflate(R.layout.view_banner, this);
		mViewPager = (ViewPager)view.findViewById(R.id.viewPage);
		mIndicateLayout = (LinearLayout) view.findViewById(R.id.indicateLayout);
		mHandler = new PollingHandler();
	}
	
	/**
	 * 更新广告容器中的图片
	 * 
	 * @param appDrawable
	 *            应用图标
	 * @param imgUrl
	 *            图标地址
	 */
	public void updateView(Drawable appDrawable, String imgUrl)
	{
		if (mViewPager != null)
		{
			ViewPagerAdapter productImagePageAdapter = (ViewPagerAdapter) mViewPager.getAdapter();
			if (productImagePageAdapter != null)
			{
				productImagePageAdapter.updateImageViewByTag(appDrawable, imgUrl);
			}
		}
	}
	
	/**
	 * 设置广告数据
	 * 
	 * @param pagerAdapter
	 */
	public void setBannerAdapter(PagerAdapter pagerAdapter)
	{
		mViewPager.setAdapter(pagerAdapter);

		// The first and last adapter pages are wrap-around pages, so only count - 2 dots are made;
		// an adapter of 5 pages yields 3 dots for pages 1 to 3.
		int size = pagerAdapter.getCount() - 2;
		mIndicater = new ArrayList<View>(size);
		/************************** 初始化View指示器 **************************/
		
		for (int i = 0; i < size; i++)
		{
			View viewIndicate = new View(mContext);
			
			// 设置LayoutParams(视图高、宽)
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(VIEW_INDICATER_SIZE, VIEW_INDICATER_SIZE);
			layoutParams.gravity = Gravity.CENTER_VERTICAL|Gravity.CENTER_HORIZONTAL;
			layoutParams.leftMargin = 5;
			layoutParams.rightMargin = 5;
			viewIndicate.setLayoutParams(layoutParams);
			// 设置填充，它用 像素 来指定这个View的边缘
			viewIndicate.setPadding(1, 1, 1, 1);
			
			// 设置View背景图片
			viewIndicate.setBackgroundResource(R.drawable.dot_focused);
			
			mIndicater.add(viewIndicate);
			// 为LinearLayout添加view到布局中
			mIndicateLayout.addView(viewIndicate);
		}
		// Every dot starts as dot_focused and the first one is switched to dot_normal, which marks
		// the selected dot here; this matches the start on page 1.
		mIndicateLayout.getChildAt(0).setBackgroundResource(R.drawable.dot_normal); // 设置第一个为初始状态
		
		mViewPager.setOnPageChangeListener(new BannerChangeListener());
		// Page 0 is a wrap page, so the banner opens on the first real page, and the listener's
		// remembered dot index of 0 already matches it.
		mViewPager.setCurrentItem(1);
	}

	// 更新指示器状态
	private void updateIndicater(int indicaterOldPositon, int indicaterPositon)
	{
		// 灰置前一个选中项
		mIndicater.get(indicaterOldPositon).setBackgroundResource(R.drawable.dot_focused);
		// 点亮当前项
		mIndicater.get(indicaterPositon).setBackgroundResource(R.drawable.dot_normal);
	}

	/**
	 * @Description: 轮询goto下一页
	 * 
	 */
	private void scroll()
	{
		// Advances one page per tick; on the last page it goes to page 0, and onPageSelected then
		// redirects either end page to its real counterpart. With one page or no adapter, nothing
		// moves.
		PagerAdapter pagerAdapter = mViewPager.getAdapter();
		int position = mViewPager.getCurrentItem();

		if (pagerAdapter != null)
		{
			int count = pagerAdapter.getCount();
			if (count > 1)
			{
				if (position == count - 1)
				{
					mViewPager.setCurrentItem(0, mIsBorderAnimation);
				}
				else
				{
					mViewPager.setCurrentItem((position + 1), true);
				}
			}
		}
	}

	class BannerChangeListener implements ViewPager.OnPageChangeListener
	{

		/**
		 * Index of the dot currently shown as selected, so the next selection can reset it.
		 */
		private int mIndicaterOldPositon = 0;

		@Override
		public void onPageScrollStateChanged(int position)
		{
			Log.i("bannner", "onPageScrollStateChanged");
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2)
		{
			Log.i("bannner", "onPageScrolled");
		}

		@Override
		public void onPageSelected(int position)
		{
			// Maps the selected page to a real page and its dot: real pages 1 to count-2 use dot
			// page - 1, and each end page maps to the opposite real page; with 5 pages, page 0
			// becomes page 3 with dot 2, and page 4 becomes page 1 with dot 0.
			int indicaterPositon;
			int pageIndex = position;

			// 向前跳转
			if (position == 0)
			{
				pageIndex = mViewPager.getAdapter().getCount() - 2; // 假设页面长度为5，而此时滑到了第一项（0）此时应该跳向 3
				indicaterPositon = pageIndex - 1;
			}
			else if (position == mViewPager.getAdapter().getCount() - 1)
			{
				pageIndex = 1; // 假设页面长度为5，而此时滑到了最后一项（4）此时应该跳向 1
				indicaterPositon = 0;
			}
			else
			{
				indicaterPositon = (position - 1);
			}

			updateIndicater(mIndicaterOldPositon, indicaterPositon);

			mIndicaterOldPositon = indicaterPositon;

			if (position != pageIndex)
			{
				// The jump is made without animation so the wrap looks seamless; it triggers
				// onPageSelected again for the real page, which computes the same dot.
				mViewPager.setCurrentItem(pageIndex, false);
			}
		}
	}
	

	/**
	 * Binds to the Looper of the thread that built the banner; each SCROLL_WHAT tick scrolls that
	 * banner and queues the next tick, forming a loop that only stopAutoScroll breaks.
	 */
	@SuppressLint("HandlerLeak")
	public class PollingHandler extends Handler
	{

		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);

			switch (msg.what)
			{
				case SCROLL_WHAT:
					scroll();
					sendScrollMessage(mInterval);
					break;

				default:
					break;
			}
		}
	};

}
