/*
 * Holds the record of one call: when it started, was answered and ended, the two parties, numeric
 * call and status ids, the account, the caller id and type, and whether it is video or
 * auto-answered. It is a plain mutable holder with no checks, filled either through the full
 * constructor or field by field through the setters.
 */
package com.dravavia.sipclient.data;

import com.dravavia.sipclient.SipClientManager;

import java.util.Date;

/**
 *
 *  Keep track of call information
 */

public class Call {
    /**
     * Nothing ties the three timestamps together, so answer or end may be null or out of order
     * depending on what the caller stores.
     */
    private Date start;
    private Date answer;
    private Date end;
    private String callFrom;
    private String callTo;
    private Integer callId;
    private Integer statusId;
    private String accountId;
    /**
     * Defaults to true, but only objects built with the no-argument constructor keep this default;
     * the full constructor always overwrites it.
     */
    private Boolean isVideo = true;
    private String callerId;
    private SipClientManager.CallerType callerType;
    /**
     * Defaults to false when the no-argument constructor is used.
     */
    private Boolean autoAnswer = false;

    public Call(){}

    /**
     * The video and auto-answer flags come in as primitive booleans here, so after this
     * constructor those two fields are never null.
     */
    public Call(Date start, Date answer, Date end, String callFrom, String callTo, Integer callId, Integer statusId, String accountId, boolean isVideo, String callerId, SipClientManager.CallerType callerType, boolean autoAnswer) {
        this.start = start;
        this.answer = answer;
        this.end = end;
        this.callFrom = callFrom;
        this.callTo = callTo;
        this.callId = callId;
        this.statusId = statusId;
        this.accountId = accountId;
        this.isVideo = isVideo;
        this.callerId = callerId;
        this.callerType = callerType;
        this.autoAnswer = autoAnswer;
    }

    public Date getStart() {
        return this.start;
    }

    public void setStart(Date start) {
        this.start = start;
    }

    public Date getAnswer() {
        return this.answer;
    }

    public void setAnswer(Date answer) {
        this.answer = answer;
    }

    public Date getEnd() {
        return this.end;
    }

    public void setEnd(Date end) {
        this.end = end;
    }

    public String getCallFrom() { return this.callFrom; }

    public void setCallFrom(String callFrom) { this.callFrom = callFrom; }

    public String getCallTo() { return this.callTo; }

    public void setCallTo(String callTo) { this.callTo = callTo; }

    public Integer getCallId() {
        return this.callId;
    }

    public void setCallId(Integer callId) {
        this.callId = callId;
    }

    public String getAccountId() { return this.accountId; }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public Boolean getIsVideo() { return this.isVideo; }

    /**
     * Takes a boxed Boolean, so null can be stored; getIsVideo then returns null, and a caller
     * that unboxes it into a boolean throws NullPointerException.
     */
    public void setIsVideo(Boolean video) {
        this.isVideo = video;
    }

    public String getCallerId() { return this.callerId; }

    public void setCallerId(String callerId) {
        this.callerId = callerId;
    }

    public Integer getStatusId() { return this.statusId; }

    public void setStatusId(Integer statusId) {
        this.statusId = statusId;
    }

    public SipClientManager.CallerType getCallerType() {
        return this.callerType;
    }

    public void setCallerType(SipClientManager.CallerType callerType) {
        this.callerType = callerType;
    }

    public Boolean getAutoAnswer() {
        return this.autoAnswer;
    }

    /**
     * Like setIsVideo, this accepts null, which getAutoAnswer hands back unchanged.
     */
    public void setAutoAnswer(Boolean answer) {
        this.autoAnswer = answer;
    }
}
