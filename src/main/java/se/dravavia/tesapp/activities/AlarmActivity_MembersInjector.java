/*
 * Connects an alarm activity to its dependencies by holding one Provider per dependency and, in
 * injectMembers, asking each one for a value and writing it into a field of the given
 * AlarmActivity. Inherited fields are set first through the BaseActivity and ToolbarActivity
 * injector helpers, then the activity's own NFC handler field. The constructor and create only
 * store the providers, so no dependency is built until injectMembers runs. Two providers each feed
 * two fields and are called once per field.
 */
package se.dravavia.tesapp.activities;

import dagger.MembersInjector;

import javax.inject.Provider;

import se.dravavia.tesapp.AnalyticsDelegate;
import se.dravavia.tesapp.activities.base.BaseActivity_MembersInjector;
import se.dravavia.tesapp.activities.base.SipCallListener;
import se.dravavia.tesapp.activities.base.ToolbarActivity_MembersInjector;
import se.dravavia.tesapp.data.DataManager;
import se.dravavia.tesapp.domain.CheckDeviceSettings;
import se.dravavia.tesapp.domain.CheckFeature;
import se.dravavia.tesapp.domain.CheckPermission;
import se.dravavia.tesapp.fragments.alarm.list.AlarmListNfcTagScannedHandler;
import se.dravavia.tesapp.managers.AlarmSoundManager;
import se.dravavia.tesapp.managers.PrePackagedRingtonesHandler;
import se.dravavia.tesapp.managers.device.DeviceManager;
import se.dravavia.tesapp.managers.login.Session;
import se.dravavia.tesapp.managers.navigator.Navigator;
import se.dravavia.tesapp.network.ConnectionListenerImpl;
import se.dravavia.tesapp.views.helpers.TESToast;

public final class AlarmActivity_MembersInjector implements MembersInjector<AlarmActivity> {
  private final Provider<DataManager> mDataManagerProvider;

  private final Provider<Session> mSessionProvider;

  private final Provider<TESToast> mToastProvider;

  private final Provider<CheckPermission> mPermProvider;

  /**
   * One provider feeds two fields: the base-class feature field and the toolbar-level
   * check-feature field.
   */
  private final Provider<CheckFeature> mCheckFeatureAndMFeatureProvider;

  private final Provider<Navigator> mNavigatorProvider;

  private final Provider<AnalyticsDelegate> mAnalyticsProvider;

  private final Provider<AlarmSoundManager> mAlarmSoundManagerProvider;

  /**
   * Also feeds two fields, one at the base-class level and one at the toolbar level.
   */
  private final Provider<CheckDeviceSettings> mCheckDeviceSettingsProvider;

  private final Provider<PrePackagedRingtonesHandler> mPrePackagedRingtonesHandlerProvider;

  private final Provider<SipCallListener> mSipCallListenerProvider;

  private final Provider<ConnectionListenerImpl> mConnectionListenerProvider;

  private final Provider<DeviceManager> mDeviceManagerProvider;

  private final Provider<AlarmListNfcTagScannedHandler> mAlarmListNfcTagScannedHandlerProvider;

  /**
   * Only stores the providers. Nothing is requested from them here, so building this object
   * creates none of the dependencies.
   */
  public AlarmActivity_MembersInjector(Provider<DataManager> mDataManagerProvider,
      Provider<Session> mSessionProvider, Provider<TESToast> mToastProvider,
      Provider<CheckPermission> mPermProvider,
      Provider<CheckFeature> mCheckFeatureAndMFeatureProvider,
      Provider<Navigator> mNavigatorProvider, Provider<AnalyticsDelegate> mAnalyticsProvider,
      Provider<AlarmSoundManager> mAlarmSoundManagerProvider,
      Provider<CheckDeviceSettings> mCheckDeviceSettingsProvider,
      Provider<PrePackagedRingtonesHandler> mPrePackagedRingtonesHandlerProvider,
      Provider<SipCallListener> mSipCallListenerProvider,
      Provider<ConnectionListenerImpl> mConnectionListenerProvider,
      Provider<DeviceManager> mDeviceManagerProvider,
      Provider<AlarmListNfcTagScannedHandler> mAlarmListNfcTagScannedHandlerProvider) {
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
    this.mAlarmListNfcTagScannedHandlerProvider = mAlarmListNfcTagScannedHandlerProvider;
  }

  /**
   * Static factory that takes the same providers in the same order as the constructor and returns
   * a new injector around them.
   */
  public static MembersInjector<AlarmActivity> create(Provider<DataManager> mDataManagerProvider,
      Provider<Session> mSessionProvider, Provider<TESToast> mToastProvider,
      Provider<CheckPermission> mPermProvider,
      Provider<CheckFeature> mCheckFeatureAndMFeatureProvider,
      Provider<Navigator> mNavigatorProvider, Provider<AnalyticsDelegate> mAnalyticsProvider,
      Provider<AlarmSoundManager> mAlarmSoundManagerProvider,
      Provider<CheckDeviceSettings> mCheckDeviceSettingsProvider,
      Provider<PrePackagedRingtonesHandler> mPrePackagedRingtonesHandlerProvider,
      Provider<SipCallListener> mSipCallListenerProvider,
      Provider<ConnectionListenerImpl> mConnectionListenerProvider,
      Provider<DeviceManager> mDeviceManagerProvider,
      Provider<AlarmListNfcTagScannedHandler> mAlarmListNfcTagScannedHandlerProvider) {
    return new AlarmActivity_MembersInjector(mDataManagerProvider, mSessionProvider, mToastProvider, mPermProvider, mCheckFeatureAndMFeatureProvider, mNavigatorProvider, mAnalyticsProvider, mAlarmSoundManagerProvider, mCheckDeviceSettingsProvider, mPrePackagedRingtonesHandlerProvider, mSipCallListenerProvider, mConnectionListenerProvider, mDeviceManagerProvider, mAlarmListNfcTagScannedHandlerProvider);
  }

  /**
   * Calls get() on each provider at the moment of injection, so the values reflect the providers'
   * state at that time. The feature and device-settings providers are each called twice. With an
   * unscoped provider the two CheckFeature fields may therefore hold two separate objects, while a
   * scoped provider gives both fields the same instance.
   */
  @Override
  public void injectMembers(AlarmActivity instance) {
    // The BaseActivity-level fields are filled first, through that class's static injector
    // helpers, because AlarmActivity inherits them.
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
    // ToolbarActivity-level fields come next. The toolbar layer gets its own connection listener,
    // device manager and second copies of the feature and settings dependencies.
    ToolbarActivity_MembersInjector.injectMConnectionListener(instance, mConnectionListenerProvider.get());
    ToolbarActivity_MembersInjector.injectMCheckFeature(instance, mCheckFeatureAndMFeatureProvider.get());
    ToolbarActivity_MembersInjector.injectMDeviceManager(instance, mDeviceManagerProvider.get());
    ToolbarActivity_MembersInjector.injectMCheckDeviceSettings(instance, mCheckDeviceSettingsProvider.get());
    // The only field declared by AlarmActivity itself is set last.
    injectMAlarmListNfcTagScannedHandler(instance, mAlarmListNfcTagScannedHandlerProvider.get());
  }

  /**
   * Public and static so other code can set just this one field. It assigns the field directly, so
   * the field must stay visible to this package.
   */
  public static void injectMAlarmListNfcTagScannedHandler(AlarmActivity instance,
      AlarmListNfcTagScannedHandler mAlarmListNfcTagScannedHandler) {
    instance.mAlarmListNfcTagScannedHandler = mAlarmListNfcTagScannedHandler;
  }
}
