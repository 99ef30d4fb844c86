/*
 * Main menu screen of StartIris: shows or hides sections by login state and routes taps to
 * activities or sections. Some items open immediately, while records, life helper and queue first
 * check activity.loggedIn and otherwise call loginWithTarget with a section code. The ESIA
 * tutorial dialog appears when its flag is set and clears the flag on dismiss through
 * MainDismissListener. The hosting context must be a StartIris, because onAttach casts it and
 * later calls read its loggedIn field.
 */
package app.ui.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;

import app.base.BaseFragment;
import app.ui.binding.MainMenuBaseBinding;

import ru.galmevia.android.R;
import ru.galmevia.android.activities.StartIris;
import ru.galmevia.android.activities.feedback.FeedbackActivity;
import ru.galmevia.android.activities.policy.PolicyActivity;
import ru.galmevia.android.activities.queue.QueueActivity;
import ru.galmevia.android.activities.records.RecordsActivity;
import ru.galmevia.android.lifehelpers.activities.NewMainLifeHelperActivity;

public class MainFragment extends BaseFragment {

	private StartIris activity;
	private MainMenuBaseBinding binding;

	/**
	 * Records and policy entries and their dividers are GONE while logged out, and the phone text
	 * is emptied.
	 */
	public void updateButtons(boolean loggedIn) {
		binding.recordsLayout.setVisibility(loggedIn ? View.VISIBLE : View.GONE);
		binding.polLayout.setVisibility(loggedIn ? View.VISIBLE : View.GONE);
		binding.recordsDivider.setVisibility(loggedIn ? View.VISIBLE : View.GONE);
		binding.policyDivider.setVisibility(loggedIn ? View.VISIBLE : View.GONE);

		binding.phoneText.setText(loggedIn ? activity.getFormattedPhone() : "");
	}

	public void setupClicks() {
		// New record and queue are launched from the activity, so their results go to StartIris.
		// Feedback, policy and life helper use the fragment's startActivityForResult, so their
		// results come back to this fragment.
		binding.newRecordLayout.setOnClickListener(v -> {
			if (activity.loggedIn) {
					Intent intent = new Intent(activity, RecordsActivity.class);
					activity.startActivityForResult(intent, 4);
			} else
				activity.loginWithTarget(1);
		});

		// Clinics and documents open without a login check.
		binding.lpuLayout.setOnClickListener(v -> activity.openSection(3));

		binding.documentsLayout.setOnClickListener(
				v -> activity.openSection(5));

		binding.feedbackLayout.setOnClickListener(v -> startActivityForResult(new Intent(activity, FeedbackActivity.class), 1));

		binding.polLayout.setOnClickListener(v -> startActivityForResult(new Intent(activity, PolicyActivity.class), 1));

		binding.recordsLayout.setOnClickListener(v -> activity.openSection(1));

		binding.lifehelperLayout.setOnClickListener(v -> {
			if (activity.loggedIn)
				startActivityForResult(new Intent(activity, NewMainLifeHelperActivity.class), 1);
			else
				activity.loginWithTarget(7);
		});

		binding.queueLayout.setOnClickListener(v -> {
			if (activity.loggedIn) {
				Intent intent = new Intent(activity, QueueActivity.class);
				activity.startActivityForResult(intent, 1);
			} else
				activity.loginWithTarget(8);
		});
	}

	public void showTutorialDialog() {
		// The dialog appears only while the flag is set. MainDismissListener clears it on any
		// dismissal, including the OK button.
		if (!dialogHelper.isOnlyEsiaTutor())
			return;

		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(R.string.attention);

		builder.setMessage(R.string.tutorial_esia);
		builder.setPositiveButton(R.string.ok, null);

		AlertDialog alert = builder.setOnDismissListener(new MainDismissListener(this))
				.create();

		alert.show();
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);

		activity = (StartIris) context;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		binding = DataBindingUtil.inflate(inflater, R.layout.fragment_main, container, false);
		return binding.getRoot();
	}

	@Override
	public void onDetach() {
		super.onDetach();
		activity = null;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Login state can change while another screen is open, so the buttons are refreshed on
		// each resume.
		updateButtons(activity.loggedIn);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// Listeners are set before the tutorial dialog is shown over the menu.
		setupClicks();
		showTutorialDialog();
	}
}
