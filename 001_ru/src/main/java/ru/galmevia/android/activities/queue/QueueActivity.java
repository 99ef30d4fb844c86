package ru.galmevia.android.activities.queue;

import android.content.Intent;
import android.os.Bundle;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import app.queue.ui.QueueCreateFragment;
import app.queue.ui.QueueListFragment;
import app.ui.binding.ActivityQueueBinding;

import ru.galmevia.android.R;
import ru.galmevia.android.activities.base.SecureActivity;

/**
 * The electronic queue: the user's tickets (QueueListFragment) and, from the button under them or when
 * started with "create", the form that takes a ticket (QueueCreateFragment) over them; back returns to the
 * tickets. The pickers the form starts answer here and their answers go on to the form.
 */
public class QueueActivity extends SecureActivity {

    private ActivityQueueBinding binding;

    public void showFab() {
        binding.schLpuFab.show();
    }

    public void updateTitle(Fragment fragment) {
        setToolbarTitleRes(fragment instanceof QueueCreateFragment ? R.string.title_queue_create : R.string.section_queue);
    }

    private void showCreate() {
        binding.schLpuFab.hide();
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.frame, new QueueCreateFragment())
                .addToBackStack(null)
                .commitAllowingStateLoss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_queue);
        setToolbarTitleRes(R.string.section_queue);
        binding.schLpuFab.setOnClickListener(v -> showCreate());
        if (savedInstanceState != null) {
            return;
        }
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.frame, new QueueListFragment())
                .commitAllowingStateLoss();
        if (getIntent().getBooleanExtra("create", false)) {
            showCreate();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // the form starts its pickers from this activity
        Fragment shown = getSupportFragmentManager().findFragmentById(R.id.frame);
        if (shown instanceof QueueCreateFragment) {
            shown.onActivityResult(requestCode, resultCode, data);
        }
    }
}
