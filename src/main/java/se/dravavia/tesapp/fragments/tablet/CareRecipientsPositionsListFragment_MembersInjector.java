/*
 * Dagger members injector for the positions fragment. It holds one provider per dependency, and
 * injectMembers reads a value from each and hands it to the base-class injectors. Four values go
 * to fields of the base fragment and the presenter goes to the presenter fragment's field. The
 * fragment class shown declares no injected fields of its own. create only forwards its arguments
 * to the constructor.
 */
package se.dravavia.tesapp.fragments.tablet;

import dagger.MembersInjector;

import javax.inject.Provider;

import se.dravavia.tesapp.AnalyticsDelegate;
import se.dravavia.tesapp.domain.CheckPermission;
import se.dravavia.tesapp.fragments.base.BaseFragment_MembersInjector;
import se.dravavia.tesapp.fragments.base.PresenterFragment_MembersInjector;
import se.dravavia.tesapp.managers.login.Session;
import se.dravavia.tesapp.views.helpers.TESToast;

public final class CareRecipientsPositionsListFragment_MembersInjector
    implements MembersInjector<CareRecipientsPositionsListFragment> {
  private final Provider<Session> mSessionProvider;

  private final Provider<TESToast> mToastProvider;

  private final Provider<CheckPermission> mPermProvider;

  private final Provider<AnalyticsDelegate> mAnalyticsProvider;

  /**
   * Typed as the presenter interface; which implementation arrives depends on the component's
   * binding.
   */
  private final Provider<CareRecipientsPositionsPresenter> mPresenterProvider;

  public CareRecipientsPositionsListFragment_MembersInjector(
      Provider<Session> mSessionProvider,
      Provider<TESToast> mToastProvider,
      Provider<CheckPermission> mPermProvider,
      Provider<AnalyticsDelegate> mAnalyticsProvider,
      Provider<CareRecipientsPositionsPresenter> mPresenterProvider) {
    this.mSessionProvider = mSessionProvider;
    this.mToastProvider = mToastProvider;
    this.mPermProvider = mPermProvider;
    this.mAnalyticsProvider = mAnalyticsProvider;
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<CareRecipientsPositionsListFragment> create(
      Provider<Session> mSessionProvider,
      Provider<TESToast> mToastProvider,
      Provider<CheckPermission> mPermProvider,
      Provider<AnalyticsDelegate> mAnalyticsProvider,
      Provider<CareRecipientsPositionsPresenter> mPresenterProvider) {
    return new CareRecipientsPositionsListFragment_MembersInjector(
        mSessionProvider,
        mToastProvider,
        mPermProvider,
        mAnalyticsProvider,
        mPresenterProvider);
  }

  @Override
  public void injectMembers(CareRecipientsPositionsListFragment instance) {
    // Providers are queried on every injectMembers call, not once at construction.
    BaseFragment_MembersInjector.injectMSession(instance, mSessionProvider.get());
    BaseFragment_MembersInjector.injectMToast(instance, mToastProvider.get());
    BaseFragment_MembersInjector.injectMPerm(instance, mPermProvider.get());
    BaseFragment_MembersInjector.injectMAnalytics(instance, mAnalyticsProvider.get());
    // The presenter is injected last, after the session, toast, permission and analytics fields.
    PresenterFragment_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
  }
}
