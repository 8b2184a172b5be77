package se.dravavia.tesapp.network;

import java.util.List;

import javax.inject.Inject;

import se.dravavia.tesapp.di.app.ApplicationScope;
import se.dravavia.tesapp.managers.login.Session;
import se.dravavia.tesapp.tesrest.ServerHandler;
import se.dravavia.tesapp.tesrest.actionhandler.actions.RegisterSelectedAlarmDepartmentAction;

import timber.log.Timber;

/**
 * Posts the user's choices to tesrest through the action queue (the REST twin of DataPoster).
 */
@ApplicationScope
public class RestDataPoster {

    private final ServerHandler mServerHandler;
    private final Session mSession;

    @Inject
    public RestDataPoster(ServerHandler serverHandler, Session session) {
        mServerHandler = serverHandler;
        mSession = session;
    }

    public void postSelectedAlarmDepartments(List<String> departmentIds) {
        RegisterSelectedAlarmDepartmentAction action = new RegisterSelectedAlarmDepartmentAction();
        action.setRegisterAlarmDepartmentSentDataAndPersonnelId(departmentIds, mSession.getPersonnelId());
        mServerHandler.addAction(action, mSession.getDepartmentGuid())
                .subscribe(response -> Timber.d("Alarm departments registered: %s", departmentIds),
                        error -> Timber.e(error, "Could not register alarm departments"));
    }
}
