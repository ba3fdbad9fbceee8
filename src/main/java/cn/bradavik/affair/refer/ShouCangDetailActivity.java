/*
 * Shows one saved article (title, body text and a large picture) that arrives through the
 * launching Intent's extras. onCreate reads the extras before calling findView, because findView
 * puts those strings straight into the views. The picture is requested through HttpImageLoader
 * only when the network is available; tapping it then opens FuJianTextPicActivity with a shortened
 * path, while offline it shows a placeholder and a toast instead. A single-choice dialog switches
 * the body text among three fixed pixel sizes. returnBitMap downloads a bitmap synchronously and
 * expects dialog to exist already.
 */
package cn.bradavik.affair.refer;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.briralin.insurance.affair.R;
import cn.briralin.insurance.affair.activity.CommonBaseActivity;
import cn.briralin.insurance.affair.affiche.FuJianTextPicActivity;
import cn.briralin.insurance.affair.util.HttpImageLoader;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class ShouCangDetailActivity extends Activity implements View.OnClickListener {
	private Activity activity;
	// 设置界面显示的控件
	private TextView leftTv, rightTv, pageTitle, title;
	// 图片显示
	private ImageView imgShouDetail;
	// 文章内容显示
	private TextView textShouDetail;
	// 传的参数
	private String titleStr, picBigStr, contentStr;
	// 设置字体部分
	private LinearLayout fontShouDetail;
	/**
	 * Created only on the online branch of findView, so it stays null when the network was
	 * unavailable.
	 */
	private ProgressDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shoucang_detail);
		activity = this;
		// 获取上一个页面的参数
		Intent i = this.getIntent();
		// getExtras() must return a bundle, so the caller has to put at least one extra; a missing
		// key only leaves the matching string null.
		titleStr = i.getExtras().getString("title");
		picBigStr = i.getExtras().getString("picBigUrl");
		contentStr = i.getExtras().getString("contentNext");
		findView();
	}

	public void findView() {
		leftTv = (TextView) this.findViewById(R.id.leftTv);
		leftTv.setText(this.getString(R.string.leftreturn));
		leftTv.setOnClickListener(this);

		pageTitle = (TextView) this.findViewById(R.id.page_title);
		pageTitle.setText(this.getString(R.string.details));

		rightTv = (TextView) this.findViewById(R.id.rightTv);
		rightTv.setVisibility(View.GONE);

		title = (TextView) this.findViewById(R.id.titleShouDetail);
		title.setText(titleStr);

		imgShouDetail = (ImageView) this.findViewById(R.id.imgShouDetail);

		if (CommonBaseActivity.isNetworkAvailable(activity)) {
			dialog = ProgressDialog.show(this, "", "Loading. Please wait...",
					true);
			// 后台下载图片，下载完成后显示
			imgShouDetail.setImageDrawable(HttpImageLoader.getInstance().loadDrawable(picBigStr, new HttpImageLoader.ImageCallback() {
				@Override
				public void imageLoaded(Drawable imageDrawable, String imageUrl) {
					// Runs when the loader delivers the image and replaces whatever drawable
					// loadDrawable returned synchronously.
					imgShouDetail.setImageDrawable(imageDrawable);
				}
			}));
			dialog.dismiss();
			// Only the online branch routes taps on the image to this activity's onClick, which
			// opens the full-size picture.
			imgShouDetail.setOnClickListener(this);
		} else {
			imgShouDetail.setBackgroundResource(R.drawable.news_nopic);
			imgShouDetail.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Toast.makeText(ShouCangDetailActivity.this,
							"获取数据失败,请检查网络", Toast.LENGTH_SHORT).show();
				}
			});
		}

		textShouDetail = (TextView) this.findViewById(R.id.textShouDetail);
		textShouDetail.setText(contentStr);

		fontShouDetail = (LinearLayout) this.findViewById(R.id.fontShouDetail);

		fontShouDetail.setOnClickListener(new View.OnClickListener() {
			// Lives in the listener object, so the chosen size survives repeated openings of the
			// dialog for the life of the activity; starting at 1 makes the middle choice
			// preselected the first time.
			private int index = 1;

			public void setIndex(int index) {
				this.index = index;
			}

			public int getIndex() {
				return index;
			}

			@Override
			public void onClick(View v) {
				new AlertDialog.Builder(ShouCangDetailActivity.this).setTitle(
						"请选择字体").setSingleChoiceItems(
						new String[] { "小", "中", "大" }, index,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// setTextSize(float) takes scaled pixels, so dividing the pixel
								// target by scaledDensity gives exactly that many pixels on
								// screen; with scaledDensity 2.0, choice 0 sets 28 / 2 = 14 sp,
								// which renders as 28 px.
								float scaledTP = ShouCangDetailActivity.this
										.getResources().getDisplayMetrics().scaledDensity;
								float sizeTp = textShouDetail.getTextSize();
								// which is the tapped row, 0 to 2, and is stored first so the next
								// dialog opens with this row checked.
								setIndex(which);
								if (index == 0) {
									sizeTp = 28f;
									textShouDetail.setTextSize(sizeTp
											/ scaledTP);
								} else if (index == 1) {
									sizeTp = 34f;
									textShouDetail.setTextSize(sizeTp
											/ scaledTP);
								} else if (index == 2) {
									sizeTp = 44f;
									textShouDetail.setTextSize(sizeTp
											/ scaledTP);
								}
								dialog.dismiss();
							}
						}).show();
			}
		});

	}

	// 下载图片（在主线程中下载）
	public Bitmap returnBitMap(String url) {
		// Returns null when the URL is malformed or the connection or read fails; on a read
		// failure it also puts the placeholder behind the image.
		URL myFileUrl = null;
		Bitmap bitmap = null;
		try {
			// Every path calls dialog.dismiss(), so dialog must have been created by the online
			// branch of findView before this method runs.
			dialog.dismiss();
			myFileUrl = new URL(url);
		} catch (MalformedURLException e) {
			dialog.dismiss();
			e.printStackTrace();
		}
		if (myFileUrl == null) {
			return bitmap;
		}
		try {
			dialog.dismiss();
			HttpURLConnection conn = (HttpURLConnection) myFileUrl
					.openConnection();
			conn.setDoInput(true);
			conn.connect();
			InputStream is = conn.getInputStream();
			// decodeStream yields null for bytes that are not a decodable image, so a null result
			// can also come from a successful connection.
			bitmap = BitmapFactory.decodeStream(is);
			is.close();
		} catch (IOException e) {
			dialog.dismiss();
			imgShouDetail.setBackgroundResource(R.drawable.news_nopic);
			e.printStackTrace();
		}
		return bitmap;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.leftTv:
			this.finish();
			break;
		case R.id.imgShouDetail:
			// Cuts the fixed site prefix off, so prefix + "img/a.jpg" becomes "img/a.jpg"; a value
			// without that prefix passes through unchanged.
			String ShouDetailPicUrl = picBigStr.replace(
					"http://www.12333sh.gov.cn/wsbs/wsbg/", "");
			Intent intent = new Intent();
			intent.setClass(ShouCangDetailActivity.this,
					FuJianTextPicActivity.class);
			intent.putExtra("ShouDetailPicUrl", ShouDetailPicUrl);
			intent.putExtra("FromActivity", "收藏夹");
			startActivity(intent);
			break;
		default:
			break;
		}
	}
}
