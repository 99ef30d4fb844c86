/*
 * First step of adding a policy: reads a birth date, series and number from the form, validates
 * them and fetches patient data before handing over to step two. The done button strips the series
 * to digits and the number to letters and digits, checks them, and stores them in the
 * PolicyViewModel shared through the activity. It then starts PolicyLoadTask, which chains into
 * PolicyNameTask. The skip paths clear series and number and go straight to step 2. onAttach must
 * run before onViewCreated, because the view model is looked up from the attached activity.
 */
package app.policy.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProviders;

import java.util.HashMap;

import app.base.BaseFragment;
import app.ui.binding.PolicyFormBindingBase;
import app.util.AppUtils;
import app.viewmodels.PolicyViewModel;

import ru.galmevia.android.R;
import ru.galmevia.android.activities.policy.PolicyAddActivity;
import ru.galmevia.android.network.OperationCallback;
import ru.galmevia.android.widget.MaskTextWatcher;

public class PolicyAddStepOneFragment extends BaseFragment {

	PolicyAddActivity activity;
	private PolicyFormBindingBase binding;
	PolicyViewModel viewModel;

	/**
	 * With hasChecksum true, the masked date in policySeriesEdit is kept as an ISO date; with
	 * false, the date is cleared too. The negative button passes a null listener, so it only
	 * closes the dialog.
	 */
	private void showSkipDialog(boolean hasChecksum) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setMessage(R.string.dialog_message_skip_first_policy_step);
		builder.setTitle(R.string.attention);
		builder.setCancelable(true);
		builder.setPositiveButton(R.string.action_continue, (dialog, id) -> {
			viewModel.policy.date = hasChecksum ? AppUtils.toIsoDate(binding.policySeriesEdit.getText().toString()) : null;
			viewModel.policy.seria = null;
			viewModel.policy.number = null;

			activity.showStep(2);
		});
		builder.setNegativeButton(R.string.cancel, null);
		AlertDialog dialog = builder.create();
		dialog.show();
	}

	/**
	 * A number of any length other than 16 skips the checksum. The date field must hold exactly 10
	 * characters, which matches the full "##.##.####" mask.
	 */
	private boolean validatePolicy(String cleanNumber) {
		if (cleanNumber.length() == 0 || binding.policySeriesEdit.getText().length() != 10) {
			dialogHelper.showToast(R.string.toast_wrong_data);
			return false;
		}
		if (cleanNumber.length() == 16 && !checkPolicyChecksum(cleanNumber)) {
			dialogHelper.showToast(R.string.toast_wrong_policy_number);
			return false;
		}
		return true;
	}

	// Checks the control (16th) digit of a 16-digit policy number
	private boolean checkPolicyChecksum(String cleanNumber) {
		// Example: for "1000000000000008", the even positions give "10000000", which doubles to
		// 20000000 with digit sum 2. The odd positions add 0, so the check digit is (10 - 2) % 10
		// = 8, which matches.
		StringBuilder even = new StringBuilder();
		StringBuilder odd = new StringBuilder();

		try {
			int control = Integer.parseInt(String.valueOf(cleanNumber.charAt(15)));
			for (int i = 0; i < 15; i++)
				if (i % 2 == 0)
					even.append(String.valueOf(cleanNumber.charAt(i)));
				else
					odd.append(String.valueOf(cleanNumber.charAt(i)));

			// At most eight digits are doubled, giving a largest value of 199999998, which still
			// fits in an int.
			int evenInt = Integer.parseInt(even.toString()) * 2;
			StringBuilder doubledEven = new StringBuilder(evenInt + "");
			int digitSum = 0;
			for (int i = 0; i < doubledEven.length(); i++)
				digitSum += Integer.parseInt(String.valueOf(doubledEven.charAt(i)));

			for (int i = 0; i < odd.length(); i++)
				digitSum += Integer.parseInt(String.valueOf(odd.charAt(i)));

			return (10 - digitSum % 10) % 10 == control;
		} catch (Exception e) {
			// A non-digit character makes parseInt throw, so it lands here and fails validation.
			logger.logAppError(toString(), currentMethodName(), e.toString());
			return false;
		}
	}

	private void setupListeners() {
		binding.policyDoneButton.setOnClickListener(v -> {
			// When both series and number are blank, the user skips to step 2 but keeps the
			// entered date (hasChecksum true).
			if (binding.policyDateEdit.getText().toString().trim().isEmpty() &&
					binding.policyNumberEdit.getText().toString().trim().isEmpty()) {
				showSkipDialog(true);
			} else {
				StringBuilder sb_s = new StringBuilder(); // Серия
				StringBuilder sb_p = new StringBuilder(); // Номер
				for (int i = 0; i < binding.policyDateEdit.getText().toString().length(); i++)
					if (Character.isDigit(binding.policyDateEdit.getText().toString().charAt(i)))
						sb_s.append(binding.policyDateEdit.getText().toString().charAt(i));
				for (int i = 0; i < binding.policyNumberEdit.getText().toString().length(); i++)
					if (Character.isLetterOrDigit(binding.policyNumberEdit.getText().toString().charAt(i)))
						sb_p.append(binding.policyNumberEdit.getText().toString().charAt(i));
				if (validatePolicy(sb_p.toString())) {
					viewModel.policy.date = AppUtils.toIsoDate(binding.policySeriesEdit.getText().toString());
					viewModel.policy.seria = sb_s.toString();
					viewModel.policy.number = sb_p.toString();

					// start() runs before the request so that onStart can show the progress dialog
					// on the activity first.
					OperationCallback<HashMap<String, String>> task = new PolicyLoadTask(this);
					task.start();
					taskExecutor.getPatientId(viewModel.policy, apiService.getPhone(), task);
				}
			}
		});

		binding.policySkipButton.setOnClickListener(v -> showSkipDialog(false));
	}

	private void bindFields() {
		// The mask is attached before the fields are filled, so the restored date text passes
		// through it.
		binding.policySeriesEdit.addTextChangedListener(new MaskTextWatcher("##.##.####"));

		binding.policyNumberEdit.setText(viewModel.policy.number);
		binding.policyDateEdit.setText(viewModel.policy.seria);
		binding.policySeriesEdit.setText(AppUtils.toRussianDate(viewModel.policy.date));
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);

		activity = (PolicyAddActivity) context;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		binding = DataBindingUtil.inflate(inflater, R.layout.fragment_policy_add_step_one, container, false);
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

		// The view model is scoped to the activity, so step two and the load tasks see the same
		// policy object.
		viewModel = ViewModelProviders.of(activity).get(PolicyViewModel.class);

		bindFields();
		setupListeners();
	}
}
