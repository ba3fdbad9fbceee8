/*
 * Shows the supplementary-information screen for the signed-in user. onCreate sends the stored
 * user id and password to a remote query page, and the asynchronous callback parses the XML reply
 * into PersonInfo records. The first record is kept in info, or a default record when none comes
 * back. SetVaule then fills two ListViews with label/value rows, and qianfeiAdd shows the record's
 * Js37 field. The progress dialog opened by httpPost is closed on every callback path, so httpPost
 * must run before any reply can arrive.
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

public class AddInfoEquityActivity extends  CommonBaseActivity implements View.OnClickListener{
	private TextView leftTv;
	private TextView pageTitle;
	private ProgressDialog dialog;
	/**
	 * The record being shown; only GetuserInfolist assigns it, and getUpData and getQianData read
	 * it, so SetVaule must only run after it is set.
	 */
	private PersonInfo info;
	private TextView qianfeiAdd;
	private ListView upAddInfoList;
	private ListView qianfeiAddList;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_info_equity);
		leftTv=(TextView) findViewById(R.id.leftTv);
		leftTv.setText("返回");
		pageTitle=(TextView) findViewById(R.id.page_title);
		pageTitle.setText("补充资料");

		leftTv.setOnClickListener(this);
		qianfeiAdd=(TextView) findViewById(R.id.qianfeiAdd);
		upAddInfoList=(ListView) findViewById(R.id.upAddInfoList);
		qianfeiAddList=(ListView) findViewById(R.id.qianfeiAddList);
		// The request starts only after all views are looked up, so both lists and qianfeiAdd
		// exist when the callback fills them.
		httpPost();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			
	    	// Only the back text registers this listener, so any other id falls through and does
	    	// nothing.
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
	
	
	/**
	 * Receives the raw reply text; the literal "fail" marks a failed request, and any other text
	 * is treated as an XML document.
	 */
	private HttpAsyncConnection.CallbackListener loginCallbackListener = new HttpAsyncConnection.CallbackListener() {

		@Override
		public void callBack(String result) {
			if (!"fail".equals(result)) {
				InputStream is = UtilMethod.getStringInputStream(result);
				
				try {
					// Dismissed before parsing, so the dialog is already closed if a parse
					// exception lands in one of the catch blocks below.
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
				// On failure info stays unset and neither list is filled; only the network toast
				// is shown.
				dialog.dismiss();
				Toast.makeText(AddInfoEquityActivity.this, "获取数据失败,请检查网络", Toast.LENGTH_SHORT).show();
			}
		}

	};
	
	/**
	 * Opens an indeterminate progress dialog and keeps it in the dialog field for the callback to
	 * close. It then turns the userid/userpw pair into request parameters through
	 * UtilHttp.getParams and posts them asynchronously; the reply reaches loginCallbackListener,
	 * not this method.
	 */
	public void httpPost() {
		dialog = ProgressDialog.show(AddInfoEquityActivity.this, "",
				"Loading. Please wait...", true);
		Map<Object, Object> outParamMap = new HashMap<Object, Object>();
		outParamMap.put("userid", userId);
		outParamMap.put("userpw", userPwd);
		List<NameValuePair> params = UtilHttp.getParams(getApplicationContext(), outParamMap);
		HttpAsyncConnection connection = new HttpAsyncConnection();
		connection.post("http://www.12333sh.gov.cn/sbsjb/sjb/qydcx.jsp", params, loginCallbackListener);

	}

	/**
	 * This screen decodes the reply as gb18030, where the other two query screens use utf-8. Only
	 * the first parsed record is used; a null or empty list shows a "no data" toast and falls back
	 * to PersonInfo.defaultFactory() so both lists still render.
	 */
	public void GetuserInfolist(InputStream is) throws XmlPullParserException,
			IOException {
		ArrayList<PersonInfo> infoArray = (ArrayList<PersonInfo>) PullXmlTools
				.parseArrysXml(is, "gb18030");
		if ((infoArray != null)&&(infoArray.size()!=0)) {
			info = infoArray.get(0);
			SetVaule();
		}else {
			Toast.makeText(AddInfoEquityActivity.this, "暂无数据", Toast.LENGTH_SHORT).show();
			// Fall back to an empty record so the lists are still filled
			ArrayList<PersonInfo> infoArray1 = new ArrayList<PersonInfo>();
			infoArray1.add(PersonInfo.defaultFactory());
			info = infoArray1.get(0);
			SetVaule();
		}
		// Runs after either branch, so qianfeiAdd always shows Js37 of whichever record was
		// chosen.
		qianfeiAdd.setText(info.getJs37());
	}
	
	/**
	 * Both adapters map the "textLeft"/"textRight" keys of each row map onto the two TextViews of
	 * list_personal_baseinfo.
	 */
	public void SetVaule(){
		SimpleAdapter simpleQianAdapter=new SimpleAdapter(this, getQianData(), R.layout.list_personal_baseinfo, 
				new String[]{"textLeft","textRight"},
				new int[]{R.id.textLeftPersonal,R.id.textRightPersonal});
		qianfeiAddList.setAdapter(simpleQianAdapter);
		
		SimpleAdapter simpleUpAdapter=new SimpleAdapter(this, getUpData(), R.layout.list_personal_baseinfo, 
				new String[]{"textLeft","textRight"},
				new int[]{R.id.textLeftPersonal,R.id.textRightPersonal});
		upAddInfoList.setAdapter(simpleUpAdapter);
		
	}

	/**
	 * Builds three rows. The left labels come from Js34–Js36 and fall back to fixed label text
	 * when empty. The right values are Js19–Js21 with "元" appended, for example "5000" becomes
	 * "5000元", while an empty field shows "" rather than a bare "元". Every getter must return a
	 * non-null string, because isEmpty is called on each.
	 */
	private List<Map<String, Object>> getUpData() {
		List<Map<String, Object>> listUp=new ArrayList<Map<String,Object>>();
		String yuepjGongz=info.getJs34();
		String yuejfBase=info.getJs35();
		String gerenjfNum=info.getJs36();
		if (yuepjGongz.isEmpty()) {
			yuepjGongz="20XX年度您的月平均工资：";
		}
		if (yuejfBase.isEmpty()) {
			yuejfBase="20XX年度您的月缴费基数：";
		}
		if (gerenjfNum.isEmpty()) {
			gerenjfNum="20XX年度您的月缴费额：";
		}
		String [] leftStr=new String[]{
				yuepjGongz,
				yuejfBase,
				gerenjfNum            };
		String pingjun=info.getJs19()+"元";
		String monthJishu=info.getJs20()+"元";
		String grJishu=info.getJs21()+"元"; 
		if (info.getJs19().isEmpty()) {
			pingjun="";
		}
		if (info.getJs20().isEmpty()) {
			monthJishu="";
		}
		if (info.getJs21().isEmpty()) {
			grJishu="";
		}
		String [] rightStr=new String []{ 
				pingjun,
				monthJishu, 
				grJishu};
		// leftStr and rightStr are parallel arrays of equal length, so index i pairs a label with
		// its value.
		for(int i=0;i<leftStr.length;i++){
			Map<String,Object> map=new HashMap<String,Object>();
			map.put("textLeft", leftStr[i]);
			map.put("textRight", rightStr[i]);
			listUp.add(map);
		}
		return listUp;
	}
	/**
	 * Builds two rows: Js25 with "个月" appended (for example "3" becomes "3个月") and Js26 with "元"
	 * appended. Each value is blanked when its source field is empty.
	 */
	private List<Map<String, Object>> getQianData() {
		List<Map<String, Object>> listQian=new ArrayList<Map<String,Object>>();
		String []leftStr=new String[]{"个人欠费月数","个人欠费金额"};
		String qianMonth=info.getJs25()+"个月";
		String qianMoney=info.getJs26()+"元";
		if (info.getJs25().isEmpty()) {
			qianMonth="";
		}
		if (info.getJs26().isEmpty()) {
			qianMoney="";
		}
		String [] rightStr=new String []{ 
				qianMonth, 
				qianMoney};
		for(int i=0;i<leftStr.length;i++){
			Map<String,Object> map=new HashMap<String,Object>();
			map.put("textLeft", leftStr[i]);
			map.put("textRight", rightStr[i]);
			listQian.add(map);
		}
		return listQian;
	}
	
	
	
}
