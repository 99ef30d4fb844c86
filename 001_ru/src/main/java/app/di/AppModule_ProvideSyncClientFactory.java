/*
 * Connects AppModule.provideSyncClient to a Factory of EnterQueueClient. get resolves the Context
 * through contextProvider on each call and forwards it to the module via the static helpers. A new
 * EnterQueueClient results from every get; DaggerAppComponent's DoubleCheck wrapper makes
 * BaseFragment and BaseActivity receive the same one.
 */
package app.di;

import android.content.Context;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import ru.galmevia.android.network.EnterQueueClient;

public final class AppModule_ProvideSyncClientFactory implements Factory<EnterQueueClient> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  public AppModule_ProvideSyncClientFactory(AppModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public EnterQueueClient get() {
    return provideSyncClient(module, contextProvider);
  }

  public static AppModule_ProvideSyncClientFactory create(AppModule module, Provider<Context> contextProvider) {
    return new AppModule_ProvideSyncClientFactory(module, contextProvider);
  }

  public static EnterQueueClient provideSyncClient(AppModule instance, Provider<Context> contextProvider) {
    return proxyProvideSyncClient(instance, contextProvider.get());
  }

  public static EnterQueueClient proxyProvideSyncClient(AppModule instance, Context context) {
    // A null EnterQueueClient from the module fails here with NullPointerException, before any
    // field is set.
    return Preconditions.checkNotNull(instance.provideSyncClient(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
