/*
 * One of the visits in the PersonnelScheduleDto that getSchedule returns. Gson fills its public
 * fields, and startDateTime is parsed with Connection's date format.
 */
package se.dravavia.tesapp.tesrest.model.generaldata;

import java.util.Date;

/**
 * A planned visit of a schedule.
 */
public class VisitDto {
    public String visitId;
    public String visitName;
    public String departmentId;
    public String personId;
    public String personName;
    public String description;
    public Date startDateTime;
    public int duration;
    public String note;
    public String travelMode;
    public boolean inactive;
}
