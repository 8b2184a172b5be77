/*
 * Maps a Personnel element with Simple XML. Every field is optional, and the two work times are
 * read as Dates that stay null when absent.
 */
package se.dravavia.android.network.dtos;

import java.util.Date;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.Root;

/**
 * The personnel a schedule belongs to.
 */
@Default(required = false)
@Root(name = "Personnel")
public class PersonnelDto {

    public String ID;
    public String PersonnelCode;
    public String FirstName;
    public String LastName;
    public String Phone;
    public String TravelMode;
    public Date WorkStartTime;
    public Date WorkStopTime;
}
