/*
 * Retrofit interface. Connection.createTesService turns it into an implementation whose calls
 * parse JSON with the shared Gson and return RxJava 2 Observables. Each Observable is cold: it
 * sends its request on every subscription and emits one parsed body before completing, and a
 * non-2xx status ends it with an HttpException instead. Paths have no leading slash, so they
 * resolve under the path of the base URL. Methods typed ResponseBody leave the reply unparsed for
 * the caller, who must close it. @Path values are URL-encoded and must not be null; a null @Query
 * or @Header value just leaves that parameter out.
 */
package se.dravavia.tesapp.tesrest.tes;

import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import okhttp3.ResponseBody;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import se.dravavia.android.network.dtos.AttachmentDto;
import se.dravavia.android.network.incoming.responses.data.ColleaguesInfoList;
import se.dravavia.android.network.incoming.responses.data.MessageList;
import se.dravavia.android.network.incoming.responses.data.PersonInfoList;
import se.dravavia.android.network.incoming.responses.data.PersonnelSchedule;
import se.dravavia.tesapp.data.models.ChatMessage;
import se.dravavia.tesapp.tesrest.model.actiondata.alarm.AlarmStatusSentData;
import se.dravavia.tesapp.tesrest.model.actiondata.approve.ApproveVisitReceivedData;
import se.dravavia.tesapp.tesrest.model.actiondata.approve.ApproveVisitSentData;
import se.dravavia.tesapp.tesrest.model.actiondata.camera.CameraInfoList;
import se.dravavia.tesapp.tesrest.model.actiondata.camera.StreamInfo;
import se.dravavia.tesapp.tesrest.model.actiondata.connection.CheckConnectionReceivedData;
import se.dravavia.tesapp.tesrest.model.actiondata.connection.ExternalAuthReceivedData;
import se.dravavia.tesapp.tesrest.model.actiondata.department.RegisterDepartmentSentData;
import se.dravavia.tesapp.tesrest.model.actiondata.gethistory.VisitReceivedData;
import se.dravavia.tesapp.tesrest.model.actiondata.login.CallGroupReceivedData;
import se.dravavia.tesapp.tesrest.model.actiondata.login.ChangePasswordSentData;
import se.dravavia.tesapp.tesrest.model.actiondata.login.LoginReceivedData;
import se.dravavia.tesapp.tesrest.model.actiondata.login.LoginSentData;
import se.dravavia.tesapp.tesrest.model.actiondata.phone.RegisterPhoneSentData;
import se.dravavia.tesapp.tesrest.model.actiondata.scheduleupdated.ScheduleUpdated;
import se.dravavia.tesapp.tesrest.model.actiondata.token.RegisterTokenSentData;
import se.dravavia.tesapp.tesrest.model.generaldata.CareRecipientPositionDto;
import se.dravavia.tesapp.tesrest.model.generaldata.PersonnelScheduleDto;
import se.dravavia.tesapp.tesrest.model.generaldata.RegisterDepartmentDto;
import se.dravavia.tesapp.tesrest.model.generaldata.RelayDto;
import se.dravavia.tesapp.tesrest.model.generaldata.alarmsound.AlarmSoundSettingsDto;
import se.dravavia.tesapp.tesrest.model.generaldata.SchedulePingDto;

/**
 * The TES/DM80 REST API. Authorized calls take the session token of the login.
 */
public interface TesService {
    /**
     * Header name shared by every authorized call. The caller passes the complete header value, as
     * Connection.logout does with the state's token, and Retrofit sends it unchanged.
     */
    String AUTH = "Authorization";

    /**
     * Needs no token. The reply is parsed into CheckConnectionReceivedData.
     */
    @GET("api/ping")
    Observable<CheckConnectionReceivedData> ping();

    /**
     * Needs no token. The reply tells whether the server has external login enabled.
     */
    @GET("api/settings/externalauth")
    Observable<ExternalAuthReceivedData> getExternalAuthSetting();

    /**
     * Needs no token. The JSON body must be a bare integer for Gson to convert it.
     */
    @GET("api/dm80/apiversion")
    Observable<Integer> getDm80ApiVersion();

    /**
     * Sent without a token, and the reply body is left unparsed.
     */
    @POST("api/phones")
    Observable<ResponseBody> registerPhone(@Body RegisterPhoneSentData phone);

    /**
     * Connection.login calls this and turns an HTTP error body into an ApiError through
     * LoginError.
     */
    @POST("api/login")
    Observable<LoginReceivedData> login(@Body LoginSentData login);

    /**
     * Connection.logout passes the logged-in state's token and moves to a logged-out state only
     * when the reply arrives.
     */
    @POST("api/logout")
    Observable<ResponseBody> logout(@Header(AUTH) String auth);

    /**
     * First-version registration whose reply is ignored, unlike the v2 call that returns a beep
     * count.
     */
    @POST("api/departments/register")
    Observable<ResponseBody> registerDepartment(@Header(AUTH) String auth, @Body RegisterDepartmentSentData department);

    /**
     * Same body as the first version, but the reply is parsed into
     * RegisterDepartmentDto.beepCount.
     */
    @POST("api/v2/departments/register")
    Observable<RegisterDepartmentDto> registerDepartmentV2(@Header(AUTH) String auth, @Body RegisterDepartmentSentData department);

    /**
     * Posts RegisterTokenSentData as JSON, and the reply body stays unparsed.
     */
    @POST("api/tokens")
    Observable<ResponseBody> registerToken(@Header(AUTH) String auth, @Body RegisterTokenSentData token);

    /**
     * POST form of the DM80 ping, which returns no parsed health data, unlike the v2 pings.
     */
    @POST("api/dm80/{uuid}/ping")
    Observable<ResponseBody> pingDm80(@Header(AUTH) String auth, @Path("uuid") String dm80Uuid);

    /**
     * GET ping of the DM80 named by uuid, with the reply parsed as CheckConnectionReceivedData.
     */
    @GET("api/v2/dm80/{uuid}/ping")
    Observable<CheckConnectionReceivedData> pingDm80v2(@Header(AUTH) String auth, @Path("uuid") String dm80Uuid);

    /**
     * Same reply type as pingDm80v2, under the push path of the same DM80.
     */
    @GET("api/v2/dm80/{uuid}/ping/push")
    Observable<CheckConnectionReceivedData> pingPushed(@Header(AUTH) String auth, @Path("uuid") String dm80Uuid);

    /**
     * The reply carries both health info and an alarm list, read through SchedulePingDto's
     * getters.
     */
    @GET("api/v2/dm80/{uuid}/ping/schedule")
    Observable<SchedulePingDto> pingScheduled(@Header(AUTH) String auth, @Path("uuid") String dm80Uuid);

    /**
     * The department and alarm ids are URL-encoded into the path, and AlarmStatusSentData is the
     * JSON body.
     */
    @POST("api/departments/{dept}/alarms/{alarm}/received")
    Observable<ResponseBody> registerAlarmReceived(@Header(AUTH) String auth, @Path("dept") String departmentGuid,
                                                   @Path("alarm") String alarmId, @Body AlarmStatusSentData status);

    /**
     * Same path parameters and body as registerAlarmReceived, on the acceptreceived path.
     */
    @POST("api/departments/{dept}/alarms/{alarm}/acceptreceived")
    Observable<ResponseBody> registerAcceptReceivedAlarm(@Header(AUTH) String auth, @Path("dept") String departmentGuid,
                                                         @Path("alarm") String alarmId, @Body AlarmStatusSentData status);

    /**
     * Same path parameters and body as registerAlarmReceived, on the ack path.
     */
    @POST("api/departments/{dept}/alarms/{alarm}/ack")
    Observable<ResponseBody> alarmAck(@Header(AUTH) String auth, @Path("dept") String departmentGuid,
                                      @Path("alarm") String alarmId, @Body AlarmStatusSentData status);

    /**
     * Posts ChangePasswordSentData as JSON, and the reply body stays unparsed.
     */
    @POST("api/password")
    Observable<ResponseBody> changePassword(@Header(AUTH) String auth, @Body ChangePasswordSentData password);

    /**
     * Gson builds the list from a JSON array of call group objects.
     */
    @GET("api/callgroups")
    Observable<List<CallGroupReceivedData>> getAvailableCallGroups(@Header(AUTH) String auth);

    /**
     * The body is a bare JSON array of call group id strings.
     */
    @POST("api/personnel/{personnel}/callgroups/join")
    Observable<ResponseBody> joinCallGroups(@Header(AUTH) String auth, @Path("personnel") String personnelId,
                                            @Body List<String> callGroupIds);

    /**
     * Takes the same bare array body as joinCallGroups.
     */
    @POST("api/personnel/{personnel}/callgroups/leave")
    Observable<ResponseBody> leaveCallGroups(@Header(AUTH) String auth, @Path("personnel") String personnelId,
                                             @Body List<String> callGroupIds);

    /**
     * The body is a bare JSON array of department id strings.
     */
    @POST("api/personnel/{personnel}/alarmdepartments")
    Observable<ResponseBody> registerAlarmDepartments(@Header(AUTH) String auth, @Path("personnel") String personnelId,
                                                      @Body List<String> departmentIds);

    /**
     * withSchedule is always sent, as the query text true or false.
     */
    @GET("api/departments/{dept}/persons/{person}/cameras")
    Observable<CameraInfoList> getCameraInfosForPerson(@Header(AUTH) String auth, @Path("dept") String departmentGuid,
                                                       @Path("person") String personId, @Query("withSchedule") boolean withSchedule);

    /**
     * The MAC address is path-encoded. codec and protocol drop out of the query when null, while
     * audio and preview are always sent.
     */
    @GET("api/departments/{dept}/persons/{person}/cameras/{mac}/stream")
    Observable<StreamInfo> getStreamInfosForPerson(@Header(AUTH) String auth, @Path("dept") String departmentGuid,
                                                   @Path("person") String personId, @Path("mac") String mac,
                                                   @Query("codec") String codec, @Query("protocol") String protocol,
                                                   @Query("audio") boolean audio, @Query("preview") boolean preview);

    /**
     * Gson builds the list from a JSON array of position objects.
     */
    @GET("api/positions")
    Observable<List<CareRecipientPositionDto>> getCareRecipientsPositions(@Header(AUTH) String auth);

    /**
     * Left as a raw ResponseBody, so the caller parses it and must close it.
     */
    @GET("api/departments/{dept}/persons/{person}/notes")
    Observable<ResponseBody> getCustomerNotes(@Header(AUTH) String auth, @Path("dept") String departmentGuid,
                                              @Path("person") String personId);

    /**
     * since is a string the caller formats, and a null value leaves it out of the query.
     */
    @GET("api/departments/{dept}/schedule/hasupdates")
    Observable<ScheduleUpdated> getScheduleHasUpdates(@Header(AUTH) String auth, @Path("dept") String departmentGuid,
                                                      @Query("since") String latestCheck);

    /**
     * Posts ApproveVisitSentData as JSON, with its Date written in Connection's date format
     * pattern.
     */
    @POST("api/departments/{dept}/visits/approve")
    Observable<ApproveVisitReceivedData> approveVisits(@Header(AUTH) String auth, @Path("dept") String departmentGuid,
                                                       @Body ApproveVisitSentData approval);

    /**
     * Returns the persons of one department, parsed into PersonInfoList.
     */
    @GET("api/departments/{dept}/persons")
    Observable<PersonInfoList> getPersons(@Header(AUTH) String auth, @Path("dept") String departmentGuid);

    /**
     * Both the department and the personnel id are URL-encoded into the path.
     */
    @GET("api/departments/{dept}/personnel/{personnel}/personaldata")
    Observable<PersonnelSchedule> getPersonalData(@Header(AUTH) String auth, @Path("dept") String departmentGuid,
                                                  @Path("personnel") String personnelId);

    /**
     * all is always sent, as true or false.
     */
    @GET("api/departments/{dept}/colleagues")
    Observable<ColleaguesInfoList> getColleagues(@Header(AUTH) String auth, @Path("dept") String departmentGuid,
                                                 @Query("all") boolean all);

    /**
     * from and to are strings the caller formats, and either one is omitted when null.
     */
    @GET("api/departments/{dept}/personnel/{personnel}/schedule")
    Observable<PersonnelScheduleDto> getSchedule(@Header(AUTH) String auth, @Path("dept") String departmentGuid,
                                                 @Path("personnel") String personnelId, @Query("from") String from,
                                                 @Query("to") String to);

    /**
     * Uses the same query rules as getSchedule, but the reply is a JSON array of performed visits.
     */
    @GET("api/departments/{dept}/personnel/{personnel}/history")
    Observable<List<VisitReceivedData>> getVisitHistory(@Header(AUTH) String auth, @Path("dept") String departmentGuid,
                                                        @Path("personnel") String personnelId, @Query("from") String from,
                                                        @Query("to") String to);

    /**
     * The map is written as a flat JSON object of string values.
     */
    @POST("api/departments/{dept}/persons/{person}/notes")
    Observable<ResponseBody> addNote(@Header(AUTH) String auth, @Path("dept") String departmentGuid,
                                     @Path("person") String personId, @Body Map<String, String> note);

    /**
     * skip and unseen are always sent, while with is omitted when null.
     */
    @GET("api/personnel/{personnel}/chats")
    Observable<List<ChatMessage>> getChatHistory(@Header(AUTH) String auth, @Path("personnel") String personnelId,
                                                 @Query("with") String withPersonnelId, @Query("skip") int skip,
                                                 @Query("unseen") boolean unseenOnly);

    /**
     * Returns the messages of one personnel member, parsed into MessageList.
     */
    @GET("api/personnel/{personnel}/messages")
    Observable<MessageList> getMessages(@Header(AUTH) String auth, @Path("personnel") String personnelId);

    /**
     * A POST without a body, where both ids are path segments.
     */
    @POST("api/personnel/{personnel}/messages/{message}/read")
    Observable<ResponseBody> postMessageRead(@Header(AUTH) String auth, @Path("personnel") String personnelId,
                                             @Path("message") String messageId);

    /**
     * The attachment id is URL-encoded into the path.
     */
    @GET("api/attachments/{attachment}")
    Observable<AttachmentDto> getAttachment(@Header(AUTH) String auth, @Path("attachment") String attachmentId);

    /**
     * The reply holds the alarm signal flag and one sound setting per priority.
     */
    @GET("api/personnel/{personnel}/alarmsounds")
    Observable<AlarmSoundSettingsDto> getAlarmSoundSettings(@Header(AUTH) String auth, @Path("personnel") String personnelId);

    /**
     * Only the token is sent, and the reply body stays unparsed.
     */
    @GET("api/visits/undo")
    Observable<ResponseBody> checkUndoVisit(@Header(AUTH) String auth);

    /**
     * A POST without a body, with all three path segments URL-encoded.
     */
    @POST("api/departments/{dept}/persons/{person}/cameras/{mac}/close")
    Observable<ResponseBody> closeCamera(@Header(AUTH) String auth, @Path("dept") String departmentGuid,
                                         @Path("person") String personId, @Path("mac") String mac);

    /**
     * The map is written as a flat JSON object of string values.
     */
    @POST("api/departments/{dept}/persons/{person}/relays")
    Observable<ResponseBody> postRelay(@Header(AUTH) String auth, @Path("dept") String departmentGuid,
                                       @Path("person") String personId, @Body Map<String, String> relay);

    /**
     * RelayDto pairs the relay with its recording attachment.
     */
    @GET("api/departments/{dept}/persons/{person}/relays/latest")
    Observable<RelayDto> getRelay(@Header(AUTH) String auth, @Path("dept") String departmentGuid,
                                  @Path("person") String personId);

    /**
     * Values go through the shared Gson, so nested maps, lists and numbers are serialized, and
     * fields marked PersistOnly inside objects are skipped.
     */
    @POST("api/mmp")
    Observable<ResponseBody> postMmpReport(@Header(AUTH) String auth, @Body Map<String, Object> report);
}
