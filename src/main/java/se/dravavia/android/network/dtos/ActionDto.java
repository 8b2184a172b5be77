package se.dravavia.android.network.dtos;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.Root;

/**
 * A performed service of a visit or alarm registration. Count and Time are left out when null.
 */
@Default(required = false)
@Root(name = "Action")
public class ActionDto {

    public String ID;
    public boolean Done;
    public String ExceptionID;
    public Integer Count;
    public Integer Time;
}
