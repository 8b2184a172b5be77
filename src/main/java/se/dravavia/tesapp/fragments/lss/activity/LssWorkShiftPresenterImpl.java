package se.dravavia.tesapp.fragments.lss.activity;

import java.util.Date;

import javax.inject.Inject;

import se.dravavia.tesapp.data.ApplicationSettings;
import se.dravavia.tesapp.data.realm.LssWorkShift;
import se.dravavia.tesapp.data.realm.RealmFactory;
import se.dravavia.tesapp.domain.VerificationMethod;
import se.dravavia.tesapp.managers.login.Session;
import se.dravavia.tesapp.mvp.presenters.LssWorkShiftPresenter;
import se.dravavia.tesapp.mvp.views.LssWorkShiftView;
import se.dravavia.tesapp.network.DataPoster;

/**
 * The ongoing LSS work shift of a person (the id is the person's); signing it with the user's
 * password stops it and reports it done to the server.
 */
public class LssWorkShiftPresenterImpl implements LssWorkShiftPresenter {

    private final RealmFactory mRealmFactory;
    private final DataPoster mDataPoster;
    private final Session mSession;
    private final ApplicationSettings mApplicationSettings;
    private LssWorkShiftView mView;
    private String mPersonId;

    @Inject
    public LssWorkShiftPresenterImpl(RealmFactory realmFactory, DataPoster dataPoster, Session session,
                                     ApplicationSettings applicationSettings) {
        mRealmFactory = realmFactory;
        mDataPoster = dataPoster;
        mSession = session;
        mApplicationSettings = applicationSettings;
    }

    @Override
    public void takeView(LssWorkShiftView view) {
        mView = view;
    }

    @Override
    public void detachView() {
        mView = null;
    }

    @Override
    public void subscribe() {
    }

    @Override
    public void unsubscribe() {
    }

    @Override
    public void init(String lssWorkShiftId, boolean autoStartStop) {
        mPersonId = lssWorkShiftId;
        LssWorkShift shift = find(mRealmFactory.getSessionRealm());
        if (shift == null) {
            return;
        }
        mView.showWorkShift(shift.getPerson().getName(), shift.getStart());
        if (autoStartStop) {
            mView.showSignDialog();
        }
    }

    private LssWorkShift find(io.realm.Realm realm) {
        for (LssWorkShift shift : realm.where(LssWorkShift.class).findAll()) {
            if (shift.getStop() == null && shift.getPerson() != null && mPersonId.equals(shift.getPerson().getID())) {
                return shift;
            }
        }
        return null;
    }

    @Override
    public void onSignClick() {
        mView.showSignDialog();
    }

    @Override
    public void onWorkShiftSigned(String password) {
        if (!mSession.validate(password, mApplicationSettings.isFederatedAuth())) {
            mView.showPasswordError();
            return;
        }
        Date now = new Date();
        mRealmFactory.sessionTransaction(realm -> {
            LssWorkShift shift = find(realm);
            if (shift != null) {
                shift.setStop(now);
                shift.setStopVerification(VerificationMethod.None.name());
                mDataPoster.postLssShiftDone(shift);
            }
        });
        mView.showWorkShiftSigned();
    }
}
