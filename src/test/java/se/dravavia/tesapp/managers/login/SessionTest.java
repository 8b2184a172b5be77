/*
 * Checks that Session keeps a login in storage tied to the Android context, so a new Session on
 * the same context sees it. storeLogin writes a login through newLogin and then setSession, and
 * each test reads it back through fresh Session instances. The first test covers restore, offline
 * password checks and clear. The second passes the restored session to CheckFeature and
 * CheckPermission. storeLogin has to run first, because every assertion depends on the
 * departments, modules and feature names it writes.
 */
package se.dravavia.tesapp.managers.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import se.dravavia.android.network.incoming.responses.login.Module;
import se.dravavia.tesapp.BuildConfig;
import se.dravavia.tesapp.data.models.Department;
import se.dravavia.tesapp.domain.CheckFeature;
import se.dravavia.tesapp.domain.CheckPermission;
import se.dravavia.tesapp.domain.Dm80Feature;
import se.dravavia.tesapp.tesrest.model.actiondata.login.DM80Settings;
import se.dravavia.tesapp.tesrest.model.actiondata.login.DepartmentReceivedData;
import se.dravavia.tesapp.tesrest.model.actiondata.login.LoginReceivedData;
import se.dravavia.tesapp.tesrest.model.actiondata.login.ModuleType;

/**
 * The stored session that login, restore, silent login and the permission checks rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class SessionTest {

    /**
     * Every Session here is built on this one application context, which is how a login stored by
     * one instance is seen by the next.
     */
    private final Context mContext = RuntimeEnvironment.getApplication();

    @Test
    public void aStoredLoginSurvivesARestartAndValidatesOffline() {
        storeLogin();

        // A new instance models a restart: it holds only what storeLogin left in storage.
        Session restored = new Session(mContext);
        assertTrue(restored.hasSession());
        assertEquals(BuildConfig.VERSION_CODE, restored.getAppVersion());
        assertEquals("p-100", restored.getPersonnelId());
        assertEquals("token-1", restored.getRestAuthenticationToken());
        // With the second argument false, validate compares against the password given to
        // newLogin, so a different password fails.
        assertTrue(restored.validate("Sommar2026", false));
        assertFalse(restored.validate("Sommar2025", false));
        // A federated login keeps no password; the stored session is what counts.
        assertTrue(restored.validate("", true));

        // After clear, later instances report no session and reject even the password that passed
        // before.
        restored.clear();
        assertFalse(new Session(mContext).hasSession());
        assertFalse(new Session(mContext).validate("Sommar2026", false));
    }

    @Test
    public void featuresAndPermissionsFollowTheStoredLogin() {
        storeLogin();
        Session session = new Session(mContext);

        // Known at a cold start, before updateFeatures runs.
        CheckFeature feature = new CheckFeature(session);
        // The features come from dm80.features. PlannedVisitReminder matches a Dm80Feature, the
        // unknown name stored beside it does not stop that match, and Colleagues was never listed.
        assertTrue(feature.hasFeature(Dm80Feature.PlannedVisitReminder));
        assertFalse(feature.hasFeature(Dm80Feature.Colleagues));

        CheckPermission permission = new CheckPermission(session);
        // checkPermissionAny looks across all stored departments: d-north carries Alarm, so Alarm
        // passes, and no department carries Lock.
        assertTrue(permission.checkPermissionAny(Module.Alarm));
        assertFalse(permission.checkPermissionAny(Module.Lock));
        // checkPermissionAlarm follows the active department: it is false with none set and false
        // for d-south, which has no Alarm module, and true only after switching to d-north.
        assertFalse(permission.checkPermissionAlarm());
        session.setActiveDepartment(department("d-south"));
        assertFalse(permission.checkPermissionAlarm());
        session.setActiveDepartment(department("d-north"));
        assertTrue(permission.checkPermissionAlarm());
        // False for d-north, which carries Planning beside Alarm.
        assertFalse(permission.checkPermissionOnlyAlarm());
    }

    /**
     * Stores a successful login: newLogin takes the username and password, then setSession stores
     * the reply with personnel id, token, features and two departments with different module sets.
     */
    private void storeLogin() {
        LoginReceivedData data = new LoginReceivedData();
        data.status = LoginReceivedData.STATUS_OK;
        data.personnelID = "p-100";
        data.authorization = "token-1";
        data.dm80 = new DM80Settings();
        data.dm80.features = Arrays.asList("PlannedVisitReminder", "NotAFeatureOfThisApp");
        data.departments = Arrays.asList(
                received("d-north", ModuleType.Alarm, ModuleType.Planning),
                received("d-south", ModuleType.Planning, ModuleType.LSS));
        Session session = new Session(mContext);
        session.newLogin("anna", "Sommar2026");
        session.setSession(data);
    }

    /**
     * Builds a department as the login reply lists it, reusing the guid as its name.
     */
    private static DepartmentReceivedData received(String guid, ModuleType... modules) {
        DepartmentReceivedData department = new DepartmentReceivedData();
        department.guid = guid;
        department.name = guid;
        department.modules = Arrays.asList(modules);
        return department;
    }

    /**
     * Builds the Department that setActiveDepartment takes; the tests give it the guid of a stored
     * department as its id.
     */
    private static Department department(String guid) {
        Department department = new Department();
        department.setId(guid);
        department.setName(guid);
        return department;
    }
}
