/*
 * Builds a three-page, swipeable usage guide for the app. onCreate first creates three GuidePage
 * records, then for each one inflates a page layout, fills its image and text by index, and adds a
 * matching radio "dot" to a RadioGroup. The pager adapter serves the pre-inflated layouts kept in
 * relativeLayoutViews. Two listeners keep dots and pager in step both ways: checking a dot moves
 * the pager, and selecting a page checks its dot. Tapping the image on the last page, or touching
 * a view that has setBackFun attached, opens MainActivity and finishes this activity.
 */
package cn.briralin.insurance.affair.startactivity;

import android.content.Intent;
import android.graphics.ColorMatrixColorFilter;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.briralin.insurance.affair.R;
import cn.briralin.insurance.affair.activity.CommonBaseActivity;
import cn.briralin.insurance.affair.activity.MainActivity;
import cn.briralin.insurance.affair.model.GuidePage;

import java.util.ArrayList;
import java.util.List;

/**
 * 使用指南
 */
public class GuideHowtoUseActivity extends CommonBaseActivity {
	private LayoutInflater caoinflater;
	private List<RelativeLayout> relativeLayoutViews;
	/**
	 * imageView, title and content are reassigned on every loop pass, so after onCreate they point
	 * at the last page's views.
	 */
	private ImageView imageView;
	private TextView title, content;
	private ViewPager caoviewPager;
	/**
	 * Its size is the page count for both the build loop and getCount; onCreate gives an image and
	 * text only to indexes 0 to 2.
	 */
	private List<GuidePage> guidePageList = new ArrayList<GuidePage>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide_howto_use);
		caoinflater = LayoutInflater.from(this);

		GuidePage guidePage = new GuidePage();
		guidePage.setId(1);
		guidePage.setName("banshizhinan");
		guidePageList.add(guidePage);

		GuidePage guidePage1 = new GuidePage();
		guidePage1.setId(2);
		guidePage1.setName("chaxunfuwu");
		guidePageList.add(guidePage1);

		GuidePage guidePage2 = new GuidePage();
		guidePage2.setId(3);
		guidePage2.setName("dizhibiangeng");
		guidePageList.add(guidePage2);

		relativeLayoutViews = new ArrayList<RelativeLayout>();
		caoviewPager = (ViewPager) findViewById(R.id.caozuoViewPager);
		final RadioGroup dotGroupButton = (RadioGroup) findViewById(R.id.dianButton);
		for (int i = 0; i < guidePageList.size(); i++) {
			// Inflated with no parent, so the page is not attached until instantiateItem adds it
			// to the pager.
			final RelativeLayout relativeLayout = (RelativeLayout) caoinflater.inflate(R.layout.cao_zuo_one_item, null);
			imageView = (ImageView) relativeLayout.findViewById(R.id.caoimage);
			title = (TextView) relativeLayout.findViewById(R.id.caotitle);
			content = (TextView) relativeLayout.findViewById(R.id.caocontent);
			if (i == 0) {
				imageView.setImageResource(R.drawable.banshi);
				title.setText("办事指南搜索");
				content.setText("个人进入办事指南可分类选择所需办理社保业务事项的相关办事告知信息等内容");
			} else if (i == 1) {
				imageView.setImageResource(R.drawable.change_yindao);
				title.setText("信息变更应用");
				content.setText("个人联系地址或电话号码发生变化时，可登陆社保手机服务平台，通过在线提示，输入正确地址等信息，点击保存即可完成个人信息变更操作");

			} else if (i == 2) {
				imageView.setImageResource(R.drawable.xinxiinfo);
				// Only the last page is clickable; finish() ends the guide, so Back from
				// MainActivity does not return here.
				imageView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						intent.setClass(GuideHowtoUseActivity.this, MainActivity.class);
						startActivity(intent);
						finish();

					}
				});
				title.setText("查询服务搜索");
				content.setText("通过登录社保手机服务平台，可查询您的在职缴费或养老金发放等帐户信息");
			}
			final RadioButton dotButton = new RadioButton(this);
			// A dot's id and tag both equal its page index. The checked listener reads the tag to
			// choose the page, and onPageSelected finds the dot with getChildAt(id), which only
			// lines up because dots are added in page order.
			dotButton.setId(i);
			dotButton.setLayoutParams(new RadioGroup.LayoutParams(
					RadioGroup.LayoutParams.WRAP_CONTENT,
					RadioGroup.LayoutParams.WRAP_CONTENT));
			dotButton.setPadding(15, 1, 15, 1);
			dotButton.setButtonDrawable(R.drawable.cao_dian);
			dotButton.setTag(i);
			dotButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					if (isChecked) {
						// setCurrentItem fires onPageSelected, which checks this same dot again;
						// CompoundButton does not re-notify when the state is unchanged, so the
						// loop stops there.
						caoviewPager.setCurrentItem((Integer) dotButton.getTag());
					}
				}
			});
			dotGroupButton.addView(dotButton);
			dotGroupButton.check(0);
			// With a single page the dots are hidden but keep their layout space.
			if (guidePageList.size() == 1) {
				dotGroupButton.setVisibility(View.INVISIBLE);
			}
			relativeLayoutViews.add(relativeLayout);
		}
		caoviewPager.setAdapter(new PagerAdapter() {
			@Override
			public boolean isViewFromObject(View arg0, Object arg1) {
				// Identity comparison works because instantiateItem returns the page view itself
				// as its key.
				return arg0 == arg1;
			}

			@Override
			public void destroyItem(View container, int position, Object object) {
				((ViewPager) container).removeView(relativeLayoutViews.get(position));
			}

			@Override
			public Object instantiateItem(View container, int position) {
				((ViewPager) container).addView(relativeLayoutViews.get(position));
				return relativeLayoutViews.get(position);
			}

			@Override
			public int getCount() {
				return guidePageList.size();
			}
		});

		caoviewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int id) {
				((RadioButton) dotGroupButton.getChildAt(id)).setChecked(true);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int positionOffsetPixels) {

				if (positionOffsetPixels == 2) {
					Log.d("TAG", "第三个页面");
				}
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
	}

	/**
	 * 设置按钮执行的函数
	 */
	public class setBackFun implements View.OnTouchListener {
		/**
		 * Both arrays are 4x5 ColorMatrix rows. BT_NOT_SELECTED is the identity; BT_SELECTED adds
		 * -50 to red, green and blue, darkening the background while it is pressed.
		 */
		public final float[] BT_SELECTED = new float[] { 1, 0, 0, 0, -50, 0, 1,
				0, 0, -50, 0, 0, 1, 0, -50, 0, 0, 0, 1, 0 };
		public final float[] BT_NOT_SELECTED = new float[] { 1, 0, 0, 0, 0, 0,
				1, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 1, 0 };

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// On press the background is darkened and MainActivity is opened at once. On release
			// the colours are restored. Returning false leaves the event unconsumed, so the view's
			// own touch handling still runs.
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				v.getBackground().setColorFilter(
						new ColorMatrixColorFilter(BT_SELECTED));
				v.setBackgroundDrawable(v.getBackground());
				Intent i = new Intent(GuideHowtoUseActivity.this,
						MainActivity.class);
				startActivity(i);
				finish();
				break;
			case MotionEvent.ACTION_UP:
				v.getBackground().setColorFilter(
						new ColorMatrixColorFilter(BT_NOT_SELECTED));
				v.setBackgroundDrawable(v.getBackground());
				break;
			case MotionEvent.ACTION_MOVE:
				break;
			}
			return false;
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

}
