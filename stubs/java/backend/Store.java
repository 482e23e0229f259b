/* Stand-in for the app's backend, which can't be had: the data and the rules of the replacement server
 * (BackendServer is its HTTP side). One in-memory store, loaded from /backend/seed.json and changed by the
 * calls; every method is synchronized. Field names of the answers are the app's bean fields (notes/api.md §3),
 * the rules follow notes/api.md §4. It uses no class of the app. */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

final class Store {
    /** Bucket that holds the seed pictures and where image keys without a stored object are looked for. */
    static final String DEFAULT_BUCKET = "osdoctor";
    private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");
    private static final long CAPTCHA_LIFE = 5 * 60 * 1000L;
    private static final long CAPTCHA_RESEND = 60 * 1000L;
    private static final int MAX_TEMPLATES = 8;

    // ---- data kept (seed field names where seeded) ----
    private static class Area {
        int id; String name; int systemHospitalId; List<Area> childsArea;
        transient Area parent; transient String fullName;
    }
    private static class Hospital {
        int id; String name; int systemHospitalId;
        List<Integer> coopHospitalIds = new ArrayList<>(); List<Integer> departmentIds = new ArrayList<>();
    }
    private static class Dict { int id; String name; }
    private static class Doctor {
        String id; int no; String phone; String name = ""; int sex; int age; String headImage;
        int doctorType; int infoStatus; int hospitalId; int departmentId; int rankId; int areaId; int leaderAreaId;
        List<Integer> participationAreaIds = new ArrayList<>();
        String goodAt = "[]"; String personalDetail = ""; int status = 3; boolean qualiRefused; int qualiCheckType;
        boolean busyByInquiry;
    }
    private static class Patient { String id; String name = ""; int sex; int age; String headImage; int areaId; }
    private static class Record {
        int id; long seq; String doctorId; String userId; String treatAdvice; String chatTime; int medicalType; String videoType;
        String gmtCreate; String gmtModified;
    }
    private static class Message {
        int id; long seq; String userId; String doctorId; int messageType; String message = ""; List<String> images = new ArrayList<>();
        int isHandle; String gmtCreate;
    }
    private static class Comment {
        long seq; String doctorId; String userName; String headUrl; int satisfactionDegree; String comment; String gmtCreate;
    }
    private static class Banner { String position; int hospitalId; String imageUrl; String imageDoUrl; }
    private static class Article { int id; int hospitalId; String title; String briefIntro; String coverImage; String gmtCreate; }
    private static class Template { int id; String doctorId; String advice; }
    private static class Release { int deviceType; int appType; int versionCode; String versionName; String updateInfo; int isForce; String apkName; }
    private static class Seed {
        String aboutUsUrl; String hospitalArea; Map<String, String> pages; Release release;
        List<Area> areas; List<Hospital> hospitals; List<Dict> departments; List<Dict> ranks; List<Doctor> doctors;
        List<Patient> patients; List<Record> records; List<Message> leaveMessages; List<Comment> comments;
        List<Banner> banners; List<Article> articles; List<Template> adviceTemplates;
    }
    private static class Captcha { String code; long issuedAt; }
    static final class Obj {
        final byte[] bytes; final String type;
        Obj(byte[] bytes, String type) { this.bytes = bytes; this.type = type; }
    }
    /** A refused call: answered with code 1 and this Chinese message. */
    private static final class Refused extends RuntimeException {
        Refused(String message) { super(message); }
    }

    private final Seed seed;
    private final List<Area> areaRoots;
    private final Map<Integer, Area> areas = new HashMap<>();
    private final Map<Integer, Hospital> hospitals = new LinkedHashMap<>();
    private final Map<Integer, Dict> departments = new LinkedHashMap<>();
    private final Map<Integer, Dict> ranks = new LinkedHashMap<>();
    private final Map<String, Doctor> doctors = new LinkedHashMap<>();
    private final Map<String, Patient> patients = new LinkedHashMap<>();
    private final List<Record> records = new ArrayList<>();
    private final List<Message> messages = new ArrayList<>();
    private final List<Comment> comments;
    private final List<Article> articles;
    private final List<Template> templates = new ArrayList<>();
    private final Map<String, Captcha> captchas = new HashMap<>();
    private final Map<String, List<String>> smsOutbox = new HashMap<>();
    /** "userId|doctorId" → inquiry state 1 (in a call) or 2 (writing the record). */
    private final Map<String, Integer> inquiries = new HashMap<>();
    /** room id → owner doctor id, while the room is active. */
    private final Map<Integer, String> rooms = new HashMap<>();
    private final Set<Integer> usedRooms = new HashSet<>();
    /** "bucket/key" → stored object (BOS uploads, seed pictures, the release APK). */
    private final Map<String, Obj> objects = new HashMap<>();
    private final Obj apk;
    private final SecureRandom random = new SecureRandom();
    private long seq;
    private int nextRecordId = 1, nextMessageId = 1, nextTemplateId = 1, nextDoctorNo = 1;
    private String baseUrl = "http://127.0.0.1/";

    Store() {
        try (Reader r = new InputStreamReader(Store.class.getResourceAsStream("/backend/seed.json"), StandardCharsets.UTF_8)) {
            seed = new Gson().fromJson(r, Seed.class);
        } catch (IOException | NullPointerException e) {
            throw new IllegalStateException("seed /backend/seed.json unreadable", e);
        }
        areaRoots = seed.areas;
        for (Area a : areaRoots) indexArea(a, null);
        for (Hospital h : seed.hospitals) hospitals.put(h.id, h);
        for (Dict d : seed.departments) departments.put(d.id, d);
        for (Dict d : seed.ranks) ranks.put(d.id, d);
        for (Doctor d : seed.doctors) {
            doctors.put(d.id, d);
            nextDoctorNo = Math.max(nextDoctorNo, d.no + 1);
        }
        for (Patient p : seed.patients) patients.put(p.id, p);
        for (Record r : seed.records) {
            r.id = nextRecordId++; r.seq = ++seq;
            if (r.gmtModified == null) r.gmtModified = r.gmtCreate;
            records.add(r);
        }
        for (Message m : seed.leaveMessages) { m.id = nextMessageId++; m.seq = ++seq; messages.add(m); }
        comments = seed.comments;
        for (Comment c : comments) c.seq = ++seq;
        articles = seed.articles;
        for (int i = 0; i < articles.size(); i++) articles.get(i).id = i + 1;
        for (Template t : seed.adviceTemplates) { t.id = nextTemplateId++; templates.add(t); }
        // placeholder pictures for every seeded image key, and the placeholder release file
        Set<String> keys = new LinkedHashSet<>();
        keys.add("seed/avatar.png");
        for (Doctor d : doctors.values()) keys.add(d.headImage);
        for (Patient p : patients.values()) keys.add(p.headImage);
        for (Message m : messages) keys.addAll(m.images);
        for (Comment c : comments) keys.add(c.headUrl);
        for (Banner b : seed.banners) keys.add(b.imageUrl);
        for (Article a : articles) keys.add(a.coverImage);
        for (String k : keys) {
            // Each relative image key named in the seed gets a generated one-colour PNG in the
            // osdoctor bucket, so every seeded picture can be fetched even though no real image is
            // stored.
            if (k != null && !k.isEmpty() && !isAbsolute(k)) objects.put(DEFAULT_BUCKET + "/" + k, new Obj(png(k.hashCode()), "image/png"));
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();   // a tiny zip standing in for the release APK
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry("placeholder.txt"));
            // The file served as the release is a zip with a single text entry, not an installable
            // Android package. The update test checks only its byte length.
            zip.write(("医生端 " + seed.release.versionName + " 安装包占位文件，不是真正的安装包").getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        apk = new Obj(out.toByteArray(), "application/vnd.android.package-archive");
    }

    private void indexArea(Area a, Area parent) {
        a.parent = parent;
        a.fullName = (parent == null ? "" : parent.fullName) + a.name;
        if (a.childsArea == null) a.childsArea = new ArrayList<>();
        areas.put(a.id, a);
        for (Area c : a.childsArea) indexArea(c, a);
    }

    synchronized void setBaseUrl(String baseUrl) { this.baseUrl = baseUrl; }

    // ---------------------------------------------------------------- for tests and tries

    /** The captcha last made for this phone and not yet used, or null. */
    synchronized String captchaOf(String phone) {
        Captcha c = captchas.get(phone);
        return c == null ? null : c.code;
    }

    /** Changes the release the server offers: its version code and whether it is forced (1). */
    synchronized void setRelease(int versionCode, int isForce) {
        seed.release.versionCode = versionCode;
        seed.release.isForce = isForce;
    }

    /** The texts "sent" to this phone (captchas and consultation invitations), oldest first. */
    synchronized List<String> smsOf(String phone) {
        List<String> l = smsOutbox.get(phone);
        return l == null ? new ArrayList<String>() : new ArrayList<>(l);
    }

    // ---------------------------------------------------------------- stored objects (BOS, pages, download)

    synchronized void putObject(String bucket, String key, byte[] bytes, String type) {
        if (type == null || type.startsWith("application/octet-stream")) {   // the SDK sends no type for a plain file
            String guess = java.net.URLConnection.guessContentTypeFromName(key);
            type = guess == null ? "application/octet-stream" : guess;
        }
        objects.put(bucket + "/" + key, new Obj(bytes, type));
    }

    synchronized Obj getObject(String bucket, String key) { return objects.get(bucket + "/" + key); }

    /** The release file, served at download/<apkName>. */
    synchronized Obj download(String name) { return name.equals(seed.release.apkName) ? apk : null; }

    /** The HTML of pages/<name>: a seeded page or article/<id>. */
    synchronized String page(String name) {
        if (name.startsWith("article/")) {
            for (Article a : articles) {
                if (name.equals("article/" + a.id)) {
                    return "<html><head><meta charset=\"utf-8\"><title>" + a.title + "</title></head><body><h3>" + a.title
                            + "</h3><p>" + a.gmtCreate + "</p><p>" + a.briefIntro + "</p></body></html>";
                }
            }
            return null;
        }
        return seed.pages == null ? null : seed.pages.get(name);
    }

    // ---------------------------------------------------------------- the calls

    /** Answers call {@code method} with the envelope {code,message,data,messageType}; null if there is no such call. */
    synchronized JsonObject call(String method, Map<String, String> p) {
        try {
            switch (method) {
                case "getCaptcha": return getCaptcha(p);
                case "getDoctorUser": return getDoctorUser(p);
                case "getCunDoctorComplete": return register(p, true);
                case "getDoctorComplete": return register(p, false);
                case "qualiCheck": return qualiCheck(p);
                case "getDoctorInfo": return ok(doctorInfo(doctor(p, "doctorId")));
                case "getupdateDoct": return updateDoctor(p);
                case "changePhone": return changePhone(p);
                case "removeAccount": return removeAccount(p);
                case "getChangeStatus": return changeStatus(p);
                case "getDoctorStatus": return ok(num(doctor(p, "doctorId").status));
                case "getDoctorAllotStatus": return ok(num(responsibleAreas(doctor(p, "doctorId")).isEmpty() ? 0 : 1));
                case "getLocationList": return locationList();
                case "getAreaHospitalInfo": return areaHospitalInfo();
                case "getDepartList": return ok(dicts(departments));
                case "getRankList": return ok(dicts(ranks));
                case "getBannerList": return bannerList(p);
                case "getArtList": return artList(p);
                case "getVersionInfo": return versionInfo(p);
                case "getAppConfig": return appConfig();
                case "getDoctorRecord": return doctorRecord(p);
                case "getUserMedicalRecordDetail": return userRecordDetail(p);
                case "getUserMedicalRecordDetailForMore": return userRecordDetailForMore(p);
                case "getLeaveMessageList": return leaveMessageList(p);
                case "addLeaveMessage": return addLeaveMessage(p);
                case "replyMissedCall": return replyMissedCall(p);
                case "getIsInQueue": return isInQueue(p);
                case "getRoomId": return roomId(p);
                case "removeRoomId": return removeRoomId(p);
                case "startInquiry": return setInquiry(p, 1);
                case "endInquiry": return endInquiry(p);
                case "startWriteRecord": return setInquiry(p, 2);
                case "getUserStatusInQueue": return userStatusInQueue(p);
                case "addMedicalRecordDoctor": return addMedicalRecord(p);
                case "getAdviceTemplateList": return adviceTemplates(doctor(p, "doctorId"));
                case "addAdviceTemplate": return addAdviceTemplate(p);
                case "deleteAdviceTemplate": return deleteAdviceTemplate(p);
                case "getCommList": return commList(p);
                case "getDoctDetail": return doctDetail(p);
                case "getHospitalList": return hospitalList(p);
                case "getDepartAndDoctorList": return departAndDoctorList(p);
                case "sendSMS": return sendSms(p);
                default: return null;
            }
        } catch (Refused e) {
            return envelope(1, e.getMessage(), JsonNull.INSTANCE, 0);
        }
    }

    // ---- account

    private JsonObject getCaptcha(Map<String, String> p) {
        String phone = phone(req(p, "phone"));
        long now = System.currentTimeMillis();
        Captcha c = captchas.get(phone);
        if (c != null && now - c.issuedAt < CAPTCHA_RESEND) {
            return ok(JsonNull.INSTANCE, "验证码已发送，请注意查收");   // the same code again: nothing new is sent
        }
        c = new Captcha();
        c.code = String.format("%06d", random.nextInt(1000000));
        c.issuedAt = now;
        captchas.put(phone, c);
        sms(phone, "【医生端】您的验证码是" + c.code + "，5分钟内有效。");
        return ok(JsonNull.INSTANCE, "验证码已发送");
    }

    /** Checks the captcha of this phone and uses it up. */
    private void useCaptcha(String phone, String code) {
        Captcha c = captchas.get(phone);
        if (c == null) throw new Refused("请先获取验证码");
        if (System.currentTimeMillis() - c.issuedAt > CAPTCHA_LIFE) {
            captchas.remove(phone);
            throw new Refused("验证码已过期，请重新获取");
        }
        if (!c.code.equals(code == null ? "" : code.trim())) throw new Refused("验证码错误");
        captchas.remove(phone);
    }

    private JsonObject getDoctorUser(Map<String, String> p) {
        String phone = phone(req(p, "phone"));
        useCaptcha(phone, req(p, "captcha"));
        Doctor d = doctorByPhone(phone);
        if (d == null) {
            d = new Doctor();
            d.id = UUID.randomUUID().toString().replace("-", "");
            d.no = nextDoctorNo++;
            d.phone = phone;
            d.headImage = "seed/avatar.png";
            doctors.put(d.id, d);
        }
        return ok(doctorInfo(d), "登录成功");
    }

    private JsonObject register(Map<String, String> p, boolean village) {
        Doctor d = doctor(p, "userId");
        String name = req(p, "realName").trim();
        int sex = sex(req(p, "sex"));
        String detail = req(p, "personalDetail");
        int rank = dictId(ranks, p, "doctorRankId", "职称不存在");
        if (village) {
            Area a = areas.get(intOf(p, "areaId", 0));
            if (a == null || a.parent == null || a.parent.parent == null) throw new Refused("请选择所在村");
            d.areaId = a.id;
            d.doctorType = 1;
        } else {
            Hospital h = hospitals.get(intOf(p, "hospitalId", 0));
            if (h == null) throw new Refused("医院不存在");
            int depart = dictId(departments, p, "doctorDepartmentId", "科室不存在");
            String goodAt = goodAt(req(p, "goodAt"));
            if (goodAt.equals("[]")) throw new Refused("请选择擅长领域");
            d.hospitalId = h.id;
            d.departmentId = depart;
            d.goodAt = goodAt;
            d.doctorType = 2;
        }
        d.name = name;
        d.sex = sex;
        d.rankId = rank;
        d.personalDetail = detail;
        if (d.goodAt == null || d.goodAt.isEmpty()) d.goodAt = "[]";
        d.infoStatus = 1;
        return ok(doctorInfo(d), "注册成功");
    }

    private JsonObject qualiCheck(Map<String, String> p) {
        Doctor d = doctor(p, "doctorId");
        d.qualiCheckType = intOf(p, "type", 0);
        if (d.qualiRefused) return envelope(0, "资质审核未通过，请联系管理员", JsonNull.INSTANCE, 1);
        return ok(JsonNull.INSTANCE, "资质已提交审核");
    }

    private JsonObject updateDoctor(Map<String, String> p) {
        Doctor d = doctor(p, "userId");
        // check everything first, then apply, so a refused update changes nothing
        String head = p.get("headImage");
        int sex = p.containsKey("sex") && intOf(p, "sex", 0) != 0 ? sex(p.get("sex")) : 0;
        int hospital = intOf(p, "hospitalId", 0);
        if (hospital != 0 && !hospitals.containsKey(hospital)) throw new Refused("医院不存在");
        int depart = intOf(p, "doctorDepartmentId", 0) == 0 ? 0 : dictId(departments, p, "doctorDepartmentId", "科室不存在");
        int rank = intOf(p, "doctorRankId", 0) == 0 ? 0 : dictId(ranks, p, "doctorRankId", "职称不存在");
        String phone = p.get("phone");
        if (phone != null) {
            phone = phone(phone.trim());
            Doctor other = doctorByPhone(phone);
            if (other != null && other != d) throw new Refused("该手机号已被使用");
        }
        String goodAt = p.containsKey("goodAt") ? goodAt(p.get("goodAt")) : null;
        String detail = p.get("personalDetail");
        if (detail != null && detail.trim().isEmpty()) throw new Refused("请填写个人履历");
        if (head != null && !head.trim().isEmpty()) {
            head = head.trim();
            d.headImage = isAbsolute(head) || head.contains("/") ? head : "headImage/" + head;
        }
        if (sex != 0) d.sex = sex;
        if (hospital != 0) d.hospitalId = hospital;
        if (depart != 0) d.departmentId = depart;
        if (rank != 0) d.rankId = rank;
        if (phone != null) d.phone = phone;
        if (goodAt != null) d.goodAt = goodAt;
        if (detail != null) d.personalDetail = detail;
        return ok(doctorInfo(d), "信息更新成功");
    }

    private JsonObject changePhone(Map<String, String> p) {
        Doctor d = doctor(p, "doctorId");
        if (!req(p, "oldPhone").trim().equals(d.phone)) throw new Refused("原手机号不正确");
        String phone = phone(req(p, "newPhone").trim());
        if (phone.equals(d.phone)) throw new Refused("新手机号不能与原手机号相同");
        if (doctorByPhone(phone) != null) throw new Refused("该手机号已被使用");
        useCaptcha(phone, req(p, "captcha"));
        d.phone = phone;
        return ok(doctorInfo(d), "手机号修改成功");
    }

    private JsonObject removeAccount(Map<String, String> p) {
        Doctor d = doctor(p, "doctorId");
        doctors.remove(d.id);
        for (Iterator<Template> it = templates.iterator(); it.hasNext(); ) if (it.next().doctorId.equals(d.id)) it.remove();
        for (Iterator<Record> it = records.iterator(); it.hasNext(); ) if (it.next().doctorId.equals(d.id)) it.remove();
        for (Iterator<Message> it = messages.iterator(); it.hasNext(); ) if (it.next().doctorId.equals(d.id)) it.remove();
        for (Iterator<Comment> it = comments.iterator(); it.hasNext(); ) if (it.next().doctorId.equals(d.id)) it.remove();
        inquiries.keySet().removeIf(k -> k.endsWith("|" + d.id));
        rooms.values().removeIf(v -> v.equals(d.id));
        return ok(JsonNull.INSTANCE, "账户已注销");
    }

    // ---- on-duty status

    private JsonObject changeStatus(Map<String, String> p) {
        Doctor d = doctor(p, "doctorId");
        int status = intOf(p, "status", 0);
        if (status < 1 || status > 3) throw new Refused("状态不正确");
        d.status = status;
        // the app echoing 占线 back keeps the inquiry's mark, so endInquiry still frees the doctor
        if (status != 2) d.busyByInquiry = false;
        return ok(JsonNull.INSTANCE, "状态已更新");
    }

    /** The areas the doctor is responsible for: the village of a village doctor, the leader and participation areas. */
    private List<Integer> responsibleAreas(Doctor d) {
        List<Integer> l = new ArrayList<>();
        if (d.doctorType == 1 && d.areaId > 0) l.add(d.areaId);
        if (d.leaderAreaId > 0) l.add(d.leaderAreaId);
        if (d.participationAreaIds != null) l.addAll(d.participationAreaIds);
        return l;
    }

    // ---- dictionaries

    private JsonObject locationList() {
        JsonArray a = new JsonArray();
        for (Area r : areaRoots) a.add(areaJson(r, true));
        return ok(a);
    }

    private JsonObject areaHospitalInfo() {
        JsonObject o = new JsonObject();
        o.addProperty("area", seed.hospitalArea);
        JsonArray l = new JsonArray();
        for (Hospital h : hospitals.values()) l.add(idName(h.id, h.name));
        o.add("hospitalDtos", l);
        return ok(o);
    }

    private static JsonArray dicts(Map<Integer, Dict> m) {
        JsonArray a = new JsonArray();
        for (Dict d : m.values()) a.add(idName(d.id, d.name));
        return a;
    }

    // ---- content

    private JsonObject bannerList(Map<String, String> p) {
        String position = req(p, "position");
        int hospital = intOf(p, "hospitalId", 0);
        JsonArray a = new JsonArray();
        for (Banner b : seed.banners) {
            if (b.position.equals(position) && (b.hospitalId == 0 || b.hospitalId == hospital)) {
                JsonObject o = new JsonObject();
                o.addProperty("imageUrl", url(b.imageUrl));
                o.addProperty("imageDoUrl", url(b.imageDoUrl));
                a.add(o);
            }
        }
        return ok(a);
    }

    private JsonObject artList(Map<String, String> p) {
        if (p.containsKey("userId")) doctor(p, "userId");
        int hospital = intOf(p, "hospitalId", 0);
        List<Article> l = new ArrayList<>();
        for (Article a : articles) if (hospital == 0 || a.hospitalId == 0 || a.hospitalId == hospital) l.add(a);
        l.sort(Comparator.comparing((Article a) -> a.gmtCreate).thenComparing(a -> a.id).reversed());
        JsonArray out = new JsonArray();
        for (Article a : page(l, p, 10)) {
            JsonObject d = new JsonObject();
            d.addProperty("title", a.title);
            d.addProperty("briefIntro", a.briefIntro);
            d.addProperty("gmtCreate", a.gmtCreate);
            d.addProperty("coverImage", url(a.coverImage));
            d.addProperty("articleUrl", baseUrl + "pages/article/" + a.id);
            JsonObject o = new JsonObject();
            o.add("articleDO", d);
            out.add(o);
        }
        return ok(out);
    }

    private JsonObject versionInfo(Map<String, String> p) {
        Release r = seed.release;
        boolean mine = (!p.containsKey("deviceType") || intOf(p, "deviceType", 0) == r.deviceType)
                && (!p.containsKey("appType") || intOf(p, "appType", 0) == r.appType);
        if (!mine || r.versionCode <= intOf(p, "deviceVersion", 0)) return ok(JsonNull.INSTANCE, "当前已是最新版本");
        JsonObject o = new JsonObject();
        o.addProperty("isForce", r.isForce);
        o.addProperty("deviceVersion", r.versionCode);
        o.addProperty("deviceName", r.versionName);
        o.addProperty("updateInfo", r.updateInfo);
        o.addProperty("downloadUrl", baseUrl + "download/" + r.apkName);
        return ok(o, "发现新版本");
    }

    private JsonObject appConfig() {
        JsonObject o = new JsonObject();
        o.addProperty("aboutUsUrl", url(seed.aboutUsUrl));
        return ok(o);
    }

    // ---- patients and records

    private JsonObject doctorRecord(Map<String, String> p) {
        Doctor d = doctor(p, "doctorId");
        int type = intOf(p, "type", 0);
        if (type != 1 && type != 2) throw new Refused("类型不正确");
        List<Patient> list = new ArrayList<>();
        if (type == 1) {
            for (Patient pa : patients.values()) if (latestRecord(pa.id, d.id) != null || latestMessage(pa.id, d.id) != null) list.add(pa);
        } else {
            List<Integer> mine = responsibleAreas(d);
            for (Patient pa : patients.values()) {
                for (int a : mine) if (inArea(pa.areaId, a)) { list.add(pa); break; }
            }
        }
        // area tabs: the distinct areas of these patients, before the area and search filters
        Map<Integer, Area> tabs = new TreeMap<>();
        for (Patient pa : list) if (areas.containsKey(pa.areaId)) tabs.put(pa.areaId, areas.get(pa.areaId));
        int areaId = intOf(p, "areaId", 0);
        String search = p.get("searchString") == null ? "" : p.get("searchString").trim();
        List<Patient> rows = new ArrayList<>();
        for (Patient pa : list) {
            if (areaId != 0 && !inArea(pa.areaId, areaId)) continue;
            if (!search.isEmpty() && !pa.name.contains(search)) continue;
            rows.add(pa);
        }
        Map<String, String> lastActivity = new HashMap<>();
        for (Patient pa : rows) lastActivity.put(pa.id, activityKey(pa.id, d.id));
        rows.sort(Comparator.comparing((Patient pa) -> lastActivity.get(pa.id)).reversed().thenComparing(pa -> pa.id));
        JsonArray data = new JsonArray();
        for (Patient pa : page(rows, p, 15)) data.add(recordRow(pa, d, type));
        JsonObject page = new JsonObject();
        page.addProperty("totalNumber", rows.size());
        page.add("data", data);
        JsonArray areaList = new JsonArray();
        for (Area a : tabs.values()) {
            JsonObject o = new JsonObject();
            o.addProperty("id", a.id);
            o.addProperty("pid", a.parent == null ? 0 : a.parent.id);
            o.addProperty("name", a.name);
            o.addProperty("fullName", a.fullName);
            areaList.add(o);
        }
        JsonObject o = new JsonObject();
        o.add("pageDto", page);
        o.add("areaList", areaList);
        return ok(o);
    }

    private JsonObject recordRow(Patient pa, Doctor d, int type) {
        Record r = latestRecord(pa.id, d.id);
        Message m = latestMessage(pa.id, d.id);
        boolean messageLatest = m != null && (r == null || newer(m.gmtCreate, m.seq, r.gmtCreate, r.seq));
        int isHandle = 0;
        if (type == 1) {
            for (Message x : messages) {
                if (x.userId.equals(pa.id) && x.doctorId.equals(d.id) && x.messageType == 1 && x.isHandle == 1) isHandle = 1;
            }
            if (isHandle == 0 && messageLatest && m.isHandle == 2) isHandle = 2;
        }
        Area a = areas.get(pa.areaId);
        JsonObject o = new JsonObject();
        o.addProperty("userId", pa.id);
        o.addProperty("realName", pa.name);
        o.addProperty("sex", pa.sex);
        o.addProperty("headImage", url(pa.headImage));
        o.addProperty("age", pa.age);
        o.addProperty("areaId", pa.areaId);
        o.addProperty("areaName", a == null ? "" : a.name);
        o.addProperty("areaFullName", a == null ? "" : a.fullName);
        o.addProperty("medicalType", r == null ? null : r.medicalType);
        o.addProperty("isHandle", isHandle);
        o.addProperty("treatAdvice", type == 1 && messageLatest ? m.message : r == null ? "" : r.treatAdvice);
        return o;
    }

    private JsonObject userRecordDetail(Map<String, String> p) {
        Patient pa = patient(p, "userId");
        List<Record> all = recordsOf(pa.id, null);
        Map<String, List<Record>> byDoctor = new LinkedHashMap<>();   // newest first, as all is
        for (Record r : all) {
            if (!byDoctor.containsKey(r.doctorId)) byDoctor.put(r.doctorId, new ArrayList<Record>());
            byDoctor.get(r.doctorId).add(r);
        }
        JsonArray groups = new JsonArray();
        for (String doctorId : page(new ArrayList<>(byDoctor.keySet()), p, 10)) {
            List<Record> l = byDoctor.get(doctorId);
            JsonObject g = new JsonObject();
            g.add("doctorVo", doctorVo(doctors.get(doctorId)));
            g.addProperty("totalNumber", l.size());
            g.add("medicalRecordList", medicalList(l.subList(0, Math.min(3, l.size()))));
            groups.add(g);
        }
        JsonObject o = new JsonObject();
        o.add("user", userModel(pa));
        o.addProperty("totalNumber", all.size());
        o.add("medicalRecordDoctorVoList", groups);
        return ok(o);
    }

    private JsonObject userRecordDetailForMore(Map<String, String> p) {
        Patient pa = patient(p, "userId");
        Doctor d = doctor(p, "doctorId");
        List<Record> l = recordsOf(pa.id, d.id);
        JsonObject o = new JsonObject();
        o.add("user", userModel(pa));
        o.add("doctorVo", doctorVo(d));
        o.addProperty("totalNumber", l.size());
        o.add("medicalRecordList", medicalList(page(l, p, 15)));
        return ok(o);
    }

    private JsonObject leaveMessageList(Map<String, String> p) {
        Patient pa = patient(p, "userId");
        Doctor d = doctor(p, "doctorId");
        List<Message> l = new ArrayList<>();
        for (Message m : messages) if (m.userId.equals(pa.id) && m.doctorId.equals(d.id)) l.add(m);
        l.sort(newestMessageFirst());
        JsonArray a = new JsonArray();
        for (Message m : page(l, p, 10)) {
            JsonObject lm = new JsonObject();
            lm.addProperty("id", m.id);
            lm.addProperty("messageType", m.messageType);
            lm.addProperty("message", m.message);
            lm.addProperty("isHandle", m.isHandle);
            lm.addProperty("gmtCreate", m.gmtCreate);
            JsonArray images = new JsonArray();
            for (String k : m.images) images.add(url(k));
            JsonObject o = new JsonObject();
            o.add("leaveMessageDo", lm);
            o.add("imageUrlList", images);
            a.add(o);
        }
        JsonObject o = new JsonObject();
        o.addProperty("totalNumber", l.size());
        o.add("leaveMessageVoList", a);
        return ok(o);
    }

    private JsonObject addLeaveMessage(Map<String, String> p) {
        Patient pa = patient(p, "userId");
        Doctor d = doctor(p, "doctorId");
        int type = intOf(p, "messageType", 0);
        if (type != 1 && type != 2) throw new Refused("留言类型不正确");
        List<String> images = new ArrayList<>();
        String imageUrl = p.get("imageUrl");
        if (imageUrl != null && !imageUrl.trim().isEmpty()) {
            for (JsonElement e : jsonArray(imageUrl, "图片参数不正确")) {
                String k = e.getAsString();
                images.add(isAbsolute(k) || k.contains("/") ? k : "messageImage/" + k);
            }
        }
        Message m = new Message();
        m.id = nextMessageId++;
        m.seq = ++seq;
        m.userId = pa.id;
        m.doctorId = d.id;
        m.messageType = type;
        m.message = p.get("message") == null ? "" : p.get("message").trim();
        m.images = images;
        m.isHandle = type == 2 ? 0 : 1;
        m.gmtCreate = now();
        messages.add(m);
        return ok(num(m.id), "留言成功");
    }

    private JsonObject replyMissedCall(Map<String, String> p) {
        Patient pa = patient(p, "userId");
        for (Message m : messages) if (m.userId.equals(pa.id) && m.messageType == 1 && m.isHandle == 1) m.isHandle = 2;
        return ok(JsonNull.INSTANCE);
    }

    // ---- calls: queue, rooms, inquiries

    private JsonObject isInQueue(Map<String, String> p) {
        Patient pa = patient(p, "userId");
        boolean busy = false;
        for (String k : inquiries.keySet()) if (k.startsWith(pa.id + "|")) busy = true;
        return ok(new JsonPrimitive(busy));
    }

    private JsonObject roomId(Map<String, String> p) {
        Doctor d = doctor(p, "doctorId");
        int id;
        do {
            id = 100000 + random.nextInt(Integer.MAX_VALUE - 100000);
        } while (usedRooms.contains(id));
        usedRooms.add(id);
        rooms.put(id, d.id);
        return ok(new JsonPrimitive(String.valueOf(id)));
    }

    private JsonObject removeRoomId(Map<String, String> p) {
        int id = intOf(p, "roomId", 0);
        return ok(new JsonPrimitive(rooms.remove(id) != null));
    }

    private JsonObject setInquiry(Map<String, String> p, int state) {
        Patient pa = patient(p, "userId");
        Doctor d = doctor(p, "doctorId");
        inquiries.put(pa.id + "|" + d.id, state);
        if (state == 1 && d.status != 2) {   // in a call: busy until endInquiry
            d.status = 2;
            d.busyByInquiry = true;
        }
        return ok(new JsonPrimitive(true));
    }

    private JsonObject endInquiry(Map<String, String> p) {
        Patient pa = patient(p, "userId");
        Doctor d = doctor(p, "doctorId");
        boolean had = inquiries.remove(pa.id + "|" + d.id) != null;
        boolean more = false;
        for (String k : inquiries.keySet()) if (k.endsWith("|" + d.id)) more = true;
        if (d.busyByInquiry && !more) {
            d.status = 1;
            d.busyByInquiry = false;
        }
        return ok(new JsonPrimitive(had));
    }

    private JsonObject userStatusInQueue(Map<String, String> p) {
        Patient pa = patient(p, "userId");
        Doctor d = doctor(p, "doctorId");
        Integer s = inquiries.get(pa.id + "|" + d.id);
        return ok(num(s == null ? 0 : s));
    }

    private JsonObject addMedicalRecord(Map<String, String> p) {
        Doctor d = doctor(p, "doctorId");
        Patient pa = patient(p, "civilUserId");
        String advice = req(p, "treatAdvice").trim();
        int type = intOf(p, "medicalType", 0);
        if (type != 1 && type != 2) throw new Refused("问诊类型不正确");
        Record r = new Record();
        r.id = nextRecordId++;
        r.seq = ++seq;
        r.doctorId = d.id;
        r.userId = pa.id;
        r.treatAdvice = advice;
        r.chatTime = p.get("chatTime") == null ? "" : p.get("chatTime");
        r.medicalType = type;
        r.videoType = p.get("videoType") == null ? "" : p.get("videoType");
        r.gmtCreate = now();
        r.gmtModified = r.gmtCreate;
        records.add(r);
        return ok(JsonNull.INSTANCE, "提交成功");
    }

    // ---- advice templates

    private JsonObject adviceTemplates(Doctor d) {
        JsonArray a = new JsonArray();
        for (Template t : templates) {
            if (t.doctorId.equals(d.id)) {
                JsonObject o = new JsonObject();
                o.addProperty("id", t.id);
                o.addProperty("advice", t.advice);
                a.add(o);
            }
        }
        return ok(a);
    }

    private JsonObject addAdviceTemplate(Map<String, String> p) {
        Doctor d = doctor(p, "doctorId");
        String advice = req(p, "advice").trim();
        int n = 0;
        for (Template t : templates) if (t.doctorId.equals(d.id)) n++;
        if (n >= MAX_TEMPLATES) throw new Refused("最多添加" + MAX_TEMPLATES + "条常用语");
        Template t = new Template();
        t.id = nextTemplateId++;
        t.doctorId = d.id;
        t.advice = advice;
        templates.add(t);
        return ok(JsonNull.INSTANCE, "添加成功");
    }

    private JsonObject deleteAdviceTemplate(Map<String, String> p) {
        int id = intOf(p, "id", 0);
        for (Iterator<Template> it = templates.iterator(); it.hasNext(); ) {
            if (it.next().id == id) {
                it.remove();
                return ok(JsonNull.INSTANCE, "删除成功");
            }
        }
        throw new Refused("常用语不存在");
    }

    // ---- comments, colleagues, consultation partners

    private JsonObject commList(Map<String, String> p) {
        Doctor d = doctorOrAlias(p);
        List<Comment> l = new ArrayList<>();
        for (Comment c : comments) if (c.doctorId.equals(d.id)) l.add(c);
        l.sort(Comparator.comparing((Comment c) -> c.gmtCreate).thenComparing(c -> c.seq).reversed());
        JsonArray a = new JsonArray();
        for (Comment c : page(l, p, 10)) {
            JsonObject o = new JsonObject();
            o.addProperty("headUrl", url(c.headUrl));
            o.addProperty("userName", c.userName);
            o.addProperty("satisfactionDegree", c.satisfactionDegree);
            o.addProperty("comment", c.comment);
            o.addProperty("gmtCreate", c.gmtCreate);
            a.add(o);
        }
        return ok(a);
    }

    private JsonObject doctDetail(Map<String, String> p) {
        if (p.containsKey("userId")) doctor(p, "userId");
        return ok(doctorInfo(doctorOrAlias(p)));
    }

    private JsonObject hospitalList(Map<String, String> p) {
        JsonArray a = new JsonArray();
        Hospital h = hospitals.get(intOf(p, "hospitalId", 0));
        if (h != null) {
            for (int id : h.coopHospitalIds) {
                Hospital c = hospitals.get(id);
                JsonObject o = new JsonObject();
                o.addProperty("coopHospitalId", c.id);
                o.addProperty("coopHospitalName", c.name);
                a.add(o);
            }
        }
        return ok(a);
    }

    private JsonObject departAndDoctorList(Map<String, String> p) {
        Hospital h = hospitals.get(intOf(p, "hospitalId", 0));
        if (h == null) throw new Refused("医院不存在");
        JsonArray a = new JsonArray();
        for (int departId : h.departmentIds) {
            Dict dep = departments.get(departId);
            JsonArray vos = new JsonArray();
            for (Doctor d : doctors.values()) {
                if (d.hospitalId != h.id || d.departmentId != departId || d.infoStatus != 1) continue;
                Dict rank = ranks.get(d.rankId);
                JsonObject v = new JsonObject();
                v.addProperty("doctorId", d.id);
                v.addProperty("doctorName", d.name);
                v.addProperty("headImage", url(d.headImage));
                v.addProperty("rankName", rank == null ? "" : rank.name);
                v.addProperty("status", d.status);
                vos.add(v);
            }
            JsonObject o = new JsonObject();
            o.addProperty("departName", dep.name);
            o.add("hospitalDepartVos", vos);
            a.add(o);
        }
        return ok(a);
    }

    private JsonObject sendSms(Map<String, String> p) {
        Doctor from = doctor(p, "doctorId");
        Doctor to = doctor(p, "toDoctorId");
        sms(to.phone, "【医生端】" + from.name + "医生邀请您参加视频会诊，请尽快打开医生端。");
        return ok(JsonNull.INSTANCE, "短信已发送");
    }

    // ---------------------------------------------------------------- answers

    /** The whole profile, as every DoctorInfo answer must be (api.md §4.0 R9); missing parts are {id:0,name:""}. */
    private JsonObject doctorInfo(Doctor d) {
        JsonObject doc = new JsonObject();
        doc.addProperty("id", d.id);
        doc.addProperty("name", d.name == null ? "" : d.name);
        doc.addProperty("phone", d.phone);
        doc.addProperty("headImage", url(d.headImage));
        doc.addProperty("sex", d.sex);
        doc.addProperty("age", d.age);
        doc.addProperty("doctorType", d.doctorType);
        doc.addProperty("infoStatus", d.infoStatus);
        doc.addProperty("userSignIm", "usersig-im-" + d.id);
        doc.addProperty("userSignVideo", "usersig-video-" + d.id);
        JsonObject detail = new JsonObject();
        detail.addProperty("goodAt", d.goodAt == null || d.goodAt.isEmpty() ? "[]" : d.goodAt);
        detail.addProperty("personalDetail", d.personalDetail == null ? "" : d.personalDetail);
        Dict rank = ranks.get(d.rankId);
        Dict dep = departments.get(d.departmentId);
        Hospital h = hospitals.get(d.hospitalId);
        JsonObject o = new JsonObject();
        o.add("doctor", doc);
        o.add("doctorDetail", detail);
        o.add("doctorClassify", rank == null ? idName(0, "") : idName(rank.id, rank.name));
        o.add("doctorDepartment", dep == null ? idName(0, "") : idName(dep.id, dep.name));
        o.add("hospital", h == null ? idName(0, "") : idName(h.id, h.name));
        Area area = areas.get(d.areaId);
        if (area != null) o.add("area", areaJson(area, false));
        Area leader = areas.get(d.leaderAreaId);
        JsonArray leaders = new JsonArray();
        if (leader != null) {
            o.add("leaderArea", areaJson(leader, false));
            leaders.add(areaJson(leader, false));
        }
        o.add("doctorLeaderAreas", leaders);
        JsonArray parts = new JsonArray();
        if (d.participationAreaIds != null) for (int id : d.participationAreaIds) if (areas.containsKey(id)) parts.add(areaJson(areas.get(id), false));
        o.add("participationAreas", parts);
        o.addProperty("systemHospitalId", systemHospitalId(d));
        return o;
    }

    private int systemHospitalId(Doctor d) {
        if (d.doctorType == 1 && areas.containsKey(d.areaId)) {
            for (Area a = areas.get(d.areaId); a != null; a = a.parent) if (a.systemHospitalId != 0) return a.systemHospitalId;
        }
        Hospital h = hospitals.get(d.hospitalId);
        return h == null ? 0 : h.systemHospitalId;
    }

    private JsonObject areaJson(Area a, boolean tree) {
        JsonObject o = new JsonObject();
        o.addProperty("id", a.id);
        o.addProperty("pid", a.parent == null ? 0 : a.parent.id);
        o.addProperty("name", a.name);
        o.addProperty("fullName", a.fullName);
        if (tree) {
            JsonArray c = new JsonArray();
            for (Area x : a.childsArea) c.add(areaJson(x, true));
            o.add("childsArea", c);
        }
        return o;
    }

    private JsonObject userModel(Patient pa) {
        Area a = areas.get(pa.areaId);
        JsonObject o = new JsonObject();
        o.addProperty("name", pa.name);
        o.addProperty("sex", pa.sex);
        o.addProperty("age", pa.age);
        o.addProperty("headImage", url(pa.headImage));
        if (a != null) {
            o.add("areaInfo", areaJson(a, false));
        } else {
            JsonObject e = idName(0, "");
            e.addProperty("fullName", "");
            o.add("areaInfo", e);
        }
        return o;
    }

    private JsonObject doctorVo(Doctor d) {
        Hospital h = hospitals.get(d.hospitalId);
        Area a = areas.get(d.areaId);
        JsonObject o = new JsonObject();
        o.addProperty("doctorId", d.id);
        o.addProperty("realName", d.name);
        o.addProperty("headImage", url(d.headImage));
        o.addProperty("hospitalName", h != null ? h.name : d.doctorType == 1 && a != null ? a.name + "村室" : "");
        return o;
    }

    private static JsonArray medicalList(List<Record> l) {
        JsonArray a = new JsonArray();
        for (Record r : l) {
            JsonObject o = new JsonObject();
            o.addProperty("userId", r.userId);
            o.addProperty("treatAdvice", r.treatAdvice);
            o.addProperty("gmtModified", r.gmtModified);
            a.add(o);
        }
        return a;
    }

    private static JsonObject idName(int id, String name) {
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("name", name);
        return o;
    }

    private static JsonObject ok(JsonElement data) { return envelope(0, "成功", data, 0); }

    private static JsonObject ok(JsonElement data, String message) { return envelope(0, message, data, 0); }

    private static JsonObject envelope(int code, String message, JsonElement data, int messageType) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("message", message);
        o.add("data", data == null ? JsonNull.INSTANCE : data);
        o.addProperty("messageType", messageType);
        return o;
    }

    private static JsonElement num(int n) { return new JsonPrimitive(n); }

    // ---------------------------------------------------------------- lookups and checks

    private Doctor doctor(Map<String, String> p, String key) {
        Doctor d = doctors.get(req(p, key).trim());
        if (d == null) throw new Refused("医生不存在");
        return d;
    }

    /** The doctor named by doctorId, by its id or by its number (DoctorInfoActivity sends an int). */
    private Doctor doctorOrAlias(Map<String, String> p) {
        String id = req(p, "doctorId").trim();
        if (doctors.containsKey(id)) return doctors.get(id);
        for (Doctor d : doctors.values()) if (String.valueOf(d.no).equals(id)) return d;
        throw new Refused("医生不存在");
    }

    private Patient patient(Map<String, String> p, String key) {
        Patient pa = patients.get(req(p, key).trim());
        if (pa == null) throw new Refused("用户不存在");
        return pa;
    }

    private Doctor doctorByPhone(String phone) {
        for (Doctor d : doctors.values()) if (phone.equals(d.phone)) return d;
        return null;
    }

    private static String req(Map<String, String> p, String key) {
        String v = p.get(key);
        if (v == null || v.trim().isEmpty()) throw new Refused("缺少参数：" + key);
        return v;
    }

    private static int intOf(Map<String, String> p, String key, int def) {
        String v = p.get(key);
        if (v == null || v.trim().isEmpty()) return def;
        try {
            return Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            throw new Refused("参数不正确：" + key);
        }
    }

    private static int dictId(Map<Integer, Dict> m, Map<String, String> p, String key, String unknown) {
        int id = intOf(p, key, 0);
        if (!m.containsKey(id)) throw new Refused(unknown);
        return id;
    }

    private static String phone(String phone) {
        if (!PHONE.matcher(phone.trim()).matches()) throw new Refused("手机号格式不正确");
        return phone.trim();
    }

    private static int sex(String v) {
        if ("1".equals(v.trim())) return 1;
        if ("2".equals(v.trim())) return 2;
        throw new Refused("性别不正确");
    }

    /** goodAt arrives as JSON array text (registration) or Base64 of it (profile); it is kept as JSON array text. */
    private static String goodAt(String v) {
        JsonArray a = jsonArray(v, "擅长领域格式不正确");
        JsonArray out = new JsonArray();
        for (JsonElement e : a) if (!e.getAsString().trim().isEmpty()) out.add(e.getAsString().trim());
        return out.toString();
    }

    private static JsonArray jsonArray(String v, String refusal) {
        String s = v == null ? "" : v.trim();
        try {
            if (!s.startsWith("[")) s = new String(Base64.getMimeDecoder().decode(s), StandardCharsets.UTF_8).trim();
            return new JsonParser().parse(s).getAsJsonArray();
        } catch (RuntimeException e) {
            throw new Refused(refusal);
        }
    }

    private boolean inArea(int areaId, int rootId) {
        for (Area a = areas.get(areaId); a != null; a = a.parent) if (a.id == rootId) return true;
        return false;
    }

    /** Newest first: records of the patient (with one doctor, or with all when doctorId is null). */
    private List<Record> recordsOf(String userId, String doctorId) {
        List<Record> l = new ArrayList<>();
        for (Record r : records) if (r.userId.equals(userId) && (doctorId == null || r.doctorId.equals(doctorId))) l.add(r);
        l.sort(Comparator.comparing((Record r) -> r.gmtCreate).thenComparing(r -> r.seq).reversed());
        return l;
    }

    private Record latestRecord(String userId, String doctorId) {
        List<Record> l = recordsOf(userId, doctorId);
        return l.isEmpty() ? null : l.get(0);
    }

    private Message latestMessage(String userId, String doctorId) {
        List<Message> l = new ArrayList<>();
        for (Message m : messages) if (m.userId.equals(userId) && m.doctorId.equals(doctorId)) l.add(m);
        l.sort(newestMessageFirst());
        return l.isEmpty() ? null : l.get(0);
    }

    private static Comparator<Message> newestMessageFirst() {
        return Comparator.comparing((Message m) -> m.gmtCreate).thenComparing(m -> m.seq).reversed();
    }

    /** A sortable key of the latest record or message of the pair ("" if none). */
    private String activityKey(String userId, String doctorId) {
        String k = "";
        Record r = latestRecord(userId, doctorId);
        Message m = latestMessage(userId, doctorId);
        if (r != null) k = r.gmtCreate + String.format("#%012d", r.seq);
        if (m != null) {
            String mk = m.gmtCreate + String.format("#%012d", m.seq);
            if (mk.compareTo(k) > 0) k = mk;
        }
        return k;
    }

    private static boolean newer(String t1, long s1, String t2, long s2) {
        int c = t1.compareTo(t2);
        return c > 0 || (c == 0 && s1 > s2);
    }

    /** The requested page (keys page/size, or pageNum/pageSize; page is 1-based); past the end it is empty. */
    private static <T> List<T> page(List<T> l, Map<String, String> p, int defaultSize) {
        int page = intOf(p, "page", intOf(p, "pageNum", 1));
        int size = intOf(p, "size", intOf(p, "pageSize", defaultSize));
        if (page < 1) page = 1;
        if (size < 1) size = defaultSize;
        long from = (long) (page - 1) * size;
        if (from >= l.size()) return Collections.emptyList();
        return l.subList((int) from, (int) Math.min(l.size(), from + size));
    }

    /**
     * Texts are only appended to this in-memory outbox, which smsOf reads back. No message is ever
     * delivered to a phone.
     */
    private void sms(String phone, String text) {
        if (!smsOutbox.containsKey(phone)) smsOutbox.put(phone, new ArrayList<String>());
        smsOutbox.get(phone).add(text);
    }

    private static String now() { return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()); }

    private static boolean isAbsolute(String s) { return s.startsWith("http://") || s.startsWith("https://"); }

    /** An absolute address for a stored key or a page of this server (absolute addresses stay as they are). */
    private String url(String key) {
        if (key == null || key.isEmpty()) return "";
        if (isAbsolute(key)) return key;
        if (key.startsWith("pages/")) return baseUrl + key;
        String bucket = DEFAULT_BUCKET;
        if (!objects.containsKey(DEFAULT_BUCKET + "/" + key)) {
            for (String k : objects.keySet()) {   // an upload to another bucket under this key
                int slash = k.indexOf('/');
                if (k.substring(slash + 1).equals(key)) bucket = k.substring(0, slash);
            }
        }
        return baseUrl + bucket + "/" + key;
    }

    /** A small one-colour PNG, the placeholder picture of a seeded image key. */
    private static byte[] png(int seedColour) {
        int w = 64, h = 64;
        byte r = (byte) (0x60 + (seedColour & 0x7f)), g = (byte) (0x60 + ((seedColour >> 8) & 0x7f)), b = (byte) (0x60 + ((seedColour >> 16) & 0x7f));
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < h; y++) {
            raw.write(0);
            for (int x = 0; x < w; x++) { raw.write(r); raw.write(g); raw.write(b); }
        }
        try {
            ByteArrayOutputStream z = new ByteArrayOutputStream();
            try (DeflaterOutputStream d = new DeflaterOutputStream(z)) { d.write(raw.toByteArray()); }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            chunk(out, "IHDR", new byte[]{0, 0, 0, (byte) w, 0, 0, 0, (byte) h, 8, 2, 0, 0, 0});
            chunk(out, "IDAT", z.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        out.write(new byte[]{(byte) (data.length >>> 24), (byte) (data.length >>> 16), (byte) (data.length >>> 8), (byte) data.length});
        out.write(t);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        long c = crc.getValue();
        out.write(new byte[]{(byte) (c >>> 24), (byte) (c >>> 16), (byte) (c >>> 8), (byte) c});
    }
}
