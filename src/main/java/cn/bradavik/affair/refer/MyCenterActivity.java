/*
 * Runs the personal center screen. It binds the header, a login/logout button and several menu
 * rows, shows the installed version name, and opens a sub-screen for each row. Login state lives
 * only in AppConfig.prefs under userId and userName. onResume rereads it, so the button text, the
 * shown name and the click branch follow any login or logout done elsewhere. The version row shows
 * a progress dialog and waits two seconds. It then fetches a version document, compares its number
 * with the installed versionCode and, if the remote one is newer, offers to open the download link
 * in a browser, warning first on mobile data.
 */
package cn.bradavik.affair.refer;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.view.View;
import android.widget.Button;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import cn.briralin.insurance.affair.R;
import cn.briralin.insurance.affair.activity.CommonBaseActivity;
import cn.briralin.insurance.affair.activity.LoginActivity;
import cn.briralin.insurance.affair.activity.MainActivity;
import cn.briralin.insurance.affair.config.AppConfig;
import cn.briralin.insurance.affair.startactivity.HttpGetService;

public class MyCenterActivity extends CommonBaseActivity implements View.OnClickListener {

    private TextView leftTv, pageTitle, userName, versionTv;
    private Button exitLogin;
    private TableRow versionUpdate, serviceAgreement, operateGuidebook, QRCode, shouCangJia;

    private ProgressDialog dialog;
    /**
     * Address of the version document read by urls(); the response must contain both <version> and
     * <url> tags to be accepted.
     */
    private String strurl = "http://www.12333sh.gov.cn/wsbs/wsbg/sjbb/";

    /**
     * Cached copy of the stored userId, where null means logged out; onClick branches on this copy
     * rather than on prefs.
     */
    String userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_center);
        // getUserInfo is called only when a userId is already stored, that is, when the user
        // logged in earlier.
        userId = AppConfig.prefs.getString("userId", null);
        if (userId != null) {
            getUserInfo();
        }
        findViewIds();
    }

    // 控件绑定
    private void findViewIds() {
        leftTv = (TextView) findViewById(R.id.leftTv);
        leftTv.setText(getString(R.string.leftreturn));
        leftTv.setOnClickListener(this);

        pageTitle = (TextView) findViewById(R.id.page_title);
        pageTitle.setText(getString(R.string.myCenter));

        exitLogin = (Button) findViewById(R.id.exitLogin);
        exitLogin.setOnClickListener(this);

        versionUpdate = (TableRow) findViewById(R.id.versionUpdate);
        versionUpdate.setOnClickListener(this);

        serviceAgreement = (TableRow) findViewById(R.id.serviceAgreement);
        serviceAgreement.setOnClickListener(this);

        operateGuidebook = (TableRow) findViewById(R.id.operateGuidebook);
        operateGuidebook.setOnClickListener(this);

        QRCode = (TableRow) findViewById(R.id.QRCode);
        QRCode.setOnClickListener(this);

        shouCangJia = (TableRow) findViewById(R.id.shouCangJia);
        shouCangJia.setOnClickListener(this);

        userName = (TextView) findViewById(R.id.userName);

        // Shows the installed versionName prefixed with "v"; if the package lookup fails, the text
        // keeps its layout default.
        PackageManager manager = this.getPackageManager();
        versionTv = (TextView) findViewById(R.id.versionTv);
        // 获取包的信息
        try {
            PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
            String versionStr = info.versionName;
            versionTv.setText("v" + versionStr);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rereading userId here, not only in onCreate, keeps the exitLogin branch in onClick in
        // step with prefs after returning from LoginActivity.
        userId = AppConfig.prefs.getString("userId", null);
        // 登录或退出后回到此页，名字和按钮随之更新
        if (userId != null) {
            exitLogin.setText("退出登录");
            userName.setText(AppConfig.prefs.getString("userName", null));
        } else {
            exitLogin.setText("点击登录");
            userName.setText("未登录");
        }
    }

    @Override
    public void onClick(View v) {
        // One Intent is made per click, and only the navigation cases give it a target.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.leftTv:
                finish();
                break;
            case R.id.exitLogin:
                // Logged-in users get a confirmation dialog first; others go straight to
                // LoginActivity, with this screen left underneath.
                if (userId != null) {
                    showDelog();
                } else {
                    intent.setClass(MyCenterActivity.this, LoginActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.versionUpdate:
                // Indeterminate dialog that stays up through the delay; urls() dismisses it once
                // it has shown an outcome.
                dialog = ProgressDialog.show(MyCenterActivity.this, "", "Loading. Please wait...", true);
                try {
                    // The thread policy only logs disk and network access on this thread, while
                    // the VM policy kills the process on a leaked SQLite object; any failure to
                    // set them is ignored.
                    StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().detectDiskReads().detectDiskWrites().detectNetwork().penaltyLog().build());
                    StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().detectLeakedSqlLiteObjects().penaltyLog().penaltyDeath().build());
                } catch (Exception e1) {
                }
                // A Handler made in onClick binds to the main thread's looper, so urls() runs on
                // the UI thread 2000 ms after the tap.
                Handler handler = new Handler() {
                };
                handler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        urls();
                    }
                }, 2000);
                break;
            case R.id.serviceAgreement:
                intent.setClass(MyCenterActivity.this, FuWuAgreementActivity.class);
                startActivity(intent);
                break;
            case R.id.operateGuidebook:
                intent.setClass(MyCenterActivity.this, OperateGuideActivity.class);
                startActivity(intent);
                break;
            case R.id.QRCode:
                intent.setClass(MyCenterActivity.this, QRCodeActivity.class);
                startActivity(intent);
                break;
            case R.id.shouCangJia:
                intent.setClass(MyCenterActivity.this, ShouCangActivity.class);
                startActivity(intent);
                break;
        }
    }

    //退出登录
    public void showDelog(){
        // Choosing "否" passes a null listener, which just closes the dialog and keeps the user
        // logged in.
        new AlertDialog.Builder(MyCenterActivity.this).setMessage("是否退出登录")
                .setPositiveButton("是", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                //清空登录信息
                SharedPreferences.Editor edit = AppConfig.prefs.edit();
                edit.remove("userId");
                edit.remove("userName");
                edit.remove("userPwd");
                // commit() writes synchronously, so the LoginActivity started next already sees
                // the three keys removed.
                edit.commit();
                Intent i1 = new Intent();
                // Clears the cached copy as well, and finish() below removes this screen so back
                // from the login screen does not return here.
                userId = null;
                i1.setClass(MyCenterActivity.this, LoginActivity.class);
                startActivity(i1);
                finish();
            }
        }).setNegativeButton("否", null)
                .show();
    }

    /**
     * Outcomes in order: no connection opens MainActivity and closes this screen. A response
     * without both tags shows a failure toast. An equal or lower remote number shows "暂无新版本". A
     * newer number shows a prompt chosen by connection type.
     */
    public void urls() {
        //检查网络连接是否正常
        int types = HttpGetService.getConnectedType(MyCenterActivity.this);
        if (types == -1) {//没有网络连接
            Toast.makeText(MyCenterActivity.this, "无网络连接", Toast.LENGTH_SHORT).show();
            // With no network, the user is sent to MainActivity and this screen is finished
            // instead of only seeing the toast.
            Intent is = new Intent(MyCenterActivity.this, MainActivity.class);
            startActivity(is);
            finish();
            return;
        }
        // Stays 0 if the package lookup fails, so any positive remote version then counts as
        // newer.
        int versionSys = 0;
        try {
            PackageManager manager = this.getPackageManager();
            PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
            versionSys = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        HttpGetService hs = new HttpGetService();
        String s = hs.connect(strurl);
        if (!s.contains("<version>") || !s.contains("<url>")) {// 请求失败或不是版本信息
            dialog.dismiss();
            Toast.makeText(MyCenterActivity.this, "获取数据失败,请检查网络", Toast.LENGTH_SHORT).show();
            return;
        }
        // Example: for "<version> 12-beta </version><url>U</url>", v1[1] is " 12-beta
        // </version><url>U</url>", versions becomes "12-beta", the part before '-' gives 12, and
        // url becomes "U".
        String[] v1 = s.split("<version>");
        String versions = v1[1].split("</version>")[0];
        versions = versions.replaceAll("\\s", "");
        versions = versions.replace("\n", "");
        versions = versions.replace("\t", "");
        // Only the text before the first '-' is compared, and it must be all digits, or
        // Integer.valueOf throws NumberFormatException.
        int version = Integer.valueOf(versions.split("-")[0]);
        // The url is taken from the text after the first <version> tag, so the document must place
        // <url> after <version>; the check above only tests that both tags appear.
        final String url = v1[1].split("<url>")[1].split("</url>")[0];
        // An equal number counts as no update, e.g. remote 12 with installed versionCode 12.
        if (version <= versionSys) {
            dialog.dismiss();
            Toast.makeText(MyCenterActivity.this, "暂无新版本", Toast.LENGTH_SHORT).show();
        } else {
            // Three mobile types get a warning prompt, Wi-Fi gets a plain prompt, and any other
            // type gets a toast.
            if (types == ConnectivityManager.TYPE_MOBILE_MMS || types == ConnectivityManager.TYPE_MOBILE_SUPL || types == ConnectivityManager.TYPE_MOBILE) {//非wifi连接
                AlertDialog.Builder a = new AlertDialog.Builder(this);
                // Not cancelable, so the user must pick either continue or cancel to close it.
                a.setCancelable(false);
                a.setTitle("更新提示");
                a.setMessage("有新的版本更新,但检测到您不在wifi网络状态。");
                a.setPositiveButton("继续下载", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface arg, int arg1) {
                        Uri uri = Uri.parse(url);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        // Names one browser class explicitly; the resolve check below falls back
                        // when that class is not installed.
                        intent.setClassName("com.android.browser", "com.android.browser.BrowserActivity");
                        if (intent.resolveActivityInfo(getPackageManager(), 0) == null) {
                            intent.setComponent(null);// 没有系统浏览器时由任一浏览器打开
                        }
                        startActivity(intent);
                    }
                });
                a.setNegativeButton("取消下载", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg, int arg1) {
                        Toast.makeText(MyCenterActivity.this, "您已经取消下载最新版本。",
                                Toast.LENGTH_SHORT).show();
                    }
                });
                a.create().show();
                // The progress dialog is closed right after the prompt appears, while the prompt
                // waits for the user.
                dialog.dismiss();

            } else if (types == ConnectivityManager.TYPE_WIFI) {
                AlertDialog.Builder a = new AlertDialog.Builder(this);
                a.setTitle("更新提示");
                a.setCancelable(false);
                a.setMessage("有新的版本是否更新");
                a.setPositiveButton("确定更新", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Uri uri = Uri.parse(url);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        intent.setClassName("com.android.browser", "com.android.browser.BrowserActivity");
                        if (intent.resolveActivityInfo(getPackageManager(), 0) == null) {
                            intent.setComponent(null);// 没有系统浏览器时由任一浏览器打开
                        }
                        MyCenterActivity.this.startActivity(intent);
                        Toast.makeText(MyCenterActivity.this, "暂无新版本", Toast.LENGTH_SHORT).show();
                    }
                });
                a.setNegativeButton("取消更新", null);
                a.create().show();
                dialog.dismiss();

            } else {
                dialog.dismiss();
                // The raw connection type number is appended to the message.
                Toast.makeText(MyCenterActivity.this, "请检查网络连接是否正常" + types, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
