/*
 * Fetches the user's pension payment records from a remote page and shows them as two side-by-side
 * lists: one of dates, one of amounts and details. onCreate binds the views, calls getUserInfo and
 * then httpPost, which posts the inherited userId and userPwd. The reply arrives in
 * loginCallbackListener and is parsed by GetuserInfolist into the shared treatArr. setValueWay
 * then builds one adapter per list from that array. The loading layout covers the page until some
 * branch calls showPageDetails, and noContent reveals the empty-state layout when parsing fails or
 * too few records come back.
 */
package cn.briralin.insurance.affair.query;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import cn.briralin.insurance.affair.R;
import cn.briralin.insurance.affair.activity.CommonBaseActivity;
import cn.briralin.insurance.affair.model.PersonInfo;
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

/**
 * 发放明细界面
 *
 */
public class TreatmentInfoActivity  extends CommonBaseActivity implements View.OnClickListener{
   	
	private TextView left;				//定义左头部导航
	private TextView pageTitle;			//页面标题
	private LinearLayout  fullPageLoadingLayout;   //整页正在加载画面
	private LinearLayout  noContentLayout;   //无内容
	/**
	 * dateTreatList and rightTreatList are filled from the same treatArr in the same order, so row
	 * i of each list belongs to one record.
	 */
	private NoListview dateTreatList;
	private NoListview rightTreatList;
	private SimpleAdapter simpleBaseAdapter;
	/**
	 * Holds the parsed records except the first one; GetuserInfolist only ever appends to it and
	 * nothing here clears it.
	 */
	ArrayList<PersonInfo> treatArr = new ArrayList<PersonInfo>();

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_treatment_info);
        left = (TextView) findViewById(R.id.leftTv);	//头部返回键TextView
		left.setText("返回");
		left.setOnClickListener(this);
		pageTitle = (TextView) findViewById(R.id.page_title);//页面标题
		pageTitle.setText("城保养老保险发放明细");
		fullPageLoadingLayout = (LinearLayout) findViewById(R.id.fullPageLoadingLayout); //整页正在加载画面
		noContentLayout = (LinearLayout) findViewById(R.id.noContentLayout);	//整页无内容
		dateTreatList = (NoListview)findViewById(R.id.dateTreatList);
		rightTreatList = (NoListview)findViewById(R.id.rightTreatList);

		// getUserInfo must run before httpPost, because httpPost reads userId and userPwd when it
		// builds the request.
		getUserInfo();

		httpPost();
    }
            

	// 点击事件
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
			
			@Override
			protected void onResume() {
				// Refreshes the inherited user fields each time the page returns to the
				// foreground; the request itself is sent only from onCreate.
				getUserInfo();
				super.onResume();
			}
			
			/**
			 * 发送请求，获取服务器返回信息数据
			 */
			
			public void httpPost(){
				
				Map<Object, Object> outParamMap = new HashMap<Object, Object>();	
				outParamMap.put("userid", userId);	 // 加载用户ID进Map容器
				outParamMap.put("userpw", userPwd);	 // 加载用户密码进Map容器
				
				// UtilHttp turns the map into the form parameters sent with the post, using the
				// application context rather than this activity.
				List<NameValuePair> params = UtilHttp.getParams(getApplicationContext(), outParamMap);  // 由Map转换为List格式，
				
				/* 连接服务器，获取返回值 */
				HttpAsyncConnection connection = new HttpAsyncConnection();  //http参数连接请求
				// The post is asynchronous: this method returns at once and the reply is handled
				// later in loginCallbackListener.
				connection.post("http://www.12333sh.gov.cn/sbsjb/sjb/cbylff.jsp", params, loginCallbackListener);
			}
			
		    // 返回信息回调处理
			private       HttpAsyncConnection.CallbackListener loginCallbackListener = new HttpAsyncConnection.CallbackListener() {

					@Override
					public void callBack(String result) {
						// Any reply other than exactly fail is treated as data, so an empty or
						// malformed body still goes on to the parser.
						if(!"fail".equals(result)){
						
							String results = "<user_info>"+result+"</user_info>";
							Log.e("-------",result); 
							InputStream is = UtilMethod.getStringInputStream(result);	// 将返回值转换成InputStream流的形式
							
							try {
								GetuserInfolist(is);		//  获取服务器返回的用户信息
							} catch (XmlPullParserException e) {
								// On a parse error the loading layout is removed and the
								// empty-state layout shown; an IOException only prints its trace.
								showPageDetails();
								noContent();
								e.printStackTrace();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}else{
							showPageDetails();
							Toast.makeText(TreatmentInfoActivity.this, "获取数据失败,请检查网络", Toast.LENGTH_SHORT).show();
						}
					}
				};			
	/**
	 * 获取服务器返回的用户信息，存入内存引用中
	 * @throws IOException 
	 * @throws XmlPullParserException 
	 */
	
	public void GetuserInfolist(InputStream is) throws XmlPullParserException, IOException{
		
		// The records are read from the stream with the charset name gb18030 passed to
		// PullXmlTools.
		ArrayList<PersonInfo> infoArray = (ArrayList<PersonInfo>) PullXmlTools.parseArrysXml(is,"gb18030");	//  调用解析方法，解析XML格式信息
		
		// Two records are the minimum because the first is always skipped; for example three
		// parsed records give two rows, while one record or none shows the empty-state layout.
		if(infoArray.size() >= 2){
			//筛选掉第一笔数据
			for(int i = 1;i< infoArray.size();i++){
				treatArr.add(infoArray.get(i));
			}
			setValueWay();
		}else{//后台没有返回值
			showPageDetails();
			noContent();
		}

	}
	

	
	 /**
	  * 设置显示方式
	  */
	 public void setValueWay(){
		// Each adapter maps the keys of its row maps to view ids in its row layout by position, so
		// the key array and id array must stay the same length and order.
		simpleBaseAdapter = new SimpleAdapter(this,getDateData(),R.layout.list_date,new String[]{"dateItemList"},new int[] {R.id.dateItemList});
	 			dateTreatList.setAdapter(simpleBaseAdapter);		
	 			
	 			SimpleAdapter simpleRightAdapter = new SimpleAdapter(this,getRightData(),R.layout.list_xml_tally,new String[]{"yffzeList","yyljList","bfjeList","qitaList","ffxsList","ffrqList"},new int[] {R.id.yffzeList,R.id.yyljList,R.id.bfjeList,R.id.qitaList,R.id.ffxsList,R.id.ffrqList});
	    		rightTreatList.setAdapter(simpleRightAdapter);	
	    		
	    		//隐藏 整页加载正在进行页面
	    		showPageDetails();
	 }
	 
		// 设置添加日期ListView数据
		private List<Map<String, Object>> getDateData() {
			List<Map<String, Object>> listBase = new ArrayList<Map<String, Object>>();
			for(int i =0; i<treatArr.size();i++){
				Map<String, Object> map = new HashMap<String, Object>();
				// getJs1 of each record supplies the single text of the matching date row.
				map.put("dateItemList", treatArr.get(i).getJs1());			
				listBase.add(map);
			}

			return listBase;
		}
		
		// 设置添加用户信息ListView数据
		private List<Map<String, Object>> getRightData() {
			List<Map<String, Object>> listRight = new ArrayList<Map<String, Object>>();
			for(int i =0; i<treatArr.size();i++){
					Map<String, Object> map = new HashMap<String, Object>();
					map.put("yffzeList", treatArr.get(i).getJs2());
					map.put("yyljList", treatArr.get(i).getJs3());
					map.put("bfjeList", treatArr.get(i).getJs4());
					map.put("qitaList", treatArr.get(i).getJs5());
					map.put("ffxsList", treatArr.get(i).getJs6());			
					// The day value is wrapped in the fixed label text, so 15 from getJs7 is shown
					// as 每月15日; getJs2 to getJs6 fill the other five columns.
					map.put("ffrqList", "每月"+treatArr.get(i).getJs7()+"日");
					listRight.add(map);
					}

				return listRight;
		}	
		
		@Override
		public void noContent() {
			// Only reveals the empty-state layout; callers pair it with showPageDetails so the
			// loading layout is also removed.
			noContentLayout.setVisibility(View.VISIBLE); 
		}
		
		@Override
		public void showPageDetails() {
			fullPageLoadingLayout.setVisibility(View.GONE); 
		}

     
}
