/*
 * Explains that no slots are free for the requested specialty and offers alternatives: a waitlist,
 * a queue, a therapist, or adding a policy. newInstance stores the specialty id and the policy
 * flag as arguments. onViewCreated takes the BookingViewModel that the hosting RecordsActivity
 * shares, then setupButtons wires every button and chooses which ones to show and which message to
 * display from those two arguments. The queue, waitlist and policy buttons each launch another
 * screen and finish the booking activity; the therapist and back buttons return to the previous
 * screen.
 */
package app.records.booking;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProviders;

import app.client.core.databinding.FragmentRecordRedirectBinding;
import app.base.BaseFragment;
import app.viewmodels.BookingViewModel;

import ru.galmevia.android.R;
import ru.galmevia.android.activities.policy.PolicyActivity;
import ru.galmevia.android.activities.queue.QueueActivity;
import ru.galmevia.android.activities.records.RecordsActivity;

public class RecordRedirectFragment extends BaseFragment {

    /**
     * Scoped to the activity, so the previous booking screen reads the same instance, including
     * any specialist chosen here.
     */
    private BookingViewModel viewModel;
    private RecordsActivity activity;
    private FragmentRecordRedirectBinding binding;

    public static RecordRedirectFragment newInstance(int specId, boolean havePolicy) {
        Bundle args = new Bundle();
        args.putInt("specId", specId);
        args.putBoolean("havePolicy", havePolicy);
        RecordRedirectFragment fragment = new RecordRedirectFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void setupButtons() {
        binding.waitlistButton.setOnClickListener(v -> {
            // Passes the current policy along; the booking activity finishes right after, so the
            // new screen takes its place.
            Intent intent = new Intent(activity, PolicyActivity.class)
                    .putExtra("waitlist", true)
                    .putExtra("policy", viewModel.policy);
            activity.startActivityForResult(intent, 1);
            activity.finish();
        });

        binding.queueButton.setOnClickListener(v -> {
            Intent intent = new Intent(activity, QueueActivity.class)
                    .putExtra("create", true);
            activity.startActivityForResult(intent, 1);
            activity.finish();
        });

        binding.therapistButton.setOnClickListener(v -> {
            // Picks the therapist as the specialist in the shared model, and the screen returned
            // to by onBackPressed sees that choice.
            viewModel.specialist = viewModel.therapist;
            activity.onBackPressed();
        });

        binding.backButton.setOnClickListener(v -> activity.onBackPressed());

        binding.policyButton.setOnClickListener(v -> {
            Intent intent = new Intent(activity, PolicyActivity.class)
                    .putExtra("edit", true)
                    .putExtra("policy", viewModel.policy);
            activity.startActivityForResult(intent, 1);
            activity.finish();
        });

        Bundle args = getArguments();
        // Without arguments the listeners stay wired but no button visibility or message text is
        // set.
        if (args == null) return;

        boolean havePolicy = args.getBoolean("havePolicy");

        // The offered alternatives depend on the requested specialty
        int specId = args.getInt("specId");
        // These four specialty ids get the variants branch, which never offers the waitlist
        // button.
        boolean isHelpVariants = specId == 10 || specId == 90 || specId == 95 || specId == 91;
        // For example, specId 1 without a policy takes the branch that offers only back and
        // add-policy; with a policy it gets queue and waitlist but no therapist.
        boolean hasTherapist = specId != 1 && specId != 2 && specId != 12 && specId != 99 && specId != 100;

        StringBuilder msg = new StringBuilder(getString(R.string.no_slots_for_specialist));
        if (isHelpVariants) {
            msg = new StringBuilder(getString(R.string.no_slots_for_specialist_variants));
            if (havePolicy) {
                binding.queueButton.setVisibility(View.VISIBLE);
                msg.append(getString(R.string.no_slots_queue));
            }
            binding.therapistButton.setVisibility(View.VISIBLE);
            msg.append(getString(R.string.no_slots_therapist));
        } else if (!hasTherapist && !havePolicy) {
            msg = new StringBuilder(getString(R.string.no_slots_add_policy));
            binding.backButton.setVisibility(View.VISIBLE);
            binding.policyButton.setVisibility(View.VISIBLE);
        } else {
            // With a policy the message starts with the variants text and lists the queue and
            // waitlist options.
            if (havePolicy) {
                msg = new StringBuilder(getString(R.string.no_slots_for_specialist_variants));
                binding.queueButton.setVisibility(View.VISIBLE);
                binding.waitlistButton.setVisibility(View.VISIBLE);
                msg.append(getString(R.string.no_slots_queue));
                msg.append(getString(R.string.no_slots_waitlist));
            }
            if (hasTherapist){
                // Without a policy the message is restarted here, so for specId 5 and no policy
                // the result is variants text plus therapist text only.
                if (!havePolicy) msg = new StringBuilder(getString(R.string.no_slots_for_specialist_variants));
                binding.therapistButton.setVisibility(View.VISIBLE);
                msg.append(getString(R.string.no_slots_therapist));
            }
        }
        binding.messageText.setText(msg.toString());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (RecordsActivity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = (FragmentRecordRedirectBinding) DataBindingUtil.inflate(inflater, R.layout.fragment_record_redirect, container, false);
        return binding.getRoot();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        activity = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Uses the activity as the owner so the model outlives this fragment and is shared with
        // the rest of the booking flow.
        viewModel = ViewModelProviders.of(activity).get(BookingViewModel.class);

        setupButtons();
    }
}
