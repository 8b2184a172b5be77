/*
 * Dagger Factory for ApproveHandlerImpl. It holds one Provider per constructor dependency and, on
 * each get(), asks every provider for an instance and passes them in the constructor's order:
 * session, data manager, feature check, settings.
 */
package se.dravavia.tesapp.fragments.main.timeline;

import dagger.internal.Factory;

import javax.inject.Provider;

import se.dravavia.tesapp.data.ApplicationSettings;
import se.dravavia.tesapp.data.DataManager;
import se.dravavia.tesapp.domain.CheckFeature;
import se.dravavia.tesapp.managers.login.Session;

public final class ApproveHandlerImpl_Factory implements Factory<ApproveHandlerImpl> {
  private final Provider<Session> sessionProvider;

  private final Provider<DataManager> dataManagerProvider;

  private final Provider<CheckFeature> checkFeatureProvider;

  private final Provider<ApplicationSettings> applicationSettingsProvider;

  public ApproveHandlerImpl_Factory(
      Provider<Session> sessionProvider,
      Provider<DataManager> dataManagerProvider,
      Provider<CheckFeature> checkFeatureProvider,
      Provider<ApplicationSettings> applicationSettingsProvider) {
    this.sessionProvider = sessionProvider;
    this.dataManagerProvider = dataManagerProvider;
    this.checkFeatureProvider = checkFeatureProvider;
    this.applicationSettingsProvider = applicationSettingsProvider;
  }

  @Override
  public ApproveHandlerImpl get() {
    // Each call builds a separate handler, so the approve mode and selection are not shared
    // between objects obtained here; the new handler's constructor already queries the feature
    // check and data manager.
    return new ApproveHandlerImpl(
        sessionProvider.get(),
        dataManagerProvider.get(),
        checkFeatureProvider.get(),
        applicationSettingsProvider.get());
  }

  /**
   * Same as the constructor, but returned typed as Factory.
   */
  public static Factory<ApproveHandlerImpl> create(
      Provider<Session> sessionProvider,
      Provider<DataManager> dataManagerProvider,
      Provider<CheckFeature> checkFeatureProvider,
      Provider<ApplicationSettings> applicationSettingsProvider) {
    return new ApproveHandlerImpl_Factory(
        sessionProvider, dataManagerProvider, checkFeatureProvider, applicationSettingsProvider);
  }
}
