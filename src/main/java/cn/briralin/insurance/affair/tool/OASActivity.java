/*
 * Collects inputs for a pension estimate and hands them to CalculationActivity. The two month
 * fields are filled through DoubleDatePickerDialog with the day hidden and are shown as yyyy-MM.
 * The three numeric fields are typed in. On calculate, the months lose their hyphen and all five
 * values are sent as strings under the csny2, txny2, jrgl2, jsjfys2 and ljbxcce2 keys.
 */
package cn.briralin.insurance.affair.tool;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import cn.briralin.insurance.affair.R;

/**
 * @description 养老金估算：出生年月、退休年月、1992年底前工龄、1993年起缴费月数和累计储存额，交给估算页
 */
public class OASActivity extends Activity implements View.OnClickListener {

	private TextView birthTv;
	private TextView tuiXiuTv;
	private EditText edOAS92;
	private EditText edOAS93;
	private EditText edOASLeiji;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_oas);
		TextView leftTv = (TextView) findViewById(R.id.leftTv);
		leftTv.setText(getString(R.string.leftreturn));
		leftTv.setOnClickListener(this);
		((TextView) findViewById(R.id.page_title)).setText(getString(R.string.OAS_tool));
		birthTv = (TextView) findViewById(R.id.birthTv);
		tuiXiuTv = (TextView) findViewById(R.id.tuiXiuTv);
		edOAS92 = (EditText) findViewById(R.id.edOAS92);
		edOAS93 = (EditText) findViewById(R.id.edOAS93);
		edOASLeiji = (EditText) findViewById(R.id.edOASLeiji);
		findViewById(R.id.birthLayout).setOnClickListener(this);
		findViewById(R.id.tuiXiuLayout).setOnClickListener(this);
		findViewById(R.id.calcBtn).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.leftTv:
			finish();
			break;
		case R.id.birthLayout:
			chooseMonth(birthTv);
			break;
		case R.id.tuiXiuLayout:
			chooseMonth(tuiXiuTv);
			break;
		case R.id.calcBtn:
			Intent intent = new Intent(this, CalculationActivity.class);
			// For example, 1960-05 becomes 196005. The typed numbers are passed unchecked and may
			// be empty.
			intent.putExtra("csny2", birthTv.getText().toString().replace("-", ""));
			intent.putExtra("txny2", tuiXiuTv.getText().toString().replace("-", ""));
			intent.putExtra("jrgl2", edOAS92.getText().toString());
			intent.putExtra("jsjfys2", edOAS93.getText().toString());
			intent.putExtra("ljbxcce2", edOASLeiji.getText().toString());
			startActivity(intent);
			break;
		}
	}

	/** 年月选择，显示为 yyyy-MM */
	private void chooseMonth(final TextView target) {
		// The view must already hold yyyy-MM text, such as a layout default. For example, 1960-05
		// gives year 1960 and month index 4; any other text makes the parse throw.
		String text = target.getText().toString();
		int year = Integer.parseInt(text.substring(0, 4));
		int month = Integer.parseInt(text.substring(5)) - 1;
		// The day is seeded as 1 and ignored when the result comes back.
		new DoubleDatePickerDialog(this, 0, new DoubleDatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker startDatePicker, int startYear, int startMonthOfYear, int startDayOfMonth) {
				// Picker months are zero-based, so index 4 prints as 05.
				target.setText(String.format("%d-%02d", startYear, startMonthOfYear + 1));
			}
		}, year, month, 1, false).show();
	}
}
