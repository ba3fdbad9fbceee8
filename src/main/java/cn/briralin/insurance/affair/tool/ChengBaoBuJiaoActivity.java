/*
 * Collects a start month, an end month and a base type for a back-payment calculation, checks the
 * months, posts them to a remote service, and passes the parsed reply to one of two result
 * screens. The month texts textQiShi and textJieZhi are kept as "YYYY-MM" and are shared by the
 * two date listeners and the button handler. The button handler strips the dash to get the YYYYMM
 * strings qiShiStr and jieZhiStr, which httpPost then sends. The fourth type posts to another
 * page; ZiDingYiCallback reads that reply and forwards range fields to BuJiaoCalcActivity. The
 * other three types go through callbackListener to BuJiaoJieGuoActivity.
 */
package cn.briralin.insurance.affair.tool;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import cn.briralin.insurance.affair.R;
import cn.briralin.insurance.affair.model.BuJiaoModle;
import cn.briralin.insurance.affair.util.HttpAsyncConnection;
import cn.briralin.insurance.affair.util.PullXmlTools;
import cn.briralin.insurance.affair.util.UtilHttp;
import cn.briralin.insurance.affair.util.UtilMethod;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 一般补缴计算器
 * 
 */
public class ChengBaoBuJiaoActivity extends Activity implements View.OnClickListener {

	private TextView leftTv;// 返回
	private TextView pageTitle;// 标题
	private TextView rightTv;// 更多
	private Button buJiaoBtn;// 补缴
	private TextView qiShiTv;// 起始月份
	private RelativeLayout qiShiLayout;
	private TextView jieZhiTv;// 截至月份
	private RelativeLayout jieZhiLayout;
	private TextView leiXingTv;// 统筹类型
	private RelativeLayout leiXingLayout;
	private String qiShiStr;// 起始月份字符串类型;
	private String jieZhiStr;// 截至月份字符串类型
	private String typeNum;// 发送参数数字
	private int yearNum;//计算年数

	/**
	 * Read once when the activity is created; it supplies the default months and the current-month
	 * limit checked in onClick.
	 */
	Calendar cal = Calendar.getInstance();
	private String textQiShi = "";
	private String textJieZhi = "";

	private PopupWindow popupWindow;// 弹出框
	/**
	 * Popup rows, row positions and the labels compared in httpPost all follow this order, so
	 * reordering it changes which code is sent.
	 */
	private String[] leixingStr = { "封顶", "社平", "保底", "自行录入" };
	private SimpleAdapter leiXingadapter;

	/**
	 * Scratch calendar shared by both date listeners; each listener overwrites its year and month
	 * just before opening a picker.
	 */
	Calendar c = Calendar.getInstance();
	/**
	 * 监听
	 */
	private HttpAsyncConnection.CallbackListener callbackListener = new HttpAsyncConnection.CallbackListener() {
		@Override
		public void callBack(String result) {
			String resultArr[];
			String jieGuoFanHuiString;

			// The literal "fail" marks a failed request, and nothing is shown in that case.
			if (!"fail".equals(result))// 返回数据是否失败
			{
				// Line breaks and every space are removed so the tag searches match exactly; this
				// also removes spaces inside field values.
				String TestXmlRequest = result.replace("\n", "");
				TestXmlRequest = TestXmlRequest.replace("\r", "");
				TestXmlRequest = TestXmlRequest.replace(" ", "");
				// The record list is expected in the third piece, after the second "</xml>".
				resultArr = TestXmlRequest.split("</xml>");

				// The substring keeps the opening "<sbbjgrlist>" and drops the closing tag. An
				// answer with fewer pieces or without the tags, such as an error page, only says so.
				if (resultArr.length < 3 || resultArr[2].indexOf("<sbbjgrlist>") < 0
						|| resultArr[2].indexOf("</sbbjgrlist>") < 0) {
					Toast.makeText(ChengBaoBuJiaoActivity.this, "暂无数据", Toast.LENGTH_SHORT).show();
					return;
				}
				jieGuoFanHuiString = resultArr[2].substring(
						resultArr[2].indexOf("<sbbjgrlist>"),
						resultArr[2].indexOf("</sbbjgrlist>"));
				// Splitting drops each closing "</sbbjgr>", so it is appended again before
				// parsing; trailing empty pieces are discarded by split.
				String YuanStr[] = jieGuoFanHuiString.split("</sbbjgr>");
				ArrayList<String> DanWeiArr = new ArrayList<String>();
				ArrayList<String> GeRenArr = new ArrayList<String>();
				ArrayList<String> HeJiArr = new ArrayList<String>();

				for (int i = 0; i < YuanStr.length; i++) {
					InputStream stringInputStream = UtilMethod
							.getStringInputStream(YuanStr[i] + "</sbbjgr>");
					try {
						// A piece that fails to parse is only logged and skipped, so the three
						// lists stay aligned with each other but can hold fewer entries than there
						// are pieces.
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

				SetClass(DanWeiArr, GeRenArr, HeJiArr);
			}
		}
	};
	/**
	 * 自定义缴费回显的回调监听
	 */
	private HttpAsyncConnection.CallbackListener ZiDingYiCallback = new HttpAsyncConnection.CallbackListener() {
		
		@Override
		public void callBack(String result) {
			String resultArr[];
			String jieGuoFanHuiString;
			if (!"fail".equals(result))// 返回数据是否失败
			{
				String TestXmlRequest = result.replace("\n", "");
				TestXmlRequest = TestXmlRequest.replace("\r", "");
				TestXmlRequest = TestXmlRequest.replace(" ", "");
				resultArr = TestXmlRequest.split("</xml>");

				// Replies from sbbj1.jsp carry the list in the first "</xml>" piece, not the
				// third. An answer without the tags, such as an error page, only says so.
				if (resultArr[0].indexOf("<sbbjgrlist>") < 0 || resultArr[0].indexOf("</sbbjgrlist>") < 0) {
					Toast.makeText(ChengBaoBuJiaoActivity.this, "暂无数据", Toast.LENGTH_SHORT).show();
					return;
				}
				jieGuoFanHuiString = resultArr[0].substring(
						resultArr[0].indexOf("<sbbjgrlist>"),
						resultArr[0].indexOf("</sbbjgrlist>"));
				String jiShuStr[] = jieGuoFanHuiString.split("</sbbjgr>");
				ArrayList<String> jiShuArr = new ArrayList<String>();
				ArrayList<String> fromFanWeiArr = new ArrayList<String>();
				ArrayList<String> toFanWeiArr = new ArrayList<String>();
				ArrayList<String> qiShiArr = new ArrayList<String>();
				ArrayList<String> jieZhiArr = new ArrayList<String>();

				for (int i = 0; i < jiShuStr.length; i++) {
					InputStream stringInputStream = UtilMethod
							.getStringInputStream(jiShuStr[i] + "</sbbjgr>");
					try {
						BuJiaoModle buJiao = PullXmlTools.parseBuJiaoXml(
								stringInputStream, "gb2312");
						String zd2 = buJiao.getZd2();
						String zd16 = buJiao.getZd16();
						String zd17 = buJiao.getZd17();
						String zd18 = buJiao.getZd18();
						String zd19 = buJiao.getZd19();
						jiShuArr.add(zd2);
						// The fields cross over: zd17 fills the from-range list and zd16 fills the
						// to-range list.
						fromFanWeiArr.add(zd17);
						toFanWeiArr.add(zd16);
						qiShiArr.add(zd18);
						jieZhiArr.add(zd19);
					} catch (XmlPullParserException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}

				// The length passed on is the number of split pieces, including any that failed to
				// parse, not the size of the lists.
				SetNextClass(jiShuStr.length, jiShuArr, fromFanWeiArr,
						toFanWeiArr, qiShiArr, jieZhiArr);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chengbao_bujiao);

		// The default start month is January of the current year.
		textQiShi = cal.get(Calendar.YEAR) + "-" + "01";

		String monthPad = "";
		// Calendar.MONTH is zero-based, so this is the number of the month before the current one;
		// a value of 4 becomes "04". Only values up to 9 get a leading zero.
		String monthStr = String.valueOf(cal.get(Calendar.MONTH));
		if (cal.get(Calendar.MONTH) <= 9) {
			monthPad = "0";
		} else if (cal.get(Calendar.MONTH) == 10) {
			monthPad = "";
		} else {
			monthPad = "";
		}

		textJieZhi = cal.get(Calendar.YEAR) + "-" + monthPad + monthStr;

		findView();

	}

	public void findView() {
		leftTv = (TextView) findViewById(R.id.leftTv);
		pageTitle = (TextView) findViewById(R.id.page_title);
		rightTv = (TextView) findViewById(R.id.rightTv);
		rightTv.setVisibility(View.GONE);

		leftTv.setText(getString(R.string.leftreturn));
		pageTitle.setText("一般补缴计算器");
		leftTv.setOnClickListener(this);

		
		
		buJiaoBtn = (Button) findViewById(R.id.buJiaoBtn);
		buJiaoBtn.setOnClickListener(this);

		qiShiLayout = (RelativeLayout) findViewById(R.id.qiShiLayout);
		qiShiLayout.setOnClickListener(new QiShiOnclick());
		qiShiTv = (TextView) findViewById(R.id.qiShiTv);
		qiShiTv.setText(textQiShi);

		jieZhiLayout = (RelativeLayout) findViewById(R.id.jieZhiLayout);
		jieZhiLayout.setOnClickListener(new JieZhiOnclick());
		jieZhiTv = (TextView) findViewById(R.id.jieZhiTv);
		jieZhiTv.setText(textJieZhi);

		leiXingLayout = (RelativeLayout) findViewById(R.id.leiXingLayout);
		leiXingLayout.setOnClickListener(this);
		leiXingTv = (TextView) findViewById(R.id.leiXingTv);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.leiXingLayout: {
			initPopWindow();
			// A new popup is built on every open and dropped below the type label.
			popupWindow.showAsDropDown(leiXingTv);
			break;
		}

		case R.id.buJiaoBtn: {
			int DangqianYear = cal.get(Calendar.YEAR);
			// One is added because Calendar.MONTH is zero-based, which makes YYMM a year*100+month
			// value in the same YYYYMM form as the parsed inputs.
			int DangqianMonth = cal.get(Calendar.MONTH) + 1;
			int YYMM = DangqianYear * 100 + DangqianMonth;
			
			qiShiStr = textQiShi.replace("-", "");
			jieZhiStr = textJieZhi.replace("-", "");

			// With the dash removed, the texts parse to YYYYMM integers, and these order correctly
			// because the year dominates.
			int qishiInt = Integer.parseInt(qiShiStr);
			int jiezhiInt = Integer.parseInt(jieZhiStr);
			
			// yearNum is the plain integer difference divided by 100.
			yearNum = (jiezhiInt - qishiInt)/100;

			// Checks run in order: start year at least 1993, then end not after the current month,
			// then end not before start. Only input that passes all three is posted.
			if ((qishiInt / 100) < 1993) {
				Toast.makeText(this, "起始年月不能小于1993年！",
						Toast.LENGTH_SHORT).show();
			} 
			else if(jiezhiInt > YYMM){
				Toast.makeText(this,
						"截止年月不能超过当前年月！", Toast.LENGTH_SHORT).show();
			}
			else
			{
				if (jiezhiInt < qishiInt) {
					Toast.makeText(this,
							"截止年月不能小于起始年月！", Toast.LENGTH_SHORT).show();
				} else {
					httpPost();
				}
			}

			break;

		}

		case R.id.leftTv:
			finish();
			break;
		default:
			break;
		}

	}

	// 初始池化pop
	private void initPopWindow() {
		View contentView = LayoutInflater.from(this).inflate(
				R.layout.popupwindow, null);
		ListView listView = (ListView) contentView
				.findViewById(R.id.popupWindow_list);
		leiXingadapter = new SimpleAdapter(this, getData(), R.layout.list_leixing,
				new String[] { "text" }, new int[] {
						R.id.leiXingListTv
						});
		listView.setAdapter(leiXingadapter);
		// Four times the row height, one per choice, and half the row's width.
		final int heigth = leiXingLayout.getHeight() * 4;
		final int width = leiXingLayout.getWidth() / 2;
		popupWindow = new PopupWindow(contentView, width, heigth, true);
		ColorDrawable dw = new ColorDrawable(100);

		popupWindow.setBackgroundDrawable(dw);
		listView.getLayoutParams().height = heigth;
		listView.getLayoutParams().width = width;

		contentView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
			
				// arg2 is the clicked row's position; it indexes leixingStr because getData builds
				// the rows in the same order.
				leiXingTv.setText(leixingStr[arg2]);

				popupWindow.dismiss();
			}
		});

		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);

		// This later call replaces the ColorDrawable set above as the popup background.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());

	}

	private List<Map<String, Object>> getData() {
		// 数据来源
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();

		for (int i = 0; i < leixingStr.length; i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("text", leixingStr[i]);
			list.add(map);
		}

		return list;
	}

	// 起始时间点击事件
	class QiShiOnclick implements View.OnClickListener {

		@Override
		public void onClick(View v) {

			// "YYYY-MM" without its dash divided by 100 gives the year. The text after the dash
			// gives the month, and one is subtracted because Calendar months are zero-based.
			c.set(Calendar.YEAR, Integer.parseInt(textQiShi.replace("-", ""))/100);
			int calMonth = Integer.parseInt(textQiShi.substring(textQiShi
					.indexOf("-")).replace("-", ""));
			c.set(Calendar.MONTH, calMonth-1);

			new DoubleDatePickerDialog(ChengBaoBuJiaoActivity.this,
					0,
					new DoubleDatePickerDialog.OnDateSetListener() {

						@Override
						public void onDateSet(DatePicker startDatePicker,
								int startYear, int startMonthOfYear,
								int startDayOfMonth) {
							String month;
							// startMonthOfYear is zero-based. Values below 9 are months 1 to 9 and
							// need a leading zero: 8 gives "09", 9 gives "10".
							if (startMonthOfYear < 9) {
								month = "0" + String.valueOf(startMonthOfYear + 1);
							} else {
								month = String.valueOf(startMonthOfYear + 1);
							}
							
							// String.format with no arguments just returns the year text.
							textQiShi = String.format("" + startYear) + "-"
									+ month.toString();
							qiShiTv.setText(textQiShi);
						}
					}, c.get(Calendar.YEAR), c.get(Calendar.MONTH),
					c.get(Calendar.DAY_OF_MONTH), false).show();
		}
	}

	// 截至时间点击事件
	class JieZhiOnclick implements View.OnClickListener {

		@Override
		public void onClick(View v) {

			c.set(Calendar.YEAR,
					Integer.parseInt(textJieZhi.replace("-", ""))/100);
			// Same parsing as the start-month listener, applied to the end text.
			int calMonth = Integer.parseInt(textJieZhi
					.substring(textJieZhi.indexOf("-")).replace("-", ""));
					c.set(Calendar.MONTH, calMonth - 1);

			new DoubleDatePickerDialog(ChengBaoBuJiaoActivity.this,
					0,
					new DoubleDatePickerDialog.OnDateSetListener() {

						@Override
						public void onDateSet(DatePicker startDatePicker,
								int startYear, int startMonthOfYear,
								int startDayOfMonth) {
							String month;
							if (startMonthOfYear < 9) {
								month = "0"
										+ String.valueOf(startMonthOfYear + 1);
							} else {
								month = String.valueOf(startMonthOfYear + 1);
							}
							
							textJieZhi = String.format("" + startYear) + "-"
									+ month.toString();
							jieZhiTv.setText(textJieZhi);
						}
					}, c.get(Calendar.YEAR), c.get(Calendar.MONTH),
					c.get(Calendar.DAY_OF_MONTH), false).show();

		}
	}

	public void httpPost() {
		
		// The type label's text is mapped to a code. If it matches none of the four labels,
		// typeNum keeps whatever value it held before.
		if (leiXingTv.getText().equals("封顶")) {
			typeNum = "10";
		} else if (leiXingTv.getText().equals("社平")) {
			typeNum = "20";
		} else if (leiXingTv.getText().equals("保底")) {
			typeNum = "30";
		} else if (leiXingTv.getText().equals("自行录入")) {
			typeNum = "40";
		}
		Map<Object, Object> outParamMap = new HashMap<Object, Object>();
		outParamMap.put("sj_cx0", qiShiStr);
		outParamMap.put("sj_cx1", jieZhiStr);
		outParamMap.put("sj_cx2", typeNum);
		List<NameValuePair> params = UtilHttp.getParams(
				ChengBaoBuJiaoActivity.this, outParamMap);
		// Code "40" goes to the custom-entry page and is handled by ZiDingYiCallback; the other
		// codes use callbackListener.
		if(typeNum.equals("40")){
			new HttpAsyncConnection()
			.post("http://www.12333sh.gov.cn/sbsjb/sjb/sbbj1.jsp?action=save", params,
					ZiDingYiCallback);
			
		}else{
			new HttpAsyncConnection()
			.post("http://www.12333sh.gov.cn/sbsjb/sjb/sbbj.jsp?action=save", params,
					callbackListener);
		}
		
	}

	public void SetClass( ArrayList<String> DanWeiArr,
			ArrayList<String> GeRenArr, ArrayList<String> HeJiArr) {
		Intent intent = new Intent();
		intent.setClass(this, BuJiaoJieGuoActivity.class);
	

		// The three lists are index-aligned, with one entry per parsed record.
		intent.putExtra("DanWeiArr", DanWeiArr);
		intent.putExtra("GeRenArr", GeRenArr);
		intent.putExtra("HeJiArr", HeJiArr);
		startActivity(intent);

	}
	
	public void SetNextClass( int listLength, ArrayList<String> jiShuArr,
			ArrayList<String> fromFanWeiArr, ArrayList<String> toFanWeiArr, ArrayList<String> qiShiArr, ArrayList<String> jieZhiArr)
	{
		Intent intent = new Intent();
		intent.setClass(this, BuJiaoCalcActivity.class);
	
		intent.putExtra("listLength", listLength);
		intent.putExtra("jiShuArr", jiShuArr);
		intent.putExtra("fromFanWeiArr", fromFanWeiArr);
		intent.putExtra("toFanWeiArr", toFanWeiArr);
		intent.putExtra("qiShiArr", qiShiArr);
		intent.putExtra("jieZhiArr", jieZhiArr);
		// These are the YYYYMM strings set in onClick just before the request was sent.
		intent.putExtra("qiShiStrBuJiao", qiShiStr);
		intent.putExtra("jieZhiStrBuJiao", jieZhiStr);
		startActivity(intent);
	}

}
