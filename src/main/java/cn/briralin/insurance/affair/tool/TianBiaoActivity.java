/*
 * Shows paged lists of form-filling guides fetched over HTTP, one list per section tab and per
 * employer or individual variant. Tab clicks in onClick reset the page counter and the shared
 * static row list, then httpPost builds a page URL from the section number, variant and page
 * suffix and posts it. chengZhenListener reads the total page count from the response, parses its
 * rows and passes them to linkChengZhenAdapter, which appends them and decides whether the
 * load-more button stays visible. The footer button calls loadMore, which advances the page for
 * the section held in status. Tapping a row opens DetailsTpListActivity with a path built from
 * that row's URL text.
 */
package cn.briralin.insurance.affair.tool;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.briralin.insurance.affair.R;
import cn.briralin.insurance.affair.activity.CommonBaseActivity;
import cn.briralin.insurance.affair.adapter.ChengZhenListAdapter;
import cn.briralin.insurance.affair.affiche.DetailsTpListActivity;
import cn.briralin.insurance.affair.model.ArticleInfo;
import cn.briralin.insurance.affair.util.HttpAsyncConnection;
import cn.briralin.insurance.affair.util.HttpAsyncConnection.CallbackListener;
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

public class TianBiaoActivity extends Activity implements OnClickListener{

	/**
	 * Suffix appended to "index" in the page URL: empty for the first page and "_n" for page n
	 * counted from zero, so the second page is index_1.shtml.
	 */
	private String NowPage = "";
	/**
	 * Zero-based index of the last page requested for the current section and variant. Every tab
	 * click resets it to 0, and linkChengZhenAdapter compares it with the total page count.
	 */
	private int i = 0;
	
	private TextView danWeiTianBiao;
	private TextView geRenTianBiao;
	
	private TextView chengzhenTianBiao;
	private TextView gongshangTianBiao;
	private TextView brothTianBiao;
	private TextView littleTwonTianBiao;
	private TextView juBaoTianBiao;
	
	private TextView left;
	private ListView listView;
	private ChengZhenListAdapter chengZhenAdapter;
	/**
	 * Static, so the rows outlive this activity instance. That is why every exit path clears it
	 * before finishing, and onCreate before the first page.
	 */
	private static ArrayList<ArticleInfo> staticArray = new ArrayList<ArticleInfo>();
	private ProgressDialog dialog;
	
	private Button bt;
	private ProgressBar pg;
	private View moreView;
	
	/**
	 * Section that loadMore fetches further pages for, 1 to 5 in tab order. Only the section tabs
	 * change it, so switching variant keeps it.
	 */
	private int status = 1;
	/**
	 * Variant value. It selects the tbzn_1 or tbzn path both in httpPost and in the row click
	 * handler.
	 */
	private String type = "单位";
	private String baoXian = "城镇保险";
	/**
	 * Two-digit section code "01" to "05" placed in the URL path. The row click handler also reads
	 * it later, so it has to match the list on screen.
	 */
	private String number = "";
	
	
	/**
	 * Total page count text cut from the latest response's page element.
	 */
	private String pageNum;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tian_biao);
		findView();
	}
	
	public void findView(){
		left = (TextView) findViewById(R.id.leftTable);
		left.setOnClickListener(this);
		
		danWeiTianBiao = (TextView) findViewById(R.id.danWeiTianBiao);
		danWeiTianBiao.setOnClickListener(this);
		
		geRenTianBiao = (TextView) findViewById(R.id.geRenTianBiao);
		geRenTianBiao.setOnClickListener(this);
		
		chengzhenTianBiao = (TextView) findViewById(R.id.chengzhenTianBiao);
		chengzhenTianBiao.setOnClickListener(this);
		
		gongshangTianBiao = (TextView) findViewById(R.id.gongshangTianBiao);
		gongshangTianBiao.setOnClickListener(this);
		
		brothTianBiao = (TextView) findViewById(R.id.brothTianBiao);
		brothTianBiao.setOnClickListener(this);
		
		littleTwonTianBiao = (TextView) findViewById(R.id.littleTwonTianBiao);
		littleTwonTianBiao.setOnClickListener(this);
		
		juBaoTianBiao = (TextView) findViewById(R.id.juMinTianBiao);
		juBaoTianBiao.setOnClickListener(this);
		
		listView = (ListView) findViewById(R.id.dothingsTianBiao);
		// The adapter wraps staticArray itself, so rows added to or cleared from that list show up
		// after notifyDataSetChanged.
		chengZhenAdapter = new ChengZhenListAdapter(TianBiaoActivity.this, staticArray);
		
		// The first section tab starts highlighted, matching the default baoXian and status 1.
		SetBackground(R.drawable.icon_button_click, chengzhenTianBiao);
		chengzhenTianBiao.setGravity(Gravity.CENTER);
		chengzhenTianBiao.setTextColor(getResources().getColor(R.color.white));
		
		SetBackground(0, gongshangTianBiao);
		gongshangTianBiao.setTextColor(getResources().getColor(R.color.black));
		
		SetBackground(0, brothTianBiao);
		brothTianBiao.setTextColor(getResources().getColor(R.color.black));
		
		SetBackground(0, littleTwonTianBiao);
		littleTwonTianBiao.setTextColor(getResources().getColor(R.color.black));
		
		SetBackground(0, juBaoTianBiao);
		juBaoTianBiao.setTextColor(getResources().getColor(R.color.black));
		
		
		// Rows left by an earlier instance (one recreated without Back) are dropped first.
		staticArray.clear();
		// linkChengZhenAdapter uses bt, which is only assigned further down, so this first request
		// relies on its response being handled after findView returns.
		httpPost(type,baoXian);
		
		moreView = getLayoutInflater().inflate(R.layout.load_more, null);
		bt = (Button) moreView.findViewById(R.id.bt_load);//获得加载更多view
		pg = (ProgressBar) moreView.findViewById(R.id.pg);//获得它的进度条
		// The footer is added before setAdapter because ListView on older API levels refuses
		// addFooterView once an adapter is set.
		listView.addFooterView(moreView); //为listview设置--底部视图
		listView.setAdapter(chengZhenAdapter);
		chengZhenAdapter.notifyDataSetChanged();
		
		//为加载更多按钮设置监听
		bt.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// loadMore closes the progress dialog left by the previous request before httpPost
				// opens a new one.
				loadMore(); //加载更多
				pg.setVisibility(View.GONE); //设置进度条不可见
				bt.setVisibility(View.VISIBLE);//加载更多按钮可见
				
			}
		});
		
	}
	
	/**
	 * Each case advances the page index, builds the suffix and refetches the section chosen by
	 * status. Cases 2 to 5 also set baoXian to their section name, and case 1 uses the value the
	 * first section tab or onCreate left. For example, after the first page i is 0; one tap makes
	 * i 1 and NowPage "_1". A status outside 1 to 5 does nothing.
	 */
	private void loadMore(){
		switch (status) {
		case 1:
			// dialog here is the one opened by the earlier httpPost from findView or a tab click.
			dialog.dismiss();
			i++;
			if (i == 0) {
				NowPage = "";
			} else {
				NowPage = "_" + String.valueOf(i);
			}
			httpPost(type,baoXian);
			break;
		case 2:
			dialog.dismiss();
			i++;
			if (i == 0) {
				NowPage = "";
			} else {
				NowPage = "_" + String.valueOf(i);
			}
			baoXian = "工伤保险";
			httpPost(type,baoXian);
			break;
		case 3:
			dialog.dismiss();
			i++;
			if (i == 0) {
				NowPage = "";
			} else {
				NowPage = "_" + String.valueOf(i);
			}
			baoXian = "生育保险";
			httpPost(type,baoXian);
			break;
		case 4:
			dialog.dismiss();
			i++;
			if (i == 0) {
				NowPage = "";
			} else {
				NowPage = "_" + String.valueOf(i);
			}
			baoXian = "小城镇保险";
			httpPost(type,baoXian);
			break;
		case 5:
			dialog.dismiss();
			i++;
			if (i == 0) {
				NowPage = "";
			} else {
				NowPage = "_" + String.valueOf(i);
			}
			baoXian = "城乡居保";
			httpPost(type,baoXian);
			break;

		default:
			break;
		}
	}
	

	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.chengzhenTianBiao:
			
			// Each section tab follows the same pattern. It empties the shared list, records
			// status for loadMore, refreshes so the list shows empty, makes the footer visible and
			// restarts at page 0. It then highlights this tab, dims the other four and fetches the
			// first page. The variant in type is kept.
			staticArray.clear();
			status = 1;
			chengZhenAdapter.notifyDataSetChanged();
			// The list was just emptied, so the count is 0 and this scrolls back to the top.
			listView.setSelection(chengZhenAdapter.getCount());
			moreView.setVisibility(View.VISIBLE);
			i = 0;
			
			SetBackground(R.drawable.icon_button_click, chengzhenTianBiao);
			chengzhenTianBiao.setGravity(Gravity.CENTER);
			chengzhenTianBiao.setTextColor(getResources().getColor(R.color.white));
			
			SetBackground(0, gongshangTianBiao);
			gongshangTianBiao.setTextColor(getResources().getColor(R.color.black));
			
			SetBackground(0, brothTianBiao);
			brothTianBiao.setTextColor(getResources().getColor(R.color.black));
			
			SetBackground(0, littleTwonTianBiao);
			littleTwonTianBiao.setTextColor(getResources().getColor(R.color.black));
			
			SetBackground(0, juBaoTianBiao);
			juBaoTianBiao.setTextColor(getResources().getColor(R.color.black));
			
			NowPage = "";
			baoXian = "城镇保险";
			httpPost(type,baoXian);
			break;
		case R.id.gongshangTianBiao:
			
			staticArray.clear();
			status = 2;
			chengZhenAdapter.notifyDataSetChanged();
			listView.setSelection(chengZhenAdapter.getCount());
			moreView.setVisibility(View.VISIBLE);
			i = 0;
			
			
			SetBackground(R.drawable.icon_button_click, gongshangTianBiao);
			gongshangTianBiao.setGravity(Gravity.CENTER);
			gongshangTianBiao.setTextColor(getResources().getColor(R.color.white));
			
			SetBackground(0, chengzhenTianBiao);
			chengzhenTianBiao.setTextColor(getResources().getColor(R.color.black));
			
			SetBackground(0, brothTianBiao);
			brothTianBiao.setTextColor(getResources().getColor(R.color.black));
			
			SetBackground(0, littleTwonTianBiao);
			littleTwonTianBiao.setTextColor(getResources().getColor(R.color.black));
			
			SetBackground(0, juBaoTianBiao);
			juBaoTianBiao.setTextColor(getResources().getColor(R.color.black));
			
			NowPage = "";
			baoXian = "工伤保险";
			httpPost(type,baoXian);
			break;
			
		case R.id.brothTianBiao:
			
			staticArray.clear();
			status = 3;
			chengZhenAdapter.notifyDataSetChanged();
			listView.setSelection(chengZhenAdapter.getCount());
			moreView.setVisibility(View.VISIBLE);
			i = 0;
			
			
			SetBackground(R.drawable.icon_button_click, brothTianBiao);
			brothTianBiao.setGravity(Gravity.CENTER);
			brothTianBiao.setTextColor(getResources().getColor(R.color.white));
			
			SetBackground(0, chengzhenTianBiao);
			chengzhenTianBiao.setTextColor(getResources().getColor(R.color.black));
			
			SetBackground(0, gongshangTianBiao);
			gongshangTianBiao.setTextColor(getResources().getColor(R.color.black));
			
			SetBackground(0, littleTwonTianBiao);
			littleTwonTianBiao.setTextColor(getResources().getColor(R.color.black));
			
			SetBackground(0, juBaoTianBiao);
			juBaoTianBiao.setTextColor(getResources().getColor(R.color.black));
			
			NowPage = "";
			baoXian = "生育保险";
			httpPost(type,baoXian);
			break;
			
		case R.id.littleTwonTianBiao:
			
			staticArray.clear();
			status = 4;
			chengZhenAdapter.notifyDataSetChanged();
			listView.setSelection(chengZhenAdapter.getCount());
			moreView.setVisibility(View.VISIBLE);
			i = 0;
			
			
			SetBackground(R.drawable.icon_button_click, littleTwonTianBiao);
			littleTwonTianBiao.setGravity(Gravity.CENTER);
			littleTwonTianBiao.setTextColor(getResources().getColor(R.color.white));
			
			SetBackground(0, chengzhenTianBiao);
			chengzhenTianBiao.setTextColor(getResources().getColor(R.color.black));
			
			SetBackground(0, gongshangTianBiao);
			gongshangTianBiao.setTextColor(getResources().getColor(R.color.black));
			
			SetBackground(0, brothTianBiao);
			brothTianBiao.setTextColor(getResources().getColor(R.color.black));
			
			SetBackground(0, juBaoTianBiao);
			juBaoTianBiao.setTextColor(getResources().getColor(R.color.black));
			
			NowPage = "";
			baoXian = "小城镇保险";
			httpPost(type,baoXian);
			break;
			
		case R.id.juMinTianBiao:
			
			staticArray.clear();
			status = 5;
			chengZhenAdapter.notifyDataSetChanged();
			listView.setSelection(chengZhenAdapter.getCount());
			moreView.setVisibility(View.VISIBLE);
			i = 0;
			
			
			SetBackground(R.drawable.icon_button_click, juBaoTianBiao);
			juBaoTianBiao.setGravity(Gravity.CENTER);
			juBaoTianBiao.setTextColor(getResources().getColor(R.color.white));
			
			SetBackground(0, chengzhenTianBiao);
			chengzhenTianBiao.setTextColor(getResources().getColor(R.color.black));
			
			SetBackground(0, gongshangTianBiao);
			gongshangTianBiao.setTextColor(getResources().getColor(R.color.black));
			
			SetBackground(0, brothTianBiao);
			brothTianBiao.setTextColor(getResources().getColor(R.color.black));
			
			SetBackground(0, littleTwonTianBiao);
			littleTwonTianBiao.setTextColor(getResources().getColor(R.color.black));
			
			NowPage = "";
			baoXian = "城乡居保";
			httpPost(type,baoXian);
			break;
			
		// Behaves like Back: the rows are dropped from the static list before the activity closes.
		case R.id.leftTable:
			staticArray.clear();
			chengZhenAdapter.notifyDataSetChanged();
			finish();
			break;
			
		case R.id.danWeiTianBiao:
			// Keeps the current section and requests its first page for the employer variant.
			type = "单位";
			staticArray.clear();
			i = 0;
			NowPage = "";
			// Only the two variant tabs swap highlight; the section tabs keep their state.
			SetBackground(R.drawable.icon_button_click, danWeiTianBiao);
			danWeiTianBiao.setTextColor(getResources().getColor(R.color.white));
			geRenTianBiao.setTextColor(getResources().getColor(R.color.tintblue));
			SetBackground(R.drawable.button_on, geRenTianBiao);
			httpPost(type,baoXian);
			break;
			
		case R.id.geRenTianBiao:
			// Keeps the current section and requests its first page for the individual variant.
			type = "个人";
			staticArray.clear();
			i = 0;
			NowPage = "";
			SetBackground(R.drawable.icon_button_click, geRenTianBiao);
			geRenTianBiao.setTextColor(getResources().getColor(R.color.white));
			danWeiTianBiao.setTextColor(getResources().getColor(R.color.tintblue));
			SetBackground(R.drawable.button_on, danWeiTianBiao);
			httpPost(type,baoXian);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Opens a progress dialog that stays until the callback or the offline branch dismisses it,
	 * then posts to the page URL for the given variant and section. Example: type "个人", section
	 * "工伤保险" and i 1 give .../tbzn/02/index_1.shtml.
	 */
	public void httpPost(String type,String baoXian){
		
		dialog = ProgressDialog.show(TianBiaoActivity.this,
				"", "Loading. Please wait...", true);
		if (CommonBaseActivity.isNetworkAvailable(this)) {
			
			Map<Object, Object> outParamMap = new HashMap<Object, Object>();
	        // Request parameters are built from an empty map.
	        List<NameValuePair> params = UtilHttp.getParams(this, outParamMap);
			
			// These are separate ifs, but at most one name matches. A name that matches none
			// leaves number as it was after the previous call.
			if(baoXian.equals("城镇保险")){
				number = "01";
			}if(baoXian.equals("工伤保险")){
				number = "02";
			}if(baoXian.equals("生育保险")){
				number = "03";
			}if(baoXian.equals("小城镇保险")){
				number = "04";
			}if(baoXian.equals("城乡居保")){
				number = "05";
			}
			// A type that is neither value sends no request, and the dialog stays open.
			if (type.equals("单位")) {
				new HttpAsyncConnection().post("http://www.12333sh.gov.cn/wsbs/wsbg/sbsj/tbzn_1/"+number+"/index"+NowPage+".shtml", params, chengZhenListener);
			} if(type.equals("个人")){
				new HttpAsyncConnection().post("http://www.12333sh.gov.cn/wsbs/wsbg/sbsj/tbzn/"+number+"/index"+NowPage+".shtml", params, chengZhenListener);
			}
			
		}else{
			// When offline, no request is made, so the dialog is closed here and the current rows
			// stay on screen.
			dialog.dismiss();
			Toast.makeText(TianBiaoActivity.this, "请检查网络连接是否正常", Toast.LENGTH_SHORT).show();
		}
	}
	
	
	public void getChengZhenList(InputStream is) throws XmlPullParserException, IOException{
		// Decodes the response as GB18030 XML into ArticleInfo rows. Parse errors go up to
		// callBack, which closes the dialog and logs them.
		ArrayList<ArticleInfo> chengzhenList = (ArrayList<ArticleInfo>) PullXmlTools.parseXml(is,"gb18030");
		linkChengZhenAdapter(chengzhenList);
		
	}
	
	
	
	/**
	 * One listener serves every request. The page index, type and number read in
	 * linkChengZhenAdapter are the values current when the response is handled, not when it was
	 * sent.
	 */
	private CallbackListener chengZhenListener = new CallbackListener() {

		@Override
		public void callBack(String result) {
			// A failed request ("fail") or an answer without <page>…</page>, such as an error page,
			// closes the dialog and says so.
			if (result.indexOf("<page>") < 0 || result.indexOf("</page>") < 0) {
				dialog.dismiss();
				Toast.makeText(TianBiaoActivity.this, "fail".equals(result) ? "获取数据失败,请检查网络" : "暂无数据", Toast.LENGTH_SHORT).show();
				return;
			}
			// The stream covers the whole response, page element included; only the count is cut
			// out below.
			InputStream is = UtilMethod.getStringInputStream(result);
			// The substring starts at "<page>", so that tag is then stripped and only the total page
			// count remains, for example "<page>3" becomes "3".
			pageNum = result.substring(result.indexOf("<page>"), result.indexOf("</page>"));
			pageNum = pageNum.replace("<page>", "");
			try {
				dialog.dismiss();
				getChengZhenList(is);
			} catch (XmlPullParserException e) {
				dialog.dismiss();
				e.printStackTrace();
			} catch (IOException e) {
				dialog.dismiss();
				e.printStackTrace();
			}
		}
	};
	
	/**
	 * Must run after callBack has set pageNum from the same response. Example: with pageNum "3",
	 * the button stays for i 0 and 1 and is hidden when i is 2, since 2+1 >= 3.
	 */
	public void linkChengZhenAdapter(ArrayList<ArticleInfo> chengZhenList){
		
		int numInt = Integer.parseInt(pageNum);
		// hide the load-more button once the last page is reached
		if((i+1) >= numInt){
			bt.setVisibility(View.GONE);
		}else{
			bt.setVisibility(View.VISIBLE);
		}
		
		
		// Rows are appended, not replaced, so pages build up in the list. Callers clear
		// staticArray whenever a new list starts.
		for (int i = 0; i < chengZhenList.size(); i++) {
			staticArray.add(chengZhenList.get(i));
		}
		chengZhenAdapter.notifyDataSetChanged();
		
		
		// A new listener is set for every page, with the same behaviour each time.
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// A view without that TextView, such as the footer, gives null, and the tap is
				// ignored.
				TextView url = (TextView) view.findViewById(R.id.textUrlChengZhen);
				if(url != null){
					String urlStr = (String) url.getText();
					Intent i = new Intent();
					i.setClass(TianBiaoActivity.this, DetailsTpListActivity.class);
					// The first character of the link text is dropped, then the variant path and
					// section number are prefixed. Under 单位 with number "02", "./x.shtml" becomes
					// "/sbsj/tbzn_1/02/x.shtml".
					urlStr = urlStr.substring(1);
					if(type.equals("单位")){
						urlStr = "/sbsj/tbzn_1/"+number+urlStr;
					}
					if(type.equals("个人")){
						urlStr = "/sbsj/tbzn/"+number+urlStr;
					}
					i.putExtra("url", urlStr);
					i.putExtra("type", "填表指南");
					startActivity(i);
				}
			}
		});
		
	}
	
	/**
	 * Zero clears the background; any other value is loaded as a drawable resource. Views below
	 * Jelly Bean use setBackgroundDrawable, because setBackground only exists from API 16.
	 */
	@SuppressLint("NewApi")
	public void SetBackground(int icomInt,View traget) {  
	    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {  
	    	if(icomInt == 0){
	        traget.setBackgroundDrawable(null);
	    	}else{
	    		traget.setBackgroundDrawable(getResources().getDrawable(icomInt));
	    	}
	    } else {  
	    	if(icomInt == 0){
	        traget.setBackground(null);
	    	}else{
	    		traget.setBackground(getResources().getDrawable(icomInt));
	    	}
	    }  
	  }  
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// On key down, Back clears the shared rows and finishes the activity. The event is still
		// passed to super afterwards.
		if(event.getAction()== KeyEvent.ACTION_DOWN){
			if(event.getKeyCode() == KeyEvent.KEYCODE_BACK){
				staticArray.clear();
				chengZhenAdapter.notifyDataSetChanged();
				finish();
			}
		}
		
		return super.dispatchKeyEvent(event);
	}
	
}
