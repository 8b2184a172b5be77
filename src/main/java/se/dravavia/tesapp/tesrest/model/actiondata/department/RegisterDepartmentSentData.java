/*
 * Request body posted by both registerDepartment and registerDepartmentV2: the department id and
 * the registration time.
 */
package se.dravavia.tesapp.tesrest.model.actiondata.department;

import java.util.Date;

public class RegisterDepartmentSentData {

    public RegisterDepartmentSentData(String departmentId, Date time) {
        this.departmentId = departmentId;
        this.time = time;
    }

    public String departmentId;
    public Date time;
}
