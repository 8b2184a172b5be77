/*
 * Builds StickyNotification instances for Dagger. It holds providers for the Context, DataManager
 * and NotificationManager, and calls each one whenever get() runs. Any single-instance behavior
 * comes from StickyNotification's application scope as applied by the component, not from this
 * factory.
 */
package se.dravavia.tesapp.managers;

import android.app.NotificationManager;
import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

import se.dravavia.tesapp.data.DataManager;

public final class StickyNotification_Factory implements Factory<StickyNotification> {
  private final Provider<Context> contextProvider;
  private final Provider<DataManager> dataManagerProvider;
  private final Provider<NotificationManager> notificationManagerProvider;

  public StickyNotification_Factory(
      Provider<Context> contextProvider,
      Provider<DataManager> dataManagerProvider,
      Provider<NotificationManager> notificationManagerProvider) {
    // Only enforced when assertions are enabled; a null provider otherwise surfaces as a
    // NullPointerException in get().
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert dataManagerProvider != null;
    this.dataManagerProvider = dataManagerProvider;
    assert notificationManagerProvider != null;
    this.notificationManagerProvider = notificationManagerProvider;
  }

  @Override
  public StickyNotification get() {
    return new StickyNotification(
        contextProvider.get(), dataManagerProvider.get(), notificationManagerProvider.get());
  }

  public static Factory<StickyNotification> create(
      Provider<Context> contextProvider,
      Provider<DataManager> dataManagerProvider,
      Provider<NotificationManager> notificationManagerProvider) {
    return new StickyNotification_Factory(
        contextProvider, dataManagerProvider, notificationManagerProvider);
  }
}
