/*
 * Lets a user edit their registered contact details (address, county, street, postal code, phone
 * and mobile) and posts the changes to a remote service. onCreate reads the current values from
 * intent extras into fields and views. The county and street rows open a popup list filled from
 * ClassCityDao, and a pick updates countyId and streetId. The save button runs CheckIsNonNull,
 * which validates in a fixed order and stores the edited strings in fields that
 * httpUpdateUserInfoPost then sends. A separate httpPost path downloads district XML, parses it
 * into quxianArr and may seed the city database, while dispatchTouchEvent hides the keyboard when
 * a tap lands outside the focused EditText.
 */
package cn.briralin.insurance.affair.change;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.briralin.insurance.affair.R;
import cn.briralin.insurance.affair.activity.CommonBaseActivity;
import cn.briralin.insurance.affair.adapter.CountyAdapter;
import cn.briralin.insurance.affair.databaseprovince.ClassCityDao;
import cn.briralin.insurance.affair.model.City;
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
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.NameValuePair;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Handles clicks on the back text and the two selector rows; the save text has its own
 * RightListener.
 */
public class ChangeInfoActivity extends CommonBaseActivity implements
		View.OnClickListener {

	private EditText addressEd, postEd, telEd;
	private TextView countyTv, roadTv, leftTv, pageTitle, rightTv;
	/**
	 * Shared by the XML parsing path and the county popup; county item clicks index into it, so it
	 * must be the same list the adapter shows.
	 */
	private ArrayList<City> quxianArr;
	/**
	 * countyId and streetId start as the incoming szqxId and szjdId, so an unchanged selection
	 * still posts the original ids; popup picks overwrite them.
	 */
	private String szqx, szjd, yzbm, lxdh, sjhm, lxdz, szqxId, szjdId, countyId,
			streetId;
	private LinearLayout countyLayout, streetLayout;
	private PopupWindow popupWindow;
	private CountyAdapter countyAdapter, streetAdapter;
	private ClassCityDao citydao;
	/**
	 * notZreoStreeArry is streetArr without its first row, and street item clicks index into it.
	 */
	private ArrayList<City> streetArr, notZreoStreeArry;
	/**
	 * Holds the latest split of a server response; callBack reads it after XmlRequestImg has
	 * filled it.
	 */
	private String[] allXml;
	private EditText phoneEd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_info);

		Intent i = getIntent();
		// getExtras returns null when the intent carries no extras, so starting this activity
		// without them throws a NullPointerException here.
		lxdz = i.getExtras().getString("lxdz");
		szqx = i.getExtras().getString("szqx");
		szjd = i.getExtras().getString("szjd");
		yzbm = i.getExtras().getString("yzbm");
		lxdh = i.getExtras().getString("lxdh");
		sjhm = i.getExtras().getString("sjhm");
		szqxId = i.getExtras().getString("szqxId");
		countyId = szqxId;
		szjdId = i.getExtras().getString("szjdId");
		streetId = szjdId;
		findView();
		getUserInfo();
	}

	private void findView() {
		citydao = new ClassCityDao(this);
		leftTv = (TextView) findViewById(R.id.leftTv);
		pageTitle = (TextView) findViewById(R.id.page_title);
		rightTv = (TextView) findViewById(R.id.rightTv);
		leftTv.setOnClickListener(this);
		leftTv.setText(getString(R.string.leftreturn));
		pageTitle.setText(getString(R.string.titleChangeInfo));
		rightTv.setText(getString(R.string.save));
		rightTv.setOnClickListener(new RightListener());
		addressEd = (EditText) findViewById(R.id.addressEd);
		addressEd.setText(lxdz);
		countyTv = (TextView) findViewById(R.id.countyTv);
		countyTv.setText(szqx);
		roadTv = (TextView) findViewById(R.id.roadTv);
		// County id 98 shows "--" in place of a street name, matching the popup and validation
		// handling of that id.
		if ("98".equals(countyId)) {
			roadTv.setText("--");
		} else {
			roadTv.setText(szjd);
		}
		postEd = (EditText) findViewById(R.id.postEd);
		postEd.setText(yzbm);
		telEd = (EditText) findViewById(R.id.telEd);
		telEd.setText(lxdh);
		phoneEd = (EditText) findViewById(R.id.phoneEd);
		phoneEd.setText(sjhm);
		countyLayout = (LinearLayout) findViewById(R.id.countyLayout);
		countyLayout.setOnClickListener(this);
		streetLayout = (LinearLayout) findViewById(R.id.streetLayout);
		streetLayout.setOnClickListener(this);
		citydao = new ClassCityDao(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.countyLayout:
			initPopWindow(1);
			popupWindow.showAsDropDown(countyTv);

			break;

		case R.id.streetLayout:
			// A street list needs a county to query by, so a null, empty or "0" county only shows
			// a toast.
			if (countyId == null || "".equals(countyId) || "0".equals(countyId)) {
				Toast.makeText(this, "请选择区县！", Toast.LENGTH_SHORT).show();
			} else {
				initPopWindow(2);
				popupWindow.showAsDropDown(roadTv);
			}
			break;

		case R.id.leftTv:
			finish();
			break;

		default:
			break;
		}
	}

	/**
	 * Posts only the common parameters from UtilHttp.getParams; with no network nothing is sent
	 * and nothing is reported.
	 */
	public void httpPost() {
		if (isNetworkAvailable(this)) {
			Map<Object, Object> outParamMap = new HashMap<Object, Object>();
			List<NameValuePair> params = UtilHttp
					.getParams(this, outParamMap);
			HttpAsyncConnection con = new HttpAsyncConnection();
			con.post("http://www.12333sh.gov.cn/sbsjb/wzb/dm4.jsp", params, cbListener);
		}
	}

	private HttpAsyncConnection.CallbackListener cbListener = new HttpAsyncConnection.CallbackListener() {

		public void callBack(String result) {
			XmlRequestImg(result);
			// split drops the "</xml>" delimiter, so it is appended again before parsing part 1.
			InputStream is = UtilMethod.getStringInputStream(allXml[1] + "</xml>");
			try {
				GetInfolist(is);
			} catch (XmlPullParserException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}// 解析
		}
	};

	/**
	 * Splits the response on "</xml>" and treats part 1 as the county document. The text between
	 * <sj_dmlist> and </sj_dmlist> is cut at each "</sj_dm1>", and every piece but the last gets
	 * its closing tag back and is parsed. If either list tag is missing, indexOf returns -1 and
	 * substring throws; a response with fewer than two parts throws on the array index.
	 */
	public void XmlRequestImg(String result) {
		allXml = result.split("</xml>");
		String countyXml = allXml[1];// 获得县区

		String county = countyXml.substring(countyXml.indexOf("<sj_dmlist>"),
				countyXml.indexOf("</sj_dmlist>"));
		county = county.replace("<sj_dmlist>", "");
		String countyStr[] = county.split("</sj_dm1>");
		// Reset here; the street pass in XmlStreetRequestImg also appends through GetInfolist, so
		// addCity receives counties and streets in one list.
		quxianArr = new ArrayList<City>();
		for (int i = 0; i < countyStr.length - 1; i++) {
			InputStream isCounty = UtilMethod
					.getStringInputStream(countyStr[i] + "</sj_dm1>");
			try {
				GetInfolist(isCounty);
			} catch (XmlPullParserException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}// 解析

		}
		// Runs the street pass on the same raw response, so both passes finish before the database
		// check.
		XmlStreetRequestImg(result);
	}

	// 解析
	public void GetInfolist(InputStream is) throws XmlPullParserException,
			IOException {
		// Each fragment is decoded as gb18030 and becomes one City appended to quxianArr.
		City infoArray = PullXmlTools.parseQuXianXml(is, "gb18030");
		quxianArr.add(infoArray);
	}

	
	public void XmlStreetRequestImg(String result) {
		allXml = result.split("</xml>");
		// Part 2 of the split response holds the street document, cut and parsed the same way as
		// the counties.
		String streetXml = allXml[2];
		String street = streetXml.substring(
				streetXml.indexOf("<sj_dmlist>"),
				streetXml.indexOf("</sj_dmlist>"));
		street = street.replace("<sj_dmlist>", "");
		String streetStr[] = street.split("</sj_dm1>");
		for (int i = 0; i < streetStr.length - 1; i++) {
			InputStream isStreet = UtilMethod
					.getStringInputStream(streetStr[i] + "</sj_dm1>");
			try {
				GetInfolist(isStreet);
			} catch (XmlPullParserException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}// 解析
		}
		
		// Seeds the table only when checkTableIsEntity returns true, passing everything gathered
		// in quxianArr.
		if (citydao.checkTableIsEntity()) {
			inintCitydatebase();
		}
		
	}

	public void inintCitydatebase() {
		citydao.addCity(quxianArr);
	}

	/**
	 * 更新个人信息
	 */
	private HttpAsyncConnection.CallbackListener updateUserinfocallback = new HttpAsyncConnection.CallbackListener() {
		@Override
		public void callBack(String result) {
			// The literal "fail" result is ignored; any other text goes to XmlRequestSave.
			if (!"fail".equals(result)) {
				XmlRequestSave(result);
			}
		}
	};

	/**
	 * Reads adressStr, youbStr, dianhStr and shoujStr, which only CheckIsNonNull assigns, so it
	 * must run after a successful validation, as RightListener does.
	 */
	public void httpUpdateUserInfoPost() {
		if (isNetworkAvailable(this)) {
			Map<Object, Object> outParamMap = new HashMap<Object, Object>();
			outParamMap.put("psnl_reg_lxdz", adressStr);
			outParamMap.put("psnl_reg_qx_id", countyId);
			outParamMap.put("psnl_reg_jd_id", streetId);
			outParamMap.put("psnl_reg_lxdzyb", youbStr);
			outParamMap.put("psnl_reg_lxdh", dianhStr);
			outParamMap.put("psnl_reg_sjh", shoujStr);
			if (countyId != null) {
				List<NameValuePair> params = UtilHttp.getParams(
						getApplicationContext(), outParamMap);
				HttpAsyncConnection con = new HttpAsyncConnection();
				con.post(
						"http://www.12333sh.gov.cn/sbsjb/sjb/psnl_regxg.jsp?action=save",
						params, updateUserinfocallback);
			}
		}

	}

	String adressStr;
	String youbStr;
	String dianhStr;
	String shoujStr;
	/**
	 * Every "*" in the phone number is replaced with "-" before the length check.
	 */
	String dianIf = "*";// 检测联系电话是否含有"*"的标志

	/**
	 * 检查是非是非空判断
	 */
	public boolean CheckIsNonNull() {
		// Checks county, street, postal code, phone and mobile in that order; the first failure
		// shows a toast and leaves the result false. An empty address falls back to the original
		// lxdz. For example, a postal code "20000" has length 5 and gets the wrong-code toast,
		// while "" gets the please-enter toast.
		boolean isValid = false;
		adressStr = addressEd.getText().toString();
		youbStr = postEd.getText().toString();
		dianhStr = telEd.getText().toString();
		shoujStr = phoneEd.getText().toString();
		if ("".equals(adressStr)) {
			adressStr = lxdz;
		}
		if ("0".equals(countyId)) {
			Toast.makeText(this, "请选择区县！", Toast.LENGTH_SHORT).show();
		} else {
			// County 98 with no street gets street id "9899" here, so the street check below
			// passes.
			if ("98".equals(countyId) && streetId == null) {// 区县代码为98时，街道自动为“--”
				streetId = "9899";
				roadTv.setText("--");
			}
			if ("0".equals(streetId) || streetId == null) {
				Toast.makeText(this, "请选择街道！", Toast.LENGTH_SHORT).show();
			} else {
				if (youbStr.length() != 6) {
					if (youbStr.equals("")) {
						Toast.makeText(this, "请输入邮政编码！", Toast.LENGTH_SHORT)
								.show();
					} else {
						Toast.makeText(this, "邮政编码输入错误！", Toast.LENGTH_SHORT)
								.show();
					}
				} else {
					if ("".equals(dianhStr)) {
						Toast.makeText(this, "请输入联系电话！", Toast.LENGTH_SHORT)
								.show();
					} else {
						if (containsString(dianhStr, dianIf)) {
							dianhStr = dianhStr.replace(dianIf, "-");
						}
						// The length is measured after the replacement: "123*456" becomes
						// "123-456", which has 7 characters and passes.
						if (dianhStr.length() < 7) {
							Toast.makeText(this, "联系电话输入错误！", Toast.LENGTH_SHORT)
									.show();
						} else {
							if ("".equals(shoujStr)) {
								Toast.makeText(this, "请输入手机号！",
										Toast.LENGTH_SHORT).show();
							} else {
								// The mobile number must have exactly 11 characters and then also
								// match isMobileNum.
								if (shoujStr.length() != 11) {
									Toast.makeText(this, "手机号输入错误！",
											Toast.LENGTH_SHORT).show();
								} else {
									if (!isMobileNum(shoujStr)) {
										Toast.makeText(this, "手机号输入错误！",
												Toast.LENGTH_SHORT).show();
									} else {
										isValid = true;
									}
								}
							}
						}
					}
				}
			}
		}
	return isValid;
	}
	/**
	 * 判断是否含有指定字符
	 */
	public static boolean containsString(String dianhStr, String dianIf) {
		boolean flag = false;
		if (dianhStr.contains(dianIf)) {
			flag = true;
		}
		return flag;
	}
	/**
	 * 处理保存结果
	 */
	public String XmlRequestSave(String result) {
		String cutstr = null;
		try {
			cutstr = result.replace("<br/>", "");
			// Success is recognised by the word "成功" in the response after "<br/>" tags are
			// removed; any other text is shown as a toast. The returned string is not used by
			// updateUserinfocallback.
			if (cutstr.contains("成功")) {
				showSave();
			} else {
				Toast.makeText(this, cutstr, Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return cutstr;
	}

	/**
	 * 保存按钮监听事件
	 */
	class RightListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			boolean isValid = CheckIsNonNull();
			if (isValid) {
				httpUpdateUserInfoPost();
			}
		}
	}

	/**
	 * Builds a new popup on every call and stores it in popupWindow, which onClick then shows. pop
	 * 1 lists counties, pop 2 lists streets of countyId, and any other value gives an empty list.
	 */
	private void initPopWindow(int pop) {
		View contentView = LayoutInflater.from(this).inflate(
				R.layout.popuwindow_county, null);
		ListView csListView = (ListView) contentView
				.findViewById(R.id.countyStreet_List);
		if (pop == 1) {
			// Replaces quxianArr with the counties the DAO returns for key "000", so click
			// positions match the adapter's rows.
			quxianArr = (ArrayList<City>) citydao.selectCity("000");
			countyAdapter = new CountyAdapter(this, quxianArr, csListView);
			csListView.setAdapter(countyAdapter);
			csListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					countyTv.setText(quxianArr.get(position).getName());
					countyId = quxianArr.get(position).getId();
					// A new county clears the street: id 98 gets "9899" and "--", and any other
					// county gets "0", which CheckIsNonNull rejects until a street is picked.
					if ("98".equals(countyId)) {// 区县代码为98时，街道自动为“--”
						streetId = "9899";
						roadTv.setText("--");
					} else {
						roadTv.setText("所在街道");
						streetId = "0";
					}
					popupWindow.dismiss();
				}
			});
		}

		if (pop == 2) {
			streetArr = (ArrayList<City>) citydao.selectStreet(countyId);
			notZreoStreeArry = new ArrayList<City>();// 去除0列表
			// Starts at index 1 to drop the first row; a streetArr of 5 rows gives 4 choices, and
			// an empty one gives none.
			for (int i = 1; i < streetArr.size(); i++) {
				notZreoStreeArry.add(streetArr.get(i));
			}
			streetAdapter = new CountyAdapter(this, notZreoStreeArry,
					csListView);
			csListView.setAdapter(streetAdapter);

			if ("98".equals(countyId)) {// 区县代码为98时，街道自动为“--”
				streetId = "9899";
				roadTv.setText("--");
			}
			csListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {

					// An entry named "不明" is displayed as "--", but its own id is still saved.
					if (notZreoStreeArry.get(position).getName()
							.equals("不明")) {
						roadTv.setText("--");
					} else {
						roadTv.setText(notZreoStreeArry.get(position)
							.getName());
					}
					streetId = notZreoStreeArry.get(position).getId();
					popupWindow.dismiss();

				}
			});
		}
		// Both popups take the width of countyTv; being focusable and outside-touchable lets a tap
		// outside dismiss them.
		popupWindow = new PopupWindow(contentView, countyTv.getWidth(),
				LayoutParams.WRAP_CONTENT, true);
		ColorDrawable dw = new ColorDrawable(100);
		popupWindow.setBackgroundDrawable(dw);
		contentView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
		// 使其聚集
		popupWindow.setFocusable(true);
		// 设置允许在外点击消失
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
	}

	/**
	 * 显示信息
	 */
	public void showSave() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// Its only button closes the activity, ending the edit flow after a successful save.
		builder.setMessage("您申报地址信息修改的内容，系统将在二天内自动完成，请在二天后查询修改结果。");
		builder.setTitle("提示");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int arg1) {
				finish();
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	/**
	 * 点击输入框以外的区域时隐藏软键盘
	 */
	@Override

	public boolean dispatchTouchEvent(MotionEvent ev) {

		// On ACTION_DOWN the keyboard is hidden if the tap misses the focused EditText, then the
		// event dispatches normally. Other actions go to the window first and fall back to
		// onTouchEvent.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {

			View v = getCurrentFocus();

			if (isShouldHideInput(v, ev)) {

				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

				if (imm != null) {

					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

				}

			}

			return super.dispatchTouchEvent(ev);

		}

		// 必不可少，否则所有的组件都不会有TouchEvent了

		if (getWindow().superDispatchTouchEvent(ev)) {

			return true;

		}

		return onTouchEvent(ev);

	}

	public boolean isShouldHideInput(View v, MotionEvent event) {

		// Only a focused EditText counts; with no focus or another view type the keyboard is left
		// alone.
		if (v != null && (v instanceof EditText)) {

			int[] leftTop = { 0, 0 };

			// 获取输入框当前的location位置

			v.getLocationInWindow(leftTop);

			int left = leftTop[0];

			int top = leftTop[1];

			int bottom = top + v.getHeight();

			int right = left + v.getWidth();

			// Bounds are strict, so a tap exactly on an edge counts as outside. For example, left
			// 20 and width 300 keep the keyboard only for x between 21 and 319.
			if (event.getX() > left && event.getX() < right

			&& event.getY() > top && event.getY() < bottom) {

				// 点击的是输入框区域，保留点击EditText的事件
				return false;

			} else {

				return true;

			}

		}

		return false;

	}

	/**
	 * 判断输入的电话号码是否正确
	 */
	public static boolean isMobileNum(String num) {
		// Matches exactly 11 characters: "1", a second character from the bracket class, then nine
		// digits. For example, "13812345678" passes.
		Pattern p = Pattern.compile("^(1[3,4,5,7,8][0-9])\\d{8}$");
		Matcher m = p.matcher(num);
		return m.matches();
	}
}
