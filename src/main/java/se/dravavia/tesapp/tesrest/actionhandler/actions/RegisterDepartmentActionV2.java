/*
 * Action that posts the department registration set beforehand through registerDepartmentV2 and
 * yields a RegisterDepartmentDto; the department name is kept only for display.
 */
package se.dravavia.tesapp.tesrest.actionhandler.actions;

import io.reactivex.Observable;

import se.dravavia.tesapp.tesrest.actionhandler.BaseAction;
import se.dravavia.tesapp.tesrest.model.actiondata.department.RegisterDepartmentSentData;
import se.dravavia.tesapp.tesrest.model.generaldata.RegisterDepartmentDto;
import se.dravavia.tesapp.tesrest.tes.TesService;

/**
 * Registers the selected department; the reply carries the department's settings.
 */
public class RegisterDepartmentActionV2 extends BaseAction<RegisterDepartmentDto> {
    /**
     * Must be set before the action runs; otherwise registerDepartmentV2 receives null.
     */
    private RegisterDepartmentSentData mRegisterDepartmentSentData;
    /**
     * Never sent to the server; it only labels the action in toString.
     */
    private String mRegisterDepartmentName;

    public void setRegisterDepartmentSentData(RegisterDepartmentSentData registerDepartmentSentData) {
        mRegisterDepartmentSentData = registerDepartmentSentData;
    }

    public void setRegisterDepartmentName(String registerDepartmentName) {
        mRegisterDepartmentName = registerDepartmentName;
    }

    @Override
    public Observable<RegisterDepartmentDto> createObservable(String token, TesService tesService) {
        return tesService.registerDepartmentV2(token, mRegisterDepartmentSentData);
    }

    /**
     * Appends the department name to the base text; prints null when setRegisterDepartmentName was
     * never called.
     */
    @Override
    public String toString() {
        return super.toString() + " " + mRegisterDepartmentName;
    }
}
