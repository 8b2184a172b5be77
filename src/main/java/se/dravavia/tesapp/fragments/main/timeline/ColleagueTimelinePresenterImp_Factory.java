/*
 * Dagger Factory that builds a ColleagueTimelinePresenterImp from nine dependencies, each held as
 * a Provider. The constructor and create only store the providers, and no dependency is requested
 * until get(). get() asks each provider once and passes the results positionally, in the same
 * order as the CompletedVisitTimelinePresenterImp and GeneralTimelinePresenterImp constructors
 * take them.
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

public final class ColleagueTimelinePresenterImp_Factory
    implements Factory<ColleagueTimelinePresenterImp> {
  private final Provider<TimelineEntriesFactory> timelineFactoryProvider;

  private final Provider<VisitNavigationDelegate> visitNavigationProvider;

  private final Provider<Navigator> navigatorProvider;

  private final Provider<CheckPermission> permProvider;

  private final Provider<TimeLineDataInteractor> timeLineDataInteractorProvider;

  /**
   * Typed as the ApproveHandler interface, not ApproveHandlerImpl, so the presenter receives
   * whatever the provider supplies for that interface.
   */
  private final Provider<ApproveHandler> approveHandlerProvider;

  private final Provider<CheckFeature> checkFeatureProvider;

  /**
   * Supplies the schedule-update presentation handler; scheduleUpdatesInteractorProvider below has
   * a different type, so the two cannot be swapped without a compile error.
   */
  private final Provider<ScheduleUpdatesPresentationHandler>
      scheduleUpdatesPresentationHandlerProvider;

  private final Provider<ScheduleUpdatesInteractor> scheduleUpdatesInteractorProvider;

  /**
   * Stores the providers without calling them, so building the factory creates no timeline,
   * navigation or approval objects.
   */
  public ColleagueTimelinePresenterImp_Factory(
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
  public ColleagueTimelinePresenterImp get() {
    // Every call asks all nine providers again. Where a provider builds a new object per call, as
    // ApproveHandlerImpl_Factory does, each presenter gets its own instance with its own approve
    // mode and selection.
    return new ColleagueTimelinePresenterImp(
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
   * Static entry point with the same parameter order as the constructor; it returns the factory as
   * a Factory, so callers see only get().
   */
  public static Factory<ColleagueTimelinePresenterImp> create(
      Provider<TimelineEntriesFactory> timelineFactoryProvider,
      Provider<VisitNavigationDelegate> visitNavigationProvider,
      Provider<Navigator> navigatorProvider,
      Provider<CheckPermission> permProvider,
      Provider<TimeLineDataInteractor> timeLineDataInteractorProvider,
      Provider<ApproveHandler> approveHandlerProvider,
      Provider<CheckFeature> checkFeatureProvider,
      Provider<ScheduleUpdatesPresentationHandler> scheduleUpdatesPresentationHandlerProvider,
      Provider<ScheduleUpdatesInteractor> scheduleUpdatesInteractorProvider) {
    return new ColleagueTimelinePresenterImp_Factory(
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
