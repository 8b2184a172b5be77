package se.dravavia.android.network.dtos;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.Root;

/**
 * One shift of an LSS schedule; From and To are times of day (HH:mm:ss).
 */
@Default(required = false)
@Root(name = "Shift")
public class ShiftDto {

    public String From;
    public String To;
}
