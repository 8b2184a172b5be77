/*
 * Builds SipCallListener instances for the injection graph from four providers. The constructor
 * and create only store the providers. Each get() call fetches all four values and constructs a
 * new listener, and because that constructor registers itself with the SIP client, every get()
 * adds another registered listener. Keeping to one listener relies on the caller reusing the first
 * result.
 */
package se.dravavia.tesapp.activities.base;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

import se.dravavia.tesapp.managers.ApplicationVisibilityManager;
import se.dravavia.tesapp.managers.NotificationManager;
import se.dravavia.tesapp.network.PhoneInfo;

public final class SipCallListener_Factory implements Factory<SipCallListener> {
  private final Provider<Context> applicationContextProvider;

  private final Provider<NotificationManager> mNotManagerProvider;

  private final Provider<PhoneInfo> mInfoProvider;

  private final Provider<ApplicationVisibilityManager> mApplicationVisibilityManagerProvider;

  public SipCallListener_Factory(
      Provider<Context> applicationContextProvider,
      Provider<NotificationManager> mNotManagerProvider,
      Provider<PhoneInfo> mInfoProvider,
      Provider<ApplicationVisibilityManager> mApplicationVisibilityManagerProvider) {
    this.applicationContextProvider = applicationContextProvider;
    this.mNotManagerProvider = mNotManagerProvider;
    this.mInfoProvider = mInfoProvider;
    this.mApplicationVisibilityManagerProvider = mApplicationVisibilityManagerProvider;
  }

  @Override
  public SipCallListener get() {
    // The argument order matches the SipCallListener constructor: context, notification manager,
    // phone info, visibility manager.
    return new SipCallListener(applicationContextProvider.get(), mNotManagerProvider.get(), mInfoProvider.get(), mApplicationVisibilityManagerProvider.get());
  }

  /**
   * Static equivalent of the constructor, returned as the Factory interface.
   */
  public static Factory<SipCallListener> create(
      Provider<Context> applicationContextProvider,
      Provider<NotificationManager> mNotManagerProvider,
      Provider<PhoneInfo> mInfoProvider,
      Provider<ApplicationVisibilityManager> mApplicationVisibilityManagerProvider) {
    return new SipCallListener_Factory(applicationContextProvider, mNotManagerProvider, mInfoProvider, mApplicationVisibilityManagerProvider);
  }
}
