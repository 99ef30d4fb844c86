package app.di;

import android.content.Context;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import ru.galmevia.android.logs.LogReporter;

/**
 * Wraps AppModule.provideLogWriter as a Factory of LogReporter. get reads a Context from
 * contextProvider and passes it through provideLogWriter to proxyProvideLogWriter, which calls the
 * module. Every get creates a new LogReporter; sharing one across the graph relies on the
 * DoubleCheck wrapper in DaggerAppComponent.
 */
public final class AppModule_ProvideLogWriterFactory implements Factory<LogReporter> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  public AppModule_ProvideLogWriterFactory(AppModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public LogReporter get() {
    return provideLogWriter(module, contextProvider);
  }

  public static AppModule_ProvideLogWriterFactory create(AppModule module, Provider<Context> contextProvider) {
    return new AppModule_ProvideLogWriterFactory(module, contextProvider);
  }

  public static LogReporter provideLogWriter(AppModule instance, Provider<Context> contextProvider) {
    return proxyProvideLogWriter(instance, contextProvider.get());
  }

  public static LogReporter proxyProvideLogWriter(AppModule instance, Context context) {
    // Rejects a null LogReporter with NullPointerException, so loggers handed to activities,
    // fragments and clients are never null.
    return Preconditions.checkNotNull(instance.provideLogWriter(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
