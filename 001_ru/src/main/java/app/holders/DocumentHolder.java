/*
 * Shows a document's name as a single label and opens that document through the viewer when the
 * row is tapped. bindDocument stores the document that onClick later passes on, and
 * attachListeners and detachListeners turn the row's tap handling on and off.
 */
package app.holders;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.binding.LabelBaseBinding;
import app.documents.DocumentViewer;

import ru.galmevia.android.models.Document;

public class DocumentHolder extends RecyclerView.ViewHolder implements View.OnClickListener, Bindable {

    private Document document;
    private LabelBaseBinding binding;
    private DocumentViewer listener;

    public DocumentHolder(LabelBaseBinding binding, DocumentViewer listener) {
        super(binding.getRoot());

        this.binding = binding;
        this.listener = listener;
    }

    public void attachListeners() {
        itemView.setOnClickListener(this);
    }

    public void detachListeners() {
        itemView.setOnClickListener(null);
    }

    public void bindDocument(Document document) {
        this.document = document;

        binding.labelText.setText(this.document.getName());
    }

    @Override
    public void onClick(View view) {
        listener.openDocument(document);
    }

}
