/*
 * Collects an ID number and password, posts them with HttpAsyncConnection, and reads the login
 * outcome from the reply by slicing it between fixed markers. The reply reaches
 * loginCallbackListener, which must run XmlRequestImg before SetLoginStauus because the latter
 * reads the isLogin and name fields the former fills. On success the ID, parsed name and password
 * go to setUseInfo and the screen closes. Touches outside a focused EditText hide the soft
 * keyboard.
 */
package cn.briralin.insurance.affair.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.briralin.insurance.affair.R;
import cn.briralin.insurance.affair.config.AppConfig;
import cn.briralin.insurance.affair.util.HttpAsyncConnection;
import cn.briralin.insurance.affair.util.UtilHttp;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;

public class LoginActivity extends CommonBaseActivity implements View.OnClickListener {
	private TextView leftTv, pageTitle;
	private Button login;
	private EditText idCardEdit, passwordEdit;
	/**
	 * Null until a reply has been parsed; its first four characters decide the outcome in
	 * SetLoginStauus.
	 */
	String isLogin;
	String userName, passWord;
	String name;

	private HttpAsyncConnection.CallbackListener loginCallbackListener = new HttpAsyncConnection.CallbackListener() {

		@Override
		public void callBack(String result) {
			// A literal fail result is skipped entirely, so no message is shown for it.
			if (!"fail".equals(result)) {
				XmlRequestImg(result);
			
				SetLoginStauus();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		leftTv = (TextView) findViewById(R.id.leftTv);
		pageTitle = (TextView) findViewById(R.id.page_title);
		login = (Button) findViewById(R.id.login);
		idCardEdit = (EditText) findViewById(R.id.idCardEdit);
		passwordEdit = (EditText) findViewById(R.id.passwordEdit);

		pageTitle.setText(getString(R.string.login));
		leftTv.setText(getString(R.string.leftreturn));
		leftTv.setOnClickListener(this);
		login.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.leftTv:
			finish();
			break;
		case R.id.login:
			String id = idCardEdit.getText().toString();
			String pwd = passwordEdit.getText().toString();
			// The inputs are copied into AppConfig before the empty check, so even a rejected
			// attempt overwrites the values httpLoginPost sends.
			AppConfig.userId = idCardEdit.getText().toString();
			AppConfig.password = passwordEdit.getText().toString();
			if (id.isEmpty() || pwd.isEmpty()) {
				Toast.makeText(LoginActivity.this, "用户名或密码不能为空!!!", Toast.LENGTH_SHORT)
						.show();
			} else {
				httpLoginPost();
			}
			break;
		default:
			break;
		}
	}

	public void httpLoginPost() {
		// When isNetworkAvailable returns false, no request is sent and nothing is shown.
		if (isNetworkAvailable(this)) {
			Map<Object, Object> outParamMap = new HashMap<Object, Object>();
			outParamMap.put("userid", AppConfig.userId);
			outParamMap.put("userpw", AppConfig.password);
			List<NameValuePair> params = UtilHttp.getParams(
					getApplicationContext(), outParamMap);
			new HttpAsyncConnection().post(AppConfig.HTTP_LOGIN_POST_TEST,
					params, loginCallbackListener);
		}
	}

	
	
	public String XmlRequestImg(String result) {
		String dataJson = null;
		try {
			 dataJson = result.replace("<br/>", "");
			 // If a marker is missing, indexOf returns -1 and substring throws; the catch shows
			 // the failure toast and isLogin keeps its previous value. Example: first 登 at index 5
			 // and first 名 at 12 give a seven-character isLogin.
			 isLogin = dataJson.substring(dataJson.indexOf("登"),
					dataJson.indexOf("名"));
			 // The name is the text between the success marker and the ID-number marker, with the
			 // label and the marker then stripped out.
			 name = dataJson.substring(dataJson.indexOf("登陆成功"),
						dataJson.indexOf("您的证件号码"));
			 name=name.replace("您的姓名：", "");
			 name=name.replace("登陆成功", "");

		} catch (Exception e) {
			Toast.makeText(LoginActivity.this, "登录失败！", Toast.LENGTH_SHORT)
					.show();
			e.printStackTrace();
		}
		return dataJson;
	}

	public void SetLoginStauus() {
		if (isLogin != null) {
			// Only four characters are compared; a prefix matching neither status leaves the
			// screen open with no message.
			String islogin = isLogin.substring(0, 4);
			userPwd = passwordEdit.getText().toString();
			if ("登陆成功".equals(islogin)) {
				setUseInfo(AppConfig.userId, name, AppConfig.password);
				Toast.makeText(LoginActivity.this, "恭喜登录成功！！",
						Toast.LENGTH_SHORT).show();
				finish();
			}
			if ("登录失败".equals(islogin)) {
				Toast.makeText(LoginActivity.this, "您的身份证或密码错误，请重新输入",
						Toast.LENGTH_SHORT).show();
			}

		} else {
			Toast.makeText(LoginActivity.this, "您的社会保险帐户目前无法在网上查询",
					Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The keyboard is hidden when a touch starts, and the event is still dispatched normally
		// afterwards.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			View v = getCurrentFocus();
			if (isShouldHideInput(v, ev)) {

				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imm != null) {
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				}
			}
			return super.dispatchTouchEvent(ev);
		}
		// 其他事件交给窗口分发，未处理时交给onTouchEvent
		if (getWindow().superDispatchTouchEvent(ev)) {
			return true;
		}
		return onTouchEvent(ev);
	}

	public boolean isShouldHideInput(View v, MotionEvent event) {
		if (v != null && (v instanceof EditText)) {
			int[] leftTop = { 0, 0 };
			// 获取输入框当前的location位置
			v.getLocationInWindow(leftTop);
			int left = leftTop[0];
			int top = leftTop[1];
			// Strict comparisons make a touch exactly on an edge count as outside. Example: left
			// 20, top 100, width 300, height 50 give right 320 and bottom 150; a touch at (200,
			// 120) keeps the keyboard, one at (200, 200) hides it.
			int bottom = top + v.getHeight();
			int right = left + v.getWidth();
			if (event.getX() > left && event.getX() < right
					&& event.getY() > top && event.getY() < bottom) {
				// 点击的是输入框区域，保留点击EditText的事件
				return false;
			} else {
				return true;
			}
		}
		return false;
	}

}
