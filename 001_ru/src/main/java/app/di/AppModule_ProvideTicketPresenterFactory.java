/*
 * Wraps AppModule.provideTicketPresenter as a Factory of GcmRegistrar. get takes a Context from
 * contextProvider and routes it through provideTicketPresenter and proxyProvideTicketPresenter to
 * the module. Each get constructs a new GcmRegistrar; in DaggerAppComponent the DoubleCheck
 * wrapper means BaseActivity gets one shared instance.
 */
package app.di;

import android.content.Context;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import app.util.GcmRegistrar;

public final class AppModule_ProvideTicketPresenterFactory implements Factory<GcmRegistrar> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  public AppModule_ProvideTicketPresenterFactory(AppModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public GcmRegistrar get() {
    return provideTicketPresenter(module, contextProvider);
  }

  public static AppModule_ProvideTicketPresenterFactory create(AppModule module, Provider<Context> contextProvider) {
    return new AppModule_ProvideTicketPresenterFactory(module, contextProvider);
  }

  public static GcmRegistrar provideTicketPresenter(AppModule instance, Provider<Context> contextProvider) {
    return proxyProvideTicketPresenter(instance, contextProvider.get());
  }

  public static GcmRegistrar proxyProvideTicketPresenter(AppModule instance, Context context) {
    // A null GcmRegistrar throws NullPointerException with this message instead of being returned.
    return Preconditions.checkNotNull(instance.provideTicketPresenter(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
