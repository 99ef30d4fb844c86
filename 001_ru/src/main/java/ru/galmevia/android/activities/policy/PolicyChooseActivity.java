package ru.galmevia.android.activities.policy;

import android.content.Intent;
import android.os.Bundle;

import app.policy.fragments.PolicyFragment;

import ru.galmevia.android.R;
import ru.galmevia.android.activities.base.SecureActivity;
import ru.galmevia.android.models.Policy;

/**
 * The policy picker the booking and queue screens start for a result: the stored policies (PolicyFragment
 * in choose mode); the tapped one, or one just added here, goes back as "result".
 */
public class PolicyChooseActivity extends SecureActivity {

    public Policy selectedPolicy;

    public void returnSelected() {
        setResult(RESULT_OK, new Intent().putExtra("result", selectedPolicy));
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_policy_frame);
        setToolbarTitleRes(R.string.title_policy_choose);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.contentFrame, PolicyFragment.newInstance(true))
                    .commitAllowingStateLoss();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // the add screen saves a policy added from here and hands it back
        if (resultCode == RESULT_OK && data != null && data.hasExtra("result")) {
            selectedPolicy = (Policy) data.getSerializableExtra("result");
            returnSelected();
        }
    }
}
