/*
 * Does the same job as ChangeActivity inside a fragment, and adds handling for a user who is not
 * logged in. onCreateView reads the stored userId: with one it posts the stored credentials, and
 * without one it shows a login dialog that cannot be cancelled. Logging in goes through
 * startActivityForResult with request code 1. onActivityResult then re-reads the preferences and
 * either refetches or shows the dialog again along with the no-content layout. A successful reply
 * is parsed into ChangeInfo, and setValueWay fills the address and number lists and enables the
 * button that opens ChangeInfoActivity.
 */
package cn.briralin.insurance.affair.change;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import cn.briralin.insurance.affair.R;
import cn.briralin.insurance.affair.activity.LoginActivity;
import cn.briralin.insurance.affair.activity.MainActivity;
import cn.briralin.insurance.affair.config.AppConfig;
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

public class ChangeFragment extends Fragment implements View.OnClickListener {
	public static boolean isLogin = false;
	/**
	 * These credentials are static, so every instance of this fragment shares them. getUserInfo
	 * overwrites them from AppConfig.prefs.
	 */
	protected static String userId;
	protected static String userName;
	protected static String userPwd;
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
	private String lxdz;
	private String szqx;
	private String szjd;
	private String szqxId;
	private String szjdId;
	private String yzbm;
	private String lxdh;
	private String sjhm;

	protected void getUserInfo() {
		// An absent key yields null, and every userId check in this class treats null as not
		// logged in.
		userId = AppConfig.prefs.getString("userId", null);
		userName = AppConfig.prefs.getString("userName", null);
		userPwd = AppConfig.prefs.getString("userPwd", null);
	}

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_change, null);
		// This local shadows the static userId. It reads the same key, so the branch agrees with
		// what getUserInfo loads.
		String userId = AppConfig.prefs.getString("userId", null);
		getUserInfo();
		findViewids(v);
		if (userId != null) {
			httpPost();
		} else {
			showLoginDialog();

		}
		return v;
	}

	private void findViewids(View v) {
		leftTv = (TextView) v.findViewById(R.id.leftTv);
		rightTv = (TextView) v.findViewById(R.id.rightTv);
		leftTv.setText("返回");
		rightTv.setText(getString(R.string.changeInfo));
		rightTv.setVisibility(View.GONE);
		pageTitle = (TextView) v.findViewById(R.id.page_title);
		pageTitle.setText(getString(R.string.change));
		leftTv.setOnClickListener(this);
		addressList = (NoListview) v.findViewById(R.id.addressList);
		numberList = (NoListview) v.findViewById(R.id.numberList);
		name = (TextView) v.findViewById(R.id.display_userNameFragment);
		name.setText(userName);
		fullPageLoadingLayout = (LinearLayout) v
				.findViewById(R.id.fullPageLoadingLayout);
		noContentLayout = (LinearLayout) v.findViewById(R.id.noContentLayout);
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 1 comes from the login dialog. The result code is ignored, and the
		// preferences are re-read to decide whether login succeeded.
		if (requestCode == 1) {
			getUserInfo();
			if (userId != null) {
				name.setText(userName);
				httpPost();
			} else {
				showLoginDialog();
				noContent();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.leftTv:
			// The back button starts MainActivity instead of finishing, because this fragment does
			// not own its host activity.
			Intent intent = new Intent();
			intent.setClass(getActivity(), MainActivity.class);
			startActivity(intent);
			break;
		}
	}

	public void showLoginDialog() {

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setMessage("您尚未登录");
		builder.setTitle("提示");
		builder.setPositiveButton("登录", new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				Intent intent = new Intent();
				intent.setClass(getActivity(), LoginActivity.class);
				// Started from the fragment, so the result returns to this fragment's
				// onActivityResult with code 1.
				startActivityForResult(intent, 1);
				dialog.dismiss();

			}

		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				Intent intent = new Intent();
				intent.setClass(getActivity(), MainActivity.class);
				startActivity(intent);
				dialog.dismiss();
			}

		});
		// Cannot be dismissed without a choice: the user either logs in or is sent to
		// MainActivity.
		builder.setCancelable(false);
		builder.create().show();

	}

	public void showLoginBefore() {
		Toast.makeText(getActivity(), "请先登录！", Toast.LENGTH_SHORT).show();
		Intent intent = new Intent();
		intent.setClass(getActivity(), LoginActivity.class);
		startActivity(intent);
	}

	public void noContent() {
		noContentLayout.setVisibility(View.VISIBLE);

	}

	public void showPageDetails() {
		fullPageLoadingLayout.setVisibility(View.GONE);

	}

	// 联网获取信息方法
	public void httpPost() {
		Map<Object, Object> outParamMap = new HashMap<Object, Object>();
		outParamMap.put("userid", userId); // 用户名
		outParamMap.put("userpw", userPwd); // 密码
		List<NameValuePair> params = UtilHttp.getParams(getActivity(),
				outParamMap);
		HttpAsyncConnection conn = new HttpAsyncConnection();
		conn.post("http://www.12333sh.gov.cn/sbsjb/sjb/psnl_regxg.jsp", params, loginCallbackListener);
	}

	private HttpAsyncConnection.CallbackListener loginCallbackListener = new HttpAsyncConnection.CallbackListener() {

		@Override
		public void callBack(String result) {
			// The reply can arrive after the fragment has detached. getActivity() would then be
			// null, and the Toast and SimpleAdapter calls below need a context.
			if (!"fail".equals(result) && getActivity() != null) {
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
		// With no records a placeholder from ChangeInfo.defaultFactory is used, so the lists still
		// render. As in this branch's flow, showPageDetails is not called, so the loading layout
		// stays visible.
		if (lists == null || lists.size() == 0) {
			Toast.makeText(getActivity(), "暂无数据", Toast.LENGTH_SHORT)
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
		addressAdapter = new SimpleAdapter(getActivity(), getAddressData(),
				R.layout.list_changefragment, new String[] { "textLeftChange",
						"textRightChange" }, new int[] { R.id.textLeftChange,
						R.id.textRightChange });
		addressList.setAdapter(addressAdapter);
		addressList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				switch (position) {
				case 0:
					showLxdz();
					break;

				default:
					break;
				}

			}

		});

		// Unlike the address list, this list uses list_personal_baseinfo with
		// "textLeftPersonal"/"textRightPersonal" keys. getNumberData writes exactly those keys, so
		// a change to either side must be made to both.
		numberAdapter = new SimpleAdapter(getActivity(), getNumberData(),
				R.layout.list_personal_baseinfo, new String[] {
						"textLeftPersonal", "textRightPersonal" }, new int[] {
						R.id.textLeftPersonal, R.id.textRightPersonal });
		numberList.setAdapter(numberAdapter);
		// Unlike onCreateView, this reads the static userId, so after a login through
		// onActivityResult the button appears only if the preferences now hold one.
		if (userId != null) {
			rightTv.setVisibility(View.VISIBLE);
			rightTv.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setClass(getActivity(), ChangeInfoActivity.class);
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

	private List<Map<String, Object>> getAddressData() {
		Map<String, Object> map;
		List<Map<String, Object>> addressData = new ArrayList<Map<String, Object>>();

		// Each getter must return a non-null value, because isEmpty is called on it. Example: if
		// getJdId() returns "", then szjdId becomes "0", and that value is forwarded as the
		// "szjdId" extra.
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
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setMessage(lxdz);
		builder.setTitle("联系地址");
		builder.setPositiveButton("确定", null);
		builder.create().show();
	}

	/**
	 * These values are cached for the edit button's extras as well as shown as rows. Row i pairs
	 * leftBaseStr[i] with rightBaseStr[i], giving three rows.
	 */
	private List<Map<String, Object>> getNumberData() {
		Map<String, Object> map;

		List<Map<String, Object>> numberData = new ArrayList<Map<String, Object>>();

		yzbm = info.getLxDzYb();
		lxdh = info.getLxDh();
		sjhm = info.getsJh();
		if (info.getLxDzYb().isEmpty()) {
			yzbm = "";
		}
		if (info.getLxDh().isEmpty()) {
			lxdh = "";
		}
		if (info.getsJh().isEmpty()) {
			sjhm = "";
		}
		String[] leftBaseStr = new String[] { "邮政编码", "联系电话", "手机号码" };

		String[] rightBaseStr = new String[] { yzbm, lxdh, sjhm };

		for (int i = 0; i < leftBaseStr.length; i++) {
			map = new HashMap<String, Object>();
			map.put("textLeftPersonal", leftBaseStr[i]);
			map.put("textRightPersonal", rightBaseStr[i]);
			numberData.add(map);
		}

		return numberData;
	}
}
