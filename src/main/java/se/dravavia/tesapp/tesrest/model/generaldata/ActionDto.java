package se.dravavia.tesapp.tesrest.model.generaldata;

/**
 * A performed action (service) of a visit or alarm.
 */
public class ActionDto {
    public String id;
    public boolean done;
    public String exceptionId;
    public Integer count;
    public Integer time;
}
