/*
 * Exposes AppModule.provideNetworkService as a Factory of EsiaAuthManager. get obtains the Context
 * from contextProvider at call time and forwards it to the module through the two static helpers.
 * The factory builds a new EsiaAuthManager per get; DaggerAppComponent wraps it in DoubleCheck, so
 * ApiClient, PinCodeFragment and BaseActivity share one instance.
 */
package app.di;

import android.content.Context;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import ru.galmevia.android.network.EsiaAuthManager;

public final class AppModule_ProvideNetworkServiceFactory implements Factory<EsiaAuthManager> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  public AppModule_ProvideNetworkServiceFactory(AppModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public EsiaAuthManager get() {
    return provideNetworkService(module, contextProvider);
  }

  public static AppModule_ProvideNetworkServiceFactory create(AppModule module, Provider<Context> contextProvider) {
    return new AppModule_ProvideNetworkServiceFactory(module, contextProvider);
  }

  public static EsiaAuthManager provideNetworkService(AppModule instance, Provider<Context> contextProvider) {
    return proxyProvideNetworkService(instance, contextProvider.get());
  }

  public static EsiaAuthManager proxyProvideNetworkService(AppModule instance, Context context) {
    // A null result throws NullPointerException with this message rather than being returned.
    return Preconditions.checkNotNull(instance.provideNetworkService(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
