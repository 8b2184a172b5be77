/*
 * Fetches the persons of a department through the server handler and saves them under that
 * department's id. For the working department it then starts the personal-data download, while
 * alarm departments only get their persons.
 */
package se.dravavia.tesapp.domain;

import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

import se.dravavia.tesapp.data.DataSaver;
import se.dravavia.tesapp.data.models.Department;
import se.dravavia.tesapp.network.RestDataDownloader;
import se.dravavia.tesapp.tesrest.ServerHandler;

import timber.log.Timber;

/**
 * Downloads what a chosen department holds (its care recipients) into the session realm, for the
 * working department and for each alarm department.
 */
public class DepartmentData {

    private final ServerHandler mServerHandler;
    private final DataSaver mDataSaver;
    private final RestDataDownloader mRestDataDownloader;

    @Inject
    public DepartmentData(ServerHandler serverHandler, DataSaver dataSaver, RestDataDownloader restDataDownloader) {
        mServerHandler = serverHandler;
        mDataSaver = dataSaver;
        mRestDataDownloader = restDataDownloader;
    }

    public void downloadDepartmentData(Department department) {
        // The schedule's visits link to the stored persons, so the persons are saved first.
        downloadPersons(department.getId(), mRestDataDownloader::loadPersonalData);
    }

    public void downloadAlarmDepartmentData(List<String> departmentIds) {
        // Each department gets its own request and subscription, so replies are saved
        // independently in whatever order they arrive. An empty list sends nothing.
        for (String departmentId : departmentIds) {
            downloadPersons(departmentId, () -> { });
        }
    }

    /**
     * The follow-up runs on success and on failure alike. A failed persons request is only logged
     * and never stops the personal-data download that comes after it.
     */
    private void downloadPersons(String departmentId, Runnable then) {
        mServerHandler.addAction(RestDataDownloader.action((token, tes) -> tes.getPersons(token, departmentId)),
                departmentId, false)
                .subscribe(persons -> {
                            mDataSaver.saveDataResponses(Collections.singletonList(persons), departmentId);
                            then.run();
                        },
                        error -> {
                            Timber.e(error, "Could not load the persons of %s", departmentId);
                            then.run();
                        });
    }
}
