/*
 * Maps a CoWorker element in which every field is optional; MainVisit stays null when its tag is
 * missing.
 */
package se.dravavia.android.network.dtos;

import java.util.Date;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.Root;

/**
 * The co-worker sharing a visit.
 */
@Default(required = false)
@Root(name = "CoWorker")
public class CoWorkerDto {

    public Date DateTime;
    public String Personnel;
    public String Phone;
    public Boolean MainVisit;
}
