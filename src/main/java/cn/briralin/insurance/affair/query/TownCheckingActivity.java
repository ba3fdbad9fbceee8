/*
 * Shows the signed-in user's supplementary town insurance statement, fetched over HTTP. onCreate
 * calls getUserInfo and then httpPost, which shows a progress dialog and posts the user's
 * credentials. The response goes to townCallbackListener, which parses it with GetuserInfolist
 * into the shared field info. setValueWay then turns info into four SimpleAdapters through
 * getTextData, getLeiData, getRepData and getDianData. Every get*Data method reads info, so none
 * of them may run before a parse has assigned it.
 */
package cn.briralin.insurance.affair.query;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import cn.briralin.insurance.affair.R;
import cn.briralin.insurance.affair.activity.CommonBaseActivity;
import cn.briralin.insurance.affair.model.PersonInfo;
import cn.briralin.insurance.affair.util.HttpAsyncConnection;
import cn.briralin.insurance.affair.util.PullXmlTools;
import cn.briralin.insurance.affair.util.UtilHttp;
import cn.briralin.insurance.affair.util.UtilMethod;
import cn.bradavik.affair.refer.TableNotesTownActivity;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 小城镇补充保险对账单查询
 */
public class TownCheckingActivity extends CommonBaseActivity implements View.OnClickListener {
    /**
     * Parsed statement record shared by the callback and all get*Data builders. It stays null
     * until GetuserInfolist assigns it.
     */
    private PersonInfo info = null;
    /**
     * Display name for the first row: the parsed name with spaces removed, or the inherited
     * userName when that comes out empty.
     */
    private String name;
    private TextView left, pageTile;
    private ListView textTownList, leiJiTownList, replenishTownList, dianJiList;
    private TextView yearTownList, repTownListTv;
    private SimpleAdapter simpleTextAdapter, simpleLeiAdapter, simpleRepAdapter, simpleDianAdapter;
    /**
     * Created by httpPost and dismissed in every branch of townCallbackListener, so the loading
     * spinner always closes.
     */
    private ProgressDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_town_checking);

        // getUserInfo runs before httpPost because httpPost sends the inherited userId and
        // userPwd.
        getUserInfo();
        httpPost();
        // These views are looked up after the request has started. setValueWay binds adapters to
        // them, so the response must be handled after onCreate returns.
        left = (TextView) findViewById(R.id.leftTv);
        pageTile = (TextView) findViewById(R.id.page_title);
        //设置返回按钮,标题
        left.setText("返回");
        pageTile.setText("镇保对账单");
        left.setOnClickListener(this);

        yearTownList = (TextView) findViewById(R.id.yearTownList);
        repTownListTv = (TextView) findViewById(R.id.repTownListTv);
        textTownList = (ListView) findViewById(R.id.textTownList);
        leiJiTownList = (ListView) findViewById(R.id.leiJiTownList);
        replenishTownList = (ListView) findViewById(R.id.replenishTownList);
        dianJiList = (ListView) findViewById(R.id.dianJiList);

        // getDianData supplies a single row, so position 0 is the only case that gives the Intent
        // a target class.
        dianJiList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                Intent i = new Intent();
                switch (position) {
                    case 0:
                        i.setClass(TownCheckingActivity.this, TableNotesTownActivity.class);

                        break;
                    default:
                        break;
                }
                startActivity(i);
            }

        });
    }

    /**
     * 上段参保人相关介绍的数据填充
     */
    private List<Map<String, Object>> getTextData() {
        // Builds the personal-info rows. Five labels are paired by index with five values from
        // info.
        List<Map<String, Object>> listText = new ArrayList<Map<String, Object>>();
        String[] leftStr = {"参保人姓名", "个人账号（身份证号）", "参保单位名称", "连续工龄（92年底前）", "一次性缴费月数"};
        // Spaces are stripped from the name. If nothing is left, the name falls back to userName.
        name =info.getJs5().replace(" ","");
        String js2 = info.getJs2();
        String js1 = info.getJs1();
        // The month unit is appended first. The checks below then blank the value when the raw
        // field is empty, so the row never shows the bare unit.
        String js7 = info.getJs7() + "个月";
        String js6 = info.getJs6() + "个月";

        if (name.isEmpty()) {
            name =userName;
        }
        if (js2.isEmpty() || js2 == null) {
            js2 = "";
        }
        if (js1.isEmpty() || js1 == null) {
            js1 = "";
        }
        if (info.getJs7().isEmpty() || info.getJs7() == null) {
            js7 = "";
        }
        if (info.getJs6().isEmpty() || info.getJs6() == null) {
            js6 = "";
        }

        // Must stay the same length and order as leftStr, because the loop pairs them by index.
        String[] rightTextStr = {name, js2, js1, js7,
                js6};
        for (int i = 0; i < leftStr.length; i++) {
            Map<String, Object> map = new HashMap<String, Object>();
            // These keys must match the "from" array given to SimpleAdapter in setValueWay, or the
            // row text is not bound.
            map.put("textLeftPersonal", leftStr[i]);
            map.put("textRightPersonal", rightTextStr[i]);
            listText.add(map);
        }
        return listText;

    }

    /**
     * 中段累计数据的数据填充
     */
    private List<Map<String, Object>> getLeiData() {
        // Builds three cumulative rows. The left column holds period labels and the right column
        // holds month counts.
        List<Map<String, Object>> listLei = new ArrayList<Map<String, Object>>();

        String js21 = info.getJs21();
        String js22 = info.getJs22();
        String js23 = info.getJs23();
        // When a period label is empty, a placeholder with XX in place of the digits is shown
        // instead.
        if (js21.isEmpty()) {
            js21 = "截至20XX年XX月XX日";
        }
        if (js22.isEmpty()) {
            js22 = "20XX年XX月至XX月";
        }
        if (js23.isEmpty()) {
            js23 = "截至20XX年XX月XX日";
        }

        if (info == null) {
            js21 = "截至20XX年XX月XX日";
            js22 = "20XX年XX月XX日至20XX年XX月XX日";
            js23 = "截至20XX年XX月XX日";
        }

        // Same rule as getTextData: the unit is appended, then cleared when the raw field is
        // empty.
        String js8 = info.getJs8() + "个月";
        String js9 = info.getJs9() + "个月";
        String js10 = info.getJs10() + "个月";

        if (info.getJs8().isEmpty()) {
            js8 = "";
        }
        if (info.getJs9().isEmpty()) {
            js9 = "";
        }
        if (info.getJs10().isEmpty()) {
            js10 = "";
        }
        if (info == null) {
            js8 = "";
            js9 = "";
            js10 = "";
        }
        // Three periods pair by index with three month counts.
        String[] leftStr = {js21, js22, js23};
        String[] rightLeiStr = {js8, js9, js10};
        for (int i = 0; i < leftStr.length; i++) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("textLeftPersonal", leftStr[i]);
            map.put("textRightPersonal", rightLeiStr[i]);
            listLei.add(map);
        }
        return listLei;

    }

    /**
     * 接下来是补充的数据的要进行的填充
     */
    private List<Map<String, Object>> getRepData() {
        // Builds the account-balance rows: two balances and their total, each with the yuan unit
        // unless the raw value is empty.
        List<Map<String, Object>> listRep = new ArrayList<Map<String, Object>>();
        String[] leftStr = {"补充养老保险账户金额及其利息", "征地人员生活补贴账户余额及利息", "合计"};
        String js12 = info.getJs12() + "元";
        String js13 = info.getJs13() + "元";
        String js15 = info.getJs15() + "元";

        if (info.getJs12().isEmpty()) {
            js12 = "";
        }
        if (info.getJs13().isEmpty()) {
            js13 = "";
        }
        if (info.getJs15().isEmpty()) {
            js15 = "";
        }


        String[] rightRepStr = {js12, js13, js15};
        for (int i = 0; i < leftStr.length; i++) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("textLeftPersonal", leftStr[i]);
            map.put("textRightPersonal", rightRepStr[i]);
            listRep.add(map);
        }

        return listRep;

    }

    /**
     * 接下来是点击的数据的要进行的填充
     */
    private List<Map<String, Object>> getDianData() {
        // A single clickable row. The drawable resource id is stored as the value, and
        // SimpleAdapter binds it to the image view.
        List<Map<String, Object>> listDian = new ArrayList<Map<String, Object>>();
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("textImgLeftPersonal", "点击查看表式相关说明");
        map.put("imgRightPersonal", R.drawable.icon_guide_right);
        listDian.add(map);

        return listDian;

    }

    @Override
    public void onClick(View v) {
        // The back label is the only view registered with this listener.
        switch (v.getId()) {
            case R.id.leftTv:
                finish();
                break;

            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        // getUserInfo runs again on every resume. The statement request itself is sent only from
        // onCreate.
        getUserInfo();

        super.onResume();
    }

    private HttpAsyncConnection.CallbackListener townCallbackListener = new HttpAsyncConnection.CallbackListener() {
        @Override
        public void callBack(String result) {
            // A result equal to "fail" counts as a network failure. Any other string is treated as
            // XML.
            if (!"fail".equals(result)) {
                String wrapped = "<user_info>" + result + "</user_info>";
                InputStream is = UtilMethod.getStringInputStream(result);
                try {
                    // The dialog is dismissed before parsing, and again in each catch, so it
                    // closes even when parsing throws.
                    dialog.dismiss();
                    GetuserInfolist(is);
                } catch (XmlPullParserException e) {
                    dialog.dismiss();
                    e.printStackTrace();
                } catch (IOException e1) {
                    dialog.dismiss();
                    e1.printStackTrace();
                }

                // info is still null if parsing threw before assigning it. The statement labels
                // are then left as they were.
                if (info == null) {
                    Toast.makeText(TownCheckingActivity.this, "暂无数据", Toast.LENGTH_SHORT).show();
                } else if (!"".equals(info.getJs23())) {
                    String year = info.getJs23();// year是"截至20XX年XX月XX日"
                    // Takes the text from "截至" up to the first "年", then drops "截至20". For
                    // example, "截至20AB年…" yields "AB", and the label reads "年度:20AB".
                    year = year.substring(year.indexOf("截至"), year.indexOf("年")).replace("截至20", "");
                    yearTownList.setText("年度:20" + year);
                    repTownListTv.setText("小城镇补充社会保险个人账户情况（不含补充医疗保险账户） 截至20" + year + "年");
                } else {
                    yearTownList.setText("年度:20XX");
                    repTownListTv.setText("小城镇补充社会保险个人账户情况（不含补充医疗保险账户） 截至20XX年");
                }

            } else {
                dialog.dismiss();
                Toast.makeText(TownCheckingActivity.this, "获取数据失败,请检查网络", Toast.LENGTH_SHORT).show();
            }

        }

    };

    public void httpPost() {
        // The indeterminate, non-cancellable spinner stays up until the callback dismisses it.
        dialog = ProgressDialog.show(this, "", // 打开加载进度条
                "Loading. Please wait...", true);

        Map<Object, Object> outParamMap = new HashMap<Object, Object>();
        // Credentials come from inherited fields set by getUserInfo.
        outParamMap.put("userid", userId);
        outParamMap.put("userpw", userPwd);
        List<NameValuePair> params = UtilHttp.getParams(
                getApplicationContext(), outParamMap);
        HttpAsyncConnection httpCon = new HttpAsyncConnection();
        httpCon.post("http://www.12333sh.gov.cn/sbsjb/sjb/zbdzd.jsp", params, townCallbackListener);
    }

    public void GetuserInfolist(InputStream is)
            throws XmlPullParserException, IOException {
        // The response is decoded as GB18030 into a list of PersonInfo records. Only the first is
        // used.
        ArrayList<PersonInfo> infoArray = (ArrayList<PersonInfo>) PullXmlTools.parseArrysXml(is, "gb18030");
        // With no records, the object from PersonInfo.defaultFactory is used instead, so info is
        // non-null when setValueWay runs in either branch.
        if (infoArray == null || infoArray.size() == 0) {
            Toast.makeText(this, "暂无数据", Toast.LENGTH_SHORT).show();
            ArrayList<PersonInfo> infoArray1 = new ArrayList<PersonInfo>();
            infoArray1.add(PersonInfo.defaultFactory());
            info = infoArray1.get(0);
            setValueWay();

        } else {
            info = infoArray.get(0);
            setValueWay();

        }
    }

    public void setValueWay() {
        // Rebuilds all four adapters from the current info. The first three share the two-text row
        // layout, and the last uses the text-plus-image layout.
        simpleTextAdapter = new SimpleAdapter(this, getTextData(),
                R.layout.list_personal_baseinfo,
                new String[]{"textLeftPersonal", "textRightPersonal",},
                new int[]{R.id.textLeftPersonal, R.id.textRightPersonal});
        textTownList.setAdapter(simpleTextAdapter);
        simpleLeiAdapter = new SimpleAdapter(this, getLeiData(),
                R.layout.list_personal_baseinfo,
                new String[]{"textLeftPersonal", "textRightPersonal",},
                new int[]{R.id.textLeftPersonal, R.id.textRightPersonal});
        leiJiTownList.setAdapter(simpleLeiAdapter);
        simpleRepAdapter = new SimpleAdapter(this, getRepData(),
                R.layout.list_personal_baseinfo,
                new String[]{"textLeftPersonal", "textRightPersonal",},
                new int[]{R.id.textLeftPersonal, R.id.textRightPersonal});
        replenishTownList.setAdapter(simpleRepAdapter);
        simpleDianAdapter = new SimpleAdapter(this, getDianData(),
                R.layout.list_personal_img,
                new String[]{"textImgLeftPersonal", "imgRightPersonal",},
                new int[]{R.id.textImgLeftPersonal, R.id.imgRightPersonal});
        dianJiList.setAdapter(simpleDianAdapter);
    }

}
