/*
 * Lists feedback subjects fetched through feedbackApi and returns the tapped one to the activity
 * that started this one for a result, under the extra "subject" with RESULT_OK. Loading runs on
 * create and on every swipe-to-refresh. SubjectListCallback drives the refresh indicator and, when
 * data arrives, replaces both subjects and the adapter.
 */
package ru.galmevia.android.activities.feedback;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;

import androidx.databinding.DataBindingUtil;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.ArrayList;

import app.ui.binding.ListRefreshBaseBinding;
import ru.galmevia.android.R;
import ru.galmevia.android.activities.base.SecureActivity;
import ru.galmevia.android.models.FeedbackSubject;
import ru.galmevia.android.network.OperationCallback;

public class ChooseSubjectActivity extends SecureActivity implements SwipeRefreshLayout.OnRefreshListener {

    ListRefreshBaseBinding binding;
    /**
     * Rows are looked up in this list by adapter position, so it must hold the subjects in the
     * same order as the adapter's names; SubjectListCallback sets both from one result.
     */
    ArrayList<FeedbackSubject> subjects;

    ArrayAdapter<String> adapter;

    @Override
    public void onRefresh() {
        loadSubjects();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = (ListRefreshBaseBinding) DataBindingUtil.setContentView(this, R.layout.activity_choose_subject);
        initViews();
        setupListeners();
        loadSubjects();
    }

    public void initViews() {
        subjects = new ArrayList<>();
        // The adapter starts empty, so there are no rows to tap before the first load finishes.
        adapter = new ArrayAdapter<>(this, R.layout.cell_onlytext, new String[]{});
        binding.listView.setAdapter(adapter);
        setToolbarTitleRes(R.string.title_feedback_subject_select);
        binding.refreshLayout.setOnRefreshListener(this);
        binding.refreshLayout.setColorSchemeResources(R.color.main_blue);
    }

    public void loadSubjects() {
        // Offline: warns, stops the refresh indicator a swipe started, and returns.
        if (!alerts.isNetworkAvailable()) {
            alerts.showNoInternetWarning();
            binding.refreshLayout.setRefreshing(false);
            return;
        }
        // start runs before the request so the indicator is on before any result can arrive.
        OperationCallback<ArrayList<FeedbackSubject>> callback = new SubjectListCallback(this);
        callback.start();
        feedbackApi.getFeedbackSubjects(callback);
    }

    public void setupListeners() {
        binding.listView.setOnItemClickListener((parent, view, position, id) ->
        {
            setResult(RESULT_OK, new Intent().putExtra("subject",subjects.get(position)));
            finish();
        });
    }
}
