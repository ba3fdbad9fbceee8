/*
 * Shows the account holder's summary and two navigable lists after fetching and parsing one record
 * from the server. onCreate calls getUserInfo, starts the asynchronous POST in httpPost, then
 * wires the views and row click handlers. loginCallbackListener parses the response into
 * personInfo through GetuserInfolist, which fills all three lists via setValueWay, and then
 * derives the year label from getJs33. personInfo is shared state: the callback reads it after
 * parsing, and a click handler passes it on to the next screen.
 */
package cn.briralin.insurance.affair.query;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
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
import cn.bradavik.affair.refer.TableNotesQuanYiActivity;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 权益记录查询
 * 
 */
public class EquityRecordActivity extends CommonBaseActivity implements
		View.OnClickListener {
	private TextView leftTv;
	private TextView pageTitle;
	private TextView nianduEquity;
	private ListView textEquityList;
	private ListView imgEquityList;
	private ListView replenishEquityList;
	private SimpleAdapter simpleTextAdapter;
	private SimpleAdapter simpleImgAdapter;
	private SimpleAdapter simpleRepAdapter;
	private PersonInfo personInfo;
	/**
	 * Starts empty and is passed to AddInfoEquityActivity as a Serializable extra.
	 */
	private ArrayList<PersonInfo> repArrys = new ArrayList<PersonInfo>();
	private ProgressDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_equity_record);
		// Runs before httpPost so the request is built after getUserInfo has run.
		getUserInfo();
		// 获取用户信息
		httpPost();
		leftTv = (TextView) findViewById(R.id.leftTv);
		pageTitle = (TextView) findViewById(R.id.page_title);
		leftTv.setText(getString(R.string.leftreturn));
		pageTitle.setText(getString(R.string.equityRecord));
		leftTv.setOnClickListener(this);

		textEquityList = (ListView) findViewById(R.id.textEquityList);
		imgEquityList = (ListView) findViewById(R.id.imgEquityList);
		// Row positions follow the order built by getImgData: js31, js32, js33.
		imgEquityList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent i = new Intent();
				Bundle bundle = new Bundle();
				switch (position) {
				case 0:
					i.setClass(EquityRecordActivity.this,
							At2012EquityActivity.class);
					break;
				case 1:
					i.setClass(EquityRecordActivity.this,
							DuringDateEquityActivity.class);
					break;
				case 2:
					i.setClass(EquityRecordActivity.this,
							ByDateEquityActivity.class);
					// Rows exist only after setValueWay, which runs after personInfo is assigned,
					// so this extra is the parsed record.
					bundle.putSerializable("personInfo", personInfo);
					i.putExtras(bundle);
					break;
				}
				// getImgData builds exactly three rows, so position is always 0 to 2 and the
				// Intent always has a class set.
				EquityRecordActivity.this.startActivity(i);
			}

		});
		replenishEquityList = (ListView) findViewById(R.id.replenishEquityList);
		// Positions match getRepData: 0 is the 补充资料 row, 1 is the table notes row.
		replenishEquityList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent i = new Intent();
				Bundle bundle = new Bundle();
				switch (position) {
				case 0:
					i.setClass(EquityRecordActivity.this,
							AddInfoEquityActivity.class);
					bundle.putSerializable("repArrys", repArrys);
					i.putExtras(bundle);
					break;
				case 1:
					i.setClass(EquityRecordActivity.this,
							TableNotesQuanYiActivity.class);
					break;
				}
				EquityRecordActivity.this.startActivity(i);

			}

		});
		nianduEquity = (TextView) findViewById(R.id.nianduEquity);
	}

	@Override
	protected void onResume() {
		getUserInfo();
		super.onResume();
	}

	// 网络请求
	public void httpPost() {
		dialog = ProgressDialog.show(this, "", "Loading. Please wait...", true);
		Map<Object, Object> outParamMap = new HashMap<Object, Object>();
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

			if (!"fail".equals(result)) {

				final InputStream is = UtilMethod.getStringInputStream(result);
				try {
					// Dismissed before parsing so the dialog closes even if parsing throws.
					dialog.dismiss();
					GetuserInfolist(is);
				} catch (XmlPullParserException e) {
					dialog.dismiss();
					e.printStackTrace();
				} catch (IOException e) {
					dialog.dismiss();
					e.printStackTrace();
				}
				// personInfo stays null only when parsing threw, because GetuserInfolist assigns
				// it for both empty and non-empty results.
				if (personInfo == null) {
					Toast.makeText(EquityRecordActivity.this, "暂无数据", Toast.LENGTH_SHORT).show();
				} else if (!"".equals(personInfo.getJs33())) {
					// 从“累计至20XX年...”中取出年份的后两位
					String year = personInfo.getJs33();
					// For example, "累计至2012年12月31日" is cut to "累计至2012", and the replace leaves
					// "12", giving "年度:2012". This needs "累计至" to appear before the first "年";
					// otherwise substring throws.
					year = year.substring(year.indexOf("累计至"),
							year.indexOf("年")).replace("累计至20", "");
					nianduEquity.setText("年度:20" + year);
				} else {
					// An empty js33 falls back to a placeholder year.
					nianduEquity.setText("年度:20XX");
				}
			} else {
				dialog.dismiss();
				Toast.makeText(EquityRecordActivity.this, "获取数据失败,请检查网络", Toast.LENGTH_SHORT).show();
			}
		}
	};

	// 解析，并存值
	@SuppressWarnings("unchecked")
	public void GetuserInfolist(InputStream is) throws XmlPullParserException,
			IOException {

		ArrayList<PersonInfo> infoArray = (ArrayList<PersonInfo>) PullXmlTools
				.parseArrysXml(is, "gb18030");
		// With no records, a PersonInfo from defaultFactory is used instead so all lists still
		// render.
		if (infoArray == null || infoArray.size() == 0) {
			Toast.makeText(this, "暂无数据", Toast.LENGTH_SHORT).show();
			infoArray = new ArrayList<PersonInfo>();
			infoArray.add(PersonInfo.defaultFactory());
			personInfo = infoArray.get(0);
			setValueWay();
		} else {
			personInfo = infoArray.get(0);
			setValueWay();
		}
	}

	// 设置数据
	public void setValueWay() {
		// The keys must match those put in getTextData.
		simpleTextAdapter = new SimpleAdapter(this, getTextData(),
				R.layout.list_personal_baseinfo, new String[] {
						"textLeftPersonal", "textRightPersonal" }, new int[] {
						R.id.textLeftPersonal, R.id.textRightPersonal });
		textEquityList.setAdapter(simpleTextAdapter);

		// imgEquityList and replenishEquityList share list_personal_img and bind a drawable
		// resource id to its image view.
		simpleImgAdapter = new SimpleAdapter(this, getImgData(),
				R.layout.list_personal_img, new String[] {
						"textImgLeftPersonal", "imgRightPersonal" },
				new int[] { R.id.textImgLeftPersonal, R.id.imgRightPersonal });
		imgEquityList.setAdapter(simpleImgAdapter);

		simpleRepAdapter = new SimpleAdapter(this, getRepData(),
				R.layout.list_personal_img, new String[] {
						"textImgLeftPersonal", "imgRightPersonal" },
				new int[] { R.id.textImgLeftPersonal, R.id.imgRightPersonal });
		replenishEquityList.setAdapter(simpleRepAdapter);
	}

	private List<Map<String, Object>> getTextData() {
		List<Map<String, Object>> listText = new ArrayList<Map<String, Object>>();

		String js4 = personInfo.getJs4();
		String js2 = personInfo.getJs2();
		String js1 = personInfo.getJs1();
		String js6 = personInfo.getJs6();
		String js7 = personInfo.getJs7();

		// Name and account fall back to the inherited userName and userId when the record has
		// none.
		if (js4.isEmpty())
			js4 = userName;
		if (js2.isEmpty())
			js2 = userId;
		if (js1.isEmpty())
			js1 = "";
		if (js6.isEmpty())
			js6 = "";
		if (js7.isEmpty())
			js7 = "";

		// The order js4, js2, js1, js7, js6 pairs with leftStr by index, so js7 is shown before
		// js6.
		String[] rightTextStr = { js4, js2, js1, js7, js6 };

		String[] leftStr = { "参保人姓名", "个人账号（身份证号）", "参保单位名称", "连续工龄（92年底前）",
				"预缴剩余月数" };
		// Both arrays have five entries, so leftStr.length bounds rightTextStr too.
		for (int i = 0; i < leftStr.length; i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("textLeftPersonal", leftStr[i]);
			map.put("textRightPersonal", rightTextStr[i]);
			listText.add(map);
		}
		return listText;
	}

	private List<Map<String, Object>> getImgData() {
		List<Map<String, Object>> listImg = new ArrayList<Map<String, Object>>();

		String js31 = personInfo.getJs31();
		String js32 = personInfo.getJs32();
		String js33 = personInfo.getJs33();

		Log.e("js31", js31);
		Log.e("js32", js32);
		Log.e("js33", js33);

		// Blank labels get placeholder text so each row still reads as a date range.
		if (js31.isEmpty())
			js31 = "累计至20XX年XX月XX日";
		if (js32.isEmpty())
			js32 = "20XX年XX月至XX月";
		if (js33.isEmpty())
			js33 = "累计至20XX年XX月XX日";

		String[] left = { js31, js32, js33 };
		for (int i = 0; i < left.length; i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("textImgLeftPersonal", left[i]);
			map.put("imgRightPersonal", R.drawable.icon_guide_right);
			listImg.add(map);
		}
		return listImg;
	}

	private List<Map<String, Object>> getRepData() {
		List<Map<String, Object>> listRep = new ArrayList<Map<String, Object>>();
		Map<String, Object> map = new HashMap<String, Object>();
		// These two rows are fixed and don't depend on personInfo.
		map.put("textImgLeftPersonal", "补充资料");
		map.put("imgRightPersonal", R.drawable.icon_guide_right);
		listRep.add(map);

		Map<String, Object> map1 = new HashMap<String, Object>();
		map1.put("textImgLeftPersonal", "点击查看表式相关说明");
		map1.put("imgRightPersonal", R.drawable.icon_guide_right);
		listRep.add(map1);
		return listRep;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.leftTv:
			this.finish();
			break;
		}
	}

}
