/*
 * Shows a two-tab news screen: a ViewPager holds a paged text-and-picture article list and a video
 * list, each filled from pages fetched with HttpAsyncConnection and parsed by PullXmlTools.
 * onCreate calls findViewIds, which builds the views and requests the first text page. The
 * load-more footer raises the page counter i, httpPostAfficheFragment turns it into an index
 * suffix, and the callback reads the total page count, appends the parsed rows to the shared
 * static list and hides the footer on the last page. Moving to the second tab, by swipe or tab
 * click, requests the video page. Leaving through the left button or the back key clears the
 * shared rows and finishes.
 */
package cn.briralin.insurance.affair.affiche;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.briralin.insurance.affair.R;
import cn.briralin.insurance.affair.activity.CommonBaseActivity;
import cn.briralin.insurance.affair.adapter.MyAdapter;
import cn.briralin.insurance.affair.adapter.NewsTextPicListAdapter;
import cn.briralin.insurance.affair.adapter.NewsVideoAdapter;
import cn.briralin.insurance.affair.model.ArticleInfo;
import cn.briralin.insurance.affair.util.HttpAsyncConnection;
import cn.briralin.insurance.affair.util.HttpAsyncConnection.CallbackListener;
import cn.briralin.insurance.affair.util.PullXmlTools;
import cn.briralin.insurance.affair.util.UtilHttp;
import cn.briralin.insurance.affair.util.UtilMethod;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.xmlpull.v1.XmlPullParserException;

public class NewsAfficheActivity extends CommonBaseActivity implements OnClickListener {
	private ListView listTextPicNews, videoInfoNewsList;
	private TextView leftSearch, pageTitle, searchImg, textPicNews, videoInfoNews;
	private ViewPager viewPager;
	private Activity activity;
	private List<View> lists = new ArrayList<View>();
	private ImageView imageView;
	/**
	 * Index of the tab the cursor line sits under; onPageSelected reads it to choose where the
	 * animation starts, then stores the new position.
	 */
	private int currentItem;
	/**
	 * Cursor bitmap width and the gap computed in initeCursor; one tab step is offSet * 2 +
	 * bmWidth pixels.
	 */
	private int bmWidth, offSet;
	private boolean isSearch = false;
	/**
	 * Holds the label of the tab shown, compared by value in findViewIds and set by
	 * onPageSelected; since it starts with the first tab's label, the first request made is for
	 * the text list.
	 */
	private String viewStr = "文字图片";
	private Animation animation;
	private Bitmap cursor;
	private Matrix matrix = new Matrix();
	private View moreView;// 加载更多布局
	private Button bt;// 加载
	private ProgressBar pg;// 加载进度
	
	
	
	private MyAdapter myAdapter;
	private ProgressDialog dialog;
	private LinearLayout fullPageText, fullPageVideo, noContentText, noContentVideo;
	//最新消息列表初始化
	private NewsTextPicListAdapter newsTextPicadapter;
	//视频和通知翻页控制
	private String NowPage = "", picSmallStr, picExist, titleStr, timeStr, wenNumStr, NewsPage;
	/**
	 * Zero-based index of the last text page requested; loadMore raises it before each request and
	 * the failure paths lower it again.
	 */
	private int i = 0;
	private ArrayList<ArticleInfo> newsTextPicArrList;	
	/**
	 * Static, so rows outlive the activity instance. It is cleared by the leftSearch click, the
	 * back key and before the first page is loaded in onCreate. Without the clear, reopening or
	 * recreating (e.g. rotating) the screen would append the same rows again.
	 */
	private static ArrayList<ArticleInfo> staticArray = new ArrayList<ArticleInfo>();
	
	private NewsVideoAdapter newsVideoAdapter;
	/** Set in onDestroy: a response that arrives after the screen is gone (e.g. rotated) is dropped. */
	private boolean destroyed;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news_affiche);
		activity = this;
		// All view setup and the first network request happen in findViewIds.
		findViewIds();
	}

	private void findViewIds() {
		leftSearch = (TextView) findViewById(R.id.leftSearch);
		leftSearch.setOnClickListener(this);
		pageTitle = (TextView) findViewById(R.id.page_title);
		pageTitle.setText(getString(R.string.news_affiche));
		searchImg = (TextView) findViewById(R.id.searchImg);
		searchImg.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				isSearch = true;
				Intent intent = new Intent();
				intent.setClass(NewsAfficheActivity.this, SearchTextActivity.class);
				// NewsPage is still null until a text response arrives; the row count from the
				// ListView also counts the load-more footer view.
				intent.putExtra("NewsPage", NewsPage);
				intent.putExtra("NewsPerpage", String.valueOf(listTextPicNews.getCount()));
				startActivity(intent);
			}
		});
		imageView = (ImageView) findViewById(R.id.cursorNews);
		textPicNews = (TextView) findViewById(R.id.textPicNews);
		textPicNews.setTextColor(getResources().getColor(R.color.tintblue));
		videoInfoNews = (TextView) findViewById(R.id.videoInfoNews);
		View viewOne = getLayoutInflater().inflate(R.layout.text_pic_news, null);
		View viewTwo = getLayoutInflater().inflate(R.layout.video_info_news, null);
		lists.add(viewOne);
		lists.add(viewTwo);
		initeCursor();
		myAdapter = new MyAdapter(lists);
		viewPager = (ViewPager) findViewById(R.id.viewPagerNews);
		viewPager.setAdapter(myAdapter);
		viewPager.setOnPageChangeListener(new OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				switch (position) {
				case 0:
					if (currentItem == 1) {
						// Worked example: a 720 px wide screen and a 60 px cursor give offSet (720
						// - 120) / 4 = 150, so returning from tab 1 starts the line at 150 * 2 +
						// 60 = 360 px and slides it to 0.
						animation = new TranslateAnimation(offSet * 2 + bmWidth, 0, 0, 0);
					} else if (currentItem == 2) {
						animation = new TranslateAnimation(offSet * 4 + bmWidth * 2, 0, 0, 0);
					}
					textPicNews.setTextColor(getResources().getColor(R.color.tintblue));
					videoInfoNews.setTextColor(getResources().getColor(R.color.black));
					viewStr = "文字图片";
					break;
				case 1:
					// Every swipe onto the video tab sends a new video request, and the tab click
					// below also calls httpVideo before changing the page.
					httpVideo();
					if (currentItem == 0) {
						animation = new TranslateAnimation(0, offSet * 2 + bmWidth, 0, 0);
					} else if (currentItem == 2) {
						animation = new TranslateAnimation(offSet * 4 + bmWidth * 2, offSet * 2 + bmWidth, 0, 0);
					}
					textPicNews.setTextColor(getResources().getColor(R.color.black));
					videoInfoNews.setTextColor(getResources().getColor(R.color.tintblue));
					viewStr = "视频信息";
					break;
				default:
					break;
				}
				// Stored only after the switch, because the branches need the previous tab to pick
				// the start point.
				currentItem = position;
				animation.setDuration(500);
				// A TranslateAnimation does not move the view itself; fill-after keeps the line
				// drawn at its end position once the animation stops.
				animation.setFillAfter(true);
				imageView.startAnimation(animation);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}

		});
		textPicNews.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (arg0.getId() == R.id.textPicNews) {
					textPicNews.setTextColor(getResources().getColor(R.color.tintblue));
					videoInfoNews.setTextColor(getResources().getColor(R.color.black));
				}
				// Changing the page runs onPageSelected, which also sets viewStr, the tab colors
				// and the cursor animation.
				viewPager.setCurrentItem(0);
			}
		});
		videoInfoNews.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				httpVideo();
				if (arg0.getId() == R.id.videoInfoNews) {
					videoInfoNews.setTextColor(getResources().getColor(R.color.tintblue));
					textPicNews.setTextColor(getResources().getColor(R.color.black));
				}
				viewPager.setCurrentItem(1);
			}
		});
		listTextPicNews = (ListView) viewOne.findViewById(R.id.PictextNewsList);
		videoInfoNewsList = (ListView) viewTwo.findViewById(R.id.videoInfoNewsList);
		// Both inflated pages use the same ids for their loading and empty layouts, so each lookup
		// is made inside its own page view.
		fullPageText = (LinearLayout) viewOne.findViewById(R.id.fullPageLoadingLayout);
		noContentText = (LinearLayout) viewOne.findViewById(R.id.noContentLayout);
		fullPageVideo = (LinearLayout) viewTwo.findViewById(R.id.fullPageLoadingLayout);
		noContentVideo = (LinearLayout) viewTwo.findViewById(R.id.noContentLayout);

		moreView = getLayoutInflater().inflate(R.layout.load_more, null);
		bt = (Button) moreView.findViewById(R.id.bt_load);
		pg = (ProgressBar) moreView.findViewById(R.id.pg);

		// A screen created again (e.g. on rotation) lists the first page once, not after the old rows.
		staticArray.clear();
		newsTextPicadapter = new NewsTextPicListAdapter(this, staticArray, listTextPicNews);
		// The footer is added before setAdapter; older Android versions require that order for
		// addFooterView.
		listTextPicNews.addFooterView(moreView);

		listTextPicNews.setAdapter(newsTextPicadapter);
		newsTextPicadapter.notifyDataSetChanged();

		bt.setOnClickListener(new OnClickListener() {
			// 加载更多按钮点击事件
			public void onClick(View v) {
				// loadMore sends the next page request; the footer then shows the button again
				// rather than the progress bar.
				loadMore();
				pg.setVisibility(View.GONE);
				bt.setVisibility(View.VISIBLE);
			}
		});

		if ("文字图片".equals(viewStr)) {
			if (CommonBaseActivity.isNetworkAvailable(activity)) {
				httpPostAfficheFragment();
			} else {
				Toast.makeText(this, "获取数据失败，请检查网络", Toast.LENGTH_SHORT).show();
			}
		} else if ("视频信息".equals(viewStr)) {
			if (CommonBaseActivity.isNetworkAvailable(activity)) {
				httpVideo();
			} else {
				Toast.makeText(this, "获取数据失败，请检查网络", Toast.LENGTH_SHORT).show();
			}
		}

	}

// 加载更多
	private void loadMore() {
		// dialog is still null when onCreate found no network and sent nothing.
		if (dialog != null) {
			dialog.dismiss();
		}
		// i starts at 0 for the first page, so the first load more asks for page 1 with suffix
		// "_1"; the i == 0 branch is reached only when failures have lowered i to -1.
		i++;
		if (i == 0) {
			NowPage = "";
		} else {
			NowPage = "_" + String.valueOf(i);
		}

		httpPostAfficheFragment();
	}

	
	 /**
     * 初始化动画，这个就是页卡滑动时，下面的横线也滑动的效果，在这里需要计算一些数据
     */
	private void initeCursor() {
		cursor = BitmapFactory.decodeResource(getResources(), R.drawable.blueline);
		bmWidth = cursor.getWidth();
		DisplayMetrics dm = getResources().getDisplayMetrics();
		//获取分辨率
		offSet = (dm.widthPixels - bmWidth * 2) / 4;
		//计算偏移量
		matrix.setTranslate(0, 0);
		// An identity translation places the line at the left edge, under the first tab, matching
		// currentItem 0.
		imageView.setImageMatrix(matrix);
		currentItem = 0;
	}

	
	
	/**
	 * Description:文字图片信息
	 */
	public void httpPostAfficheFragment() {
		// The dialog is kept in a field and shown before the network check so that every path, the
		// callback and loadMore can dismiss it.
		dialog = ProgressDialog.show(NewsAfficheActivity.this, "", "Loading. Please wait...", true);
		if (isNetworkAvailable(NewsAfficheActivity.this)) {
			Map<Object, Object> paramMap = new HashMap<Object, Object>();
			List<NameValuePair> params = UtilHttp.getParams(this, paramMap);
			// With NowPage empty the request goes to index.shtml; with "_2" it goes to
			// index_2.shtml.
			new HttpAsyncConnection().post("http://www.12333sh.gov.cn/wsbs/wsbg/sbsj/zxxx/index" + NowPage
					+ ".shtml", params, AfficheFragmentCBListener);
		} else {
			// Nothing was sent: close the dialog, and step the page back so that the next load
			// more asks for this page again.
			dialog.dismiss();
			i--;
			Toast.makeText(this, "网络未连接或网络异常,请检查网络设置", Toast.LENGTH_SHORT).show();
		}
	}

	private CallbackListener AfficheFragmentCBListener = new CallbackListener() {
		@Override
		public void callBack(String result) {
			if (destroyed) {
				return;
			}
			// A failed request ("fail") or an error page has no <pic> and <page> tags: close the
			// dialog, say so, and step the page back as above.
			if (!result.contains("</pic>") || !result.contains("</page>")) {
				dialog.dismiss();
				i--;
				Toast.makeText(NewsAfficheActivity.this, "fail".equals(result) ? "获取数据失败，请检查网络" : "暂无数据",
						Toast.LENGTH_SHORT).show();
				return;
			}
			// The same response string feeds the tag reader below and the list parser.
			InputStream is = UtilMethod.getStringInputStream(result);
			GetTextData(result);
			try {
				// 获取最新消息
				GetTextPiclist(is);
			} catch (XmlPullParserException e) {
				showPageDetails();// 隐藏加载圈
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			// Reached after a successful parse and after either caught exception, so the dialog
			// closes in both cases.
			dialog.dismiss();
		}
	};

	public void GetTextData(String result) {
		// The substring keeps the opening tag, and replace then strips it, so "<pic>1</pic>" gives
		// "1". The callback has checked that the response has both tags.
		picExist = result.substring(result.indexOf("<pic>"), result.indexOf("</pic>"));
		picExist = picExist.replace("<pic>", "");
		// As above, "<page>5</page>" leaves NewsPage as "5".
		NewsPage = result.substring(result.indexOf("<page>"), result.indexOf("</page>"));
		NewsPage = NewsPage.replace("<page>", "");

	}

	public void GetTextPiclist(InputStream is) throws XmlPullParserException, IOException {
		// The response is parsed as GB18030 text.
		newsTextPicArrList = (ArrayList<ArticleInfo>) PullXmlTools.parseNewsTextPicXml(is, "gb18030");
		if (newsTextPicArrList.size() == 0 || newsTextPicArrList == null) {
			showPageText();// 隐藏加载圈
			noContentText();
		} else {
			// Rows are appended rather than replaced, so each page adds to those already in
			// staticArray.
			linkNewsTextPicadapter(newsTextPicArrList);
		}
	}

	public void linkNewsTextPicadapter(ArrayList<ArticleInfo> newsTextPicArrList) {
		// A non-numeric page value makes parseInt throw NumberFormatException, which the
		// callback's catch blocks do not cover.
		int numInt = Integer.parseInt(NewsPage);
		// Example with NewsPage "3": after the first page i is 0, 1 < 3 and the button shows;
		// after page i = 2, 3 >= 3 and the button is hidden.
		if (i + 1 >= numInt) {
			bt.setVisibility(View.GONE);
		} else {
			bt.setVisibility(View.VISIBLE);
		}
		// This loop's i shadows the page counter field, which it leaves unchanged.
		for (int i = 0; i < newsTextPicArrList.size(); i++) {
			staticArray.add(newsTextPicArrList.get(i));
		}
		newsTextPicadapter.notifyDataSetChanged();
		// The listener is set again on every page and reads staticArray at click time, so rows
		// appended later are covered too.
		listTextPicNews.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (staticArray.get(position).getPic() != null) {
					picSmallStr = staticArray.get(position).getPic();
					// Keeps the path from "/sbsj_1/" onward and puts the site base in front,
					// giving an absolute picture URL.
					picSmallStr = picSmallStr.substring(picSmallStr.indexOf("/sbsj_1/"));
					picSmallStr = "http://www.12333sh.gov.cn/wsbs/wsbg" + picSmallStr;
				} else {
					picSmallStr = "";
				}

				titleStr = staticArray.get(position).getDocument();

				timeStr = staticArray.get(position).getSj();

				wenNumStr = staticArray.get(position).getWh();

				// The article link is read from the row's own textPicnNewsUrl view, filled by the
				// adapter.
				TextView url = (TextView) view.findViewById(R.id.textPicnNewsUrl);
				String Url = (String) url.getText();
				Intent i = new Intent();
				i.setClass(NewsAfficheActivity.this, DetailsTpListActivity.class);
				// Drops the first character of the link text; empty text would make substring
				// throw.
				String webUrl = Url.substring(1);
				i.putExtra("url", webUrl);
				i.putExtra("type", "最新消息");
				i.putExtra("titleStrNew", titleStr);
				i.putExtra("timeStrNew", timeStr);
				i.putExtra("wenNumStrNew", wenNumStr);
				i.putExtra("picSmallStrNew", picSmallStr);
				startActivity(i);
			}
		});
		listTextPicNews.postInvalidate();
		showPageText();// 隐藏加载圈
	}

	/**
	 * Description:请求video数据
	 */
	public void httpVideo() {
		// Without a network nothing is sent and no message is shown, unlike the text list request.
		if (isNetworkAvailable(this)) {
			Map<Object, Object> paramMap = new HashMap<Object, Object>();
			List<NameValuePair> params = UtilHttp.getParams(this, paramMap);
			new HttpAsyncConnection().post("http://www.12333sh.gov.cn/wsbs/wsbg/sbsj/zxxx_1/index.shtml", params,
					VideoCBListener);
		}
	}

	private CallbackListener VideoCBListener = new CallbackListener() {
		@Override
		public void callBack(String result) {
			// The video callback passes the response straight to the parser, without the destroyed
			// check or tag check made by the text callback.
			InputStream is = UtilMethod.getStringInputStream(result);
			try {
				//调用视频信息列表
				GetVideoInfolist(is);
			} catch (XmlPullParserException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	};

	public void GetVideoInfolist(InputStream is) throws XmlPullParserException, IOException {
		ArrayList<ArticleInfo> videoArrList = (ArrayList<ArticleInfo>) PullXmlTools.parseXml(is, "gb18030");
		linkNewsVideoAdapter(videoArrList);
		if (videoArrList.size() == 0 || videoArrList == null) {
			showPageVideo();// 隐藏加载圈
			noContentVideo();
		} else {
			linkNewsVideoAdapter(videoArrList);
		}
	}

	public void linkNewsVideoAdapter(ArrayList<ArticleInfo> videoArrList) {
		// A new adapter is built per response, so the video list shows only the rows of the latest
		// response.
		newsVideoAdapter = new NewsVideoAdapter(this, videoArrList, videoInfoNewsList);
		newsVideoAdapter.notifyDataSetChanged();
		videoInfoNewsList.setAdapter(newsVideoAdapter);
		videoInfoNewsList.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				TextView videoUrl = (TextView) view.findViewById(R.id.videoUrl);
				String Url = (String) videoUrl.getText();
				Intent i = new Intent();
				i.setClass(NewsAfficheActivity.this, PlayVideoActivity.class);
				String webUrl = Url.substring(1);
				i.putExtra("url", webUrl);
				startActivity(i);

			}

		});
		videoInfoNewsList.postInvalidate();
		showPageVideo();// 隐藏加载圈
	}

	/** judge the network is available or not **/
	public static boolean isNetworkAvailable(Activity mActivity) {
		Context context = mActivity.getApplicationContext();
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm != null) {
			NetworkInfo[] info = cm.getAllNetworkInfo();
			if (info != null) {
				for (int i = 0; i < info.length; i++) {
					if (info[i].getState() == NetworkInfo.State.CONNECTED) {
						return true;
					}
				}
			}
		}
		return false;
	}
	
	@Override
	protected void onDestroy() {
		// Set before super.onDestroy so any callback that arrives later sees the flag and returns.
		destroyed = true;
		super.onDestroy();
	}

	public void noContentText() {
		noContentText.setVisibility(View.VISIBLE);
	}
	
	public void showPageText() {
		fullPageText.setVisibility(View.GONE);
	}

	public void noContentVideo() {
		noContentVideo.setVisibility(View.VISIBLE);
	}
	
	public void showPageVideo() {
		fullPageVideo.setVisibility(View.GONE);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.leftSearch:
			// The shared rows are cleared and the adapter notified before finishing, so the list
			// never shows rows that are gone from staticArray.
			staticArray.clear();
			newsTextPicadapter.notifyDataSetChanged();
			finish();
			break;
		default:
			break;
		}
	}

	//返回按钮监听
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only key-down is handled, so one back press clears and finishes once; the event is still
		// passed on to super afterward.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
				staticArray.clear();
				newsTextPicadapter.notifyDataSetChanged();
				finish();
			}
		}
		return super.dispatchKeyEvent(event);
	}

}
