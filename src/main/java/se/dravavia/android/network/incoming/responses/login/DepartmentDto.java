/*
 * Maps a Department element of the login reply with Simple XML. Roles and Modules are wrapped
 * lists whose Role and Module entries are read as the enums of the same names.
 */
package se.dravavia.android.network.incoming.responses.login;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * A department of the login reply. Unknown roles and modules read as null entries.
 */
@Root(name = "Department")
public class DepartmentDto {

    @Element(required = false)
    public String Guid;

    @Element(required = false)
    public String Name;

    /**
     * Not inline, so the entries sit inside a Roles wrapper element; a missing wrapper leaves the
     * list null.
     */
    @ElementList(entry = "Role", required = false)
    public List<Role> Roles;

    @ElementList(entry = "Module", required = false)
    public List<Module> Modules;

    @Override
    public String toString() {
        return "DepartmentDto{" +
                "Guid='" + Guid + '\'' +
                ", Name='" + Name + '\'' +
                ", Roles=" + Roles +
                ", Modules=" + Modules +
                '}';
    }
}
