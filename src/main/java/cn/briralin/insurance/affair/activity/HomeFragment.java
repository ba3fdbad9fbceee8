/*
 * Builds the home screen. onCreateView starts the banner request, then reads the saved
 * credentials, fires a background auto-login when a user id exists, shows the date and weekday,
 * and wires the feature tiles. The banner response is parsed into id and image-URL lists, which
 * inintView turns into a BannerView adapter; each slot starts with a placeholder image and gets
 * its picture as it loads. onStart and onStop start and stop the banner's shared auto-scroll, and
 * onStop also clears the parsed lists. The account, treatment and change tiles open the login
 * screen instead when no user id is stored.
 */
package cn.briralin.insurance.affair.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.briralin.insurance.affair.R;
import cn.briralin.insurance.affair.adapter.ViewPagerAdapter;
import cn.briralin.insurance.affair.affiche.DetailsTpListActivity;
import cn.briralin.insurance.affair.affiche.NewsAfficheActivity;
import cn.briralin.insurance.affair.change.ChangeActivity;
import cn.briralin.insurance.affair.config.AppConfig;
import cn.briralin.insurance.affair.query.PersonalPaymentActivity;
import cn.briralin.insurance.affair.query.TreatmentInfoActivity;
import cn.briralin.insurance.affair.tool.BanShiZhiNanActivity;
import cn.briralin.insurance.affair.tool.TianBiaoActivity;
import cn.briralin.insurance.affair.util.HttpAsyncConnection;
import cn.briralin.insurance.affair.util.HttpImageLoader;
import cn.briralin.insurance.affair.util.UtilHttp;
import cn.bradavik.affair.refer.MyCenterActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;

public class HomeFragment extends Fragment implements View.OnClickListener{

	private ImageView newsImgHome, guideImgHome,accountImgHome,treatmentImgHome,addressImgHome,tableImgHome
			;
	private TextView date,week;
	private TextView loginStatus;
	public static View mainView;
	private String userId, userpwd;
	private BannerView banView;
	/**
	 * Pairs each image URL with the drawable currently shown for it, in banner order; the adapter
	 * reads it by position, and finished image loads replace the value.
	 */
	private List<KeyValuePair<String, Drawable>> productImages;
	/**
	 * Filled by the banner response callback and emptied in onStop.
	 */
	private ArrayList<String> picArr = new ArrayList<String>();
	private ArrayList<String> idArr = new ArrayList<String>();
	public static Activity activity;
	private TextView rightTv;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mainView = inflater.inflate(R.layout.fragment_home, null);
		activity = getActivity();
		// The request starts before the views are bound; its callback later finds the banner views
		// through mainView, which is already set at this point.
		httpPost();
		findViewids(mainView);
		return mainView;
	}

	private void findViewids(View v) {
		
		userId  = AppConfig.prefs.getString("userId",null);
		userpwd = AppConfig.prefs.getString("userPwd",null);
		
		// Auto-login runs only when a user id was stored earlier; the stored password may still be
		// null.
		if(userId != null){
			autoLoginMethod();
		}
		
		rightTv = (TextView)v.findViewById(R.id.rightText);
		rightTv.setText("设置");
		date = (TextView)v.findViewById(R.id.data);
		week = (TextView)v.findViewById(R.id.weeks);
		loginStatus = (TextView) v.findViewById(R.id.loginStatus);
		setData();
		
		newsImgHome=(ImageView)v.findViewById(R.id.newsImgHome);newsImgHome.setOnClickListener(this);
		guideImgHome=(ImageView)v.findViewById(R.id.guideImgHome);guideImgHome.setOnClickListener(this);
		accountImgHome=(ImageView)v.findViewById(R.id.accountImgHome);accountImgHome.setOnClickListener(this);
		treatmentImgHome=(ImageView)v.findViewById(R.id.treatmentImgHome);treatmentImgHome.setOnClickListener(this);
		addressImgHome=(ImageView)v.findViewById(R.id.addressImgHome);addressImgHome.setOnClickListener(this);
		tableImgHome=(ImageView)v.findViewById(R.id.tableImgHome);tableImgHome.setOnClickListener(this);
		rightTv.setOnClickListener(this);

	}
	
	/**请求首页轮播图数据**/
	  public void  httpPost(){
		  Map<Object, Object> outParamMap = new HashMap<Object, Object>();
		  List<NameValuePair> params = UtilHttp.getParams(getActivity(), outParamMap);
		  HttpAsyncConnection connection = new HttpAsyncConnection();
		  connection.post("http://www.12333sh.gov.cn/wsbs/wsbg/sbsj/jmtp/01/index.shtml", params, callback);
	  }
	  
	  //回调方法
	    private HttpAsyncConnection.CallbackListener callback = new HttpAsyncConnection.CallbackListener() {
			@Override
			public void callBack(String result) {
				if(!isAdded()){// 请求返回前已离开首页
					return;
				}
				// Newlines are removed so each channel can be cut out by plain index search; the
				// piece after the final closing tag holds no channel and is skipped by the length
				// - 1 bound.
				String[] resultStr = result.replace("\n", "").split("</CHANNEL>");
					for(int i = 0;i<resultStr.length-1;i++){
						/**获取id**/
						String idStr = resultStr[i].substring(resultStr[i].indexOf("<ID>"),resultStr[i].indexOf("</ID>")).replace("<ID>","");
						
						// The id is the text between the ID tags: substring starts at the opening
						// tag, and replace strips it off.
						idArr.add(idStr);
						
						/**获取图片路径**/
						String picStr  = resultStr[i].substring(resultStr[i].indexOf("<pic>"),resultStr[i].indexOf("</pic>")).replace("<pic>","");
						
						// Keeps the path from /sbsj_1 up to two characters before the first />;
						// for text like src="/sbsj_1/a.jpg" /> those two characters are the
						// closing quote and the space, leaving /sbsj_1/a.jpg.
						picStr = picStr.substring(picStr.indexOf("/sbsj_1"),picStr.indexOf("/>")-2);
						
						// The relative path is joined to a fixed site prefix to form the full
						// image URL.
						picStr = "http://www.12333sh.gov.cn/wsbs/wsbg" + picStr;
						
						picArr.add(picStr);
						
				}
					// Called once after all channels are parsed, even when none matched; inintView
					// then builds no adapter for an empty list.
					inintView(picArr,idArr);
			}

			
		};

	@Override
	public void onClick(View v) {
		Intent intent=new Intent();
		switch (v.getId()) {
		case R.id.rightText:
			rightTv.setText("设置");
			intent.setClass(getActivity(), MyCenterActivity.class);
			startActivity(intent);
			break;
		case R.id.newsImgHome:
			intent.setClass(getActivity(), NewsAfficheActivity.class);
			startActivity(intent);
			break;
		case R.id.guideImgHome:
			intent.setClass(getActivity(), BanShiZhiNanActivity.class);
			startActivity(intent);
			break;
		case R.id.tableImgHome:
			intent.setClass(getActivity(), TianBiaoActivity.class);
			startActivity(intent);
			break;
		case R.id.accountImgHome://账户查询
			
			// Login is judged only by a stored user id, read at creation or in onResume; without
			// one, the login screen opens with an empty LoginType extra.
			if(userId != null){
				intent.setClass(getActivity(), PersonalPaymentActivity.class);
				startActivity(intent);
			}else{
				intent.setClass(getActivity(),LoginActivity.class);
				intent.putExtra("LoginType", "");
				startActivity(intent);
			}
			break;
		case R.id.treatmentImgHome:
			
			if(userId != null){
				intent.setClass(getActivity(), TreatmentInfoActivity.class);
				startActivity(intent);
			}else{
				intent.setClass(getActivity(),LoginActivity.class);
				intent.putExtra("LoginType", "");
				startActivity(intent);
			}
			break;
		case R.id.addressImgHome:
			if(userId != null){
				intent.setClass(getActivity(), ChangeActivity.class);
				startActivity(intent);
			}else{
				intent.setClass(getActivity(),LoginActivity.class);
				intent.putExtra("LoginType", "");
				startActivity(intent);
			}
			break;
		}
	}
	
	public void setData(){
		
		if(userId != null && !"".equals(userId)){
			loginStatus.setText("退出登录");
			loginStatus.setOnClickListener(clickTui);
		}else{
			loginStatus.setText("未登录");
			loginStatus.setOnClickListener(clickLogin);
		}


	    Calendar c = Calendar.getInstance();    
	    int  mYear = c.get(Calendar.YEAR); // 获取当前年份   
	    // Calendar months count from 0, so 1 is added; month and day are not zero-padded.
	    int  mMonth = c.get(Calendar.MONTH)+1;  
	    int  mDay = c.get(Calendar.DAY_OF_MONTH);  
	    date.setText(mYear+"-"+mMonth+"-"+mDay);
	    // DAY_OF_WEEK is compared with the Calendar constants to pick the Chinese weekday name;
	    // weeked stays null only for a value outside them.
	    int s = c.get(Calendar.DAY_OF_WEEK);

	    String weeked = null;
	    if(s==Calendar.SUNDAY) weeked="星期日";
	    else if(s==Calendar.MONDAY) weeked="星期一";
	    else if(s==Calendar.TUESDAY) weeked="星期二";
	    else if(s==Calendar.WEDNESDAY) weeked="星期三";
	    else if(s==Calendar.THURSDAY) weeked="星期四";
	    else if(s==Calendar.FRIDAY) weeked="星期五";
	    else if(s==Calendar.SATURDAY) weeked="星期六";
	    week.setText(weeked);
	}
	
	/**自动登录**/
	public void autoLoginMethod(){
		httpLoginPost();
	}
	
	/**自动登录POST请求**/
	public void httpLoginPost(){
		if(CommonBaseActivity.isNetworkAvailable(getActivity())){
			/**把两个参数传递给生成请求参数的方法**/
			  Map<Object, Object> outParamMap = new HashMap<Object, Object>();
			  outParamMap.put("userid", userId);
			  outParamMap.put("userpw", userpwd);
			  List<NameValuePair> params = UtilHttp.getParams(getActivity(),outParamMap);
			  HttpAsyncConnection connection = new HttpAsyncConnection();
			  // No callback is passed, so the login result is not handled here; the request runs
			  // only when some network is connected.
			  connection.post(AppConfig.HTTP_LOGIN_POST_TEST, params, null);
		}
	}
	
	/**实例化viewPager**/
	public void inintView(ArrayList<String> picsArr,ArrayList<String> idsArr){
		
		banView = (BannerView) mainView.findViewById(R.id.viewProductImageList);
		// Points the banner's static indicator layout at this fragment's container before
		// setBannerAdapter adds the dots, so the dots appear in home_ViewLay.
		BannerView.mIndicateLayout = (LinearLayout) mainView.findViewById(R.id.home_ViewLay);
		
		ArrayList<String> logoUrlArray = new ArrayList<String>();
		for(int i = 0 ;i<picsArr.size();i++){
			logoUrlArray.add(picsArr.get(i));
		}
		final ArrayList<String> idUrlArray = new ArrayList<String>();
		// Takes the ids over picsArr's size, relying on the callback adding one id per picture so
		// both lists stay the same length.
		for(int i = 0 ;i<picsArr.size();i++){
			idUrlArray.add(idsArr.get(i));
		}
		
		productImages = new ArrayList<KeyValuePair<String, Drawable>>();
		
		// Every slot starts with the shared placeholder drawable until its own image arrives.
		Drawable noImage = getResources().getDrawable(R.drawable.news_nopic);
		for (int i = 0; i < logoUrlArray.size(); i++){
			productImages.add(new KeyValuePair<String, Drawable>(logoUrlArray.get(i), noImage));
		}
			
			// With no URLs no adapter is set, so the banner stays empty.
			if (logoUrlArray.size() != 0){
				final ViewPagerAdapter productImagePageAdapter = new ViewPagerAdapter(getActivity(), logoUrlArray);
				
				// appImageLoaderView侦听事件回调（加载应用图片，及跳转处理）
				productImagePageAdapter.addImagePageAdapterListener(new ViewPagerAdapter.ImagePageAdapterListener(){
					@Override
					public void dispalyImage(ImageView imageView, int position)
					{
						// The position is range-checked against productImages, so an index outside
						// it leaves the ImageView unchanged.
						if (productImages != null && position >= 0 && position < productImages.size()){
							imageView.setImageDrawable(productImages.get(position).Value);
							imageView.setScaleType(ImageView.ScaleType.FIT_XY); // 缩放填充
						}
					}

					@Override
					public void jumpFromImage(ImageView imageView, int position)
					{
						Intent intent = new Intent(getActivity(),DetailsTpListActivity.class);
						// The details screen opens only when containsString reports that the id at
						// this position contains http; a tap on any other id does nothing.
						if(DetailsTpListActivity.containsString(idUrlArray.get(position),"http")){	
							intent.putExtra("type","首页");
							intent.putExtra("url",idUrlArray.get(position));
							startActivity(intent);
						}
					}
				});
				// 设置广告适配器
				banView.setBannerAdapter(productImagePageAdapter);
				
				int imageSize = logoUrlArray.size();
				for (int i = 0; i < imageSize; i++){
					// A non-null return is used at once below; otherwise the callback later
					// delivers the drawable, which is matched back to its slot by URL, ignoring
					// case.
					Drawable imageViewCache = HttpImageLoader.getInstance().loadDrawable(logoUrlArray.get(i), new HttpImageLoader.ImageCallback(){
						@Override
						public void imageLoaded(Drawable imageDrawable, String imageUrl)
						{
							if ((imageDrawable != null) && (productImages != null))
							{
								for (int index = 0; index < productImages.size(); index++){
									// Only the first slot with a matching URL is updated, and the
									// drawable is passed on to the banner's adapter through
									// updateView.
									if (productImages.get(index).Key.equalsIgnoreCase(imageUrl)){
										productImages.get(index).Value = imageDrawable;
										banView.updateView(imageDrawable, imageUrl);
										break;
									}
								}
							}
						}
					});
					// The i < size check keeps the index inside productImages, which has one slot
					// per URL.
					if (imageViewCache != null && productImages != null && i < productImages.size()){
						productImages.get(i).Value = imageViewCache;
						banView.updateView(imageViewCache, logoUrlArray.get(i));
					}
				}
			}
		
	
	}
	
	/**
	 * Shown as the logout action, but it opens the personal center, as clickLogin does.
	 */
	private View.OnClickListener clickTui= new View.OnClickListener(){
		@Override
		public void onClick(View v) {
			Intent i  = new Intent();
			i.setClass(getActivity(), MyCenterActivity.class);
			startActivity(i);
			
		}
		
	};
	
	
	private View.OnClickListener clickLogin= new View.OnClickListener(){
		@Override
		public void onClick(View v) {
			Intent i  = new Intent();
			i.setClass(getActivity(), MyCenterActivity.class);
			startActivity(i);
			
		}
	};
	
	
	@Override
	public void onResume() {
		// Re-reads the user id so that a login or logout done on another screen updates the label
		// and the tile checks in onClick on return; the click listener set in setData is left
		// unchanged.
		userId  = AppConfig.prefs.getString("userId",null);
		if(userId != null && !"".equals(userId)){
			loginStatus.setText("退出登录");
		}else{
			loginStatus.setText("未登录");
		}
		super.onResume();
	}

	@Override
	public void onStart() {
		super.onStart();
		// A static call, so it drives the handler of the most recently built BannerView.
		BannerView.startAutoScroll();
	}

	@Override
	public void onStop() {
			// Clearing the parsed lists means a later response starts from empty lists instead of
			// appending to old entries.
			picArr.clear();
			idArr.clear();
			BannerView.stopAutoScroll();
		super.onStop();
	}

}
