/*
 * Second step of adding a policy: shows patient fields prefilled from the shared PolicyViewModel,
 * validates them, and sends the profile to the server. The "exist" argument chooses between
 * editProfile with an "id" and updateProfile without one. The "save" argument shows the save
 * checkbox and later decides whether PolicySaveTask returns the policy as the activity result.
 * Form values are copied into the view model on submit and in onPause, so they survive leaving
 * this screen. PolicySaveTask receives this fragment and reads save, viewModel, activity and
 * logger from it.
 */
package app.policy.fragments;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProviders;

import java.util.ArrayList;
import java.util.List;

import app.base.BaseFragment;
import app.ui.binding.PatientCardBindingBase;
import app.viewmodels.PolicyViewModel;

import com.redmadrobot.inputmask.MaskedTextChangedListener;

import org.json.JSONException;
import org.json.JSONObject;

import ru.galmevia.android.R;
import ru.galmevia.android.activities.policy.PolicyAddActivity;
import ru.galmevia.android.network.OperationCallback;

public class PolicyAddStepTwoFragment extends BaseFragment {

	PolicyAddActivity activity;
	private PatientCardBindingBase binding;
	PolicyViewModel viewModel;
	boolean save; // нужно ли сохранять полис? да/нет
	private boolean exist; // указывает на то, что полис уже существует на сервере (полис уже есть, но требуется обновить информацию)

	/**
	 * The isNewUser flag is stored under the "save" key.
	 */
	public static PolicyAddStepTwoFragment newInstance(boolean exist, boolean isNewUser) {
		Bundle args = new Bundle();
		args.putBoolean("exist", exist);
		args.putBoolean("save", isNewUser);
		PolicyAddStepTwoFragment fragment = new PolicyAddStepTwoFragment();
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * A field with a value is filled and locked while the policy has a number; an empty value
	 * leaves the field blank and editable. So names fetched for a numbered policy cannot be edited
	 * here.
	 */
	private void fillField(EditText editField, String value) {
		boolean enabled = true;

		if (!TextUtils.isEmpty(value)) {
			editField.setText(value);
			enabled = TextUtils.isEmpty(viewModel.policy.number);
		}

		editField.setEnabled(enabled);
	}

	/**
	 * Empty or null values are left out of the request, and any put failure is dropped.
	 */
	private void putIfNotEmpty(JSONObject json, String key, String value) {
		try {
			if (!TextUtils.isEmpty(value))
				json.put(key, value);
		} catch (Exception ignored) {}
	}

	private void copyFormToPolicy() {
		viewModel.policy.phone = binding.patientPhoneEdit.getText().toString();
		viewModel.policy.cardNumber = binding.cardNumberEdit.getText().toString();
		viewModel.policy.name = binding.patientNameEdit.getText().toString();
		viewModel.policy.surname = binding.patientSurnameEdit.getText().toString();
		viewModel.policy.patronymic = binding.patientFatherNameEdit.getText().toString();
	}

	/**
	 * The patronymic and card number are optional; phone, name and surname are required.
	 */
	private boolean validatePatient() {
		if (binding.patientPhoneEdit.getText().toString().isEmpty() ||
				binding.patientNameEdit.getText().toString().isEmpty() ||
				binding.patientSurnameEdit.getText().toString().isEmpty()) {
			dialogHelper.showToast(R.string.toast_enter_patient_data);
			return false;
		}

		return true;
	}

	/**
	 * Name and surname come from the view model, which copyFormToPolicy has already updated. Card
	 * number and phone are read from the form directly.
	 */
	private JSONObject buildRequestJson() {
		JSONObject profile = new JSONObject();

		try {
			putIfNotEmpty(profile, "policyNumber",
					viewModel.policy.number);
			putIfNotEmpty(profile, "policySeries", viewModel.policy.seria);
			putIfNotEmpty(profile, "firstName", viewModel.policy.name);
			putIfNotEmpty(profile, "lastName", viewModel.policy.surname);
			putIfNotEmpty(profile, "patronymic", viewModel.policy.patronymic);
			putIfNotEmpty(profile, "niginskyCardNumber",
					binding.cardNumberEdit.getText().toString());
			putIfNotEmpty(profile, "phoneNumber",
					binding.patientPhoneEdit.getText().toString());
			putIfNotEmpty(profile, "birthday", viewModel.policy.date);

			if (exist)
				putIfNotEmpty(profile, "id", viewModel.policy.getPatientID());

			profile.put("primary", viewModel.policy.isMain);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return profile;
	}

	private void submit() {
		if (!dialogHelper.isNetworkAvailable()) {
			dialogHelper.showNoInternetWarning();
		} else {
			// Copying must happen before buildRequestJson reads the policy. With the checkbox
			// hidden and exist false, save is false, so a new policy becomes temporary.
			copyFormToPolicy();
			// An existing policy is never marked temporary; when the checkbox is shown, its
			// state decides.
			viewModel.policy.isTemp = !(exist || (binding.saveCheckBox.getVisibility() == View.VISIBLE
					? binding.saveCheckBox.isChecked() : save));

			// Both branches call start() before the request so that the progress dialog is shown
			// first.
			OperationCallback<Boolean> task = new PolicySaveTask(this);

			if (!exist) {
				task.start();
				taskExecutor.updateProfile(buildRequestJson(), task);
			} else {
				task.start();
				taskExecutor.editProfile(buildRequestJson(), task);
			}
		}
	}

	private void setupViews() {
		Bundle args = getArguments();
		// This recomputes save from the arguments, so the checkbox shows only for the "save" flag,
		// before exist is folded in.
		save = args != null && args.getBoolean("save");

		if (save) {
			binding.saveCheckBox.setVisibility(View.VISIBLE);

			Typeface font = Typeface.createFromAsset(activity.getAssets(), "fonts/Roboto-Light.ttf");
			binding.saveCheckBox.setTypeface(font);
		}

		// After this, save is true for existing policies as well. PolicySaveTask then always
		// returns the result for them.
		save |= exist;

		// The stored phone wins; when it is empty, the phone from apiService is used.
		binding.patientPhoneEdit.setText(TextUtils.isEmpty(viewModel.policy.phone) ? apiService.getPhone() : viewModel.policy.phone);
		fillField(binding.patientNameEdit, viewModel.policy.name);
		fillField(binding.patientSurnameEdit, viewModel.policy.surname);
		fillField(binding.patientFatherNameEdit, viewModel.policy.patronymic);
		binding.cardNumberEdit.setText(viewModel.policy.cardNumber);
		binding.policyDoneButton.setOnClickListener(v -> {
			if (validatePatient())
				submit();
		});

		List<String> affineFormats = new ArrayList<>();
		affineFormats.add("8[0000000000]");
		// The same listener handles text changes and focus changes, with "7…" as the main mask and
		// "8…" as the alternative format.
		MaskedTextChangedListener listener = new MaskedTextChangedListener("7[0000000000]",
				affineFormats, binding.patientPhoneEdit);
		binding.patientPhoneEdit.addTextChangedListener(listener);
		binding.patientPhoneEdit.setOnFocusChangeListener(listener);
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);

		activity = (PolicyAddActivity) context;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Bundle args = getArguments();

		if (args != null) {
			// setupViews recomputes save later, so the value read here stands only until the view
			// is created.
			save = args.getBoolean("save");
			exist = args.getBoolean("exist");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		binding = DataBindingUtil.inflate(inflater, R.layout.fragment_policy_add_step_two, container, false);
		return binding.getRoot();
	}

	@Override
	public void onDetach() {
		super.onDetach();
		activity = null;
	}

	@Override
	public void onPause() {
		// The form is saved before the view goes away, so setupViews can refill it from the view
		// model on return.
		copyFormToPolicy();

		super.onPause();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		viewModel = ViewModelProviders.of(activity).get(PolicyViewModel.class);

		setupViews();
	}
}
