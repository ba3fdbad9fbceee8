/*
 * Shows the title, body text and document number of one item fetched from a remote page. onCreate
 * reads the "number" and "url" extras and posts to a path built from them. The reply reaches
 * XmlRequestImg through DetailsCBListener, which rewrites any picture section, converts &nbsp; and
 * <br>, and fills three TextViews from the title, zw and wh tags.
 */
package cn.briralin.insurance.affair.tool;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.briralin.insurance.affair.R;
import cn.briralin.insurance.affair.activity.CommonBaseActivity;
import cn.briralin.insurance.affair.util.HttpAsyncConnection;
import cn.briralin.insurance.affair.util.UtilHttp;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;

/**
 * 城镇详情
 * 
 */
public class DetailsChengZhenActivity extends Activity implements
		View.OnClickListener {

	private TextView leftTv;// 返回
	private TextView pageTitle;// 标题

	
	/**
	 * 接受list序号值
	 */
	private String number;
	/**
	 * 为了不同类目的详情接口网址不同，设置URL
	 */
	private String Url;
	

	/**
	 * TextView标题正文文号
	 */
	private TextView titleChengZhenDetail;
	private TextView textChengZhenDetail;
	private TextView wenNumChengZhenDetail;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_details_chengzhen);

		findviewIds();

		Intent i = getIntent();
	
		// Both extras are read from getExtras(), so the starting intent must carry a bundle with
		// "number" and "url".
		number = i.getExtras().getString("number");
		Url = i.getExtras().getString("url");

		httpPostDetails();

		// These views are looked up after the request is sent, and they must be assigned before
		// the callback writes to them.
		titleChengZhenDetail = (TextView) findViewById(R.id.titleChengZhenDetail);
		textChengZhenDetail = (TextView) findViewById(R.id.textChengZhenDetail);
		wenNumChengZhenDetail = (TextView) findViewById(R.id.wenNumChengZhenDetail);
	}

	private void findviewIds() {
		leftTv = (TextView) findViewById(R.id.leftTv);
		pageTitle = (TextView) findViewById(R.id.page_title);

		pageTitle.setText(getString(R.string.details));
		leftTv.setText(getString(R.string.leftreturn));
		leftTv.setOnClickListener(this);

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

	/**
	 * 监听
	 */
	private HttpAsyncConnection.CallbackListener DetailsCBListener = new HttpAsyncConnection.CallbackListener() {

		@Override
		public void callBack(String result) {
			XmlRequestImg(result);
			

		}
	};

	public void httpPostDetails() {
		// When no network is available, no request is sent and nothing is shown.
		if (CommonBaseActivity.isNetworkAvailable(this)) {
			Map<Object, Object> outParamMap = new HashMap<Object, Object>();
			List<NameValuePair> params = UtilHttp.getParams(
					DetailsChengZhenActivity.this, outParamMap);
			// The parameter map is empty, so the parameters are only what UtilHttp.getParams adds.
			new HttpAsyncConnection().post("http://www.12333sh.gov.cn/wsbs/wsbg/sbsj/bszn/"+number+Url, params,
					DetailsCBListener);
		}

	}
	
	public String XmlRequestImg(String result)
	{
		String r1 = result.replace("&nbsp;", " ");
		r1 = r1.replace("<br>","\n");
		String jieguo=null;
		try {
			// The slice starts two characters before "<pic>" and ends before "</pic>". If either
			// tag is missing, the bounds are invalid, the exception is swallowed and jieguo stays
			// null.
			jieguo = r1.substring(r1.indexOf("<pic>")-2,r1.indexOf("</pic>"));
		} catch (Exception e) {
		}
		if(jieguo!=null)
		{
			// Each tag fragment is closed with "></img>": "<pic><img a><img b>" becomes "<pic><img
			// a></img><img b></img>".
			String strArray[] = jieguo.replace("<pic>","").trim().split(">");
			StringBuffer sb = new StringBuffer("<pic>");
			for (int i=0; i<strArray.length; i++) {
				sb.append(strArray[i]+"></img>");
			}
			// The replacement is applied to the raw result rather than r1, so the &nbsp; and <br>
			// conversions have to be done again.
			r1=result.replace(result.substring(result.indexOf("<pic>"),result.indexOf("</pic>")),sb.toString());
			r1 = r1.replace("&nbsp;", " ");
			r1 = r1.replace("<br>","\n");
		}else{
			r1 = result.replace("&nbsp;", " ");
			r1 = r1.replace("<br>","\n");
		}
		// A failed request ("fail") or an answer without the text tags, such as an error page,
		// only says so.
		if (r1.indexOf("</title>") < 0 || r1.indexOf("</zw>") < 0 || r1.indexOf("</wh>") < 0) {
			Toast.makeText(this, "fail".equals(result) ? "获取数据失败,请检查网络" : "暂无数据", Toast.LENGTH_SHORT).show();
			return r1;
		}
		// Title, body and document number are the text between each tag pair, with or without
		// a picture section, with the opening tag removed.
		String titleCon = r1.substring(r1.indexOf("<title>"),r1.indexOf("</title>"));
		titleChengZhenDetail.setText(titleCon.replace("<title>", ""));
		String con = r1.substring(r1.indexOf("<zw>"),r1.indexOf("</zw>"));
		textChengZhenDetail.setText(con.replace("<zw>", ""));
		String wenNum = r1.substring(r1.indexOf("<wh>"),r1.indexOf("</wh>"));
		wenNumChengZhenDetail.setText(wenNum.replace("<wh>", ""));
		
		return r1;
	}
}
