package ru.galmevia.android.activities.policy;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProviders;

import com.afollestad.materialdialogs.MaterialDialog;

import app.policy.fragments.PolicyAddStepOneFragment;
import app.policy.fragments.PolicyAddStepTwoFragment;
import app.viewmodels.PolicyViewModel;

import ru.galmevia.android.R;
import ru.galmevia.android.activities.base.SecureActivity;
import ru.galmevia.android.models.Policy;

/**
 * Adds a policy, or completes the "policy" it was started with, in two steps sharing one PolicyViewModel:
 * the policy and birth date (step 1), the patient's name and phone (step 2), which sends it. Started with
 * "toSave" (from the picker) it saves the policy and returns it as "result".
 */
public class PolicyAddActivity extends SecureActivity {

    public MaterialDialog progressDialog;

    /**
     * Step 1 or 2; back from step 2 returns to step 1.
     */
    public void showStep(int step) {
        Fragment fragment = step == 1 ? new PolicyAddStepOneFragment()
                : PolicyAddStepTwoFragment.newInstance(getIntent().hasExtra("policy"), getIntent().hasExtra("toSave"));
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction()
                .replace(R.id.contentFrame, fragment);
        if (step > 1) {
            transaction.addToBackStack(null);
        }
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_policy_frame);
        Policy policy = (Policy) getIntent().getSerializableExtra("policy");
        setToolbarTitleRes(policy == null ? R.string.title_policy_add : R.string.title_policy_edit);
        if (savedInstanceState == null) {
            if (policy != null) {
                ViewModelProviders.of(this).get(PolicyViewModel.class).policy = policy;
            }
            showStep(1);
        }
    }
}
