/*
 * Shows paged lists of guide articles for six insurance categories in one ListView, with one tab
 * per category. Tapping a tab sets status (1 to 6), resets the page index i and the suffix
 * NowPage, clears the shared static list and calls that category's http method. The footer button
 * calls loadMore, which raises i and calls the same method for the next page. Each http method
 * shows a progress dialog and posts to its category address. Its listener checks the reply with
 * noPage, reads the page count into pageNum, parses the reply into ArticleInfo items and passes
 * them to a link method. The link methods set the footer button, append rows to staticArray,
 * refresh the adapter and set a row click handler that opens a detail screen with the category
 * code and the row's url.
 */
package cn.briralin.insurance.affair.tool;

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
 * Implements OnClickListener so the six tabs and the left title-bar button all reach the one
 * onClick method, which tells them apart by view id.
 */
public class BanShiZhiNanActivity extends Activity implements View.OnClickListener {
    /**
     * Title bar views: left closes the screen through onClick, title gets the screen name, and
     * right is hidden in findView.
     */
    private TextView left;
    private TextView title;
    private TextView right;

    /**
     * The list that shows the rows of whichever tab is selected. The six TextViews below act as
     * the tabs.
     */
    private ListView dothingsBanShi;
    private TextView chengzhenBanShi;
    private TextView gongshangBanShi;
    private TextView brothBanShi;
    private TextView littleTwonBanShi;
    private TextView videoBanShi;
    private TextView juMinBanShi;

    /**
     * A single adapter serves every tab. It is built on staticArray, so each tab's fetch appends
     * to the same list and a notifyDataSetChanged call is all that is needed to redraw it.
     */
    private ChengZhenListAdapter chengZhenAdapter;
    /**
     * This list is static, so its contents outlive this activity and are shared with any other
     * instance. The adapter holds this same list, so it is only ever cleared and appended to,
     * never reassigned. Back and the left button empty it before finishing, and onCreate before
     * the first page.
     */
    private static ArrayList<ArticleInfo> staticArray = new ArrayList<ArticleInfo>();

    /**
     * Progress dialog of the latest fetch. Each http method replaces it with a new one, so every
     * later dismiss call acts on the most recent dialog.
     */
    private ProgressDialog dialog;
    /**
     * moreView is the list footer holding the load-more button bt and the progress bar pg. bt is
     * the only part the link methods hide or show.
     */
    private View moreView;
    private Button bt;
    private ProgressBar pg;
    /**
     * Total page count as text, cut from between the page tags of the latest reply. Each link
     * method parses it.
     */
    private String pageNum;

    /**
     * Suffix placed before .shtml in the request address. It is empty for the first page and "_"
     * plus i for later pages, so i = 2 gives the suffix _2.
     */
    private String NowPage = "";
    /**
     * Zero-based index of the last page requested for the current tab. onClick resets it to 0 on
     * each tab change, and loadMore raises it by one.
     */
    private int i = 0;
    /**
     * Selected tab, which loadMore uses to pick the fetch: 1 城镇, 2 工伤, 3 生育, 4 农村小城镇, 5 上海居民, 6
     * 视频引导. It starts at 1 to match the tab that findView highlights.
     */
    private int status = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must run before findView, whose findViewById calls look up views in this
        // layout.
        setContentView(R.layout.activity_banshi_zhinan);
        findView();
    }

    /**
     * Binds the title bar and tabs, builds the adapter over staticArray and highlights the first
     * tab. It then starts that tab's first-page fetch and finally adds the load-more footer and
     * the adapter to the list.
     */
    public void findView() {

        left = (TextView) findViewById(R.id.leftSearch);
        left.setOnClickListener(this);

        title = (TextView) findViewById(R.id.page_title);
        title.setText("办事指南");

        right = (TextView) findViewById(R.id.searchImg);
        right.setVisibility(View.GONE);

        chengzhenBanShi = (TextView) findViewById(R.id.chengzhenBanShi); // 城镇
        chengzhenBanShi.setOnClickListener(this);

        gongshangBanShi = (TextView) findViewById(R.id.gongshangBanShi); // 工伤
        gongshangBanShi.setOnClickListener(this);

        brothBanShi = (TextView) findViewById(R.id.brothBanShi); // 生育
        brothBanShi.setOnClickListener(this);

        littleTwonBanShi = (TextView) findViewById(R.id.littleTwonBanShi); // 农村小城镇
        littleTwonBanShi.setOnClickListener(this);

        videoBanShi = (TextView) findViewById(R.id.videoBanShi); // 办事指南视频引导
        videoBanShi.setOnClickListener(this);

        juMinBanShi = (TextView) findViewById(R.id.juMinBanShi); // 上海居民
        juMinBanShi.setOnClickListener(this);

        dothingsBanShi = (ListView) findViewById(R.id.dothingsBanShi);
        chengZhenAdapter = new ChengZhenListAdapter(BanShiZhiNanActivity.this,
                staticArray);

        // The first tab starts selected, with the highlight background and white text. The other
        // five get no background and black text, the same pattern onClick repeats for whichever
        // tab is tapped.
        SetBackground(R.drawable.icon_button_click, chengzhenBanShi);
        chengzhenBanShi.setGravity(Gravity.CENTER);
        chengzhenBanShi.setTextColor(getResources().getColor(R.color.white));

        SetBackground(0, gongshangBanShi);
        gongshangBanShi.setTextColor(getResources().getColor(R.color.black));

        SetBackground(0, brothBanShi);
        brothBanShi.setTextColor(getResources().getColor(R.color.black));

        SetBackground(0, littleTwonBanShi);
        littleTwonBanShi.setTextColor(getResources().getColor(R.color.black));

        SetBackground(0, videoBanShi);
        videoBanShi.setTextColor(getResources().getColor(R.color.black));

        SetBackground(0, juMinBanShi);
        juMinBanShi.setTextColor(getResources().getColor(R.color.black));

        // bt is assigned below this call, and the response handler touches bt. The footer must
        // therefore be in place before the callback runs. Rows left by an earlier instance (one
        // recreated without Back) are dropped first.
        staticArray.clear();
        httpChengZhen();

        // Inflated with no parent, because addFooterView attaches the footer to the list.
        moreView = getLayoutInflater().inflate(R.layout.load_more, null);

        bt = (Button) moreView.findViewById(R.id.bt_load);
        pg = (ProgressBar) moreView.findViewById(R.id.pg);
        // The footer is added before setAdapter, the order that older Android versions require for
        // list footers.
        dothingsBanShi.addFooterView(moreView);
        dothingsBanShi.setAdapter(chengZhenAdapter);
        chengZhenAdapter.notifyDataSetChanged();
        // The button asks for the next page of the current tab and keeps the progress bar hidden.
        // The reply's link method may then hide the button again if that page was the last one.
        bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadMore();
                pg.setVisibility(View.GONE);
                bt.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Each case raises i by one, rebuilds NowPage from it and calls the fetch for the tab in
     * status. From a fresh tab (i = 0), the first click sets i to 1 and NowPage to "_1", which is
     * the second page. The dismiss call relies on dialog having been set, which the first fetch in
     * findView does. A status outside 1 to 6 matches no case and does nothing.
     */
    private void loadMore() {
        switch (status) {
            case 1:
                dialog.dismiss();
                i = i + 1;
                if (i == 0) {
                    NowPage = "";
                } else {
                    NowPage = "_" + String.valueOf(i);
                }
                httpChengZhen();
                break;
            case 2:
                dialog.dismiss();
                i = i + 1;
                if (i == 0) {
                    NowPage = "";
                } else {
                    NowPage = "_" + String.valueOf(i);
                }
                httpGongShang();
                break;
            case 3:
                dialog.dismiss();
                i = i + 1;
                if (i == 0) {
                    NowPage = "";
                } else {
                    NowPage = "_" + String.valueOf(i);
                }
                httpShengYu();
                break;
            case 4:
                dialog.dismiss();
                i = i + 1;
                if (i == 0) {
                    NowPage = "";
                } else {
                    NowPage = "_" + String.valueOf(i);
                }
                httpXiaoChengZhen();
                break;
            case 5:
                dialog.dismiss();
                i = i + 1;
                if (i == 0) {
                    NowPage = "";
                } else {
                    NowPage = "_" + String.valueOf(i);
                }
                httpJuMin();
                break;
            case 6:
                dialog.dismiss();
                i = i + 1;
                if (i == 0) {
                    NowPage = "";
                } else {
                    NowPage = "_" + String.valueOf(i);
                }
                httpShiPin();
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.chengzhenBanShi:
                // Clearing before the fetch keeps one tab's rows from mixing with another's. The
                // adapter is notified at once, so the list empties while the request runs.
                staticArray.clear();
                status = 1;
                chengZhenAdapter.notifyDataSetChanged();
                // The count is read right after the clear, so if the adapter's count follows
                // staticArray, this selects position 0 and the list returns to the top.
                dothingsBanShi.setSelection(chengZhenAdapter.getCount());
                moreView.setVisibility(View.VISIBLE);
                // i and NowPage are both reset here, so the fetch at the end of this case requests
                // the tab's first page.
                i = 0;
                SetBackground(R.drawable.icon_button_click, chengzhenBanShi);
                chengzhenBanShi.setGravity(Gravity.CENTER);
                chengzhenBanShi.setTextColor(getResources().getColor(R.color.white));
                SetBackground(0, gongshangBanShi);
                gongshangBanShi.setTextColor(getResources().getColor(R.color.black));
                SetBackground(0, brothBanShi);
                brothBanShi.setTextColor(getResources().getColor(R.color.black));
                SetBackground(0, littleTwonBanShi);
                littleTwonBanShi.setTextColor(getResources().getColor(R.color.black));
                SetBackground(0, videoBanShi);
                videoBanShi.setTextColor(getResources().getColor(R.color.black));
                SetBackground(0, juMinBanShi);
                juMinBanShi.setTextColor(getResources().getColor(R.color.black));
                NowPage = "";
                httpChengZhen();
                break;
            case R.id.gongshangBanShi:
                staticArray.clear();
                // Status 2 tells loadMore to use httpGongShang for later pages of this tab.
                status = 2;
                chengZhenAdapter.notifyDataSetChanged();
                dothingsBanShi.setSelection(chengZhenAdapter.getCount());
                moreView.setVisibility(View.VISIBLE);
                i = 0;
                SetBackground(R.drawable.icon_button_click, gongshangBanShi);
                gongshangBanShi.setGravity(Gravity.CENTER);
                gongshangBanShi.setTextColor(getResources().getColor(R.color.white));
                SetBackground(0, chengzhenBanShi);
                chengzhenBanShi.setTextColor(getResources().getColor(R.color.black));
                SetBackground(0, brothBanShi);
                brothBanShi.setTextColor(getResources().getColor(R.color.black));
                SetBackground(0, littleTwonBanShi);
                littleTwonBanShi.setTextColor(getResources().getColor(R.color.black));
                SetBackground(0, videoBanShi);
                videoBanShi.setTextColor(getResources().getColor(R.color.black));
                SetBackground(0, juMinBanShi);
                juMinBanShi.setTextColor(getResources().getColor(R.color.black));
                NowPage = "";
                httpGongShang();
                break;
            case R.id.brothBanShi:
                staticArray.clear();
                // Status 3 routes loadMore to httpShengYu.
                status = 3;
                chengZhenAdapter.notifyDataSetChanged();
                dothingsBanShi.setSelection(chengZhenAdapter.getCount());
                moreView.setVisibility(View.VISIBLE);
                i = 0;
                SetBackground(R.drawable.icon_button_click, brothBanShi);
                brothBanShi.setGravity(Gravity.CENTER);
                brothBanShi.setTextColor(getResources().getColor(R.color.white));
                SetBackground(0, chengzhenBanShi);
                chengzhenBanShi.setTextColor(getResources().getColor(R.color.black));
                SetBackground(0, gongshangBanShi);
                gongshangBanShi.setTextColor(getResources().getColor(R.color.black));
                SetBackground(0, littleTwonBanShi);
                littleTwonBanShi.setTextColor(getResources().getColor(R.color.black));
                SetBackground(0, videoBanShi);
                videoBanShi.setTextColor(getResources().getColor(R.color.black));
                SetBackground(0, juMinBanShi);
                juMinBanShi.setTextColor(getResources().getColor(R.color.black));
                NowPage = "";
                httpShengYu();
                break;
            case R.id.littleTwonBanShi:
                staticArray.clear();
                // Status 4 routes loadMore to httpXiaoChengZhen.
                status = 4;
                chengZhenAdapter.notifyDataSetChanged();
                dothingsBanShi.setSelection(chengZhenAdapter.getCount());
                moreView.setVisibility(View.VISIBLE);
                i = 0;
                SetBackground(R.drawable.icon_button_click, littleTwonBanShi);
                littleTwonBanShi.setGravity(Gravity.CENTER);
                littleTwonBanShi.setTextColor(getResources().getColor(R.color.white));
                SetBackground(0, chengzhenBanShi);
                chengzhenBanShi.setTextColor(getResources().getColor(R.color.black));
                SetBackground(0, gongshangBanShi);
                gongshangBanShi.setTextColor(getResources().getColor(R.color.black));
                SetBackground(0, brothBanShi);
                brothBanShi.setTextColor(getResources().getColor(R.color.black));
                SetBackground(0, videoBanShi);
                videoBanShi.setTextColor(getResources().getColor(R.color.black));
                SetBackground(0, juMinBanShi);
                juMinBanShi.setTextColor(getResources().getColor(R.color.black));
                NowPage = "";
                httpXiaoChengZhen();
                break;
            case R.id.juMinBanShi:
                staticArray.clear();
                // This tab has status 5 and the video tab has 6, the reverse of the order in which
                // findView binds them.
                status = 5;
                chengZhenAdapter.notifyDataSetChanged();
                dothingsBanShi.setSelection(chengZhenAdapter.getCount());
                moreView.setVisibility(View.VISIBLE);
                i = 0;
                SetBackground(R.drawable.icon_button_click, juMinBanShi);
                juMinBanShi.setGravity(Gravity.CENTER);
                juMinBanShi.setTextColor(getResources().getColor(R.color.white));
                SetBackground(0, chengzhenBanShi);
                chengzhenBanShi.setTextColor(getResources().getColor(R.color.black));
                SetBackground(0, gongshangBanShi);
                gongshangBanShi.setTextColor(getResources().getColor(R.color.black));
                SetBackground(0, brothBanShi);
                brothBanShi.setTextColor(getResources().getColor(R.color.black));
                SetBackground(0, videoBanShi);
                videoBanShi.setTextColor(getResources().getColor(R.color.black));
                SetBackground(0, littleTwonBanShi);
                littleTwonBanShi.setTextColor(getResources().getColor(R.color.black));
                NowPage = "";
                httpJuMin();
                break;
            case R.id.videoBanShi:
                staticArray.clear();
                // Status 6 routes loadMore to httpShiPin.
                status = 6;
                chengZhenAdapter.notifyDataSetChanged();
                dothingsBanShi.setSelection(chengZhenAdapter.getCount());
                moreView.setVisibility(View.VISIBLE);
                i = 0;
                SetBackground(R.drawable.icon_button_click, videoBanShi);
                videoBanShi.setGravity(Gravity.CENTER);
                videoBanShi.setTextColor(getResources().getColor(R.color.white));
                SetBackground(0, chengzhenBanShi);
                chengzhenBanShi.setTextColor(getResources().getColor(R.color.black));
                SetBackground(0, gongshangBanShi);
                gongshangBanShi.setTextColor(getResources().getColor(R.color.black));
                SetBackground(0, brothBanShi);
                brothBanShi.setTextColor(getResources().getColor(R.color.black));
                SetBackground(0, juMinBanShi);
                juMinBanShi.setTextColor(getResources().getColor(R.color.black));
                SetBackground(0, littleTwonBanShi);
                littleTwonBanShi.setTextColor(getResources().getColor(R.color.black));
                NowPage = "";
                httpShiPin();
                break;
            case R.id.leftSearch:
                // Works like Back in dispatchKeyEvent: the shared static list is emptied before
                // finishing, so a later instance does not start with these rows.
                staticArray.clear();
                chengZhenAdapter.notifyDataSetChanged();
                finish();
                break;
        }
    }

    /**
     * Sets or clears a view's background: 0 clears it, and any other value is used as a drawable
     * resource id. setBackground exists only from API 16 (JELLY_BEAN), so lower levels use
     * setBackgroundDrawable.
     */
    @SuppressWarnings("deprecation")
    public void SetBackground(int icomInt, View traget) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            if (icomInt == 0) {
                traget.setBackgroundDrawable(null);
            } else {
                traget.setBackgroundDrawable(getResources().getDrawable(icomInt));
            }
        } else {
            if (icomInt == 0) {
                traget.setBackground(null);
            } else {
                traget.setBackground(getResources().getDrawable(icomInt));
            }
        }
    }

    /**
     * A failed request ("fail") or an answer without both page tags, such as an error page: closes
     * the dialog, says so and returns true, so the caller cuts nothing from it.
     */
    private boolean noPage(String result) {
        if (result.indexOf("<page>") >= 0 && result.indexOf("</page>") >= 0) {
            return false;
        }
        // Only this path closes the dialog inside noPage. On success, the caller dismisses it
        // before parsing.
        dialog.dismiss();
        Toast.makeText(this, "fail".equals(result) ? "获取数据失败,请检查网络" : "暂无数据", Toast.LENGTH_SHORT).show();
        return true;
    }

    /** 城镇 */
    public void httpChengZhen() {
        // Indeterminate progress dialog. A new one is shown on each fetch and dismissed in the
        // response handler, or at once without a network.
        dialog = ProgressDialog.show(BanShiZhiNanActivity.this, "", "Loading. Please wait...", true);
        // Without a network, the dialog closes at once and no request is sent, so the list keeps
        // what it held, which is nothing after a tab change.
        boolean isNetwork = CommonBaseActivity.isNetworkAvailable(BanShiZhiNanActivity.this);// 网络判断
        if (isNetwork) {
            Map<Object, Object> outParamMap = new HashMap<Object, Object>();
            // outParamMap is left empty. The posted pairs are whatever UtilHttp.getParams returns
            // for it.
            List<NameValuePair> params = UtilHttp.getParams(BanShiZhiNanActivity.this, outParamMap);

            // NowPage sits between index and .shtml, so page 0 requests the plain index and later
            // pages the _i variants. Category code 01 here matches the number extra set by this
            // tab's row click.
            new HttpAsyncConnection().post("http://www.12333sh.gov.cn/wsbs/wsbg/sbsj/bszn/01/index" + NowPage + ".shtml", params, chengZhenListener);
        } else {
            dialog.dismiss();
            Toast.makeText(BanShiZhiNanActivity.this, "请检查网络连接是否正常", Toast.LENGTH_SHORT).show();
        }
    }

    /** 异步 城镇 */
    private HttpAsyncConnection.CallbackListener chengZhenListener = new HttpAsyncConnection.CallbackListener() {

        // Called with the raw reply text. noPage runs first, so the substring below never receives
        // a -1 index. The page count is cut next, and parsing and appending come last.
        @Override
        public void callBack(String result) {
            if (noPage(result)) {
                return;
            }
            // The whole reply, page tags included, becomes the stream for the XML parser.
            InputStream is = UtilMethod.getStringInputStream(result);
            // noPage has checked both page tags. For "<page>3</page>" the substring is "<page>3",
            // and the replace below leaves "3".
            pageNum = result.substring(result.indexOf("<page>"), result.indexOf("</page>"));
            pageNum = pageNum.replace("<page>", "");
            try {
                // The dialog is dismissed before parsing, so it closes whatever getChengZhenList
                // does. On a parser or IO error, the catch dismisses it again and only prints the
                // trace, and staticArray stays as it was.
                dialog.dismiss();
                getChengZhenList(is);
            } catch (XmlPullParserException e) {
                dialog.dismiss();
                e.printStackTrace();
            } catch (IOException e) {
                dialog.dismiss();
                e.printStackTrace();
            }
        }
    };

    /** 城镇集合应用 */
    public void getChengZhenList(InputStream is) throws XmlPullParserException, IOException {
        // parseXml's result is cast to a list of ArticleInfo, and the stream is read as GB18030
        // text.
        @SuppressWarnings("unchecked")
        ArrayList<ArticleInfo> chengzhenList = (ArrayList<ArticleInfo>) PullXmlTools.parseXml(is, "gb18030"); // 调用PullXmlTools类的parseXml方法获取XML数据
        linkChengZhenAdapter(chengzhenList);
    }

    /**
     * Updates the footer button from the page count, appends the new rows after those already
     * loaded and sets the row click handler. The other five link methods follow the same steps
     * with their own category code.
     */
    public void linkChengZhenAdapter(ArrayList<ArticleInfo> chengZhenList) {

        // pageNum was set by the callBack that led here, so the count comes from this very reply.
        int numInt = Integer.parseInt(pageNum);
        // i is zero-based, so with 3 pages the button hides once i reaches 2 (2 + 1 >= 3), and
        // shows again when more pages remain.
        if (i + 1 >= numInt) {
            bt.setVisibility(View.GONE);
        } else {
            bt.setVisibility(View.VISIBLE);
        }
        // This loop's i hides the page-index field only inside the loop, so the field keeps its
        // value for the next loadMore.
        for (int i = 0; i < chengZhenList.size(); i++) {
            staticArray.add(chengZhenList.get(i));
        }
        // Notified once after all rows are added, so the list redraws once per page.
        chengZhenAdapter.notifyDataSetChanged();

        // Set again on every page load, and each call replaces the previous listener, so the tab
        // loaded last decides where a tapped row leads.
        dothingsBanShi.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The url is read from a view inside the tapped row, not from staticArray by
                // position. A row without that view, as the footer may be, opens nothing.
                TextView url = (TextView) view.findViewById(R.id.textUrlChengZhen);
                if (url != null) {
                    String urlStr = (String) url.getText();
                    // This local Intent named i hides the page-index field inside onItemClick.
                    Intent i = new Intent();
                    i.setClass(BanShiZhiNanActivity.this, DetailsChengZhenActivity.class);
                    // The first character of the shown url text is dropped before it is passed on.
                    urlStr = urlStr.substring(1);
                    // 01 is this tab's category code, the same one used in httpChengZhen's request
                    // address.
                    i.putExtra("number", "01");
                    i.putExtra("url", urlStr);
                    startActivity(i);
                }

            }
        });
    }

    /** 工伤 */
    public void httpGongShang() {
        // Category 05. The steps are the same as httpChengZhen, and replies go to
        // gongShangListener.
        dialog = ProgressDialog.show(BanShiZhiNanActivity.this, "", "Loading. Please wait...", true);
        boolean isNetwork = CommonBaseActivity.isNetworkAvailable(BanShiZhiNanActivity.this);// 网络判断
        if (isNetwork) {
            Map<Object, Object> outParamMap = new HashMap<Object, Object>();
            // The posted pairs again come only from UtilHttp.getParams with an empty map.
            List<NameValuePair> params = UtilHttp.getParams(BanShiZhiNanActivity.this, outParamMap);
            // 工伤
            new HttpAsyncConnection().post("http://www.12333sh.gov.cn/wsbs/wsbg/sbsj/bszn/05/index" + NowPage + ".shtml", params, gongShangListener);
        } else {
            dialog.dismiss();
            Toast.makeText(BanShiZhiNanActivity.this, "请检查网络连接是否正常", Toast.LENGTH_SHORT).show();
        }
    }

    private HttpAsyncConnection.CallbackListener gongShangListener = new HttpAsyncConnection.CallbackListener() {

        // Runs the same order as chengZhenListener: the noPage check, then the page count, then
        // the parse that appends rows.
        @Override
        public void callBack(String result) {
            if (noPage(result)) {
                return;
            }
            InputStream is = UtilMethod.getStringInputStream(result);
            // Same rule as the first tab: both page tags are present (noPage), and the text
            // between them must be digits.
            pageNum = result.substring(result.indexOf("<page>"), result.indexOf("</page>"));
            pageNum = pageNum.replace("<page>", "");
            try {
                // Closed before parsing, and again in each catch, which only prints the trace and
                // leaves the list untouched.
                dialog.dismiss();
                getGongShangList(is);
            } catch (XmlPullParserException e) {
                dialog.dismiss();
                e.printStackTrace();
            } catch (IOException e) {
                dialog.dismiss();
                e.printStackTrace();
            }
        }
    };

    public void getGongShangList(InputStream is) throws XmlPullParserException, IOException {
        @SuppressWarnings("unchecked")
        ArrayList<ArticleInfo> gongShangList = (ArrayList<ArticleInfo>) PullXmlTools.parseXml(is, "gb18030");
        linkGongShangAdapter(gongShangList);
    }

    /**
     * Same footer rule and append as linkChengZhenAdapter. Rows from this tab open
     * DetailsChengZhenActivity with code 05.
     */
    public void linkGongShangAdapter(ArrayList<ArticleInfo> gongShangList) {
        int numInt = Integer.parseInt(pageNum);
        if (i + 1 >= numInt) {
            bt.setVisibility(View.GONE);
        } else {
            bt.setVisibility(View.VISIBLE);
        }
        for (int i = 0; i < gongShangList.size(); i++) {
            staticArray.add(gongShangList.get(i));
        }
        chengZhenAdapter.notifyDataSetChanged();
        dothingsBanShi.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                TextView url = (TextView) view.findViewById(R.id.textUrlChengZhen);
                if (url != null) {
                    String urlStr = (String) url.getText();
                    Intent i = new Intent();
                    i.setClass(BanShiZhiNanActivity.this, DetailsChengZhenActivity.class);
                    urlStr = urlStr.substring(1);
                    // 05 matches the category code in httpGongShang's request address.
                    i.putExtra("number", "05");
                    i.putExtra("url", urlStr);
                    startActivity(i);
                }
            }
        });
    }

    /** 生育 */
    public void httpShengYu() {
        // Category 06, with replies going to shengYuListener. Without a network it shows the same
        // toast and sends nothing.
        dialog = ProgressDialog.show(BanShiZhiNanActivity.this, "", "Loading. Please wait...", true);
        boolean isNetwork = CommonBaseActivity.isNetworkAvailable(BanShiZhiNanActivity.this);// 网络判断
        if (isNetwork) {
            Map<Object, Object> outParamMap = new HashMap<Object, Object>();
            List<NameValuePair> params = UtilHttp.getParams(BanShiZhiNanActivity.this, outParamMap);

            new HttpAsyncConnection().post("http://www.12333sh.gov.cn/wsbs/wsbg/sbsj/bszn/06/index" + NowPage + ".shtml", params, shengYuListener);
        } else {
            dialog.dismiss();
            Toast.makeText(BanShiZhiNanActivity.this, "请检查网络连接是否正常", Toast.LENGTH_SHORT).show();
        }
    }

    private HttpAsyncConnection.CallbackListener shengYuListener = new HttpAsyncConnection.CallbackListener() {

        @Override
        public void callBack(String result) {
            // The page tags must be present before the substring below, which noPage ensures by
            // returning early.
            if (noPage(result)) {
                return;
            }
            InputStream is = UtilMethod.getStringInputStream(result);
            // Cuts from the opening tag up to the closing one, so for "<page>4</page>" the result
            // is "<page>4", and the replace leaves "4".
            pageNum = result.substring(result.indexOf("<page>"), result.indexOf("</page>"));
            pageNum = pageNum.replace("<page>", "");
            try {
                // The dialog closes before parsing, whatever the outcome.
                dialog.dismiss();
                getShengYuList(is);
            } catch (XmlPullParserException e) {
                dialog.dismiss();
                e.printStackTrace();
            } catch (IOException e) {
                dialog.dismiss();
                e.printStackTrace();
            }
        }
    };

    public void getShengYuList(InputStream is) throws XmlPullParserException, IOException {
        @SuppressWarnings("unchecked")
        ArrayList<ArticleInfo> shengYuList = (ArrayList<ArticleInfo>) PullXmlTools.parseXml(is, "gb18030");
        linkShengYuAdapter(shengYuList);
    }

    /**
     * With pageNum "4", the button stays visible for i = 0, 1 and 2 and hides at i = 3, the fourth
     * page.
     */
    public void linkShengYuAdapter(ArrayList<ArticleInfo> shengYuList) {
        int numInt = Integer.parseInt(pageNum);
        if (i + 1 >= numInt) {
            bt.setVisibility(View.GONE);
        } else {
            bt.setVisibility(View.VISIBLE);
        }
        for (int i = 0; i < shengYuList.size(); i++) {
            staticArray.add(shengYuList.get(i));
        }
        chengZhenAdapter.notifyDataSetChanged();
        dothingsBanShi.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                TextView url = (TextView) view.findViewById(R.id.textUrlChengZhen);
                if (url != null) {
                    String urlStr = (String) url.getText();
                    Intent i = new Intent();
                    i.setClass(BanShiZhiNanActivity.this, DetailsChengZhenActivity.class);
                    urlStr = urlStr.substring(1);
                    // 06 matches this tab's request address.
                    i.putExtra("number", "06");
                    i.putExtra("url", urlStr);
                    startActivity(i);
                }
            }
        });
    }

    /** 农村小城镇 */
    public void httpXiaoChengZhen() {
        // Category 02, with replies going to xiaoChengZhenListener.
        dialog = ProgressDialog.show(BanShiZhiNanActivity.this, "", "Loading. Please wait...", true);
        boolean isNetwork = CommonBaseActivity.isNetworkAvailable(BanShiZhiNanActivity.this); // 网络判断
        if (isNetwork) {
            Map<Object, Object> outParamMap = new HashMap<Object, Object>();
            List<NameValuePair> params = UtilHttp.getParams(BanShiZhiNanActivity.this, outParamMap);

            new HttpAsyncConnection().post("http://www.12333sh.gov.cn/wsbs/wsbg/sbsj/bszn/02/index" + NowPage + ".shtml", params, xiaoChengZhenListener);
        } else {
            dialog.dismiss();
            Toast.makeText(BanShiZhiNanActivity.this, "请检查网络连接是否正常", Toast.LENGTH_SHORT).show();
        }
    }

    /** 农村小城镇异步数据返回 */
    private HttpAsyncConnection.CallbackListener xiaoChengZhenListener = new HttpAsyncConnection.CallbackListener() {

        @Override
        public void callBack(String result) {
            if (noPage(result)) {
                return;
            }
            InputStream is = UtilMethod.getStringInputStream(result);

            // Valid only after noPage has returned false, since both indexOf calls must find their
            // tag.
            pageNum = result.substring(result.indexOf("<page>"), result.indexOf("</page>"));
            pageNum = pageNum.replace("<page>", "");
            try {
                dialog.dismiss();
                // A parser or IO error is caught below, so the screen stays open with the rows it
                // already had.
                getXiaoChengZhenList(is);
            } catch (XmlPullParserException e) {
                dialog.dismiss();
                e.printStackTrace();
            } catch (IOException e) {
                dialog.dismiss();
                e.printStackTrace();
            }
        }
    };

    public void getXiaoChengZhenList(InputStream is) throws XmlPullParserException, IOException {
        @SuppressWarnings("unchecked")
        ArrayList<ArticleInfo> xiaoChengZhenList = (ArrayList<ArticleInfo>) PullXmlTools.parseXml(is, "gb18030");
        linkXiaoChengZhenAdapter(xiaoChengZhenList);
    }

    /**
     * Appends this tab's rows and sets the row handler with code 02. Rows open
     * DetailsChengZhenActivity, as in the first four tabs.
     */
    public void linkXiaoChengZhenAdapter(ArrayList<ArticleInfo> xiaoChengZhenList) {
        int numInt = Integer.parseInt(pageNum);
        if (i + 1 >= numInt) {
            bt.setVisibility(View.GONE);
        } else {
            bt.setVisibility(View.VISIBLE);
        }
        for (int i = 0; i < xiaoChengZhenList.size(); i++) {
            staticArray.add(xiaoChengZhenList.get(i));
        }
        chengZhenAdapter.notifyDataSetChanged();
        dothingsBanShi.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                TextView url = (TextView) view.findViewById(R.id.textUrlChengZhen);
                if (url != null) {
                    String urlStr = (String) url.getText();
                    Intent i = new Intent();
                    i.setClass(BanShiZhiNanActivity.this, DetailsChengZhenActivity.class);
                    urlStr = urlStr.substring(1);
                    // 02 matches httpXiaoChengZhen's request address.
                    i.putExtra("number", "02");
                    i.putExtra("url", urlStr);
                    startActivity(i);
                }
            }
        });
    }

    /** 上海居民 */
    public void httpJuMin() {
        // Category 09, with replies going to juMinListener. This tab has status 5 in onClick and
        // loadMore.
        dialog = ProgressDialog.show(BanShiZhiNanActivity.this, "", "Loading. Please wait...", true);
        boolean isNetwork = CommonBaseActivity.isNetworkAvailable(BanShiZhiNanActivity.this);// 网络判断
        if (isNetwork) {
            Map<Object, Object> outParamMap = new HashMap<Object, Object>();
            List<NameValuePair> params = UtilHttp.getParams(BanShiZhiNanActivity.this, outParamMap);

            new HttpAsyncConnection().post("http://www.12333sh.gov.cn/wsbs/wsbg/sbsj/bszn/09/index" + NowPage + ".shtml", params, juMinListener);
        } else {
            dialog.dismiss();
            Toast.makeText(BanShiZhiNanActivity.this, "请检查网络连接是否正常", Toast.LENGTH_SHORT).show();
        }
    }

    /** 上海居民异步数据返回 */
    private HttpAsyncConnection.CallbackListener juMinListener = new HttpAsyncConnection.CallbackListener() {

        @Override
        public void callBack(String result) {
            if (noPage(result)) {
                return;
            }
            InputStream is = UtilMethod.getStringInputStream(result);
            // The same page-count cut as the other listeners, taken from this reply.
            pageNum = result.substring(result.indexOf("<page>"), result.indexOf("</page>"));
            pageNum = pageNum.replace("<page>", "");
            try {
                dialog.dismiss();
                // The dialog closes before the list is parsed and appended.
                getJuMinList(is);
            } catch (XmlPullParserException e) {
                dialog.dismiss();
                e.printStackTrace();
            } catch (IOException e) {
                dialog.dismiss();
                e.printStackTrace();
            }
        }
    };

    public void getJuMinList(InputStream is) throws XmlPullParserException, IOException {
        @SuppressWarnings("unchecked")
        ArrayList<ArticleInfo> juMinList = (ArrayList<ArticleInfo>) PullXmlTools.parseXml(is, "gb18030");
        linkJuMinAdapter(juMinList);
    }

    /**
     * Footer rule and append as in the other link methods. Rows open DetailsChengZhenActivity with
     * code 09.
     */
    public void linkJuMinAdapter(ArrayList<ArticleInfo> juMinList) {
        int numInt = Integer.parseInt(pageNum);
        if (i + 1 >= numInt) {
            bt.setVisibility(View.GONE);
        } else {
            bt.setVisibility(View.VISIBLE);
        }
        for (int i = 0; i < juMinList.size(); i++) {
            staticArray.add(juMinList.get(i));
        }
        chengZhenAdapter.notifyDataSetChanged();
        dothingsBanShi.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                TextView url = (TextView) view.findViewById(R.id.textUrlChengZhen);
                if (url != null) {
                    String urlStr = (String) url.getText();
                    Intent i = new Intent();
                    i.setClass(BanShiZhiNanActivity.this, DetailsChengZhenActivity.class);
                    urlStr = urlStr.substring(1);
                    // 09 matches httpJuMin's request address.
                    i.putExtra("number", "09");
                    i.putExtra("url", urlStr);
                    startActivity(i);
                }
            }
        });
    }

    /** 视频引导 */
    public void httpShiPin() {
        // Category 08 is the video guide tab, with status 6. Replies go to shiPinListener.
        dialog = ProgressDialog.show(BanShiZhiNanActivity.this, "", "Loading. Please wait...", true);
        boolean isNetwork = CommonBaseActivity.isNetworkAvailable(BanShiZhiNanActivity.this);// 网络判断
        if (isNetwork) {
            Map<Object, Object> outParamMap = new HashMap<Object, Object>();
            List<NameValuePair> params = UtilHttp.getParams(BanShiZhiNanActivity.this, outParamMap);
            // 视频
            new HttpAsyncConnection().post("http://www.12333sh.gov.cn/wsbs/wsbg/sbsj/bszn/08/index" + NowPage + ".shtml", params, shiPinListener);
        } else {
            dialog.dismiss();
            Toast.makeText(BanShiZhiNanActivity.this, "请检查网络连接是否正常", Toast.LENGTH_SHORT).show();
        }
    }

    private HttpAsyncConnection.CallbackListener shiPinListener = new HttpAsyncConnection.CallbackListener() {

        @Override
        public void callBack(String result) {
            if (noPage(result)) {
                return;
            }
            InputStream is = UtilMethod.getStringInputStream(result);
            // The page count for the video list is read the same way as for the other tabs.
            pageNum = result.substring(result.indexOf("<page>"), result.indexOf("</page>"));
            pageNum = pageNum.replace("<page>", "");
            try {
                dialog.dismiss();
                // Parse errors are caught below, leaving the dialog closed and the rows unchanged.
                getShiPinList(is);
            } catch (XmlPullParserException e) {
                dialog.dismiss();
                e.printStackTrace();
            } catch (IOException e) {
                dialog.dismiss();
                e.printStackTrace();
            }
        }
    };

    public void getShiPinList(InputStream is) throws XmlPullParserException, IOException {
        @SuppressWarnings("unchecked")
        ArrayList<ArticleInfo> shiPinList = (ArrayList<ArticleInfo>) PullXmlTools.parseXml(is, "gb18030");
        linkShiPinAdapter(shiPinList);
    }

    /**
     * Appends video rows and sets a row handler that differs from the other tabs in its target
     * screen.
     */
    public void linkShiPinAdapter(ArrayList<ArticleInfo> shiPinList) {

        int numInt = Integer.parseInt(pageNum);
        if (i + 1 >= numInt) {
            bt.setVisibility(View.GONE);
        } else {
            bt.setVisibility(View.VISIBLE);
        }
        for (int i = 0; i < shiPinList.size(); i++) {
            staticArray.add(shiPinList.get(i));
        }
        chengZhenAdapter.notifyDataSetChanged();
        dothingsBanShi.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                TextView url = (TextView) view.findViewById(R.id.textUrlChengZhen);
                if (url != null) {
                    String urlStr = (String) url.getText();
                    Intent i = new Intent();
                    // Video rows open DetailsShiPinYinDaoActivity. Every other tab opens
                    // DetailsChengZhenActivity.
                    i.setClass(BanShiZhiNanActivity.this, DetailsShiPinYinDaoActivity.class);
                    urlStr = urlStr.substring(1);
                    // 08 matches httpShiPin's request address.
                    i.putExtra("number", "08");
                    i.putExtra("url", urlStr);
                    startActivity(i);
                }

            }
        });
    }

    /** 捕获按键事件 */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the Back key's down event is handled, so the clear and finish run once per press
        // and not again on key-up.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_BACK:
                    // The shared static list is emptied before finishing, so the next instance
                    // does not show this one's rows.
                    staticArray.clear();
                    chengZhenAdapter.notifyDataSetChanged();
                    finish();
                    break;
            }
        }
        // The event still goes to the default dispatch, and its result is returned after finish
        // has already been requested.
        return super.dispatchKeyEvent(event);
    }
}
