/*
 * Shows a tool screen with a header, two tab labels and a ViewPager of two layouts inflated in
 * advance, with a line image that slides under the selected tab. Tapping a label switches the
 * pager page. Swiping also switches it, and onPageSelected then recolors both labels and animates
 * the line from the previous page's position to the new one. currentItem holds the previous page
 * for that step, and initeCursor must set offset and bmWidth before any page change. The back
 * label opens MainActivity.
 */
package cn.briralin.insurance.affair.tool;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import cn.briralin.insurance.affair.R;
import cn.briralin.insurance.affair.activity.MainActivity;
import cn.briralin.insurance.affair.adapter.MyAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 工具Fragment
 */
public class ToolFragment extends Fragment implements OnClickListener {
	private TextView leftTv, pageTitle, serviceGuide, calculationTool;
	private Activity activity;
	private ImageView lineTool;
	// 定义一个动画类
	private Animation animation;
	// 用于存放tab页所对应需要显示的布局
	private List<View> lists = new ArrayList<View>();

	private ViewPager viewPager;

	// 位图
	private Bitmap bitmap;
	private Matrix matrix = new Matrix();
	// 图片宽度偏移量和动态线的宽度
	private int offset, bmWidth, currentItem;
	private MyAdapter myAdapter;

	/**
	 * The root is inflated with no parent, so this annotation silences the lint warning that the
	 * root layout parameters from the XML are dropped.
	 */
	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_tool, null);
		activity = this.getActivity();
		// 控件实例化
		findViewids(v);

		return v;
	}

	/**
	 * Besides finding views, this builds the pages, the adapter and the listeners. It must run
	 * after the view is inflated, and initeCursor must run before the pager is wired.
	 */
	private void findViewids(View v) {
		leftTv = (TextView) v.findViewById(R.id.leftTv);
		leftTv.setText(getString(R.string.leftreturn));
		leftTv.setOnClickListener(this);
		pageTitle = (TextView) v.findViewById(R.id.page_title);
		pageTitle.setText(getString(R.string.tool));
		lineTool = (ImageView) v.findViewById(R.id.lineTool);
		serviceGuide = (TextView) v.findViewById(R.id.serviceGuide);
		serviceGuide
				.setTextColor(getResources().getColor(R.color.tintblue));
		calculationTool = (TextView) v.findViewById(R.id.calculationTool);
		// 为了加快速度，提前加载，不用每次切换都加载
		lists.clear();
		lists.add(getActivity().getLayoutInflater().inflate(
				R.layout.service_guide_tool, null));
		lists.add(getActivity().getLayoutInflater().inflate(
				R.layout.calculation_tool, null));
		initeCursor();
		myAdapter = new MyAdapter(lists);
		viewPager = (ViewPager) v.findViewById(R.id.viewPagerTool);
		viewPager.setAdapter(myAdapter);
		viewPager.setOnPageChangeListener(new OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// The line's position for page n is n times (offset * 2 + bmWidth). For a 1080 px
				// screen and a 140 px line, offset is 200 and page 1 sits at 540.
				switch (position) {
				case 0:
					if (currentItem == 1) {
						animation = new TranslateAnimation(offset * 2
								+ bmWidth, 0, 0, 0);
					} else if (currentItem == 2) {
						animation = new TranslateAnimation(offset * 4 + bmWidth
								* 2, 0, 0, 0);
					}
					serviceGuide.setTextColor(getResources().getColor(
							R.color.tintblue));
					calculationTool.setTextColor(getResources().getColor(
							R.color.black));
					break;
				case 1:
					if (currentItem == 0) {
						animation = new TranslateAnimation(0, offset * 2
								+ bmWidth, 0, 0);
					} else if (currentItem == 2) {
						animation = new TranslateAnimation(offset * 4
								+ bmWidth * 2, offset * 2 + bmWidth, 0, 0);
					}
					serviceGuide.setTextColor(getResources().getColor(
							R.color.black));
					calculationTool.setTextColor(getResources().getColor(
							R.color.tintblue));
					break;
				}
				// This is updated only after the animation is chosen, because the branches above
				// compare against the previous page.
				currentItem = position;
				animation.setDuration(500);
				// The animation moves only the drawing, so fillAfter keeps the line at its end
				// point instead of letting it snap back to the start.
				animation.setFillAfter(true);
				lineTool.startAnimation(animation);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
		serviceGuide.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				serviceGuide.setTextColor(getResources().getColor(
						R.color.tintblue));
				calculationTool.setTextColor(getResources().getColor(
						R.color.black));
				// When this changes the page, onPageSelected runs too and slides the line.
				viewPager.setCurrentItem(0);
			}
		});
		calculationTool.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				serviceGuide.setTextColor(getResources().getColor(
						R.color.black));
				calculationTool.setTextColor(getResources().getColor(
						R.color.tintblue));
				viewPager.setCurrentItem(1);
			}
		});
	}

	/**
	 * Each tab gets a slot one quarter of (screen width minus two line widths) wide on each side
	 * of the line, and the line starts at the left for page 0.
	 */
	private void initeCursor() {
		// 获取图片资源
		bitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.icon_tab_line);
		// 获取图片资源的宽度
		bmWidth = bitmap.getWidth();
		// 获取默认显示设备的宽度，获取手机屏幕的宽高
		DisplayMetrics dm = getResources().getDisplayMetrics();
		// 计算动态横线需要移动的距离，tab页个数 (参数是可变的)
		offset = (dm.widthPixels - bmWidth * 2) / 4;
		// 向matrix对象传入两个参数，修改位图图片左右移动的位置
		matrix.setTranslate(0, 0);
		// 修改图片位置
		lineTool.setImageMatrix(matrix);
		// 当前页的索引，默认为第0页
		currentItem = 0;
	}

	/**
	 * Only the back label is handled here. The tab labels use their own listeners.
	 */
	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.leftTv:
			intent.setClass(getActivity(), MainActivity.class);
			startActivity(intent);
			break;

		default:
			break;
		}
	}
}
