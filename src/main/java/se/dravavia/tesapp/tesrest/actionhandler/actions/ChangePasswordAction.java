/*
 * Sends a password change. setChangePasswordSentData stores the request, and createObservable
 * passes it with the authorization to changePassword.
 */
package se.dravavia.tesapp.tesrest.actionhandler.actions;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

import se.dravavia.tesapp.tesrest.actionhandler.PersistableAction;
import se.dravavia.tesapp.tesrest.model.actiondata.login.ChangePasswordSentData;
import se.dravavia.tesapp.tesrest.tes.TesService;

public class ChangePasswordAction extends PersistableAction<ResponseBody, ChangePasswordSentData> {

    /**
     * Must run before createObservable, which reads mRequest. Unlike the department-bound actions,
     * no department guid is sent.
     */
    public void setChangePasswordSentData(ChangePasswordSentData changePasswordSentData) {
        mRequest = changePasswordSentData;
    }
    @Override
    public Observable<ResponseBody> createObservable(final String authorization, TesService tesService) {
        return tesService.changePassword(authorization, mRequest);
    }
}
