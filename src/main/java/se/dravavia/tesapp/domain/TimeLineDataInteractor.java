/*
 * Fetches timeline data through the server layer. The user's own data goes through the downloader
 * as a Completable. A colleague's schedule or visit history is requested for the session's
 * department and for a window given as two dates. Each colleague request wraps a lambda over the
 * token and server interface into a downloader action and queues it on the server handler, whose
 * Observable emits the reply.
 */
package se.dravavia.tesapp.domain;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

import io.reactivex.Completable;
import io.reactivex.Observable;

import se.dravavia.tesapp.managers.login.Session;
import se.dravavia.tesapp.network.RestDataDownloader;
import se.dravavia.tesapp.tesrest.ServerHandler;
import se.dravavia.tesapp.tesrest.model.actiondata.gethistory.VisitReceivedData;
import se.dravavia.tesapp.tesrest.model.generaldata.PersonnelScheduleDto;

/**
 * The data of the timelines: the user's own schedule (stored), and a colleague's schedule and
 * visit history in a time window (shown, not stored).
 */
public class TimeLineDataInteractor {

    /**
     * Date-time pattern with a numeric zone offset, used for both ends of every requested window.
     */
    private static final String DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ssZ";

    private final RestDataDownloader mRestDataDownloader;
    private final ServerHandler mServerHandler;
    private final Session mSession;

    @Inject
    public TimeLineDataInteractor(RestDataDownloader restDataDownloader, ServerHandler serverHandler, Session session) {
        mRestDataDownloader = restDataDownloader;
        mServerHandler = serverHandler;
        mSession = session;
    }

    public Completable updatePersonalData() {
        return mRestDataDownloader.downloadPersonalData();
    }

    public Observable<PersonnelScheduleDto> updateColleagueSchedule(String personnelCode, Date from, Date to) {
        String department = mSession.getDepartmentGuid();
        return run((token, tes) -> tes.getSchedule(token, department, personnelCode, format(from), format(to)));
    }

    public Observable<List<VisitReceivedData>> updateColleagueVisitHistory(String personnelCode, Date from, Date to) {
        String department = mSession.getDepartmentGuid();
        return run((token, tes) -> tes.getVisitHistory(token, department, personnelCode, format(from), format(to)));
    }

    /**
     * The department guid is read from the session again here, at the moment the request is built.
     */
    private <T> Observable<T> run(RestDataDownloader.Call<T> call) {
        return mServerHandler.addAction(RestDataDownloader.action(call), mSession.getDepartmentGuid(), false);
    }

    /**
     * A new formatter on each call, since SimpleDateFormat keeps mutable state; Locale.US keeps
     * the digits ASCII whatever the device language.
     */
    private static String format(Date date) {
        return new SimpleDateFormat(DATE_FORMAT, Locale.US).format(date);
    }
}
