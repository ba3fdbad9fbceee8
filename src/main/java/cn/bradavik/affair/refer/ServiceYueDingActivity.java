/*
 * Presents the service agreement as a gate with agree and disagree buttons and a hidden back
 * label. Agreeing opens GuideHowtoUseActivity and closes this screen. Disagreeing calls the
 * inherited setAppSta with "0" and closes without opening anything.
 */
package cn.bradavik.affair.refer;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.briralin.insurance.affair.R;
import cn.briralin.insurance.affair.activity.CommonBaseActivity;
import cn.briralin.insurance.affair.startactivity.GuideHowtoUseActivity;

public class ServiceYueDingActivity extends CommonBaseActivity implements View.OnClickListener {

    private TextView left, pageTitle;
    private Button agreeThisSA, disAgreeThisSA;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_yueding);
        findViewIds();
    }


    private void findViewIds() {
        left = (TextView) findViewById(R.id.leftTv);
        pageTitle = (TextView) findViewById(R.id.page_title);

        // GONE removes the back text from the header layout entirely, so it can't be tapped; the
        // choice is left to the two buttons.
        left.setVisibility(View.GONE);
        pageTitle.setText("服务约定");
        left.setOnClickListener(this);

        agreeThisSA = (Button) findViewById(R.id.agreeThisSA);
        disAgreeThisSA = (Button) findViewById(R.id.disAgreeThisSA);
        agreeThisSA.setOnClickListener(this);
        disAgreeThisSA.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.agreeThisSA:
                intent.setClass(ServiceYueDingActivity.this, GuideHowtoUseActivity.class);
                startActivity(intent);
                // Finishing after starting the guide keeps back navigation from returning to the
                // agreement once it is accepted.
                finish();
                break;
            case R.id.disAgreeThisSA:
                // Records state "0" through the base class before closing; no other screen is
                // started on this path.
                setAppSta("0");
                finish();
                break;

        }
    }
}
