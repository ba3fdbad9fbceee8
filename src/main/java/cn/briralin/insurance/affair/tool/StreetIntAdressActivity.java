/*
 * Lists the street offices of a chosen district, loaded page by page from a web service, each with
 * its distance from the device. onCreate starts the Baidu location client and sends the first
 * request; HttpBankOutletsPost posts district, page and page size behind a progress dialog, and
 * the callback passes the XML to XmlRequest. XmlRequest reads the page count, parses each record
 * into a MapClass with its distance to pt2, and appends the page to ListMarry only when the first
 * record has a valid distance; otherwise waitFix makes the location listener repeat the request.
 * Two popups switch the district, which resets paging, or filter the loaded entries by radius.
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
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.briralin.insurance.affair.R;
import cn.briralin.insurance.affair.activity.CommonBaseActivity;
import cn.briralin.insurance.affair.adapter.AddressPopAdapter;
import cn.briralin.insurance.affair.adapter.JiGouMapAdapter;
import cn.briralin.insurance.affair.adapter.PopAdapter;
import cn.briralin.insurance.affair.databaseprovince.ClassCityDao;
import cn.briralin.insurance.affair.model.City;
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
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.xmlpull.v1.XmlPullParserException;

//街道办全部查询分布界面
public class StreetIntAdressActivity extends CommonBaseActivity implements View.OnClickListener {
	/**
	 * Records of the latest parsed page only; rebuilt on every parse and copied into ListMarry
	 * when the page is accepted.
	 */
	private ArrayList<MapClass> mapArr = new ArrayList<MapClass>();
	private View moreView;
	private JiGouMapAdapter jiGouAdapter;
	private ListView mLvJigou;
	private LinearLayout diqu,fanwei;
	private PopAdapter FanWeiAdapter;
	/**
	 * District rows for the area popup, appended on each accepted page and then passed through
	 * GrantOrganizationActivity.singleElement before the adapter is built.
	 */
	ArrayList<City> poplArrayList2 = new ArrayList<City>();
	private PopupWindow popupWindow;
	private TextView addressChose,cityidTv;
	private AddressPopAdapter popAreaAdapter;
	private ArrayList<City> poplistArray;
	private TextView tv_quxian;
	private Button bt;
	/**
	 * iPage and page hold the same page number as int and as the string that is sent; both are
	 * reset to 1 on a district change.
	 */
	private int iPage =1;
	private String page="1";
	/**
	 * District code sent as sj_cx0; replaced by the tv_pop_id text of the chosen popup row.
	 */
	private String cityId = "01";
	/**
	 * Page count from the last response; compared with iPage to decide whether the load-more
	 * footer is shown.
	 */
	private int pageZS;
	private String pageZSStr;
	private ProgressBar pg;
	private ImageView imageViewDeal;
	// 城市数据库访问
	ClassCityDao citydao;
	// ListView中显示的标记位置ArrayList
	private ArrayList<MapClass> ListMarry = new ArrayList<MapClass>();
	/**
	 * Scratch list for the radius filter, cleared before each filter run.
	 */
	ArrayList<MapClass> DistanceArray = new ArrayList<MapClass>();
	/**
	 * Used only by gps2m.
	 */
	private static final double EARTH_RADIUS = 6.371229E06; // 地球半径(单位m)

	private LocationClient locationClient = null;
	public BDLocationListener myListener = new MyLocationListenner();
	/**
	 * pt1 is the record being parsed; pt2 is the device's latest fix and stays null until the
	 * first fix arrives.
	 */
	LatLng pt1;
	LatLng pt2;
	/** Set when a page arrived before the first fix; the listener then requests it again. */
	private boolean waitFix = false;
	private List<String> listJuli = new ArrayList<String>();
	private ProgressDialog dialog;
	/**
	 * Latest fix coordinates, handed to the detail screen when an entry is tapped.
	 */
	double mLat2;
	double mLon2;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_street_intadress);
		locationClient = new LocationClient(this);
		locationClient.registerLocationListener(myListener); // 注册监听函数

		// GPS on, bd09ll coordinates and a 5000 ms scan span, so the listener is called repeatedly
		// rather than once.
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true); // 打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型
		option.setPriority(2); // 设置定位优先级
		option.setProdName("LocationDemo");
		option.setScanSpan(5000);

		
		locationClient.setLocOption(option);
		// Location starts before the first request, but the response can still arrive before a
		// fix; XmlRequest and waitFix handle that case.
		locationClient.start();
		findViewids();
		HttpBankOutletsPost();

	}
	public void findViewids(){
		citydao = new ClassCityDao(getApplicationContext());
		TextView back = (TextView) findViewById(R.id.tv_back);
		back.setOnClickListener(this);
		diqu = (LinearLayout) findViewById(R.id.layout_Diqu);
		diqu.setOnClickListener(this); // 添加区县点击监听器
		fanwei = (LinearLayout) findViewById(R.id.layout_Fanwei);
		fanwei.setOnClickListener(this);
		mLvJigou = (ListView) findViewById(R.id.lv_CZjigou);

		mLvJigou.setOnItemClickListener(itemClickListener); // 设置ListView中Item的监听器
		
		poplistArray = new ArrayList<City>();
		// 设定默认范围与区县名称(黄浦)
		tv_quxian = (TextView) findViewById(R.id.tv_quxian);
		tv_quxian.setText("范围");
		addressChose = (TextView) findViewById(R.id.addressChose);
		addressChose.setText("黄浦");
		// The footer is added before setAdapter, which older Android versions require for footers.
		moreView = getLayoutInflater().inflate(R.layout.load_more, null);
		bt=(Button)moreView.findViewById(R.id.bt_load);
		pg=(ProgressBar)moreView.findViewById(R.id.pg);
		mLvJigou.addFooterView(moreView);
		// The adapter wraps ListMarry itself, so appending to ListMarry and notifying refreshes
		// the list.
		jiGouAdapter = new JiGouMapAdapter(StreetIntAdressActivity.this, ListMarry);
		mLvJigou.setAdapter(jiGouAdapter);
		jiGouAdapter.notifyDataSetChanged();
		bt.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				loadMoreDate();
				bt.setVisibility(View.VISIBLE);
				pg.setVisibility(View.GONE);
			}
			
		});
		imageViewDeal = (ImageView) findViewById(R.id.imgFanWei);
		imageViewDeal.setVisibility(View.VISIBLE);
	}
	private void loadMoreDate() {		
		// HttpBankOutletsPost creates a new dialog and overwrites this field, so the current one
		// is closed first.
		dialog.dismiss();
		// The next page's records are appended after the loaded ones, not in their place.
		iPage++;
		page = String.valueOf(iPage);
		HttpBankOutletsPost();	
	}
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_back:
			ListMarry.clear();
			finish();
			break;
		case R.id.layout_Diqu:
			getPopupWindow();
			break;
		case R.id.layout_Fanwei:
			getPopupWindow1();
			break;
		}
	}

	private HttpAsyncConnection.CallbackListener BankOutletsCallbackListener = new HttpAsyncConnection.CallbackListener() {
		public void callBack(String result) {
			// A "fail" result or an answer without the list is not parsed; the dialog is closed.
			if (!"fail".equals(result) && result.contains("</sjbdzlist>")) {
				XmlRequest(result);
			} else {
				dialog.dismiss();
				Toast.makeText(StreetIntAdressActivity.this, "获取数据失败,请检查网络", Toast.LENGTH_SHORT).show();
			}
		}
	};

	/**
	 * Every call shows a new ProgressDialog; each path that follows (no network, failed answer,
	 * end of parsing) dismisses it.
	 */
	public void HttpBankOutletsPost() {
		
		//加载圆形等待对象
		dialog = ProgressDialog.show(this, "", "Loading. Please wait...",
				true);
		// Without a network connection no request is sent; the dialog is closed and the user told.
		if (isNetworkAvailable(this)) {
			// 传递参数：区县代码、页码数、每页条数
			Map<Object, Object> outParamMap = new HashMap<Object, Object>();
			// District code, page number and page size of 20.
			outParamMap.put("sj_cx0", cityId);
			outParamMap.put("sjbdzpageno", page);
			outParamMap.put("sjbdzpageno12", "20");
			List<NameValuePair> params = UtilHttp.getParams(
					getApplicationContext(), outParamMap);
			HttpAsyncConnection CallServerBankOutletsPost = new HttpAsyncConnection();
			// The post is asynchronous; the answer arrives in BankOutletsCallbackListener.
			CallServerBankOutletsPost.post("http://www.12333sh.gov.cn/sbsjb/sjb/jzfwwddz_list.jsp", params,
					BankOutletsCallbackListener);
		} else {
			dialog.dismiss();
			Toast.makeText(this, "请检查网络连接是否正常", Toast.LENGTH_SHORT).show();
		}
	}

	// 解析Xml
	// 预期参数：xml内容
	// 结果参数：返回xml值
	public String XmlRequest(String result) {
		/** 进行数据解析还有分页处理 **/
		// 解析Xml
		pageZSStr = result.substring(result.indexOf("<sjbdz_sj_ys>"),
				result.indexOf("</sjbdz_sj_ys>"));
		// The substring starts at the opening tag, so the tag is still present and is removed
		// here; e.g. "<sjbdz_sj_ys>3" becomes "3".
		pageZSStr = pageZSStr.replace("<sjbdz_sj_ys>", "");
		pageZS = Integer.parseInt(pageZSStr);
		// With iPage 3 and a count of 3 the footer is hidden; with iPage 2 it is shown.
		if(iPage>=pageZS){
			moreView.setVisibility(View.GONE);
		}else{
			moreView.setVisibility(View.VISIBLE);
		}
		
		mapArr = new ArrayList<MapClass>();
		mapArr.clear();
		// The text before the first "</xml>" is cut with indices taken from the whole result,
		// which holds while "</sjbdzlist>" comes before "</xml>"; the piece starts at
		// "<sjbdzlist>" and excludes the closing tag.
		String Xml_gs = result.split("</xml>")[0].substring(result.indexOf("<sjbdzlist>"),
				result.indexOf("</sjbdzlist>"));

		// 分割
		String[] allXmls1 = Xml_gs.split("</sjbdz>");
		// 单个网点解析,存部分字段到数组中
		// 计算距离，首条距离无效(尚未定位)时等定位到达后重新请求
		boolean located = false;
		// split drops each "</sjbdz>", so it is added back before each piece is parsed as a gb2312
		// stream.
		for (int i = 0; i < allXmls1.length; i++) {
			InputStream stringInputStream = UtilMethod
					.getStringInputStream(allXmls1[i] + "</sjbdz>");
			try {
				MapClass mapClass = PullXmlTools.parseBankMapXml(
						stringInputStream, "gb2312");
				// Weid is used as latitude and Jingd as longitude.
				pt1 = new LatLng(Double.valueOf(mapClass.getWeid()),
						Double.valueOf(mapClass.getJingd()));
				// 得到两点间距离
				double distance = DistanceUtil.getDistance(pt2, pt1);
				DecimalFormat df = new DecimalFormat("0.00");
				String Distance = df.format(distance);
				// Only record 0 decides validity; a formatted distance of "-1.00" counts as having
				// no fix, while e.g. 1234.567 formats as "1234.57" and sets located.
				if (i == 0 && !"-1.00".equals(Distance)) {
					located = true;
				}
				// The raw, unrounded distance is stored; the radius filters compare against it.
				mapClass.setDistance(distance);
				mapArr.add(mapClass);
			} catch (XmlPullParserException e) {
				dialog.dismiss();
				e.printStackTrace();
			} catch (IOException e) {
				dialog.dismiss();
				e.printStackTrace();
			}
		}
		// Only an accepted page is appended to ListMarry; otherwise this page's records are
		// dropped.
		if (located) {
			setPopListArray();
			dialog.dismiss();
		} else {
			// Without a fix yet (pt2 not set), the same city and page are requested again when the
			// first fix arrives.
			dialog.dismiss();
			// A retry is armed only when no fix exists yet; with a fix but an invalid first
			// distance nothing is requested again.
			waitFix = pt2 == null;
		}
		// The callback ignores this return value.
		return Xml_gs;
	}

	public void setPopListArray() {
		poplistArray.clear();
		// The list is replaced by the DAO's result for "000".
		poplistArray = (ArrayList<City>) citydao.selectCity("000");
		if (poplistArray != null && poplistArray.size() > 0) {
			// The loop stops at size() - 1, so the DAO's last row is not added; with 17 rows,
			// indexes 0 to 15 are copied.
			for (int i = 0; i < poplistArray.size() - 1; i++) {
				poplArrayList2.add(poplistArray.get(i));
			}
		}
		for (int i = 0; i < mapArr.size(); i++) {
			ListMarry.add(mapArr.get(i));
		}
		// Refreshes the adapter that wraps ListMarry, which is the shown one unless a radius
		// filter has bound another list.
		jiGouAdapter.notifyDataSetChanged();
		poplArrayList2 = GrantOrganizationActivity.singleElement(poplArrayList2);
		popAreaAdapter = new AddressPopAdapter(poplArrayList2, this);
	}

	// listView点击事件
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> arg0, final View arg1,
				int arg2, long arg3) {
			// Values are read from the tapped row's views rather than from a data list, so this
			// works for both the full and the filtered adapter.
			final TextView addresstv = (TextView) arg1
					.findViewById(R.id.tv_address);
			final TextView nametv = (TextView) arg1.findViewById(R.id.tv_name);
			final TextView youbtv = (TextView) arg1.findViewById(R.id.tv_gap);
			final String address = addresstv.getText().toString();
			final String name = nametv.getText().toString();
			final String youb = youbtv.getText().toString();
			Intent intent = new Intent(getApplicationContext(),
					MapDetaiActivity.class);
			intent.putExtra("name", name);
			intent.putExtra("address", address);
			intent.putExtra("youb", youb);
			// The device's latest coordinates go along so the detail screen can work from them.
			intent.putExtra("mLat2Street", mLat2);
			intent.putExtra("mLon2Street", mLon2);
			startActivity(intent);
		}
	};

	// 返回地址区域listView
	private void getPopupWindow() {
		initPopWindow(1);
		popupWindow.showAsDropDown(diqu);
	}

	// 返回范围listView
	private void getPopupWindow1() {
		initPopWindow(2);
		popupWindow.showAsDropDown(fanwei);
	}

	/**
	 * pop 1 builds the district popup and pop 2 the radius popup; both callers pass one of these.
	 */
	private void initPopWindow(int pop) {
		LayoutInflater inflater = LayoutInflater.from(this);
		View contentView = null;
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		if (pop == 1) {
			contentView = inflater.inflate(R.layout.popupwindow, null);
		}
		if (pop == 2) {
			contentView = inflater.inflate(R.layout.popupwindow1, null);
		}
		ListView listView = (ListView) contentView
				.findViewById(R.id.popupWindow_list);
		// 是否为点击地址
		if (popAreaAdapter != null && pop == 1) {
			int width = diqu.getWidth();
			// Half the screen height, at the width of the district button.
			int heigth = dm.heightPixels / 2;
			listView.getLayoutParams().height = heigth;
			listView.getLayoutParams().width = width;
			listView.setAdapter(popAreaAdapter);
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// Switching district clears loaded and filtered entries, resets paging to page
					// 1 and requests again; rebinding ListMarry also drops any radius filter.
					DistanceArray.clear();
					ListMarry.clear();
					iPage = 1;
					page = String.valueOf(iPage);
					TextView name = (TextView) view.findViewById(R.id.tv_pop);
					cityidTv = (TextView) view.findViewById(R.id.tv_pop_id);
					// The cast assumes the row's text view holds a String.
					cityId = (String) cityidTv.getText();
					HttpBankOutletsPost();
					jiGouAdapter = new JiGouMapAdapter(
							StreetIntAdressActivity.this, ListMarry);
					mLvJigou.setAdapter(jiGouAdapter);
					jiGouAdapter.notifyDataSetChanged();
					addressChose.setText(name.getText());
					tv_quxian.setText("范围");
					if (popupWindow != null && popupWindow.isShowing()) {
						popupWindow.dismiss();
					}
				}
			});
		}
		// 是否为点击范围
		if (pop == 2) {
			listJuli.clear();
			listJuli.add("全部");
			listJuli.add("500米");
			listJuli.add("1000米");
			listJuli.add("3000米");
			listJuli.add("5000米");
			FanWeiAdapter = new PopAdapter(listJuli, getApplication());
			listView.setAdapter(FanWeiAdapter);
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// "全部" rebinds the full list and restores the footer by page count; any radius
					// choice hides the footer, so no more pages load while filtered.
					if (0 == position) {
						setDistanceAdapter(ListMarry);
						if(iPage>=pageZS){
							moreView.setVisibility(View.GONE);
						}else{
							moreView.setVisibility(View.VISIBLE);
						}
					} else {
						moreView.setVisibility(View.GONE);
						// Positions 1 to 4 map to 500, 1000, 3000 and 5000 metres; the bound is
						// inclusive, so an entry at exactly 500 m is kept.
						if (1 == position) {
							DistanceArray.clear();
							double dis = 500;
							for (int i = 0; i < ListMarry.size(); i++) {
								if (dis >= ListMarry.get(i).getDistance()) {
									DistanceArray.add(ListMarry.get(i));
								}
							}
							setDistanceAdapter(DistanceArray);
						} else if (2 == position) {
							DistanceArray.clear();
							double dis = 1000;
							for (int i = 0; i < ListMarry.size(); i++) {
								if (dis >= ListMarry.get(i).getDistance()) {
									DistanceArray.add(ListMarry.get(i));
								}
							}
							setDistanceAdapter(DistanceArray);
						} else if (3 == position) {
							DistanceArray.clear();
							double dis = 3000;
							for (int i = 0; i < ListMarry.size(); i++) {
								if (dis >= ListMarry.get(i).getDistance()) {
									DistanceArray.add(ListMarry.get(i));
								}
							}
							setDistanceAdapter(DistanceArray);
						} else if (4 == position) {
							DistanceArray.clear();
							double dis = 5000;
							for (int i = 0; i < ListMarry.size(); i++) {
								if (dis >= ListMarry.get(i).getDistance()) {
									DistanceArray.add(ListMarry.get(i));
								}
							}
							setDistanceAdapter(DistanceArray);
						}
						
					}
					// The label is read before listJuli is cleared; the list is rebuilt each time
					// the popup opens.
					tv_quxian.setText(listJuli.get(position));
					listJuli.clear();
					popupWindow.dismiss();
				}
			});
			int width = fanwei.getWidth();
			// Fixed height of 420 pixels, at the width of the range button.
			int heigth = 420;
			listView.getLayoutParams().height = heigth;
			listView.getLayoutParams().width = width;
		}
		// The popup fills the parent; a tap on contentView outside the list closes it.
		popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, true);
		ColorDrawable dw = new ColorDrawable(100);
		popupWindow.setBackgroundDrawable(dw);
		contentView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		// A background drawable is set so that outside touches and back can close the popup.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
	}

	// 设定ListView的Adapter
	public void setDistanceAdapter(ArrayList<MapClass> arry) {
		// A new adapter over the given list; when that list is DistanceArray, its later clears
		// change what is shown.
		jiGouAdapter = new JiGouMapAdapter(
				StreetIntAdressActivity.this, arry);
		mLvJigou.setAdapter(jiGouAdapter);
		jiGouAdapter.notifyDataSetChanged();
	}

	/**
	 * Haversine: a and b are the latitude and longitude differences in radians, and the central
	 * angle times EARTH_RADIUS gives metres.
	 */
	public static double gps2m(double lat_a, double lng_a, double lat_b,
			double lng_b) {
		double radLat1 = (lat_a * Math.PI / 180.0);
		double radLat2 = (lat_b * Math.PI / 180.0);
		double a = radLat1 - radLat2;
		double b = (lng_a - lng_b) * Math.PI / 180.0;
		double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)
				+ Math.cos(radLat1) * Math.cos(radLat2)
				* Math.pow(Math.sin(b / 2), 2)));
		s = s * EARTH_RADIUS;
		// Math.round returns a long and the division is between longs, so the result is cut to
		// whole metres: 1234.5678 becomes 12345678 and then 1234.
		s = Math.round(s * 10000L) / 10000L;
		// The whole-metre value is then scaled by a fixed factor before it is returned.
		s = s * 1.0936132983377;
		return s;
	}
	/**
	 * Called at each scan span; pt2 is refreshed every time, so later pages use the newest fix
	 * while loaded entries keep their distances.
	 */
	class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceivePoi(BDLocation poiLocation) {

		}

		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location != null) {
				mLat2 = location.getLatitude();
				mLon2 = location.getLongitude();
				pt2 = new LatLng(mLat2, mLon2);
				// The flag is cleared before the request, so one rejected page triggers one retry
				// with the same cityId and page.
				if (waitFix) {
					waitFix = false;
					HttpBankOutletsPost();
				}
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops location updates along with the screen.
		locationClient.stop();
	}

}
