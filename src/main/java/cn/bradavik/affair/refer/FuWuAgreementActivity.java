/*
 * Shows the service agreement screen from a fixed layout. It labels the shared header's left text
 * as a back control, sets the title, and closes the screen when that left text is tapped.
 */
package cn.bradavik.affair.refer;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.briralin.insurance.affair.R;
import cn.briralin.insurance.affair.activity.CommonBaseActivity;

public class FuWuAgreementActivity extends CommonBaseActivity implements View.OnClickListener {

    private TextView left, pageTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fuwu_agreement);
        findViewIds();
    }

    private void findViewIds() {
        left = (TextView) findViewById(R.id.leftTv);
        pageTitle = (TextView) findViewById(R.id.page_title);

        left.setText("返回");
        pageTitle.setText("服务约定");
        left.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the left header text has this listener, so any other id falls through the switch
        // with no action.
        switch (v.getId()) {
            case R.id.leftTv:
                finish();
                break;
        }
    }
}
