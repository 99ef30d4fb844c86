package ru.galmevia.android.lifehelpers.activities;

import android.net.Uri;
import android.os.Bundle;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.DividerItemDecoration;

import com.afollestad.materialdialogs.MaterialDialog;

import java.util.ArrayList;

import app.adapter.document.DocumentAdapter;
import app.ui.binding.RecyclerListBindingBase;
import app.documents.DocumentViewer;

import ru.galmevia.android.R;
import ru.galmevia.android.lifehelpers.activities.base.SettingsActivity;
import ru.galmevia.android.models.Document;
import ru.galmevia.android.network.OperationCallback;

/**
 * Lists first-help documents from the server and opens each one in a custom tab.
 */
public class FirstHelpActivity extends SettingsActivity implements DocumentViewer {

    private RecyclerListBindingBase binding;

    DocumentAdapter documentsAdapter;
    /**
     * Set and closed by LoadFirstHelpTask.
     */
    MaterialDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = DataBindingUtil.a(this, R.layout.activity_lifehelpers);

        logger.setVerbose(true);
        setupViews();
    }

    @Override
    public void openDocument(Document document) {
        // Any failure building or opening the tab is only logged; the tap has no visible effect.
        try {
            androidx.browser.customtabs.CustomTabsIntent.Builder builder = new androidx.browser.customtabs.CustomTabsIntent.Builder();
            builder.a(getResources().getColor(R.color.measure_red));
            builder.b();
            builder.a(true);
            androidx.browser.customtabs.CustomTabsIntent customTabsIntent = builder.a();
            customTabsIntent.a(this, Uri.parse(document.getUrl()));
        } catch (Exception e) {
            logger.log(toString(), callerName(), e.toString());
        }
    }

    public void setupViews() {
        androidx.appcompat.app.ActionBar actionBar = i();
        if (actionBar != null) {
            actionBar.a("Первая помощь");
            actionBar.d(true);
            actionBar.f(true);
        }
        // The adapter starts with an empty list so the view has one before the reply arrives.
        documentsAdapter = new DocumentAdapter(new ArrayList<>(), this);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        binding.recyclerView.a(new p(this, 1));
        binding.recyclerView.setAdapter(documentsAdapter);

        // Loading starts from setupViews, so it runs once per onCreate.
        loadDocuments();
    }

    private void loadDocuments() {
        // Offline: warn and leave the list empty; nothing retries here.
        if (!alerts.isNetworkAvailable()) {
            alerts.showNoInternetWarning();
            return;
        }
        OperationCallback<ArrayList<Document>> callback = new LoadFirstHelpTask(this);
        callback.start();
        feedbackApi.getArchivedDocuments(callback);
    }
}
