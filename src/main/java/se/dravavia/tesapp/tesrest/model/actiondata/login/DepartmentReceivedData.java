/*
 * Serializable description of one department: its name and guid, plus the modules and roles listed
 * for it.
 */
package se.dravavia.tesapp.tesrest.model.actiondata.login;

import java.io.Serializable;
import java.util.List;

public class DepartmentReceivedData implements Serializable {
    static final long serialVersionUID = 1L;

    public String name;

    public String guid;

    public List<ModuleType> modules;

    public List<RoleType> roles;
}
