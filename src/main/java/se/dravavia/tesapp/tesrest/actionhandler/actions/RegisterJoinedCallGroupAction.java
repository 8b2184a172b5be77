/*
 * Action that tells the server which call groups a person has joined. It sends the personnel id
 * and group id list stored by setRegisterCallGroupSentDataAndPersonnelId, which must run before
 * createObservable or both values are still null.
 */
package se.dravavia.tesapp.tesrest.actionhandler.actions;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.ResponseBody;

import se.dravavia.tesapp.tesrest.tes.TesService;

public class RegisterJoinedCallGroupAction extends Dm80Action<ResponseBody> {

    private List<String> callGroupIds;
    private String personnelId;
    /*
    **********************************/
	/* Action
    /**********************************/

    @Override
    public Observable<ResponseBody> createObservable(String tesAuthToken, TesService tesService) {
        /* Let the server know we have joined these call groups */
        return tesService.joinCallGroups(tesAuthToken, personnelId, callGroupIds);
    }

    /**
     * Keeps a reference to the caller's list, not a copy, so changes made to it before the request
     * is built are sent.
     */
    public void setRegisterCallGroupSentDataAndPersonnelId(List<String> callGroupId, String personnelId) {
        this.callGroupIds = callGroupId;
        this.personnelId = personnelId;
    }
}
