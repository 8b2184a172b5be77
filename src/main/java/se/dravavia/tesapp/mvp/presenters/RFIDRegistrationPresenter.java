/*
 * Presenter that takes a person id, then the id of each scanned RFID tag.
 */
package se.dravavia.tesapp.mvp.presenters;

import se.dravavia.tesapp.mvp.views.RFIDRegistrationView;

public interface RFIDRegistrationPresenter extends Presenter<RFIDRegistrationView> {
    void init(String personId);

    void onTagScanned(String tagId);
}
