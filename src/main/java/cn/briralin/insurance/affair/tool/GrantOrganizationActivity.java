/*
 * Shows a paged list of bank outlets fetched from a remote XML service, with a popup for choosing
 * the bank and a tap-through to a map screen. onCreate builds the views and sends the first
 * request. httpPost posts the bank id and page number, and the callback hands a usable response to
 * XmlRequest, which reads the total page count, parses each record and appends it to ListMarry,
 * the list behind GrantAdapter. The footer button moves the shared page counter i forward and
 * requests again. Picking a bank clears ListMarry, resets i to 1 and requests the first page.
 */
package cn.briralin.insurance.affair.tool;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.briralin.insurance.affair.R;
import cn.briralin.insurance.affair.activity.CommonBaseActivity;
import cn.briralin.insurance.affair.adapter.AddressPopAdapter;
import cn.briralin.insurance.affair.adapter.GrantAdapter;
import cn.briralin.insurance.affair.databaseprovince.ClassCityDao;
import cn.briralin.insurance.affair.model.City;
import cn.briralin.insurance.affair.model.MapClass;
import cn.briralin.insurance.affair.util.HttpAsyncConnection;
import cn.briralin.insurance.affair.util.PullXmlTools;
import cn.briralin.insurance.affair.util.UtilHttp;
import cn.briralin.insurance.affair.util.UtilMethod;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 银行发放网点 上海12333
 */
public class GrantOrganizationActivity extends CommonBaseActivity implements View.OnClickListener{
	
	private TextView searchImg;//不显示
	private LinearLayout bankLayoutGrant;
	private ListView grantList;//listview
	/**
	 * Holds only the records parsed from the latest response; it is rebuilt on each XmlRequest
	 * call before its items are appended to ListMarry.
	 */
	private ArrayList<MapClass> mapArr = new ArrayList<MapClass>();//存放当前页的全局变量
	List<MapClass> listJiGou=new ArrayList<MapClass>();
	private PopupWindow popupWindow;
	private ArrayList<City> poplistArray;
	/**
	 * Bank choices for the popup after duplicates are removed by singleElement.
	 */
	ArrayList<City> poplArrayList2 = new ArrayList<City>();
	private TextView title;
	private TextView left;
	/**
	 * One-based number of the last page requested; page carries the same value as a string for the
	 * request parameters.
	 */
	private int i=1;
	private String page="1";
	private String pageZSStr;//总页数
	private int pageZS;
	private TextView cityidTv;
	private ProgressDialog dialog;
	ClassCityDao citydao;//查询sqlite数据
	private AddressPopAdapter popAreaAdapter;//适配器
	private TextView bankTv;
	private View moreView; 
	private Button bt;
	private ProgressBar pg;
	/**
	 * Sent as the sj_cx0 parameter; it starts as "10" and is replaced by the id text of the popup
	 * row the user taps.
	 */
	private String cityId="10";
	private GrantAdapter grantAdapter;
	/**
	 * Accumulates records across every loaded page and is the list GrantAdapter displays, so
	 * clearing it and calling notifyDataSetChanged empties the screen.
	 */
	private ArrayList<MapClass> ListMarry=new ArrayList<MapClass>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.activity_grantorganization);
		// findView must run first, because the response handling uses grantList, grantAdapter and
		// moreView, which it creates.
		findView();
		httpPost();
	}

	public void findView(){
		citydao = new ClassCityDao(getApplicationContext());
		left=(TextView) findViewById(R.id.leftSearch);
		left.setText("返回");
		left.setOnClickListener(this);

		title = (TextView) findViewById(R.id.page_title);
		title.setText("银行发放网点");

		searchImg = (TextView)findViewById(R.id.searchImg);
		searchImg.setVisibility(View.GONE);

		bankLayoutGrant = (LinearLayout) findViewById(R.id.bankLayoutGrant);
		bankLayoutGrant.setOnClickListener(this);

		grantList=(ListView) findViewById(R.id.grantList);
		grantList.setOnItemClickListener(new GrantItemClick());
		poplistArray=new ArrayList<City>();
		bankTv=(TextView) findViewById(R.id.bankTv);
		bankTv.setText("中国银行");

		moreView = getLayoutInflater().inflate(R.layout.load_more, null);
		bt = (Button) moreView.findViewById(R.id.bt_load);  
		pg= (ProgressBar) moreView.findViewById(R.id.pg);
		// The footer is added before setAdapter, since older ListView versions refuse
		// addFooterView once an adapter is set.
		grantList.addFooterView(moreView);  

		grantAdapter = new GrantAdapter(GrantOrganizationActivity.this,ListMarry); 
		grantList.setAdapter(grantAdapter); 
		grantAdapter.notifyDataSetChanged();  

		bt.setOnClickListener(new View.OnClickListener() {  
			@Override  
			public void onClick(View v) {  
				loadMoreDate(); 
				bt.setVisibility(View.VISIBLE);
				pg.setVisibility(View.GONE);
			}  
		});  

		setPopListArray();
	}

	private void loadMoreDate() {  
		// httpPost replaces the dialog field with a new dialog, so the current one is dismissed
		// first to keep it from staying on screen.
		dialog.dismiss();
		i+=1;
		page = String.valueOf(i);
		httpPost();
	}  

	/**
	 *请求服务器
	 */
	public void httpPost(){
		// The dialog is shown before the network check, so each branch below and the callback must
		// dismiss it.
		dialog = ProgressDialog.show(GrantOrganizationActivity.this, "", "Loading. Please wait...", true);
		if (isNetworkAvailable(GrantOrganizationActivity.this)) {
			Map<Object, Object> outParamMap = new HashMap<Object, Object>();
			outParamMap.put("sj_cx0", cityId);//城区id
			outParamMap.put("sjbdzpageno", page);//页码
			// Besides the bank id and page number, a fixed value of "20" is sent under this key.
			outParamMap.put("sjbdzpageno12", "20");
			List<NameValuePair> params = UtilHttp.getParams(
					getApplicationContext(),
					outParamMap);
			HttpAsyncConnection hp = new HttpAsyncConnection();
			String url = "http://www.12333sh.gov.cn/sbsjb/sjb/yljyhwddz_list.jsp";
			hp.post(url, params, CBListener);
		} else {
			dialog.dismiss();
			Toast.makeText(this, "请检查网络连接是否正常", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 回调函数，url访问完成后走此方法
	 */
	private HttpAsyncConnection.CallbackListener CBListener = new HttpAsyncConnection.CallbackListener() {
		@Override
		public void callBack(String result) {
			// A response counts as usable only if it is not the text "fail" and contains the
			// list's closing tag; anything else ends with a toast.
			if (!"fail".equals(result) && result.contains("</sjbdzlist>")) {
				XmlRequest(result);
			} else {
				dialog.dismiss();
				Toast.makeText(GrantOrganizationActivity.this, "获取数据失败,请检查网络", Toast.LENGTH_SHORT).show();
			}
		}
	};


	/**
	 * 解析XML
	 */
	public String XmlRequest(String result) {

		// The substring runs from the opening tag to the closing tag, so removing the opening tag
		// leaves the number, e.g. "<sjbdz_sj_ys>3</sjbdz_sj_ys>" gives "<sjbdz_sj_ys>3", then "3",
		// then pageZS 3.
		pageZSStr = result.substring(result.indexOf("<sjbdz_sj_ys>"),result.indexOf("</sjbdz_sj_ys>"));
		pageZSStr=pageZSStr.replace("<sjbdz_sj_ys>", "");
		pageZS=Integer.parseInt(pageZSStr);

		// The current page i is compared with the total page count, so the load-more footer is
		// removed once the last page has arrived, and put back for a newly chosen bank with pages left.
		if(i>=pageZS){
			grantList.removeFooterView(moreView);
		}else if(grantList.getFooterViewsCount()==0){
			grantList.addFooterView(moreView);
		}
		mapArr = new ArrayList<MapClass>();
		mapArr.clear();
		// The list body is cut from the text before "</xml>", using offsets found in the full
		// response, and then split on each record's closing tag.
		String s = result.split("</xml>")[0].substring(result.indexOf("<sjbdzlist>"),result.indexOf("</sjbdzlist>"));
		String[] allXmls1 = s.split("</sjbdz>");

		// This loop variable hides the page counter field i, so parsing leaves the current page
		// number unchanged.
		for(int i = 0; i<allXmls1.length; i++){
			// Splitting removed the closing tag, so it is added back to give each chunk a whole
			// record to parse as gb2312.
			InputStream is = UtilMethod.getStringInputStream(allXmls1[i]+"</sjbdz>");
			try {
				MapClass mapClass = PullXmlTools.parseBankMapXml(is, "gb2312");
				mapArr.add(mapClass);
			} catch (XmlPullParserException e) {
				// A record that fails to parse is skipped and the loop carries on with the next
				// one.
				dialog.dismiss();
				e.printStackTrace();
			} catch (IOException e) {
				dialog.dismiss();
				e.printStackTrace();
			}
		}

		for(int k=0;k<mapArr.size();k++){
			ListMarry.add(mapArr.get(k));
		}
		grantAdapter.notifyDataSetChanged();//刷新
		dialog.dismiss();
		return s;
	}

	public void setPopListArray(){
		poplistArray.clear();
		poplistArray = (ArrayList<City>) citydao.selectBank();
		if(poplistArray!=null&&poplistArray.size()>0){
			for(int p=0;p<poplistArray.size()-1;p++){
				poplArrayList2.add(poplistArray.get(p));
			}
		}
		poplArrayList2=singleElement(poplArrayList2);
		popAreaAdapter = new AddressPopAdapter(poplArrayList2,this);
	}

	/**
	 * Removes duplicates and keeps the first occurrence in order, using City.equals through
	 * contains, e.g. [a, b, a] becomes [a, b]; each check scans the new list, so time grows with
	 * the square of the size.
	 */
	public static ArrayList<City> singleElement(ArrayList al){
		ArrayList newAl=new ArrayList();   
		Iterator it=al.iterator();   
		while (it.hasNext()) {
			Object obj = it.next();  
			if(!newAl.contains(obj)){   
				newAl.add(obj);   
			}   
		}
		return newAl;   
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bankLayoutGrant://银行布局
			initPopWindow(1);
			popupWindow.showAsDropDown(bankLayoutGrant); 
			break;
		case R.id.leftSearch://返回并清空list
			// The shared record list is emptied before leaving, so it holds no stale outlets.
			ListMarry.clear();
			finish();
			break;
		default:
			break;
		}
	}
	
	//初始化PopWindow
	private void initPopWindow(int pop) {

		LayoutInflater inflater = LayoutInflater.from(this);
		View contentView = null;

		// Value 1 builds the bank picker; only that case gets the bank adapter below.
		if(pop==1){//初始化发放银行pop
			contentView = inflater.inflate(R.layout.popupwindow, null);
		}
		if(pop==2){
			contentView = inflater.inflate(R.layout.popupwindow1, null);
		}
		ListView listView = (ListView) contentView.findViewById(R.id.popupWindow_list);

		if(popAreaAdapter!=null&&pop==1){
			listView.setAdapter(popAreaAdapter);
		}

		DisplayMetrics dm = new DisplayMetrics();    
		getWindowManager().getDefaultDisplay().getMetrics(dm);    

		int width=bankLayoutGrant.getWidth();
		// The popup list is half the screen height, e.g. 960 px on a 1920 px display, and as wide
		// as the bank selector row.
		int heigth= dm.heightPixels/2;
		popupWindow = new PopupWindow(contentView,ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT, true);
		ColorDrawable dw = new ColorDrawable(100);
		popupWindow.setBackgroundDrawable(dw);
		listView.getLayoutParams().height = heigth;
		listView.getLayoutParams().width=width;
		// The popup fills the window, so a tap on its content area outside the list closes it.
		contentView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// A new bank starts from an empty list on page 1, so results from the earlier bank
				// are not mixed in.
				ListMarry.clear();
				i=1;
				page= String.valueOf(i);

				TextView name=(TextView) view.findViewById(R.id.tv_pop);
				bankTv.setText(name.getText());
				cityidTv=(TextView) view.findViewById(R.id.tv_pop_id);
				// The id comes from the hidden id text view of the tapped row and becomes the
				// sj_cx0 value for the next request.
				cityId=(String) cityidTv.getText();
				httpPost();
				grantAdapter.notifyDataSetChanged();
				if (popupWindow != null && popupWindow.isShowing()) {
					popupWindow.dismiss();//关闭pop
				}
			}
		});
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		// This later background replaces the ColorDrawable set earlier; with outside touch
		// enabled, a touch outside the popup can dismiss it.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
	}

	//发放点item监听
	class GrantItemClick implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The row position indexes ListMarry directly, and the outlet's name, address and
			// phone number are passed to the map screen as extras.
			String address = ListMarry.get(position).getAddress();
			String name = ListMarry.get(position).getName();
			String telNum = ListMarry.get(position).getLianxdh();
			Intent intent = new Intent();
			intent.setClass(GrantOrganizationActivity.this,
					MapViewActivity.class);
			intent.putExtra("name", name);
			intent.putExtra("address", address);
			intent.putExtra("telNum",telNum);
			intent.putExtra("tool", "银行网点");
			startActivity(intent);
		}

	}

}
