/*
 * Turns AppModule.provideDatabase into a Factory of DBManager. get resolves the Context through
 * contextProvider and forwards it to the module via proxyProvideDatabase. Each get builds a new
 * DBManager; DaggerAppComponent's DoubleCheck wrapper makes every injection receive the same one.
 */
package app.di;

import android.content.Context;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import ru.galmevia.android.orm.DBManager;

public final class AppModule_ProvideDatabaseFactory implements Factory<DBManager> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  public AppModule_ProvideDatabaseFactory(AppModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public DBManager get() {
    return provideDatabase(module, contextProvider);
  }

  public static AppModule_ProvideDatabaseFactory create(AppModule module, Provider<Context> contextProvider) {
    return new AppModule_ProvideDatabaseFactory(module, contextProvider);
  }

  public static DBManager provideDatabase(AppModule instance, Provider<Context> contextProvider) {
    return proxyProvideDatabase(instance, contextProvider.get());
  }

  public static DBManager proxyProvideDatabase(AppModule instance, Context context) {
    // A null DBManager from the module fails here with NullPointerException instead of being
    // injected into BaseActivity or LogService.
    return Preconditions.checkNotNull(instance.provideDatabase(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
