/*
 * Shows a list of first-aid documents fetched from the server and opens a chosen one in a Custom
 * Tab. setupViews configures the toolbar and an empty DocumentAdapter, then calls loadDocuments.
 * loadDocuments starts a LoadFirstHelpTask and passes it to feedbackApi.getArchivedDocuments. The
 * task fills the adapter and owns the progressDialog field. The activity hands itself to the
 * adapter as the DocumentViewer, whose openDocument launches the document's URL.
 */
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

public class FirstHelpActivity extends SettingsActivity implements DocumentViewer {

    private RecyclerListBindingBase binding;

    /**
     * Package-visible so that LoadFirstHelpTask can push the loaded documents into it.
     */
    DocumentAdapter documentsAdapter;
    MaterialDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = DataBindingUtil.setContentView(this, R.layout.activity_lifehelpers);

        logger.setSendingEnabled(true);
        setupViews();
    }

    @Override
    public void openDocument(Document document) {
        // Any exception from building or launching the tab is only logged, so the screen stays
        // open.
        try {
            androidx.browser.customtabs.CustomTabsIntent.Builder builder = new androidx.browser.customtabs.CustomTabsIntent.Builder();
            builder.setToolbarColor(getResources().getColor(R.color.measure_red));
            builder.addDefaultShareMenuItem();
            builder.setShowTitle(true);
            androidx.browser.customtabs.CustomTabsIntent customTabsIntent = builder.build();
            customTabsIntent.launchUrl(this, Uri.parse(document.getUrl()));
        } catch (Exception e) {
            logger.logAppError(toString(), callerName(), e.toString());
        }
    }

    public void setupViews() {
        androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle("Первая помощь");
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
        }
        documentsAdapter = new DocumentAdapter(new ArrayList<>(), this);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Orientation 1 is DividerItemDecoration.VERTICAL, which draws a line between rows.
        binding.recyclerView.addItemDecoration(new DividerItemDecoration(this, 1));
        binding.recyclerView.setAdapter(documentsAdapter);

        // Loading must come after the adapter is created, because the task writes its result into
        // that adapter.
        loadDocuments();
    }

    private void loadDocuments() {
        // Offline, the list stays empty and nothing here retries the load later.
        if (!alerts.isNetworkAvailable()) {
            alerts.showNoInternetWarning();
            return;
        }
        OperationCallback<ArrayList<Document>> callback = new LoadFirstHelpTask(this);
        callback.start();
        feedbackApi.getArchivedDocuments(callback);
    }
}
