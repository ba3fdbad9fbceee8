/*
 * Shows a two-tab query screen whose ViewPager tabs are kept in sync with a sliding underline
 * image and tinted tab labels. Four buttons on the second page read the saved user id, open
 * LoginActivity if there is none, and otherwise post a declaration or a query over
 * HttpAsyncConnection. Shared fields tie the steps together: dialog is shown before each request
 * and dismissed by the callback, and typeCheck remembers which query type was sent. The reused
 * intent opens the next screen from any handler. The query callback either toasts a message parsed
 * from the returned page or opens TransferBasicActivity or PaymentDeclareActivity.
 */
package cn.briralin.insurance.affair.query;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.briralin.insurance.affair.R;
import cn.briralin.insurance.affair.activity.LoginActivity;
import cn.briralin.insurance.affair.activity.MainActivity;
import cn.briralin.insurance.affair.adapter.MyAdapter;
import cn.briralin.insurance.affair.affiche.DetailsTpListActivity;
import cn.briralin.insurance.affair.config.AppConfig;
import cn.briralin.insurance.affair.util.HttpAsyncConnection;
import cn.briralin.insurance.affair.util.UtilHttp;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/*
 *
 * 1:信息查询 2：申报流程查询
 */

public class QueryFragment extends Fragment implements OnClickListener {
    private TextView leftTv; // 返回按钮
    private TextView pageTitle; // 窗口名称

    private ImageView imageView; // 动画图片
    private TextView infoQuery; // 信息查询
    private TextView applyQuery; // 申报流程查询

    private ViewPager viewPager; // 下面显示的viewPager
    private MyAdapter myAdapter; // viewPager的适配器
    /**
     * Pages handed to MyAdapter; the list lives as long as the fragment, so it is cleared before
     * filling whenever the view is rebuilt.
     */
    private List<View> lists = new ArrayList<View>(); // 将要被添加的页面
    /**
     * Set by initeCursor from the screen width and the underline bitmap width; the page listener
     * derives every animation start and end x from it together with bmWidth.
     */
    private int offSet; // 动画图片偏移量
    /**
     * Index of the previously shown page, read by onPageSelected to pick where the underline
     * animation starts before it is overwritten.
     */
    private int currentItem; // 当前页卡的编号
    private int bmWidth; // 动画条的宽度
    private Animation animation;
    private Matrix matrix = new Matrix();
    private Bitmap cursor; // 动画条图片

    private TextView transferDeclare; // 跨省转移申报
    private TextView transferCheck; // 跨省转移查询
    private TextView paymentDeclare; // 城镇缴费申报
    private TextView paymentCheck; // 城镇缴费查询

    private String userId;
    private ProgressDialog dialog;
    /**
     * The callback receives only the response text, so the type passed to httpCheck is kept here
     * to choose which activity to open.
     */
    private String typeCheck;

    /**
     * One intent reused for every navigation; each use calls setClass first, so the last target
     * set is the one started.
     */
    Intent intent = new Intent();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_query, null);
        // Runs before the views are wired so userId is populated, though each button re-reads it
        // at click time anyway.
        GetUserInfo();
        findViewids(v);
        return v;
    }

    protected void GetUserInfo() {
        // A null default means no stored login; every request button tests for null and sends the
        // user to LoginActivity instead.
        userId = AppConfig.prefs.getString("userId", null);
    }

    /*---------set query_info----------*/
    private void findViewids(View v) {
        // 返回按钮
        leftTv = (TextView) v.findViewById(R.id.leftTv);
        leftTv.setText(getString(R.string.leftreturn));
        leftTv.setOnClickListener(this);
        // 窗口名称
        pageTitle = (TextView) v.findViewById(R.id.page_title);
        pageTitle.setText(getString(R.string.query));
        imageView = (ImageView) v.findViewById(R.id.cursor);
        infoQuery = (TextView) v.findViewById(R.id.infoQuery);
        infoQuery.setTextColor(getResources().getColor(R.color.tintblue));
        applyQuery = (TextView) v.findViewById(R.id.applyQuery);
        // convert into views
        View viewOne = getActivity().getLayoutInflater().inflate(R.layout.query_info, null);
        View viewTwo = getActivity().getLayoutInflater().inflate(R.layout.query_apply, null);

        // Without the clear, a recreated view would append duplicate pages to the same list.
        lists.clear();
        lists.add(viewOne);
        // Must follow the imageView lookup above, because initeCursor applies its matrix to that
        // view.
        initeCursor();// 初始化动画
        myAdapter = new MyAdapter(lists);
        viewPager = (ViewPager) v.findViewById(R.id.viewPagerQuery);
        viewPager.setAdapter(myAdapter);
        // 触摸响应事件，实现动画
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {// 页卡被选择时触发的事件
                // The underline moves by one tab width, offSet*2+bmWidth; with offSet 120 and
                // bmWidth 120, going from page 0 to 1 slides it from x 0 to 360.
                switch (position) {
                    case 0:
                        // 由第二个页卡到达第一个页卡
                        if (currentItem == 1) {
                            animation = new TranslateAnimation(offSet * 2 + bmWidth, 0, 0, 0);
                        } else if (currentItem == 2) {// 由第三个页卡回到第一个页卡
                            animation = new TranslateAnimation(offSet * 4 + bmWidth * 2, 0, 0, 0);
                        }
                        infoQuery.setTextColor(getResources().getColor(R.color.tintblue));
                        applyQuery.setTextColor(getResources().getColor(R.color.black));
                        break;
                    case 1:
                        if (currentItem == 0) { // 由第一个页卡到达第二个页卡
                            animation = new TranslateAnimation(0, offSet * 2 + bmWidth, 0, 0);
                        } else if (currentItem == 2) { // 由第三个页卡回到第二个页卡
                            animation = new TranslateAnimation(offSet * 4 + bmWidth * 2, offSet * 2 + bmWidth, 0, 0);
                        }
                        applyQuery.setTextColor(getResources().getColor(R.color.tintblue));
                        infoQuery.setTextColor(getResources().getColor(R.color.black));
                        break;
                }
                // Updated only after the animation has been built, since the branches above need
                // the old page index.
                currentItem = position;
                animation.setDuration(500);
                // Keeps the underline at its end position instead of snapping back to where it
                // started.
                animation.setFillAfter(true);// 设置解决动画停在中间
                imageView.startAnimation(animation);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
        // 点击事件
        infoQuery.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (view.getId() == R.id.infoQuery) {
                    infoQuery.setTextColor(getResources().getColor(R.color.tintblue));
                    applyQuery.setTextColor(getResources().getColor(R.color.black));
                }
                // Switching the page also triggers onPageSelected, which runs the underline
                // animation and recolours both labels again.
                viewPager.setCurrentItem(0);
            }
        });

        applyQuery.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The second tab label only shows a toast; the pager reaches page 1 solely by
                // swiping.
                Toast.makeText(getActivity(), "正在建设中...", Toast.LENGTH_SHORT).show();
            }
        });

        // viewTwo
        // 跨省转移申报
        transferDeclare = (TextView) viewTwo.findViewById(R.id.transferDeclare);
        transferDeclare.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Re-reads the preference on each click so a login completed after this view was
                // created is picked up.
                GetUserInfo();
                if (userId != null) {
                    httpDeclare("跨省转移");
                } else {
                    intent.setClass(getActivity(), LoginActivity.class);
                    startActivity(intent);
                }
            }
        });
        // 跨省转移查询
        transferCheck = (TextView) viewTwo.findViewById(R.id.transferCheck);
        transferCheck.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                GetUserInfo();
                if (userId != null) {
                    httpCheck("跨省转移");
                } else {
                    intent.setClass(getActivity(), LoginActivity.class);
                    startActivity(intent);
                }
            }
        });
        // 城镇缴费申报
        paymentDeclare = (TextView) viewTwo.findViewById(R.id.paymentDeclare);
        paymentDeclare.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                GetUserInfo();
                if (userId != null) {
                    httpDeclare("城保缴费");
                } else {
                    intent.setClass(getActivity(), LoginActivity.class);
                    startActivity(intent);
                }
            }
        });
        // 城镇缴费查询
        paymentCheck = (TextView) viewTwo.findViewById(R.id.paymentCheck);
        paymentCheck.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                GetUserInfo();
                if (userId != null) {
                    httpCheck("城保缴费");
                } else {
                    intent.setClass(getActivity(), LoginActivity.class);
                    startActivity(intent);
                }
            }
        });
    }

    // 动画初始化
    private void initeCursor() { // ImageView移动动画的初使化
        // 获取动画图片
        cursor = BitmapFactory.decodeResource(getResources(), R.drawable.blueline);
        // 获取图片宽度
        bmWidth = cursor.getWidth();
        // Screen width in pixels is the basis for placing the underline under each half-width tab.
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // 计算偏移量
        offSet = (dm.widthPixels - bmWidth * 2) / 4;
        // Resets the image matrix to no translation so the underline starts under the first tab,
        // matching currentItem 0.
        matrix.setTranslate(0, 0);
        // 将Matrix应用在动画图片上
        imageView.setImageMatrix(matrix);
        currentItem = 0;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.leftTv:
                // Only the back label is routed here; every other view has its own anonymous
                // listener.
                intent.setClass(getActivity(), MainActivity.class);
                startActivity(intent);
                break;
        }
    }

    // 申报
    public void httpDeclare(String type) {
        // 加载进度条
        dialog = ProgressDialog.show(getActivity(), "", "Loading. Please wait...", true);
        Map<Object, Object> outParamMap = new HashMap<Object, Object>();
        // An empty map is passed to UtilHttp.getParams, and the returned pairs form the whole
        // request body.
        List<NameValuePair> params = UtilHttp.getParams(getActivity(), outParamMap);
        // Any type other than the cross-province one falls to the second endpoint, so the payment
        // button relies on this else branch.
        if (type.equals("跨省转移")) {
            // 请求远程并获取数据
            new HttpAsyncConnection().post("http://www.12333sh.gov.cn/sbsjb/sjb/jfpz2_pre.jsp?action=save", params, DeclareCallback);
        } else {
            // 请求远程并获取数据
            new HttpAsyncConnection().post("http://www.12333sh.gov.cn/sbsjb/sjb/jfpz1_pre.jsp?action=save", params, DeclareCallback);
        }
    }

    // 申报回调
    private HttpAsyncConnection.CallbackListener DeclareCallback = new HttpAsyncConnection.CallbackListener() {
        public void callBack(String result) {
            // "fail" is the failure marker this code checks for; any other reply lacking the tjok
            // tag is treated the same way.
            if (!"fail".equals(result) && result.contains("<tjok>")) {
                // 取<tjok>与</tjok>之间的内容
                int start = result.indexOf("<tjok>");
                int end = result.indexOf("</tjok>");
                // The substring keeps the opening tag, e.g. "<tjok>false</tjok>" gives
                // "<tjok>false", and the replace below strips it to "false"; a missing closing tag
                // makes end -1, so the value is empty.
                String jfpz2Ok = end >= start ? result.substring(start, end) : "";
                String temp = jfpz2Ok.replace("<tjok>", "");
                // Only the exact text "false" gives the wait-a-day message; anything else,
                // including an empty value, shows the once-per-day message.
                if (temp.equals("false")) {
                    dialog.dismiss();
                    Toast.makeText(getActivity(), "请1天以后查看数据", Toast.LENGTH_SHORT).show();
                } else {
                    dialog.dismiss();
                    Toast.makeText(getActivity(), "每天只能申请一次", Toast.LENGTH_SHORT).show();
                }
            } else {
                // 请求失败，或回复不是申报结果（如出错页面）
                dialog.dismiss();
                Toast.makeText(getActivity(), "获取数据失败,请检查网络", Toast.LENGTH_SHORT).show();
            }
        }
    };

    // 查询
    public void httpCheck(String type) {
        typeCheck = type;
        dialog = ProgressDialog.show(getActivity(), "", "Loading. Please wait...", true);
        Map<Object, Object> outParamMap = new HashMap<Object, Object>();
        List<NameValuePair> params = UtilHttp.getParams(getActivity(), outParamMap);
        // 请求远程并获取数据
        if (type.equals("跨省转移")) {
            new HttpAsyncConnection().post("http://www.12333sh.gov.cn/sbsjb/sjb/jfpz2.jsp", params, CheckCallback);
        } else {
            new HttpAsyncConnection().post("http://www.12333sh.gov.cn/sbsjb/sjb/jfpz1.jsp", params, CheckCallback);
        }
    }

    // 查询回调
    private HttpAsyncConnection.CallbackListener CheckCallback = new HttpAsyncConnection.CallbackListener() {
        public void callBack(String result) {
            // Three outcomes follow: a no-data marker, an HTML page to parse for a message, or any
            // other reply, which opens the matching detail activity.
            if (!"fail".equals(result)) {
                Log.e("===========", result);
                if (DetailsTpListActivity.containsString(result, "无相关数据")) {
                    dialog.dismiss();
                    Toast.makeText(getActivity(), "目前不能查看", Toast.LENGTH_SHORT).show();
                } else if (DetailsTpListActivity.containsString(result, "<html>")) {
                    try {
                        // The pull parser needs a closed root element, so a page cut off before
                        // its end tag gets one appended.
                        if (!result.contains("</html>")) {
                            result = result.concat("</html>");
                        }
                        // 修正HTML以便按XML解析
                        result = result.replace("GBK\">", "GBK\" />");
                        result = result.replace("border=0", "border=\"0\"");
                        String answer = null;
                        XmlPullParserFactory factory = XmlPullParserFactory
                                .newInstance();
                        XmlPullParser parser = factory.newPullParser();
                        // The bytes come from the platform default charset while the parser is
                        // told utf-8.
                        parser.setInput(new ByteArrayInputStream(result
                                .getBytes()), "utf-8");
                        int evenType = parser.getEventType();
                        while (evenType != XmlPullParser.END_DOCUMENT) {
                            switch (evenType) {
                                case XmlPullParser.START_TAG:
                                    // answer is overwritten on every span, so the text of the last
                                    // span in the page is what gets shown.
                                    if ("span".equals(parser.getName())) {
                                        answer = parser.nextText();
                                    }
                                    break;
                                default:
                                    break;
                            }
                            evenType = parser.next();
                        }
                        dialog.dismiss();
                        Toast.makeText(getActivity(), answer, Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        dialog.dismiss();
                        Toast.makeText(getActivity(), "目前不能查看", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    dialog.dismiss();
                    // Uses the type saved by httpCheck; only the cross-province type opens
                    // TransferBasicActivity, any other opens PaymentDeclareActivity.
                    if (typeCheck.equals("跨省转移")) {
                        intent.setClass(getActivity(), TransferBasicActivity.class);
                    } else {
                        intent.setClass(getActivity(), PaymentDeclareActivity.class);
                    }
                    startActivity(intent);
                }
            } else {
                dialog.dismiss();
                Toast.makeText(getActivity(), "获取数据失败,请检查网络", Toast.LENGTH_SHORT).show();
            }
        }
    };
}
