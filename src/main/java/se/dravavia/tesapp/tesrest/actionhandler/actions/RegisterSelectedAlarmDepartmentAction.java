/*
 * Registers the departments a person selects for alarms. The setter stores the department id list
 * and personnel id, which createObservable passes unchanged to registerAlarmDepartments. The
 * timeout comes from Dm80Action: 3 seconds with several connections, 10 with one.
 */
package se.dravavia.tesapp.tesrest.actionhandler.actions;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.ResponseBody;

import se.dravavia.tesapp.tesrest.tes.TesService;

public class RegisterSelectedAlarmDepartmentAction extends Dm80Action<ResponseBody> {

    private List<String> departmentIds;
    private String personnelId;

    public RegisterSelectedAlarmDepartmentAction()
    {
    }
    /**
     * Keeps the given list reference rather than a copy.
     */
    public void setRegisterAlarmDepartmentSentDataAndPersonnelId(List<String> departmentId, String personnelId)
    {
        this.departmentIds = departmentId;
        this.personnelId = personnelId;
    }

    @Override
    public Observable<ResponseBody> createObservable(final String authorization, TesService tesService) {
        return tesService.registerAlarmDepartments(authorization, personnelId, departmentIds);
    }
}
