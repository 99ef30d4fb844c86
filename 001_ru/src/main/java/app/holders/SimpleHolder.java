/*
 * Wraps a given view as a list item with no binding or listeners.
 */
package app.holders;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SimpleHolder extends RecyclerView.ViewHolder {

    public SimpleHolder(View view) {
        super(view);
    }

}
