/*
 * Action that posts the department registration set beforehand and returns the server's reply
 * unparsed.
 */
package se.dravavia.tesapp.tesrest.actionhandler.actions;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

import se.dravavia.tesapp.tesrest.actionhandler.BaseAction;
import se.dravavia.tesapp.tesrest.model.actiondata.department.RegisterDepartmentSentData;
import se.dravavia.tesapp.tesrest.tes.TesService;

/**
 * Registers the selected department on servers without the second API version.
 */
public class RegisterDepartmentActionV1 extends BaseAction<ResponseBody> {
    /**
     * Set before the action runs; if it is not, registerDepartment gets null.
     */
    private RegisterDepartmentSentData mRegisterDepartmentSentData;

    public void setRegisterDepartmentSentData(RegisterDepartmentSentData registerDepartmentSentData) {
        mRegisterDepartmentSentData = registerDepartmentSentData;
    }

    @Override
    public Observable<ResponseBody> createObservable(String token, TesService tesService) {
        // Only the token and the sent data go to the call; no department GUID from BaseAction is
        // added.
        return tesService.registerDepartment(token, mRegisterDepartmentSentData);
    }
}
