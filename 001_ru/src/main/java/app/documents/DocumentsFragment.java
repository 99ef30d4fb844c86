/*
 * Screen that lists documents requested through taskExecutor and opens a chosen one in a Custom
 * Tab. When the view is created it installs an empty adapter, then loadDocuments checks
 * connectivity and passes a DocumentsLoadCallback to taskExecutor. That callback fills the adapter
 * and creates and dismisses progressDialog through this fragment's package-private fields. The
 * host activity is captured in onAttach and cleared in onDetach, and the callback reads it to show
 * dialogs and errors.
 */
package app.documents;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.DividerItemDecoration;

import androidx.browser.customtabs.CustomTabsIntent;

import com.afollestad.materialdialogs.MaterialDialog;

import java.util.ArrayList;

import app.adapter.document.DocumentAdapter;
import app.base.BaseFragment;
import app.ui.binding.DocumentsBinding;

import ru.galmevia.android.R;
import ru.galmevia.android.activities.base.SecureActivity;
import ru.galmevia.android.models.Document;
import ru.galmevia.android.network.OperationCallback;

public class DocumentsFragment extends BaseFragment implements DocumentViewer {

  private DocumentsBinding binding;

  DocumentAdapter adapter;

  SecureActivity activity;

  MaterialDialog progressDialog;

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // The cast requires the host to be a SecureActivity; any other host throws ClassCastException
    // at attach time.
    activity = (SecureActivity) context;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Needed so that onCreateOptionsMenu below is called for this fragment.
    setHasOptionsMenu(true);
  }

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    super.onCreateOptionsMenu(menu, inflater);
    // Removes every item already in the menu, so this screen shows none.
    menu.clear();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    binding = DataBindingUtil.inflate(inflater, R.layout.fragment_documents, container, false);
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
    // Starts empty; rows appear only once DocumentsLoadCallback passes the fetched list to
    // setDocuments.
    adapter = new DocumentAdapter(new ArrayList<>(), this);
    binding.recyclerView.setLayoutManager(new LinearLayoutManager(activity));
    binding.recyclerView.addItemDecoration(new DividerItemDecoration(activity, LinearLayoutManager.VERTICAL));
    binding.recyclerView.setAdapter(adapter);
    loadDocuments();
  }

  private void loadDocuments() {
    // Without a network, no callback or request is created and only the warning is shown.
    if (!dialogHelper.isNetworkAvailable()) {
      dialogHelper.showNoInternetWarning();
      return;
    }
    OperationCallback<ArrayList<Document>> callback = new DocumentsLoadCallback(this);
    // start() is called on the callback before the request is handed to taskExecutor.
    callback.start();
    taskExecutor.getDocuments(callback);
  }

  @Override
  public void openDocument(Document document) {
    try {
      CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
      builder.setToolbarColor(getResources().getColor(R.color.white));
      builder.addDefaultShareMenuItem();
      builder.setShowTitle(true);
      CustomTabsIntent intent = builder.build();
      // A null URL makes Uri.parse throw, and the catch below only logs it.
      intent.launchUrl(activity, Uri.parse(document.getUrl()));
    } catch (Exception e) {
      logger.logAppError(this.toString(), currentMethodName(), e.toString());
    }
  }
}
