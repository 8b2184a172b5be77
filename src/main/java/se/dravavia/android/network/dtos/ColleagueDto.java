package se.dravavia.android.network.dtos;

import java.util.Date;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.Root;

/**
 * A colleague and their presence; State is the server state code.
 */
@Default(required = false)
@Root(name = "ColleagueInfo")
public class ColleagueDto {

    public String PersonnelCode;
    public String Name;
    public String Phone;
    public String Presence;
    public Date PresenceTime;
    public int State;
}
