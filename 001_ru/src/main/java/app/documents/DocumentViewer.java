/*
 * Lets the document adapter hand a Document back to its host for opening.
 */
package app.documents;

import ru.galmevia.android.models.Document;

public interface DocumentViewer {
  void openDocument(Document document);
}
