/*
 * Finds the person's open shift in the session Realm and drives the view from it. init sets the
 * person id that find depends on, so init must run before the other calls. find is run again at
 * each step instead of a shift being kept, so each step sees the stored state. Signing checks the
 * password through the session, then stops the shift inside a session transaction.
 */
package se.dravavia.tesapp.fragments.lss.activity;

import java.util.Date;

import javax.inject.Inject;

import se.dravavia.tesapp.fragments.base.BasePresenterImpl;
import se.dravavia.tesapp.data.ApplicationSettings;
import se.dravavia.tesapp.data.models.Person;
import se.dravavia.tesapp.data.realm.LssWorkShift;
import se.dravavia.tesapp.data.realm.RealmFactory;
import se.dravavia.tesapp.domain.VerificationMethod;
import se.dravavia.tesapp.managers.login.Session;
import se.dravavia.tesapp.mvp.presenters.LssWorkShiftPresenter;
import se.dravavia.tesapp.mvp.views.LssWorkShiftView;

/**
 * The ongoing LSS work shift of a person (the id is the person's), started by the person's tag;
 * signing it with the user's password stops it. Shifts stay in the app's own data (the REST server
 * has no path for them).
 */
public class LssWorkShiftPresenterImpl extends BasePresenterImpl<LssWorkShiftView> implements LssWorkShiftPresenter {

    private final RealmFactory mRealmFactory;
    private final Session mSession;
    private final ApplicationSettings mApplicationSettings;
    private String mPersonId;

    @Inject
    public LssWorkShiftPresenterImpl(RealmFactory realmFactory, Session session,
                                     ApplicationSettings applicationSettings) {
        mRealmFactory = realmFactory;
        mSession = session;
        mApplicationSettings = applicationSettings;
    }

    @Override
    public void init(String lssWorkShiftId, boolean autoStartStop) {
        mPersonId = lssWorkShiftId;
        // ongoing records whether a shift was already open before this call, and it decides the
        // sign prompt below.
        LssWorkShift shift = find(mRealmFactory.getSessionRealm());
        boolean ongoing = shift != null;
        // Example with autoStartStop: the first scan finds no open shift, stores one started now
        // with RFID verification and only shows it; the next scan finds that shift open and also
        // asks for signing.
        if (!ongoing && autoStartStop) {
            String department = mSession.getDepartmentGuid();
            mRealmFactory.sessionTransaction(realm -> realm.copyToRealm(new LssWorkShift(
                    realm.where(Person.class).equalTo("ID", mPersonId).findFirst(), department, new Date(),
                    VerificationMethod.RFID.name())));
            shift = find(mRealmFactory.getSessionRealm());
        }
        // Without autoStartStop and with no open shift, the view is left untouched.
        if (shift == null) {
            return;
        }
        mView.showWorkShift(shift.getPerson().getName(), shift.getStart());
        if (autoStartStop && ongoing) {
            mView.showSignDialog();
        }
    }

    private LssWorkShift find(io.realm.Realm realm) {
        // Checks every stored shift and returns the first open one belonging to this person; a
        // shift without a person never matches.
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
        // With no open shift the dialog is not closed and nothing is written.
        if (find(mRealmFactory.getSessionRealm()) == null) {
            return;
        }
        Date now = new Date();
        mRealmFactory.sessionTransaction(realm -> {
            // Looked up again through the transaction's realm, so the shift that is changed
            // belongs to that realm.
            LssWorkShift shift = find(realm);
            if (shift != null) {
                shift.setStop(now);
                shift.setStopVerification(VerificationMethod.None.name());
            }
        });
        mView.showWorkShiftSigned();
    }
}
