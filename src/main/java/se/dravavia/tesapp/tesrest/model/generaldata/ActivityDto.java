package se.dravavia.tesapp.tesrest.model.generaldata;

import java.util.Date;

/**
 * A planned activity (other than a visit) of a schedule.
 */
public class ActivityDto {
    public String activityId;
    public String instanceId;
    public String activityName;
    public String description;
    public Date startDateTime;
    public int duration;
    public String visitId;
    public String travelMode;
    public String info;
}
