package ru.galmevia.android.activities.policy;

import android.content.Intent;
import android.os.Bundle;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import app.policy.fragments.PolicyFragment;
import app.policy.fragments.WaitListFragment;
import app.ui.binding.ActivityPolicyBinding;

import ru.galmevia.android.R;
import ru.galmevia.android.activities.base.SecureActivity;
import ru.galmevia.android.models.Policy;

/**
 * The user's policies (PolicyFragment) and the wait list of one of them (WaitListFragment), in the frame
 * of activity_policy. The button under them adds to whichever is shown. Started with "waitlist" and a
 * "policy" it opens that policy's wait list at once; with "edit" and a "policy" it opens that policy's form.
 */
public class PolicyActivity extends SecureActivity {

    private ActivityPolicyBinding binding;
    private Policy policy;

    public Policy getPolicy() {
        return policy;
    }

    public void setPolicy(Policy policy) {
        this.policy = policy;
    }

    public FloatingActionButton getFab() {
        return binding.schLpuFab;
    }

    public void showFab() {
        binding.schLpuFab.show();
    }

    /**
     * The wait list of the policy set with setPolicy; back returns to the policies.
     */
    public void showWaitList() {
        setToolbarTitleRes(R.string.title_waitlist);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.frame, new WaitListFragment())
                .addToBackStack(null)
                .commitAllowingStateLoss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_policy);
        setToolbarTitleRes(R.string.section_policies);
        binding.schLpuFab.setOnClickListener(v -> {
            Fragment shown = getSupportFragmentManager().findFragmentById(R.id.frame);
            if (shown instanceof WaitListFragment) {
                ((WaitListFragment) shown).onAddClicked();
            } else if (shown instanceof PolicyFragment) {
                ((PolicyFragment) shown).onFabClicked();
            }
        });
        getSupportFragmentManager().addOnBackStackChangedListener(() -> {
            if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
                setToolbarTitleRes(R.string.section_policies);
            }
        });
        if (savedInstanceState != null) {
            return;
        }
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.frame, PolicyFragment.newInstance(false))
                .commitAllowingStateLoss();
        Policy given = (Policy) getIntent().getSerializableExtra("policy");
        if (given != null && getIntent().getBooleanExtra("waitlist", false)) {
            setPolicy(given);
            showWaitList();
        } else if (given != null && getIntent().getBooleanExtra("edit", false)) {
            startActivityForResult(new Intent(this, PolicyAddActivity.class).putExtra("policy", given), 1);
        }
    }
}
