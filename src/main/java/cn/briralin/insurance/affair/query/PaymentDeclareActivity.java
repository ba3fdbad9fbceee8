/*
 * Fetches one insured person's payment record from a remote service and shows it on one screen,
 * with a row that opens a month-by-month detail screen. onCreate binds the views and starts an
 * asynchronous POST. The callback parses the XML reply into QueryInfo objects, keeps the first
 * one, and uses it to fill three parallel lists and two summary lists. The fields queryInfo, jfny,
 * jfzt and bjsqny are filled only after the reply arrives, so tapping the detail row before then
 * passes empty lists on.
 */
package cn.briralin.insurance.affair.query;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import cn.briralin.insurance.affair.R;
import cn.briralin.insurance.affair.activity.CommonBaseActivity;
import cn.briralin.insurance.affair.model.QueryInfo;
import cn.briralin.insurance.affair.other.NoListview;
import cn.briralin.insurance.affair.util.HttpAsyncConnection;
import cn.briralin.insurance.affair.util.PullXml;
import cn.briralin.insurance.affair.util.UtilHttp;
import cn.briralin.insurance.affair.util.UtilMethod;

import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.xmlpull.v1.XmlPullParserException;

public class PaymentDeclareActivity extends CommonBaseActivity implements
		View.OnClickListener {

	private NoListview payNameList, payGeRenList;
	private TextView payGeRenTv;
	private ProgressDialog dialog;
	private QueryInfo queryInfo;
	/**
	 * Set first to the current year and then overwritten with the previous year; it is used only
	 * for the caption in GetInfoList.
	 */
	private String yearStr;
	/**
	 * These three lists run in parallel: index i of jfny, jfzt and bjsqny comes from the getters
	 * numbered i+1, and the detail screen pairs them by index.
	 */
	private ArrayList<String> jfny = new ArrayList<String>();
	private ArrayList<String> jfzt = new ArrayList<String>();
	private ArrayList<String> bjsqny = new ArrayList<String>();
	private SimpleAdapter nameAdapter, geRenAdapter;
	private RelativeLayout payXiangXi;
	private TextView title;
	private TextView left;

	/**
	 * This single Intent is reused on every tap, and setClass and putExtra replace the earlier
	 * target and extras each time.
	 */
	Intent intent = new Intent();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_payment_declare);
		// Views must be bound before the request starts, because the callback writes into
		// payGeRenTv and both lists.
		findView();
		httpPost();
	}

	public void findView() {
		left = (TextView) findViewById(R.id.leftTv);
		title = (TextView) findViewById(R.id.page_title);
		left.setText(getString(R.string.leftreturn));
		title.setText(getString(R.string.paymentDeclare));
		left.setOnClickListener(this);

		payNameList = (NoListview) findViewById(R.id.payNameList);
		payGeRenList = (NoListview) findViewById(R.id.payGeRenList);
		payGeRenTv = (TextView) findViewById(R.id.payGeRen);
		payXiangXi = (RelativeLayout) findViewById(R.id.payXiangXi);
		payXiangXi.setOnClickListener(this);

	}

	@Override
	protected void onResume() {
		// getUserInfo is inherited from CommonBaseActivity and runs on every resume, before the
		// superclass handler.
		getUserInfo();
		super.onResume();
	}

	public void httpPost() {
		// The dialog stays up until cbListener dismisses it, which happens in both the success and
		// failure branches.
		dialog = ProgressDialog.show(this, "", "Loading. Please wait...", true);
		// The map is passed empty, so whatever parameters are posted come only from
		// UtilHttp.getParams.
		Map<Object, Object> outParamMap = new HashMap<Object, Object>();
		List<NameValuePair> params = UtilHttp.getParams(
				getApplicationContext(), outParamMap);
		HttpAsyncConnection httpAsyncConnection = new HttpAsyncConnection();
		httpAsyncConnection.post("http://www.12333sh.gov.cn/sbsjb/sjb/jfpz1.jsp",
				params, cbListener);
	}

	/**
	 * 接口返回值
	 */
	private HttpAsyncConnection.CallbackListener cbListener = new HttpAsyncConnection.CallbackListener() {
		public void callBack(String result) {
			Log.e("result", result);
			// The connection signals failure with the literal string "fail", and any other text is
			// treated as the XML body.
			if (!"fail".equals(result)) {
				InputStream is = UtilMethod.getStringInputStream(result);
				try {
					// The dialog closes before parsing, so it is already gone if parsing throws;
					// the exceptions are only printed and the screen stays unfilled.
					dialog.dismiss();
					GetInfoList(is);
				} catch (XmlPullParserException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			} else {
				dialog.dismiss();
				Toast.makeText(PaymentDeclareActivity.this, "获取数据失败,请检查网络", Toast.LENGTH_SHORT).show();
			}
		}
	};

	public void GetInfoList(InputStream is) throws XmlPullParserException,
			IOException {
		// The reply is decoded as GB18030. An empty result shows a toast and returns, so the
		// adapters are never set and the lists stay empty.
		List<QueryInfo> list = PullXml.parseQueryInfoXml(is, "gb18030");
		if (list.isEmpty()) {
			Toast.makeText(this, "暂无数据", Toast.LENGTH_SHORT).show();
			return;
		}

		// Only the first record is used, and any further records are ignored.
		queryInfo = list.get(0);

		Calendar calendar = Calendar.getInstance();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy");
		yearStr = sdf.format(calendar.getTime());
		// The current time is formatted as yyyy and reduced by one, so the caption always refers
		// to the end of the previous calendar year.
		int yearInt = Integer.parseInt(yearStr) - 1;
		yearStr = String.valueOf(yearInt);
		payGeRenTv.setText("截至" + yearStr + "年12月31日个人账户记录情况");

		// Both calls read queryInfo, so it must be assigned before them.
		setNextValue();
		setValueWay();
	}

	/**
	 * Copies the 24 numbered month, status and bjsqny values out of queryInfo into the three
	 * lists, inserts a dash into the months and turns blank bjsqny entries into "--". The lists
	 * are only appended to, so each call adds 24 more entries.
	 */
	public void setNextValue() {
		jfny.add(queryInfo.getJfny1());
		jfny.add(queryInfo.getJfny2());
		jfny.add(queryInfo.getJfny3());
		jfny.add(queryInfo.getJfny4());
		jfny.add(queryInfo.getJfny5());
		jfny.add(queryInfo.getJfny6());
		jfny.add(queryInfo.getJfny7());
		jfny.add(queryInfo.getJfny8());
		jfny.add(queryInfo.getJfny9());
		jfny.add(queryInfo.getJfny10());
		jfny.add(queryInfo.getJfny11());
		jfny.add(queryInfo.getJfny12());
		jfny.add(queryInfo.getJfny13());
		jfny.add(queryInfo.getJfny14());
		jfny.add(queryInfo.getJfny15());
		jfny.add(queryInfo.getJfny16());
		jfny.add(queryInfo.getJfny17());
		jfny.add(queryInfo.getJfny18());
		jfny.add(queryInfo.getJfny19());
		jfny.add(queryInfo.getJfny20());
		jfny.add(queryInfo.getJfny21());
		jfny.add(queryInfo.getJfny22());
		jfny.add(queryInfo.getJfny23());
		jfny.add(queryInfo.getJfny24());
		// A month value longer than four characters gets a dash after its fourth character, so
		// "123456" becomes "1234-56". Null or shorter values pass through unchanged.
		for (int i = 0; i < jfny.size(); i++) {
			String ny = jfny.get(i);
			// 不足24个月时其余各月为空，留给详细页处理
			if (ny != null && ny.length() > 4) {
				ny = ny.substring(0, 4) + "-" + ny.substring(4);
			}
			// Removing and reinserting at the same index keeps the size and order, so the loop
			// index stays aligned with the other lists.
			jfny.remove(i);
			jfny.add(i, ny);
		}
		jfzt.add(queryInfo.getJfzt1());
		jfzt.add(queryInfo.getJfzt2());
		jfzt.add(queryInfo.getJfzt3());
		jfzt.add(queryInfo.getJfzt4());
		jfzt.add(queryInfo.getJfzt5());
		jfzt.add(queryInfo.getJfzt6());
		jfzt.add(queryInfo.getJfzt7());
		jfzt.add(queryInfo.getJfzt8());
		jfzt.add(queryInfo.getJfzt9());
		jfzt.add(queryInfo.getJfzt10());
		jfzt.add(queryInfo.getJfzt11());
		jfzt.add(queryInfo.getJfzt12());
		jfzt.add(queryInfo.getJfzt13());
		jfzt.add(queryInfo.getJfzt14());
		jfzt.add(queryInfo.getJfzt15());
		jfzt.add(queryInfo.getJfzt16());
		jfzt.add(queryInfo.getJfzt17());
		jfzt.add(queryInfo.getJfzt18());
		jfzt.add(queryInfo.getJfzt19());
		jfzt.add(queryInfo.getJfzt20());
		jfzt.add(queryInfo.getJfzt21());
		jfzt.add(queryInfo.getJfzt22());
		jfzt.add(queryInfo.getJfzt23());
		jfzt.add(queryInfo.getJfzt24());
		bjsqny.add(queryInfo.getBjsqny1());
		bjsqny.add(queryInfo.getBjsqny2());
		bjsqny.add(queryInfo.getBjsqny3());
		bjsqny.add(queryInfo.getBjsqny4());
		bjsqny.add(queryInfo.getBjsqny5());
		bjsqny.add(queryInfo.getBjsqny6());
		bjsqny.add(queryInfo.getBjsqny7());
		bjsqny.add(queryInfo.getBjsqny8());
		bjsqny.add(queryInfo.getBjsqny9());
		bjsqny.add(queryInfo.getBjsqny10());
		bjsqny.add(queryInfo.getBjsqny11());
		bjsqny.add(queryInfo.getBjsqny12());
		bjsqny.add(queryInfo.getBjsqny13());
		bjsqny.add(queryInfo.getBjsqny14());
		bjsqny.add(queryInfo.getBjsqny15());
		bjsqny.add(queryInfo.getBjsqny16());
		bjsqny.add(queryInfo.getBjsqny17());
		bjsqny.add(queryInfo.getBjsqny18());
		bjsqny.add(queryInfo.getBjsqny19());
		bjsqny.add(queryInfo.getBjsqny20());
		bjsqny.add(queryInfo.getBjsqny21());
		bjsqny.add(queryInfo.getBjsqny22());
		bjsqny.add(queryInfo.getBjsqny23());
		bjsqny.add(queryInfo.getBjsqny24());

		// Null or empty bjsqny entries become "--", while jfzt entries are left exactly as
		// received.
		for (int i = 0; i < bjsqny.size(); i++) {
			String ny = bjsqny.get(i);
			if (ny == null || "".equals(ny)) {
				bjsqny.remove(i);
				bjsqny.add(i, "--");
			}
		}

	}

	/**
	 * Both lists share one row layout and the same two map keys, which bind to the row's left and
	 * right text views.
	 */
	public void setValueWay() {
		// 姓名ListView
		nameAdapter = new SimpleAdapter(this, getNameData(),
				R.layout.list_personal_baseinfo, new String[] {
						"textLeftPersonal",
						"textRightPersonal" }, new int[] {
						R.id.textLeftPersonal, R.id.textRightPersonal });
		payNameList.setAdapter(nameAdapter);
		// 个人缴费
		geRenAdapter = new SimpleAdapter(this, getGeRenData(),
				R.layout.list_personal_baseinfo, new String[] {
						"textLeftPersonal",
						"textRightPersonal" }, new int[] {
						R.id.textLeftPersonal, R.id.textRightPersonal });
		payGeRenList.setAdapter(geRenAdapter);
	}

	/**
	 * Builds the name and ID-number rows, pairing each label with its value by array index.
	 */
	private List<Map<String, Object>> getNameData() {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		String[] leftStrs = { "姓名", "身份证" };
		String[] rightStrs = { queryInfo.getXm(), queryInfo.getZjhm() };

		for (int i = 0; i < leftStrs.length; i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("textLeftPersonal", leftStrs[i]);
			map.put("textRightPersonal", rightStrs[i]);
			list.add(map);
		}

		return list;
	}

	private List<Map<String, Object>> getGeRenData() {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		String[] leftStrs = { "缴费月数", "本息存储总额", "个人缴费本息", "截至上月累计缴费月数" };
		// Units are appended as plain text, and the values are shown exactly as parsed, with no
		// number formatting.
		String[] rightStrs = { queryInfo.getLjgrys() + " 月",
				queryInfo.getLjbxccze() + " 元", queryInfo.getLjgrbfbxccze() + " 元",
				queryInfo.getLjjfys() + " 月", };

		for (int i = 0; i < leftStrs.length; i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("textLeftPersonal", leftStrs[i]);
			map.put("textRightPersonal", rightStrs[i]);
			list.add(map);
		}

		return list;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.leftTv:
			finish();
			break;
		case R.id.payXiangXi:
			intent.setClass(PaymentDeclareActivity.this,
					PaymentDeclareDetailsActivity.class);
			// These keys must match the ones read in PaymentDeclareDetailsActivity.onCreate, which
			// indexes all three lists by position.
			intent.putExtra("jfnyPaymentDeclare", jfny);
			intent.putExtra("jfztPaymentDeclare", jfzt);
			intent.putExtra("bjsqnyPaymentDeclare", bjsqny);
			startActivity(intent);
			break;

		default:
			break;
		}
	}
}
