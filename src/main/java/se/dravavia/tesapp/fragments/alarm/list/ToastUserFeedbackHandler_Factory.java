/*
 * Creates a ToastUserFeedbackHandler per get() call from the toast and context providers,
 * resolving both only then; create() just wraps the providers.
 */
package se.dravavia.tesapp.fragments.alarm.list;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

import se.dravavia.tesapp.views.helpers.TESToast;

public final class ToastUserFeedbackHandler_Factory implements Factory<ToastUserFeedbackHandler> {
  private final Provider<TESToast> toastProvider;

  private final Provider<Context> contextProvider;

  public ToastUserFeedbackHandler_Factory(
      Provider<TESToast> toastProvider,
      Provider<Context> contextProvider) {
    this.toastProvider = toastProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public ToastUserFeedbackHandler get() {
    // The toast provider is queried before the context provider, matching the constructor's
    // parameter order.
    return new ToastUserFeedbackHandler(toastProvider.get(), contextProvider.get());
  }

  public static Factory<ToastUserFeedbackHandler> create(
      Provider<TESToast> toastProvider,
      Provider<Context> contextProvider) {
    return new ToastUserFeedbackHandler_Factory(toastProvider, contextProvider);
  }
}
