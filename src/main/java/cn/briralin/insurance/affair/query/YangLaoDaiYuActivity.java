/*
 * Fetches the user's pension entitlement summary and shows it as a five-row list of label and
 * value pairs. onCreate binds the views through findView, calls getUserInfo and then httpPost.
 * httpPost opens a progress dialog and posts the inherited userId and userPwd. The reply reaches
 * callbackListener, which dismisses the dialog on every branch and passes the parsed stream to
 * GetuserInfolist. That method sets baseInfo and info, then setValueWay builds the list through
 * getData, which reads both fields and so needs them set first.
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

public class YangLaoDaiYuActivity extends CommonBaseActivity implements View.OnClickListener{

	private TextView page,left;
	private ListView daiyu_list;
	/**
	 * baseInfo supplies name and ID card and info supplies the three remaining values;
	 * GetuserInfolist always sets both before any adapter is built.
	 */
	private PersonInfo baseInfo,info;
	private ProgressDialog dialog;
	private SimpleAdapter adapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_yanglao_daiyu);
		
		findView();
		
		// getUserInfo runs before httpPost, which reads userId and userPwd when building the
		// request.
		getUserInfo();

		httpPost();
	}
	
	
	public void findView(){


		left = (TextView)findViewById(R.id.leftTv);
		page = (TextView)findViewById(R.id.page_title);
		
		
		left.setText(getString(R.string.leftreturn));
		page.setText(getString(R.string.yanglao_daiyu));
		
		left.setOnClickListener(this);

		daiyu_list = (ListView)findViewById(R.id.daiyu_list);
		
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
				// Refreshes the inherited user fields each time the page returns; the request is
				// sent only from onCreate.
				getUserInfo();
				super.onResume();
			}
			
			/**
			 * 发送请求，获取服务器返回信息数据
			 */
			
			public void httpPost(){
				// Kept in a field so the callback can dismiss it when the reply arrives, whether
				// that reply is data or fail.
				dialog = ProgressDialog.show(YangLaoDaiYuActivity.this, "", "Loading. Please wait...", true);
				Map<Object, Object> outParamMap = new HashMap<Object, Object>();	
				outParamMap.put("userid", userId);	 // 加载用户ID进Map容器
				outParamMap.put("userpw", userPwd);	 // 加载用户密码进Map容器
				
				List<NameValuePair> params = UtilHttp.getParams(getApplicationContext(), outParamMap);  // 由Map转换为List格式，
				
				/* 连接服务器，获取返回值 */
				HttpAsyncConnection connection = new HttpAsyncConnection();  //http参数连接请求
				// Asynchronous: the reply comes back later in callbackListener.
				connection.post("http://www.12333sh.gov.cn/sbsjb/sjb/cbyldy.jsp", params, callbackListener);
			}
			
		    // 返回信息回调处理
			private	HttpAsyncConnection.CallbackListener callbackListener = new HttpAsyncConnection.CallbackListener() {

					@Override
					public void callBack(String result) {
						// Any reply other than exactly fail is treated as data and parsed.
						if(!"fail".equals(result)){
						
							InputStream is = UtilMethod.getStringInputStream(result);	// 将返回值转换成InputStream流的形式
							
							try {
								// Dismissed before parsing, so the dialog is gone whatever
								// GetuserInfolist does with the stream.
								dialog.dismiss();
								GetuserInfolist(is);		//  获取服务器返回的用户信息
							} catch (XmlPullParserException e) {
								dialog.dismiss();
								e.printStackTrace();
							} catch (IOException e) {
								dialog.dismiss();
								e.printStackTrace();
							}
						}else{
							dialog.dismiss();
							Toast.makeText(YangLaoDaiYuActivity.this, "获取数据失败,请检查网络", Toast.LENGTH_SHORT).show();
						}
					}
				};			
	/**
	 * 获取服务器返回的用户信息，存入内存引用中
	 * @throws IOException 
	 * @throws XmlPullParserException 
	 */
	
	public void GetuserInfolist(InputStream is) throws XmlPullParserException, IOException{
		
		ArrayList<PersonInfo> infoArray = (ArrayList<PersonInfo>) PullXmlTools.parseArrysXml(is,"gb18030");	
		
		// Two records are needed: the first gives name and ID card, the second the pension values;
		// a null or shorter result falls to the default branch.
		if(infoArray != null && 1 < infoArray.size()){
			baseInfo = infoArray.get(0);
			info = infoArray.get(1);
			setValueWay();
		}else{
			Toast.makeText(this, "暂无数据", Toast.LENGTH_SHORT).show();
			
			// 无数据时用同一个默认对象填充
			ArrayList<PersonInfo> infoArray1 = new ArrayList<PersonInfo>();
			// With no usable data, one default PersonInfo fills both baseInfo and info, so the
			// page still shows all five labels instead of an empty list.
			infoArray1.add(PersonInfo.defaultFactory());
			baseInfo = infoArray1.get(0);
			info = infoArray1.get(0);
			setValueWay();
		}
	}
	/**
	 * 设置显示方式
	 */
	public void setValueWay(){
			// Each row binds its label to textLeftPersonal and its value to textRightPersonal.
			adapter = new SimpleAdapter(this,getData(),R.layout.list_personal_baseinfo,new String[]{"textLeftPersonal","textRightPersonal"},new int[] {R.id.textLeftPersonal,R.id.textRightPersonal});
    		daiyu_list.setAdapter(adapter);
	}
	
	// 设置添加用户信息ListView数据
	private List<Map<String, Object>> getData() {
		String[] left = {"姓名","身份证","享受养老金起始时间","办理单位","当前月养老金金额"};
		String xm = baseInfo.getName();
		String zjhm = baseInfo.getIdCard();
		String qssj = info.getJs1();
		String bldw = info.getJs2();
		String dyylje = info.getJs3();
		// An empty name or ID card in the reply falls back to the inherited userName or userId.
		if (xm.isEmpty())
			xm = userName;
		if (zjhm.isEmpty())
			zjhm = userId;
		// 处理返回数据为空的状况
		if (info.getJs1() == "null")
			qssj ="";
		if (info.getJs2() == "null")
			bldw ="";
		if (info.getJs3() == "null")
			dyylje ="";
		
		// right must keep the same order and length as left, since the loop pairs them by index;
		// five labels give five rows.
		String[] right = {xm,zjhm,qssj,bldw,dyylje};
		
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		// 放入ListView数据
		for (int i = 0; i < left.length; i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("textLeftPersonal", left[i]);
			map.put("textRightPersonal",right[i]);
			list.add(map);
		}
		return list;
	}
	
}
