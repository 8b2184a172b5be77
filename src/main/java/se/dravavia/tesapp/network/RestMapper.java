package se.dravavia.tesapp.network;

import java.util.List;

import io.realm.RealmList;

import se.dravavia.tesapp.data.models.Department;
import se.dravavia.tesapp.data.models.RealmModule;
import se.dravavia.tesapp.data.models.RealmRole;
import se.dravavia.tesapp.tesrest.model.actiondata.login.DepartmentReceivedData;
import se.dravavia.tesapp.tesrest.model.actiondata.login.ModuleType;
import se.dravavia.tesapp.tesrest.model.actiondata.login.RoleType;

/**
 * Maps data received from tesrest to Realm objects, as Mapper does for the DM80 socket DTOs.
 */
public final class RestMapper {

    private RestMapper() {
    }

    public static Department toRealmObject(DepartmentReceivedData data) {
        Department dept = new Department();
        dept.setId(data.guid);
        dept.setName(data.name);
        dept.setRoles(roleToRealmList(data.roles));
        dept.setModules(moduleToRealmList(data.modules));
        return dept;
    }

    private static RealmList<RealmModule> moduleToRealmList(List<ModuleType> list) {
        RealmList<RealmModule> modules = new RealmList<>();
        if (list != null) {
            for (ModuleType type : list) {
                if (type != null) {
                    RealmModule module = new RealmModule();
                    module.setModule(type.toString());
                    modules.add(module);
                }
            }
        }
        return modules;
    }

    private static RealmList<RealmRole> roleToRealmList(List<RoleType> list) {
        RealmList<RealmRole> roles = new RealmList<>();
        if (list != null) {
            for (RoleType type : list) {
                if (type != null) {
                    RealmRole role = new RealmRole();
                    role.setRole(type.toString());
                    roles.add(role);
                }
            }
        }
        return roles;
    }
}
