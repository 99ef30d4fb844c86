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
		if (parent.binding.swipeRefreshLayout.isRefreshing())
			parent.binding.swipeRefreshLayout.setRefreshing(false);

		parent.adapter.setItems(result);
	}

	@Override
	protected void onError(Exception e) {
		if (parent.binding.swipeRefreshLayout.isRefreshing())
			parent.binding.swipeRefreshLayout.setRefreshing(false);

		parent.activity.showError(e.getMessage());
	}

	@Override
	protected void onStart() {
		// Only onStart checks swipeRefreshLayout for null.
		if (parent.binding.swipeRefreshLayout != null)
			parent.binding.swipeRefreshLayout.setRefreshing(true);
	}
}
