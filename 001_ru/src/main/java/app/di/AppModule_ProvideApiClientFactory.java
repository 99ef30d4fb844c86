/*
 * Adapts AppModule.provideApiClient to a Factory of MedicineApiClient. get takes a Context from
 * the held provider and passes it through the static helpers to the module. The static helpers
 * also let callers skip creating an instance. Each call builds a new MedicineApiClient; it becomes
 * one shared instance only because DaggerAppComponent wraps create in DoubleCheck.
 */
package app.di;

import android.content.Context;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import ru.galmevia.android.network.MedicineApiClient;

public final class AppModule_ProvideApiClientFactory implements Factory<MedicineApiClient> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  public AppModule_ProvideApiClientFactory(AppModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public MedicineApiClient get() {
    return provideApiClient(module, contextProvider);
  }

  public static AppModule_ProvideApiClientFactory create(AppModule module, Provider<Context> contextProvider) {
    return new AppModule_ProvideApiClientFactory(module, contextProvider);
  }

  public static MedicineApiClient provideApiClient(AppModule instance, Provider<Context> contextProvider) {
    return proxyProvideApiClient(instance, contextProvider.get());
  }

  public static MedicineApiClient proxyProvideApiClient(AppModule instance, Context context) {
    // If the module returns null, this throws NullPointerException with this message, so null
    // never reaches an injected field.
    return Preconditions.checkNotNull(instance.provideApiClient(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
