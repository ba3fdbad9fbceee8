/*
 * Shows a screen with three phone rows. Tapping a row opens a confirmation dialog, and "是" reads
 * the number from that row's text view and starts a direct call with ACTION_CALL. The back text
 * view goes through the activity's own onClick and finishes the screen, while each phone row has
 * its own anonymous listener.
 */
package cn.briralin.insurance.affair.tool;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.briralin.insurance.affair.R;

//电话拨打界面
public class ServiceHotlineActivity extends Activity implements View.OnClickListener{
	/**
	 * Each row's number is not stored here; it is read from textPhone, textPhone2 or textPhone3
	 * only when the user confirms.
	 */
	private RelativeLayout phoneOne;
	private RelativeLayout phone2;
	private RelativeLayout phone3;
	private TextView leftSearch;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_service_hotline);
		// Shown once per creation as a hint that the rows are tappable.
		Toast.makeText(this, "点击可拨打电话", Toast.LENGTH_SHORT).show();
		 leftSearch=(TextView)findViewById(R.id.tv_back);//返回
		 leftSearch.setOnClickListener(this);
		 
			phoneOne=(RelativeLayout)findViewById(R.id.phoneOne);
			phoneOne.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					// A new dialog is built on every tap; "否" is given a null listener, so it only
					// closes the dialog.
					new AlertDialog.Builder(ServiceHotlineActivity.this) 
					.setTitle("提示") 
					.setMessage("是否拨打此电话") 
					.setPositiveButton("是", new DialogInterface.OnClickListener() { 
					public void onClick(DialogInterface dialog, int which) {
						// The text is read at confirm time, so whatever the view shows then is
						// dialled; trim drops surrounding spaces, e.g. " 12345 " becomes
						// "tel:12345".
						TextView textPhone=(TextView) findViewById(R.id.textPhone);
						String s = textPhone.getText().toString().trim();
						 // ACTION_CALL dials at once without the dialer's own confirmation, which
						 // is why the dialog comes first; it needs the CALL_PHONE permission.
						 Intent myIntentDial = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+s)); 
						 startActivity(myIntentDial);
					}
					})
					.setNegativeButton("否", null)
					.show();
				}
			});
			
			
			phone2=(RelativeLayout)findViewById(R.id.phone2);
			phone2.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					new AlertDialog.Builder(ServiceHotlineActivity.this) 
					.setTitle("提示") 
					.setMessage("是否拨打此电话") 
					.setPositiveButton("是", new DialogInterface.OnClickListener() { 
					public void onClick(DialogInterface dialog, int which) {
						TextView textPhone2=(TextView) findViewById(R.id.textPhone2);
						String s = textPhone2.getText().toString().trim();
						 Intent myIntentDial = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+s)); 
						 startActivity(myIntentDial);
					}
					})
					.setNegativeButton("否", null)
					.show();
				}
			});
			
			
			phone3=(RelativeLayout)findViewById(R.id.phone3);
			phone3.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					new AlertDialog.Builder(ServiceHotlineActivity.this) 
					.setTitle("提示") 
					.setMessage("是否拨打此电话") 
					.setPositiveButton("是", new DialogInterface.OnClickListener() { 
					public void onClick(DialogInterface dialog, int which) {
						TextView textPhone3=(TextView) findViewById(R.id.textPhone3);
						String s = textPhone3.getText().toString().trim();
						 Intent myIntentDial = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+s)); 
						 startActivity(myIntentDial);
					}
					})
					.setNegativeButton("否", null)
					.show();
				}
			});
	
	}

	@Override
	public void onClick(View arg0) {
		// Only tv_back is registered with this listener; the phone rows use their own listeners,
		// so any other id reaches default and does nothing.
		switch (arg0.getId()) {
		case R.id.tv_back:
			finish();
			break;
		default:
			break;
		}
	}

}
