/*
 * Maps a ScheduledService element whose fields are all optional. AutoJournal and ItemCount are
 * boxed, so a missing tag stays null.
 */
package se.dravavia.android.network.dtos;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.Root;

/**
 * A service scheduled for a visit.
 */
@Default(required = false)
@Root(name = "ScheduledService")
public class ScheduledServiceDto {

    public String Type;
    public String SubType;
    public String ServiceID;
    public String ServiceName;
    public Boolean AutoJournal;
    public Integer ItemCount;
}
