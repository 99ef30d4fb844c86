/*
 * First booking step: the user picks a policy and a specialist and, for telemedicine, enters an
 * e-mail before moving on. initData either shows a selection already held in the shared
 * BookingViewModel, or takes the main policy and loads its specialists; it then loads the banner.
 * The loaders in this package write into the package-visible fields (specialists, progressDialog,
 * viewModel) and call back into its methods. Because progressDialog is shared by all of them, only
 * one dialog is tracked at a time. The policy and specialist pickers are separate activities
 * started for result with request codes 1 and 3.
 */
package app.records.booking;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProviders;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import com.afollestad.materialdialogs.MaterialDialog;

import java.util.ArrayList;

import app.base.BaseFragment;
import app.ui.binding.SpecialistFormBaseBinding;
import app.util.AppUtils;
import app.viewmodels.BookingViewModel;

import ru.galmevia.android.R;
import ru.galmevia.android.activities.policy.PolicyChooseActivity;
import ru.galmevia.android.activities.records.RecordsActivity;
import ru.galmevia.android.activities.specialists.SpecialistsActivity;
import ru.galmevia.android.models.Specialist;
import ru.galmevia.android.models.User;
import ru.galmevia.android.orm.DbQueries;

public class PolicyStepFragment extends BaseFragment {

    SpecialistFormBaseBinding binding;

    RecordsActivity activity;

    private User user;

    BookingViewModel viewModel;
    /**
     * Stays null until SpecialistsLoader answers; loadWaitListEntries and the specialist row tap
     * both test it.
     */
    ArrayList<Specialist> specialists;

    /**
     * Set once in onViewCreated when the view model already holds both a policy and a specialist;
     * initData then shows them instead of loading anything.
     */
    private boolean hasPreselection = false;
    MaterialDialog progressDialog;
    private Target bannerTarget;

    /**
     * With a null bundle the fragment has no arguments, so SpecialistsLoader skips the wait-list
     * lookup and WaitListLoader returns early.
     */
    public static PolicyStepFragment newInstance(Bundle bundle) {
        PolicyStepFragment fragment = new PolicyStepFragment();
        if (bundle != null) {
            fragment.setArguments(bundle);
        }

        return fragment;
    }

    /**
     * A banner already in the view model is shown without a new request; otherwise the request
     * carries the screen width.
     */
    private void loadBanner() {
        if (viewModel.banner != null) {
            showBannerImage();
            return;
        }

        apiService.loadBanner(dialogHelper.getScreenWidth(), new BannerLoader(this));
    }

    /**
     * When offline, this returns silently. The view-model params entry "4" is the request
     * argument: the wait list is asked for once both the specialists and the patient's ids
     * (RecordsActivity.loadPatientIds, whose answer calls this too) are here. Returns whether the
     * request was sent; only then does WaitListLoader close the progress dialog.
     */
    public final boolean loadWaitListEntries() {
        if (specialists == null || viewModel.params == null || viewModel.params.isEmpty()
                || !dialogHelper.isNetworkAvailable()) {
            return false;
        }

        taskExecutor.getWaitList(viewModel.params.get("4"),
                new WaitListLoader(this));
        return true;
    }

    /**
     * The specialist list goes to the picker as an intent extra; the result returns to the
     * activity under request code 3.
     */
    final void openSpecialistsScreen() {
        Intent intent = new Intent(activity, SpecialistsActivity.class);
        intent.putExtra("specialists", specialists);

        activity.startActivityForResult(intent, 3);
    }

    /**
     * BannerImageTarget decides from the decoded size whether the banner is shown. Picasso holds
     * targets weakly, so the fragment keeps it until the image arrives.
     */
    final void showBannerImage() {
        bannerTarget = new BannerImageTarget(this);
        Picasso.get().load(viewModel.banner.getImageUrl()).into(bannerTarget);
    }

    /**
     * If the user or the policy is missing, the activity closes; when offline, only a warning is
     * shown. Specialists are fetched by the policy's patientID, and openSpecialistsOnLoad makes
     * SpecialistsLoader open the picker once they arrive.
     */
    public void loadSpecialists(boolean openSpecialistsOnLoad) {
        if (user == null || viewModel.policy == null) {
            activity.finish();
            return;
        }

        if (!dialogHelper.isNetworkAvailable()) {
            dialogHelper.showNoInternetWarning();
            return;
        }

        SpecialistsLoader loader = new SpecialistsLoader(this, openSpecialistsOnLoad);
        loader.start();
        taskExecutor.getSpecialists(viewModel.policy.patientID, loader);
    }

    /**
     * Shows the policy name in upper case and reveals the specialist row, with a placeholder if no
     * specialist is chosen; with no policy the row is hidden. A changed policy resets the later
     * steps and reloads specialists for the new patient.
     */
    public void updatePolicyView(boolean policyChanged) {
        if (viewModel.policy != null) {
            binding.choosePolicyText.setText(viewModel.policy.getFullName().toUpperCase());
            binding.specialistSection.setVisibility(View.VISIBLE);

            if (viewModel.specialist == null) {
                binding.selectedSpecialist.setText(R.string.placeholder_select_specialist);
            }
        } else {
            binding.specialistSection.setVisibility(View.GONE);
        }

        if (policyChanged) {
            activity.resetRecordSteps();
            loadSpecialists(false);
        }
    }

    /**
     * Does nothing unless a specialist is set and specialistChanged is true. The e-mail field,
     * prefilled with the stored e-mail, is shown only for telemedicine and hidden otherwise.
     */
    public void updateSpecialistView(boolean specialistChanged) {
        if (viewModel.specialist != null && specialistChanged) {
            binding.selectedSpecialist.setText(viewModel.specialist.getName());

            if (activity.isTelemedicine()) {
                binding.emailInputLayout.setVisibility(View.VISIBLE);
                binding.emailInput.setText(apiService.getEmail());
            } else {
                binding.emailInputLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The specialist is cleared and its row hidden before the picker opens; the chosen policy
     * returns to the activity under request code 1.
     */
    public void choosePolicy() {
        viewModel.specialist = null;
        binding.specialistSection.setVisibility(View.GONE);

        Intent intent = new Intent(activity, PolicyChooseActivity.class);
        activity.startActivityForResult(intent, 1);
    }

    /**
     * Valid only with both a policy and a specialist; the e-mail is checked with
     * AppUtils.isValidEmail only for telemedicine.
     */
    public boolean isFormValid() {
        return viewModel.specialist != null &&
                viewModel.policy != null &&
                (!activity.isTelemedicine() ||
                        AppUtils.isValidEmail(binding.emailInput.getText().toString()));
    }

    /**
     * The preselection branch reads the policy and the specialist without null checks, which
     * relies on onViewCreated having confirmed both. Without a preselection, the main policy from
     * the local database is used; if there is none, the policy picker opens at once.
     */
    public void initData() {
        if (hasPreselection) {
            binding.specialistSection.setVisibility(View.VISIBLE);
            binding.choosePolicyText.setText(viewModel.policy.getFullName().toUpperCase());
            binding.selectedSpecialist.setText(viewModel.specialist.getName());

            if (activity.isTelemedicine()) {
                binding.emailInputLayout.setVisibility(View.VISIBLE);
                binding.emailInput.setText(apiService.getEmail());
            }
        } else {
            viewModel.policy = DbQueries.getMainPolicy();

            if (viewModel.policy != null) {
                binding.choosePolicyText.setText(viewModel.policy.getFullName().toUpperCase());
                binding.specialistSection.setVisibility(View.VISIBLE);

                if (viewModel.specialist != null) {
                    binding.selectedSpecialist.setText(viewModel.specialist.getName());
                }
                // Later steps are reset before specialists load, the same as updatePolicyView does
                // for a changed policy.
                activity.resetRecordSteps();
                loadSpecialists(false);
            } else {
                binding.specialistSection.setVisibility(View.GONE);
                choosePolicy();
            }
        }

        loadBanner();
    }

    /**
     * Also hides the specialist row until initData decides whether to show it. The font is read
     * from assets on each call.
     */
    public void setupTypeface() {
        Typeface font = Typeface.createFromAsset(activity.getAssets(), "fonts/Roboto-Light.ttf");

        binding.specialistSection.setVisibility(View.GONE);
        binding.searchExternalCheckBox.setTypeface(font);
    }

    public void setupListeners() {
        binding.nextButton.setOnClickListener(view -> {
            if (!isFormValid()) {
                dialogHelper.showToast(activity.isTelemedicine()
                        ? R.string.toast_fill_initial_telerecord_info
                        : R.string.toast_fill_initial_record_info);
            } else {
                // For telemedicine, the e-mail is saved first, and AccountUpdateTask moves to the
                // second step only on a true answer; other bookings go straight on.
                if (!activity.isTelemedicine()) {
                    activity.showSecondStep();
                } else {
                    String email = binding.emailInput.getText().toString();
                    AccountUpdateTask task = new AccountUpdateTask(this);
                    task.start();
                    apiService.updateEmail(email, task);
                }
            }
        });

        binding.choosePolicyText.setOnClickListener(view -> choosePolicy());

        binding.selectedSpecialist.setOnClickListener(view -> {
            // With no cached specialists, they are loaded with true, so the picker opens when they
            // arrive.
            if (specialists == null || specialists.isEmpty()) {
                loadSpecialists(true);
            } else {
                openSpecialistsScreen();
            }
        });

        binding.emailInput.addTextChangedListener(new EmailTextWatcher(this));

        // Each change of the checkbox overwrites viewModel.loading with its checked state.
        binding.searchExternalCheckBox.setOnCheckedChangeListener(
                (compoundButton, value) ->
                        viewModel.loading = value);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        activity = (RecordsActivity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil
                .inflate(inflater, R.layout.fragment_first_step_record, container, false);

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

        // Shares the BookingViewModel with the activity and the date step; this must run before
        // initData, which reads it.
        viewModel = ViewModelProviders.of(activity).get(BookingViewModel.class);
        user = activity.currentUser;

        // Decided here before initData, which may replace the policy.
        hasPreselection = viewModel.specialist != null && viewModel.policy != null;

        // setupTypeface hides the specialist row first so that initData can reveal it.
        setupTypeface();
        setupListeners();
        initData();
    }
}
