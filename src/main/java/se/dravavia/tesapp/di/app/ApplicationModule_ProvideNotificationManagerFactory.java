/*
 * Supplies the platform NotificationManager to the dependency graph by passing the context from
 * the held provider to ApplicationModule.provideNotificationManager and refusing a null result.
 */
package se.dravavia.tesapp.di.app;

import android.app.NotificationManager;
import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideNotificationManagerFactory implements Factory<NotificationManager> {
  private final Provider<Context> contextProvider;

  public ApplicationModule_ProvideNotificationManagerFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public NotificationManager get() {
    // A null from the module method throws a NullPointerException with this message here, rather
    // than reaching an injection site that does not expect null.
    return Preconditions.checkNotNull(
        ApplicationModule.provideNotificationManager(contextProvider.get()), 
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<NotificationManager> create(Provider<Context> contextProvider) {
    return new ApplicationModule_ProvideNotificationManagerFactory(contextProvider);
  }

  /** 
   * Proxies {@link ApplicationModule#provideNotificationManager(Context)}.
   */
  public static NotificationManager proxyProvideNotificationManager(Context context) {
    // Unlike get(), this path does no null check and takes the context directly.
    return ApplicationModule.provideNotificationManager(context);
  }
}
