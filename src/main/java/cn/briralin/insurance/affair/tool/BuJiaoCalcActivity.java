/*
 * Collects one contribution base per period row, checks each against its range, posts them with
 * the period bounds and opens BuJiaoJieGuoActivity with the parsed answer. The row data and ranges
 * arrive as Intent extras in onCreate and are shared with the adapter and httpPost. A press of the
 * calculate button fills rightArr from the visible rows, CheckValue validates it, and httpPost
 * turns it into request parameters. The asynchronous reply reaches callback, which splits the XML,
 * parses each record, and passes three parallel lists to SetClass.
 */
package cn.briralin.insurance.affair.tool;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.briralin.insurance.affair.R;
import cn.briralin.insurance.affair.adapter.BuJiaoAdpter;
import cn.briralin.insurance.affair.model.BuJiaoModle;
import cn.briralin.insurance.affair.other.NoListview;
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
import org.apache.http.message.BasicNameValuePair;
import org.xmlpull.v1.XmlPullParserException;

public class BuJiaoCalcActivity extends Activity implements OnClickListener {

	/**
	 * Row count sent by the caller; httpPost sizes its arrays by it, so jieZhiArr and rightArr
	 * must each hold at least this many entries or get() throws.
	 */
	int listLength;

	private TextView leftTv;
	private TextView pageTitle;
	private TextView rightTv;
	private EditText et;

	private ArrayList<String> jiShuArr = new ArrayList<String>();
	private ArrayList<String> minFanWeiArr = new ArrayList<String>();
	private ArrayList<String> maxFanWeiArr = new ArrayList<String>();
	private ArrayList<String> qiShiArr = new ArrayList<String>();
	private ArrayList<String> jieZhiArr = new ArrayList<String>();
	/**
	 * Typed bases, one per row in child order; filled in onClick, read by httpPost, and cleared
	 * after every attempt so the next press starts empty.
	 */
	private ArrayList<String> rightArr = new ArrayList<String>();

	private Button buJiaoCalcBtn;

	private NoListview JiShuList;
	private BuJiaoAdpter jiShuAdapter;

	private String qishiStr;
	private String jiezhiStr;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bujiao_calc);

		Intent i = getIntent();

		// The launching Intent must carry these extras; the received lists replace the empty
		// initial ones.
		listLength = i.getExtras().getInt("listLength");
		jiShuArr = i.getExtras().getStringArrayList("jiShuArr");
		minFanWeiArr = i.getExtras().getStringArrayList("fromFanWeiArr");
		maxFanWeiArr = i.getExtras().getStringArrayList("toFanWeiArr");
		qiShiArr = i.getExtras().getStringArrayList("qiShiArr");
		jieZhiArr = i.getExtras().getStringArrayList("jieZhiArr");
		qishiStr = i.getExtras().getString("qiShiStrBuJiao");
		jiezhiStr = i.getExtras().getString("jieZhiStrBuJiao");

		findView();
	}

	public void findView() {
		leftTv = (TextView) findViewById(R.id.leftTv);
		leftTv.setText(getString(R.string.leftreturn));
		leftTv.setOnClickListener(this);

		pageTitle = (TextView) findViewById(R.id.page_title);
		pageTitle.setText("一般补缴计算器");

		rightTv = (TextView) findViewById(R.id.rightTv);
		rightTv.setVisibility(View.GONE);

		buJiaoCalcBtn = (Button) findViewById(R.id.buJiaoCalcBtn);
		buJiaoCalcBtn.setOnClickListener(this);

		JiShuList = (NoListview) findViewById(R.id.JiShuList);
		// The adapter gets the period and range lists; jiShuArr is not passed to it, so the rows
		// follow qiShiArr, jieZhiArr and the ranges.
		jiShuAdapter = new BuJiaoAdpter(this, qiShiArr, jieZhiArr, minFanWeiArr, maxFanWeiArr);
		JiShuList.setAdapter(jiShuAdapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.leftTv: {
			jiShuArr.clear();
			finish();
			break;
		}
		case R.id.buJiaoCalcBtn: {
			// Values are read from the list's child views, so only rows that currently have views
			// are collected, and index i of rightArr matches child i.
			for (int i = 0; i < JiShuList.getChildCount(); i++) {

				RelativeLayout rv = (RelativeLayout) JiShuList.getChildAt(i);
				et = (EditText) rv.findViewById(R.id.rightBuJiao);
				rightArr.add(et.getText().toString());

				// One empty row aborts the whole calculation and drops what was already collected.
				if (rightArr.get(i).equals("") || rightArr.get(i) == null) {
					Toast.makeText(this, "请输入缴费基数!", Toast.LENGTH_SHORT).show();
					rightArr.clear();
					return;
				}
			}

			boolean isFlag = CheckValue(minFanWeiArr, maxFanWeiArr, rightArr);

			if (isFlag) {
				// httpPost copies rightArr into its parameters before it returns, so clearing the
				// list right after does not change the request.
				httpPost();
				rightArr.clear();
			} else {
				Toast.makeText(this, "缴费基数必须在规定范围内!", Toast.LENGTH_SHORT).show();
				rightArr.clear();
			}

			break;

		}
		default:
			break;
		}
	}

	/**
	 * Compares each entry as an integer against inclusive bounds and stops at the first miss: with
	 * min "2000" and max "8000", "5000" passes and "9000" fails. A value such as "5000.5" makes
	 * Integer.valueOf throw NumberFormatException. The loop runs over minFanWeiArr, so rightArr
	 * needs at least as many entries.
	 */
	public boolean CheckValue(ArrayList<String> minFanWeiArr,
			ArrayList<String> maxFanWeiArr, ArrayList<String> rightArr) {
		boolean IsTrue = true;
		for (int i = 0; i < minFanWeiArr.size(); i++) {
			boolean istrue;

			if (Integer.valueOf(minFanWeiArr.get(i)) <= Integer.valueOf(rightArr
					.get(i))
					&& Integer.valueOf(rightArr.get(i)) <= Integer
							.valueOf(maxFanWeiArr.get(i))) {
				istrue = true;
			} else {
				istrue = false;
			}
			if (!istrue) {
				IsTrue = false;
				break;
			}
		}

		return IsTrue;
	}

	/**
	 * Hold only the last pair built; each loop pass overwrites them after adding the previous
	 * pair.
	 */
	BasicNameValuePair sj_cx5P;
	BasicNameValuePair sj_cx6P;

	public void httpPost() {

		String[] sj_cx5 = new String[listLength];

		for (int i = 0; i < sj_cx5.length; i++) {

			sj_cx5[i] = jieZhiArr.get(i);

		}

		String[] sj_cx6 = new String[listLength];
		for (int i = 0; i < sj_cx6.length; i++) {

			sj_cx6[i] = rightArr.get(i);
		}

		Map<Object, Object> outParamMap = new HashMap<Object, Object>();

		outParamMap.put("sj_cx0", qishiStr);
		outParamMap.put("sj_cx1", jiezhiStr);
		outParamMap.put("sj_cx2", "40");

		List<NameValuePair> params = UtilHttp.getParams(this, outParamMap);

		// Repeated names carry parallel lists in row order: with listLength 2 the tail is sj_cs5,
		// sj_cs6, sj_cs5, sj_cs6. The end period of row i goes with the base typed in row i.
		for (int i = 0; i < sj_cx6.length; i++) {

			sj_cx5P = new BasicNameValuePair("sj_cs5", sj_cx5[i]);
			sj_cx6P = new BasicNameValuePair("sj_cs6", sj_cx6[i]);

			params.add(sj_cx5P);
			params.add(sj_cx6P);
		}

		String urlPath = "http://www.12333sh.gov.cn/sbsjb/sjb/sbbj.jsp?action=save";
		HttpAsyncConnection hac = new HttpAsyncConnection();
		hac.post(urlPath, params, callback);

	}

	private CallbackListener callback = new CallbackListener() {

		@Override
		public void callBack(String result) {
			// Only the exact string "fail" is treated as failure, and then nothing is shown.
			if (!"fail".equals(result)) {
				// Dropping all line breaks and spaces makes the tag searches below independent of
				// formatting, but it also removes spaces inside text values.
				result = result.replace("\n", "");
				result = result.replace("\r", "");
				result = result.replace(" ", "");

				// The answer holds several documents back to back, and the third piece (index 2)
				// carries the list. For "<xml>a</xml><xml>b</xml><xml><sbbjgrlist>…", piece 2
				// starts with "<xml><sbbjgrlist>".
				String[] allXmls = result.split("</xml>");
				// An answer with fewer pieces or without the list tags, such as an error page,
				// only says so.
				if (allXmls.length < 3 || allXmls[2].indexOf("<sbbjgrlist>") < 0
						|| allXmls[2].indexOf("</sbbjgrlist>") < 0) {
					Toast.makeText(BuJiaoCalcActivity.this, "暂无数据", Toast.LENGTH_SHORT).show();
					return;
				}

				// Runs from the opening list tag up to, but not including, the closing list tag.
				String YuanStr = allXmls[2].substring(
						allXmls[2].indexOf("<sbbjgrlist>"),
						allXmls[2].indexOf("</sbbjgrlist>"));

				// Splits into records; the closing tag is added back before parsing so each piece
				// parses as one element. The first piece still starts with the opening list tag.
				String[] YuanArr = YuanStr.split("</sbbjgr>");

				ArrayList<String> DanWeiArr = new ArrayList<String>();
				ArrayList<String> GeRenArr = new ArrayList<String>();
				ArrayList<String> HeJiArr = new ArrayList<String>();

				for (int i = 0; i < YuanArr.length; i++) {
					InputStream stringInputStream = UtilMethod
							.getStringInputStream(YuanArr[i] + "</sbbjgr>");
					try {
						// A record that fails to parse is skipped, so the three lists stay equal
						// in length but can be shorter than the record count.
						BuJiaoModle buJiao = PullXmlTools.parseBuJiaoXml(
								stringInputStream, "gb2312");
						String zd2 = buJiao.getZd2();
						String zd3 = buJiao.getZd3();
						String zd4 = buJiao.getZd4();
						DanWeiArr.add(zd2);
						GeRenArr.add(zd3);
						HeJiArr.add(zd4);
					} catch (XmlPullParserException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}

				// The result screen reads these lists by fixed index, so record order matters.
				SetClass(DanWeiArr, GeRenArr, HeJiArr);

			}

		}
	};

	public void SetClass(ArrayList<String> DanWeiArr,
			ArrayList<String> GeRenArr, ArrayList<String> HeJiArr) {
		Intent intent = new Intent();
		intent.setClass(this, BuJiaoJieGuoActivity.class);
		intent.putExtra("DanWeiArr", DanWeiArr);
		intent.putExtra("GeRenArr", GeRenArr);
		intent.putExtra("HeJiArr", HeJiArr);
		startActivity(intent);
	}

	/**
	 * Measures every adapter row with unspecified size (measure(0, 0)) and sums the heights. It
	 * then sets the list to that height so all rows fit without scrolling.
	 */
	public void setHeight() {
		int totalHeight = 0;

		for (int i = 0; i < listLength; i++) {
			View temp = jiShuAdapter.getView(i, null, JiShuList);
			temp.measure(0, 0);
			totalHeight += temp.getMeasuredHeight();
		}

		LayoutParams layoutParams = JiShuList.getLayoutParams();

		layoutParams.width = LayoutParams.FILL_PARENT;
		layoutParams.height = totalHeight;
		JiShuList.setLayoutParams(layoutParams);
	}
}
