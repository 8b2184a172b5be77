package se.dravavia.android.network.dtos;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * The shifts of one type in a customer's LSS schedule.
 */
@Root(name = "Shifts")
public class ShiftTypeDto {

    @Element(required = false)
    public String Type;

    @ElementList(entry = "Shift", inline = true, required = false)
    public List<ShiftDto> Shifts;
}
