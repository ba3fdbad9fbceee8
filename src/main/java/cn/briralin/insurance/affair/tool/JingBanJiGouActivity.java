/*
 * Lists social-insurance service offices fetched page by page from a web service, with each
 * office's distance from the device, and lets the user filter them by region or by distance.
 * onCreate starts a periodic location client and then httpPost, whose callback passes the response
 * text to XmlRequest. XmlRequest cuts out the page count and the record list, parses each record
 * and measures it against the latest fix pt2. When the first record has a real distance,
 * setPopListArray appends the page to ListMarry. A page that arrives before any fix sets waitFix,
 * and the location listener then requests that same page again. The load-more footer advances the
 * page counter i, the two popups rebuild the list adapter from ListMarry, the region subset
 * listJiGou or the distance subset DistanceArray, and type records which base list the distance
 * filter uses.
 */
package cn.briralin.insurance.affair.tool;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.briralin.insurance.affair.R;
import cn.briralin.insurance.affair.activity.CommonBaseActivity;
import cn.briralin.insurance.affair.adapter.JiGouMapAdapter;
import cn.briralin.insurance.affair.adapter.PopAdapter;
import cn.briralin.insurance.affair.model.MapClass;
import cn.briralin.insurance.affair.util.HttpAsyncConnection;
import cn.briralin.insurance.affair.util.PullXmlTools;
import cn.briralin.insurance.affair.util.UtilHttp;
import cn.briralin.insurance.affair.util.UtilMethod;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;

import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 业务名称：经办机构 功能：查询社保经办机构的详细地址
 * 
 */
public class JingBanJiGouActivity extends CommonBaseActivity implements
		View.OnClickListener {
	// 定位
	private LocationClient locationClient = null;
	/**
	 * Receives every location fix from the client started in onCreate; it stores the position and,
	 * when waitFix is set, sends the page request again.
	 */
	public BDLocationListener myListener = new MyLocationListenner();

	private LinearLayout bankLayoutJingBan;
	private ListView jingBanList;
	private TextView bankTv;
	private TextView left;
	private TextView title;
	private TextView searchImg;
	private LinearLayout diQuLayoutJingBan;
	private PopupWindow popupWindow;
	private PopAdapter popAreaAdapter;
	/**
	 * Records parsed from the most recent page only; XmlRequest replaces it on each response and
	 * setPopListArray copies it into ListMarry.
	 */
	private ArrayList<MapClass> mapArr = new ArrayList<MapClass>();

	/**
	 * Which base list the distance popup filters: 1 means all loaded records in ListMarry, 2 means
	 * the region subset in listJiGou; the region popup sets it.
	 */
	int type = 1;

	/**
	 * Records of ListMarry whose region matches the last region chosen in the region popup.
	 */
	ArrayList<MapClass> listJiGou = new ArrayList<MapClass>();
	private PopAdapter FanWeiAdapter;
	private JiGouMapAdapter jiGouMapAdapter2;
	private ProgressDialog dialog;
	private String pageZSStr;// 页面总数

	private Button bt;
	private ProgressBar pg;
	private View moreView;
	private ArrayList<String> poplistArray;
	/**
	 * Deduplicated region labels behind popAreaAdapter, with the 全部 entry at index 0 because
	 * singleElement keeps first occurrences.
	 */
	ArrayList<String> poplArrayList2 = new ArrayList<String>();

	static final double Earth_R = 6371.229;// 地球半径，单位千米
	/**
	 * Total page count read from the latest response; once the page counter reaches it the
	 * load-more footer is removed.
	 */
	private int pageZS;
	private int i = 1;
	private String page = "1";

	

	// 百度定位
	double mLat2;// 当前位置的经纬度
	/**
	 * Latest fix coordinates; they stay 0.0 until the first fix and are passed to the map screen
	 * on item click.
	 */
	double mLon2;

	/**
	 * pt1 holds the record being measured in XmlRequest; pt2 is the device position, null until
	 * the first fix arrives.
	 */
	LatLng pt1;
	LatLng pt2;
	/** Set when a page arrived before the first fix; the listener then requests it again. */
	private boolean waitFix = false;
	/**
	 * Every record from every page shown so far, in arrival order; it backs the main list adapter
	 * and is the source for both filters.
	 */
	private ArrayList<MapClass> ListMarry = new ArrayList<MapClass>();
	private JiGouMapAdapter jiGouMapAdapter;
	private List<String> listJuli = new ArrayList<String>();

	ArrayList<MapClass> DistanceArray = new ArrayList<MapClass>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_jingban_jigou);

		// 定位代码开始
		locationClient = new LocationClient(this); // 声明LocationClient类
		locationClient.registerLocationListener(myListener); // 注册监听函数
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps

		option.setCoorType("bd09ll"); // 设置坐标类型
		option.setPriority(2); // 网络优先
		option.setProdName("LocationDemo"); // 设置产品线名称
		// Fixes repeat every 5000 ms, so the listener runs many times; waitFix limits the retry to
		// one request per dropped page.
		option.setScanSpan(5000);

		locationClient.setLocOption(option);
		// The fix arrives asynchronously, so the first page can be parsed before pt2 is set.
		// XmlRequest then leaves the page, and the listener requests it again once the fix arrives.
		locationClient.start();

		// 定位代码结束

		findView();
		httpPost();
	}

	// 初始化组件
	public void findView() {

		left = (TextView) findViewById(R.id.leftSearch);
		left.setText("返回");
		left.setOnClickListener(this);

		title = (TextView) findViewById(R.id.page_title);
		title.setText("经办机构");
		
		searchImg = (TextView) findViewById(R.id.searchImg);
		searchImg.setVisibility(View.GONE);

		bankLayoutJingBan = (LinearLayout) findViewById(R.id.bankLayoutJingBan);
		bankLayoutJingBan.setOnClickListener(this);

		diQuLayoutJingBan = (LinearLayout) findViewById(R.id.diQuLayoutJingBan);
		diQuLayoutJingBan.setOnClickListener(this);

		jingBanList = (ListView) findViewById(R.id.jingBanList);
		jingBanList.setOnItemClickListener(itemClickListener);

		poplistArray = new ArrayList<String>();

		bankTv = (TextView) findViewById(R.id.bankTvJingBan);

		// 获取xml布局文件的视图
		moreView = getLayoutInflater().inflate(R.layout.load_more, null);
		bt = (Button) moreView.findViewById(R.id.bt_load);
		pg = (ProgressBar) moreView.findViewById(R.id.pg);

		// The footer holds the load-more button; XmlRequest removes it after the last page, and
		// the filters hide it while a subset is shown.
		jingBanList.addFooterView(moreView);

		// The adapter is bound to ListMarry itself, so appending records and calling
		// notifyDataSetChanged is enough to show a new page.
		jiGouMapAdapter = new JiGouMapAdapter(this, ListMarry);
		jingBanList.setAdapter(jiGouMapAdapter);
		jiGouMapAdapter.notifyDataSetChanged();

		// 设置按钮的点击事件
		bt.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				loadMoreDate();
				bt.setVisibility(View.VISIBLE);
				pg.setVisibility(View.GONE);
			}
		});
	}

	/**
	 * 监听Button点击，加载下一页
	 */
	private void loadMoreDate() {
		// Dismisses the dialog left by the previous httpPost; this relies on httpPost having run
		// once already, as it does in onCreate, so dialog is not null.
		dialog.dismiss();
		i++;

		// For example i going from 1 to 2 sends page "2" on the next request.
		page = String.valueOf(i);

		httpPost();
	}

	// 定义请求网络的方法
	public void httpPost() {
		// Every request shows a new dialog; the callback, XmlRequest and the no-network branch
		// each dismiss it on their paths.
		dialog = ProgressDialog.show(this, "",
				"Loading. Please wait...", true);
		if (isNetworkAvailable(this)) {
			Map<Object, Object> outParamMap = new HashMap<Object, Object>();
			outParamMap.put("sjbdzpageno", page);
			// Sends the current page string and a fixed value of 20; UtilHttp wraps them before
			// the asynchronous post.
			outParamMap.put("sjbdzpageno12", "20");

			List<NameValuePair> params = UtilHttp.getParams(
					getApplicationContext(), outParamMap);
			HttpAsyncConnection asyncTask = new HttpAsyncConnection();
			asyncTask.post("http://www.12333sh.gov.cn/sbsjb/sjb/sbjbjgdz.jsp",
					params, CBListener);
		} else {
			dialog.dismiss();
			Toast.makeText(this, "请检查网络连接是否正常", Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * 解析服务器返回的经办机构列表，返回截取的列表部分
	 */
	@SuppressWarnings("deprecation")
	public String XmlRequest(String result) {
		// 页面总数
		pageZSStr = result.substring(result.indexOf("<sjbdz_sj_ys>"),
				result.indexOf("</sjbdz_sj_ys>"));
		// For a response containing <sjbdz_sj_ys>3</sjbdz_sj_ys> the substring is
		// "<sjbdz_sj_ys>3", and removing the opening tag leaves "3"; a non-numeric value makes
		// parseInt throw.
		pageZSStr = pageZSStr.replace("<sjbdz_sj_ys>", "");

		pageZS = Integer.parseInt(pageZSStr);

		// Uses this.i because the loop below declares its own i; with i = 3 and pageZS = 3 the
		// footer goes away, so no further page can be asked for.
		if (this.i >= pageZS) {
			jingBanList.removeFooterView(moreView);
		}

		mapArr = new ArrayList<MapClass>();
		mapArr.clear();
		// result2 ends before the first "</xml>"; the indices on the next line are taken from
		// result, which is the same text up to that point.
		String result2 = result.split("</xml>")[0];

		// 截取标签信息
		String xml = result2.substring(result.indexOf("<sjbdzlist>"),
				result.indexOf("</sjbdzlist>"));

		// 以</sjbdz>为标志，对字符串分割成String[]数组
		String[] allXmls = xml.split("</sjbdz>");

		// 对数组中的每个字符串进行解析，获取xml中所需内容
		boolean located = false;
		// Splitting on the closing tag removes it from each piece, so it is appended again to give
		// the parser a complete element; the first piece still carries the opening list tag.
		for (int i = 0; i < allXmls.length; i++) {
			InputStream iStream = UtilMethod.getStringInputStream(allXmls[i]
					+ "</sjbdz>");
			try {
				MapClass mapclass = PullXmlTools.parseBankMapXml(iStream,
						"gb2312");

				pt1 = new LatLng(Double.valueOf(mapclass.getWeid()),
						Double.valueOf(mapclass.getJingd()));

				double dis = DistanceUtil.getDistance(pt2, pt1);

				DecimalFormat df = new DecimalFormat("0.00");// 格式化小数

				String distance = df.format(dis);

				// 距离为-1表示尚未定位成功
				if (i == 0 && !"-1.00".equals(distance)) {
					// Only record 0 decides whether the page counts as located; later records are
					// kept whatever their distance.
					located = true;
				}

				// The stored distance is the two-decimal rounding, for example 1234.567 becomes
				// "1234.57" and then 1234.57, which the 500 to 5000 thresholds are later compared
				// against.
				mapclass.setDistance(Double.valueOf(distance));// 设置距离
				mapArr.add(mapclass);

			} catch (XmlPullParserException e) {
				// A record that fails to parse is left out of mapArr and the loop goes on with the
				// next one.
				dialog.dismiss();
				e.printStackTrace();
			} catch (IOException e) {
				dialog.dismiss();
				e.printStackTrace();
			}
		}
		// A page is shown only when its first record has a real distance. Without a fix (pt2 not
		// set) the same page is requested again when the first fix arrives.
		if (located) {
			// Only a located page is merged into ListMarry and the region list; otherwise its
			// records are dropped.
			setPopListArray();
			dialog.dismiss();
		} else {
			dialog.dismiss();
			// The retry flag is set only when there is no fix at all; the listener then requests
			// the same page, since page has not changed.
			waitFix = pt2 == null;
		}
		return xml;

	}

	/**
	 * 接受回调信息
	 */
	private HttpAsyncConnection.CallbackListener CBListener = new HttpAsyncConnection.CallbackListener() {
		@Override
		public void callBack(String result) {
			// A result equal to "fail" or lacking the closing list tag counts as a failed request,
			// so XmlRequest only receives text that contains the list.
			if (!"fail".equals(result) && result.contains("</sjbdzlist>")) {
				XmlRequest(result);
			} else {
				dialog.dismiss();
				Toast.makeText(JingBanJiGouActivity.this, "获取数据失败,请检查网络", Toast.LENGTH_SHORT).show();
			}
		}
	};

	// 计算两点间的距离
	public static double getDistance(double lon1, double lat1, double lon2,
			double lat2) {
		double dx = lon2 - lon1; // 经度差值
		double dy = lat2 - lat1; // 纬度差值
		double b = (lat1 + lat2) / 2.0; // 平均纬度
		double Lx = dx * Math.PI * Earth_R * Math.cos(b * Math.PI / 180.0) / 180.0; // 东西距离
		double Ly = dy * Math.PI * Earth_R / 180.0; // 南北距离
		return Math.hypot(Lx, Ly) / 2; // 用平面的矩形对角距离公式计算总距离
	}

	// popupwindow适配器使用数据
	public void setPopListArray() {

		// The 全部 label is added again for every page, but singleElement keeps only its first
		// occurrence at index 0.
		poplistArray.add("全部");

		if (mapArr != null && mapArr.size() > 0) {
			for (int i = 0; i < mapArr.size(); i++) {

				poplistArray.add(mapArr.get(i).getQuxx_dmfy());
			}
		}
		// Example: page 1 with regions A, B, A gives [全部, A, B]; page 2 with C adds [全部, C], and
		// the result becomes [全部, A, B, C].
		poplArrayList2 = singleElement(poplistArray);

		for (int i = 0; i < mapArr.size(); i++) {
			ListMarry.add(mapArr.get(i));

		}
		// A new adapter is built for each page; initPopWindow reads this field, so the region
		// popup shows nothing until the first located page.
		popAreaAdapter = new PopAdapter(poplArrayList2, this);

		// 增加数据的源适配器
		jiGouMapAdapter.notifyDataSetChanged();

	}

	// 去除列表中重复数据
	public static ArrayList<String> singleElement(ArrayList al) {
		// Keeps the first occurrence of each element in its original order, comparing with equals;
		// each contains call scans the new list, so the cost grows with the square of the size.
		ArrayList newAl = new ArrayList();
		Iterator it = al.iterator();
		while (it.hasNext()) {
			Object obj = it.next();
			if (!newAl.contains(obj)) {
				newAl.add(obj);
			}
		}
		return newAl;

	}

	/**
	 * 监听ListView列表中的item点击
	 */
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {

			String address;
			String name;

			// 取当前显示列表中的这一项
			MapClass item = (MapClass) arg0.getItemAtPosition(arg2);
			// getItemAtPosition goes through whatever adapter is currently set, so the item comes
			// from the filtered list when a filter is active.
			address = item.getAddress();
			name = item.getName();

			Intent intent = new Intent(getApplicationContext(),
					MapViewActivity.class);
			intent.putExtra("name", name);// 机构名称
			intent.putExtra("address", address);// 机构地址
			intent.putExtra("telNum", "12333");// 电话
			intent.putExtra("tool", "经办机构");// 业务名称

			intent.putExtra("mLat2", mLat2);// 当前纬度
			intent.putExtra("mLon2", mLon2);// 当前经度

			startActivity(intent);
		}
	};

	// 实现按钮监听事件
	public void onClick(View v) {
		switch (v.getId()) {
		// 地区列表
		case R.id.bankLayoutJingBan: {
			initPopWindow(1);
			popupWindow.showAsDropDown(bankLayoutJingBan);
		}
			break;
		// 距离范围列表
		case R.id.diQuLayoutJingBan: {
			initPopWindow(2);
			popupWindow.showAsDropDown(diQuLayoutJingBan);
		}
			break;
		case R.id.leftSearch:// 返回按钮
			ListMarry.clear();
			finish();
			break;
		}
	}

	/** 初始化popupwindow */
	private void initPopWindow(final int pop) {
		LayoutInflater inflater = LayoutInflater.from(this);
		View contentView = null;

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		// pop 1 is the region popup and pop 2 the distance popup; each uses its own layout, and
		// any other value leaves contentView null.
		if (pop == 1) {
			contentView = inflater.inflate(R.layout.popupwindow, null);
		}
		if (pop == 2) {
			contentView = inflater.inflate(R.layout.popupwindow1, null);
		}

		ListView listView = (ListView) contentView
				.findViewById(R.id.popupWindow_list);
		// 填充内容
		if (popAreaAdapter != null && pop == 1) {
			// The region list is filled only once popAreaAdapter exists; it is as wide as the
			// anchor and half the screen tall, for example 960 px on a 1920 px display.
			int width = bankLayoutJingBan.getWidth();
			int heigth = dm.heightPixels / 2;
			listView.getLayoutParams().height = heigth;
			listView.getLayoutParams().width = width;
			listView.setAdapter(popAreaAdapter);

			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// The position indexes poplArrayList2, the list behind popAreaAdapter, so
					// index 0 is the 全部 entry.
					String diqu = poplArrayList2.get(position);
					bankTv.setText("范围");
					// Any region other than 全部 rebuilds listJiGou from ListMarry, shows it through
					// a separate adapter, hides the footer and sets type to 2 so the distance
					// filter works on the subset.
					if (position != 0) {
						moreView.setVisibility(View.GONE);
						listJiGou.clear();
						DistanceArray.clear();
						for (int i = 0; i < ListMarry.size(); i++) {
							// 与所选地区相同则加入列表
							if (pop == 1) {
								if (ListMarry.get(i).getQuxx_dmfy().equals(diqu)) {
									listJiGou.add(ListMarry.get(i));
								}
							} else {
								if (ListMarry.get(i).getQuxx_dmfy().equals(diqu)) {
									listJiGou.add(ListMarry.get(i));
								}
							}
						}

						jiGouMapAdapter2 = new JiGouMapAdapter(
								getApplicationContext(), listJiGou);
						jingBanList.setAdapter(jiGouMapAdapter2);
						jiGouMapAdapter2.notifyDataSetChanged();
						type = 2;
					} else {
						// Choosing 全部 shows all loaded records again with the footer and returns
						// type to 1.
						moreView.setVisibility(View.VISIBLE);
						jiGouMapAdapter = new JiGouMapAdapter(
								JingBanJiGouActivity.this, ListMarry);
						jingBanList.setAdapter(jiGouMapAdapter);
						type = 1;
					}

					if (popupWindow != null && popupWindow.isShowing()) {
						popupWindow.dismiss();
					}
				}
			});
		}
		if (pop == 2) {

			// These labels are added afresh every time the distance popup opens.
			listJuli.clear();
			// The order matters: positions 1 to 4 in the click handler map to 500, 1000, 3000 and
			// 5000.
			listJuli.add("全部");
			listJuli.add("500米");
			listJuli.add("1000米");
			listJuli.add("3000米");
			listJuli.add("5000米");

			FanWeiAdapter = new PopAdapter(listJuli, getApplication());
			listView.setAdapter(FanWeiAdapter);
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int position, long arg3) {
					/**
					 * 判断当前显示的是哪个列表：listJiGou是按地区筛选得到的数组，
					 * ListMarry是从服务器得到的数组（已加载的各页）
					 * jiGouMapAdapter2是按地区筛选后的适配器 jiGouMapAdapter是数据源的适配器
					 */
					if (type == 1) {

						// With type 1 the thresholds filter ListMarry; a record qualifies when its
						// stored distance is at or below the limit, so 480.5 passes 500 and 500.01
						// does not.
						if (position == 0) {
							moreView.setVisibility(View.VISIBLE);
							jiGouMapAdapter = new JiGouMapAdapter(
									JingBanJiGouActivity.this, ListMarry);
							jingBanList.setAdapter(jiGouMapAdapter);
						} else {
							moreView.setVisibility(View.GONE);
							if (1 == position) { // 500m
								DistanceArray.clear();
								double disNum = 500.00;

								for (int i = 0; i < ListMarry.size(); i++) {
									if (disNum >= ListMarry.get(i).getDistance()) {
										DistanceArray.add(ListMarry.get(i));
									}
								}
								// setDistanceAdapter also reassigns jiGouMapAdapter, the field
								// that setPopListArray notifies after each later page.
								setDistanceAdapter(DistanceArray);

							} else if (2 == position) { // 1000
								DistanceArray.clear();
								double disNum = 1000.00;

								for (int i = 0; i < ListMarry.size(); i++) {
									if (disNum >= ListMarry.get(i).getDistance()) {
										DistanceArray.add(ListMarry.get(i));
									}
								}
								setDistanceAdapter(DistanceArray);

							} else if (3 == position) {// 3000
								DistanceArray.clear();
								double disNum = 3000.00;

								for (int i = 0; i < ListMarry.size(); i++) {
									if (disNum >= ListMarry.get(i).getDistance()) {
										DistanceArray.add(ListMarry.get(i));
									}
								}
								setDistanceAdapter(DistanceArray);

							} else if (4 == position) { // 5000
								DistanceArray.clear();
								double disNum = 5000.00;

								for (int i = 0; i < ListMarry.size(); i++) {
									if (disNum >= ListMarry.get(i).getDistance()) {
										DistanceArray.add(ListMarry.get(i));
									}
								}
								setDistanceAdapter(DistanceArray);
							}

						}
					}

					if (type == 2) {

						// With type 2, 全部 shows the region subset again, and the thresholds filter
						// listJiGou instead of ListMarry.
						if (position == 0) {
							moreView.setVisibility(View.VISIBLE);
							setDistanceAdapter(listJiGou);
						} else {
							moreView.setVisibility(View.GONE);
							if (1 == position) {
								DistanceArray.clear();
								for (int i = 0; i < listJiGou.size(); i++) {
									if (500 >= listJiGou.get(i).getDistance()) {
										DistanceArray.add(listJiGou.get(i));
									}
								}
								setDistanceAdapter(DistanceArray);

							} else if (2 == position) {
								DistanceArray.clear();
								for (int i = 0; i < listJiGou.size(); i++) {
									if (1000 >= listJiGou.get(i).getDistance()) {
										DistanceArray.add(listJiGou.get(i));
									}
								}
								setDistanceAdapter(DistanceArray);

							} else if (3 == position) {
								DistanceArray.clear();
								for (int i = 0; i < listJiGou.size(); i++) {
									if (3000 >= listJiGou.get(i).getDistance()) {
										DistanceArray.add(listJiGou.get(i));
									}
								}
								setDistanceAdapter(DistanceArray);
							} else if (4 == position) {
								DistanceArray.clear();
								for (int i = 0; i < listJiGou.size(); i++) {
									if (5000 >= listJiGou.get(i).getDistance()) {
										DistanceArray.add(listJiGou.get(i));
									}
								}
								setDistanceAdapter(DistanceArray);
							}
						}
					}
					// The label is read before the next line empties listJuli, which initPopWindow
					// refills each time the popup opens.
					bankTv.setText(listJuli.get(position));

					listJuli.clear();// 清空list所有内容
					popupWindow.dismiss();
				}
			});

			int width = diQuLayoutJingBan.getWidth();
			int heigth = 420;
			listView.getLayoutParams().height = heigth;
			listView.getLayoutParams().width = width;
		}

		// The window fills the screen and is focusable; the click handler below dismisses it on
		// any tap on its content.
		popupWindow = new PopupWindow(contentView, LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT, true);

		// 实例化一个ColorDrawable作为背景
		ColorDrawable dw = new ColorDrawable(100);
		popupWindow.setBackgroundDrawable(dw);

		contentView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				popupWindow.dismiss();
			}
		});
		// 点击非PopupWindow区域和Back键均可隐藏PopupWindow
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		// This second background replaces the ColorDrawable set above.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
	}


	class MyLocationListenner implements BDLocationListener {
		@Override
		public void onReceivePoi(BDLocation arg0) {
			
		}

		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location == null)
				return;

			mLat2 = location.getLatitude();
			mLon2 = location.getLongitude();
			pt2 = new LatLng(mLat2, mLon2);
			// Only the first fix after a dropped page starts a request; later periodic fixes just
			// update the position.
			if (waitFix) {
				waitFix = false;
				httpPost();
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stopping the client ends the periodic fixes, so the listener issues no more requests
		// once the activity is gone.
		locationClient.stop();
	}

	/**
	 * 用给定数据设置列表适配器
	 */
	public void setDistanceAdapter(ArrayList<MapClass> arry) {
		// Replaces both the list's adapter and the jiGouMapAdapter field with one over the given
		// list, so the list no longer shows ListMarry.
		jiGouMapAdapter = new JiGouMapAdapter(this, arry);
		jingBanList.setAdapter(jiGouMapAdapter);
		jiGouMapAdapter.notifyDataSetChanged();
	}
	
}
