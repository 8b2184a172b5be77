/*
 * Stand-in for the TES REST server (and the DM80 REST API it fronts), which cannot be had here.
 * It serves the endpoints of se.dravavia.tesapp.tesrest.tes.TesService on 127.0.0.1 (a free port),
 * with its state loaded from tes-data.json beside this class and changed by what the app sends.
 */
package se.dravavia.tesserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TesServer {
    private static final String DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ssZ";
    private static final Pattern DATE = Pattern.compile("\\d{4}-\\d\\d-\\d\\dT\\d\\d:\\d\\d:\\d\\d[+-]\\d{4}");

    private final JsonObject mState;
    private HttpServer mServer;
    private int mPort;

    private TesServer(JsonObject state) throws IOException {
        mState = state;
        mState.add("sessions", new JsonObject());
        restart();
    }

    /**
     * Starts a server on a free port with a fresh copy of the data file, each of its dates moved by the time
     * between the moment that the data describes ("moment") and now.
     */
    public static TesServer start() throws IOException {
        try (InputStreamReader reader = new InputStreamReader(
                TesServer.class.getResourceAsStream("tes-data.json"), StandardCharsets.UTF_8)) {
            JsonObject state = new JsonParser().parse(reader).getAsJsonObject();
            moveDates(state, System.currentTimeMillis() - date(state.remove("moment").getAsString()).getTime());
            return new TesServer(state);
        }
    }

    private static void moveDates(JsonElement element, long by) {
        if (element.isJsonArray()) {
            element.getAsJsonArray().forEach(child -> moveDates(child, by));
        } else if (element.isJsonObject()) {
            for (Map.Entry<String, JsonElement> entry : element.getAsJsonObject().entrySet()) {
                if (entry.getValue().isJsonPrimitive() && DATE.matcher(entry.getValue().getAsString()).matches()) {
                    entry.setValue(new JsonPrimitive(new SimpleDateFormat(DATE_FORMAT)
                            .format(new Date(date(entry.getValue().getAsString()).getTime() + by))));
                } else {
                    moveDates(entry.getValue(), by);
                }
            }
        }
    }

    public int getPort() {
        return mPort;
    }

    /** The server's live state (users, departments, alarms, ...), as the data file lays it out. */
    public JsonObject getState() {
        return mState;
    }

    /** Takes the server off the network; its state stays. */
    public void stop() {
        mServer.stop(0);
    }

    /** Puts the server back on the network, on its port (a free one the first time). */
    public void restart() throws IOException {
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), mPort), 0);
        mServer.createContext("/api/", this::handle);
        mServer.createContext("/prelogin", this::prelogin);
        mServer.start();
        mPort = mServer.getAddress().getPort();
    }

    private static final class Reply extends RuntimeException {
        final int code;
        final JsonElement body;

        Reply(int code, JsonElement body) {
            super(null, null, false, false);
            this.code = code;
            this.body = body;
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        int code = 200;
        JsonElement body;
        try {
            synchronized (this) {
                body = route(exchange);
            }
        } catch (Reply reply) {
            code = reply.code;
            body = reply.body;
        } catch (RuntimeException e) {
            code = 400;
            body = error("BadRequest", String.valueOf(e.getMessage()));
        }
        System.out.println("TES server: " + exchange.getRequestMethod() + " " + exchange.getRequestURI() + " -> " + code);
        byte[] bytes = new Gson().toJson(body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JsonElement route(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring("/api/".length());
        String call = ex.getRequestMethod() + " " + path;
        Map<String, String> query = query(ex.getRequestURI().getRawQuery());
        JsonObject settings = mState.getAsJsonObject("settings");
        Matcher m;
        // Calls without a session
        switch (call) {
            case "GET ping":
                return health();
            case "GET settings/externalauth":
                return object("enabled", settings.get("externalAuth"));
            case "GET dm80/apiversion":
                return settings.get("dm80ApiVersion");
            case "POST phones":
                mState.getAsJsonArray("phones").add(body(ex).get("phoneNumber"));
                return new JsonObject();
            case "POST login":
                return login(body(ex));
        }
        String token = ex.getRequestHeaders().getFirst("Authorization");
        JsonElement session = token == null ? null : mState.getAsJsonObject("sessions").get(token);
        JsonObject user = session == null ? null : find("users", "id", session.getAsString());
        // A password change without a session (an expired password) names its user; the old password is checked below.
        JsonObject change = call.equals("POST password") ? body(ex) : null;
        if (token == null && change != null) {
            user = find("users", "username", change.get("userName").getAsString());
        }
        if (user == null) {
            throw new Reply(401, error("Unauthorized", "No valid session"));
        }
        String userId = user.get("id").getAsString();
        if (call.equals("POST logout")) {
            mState.getAsJsonObject("sessions").remove(token);
            return new JsonObject();
        } else if (call.equals("POST departments/register") || call.equals("POST v2/departments/register")) {
            JsonObject department = department(body(ex).get("departmentId").getAsString(), user);
            user.addProperty("selectedDepartment", department.get("guid").getAsString());
            return call.startsWith("POST v2") ? object("beepCount", department.get("beepCount")) : new JsonObject();
        } else if (call.equals("POST tokens")) {
            JsonObject pushToken = body(ex);
            pushToken.addProperty("personnelId", userId);
            mState.getAsJsonArray("pushTokens").add(pushToken);
            return new JsonObject();
        } else if ((m = match("(POST|GET) (v2/)?dm80/([^/]+)/ping(/push|/schedule)?", call)) != null) {
            if (!m.group(3).equals(settings.get("dm80uuid").getAsString())
                    || (m.group(2) == null) != m.group(1).equals("POST")) {
                throw new Reply(404, error("NotFound", "No such DM80 ping"));
            }
            if (!"/schedule".equals(m.group(4))) {
                return health();
            }
            JsonArray open = new JsonArray();
            for (JsonElement alarm : mState.getAsJsonArray("alarms")) {
                JsonObject a = alarm.getAsJsonObject();
                if (a.get("acknowledged").isJsonNull() && userIn(user, a.get("department").getAsString())) {
                    JsonObject person = find("persons", "id", a.get("personId").getAsString());
                    JsonObject dto = object("AlarmNr", a.get("id"));
                    dto.add("AlarmCode", a.get("code"));
                    dto.add("FirstName", person.get("firstName"));
                    dto.add("LastName", person.get("lastName"));
                    dto.add("CallbackNumber", person.get("phone"));
                    dto.add("Priority", a.get("priority"));
                    dto.add("RevokeTimeout", a.get("revokeTimeout"));
                    dto.add("PersonInfo", personDto(person));
                    open.add(dto);
                }
            }
            JsonObject reply = object("healthyInfo", health());
            reply.add("alarmsList", open);
            return reply;
        } else if ((m = match("POST departments/([^/]+)/alarms/([^/]+)/(received|acceptreceived|ack)", call)) != null) {
            department(m.group(1), user);
            JsonObject alarm = find("alarms", "id", m.group(2));
            if (alarm == null || !alarm.get("department").getAsString().equals(m.group(1))) {
                throw new Reply(404, error("NotFound", "No such alarm"));
            }
            if (!alarm.get("acknowledged").isJsonNull()) {
                throw new Reply(409, error("Conflict", "Alarm already acknowledged"));
            }
            JsonObject status = body(ex);
            status.addProperty("personnelId", userId);
            switch (m.group(3)) {
                case "received":
                    alarm.getAsJsonArray("received").add(status);
                    break;
                case "acceptreceived":
                    alarm.add("accepted", status);
                    break;
                default:
                    alarm.add("acknowledged", status);
            }
            return new JsonObject();
        } else if (call.equals("POST password")) {
            if (!user.get("password").getAsString().equals(change.get("oldPassword").getAsString())) {
                throw new Reply(400, object("result", new JsonPrimitive("OLD_PASSWORD_WRONG")));
            }
            if (change.get("newPassword").getAsString().length() < 8) {
                throw new Reply(400, object("result", new JsonPrimitive("NEW_PASSWORD_INVALID")));
            }
            user.add("password", change.get("newPassword"));
            user.remove("remainingPasswordDays");
            user.remove("passwordExpired");
            return object("result", new JsonPrimitive("OK"));
        } else if (call.equals("GET callgroups")) {
            JsonArray groups = new JsonArray();
            for (JsonElement group : mState.getAsJsonArray("callGroups")) {
                if (userIn(user, group.getAsJsonObject().get("departmentId").getAsString())) {
                    groups.add(group);
                }
            }
            return groups;
        } else if ((m = match("POST personnel/([^/]+)/(callgroups/join|callgroups/leave|alarmdepartments)", call)) != null) {
            if (!m.group(1).equals(userId)) {
                throw new Reply(403, error("Forbidden", "Not your personnel id"));
            }
            JsonArray ids = new JsonParser().parse(reader(ex)).getAsJsonArray();
            if (m.group(2).equals("alarmdepartments")) {
                for (JsonElement id : ids) {
                    department(id.getAsString(), user);
                }
                user.add("alarmDepartments", ids);
                return new JsonObject();
            }
            for (JsonElement id : ids) {
                JsonObject group = find("callGroups", "id", id.getAsString());
                if (group == null) {
                    throw new Reply(404, error("NotFound", "No such call group"));
                }
                JsonArray members = group.getAsJsonArray("members");
                members.remove(new JsonPrimitive(userId));
                if (m.group(2).endsWith("join")) {
                    members.add(userId);
                }
            }
            return new JsonObject();
        } else if ((m = match("GET departments/([^/]+)/persons/([^/]+)/(cameras|notes)", call)) != null) {
            JsonObject person = person(m.group(1), m.group(2), user);
            return m.group(3).equals("notes") ? object("notes", person.get("notes"))
                    : object("personCameras", person.get("cameras"));
        } else if ((m = match("GET departments/([^/]+)/persons/([^/]+)/cameras/([^/]+)/stream", call)) != null) {
            JsonObject camera = null;
            for (JsonElement c : person(m.group(1), m.group(2), user).getAsJsonArray("cameras")) {
                if (c.getAsJsonObject().get("mac").getAsString().equals(m.group(3))) {
                    camera = c.getAsJsonObject();
                }
            }
            if (camera == null || !camera.get("connected").getAsBoolean()) {
                throw new Reply(404, error("NotFound", "No connected camera " + m.group(3)));
            }
            JsonObject stream = object("url", new JsonPrimitive(query.get("protocol") + "://"
                    + ex.getLocalAddress().getAddress().getHostAddress() + "/" + m.group(3) + "/" + query.get("codec")));
            stream.addProperty("timeout", 300);
            stream.addProperty("visitGuid", "");
            stream.addProperty("statusCode", 0);
            stream.addProperty("message", "");
            return stream;
        } else if ((m = match("POST departments/([^/]+)/visits/approve", call)) != null) {
            JsonObject department = department(m.group(1), user);
            JsonArray visits = new JsonArray();
            for (JsonElement guid : body(ex).getAsJsonArray("visitGuids")) {
                JsonObject visit = find("visits", "guid", guid.getAsString());
                boolean approved = visit != null && visit.get("department").getAsString().equals(m.group(1))
                        && visit.get("personnelId").getAsString().equals(userId);
                if (approved) {
                    visit.addProperty("approved", true);
                    department.addProperty("scheduleUpdated", new SimpleDateFormat(DATE_FORMAT).format(new Date()));
                }
                JsonObject reply = object("visitGuid", guid);
                reply.addProperty("approved", approved);
                visits.add(reply);
            }
            return object("visits", visits);
        } else if (call.equals("GET positions")) {
            JsonArray positions = new JsonArray();
            for (JsonElement p : mState.getAsJsonArray("positions")) {
                if (userIn(user, p.getAsJsonObject().get("responsibleDepartment").getAsString())) {
                    positions.add(p);
                }
            }
            return positions;
        } else if ((m = match("GET departments/([^/]+)/schedule/hasupdates", call)) != null) {
            JsonObject department = department(m.group(1), user);
            JsonObject reply = object("updated", new JsonPrimitive(
                    date(department.get("scheduleUpdated").getAsString()).after(date(query.get("since")))));
            reply.add("departmentId", department.get("guid"));
            reply.addProperty("personnelId", userId);
            reply.add("updateTime", department.get("scheduleUpdated"));
            return reply;
        } else if ((m = match("GET departments/([^/]+)/persons", call)) != null) {
            department(m.group(1), user);
            JsonArray persons = new JsonArray();
            for (JsonElement p : mState.getAsJsonArray("persons")) {
                if (p.getAsJsonObject().get("department").getAsString().equals(m.group(1))) {
                    persons.add(personDto(p.getAsJsonObject()));
                }
            }
            return object("Persons", persons);
        } else if ((m = match("GET departments/([^/]+)/personnel/([^/]+)/(personaldata|schedule|history)", call)) != null) {
            department(m.group(1), user);
            JsonArray visits = new JsonArray();
            for (JsonElement e : mState.getAsJsonArray("visits")) {
                JsonObject v = e.getAsJsonObject();
                Date start = date(v.get("start").getAsString());
                Date end = new Date(start.getTime() + v.get("duration").getAsInt() * 60_000L);
                boolean window = !query.containsKey("from") || (end.after(date(query.get("from"))) && start.before(date(query.get("to"))));
                if (v.get("department").getAsString().equals(m.group(1)) && v.get("personnelId").getAsString().equals(m.group(2))
                        && window && (!m.group(3).equals("history") || v.has("finished"))
                        && (!m.group(3).equals("schedule") || end.after(new Date()))
                        && (m.group(3).equals("history") || !v.get("approved").getAsBoolean())) {
                    visits.add(visitDto(v, m.group(3)));
                }
            }
            if (m.group(3).equals("history")) {
                return visits;
            }
            JsonObject schedule = object(m.group(3).equals("schedule") ? "visits" : "ScheduledVisits", visits);
            schedule.add(m.group(3).equals("schedule") ? "activities" : "PersonnelActivities", new JsonArray());
            JsonObject personnel = find("users", "id", m.group(2));
            if (m.group(3).equals("personaldata") && personnel != null) {
                JsonObject dto = object("ID", personnel.get("id"));
                dto.add("PersonnelCode", personnel.get("id"));
                dto.add("FirstName", personnel.get("name"));
                schedule.add("Personnel", dto);
            }
            return schedule;
        } else if ((m = match("GET departments/([^/]+)/colleagues", call)) != null) {
            department(m.group(1), user);
            JsonArray colleagues = new JsonArray();
            for (JsonElement e : mState.getAsJsonArray("colleagues")) {
                JsonObject c = e.getAsJsonObject();
                JsonObject colleague = find("users", "id", c.get("personnelId").getAsString());
                if ("true".equals(query.get("all")) || userIn(colleague, m.group(1))) {
                    JsonObject dto = object("PersonnelCode", c.get("personnelId"));
                    dto.add("Name", c.get("name"));
                    dto.add("Phone", c.get("phone"));
                    dto.add("Presence", c.get("presence"));
                    dto.add("State", c.get("state"));
                    colleagues.add(dto);
                }
            }
            return object("ColleaguesInfo", colleagues);
        } else if ((m = match("(GET|POST) personnel/([^/]+)/(chats|messages|alarmsounds)", call)) != null) {
            if (!m.group(2).equals(userId)) {
                throw new Reply(403, error("Forbidden", "Not your personnel id"));
            }
            JsonArray list = new JsonArray();
            if (m.group(3).equals("chats")) {
                for (JsonElement e : mState.getAsJsonArray("chats")) {
                    JsonObject c = e.getAsJsonObject();
                    boolean mine = c.get("To").getAsString().equals(userId) || c.get("From").getAsString().equals(userId);
                    boolean with = query.get("with") == null || c.get("From").getAsString().equals(query.get("with"))
                            || c.get("To").getAsString().equals(query.get("with"));
                    if (mine && with && !("true".equals(query.get("unseen")) && c.get("Seen").getAsBoolean())) {
                        list.add(c);
                        // The app has no call that marks a chat seen: fetched with its sender, it is seen.
                        if (query.get("with") != null && c.get("To").getAsString().equals(userId)) {
                            c.addProperty("Seen", true);
                        }
                    }
                }
                return list;
            } else if (m.group(3).equals("messages")) {
                for (JsonElement e : mState.getAsJsonArray("messages")) {
                    JsonObject msg = e.getAsJsonObject();
                    if (msg.get("to").getAsString().equals(userId)) {
                        JsonObject dto = object("GUID", msg.get("guid"));
                        dto.add("Read", msg.get("read"));
                        dto.add("SentDate", msg.get("sent"));
                        JsonObject sender = find("users", "id", msg.get("from").getAsString());
                        dto.add("From", sender == null ? msg.get("from") : sender.get("name"));
                        dto.add("Subject", msg.get("subject"));
                        dto.add("Body", msg.get("body"));
                        dto.add("AttachmentId", msg.get("attachmentId"));
                        dto.add("AttachmentType", msg.get("attachmentType"));
                        list.add(dto);
                    }
                }
                return object("Messages", list);
            }
            if (m.group(1).equals("POST")) {
                JsonObject posted = body(ex);
                user.add("alarmSignal", posted.get("alarmSignal"));
                user.add("alarmSounds", posted.get("alarmSounds"));
            }
            // A user who never saved sound settings gets the defaults, one per alarm priority.
            for (int priority = 0; priority < 5 && !user.has("alarmSounds"); priority++) {
                JsonObject sound = object("priority", new JsonPrimitive(priority));
                sound.addProperty("sound", true);
                sound.addProperty("volume", 100);
                sound.addProperty("vibration", true);
                list.add(sound);
            }
            JsonObject sounds = object("alarmSignal", user.has("alarmSignal") ? user.get("alarmSignal") : new JsonPrimitive(true));
            sounds.add("alarmSounds", user.has("alarmSounds") ? user.get("alarmSounds") : list);
            return sounds;
        } else if (call.equals("GET visits/undo")) {
            if (!settings.get("undoVisit").getAsBoolean()) {
                throw new Reply(404, error("NotFound", call));
            }
            return new JsonObject();
        } else if ((m = match("GET departments/([^/]+)/persons/([^/]+)/relays/latest", call)) != null) {
            JsonArray relays = person(m.group(1), m.group(2), user).getAsJsonArray("relays");
            if (relays == null || relays.size() == 0) {
                return new JsonObject();
            }
            JsonObject sent = relays.get(relays.size() - 1).getAsJsonObject();
            JsonObject relay = object("AttachmentId", new JsonPrimitive(m.group(2) + "-relay-" + relays.size()));
            relay.add("Created", sent.get("created"));
            relay.add("From", find("users", "id", sent.get("personnelId").getAsString()).get("name"));
            relay.add("AttachmentType", sent.get("mimeType"));
            JsonObject attachment = object("ContentType", sent.get("mimeType"));
            attachment.add("Data", sent.get("data"));
            attachment.addProperty("Length", sent.get("data").getAsString().length());
            JsonObject reply = object("relay", relay);
            reply.add("attachment", attachment);
            return reply;
        } else if ((m = match("POST departments/([^/]+)/persons/([^/]+)/(notes|relays|cameras/([^/]+)/close)", call)) != null) {
            JsonObject person = person(m.group(1), m.group(2), user);
            JsonObject sent = m.group(4) == null ? body(ex) : new JsonObject();
            if (m.group(3).equals("notes")) {
                JsonObject note = object("time", new JsonPrimitive(new SimpleDateFormat(DATE_FORMAT).format(new Date())));
                note.add("text", sent.get("text"));
                note.add("personnel", user.get("name"));
                person.getAsJsonArray("notes").add(note);
            } else if (m.group(3).equals("relays")) {
                sent.addProperty("personnelId", userId);
                sent.addProperty("created", new SimpleDateFormat(DATE_FORMAT).format(new Date()));
                if (!person.has("relays")) {
                    person.add("relays", new JsonArray());
                }
                person.getAsJsonArray("relays").add(sent);
            } else {
                for (JsonElement c : person.getAsJsonArray("cameras")) {
                    if (c.getAsJsonObject().get("mac").getAsString().equals(m.group(4))) {
                        c.getAsJsonObject().addProperty("active", false);
                    }
                }
            }
            return new JsonObject();
        } else if ((m = match("POST personnel/([^/]+)/messages/([^/]+)/read", call)) != null) {
            JsonObject message = find("messages", "guid", m.group(2));
            if (!m.group(1).equals(userId) || message == null || !message.get("to").getAsString().equals(userId)) {
                throw new Reply(404, error("NotFound", "No such message " + m.group(2)));
            }
            message.addProperty("read", true);
            return new JsonObject();
        } else if ((m = match("GET attachments/([^/]+)", call)) != null) {
            JsonObject attachment = find("attachments", "id", m.group(1));
            boolean mine = false;
            for (JsonElement e : mState.getAsJsonArray("messages")) {
                JsonObject msg = e.getAsJsonObject();
                mine |= msg.has("attachmentId") && msg.get("attachmentId").getAsString().equals(m.group(1))
                        && msg.get("to").getAsString().equals(userId);
            }
            if (attachment == null || !mine) {
                throw new Reply(404, error("NotFound", "No such attachment " + m.group(1)));
            }
            byte[] data = Base64.getDecoder().decode(attachment.get("data").getAsString());
            JsonObject dto = object("ContentType", attachment.get("contentType"));
            dto.add("Data", attachment.get("data"));
            dto.addProperty("MD5", md5(data));
            dto.addProperty("Length", data.length);
            return dto;
        } else if (call.equals("POST mmp")) {
            JsonObject report = body(ex);
            report.addProperty("reportedBy", userId);
            mState.getAsJsonArray("mmpReports").add(report);
            return new JsonObject();
        }
        throw new Reply(404, error("NotFound", call));
    }

    /**
     * A person as the DM80 data of a department lists it.
     */
    private static JsonObject personDto(JsonObject p) {
        JsonObject dto = object("ID", p.get("id"));
        dto.add("FirstName", p.get("firstName"));
        dto.add("LastName", p.get("lastName"));
        dto.add("AlarmCode", p.get("alarmCode"));
        JsonArray alarmCodes = new JsonArray();
        alarmCodes.add(p.get("alarmCode"));
        dto.add("AlarmCodes", p.has("alarmCodes") ? p.get("alarmCodes") : alarmCodes);
        dto.add("RFID", p.get("rfid"));
        dto.add("Address", p.get("address"));
        dto.add("PhoneNo", p.get("phone"));
        dto.addProperty("HasNotes", p.getAsJsonArray("notes").size() > 0);
        dto.addProperty("HasCamera", p.getAsJsonArray("cameras").size() > 0);
        dto.addProperty("HasRelay", p.has("relays") && p.getAsJsonArray("relays").size() > 0);
        dto.add("Locks", p.has("locks") ? p.get("locks") : new JsonArray());
        return dto;
    }

    /**
     * A visit in the shape each call wants: DM80 personal data, REST schedule or visit history.
     */
    private JsonObject visitDto(JsonObject v, String shape) {
        JsonObject person = find("persons", "id", v.get("personId").getAsString());
        String personName = person.get("firstName").getAsString() + " " + person.get("lastName").getAsString();
        if (shape.equals("personaldata")) {
            JsonObject dto = object("VisitID", v.get("guid"));
            dto.add("VisitName", v.get("name"));
            dto.add("DepartmentGuid", v.get("department"));
            dto.add("StartDateTime", v.get("start"));
            dto.add("Duration", v.get("duration"));
            dto.add("Person", personDto(person));
            JsonArray services = new JsonArray();
            for (JsonElement e : v.has("services") ? v.getAsJsonArray("services") : new JsonArray()) {
                JsonObject service = object("ServiceID", e.getAsJsonObject().get("id"));
                service.add("ServiceName", e.getAsJsonObject().get("name"));
                service.add("Type", e.getAsJsonObject().get("type"));
                services.add(service);
            }
            dto.add("ServiceList", services);
            return dto;
        }
        JsonObject dto = object(shape.equals("schedule") ? "visitId" : "id", v.get("guid"));
        dto.add(shape.equals("schedule") ? "visitName" : "name", v.get("name"));
        dto.add("departmentId", v.get("department"));
        dto.addProperty("personName", personName);
        if (shape.equals("schedule")) {
            dto.add("personId", v.get("personId"));
            dto.add("startDateTime", v.get("start"));
            dto.add("duration", v.get("duration"));
        } else {
            dto.add("startDate", v.get("started"));
            dto.add("endDate", v.get("finished"));
            dto.add("actions", new JsonArray());
        }
        return dto;
    }

    private JsonObject login(JsonObject sent) {
        JsonObject user = find("users", "username", sent.get("username").getAsString());
        if (user == null || !user.get("password").getAsString().equals(sent.get("password").getAsString())) {
            throw new Reply(401, error("BadCredentials", "Wrong user name or password"));
        }
        JsonObject factor = user.getAsJsonObject("twoFactor");
        if (factor != null && !secondFactor(factor, sent)) {
            throw new Reply(401, error("TwoFactor_" + factor.get("type").getAsString(), "Second factor missing or wrong"));
        }
        if (user.has("passwordExpired") && user.get("passwordExpired").getAsBoolean()) {
            throw new Reply(401, error("PasswordExpired", "The password has expired"));
        }
        return loginReply(user, factor);
    }

    private JsonObject loginReply(JsonObject user, JsonObject factor) {
        String token = UUID.randomUUID().toString();
        mState.getAsJsonObject("sessions").add(token, user.get("id"));
        JsonObject settings = mState.getAsJsonObject("settings");
        JsonObject reply = object("status", new JsonPrimitive("OK"));
        reply.add("personnelID", user.get("id"));
        reply.add("personnelName", user.get("name"));
        reply.add("userName", user.get("username"));
        reply.add("nationalId", user.get("nationalId"));
        reply.add("employeeId", user.get("employeeId"));
        reply.addProperty("authorization", token);
        reply.addProperty("dm80Only", false);
        reply.add("dm80uuid", settings.get("dm80uuid"));
        JsonObject dm80 = object("version", settings.get("dm80Version"));
        dm80.add("features", user.get("dm80Features"));
        reply.add("dm80", dm80);
        reply.add("tesVersion", settings.get("tesVersion"));
        reply.add("keepAliveInterval", settings.get("keepAliveInterval"));
        reply.add("scheduleRefreshInterval", settings.get("scheduleRefreshInterval"));
        reply.add("plannedVisitReminderDelayMinutes", settings.get("plannedVisitReminderDelayMinutes"));
        reply.add("plannedVisitReminderCheckIntervalMinutes", settings.get("plannedVisitReminderCheckIntervalMinutes"));
        for (String interval : new String[] {"monitorReminderTimeout", "presenceReminderFrequency",
                "ackPresenceReminderFrequency", "presenceReminderDuration"}) {
            reply.add(interval, settings.get(interval));
        }
        reply.add("features", user.get("features"));
        reply.add("remainingPasswordDays", user.get("remainingPasswordDays"));
        reply.addProperty("twoFactorType", factor == null ? "None" : factor.get("type").getAsString());
        reply.add("externalAppConfigurations", mState.get("externalApps"));
        JsonArray departments = new JsonArray();
        for (JsonElement guid : user.getAsJsonArray("departments")) {
            JsonObject d = find("departments", "guid", guid.getAsString());
            JsonObject dto = object("guid", d.get("guid"));
            dto.add("name", d.get("name"));
            dto.add("modules", d.get("modules"));
            dto.add("roles", d.get("roles"));
            departments.add(dto);
        }
        reply.add("departments", departments);
        return reply;
    }

    /**
     * The federated sign-in, as a plain stand-in: the posted form's user (UserName) signs in, and the
     * page shows the login reply, or UserNotFound for a user not in the data.
     */
    private void prelogin(HttpExchange ex) throws IOException {
        String username = query(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).get("UserName");
        JsonObject reply;
        synchronized (this) {
            JsonObject user = find("users", "username", String.valueOf(username));
            reply = user == null ? error("UserNotFound", "No such user") : loginReply(user, user.getAsJsonObject("twoFactor"));
        }
        System.out.println("TES server: " + ex.getRequestMethod() + " " + ex.getRequestURI() + " " + username + " -> " + reply.get("status"));
        byte[] page = ("<html><body>" + new Gson().toJson(reply) + "</body></html>").getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        ex.sendResponseHeaders(200, page.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(page);
        }
    }

    /**
     * Whether the login carries the user's second factor: the SMS code sent to the user, the user's
     * RFID tag, or a YubiKey one-time password from the user's key (its public id) not used before.
     */
    private static boolean secondFactor(JsonObject factor, JsonObject sent) {
        String type = factor.get("type").getAsString();
        String given = sent.has("twoFactor") && !sent.get("twoFactor").isJsonNull() ? sent.get("twoFactor").getAsString() : null;
        if (given == null || !sent.has("twoFactorType") || !type.equals(sent.get("twoFactorType").getAsString())) {
            return false;
        }
        if (type.equals("Yubico")) {
            JsonArray used = factor.getAsJsonArray("usedOtps");
            if (given.length() != 44 || !given.startsWith(factor.get("publicId").getAsString())
                    || used.contains(new JsonPrimitive(given))) {
                return false;
            }
            used.add(given);
            return true;
        }
        return given.equalsIgnoreCase(factor.get("value").getAsString());
    }

    private JsonObject health() {
        return object("networkType", mState.getAsJsonObject("settings").get("networkType"));
    }

    private boolean userIn(JsonObject user, String departmentGuid) {
        return user.getAsJsonArray("departments").contains(new JsonPrimitive(departmentGuid));
    }

    private JsonObject department(String guid, JsonObject user) {
        JsonObject department = find("departments", "guid", guid);
        if (department == null) {
            throw new Reply(404, error("NotFound", "No such department " + guid));
        }
        if (!userIn(user, guid)) {
            throw new Reply(403, error("Forbidden", "Not a department of the user"));
        }
        return department;
    }

    private JsonObject person(String departmentGuid, String personId, JsonObject user) {
        department(departmentGuid, user);
        JsonObject person = find("persons", "id", personId);
        if (person == null || !person.get("department").getAsString().equals(departmentGuid)) {
            throw new Reply(404, error("NotFound", "No such person " + personId));
        }
        return person;
    }

    private JsonObject find(String list, String key, String value) {
        for (JsonElement e : mState.getAsJsonArray(list)) {
            if (e.getAsJsonObject().get(key).getAsString().equals(value)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static Matcher match(String regex, String call) {
        Matcher m = Pattern.compile(regex).matcher(call);
        return m.matches() ? m : null;
    }

    private static JsonObject object(String key, JsonElement value) {
        JsonObject o = new JsonObject();
        o.add(key, value == null ? JsonNull.INSTANCE : value);
        return o;
    }

    private static JsonObject error(String status, String message) {
        JsonObject o = object("status", new JsonPrimitive(status));
        o.addProperty("message", message);
        return o;
    }

    private static String md5(byte[] data) {
        try {
            return HexFormat.of().formatHex(MessageDigest.getInstance("MD5").digest(data));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static InputStreamReader reader(HttpExchange ex) {
        return new InputStreamReader(ex.getRequestBody(), StandardCharsets.UTF_8);
    }

    private static JsonObject body(HttpExchange ex) {
        return new JsonParser().parse(reader(ex)).getAsJsonObject();
    }

    private static Date date(String text) {
        try {
            return new SimpleDateFormat(DATE_FORMAT).parse(text);
        } catch (ParseException | NullPointerException e) {
            throw new IllegalArgumentException("Bad date " + text);
        }
    }

    private static Map<String, String> query(String rawQuery) {
        Map<String, String> query = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                String[] kv = pair.split("=", 2);
                query.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                        kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
        }
        return query;
    }
}
