/*
 * Builds a swipeable operating guide. For each entry in guidePageList, it inflates a page layout,
 * fills its image and text by index, and adds a dot RadioButton whose id and tag equal that index.
 * A PagerAdapter serves the pre-built page views. Two listeners keep dots and pages in sync:
 * checking a dot moves the pager, and selecting a page checks the dot at the same child position.
 * The header's left text closes the screen.
 */
package cn.bradavik.affair.refer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.briralin.insurance.affair.R;
import cn.briralin.insurance.affair.model.GuidePage;

import java.util.ArrayList;
import java.util.List;

public class OperateGuideActivity extends Activity implements View.OnClickListener {

    private ViewPager operaViewPager;
    private LayoutInflater caoinflater;
    /**
     * Page views in guidePageList order; the adapter looks them up by position, so this list must
     * be as long as guidePageList.
     */
    private List<RelativeLayout> relativeLayoutViews;
    /**
     * Reassigned for each page in the loop, these three fields end up pointing at the last page's
     * views.
     */
    private ImageView imageView;
    private TextView title;
    private TextView content,left, pageTitle;
    Intent intent = new Intent();
    private List<GuidePage> guidePageList = new ArrayList<GuidePage>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_operate_guide);
        findViewIds();

        //页面数据集合
        caoinflater = LayoutInflater.from(this);
        // Only the number of entries is used below, setting how many pages and dots are built; the
        // ids and names are not read in this class.
        GuidePage guidePage = new GuidePage();
        guidePage.setId(1);
        guidePage.setName("banshizhinan");
        guidePageList.add(guidePage);
        GuidePage guidePage1 = new GuidePage();
        guidePage1.setId(2);
        guidePage1.setName("dizhibiangeng");
        guidePageList.add(guidePage1);
        GuidePage guidePage2 = new GuidePage();
        guidePage2.setId(3);
        guidePage2.setName("chaxunfuwu");
        guidePageList.add(guidePage2);

        //页面视图集合
        relativeLayoutViews = new ArrayList<RelativeLayout>();
        //获得viewpager对象
        operaViewPager = (ViewPager) findViewById(R.id.operaViewPager);
        final RadioGroup dotGroupButton = (RadioGroup) findViewById(R.id.oPdianButton);

        for (int i = 0; i < guidePageList.size(); i++) {
            //获得需要显示的视图
            final RelativeLayout relativeLayout = (RelativeLayout) caoinflater.inflate(R.layout.cao_zuo_one_item, null);
            imageView = (ImageView) relativeLayout.findViewById(R.id.caoimage);
            title = (TextView) relativeLayout.findViewById(R.id.caotitle);
            content = (TextView) relativeLayout.findViewById(R.id.caocontent);

            // Content is chosen by index, so only indexes 0 to 2 are filled; a further entry would
            // get a page with the layout's default content.
            if (i == 0) {
                imageView.setImageResource(R.drawable.banshi);
                title.setText("办事指南搜索");
                content.setText("个人进入办事指南可分类选择所需办理社保业务事项的相关办事告知信息等内容");
            } else if (i == 1) {
                imageView.setImageResource(R.drawable.change_yindao);
                title.setText("信息变更应用");
                content.setText("个人联系地址或电话号码发生变化时，可登陆社保手机服务平台，通过在线提示，输入正确地址等信息，点击保存即可完成个人信息变更操作");
            } else if (i == 2) {
                imageView.setImageResource(R.drawable.query_yindao);
                title.setText("查询服务搜索");
                content.setText("通过登录社保手机服务平台，可查询您的在职缴费或养老金发放等帐户信息");
            }

            final RadioButton dotButton = new RadioButton(this);
            // Id and tag both equal i, so check(0) targets the first dot, and the tag gives the
            // page to show.
            dotButton.setId(i);
            RadioGroup.LayoutParams lp = new RadioGroup.LayoutParams(
                    RadioGroup.LayoutParams.WRAP_CONTENT,
                    RadioGroup.LayoutParams.WRAP_CONTENT
            );
            dotButton.setLayoutParams(lp);
            dotButton.setPadding(15, 1, 15, 1);
            dotButton.setButtonDrawable(R.drawable.cao_dian);
            dotButton.setTag(i);

            dotButton.setOnCheckedChangeListener(new RadioButton.OnCheckedChangeListener() {
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // The dot being unchecked also gets a callback, with isChecked false, and is
                    // ignored here.
                    if (isChecked) {
                        operaViewPager.setCurrentItem((Integer) dotButton.getTag());
                    }
                }
            });
            dotGroupButton.addView(dotButton);
            // Runs on every pass but always selects dot 0; the RadioGroup keeps only one dot
            // checked.
            dotGroupButton.check(0);

            // With a single page, the dot row is hidden but keeps its space (INVISIBLE, not GONE).
            if (guidePageList.size() == 1) {
                dotGroupButton.setVisibility(View.INVISIBLE);
            }

            //将获得的view加入到viewpages集合中
            relativeLayoutViews.add(relativeLayout);
        }
        //viewpages适配器
        PagerAdapter pagerAdapter = new PagerAdapter() {
            @Override
            public boolean isViewFromObject(View view, Object o) {
                // instantiateItem returns the page view itself, so an identity comparison matches
                // a view to its key.
                return view == o;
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
                // Page count follows guidePageList, which after the loop matches the size of
                // relativeLayoutViews.
                return guidePageList.size();
            }
        };

        operaViewPager.setAdapter(pagerAdapter);
        operaViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                if (positionOffsetPixels == 2) {
                    Log.d("TAG", "第三个页面");
                }
            }

            @Override
            public void onPageSelected(int position) {
                ((RadioButton) dotGroupButton.getChildAt(position)).setChecked(true);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void findViewIds() {
        left = (TextView) findViewById(R.id.leftTv);
        pageTitle = (TextView) findViewById(R.id.page_title);

        left.setText("返回");
        pageTitle.setText("操作指南");
        left.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.leftTv:
                finish();
                break;
        }
    }


    /**
     * Both lifecycle overrides only delegate to Activity and add no behavior.
     */
    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
