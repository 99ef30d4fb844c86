/*
 * Presents AppModule.provideSessionStore as a Factory of AppUtils. get fetches a Context from
 * contextProvider and passes it through provideSessionStore and proxyProvideSessionStore to the
 * module. No instance is cached here; the single AppUtils handed to fragments, activities and
 * clients comes from DoubleCheck in DaggerAppComponent.
 */
package app.di;

import android.content.Context;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import app.util.AppUtils;

public final class AppModule_ProvideSessionStoreFactory implements Factory<AppUtils> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  public AppModule_ProvideSessionStoreFactory(AppModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public AppUtils get() {
    return provideSessionStore(module, contextProvider);
  }

  public static AppModule_ProvideSessionStoreFactory create(AppModule module, Provider<Context> contextProvider) {
    return new AppModule_ProvideSessionStoreFactory(module, contextProvider);
  }

  public static AppUtils provideSessionStore(AppModule instance, Provider<Context> contextProvider) {
    return proxyProvideSessionStore(instance, contextProvider.get());
  }

  public static AppUtils proxyProvideSessionStore(AppModule instance, Context context) {
    // If the module yields null, this throws NullPointerException carrying this message, so the
    // value is never injected.
    return Preconditions.checkNotNull(instance.provideSessionStore(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
