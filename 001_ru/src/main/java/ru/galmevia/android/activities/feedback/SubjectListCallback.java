/*
 * Loads ChooseSubjectActivity's list: onStart turns the refresh indicator on and onFinished turns
 * it off. On success it replaces the activity's subjects and its adapter using the same result,
 * which keeps row positions aligned with the list, and then sets the new adapter on the list view.
 * Errors go to showError.
 */
package ru.galmevia.android.activities.feedback;

import android.widget.ArrayAdapter;

import java.util.ArrayList;

import ru.galmevia.android.R;
import ru.galmevia.android.models.FeedbackSubject;
import ru.galmevia.android.network.OperationCallback;

class SubjectListCallback extends OperationCallback<ArrayList<FeedbackSubject>> {

    final ChooseSubjectActivity activity;

    SubjectListCallback(ChooseSubjectActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    protected void onCompleted(ArrayList<FeedbackSubject> result) {
        activity.subjects = result;
        // A new adapter is built for each result rather than updating the old one.
        activity.adapter = new ArrayAdapter<>(activity, R.layout.cell_onlytext, FeedbackSubject.getSubjectNames(result));
        activity.binding.listView.setAdapter(activity.adapter);
    }

    @Override
    protected void onError(Exception exception){
        activity.showError(exception.getMessage());
    }

    @Override
    protected void onStart() {
        activity.binding.refreshLayout.setRefreshing(true);
    }

    @Override
    protected void onFinished() {
        activity.binding.refreshLayout.setRefreshing(false);
    }
}
