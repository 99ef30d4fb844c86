/*
 * Reports the document request's progress to a DocumentsFragment by reading and writing that
 * fragment's package-private fields. onStart creates the progress dialog on the fragment's
 * activity. onCompleted hands the list to the adapter and then dismisses the dialog. onError
 * dismisses the dialog and shows the exception message through the host activity.
 */
package app.documents;

import java.util.ArrayList;

import app.util.AppUtils;

import ru.galmevia.android.R;
import ru.galmevia.android.models.Document;
import ru.galmevia.android.network.OperationCallback;

class DocumentsLoadCallback extends OperationCallback<ArrayList<Document>> {
  final DocumentsFragment fragment;

  DocumentsLoadCallback(DocumentsFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  protected void onCompleted(ArrayList<Document> documents) {
    fragment.adapter.setDocuments(documents);
    AppUtils.dismissSafely(fragment.progressDialog);
  }

  @Override
  protected void onError(Exception e) {
    AppUtils.dismissSafely(fragment.progressDialog);
    fragment.activity.showError(e.getMessage());
  }

  @Override
  protected void onStart() {
    fragment.progressDialog = AppUtils.showProgressDialog(fragment.activity,
        R.string.progress_documents_receive, false);
    fragment.progressDialog.setCancelable(true);
  }
}
