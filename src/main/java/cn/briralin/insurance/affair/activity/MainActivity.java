/*
 * Hosts five bottom tabs in a FragmentTabHost and routes button taps to feature screens.
 * findViewIds builds each tab from the same position in three parallel arrays, so a tab's
 * fragment, icon and label must share an index. onResume reloads the stored user ID from
 * AppConfig.prefs, and the query handlers treat a null ID as a reason to open LoginActivity
 * instead. One Intent field is reused by every handler, and two back presses within two seconds
 * exit the app.
 */
package cn.briralin.insurance.affair.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTabHost;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import cn.briralin.insurance.affair.R;
import cn.briralin.insurance.affair.affiche.AfficheFragment;
import cn.briralin.insurance.affair.change.ChangeFragment;
import cn.briralin.insurance.affair.config.AppApplication;
import cn.briralin.insurance.affair.config.AppConfig;
import cn.briralin.insurance.affair.query.EquityRecordActivity;
import cn.briralin.insurance.affair.query.PersonalPaymentActivity;
import cn.briralin.insurance.affair.query.QueryFragment;
import cn.briralin.insurance.affair.query.TownCheckingActivity;
import cn.briralin.insurance.affair.query.TreatmentInfoActivity;
import cn.briralin.insurance.affair.query.YangLaoDaiYuActivity;
import cn.briralin.insurance.affair.query.ZhenBaoYangLaoActivity;
import cn.briralin.insurance.affair.tool.BanShiZhiNanActivity;
import cn.briralin.insurance.affair.tool.ChengBaoBuJiaoActivity;
import cn.briralin.insurance.affair.tool.GrantOrganizationActivity;
import cn.briralin.insurance.affair.tool.JingBanJiGouActivity;
import cn.briralin.insurance.affair.tool.OASActivity;
import cn.briralin.insurance.affair.tool.ServiceHotlineActivity;
import cn.briralin.insurance.affair.tool.StreetIntAdressActivity;
import cn.briralin.insurance.affair.tool.TianBiaoActivity;
import cn.briralin.insurance.affair.tool.ToolFragment;
import cn.briralin.insurance.affair.util.UtilMethod;

@SuppressLint("ShowToast")
public class MainActivity extends FragmentActivity {
	/**
	 * Public and static, so the tab host is reachable without a MainActivity reference;
	 * findViewIds replaces it each time it runs.
	 */
	public static FragmentTabHost fragmentTabHost;
	private LayoutInflater layoutInflater;
	private boolean isLogin = false;
	private String userName, userPwd, userId;
	/**
	 * Time of the last back press that showed the exit hint; starting at 0 makes the first press
	 * only show the hint.
	 */
	private long exitTime = 0;
	/**
	 * Shared by the navigation handlers: setClass replaces the target each time, but extras
	 * already put on it, such as LoginType, stay and travel with later launches.
	 */
	Intent intent = new Intent();
	
	/**
	 * This array and the two below are matched by position and must keep the same length, since
	 * the tab loop runs over this one's length and indexes the others.
	 */
	private Class<?>[] fragmentArray = new Class<?>[] { HomeFragment.class,
			AfficheFragment.class, QueryFragment.class, ChangeFragment.class,
			ToolFragment.class };

	private int[] tabImageViewArray = new int[] { R.drawable.tab_home,
			R.drawable.tab_affiche, R.drawable.tab_query, R.drawable.tab_change,
			R.drawable.tab_tool };

	private int[] tabTextviewArray = new int[] { R.string.index,
			R.string.affiche, R.string.query, R.string.change, R.string.tool };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		((AppApplication) getApplicationContext()).addActivity(this);
		findViewIds();
	}

	@Override
    protected void onResume() {
		// Runs on every return to this screen, including after LoginActivity closes, so a newly
		// stored user ID is picked up before the next tap.
		getUserInfo();
        super.onResume();
    }
	
	private void findViewIds() {
		AppConfig.resolution=UtilMethod.getResolution(this);
		AppConfig.appId="5";
		layoutInflater = LayoutInflater.from(this);
		fragmentTabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
		// setup must come before addTab, because FragmentTabHost needs the fragment manager and
		// the R.id.tabContent container to attach tab fragments.
		fragmentTabHost.setup(this, getSupportFragmentManager(),
				R.id.tabContent);
		fragmentTabHost.setOnTabChangedListener(new OnTabChangedListener());

		int maincount = fragmentArray.length;
		for (int i = 0; i < maincount; i++) {
			// The tag is the tab's localized label, so the tabId given to OnTabChangedListener is
			// that label text.
			TabHost.TabSpec tabSpec = fragmentTabHost.newTabSpec(
					getString(tabTextviewArray[i])).setIndicator(getTabItemView(i));
			fragmentTabHost.addTab(tabSpec, fragmentArray[i], null);
			fragmentTabHost.getTabWidget().getChildAt(i)
					.findViewById(R.id.tabTextview);
		}
		fragmentTabHost.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {
			
			@Override
			public void onCreateContextMenu(ContextMenu menu, View v,
					ContextMenu.ContextMenuInfo menuInfo) {
				
			}
		});
	}

	private View getTabItemView(int index) {
		// Inflated with a null parent; index must lie between 0 and 4 or the array lookups throw.
		View view = layoutInflater.inflate(R.layout.common_tab_item, null);

		ImageView imageView = (ImageView) view
				.findViewById(R.id.tabImageview);
		TextView textView = (TextView) view.findViewById(R.id.tabTextview);

		imageView.setImageResource(tabImageViewArray[index]);
		textView.setText(getString(tabTextviewArray[index]));

		return view;
	}

	class OnTabChangedListener implements TabHost.OnTabChangeListener {

		public void onTabChanged(String tabId) {
			// The host is already on tabId when this fires, so the current tab is unchanged; the
			// visible work is updateTab repainting the backgrounds.
			fragmentTabHost.setCurrentTabByTag(tabId);
			System.out.println("tabid "+tabId);
			System.out.println("curreny after: "+fragmentTabHost.getCurrentTabTag());
			updateTab(fragmentTabHost);
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
				// Example: exitTime 8,500 and a press at 10,000 differ by 1,500, so the app exits;
				// a press at 11,000 differs by 2,500, so the hint shows again and the timer
				// restarts.
				if ((System.currentTimeMillis() - exitTime) > 2000) {
					Toast.makeText(getApplicationContext(),
							R.string.twice_time_exit_app, Toast.LENGTH_SHORT)
							.show();
					exitTime = System.currentTimeMillis();
				} else {
					UtilMethod.exitApp(this);
					System.exit(0);
				}
				// Returning true consumes the back key, so the default back handling never
				// finishes the activity.
				return true;
			}
		}
		return super.dispatchKeyEvent(event);
	}

	/**
	 * 更新Fragment主页下方UI
	 * 
	 * @param tabHost
	 */
	@SuppressWarnings("deprecation")
	private void updateTab(FragmentTabHost tabHost) {
		// The selected tab gets the pressed background and every other tab the default one;
		// backgrounds change only here, on tab changes.
		for (int i = 0; i < tabHost.getTabWidget().getChildCount(); i++) {
			View view = tabHost.getTabWidget().getChildAt(i);
			if (tabHost.getCurrentTab() == i) {
				view.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.tap_bg_pressed));
			} else {
				view.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.icon_home_tap));
			}
		}
	}

	/**
	 * These handlers are public and take a View, the signature a layout onClick attribute
	 * requires.
	 */
	public void guideBtnOnclick(View v) {					// 办事指南
		intent.setClass(this, BanShiZhiNanActivity.class);
		startActivity(intent);
	}

	public void dealOrganizationBtnOnclick(View v) {		// 经办机构
		intent.setClass(this, JingBanJiGouActivity.class);
		startActivity(intent);
	}

	public void grantOrganizationBtnonclick(View v) {
		intent.setClass(this, GrantOrganizationActivity.class);
		startActivity(intent);
	}

	public void streetIntAdressBtnOnclick(View v) {			// 街道地址
		intent.setClass(this, StreetIntAdressActivity.class);
		startActivity(intent);
	}

	public void serviceHotlineBtnOnclick(View v) {
		intent.setClass(this, ServiceHotlineActivity.class);
		startActivity(intent);
	}

	public void OASBtnOnclick(View v) {						// oas
		intent.setClass(this, OASActivity.class);
		startActivity(intent);
	}

	public void generaPayBtnOnclick(View v) {
		intent.setClass(this, ChengBaoBuJiaoActivity.class);
		startActivity(intent);
	}
	
	public void tianBiaoZhiNanOnclick(View v) {
		intent.setClass(this, TianBiaoActivity.class);
		startActivity(intent);
	}

	public void personalPaymentBtnOnclick(View v) {
		// A null userId means prefs held no user ID at the last onResume, so the login screen
		// opens instead; the same check guards the five handlers below.
		if(userId!=null){
			intent.setClass(this, PersonalPaymentActivity.class);
			startActivity(intent);
		}else{
			intent.setClass(this, LoginActivity.class);
			intent.putExtra("LoginType", "");
			startActivity(intent);
		}

	}

	public void equityRecordBtnOnclick(View v) {
		if(userId!=null){
			intent.setClass(this, EquityRecordActivity.class);
			startActivity(intent);
		}else{
			intent.setClass(this, LoginActivity.class);
			intent.putExtra("LoginType", "");
			startActivity(intent);
		}
	}

	public void townCheckingBtnOnclick(View v) {
		if(userId!=null){
			intent.setClass(this, TownCheckingActivity.class);
			startActivity(intent);
		}else{
			intent.setClass(this, LoginActivity.class);
			intent.putExtra("LoginType", "");
			startActivity(intent);
		}
	}

	public void treatmentInfoBtnOnclick(View v) {
		if(userId!=null){
			intent.setClass(this, TreatmentInfoActivity.class);
			startActivity(intent);
		}else{
			intent.setClass(this, LoginActivity.class);
			intent.putExtra("LoginType", "");
			startActivity(intent);
		}
	}

	public void cityYanglaoBtnOnclick(View v) {
		if(userId!=null){
			intent.setClass(this, YangLaoDaiYuActivity.class);
			startActivity(intent);
		}else{
			intent.setClass(this, LoginActivity.class);
			intent.putExtra("LoginType", "");
			startActivity(intent);
		}
	}

	public void townYangLaoBtnOnclick(View v) {
		if(userId!=null){
			intent.setClass(this, ZhenBaoYangLaoActivity.class);
			startActivity(intent);
		}else{
			intent.setClass(this, LoginActivity.class);
			intent.putExtra("LoginType", "");
			startActivity(intent);
		}
	}

	public void showLoginDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("您尚未登录");
		builder.setTitle("提示");
		builder.setPositiveButton("登录", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {

				// A fresh local Intent, so this launch carries none of the shared field's earlier
				// extras.
				Intent intent = new Intent();
				intent.setClass(MainActivity.this, LoginActivity.class);
				intent.putExtra("LoginType", "");
				startActivity(intent);
				dialog.dismiss();

			}
		});
		// A null listener still lets this button close the dialog with no further action.
		builder.setNegativeButton("取消", null);
		builder.create().show();

	}

	protected void getUserInfo() {
		// Missing keys give null, which the query handlers read as not logged in.
		userId = AppConfig.prefs.getString("userId", null);
		userName = AppConfig.prefs.getString("userName", null);
		userPwd = AppConfig.prefs.getString("userPwd", null);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only delegates to the superclass; nothing in this class starts an activity for a result.
		super.onActivityResult(requestCode, resultCode, data);

	}
	
	
}
