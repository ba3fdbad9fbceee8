/*
 * Shows an institution's label, name, address and phone from the intent extras. The coordinates
 * are written into the map area as text only when mLat2 was sent.
 */
package cn.briralin.insurance.affair.tool;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.briralin.insurance.affair.R;

/**
 * @description 机构、网点详情：名称、地址、电话；地图处是占位图
 */
public class MapViewActivity extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mapview);
		// A missing string key leaves its view blank because getString returns null. The
		// containsKey check keeps 0.0,0.0 from showing when no position was passed.
		Bundle extras = getIntent().getExtras();
		((TextView) findViewById(R.id.textView2Tool)).setText(extras.getString("tool"));
		((TextView) findViewById(R.id.tv_nameTool)).setText(extras.getString("name"));
		((TextView) findViewById(R.id.tv_addressTool)).setText(extras.getString("address"));
		((TextView) findViewById(R.id.tv_telTool)).setText(extras.getString("telNum"));
		// 地图占位处标出传入的位置（纬度,经度）
		if (extras.containsKey("mLat2")) {
			((TextView) findViewById(R.id.bmapViewTool)).setText(extras.getDouble("mLat2") + "," + extras.getDouble("mLon2"));
		}
		findViewById(R.id.tv_backTool).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_backTool:
			finish();
			break;
		}
	}
}
