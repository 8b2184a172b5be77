/*
 * Dagger factory that returns the VisitReminder held by the given module, failing on null with the
 * message shown; since the module builds that object once, every get returns the same instance.
 */
package se.dravavia.tesapp.di.app;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import se.dravavia.tesapp.managers.reminder.VisitReminder;

public final class ApplicationModule_ProvideVisitReminderFactory implements Factory<VisitReminder> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideVisitReminderFactory(
      ApplicationModule module) {  
    this.module = module;
  }

  @Override
  public VisitReminder get() {  
    return Preconditions.checkNotNull(
        module.provideVisitReminder(), 
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<VisitReminder> create(
      ApplicationModule module) {  return new ApplicationModule_ProvideVisitReminderFactory(module);
  }

  /** Proxies {@link ApplicationModule#provideVisitReminder()}. */
  public static VisitReminder proxyProvideVisitReminder(
      ApplicationModule instance) {
    // Unlike get, this path does no null check.
    return instance.provideVisitReminder();
  }
}
