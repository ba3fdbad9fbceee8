/*
 * Shows a 养老保险 policy item. onCreate reads the number and url extras and posts to a path built
 * from them, and DetailsCBListener takes the reply. A reply missing a closing title, zw or wh tag
 * only closes the dialog with a toast. Any other reply goes through XmlRequestImg, which fills the
 * title, body and 文号 views and rewrites the pic block, and then through GetuserInfolist for
 * parsing. The text views are bound after the request is sent, so the code relies on the reply
 * arriving after onCreate returns.
 */
package cn.briralin.insurance.affair.affiche;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.briralin.insurance.affair.R;
import cn.briralin.insurance.affair.activity.CommonBaseActivity;
import cn.briralin.insurance.affair.model.DetailsInfo;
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

/**
 * 养老保险详细页面
 */
public class DetailsYangLaoActivity extends Activity implements View.OnClickListener{
	/**
	 * First record from the parsed reply, set by GetuserInfolist.
	 */
	private DetailsInfo info;
	private String Url;
	private ProgressDialog dialog;//进度条
	private TextView titleYangLaoDetail;
	private TextView textYangLaoDetail;
	private TextView wenNumYangLaoDetail;
	/**
	 * Path segment placed between the fixed policy path and the url extra.
	 */
	private String number;

	private TextView leftTv;
	private TextView pageTitle;
	/** Set in onDestroy: a response that arrives after the screen is gone (e.g. rotated) is dropped. */
	private boolean destroyed;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_details_yanglao);
		findviewIds();
		
		Intent i=getIntent();
		number=i.getExtras().getString("number");
		Url=i.getExtras().getString("url");
		httpPostDetails();//执行获取网络数据
		
		titleYangLaoDetail=(TextView) findViewById(R.id.titleYangLaoDetail);
		textYangLaoDetail=(TextView) findViewById(R.id.textYangLaoDetail);
		wenNumYangLaoDetail=(TextView) findViewById(R.id.wenNumYangLaoDetail);
		
	}

	private void findviewIds(){
		leftTv = (TextView) findViewById(R.id.leftTv);
		pageTitle = (TextView) findViewById(R.id.page_title);
		
		pageTitle.setText(getString(R.string.details));
		leftTv.setText(getString(R.string.leftreturn));
		leftTv.setOnClickListener(this);
	}

	@Override
	protected void onDestroy() {
		destroyed = true;
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.leftTv:
			finish();
			break;
		default:
			break;
		}
	}
	
	//--------------------获取网络数据------------------------------------------------
		private HttpAsyncConnection.CallbackListener DetailsCBListener = new HttpAsyncConnection.CallbackListener() {
			@Override
			public void callBack(String result) {
				if (destroyed) {
					return;
				}
				// A failed request ("fail") or an error page has no title, body or 文号: close the
				// dialog and say so.
				if (!result.contains("</title>") || !result.contains("</zw>") || !result.contains("</wh>")) {
					dialog.dismiss();
					Toast.makeText(DetailsYangLaoActivity.this, "fail".equals(result) ? "获取数据失败,请检查网络" : "暂无数据",
							Toast.LENGTH_SHORT).show();
					return;
				}
				String Myresult = XmlRequestImg(result);
				InputStream is = UtilMethod.getStringInputStream(Myresult);
				try {
					// Dismissed before parsing, so the dialog closes even when parsing throws.
					dialog.dismiss();
					GetuserInfolist(is);
				} catch (XmlPullParserException e) {
					dialog.dismiss();
					e.printStackTrace();
				} catch (IOException e) {
					dialog.dismiss();
					e.printStackTrace();
				}
				
			}
		};
		
		//--------------------------发送Post请求---------------------------------------------
		public void httpPostDetails() {
			dialog = ProgressDialog.show(DetailsYangLaoActivity.this, "","Loading. Please wait...", true);
			if (CommonBaseActivity.isNetworkAvailable(DetailsYangLaoActivity.this)) {
				Map<Object, Object> outParamMap = new HashMap<Object, Object>();
				List<NameValuePair> params = UtilHttp.getParams(DetailsYangLaoActivity.this, outParamMap);
				HttpAsyncConnection httpAsyncConnectionUtils = new HttpAsyncConnection();
				// The fixed path, number and url extra are joined with no separator added, so any
				// slash must come with the extras.
				httpAsyncConnectionUtils.post("http://www.12333sh.gov.cn/wsbs/wsbg/sbsj/zcfg/03/"+number+Url, params, DetailsCBListener);
				
			} else {
				// Offline, no request is sent, so the dialog is closed here instead of in the
				// callback.
				dialog.dismiss();
				Toast.makeText(DetailsYangLaoActivity.this, "请检查网络连接是否正常", Toast.LENGTH_SHORT).show();
			}
		}

		/**
		 * Rewrites the <pic> block, if there is one, so each image tag is explicitly closed, fills
		 * title, body and document number, and returns the rewritten text.
		 */
		public String XmlRequestImg(String result){
				
			// Entities are replaced every time, before the pic block is cut out.
			result=result.replace("&nbsp;", " ").replace("<br>","\n");
			String jieguo=null;
			try {
				// Without <pic> the start index is -3, substring throws and jieguo stays null; there
				// is then no block to rewrite.
				jieguo=result.substring(result.indexOf("<pic>")-2,result.indexOf("</pic>"));
			} catch (Exception e) {
			} 
			if(jieguo!=null){
				// Splitting on > gives each tag without its >, and appending ></img> closes it, so
				// <img src="a"> becomes <img src="a"></img>.
				String strArray[] = jieguo.replace("<pic>", "").trim().split(">");
				StringBuffer sb=new StringBuffer();
				sb.append("<pic>");
				
				for (int i = 0; i < strArray.length; i++)
					
					sb.append(strArray[i]+"></img>");				
				// Replaces everything from <pic> up to </pic> with <pic> plus the rebuilt tags,
				// keeping </pic> after them.
				result=result.replace(result.substring(result.indexOf("<pic>"), result.indexOf("</pic>")),sb.toString()).replace("&nbsp;", " ").replace("<br>","\n");
			}
		
			// The callback has checked that </title> and </zw> occur.
			String title = result.substring(result.indexOf("<title>"),result.indexOf("</title>"));
			titleYangLaoDetail.setText(title.replace("<title>", ""));
			
			String con = result.substring(result.indexOf("<zw>"),result.indexOf("</zw>"));
			textYangLaoDetail.setText(con.replace("<zw>", ""));
			
			// The callback has checked that the response contains <wh>…</wh>.
			String wenNum = result.substring(result.indexOf("<wh>"),result.indexOf("</wh>"));
			wenNumYangLaoDetail.setText(wenNum.replace("<wh>", ""));
			
			// The returned text, including the rebuilt pic block, is what the callback parses.
			return result;
		}
		

		//-----------解析XML-------------------------------
		@SuppressWarnings("unchecked")
		public void GetuserInfolist(InputStream is) throws XmlPullParserException,IOException {
			ArrayList<DetailsInfo> personlist = (ArrayList<DetailsInfo>) PullXmlTools.parseDetailsXml(is, "gb18030");
			// Only the first parsed record is kept; a response without records keeps none.
			if (personlist.size() > 0) {
				info = personlist.get(0);
			}
		}
}
