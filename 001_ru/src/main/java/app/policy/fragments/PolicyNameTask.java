/*
 * Second half of the chain started by PolicyLoadTask. It writes the fetched full name into the
 * shared policy, then moves the activity to step 2. It reaches the fragment through parent.parent,
 * and it closes the activity's progress dialog in onFinished.
 */
package app.policy.fragments;

import android.util.Pair;

import java.util.ArrayList;

import app.util.AppUtils;

import ru.galmevia.android.network.OperationCallback;

class PolicyNameTask extends OperationCallback<Pair<String, ArrayList<String>>> {

	final PolicyLoadTask parent;

	PolicyNameTask(PolicyLoadTask task) {
		parent = task;
	}

	@Override
	protected void onCompleted(Pair<String, ArrayList<String>> result) {
		// The words are mapped by position: element 0 becomes the surname and element 1 the name.
		// Element 2 becomes the patronymic only when a third word exists; otherwise the previous
		// patronymic stays.
		String[] nameSplitted = parent.parent.viewModel.policy.splitWords(result.first);
		parent.parent.viewModel.policy.name = nameSplitted[1];
		parent.parent.viewModel.policy.surname = nameSplitted[0];

		if (nameSplitted.length > 2)
			parent.parent.viewModel.policy.patronymic = nameSplitted[2];

		parent.parent.activity.showStep(2);
	}

	@Override
	protected void onError(Exception e) {
		parent.parent.activity.showError(e.getMessage());
	}

	@Override
	protected void onFinished() {
		AppUtils.dismissSafely(parent.parent.activity.progressDialog);
	}
}
