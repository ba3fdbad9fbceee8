/*
 * Shows one article fetched from the site. onCreate picks the request URL from the type extra, and
 * findView wires the screen and, only when a network is connected, posts the request through
 * httpPost. DetailsCBListener receives the reply text and rejects replies without closing title
 * and zw tags. For the rest, XmlRequestImg fills the title, body and picture, and GetuserInfolist
 * then parses the text. The *StrDet fields written along the way are what 收藏 saves through
 * ShouCangDao and what showShare sends, so until the reply arrives title and body are null.
 */
package cn.briralin.insurance.affair.affiche;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.briralin.insurance.affair.R;
import cn.briralin.insurance.affair.activity.CommonBaseActivity;
import cn.briralin.insurance.affair.databaseprovince.ShouCangDao;
import cn.briralin.insurance.affair.model.DetailsInfo;
import cn.briralin.insurance.affair.model.ShouCangModle;
import cn.briralin.insurance.affair.util.HttpAsyncConnection;
import cn.briralin.insurance.affair.util.HttpImageLoader;
import cn.briralin.insurance.affair.util.PullXmlTools;
import cn.briralin.insurance.affair.util.UtilHttp;
import cn.briralin.insurance.affair.util.UtilMethod;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.xmlpull.v1.XmlPullParserException;

public class DetailsTpListActivity extends CommonBaseActivity implements View.OnClickListener{

	/**
	 * Same object as this; used for the static network check in findView.
	 */
	private Activity activity;
	
	private TextView titleDetailsNews;
	private TextView contentDetailsNews;
	/**
	 * Relative picture path handed to FuJianTextPicActivity by PicOnclick; stays null until
	 * XmlRequestImg finds a picture.
	 */
	private String fuJianUrl;
	private ImageView imgView;
	private String picUrl;
	
	private DetailsInfo info;
	/**
	 * Full request URL once onCreate has run; showShare also puts it into the share link.
	 */
	private String Url;
	private ProgressDialog dialog;//进度条
	private String type;	
	private LinearLayout fontNewDet;
	private LinearLayout collectNewDet;
	
	private TextView typeDetailsNews;
	
	private TextView leftTv;
	private TextView pageTitle;
	
	private String titleStrDet;
	private String timeStrDet;
	private String picSmallStrDet;
	/**
	 * Last absolute picture URL built by XmlRequestImg; showPic only displays an image whose URL
	 * equals it, and the saved entry stores it.
	 */
	private String picBigStrDet="";
	private String contentStrDet;
	private String wenNumStrDet;
	
	private LinearLayout shareDetailsNews;
	private ShouCangDao shouCangDao;
	private boolean IsTitleNew;
	private ShouCangModle shouCang ;
	/** Set in onDestroy: a response that arrives after the screen is gone (e.g. rotated) is dropped. */
	private boolean destroyed;
	
	/**
	 * Filled by XmlRequestImg and never cleared, so entries add up if it runs more than once;
	 * index 0 is always the first one added.
	 */
	ArrayList<String> picUrlArr = new ArrayList<String>();
	ArrayList<String> txtArr = new ArrayList<String>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_details_tplist1);
		activity=this;
		ShareSDK.initSDK(this);
		
		collectNewDet=(LinearLayout) findViewById(R.id.collectNewDet);
		
		
		
		// The intent must carry extras, or getExtras() returns null and onCreate throws. 搜索 and 首页
		// use the url extra as given, 填表指南 prefixes it with the guide path and hides 收藏, and any
		// other type prefixes the 最新消息 path and also reads the time, number and small picture
		// extras.
		Intent i=getIntent();
		Url=i.getExtras().getString("url");
		type=i.getExtras().getString("type");
		if ("搜索".equals(type)||"首页".equals(type)) {
			Url=i.getExtras().getString("url");
		}else if ("填表指南".equals(type)) {
			Url="http://www.12333sh.gov.cn/wsbs/wsbg"+Url;
			collectNewDet.setVisibility(View.GONE);
		}else {//最新消息
			Url="http://www.12333sh.gov.cn/wsbs/wsbg/sbsj/zxxx"+Url;
			timeStrDet=i.getExtras().getString("timeStrNew");
			wenNumStrDet=i.getExtras().getString("wenNumStrNew");
			picSmallStrDet=i.getExtras().getString("picSmallStrNew");
			// Missing extras become empty text, so the saved entry and share link carry no null
			// for these; for the other types all three fields stay null.
			if(timeStrDet==null)timeStrDet="";
			if(wenNumStrDet==null)wenNumStrDet="";
			if(picSmallStrDet==null)picSmallStrDet="";
		}
		findView();
	}
	
	public void findView(){
		shouCangDao=new ShouCangDao(this);
		leftTv = (TextView) findViewById(R.id.leftTv);
		pageTitle = (TextView) findViewById(R.id.page_title);
		
		typeDetailsNews=(TextView) findViewById(R.id.typeDetailsNews);
		// type must be non-null here; only 填表指南 gets its own label, so 搜索 and 首页 articles are
		// labelled 最新消息 as well.
		if (type.equals("填表指南")) {//填表指南
			typeDetailsNews.setText("填表指南");
		}else {
			typeDetailsNews.setText("最新消息");
		}
		pageTitle.setText(getString(R.string.details));
		leftTv.setText(getString(R.string.leftreturn));
		leftTv.setOnClickListener(this);
		
		contentDetailsNews=(TextView) findViewById(R.id.contentDetailsNews);
		titleDetailsNews=(TextView) findViewById(R.id.titleDetailsNews);
		imgView=(ImageView) findViewById(R.id.imgTpList1);
		fontNewDet=(LinearLayout) findViewById(R.id.fontNewDet);
		// Offline, no request is sent: font and 收藏 are hidden, and a picture tap only repeats the
		// network toast. Share is wired in both cases.
		if (CommonBaseActivity.isNetworkAvailable(activity)) {
			httpPost();
			imgView.setOnClickListener(new PicOnclick());
			collectNewDet.setOnClickListener(this);
			fontNewDet.setOnClickListener(new View.OnClickListener() {
				// Current choice of the font dialog, starting at 1 (中); it is passed as the
				// checked item so the dialog reopens on the last pick.
				private int index=1;
				public void setIndex(int index) {
					this.index = index;
				}
				public int getIndex() {
					return index;
				}
				@Override
				public void onClick(View v) {	
					new AlertDialog.Builder(DetailsTpListActivity.this)
					.setTitle("请选择字体")
					.setSingleChoiceItems(new String[] {"小","中","大"},index, 
							new DialogInterface.OnClickListener() {

					   @Override
					   public void onClick(DialogInterface dialog, int which) {
						   // Each size is divided by scaledDensity and given to setTextSize in sp,
						   // which scales it back, so the text ends near 28, 34 or 44 pixels; with
						   // scaledDensity 2.0, 中 gives 34/2 = 17 sp, drawn at 34 px.
						   float scaledTP =getResources().getDisplayMetrics().scaledDensity;
						   contentDetailsNews.getTextSize();
						   setIndex(which);
						   float sizeTp;
						   if(index==0){
						    sizeTp=28;
						    contentDetailsNews.setTextSize(sizeTp/scaledTP); 
						   }
						   else if(index==1){
						    sizeTp=34;
						    contentDetailsNews.setTextSize(sizeTp/scaledTP); 
						   }
						   else if(index==2){
						    sizeTp=44;
						    contentDetailsNews.setTextSize(sizeTp/scaledTP); 
						   }
						   dialog.dismiss();
					  }
					 })
					.show();
			   }});
		}else {
			fontNewDet.setVisibility(View.GONE);
			collectNewDet.setVisibility(View.GONE);
			imgView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Toast.makeText(DetailsTpListActivity.this,"获取数据失败,请检查网络", Toast.LENGTH_SHORT).show();
				}
			});
			Toast.makeText(this, "获取数据失败,请检查网络", Toast.LENGTH_SHORT).show();
		}
		shareDetailsNews=(LinearLayout) findViewById(R.id.shareDetailsNews);
		shareDetailsNews.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showShare();
			}
		});
	}

	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.leftTv:
			finish();
			break;
		case R.id.collectNewDet:
			// Built from whatever the reply has filled in so far; a true result from TitleShouCang
			// for this title saves it, and false shows the already-saved toast.
			shouCang = new ShouCangModle(titleStrDet,timeStrDet,picSmallStrDet,picBigStrDet,contentStrDet,wenNumStrDet);
			IsTitleNew=shouCangDao.TitleShouCang(titleStrDet);
			if(IsTitleNew){
				saveShouCang();
			}else{
				Toast.makeText(this, "这条信息已收藏！", Toast.LENGTH_SHORT).show();
			}
		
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
				// A failed request ("fail") or an error page has no title and body: close the dialog
				// and say so. With nothing to save, 收藏 is hidden as when offline.
				if (!result.contains("</title>") || !result.contains("</zw>")) {
					dialog.dismiss();
					collectNewDet.setVisibility(View.GONE);
					Toast.makeText(DetailsTpListActivity.this, "fail".equals(result) ? "获取数据失败,请检查网络" : "暂无数据",
							Toast.LENGTH_SHORT).show();
					return;
				}
				// XmlRequestImg fills the views and fields and returns the text with &nbsp; and
				// <br> replaced, and that text is what gets parsed.
				String Myresult = XmlRequestImg(result);
				InputStream is = UtilMethod.getStringInputStream(Myresult);
				try {
					GetuserInfolist(is);
				} catch (XmlPullParserException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				// Also reached after a caught parse exception, so the dialog closes once the views
				// are filled.
				dialog.dismiss();
				
			}
		};
		
		/**
		 * Saves the shouCang built in onClick, so it must only be called after that object is set.
		 */
		public void saveShouCang() {
			shouCangDao.addShouCang(shouCang);
			Toast.makeText(this, "收藏成功。请您通过首页右上角的设置进入个人中心，在收藏夹中进行查看。", Toast.LENGTH_SHORT).show();
		}
	
	//--------------------------发送Post请求---------------------------------------------
	public void httpPost() {
		// Shown before the request; DetailsCBListener dismisses it for each reply that arrives
		// before onDestroy.
		dialog = ProgressDialog.show(DetailsTpListActivity.this, "",
				"Loading. Please wait...", true);
		// The unqualified call resolves to this class's own static isNetworkAvailable, not to
		// CommonBaseActivity's, which findView names explicitly.
		if (isNetworkAvailable(DetailsTpListActivity.this)) {
			Map<Object, Object> outParamMap = new HashMap<Object, Object>();
			// No extra parameters are added: UtilHttp.getParams builds the list from an empty map.
			List<NameValuePair> params = UtilHttp.getParams(DetailsTpListActivity.this, outParamMap);
			HttpAsyncConnection httpAsyncConnectionUtils = new HttpAsyncConnection();
			httpAsyncConnectionUtils.post(Url, params, DetailsCBListener);
			
		}
	}
	
	public String XmlRequestImg(String result){
		String jieguo=null;
		// Entities are replaced only when &nbsp or <br> occurs, giving both views plain spaces and
		// line breaks.
		if(containsString(result, "&nbsp")||containsString(result, "<br>"))
			result=result.replace("&nbsp;", " ").replace("<br>","\n");
		try {
			// If <pic> or </pic> is missing, substring throws, the exception is swallowed and
			// jieguo stays null, so no picture is handled.
			jieguo=result.substring(result.indexOf("<pic>"),result.indexOf("</pic>"));
			jieguo=jieguo.replace("<pic>", "");
		} catch (Exception e) {
		} 
		
		if(jieguo!=null&&!"".equals(jieguo)){
			// Splitting on /> yields one piece per self-closed image tag; Java drops the trailing
			// empty piece, so a block with one tag gives length 1.
			String strArray[] = jieguo.trim().split("/>");
			if(strArray.length>0&&strArray[0]!=null&&!"".equals(strArray[0])){
				String headPic=strArray[0].replace("img src=", "");
				if(containsString(headPic, "alt")){
					// Takes alt up to 部 and skips the =" after it: alt="头部" gives alt="头 and then
					// 头. The alt text is expected to contain 部.
					String txtStr=headPic.substring(headPic.indexOf("alt"), headPic.indexOf("部"));
					txtStr=txtStr.substring(txtStr.indexOf("=")+2);
					txtArr.add(txtStr);
					// If the first alt is 头, the first tag is skipped and paths are taken from the
					// second piece on; otherwise from every piece.
					if(!"头".equals(txtArr.get(0))){
						for (int i = 0; i < strArray.length; i++) {
							picUrl=strArray[i].replace("img src=", "");
							// For <"/d/sbsj_1/a.jpg" alt="头部" the cut runs from the first slash to
							// two characters before alt, giving /d/sbsj_1/a.jpg.
							picUrl=picUrl.substring(picUrl.indexOf("/"),picUrl.indexOf("alt")-2);
							picUrlArr.add(picUrl);
						}
					}else {
						for (int i = 1; i < strArray.length; i++) {
							picUrl=strArray[i].replace("img src=", "");
							picUrl=picUrl.substring(picUrl.indexOf("/"),picUrl.indexOf("alt")-2);
							picUrlArr.add(picUrl);
						}
					}
					
					// Only with two or more tags: the first collected path is cut at sbsj_1/ and
					// joined to the site base to make the shown URL, while fuJianUrl keeps the
					// path as cut from the tag. A single tag hides the image view.
					if(strArray.length>1){
						if(strArray[1]!=null&&!"".equals(strArray[1])){
							    picUrl=picUrlArr.get(0).replace("img src=", "");
							    picUrl=picUrl.substring(picUrl.indexOf("sbsj_1/"));
							    picUrl="http://www.12333sh.gov.cn/wsbs/wsbg/"+picUrl;
							    picBigStrDet=picUrl;
							
								fuJianUrl=picUrlArr.get(0).toString();									
								// Fetched off the main thread by showPic.
								showPic(picUrl);
								}
					}else {
						imgView.setVisibility(View.GONE);
					}
				}else {
					// Without alt, each piece loses its last two characters and is cut at sbsj_1/.
					// Every URL is requested, but picBigStrDet ends as the last one, so showPic
					// displays only that picture and fuJianUrl is its sbsj_1/ part.
					for (int i = 0; i < strArray.length; i++) {
						picUrl=strArray[i].replace("img src=", "");
						picUrl=picUrl.substring(picUrl.indexOf("sbsj_1/"), picUrl.length()-2);
						picUrl="http://www.12333sh.gov.cn/wsbs/wsbg/"+picUrl;
						picBigStrDet=picUrl;
						fuJianUrl=picUrl.substring(picUrl.indexOf("sbsj_1/"), picUrl.length());
						showPic(picUrl);
					}
			}
		}
	}
		
		
		// The callback has already checked that </title> and </zw> occur; the opening tags are
		// expected before them.
		String title = result.substring(result.indexOf("<title>"),result.indexOf("</title>"));
		title=title.replace("<title>", "");
		titleDetailsNews.setText(title);
		titleStrDet=title;
		
		String con = result.substring(result.indexOf("<zw>"),result.indexOf("</zw>"));
		contentDetailsNews.setText(con.replace("<zw>", ""));
		contentStrDet=con.replace("<zw>","");
		
		// Returns the whole text with entities replaced; the pic block is left as received.
		return result;
	}
	
	/**
	 * Opens the attachment screen with fuJianUrl, which is null until a picture path has been
	 * found, and a FromActivity marker.
	 */
	class PicOnclick implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			Intent i=new Intent();
			i.setClass(DetailsTpListActivity.this, FuJianTextPicActivity.class);
			i.putExtra("fuJianUrl", fuJianUrl);
			i.putExtra("FromActivity",  "最新消息详情");
			startActivity(i);
		}
		
	}
	
	/**
	 * Shows the picture at url once HttpImageLoader has fetched it off the main thread. Only the
	 * last picture asked for (picBigStrDet) is shown, whichever arrives first.
	 */
	private void showPic(String url) {
		Drawable cached = HttpImageLoader.getInstance().loadDrawable(url, new HttpImageLoader.ImageCallback() {
			@Override
			public void imageLoaded(Drawable imageDrawable, String imageUrl) {
				if (imageUrl.equals(picBigStrDet)) {
					imgView.setImageDrawable(imageDrawable);
				}
			}
		});
		// A drawable the loader already holds is shown at once; otherwise the callback shows it
		// later.
		if (cached != null) {
			imgView.setImageDrawable(cached);
		}
	}

	//--------------------------获取图片的方法---------------------------------------------
	public Bitmap returnBitMap(String url) {
		Bitmap bitmap = null;
		try {
			URL myFileUrl = new URL(url);
			HttpURLConnection conn = (HttpURLConnection) myFileUrl
					.openConnection();
			conn.setDoInput(true);
			conn.connect();
			InputStream is = conn.getInputStream();
			bitmap = BitmapFactory.decodeStream(is);
			is.close();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	//-----------解析XML-------------------------------
	@SuppressWarnings("unchecked")
	public void GetuserInfolist(InputStream is) throws XmlPullParserException,IOException {
		// Only the first parsed record is kept; a response without records keeps none. The stream
		// is decoded as GB18030.
		ArrayList<DetailsInfo> personlist = (ArrayList<DetailsInfo>) PullXmlTools.parseDetailsXml(is, "gb18030");
		if (personlist.size() > 0) {
			info = personlist.get(0);
		}
	}
	
	/**
	 * True as soon as any network reports CONNECTED; false when there is no ConnectivityManager or
	 * none is connected.
	 */
	public static boolean isNetworkAvailable(Activity mActivity) {
		Context context = mActivity.getApplicationContext();
		// 获取手机所有连接管理对象（包括对wi-fi,net等连接的管理）
		ConnectivityManager connectivity = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivity == null) {
			return false;
		} else {
			// 获取网络连接管理的对象
			NetworkInfo[] info = connectivity.getAllNetworkInfo();
			if (info != null) {
				for (int i = 0; i < info.length; i++) {
					if (info[i].getState() == NetworkInfo.State.CONNECTED) {
						return true;
					}
				}
			}
		}
		return false;
	}
	
	/**
	 * Same result as src.contains(dest); src must be non-null.
	 */
	public static boolean containsString(String src, String dest){
		boolean flag = false;
		if(src.contains(dest))
			flag = true;
		return flag;
	}

	@Override
	protected void onDestroy() {
		destroyed = true;
		super.onDestroy();
	}

	//分享功能
	private void showShare() {
		// Shares the title and at most the first 20 body characters, adding ... when the body is
		// longer: a 25-character body becomes 20 characters plus .... The link carries Url and
		// timeStrDet as query values, and the image is the small picture extra.
		ShareSDK.initSDK(this);
 		OnekeyShare oks = new OnekeyShare();

		 oks.disableSSOWhenAuthorize(); 
		oks.setTitle(titleDetailsNews.getText().toString());
		String oksText=contentDetailsNews.getText().toString();
		if(oksText!=null&&!oksText.equals("")){
			if(oksText.length()>20){
				oks.setText(oksText.substring(0,20)+"...");
			}else{
				oks.setText(oksText);
			}
		}else{
			oks.setText("");
		}
		oks.setImageUrl(picSmallStrDet);
		oks.setUrl("http://www.12333sh.gov.cn/wsbs/wsbg/sbsj/share/index.html?newsUrl="+Url+"&newsDate="+timeStrDet);
		
		// 启动分享GUI
		oks.show(this);
		}
}
