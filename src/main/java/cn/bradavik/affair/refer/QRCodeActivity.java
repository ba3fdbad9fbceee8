/*
 * Shows the QR code screen from a fixed layout, setting the header's back label and title and
 * finishing when the left text is tapped; unlike several screens here, it extends plain Activity
 * rather than CommonBaseActivity.
 */
package cn.bradavik.affair.refer;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.briralin.insurance.affair.R;

public class QRCodeActivity extends Activity implements View.OnClickListener {

    private TextView left, pageTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qrcode);
        findViewIds();
    }

    private void findViewIds() {
        left = (TextView) findViewById(R.id.leftTv);
        pageTitle = (TextView) findViewById(R.id.page_title);

        left.setText("返回");
        pageTitle.setText("二维码");
        left.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only leftTv is wired to this listener, so no other id reaches the switch.
        switch (v.getId()) {
            case R.id.leftTv:
                finish();
                break;
        }
    }
}
