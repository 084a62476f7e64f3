// Stand-in for the club's server: one handler per API path, computed from the in-memory data.
package clubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.MonthDay;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static clubserver.ClubServer.DMY;
import static clubserver.ClubServer.err;
import static clubserver.ClubServer.nullable;
import static clubserver.ClubServer.objects;
import static clubserver.ClubServer.ok;
import static clubserver.ClubServer.okMessage;
import static clubserver.ClubServer.str;
import static clubserver.People.person;
import static clubserver.People.persons;

/** Answers one request; runs while holding the server's lock. */
class Api {

    private final ClubServer s;
    private final JsonObject db;
    private final People people;
    private final LocalDate today = LocalDate.now();

    Api(ClubServer s) {
        this.s = s;
        this.db = s.db;
        this.people = new People(s);
    }

    /** The reply for the request, or null for an unknown path or verb. */
    JsonElement route(ClubServer.Req r) {
        String m = r.method;
        boolean get = m.equals("GET");
        switch (r.path) {
            case "api/login":
                return m.equals("POST") ? login(r) : null;
            case "api/ads":
                return get ? ok(db.get("ads").deepCopy()) : null;
            case "api/public/family":
                return get ? ok(people.familyRows(r.q("familyId"), false)) : null;
            case "api/public/members":
                return get ? people.members(r) : null;
            case "api/public/events/upcoming":
                return get ? ok(events(true)) : null;
            case "api/public/events/past":
                return get ? ok(events(false)) : null;
            case "api/public/projects":
                return get ? ok(db.get("projects").deepCopy()) : null;
            default:
                break;
        }
        r.session = s.session(r);
        if (r.session == null) {
            return r.path.startsWith("api/") ? err("3", "Session expired") : null;
        }
        String familyId = str(r.session, "FamilyId");
        switch (r.path) {
            case "api/additional-details":
                return get ? additionalDetails() : null;
            case "api/modules":
                return get ? modules() : null;
            case "api/welcome":
                return get ? welcome(familyId) : null;
            case "api/device":
                return m.equals("POST") ? device(r) : null;
            case "api/profile":
                return get ? profile(r.session) : null;
            case "api/notifications":
                return get ? ok(notifications(str(r.session, "username"))) : null;
            case "api/family":
                return get ? ok(people.familyRows(r.q("familyId"), familyId.equals(r.q("familyId")))) : null;
            case "api/family/member":
                return m.equals("PUT") ? people.editPerson(r, r.s("MemberId") == null ? "1" : r.s("MemberId"), "Edited successfully.") : null;
            case "api/family/spouse":
                return m.equals("POST") || m.equals("PUT") ? people.editPerson(r, "2", m.equals("POST") ? "Added successfully." : "Edited successfully.") : null;
            case "api/family/child":
                return people.child(r);
            case "api/family/residence":
                return m.equals("PUT") ? people.residence(r) : null;
            case "api/images":
            case "api/cover-photo":
                return m.equals("POST") ? people.upload(r) : null;
            case "api/business":
                return people.business(r);
            case "api/business/family":
                return get ? ok(people.businesses(r.q("familyId"))) : null;
            case "api/members":
                return get ? people.members(r) : null;
            case "api/events":
                return get ? ok(events(true)) : null;
            case "api/events/upcoming":
                return get ? ok(events(true)) : null;
            case "api/events/past":
                return get ? ok(events(false)) : null;
            case "api/rsvp":
            case "api/rsvp/normal":
                return get ? rsvpList(r) : m.equals("PUT") ? rsvpSubmit(r) : null;
            case "api/feed":
                return feed(r);
            case "api/birthdays":
                return get ? birthdays() : null;
            case "api/gallery":
                return get ? gallery(r) : null;
            case "api/gallery/album":
                return get ? album(r.q("galleryId")) : null;
            case "api/wallet":
                return get ? wallet(r.q("familyId") == null ? familyId : r.q("familyId"), r.q("StartYear"), r.q("EndYear")) : null;
            case "api/newsletters":
                return get ? ok(db.get("newsletters").deepCopy()) : null;
            case "api/projects":
                return get ? ok(db.get("projects").deepCopy()) : null;
            case "api/terms":
                return get ? terms() : null;
            case "api/terms/directors":
                return get ? directors(r.q("termId")) : null;
            case "api/videos":
                return get ? ok(db.get("videos").deepCopy()) : null;
            case "api/attendance":
                return get ? ok(attendance(familyId)) : null;
            case "api/poll":
                return get ? poll(familyId) : m.equals("POST") ? pollSubmit(r, familyId) : null;
            case "api/occupations":
                return get ? people.occupations() : null;
            case "api/occupations/members":
                return get ? people.occupationMembers(r.q("occupation"), r.q("search")) : null;
            case "api/defaulters":
                return get ? people.defaulters() : null;
            case "api/deals":
                return get ? ok(db.get("deals").deepCopy()) : null;
            case "api/about":
                return get ? about() : null;
            default:
                return null;
        }
    }

    // ---------------------------------------------------------------- login and session

    private JsonElement login(ClubServer.Req r) {
        String username = r.s("username");
        JsonObject user = null;
        for (JsonObject u : objects(db.get("users"))) {
            if (u.get("username").getAsString().equalsIgnoreCase(username == null ? "" : username)) {
                user = u;
            }
        }
        if (user == null) {
            return err("6", "This number is not registered with the club.");
        }
        username = str(user, "username");
        if (!"2".equals(r.s("type"))) {
            s.newOtp(username);
            return okMessage("An OTP has been sent to your mobile and email.");
        }
        String expected = s.otps.get(username);
        if (expected == null || !expected.equals(r.s("otp"))) {
            return err("6", "Invalid OTP. Please try again.");
        }
        s.otps.remove(username);
        String familyId = str(user, "FamilyId");
        String memberId = str(user, "MemberId");
        JsonObject session = new JsonObject();
        session.addProperty("username", username);
        session.addProperty("FamilyId", familyId);
        session.addProperty("MemberId", memberId);
        session.addProperty("admin", "1".equals(str(user, "admin")));
        String token = s.newToken();
        s.sessions.put(token, session);
        JsonObject o = okMessage("Login successful.");
        o.addProperty("name", str(person(people.family(familyId), memberId), "Name"));
        o.addProperty("token", token);
        o.addProperty("familyId", familyId);
        o.addProperty("memberId", memberId);
        o.addProperty("admin", "1".equals(str(user, "admin")));
        return o;
    }

    /** Keeps the posted push token and device type on the session's user row, over an earlier one. */
    private JsonElement device(ClubServer.Req r) {
        for (JsonObject u : objects(db.get("users"))) {
            if (str(u, "username").equals(str(r.session, "username"))) {
                u.add("Token", r.json.get("Token"));
                u.add("DeviceType", r.json.get("DeviceType"));
            }
        }
        return okMessage("Device updated.");
    }

    /** The club's notifications, without those dated before the user joined ("Joined" on the user row). */
    private JsonArray notifications(String username) {
        String joined = null;
        for (JsonObject u : objects(db.get("users"))) {
            if (str(u, "username").equals(username)) {
                joined = str(u, "Joined");
            }
        }
        JsonArray a = new JsonArray();
        for (JsonObject n : objects(db.get("notifications"))) {
            if (joined == null || !LocalDate.parse(str(n, "Date"), DMY).isBefore(LocalDate.parse(joined, DMY))) {
                a.add(n.deepCopy());
            }
        }
        return a;
    }

    private JsonElement additionalDetails() {
        JsonObject club = db.getAsJsonObject("club");
        JsonObject o = new JsonObject();
        for (String k : new String[]{"clubYear", "whatsAppComplaint", "whatsApp", "memberListType",
                "memberListGroupBy", "memberListGroupTitle", "facebookUrl"}) {
            o.add(k, club.get(k).deepCopy());
        }
        return o;
    }

    private JsonElement modules() {
        JsonArray a = new JsonArray();
        for (JsonObject mod : objects(db.get("modules"))) {
            a.add(mod.deepCopy());
        }
        return ok(a);
    }

    private JsonElement profile(JsonObject session) {
        JsonObject fam = people.family(str(session, "FamilyId"));
        JsonObject p = person(fam, str(session, "MemberId"));
        if (p == null) {
            return err("6", "Member not found");
        }
        JsonObject o = new JsonObject();
        o.add("Name", p.get("Name"));
        o.add("ImageUrl", nullable(str(p, "ImageUrl")));
        o.add("CoverUrl", nullable(str(fam, "CoverUrl")));
        return ok(o);
    }

    // ---------------------------------------------------------------- events and RSVP

    private JsonObject event(String eventId) {
        for (JsonObject e : objects(db.get("events"))) {
            if (str(e, "EventId").equals(eventId)) {
                return e;
            }
        }
        return null;
    }

    private JsonArray events(boolean upcoming) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject e : objects(db.get("events"))) {
            if (upcoming != LocalDate.parse(str(e, "Date"), DMY).isBefore(today)) {
                list.add(e);
            }
        }
        Comparator<JsonObject> byDate = Comparator.comparing(e -> LocalDate.parse(str(e, "Date"), DMY));
        list.sort(upcoming ? byDate : byDate.reversed());
        JsonArray a = new JsonArray();
        for (JsonObject e : list) {
            JsonObject o = e.deepCopy();
            o.remove("Attended");
            LocalDate d = LocalDate.parse(str(e, "Date"), DMY);
            o.addProperty("EventDay", d.format(DateTimeFormatter.ofPattern("dd")));
            o.addProperty("EventMonth", d.format(DateTimeFormatter.ofPattern("MMM", Locale.ENGLISH)));
            o.addProperty("Day", d.format(DateTimeFormatter.ofPattern("EEE, dd MMM yyyy", Locale.ENGLISH)));
            o.addProperty("Time", str(e, "EventTime"));
            o.addProperty("DateTime", str(e, "Date") + " " + str(e, "EventTime"));
            a.add(o);
        }
        return a;
    }

    /** Whether the event's audience flags include this person of the family. */
    private static boolean invited(JsonObject ev, JsonObject fam, String memberId) {
        String type = str(fam, "ListType");
        int id = Integer.parseInt(memberId);
        String flag;
        if (id == 1) {
            flag = type.equals("senator") ? "ForSenatorMembers" : type.equals("other") ? "ForOtherMembers" : "ForMembers";
        } else if (id == 2) {
            flag = type.equals("senator") ? "ForSenatorSpouse" : type.equals("other") ? "ForOtherSpouse" : "ForSpouses";
        } else {
            flag = "ForChildren";
        }
        return "1".equals(str(ev, flag));
    }

    private JsonElement rsvpList(ClubServer.Req r) {
        JsonObject ev = event(r.q("eventId"));
        String familyId = r.q("familyId") == null ? str(r.session, "FamilyId") : r.q("familyId");
        JsonObject fam = people.family(familyId);
        if (ev == null || fam == null) {
            return err("6", ev == null ? "Event not found." : "Family not found.");
        }
        if (today.isAfter(LocalDate.parse(str(ev, "ExpiryDate"), DMY))) {
            return err("8", "Confirmations for " + str(ev, "Name") + " closed on " + str(ev, "ExpiryDate") + ".");
        }
        JsonObject saved = s.rsvps.getOrDefault(str(ev, "EventId"), new HashMap<>()).get(familyId);
        JsonObject answers = saved == null ? new JsonObject() : saved.getAsJsonObject("members");
        JsonArray data = new JsonArray();
        boolean jain = false;
        for (JsonObject p : persons(fam)) {
            if (!invited(ev, fam, str(p, "MemberId"))) {
                continue;
            }
            JsonObject a = answers.getAsJsonObject(str(p, "MemberId"));
            JsonObject o = new JsonObject();
            o.add("MemberId", p.get("MemberId"));
            o.add("Name", p.get("Name"));
            o.add("Attending", a == null ? JsonNull.INSTANCE : a.get("Attending"));
            o.add("JainFoodReq", a == null ? JsonNull.INSTANCE : a.get("JainFoodReq"));
            jain |= a != null && "1".equals(str(a, "JainFoodReq"));
            data.add(o);
        }
        if (data.size() == 0) {
            return err("6", "This event is not open to your family.");
        }
        JsonObject o = ok(data);
        o.addProperty("ForGuest", Integer.parseInt(str(ev, "ForGuest")));
        o.add("TransportationRequired", ev.get("TransportationRequired"));
        o.add("JainFoodRequired", ev.get("JainFoodRequired"));
        o.addProperty("Extra", saved == null ? "" : str(saved, "Extra"));
        o.addProperty("JainFoodReq", jain ? "1" : "2");
        o.addProperty("TransportationReq", saved == null ? "2" : str(saved, "TransportationReq"));
        return o;
    }

    private JsonElement rsvpSubmit(ClubServer.Req r) {
        JsonObject ev = event(r.s("EventId"));
        String familyId = r.s("FamilyId");
        if (ev == null || people.family(familyId) == null) {
            return err("6", ev == null ? "Event not found." : "Family not found.");
        }
        LocalDate expiry = LocalDate.parse(str(ev, "ExpiryDate"), DMY);
        if (today.isAfter(expiry)) {
            return err("8", "Confirmations for " + str(ev, "Name") + " closed on " + str(ev, "ExpiryDate") + ".");
        }
        JsonArray ids = r.json.has("MemberId") ? r.json.getAsJsonArray("MemberId") : new JsonArray();
        JsonArray attending = r.json.has("Attending") ? r.json.getAsJsonArray("Attending") : new JsonArray();
        JsonElement jain = r.json.get("JainFoodReq");
        JsonObject members = new JsonObject();
        for (int i = 0; i < ids.size(); i++) {
            JsonObject a = new JsonObject();
            a.addProperty("Attending", i < attending.size() ? attending.get(i).getAsString() : "2");
            String j = "2";
            if (jain != null && jain.isJsonArray() && i < jain.getAsJsonArray().size()) {
                j = jain.getAsJsonArray().get(i).getAsString();
            } else if (jain != null && jain.isJsonPrimitive()) {
                j = jain.getAsString();
            }
            a.addProperty("JainFoodReq", j);
            members.add(ids.get(i).getAsString(), a);
        }
        JsonObject saved = new JsonObject();
        saved.addProperty("Extra", r.s("Extra") == null ? "" : r.s("Extra"));
        saved.addProperty("TransportationReq", r.s("TransportationReq") == null ? "2" : r.s("TransportationReq"));
        saved.add("members", members);
        s.rsvps.computeIfAbsent(str(ev, "EventId"), k -> new HashMap<>()).put(familyId, saved);
        return okMessage("RSVP submitted.");
    }

    private JsonArray attendance(String familyId) {
        JsonArray a = new JsonArray();
        for (JsonObject e : objects(events(false))) {
            boolean attended = false;
            for (JsonElement f : event(str(e, "EventId")).getAsJsonArray("Attended")) {
                attended |= f.getAsString().equals(familyId);
            }
            JsonObject o = new JsonObject();
            o.add("EventName", e.get("Name"));
            o.add("Date", e.get("Date"));
            o.addProperty("Attended", attended ? "1" : "2");
            a.add(o);
        }
        return a;
    }

    // ---------------------------------------------------------------- feed

    private JsonElement feed(ClubServer.Req r) {
        JsonArray posts = db.getAsJsonArray("posts");
        switch (r.method) {
            case "GET": {
                List<JsonObject> list = objects(posts);
                list.sort(Comparator.comparingInt((JsonObject p) -> Integer.parseInt(str(p, "ActivityFeedId"))).reversed());
                int size = db.getAsJsonObject("club").get("feedPageSize").getAsInt();
                int page = r.q("page") == null ? 1 : Integer.parseInt(r.q("page"));
                JsonArray a = new JsonArray();
                for (int i = (page - 1) * size; i >= 0 && i < list.size() && i < page * size; i++) {
                    JsonObject o = list.get(i).deepCopy();
                    JsonObject author = person(people.family(str(o, "FamilyId")), str(o, "MemberId"));
                    o.add("Name", author == null ? JsonNull.INSTANCE : author.get("Name"));
                    o.add("MemberImageUrl", author == null ? JsonNull.INSTANCE : author.get("ImageUrl"));
                    a.add(o);
                }
                return ok(a);
            }
            case "DELETE": {
                JsonObject p = post(r.s("Id"));
                if (p == null) {
                    return err("6", "Post not found");
                }
                posts.remove(p);
                return okMessage("Deleted successfully.");
            }
            case "POST": {
                JsonObject p;
                if (r.s("Id") != null && !r.s("Id").isEmpty()) {
                    p = post(r.s("Id"));
                    if (p == null) {
                        return err("6", "Post not found");
                    }
                } else {
                    int id = 0;
                    for (JsonObject x : objects(posts)) {
                        id = Math.max(id, Integer.parseInt(str(x, "ActivityFeedId")));
                    }
                    p = new JsonObject();
                    p.addProperty("ActivityFeedId", String.valueOf(id + 1));
                    p.add("FamilyId", r.session.get("FamilyId"));
                    p.add("MemberId", r.session.get("MemberId"));
                    p.addProperty("FeedType", "Activity");
                    p.addProperty("ImageUrl", "");
                    p.addProperty("CreatedOn", ClubServer.now());
                    posts.add(p);
                }
                p.add("ActivityFeed", nullable(r.s("Description")));
                if (r.parts.get("Image") != null) {
                    p.addProperty("ImageUrl", s.store(r.parts.get("Image")));
                }
                JsonObject o = ok(p.deepCopy());
                o.addProperty("message", "Posted successfully.");
                return o;
            }
            default:
                return null;
        }
    }

    private JsonObject post(String id) {
        for (JsonObject p : objects(db.get("posts"))) {
            if (str(p, "ActivityFeedId").equals(id)) {
                return p;
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- birthdays and welcome

    private static String mdy(String dmy) {
        return LocalDate.parse(dmy, DMY).format(DateTimeFormatter.ofPattern("MM-dd-yyyy"));
    }

    private boolean isToday(String dmy) {
        return dmy != null && MonthDay.from(LocalDate.parse(dmy, DMY)).equals(MonthDay.from(today));
    }

    /** Birthdays of every person and anniversaries of every couple; FamilyId carries one extra character. */
    private JsonElement birthdays() {
        JsonArray births = new JsonArray();
        JsonArray annis = new JsonArray();
        for (JsonObject fam : objects(db.get("families"))) {
            String fid = str(fam, "FamilyId");
            for (JsonObject p : persons(fam)) {
                if (str(p, "DOB") != null) {
                    JsonObject o = new JsonObject();
                    o.addProperty("Date", mdy(str(p, "DOB")));
                    o.addProperty("FamilyId", fid + "B");
                    o.add("Name", p.get("Name"));
                    o.add("ImageUrl", nullable(str(p, "ImageUrl")));
                    o.addProperty("Type", "Birthday");
                    o.add("Mobile", nullable(str(p, "Mobile")));
                    births.add(o);
                }
            }
            JsonObject head = person(fam, "1");
            JsonObject spouse = person(fam, "2");
            if (spouse != null && str(head, "DateOfMarriage") != null) {
                JsonObject o = new JsonObject();
                o.addProperty("Date", mdy(str(head, "DateOfMarriage")));
                o.addProperty("FamilyId", fid + "A");
                o.addProperty("Name", str(head, "Name") + " & " + str(spouse, "Name"));
                o.add("ImageUrl", nullable(str(head, "ImageUrl")));
                o.addProperty("Type", "Anniversary");
                o.add("Mobile", nullable(str(head, "Mobile")));
                o.add("SpouseMobile", nullable(str(spouse, "Mobile")));
                annis.add(o);
            }
        }
        JsonObject data = new JsonObject();
        data.add("Birthday", births);
        data.add("Anniversary", annis);
        return ok(data);
    }

    private JsonElement welcome(String familyId) {
        int births = 0;
        int annis = 0;
        for (JsonObject fam : objects(db.get("families"))) {
            for (JsonObject p : persons(fam)) {
                births += isToday(str(p, "DOB")) ? 1 : 0;
            }
            annis += person(fam, "2") != null && isToday(str(person(fam, "1"), "DateOfMarriage")) ? 1 : 0;
        }
        JsonArray att = attendance(familyId);
        int attended = 0;
        for (JsonObject a : objects(att)) {
            attended += "1".equals(str(a, "Attended")) ? 1 : 0;
        }
        JsonObject o = new JsonObject();
        o.addProperty("balance", wallet(familyId, null, null).getAsJsonObject("data").get("balance").getAsString());
        o.addProperty("upcomingEvents", String.valueOf(events(true).size()));
        o.addProperty("attendancePercentage", (att.size() == 0 ? 0 : attended * 100 / att.size()) + "%");
        o.addProperty("attended", String.valueOf(attended));
        o.addProperty("totalEvents", String.valueOf(att.size()));
        o.addProperty("birthday", String.valueOf(births));
        o.addProperty("anniversary", String.valueOf(annis));
        return ok(o);
    }

    // ---------------------------------------------------------------- club-year lists

    /** The first day of the club year that starts in the given calendar year (clubYear is MM/dd). */
    private LocalDate clubYearStart(String year) {
        String[] md = str(db.getAsJsonObject("club"), "clubYear").split("/");
        return LocalDate.of(Integer.parseInt(year), Integer.parseInt(md[0]), Integer.parseInt(md[1]));
    }

    private boolean inClubYear(String dmy, String startYear, String endYear) {
        if (startYear == null || endYear == null) {
            return true;
        }
        LocalDate d = LocalDate.parse(dmy, DMY);
        return !d.isBefore(clubYearStart(startYear)) && d.isBefore(clubYearStart(endYear));
    }

    private JsonElement gallery(ClubServer.Req r) {
        String type = r.q("type") == null ? "club" : r.q("type");
        JsonArray a = new JsonArray();
        for (JsonObject g : objects(db.get("galleries"))) {
            if (str(g, "Type").equals(type) && inClubYear(str(g, "DateAdded"), r.q("StartYear"), r.q("EndYear"))) {
                JsonObject o = g.deepCopy();
                o.remove("Images");
                o.remove("Type");
                a.add(o);
            }
        }
        return ok(a);
    }

    private JsonElement album(String galleryId) {
        JsonArray a = new JsonArray();
        for (JsonObject g : objects(db.get("galleries"))) {
            if (str(g, "Id").equals(galleryId)) {
                for (JsonElement url : g.getAsJsonArray("Images")) {
                    JsonObject o = new JsonObject();
                    o.add("ImageUrl", url);
                    a.add(o);
                }
            }
        }
        return ok(a);
    }

    /** The family's entries in the club year (all when no years), newest first; balance up to its end. */
    private JsonObject wallet(String familyId, String startYear, String endYear) {
        List<JsonObject> list = new ArrayList<>();
        double balance = 0;
        for (JsonObject w : objects(db.get("wallet"))) {
            if (!str(w, "FamilyId").equals(familyId)) {
                continue;
            }
            LocalDate d = LocalDate.parse(str(w, "Date"), DMY);
            if (endYear == null || d.isBefore(clubYearStart(endYear))) {
                double amount = Double.parseDouble(str(w, "Amount"));
                balance += str(w, "Type").equals("Credit") ? amount : -amount;
            }
            if (inClubYear(str(w, "Date"), startYear, endYear)) {
                list.add(w);
            }
        }
        list.sort(Comparator.comparing((JsonObject w) -> LocalDate.parse(str(w, "Date"), DMY)).reversed());
        JsonArray a = new JsonArray();
        for (JsonObject w : list) {
            a.add(w.deepCopy());
        }
        JsonObject data = new JsonObject();
        data.addProperty("balance", String.format(Locale.ENGLISH, "%.2f", balance));
        data.add("list", a);
        return ok(data);
    }

    // ---------------------------------------------------------------- other lists

    private JsonElement terms() {
        JsonArray a = new JsonArray();
        for (JsonObject t : objects(db.get("terms"))) {
            JsonObject o = t.deepCopy();
            o.remove("Directors");
            a.add(o);
        }
        return ok(a);
    }

    private JsonElement directors(String termId) {
        JsonArray a = new JsonArray();
        for (JsonObject t : objects(db.get("terms"))) {
            if (!str(t, "TermId").equals(termId)) {
                continue;
            }
            for (JsonObject d : objects(t.get("Directors"))) {
                JsonObject p = person(people.family(str(d, "FamilyId")), str(d, "MemberId"));
                JsonObject o = new JsonObject();
                o.add("Name", p.get("Name"));
                o.add("Designation", d.get("Designation"));
                o.add("ImageUrl", nullable(str(p, "ImageUrl")));
                o.add("FamilyId", d.get("FamilyId"));
                a.add(o);
            }
        }
        return ok(a);
    }

    private JsonElement poll(String familyId) {
        Map<String, String> answers = s.pollAnswers.getOrDefault(familyId, new HashMap<>());
        JsonArray a = new JsonArray();
        for (JsonObject q : objects(db.get("questions"))) {
            JsonObject o = q.deepCopy();
            o.add("Answer", nullable(answers.get(str(q, "QuestionId"))));
            a.add(o);
        }
        return ok(a);
    }

    private JsonElement pollSubmit(ClubServer.Req r, String sessionFamily) {
        String familyId = r.s("FamilyId") == null ? sessionFamily : r.s("FamilyId");
        Map<String, String> answers = s.pollAnswers.computeIfAbsent(familyId, k -> new HashMap<>());
        if (r.json.has("Answers") && r.json.get("Answers").isJsonArray()) {
            for (JsonObject a : objects(r.json.get("Answers"))) {
                answers.put(str(a, "QuestionId"), str(a, "Answer"));
            }
        }
        return okMessage("Thank you. Your answers have been saved.");
    }

    private JsonElement about() {
        JsonObject club = db.getAsJsonObject("club");
        JsonObject o = new JsonObject();
        o.add("About", club.get("About"));
        o.add("Contact", club.get("Contact"));
        o.add("EBank", club.get("EBank"));
        return ok(o);
    }
}
