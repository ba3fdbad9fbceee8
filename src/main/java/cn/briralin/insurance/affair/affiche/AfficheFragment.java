/*
 * Shows the notice screen: it inflates fragment_affiche, sets the page title and back label, and
 * makes itself the click listener for the back label and the two image entries. One onClick
 * switches on the tapped view's id and starts MainActivity, NewsAfficheActivity or
 * SheBaoFaGuiActivity.
 */
package cn.briralin.insurance.affair.affiche;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.briralin.insurance.affair.R;
import cn.briralin.insurance.affair.activity.MainActivity;

/**
 * @category 公告
 */

public class AfficheFragment extends Fragment implements View.OnClickListener{

	private TextView leftTv;
	private TextView pageTitle;

	private ImageView newsAffiche;
	private ImageView policyRuleAffiche;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_affiche, null);
		
		findViewids(v);
		return v;
	}

	/**
	 * Must run on the inflated view before onCreateView returns it, since it binds the views and
	 * sets their text; a tap on any of the three wired views lands in this fragment's onClick.
	 */
	private void findViewids(View v){
		leftTv=(TextView) v.findViewById(R.id.leftTv);
		pageTitle = (TextView) v.findViewById(R.id.page_title);
		
		newsAffiche=(ImageView) v.findViewById(R.id.newsAffiche);
		policyRuleAffiche=(ImageView) v.findViewById(R.id.policyRuleAffiche);
		
		pageTitle.setText(getString(R.string.affiche));
		leftTv.setText(getString(R.string.leftreturn));
		leftTv.setOnClickListener(this);
		newsAffiche.setOnClickListener(this);
		policyRuleAffiche.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// One Intent serves every case and gets its target class only inside a case; an unknown id
		// falls to default and nothing is started.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.leftTv:
			intent.setClass(getActivity(), MainActivity.class);
			startActivity(intent);
			break;
		case R.id.newsAffiche:
			intent.setClass(getActivity(), NewsAfficheActivity.class);
			startActivity(intent);
			break;
		case R.id.policyRuleAffiche:
			intent.setClass(getActivity(), SheBaoFaGuiActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
}
