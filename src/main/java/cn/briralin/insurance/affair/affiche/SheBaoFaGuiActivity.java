/*
 * Shows a paged list of articles in seven categories, each selected by a tab and loaded over HTTP.
 * Starting the screen or clicking a tab clears the shared static list, resets the page index and
 * asks for that category's first page through its http method. The category's listener checks the
 * reply and reads the page count from its page tags, then parses the XML and passes the items to
 * the matching link method, which appends them to the list and makes row clicks open a details
 * screen. The "load more" footer raises the page index and repeats the request for the category
 * held in status.
 */
package cn.briralin.insurance.affair.affiche;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.briralin.insurance.affair.R;
import cn.briralin.insurance.affair.activity.CommonBaseActivity;
import cn.briralin.insurance.affair.adapter.ChengZhenListAdapter;
import cn.briralin.insurance.affair.model.ArticleInfo;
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
 * Acts as the click listener for the seven tabs and for the leftSearch view, which closes the
 * screen; the load-more button has its own listener set in findView.
 */
public class SheBaoFaGuiActivity extends Activity implements View.OnClickListener{
	/**
	 * The seven category tabs. The selected tab gets the icon_button_click background and white
	 * text, and all the others get no background and black text.
	 */
	private TextView yanglaoSheBao;
	private TextView yiliaoSheBao;
	private TextView shiyeSheBao;	
	private TextView gongshangSheBao;
	private TextView shengyuSheBao;
	private TextView xiaochengzhenSheBao;
	private TextView nongCunSheBao;
	private TextView left;
	private TextView title;
    /**
     * Hidden in findView; this screen does not use it.
     */
    private TextView searchImg;
    /**
     * The article list; the load-more footer is added before the adapter is set.
     */
    private ListView dothingsSheBao;
	/**
	 * Suffix put after "index" in the request path: "" for the first page and "_n" for page index
	 * n. For example, i = 2 gives "_2", so the path ends in index_2.shtml.
	 */
	private String NowPage = "";
	/**
	 * Built over staticArray itself, so rows appear once items are added to that list and
	 * notifyDataSetChanged is called.
	 */
	private ChengZhenListAdapter chengZhenAdapter;
	/**
	 * This list is static, so it outlives this activity and is shared by every instance. For that
	 * reason it is cleared when the screen is created (also when it is created again, e.g. on
	 * rotation), on every tab switch and on every way out of the screen.
	 */
	private static ArrayList<ArticleInfo> staticArray = new ArrayList<ArticleInfo>();
	/**
	 * The progress dialog of the latest request. Each http method replaces it, and the reply
	 * callback, notLoaded or the next loadMore closes it.
	 */
	private ProgressDialog dialog;
	/**
	 * Zero-based index of the page last requested for the current category. It is reset to 0 on
	 * every tab click, raised by one per "load more" and lowered again when that page does not
	 * load (notLoaded).
	 */
	private int i = 0;
	/**
	 * Footer view holding the load-more button and a progress bar.
	 */
	private View moreView;
	private ProgressBar pg;
	private Button bt;
	/**
	 * Total page count read from the page tags of the last reply, kept as text and parsed in the
	 * link methods.
	 */
	private String pageNum;
	/**
	 * Selected category, 1 to 7 in tab order; loadMore switches on it. It starts at 1 because the
	 * first tab is the one loaded in findView.
	 */
	private int status = 1;
	private int pageNumInt;
	/** Set in onDestroy: a response that arrives after the screen is gone (e.g. rotated) is dropped. */
	private boolean destroyed;
	/**
	 * All setup is in findView; this method only sets the layout first so the view lookups find
	 * their views.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.activity_shebao_fagui);
	findView();
    }
	
	/*初始化*/
	public void findView(){
		// Looks up and wires the views, marks the first tab as selected, clears the shared list,
		// requests the first page and then attaches the footer and adapter.
		left = (TextView) findViewById(R.id.leftSearch);
    	left.setOnClickListener(this);
    	title = (TextView) findViewById(R.id.page_title);
    	title.setText("社保法规");
        searchImg = (TextView) findViewById(R.id.searchImg);
        searchImg.setVisibility(View.GONE);
        yanglaoSheBao=(TextView)findViewById(R.id.yanglaoSheBao);
        yanglaoSheBao.setOnClickListener(this);
        yiliaoSheBao=(TextView)findViewById(R.id.yiliaoSheBao);
        yiliaoSheBao.setOnClickListener(this);  
        shiyeSheBao=(TextView)findViewById(R.id.shiyeSheBao);
        shiyeSheBao.setOnClickListener(this);
        gongshangSheBao=(TextView)findViewById(R.id.gongshangSheBao);
        gongshangSheBao.setOnClickListener(this);
        shengyuSheBao=(TextView)findViewById(R.id.shengyuSheBao);
        shengyuSheBao.setOnClickListener(this);
        xiaochengzhenSheBao=(TextView)findViewById(R.id.xiaochengzhenSheBao);
        xiaochengzhenSheBao.setOnClickListener(this);
        nongCunSheBao=(TextView)findViewById(R.id.nongCunSheBao);
        nongCunSheBao.setOnClickListener(this);
        dothingsSheBao=(ListView)findViewById(R.id.dothingsSheBao);
        // The adapter keeps the static list, so later clear and add calls on staticArray change
        // what it shows.
        chengZhenAdapter = new ChengZhenListAdapter(SheBaoFaGuiActivity.this, staticArray);
        /*默认进来先执行*/
        SetBackground(R.drawable.icon_button_click,yanglaoSheBao);
        yanglaoSheBao.setGravity(Gravity.CENTER);
        yanglaoSheBao.setTextColor(getResources().getColor(R.color.white));
        SetBackground(0,yiliaoSheBao);
        yiliaoSheBao.setGravity(Gravity.CENTER);
        yiliaoSheBao.setTextColor(getResources().getColor(R.color.black));
        SetBackground(0,shiyeSheBao);
        shiyeSheBao.setGravity(Gravity.CENTER);
        shiyeSheBao.setTextColor(getResources().getColor(R.color.black));
        SetBackground(0,gongshangSheBao);
        gongshangSheBao.setGravity(Gravity.CENTER);
        gongshangSheBao.setTextColor(getResources().getColor(R.color.black));
        SetBackground(0,shengyuSheBao);
        shengyuSheBao.setGravity(Gravity.CENTER);
        shengyuSheBao.setTextColor(getResources().getColor(R.color.black));
        SetBackground(0,xiaochengzhenSheBao);
        xiaochengzhenSheBao.setGravity(Gravity.CENTER);
        xiaochengzhenSheBao.setTextColor(getResources().getColor(R.color.black));
        SetBackground(0,nongCunSheBao);
        nongCunSheBao.setGravity(Gravity.CENTER);
        nongCunSheBao.setTextColor(getResources().getColor(R.color.black));
        // A screen created again (e.g. on rotation) lists the first page once, not after the old rows.
        staticArray.clear();
        // With i at 0 and NowPage at "", this asks for the first page. The reply arrives later
        // through yangLaoListener, so the adapter set below may be attached while the list is
        // still empty.
        httpYangLao();
  	  	/* 向ListView中添加Footer */
        moreView = getLayoutInflater().inflate(R.layout.load_more, null);
        bt = (Button) moreView.findViewById(R.id.bt_load);
        pg = (ProgressBar) moreView.findViewById(R.id.pg);
        // On older Android versions a footer must be added before setAdapter, so these two lines
        // keep this order.
        dothingsSheBao.addFooterView(moreView);
        dothingsSheBao.setAdapter(chengZhenAdapter);
        chengZhenAdapter.notifyDataSetChanged();
        //为加载更多按键设置侦听事件
          bt.setOnClickListener(new View.OnClickListener() {

			
			// Starts the next page request and then shows the button again. The reply's link
			// method hides it once the last page has been reached.
			@SuppressLint("NewApi")
			@Override
			public void onClick(View v) {
				loadMore();
			    pg.setVisibility(View.GONE);
			   	 bt.setVisibility(View.VISIBLE);
			}
          });
	  }
	
	/***************列表加载更多**************************************/
    private void loadMore() {
    	// Each case runs the same steps: close the previous dialog, raise i, build NowPage and
    	// call the selected category's http method. A case where i is 0 after the increment
    	// happens only when i was -1, which is when the first page failed and notLoaded lowered i
    	// from 0. NowPage is then "" and the first page is asked for again. Otherwise, for
    	// example, i going from 0 to 1 gives "_1".
    	switch (status) {
			case 1:
		    // Closes the dialog from the last request. It is not null here, because findView
		    // already made one through httpYangLao before the button could be clicked.
		    dialog.dismiss();
			i++;
			if (i == 0) {
				NowPage = "";
			} else {
				NowPage = "_" + String.valueOf(i);
			}
			httpYangLao();
			break;
			case 2:
		    dialog.dismiss();
			i++;
			if (i == 0) {
				NowPage = "";
			} else {
				NowPage = "_" + String.valueOf(i);
			}
            httpYiLiao();
			break;
			case 3:
		    dialog.dismiss();
			i++;
			if (i == 0) {
				NowPage = "";
			} else {
				NowPage = "_" + String.valueOf(i);
			}
            httpShiYe();
			break;
			case 4:
		    dialog.dismiss();
			i++;
			if (i == 0) {
				NowPage = "";
			} else {
				NowPage = "_" + String.valueOf(i);
			}
            httpGongShang();
			break;
			case 5:
	        dialog.dismiss();
	        i++;
	        if (i == 0) {
		     NowPage = "";
	        } else {
		     NowPage = "_" + String.valueOf(i);
	        }
	        httpShengYu();
	        break;
			case 6:
		    dialog.dismiss();
			i++;
			if (i == 0) {
				NowPage = "";
			} else {
				NowPage = "_" + String.valueOf(i);
			}
            httpXiaoChengZhen();
			break;
			case 7:
		    dialog.dismiss();
			i++;
			if (i == 0) {
				NowPage = "";
			} else {
				NowPage = "_" + String.valueOf(i);
			}
            httpNongCun();
			break;
			// status is only ever set to 1 to 7 in this class, so this branch does nothing in
			// practice.
			default:
			break;
		}

     }
	
	/*点击事件*/
	public void onClick(View v){
		// Each tab case follows the same pattern: empty the list, set status, reset the page
		// index, restyle the tabs, clear NowPage and request the first page of that category.
		switch(v.getId()){
		case R.id.yanglaoSheBao:
		   // The list is emptied before notifying, so the old category's rows disappear before the
		   // new request is sent. getCount is then 0, so setSelection moves to the top.
		   staticArray.clear();
		   status=1;
		   chengZhenAdapter.notifyDataSetChanged();
		   dothingsSheBao.setSelection(chengZhenAdapter.getCount());
		   // The footer is shown again; whether its button stays visible is decided when the reply
		   // arrives.
		   moreView.setVisibility(View.VISIBLE);
		   // Resets the page index so that a later load-more asks for index 1 of this category.
		   i=0;
		   SetBackground(R.drawable.icon_button_click,yanglaoSheBao);
		   yanglaoSheBao.setGravity(Gravity.CENTER);
		   yanglaoSheBao.setTextColor(getResources().getColor(R.color.white));
		   SetBackground(0,yiliaoSheBao);
		   yiliaoSheBao.setTextColor(getResources().getColor(R.color.black));
		   SetBackground(0,shiyeSheBao);
		   shiyeSheBao.setTextColor(getResources().getColor(R.color.black));
		   SetBackground(0,gongshangSheBao);
		   gongshangSheBao.setTextColor(getResources().getColor(R.color.black));
		   SetBackground(0,shengyuSheBao);
		   shengyuSheBao.setTextColor(getResources().getColor(R.color.black));
		   SetBackground(0,xiaochengzhenSheBao);
		   xiaochengzhenSheBao.setTextColor(getResources().getColor(R.color.black));
		   SetBackground(0,nongCunSheBao);
		   nongCunSheBao.setTextColor(getResources().getColor(R.color.black));
		   // Without this reset, the request would ask for the page that the previous tab's last
		   // load-more left in NowPage.
		   NowPage="";
		   httpYangLao();
		   break;
		// Same steps as the first tab, with status 2 and httpYiLiao.
		case R.id.yiliaoSheBao:
		   staticArray.clear();
		   status=2;
		   chengZhenAdapter.notifyDataSetChanged();
		   dothingsSheBao.setSelection(chengZhenAdapter.getCount());
		   moreView.setVisibility(View.VISIBLE);
		   i=0;
		   SetBackground(R.drawable.icon_button_click,yiliaoSheBao);
		   yiliaoSheBao.setGravity(Gravity.CENTER);
		   yiliaoSheBao.setTextColor(getResources().getColor(R.color.white));
		   SetBackground(0,yanglaoSheBao);
		   yanglaoSheBao.setTextColor(getResources().getColor(R.color.black));
		   SetBackground(0,shiyeSheBao);
		   shiyeSheBao.setTextColor(getResources().getColor(R.color.black));
		   SetBackground(0,gongshangSheBao);
		   gongshangSheBao.setTextColor(getResources().getColor(R.color.black));
		   SetBackground(0,shengyuSheBao);
		   shengyuSheBao.setTextColor(getResources().getColor(R.color.black));
		   SetBackground(0,xiaochengzhenSheBao);
		   xiaochengzhenSheBao.setTextColor(getResources().getColor(R.color.black));
		   SetBackground(0,nongCunSheBao);
		   nongCunSheBao.setTextColor(getResources().getColor(R.color.black));
		   NowPage="";
		   httpYiLiao();
		   break;
		// Same steps, with status 3 and httpShiYe.
		case R.id.shiyeSheBao:
			staticArray.clear();
		    status=3;
		    chengZhenAdapter.notifyDataSetChanged();
		    dothingsSheBao.setSelection(chengZhenAdapter.getCount());
		    moreView.setVisibility(View.VISIBLE);
		    i=0;
		    SetBackground(R.drawable.icon_button_click,shiyeSheBao);
		   shiyeSheBao.setGravity(Gravity.CENTER);
		    shiyeSheBao.setTextColor(getResources().getColor(R.color.white));
		    SetBackground(0,yanglaoSheBao);
		    yanglaoSheBao.setTextColor(getResources().getColor(R.color.black));
		     SetBackground(0,yiliaoSheBao);
		     yiliaoSheBao.setTextColor(getResources().getColor(R.color.black));
		     SetBackground(0,gongshangSheBao);
             gongshangSheBao.setTextColor(getResources().getColor(R.color.black));
             SetBackground(0,shengyuSheBao);
             shengyuSheBao.setTextColor(getResources().getColor(R.color.black));
             SetBackground(0,xiaochengzhenSheBao);
             xiaochengzhenSheBao.setTextColor(getResources().getColor(R.color.black));
             SetBackground(0,nongCunSheBao);
             nongCunSheBao.setTextColor(getResources().getColor(R.color.black));
             NowPage="";
		    httpShiYe();
		    break;
		// Same steps, with status 4 and httpGongShang.
		case R.id.gongshangSheBao:
			 staticArray.clear();
			 status=4;
			 chengZhenAdapter.notifyDataSetChanged();
			 dothingsSheBao.setSelection(chengZhenAdapter.getCount());
			 moreView.setVisibility(View.VISIBLE);
			 i=0;
			 SetBackground(R.drawable.icon_button_click,gongshangSheBao);
		     gongshangSheBao.setGravity(Gravity.CENTER);
			 gongshangSheBao.setTextColor(getResources().getColor(R.color.white));
			 SetBackground(0,yanglaoSheBao);
			 yanglaoSheBao.setTextColor(getResources().getColor(R.color.black));
		     SetBackground(0,yiliaoSheBao);
			 yiliaoSheBao.setTextColor(getResources().getColor(R.color.black));
			 SetBackground(0,shiyeSheBao);
			 shiyeSheBao.setTextColor(getResources().getColor(R.color.black));
             SetBackground(0,shengyuSheBao);
             shengyuSheBao.setTextColor(getResources().getColor(R.color.black));
             SetBackground(0,xiaochengzhenSheBao);
             xiaochengzhenSheBao.setTextColor(getResources().getColor(R.color.black));
             SetBackground(0,nongCunSheBao);
             nongCunSheBao.setTextColor(getResources().getColor(R.color.black));
             NowPage="";
			 httpGongShang();
			 break;
		// Same steps, with status 5 and httpShengYu.
		case R.id.shengyuSheBao:
			 staticArray.clear();
		     status=5;
		     chengZhenAdapter.notifyDataSetChanged();
		     dothingsSheBao.setSelection(chengZhenAdapter.getCount());
		     moreView.setVisibility(View.VISIBLE);
		     i=0;
		     SetBackground(R.drawable.icon_button_click,shengyuSheBao);
		     shengyuSheBao.setGravity(Gravity.CENTER);
		     shengyuSheBao.setTextColor(getResources().getColor(R.color.white));
		     SetBackground(0,yanglaoSheBao);
		     yanglaoSheBao.setTextColor(getResources().getColor(R.color.black));
		     SetBackground(0,yiliaoSheBao);
		     yiliaoSheBao.setTextColor(getResources().getColor(R.color.black));
		     SetBackground(0,shiyeSheBao);
		     shiyeSheBao.setTextColor(getResources().getColor(R.color.black));
		     SetBackground(0,gongshangSheBao);
		     gongshangSheBao.setTextColor(getResources().getColor(R.color.black));
		     SetBackground(0,xiaochengzhenSheBao);
	         xiaochengzhenSheBao.setTextColor(getResources().getColor(R.color.black));
	         SetBackground(0,nongCunSheBao);
	         nongCunSheBao.setTextColor(getResources().getColor(R.color.black));
	         NowPage="";
		     httpShengYu();
		     break;
		// Same steps, with status 6 and httpXiaoChengZhen.
		case R.id.xiaochengzhenSheBao:
			staticArray.clear();
			status=6;
			chengZhenAdapter.notifyDataSetChanged();
			dothingsSheBao.setSelection(chengZhenAdapter.getCount());
			moreView.setVisibility(View.VISIBLE);
			i=0;
		    SetBackground(R.drawable.icon_button_click,xiaochengzhenSheBao);
		    xiaochengzhenSheBao.setGravity(Gravity.CENTER);
		    xiaochengzhenSheBao.setTextColor(getResources().getColor(R.color.white));
		    SetBackground(0,yanglaoSheBao);
		    yanglaoSheBao.setTextColor(getResources().getColor(R.color.black));
		    SetBackground(0,yiliaoSheBao);
		    yiliaoSheBao.setTextColor(getResources().getColor(R.color.black));
		    SetBackground(0,shiyeSheBao);
		    shiyeSheBao.setTextColor(getResources().getColor(R.color.black));
		    SetBackground(0,gongshangSheBao);
		    gongshangSheBao.setTextColor(getResources().getColor(R.color.black));
		    SetBackground(0,shengyuSheBao);
	        shengyuSheBao.setTextColor(getResources().getColor(R.color.black));
	        SetBackground(0,nongCunSheBao);
	        nongCunSheBao.setTextColor(getResources().getColor(R.color.black));
	        NowPage="";
			httpXiaoChengZhen();
			break;
		// Same steps, with status 7 and httpNongCun.
		case R.id.nongCunSheBao:
			staticArray.clear();
			status=7;
			chengZhenAdapter.notifyDataSetChanged();
			dothingsSheBao.setSelection(chengZhenAdapter.getCount());
			moreView.setVisibility(View.VISIBLE);
			i=0;
		   SetBackground(R.drawable.icon_button_click,nongCunSheBao);
		   nongCunSheBao.setGravity(Gravity.CENTER);
		   nongCunSheBao.setTextColor(getResources().getColor(R.color.white));
		   SetBackground(0,yanglaoSheBao);
		   yanglaoSheBao.setTextColor(getResources().getColor(R.color.black));
		   SetBackground(0,yiliaoSheBao);
		   yiliaoSheBao.setTextColor(getResources().getColor(R.color.black));
		   SetBackground(0,shiyeSheBao);
		   shiyeSheBao.setTextColor(getResources().getColor(R.color.black));
		   SetBackground(0,gongshangSheBao);
		   gongshangSheBao.setTextColor(getResources().getColor(R.color.black));
		   SetBackground(0,shengyuSheBao);
		   shengyuSheBao.setTextColor(getResources().getColor(R.color.black));
		   SetBackground(0, xiaochengzhenSheBao);
		   xiaochengzhenSheBao.setTextColor(getResources().getColor(R.color.black));
		   NowPage="";
		   httpNongCun();
			break;
		case R.id.leftSearch:
			// The static list is emptied before leaving, so the next time the screen opens it does
			// not start with these rows.
			staticArray.clear();
			chengZhenAdapter.notifyDataSetChanged();
			this.finish();
			break;
		default:
			break;
		}
	}
	
	
	/********************背景设置********************/
	public void SetBackground(int icomInt,View traget) {
		// icomInt 0 means no background; any other value is a drawable resource id. setBackground
		// exists only from API 16 (Jelly Bean), so older versions use setBackgroundDrawable
		// instead.
		int currentapiVersion = android.os.Build.VERSION.SDK_INT;
        if (currentapiVersion >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
        	if(icomInt==0)
        	traget.setBackground(null);
        	else
        	traget.setBackground(getResources().getDrawable(icomInt));
        } else {
        	if(icomInt==0)
             traget.setBackgroundDrawable(null);
        	else 
        	 traget.setBackgroundDrawable(getResources().getDrawable(icomInt));
        }
	}
	
	
	/**
	 * True when a response has no page to list: a failed request ("fail") or a page without the
	 * page tags (an error page). The dialog is then closed and the reason shown.
	 */
	private boolean noPage(String result) {
		// A reply that contains the closing page tag counts as a page. The opening tag is not
		// checked here.
		if (result.contains("</page>")) {
			return false;
		}
		// The literal reply "fail" gets the network message; any other reply without the tag gets
		// the no-data message.
		notLoaded("fail".equals(result) ? "获取数据失败,请检查网络" : "暂无数据");
		return true;
	}

	/**
	 * Closes the dialog of a page that did not load and says why. The page index goes back by
	 * one, so the next "load more" asks for the same page again.
	 */
	private void notLoaded(String message) {
		// Every caller runs after an http method has shown the dialog, so it is not null here.
		dialog.dismiss();
		i--;
		Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
	}

	@Override
	protected void onDestroy() {
		// Set before super.onDestroy so that any callback arriving later sees it and returns at
		// once.
		destroyed = true;
		super.onDestroy();
	}

	/**************************城镇养老保险**********************************************/
	/******************连接参数服务器***********************/
    public void httpYangLao(){
    	// The dialog opens before the network check. It is closed in the response callback, or
    	// at once when there is no network.
    	dialog = ProgressDialog.show(this, "", "Loading. Please wait...", true);   			
	    // Checked after the dialog is shown, so the no-network path must close the dialog itself,
	    // which notLoaded does.
	    if (CommonBaseActivity.isNetworkAvailable(this)) {			
			// An empty map is passed to UtilHttp.getParams, and the list it returns is posted as
			// the request body.
			Map<Object, Object> outParamMap = new HashMap<Object, Object>();
			List<NameValuePair> params = UtilHttp.getParams(this, outParamMap);
			// The request path ends in "index" followed by NowPage and ".shtml"; yangLaoListener
			// receives the reply.
			new HttpAsyncConnection().post("http://www.12333sh.gov.cn/wsbs/wsbg/sbsj/zcfg/03/01/index"+NowPage+".shtml",params, yangLaoListener);		
		} else {
			// notLoaded lowers i here too. If this was the first request, i becomes -1, and the
			// next load-more asks for the first page again.
			notLoaded("请检查网络连接是否正常");
		}
    }

    /********************参数服务器回调函数*************************************/
    private HttpAsyncConnection.CallbackListener yangLaoListener = new HttpAsyncConnection.CallbackListener() {

		// Runs when the reply arrives. Its order is: drop the reply if the screen is gone or has
		// no page, read the page count, close the dialog, then parse and display.
		public void callBack(String result) {
			if (destroyed || noPage(result)) {
				return;
			}
			// The stream is made from the full reply before the page count is cut out, so the
			// parser sees the whole text.
			InputStream is = UtilMethod.getStringInputStream(result);
			// Takes the text between the page tags, then strips the opening tag. Example:
			// "<page>5</page>" gives "5". A response without the tags has been turned away by noPage.
			pageNum = result.substring(result.indexOf("<page>"), result.indexOf("</page>"));
			pageNum = pageNum.replace("<page>", "");
			// The dialog is closed before parsing, so it is already closed if parsing throws. The
			// catch blocks close it again and only print the error.
			try {
				dialog.dismiss();
				GetYangLaoList(is);
			} catch (XmlPullParserException e) {
				dialog.dismiss();
				e.printStackTrace();
			} catch (IOException e) {
				dialog.dismiss();
				e.printStackTrace();
			}
			
		}

	};
	
	
	/*******************************列表获得*******************************************/
	
	public void  GetYangLaoList(InputStream is) throws  XmlPullParserException,IOException{
		
		// Parses the stream as gb18030 text and casts the returned list to ArrayList, the type the
		// link method takes.
		ArrayList<ArticleInfo>  yanglaoList = (ArrayList<ArticleInfo>) PullXmlTools.parseXml(is, "gb18030");
		linkYangLaoAdapter(yanglaoList);
	}
	
	
		/********************养老保险链接适配器*************************************/
		public void linkYangLaoAdapter(ArrayList<ArticleInfo>  yanglaoList){
			// pageNum must hold a whole number for this parse. i + 1 is the count of pages loaded
			// so far, because i is zero-based. With pageNum "5", i = 4 gives 5 >= 5 and the button
			// is hidden; i = 3 gives 4 < 5 and it is shown.
			int numInt =Integer.parseInt(pageNum);
			if(i+1>=numInt){
     		    bt.setVisibility(View.GONE);
			}else{
				bt.setVisibility(View.VISIBLE);
			}
			// This loop's own i shadows the page index field, which has already been read above.
			for (int i = 0; i < yanglaoList.size(); i++) {
				staticArray.add(yanglaoList.get(i));
			}
			chengZhenAdapter.notifyDataSetChanged();
			// A new click listener replaces the old one on every page load. Each category's
			// version differs only in the number extra it sends.
			dothingsSheBao.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// Rows without this view, such as the load-more footer, give null and are
					// ignored.
					TextView url = (TextView) view.findViewById(R.id.textUrlChengZhen);
					if (url != null) {
						String Url = (String) url.getText();
						Intent i = new Intent();
						i.setClass(SheBaoFaGuiActivity.this, DetailsYangLaoActivity.class);
						// Drops the first character of the stored link text; for example, "xabc"
						// becomes "abc".
						String webUrl=Url.substring(1);
						// "01" is the same two-digit category code that appears in this category's
						// request path.
						i.putExtra("number", "01");
						i.putExtra("url", webUrl);
						startActivity(i);
					}
				}
			});
		}
		
		
		
	/**************************城镇医疗保险**********************************************/
	/******************连接参数服务器***********************/
		 public void httpYiLiao(){
		    	// Same request as httpYangLao, for category code 02, with the reply going to
		    	// yiLiaoListener.
		    	dialog = ProgressDialog.show(this, "", "Loading. Please wait...", true);   			
			    if (CommonBaseActivity.isNetworkAvailable(this)) {			
					Map<Object, Object> outParamMap = new HashMap<Object, Object>();
					List<NameValuePair> params = UtilHttp.getParams(this, outParamMap);
					new HttpAsyncConnection().post("http://www.12333sh.gov.cn/wsbs/wsbg/sbsj/zcfg/03/02/index"+NowPage+".shtml",params, yiLiaoListener);		
				} else {
					// A failed network check leaves i one lower, as in httpYangLao.
					notLoaded("请检查网络连接是否正常");
				}
		    }
		    /********************参数服务器回调函数*************************************/
		    private HttpAsyncConnection.CallbackListener yiLiaoListener = new HttpAsyncConnection.CallbackListener() {

				// Same checks and order as yangLaoListener; the destroyed check comes first so the
				// views of a closed screen are not touched.
				public void callBack(String result) {
					if (destroyed || noPage(result)) {
						return;
					}
					InputStream is = UtilMethod.getStringInputStream(result);
					// Same page-tag extraction as the other categories; noPage has checked for the
					// tags.
					pageNum = result.substring(result.indexOf("<page>"), result.indexOf("</page>"));
					pageNum = pageNum.replace("<page>", "");
					// Closing the dialog before parsing means it is closed even if GetYiLiaoList
					// throws.
					try {
						dialog.dismiss();
						GetYiLiaoList(is);
					} catch (XmlPullParserException e) {
						dialog.dismiss();
						e.printStackTrace();
					} catch (IOException e) {
						dialog.dismiss();
						e.printStackTrace();
					}
			}
		 };
			/*******************************列表获得*******************************************/
			
			public void  GetYiLiaoList(InputStream is) throws  XmlPullParserException,IOException{
				// Parsed with the same gb18030 charset as the other categories.
				ArrayList<ArticleInfo>  yiLiaoList = (ArrayList<ArticleInfo>) PullXmlTools.parseXml(is, "gb18030");
				linkYiLiaoAdapter(yiLiaoList);
			 }
			
			/********************医疗保险链接适配器*************************************/
			public void linkYiLiaoAdapter(ArrayList<ArticleInfo>  yiLiaoList){
				// Hides the load-more button once i + 1 reaches the page count, as in
				// linkYangLaoAdapter.
				int numInt =Integer.parseInt(pageNum);
				if(i+1>=numInt){
		     		    bt.setVisibility(View.GONE);
				}else{
					bt.setVisibility(View.VISIBLE);
				}
				for (int i = 0; i < yiLiaoList.size(); i++) {
					staticArray.add(yiLiaoList.get(i));
				}
				chengZhenAdapter.notifyDataSetChanged();
				// Row clicks in this category open the details screen with number "02".
				dothingsSheBao.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						TextView url = (TextView) view.findViewById(R.id.textUrlChengZhen);
						if (url != null) {
							String Url = (String) url.getText();
							Intent i = new Intent();
							i.setClass(SheBaoFaGuiActivity.this, DetailsYangLaoActivity.class);
							String webUrl=Url.substring(1);
							i.putExtra("number", "02");
							i.putExtra("url", webUrl);
							startActivity(i);
						}
					}
				});
			}
			

			
			
		/**************************失业保险**********************************************/
		/******************连接参数服务器***********************/
			 public void httpShiYe(){
			    	// Same request as httpYangLao, for category code 03, with the reply going to
			    	// shiYeListener.
			    	dialog = ProgressDialog.show(this, "", "Loading. Please wait...", true);   			
				    if (CommonBaseActivity.isNetworkAvailable(this)) {			
				    	Map<Object, Object> outParamMap = new HashMap<Object, Object>();
						List<NameValuePair> params = UtilHttp.getParams(this, outParamMap);
						new HttpAsyncConnection().post("http://www.12333sh.gov.cn/wsbs/wsbg/sbsj/zcfg/03/03/index"+NowPage+".shtml",params, shiYeListener);
					} else {
						notLoaded("请检查网络连接是否正常");
					}
			    }
			    /********************参数服务器回调函数*************************************/
			    private HttpAsyncConnection.CallbackListener shiYeListener = new HttpAsyncConnection.CallbackListener() {

					public void callBack(String result) {
						// Replies for a destroyed screen, or replies without a page, stop here,
						// and noPage has already closed the dialog.
						if (destroyed || noPage(result)) {
							return;
						}
						InputStream is = UtilMethod.getStringInputStream(result);
						// The text between the page tags becomes the page count, as in
						// yangLaoListener.
						pageNum = result.substring(result.indexOf("<page>"), result.indexOf("</page>"));
						pageNum = pageNum.replace("<page>", "");
						try {
							dialog.dismiss();
							GetShiYeList(is);
						} catch (XmlPullParserException e) {
							dialog.dismiss();
							e.printStackTrace();
						} catch (IOException e) {
							dialog.dismiss();
							e.printStackTrace();
						}	
			}
			 };
				/*******************************列表获得*******************************************/
				
				public void  GetShiYeList(InputStream is) throws  XmlPullParserException,IOException{
					
					// Parses the reply into article items for category 3.
					ArrayList<ArticleInfo>  shiYeList = (ArrayList<ArticleInfo>) PullXmlTools.parseXml(is, "gb18030");
					linkShiYeAdapter(shiYeList);
				
				 }
				
				/********************失业保险链接适配器*************************************/
				public void linkShiYeAdapter(ArrayList<ArticleInfo>  shiYeList){
					// The page count text must be numeric here; the button is hidden when i + 1 >=
					// numInt.
					int numInt =Integer.parseInt(pageNum);
					if(i+1>=numInt){
			     		    bt.setVisibility(View.GONE);
			     	}else{
						bt.setVisibility(View.VISIBLE);
					}
					for (int i = 0; i < shiYeList.size(); i++) {
						staticArray.add(shiYeList.get(i));
					}
					chengZhenAdapter.notifyDataSetChanged();
					// Row clicks open the details screen with number "03" and the link text minus
					// its first character.
					dothingsSheBao.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
							TextView url = (TextView) view.findViewById(R.id.textUrlChengZhen);
							if (url != null) {
								String Url = (String) url.getText();
								Intent i = new Intent();
								i.setClass(SheBaoFaGuiActivity.this, DetailsYangLaoActivity.class);
								String webUrl=Url.substring(1);
								i.putExtra("number", "03");
								i.putExtra("url", webUrl);
								startActivity(i);
							}
						}
					});
				}

				
				
				/**************************工伤保险**********************************************/
				/******************连接参数服务器***********************/
					 public void httpGongShang(){
					    	// Same request as httpYangLao, for category code 04, with the reply
					    	// going to gongShangListener.
					    	dialog = ProgressDialog.show(this, "", "Loading. Please wait...", true);   			
						    if (CommonBaseActivity.isNetworkAvailable(this)) {			
								Map<Object, Object> outParamMap = new HashMap<Object, Object>();
								List<NameValuePair> params = UtilHttp.getParams(this, outParamMap);
								new HttpAsyncConnection().post("http://www.12333sh.gov.cn/wsbs/wsbg/sbsj/zcfg/03/04/index"+NowPage+".shtml",params, gongShangListener);		
							} else {
								notLoaded("请检查网络连接是否正常");
							}
					    }
					    /********************参数服务器回调函数*************************************/
					    private HttpAsyncConnection.CallbackListener gongShangListener = new HttpAsyncConnection.CallbackListener() {

							public void callBack(String result) {
								// Same early return as the other listeners; nothing below runs for
								// a closed screen.
								if (destroyed || noPage(result)) {
									return;
								}
								InputStream is = UtilMethod.getStringInputStream(result);
								pageNum = result.substring(result.indexOf("<page>"), result.indexOf("</page>"));
								pageNum = pageNum.replace("<page>", "");
								try {
									// The dialog is closed before parsing and again in each catch
									// block.
									dialog.dismiss();
									GetGongShangList(is);
								} catch (XmlPullParserException e) {
									dialog.dismiss();
									e.printStackTrace();
								} catch (IOException e) {
									dialog.dismiss();
									e.printStackTrace();
								}
					}

					    };
						/*******************************列表获得*******************************************/
						
						public void  GetGongShangList(InputStream is) throws  XmlPullParserException,IOException{
							
							// Parses the reply into article items for category 4.
							ArrayList<ArticleInfo>  gongShangList = (ArrayList<ArticleInfo>) PullXmlTools.parseXml(is, "gb18030");
							linkgongShangAdapter(gongShangList);
						}
						
						
						/********************工伤保险链接适配器*************************************/
						public void linkgongShangAdapter(ArrayList<ArticleInfo>  gongShangList){
							// The load-more button is hidden once the page index reaches the last
							// page.
							int numInt =Integer.parseInt(pageNum);
							if(i+1>=numInt){
					     		    bt.setVisibility(View.GONE);
							}else{
								bt.setVisibility(View.VISIBLE);
							}
							for (int i = 0; i < gongShangList.size(); i++) {
								staticArray.add(gongShangList.get(i));
							}
							chengZhenAdapter.notifyDataSetChanged();
							// Row clicks open the details screen with number "04".
							dothingsSheBao.setOnItemClickListener(new AdapterView.OnItemClickListener() {
								public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
									TextView url = (TextView) view.findViewById(R.id.textUrlChengZhen);
									if (url != null) {
										String Url = (String) url.getText();
										Intent i = new Intent();
										i.setClass(SheBaoFaGuiActivity.this, DetailsYangLaoActivity.class);
										String webUrl=Url.substring(1);
										i.putExtra("number", "04");
										i.putExtra("url",webUrl);
										startActivity(i);
									}
								}
							});
						}
					
				/**************************生育保险**********************************************/
				/******************连接参数服务器***********************/
				 public void httpShengYu(){
				    	// Same request as httpYangLao, for category code 05, with the reply going
				    	// to shengYuListener.
				    	dialog = ProgressDialog.show(this, "", "Loading. Please wait...", true);   			
					    if (CommonBaseActivity.isNetworkAvailable(this)) {			
							Map<Object, Object> outParamMap = new HashMap<Object, Object>();
							List<NameValuePair> params = UtilHttp.getParams(this, outParamMap);
							new HttpAsyncConnection().post("http://www.12333sh.gov.cn/wsbs/wsbg/sbsj/zcfg/03/05/index"+NowPage+".shtml",params, shengYuListener);		
						} else {
							notLoaded("请检查网络连接是否正常");
						}
				    }
				    /********************参数服务器回调函数*************************************/
				    private HttpAsyncConnection.CallbackListener shengYuListener = new HttpAsyncConnection.CallbackListener() {

						public void callBack(String result) {
							// Drops replies for a destroyed screen and replies without page tags.
							if (destroyed || noPage(result)) {
								return;
							}
							InputStream is = UtilMethod.getStringInputStream(result);
							// Reads the page count for category 5 before parsing.
							pageNum = result.substring(result.indexOf("<page>"), result.indexOf("</page>"));
							pageNum = pageNum.replace("<page>", "");
							try {
								dialog.dismiss();
								GetShengYuList(is);
							} catch (XmlPullParserException e) {
								dialog.dismiss();
								e.printStackTrace();
							} catch (IOException e) {
								dialog.dismiss();
								e.printStackTrace();
							}
				}

				    };
					/*******************************列表获得*******************************************/
					
					public void  GetShengYuList(InputStream is) throws  XmlPullParserException,IOException{
				
						// Parses the reply into article items for category 5.
						ArrayList<ArticleInfo>  shengYuList = (ArrayList<ArticleInfo>) PullXmlTools.parseXml(is, "gb18030");
						linkShengYuAdapter(shengYuList);
					}
					
					/********************生育保险链接适配器*************************************/
					public void linkShengYuAdapter(ArrayList<ArticleInfo>  shengYuList){
						// The page count must be a whole number; the last page hides the button.
						int numInt =Integer.parseInt(pageNum);
						if(i+1>=numInt){
				     		    bt.setVisibility(View.GONE);
				     	}else{
							bt.setVisibility(View.VISIBLE);
						}
						for (int i = 0; i < shengYuList.size(); i++) {
							staticArray.add(shengYuList.get(i));
						}
						chengZhenAdapter.notifyDataSetChanged();
						// Row clicks open the details screen with number "05".
						dothingsSheBao.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
								TextView url = (TextView) view.findViewById(R.id.textUrlChengZhen);
								if (url != null) {
									String Url = (String) url.getText();
									Intent i = new Intent();
									i.setClass(SheBaoFaGuiActivity.this, DetailsYangLaoActivity.class);
									String webUrl=Url.substring(1);
									i.putExtra("number", "05");
									i.putExtra("url", webUrl);
									startActivity(i);
								}
							}
						});
					}	
					
					
					
				/**************************征地人员小城镇社会保险**********************************************/
				/******************连接参数服务器***********************/
			    public void httpXiaoChengZhen(){
					    	// Same request as httpYangLao, for category code 06, with the reply
					    	// going to xiaoChengZhenListener.
					    	dialog = ProgressDialog.show(this, "", "Loading. Please wait...", true);   			
						    if (CommonBaseActivity.isNetworkAvailable(this)) {			
								Map<Object, Object> outParamMap = new HashMap<Object, Object>();
								List<NameValuePair> params = UtilHttp.getParams(this, outParamMap);
								new HttpAsyncConnection().post("http://www.12333sh.gov.cn/wsbs/wsbg/sbsj/zcfg/03/06/index"+NowPage+".shtml",params, xiaoChengZhenListener);		
							} else {
								notLoaded("请检查网络连接是否正常");
							}
					    }
					    /********************参数服务器回调函数*************************************/
					    private HttpAsyncConnection.CallbackListener xiaoChengZhenListener = new HttpAsyncConnection.CallbackListener() {

							public void callBack(String result) {
								// Drops replies for a destroyed screen and replies without page
								// tags.
								if (destroyed || noPage(result)) {
									return;
								}
								InputStream is = UtilMethod.getStringInputStream(result);
								// Reads the page count for category 6 before parsing.
								pageNum = result.substring(result.indexOf("<page>"), result.indexOf("</page>"));
								pageNum = pageNum.replace("<page>", "");
								try {
									dialog.dismiss();
									GetXiaoChengZhenList(is);
								} catch (XmlPullParserException e) {
									dialog.dismiss();
									e.printStackTrace();
								} catch (IOException e) {
									dialog.dismiss();
									e.printStackTrace();
								}
					}

					    };
						/*******************************列表获得*******************************************/
						public void  GetXiaoChengZhenList(InputStream is) throws  XmlPullParserException,IOException{
							
							// Parses the reply into article items for category 6.
							ArrayList<ArticleInfo>  xiaoChengZhenList = (ArrayList<ArticleInfo>) PullXmlTools.parseXml(is, "gb18030");
							linkXiaoChengZhenAdapter(xiaoChengZhenList);
						}
						
						
						/********************社会保险链接适配器*************************************/
						public void linkXiaoChengZhenAdapter(ArrayList<ArticleInfo>  xiaoChengZhenList){
							// Hides the load-more button on the last page of category 6.
							int numInt =Integer.parseInt(pageNum);
							if(i+1>=numInt){
					     		    bt.setVisibility(View.GONE);
					     	}else{
								bt.setVisibility(View.VISIBLE);
							}
							for (int i = 0; i < xiaoChengZhenList.size(); i++) {
								staticArray.add(xiaoChengZhenList.get(i));
							}
							chengZhenAdapter.notifyDataSetChanged();
							// Row clicks open the details screen with number "06".
							dothingsSheBao.setOnItemClickListener(new AdapterView.OnItemClickListener() {
								public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
									TextView url = (TextView) view.findViewById(R.id.textUrlChengZhen);
									if (url != null) {
										String Url = (String) url.getText();
										Intent i = new Intent();
										i.setClass(SheBaoFaGuiActivity.this, DetailsYangLaoActivity.class);
										String webUrl=Url.substring(1);
										i.putExtra("number", "06");
										i.putExtra("url", webUrl);
										startActivity(i);
									}
								}
							});
						}
			

					    /**************************农村社会保险**********************************************/
						/******************连接参数服务器***********************/
					    public void httpNongCun(){
							    	// Same request as httpYangLao, for category code 07, with the
							    	// reply going to nongCunListener.
							    	dialog = ProgressDialog.show(this, "", "Loading. Please wait...", true);   			
								    if (CommonBaseActivity.isNetworkAvailable(this)) {			
										Map<Object, Object> outParamMap = new HashMap<Object, Object>();
										List<NameValuePair> params = UtilHttp.getParams(this, outParamMap);
										new HttpAsyncConnection().post("http://www.12333sh.gov.cn/wsbs/wsbg/sbsj/zcfg/03/07/index"+NowPage+".shtml",params, nongCunListener);		
									} else {
										notLoaded("请检查网络连接是否正常");
									}
							    }
							    /********************参数服务器回调函数*************************************/
							    private HttpAsyncConnection.CallbackListener nongCunListener = new HttpAsyncConnection.CallbackListener() {

									public void callBack(String result) {
										// Drops replies for a destroyed screen and replies without
										// page tags.
										if (destroyed || noPage(result)) {
											return;
										}
										InputStream is = UtilMethod.getStringInputStream(result);
										// Reads the page count for category 7 before parsing.
										pageNum = result.substring(result.indexOf("<page>"), result.indexOf("</page>"));
										pageNum = pageNum.replace("<page>", "");
										try {
											dialog.dismiss();
											GetNongCunList(is);
										} catch (XmlPullParserException e) {
											dialog.dismiss();
											e.printStackTrace();
										} catch (IOException e) {
											dialog.dismiss();
											e.printStackTrace();
										}
							}

							    };
								/*******************************列表获得*******************************************/
								
								public void  GetNongCunList(InputStream is) throws  XmlPullParserException,IOException{
							
									// Parses the reply into article items for category 7.
									ArrayList<ArticleInfo>  nongCunList = (ArrayList<ArticleInfo>) PullXmlTools.parseXml(is, "gb18030");
									linkNongCunAdapter(nongCunList);
								}
								
								
								/********************社会保险链接适配器*************************************/
								public void linkNongCunAdapter(ArrayList<ArticleInfo>  nongCunList){
									// Hides the load-more button on the last page of category 7.
									int numInt =Integer.parseInt(pageNum);
									if(i+1>=numInt){
							     		    bt.setVisibility(View.GONE);
							     	}else{
										bt.setVisibility(View.VISIBLE);
									}
									for (int i = 0; i < nongCunList.size(); i++) {
										staticArray.add(nongCunList.get(i));
									}
									chengZhenAdapter.notifyDataSetChanged();
									// Row clicks open the details screen with number "07".
									dothingsSheBao.setOnItemClickListener(new AdapterView.OnItemClickListener() {
										public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
											TextView url = (TextView) view.findViewById(R.id.textUrlChengZhen);
											if (url != null) {
												String Url = (String) url.getText();
												Intent i = new Intent();
												i.setClass(SheBaoFaGuiActivity.this, DetailsYangLaoActivity.class);
												String webUrl=Url.substring(1);
												i.putExtra("number", "07");
												i.putExtra("url", webUrl);
												startActivity(i);
											}
										}
									});
							}
					

									/**
									 * Catches the back key on its press rather than its release,
									 * so the shared list is emptied before the screen finishes.
									 */
									@Override
									public boolean dispatchKeyEvent(KeyEvent event) { // 点击返回按钮进行判断
	
									        // 判断用户的动作
									        if (event.getAction() == KeyEvent.ACTION_DOWN) {
									            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
									            
													// Empties the static list so that a later visit does
													// not show these rows.
													staticArray.clear();
													chengZhenAdapter.notifyDataSetChanged();
													this.finish();
									            }
									        }
									        // The event is passed on even after finish, so the
									        // default back handling also runs.
									        return super.dispatchKeyEvent(event);
                                    }
									
	}
