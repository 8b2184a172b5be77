/*
 * Holds the person id from init. On a scan, it posts that person id with the tag id as a primary
 * tag through the data poster, then tells the view the tag is registered.
 */
package se.dravavia.tesapp.fragments.person;

import javax.inject.Inject;

import se.dravavia.android.network.outgoing.payload.posts.RegisterRFIDPost;
import se.dravavia.tesapp.data.DataManager;
import se.dravavia.tesapp.data.models.Person;
import se.dravavia.tesapp.fragments.base.BasePresenterImpl;
import se.dravavia.tesapp.mvp.presenters.RFIDRegistrationPresenter;
import se.dravavia.tesapp.mvp.views.RFIDRegistrationView;
import se.dravavia.tesapp.network.DataPoster;

/**
 * Registers the next scanned RFID tag as the person's tag.
 */
public class RFIDRegistrationPresenterImpl extends BasePresenterImpl<RFIDRegistrationView>
        implements RFIDRegistrationPresenter {

    private final DataManager mDataManager;
    private final DataPoster mDataPoster;
    private String mPersonId;

    @Inject
    public RFIDRegistrationPresenterImpl(DataManager dataManager, DataPoster dataPoster) {
        mDataManager = dataManager;
        mDataPoster = dataPoster;
    }

    @Override
    public void init(String personId) {
        // The id is kept even when no person is found; only the name display depends on the
        // lookup.
        mPersonId = personId;
        Person person = mDataManager.getPerson(personId);
        if (person != null) {
            mView.showPersonName(person.getName());
        }
    }

    @Override
    public void onTagScanned(String tagId) {
        // No result from the post is waited for; the view is told right after the call returns.
        mDataPoster.postRFIDRegistration(mPersonId, tagId, RegisterRFIDPost.RfidTagType.PRIMARY);
        mView.showTagRegistered();
    }
}
