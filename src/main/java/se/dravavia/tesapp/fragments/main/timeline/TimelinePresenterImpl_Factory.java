/*
 * Builds TimelinePresenterImpl instances for Dagger's dependency graph. The factory keeps six
 * providers, one for each constructor argument of the presenter. On each get() it asks every
 * provider for a value and passes them on in a fixed order. The static create method is the usual
 * entry point, and it returns the factory under the general Factory interface.
 */
package se.dravavia.tesapp.fragments.main.timeline;

import dagger.internal.Factory;

import javax.inject.Provider;

import se.dravavia.tesapp.activities.delegates.VisitNavigationDelegate;
import se.dravavia.tesapp.data.DataManager;
import se.dravavia.tesapp.domain.CheckPermission;
import se.dravavia.tesapp.domain.PersonalDataInteractor;
import se.dravavia.tesapp.managers.navigator.Navigator;

public final class TimelinePresenterImpl_Factory implements Factory<TimelinePresenterImpl> {
  private final Provider<DataManager> dataManagerProvider;
  private final Provider<TimelineEntriesFactory> timelineFactoryProvider;
  private final Provider<VisitNavigationDelegate> visitNavigationProvider;
  private final Provider<Navigator> navigatorProvider;
  private final Provider<CheckPermission> permProvider;
  private final Provider<PersonalDataInteractor> personalDataInteractorProvider;

  public TimelinePresenterImpl_Factory(
      Provider<DataManager> dataManagerProvider,
      Provider<TimelineEntriesFactory> timelineFactoryProvider,
      Provider<VisitNavigationDelegate> visitNavigationProvider,
      Provider<Navigator> navigatorProvider,
      Provider<CheckPermission> permProvider,
      Provider<PersonalDataInteractor> personalDataInteractorProvider) {
    // These null checks run only when Java assertions are enabled. Otherwise a null provider is
    // stored without complaint and fails later with a NullPointerException inside get().
    assert dataManagerProvider != null;
    this.dataManagerProvider = dataManagerProvider;
    assert timelineFactoryProvider != null;
    this.timelineFactoryProvider = timelineFactoryProvider;
    assert visitNavigationProvider != null;
    this.visitNavigationProvider = visitNavigationProvider;
    assert navigatorProvider != null;
    this.navigatorProvider = navigatorProvider;
    assert permProvider != null;
    this.permProvider = permProvider;
    assert personalDataInteractorProvider != null;
    this.personalDataInteractorProvider = personalDataInteractorProvider;
  }

  @Override
  public TimelinePresenterImpl get() {
    return new TimelinePresenterImpl(
        dataManagerProvider.get(),
        timelineFactoryProvider.get(),
        visitNavigationProvider.get(),
        navigatorProvider.get(),
        permProvider.get(),
        personalDataInteractorProvider.get());
  }

  /**
   * Does the same as the constructor, but the result is typed as Factory so callers do not depend
   * on this concrete class.
   */
  public static Factory<TimelinePresenterImpl> create(
      Provider<DataManager> dataManagerProvider,
      Provider<TimelineEntriesFactory> timelineFactoryProvider,
      Provider<VisitNavigationDelegate> visitNavigationProvider,
      Provider<Navigator> navigatorProvider,
      Provider<CheckPermission> permProvider,
      Provider<PersonalDataInteractor> personalDataInteractorProvider) {
    return new TimelinePresenterImpl_Factory(
        dataManagerProvider,
        timelineFactoryProvider,
        visitNavigationProvider,
        navigatorProvider,
        permProvider,
        personalDataInteractorProvider);
  }
}
