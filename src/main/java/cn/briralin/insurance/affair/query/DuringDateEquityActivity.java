/*
 * Fetches one account record from the server and shows it as a six-row label/value list. onCreate
 * shows a progress dialog and starts the asynchronous POST through httPost. When the response
 * arrives, loginCallbackListener parses it with GetuserInfolist, which stores the first record in
 * info and calls setVaule to build the list from getDurData. The info field is shared state:
 * getDurData reads it, so it must be assigned before setVaule runs. onResume calls getUserInfo
 * before the base onResume.
 */
package cn.briralin.insurance.affair.query;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import cn.briralin.insurance.affair.R;
import cn.briralin.insurance.affair.activity.CommonBaseActivity;
import cn.briralin.insurance.affair.model.PersonInfo;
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

/**
 * 时间区权益查询
 * 
 */
public class DuringDateEquityActivity extends CommonBaseActivity implements
		View.OnClickListener {
	private TextView leftTv;
	private TextView pageTitle;
	private ListView duringDateList;
	/**
	 * Holds the first parsed record; null until the callback has parsed a response.
	 */
	private PersonInfo info;
	private ProgressDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_during_date_equity);
		leftTv = (TextView) findViewById(R.id.leftTv);
		pageTitle = (TextView) findViewById(R.id.page_title);
		leftTv.setText(getString(R.string.leftreturn));
		pageTitle.setText("2013年1月至2013年12月");
		leftTv.setOnClickListener(this);
		// Starts the request; the callback later calls setVaule, which uses duringDateList, so
		// that field must be assigned by the time the response arrives.
		httPost();
		duringDateList = (ListView) findViewById(R.id.duringDateList);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.leftTv:
			this.finish();
			break;
		}
	}


	@Override
	protected void onResume() {
		getUserInfo();
		super.onResume();
	}

	// 网络请求
	public void httPost() {
		// Indeterminate dialog; every branch of loginCallbackListener dismisses it.
		dialog = ProgressDialog.show(this, "", "Loading. Please wait...", true);
		Map<Object, Object> outParamMap = new HashMap<Object, Object>();
		// userId and userPwd are inherited fields sent as the userid/userpw values;
		// UtilHttp.getParams turns the map into the POST parameter list.
		outParamMap.put("userid", userId);
		outParamMap.put("userpw", userPwd);

		List<NameValuePair> params = UtilHttp.getParams(
				getApplicationContext(), outParamMap);
		new HttpAsyncConnection().post(
				"http://www.12333sh.gov.cn/sbsjb/sjb/qydcx.jsp", params,
				loginCallbackListener);

	}

	private HttpAsyncConnection.CallbackListener loginCallbackListener = new HttpAsyncConnection.CallbackListener() {
		@Override
		public void callBack(String result) {

			// Any result other than the literal "fail" is treated as an XML body; parse errors are
			// only printed, so the list stays empty.
			if (!"fail".equals(result)) {

				final InputStream is = UtilMethod.getStringInputStream(result);
				try {
					dialog.dismiss();
					GetuserInfolist(is);
				} catch (XmlPullParserException e) {
					dialog.dismiss();
					e.printStackTrace();
				} catch (IOException e) {
					dialog.dismiss();
					e.printStackTrace();
				}
			} else {
				dialog.dismiss();
				Toast.makeText(DuringDateEquityActivity.this, "获取数据失败,请检查网络", Toast.LENGTH_SHORT).show();
			}
		}
	};

	// 解析，并存值
	@SuppressWarnings("unchecked")
	public void GetuserInfolist(InputStream is) throws XmlPullParserException,
			IOException {

		ArrayList<PersonInfo> infoArray = (ArrayList<PersonInfo>) PullXmlTools
				.parseArrysXml(is, "utf-8");
		// With no records, a PersonInfo from defaultFactory is used instead so the list still
		// renders its six rows.
		if (infoArray == null || infoArray.size() == 0) {
			Toast.makeText(this, "暂无数据", Toast.LENGTH_SHORT).show();
			infoArray = new ArrayList<PersonInfo>();
			infoArray.add(PersonInfo.defaultFactory());
			info = infoArray.get(0);
			setVaule();

		} else {
			// Only the first record is used; later ones are ignored.
			info = infoArray.get(0);
			setVaule();
		}
	}

	// 设置数据
	public void setVaule() {
		// Binds each row's textLeft/textRight entries to the two TextViews of
		// list_personal_baseinfo; the keys must match those put in getDurData.
		SimpleAdapter simpleDurAdapter = new SimpleAdapter(this,
				getDurData(), R.layout.list_personal_baseinfo, new String[] {
						"textLeft", "textRight" }, new int[] {
						R.id.textLeftPersonal, R.id.textRightPersonal });
		duringDateList.setAdapter(simpleDurAdapter);
	}

	private List<Map<String, Object>> getDurData() {
		List<Map<String, Object>> listDur = new ArrayList<Map<String, Object>>();

		String[] leftStr = { "缴费月数", "本息存储总额", "个人缴费本息", "记账额", "个人缴费额", "当年计算利息" };

		String monthNum = info.getJs11();// 缴费月数
		String jiZzhang = info.getJs12();// 记账额
		String grJiao = info.getJs13();// 个人缴费额
		String dangNian = info.getJs14();// 当年计算利息

		// Blank values become "0", so a row reads "0个月" rather than "个月".
		if(monthNum.isEmpty())monthNum = "0";
		if(jiZzhang.isEmpty())jiZzhang = "0";
		if(grJiao.isEmpty())grJiao = "0";
		if(dangNian.isEmpty())dangNian = "0";
		
		// The second and third rows always show "--"; entries pair with leftStr by index.
		String[] rightStr = { monthNum+ "个月", "--", "--", jiZzhang + "元",
				grJiao + "元", dangNian + "元" };

		// The bound 6 is the length of both arrays.
		for (int i = 0; i < 6; i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("textLeft", leftStr[i]);
			map.put("textRight", rightStr[i]);
			listDur.add(map);
		}
		return listDur;
	}

}
