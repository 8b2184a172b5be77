package se.dravavia.tesapp.domain;

import java.util.List;

import javax.inject.Inject;

import se.dravavia.android.network.incoming.responses.login.Module;
import se.dravavia.android.network.incoming.responses.login.Role;
import se.dravavia.tesapp.data.models.Person;
import se.dravavia.tesapp.di.app.ApplicationScope;
import se.dravavia.tesapp.managers.login.Session;
import se.dravavia.tesapp.tesrest.model.actiondata.login.DepartmentReceivedData;
import se.dravavia.tesapp.tesrest.model.actiondata.login.LoginReceivedData;
import se.dravavia.tesapp.tesrest.model.actiondata.login.ModuleType;
import se.dravavia.tesapp.tesrest.model.actiondata.login.RoleType;

/**
 * Module checks on the session: the departments of the login and the active department.
 */
@ApplicationScope
public class CheckPermission {

    private final Session mSession;

    @Inject
    public CheckPermission(Session session) {
        mSession = session;
    }

    /**
     * True when any department of the login has the module.
     */
    public boolean checkPermissionAny(Module module) {
        LoginReceivedData data = mSession.getLoginReceivedData();
        if (data == null || data.departments == null) {
            return false;
        }
        for (DepartmentReceivedData department : data.departments) {
            if (hasModule(department.modules, module)) {
                return true;
            }
        }
        return false;
    }

    /**
     * True when the active department has the module.
     */
    public boolean checkPermission(Module module) {
        return hasModule(mSession.getModules(), module);
    }

    /**
     * True when the user has the role in the active department.
     */
    public boolean checkPermission(Role role) {
        for (RoleType type : mSession.getRoles()) {
            if (type != null && type.name().equals(role.name())) {
                return true;
            }
        }
        return false;
    }

    /**
     * The role for a person of the active department (the persons the screens list).
     */
    public boolean checkPermission(Role role, Person person) {
        return person != null && checkPermission(role);
    }

    /**
     * True when the active department has the alarm module.
     */
    public boolean checkPermissionAlarm() {
        return hasModule(mSession.getModules(), Module.Alarm);
    }

    /**
     * True when the alarm module is the only module of the active department.
     */
    public boolean checkPermissionOnlyAlarm() {
        List<ModuleType> modules = mSession.getModules();
        return modules.size() == 1 && hasModule(modules, Module.Alarm);
    }

    private static boolean hasModule(List<ModuleType> modules, Module module) {
        if (modules != null) {
            for (ModuleType type : modules) {
                if (type != null && type.name().equals(module.name())) {
                    return true;
                }
            }
        }
        return false;
    }
}
