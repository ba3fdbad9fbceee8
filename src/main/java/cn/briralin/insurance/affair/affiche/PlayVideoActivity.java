/*
 * Shows one item's detail page and plays its video. onCreate posts a request built from the "url"
 * extra. The callback rewrites the reply with XmlRequestImg, which fills the title and body views
 * and cuts out videoName, then parses it into info. The play button calls play(), which streams
 * base address + videoName + "mp4" onto the SurfaceView. Once prepared, a background thread polls
 * the position every 500 ms, moves the seek bar and messages handler to print the time. stop() and
 * that thread share mediaplayer under the activity lock, and flag ends the loop; play() relies on
 * videoName having been set by the reply first.
 */
package cn.briralin.insurance.affair.affiche;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.briralin.insurance.affair.R;
import cn.briralin.insurance.affair.model.DetailsInfo;
import cn.briralin.insurance.affair.util.HttpAsyncConnection;
import cn.briralin.insurance.affair.util.PullXmlTools;
import cn.briralin.insurance.affair.util.UtilHttp;
import cn.briralin.insurance.affair.util.UtilMethod;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.xmlpull.v1.XmlPullParserException;

public class PlayVideoActivity extends Activity implements View.OnClickListener{

	/**
	 * Keeps the polling thread looping; set true by that thread, cleared by stop() and by the
	 * error listener.
	 */
	private boolean flag;
	/**
	 * Position in ms saved when the surface is destroyed during playback; surfaceCreated resumes
	 * from it when it is above 0.
	 */
	private int currentPosition;
	private MediaPlayer mediaplayer;
	private Handler handler;
	/**
	 * 0 means the next tap on the play button creates a player, 1 means a player exists and taps
	 * toggle pause. It is static, so every instance of this activity shares it; stop() puts it
	 * back to 0.
	 */
	public static int btn=0;
	private DetailsInfo info;
	
	private TextView leftTv;
	private TextView pageTitle;
	private ImageView bt_playPlay;
	private String Url;
	private LayoutInflater layoutInflater;
	/**
	 * Path piece from "/sbsj_1" up to just before "mp4", cut in XmlRequestImg; play() puts it back
	 * between the base address and "mp4".
	 */
	private String videoName;
	private TextView textVideolist1;
	private TextView titleVideolist1;
	private SeekBar sb_progressPlay;
	private SurfaceView sv_videoPlay;
	private TextView tv_timePlay;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_play_video);
		
		layoutInflater = LayoutInflater.from(this);
		leftTv=(TextView) findViewById(R.id.leftTv);
		pageTitle=(TextView) findViewById(R.id.page_title);
		pageTitle.setText(this.getString(R.string.details));
		leftTv.setText(getString(R.string.leftreturn));
		leftTv.setOnClickListener(this);
		textVideolist1=(TextView) findViewById(R.id.textVideolist1);
		titleVideolist1=(TextView) findViewById(R.id.titleVideolist1);
		
		Intent i = getIntent();
		Url = i.getExtras().getString("url");
		// The title and body views are looked up before the request goes out, because
		// XmlRequestImg writes into them when the reply comes back.
		httpPostVideo();
		bt_playPlay=(ImageView) findViewById(R.id.bt_playPlay);
		tv_timePlay=(TextView) findViewById(R.id.tv_timePlay);
		
		// Takes what == 0 messages from the polling thread, carrying the duration under key "1"
		// and the position under key "2", both in ms.
		handler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 0: {
					int max = msg.getData().getInt("1");
					int progress = msg.getData().getInt("2");
					set(progress, max);
					break;
				}
				}
			};

			private void set(int progress, int max) {
				tv_timePlay.setText(toTime(progress) + "/" + toTime(max));
			}

			// Turns ms into m:ss, e.g. 65000 gives s = 5 and m = 1, so "1:05". Seconds below 10
			// get a leading 0. Minutes are neither padded nor folded into hours, so 3725000 gives
			// "62:05".
			private String toTime(int progress) {
				StringBuffer sb = new StringBuffer();
				int s = progress / 1000 % 60;
				int m = progress / 1000 / 60;
				sb.append(m).append(":");
				if(s < 10){
					sb.append(0);
				}
				sb.append(progress / 1000 % 60);

				return sb.toString();
			}
		};
		
		sb_progressPlay=(SeekBar) findViewById(R.id.sb_progressPlay);
		// Stays disabled until play() has a player preparing, so there is nothing to seek before
		// that.
		sb_progressPlay.setEnabled(false);
		sb_progressPlay
				.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {
						// Seeks only when the thumb is released, not while dragging; the progress
						// is in ms because play() sets max to the duration.
						if (mediaplayer != null) {
							int progress = seekBar.getProgress();
							mediaplayer.seekTo(progress);
						}
					}

					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {

					}

					@Override
					public void onProgressChanged(SeekBar seekBar,
							int progress, boolean fromUser) {

					}
				});
		sv_videoPlay=(SurfaceView) findViewById(R.id.sv_videoPlay);
		// MediaPlayer needs push buffers on older Android versions to draw onto this surface;
		// newer versions set it themselves.
		sv_videoPlay.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
				sv_videoPlay.getHolder().addCallback(new SurfaceHolder.Callback() {

					@Override
					public void surfaceDestroyed(SurfaceHolder holder) {
						// Only a playing player's position is saved; a paused one leaves the
						// earlier value in place. stop() then releases the player, since its
						// display surface is gone, and sets btn back to 0.
						if (mediaplayer != null && mediaplayer.isPlaying()) {
							currentPosition = mediaplayer.getCurrentPosition();
						}
						stop();

					}

					@Override
					public void surfaceCreated(SurfaceHolder holder) {
						// Resumes only when a position was saved. With 0, playback waits for the
						// play button. A resumed player is the one the button then pauses, so btn
						// is set as when the button started it.
						if (currentPosition > 0) {

							play(currentPosition);
							btn = 1;

						}
					}

					@Override
					public void surfaceChanged(SurfaceHolder holder, int format,
							int width, int height) {

					}
				});

				bt_playPlay.setOnClickListener(new View.OnClickListener() {
					// 0 means the next tap pauses, 1 means it resumes. It belongs to this listener
					// alone, not to btn.
					int pauseState = 0;

					@Override
					public void onClick(View v) {
						if (btn == 0) {
							play(0);
							btn = 1;
							bt_playPlay.setBackgroundResource(R.drawable.pause);
						} else if (pauseState == 0) {
							// pause() leaves a player alone that is not playing yet (still preparing,
							// or play() failed); pausing it there would put it in its error state.
							pause();
							pauseState = 1;
							bt_playPlay.setBackgroundResource(R.drawable.play);
						} else {
							// Resumes the paused player where it stopped, without preparing it
							// again.
							mediaplayer.start();
							pauseState = 0;
							bt_playPlay
									.setBackgroundResource(R.drawable.pause);
						}
					}
				});
			}
	
	/**
	 * Without a connected network nothing is sent, so the text views and videoName stay unset. The
	 * parameters come from UtilHttp with an empty map, and the address is the fixed base plus the
	 * Url extra.
	 */
	public void httpPostVideo(){
		if (isNetworkAvailable(this)) {
			Map<Object, Object> outParamMap = new HashMap<Object, Object>();
			List<NameValuePair> paramsVideo = UtilHttp.getParams(this,
					outParamMap);
			String urlVideo="http://www.12333sh.gov.cn/wsbs/wsbg/sbsj/zxxx_1"+Url;
			new HttpAsyncConnection().post(urlVideo, paramsVideo, VideoCBListener);
		}
	}
	
	/**
	 * Rewrites the reply with XmlRequestImg, which also fills the views and videoName, then parses
	 * the rewritten text. Parse and IO errors are only printed.
	 */
	private HttpAsyncConnection.CallbackListener VideoCBListener=new HttpAsyncConnection.CallbackListener() {
		
		@Override
		public void callBack(String result) {
			final String Myresult=XmlRequestImg(result);			
			InputStream is = UtilMethod.getStringInputStream(Myresult);
			try {
				GetVideolist(is);
			
			} catch (XmlPullParserException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} 
		}
	};
	
	/**
	 * If the text has no <pic> tag, the substring throws and is swallowed, leaving jieguo null.
	 * Only the &nbsp; and <br> replacements are then applied, and videoName stays unset.
	 */
	public String XmlRequestImg(String result) {

		String r1 = result.replace("&nbsp;", " ").replace("<br>", " ");	
		String jieguo=null;
		
		try{
			// The slice runs from two characters before "<pic>" up to "</pic>". It is used only to
			// rebuild the image tags below.
			jieguo = r1.substring(r1.indexOf("<pic>")-2, r1.indexOf("</pic>"));
		}
		catch(Exception e){
			
		}

		if (jieguo != null) {	
			// Closes each image tag so the parser accepts it, e.g. "<pic><img a><img b>" splits
			// into "<img a" and "<img b" (split drops the trailing empty piece). Each piece gets
			// "></img>", giving "<pic><img a></img><img b></img>".
			String[] strArray = jieguo.replace("<pic>", "").trim().split(">");

			StringBuffer sb = new StringBuffer();
			sb.append("<pic>");
			for (int i = 0; i < strArray.length; i++) {
			
				sb.append(strArray[i] + "></img>");
			}
			// The block is replaced in the untouched reply, starting exactly at "<pic>". Here <br>
			// becomes a newline rather than a space, so the body text keeps its line breaks.
			r1= result.replace(result.substring(result.indexOf("<pic>"), result.indexOf("</pic>")),
							sb.toString()).replace("&nbsp;", " ").replace("<br>", "\n");		
			
			// The slice still starts with the opening tag, which the replace removes; the body
			// below is cut the same way.
			String titleCon=r1.substring(r1.indexOf("<title>"), r1.indexOf("</title>"));
			titleVideolist1.setText(titleCon.replace("<title>", ""));
			
			String con;
			con = r1.substring(r1.indexOf("<zw>"), r1.indexOf("</zw>"));
			textVideolist1.setText(con.replace("<zw>", ""));
			
			// "< file>" is searched with the space as written. From "/sbsj_1/a/b.mp4" this keeps
			// "/sbsj_1/a/b.", so play() adds "mp4" back.
			String shipinName=r1.substring(r1.indexOf("< file>"));
			videoName=shipinName.substring(shipinName.indexOf("/sbsj_1"), shipinName.indexOf("mp4"));
		
	}
	return r1;

	}

	/**
	 * Reads the stream as GB18030.
	 */
	public void GetVideolist(InputStream is) throws XmlPullParserException,
			IOException {
		@SuppressWarnings("unchecked")
		ArrayList<DetailsInfo> contentArrDeatils = (ArrayList<DetailsInfo>) PullXmlTools
				.parseDetailsXml(is, "gb18030");
		// Only the first parsed entry is kept; a response without entries keeps none.
		if (contentArrDeatils.size() > 0) {
			info = contentArrDeatils.get(0);
		}

		
	}
	
	/**
	 * True as soon as any network reports CONNECTED. False when the manager or its network array
	 * is null.
	 */
	public static boolean isNetworkAvailable(Activity mActivity) {
		boolean result = false;
		Context context = mActivity.getApplicationContext();
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		if (cm != null) {

			NetworkInfo[] netinfo = cm.getAllNetworkInfo();

			if (netinfo != null) {
				for (int i = 0; i < netinfo.length; i++) {
					if (netinfo[i].getState() == NetworkInfo.State.CONNECTED) {
						result = true;
						break;
					}
				}
			}
		}
		return result;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.leftTv:
			this.finish();
			break;
		}
	}
	
	/**
	 * Synchronized on the activity, the lock the polling thread takes before reading the position,
	 * so the thread never reads a released player. Does nothing when there is no player.
	 */
	private synchronized void stop() {
		if (mediaplayer != null) {
			mediaplayer.stop();
			mediaplayer.release();
			mediaplayer = null;
			flag = false;
			btn = 0;
		}
	}

	/**
	 * Pauses only a playing player.
	 */
	private void pause() {
		if (mediaplayer != null) {
			if (mediaplayer.isPlaying()) {
				mediaplayer.pause();
			}
		}
	}

	/**
	 * Each call builds a new player. prepareAsync returns at once, and onPrepared later starts
	 * playback, seeks and starts the polling thread. The parameter hides the field of the same
	 * name.
	 */
	private void play(final int currentPosition) {
		String videoUrl= "http://www.12333sh.gov.cn/wsbs/wsbg";
		String path=videoUrl+videoName+"mp4";
		File file = new File(path);
		try {
			mediaplayer = new MediaPlayer();
			mediaplayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaplayer.setDisplay(sv_videoPlay.getHolder());
			mediaplayer.setDataSource(path);
			mediaplayer.prepareAsync();
			// Enabled as soon as preparation starts; its max is set only in onPrepared, once the
			// duration is known.
			sb_progressPlay.setEnabled(true);
			mediaplayer
					.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
						@Override
						public void onPrepared(MediaPlayer mp) {
							// Playback starts from the beginning and then jumps to the requested
							// position; for 0 the seek goes to the start.
							mediaplayer.start();
							final int max = mediaplayer.getDuration();
							sb_progressPlay.setMax(max);
							mediaplayer.seekTo(currentPosition);
							new Thread() {
								public void run() {
									flag = true;
									while (flag) {
										int progress;
										// stop() releases and clears the player on the main
										// thread; under the same lock it is either still there
										// or gone.
										synchronized (PlayVideoActivity.this) {
											if (mediaplayer == null) {
												break;
											}
											progress = mediaplayer.getCurrentPosition();
										}
										sb_progressPlay.setProgress(progress);
										// 发送消息给主线程
										Message message = new Message();
										Bundle bundle = new Bundle();
										message.setData(bundle);
										// The keys "1" and "2" must match the ones the handler
										// reads.
										bundle.putInt("1", max);
										bundle.putInt("2", progress);
										message.what = 0;
										handler.sendMessage(message);
										try {
											sleep(500);
										} catch (InterruptedException e) {
											e.printStackTrace();
										}
									}
								};
							}.start();
						}

					});

			mediaplayer
					.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
						@Override
						public void onCompletion(MediaPlayer mp) {

						}
					});
			mediaplayer
					.setOnErrorListener(new MediaPlayer.OnErrorListener() {
						@Override
						public boolean onError(MediaPlayer mp, int what,
								int extra) {
							// Clearing flag ends the polling loop. Returning false makes
							// MediaPlayer go on to call the completion listener, which is empty.
							flag = false;
							return false;
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(this, "播放失败！", Toast.LENGTH_LONG).show();
		}
	}

}
