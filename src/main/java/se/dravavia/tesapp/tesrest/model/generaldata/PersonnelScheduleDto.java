package se.dravavia.tesapp.tesrest.model.generaldata;

import java.util.List;

/**
 * A personnel member's planned visits and activities in a time window.
 */
public class PersonnelScheduleDto {
    public List<VisitDto> visits;
    public List<ActivityDto> activities;
}
