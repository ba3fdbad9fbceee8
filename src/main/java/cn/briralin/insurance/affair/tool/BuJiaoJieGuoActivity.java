/*
 * Shows a calculation result passed in three string lists: employer amounts under six fixed
 * labels, individual amounts under four, and the last HeJiArr entry as the total. findView reads
 * the extras and must run before setValues, which builds both SimpleAdapters from those lists.
 */
package cn.briralin.insurance.affair.tool;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import cn.briralin.insurance.affair.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BuJiaoJieGuoActivity extends Activity {

	private TextView leftTv;
	private TextView pageTitle;
	private TextView rightTv;

	private ListView danWeiList;
	private ListView geRenList;

	private SimpleAdapter danWeiAdapter;
	private SimpleAdapter geRenAdapter;

	private ArrayList<String> DanWeiArr = new ArrayList<String>();
	private ArrayList<String> GeRenArr = new ArrayList<String>();
	private ArrayList<String> HeJiArr = new ArrayList<String>();

	private TextView buJiaoHeji;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bujiao_jieguo);

		findView();

		setValues();
	}

	public void findView() {
		leftTv = (TextView) findViewById(R.id.leftTv);
		leftTv.setText(getString(R.string.leftreturn));
		leftTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		pageTitle = (TextView) findViewById(R.id.page_title);
		pageTitle.setText("计算结果");

		rightTv = (TextView) findViewById(R.id.rightTv);
		rightTv.setVisibility(View.GONE);

		danWeiList = (ListView) findViewById(R.id.danWeiJieGuoList);
		geRenList = (ListView) findViewById(R.id.geRenJieGuoList);

		Intent intent = getIntent();
		DanWeiArr = intent.getExtras().getStringArrayList("DanWeiArr");
		GeRenArr = intent.getExtras().getStringArrayList("GeRenArr");
		// Removing index 3 twice drops the original entries 3 and 4, so [a,b,c,d,e,f] becomes
		// [a,b,c,f]. The list needs at least five entries or remove throws, and getGeRen then
		// reads indexes 0 to 3.
		GeRenArr.remove(3);
		GeRenArr.remove(3);
		HeJiArr = intent.getExtras().getStringArrayList("HeJiArr");

		buJiaoHeji = (TextView) findViewById(R.id.buJiaoHeji);
		// The last HeJiArr entry is the total; an empty list throws here.
		buJiaoHeji.setText(HeJiArr.get(HeJiArr.size() - 1) + " 元");

	}

	public void setValues() {
		danWeiAdapter = new SimpleAdapter(this, getDanWei(),
				R.layout.list_personal_baseinfo, new String[] { "leftDanWei",
						"rightDanWei" }, new int[] { R.id.textLeftPersonal,
						R.id.textRightPersonal });

		danWeiList.setAdapter(danWeiAdapter);

		geRenAdapter = new SimpleAdapter(this, getGeRen(),
				R.layout.list_personal_baseinfo, new String[] { "leftGeRen",
						"rightGeRen" }, new int[] { R.id.textLeftPersonal,
						R.id.textRightPersonal });

		geRenList.setAdapter(geRenAdapter);

	}

	/**
	 * Pairs label i with DanWeiArr entry i, so DanWeiArr needs at least six entries.
	 */
	private List<Map<String, Object>> getDanWei() {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();

		String[] left = { "养老保险", "失业保险", "医疗保险", "工伤保险", "生育保险", "小计" };

		for (int i = 0; i < left.length; i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("leftDanWei", left[i]);
			map.put("rightDanWei", DanWeiArr.get(i) + " 元");
			list.add(map);
		}

		return list;
	}

	private List<Map<String, Object>> getGeRen() {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();

		String[] left = { "养老保险", "失业保险", "医疗保险", "小计" };

		// The fixed bound 4 matches the label count, so GeRenArr needs four entries after the
		// removals.
		for (int i = 0; i < 4; i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("leftGeRen", left[i]);
			map.put("rightGeRen", GeRenArr.get(i) + " 元");
			list.add(map);
		}

		return list;
	}

}
