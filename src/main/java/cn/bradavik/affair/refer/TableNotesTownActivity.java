/*
 * Shows the fixed explanation page activity_table_notes_town under the title "表式相关说明", with a back
 * label whose tap finishes the activity.
 */
package cn.bradavik.affair.refer;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.briralin.insurance.affair.R;

public class TableNotesTownActivity extends Activity implements
		View.OnClickListener {
	private TextView leftTv, pageTitle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_table_notes_town);

		leftTv = (TextView) this.findViewById(R.id.leftTv);
		leftTv.setText("返回");
		leftTv.setOnClickListener(this);

		pageTitle = (TextView) this.findViewById(R.id.page_title);
		pageTitle.setText("表式相关说明");
	}

	@Override
	public void onClick(View v) {
		// Only leftTv is registered with this listener, so any other id falls to the default
		// branch and is ignored.
		switch (v.getId()) {
		case R.id.leftTv:
			this.finish();
			break;
		default:
			break;
		}
	}

}
