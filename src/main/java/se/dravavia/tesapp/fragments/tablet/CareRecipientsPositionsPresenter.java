/*
 * Presenter contract for the positions screen, adding an update request flagged by user intent.
 */
package se.dravavia.tesapp.fragments.tablet;

import se.dravavia.tesapp.mvp.presenters.Presenter;

public interface CareRecipientsPositionsPresenter extends Presenter<CareRecipientsPositionsView> {

    void onUpdateCareRecipientsPositions(boolean userRequested);
}
