/*
 * Shows recent dues. onCreate posts the user's credentials, and the callback takes the second XML
 * block of the reply, parses it into PersonInfo records and fills two side-by-side lists: a date
 * column and the amount columns. Both lists are built from recentlyPaymentArrys in the same order,
 * so row i on the left matches row i on the right. The loading layout is hidden on failure, on an
 * empty result and after the adapters are set. The no-content layout appears only when parsing
 * yields no records.
 */
package cn.briralin.insurance.affair.query;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import cn.briralin.insurance.affair.R;
import cn.briralin.insurance.affair.activity.CommonBaseActivity;
import cn.briralin.insurance.affair.model.PersonInfo;
import cn.briralin.insurance.affair.other.NoListview;
import cn.briralin.insurance.affair.util.HttpAsyncConnection;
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

public class PersonalPaymentRecentActivity extends CommonBaseActivity implements View.OnClickListener {

	private TextView leftTv, pageTitle;
	private LinearLayout fullPageLoadingLayout, noContentLayout;
	/**
	 * Starts empty, so an empty reply still produces zero-row adapters rather than null data.
	 */
	ArrayList<PersonInfo> recentlyPaymentArrys = new ArrayList<PersonInfo>();
	private NoListview dateRecentList, rightRecentList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personalpayment_recent);
		leftTv = (TextView) findViewById(R.id.leftTv);
		pageTitle = (TextView) findViewById(R.id.page_title);
		leftTv.setText("返回");
		pageTitle.setText("近期应缴情况");
		leftTv.setOnClickListener(this);
		httpPost();
		dateRecentList = (NoListview) findViewById(R.id.dateRecentList);
		rightRecentList = (NoListview) findViewById(R.id.rightRecentList);
		fullPageLoadingLayout = (LinearLayout) findViewById(R.id.fullPageLoadingLayout);
		noContentLayout = (LinearLayout) findViewById(R.id.noContentLayout);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.leftTv:
			finish();
			break;
		}
	}

	@Override
	protected void onResume() {
		getUserInfo();
		super.onResume();
	}

	/**
	 * 调用http回调接口类
	 */
	public void httpPost() {
		Map<Object, Object> outParamMap = new HashMap<Object, Object>();
		outParamMap.put("userid", userId);
		outParamMap.put("userpw", userPwd);
		List<NameValuePair> params = UtilHttp.getParams(getApplicationContext(), outParamMap);
		new HttpAsyncConnection().post("http://www.12333sh.gov.cn/sbsjb/sjb/sbsjbcx.jsp", params, loginCallbackListener);
	}

	/**
	 * 回调接口函数，触发事件执行
	 */
	private HttpAsyncConnection.CallbackListener loginCallbackListener = new HttpAsyncConnection.CallbackListener() {
		// 回调后执行的方法
		public void callBack(String result) {
			// On network failure this hides the loading layout and shows a toast; the no-content
			// layout stays hidden.
			if ("fail".equals(result)) {
				showPageDetails();
				Toast.makeText(PersonalPaymentRecentActivity.this, "获取数据失败,请检查网络", Toast.LENGTH_SHORT).show();
			} else {
				// 返回结果含多段xml，按</xml>切分后取第二段
				String[] string = result.replace("</xml>", "<xml><get/>").split("<get/>");
				// 把xml 字符串装换成InputStream流
				InputStream is = UtilMethod.getStringInputStream(string.length > 1 ? string[1] : "");
				try {
					// 调用方法解析xml流（传入InputStream流）
					GetuserInfolist(is);
				} catch (XmlPullParserException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	};

	/**
	 * 解析xml，利用pull解析方式
	 * @param is
	 * @throws XmlPullParserException
	 * @throws IOException
	 */
	@SuppressWarnings("unchecked")
	public void GetuserInfolist(InputStream is) throws XmlPullParserException, IOException {
		// 解析xml流
		ArrayList<PersonInfo> infoArray = (ArrayList<PersonInfo>) PullXmlTools.parseArrysXml(is, "gb18030");
		// On an empty parse the screen shows the no-content notice, but setValueWay still runs so
		// both lists get empty adapters.
		if (infoArray.size() == 0) {
			showPageDetails();
			noContent();
		} else {
			recentlyPaymentArrys = infoArray;
		}
		setValueWay();
	}

	/**
	 * 设置值函数
	 */
	public void setValueWay() {

		// The view is looked up again here, so the adapter lands on the inflated view whatever
		// order onCreate's lookup and the callback run in.
		dateRecentList = (NoListview) findViewById(R.id.dateRecentList);
		SimpleAdapter simpleBaseAdapter = new SimpleAdapter(PersonalPaymentRecentActivity.this, getDateData(), R.layout.list_date,
				new String[] { "dateItemList" }, new int[] { R.id.dateItemList });
		dateRecentList.setAdapter(simpleBaseAdapter);

		rightRecentList = (NoListview) findViewById(R.id.rightRecentList);
		SimpleAdapter simpleRightAdapter = new SimpleAdapter(PersonalPaymentRecentActivity.this, getRightData(),
				R.layout.list_xml_recent, 
				new String[] { "jfjishuList", "yangbgrList", "yibgrList", "shibgrList" }, 
				new int[] { R.id.jfjishuList, R.id.yangbgrList, R.id.yibgrList, R.id.shibgrList });
		rightRecentList.setAdapter(simpleRightAdapter);
		
		showPageDetails();
	}

	private List<Map<String, Object>> getDateData() {
		Map<String, Object> map = null;
		List<Map<String, Object>> listLeft = new ArrayList<Map<String, Object>>();
		for (int j = 0; j < recentlyPaymentArrys.size(); j++) {
			map = new HashMap<String, Object>();
			// The date column shows each record's js2.
			map.put("dateItemList", recentlyPaymentArrys.get(j).getJs2());
			listLeft.add(map);
		}
		return listLeft;
	}

	private List<Map<String, Object>> getRightData() {
		List<Map<String, Object>> listRight = new ArrayList<Map<String, Object>>();
		Map<String, Object> map = null;
		for (int i = 0; i < recentlyPaymentArrys.size(); i++) {
			map = new HashMap<String, Object>();
			// The amount columns take js3, js4, js6 and js8 from the same record as the date row
			// at index i.
			map.put("jfjishuList", recentlyPaymentArrys.get(i).getJs3());
			map.put("yangbgrList", recentlyPaymentArrys.get(i).getJs4());
			map.put("yibgrList", recentlyPaymentArrys.get(i).getJs6());
			map.put("shibgrList", recentlyPaymentArrys.get(i).getJs8());
			listRight.add(map);
		}
		return listRight;
	}

	@Override
	public void noContent() {
		noContentLayout.setVisibility(View.VISIBLE);
	}

	@Override
	public void showPageDetails() {
		fullPageLoadingLayout.setVisibility(View.GONE);
	}
}
