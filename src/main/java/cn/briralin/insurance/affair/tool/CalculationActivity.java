/*
 * Estimates a single amount from seven values passed by the caller. Two of those values are shown
 * in editable fields, so the user can change them first. On the estimate button, httpPost
 * validates the fields and posts all seven values, using the edited two. The asynchronous reply
 * goes to infocallback, which parses it through GetPostlist and shows yljje in a dialog. Every
 * path that ends the request dismisses the progress dialog opened at the start of httpPost.
 */
package cn.briralin.insurance.affair.tool;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.briralin.insurance.affair.R;
import cn.briralin.insurance.affair.activity.CommonBaseActivity;
import cn.briralin.insurance.affair.model.GuSuanInfo;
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

public class CalculationActivity extends CommonBaseActivity implements
		OnClickListener {

	private TextView leftTv;
	private TextView pageTitle;

	private Button guSuanBtn;

	private ProgressDialog prodialog;

	private EditText edCalZhiShu;
	private EditText edCalYuan;
	private String edZhiShuStr;
	private String edYuanStr;

	private String txny2;
	private String csny2;
	private String jrgl2;
	private String jsjfys2;
	private String ljbxcce2;
	private String xzsjbxcce2;
	private String grypjjfgzzs2;

	private GuSuanInfo guSuanInfo;
	private String yljje;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_calculation);

		Intent i = getIntent();

		txny2 = i.getExtras().getString("txny2");
		csny2 = i.getExtras().getString("csny2");
		jrgl2 = i.getExtras().getString("jrgl2");
		jsjfys2 = i.getExtras().getString("jsjfys2");
		ljbxcce2 = i.getExtras().getString("ljbxcce2");
		xzsjbxcce2 = i.getExtras().getString("xzsjbxcce2");
		grypjjfgzzs2 = i.getExtras().getString("grypjjfgzzs2");

		// A literal "null" from the caller becomes empty, so the field shows nothing, and pressing
		// estimate without input asks the user to fill it in.
		if ("null".equals(xzsjbxcce2)) {
			xzsjbxcce2 = "";
		}
		if ("null".equals(grypjjfgzzs2)) {
			grypjjfgzzs2 = "";
		}

		findView();
	}

	public void findView() {
		leftTv = (TextView) findViewById(R.id.leftTv);
		pageTitle = (TextView) findViewById(R.id.page_title);

		leftTv.setText(getString(R.string.leftreturn));
		pageTitle.setText(getString(R.string.calculation));

		leftTv.setOnClickListener(this);

		guSuanBtn = (Button) findViewById(R.id.guSuanBtn);
		guSuanBtn.setOnClickListener(this);

		edCalZhiShu = (EditText) findViewById(R.id.edCalZhiShu);
		edCalZhiShu.setText(grypjjfgzzs2);
		edCalYuan = (EditText) findViewById(R.id.edCalYuan);
		edCalYuan.setText(xzsjbxcce2);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.leftTv: {
			finish();
			break;
		}
		case R.id.guSuanBtn: {
			httpPost();
			break;
		}
		default:
			break;
		}
	}

	public void httpPost() {
		prodialog = ProgressDialog
				.show(this, "", "Loading. Please wait...", true);

		edZhiShuStr = edCalZhiShu.getText().toString();
		edYuanStr = edCalYuan.getText().toString();

		Map<Object, Object> outParamMap = new HashMap<Object, Object>();

		// The map is built before validation but only sent when every check passes.
		outParamMap.put("txny2", txny2);
		outParamMap.put("csny2", csny2);
		outParamMap.put("jrgl2", jrgl2);
		outParamMap.put("jsjfys2", jsjfys2);
		outParamMap.put("ljbxcce2", ljbxcce2);
		outParamMap.put("xzsjbxcce2", edYuanStr);
		outParamMap.put("grypjjfgzzs2", edZhiShuStr);

		// The empty check comes first because Double.parseDouble rejects an empty string.
		if ("".equals(edYuanStr) || "".equals(edZhiShuStr)) {
			prodialog.dismiss();
			Toast.makeText(this, "请将信息填写完整！", Toast.LENGTH_SHORT).show();
		} else {
			double zhiShu;
			double Yuan;
			try {
				zhiShu = Double.parseDouble(edZhiShuStr);
				Yuan = Double.parseDouble(edYuanStr);
			} catch (NumberFormatException e) {
				// A lone "." is no number.
				prodialog.dismiss();
				Toast.makeText(this, "数据无法匹配,无法计算！", Toast.LENGTH_SHORT).show();
				return;
			}

			// The negated form also rejects NaN: parseDouble("NaN") is NaN, and !(NaN <= 3) is
			// true. A value of 3 passes, 3.01 does not.
			if (!(zhiShu <= 3)) {
				prodialog.dismiss();
				Toast.makeText(this, "个人平均缴费指数不能大于3！",
						Toast.LENGTH_SHORT).show();
			}  else if (!(zhiShu > 0 && Yuan > 0)) {
				prodialog.dismiss();
				Toast.makeText(this, "数据无法匹配,无法计算！", Toast.LENGTH_SHORT)
						.show();
			} else {
				List<NameValuePair> params = UtilHttp.getParams(
						getApplicationContext(), outParamMap);

				String urlPath = "http://www.12333sh.gov.cn/sbsjb/sjb/yljjsq1.jsp?action=step2";
				HttpAsyncConnection hac = new HttpAsyncConnection();
				hac.post(urlPath, params, infocallback);
			}
		}

	}

	private CallbackListener infocallback = new CallbackListener() {
		@Override
		@SuppressLint("ShowToast")
		public void callBack(String result) {

			// A parse failure shows a message and closes the screen. An IOException only dismisses
			// the progress dialog.
			if (!"fail".equals(result)) {
				try {
					InputStream is = UtilMethod.getStringInputStream(result);

					GetPostlist(is);

				} catch (XmlPullParserException e) {
					prodialog.dismiss();
					Toast.makeText(CalculationActivity.this, "数据无法匹配,无法计算！",
							Toast.LENGTH_SHORT).show();
					finish();
					e.printStackTrace();
				} catch (IOException e) {
					prodialog.dismiss();
					e.printStackTrace();
				}
			} else {
				prodialog.dismiss();
				Toast.makeText(CalculationActivity.this, "获取数据失败,请检查网络", Toast.LENGTH_SHORT).show();
			}
		}

	};

	// 解析解析XML
	public void GetPostlist(InputStream is) throws XmlPullParserException,
			IOException {
		// Only the element at index 2 is used, so the parsed list must hold at least three
		// entries; fewer throws IndexOutOfBoundsException, which infocallback does not catch.
		ArrayList<GuSuanInfo> list = (ArrayList<GuSuanInfo>) PullXmlTools
				.parseGuSuanXml(is, "gb18030");
		guSuanInfo = list.get(2);
		yljje = guSuanInfo.getYljje();

		// An empty string and the literal "null" both count as no result.
		if ("".equals(yljje) || "null".equals(yljje)) {
			prodialog.dismiss();
			Toast.makeText(CalculationActivity.this, "数据无法匹配,无法计算！",
					Toast.LENGTH_SHORT).show();

		} else {
			prodialog.dismiss();
			// 调用计算结果
			showCustomDialog();
		}

	}

	// 显示计算结果对话框
	protected void showCustomDialog() {
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.activity_calresult);
		// calResultTv显示计算结果
		TextView calResultTv = (TextView) dialog.findViewById(R.id.calResultTv);
		calResultTv.setText(yljje);

		// 确定按钮
		LinearLayout calBtnLayout = (LinearLayout) dialog
				.findViewById(R.id.calBtnLayout);
		calBtnLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				dialog.dismiss();
			}
		});
		// With cancel disabled, Back cannot close the dialog; the confirm layout is the only way
		// out, and it also finishes the screen.
		dialog.setCancelable(false);
		dialog.show();
	}

}
