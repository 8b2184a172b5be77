package se.dravavia.tesapp.tesrest.model.generaldata;

import java.util.Date;

/**
 * A planned visit of a care recipient.
 */
public class PatientScheduleDto {
    public String name;
    public Date plannedStart;
    public Performer performer;

    public static class Performer {
        public String name;
    }
}
