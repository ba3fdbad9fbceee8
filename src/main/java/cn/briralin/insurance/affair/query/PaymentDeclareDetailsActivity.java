/*
 * Shows the monthly payment details handed over by PaymentDeclareActivity as a three-column list.
 * onCreate reads three string lists from the intent extras, blanks out missing entries, binds the
 * views and then builds one row per index. The lists are parallel, so row i combines entry i from
 * each list, and the row count comes from the month list.
 */
package cn.briralin.insurance.affair.query;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import cn.briralin.insurance.affair.R;
import cn.briralin.insurance.affair.other.NoListview;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PaymentDeclareDetailsActivity extends Activity implements
		View.OnClickListener {

	private TextView left, title;
	private SimpleAdapter adapter;
	private NoListview detailsPaymentListView;

	private ArrayList<String> myJfny = new ArrayList<String>();
	private ArrayList<String> myJfzt = new ArrayList<String>();
	private ArrayList<String> myBjsqny = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_paymentdeclare_details);
		Intent intent = this.getIntent();

		// The loop below and getData take their bound from myJfny and use it to index the other
		// two lists, so all three must be at least that long.
		myJfny = intent.getExtras().getStringArrayList("jfnyPaymentDeclare");
		myJfzt = intent.getExtras().getStringArrayList("jfztPaymentDeclare");
		myBjsqny = intent.getExtras()
				.getStringArrayList("bjsqnyPaymentDeclare");

		// Blank out entries that came back empty or as "null"
		for (int i = 0; i < myJfny.size(); i++) {
			// The null check comes first in each condition because calling equals on a null
			// element would throw. After this step, a cell shows blank instead of the word null.
			if ((myJfny.get(i) == null) || (myJfny.get(i)).equals("null")
					|| (myJfny.get(i).equals(""))) {
				myJfny.set(i, "");
			}

			if ((myJfzt.get(i) == null) || (myJfzt.get(i)).equals("null")
					|| (myJfzt.get(i).equals(""))) {
				myJfzt.set(i, "");
			}

			if ((myBjsqny.get(i) == null) || (myBjsqny.get(i)).equals("null")
					|| (myBjsqny.get(i).equals(""))) {
				myBjsqny.set(i, "");
			}
		}
		findViews();
		SetValue();
	}

	public void findViews() {
		left = (TextView) findViewById(R.id.leftTv);
		left.setText(getString(R.string.leftreturn));
		left.setOnClickListener(this);
		title = (TextView) findViewById(R.id.page_title);
		title.setText("详细缴费情况");
		detailsPaymentListView = (NoListview) findViewById(R.id.detailsPaymentListView);
	}

	public void SetValue() {
		// The keys left, center and right place the month, the status and the bjsqny value in the
		// three text views of list_three_item.
		adapter = new SimpleAdapter(this, getData(myJfny, myJfzt, myBjsqny),
				R.layout.list_three_item, new String[] { "left", "center",
						"right" }, new int[] { R.id.leftItem, R.id.centerItem,
						R.id.rightItem });
		detailsPaymentListView.setAdapter(adapter);
	}

	private List<Map<String, Object>> getData(ArrayList<String> myJfny,
			ArrayList<String> myJfzt, ArrayList<String> myBjsqny) {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();

		// Each month entry produces one row, so 24 entries give 24 rows.
		for (int i = 0; i < myJfny.size(); i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("left", myJfny.get(i));
			map.put("center", myJfzt.get(i));
			map.put("right", myBjsqny.get(i));
			list.add(map);
		}

		return list;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.leftTv:
			finish();
			break;

		default:
			break;
		}
	}
}
