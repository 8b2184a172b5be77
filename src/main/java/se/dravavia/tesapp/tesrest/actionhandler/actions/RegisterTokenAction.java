/*
 * Action that sends this phone's push token data to the server and yields the raw response body.
 */
package se.dravavia.tesapp.tesrest.actionhandler.actions;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

import se.dravavia.tesapp.tesrest.actionhandler.BaseAction;
import se.dravavia.tesapp.tesrest.model.actiondata.token.RegisterTokenSentData;
import se.dravavia.tesapp.tesrest.tes.TesService;

/**
 * Registers the push token of this phone.
 */
public class RegisterTokenAction extends BaseAction<ResponseBody> {
    /**
     * Set before the action runs, or registerToken gets null; only the session token and this data
     * go to the call.
     */
    private RegisterTokenSentData mRegisterTokenSentData;

    public void setRegisterTokenSentData(RegisterTokenSentData registerTokenSentData) {
        mRegisterTokenSentData = registerTokenSentData;
    }

    @Override
    public Observable<ResponseBody> createObservable(String token, TesService tesService) {
        return tesService.registerToken(token, mRegisterTokenSentData);
    }
}
