package se.dravavia.tesapp.mvp.presenters;

import se.dravavia.tesapp.mvp.views.LssWorkShiftView;

/**
 * An ongoing LSS work shift, finished by signing it with the user's password.
 */
public interface LssWorkShiftPresenter extends Presenter<LssWorkShiftView> {
    void init(String lssWorkShiftId, boolean autoStartStop);

    void onSignClick();

    void onWorkShiftSigned(String password);
}
