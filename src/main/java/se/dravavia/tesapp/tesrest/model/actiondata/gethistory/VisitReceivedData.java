/*
 * One element of the JSON array that getVisitHistory returns. Gson fills the public fields, and
 * dates are parsed with Connection's date format.
 */
package se.dravavia.tesapp.tesrest.model.actiondata.gethistory;

import java.util.Date;
import java.util.List;

import se.dravavia.tesapp.tesrest.model.generaldata.ActionDto;

/**
 * A performed visit from the visit history.
 */
public class VisitReceivedData {
    public String id;
    public String name;
    public String personName;
    public String departmentId;
    public Date startDate;
    public Date endDate;
    public List<ActionDto> actions;
}
