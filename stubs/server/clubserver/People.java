// Stand-in for the club's server: families, members and businesses (lists, edits, uploads).
package clubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeSet;

import static clubserver.ClubServer.err;
import static clubserver.ClubServer.nullable;
import static clubserver.ClubServer.objects;
import static clubserver.ClubServer.ok;
import static clubserver.ClubServer.okMessage;
import static clubserver.ClubServer.str;

/** Families, their persons and businesses; used by Api while it holds the server's lock. */
class People {

    private static final String[] SEARCHED = {"Name", "Mobile", "Occupation", "BusinessType", "NativePlace",
            "HomeAreaCode", "HomeCityCode"};

    private final ClubServer s;
    private final JsonObject db;

    People(ClubServer s) {
        this.s = s;
        this.db = s.db;
    }

    // ---------------------------------------------------------------- families

    JsonObject family(String familyId) {
        for (JsonObject f : objects(db.get("families"))) {
            if (str(f, "FamilyId").equals(familyId)) {
                return f;
            }
        }
        return null;
    }

    static JsonObject person(JsonObject fam, String memberId) {
        if (fam != null) {
            for (JsonObject p : objects(fam.get("Members"))) {
                if (str(p, "MemberId").equals(memberId)) {
                    return p;
                }
            }
        }
        return null;
    }

    static List<JsonObject> persons(JsonObject fam) {
        List<JsonObject> list = objects(fam.get("Members"));
        list.sort(Comparator.comparingInt(p -> Integer.parseInt(str(p, "MemberId"))));
        return list;
    }

    /** A person as the screens read it: own fields plus FamilyId, residence fields and CoverUrl. */
    private static JsonObject personRow(JsonObject fam, JsonObject p) {
        JsonObject o = p.deepCopy();
        o.add("FamilyId", fam.get("FamilyId"));
        for (Map.Entry<String, JsonElement> e : fam.getAsJsonObject("Residence").entrySet()) {
            o.add(e.getKey(), e.getValue().deepCopy());
        }
        o.add("CoverUrl", fam.get("CoverUrl"));
        return o;
    }

    /**
     * The family endpoint's rows: persons, then, for the caller's own family (the profile screen), the
     * residence row "100" and the business row "101"; the member details screens show every row as a person.
     */
    JsonArray familyRows(String familyId, boolean editRows) {
        JsonArray a = new JsonArray();
        JsonObject fam = family(familyId);
        if (fam == null) {
            return a;
        }
        for (JsonObject p : persons(fam)) {
            a.add(personRow(fam, p));
        }
        if (!editRows) {
            return a;
        }
        JsonObject res = new JsonObject();
        res.addProperty("MemberId", "100");
        res.addProperty("Name", "Residence");
        res.add("ImageUrl", JsonNull.INSTANCE);
        a.add(personRow(fam, res));
        JsonArray biz = businesses(familyId);
        if (biz.size() > 0) {
            List<String> names = new ArrayList<>();
            for (JsonObject b : objects(biz)) {
                names.add(str(b, "Business"));
            }
            JsonObject row = new JsonObject();
            row.addProperty("FamilyId", familyId);
            row.addProperty("MemberId", "101");
            row.addProperty("Name", String.join(", ", names));
            row.add("ImageUrl", JsonNull.INSTANCE);
            row.add("CoverUrl", fam.get("CoverUrl"));
            a.add(row);
        }
        return a;
    }

    /** Copies the body's values onto target; "" dates become null (the edit screens split them). */
    private static void apply(ClubServer.Req r, JsonObject target) {
        Map<String, JsonElement> values = new HashMap<>();
        for (Map.Entry<String, JsonElement> e : r.json.entrySet()) {
            values.put(e.getKey(), e.getValue());
        }
        for (Map.Entry<String, String> e : r.fields.entrySet()) {
            values.put(e.getKey(), new JsonPrimitive(e.getValue()));
        }
        for (Map.Entry<String, JsonElement> e : values.entrySet()) {
            String k = e.getKey();
            if (k.equals("FamilyId") || k.equals("MemberId") || k.equals("RequestType") || !e.getValue().isJsonPrimitive()) {
                continue;
            }
            String v = e.getValue().getAsString();
            target.add(k, (k.equals("DOB") || k.equals("DateOfMarriage")) && v.isEmpty() ? JsonNull.INSTANCE : new JsonPrimitive(v));
        }
    }

    /** PUT member / POST or PUT spouse: updates the person, creating the spouse if missing. */
    JsonElement editPerson(ClubServer.Req r, String memberId, String message) {
        JsonObject fam = family(r.s("FamilyId"));
        if (fam == null) {
            return err("6", "Family not found");
        }
        JsonObject p = person(fam, memberId);
        if (p == null) {
            if (!memberId.equals("2")) {
                return err("6", "Member not found");
            }
            p = new JsonObject();
            p.addProperty("MemberId", "2");
            p.add("ImageUrl", JsonNull.INSTANCE);
            fam.getAsJsonArray("Members").add(p);
        }
        apply(r, p);
        return okMessage(message);
    }

    JsonElement child(ClubServer.Req r) {
        JsonObject fam = family(r.s("FamilyId"));
        if (fam == null) {
            return err("6", "Family not found");
        }
        switch (r.method) {
            case "POST": {
                int next = 3;
                for (JsonObject p : persons(fam)) {
                    int id = Integer.parseInt(str(p, "MemberId"));
                    if (id >= next && id < 100) {
                        next = id + 1;
                    }
                }
                JsonObject p = new JsonObject();
                p.addProperty("MemberId", String.valueOf(next));
                p.add("ImageUrl", JsonNull.INSTANCE);
                apply(r, p);
                fam.getAsJsonArray("Members").add(p);
                return okMessage("Added successfully.");
            }
            case "PUT":
            case "DELETE": {
                JsonObject p = person(fam, r.s("MemberId"));
                if (p == null || Integer.parseInt(str(p, "MemberId")) < 3) {
                    return err("6", "Child not found");
                }
                if (r.method.equals("PUT")) {
                    apply(r, p);
                    return okMessage("Edited successfully.");
                }
                fam.getAsJsonArray("Members").remove(p);
                return okMessage("Deleted successfully.");
            }
            default:
                return null;
        }
    }

    JsonElement residence(ClubServer.Req r) {
        JsonObject fam = family(r.s("FamilyId"));
        if (fam == null) {
            return err("6", "Family not found");
        }
        apply(r, fam.getAsJsonObject("Residence"));
        return okMessage("Saved successfully.");
    }

    /** Multipart Image upload: a member's photo (api/images) or the family cover (api/cover-photo). */
    JsonElement upload(ClubServer.Req r) {
        JsonObject fam = family(r.s("FamilyId"));
        Multipart.Part image = r.parts.get("Image");
        if (fam == null || image == null) {
            return err("6", fam == null ? "Family not found" : "No image received");
        }
        boolean cover = r.path.equals("api/cover-photo");
        JsonObject target = cover ? fam : person(fam, r.s("MemberId"));
        if (target == null) {
            return err("6", "Member not found");
        }
        String key = cover ? "CoverUrl" : "ImageUrl";
        String url = s.store(image);
        target.addProperty(key, url);
        JsonObject data = new JsonObject();
        data.addProperty(key, url);
        JsonObject o = ok(data);
        o.addProperty("message", cover ? "Cover photo updated." : "Image updated successfully.");
        return o;
    }

    // ---------------------------------------------------------------- businesses and members

    JsonArray businesses(String familyId) {
        JsonArray a = new JsonArray();
        for (JsonObject b : objects(db.get("businesses"))) {
            if (str(b, "FamilyId").equals(familyId)) {
                a.add(b.deepCopy());
            }
        }
        return a;
    }

    JsonElement business(ClubServer.Req r) {
        if (r.method.equals("GET")) {
            JsonArray a = new JsonArray();
            for (JsonElement c : db.getAsJsonArray("businessCategories")) {
                JsonObject o = new JsonObject();
                o.add("Category", c);
                a.add(o);
            }
            return ok(a);
        }
        JsonObject b;
        if (r.method.equals("POST")) {
            if (family(r.s("FamilyId")) == null) {
                return err("6", "Family not found");
            }
            int id = 0;
            for (JsonObject x : objects(db.get("businesses"))) {
                id = Math.max(id, Integer.parseInt(str(x, "Id")));
            }
            b = new JsonObject();
            b.addProperty("Id", String.valueOf(id + 1));
            b.addProperty("FamilyId", r.s("FamilyId"));
            b.addProperty("MemberId", r.s("MemberId"));
            b.add("GstNo", JsonNull.INSTANCE);
            db.getAsJsonArray("businesses").add(b);
        } else if (r.method.equals("PUT")) {
            b = null;
            for (JsonObject x : objects(db.get("businesses"))) {
                if (str(x, "Id").equals(r.s("Id"))) {
                    b = x;
                }
            }
            if (b == null) {
                return err("6", "Business not found");
            }
        } else {
            return null;
        }
        b.add("CatName", nullable(r.s("Category")));
        b.add("Business", nullable(r.s("BusinessName")));
        b.add("Address", nullable(r.s("Address")));
        return okMessage(r.method.equals("POST") ? "Added successfully." : "Edited successfully.");
    }

    /** Member lists: data is an object of arrays, one array (the family's persons) per family. */
    JsonElement members(ClubServer.Req r) {
        String list = r.q("list") == null ? "all" : r.q("list");
        String search = r.q("search") == null ? "" : r.q("search").toLowerCase(Locale.ROOT);
        JsonObject data = new JsonObject();
        for (JsonObject fam : objects(db.get("families"))) {
            String type = str(fam, "ListType");
            String fid = str(fam, "FamilyId");
            JsonObject head = personRow(fam, person(fam, "1"));
            boolean in;
            switch (list) {
                case "senators":
                    in = type.equals("senator");
                    break;
                case "others":
                    in = type.equals("other");
                    break;
                case "group":
                    String v = r.q("group") == null ? null : str(head, r.q("group"));
                    in = v != null && v.equalsIgnoreCase(r.q("groupValue"));
                    break;
                case "gst":
                    in = false;
                    for (JsonObject b : objects(businesses(fid))) {
                        in |= str(b, "GstNo") != null && str(b, "GstNo").equalsIgnoreCase(r.q("gstNo"));
                    }
                    break;
                default:
                    in = true;
            }
            JsonArray rows = new JsonArray();
            boolean found = search.isEmpty();
            for (JsonObject p : persons(fam)) {
                JsonObject row = personRow(fam, p);
                rows.add(row);
                for (String k : SEARCHED) {
                    found |= str(row, k) != null && str(row, k).toLowerCase(Locale.ROOT).contains(search);
                }
            }
            if (in && found) {
                data.add(fid, rows);
            }
        }
        return ok(data);
    }

    JsonElement occupations() {
        TreeSet<String> names = new TreeSet<>(String.CASE_INSENSITIVE_ORDER);
        for (JsonObject fam : objects(db.get("families"))) {
            for (JsonObject p : persons(fam)) {
                if (str(p, "Occupation") != null && !str(p, "Occupation").isEmpty()) {
                    names.add(str(p, "Occupation"));
                }
            }
        }
        JsonArray a = new JsonArray();
        for (String n : names) {
            JsonObject o = new JsonObject();
            o.addProperty("Occupation", n);
            a.add(o);
        }
        return ok(a);
    }

    JsonElement occupationMembers(String occupation, String search) {
        String needle = search == null ? "" : search.toLowerCase(Locale.ROOT);
        JsonArray a = new JsonArray();
        for (JsonObject fam : objects(db.get("families"))) {
            for (JsonObject p : persons(fam)) {
                if (!String.valueOf(str(p, "Occupation")).equalsIgnoreCase(occupation)) {
                    continue;
                }
                String business = null;
                for (JsonObject b : objects(businesses(str(fam, "FamilyId")))) {
                    business = business == null && str(b, "MemberId").equals(str(p, "MemberId")) ? str(b, "Business") : business;
                }
                String text = (str(p, "Name") + " " + business).toLowerCase(Locale.ROOT);
                if (!text.contains(needle)) {
                    continue;
                }
                JsonObject o = new JsonObject();
                o.add("FamilyId", fam.get("FamilyId"));
                o.add("MemberId", p.get("MemberId"));
                o.add("MemberName", p.get("Name"));
                o.add("BusinessName", nullable(business));
                o.add("Occupation", p.get("Occupation"));
                a.add(o);
            }
        }
        return ok(a);
    }

    JsonElement defaulters() {
        JsonArray a = new JsonArray();
        for (JsonObject d : objects(db.get("defaulters"))) {
            JsonObject o = d.deepCopy();
            String gst = str(d, "GstId");
            boolean existing = false;
            for (JsonObject b : objects(db.get("businesses"))) {
                existing |= gst.equalsIgnoreCase(String.valueOf(str(b, "GstNo")));
            }
            o.addProperty("GstNo", gst);
            o.addProperty("ExistingCompany", existing ? "1" : "2");
            a.add(o);
        }
        return ok(a);
    }
}
