/*
 * Loads the policy list into the parent PolicyFragment's adapter, using the swipe-refresh spinner
 * as the loading indicator. onStart turns the spinner on, and both completion and error turn it
 * off before delivering the list or showing the error message.
 */
package app.policy.fragments;

import java.util.ArrayList;

import ru.galmevia.android.models.Policy;
import ru.galmevia.android.network.OperationCallback;

class PolicyListTask extends OperationCallback<ArrayList<Policy>> {

	final PolicyFragment parent;

	PolicyListTask(PolicyFragment fragment) {
		parent = fragment;
	}

	@Override
	protected void onCompleted(ArrayList<Policy> result) {
		if (parent.binding.swipeContainer.isRefreshing())
			parent.binding.swipeContainer.setRefreshing(false);

		parent.adapter.setPolicies(result);
	}

	@Override
	protected void onError(Exception e) {
		if (parent.binding.swipeContainer.isRefreshing())
			parent.binding.swipeContainer.setRefreshing(false);

		parent.activity.showError(e.getMessage());
	}

	@Override
	protected void onStart() {
		// Only onStart checks swipeContainer for null.
		if (parent.binding.swipeContainer != null)
			parent.binding.swipeContainer.setRefreshing(true);
	}
}
