/*
 * Keeps the Context given at construction so ContextModule_ProvideContextFactory can supply it to
 * the object graph.
 */
package app.di;

import android.content.Context;

public class ContextModule {

    private Context context;

    public ContextModule(Context context) {
        this.context = context;
    }

    Context getContext() {
        return context;
    }
}
