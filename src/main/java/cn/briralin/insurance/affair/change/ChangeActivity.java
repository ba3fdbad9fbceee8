/*
 * Shows the signed-in user's stored contact details in two short lists and offers a button to open
 * ChangeInfoActivity with them. onCreate loads credentials through the inherited getUserInfo,
 * binds the views, and posts those credentials. The asynchronous reply is parsed as gb18030 XML
 * into ChangeInfo records. The first record, or a default one when none arrive, is handed to
 * setValueWay, which builds both lists. While building the rows, getAddressData and getNumberData
 * also copy each value into fields, and the edit button later forwards those fields as extras.
 */
package cn.briralin.insurance.affair.change;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import cn.briralin.insurance.affair.R;
import cn.briralin.insurance.affair.activity.CommonBaseActivity;
import cn.briralin.insurance.affair.model.ChangeInfo;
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

public class ChangeActivity extends CommonBaseActivity implements View.OnClickListener {
	private TextView leftTv, rightTv;
	private TextView pageTitle;
	private NoListview addressList;
	private SimpleAdapter addressAdapter;
	private NoListview numberList;
	private SimpleAdapter numberAdapter;
	private ChangeInfo info;
	private TextView name;
	private LinearLayout fullPageLoadingLayout;
	private LinearLayout noContentLayout;
	/**
	 * Values cached from the current ChangeInfo by getAddressData and getNumberData. They stay
	 * null until a reply has been handled, and the two id fields fall back to "0" when the
	 * record's id is empty.
	 */
	private String lxdz;
	private String szqx;
	private String szjd;
	private String yzbm;
	private String lxdh;
	private String sjhm;
	private String szqxId;
	private String szjdId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change);
		// Order matters: findView writes userName into the name view, and httpPost sends userId
		// and userPwd, so credentials must be loaded first.
		getUserInfo();
		findView();
		httpPost();
	}

	private void findView() {
		leftTv = (TextView) findViewById(R.id.leftTv);
		rightTv = (TextView) findViewById(R.id.rightTv);
		leftTv.setText("返回");
		rightTv.setText(getString(R.string.changeInfo));
		// Kept hidden until setValueWay shows it for a non-null userId, so the button cannot
		// forward fields that are still null.
		rightTv.setVisibility(View.GONE);
		pageTitle = (TextView) findViewById(R.id.page_title);
		pageTitle.setText(getString(R.string.change));
		leftTv.setOnClickListener(this);
		addressList = (NoListview) findViewById(R.id.addressListChange);
		numberList = (NoListview) findViewById(R.id.numberListChange);
		name = (TextView) findViewById(R.id.display_userNameChange);
		name.setText(userName);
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

	// 联网获取信息方法
	public void httpPost() {
		Map<Object, Object> outParamMap = new HashMap<Object, Object>();
		outParamMap.put("userid", userId); // 用户名
		outParamMap.put("userpw", userPwd); // 密码
		// UtilHttp.getParams turns the map into form pairs. post returns at once and delivers the
		// reply to loginCallbackListener.
		List<NameValuePair> params = UtilHttp.getParams(this, outParamMap);
		HttpAsyncConnection conn = new HttpAsyncConnection();
		conn.post("http://www.12333sh.gov.cn/sbsjb/sjb/psnl_regxg.jsp", params, loginCallbackListener);
	}

	private HttpAsyncConnection.CallbackListener loginCallbackListener = new HttpAsyncConnection.CallbackListener() {

		@Override
		public void callBack(String result) {
			// The literal "fail" marks a failed request, and any other text is treated as XML.
			// Parse errors are only printed, which leaves the loading layout on screen.
			if (!"fail".equals(result)) {
				InputStream is = UtilMethod.getStringInputStream(result);
				try {
					GetuserInfolist(is);
				} catch (XmlPullParserException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	};

	public void GetuserInfolist(InputStream is) throws XmlPullParserException,
			IOException {
		List<ChangeInfo> lists = PullXmlTools.parseChangeXml(is,
				"gb18030");
		// With no records a toast is shown and ChangeInfo.defaultFactory supplies a placeholder,
		// so both lists still render. This branch skips showPageDetails, so the full-page loading
		// layout stays visible.
		if (lists == null || lists.size() == 0) {
			Toast.makeText(ChangeActivity.this, "暂无数据", Toast.LENGTH_SHORT)
					.show();
			lists = new ArrayList<ChangeInfo>();
			lists.add(ChangeInfo.defaultFactory());
			info = lists.get(0);
			setValueWay();
		} else {

			info = lists.get(0);
			showPageDetails();
			setValueWay();
		}
	}

	@SuppressWarnings("unchecked")
	public void setValueWay() {
		// getAddressData runs here as an argument, before any click listener can read the cached
		// fields. The "textLeftChange"/"textRightChange" keys must match the keys that the data
		// builders write.
		addressAdapter = new SimpleAdapter(this, getAddressData(),
				R.layout.list_changefragment, new String[] { "textLeftChange",
						"textRightChange" }, new int[] { R.id.textLeftChange,
						R.id.textRightChange });
		addressList.setAdapter(addressAdapter);
		addressList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Only the first address row (lxdz) reacts to a tap; it opens a dialog with its
				// whole text.
				switch (position) {
				case 0:
					showLxdz();
					break;

				default:
					break;
				}

			}

		});

		numberAdapter = new SimpleAdapter(this, getNumberData(),
				R.layout.list_changefragment, new String[] {
						"textLeftChange", "textRightChange" }, new int[] {
						R.id.textLeftChange, R.id.textRightChange });
		numberList.setAdapter(numberAdapter);
		// When userId is null the edit button stays hidden and no listener is attached.
		if (userId != null) {
			rightTv.setVisibility(View.VISIBLE);
			rightTv.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setClass(ChangeActivity.this,
							ChangeInfoActivity.class);
					// Each tap sends whatever the last setValueWay cached, including the "0"
					// fallback for empty ids.
					intent.putExtra("lxdz", lxdz);
					intent.putExtra("szqx", szqx);
					intent.putExtra("szjd", szjd);
					intent.putExtra("yzbm", yzbm);
					intent.putExtra("lxdh", lxdh);
					intent.putExtra("sjhm", sjhm);
					intent.putExtra("szqxId", szqxId);
					intent.putExtra("szjdId", szjdId);
					startActivity(intent);
				}
			});
		}
	}

	@Override
	public void noContent() {
		noContentLayout.setVisibility(View.VISIBLE);

	}

	@Override
	public void showPageDetails() {
		fullPageLoadingLayout.setVisibility(View.GONE);

	}

	private List<Map<String, Object>> getAddressData() {
		Map<String, Object> map;
		List<Map<String, Object>> addressData = new ArrayList<Map<String, Object>>();

		// Each getter must return a non-null value, because isEmpty is called on it. Example: if
		// getQxId() returns "", then szqxId becomes "0", while szqx stays "".
		lxdz = info.getLxDz();
		 szqx = info.getQxIdDmfy();
		 szjd = info.getJdIdDmfy();
		szqxId = info.getQxId();
		szjdId = info.getJdId();
		 if (info.getLxDz()
		 .isEmpty()) {
		 lxdz = "";
		 }
		 if (info.getQxIdDmfy().isEmpty()) {
		 szqx = "";
		 }
		 if (info.getJdIdDmfy().isEmpty()) {
		 szjd = "";
		 }
		 if (info.getQxId().isEmpty()) {
		 szqxId = "0";
		 }
		 if (info.getJdId().isEmpty()) {
		 szjdId = "0";
		 }
		 
		// Labels and values are paired by index: row i gets leftBaseStr[i] on the left and
		// rightBaseStr[i] on the right, giving three rows.
		String[] leftBaseStr = new String[] { "联系地址", "所在区县", "所在街道" };

		String[] rightBaseStr = new String[] { lxdz, szqx, szjd };

		for (int i = 0; i < leftBaseStr.length; i++) {
			map = new HashMap<String, Object>();
			map.put("textLeftChange", leftBaseStr[i]);
			map.put("textRightChange", rightBaseStr[i]);
			addressData.add(map);
		}

		return addressData;
	}

	public void showLxdz() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(lxdz);
		builder.setTitle("联系地址");
		builder.setPositiveButton("确定", null);
		builder.create().show();
	}

	private List<Map<String, Object>> getNumberData() {
		Map<String, Object> map;

		List<Map<String, Object>> numberData = new ArrayList<Map<String, Object>>();

		// These three values feed both the number rows and the extras sent by the edit button.
		yzbm = info.getLxDzYb();
		lxdh = info.getLxDh();
		sjhm = info.getsJh();
		if (info.getLxDzYb().isEmpty() || "".equals(info.getLxDzYb())) {
			yzbm = "";
		}
		if (info.getLxDh().isEmpty() || "".equals(info.getLxDh())) {
			lxdh = "";
		}
		if (info.getsJh().isEmpty() || "".equals(info.getsJh())) {
			sjhm = "";
		}
		String[] leftBaseStr = new String[] { "邮政编码", "联系电话", "手机号码" };

		String[] rightBaseStr = new String[] { yzbm, lxdh, sjhm };

		for (int i = 0; i < leftBaseStr.length; i++) {
			map = new HashMap<String, Object>();
			map.put("textLeftChange", leftBaseStr[i]);
			map.put("textRightChange", rightBaseStr[i]);
			numberData.add(map);
		}

		return numberData;
	}

}
