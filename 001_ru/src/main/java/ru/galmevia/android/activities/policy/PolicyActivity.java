package ru.galmevia.android.activities.policy;

import android.os.Bundle;

import androidx.databinding.DataBindingUtil;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import app.policy.fragments.WaitListFragment;
import app.ui.binding.FrameFabBinding;

import ru.galmevia.android.R;
import ru.galmevia.android.activities.base.SecureActivity;
import ru.galmevia.android.models.Policy;

/**
 * The user's policies and wait list. Reached from the main menu and the booking screens. So far it holds
 * the members its fragments use and the wait list of the "policy" extra, shown when "waitlist" is set (as
 * the booking's redirect step opens it); the policy screens come with the policy job.
 */
public class PolicyActivity extends SecureActivity {

    private FrameFabBinding binding;
    private Policy policy;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_policy);
        policy = (Policy) getIntent().getSerializableExtra("policy");
        if (getIntent().getBooleanExtra("waitlist", false)) {
            showWaitList();
        }
    }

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
     * The wait list of the current policy in the frame; the button adds to it.
     */
    public void showWaitList() {
        WaitListFragment fragment = new WaitListFragment();
        binding.schLpuFab.setOnClickListener(view -> fragment.onAddClicked());
        getSupportFragmentManager().beginTransaction().replace(R.id.frame, fragment).commit();
    }
}
