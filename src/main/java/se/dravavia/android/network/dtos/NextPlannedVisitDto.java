package se.dravavia.android.network.dtos;

import java.util.Date;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.Root;

/**
 * The next planned visit to the same customer.
 */
@Default(required = false)
@Root(name = "NextPlannedVisit")
public class NextPlannedVisitDto {

    public Date DateTime;
    public String VisitName;
    public String Personnel;
}
