/*
 * Shows a transfer declaration: the person's basic insurance details and the handling office's
 * contact data, fetched over HTTP. onCreate finds the views and then calls httpPost, whose
 * response goes to cbListener. The listener rejects "no data" replies and otherwise parses the XML
 * through GetInfoList into transferBasicModel. setValueWay then binds two lists built by
 * getBaseData and getJingData. Both builders read transferBasicModel, so they only work after a
 * successful parse.
 */
package cn.briralin.insurance.affair.query;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import cn.briralin.insurance.affair.R;
import cn.briralin.insurance.affair.activity.CommonBaseActivity;
import cn.briralin.insurance.affair.affiche.DetailsTpListActivity;
import cn.briralin.insurance.affair.model.TransferBasicModel;
import cn.briralin.insurance.affair.other.NoListview;
import cn.briralin.insurance.affair.util.HttpAsyncConnection;
import cn.briralin.insurance.affair.util.PullXml;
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
 * 转移申报
 */
public class TransferBasicActivity extends CommonBaseActivity implements View.OnClickListener {
    private NoListview tDlist, tDjingBanlist;
    private SimpleAdapter tDadapter, jingBanadapter;
    /**
     * First parsed record. It stays null until GetInfoList succeeds, and getBaseData and
     * getJingData dereference it.
     */
    private TransferBasicModel transferBasicModel;
    private TextView left, title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transfer_declare);
        // Views are found before the request is sent, because the callback binds adapters to
        // tDlist and tDjingBanlist.
        findView();

        httpPost();

    }

    private void findView() {
        // 初始化控件
        left = (TextView) findViewById(R.id.leftTv);
        // The back label and title are set from string resources.
        title = (TextView) findViewById(R.id.page_title);

        // 设置数据
        left.setText(getString(R.string.leftreturn));
        title.setText(getString(R.string.transferdeclare));
        left.setOnClickListener(this);
        tDlist = (NoListview) findViewById(R.id.tDlist);
        tDjingBanlist = (NoListview) findViewById(R.id.tDjingBanlist);

    }

    @Override
    protected void onResume() {
        getUserInfo();
        super.onResume();
    }

    private HttpAsyncConnection.CallbackListener cbListener = new HttpAsyncConnection.CallbackListener() {

        @Override
        public void callBack(String result) {
            // A "fail" result is ignored with no message shown.
            if (!"fail".equals(result)) {
                Log.e("===========", result);
                // A reply containing the server's "无相关数据" text is treated as empty, and parsing is
                // skipped.
                boolean contain = DetailsTpListActivity.containsString(result,
                        "无相关数据");
                if (contain) {

                    Toast.makeText(TransferBasicActivity.this, "目前不能查看",
                            Toast.LENGTH_SHORT).show();
                } else {
                    InputStream is = UtilMethod.getStringInputStream(result);
                    try {
                        // On a parse exception transferBasicModel keeps its earlier value, which
                        // is null on first load, so the check below shows the "cannot view" toast.
                        GetInfoList(is);
                    } catch (XmlPullParserException e1) {
                        e1.printStackTrace();
                    } catch (IOException e1) {
                        e1.printStackTrace();
                    }
                    if (transferBasicModel != null) {
                        setValueWay();
                    } else {
                        Toast.makeText(TransferBasicActivity.this, "目前不能查看", Toast.LENGTH_SHORT).show();
                    }
                }

            }
        }

    };


    public void httpPost() {
        // 调用http post请求,第一个参数是url，第二个参数是请求参数，第三个参数是callback对象
        Map<Object, Object> outParamMap = new HashMap<Object, Object>();
        // No request fields are added here. The parameter list is whatever UtilHttp.getParams
        // builds from the context and the empty map.
        List<NameValuePair> params = UtilHttp.getParams(
                getApplicationContext(), outParamMap);
        HttpAsyncConnection httpCon = new HttpAsyncConnection();
        httpCon.post("http://www.12333sh.gov.cn/sbsjb/sjb/jfpz2.jsp", params, cbListener);
    }

    public void GetInfoList(InputStream is) throws XmlPullParserException,
            IOException {

        // The response is decoded as GB18030. Only the first parsed record is kept.
        ArrayList<TransferBasicModel> infoArray = (ArrayList<TransferBasicModel>) PullXml
                .parseTransferBasicXml(is, "gb18030");
        transferBasicModel = infoArray.get(0);
        setValueWay();

    }

    /**
     * 填充adapter
     */
    public void setValueWay() {
        // Both lists use the two-text row layout, with the same keys that the builders put into
        // each row map.
        tDadapter = new SimpleAdapter(this, getBaseData(),
                R.layout.list_personal_baseinfo, new String[]{
                "textLeftPersonal", "textRightPersonal",},
                new int[]{R.id.textLeftPersonal, R.id.textRightPersonal});
        tDlist.setAdapter(tDadapter);
        jingBanadapter = new SimpleAdapter(this, getJingData(),
                R.layout.list_personal_baseinfo, new String[]{
                "textLeftPersonal", "textRightPersonal",},
                new int[]{R.id.textLeftPersonal, R.id.textRightPersonal});
        tDjingBanlist.setAdapter(jingBanadapter);
    }

    /**
     * 第二张的右边信息
     */

    private List<Map<String, Object>> getBaseData() {
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        String[] left = {"姓名", "性别", "个人编号", "身份证", "户籍所在地址", "本地参保起始时间 ",
                "本地实际缴费月数", "参保期间储蓄额"};
        // Eight getters are paired by index with the eight labels above, so the two arrays must
        // keep the same length and order.
        String[] right = {transferBasicModel.getXm(),
                transferBasicModel.getXb(), transferBasicModel.getPid(),
                transferBasicModel.getZjhm(), transferBasicModel.getHjdz(),
                transferBasicModel.getJbsj(), transferBasicModel.getJfys(),
                transferBasicModel.getCgrzhcce()};
        for (int i = 0; i < left.length; i++) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("textLeftPersonal", left[i]);
            map.put("textRightPersonal", right[i]);
            list.add(map);
        }
        return list;
    }


    /**
     * 第三张的右边信息
     */
    private List<Map<String, Object>> getJingData() {
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        String[] left = {"行政区划代码", "单位名称", "电话", "地址", "邮政编码"};
        // Office contact fields are paired by index with the five labels.
        String[] right = {transferBasicModel.getXzqh(),
                transferBasicModel.getCompname(),
                transferBasicModel.getPhone(), transferBasicModel.getAddress(),
                transferBasicModel.getPostcode(),};
        for (int i = 0; i < left.length; i++) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("textLeftPersonal", left[i]);
            map.put("textRightPersonal", right[i]);
            list.add(map);
        }
        return list;
    }

    @Override
    public void onClick(View v) {
        // Only the back label is registered with this listener, and it closes the screen.
        switch (v.getId()) {
            case R.id.leftTv:
                finish();
                break;


            default:
                break;
        }
    }


}
