/*
 * Sets the session field of an already built NavigatorImpl. injectMembers takes a session from the
 * provider and passes it to the static injectMSession, which the factory also calls directly.
 */
package se.dravavia.tesapp.managers.navigator;

import dagger.MembersInjector;

import javax.inject.Provider;

import se.dravavia.tesapp.managers.login.Session;

public final class NavigatorImpl_MembersInjector implements MembersInjector<NavigatorImpl> {
  private final Provider<Session> mSessionProvider;

  public NavigatorImpl_MembersInjector(Provider<Session> mSessionProvider) {
    this.mSessionProvider = mSessionProvider;
  }

  public static MembersInjector<NavigatorImpl> create(Provider<Session> mSessionProvider) {
    return new NavigatorImpl_MembersInjector(mSessionProvider);
  }

  @Override
  public void injectMembers(NavigatorImpl instance) {
    injectMSession(instance, mSessionProvider.get());
  }

  public static void injectMSession(NavigatorImpl instance, Session mSession) {
    // The direct write works because the field is protected and this class is in the same package.
    instance.mSession = mSession;
  }
}
