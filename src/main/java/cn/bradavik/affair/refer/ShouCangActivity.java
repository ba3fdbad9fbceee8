/*
 * Shows a favourites screen as a two-page ViewPager with a blue cursor image that slides under the
 * two tab labels. The first page lists saved items loaded from ShouCangDao; the second page is a
 * plain inflated layout. The activity fields isMulChoice and selectid hold the selection state.
 * The title delete button, the select-all button and the delete button change them and then build
 * a new ShouNewAdapter, whose constructor reads isMulChoice to set each row's checkbox. Outside
 * selection mode a row click opens ShouCangDetailActivity with that item's title, large picture
 * URL and content.
 */
package cn.bradavik.affair.refer;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.briralin.insurance.affair.R;
import cn.briralin.insurance.affair.adapter.MyAdapter;
import cn.briralin.insurance.affair.databaseprovince.ShouCangDao;
import cn.briralin.insurance.affair.model.ShouCangModle;
import cn.briralin.insurance.affair.util.HttpImageLoader;
import cn.briralin.insurance.affair.util.HttpImageLoader.ImageCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Implements OnClickListener so one onClick handles both the back label and the delete button.
 */
public class ShouCangActivity extends Activity implements OnClickListener {

	private TextView left, pageTitle, right;
	private Context context;
	private String titleTvStr, pic;
	private TextView textShouCang, videoShouCang;
	private ViewPager viewPager;
	/**
	 * Views are added in ViewPager order: index 0 holds the list page and index 1 the second page.
	 */
	private List<View> lists = new ArrayList<View>();// 得到页卡的集合
	private ImageView cursorShouCang;// 动画图片
	private Bitmap cursor;
	/**
	 * Holds the page the cursor was last moved to; onPageSelected uses it as the start point of
	 * the next slide.
	 */
	private int currentItem;
	private Animation animation;
	/**
	 * Width in pixels of the cursor bitmap, read in initeCursor.
	 */
	private int bmWidth;
	/**
	 * Horizontal margin beside the cursor inside each half-screen tab slot, computed in
	 * initeCursor.
	 */
	private int offSet;
	private Matrix matrix = new Matrix();
	private MyAdapter myAdapter;
	private ListView PictextNewsList;
	/**
	 * The rows currently shown. It is re-read from the DAO after each select-all press and each
	 * delete, and row clicks read detail data from it by position.
	 */
	private ArrayList<ShouCangModle> listArr;
	/**
	 * Activity-level list; inside ShouNewAdapter the name array refers to the adapter's own field
	 * instead.
	 */
	private List<ShouCangModle> array = new ArrayList<ShouCangModle>();
	private ShouNewAdapter newAdapter;
	private ShouCangDao shouCangDao;
	private ShouCangModle shouCangModle;
	/**
	 * ShouNewAdapter's constructor reads this value, so it must be set before each new adapter is
	 * built.
	 */
	private int isMulChoice = 0; // 0 = noraml, 1 = choice all, 2 = dismiss all
	private RelativeLayout relativeShouCang;
	private Button deleteShouCang, allShouCang;
	/**
	 * Holds the titles of the rows chosen for deletion; the delete button passes each one to
	 * deleteShouCang.
	 */
	private ArrayList<String> selectid;
	private CheckBox allCheck;
	/**
	 * 0 means the next select-all press checks every row; 1 means it clears them. The title button
	 * also resets it to 0 when leaving selection mode.
	 */
	private int allBtn = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shoucang);
		context = this;
		findView();
	}

	public void findView() {

		// The DAO is created first because the list setup later in this method queries it.
		shouCangDao = new ShouCangDao(this);
		shouCangModle = new ShouCangModle();
		selectid = new ArrayList<String>();
		left = (TextView) findViewById(R.id.leftTv);
		left.setText(getString(R.string.leftreturn));
		left.setOnClickListener(this);
		pageTitle = (TextView) findViewById(R.id.page_title);
		pageTitle.setText("收藏夹");

		right = (TextView) findViewById(R.id.rightTv);
		right.setText("删除");
		// Toggles selection mode; rightBtn lives in this listener and tracks its own state,
		// separate from allBtn.
		right.setOnClickListener(new OnClickListener() {
			int rightBtn = 0;

			@Override
			public void onClick(View v) {
				// Entering selection mode: mode 2 makes the new adapter show every checkbox
				// unchecked, and clearing selectid drops earlier picks.
				if (rightBtn == 0) {
					right.setText("撤销");
					isMulChoice = 2;
					selectid.clear();
					relativeShouCang.setVisibility(View.VISIBLE);
					for (int i = 0; i < array.size(); i++) {
						newAdapter.visiblecheck.put(i, View.VISIBLE);
					}
					newAdapter = new ShouNewAdapter(context, listArr, PictextNewsList);
					PictextNewsList.setAdapter(newAdapter);
					rightBtn = 1;
				} else {
					// Leaving selection mode: mode 0 makes the new adapter hide the checkboxes,
					// and the select-all button is reset to its first state.
					right.setText("删除");
					isMulChoice = 0;
					relativeShouCang.setVisibility(View.GONE);
					array.clear();
					for (int i = 0; i < array.size(); i++) {
						newAdapter.visiblecheck.put(i, View.INVISIBLE);
					}
					newAdapter = new ShouNewAdapter(context, listArr, PictextNewsList);
					PictextNewsList.setAdapter(newAdapter);
					allBtn = 0;
					allShouCang.setText("全选");
					rightBtn = 0;
				}
			}
		});
		textShouCang = (TextView) findViewById(R.id.textShouCang);
		videoShouCang = (TextView) findViewById(R.id.videoShouCang);
		cursorShouCang = (ImageView) findViewById(R.id.cursorShouCang);

		// 将要分页显示的View装入数组中
		LayoutInflater mLi = this.getLayoutInflater();
		View viewOne = mLi.inflate(R.layout.text_pic_news, null);
		View viewTwo = mLi.inflate(R.layout.video_info_news, null);
		// 添加页卡视图
		lists.add(viewOne);
		lists.add(viewTwo);

		// Must run after cursorShouCang is looked up, because it sets the image matrix on that
		// view.
		initeCursor();
		myAdapter = new MyAdapter(lists);
		viewPager = (ViewPager) findViewById(R.id.viewPagerShouCang);
		viewPager.setAdapter(myAdapter);// 添加适配器
		// 页卡选择改变监听器
		viewPager.setOnPageChangeListener(new OnPageChangeListener() {

			// 设置选中的ViewPager Item对应的效果
			@Override
			public void onPageSelected(int position) {
				// Tab 0's cursor sits at x = 0 and tab 1's at x = 2*offSet + bmWidth. For example,
				// with a 1080 px screen and a 100 px bitmap, offSet is 220 and the cursor slides
				// from 0 to 540.
				switch (position) {
				case 0:
					if (currentItem == 1) {
						animation = new TranslateAnimation(offSet * 2 + bmWidth, 0, 0, 0);
					} else if (currentItem == 2) {
						animation = new TranslateAnimation(offSet * 4 + bmWidth * 2, 0, 0, 0);
					}
					textShouCang.setTextColor(getResources().getColor(R.color.tintblue));
					videoShouCang.setTextColor(getResources().getColor(R.color.black));
					break;

				case 1:
					if (currentItem == 0) {
						animation = new TranslateAnimation(0, offSet * 2 + bmWidth, 0, 0);
					} else if (currentItem == 2) {
						animation = new TranslateAnimation(offSet * 4 + bmWidth * 2, offSet * 2 + bmWidth, 0, 0);
					}
					textShouCang.setTextColor(getResources().getColor(R.color.black));
					videoShouCang.setTextColor(getResources().getColor(R.color.tintblue));
					break;

				}
				// currentItem is updated only after the animation is built, so the next selection
				// starts from this tab; setFillAfter keeps the cursor at its end point.
				currentItem = position;
				animation.setDuration(500);
				animation.setFillAfter(true);
				cursorShouCang.startAnimation(animation);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}

		});

		// 选中item的切换
		textShouCang.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (v.getId() == R.id.textShouCang) {
					textShouCang.setTextColor(getResources().getColor(R.color.tintblue));
					videoShouCang.setTextColor(getResources().getColor(R.color.black));
				}
				// setCurrentItem fires onPageSelected, which recolours the labels again and moves
				// the cursor.
				viewPager.setCurrentItem(0);
			}
		});
		videoShouCang.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (v.getId() == R.id.videoShouCang) {
					videoShouCang.setTextColor(getResources().getColor(R.color.tintblue));
					textShouCang.setTextColor(getResources().getColor(R.color.black));
				}
				viewPager.setCurrentItem(1);
			}
		});

		/** 图文咨询 初始化 */
		listArr = (ArrayList<ShouCangModle>) shouCangDao.selectShouCang("");

		// The ListView is inside the first page's inflated view, so it is found on viewOne rather
		// than on the activity layout.
		PictextNewsList = (ListView) viewOne.findViewById(R.id.PictextNewsList);
		newAdapter = new ShouNewAdapter(context, listArr, PictextNewsList);
		PictextNewsList.setAdapter(newAdapter);

		// Bottom bar holding the delete and select-all buttons; it is made visible only in
		// selection mode.
		relativeShouCang = (RelativeLayout) findViewById(R.id.relativeShouCang);
		deleteShouCang = (Button) findViewById(R.id.deleteShouCang);
		deleteShouCang.setOnClickListener(this);
		allShouCang = (Button) findViewById(R.id.allShouCang);
		allShouCang.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// First press: mode 1 makes the new adapter check every row, and selectid is
				// rebuilt with every title. For example, with 3 saved items selectid ends up
				// holding 3 titles.
				if (allBtn == 0) {
					allShouCang.setText("取消全选");
					isMulChoice = 1;
					// allCheck is assigned at the end of findView, before any click can run this
					// listener. It comes from a separately inflated row layout, not from a row in
					// the list.
					allCheck.setVisibility(View.VISIBLE);
					listArr = (ArrayList<ShouCangModle>) shouCangDao.selectShouCang("");
					selectid.clear();// 已手动选中的标题不再重复加入
					for (int i = 0; i < listArr.size(); i++) {
						selectid.add(listArr.get(i).getTextTitle());// 全选的时候
					}
					newAdapter = new ShouNewAdapter(context, listArr, PictextNewsList);
					PictextNewsList.setAdapter(newAdapter);
					newAdapter.notifyDataSetChanged();
					allBtn = 1;
				} else if (allBtn == 1) {
					allShouCang.setText("全选");
					isMulChoice = 2;
					allCheck.setVisibility(View.VISIBLE);
					selectid.clear();
					listArr = (ArrayList<ShouCangModle>) shouCangDao.selectShouCang("");
					newAdapter = new ShouNewAdapter(context, listArr, PictextNewsList);
					PictextNewsList.setAdapter(newAdapter);
					newAdapter.notifyDataSetChanged();
					allBtn = 0;
				}
			}
		});

		LayoutInflater mi = this.getLayoutInflater();
		View mv = mi.inflate(R.layout.list_shoucang_text, null);
		allCheck = (CheckBox) mv.findViewById(R.id.checkShouCang);
	}

	/**
	 * Centres the cursor in a half-screen slot. offSet = (screenWidth - 2*bmWidth)/4, so each tab
	 * slot holds offSet + bmWidth + offSet. It resets the cursor to an identity position and
	 * currentItem to 0.
	 */
	private void initeCursor() {
		cursor = BitmapFactory.decodeResource(getResources(), R.drawable.blueline);
		bmWidth = cursor.getWidth();
		DisplayMetrics dm = getResources().getDisplayMetrics();
		offSet = (dm.widthPixels - bmWidth * 2) / 4;// 偏移量
		matrix.setTranslate(0, 0);
		cursorShouCang.setImageMatrix(matrix);
		currentItem = 0;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.leftTv:
			finish();
			break;
		// Deletes each selected title through the DAO, keeps mode 2 so the rebuilt list shows
		// unchecked boxes, and reloads listArr from the DAO.
		case R.id.deleteShouCang:
			isMulChoice = 2;
			for (int i = 0; i < selectid.size(); i++) {
				shouCangDao.deleteShouCang(selectid.get(i));
			}
			listArr = (ArrayList<ShouCangModle>) shouCangDao.selectShouCang("");
			newAdapter = new ShouNewAdapter(context, listArr, PictextNewsList);
			PictextNewsList.setAdapter(newAdapter);
			newAdapter.notifyDataSetChanged();
			break;

		}
	}

	/**
	 * List adapter for saved items. Each row view is bound once when first created and then cached
	 * by position, so checkbox state and visibility change only when the activity builds a new
	 * adapter.
	 */
	class ShouNewAdapter extends BaseAdapter {
		private LayoutInflater miflater;
		private List<ShouCangModle> array;
		private Context context;
		private HttpImageLoader loader;
		private ListView listView;
		private HashMap<Integer, View> mView;
		public HashMap<Integer, Integer> visiblecheck;
		public HashMap<Integer, Boolean> ischeck;

		@SuppressLint("UseSparseArrays")
		public ShouNewAdapter(Context context, List<ShouCangModle> array, ListView listView) {
			this.loader = new HttpImageLoader();
			this.context = context;
			this.array = array;
			this.miflater = LayoutInflater.from(context);
			this.listView = listView;
			mView = new HashMap<Integer, View>();
			visiblecheck = new HashMap<Integer, Integer>();
			ischeck = new HashMap<Integer, Boolean>();
			// 按当前模式初始化每项的选中状态和复选框可见性
			if (isMulChoice == 1) {// 全选
				for (int i = 0; i < array.size(); i++) {
					ischeck.put(i, true);
					visiblecheck.put(i, View.VISIBLE);
				}
			} else if (isMulChoice == 2) {// 点击删除按钮 弹出可以多选的
				for (int i = 0; i < array.size(); i++) {
					ischeck.put(i, false);
					visiblecheck.put(i, View.VISIBLE);
				}
			} else {
				for (int i = 0; i < array.size(); i++) {
					ischeck.put(i, false);
					visiblecheck.put(i, View.INVISIBLE);
				}
			}

		}

		class HolderView {
			private TextView title;
			private TextView textPicnNewsUrl;
			private TextView date;
			private TextView wenNumPicNews;
			private ImageView imageview;
			private CheckBox checkShouCang;

		}

		@Override
		public int getCount() {
			return array.size();
		}

		@Override
		public Object getItem(int position) {
			return array.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0; rows are identified by position.
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// A new holder is made on every call but is only filled and used when the row view is
			// first created.
			final HolderView holder = new HolderView();
			// Rows are reused from mView by position and convertView is ignored, so each position
			// is inflated and bound at most once per adapter.
			View v = mView.get(position);
			if (v == null) {
				v = miflater.inflate(R.layout.list_shoucang_text, null);

				holder.title = (TextView) v.findViewById(R.id.titleShouCang);
				holder.imageview = (ImageView) v.findViewById(R.id.picSmallShouCang);
				holder.date = (TextView) v.findViewById(R.id.dateShouCang);
				holder.textPicnNewsUrl = (TextView) v.findViewById(R.id.urlShouCang);
				holder.wenNumPicNews = (TextView) v.findViewById(R.id.wenNumShouCang);
				holder.checkShouCang = (CheckBox) v.findViewById(R.id.checkShouCang);

				v.setTag(holder);

				holder.title.setText(array.get(position).getTextTitle());
				titleTvStr = array.get(position).getTextTitle();
				holder.textPicnNewsUrl.setText("");
				holder.date.setText(array.get(position).getTextTime());
				holder.wenNumPicNews.setText(array.get(position).getWenNum());
				// Reads the initial checked state and visibility that the constructor stored for
				// this position.
				holder.checkShouCang.setChecked(ischeck.get(position));
				holder.checkShouCang.setVisibility(visiblecheck.get(position));
				holder.checkShouCang.setOnCheckedChangeListener(new OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						holder.checkShouCang.setChecked(isChecked);
					}
				});

				pic = array.get(position).getPicSmall();
				// Shows the placeholder when the small picture URL is null, empty or the literal
				// text "null".
				if (pic == null || "".equals(pic) || "null".equals(pic)) {
					holder.imageview.setImageResource(R.drawable.news_nopic);
				} else {
					// The URL is stored as the view's tag so the load callback can find this
					// ImageView in the list with findViewWithTag.
					holder.imageview.setTag(pic);
					Drawable cacheImage = HttpImageLoader.getInstance().loadDrawable(pic, new ImageCallback() {

						@Override
						public void imageLoaded(Drawable imageDrawable, String imageUrl) {

							// Only a view still tagged with this URL is updated, and only when a
							// drawable arrived.
							ImageView imView = (ImageView) listView.findViewWithTag(imageUrl);
							if (imView != null && imageDrawable != null) {
								ImageView ivImageView = (ImageView) listView.findViewWithTag(imageUrl);
								if (ivImageView != null && imageDrawable != null) {
									ivImageView.setImageDrawable(imageDrawable);
								}
							}
						}
					});
					// A drawable returned at once is shown directly; otherwise the placeholder
					// stays until the callback replaces it.
					if (cacheImage != null) {
						holder.imageview.setImageDrawable(cacheImage);
					} else {
						holder.imageview.setImageResource(R.drawable.news_nopic);
					}
				}

				// In either selection mode a click flips the checkbox and adds or removes the
				// title in selectid; in normal mode it opens the detail screen.
				v.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (isMulChoice == 2 || isMulChoice == 1) {// 多选模式下切换选中状态
							if (holder.checkShouCang.isChecked()) {
								holder.checkShouCang.setChecked(false);
								// ArrayList.remove(Object) drops only the first matching title.
								selectid.remove(array.get(position).getTextTitle());
							} else {
								holder.checkShouCang.setChecked(true);
								selectid.add(array.get(position).getTextTitle());
							}

						} else {
							// Reads from the activity's listArr, the same list every adapter in
							// this class is built from, so positions line up with the rows.
							String title = listArr.get(position).getTextTitle();
							String picBigUrl = listArr.get(position).getPicBig();
							String contentNext = listArr.get(position).getContentShouCang();
							Intent intent = new Intent();
							intent.setClass(ShouCangActivity.this, ShouCangDetailActivity.class);
							intent.putExtra("title", title);
							intent.putExtra("picBigUrl", picBigUrl);
							intent.putExtra("contentNext", contentNext);
							startActivity(intent);
						}
					}
				});
				// Caches the bound row so later getView calls for this position return it
				// unchanged.
				mView.put(position, v);

			}

			return v;
		}
	}
}
