/*
 * Shows a street service point's name, address and distance from the intent extras. The map area
 * shows the passed coordinates as text, and the back view finishes the screen.
 */
package cn.briralin.insurance.affair.tool;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.briralin.insurance.affair.R;

/**
 * @description 街道服务网点详情：名称、地址、距离；地图处是占位图
 */
public class MapDetaiActivity extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_map_detai);
		// Extras must exist. The youb value fills the distance view, and a missing coordinate
		// reads as 0.0.
		Bundle extras = getIntent().getExtras();
		((TextView) findViewById(R.id.tv_name)).setText(extras.getString("name"));
		((TextView) findViewById(R.id.tv_address)).setText(extras.getString("address"));
		((TextView) findViewById(R.id.tv_gap)).setText(extras.getString("youb"));
		// 地图占位处标出传入的位置（纬度,经度）
		((TextView) findViewById(R.id.bmapView)).setText(extras.getDouble("mLat2Street") + "," + extras.getDouble("mLon2Street"));
		findViewById(R.id.tv_back).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_back:
			finish();
			break;
		}
	}
}
