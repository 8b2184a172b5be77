package se.dravavia.android.network.dtos;

import android.support.annotation.Nullable;

import java.util.Date;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * Represents a single scheduled visit that the co worker has.
 */

@Root(name = "ScheduleVisit")
public class VisitDto {
    /**
     * The customer that the visit belongs to
     */
    @Element(name = "PersonInfo")
    public PersonDto Person;

    /**
     * The department that the co worker is assigned to.
     */
    @Element
    public String DepartmentGuid;   //LongText
    /**
     * The title of the visit.
     */
    @Element
    public String VisitName; //Person Visit Information
    /**
     * Optional description of the visit
     */
    @Element(required = false)
    @Nullable
    public String Description; //Person Visit Time Description (optional)
    /**
     * The start time of the visit
     */
    @Element
    public Date StartDateTime; //Person Visit Time StartDateTime
    /**
     * Number of minutes
     */
    @Element
    public int Duration;  //Person Visit Time
    /**
     * ID of the visit this is linked to from the server database
     */
    @Element
    public String VisitID;        //Person Visit ID
    /**
     * Optional note of the visit
     */
    @Element(required = false)
    @Nullable
    public String Note; //Person Visit Note
    /**
     * Elements without required=false must be present or parsing fails. This covers TravelMode,
     * DepartmentGuid, VisitName, StartDateTime, Duration, VisitID, Person and ServiceList.
     */
    @Element
    public String TravelMode; //Person Visit TravelMode
    /**
     * Sometimes a visit may have another visit as a 'next one', that is optional
     */
    @Element(required = false)
    @Nullable
    public NextPlannedVisitDto NextPlannedVisit;
    /**
     * The services scheduled for the visit
     */
    @ElementList
    public List<ScheduledServiceDto> ServiceList;
    /**
     * Optional co worker information of the visit
     */
    @Element(required = false)
    @Nullable
    public CoWorkerDto CoWorker;

    @Override
    public String toString() {
        // Person prints through PersonDto.toString, so the SSN stays masked here too.
        return "VisitDto{" +
                "Person=" + Person +
                ", DepartmentGuid='" + DepartmentGuid + '\'' +
                ", VisitName='" + VisitName + '\'' +
                ", Description='" + Description + '\'' +
                ", StartDateTime=" + StartDateTime +
                ", Duration=" + Duration +
                ", VisitID='" + VisitID + '\'' +
                ", Note='" + Note + '\'' +
                ", TravelMode='" + TravelMode + '\'' +
                ", NextPlannedVisit=" + NextPlannedVisit +
                ", CoWorker=" + CoWorker +
                ", ServiceList=" + ServiceList +
                '}';
    }
}
