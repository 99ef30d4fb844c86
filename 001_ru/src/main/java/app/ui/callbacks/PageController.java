/*
 * Contract for paged content: reset, select a page by number, ask whether another follows.
 */
package app.ui.callbacks;

public interface PageController {

    void reset();

    void selectPage(int page);

    boolean hasNext();

}
