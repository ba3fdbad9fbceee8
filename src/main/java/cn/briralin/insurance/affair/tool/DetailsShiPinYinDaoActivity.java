/*
 * Shows a detail page with a title, body text, a document number and a streamed video. onCreate
 * reads the "number" and "url" extras and posts a request. The callback cuts the text answer apart
 * by its tags, fills the text views, and keeps the video name. The play button builds a
 * MediaPlayer on the SurfaceView. Once it is prepared, a background thread reports the position
 * every 500 ms to the handler, which updates the time label and stops playback at the end. The
 * static btn flag, the player and the loop flag are shared between these paths, and stop() and the
 * polling thread use the activity as a common lock.
 */
package cn.briralin.insurance.affair.tool;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;
import android.view.SurfaceHolder.Callback;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import cn.briralin.insurance.affair.R;
import cn.briralin.insurance.affair.activity.CommonBaseActivity;
import cn.briralin.insurance.affair.util.HttpAsyncConnection;
import cn.briralin.insurance.affair.util.UtilHttp;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;

/**
 *
 * <p>
 * Description:视频播放详情页
 * </p>
 *
 */
public class DetailsShiPinYinDaoActivity extends Activity implements OnClickListener {

	
	private TextView leftTv;
	private TextView pageTitle;
	private LinearLayout ShiPinLin;
	private TextView titleShiPinYinDaoDetail;
	private TextView textShiPinYinDaoDetail;
	private TextView wenNumShiPinYinDaoDetail;//文件号
	private ImageView bt_play,fullImg;
	private TextView tv_time;//时间
	private FrameLayout sv_video_fatherl;
	private RelativeLayout topbar;
	private SeekBar sb_progress;
	private SurfaceView sv_vedio; 
	/**
	 * Null while no player exists: play() creates it and stop() releases it and sets it back to
	 * null.
	 */
	private MediaPlayer mediaplayer;
	private Handler handler;
    /**
     * Saved in surfaceDestroyed while the video plays; surfaceCreated resumes from it when it is
     * above zero.
     */
    private int currentPosition;
    /**
     * Loop condition of the polling thread: the thread sets it true, and stop() and onError set it
     * false.
     */
    private boolean flag;
    /**
     * 0 means no player is built, so the next tap on play builds one from the start; 1 means a
     * player exists. It is static, so every instance of this activity sees the same value.
     */
    public static int btn = 0;
    /**
     * True while the portrait layout is shown, so the full-screen button switches to landscape;
     * false the other way round.
     */
    private static boolean allScreen = true;
	private String number;//传过来的标题号
	private String Url;//传来的Url
    int width;
    int heigth;
    int sv_width;
    int sv_height;
    String path;
    /**
     * Set only by XmlRequestImg, so play() builds its path correctly only after the answer has
     * been parsed.
     */
    private String videoName;//视频播放后面的字符串
	private HttpAsyncConnection.CallbackListener DetailsCBListener = 
	        new HttpAsyncConnection.CallbackListener() {
	            @Override
	            public void callBack(String result) {
	            	XmlRequestImg(result);//讲result对象返回的进行解析
	            }
	    };
    //视频播放地址的前缀
    String videoUrl = "http://www.12333sh.gov.cn/wsbs/wsbg/sbsj_1/bszn/";
       
	/**
	 * 页面创建时初始化控件并请求详情内容
	 */

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_details_shipin_yindao);
		// Runs before the request so the views exist when the answer is parsed and written into
		// them.
		findviewIds();
		//实例化Intent 获取
		Intent i = getIntent();
		number = i.getExtras().getString("number");//接收的number是接收传来的字符
		// Both extras are appended, number first, to the request address in httpPostDetails.
		Url = i.getExtras().getString("url");//获取传来的Url 并在下面的http中链接到url 
		httpPostDetails();//实现网络请求
	}
	private void findviewIds(){
		//得到分辩率界面的宽像素和高像素 并设置在布局文件中
		DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Read once here, in the orientation the activity starts in; the full-screen sizing below
        // reuses these values.
        width = dm.widthPixels;
        heigth= dm.heightPixels;
        //实例化布局的所需内容
		leftTv = (TextView) findViewById(R.id.leftTv);
		pageTitle = (TextView) findViewById(R.id.page_title);
		ShiPinLin = (LinearLayout) findViewById(R.id.ShiPinLin);//底部菜单
		topbar = (RelativeLayout) findViewById(R.id.topBar);//头部菜单
		pageTitle.setText(getString(R.string.details));
		sv_video_fatherl = (FrameLayout) findViewById(R.id.sv_video_father);
		// The video frame takes two fifths of the screen height; for example, 1920 px gives 768
		// px.
		sv_video_fatherl.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,heigth*2/5));
		leftTv.setText(getString(R.string.leftreturn));
		leftTv.setOnClickListener(this);
		titleShiPinYinDaoDetail = (TextView) findViewById(R.id.titleShiPinYinDaoDetail);
		textShiPinYinDaoDetail = (TextView) findViewById(R.id.textShiPinYinDaoDetail);
		wenNumShiPinYinDaoDetail = (TextView) findViewById(R.id.wenNumShiPinYinDaoDetail);
		bt_play = (ImageView) findViewById(R.id.bt_play);
		tv_time = (TextView) findViewById(R.id.tv_time);
		 //启动消息队列对象
        handler = new Handler () {
        	@Override
        	public void handleMessage(android.os.Message msg) {
        		switch (msg.what) {
				case 0:
					// Key "1" carries the duration and key "2" the current position, both in
					// milliseconds, as the polling thread puts them.
					int max = msg.getData().getInt("1");
					int progress = msg.getData().getInt("2");
					//设置操作
					set(progress, max);		
					break; 
				}
        	}

        	private void set(int progress, int max) {
        		//设置时间显示
        		tv_time.setText(toTime(progress) + "/" + toTime(max));
        		//设置播放完成操作
        		if (progress == max) {
					stop();
					btn = 0;
					bt_play.setBackgroundResource(R.drawable.play);
				}
        	}

			// Turns milliseconds into m:ss. For 125000: s = 125 % 60 = 5 and m = 2, giving "2:05".
			// Minutes do not wrap into hours, so 3725000 gives "62:05".
			private String toTime(int progress) {
				StringBuffer sb = new StringBuffer();
				int s = progress/1000%60;
				int m = progress/60/1000;
				sb.append(m).append(":");
				if (s<10) {
					sb.append(0);
				}
				sb.append(progress/1000%60);
				return sb.toString();
			}
        	
        };
        
        sb_progress = (SeekBar) findViewById(R.id.sb_progress);
        // Stays disabled until play() enables it, so the bar cannot be dragged before a player
        // exists.
        sb_progress.setEnabled(false);
        // 为SeekBar添加进度监听器
        sb_progress.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				//进度停止拖动事件
				if (mediaplayer != null) {
					// The bar's max is the duration in milliseconds, so its progress is already a
					// position seekTo accepts.
					int progress = seekBar.getProgress();
					mediaplayer.seekTo(progress);
				}
				
			}
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				//SeekBar进度开始拖动事件
				
			}
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				//跟随时间播放的动态事件
				
			}
		});
        sv_vedio = (SurfaceView) findViewById(R.id.sv_video);
		// Older Android versions need this buffer type to show MediaPlayer video; newer ones
		// ignore it.
		sv_vedio.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		sv_vedio.getHolder().addCallback(new Callback() {
			
			@Override
			public void surfaceDestroyed(SurfaceHolder holder) {
				//surfaceView被销毁
				if (mediaplayer != null) {
					if (mediaplayer.isPlaying()) {
						//记录音乐播放的位置,以便下次重新开始时可以实现继续播放
						currentPosition = mediaplayer.getCurrentPosition();
					}
				}
				//停止
				stop();
			}
			@Override
			public void surfaceCreated(SurfaceHolder holder) {
				//surfaceView被创建
				if (currentPosition > 0) {
					play(currentPosition);
					// A player exists again, so the next tap pauses it rather than building another.
					btn = 1;
				}
					
			}
			@Override
			public void surfaceChanged(SurfaceHolder holder, int format, int width,
					int height) {
				//surfaceView改变
				
			}
		});
		
		bt_play.setOnClickListener(new OnClickListener() {
			// Only used once a player exists: 0 means it is playing, so the tap pauses it; 1 means
			// it is paused, so the tap resumes it.
			private int clickState = 0;
			@Override
			public void onClick(View v) {
				//实现播放和停止暂停状态的切换
				if (btn == 0) {
					play(0);
					btn = 1;
					bt_play.setBackgroundResource(R.drawable.pause);
				}else if(clickState == 0){
			          mediaplayer.pause();  
			          clickState = 1;
			          bt_play.setBackgroundResource(R.drawable.play);
				}else{
			          mediaplayer.start();      
			          clickState = 0; 
			          bt_play.setBackgroundResource(R.drawable.pause);
				}
			}
		});
		fullImg = (ImageView) findViewById(R.id.allImg);
		fullImg.setOnClickListener(new AllBtnClick());
	}
	public void httpPostDetails(){
    	// Without a network nothing is sent, and the views stay empty.
    	if (CommonBaseActivity.isNetworkAvailable(this)) {
			//网络请求公共类的初始化
    		Map<Object, Object> outParamMap = new HashMap<Object, Object>();
    		List<NameValuePair> params = UtilHttp.getParams(this,outParamMap);//初始公共参数
    		//http网络请求(上链接网址 字符串传递 回调监听)
    		new HttpAsyncConnection().post("http://www.12333sh.gov.cn/wsbs/wsbg/sbsj/bszn/" + number + Url, params , DetailsCBListener);
		}
	}
	
	//对接口中xml进行剖析
    public String XmlRequestImg(String result) {
    	//将接口标签中乱码替换成空格
    	String writtingCon = result.replace("&nbsp;", " ").replace("<br>", " ");
		String jieguo = null;
		try {
			// The start is two characters before "<pic>" so those characters stay in the cut. If
			// "<pic>" or "</pic>" is absent, the bounds are invalid, the exception is swallowed,
			// jieguo stays null and the text is cut from the answer as it came.
			jieguo = writtingCon.substring(writtingCon.indexOf("<pic>")-2,writtingCon.indexOf("</pic>"));
		} catch (Exception e) {
		}
		// For display, <br> becomes a line break here, while writtingCon uses a space.
		String fullText = result.replace("&nbsp;", " ").replace("<br>", "\n");
		if (jieguo != null) {
			String picText = jieguo.replace("<pic>", "");
			// Splits on ">" and gives each piece a closing img tag. For example, "<img src=a><img
			// src=b>" splits into "<img src=a" and "<img src=b" (split drops the trailing empty
			// piece). These are rebuilt as "<pic><img src=a></img><img src=b></img>".
			String[] st = picText.trim().split(">");
			//利用系列的切割取出图片路径 并另加尾部标签拼成完整的路径
			StringBuffer str = new StringBuffer("<pic>");
			for (int i = 0; i < st.length; i++) {
				str.append(st[i]+"></img>");
				
			}
			//接口的全部返回内容再加上处理好的<pic>内容，并将&nbsp;和<br>符号替换掉再赋值给fullText
			 fullText = result.replace(result.substring(result.indexOf("<pic>"), result.indexOf("</pic>")), str.toString()).replace("&nbsp;", " ").replace("<br>", "\n");
		}
		// A failed request ("fail") or an answer without the text tags, such as an error page,
		// only says so.
		if (fullText.indexOf("</title>") < 0 || fullText.indexOf("</zw>") < 0 || fullText.indexOf("</wh>") < 0) {
			// A result of exactly "fail" gets the network message; any other incomplete answer
			// gets the no-data message.
			Toast.makeText(this, "fail".equals(result) ? "获取数据失败,请检查网络" : "暂无数据", Toast.LENGTH_SHORT).show();
			return writtingCon;
		}
		 //只截取title部分的内容；
		 String con2 = fullText.substring(fullText.indexOf("<title>"),fullText.indexOf("</title>"));
		 titleShiPinYinDaoDetail.setText(con2.replace("<title>", ""));//将title内容显示到空间上
		 //只截取<zw>的文本内容
		 String con3 = fullText.substring(fullText.indexOf("<zw>"),fullText.indexOf("</zw>"));
		 textShiPinYinDaoDetail.setText(con3.replace("<zw>", ""));//将zw的内容显示到空间上
		 //截取视频播放部分的内容；
		 String bsp = fullText.substring(fullText.indexOf("< file>"));
		 // Keeps the text from "08/" up to, but not including, "mp4", so play() appends "mp4"
		 // again. For example, "08/abc.mp4" gives "08/abc.".
		 videoName = bsp.substring(bsp.indexOf("08/"),bsp.indexOf("mp4"));
		 //截取文件号 并显示到文件号控件里
		 String con4 = fullText.substring(fullText.indexOf("<wh>"),fullText.indexOf("</wh>")).replace("<wh>", "");
		 wenNumShiPinYinDaoDetail.setText(con4);
		// The callback ignores this return value; the text views are the real output.
		return fullText;//返回全部的接口内容
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.leftTv:
			//返回，结束此activity
			finish();
			break;
		
		default:
			break;
		}
	}
	
	/**
	 * Synchronized on the activity, the same lock the polling thread takes, so the thread never
	 * reads a position from a player being released. Does nothing when no player exists.
	 */
	private synchronized void stop() {
		//停止及关闭MediaPlayer对象
		if (mediaplayer != null) {
			mediaplayer.stop();//停止音乐播放
			mediaplayer.release();//把音频和视频的资源 都释放掉
			mediaplayer = null;//资源回收
			flag = false;
			btn = 0;
		}
	}
	private void pause() {
		// 暂停视频
		if (mediaplayer != null) {
			if (mediaplayer.isPlaying()) {
				mediaplayer.pause();
			}
		}
	}
	/**
	 * 播放视频，可指定开始播放的位置
	 * @param currentPosition 单位是毫秒，指定开始播放的位置
	 */
	private void play(final int currentPosition) {
		// The video address is videoUrl, then the name cut from the answer, then "mp4".
		path = videoUrl + videoName + "mp4";
		File file = new File(path);
		try {
			
			mediaplayer = new MediaPlayer();
			mediaplayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaplayer.setDisplay(sv_vedio.getHolder());
			//播放
			mediaplayer.setDataSource(path);//链接的网址返回播放格式
			// Returns at once; playback starts in onPrepared, not here.
			mediaplayer.prepareAsync();//配制播放格式
			// Enabled before preparation ends; its max is set only in onPrepared.
			sb_progress.setEnabled(true);
			//注册监听装置
			mediaplayer.setOnPreparedListener(new OnPreparedListener() {
				 
				@Override
					public void onPrepared(MediaPlayer mp) {
						mediaplayer.start();
						// The duration in milliseconds becomes the bar's max, so progress, seekTo
						// and the time label all share one unit.
						final int max = mediaplayer.getDuration();
						sb_progress.setMax(max);
						// Jumps to the saved position after starting; play(0) starts from the
						// beginning.
						mediaplayer.seekTo(currentPosition);
						/**
						 * 启动一个线程，每隔500毫秒获取当前音乐播放的位置并设置给SeekBar
						 */
						new Thread(){
							@Override
							public void run() {
							// The loop runs until stop() or onError clears flag. It can run one
							// more pass after a 500 ms sleep, so the flag is checked again, and the
							// position read, under the lock that stop() holds while it releases the
							// player.
							flag = true;
							while (flag) {
								//获取当前播放位置
								int progress;
								synchronized (DetailsShiPinYinDaoActivity.this) {
									if (!flag || mediaplayer == null) {
										break;
									}
									progress = mediaplayer.getCurrentPosition();
								}
								//设置SeekBar的位置
								sb_progress.setProgress(progress);
								//handler 发送消息，只有handler发送消息队列才能被执行
								Message msg = new Message();
								Bundle data = new Bundle();
								msg.setData(data);
								data.putInt("1", max);
								data.putInt("2", progress);
								msg.what = 0;
								handler.sendMessage(msg);
								
								try {
									// Sets the refresh period: the label and bar update twice a
									// second.
									Thread.sleep(500);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
							}
							};
						}.start();
					}
				
			});
			
			mediaplayer.setOnCompletionListener(new OnCompletionListener() {
				
				@Override
				public void onCompletion(MediaPlayer mp) {
				}
			});
			
			mediaplayer.setOnErrorListener(new OnErrorListener() {
				
				@Override
				public boolean onError(MediaPlayer mp, int what, int extra) {
					// Ends the polling loop. Returning false makes the player go on to call its
					// completion listener.
					flag = false;
					return false;
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
			// Covers failures while building the player or setting its source; no player is
			// started and btn has already been changed by the caller.
			Toast.makeText(this, "播放失败！", Toast.LENGTH_LONG).show();

		}
	}
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		//自动屏幕旋转时底部状态栏的隐藏和全屏事件
		super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {	
    		ShiPinLin.setVisibility(View.GONE);
    		topbar.setVisibility(View.GONE);
    		// Kept in step with the rotation so the full-screen button goes the opposite way on
    		// its next tap.
    		allScreen = false;
        }
        else
        {	ShiPinLin.setVisibility(View.VISIBLE);
        	topbar.setVisibility(View.VISIBLE);
        	allScreen = true;
        }
    	
	};

    /**
     * Toggles between a landscape frame sized from the start-up screen width and the portrait
     * frame at two fifths of the height.
     */
    class AllBtnClick implements OnClickListener{

		@Override
		public void onClick(View v) {
			// 全屏按钮的点击事件
			if (v == fullImg && allScreen) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				fullImg.setBackgroundResource(R.drawable.quit);
				// The width measured at start-up becomes the landscape frame height, minus a
				// margin per width. For example, 720 gives 672. Any other width leaves the frame
				// size unchanged.
				switch (width) {
				//根据分辩率设置定距
				case 320:
					sv_video_fatherl.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,(width-25)));
					break;
				case 720:
					sv_video_fatherl.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,(width-48)));
					break;
				case 1080:
					sv_video_fatherl.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,(width-68)));
					break;
				}
				allScreen = false;
			}else{
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				fullImg.setBackgroundResource(R.drawable.full);
				// Restores the same two-fifths height that findviewIds set.
				sv_video_fatherl.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,heigth*2/5));
				allScreen = true;
			}
		}
    	
    }
	
}
