/*
 * Dagger Factory for CompletedVisitTimelinePresenterImp, whose constructor forwards all nine
 * dependencies straight to TimelinePresenterImpl. Each dependency is held as a Provider and only
 * requested inside get(), so building the factory creates nothing. Each get() produces a new
 * presenter from freshly requested dependencies.
 */
package se.dravavia.tesapp.fragments.main.timeline;

import dagger.internal.Factory;

import javax.inject.Provider;

import se.dravavia.tesapp.activities.delegates.VisitNavigationDelegate;
import se.dravavia.tesapp.domain.CheckFeature;
import se.dravavia.tesapp.domain.CheckPermission;
import se.dravavia.tesapp.domain.ScheduleUpdatesInteractor;
import se.dravavia.tesapp.domain.TimeLineDataInteractor;
import se.dravavia.tesapp.managers.navigator.Navigator;
import se.dravavia.tesapp.managers.scheduleupdates.ScheduleUpdatesPresentationHandler;

public final class CompletedVisitTimelinePresenterImp_Factory
    implements Factory<CompletedVisitTimelinePresenterImp> {
  private final Provider<TimelineEntriesFactory> timelineFactoryProvider;

  private final Provider<VisitNavigationDelegate> visitNavigationProvider;

  private final Provider<Navigator> navigatorProvider;

  private final Provider<CheckPermission> permProvider;

  private final Provider<TimeLineDataInteractor> timeLineDataInteractorProvider;

  /**
   * Declared as the ApproveHandler interface; the presenter subclass itself reads only
   * getApproveMode from it, before each list of done entries is displayed.
   */
  private final Provider<ApproveHandler> approveHandlerProvider;

  private final Provider<CheckFeature> checkFeatureProvider;

  private final Provider<ScheduleUpdatesPresentationHandler>
      scheduleUpdatesPresentationHandlerProvider;

  /**
   * Last constructor argument; it supplies the interactor that the general timeline uses for its
   * schedule-update check, which this presenter's own methods never call.
   */
  private final Provider<ScheduleUpdatesInteractor> scheduleUpdatesInteractorProvider;

  /**
   * Only stores references; none of the providers is called here.
   */
  public CompletedVisitTimelinePresenterImp_Factory(
      Provider<TimelineEntriesFactory> timelineFactoryProvider,
      Provider<VisitNavigationDelegate> visitNavigationProvider,
      Provider<Navigator> navigatorProvider,
      Provider<CheckPermission> permProvider,
      Provider<TimeLineDataInteractor> timeLineDataInteractorProvider,
      Provider<ApproveHandler> approveHandlerProvider,
      Provider<CheckFeature> checkFeatureProvider,
      Provider<ScheduleUpdatesPresentationHandler> scheduleUpdatesPresentationHandlerProvider,
      Provider<ScheduleUpdatesInteractor> scheduleUpdatesInteractorProvider) {
    this.timelineFactoryProvider = timelineFactoryProvider;
    this.visitNavigationProvider = visitNavigationProvider;
    this.navigatorProvider = navigatorProvider;
    this.permProvider = permProvider;
    this.timeLineDataInteractorProvider = timeLineDataInteractorProvider;
    this.approveHandlerProvider = approveHandlerProvider;
    this.checkFeatureProvider = checkFeatureProvider;
    this.scheduleUpdatesPresentationHandlerProvider = scheduleUpdatesPresentationHandlerProvider;
    this.scheduleUpdatesInteractorProvider = scheduleUpdatesInteractorProvider;
  }

  @Override
  public CompletedVisitTimelinePresenterImp get() {
    // Arguments follow the constructor's parameter order exactly. All nine parameter types differ,
    // so a reordering here would be rejected by the compiler rather than silently passing the
    // wrong object. Where a provider makes a new object per call, such as
    // ApproveHandlerImpl_Factory, each presenter built here gets its own approval state.
    return new CompletedVisitTimelinePresenterImp(
        timelineFactoryProvider.get(),
        visitNavigationProvider.get(),
        navigatorProvider.get(),
        permProvider.get(),
        timeLineDataInteractorProvider.get(),
        approveHandlerProvider.get(),
        checkFeatureProvider.get(),
        scheduleUpdatesPresentationHandlerProvider.get(),
        scheduleUpdatesInteractorProvider.get());
  }

  /**
   * Static alternative to the constructor with the same parameter order; it returns the factory
   * typed as Factory, exposing only get().
   */
  public static Factory<CompletedVisitTimelinePresenterImp> create(
      Provider<TimelineEntriesFactory> timelineFactoryProvider,
      Provider<VisitNavigationDelegate> visitNavigationProvider,
      Provider<Navigator> navigatorProvider,
      Provider<CheckPermission> permProvider,
      Provider<TimeLineDataInteractor> timeLineDataInteractorProvider,
      Provider<ApproveHandler> approveHandlerProvider,
      Provider<CheckFeature> checkFeatureProvider,
      Provider<ScheduleUpdatesPresentationHandler> scheduleUpdatesPresentationHandlerProvider,
      Provider<ScheduleUpdatesInteractor> scheduleUpdatesInteractorProvider) {
    return new CompletedVisitTimelinePresenterImp_Factory(
        timelineFactoryProvider,
        visitNavigationProvider,
        navigatorProvider,
        permProvider,
        timeLineDataInteractorProvider,
        approveHandlerProvider,
        checkFeatureProvider,
        scheduleUpdatesPresentationHandlerProvider,
        scheduleUpdatesInteractorProvider);
  }
}
