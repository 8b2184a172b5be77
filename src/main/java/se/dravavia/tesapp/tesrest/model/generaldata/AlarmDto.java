package se.dravavia.tesapp.tesrest.model.generaldata;

import java.util.Date;

/**
 * An open alarm of a DM80.
 */
public class AlarmDto {
    public String id;
    public String code;
    public String personId;
    public String personName;
    public Date time;
    public boolean acknowledged;
}
