/*
 * Bridges AppModule.provideAuthClient into a Factory of ApiClient. get pulls a Context from
 * contextProvider and hands it to proxyProvideAuthClient, which calls the module and rejects null.
 * The factory caches nothing; the single ApiClient shared across injections comes from the
 * DoubleCheck wrapper in DaggerAppComponent.
 */
package app.di;

import android.content.Context;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import ru.galmevia.android.network.ApiClient;

public final class AppModule_ProvideAuthClientFactory implements Factory<ApiClient> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  public AppModule_ProvideAuthClientFactory(AppModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public ApiClient get() {
    return provideAuthClient(module, contextProvider);
  }

  public static AppModule_ProvideAuthClientFactory create(AppModule module, Provider<Context> contextProvider) {
    return new AppModule_ProvideAuthClientFactory(module, contextProvider);
  }

  public static ApiClient provideAuthClient(AppModule instance, Provider<Context> contextProvider) {
    // contextProvider.get runs on every call, so the Context is read when an ApiClient is
    // requested, not when the factory is created.
    return proxyProvideAuthClient(instance, contextProvider.get());
  }

  public static ApiClient proxyProvideAuthClient(AppModule instance, Context context) {
    return Preconditions.checkNotNull(instance.provideAuthClient(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
