/*
 * Holds one service planned for a visit, as an element of ScheduleVisit's list, with setters for
 * all fields and getters for id and name only.
 */
package se.dravavia.tesapp.data.models;

import io.realm.RealmObject;

/**
 * A service planned for a visit.
 */
public class ScheduledService extends RealmObject {
    private String Type;
    private String SubType;
    private String ServiceID;
    private String ServiceName;
    /**
     * A boxed Boolean, so it can be null when unset, while ItemCount below is a primitive that
     * defaults to 0.
     */
    private Boolean AutoJournal;
    private int ItemCount;

    public ScheduledService() {
    }

    public void setType(String type) {
        Type = type;
    }

    public void setSubType(String subType) {
        SubType = subType;
    }

    public void setServiceID(String serviceID) {
        ServiceID = serviceID;
    }

    public void setServiceName(String serviceName) {
        ServiceName = serviceName;
    }

    public void setAutoJournal(Boolean autoJournal) {
        AutoJournal = autoJournal;
    }

    public void setItemCount(int itemCount) {
        ItemCount = itemCount;
    }

    public String getServiceID() {
        return ServiceID;
    }

    public String getServiceName() {
        return ServiceName;
    }
}
