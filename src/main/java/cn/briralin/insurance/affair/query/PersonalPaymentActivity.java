/*
 * Shows a person's payment summary. onCreate posts the stored user id and password. The reply
 * callback parses the XML into PersonInfo records and fills three lists: basic details, two
 * navigation rows and cumulative totals. The first parsed record feeds the details list and the
 * last feeds the totals; both are kept in fields that setValueWay and its data builders read. The
 * progress dialog opened by httpPost is dismissed on every callback path. Tapping a navigation row
 * opens a detail screen that sends the same request and parses a different block of the reply.
 */
package cn.briralin.insurance.affair.query;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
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

public class PersonalPaymentActivity extends CommonBaseActivity implements View.OnClickListener {

	private TextView pageTitle;
	private TextView leftTv, paymentJfTv, paymentZhuTv, textLeiji;
	private ListView personalBasenfoList, personalJiaoFeiList, personalLeiJiList;
	private SimpleAdapter simpleBaseAdapter, simpleJiaofeiAdapter, simpleLeijiAdapter;
	/**
	 * GetuserInfolist assigns baseinfoInfo and sumPaymentInfo just before it calls setValueWay, so
	 * the data builders must never run before a reply has been handled.
	 */
	PersonInfo baseinfoInfo, sumPaymentInfo, recentlyPayment, insuranceOfOld;
	private ArrayList<PersonInfo> recentlyPaymentArrys = new ArrayList<PersonInfo>();
	private ArrayList<PersonInfo> insuranceOfOldArrys = new ArrayList<PersonInfo>();
	private ProgressDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personal_payment);
		// Runs before httpPost, which copies userId and userPwd into the request.
		getUserInfo();
		// The request is started before the views below are looked up. setValueWay writes to those
		// views, so the reply has to be handled after onCreate returns.
		httpPost();
		leftTv = (TextView) findViewById(R.id.leftTv);
		pageTitle = (TextView) findViewById(R.id.page_title);
		leftTv.setText(getString(R.string.leftreturn));
		pageTitle.setText(getString(R.string.personalPayment));
		leftTv.setOnClickListener(this);
		paymentJfTv = (TextView) findViewById(R.id.paymentJfTv);
		paymentZhuTv = (TextView) findViewById(R.id.paymentZhuTv);
		textLeiji = (TextView) findViewById(R.id.textLeiji);
		personalBasenfoList = (ListView) findViewById(R.id.personalBasenfoList);
		personalLeiJiList = (ListView) findViewById(R.id.personalLeiJiList);
		personalJiaoFeiList = (ListView) findViewById(R.id.personalJiaoFeiList);

		//List列表设置点击事件 
		AdapterView.OnItemClickListener itemListener = new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent i = new Intent();
				switch (position) {
				case 0:
					i.setClass(PersonalPaymentActivity.this, PersonalPaymentRecentActivity.class);
					i.putExtra("recentlyPaymentArrys", recentlyPaymentArrys);
					break;
				case 1:
					i.setClass(PersonalPaymentActivity.this, PersonalTallyOASRealActivity.class);
					i.putParcelableArrayListExtra("insuranceOfOldArrys", insuranceOfOldArrys);
					break;
				}
				startActivity(i);
			}
		};
		personalJiaoFeiList.setOnItemClickListener(itemListener);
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
		// Reloads user info whenever the screen comes back to the foreground; the request itself
		// is sent only from onCreate.
		getUserInfo();
		super.onResume();
	}

	/**
	 * 调用http回调接口类
	 */
	public void httpPost() {
		// The last argument makes the dialog indeterminate. It stays up until the callback
		// dismisses it.
		dialog = ProgressDialog.show(PersonalPaymentActivity.this, "", "Loading. Please wait...", true);
		Map<Object, Object> outParamMap = new HashMap<Object, Object>();
		outParamMap.put("userid", userId);
		outParamMap.put("userpw", userPwd);
		// UtilHttp turns the userid/userpw map into the form parameters for the POST.
		List<NameValuePair> params = UtilHttp.getParams(getApplicationContext(), outParamMap);
		new HttpAsyncConnection().post("http://www.12333sh.gov.cn/sbsjb/sjb/sbsjbcx.jsp", params, loginCallbackListener);
	}

	/**
	 * 回调接口函数，触发事件执行
	 */
	private HttpAsyncConnection.CallbackListener loginCallbackListener = new HttpAsyncConnection.CallbackListener() {
		// 回调后执行的方法
		public void callBack(String result) {
			// The connection reports failure with the literal string "fail". Any other text is
			// treated as the XML body.
			if ("fail".equals(result)) {
				dialog.dismiss();
				Toast.makeText(PersonalPaymentActivity.this, "获取数据失败,请检查网络", Toast.LENGTH_SHORT).show();
			} else {
				// 把xml 字符串装换成InputStream流（回调函数返回的字符串）
				InputStream is = UtilMethod.getStringInputStream(result);
				try {
					dialog.dismiss();
					// 调用方法解析xml流（传入InputStream流）
					GetuserInfolist(is);
				} catch (XmlPullParserException e) {
					// If parsing throws, the error is only printed and the three lists never
					// receive adapters.
					dialog.dismiss();
					e.printStackTrace();
				} catch (IOException e) {
					dialog.dismiss();
					e.printStackTrace();
				}
			}
		}
	};

	/**
	 * 解析xml，利用pull解析方式（解析三合一，返回的是result本身）
	 * @param is
	 * @throws XmlPullParserException
	 * @throws IOException
	 */
	@SuppressWarnings("unchecked")
	public void GetuserInfolist(InputStream is) throws XmlPullParserException, IOException {
		// 解析xml流
		ArrayList<PersonInfo> infoArray = (ArrayList<PersonInfo>) PullXmlTools.parseArrysXml(is, "gb18030");
		// A reply with more than three records counts as complete. Index 0 holds basic info and
		// the last index holds the totals; for example, five records give indices 0 and 4. A reply
		// with three or fewer records, even exactly three, uses a default record for both so the
		// screen still renders.
		if (infoArray.size() > 3) {
			// 取基本信息
			baseinfoInfo = infoArray.get(0);
			sumPaymentInfo = infoArray.get(infoArray.size() - 1);
			setValueWay();
		} else {
			ArrayList<PersonInfo> infoArray1 = new ArrayList<PersonInfo>();
			infoArray1.add(PersonInfo.defaultFactory());
			baseinfoInfo = infoArray1.get(0);
			sumPaymentInfo = infoArray1.get(0);
			setValueWay();
		}
	}

	/**
	 * 设置值函数
	 */
	public void setValueWay() {
		//list_personal_baseinfo
		simpleBaseAdapter = new SimpleAdapter(PersonalPaymentActivity.this, getBaseData(),
				R.layout.list_personal_baseinfo, new String[] { "textLeftPersonal", "textRightPersonal" }, new int[] {
						R.id.textLeftPersonal, R.id.textRightPersonal });
		personalBasenfoList.setAdapter(simpleBaseAdapter);
		// The js1 of the totals record becomes the cutoff shown in the heading.
		textLeiji.setText("累计缴费（截至" + sumPaymentInfo.getJs1() + ")");
		//list_personal_img
		simpleJiaofeiAdapter = new SimpleAdapter(PersonalPaymentActivity.this, getJiaofeiData(),
				R.layout.list_personal_img, new String[] { "textImgLeftPersonal", "imgRight" }, new int[] {
						R.id.textImgLeftPersonal, R.id.imgRightPersonal });
		// These rows are the click targets wired up in onCreate.
		personalJiaoFeiList.setAdapter(simpleJiaofeiAdapter);
		//list_personal_baseinfo
		simpleLeijiAdapter = new SimpleAdapter(PersonalPaymentActivity.this, getLeijiData(),
				R.layout.list_personal_baseinfo, new String[] { "textLeftPersonal", "textRightPersonal" }, new int[] {
						R.id.textLeftPersonal, R.id.textRightPersonal });
		personalLeiJiList.setAdapter(simpleLeijiAdapter);
		paymentJfTv.setText("缴费明细（从当前开始往前推，最多显示12个月）");
		paymentZhuTv.setText("注：上述信息仅供参考，实际以柜面数据为准");
	}

	/**
	 * 基本信息listView
	 * @return
	 */
	private List<Map<String, Object>> getBaseData() {
		List<Map<String, Object>> listBase = new ArrayList<Map<String, Object>>();
		Map<String, Object> map = null;
		// 姓名、身份证号、工龄
		String[] leftBaseStr = { "姓名", "身份证号", "连续工龄（92年底前）" };
		// A blank name or ID card is replaced by the signed-in userName or userId.
		String name = baseinfoInfo.getName();
		String idcard = baseinfoInfo.getIdCard();
		// js1 is a month count, so "36" shows as "36个月". The check below blanks it when it is
		// empty or "0".
		String gongLing = (baseinfoInfo.getJs1() + "个月");
		if (name.isEmpty()) {
			name = userName;
		}
		if (idcard.isEmpty()) {
			idcard = userId;
		}
		if (baseinfoInfo.getJs1().isEmpty() || baseinfoInfo.getJs1() == null || baseinfoInfo.getJs1().equals("0")) {
			gongLing = "";
		}
		String[] rightBaseStr = { name, idcard, gongLing };
		// leftBaseStr and rightBaseStr are parallel arrays that produce one row per index.
		for (int i = 0; i < leftBaseStr.length; i++) {
			map = new HashMap<String, Object>();
			map.put("textLeftPersonal", leftBaseStr[i]);
			map.put("textRightPersonal", rightBaseStr[i]);
			listBase.add(map);
		}
		return listBase;
	}

	/**
	 * 累计缴费listView
	 * @return
	 */
	private List<Map<String, Object>> getLeijiData() {
		List<Map<String, Object>> listLeiji = new ArrayList<Map<String, Object>>();
		Map<String, Object> map = null;
		//累计月数、本息总额、个人本息总额
		String[] leftLeijiStr = { "累计月数", "本息总额", "个人本息总额", };
		// The totals come from the last parsed record: js2 is the month count, and js3 and js4 are
		// amounts.
		String js2 = sumPaymentInfo.getJs2();
		String js3 = sumPaymentInfo.getJs3();
		String js4 = sumPaymentInfo.getJs4();
		// A blank field shows as zero, so an empty js3 gives "0元", while "1234.5" gives "1234.5元".
		if (js2.isEmpty() || "".endsWith(js2)) {
			js2 = "0";
		}
		if (js3.isEmpty() || "".endsWith(js3)) {
			js3 = "0";
		}
		if (js4.isEmpty() || "".endsWith(js4)) {
			js4 = "0";
		}
		String[] rightLeijiStr = { js2 + "个月", js3 + "元", js4 + "元" };
		for (int i = 0; i < leftLeijiStr.length; i++) {
			map = new HashMap<String, Object>();
			map.put("textLeftPersonal", leftLeijiStr[i]);
			map.put("textRightPersonal", rightLeijiStr[i]);
			listLeiji.add(map);
		}
		return listLeiji;
	}

	/**
	 * 近期缴费listView
	 * @return
	 */
	private List<Map<String, Object>> getJiaofeiData() {
		// Two fixed navigation rows, each with an arrow icon. Their order must match the positions
		// handled by the click listener in onCreate.
		List<Map<String, Object>> listJiaofei = new ArrayList<Map<String, Object>>();
		Map<String, Object> map1 = new HashMap<String, Object>();
		map1.put("textImgLeftPersonal", "近期应缴情况");
		map1.put("imgRight", R.drawable.icon_guide_right);
		listJiaofei.add(map1);
		Map<String, Object> map2 = new HashMap<String, Object>();
		map2.put("textImgLeftPersonal", "养保实缴记账");
		map2.put("imgRight", R.drawable.icon_guide_right);
		listJiaofei.add(map2);
		return listJiaofei;
	}
}
