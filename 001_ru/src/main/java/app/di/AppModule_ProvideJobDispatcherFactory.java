/*
 * A single static helper with no Factory instance. It asks AppModule for a FirebaseJobDispatcher
 * and throws NullPointerException on null; DaggerAppComponent calls it directly on each use.
 */
package app.di;

import android.content.Context;

import com.firebase.jobdispatcher.FirebaseJobDispatcher;

import dagger.internal.Preconditions;

public final class AppModule_ProvideJobDispatcherFactory {
  public static FirebaseJobDispatcher proxyProvideJobDispatcher(AppModule instance, Context context) {
    return Preconditions.checkNotNull(instance.provideJobDispatcher(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
