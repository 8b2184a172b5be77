/*
 * Maps one PersonnelActivity element with Simple XML. Every field is optional, so a missing tag
 * leaves null, or 0 for the int Duration.
 */
package se.dravavia.android.network.dtos;

import java.util.Date;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.Root;

/**
 * A scheduled activity of the personnel.
 */
@Default(required = false)
@Root(name = "PersonnelActivity")
public class ActivityDto {

    public String ActivityName;
    public String Description;
    public Date StartDateTime;
    public int Duration;
    public String VisitID;
    public String TravelMode;
    public String ActivityID;
    public String InstanceID;
    public String Info;
}
