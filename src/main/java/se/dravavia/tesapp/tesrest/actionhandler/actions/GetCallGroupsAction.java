/*
 * Action that fetches the call groups available to the authenticated user as a list of
 * CallGroupReceivedData. It needs no setter call first, only the auth token passed to
 * createObservable.
 */
package se.dravavia.tesapp.tesrest.actionhandler.actions;

import io.reactivex.Observable;

import java.util.List;

import se.dravavia.tesapp.tesrest.model.actiondata.login.CallGroupReceivedData;
import se.dravavia.tesapp.tesrest.tes.TesService;

public class GetCallGroupsAction extends Dm80Action<List<CallGroupReceivedData>> {
    /*
    **********************************/
	/* Action
    /**********************************/

    @Override
    public Observable<List<CallGroupReceivedData>> createObservable(String tesAuthToken, TesService tesService) {
        /* Let's get you some call groups */
        return tesService.getAvailableCallGroups(tesAuthToken);
    }
}
