package se.dravavia.tesapp.fragments;

import android.content.Context;
import android.view.View;

import javax.inject.Inject;

import se.dravavia.tesapp.R;
import se.dravavia.tesapp.TESApp;
import se.dravavia.tesapp.data.actionpersistence.ActionDataImpl;
import se.dravavia.tesapp.data.realm.RealmFactory;
import se.dravavia.tesapp.managers.login.Session;
import se.dravavia.tesapp.views.helpers.TESDialog;

/**
 * Warns before logging out while the user still has activities the server has not taken: they
 * are kept for this user, but are not sent while logged out.
 */
public class UnsentActivitiesDialog extends TESDialog {

    @Inject RealmFactory mRealmFactory;
    @Inject Session mSession;

    private final long mUnsent;

    public UnsentActivitiesDialog(Context context, View.OnClickListener onLogout) {
        super(context);
        TESApp.injector().inject(this);
        mUnsent = mRealmFactory.getFailedRequestDataRealm().where(ActionDataImpl.class)
                .equalTo("personnelId", mSession.getPersonnelId()).count();
        setTitle(R.string.unsent_activities_title)
                .setContent(R.string.unsent_activities_message, mUnsent)
                .setPrimaryButton(R.string.logout_anyway, onLogout)
                .setCancelButton(R.string.cancel);
    }

    public boolean hasUnsentActivities() {
        return mUnsent > 0;
    }
}
