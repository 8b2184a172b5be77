/*
 * Dagger factory that takes a ScheduleUpdatesPresentationHandlerImpl from its provider and passes
 * it through the module's provide method, returning the result under the interface type. It holds
 * the module instance because that provide method is not static. get rejects a null result with
 * the message shown, while the static proxy calls the same module method without that check.
 */
package se.dravavia.tesapp.di.app;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import se.dravavia.tesapp.managers.scheduleupdates.ScheduleUpdatesPresentationHandler;
import se.dravavia.tesapp.managers.scheduleupdates.ScheduleUpdatesPresentationHandlerImpl;

public final class ApplicationModule_ProvideScheduleUpdatesPresentationHandlerFactory implements Factory<ScheduleUpdatesPresentationHandler> {
  private final ApplicationModule module;

  /**
   * Asked again on every get; whether it returns the same instance depends on how that provider is
   * scoped.
   */
  private final Provider<ScheduleUpdatesPresentationHandlerImpl> scheduleUpdatesPresentationHandlerProvider;

  public ApplicationModule_ProvideScheduleUpdatesPresentationHandlerFactory(
      ApplicationModule module, 
      Provider<ScheduleUpdatesPresentationHandlerImpl> scheduleUpdatesPresentationHandlerProvider) {
    this.module = module;
    this.scheduleUpdatesPresentationHandlerProvider = scheduleUpdatesPresentationHandlerProvider;
  }

  @Override
  public ScheduleUpdatesPresentationHandler get() {  
    return Preconditions.checkNotNull(
        module.provideScheduleUpdatesPresentationHandler(scheduleUpdatesPresentationHandlerProvider.get()), 
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Creates a new factory on each call, unlike the single shared instance used for static
   * providers.
   */
  public static Factory<ScheduleUpdatesPresentationHandler> create(
      ApplicationModule module, 
      Provider<ScheduleUpdatesPresentationHandlerImpl> scheduleUpdatesPresentationHandlerProvider) {  return new ApplicationModule_ProvideScheduleUpdatesPresentationHandlerFactory(module, scheduleUpdatesPresentationHandlerProvider);
  }

  /** Proxies {@link ApplicationModule#provideScheduleUpdatesPresentationHandler(ScheduleUpdatesPresentationHandlerImpl)}. */
  public static ScheduleUpdatesPresentationHandler proxyProvideScheduleUpdatesPresentationHandler(
      ApplicationModule instance, ScheduleUpdatesPresentationHandlerImpl scheduleUpdatesPresentationHandler) {
    return instance.provideScheduleUpdatesPresentationHandler(scheduleUpdatesPresentationHandler);
  }
}
