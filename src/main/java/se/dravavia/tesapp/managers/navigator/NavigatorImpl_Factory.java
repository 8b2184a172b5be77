/*
 * Builds NavigatorImpl instances from three providers. get() takes the activity and navigation
 * delegate from their providers for the constructor, then sets the session through the members
 * injector, so each call returns a new, fully set instance. create only wraps the providers.
 * newNavigatorImpl calls the constructor alone and leaves the session unset.
 */
package se.dravavia.tesapp.managers.navigator;

import dagger.internal.Factory;

import javax.inject.Provider;

import se.dravavia.tesapp.activities.base.BaseActivity;
import se.dravavia.tesapp.activities.delegates.ModuleNavigationDelegate;
import se.dravavia.tesapp.managers.login.Session;

public final class NavigatorImpl_Factory implements Factory<NavigatorImpl> {
  private final Provider<BaseActivity> activityProvider;

  private final Provider<ModuleNavigationDelegate> moduleNavigationDelegateProvider;

  private final Provider<Session> mSessionProvider;

  public NavigatorImpl_Factory(
      Provider<BaseActivity> activityProvider,
      Provider<ModuleNavigationDelegate> moduleNavigationDelegateProvider,
      Provider<Session> mSessionProvider) {
    this.activityProvider = activityProvider;
    this.moduleNavigationDelegateProvider = moduleNavigationDelegateProvider;
    this.mSessionProvider = mSessionProvider;
  }

  @Override
  public NavigatorImpl get() {
    NavigatorImpl instance =
        new NavigatorImpl(activityProvider.get(), moduleNavigationDelegateProvider.get());
    // The session is set only after construction, matching the field injection on NavigatorImpl.
    NavigatorImpl_MembersInjector.injectMSession(instance, mSessionProvider.get());
    return instance;
  }

  public static Factory<NavigatorImpl> create(
      Provider<BaseActivity> activityProvider,
      Provider<ModuleNavigationDelegate> moduleNavigationDelegateProvider,
      Provider<Session> mSessionProvider) {
    return new NavigatorImpl_Factory(
        activityProvider, moduleNavigationDelegateProvider, mSessionProvider);
  }

  /**
   * The instance returned here still has a null mSession until something injects it.
   */
  public static NavigatorImpl newNavigatorImpl(
      BaseActivity activity, ModuleNavigationDelegate moduleNavigationDelegate) {
    return new NavigatorImpl(activity, moduleNavigationDelegate);
  }
}
