/*
 * Supplies PrePackagedRingtonesHandler for dependency injection: get fetches a Context from the
 * provider and constructs a fresh handler on every call, which reads its ringtone titles and
 * extensions from resources.
 */
package se.dravavia.tesapp.managers;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PrePackagedRingtonesHandler_Factory implements Factory<PrePackagedRingtonesHandler> {
  private final Provider<Context> contextProvider;

  public PrePackagedRingtonesHandler_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public PrePackagedRingtonesHandler get() {
    return new PrePackagedRingtonesHandler(contextProvider.get());
  }

  public static Factory<PrePackagedRingtonesHandler> create(Provider<Context> contextProvider) {
    return new PrePackagedRingtonesHandler_Factory(contextProvider);
  }
}
