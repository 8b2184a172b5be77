/*
 * Fills the injected fields of a DrawerActivity from thirteen providers. The constructor and
 * create only store the providers; nothing is fetched until injectMembers runs. At that point
 * every provider is asked for a value, so each activity instance gets whatever the providers
 * return at that moment. The values go to the static inject methods of the BaseActivity and
 * ToolbarActivity injectors, split between those two.
 */
package se.dravavia.tesapp.activities.base;

import dagger.MembersInjector;

import javax.inject.Provider;

import se.dravavia.tesapp.AnalyticsDelegate;
import se.dravavia.tesapp.data.DataManager;
import se.dravavia.tesapp.domain.CheckDeviceSettings;
import se.dravavia.tesapp.domain.CheckFeature;
import se.dravavia.tesapp.domain.CheckPermission;
import se.dravavia.tesapp.managers.AlarmSoundManager;
import se.dravavia.tesapp.managers.PrePackagedRingtonesHandler;
import se.dravavia.tesapp.managers.device.DeviceManager;
import se.dravavia.tesapp.managers.login.Session;
import se.dravavia.tesapp.managers.navigator.Navigator;
import se.dravavia.tesapp.network.ConnectionListenerImpl;
import se.dravavia.tesapp.views.helpers.TESToast;

public final class DrawerActivity_MembersInjector implements MembersInjector<DrawerActivity> {
  private final Provider<DataManager> mDataManagerProvider;

  private final Provider<Session> mSessionProvider;

  private final Provider<TESToast> mToastProvider;

  private final Provider<CheckPermission> mPermProvider;

  /**
   * One provider feeds two targets, BaseActivity's mFeature and ToolbarActivity's mCheckFeature,
   * with a separate get() call for each. The two fields hold the same object only if this provider
   * returns the same instance on both calls.
   */
  private final Provider<CheckFeature> mCheckFeatureAndMFeatureProvider;

  private final Provider<Navigator> mNavigatorProvider;

  private final Provider<AnalyticsDelegate> mAnalyticsProvider;

  private final Provider<AlarmSoundManager> mAlarmSoundManagerProvider;

  /**
   * Like the CheckFeature provider, this one is read twice per injection: once for the
   * BaseActivity field and once for the ToolbarActivity field of the same name.
   */
  private final Provider<CheckDeviceSettings> mCheckDeviceSettingsProvider;

  private final Provider<PrePackagedRingtonesHandler> mPrePackagedRingtonesHandlerProvider;

  private final Provider<SipCallListener> mSipCallListenerProvider;

  private final Provider<ConnectionListenerImpl> mConnectionListenerProvider;

  private final Provider<DeviceManager> mDeviceManagerProvider;

  /**
   * Stores the providers without calling get(), so building the injector creates none of the
   * dependencies; they are created or looked up only when injectMembers runs.
   */
  public DrawerActivity_MembersInjector(
      Provider<DataManager> mDataManagerProvider,
      Provider<Session> mSessionProvider,
      Provider<TESToast> mToastProvider,
      Provider<CheckPermission> mPermProvider,
      Provider<CheckFeature> mCheckFeatureAndMFeatureProvider,
      Provider<Navigator> mNavigatorProvider,
      Provider<AnalyticsDelegate> mAnalyticsProvider,
      Provider<AlarmSoundManager> mAlarmSoundManagerProvider,
      Provider<CheckDeviceSettings> mCheckDeviceSettingsProvider,
      Provider<PrePackagedRingtonesHandler> mPrePackagedRingtonesHandlerProvider,
      Provider<SipCallListener> mSipCallListenerProvider,
      Provider<ConnectionListenerImpl> mConnectionListenerProvider,
      Provider<DeviceManager> mDeviceManagerProvider) {
    this.mDataManagerProvider = mDataManagerProvider;
    this.mSessionProvider = mSessionProvider;
    this.mToastProvider = mToastProvider;
    this.mPermProvider = mPermProvider;
    this.mCheckFeatureAndMFeatureProvider = mCheckFeatureAndMFeatureProvider;
    this.mNavigatorProvider = mNavigatorProvider;
    this.mAnalyticsProvider = mAnalyticsProvider;
    this.mAlarmSoundManagerProvider = mAlarmSoundManagerProvider;
    this.mCheckDeviceSettingsProvider = mCheckDeviceSettingsProvider;
    this.mPrePackagedRingtonesHandlerProvider = mPrePackagedRingtonesHandlerProvider;
    this.mSipCallListenerProvider = mSipCallListenerProvider;
    this.mConnectionListenerProvider = mConnectionListenerProvider;
    this.mDeviceManagerProvider = mDeviceManagerProvider;
  }

  /**
   * Static equivalent of the constructor. It returns the injector typed as the MembersInjector
   * interface, so callers depend only on injectMembers.
   */
  public static MembersInjector<DrawerActivity> create(
      Provider<DataManager> mDataManagerProvider,
      Provider<Session> mSessionProvider,
      Provider<TESToast> mToastProvider,
      Provider<CheckPermission> mPermProvider,
      Provider<CheckFeature> mCheckFeatureAndMFeatureProvider,
      Provider<Navigator> mNavigatorProvider,
      Provider<AnalyticsDelegate> mAnalyticsProvider,
      Provider<AlarmSoundManager> mAlarmSoundManagerProvider,
      Provider<CheckDeviceSettings> mCheckDeviceSettingsProvider,
      Provider<PrePackagedRingtonesHandler> mPrePackagedRingtonesHandlerProvider,
      Provider<SipCallListener> mSipCallListenerProvider,
      Provider<ConnectionListenerImpl> mConnectionListenerProvider,
      Provider<DeviceManager> mDeviceManagerProvider) {
    return new DrawerActivity_MembersInjector(mDataManagerProvider, mSessionProvider, mToastProvider, mPermProvider, mCheckFeatureAndMFeatureProvider, mNavigatorProvider, mAnalyticsProvider, mAlarmSoundManagerProvider, mCheckDeviceSettingsProvider, mPrePackagedRingtonesHandlerProvider, mSipCallListenerProvider, mConnectionListenerProvider, mDeviceManagerProvider);
  }

  @Override
  public void injectMembers(DrawerActivity instance) {
    BaseActivity_MembersInjector.injectMDataManager(instance, mDataManagerProvider.get());
    BaseActivity_MembersInjector.injectMSession(instance, mSessionProvider.get());
    BaseActivity_MembersInjector.injectMToast(instance, mToastProvider.get());
    BaseActivity_MembersInjector.injectMPerm(instance, mPermProvider.get());
    BaseActivity_MembersInjector.injectMFeature(instance, mCheckFeatureAndMFeatureProvider.get());
    BaseActivity_MembersInjector.injectMNavigator(instance, mNavigatorProvider.get());
    BaseActivity_MembersInjector.injectMAnalytics(instance, mAnalyticsProvider.get());
    BaseActivity_MembersInjector.injectMAlarmSoundManager(instance, mAlarmSoundManagerProvider.get());
    BaseActivity_MembersInjector.injectMCheckDeviceSettings(instance, mCheckDeviceSettingsProvider.get());
    BaseActivity_MembersInjector.injectMPrePackagedRingtonesHandler(instance, mPrePackagedRingtonesHandlerProvider.get());
    BaseActivity_MembersInjector.injectMSipCallListener(instance, mSipCallListenerProvider.get());
    // The remaining four values go through the ToolbarActivity injector, and two of them reuse
    // providers already read above.
    ToolbarActivity_MembersInjector.injectMConnectionListener(instance, mConnectionListenerProvider.get());
    // This is the second get() on the provider already used for mFeature. A provider that creates
    // a new object per call gives this field a different instance.
    ToolbarActivity_MembersInjector.injectMCheckFeature(instance, mCheckFeatureAndMFeatureProvider.get());
    ToolbarActivity_MembersInjector.injectMDeviceManager(instance, mDeviceManagerProvider.get());
    // This is the second get() on the CheckDeviceSettings provider, with the same rule as for
    // CheckFeature: the instance is shared only if the provider returns it again.
    ToolbarActivity_MembersInjector.injectMCheckDeviceSettings(instance, mCheckDeviceSettingsProvider.get());
  }
}
