package l.a.a.h.measure;

import android.view.View;
import android.widget.TextView;

import ru.galmevia.android.R;

/**
 * One panel of the diary's pages in one of three states: loading (its progress bar shown), loaded (its content
 * shown), or a message in place of the content: 5 nothing to show, 6 the load failed. A panel without a message
 * view keeps its content on a message.
 */
final class StateView {
    private final View progress;
    private final View content;
    private final TextView message;

    StateView(View progress, View content, TextView message) {
        this.progress = progress;
        this.content = content;
        this.message = message;
    }

    void showProgress() {
        progress.setVisibility(View.VISIBLE);
        content.setVisibility(View.INVISIBLE);
        if (message != null) message.setVisibility(View.GONE);
    }

    void showContent() {
        progress.setVisibility(View.GONE);
        content.setVisibility(View.VISIBLE);
        if (message != null) message.setVisibility(View.GONE);
    }

    void showMessage(int state) {
        if (message == null) {
            showContent();
            return;
        }
        progress.setVisibility(View.GONE);
        content.setVisibility(View.INVISIBLE);
        message.setText(state == 5 ? R.string.placeholder_no_data : R.string.error_data_loading);
        message.setVisibility(View.VISIBLE);
    }

    /**
     * The list callbacks' names for showProgress and showMessage.
     */
    void show() {
        showProgress();
    }

    void setState(int state) {
        showMessage(state);
    }
}
