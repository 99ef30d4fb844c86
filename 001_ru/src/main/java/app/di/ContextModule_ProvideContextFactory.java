/*
 * Exposes the Context stored in a ContextModule as a Factory. get goes through provideContext and
 * proxyProvideContext, which reads getContext.
 */
package app.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ContextModule_ProvideContextFactory implements Factory<Context> {
  private final ContextModule module;

  public ContextModule_ProvideContextFactory(ContextModule module) {
    this.module = module;
  }

  @Override
  public Context get() {
    return provideContext(module);
  }

  public static ContextModule_ProvideContextFactory create(ContextModule module) {
    return new ContextModule_ProvideContextFactory(module);
  }

  public static Context provideContext(ContextModule instance) {
    return proxyProvideContext(instance);
  }

  public static Context proxyProvideContext(ContextModule instance) {
    // If the ContextModule holds a null Context, the first get throws NullPointerException here.
    // That in turn fails every service whose factory needs the Context.
    return Preconditions.checkNotNull(instance.getContext(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
