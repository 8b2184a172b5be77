/*
 * Checks that DataSaver writes a personnel schedule response into the session realm that
 * RealmFactory opens, linking visits, persons, locks and the department, and that a second
 * schedule replaces the visits of the first. setUp opens a fresh session realm and stores the
 * department before each test. saveSchedule wraps the visit DTOs in a one-element response list
 * and passes it to DataSaver.saveDataResponses with the same department id.
 */
package se.dravavia.tesapp.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import se.dravavia.android.network.dtos.LockDto;
import se.dravavia.android.network.dtos.PersonDto;
import se.dravavia.android.network.dtos.PersonnelDto;
import se.dravavia.android.network.dtos.TBDNDto;
import se.dravavia.android.network.dtos.VisitDto;
import se.dravavia.android.network.incoming.responses.DataResponse;
import se.dravavia.android.network.incoming.responses.data.PersonnelSchedule;
import se.dravavia.tesapp.data.models.Department;
import se.dravavia.tesapp.data.models.LockInfo;
import se.dravavia.tesapp.data.models.Person;
import se.dravavia.tesapp.data.models.PersonnelInfo;
import se.dravavia.tesapp.data.models.ScheduleVisit;
import se.dravavia.tesapp.data.realm.RealmFactory;

@RunWith(RobolectricTestRunner.class)
public class DataSaverTest {
    private RealmFactory mFactory;

    @Before
    public void setUp() {
        Context context = RuntimeEnvironment.getApplication();
        // Realm.init must run before any Realm instance is opened, so it comes before the factory
        // is built.
        Realm.init(context);
        mFactory = new RealmFactory(context);
        // The nanoTime suffix gives each test its own session realm, so rows from an earlier test
        // never show up; the returned instance is closed at once because the test opens its own
        // later through getSessionRealm.
        mFactory.createOrRestoreSessionRealm("saver-" + System.nanoTime()).close();
        Department department = new Department();
        department.setId("dep");
        // The department is stored before any save, so the saver finds a Department with id dep to
        // hold the inactive persons and tag keys it links.
        mFactory.sessionTransaction(realm -> realm.copyToRealmOrUpdate(department));
    }

    /**
     * Builds a visit to department dep whose person p1 is marked inactive and owns one lock with
     * one key; every call uses the same person and lock ids, so two saved visits share one Person
     * and one LockInfo.
     */
    private static VisitDto visit(String visitId) {
        TBDNDto key = new TBDNDto();
        key.Key = "k1";
        LockDto lock = new LockDto();
        lock.DeviceAddress = "00:11";
        lock.TBDN = key;
        PersonDto person = new PersonDto();
        person.ID = "p1";
        person.Inactive = true;
        person.Locks = new ArrayList<>(Collections.singletonList(lock));
        VisitDto visit = new VisitDto();
        visit.Person = person;
        visit.DepartmentGuid = "dep";
        visit.VisitID = visitId;
        visit.StartDateTime = new Date();
        visit.ServiceList = new ArrayList<>();
        return visit;
    }

    private void saveSchedule(VisitDto... visits) {
        PersonnelSchedule schedule = new PersonnelSchedule();
        schedule.Personnel = new PersonnelDto();
        schedule.Personnel.ID = "me";
        // List.of turns the varargs into a list, and wrapping it in ArrayList gives the DTO a
        // mutable one.
        schedule.ScheduledVisits = new ArrayList<>(List.of(visits));
        List<DataResponse.TypedData> responses = new ArrayList<>();
        responses.add(schedule);
        new DataSaver(mFactory).saveDataResponses(responses, "dep");
    }

    @Test
    public void personnelScheduleIsStoredInTheSessionRealmAndReplacesUnstartedVisits() {
        saveSchedule(visit("v1"), visit("v2"));

        Realm realm = mFactory.getSessionRealm();
        assertEquals(1, realm.where(PersonnelInfo.class).equalTo("ID", "me").count());
        ScheduleVisit first = realm.where(ScheduleVisit.class).equalTo("VisitID", "v1").findFirst();
        ScheduleVisit second = realm.where(ScheduleVisit.class).equalTo("VisitID", "v2").findFirst();
        Person person = realm.where(Person.class).equalTo("ID", "p1").findFirst();
        // Both visits carry person p1, so each must link to the one stored Person rather than to
        // its own copy.
        assertSame(person, first.getPerson());
        assertSame(person, second.getPerson());
        assertFalse(person.isInactive());
        LockInfo lock = realm.where(LockInfo.class).equalTo("DeviceAddress", "00:11").findFirst();
        assertSame(lock, person.getLocks().get(0));
        Department department = realm.where(Department.class).equalTo("id", "dep").findFirst();
        assertTrue(department.getInactives().contains(person));
        assertEquals(1, department.getInactives().size());
        // One key for the single lock, even though two visits brought it in.
        assertEquals(1, department.getTBDNs().size());

        // The second schedule holds only v3, so v1 and v2 must be gone and exactly one visit left.
        saveSchedule(visit("v3"));

        assertNull(realm.where(ScheduleVisit.class).equalTo("VisitID", "v1").findFirst());
        assertEquals(1, realm.where(ScheduleVisit.class).count());
        realm.close();
    }
}
