/*
 * Maps a Contact element: a name, a description and two phone numbers, each optional.
 */
package se.dravavia.android.network.dtos;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.Root;

/**
 * A contact person of a customer.
 */
@Default(required = false)
@Root(name = "Contact")
public class RelativeDto {

    public String Name;
    public String Desc;
    public String Phone;
    public String Mobile;
}
