/*
 * Shows one ListView of contribution figures under a fixed title date. It sends the same user id
 * and password request as the other query screens, decodes the XML reply as utf-8, and keeps the
 * first PersonInfo record, or a default one when the reply holds none. SetVaule then turns that
 * record into six label/value rows. The dialog opened in httpPost is dismissed on every callback
 * path.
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

public class At2012EquityActivity extends CommonBaseActivity  implements View.OnClickListener{
	private TextView leftTv;
	private TextView pageTitle;
	private ProgressDialog dialog;
	private PersonInfo info;
	private ListView at2012List;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_at2012_equity);
		leftTv=(TextView) findViewById(R.id.leftTv);
		pageTitle=(TextView) findViewById(R.id.page_title);
		leftTv.setText(getString(R.string.leftreturn));
		pageTitle.setText("截至2012年12月31日");
		leftTv.setOnClickListener(this);
		httpPost();
		// The list is looked up after the request is sent; it is read only in SetVaule, which is
		// reached only from the asynchronous callback.
		at2012List=(ListView) findViewById(R.id.at2012List);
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
	
	
	private HttpAsyncConnection.CallbackListener loginCallbackListener = new HttpAsyncConnection.CallbackListener() {

		@Override
		public void callBack(String result) {
			// "fail" signals a failed request; any other reply text is handed to the XML parser.
			if (!"fail".equals(result)) {
				InputStream is = UtilMethod.getStringInputStream(result);
				
				try {
					// Closed before parsing so the dialog is gone even when a parse exception is
					// caught below.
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
				Toast.makeText(At2012EquityActivity.this, "获取数据失败,请检查网络", Toast.LENGTH_SHORT).show();
			}
		}

	};
	
	/**
	 * Stores the progress dialog for the callback and posts the userid/userpw parameters
	 * asynchronously; loginCallbackListener receives the reply.
	 */
	public void httpPost() {
		dialog = ProgressDialog.show(At2012EquityActivity.this, "",
				"Loading. Please wait...", true);
		Map<Object, Object> outParamMap = new HashMap<Object, Object>();
		outParamMap.put("userid", userId);
		outParamMap.put("userpw", userPwd);
		List<NameValuePair> params = UtilHttp.getParams(getApplicationContext(), outParamMap);
		HttpAsyncConnection connection = new HttpAsyncConnection();
		connection.post("http://www.12333sh.gov.cn/sbsjb/sjb/qydcx.jsp", params, loginCallbackListener);

	}

	/**
	 * Uses the first record only; a null or empty parse result shows a toast and substitutes a
	 * default record so the list still shows its labels.
	 */
	public void GetuserInfolist(InputStream is) throws XmlPullParserException,
			IOException {
		ArrayList<PersonInfo> infoArray = (ArrayList<PersonInfo>) PullXmlTools
				.parseArrysXml(is, "utf-8");
		if ((infoArray != null)&&(infoArray.size()!=0)) {
			info = infoArray.get(0);
			SetVaule();
		}else {
			Toast.makeText(At2012EquityActivity.this, "暂无数据", Toast.LENGTH_SHORT).show();
			// Fall back to an empty record so the list is still filled
			ArrayList<PersonInfo> infoArray1 = new ArrayList<PersonInfo>();
			infoArray1.add(PersonInfo.defaultFactory());
			info = infoArray1.get(0);
			SetVaule();
		}
	}
	
	public void SetVaule(){
		SimpleAdapter simpleAdapter =new SimpleAdapter(this, getData(), R.layout.list_personal_baseinfo, 
				new String[]{"textLeft","textRight"},
				new int[]{R.id.textLeftPersonal,R.id.textRightPersonal});
		
		at2012List.setAdapter(simpleAdapter);
	}

	/**
	 * Builds six rows. Only the first three carry data, from Js8–Js10; an empty field becomes "0",
	 * so an empty Js8 shows "0个月" and an empty Js9 shows "0元". The last three values are always
	 * "--". Unlike the supplementary screen, empty values show zero instead of a blank.
	 */
	private List<Map<String, Object>> getData() {
		List<Map<String, Object>> list=new ArrayList<Map<String,Object>>();
		String [] leftStr=new String []{
				"缴费月数",
				"本息存储总额",
				"个人缴费本息",
				"记账额",
				"个人缴费额",
				"当年计算利息"           };
		
		String monthNum=info.getJs8();
		String benXi=info.getJs9();
		String grJiao=info.getJs10();
		if (monthNum.isEmpty()) {
			monthNum="0";
		}
		if (benXi.isEmpty()) {
			benXi="0";
		}
		if (grJiao.isEmpty()) {
			grJiao="0";
		}
		String [] rightStr=new String []{
				monthNum+"个月",
				benXi+"元",
				grJiao+"元",
				"--",
				"--",
				"--" 
		}; 
		// Both arrays hold six entries, and index i pairs each label with its value.
		for(int i=0;i<leftStr.length;i++){
			Map<String,Object> map=new HashMap<String,Object>();
			map.put("textLeft", leftStr[i]);
			map.put("textRight", rightStr[i]);
			list.add(map);
		}
		return list;
	}
}
