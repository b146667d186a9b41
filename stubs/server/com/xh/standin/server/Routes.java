/*
 * Maps HTTP methods and path templates to handlers that read and change one shared Store of JSON
 * records (works, questions, error book, lectures, files) and answer in the shapes the app parses.
 * The constructor registers every route, group by group, into `all` through on(). Handlers change
 * stored work objects in place and call touch() to move their updateTime, which the home and list
 * queries compare with the app's latest* times, so a change appears in the next incremental fetch.
 * Fields with a leading underscore hold server-side data (answers, results, class standing) that
 * the detail, report and pack handlers reshape. Errors are thrown as Fail with a code and message,
 * and Raw answers carry bytes and a content type instead of JSON.
 */
package com.xh.standin.server;

import static com.xh.standin.server.Store.arr;
import static com.xh.standin.server.Store.i;
import static com.xh.standin.server.Store.l;
import static com.xh.standin.server.Store.list;
import static com.xh.standin.server.Store.o;
import static com.xh.standin.server.Store.obj;
import static com.xh.standin.server.Store.s;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.xh.standin.server.StandInServer.Fail;
import com.xh.standin.server.StandInServer.Handler;
import com.xh.standin.server.StandInServer.Raw;
import com.xh.standin.server.StandInServer.Req;
import com.xh.standin.server.StandInServer.Route;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * The paths the stand-in server answers (part of the stand-in for the app's servers, see
 * {@link StandInServer}). Shapes are those of the app's own beans; the store is changed by what the
 * app sends.
 */
final class Routes {

    /**
     * Routes in the order they were registered; the constructor fills it through on().
     */
    final List<Route> all = new ArrayList<>();
    /**
     * The single store every handler shares: a hand-in made through one route is what the detail,
     * report, list and AI routes read back later.
     */
    private final Store st;

    /** Every micro-service code the app resolves; each one points at this server. */
    static final String[] CODES = {"SA103001", "SB103007", "SB103010", "SB103016", "SB103013", "SB103015",
            "SA106003", "SA011003", "WEB002011", "CB010014", "CA103001"};

    /**
     * Each group method below only calls on(), so the groups can be moved or split without
     * changing what any handler does.
     */
    Routes(Store st) {
        this.st = st;
        startAndConfig();
        workLists();
        openAndDo();
        detailsAndRevise();
        sheetsPaperExams();
        ai();
        errorBookAndPractice();
        files();
    }

    /**
     * Placeholders in braces are read back by position with r.var(n); for example, in
     * "/v3/s/studentWork/{id}/result/report", r.var(0) is the id segment.
     */
    private void on(String method, String template, Handler h) {
        all.add(new Route(method, template, h));
    }

    // ================================================================ start, login, config

    private void startAndConfig() {
        // serverTypes may be a JSON array of codes or of {serverType} objects, or a
        // comma-separated text. For example, "SA103001,SB103007" gives two entries in that order.
        // The LinkedHashSet keeps the asked order and drops repeats.
        on("*", "/api/v1/pub/microServer", r -> {
            // the codes asked for, as discovery answers them; all of this server's when none is asked
            Set<String> codes = new java.util.LinkedHashSet<>();
            JsonElement asked = r.p.get("serverTypes");
            if (asked != null && asked.isJsonArray()) {
                for (JsonElement e : asked.getAsJsonArray()) {
                    codes.add(e.isJsonObject() ? s(e.getAsJsonObject(), "serverType") : e.getAsString());
                }
            } else if (r.str("serverTypes") != null) {
                codes.addAll(List.of(r.str("serverTypes").split(",")));
            }
            // With nothing asked for, all eleven CODES are answered.
            if (codes.isEmpty()) codes.addAll(List.of(CODES));
            return microServers(codes);
        });
        // platform login: a wrong password or SMS code is refused
        on("POST", "/api/v1/user/platform/login", r -> {
            // The login record in the store holds the expected password and SMS code, and the user
            // record supplies the profile that is answered.
            JsonObject u = st.user();
            JsonObject login = obj(st.db, "login");
            String password = r.str("password"), code = r.str("verifyCode") != null ? r.str("verifyCode") : r.str("code");
            // Each check runs only when its field was sent, so a request with neither a password
            // nor a code is let in. A request that sends a wrong value for either one is refused.
            if (password != null && !password.equals(s(login, "password")) || code != null && !code.equals(s(login, "smsCode"))) {
                throw new Fail(107000402, "账号或密码错误");
            }
            // The token is the stored accessToken, and role is fixed at 1.
            JsonObject info = o("userId", l(u, "userId"), "userName", s(u, "username"), "userType", i(u, "userType"),
                    "schoolId", i(u, "schoolId"), "groupId", i(u, "groupId"), "schoolName", s(u, "schoolName"),
                    "token", s(u, "accessToken"), "phone", s(u, "phone"), "role", 1);
            JsonObject out = new JsonObject();
            out.add("userInfo", info);
            out.add("microServerResponse", microServers(List.of(CODES)));
            return out;
        });
        // The stored SMS code is answered as-is, so the code the app then sends matches the login
        // check above.
        on("GET", "/api/v1/user/messages/mobile/code", r -> o("verifyCode", s(obj(st.db, "login"), "smsCode")));
        // dictionaries, subjects, textbook versions and school switches (DictionariesBean)
        on("POST", "/api/v3/pub/s/users/{id}/extend", r -> {
            // The config is copied so that adding the dictionaries and the server time does not
            // write them into the stored config object.
            JsonObject d = obj(st.db, "config").deepCopy();
            d.add("dictionaries", arr(st.db, "dictionaries"));
            d.addProperty("serverTime", st.now());
            return d;
        });
        // The switch call is accepted with any method and always answers 1.
        on("*", "/api/v1/pub/s/{id}/words/switch", r -> 1);
        // the student's schools, one UserInfo row each: the class (its name, grade and enrolment year)
        on("GET", "/v2/t/users/{id}/student", r -> {
            // The class row merges the user's school fields with the stored class record.
            JsonObject u = st.user(), c = obj(st.db, "class");
            JsonArray out = new JsonArray();
            // A row is given only when the path id equals the stored user's id; any other id gets
            // an empty array.
            if (r.var(0).equals(String.valueOf(l(u, "userId")))) {
                out.add(o("id", l(c, "classId"), "userId", l(u, "userId"), "userName", s(u, "username"),
                        "schoolId", i(u, "schoolId"), "schoolName", s(u, "schoolName"), "mobile", s(u, "phone"),
                        "name", s(c, "className"), "grade", i(c, "grade"), "enrollYear", i(c, "enrollYear")));
            }
            return out;
        });
        // the content URL of a work (BaseWorkListPresenter.getContentUrl); a work listed without one
        // (a paper work) is given its pack's
        on("GET", "/api/v1/pub/s/exam", r -> {
            // need() throws a 404 Fail for an unknown studentWorkId, which ends the request.
            JsonObject w = need(r.str("studentWorkId"));
            // Both a missing and an empty contentUrl fall back to base +
            // "/pack/<studentWorkId>.txt", which GET /pack/{name} below answers by building the
            // pack from the stored questions.
            String url = s(w, "contentUrl") == null || s(w, "contentUrl").isEmpty()
                    ? st.base + "/pack/" + s(w, "studentWorkId") + ".txt" : s(w, "contentUrl");
            JsonObject out = o("contentUrl", url, "preDownloadUrls", s(w, "preDownloadUrls"));
            out.add("controlTeaIds", new JsonArray());
            return out;
        });
        // StudyReportRankBean {rankInfo: {rankInClass, rankInSchool, rankInTotal}} of one work
        on("GET", "/api/v1/pub/xueqing/studyReportDetail", r -> {
            // The paperId parameter is looked up as a studentWorkId, and the standing comes from
            // that work's _class record.
            JsonObject c = obj(need(r.str("paperId")), "_class");
            JsonObject out = new JsonObject();
            out.add("rankInfo", o("rankInClass", i(c, "rank"), "rankInSchool", i(c, "schoolRank"), "rankInTotal", i(c, "schoolRank")));
            return out;
        });
    }

    private JsonArray microServers(Iterable<String> codes) {
        JsonArray a = new JsonArray();
        // The part after "://" is kept, so the base must contain a scheme.
        String host = st.base.substring(st.base.indexOf("://") + 3);
        for (String c : codes) {
            JsonArray servers = new JsonArray();
            servers.add(o("protocol", "http", "domainOrIp", host, "dirLocation", ""));
            JsonObject e = o("severType", c);
            e.add("microServerList", servers);
            a.add(e);
        }
        return a;
    }

    // ================================================================ work lists and subjects

    /** Homework (not exam) works. */
    private static boolean homework(JsonObject w) {
        // workMode 2 marks an exam, and every other value counts as homework.
        return i(w, "workMode") != 2;
    }

    private static boolean corrected(JsonObject w) {
        // Schedules 0, 1, 2 and 4 count as not corrected. The hand-in routes set 2 and the submit
        // route sets 4, so both leave a work uncorrected, while the AI hand-in sets 6, which
        // counts as corrected.
        int sc = i(w, "schedule");
        return sc != 0 && sc != 1 && sc != 2 && sc != 4;
    }

    // the student's place in the class: the seed's rank (by score) when it gives one, else, once he has
    // handed in, his place in the order of hand-in, after the classmates' hand-ins (all before the start)
    private static int place(JsonObject w) {
        // Example: with rank 0, schedule 2 and handIn 5, the place is 6; with schedule 1, it is 0.
        JsonObject c = obj(w, "_class");
        if (i(c, "rank") > 0) return i(c, "rank");
        return i(w, "schedule") >= 2 ? i(c, "handIn") + 1 : 0;
    }

    private static boolean changedSince(JsonObject w, long t) {
        // The comparison is strict, so a work changed at exactly the time the app sent is not sent
        // again.
        return l(w, "updateTime") > t;
    }

    /**
     * The range's days that have works due (WorkDaysSituationBean): the works by subject, not
     * handed in and handed in, and the count not handed in; days as the app's clock cuts them.
     */
    private JsonArray days(long from, long to) {
        // Due dates are cut into calendar days in the JVM's default time zone, and both ends of
        // the range become whole days.
        java.time.ZoneId zone = java.time.ZoneId.systemDefault();
        java.util.function.LongFunction<java.time.LocalDate> date = t -> java.time.Instant.ofEpochMilli(t).atZone(zone).toLocalDate();
        java.time.LocalDate first = date.apply(from), last = date.apply(to);
        java.util.Map<java.time.LocalDate, List<JsonObject>> byDay = new java.util.TreeMap<>();
        // Archived works are left out because sorted() drops them. Works are grouped by the day of
        // uptoTime, and a work is kept when that day is from the first day through the last day,
        // inclusive.
        for (JsonObject w : sorted(w -> !date.apply(l(w, "uptoTime")).isBefore(first) && !date.apply(l(w, "uptoTime")).isAfter(last))) {
            byDay.computeIfAbsent(date.apply(l(w, "uptoTime")), k -> new ArrayList<>()).add(w);
        }
        JsonArray out = new JsonArray();
        // The TreeMap gives the days in ascending date order. currentTime is that day's local
        // midnight, and noHandInCount counts works with schedule 0 or 1.
        byDay.forEach((d, due) -> {
            JsonObject day = o("currentTime", d.atStartOfDay(zone).toInstant().toEpochMilli(),
                    "noHandInCount", due.stream().filter(w -> i(w, "schedule") <= 1).count());
            day.add("subjectsNoHandIn", bySubject(due, false));
            day.add("subjectsHandIn", bySubject(due, true));
            out.add(day);
        });
        return out;
    }

    /**
     * Works are counted per subject, sorted by subject id. For example, works of subjects 2
     * (schedule 0), 2 (schedule 3) and 5 (schedule 1) give [{2,1},{5,1}] for not handed in and
     * [{2,1}] for handed in.
     */
    private static JsonArray bySubject(List<JsonObject> works, boolean handedIn) {
        java.util.Map<Integer, Integer> n = new java.util.TreeMap<>();
        // A schedule above 1 counts as handed in, which is the same cut that noHandInCount uses in
        // days().
        for (JsonObject w : works) if (i(w, "schedule") > 1 == handedIn) n.merge(i(w, "subject"), 1, Integer::sum);
        JsonArray out = new JsonArray();
        n.forEach((subject, count) -> out.add(o("subjectId", subject, "counts", count)));
        return out;
    }

    /** The works that pass, newest first; archived works only where asked for. */
    private List<JsonObject> sorted(Predicate<JsonObject> p) {
        // Archived works (pigeonholeType 1) are dropped here. Routes that must show them call
        // sortedAll().
        return sortedAll(p.and(w -> i(w, "pigeonholeType") != 1));
    }

    private List<JsonObject> sortedAll(Predicate<JsonObject> p) {
        List<JsonObject> l = st.works(p);
        // Newest createTime first. Works with equal times keep the order in which the store
        // answered them.
        l.sort(Comparator.comparingLong((JsonObject w) -> l(w, "createTime")).reversed());
        return l;
    }

    /**
     * Incremental home pages, filtered work lists, calendars, subject overviews, archiving and
     * search.
     */
    private void workLists() {
        // The v5 home splits pinned works into their own lists (withTop true), while v4 folds them
        // into the new-work list.
        on("GET", "/api/v5/pub/s/studentWorks/home", r -> home(r, true));
        on("GET", "/api/v4/pub/s/studentWorks/home/new", r -> home(r, false));
        // StudentWorkOutput: workType 1 pinned, 2 new, 3 corrected, 4 all; type 1 = from the server only
        Handler works = r -> {
            // A subject of 0 or below means all subjects, and workType defaults to 4 (all).
            long subject = r.num("subject", 0);
            int workType = (int) r.num("workType", 4);
            int limit = (int) r.num("limit", 0);
            // workType 1 (pinned) checks only topState and does not look at whether the work is
            // corrected.
            Predicate<JsonObject> p = w -> (subject <= 0 || i(w, "subject") == subject)
                    && (workType == 4 || workType == 1 && i(w, "topState") == 1
                    || workType == 2 && !corrected(w) || workType == 3 && corrected(w));
            List<JsonObject> l = sorted(p.and(Routes::homework));
            List<JsonObject> e = sorted(p.and(w -> !homework(w)));
            // The limit cuts only the homework list; examList always holds every matching exam.
            if (limit > 0 && l.size() > limit) l = l.subList(0, limit);
            JsonObject out = new JsonObject();
            out.add("list", list(l));
            out.add("examList", list(e));
            out.add("controlTeaIds", new JsonArray());
            // count is the size after the limit, not the number of matches.
            out.addProperty("count", l.size());
            out.addProperty("serverTime", st.now());
            return out;
        };
        on("GET", "/api/v5/pub/s/studentWorks", works);
        on("GET", "/api/v4/pub/s/studentWorks", works);
        // Unhanded works (schedule 0 or 1), leaving out workFlag 3 and archived works.
        on("GET", "/api/v3/pub/s/studentWorks/students/{id}/noHandIn", r -> {
            JsonObject out = new JsonObject();
            out.add("list", list(sorted(w -> i(w, "schedule") <= 1 && i(w, "workFlag") != 3)));
            out.addProperty("serverTime", st.now());
            return out;
        });
        Handler calendar = r -> {
            // With no range, from 0 to Long.MAX_VALUE takes every work. A work is in range when
            // either its createTime or its uptoTime falls inside.
            long from = r.num("startTime", 0), to = r.num("endTime", Long.MAX_VALUE);
            // the works given out or due in the range
            List<JsonObject> in = sorted(w -> l(w, "createTime") >= from && l(w, "createTime") <= to
                    || l(w, "uptoTime") >= from && l(w, "uptoTime") <= to);
            JsonObject out = new JsonObject();
            // Both counts come from st.works directly, so they ignore the range and include
            // archived works, unlike the works list.
            out.addProperty("noHandInCount", st.works(w -> i(w, "schedule") <= 1).size());
            out.addProperty("correctedWorkCount", st.works(Routes::corrected).size());
            out.add("works", list(in));
            out.add("kalendars", days(from, to));
            return out;
        };
        on("GET", "/api/v3/pub/s/studentWorks/students/{id}/overview", calendar);
        on("GET", "/api/v3/pub/s/studentWorks/students/{id}/home", calendar);
        // The hint route always answers null.
        on("GET", "/api/v3/pub/s/studentWorks/students/{id}/hint", r -> null);
        // SubjectBean list: {studentNum, subjects:[{subjectId, avgScore, rank, rankChange, noHandInStudentWorksCounts}]}
        on("GET", "/api/v3/pub/s/subjects/students/{id}/allOverview", r -> {
            // Each stored subject is copied, and its average and unhanded count are computed from
            // the works at request time.
            JsonArray subjects = new JsonArray();
            for (JsonElement e : arr(st.db, "subjects")) {
                JsonObject sub = e.getAsJsonObject().deepCopy();
                int id = i(sub, "subjectId");
                List<JsonObject> done = st.works(w -> i(w, "subject") == id && corrected(w));
                // Averages the scores of the corrected works in the subject, or 0 when there are
                // none. Each corrected work must carry a score.
                double avg = done.stream().mapToDouble(w -> w.get("score").getAsDouble()).average().orElse(0);
                // Rounded to one decimal: scores 87.25 and 91 average 89.125, round(891.25) = 891,
                // and the result is 89.1.
                sub.addProperty("avgScore", Math.round(avg * 10) / 10.0);
                sub.addProperty("noHandInStudentWorksCounts", st.works(w -> i(w, "subject") == id && i(w, "schedule") <= 1).size());
                subjects.add(sub);
            }
            JsonObject out = new JsonObject();
            // The class size is the stored classmates plus the student.
            out.addProperty("studentNum", 1 + arr(st.db, "classmates").size());
            out.add("subjects", subjects);
            return out;
        });
        // A subjectId of 0 gives the trend over all subjects.
        on("GET", "/api/v3/pub/s/subjects/students/{id}/detail", r -> trend(r.num("subjectId", 0)));
        // Cold works are those carrying a _cold field, optionally of one subject.
        on("GET", "/api/v5/pub/s/{id}/studentWorks/cold", r -> {
            long subject = r.num("subject", 0);
            return list(sorted(w -> w.has("_cold") && (subject <= 0 || i(w, "subject") == subject)));
        });
        // old (archived) works: OldWorkArchiveBean {workCount, studentWorkExams}
        on("GET", "/api/v4/pub/s/{id}/pigeonhole/studentWorks", r -> {
            // sortedAll() is used here because the filter wants only archived works, which
            // sorted() would drop.
            List<JsonObject> l = sortedAll(w -> i(w, "pigeonholeType") == 1);
            JsonObject out = o("workCount", l.size());
            out.add("studentWorkExams", list(l));
            return out;
        });
        // archive: corrected works older than 30 days; answers the archived works' ids ("" when none)
        on("PATCH", "/api/v4/pub/s/{id}/school/{sid}/pigeonhole/studentWorks", r -> {
            // 30 days in milliseconds is 2,592,000,000. Only corrected, not-yet-archived works
            // created before that point are archived.
            long before = st.now() - 30L * 86400000L;
            List<String> archived = new ArrayList<>();
            // Each archived work is touched, so it comes back in the next incremental fetch, and
            // its _idsSent mark is cleared so the id route reports it again.
            for (JsonObject w : st.works(w -> corrected(w) && l(w, "createTime") < before && i(w, "pigeonholeType") != 1)) {
                touch(w).addProperty("pigeonholeType", 1);
                w.remove("_idsSent");
                archived.add(s(w, "studentWorkId"));
            }
            return String.join(",", archived);
        });
        // ids of archived works not yet told to the app (the app asks again until the list is empty)
        on("GET", "/api/v4/pub/s/{id}/pigeonhole/studentWorkIds", r -> {
            // Each archived work's id is answered once, then marked. A second call answers an
            // empty array until a work is archived again.
            JsonArray out = new JsonArray();
            for (JsonObject w : st.works(w -> i(w, "pigeonholeType") == 1 && !w.has("_idsSent"))) {
                w.addProperty("_idsSent", true);
                out.add(s(w, "studentWorkId"));
            }
            return out;
        });
        // One archived work, answered with all its stored fields, including underscore ones.
        on("GET", "/api/v4/pub/s/{id}/pigeonhole/studentWork/{sw}", r -> need(r.var(1)));
        // restore archived works
        on("POST", "/api/v1/pub/s/{id}/pigeonholeType", r -> {
            // Ids come as an array or comma text. An unknown id throws 404 midway, and the works
            // before it stay restored.
            for (String id : ids(r.p.get("studentWorkIds"))) {
                JsonObject w = need(id);
                touch(w).addProperty("pigeonholeType", 0);
                w.remove("_idsSent");
            }
            return "ok";
        });
        // one work found by search (WorkList)
        on("GET", "/api/v3/s/studentWorks/get", r -> need(r.str("workId")));
        // search (SearchResultBean): type 1 works, 2 questions, 0 both; works by name, older than
        // time (the last page's createTime); questions by their text, page pageIndex (from 0)
        on("GET", "/v1/s/studentWorks/search", r -> {
            // A missing keyword becomes "", which every name contains.
            String key = r.str("keyWord") == null ? "" : r.str("keyWord");
            // time is a createTime cursor: only works strictly older than it are listed, and 0
            // means no cursor.
            long subject = r.num("subject", 0), before = r.num("time", 0);
            int type = (int) r.num("type", 0), limit = (int) r.num("limit", 10), page = (int) r.num("pageIndex", 0);
            Predicate<JsonObject> ofSubject = w -> subject <= 0 || i(w, "subject") == subject;
            JsonObject out = new JsonObject();
            // type 2 (questions only) skips the work search. Otherwise works are searched with
            // sortedAll, so archived works are included, and only the first limit are answered.
            List<JsonObject> found = type == 2 ? List.of() : sortedAll(ofSubject.and(w -> String.valueOf(s(w, "name")).contains(key)
                    && (before <= 0 || l(w, "createTime") < before)));
            out.add("stuWorkList", list(found.subList(0, Math.min(limit, found.size()))));
            JsonArray topics = new JsonArray();
            // Questions are collected from the _topics of every work of the subject, in
            // newest-work order. A question that appears in two works gives two rows.
            if (type != 1) {
                for (JsonObject w : sortedAll(ofSubject)) {
                    for (JsonElement t : arr(w, "_topics")) {
                        JsonObject q = st.question(s(t.getAsJsonObject(), "topicId"));
                        // HTML tags are stripped from the stem before matching, so a keyword
                        // inside a tag does not match.
                        if (q == null || !String.valueOf(s(q, "stemContent")).replaceAll("<[^>]*>", "").contains(key)) continue;
                        String parent = s(q, "parentQuestionId");
                        // A question without a parent is answered with parentTopicId "0", and
                        // createTime is sent as text.
                        topics.add(o("parentTopicId", parent == null || parent.isEmpty() ? "0" : parent,
                                "createTime", String.valueOf(l(w, "createTime")), "topicId", s(q, "questionId"),
                                "name", s(w, "name"), "questionUserType", i(q, "questionUserType"), "workId", s(w, "workId"),
                                "studentWorkId", s(w, "studentWorkId"), "questionSystemType", i(q, "questionSystemType"),
                                "schedule", i(w, "schedule"), "content", s(q, "stemContent"), "contentUrl", s(w, "contentUrl")));
                    }
                }
            }
            // Topics are paged by pageIndex from 0, unlike the works, which use a time cursor.
            JsonArray pageOf = new JsonArray();
            // With 25 topics and a limit of 10, page 1 takes 10..19, and page 2 takes 20..24.
            for (int k = page * limit; k < Math.min(topics.size(), (page + 1) * limit); k++) pageOf.add(topics.get(k));
            out.add("topicSearchResultList", pageOf);
            // topicNext is 1 while topics remain after this page: with 25 topics and a limit of
            // 10, it is 1 on page 1 (25 > 20) and 0 on page 2 (25 > 30 is false).
            out.addProperty("topicNext", topics.size() > (page + 1) * limit ? 1 : 0);
            return out;
        });
    }

    /**
     * Each list holds only the works changed after the matching latest* time the app sent (0 gives
     * all). The counts are totals that ignore those times.
     */
    private JsonObject home(Req r, boolean withTop) {
        // Five separate cursors let new homework, corrected homework, exams, corrected exams and
        // pinned works each be fetched from its own last time.
        long workT = r.num("latestWorkTime", 0), corrT = r.num("latestCorrectedTime", 0),
                examT = r.num("latestExamTime", 0), examCorrT = r.num("latestExamCorrectedTime", 0),
                topT = r.num("latestTopWorkTime", 0);
        // With withTop, pinned unfinished homework is left out here and answered in topWorkList
        // instead.
        List<JsonObject> newWorks = sorted(w -> homework(w) && !corrected(w) && changedSince(w, workT)
                && !(withTop && i(w, "topState") == 1));
        // Corrected homework and corrected exams are sent on both route versions.
        List<JsonObject> correctedWorks = sorted(w -> homework(w) && corrected(w) && changedSince(w, corrT));
        List<JsonObject> exams = sorted(w -> !homework(w) && !corrected(w) && changedSince(w, examT));
        List<JsonObject> correctedExams = sorted(w -> !homework(w) && corrected(w) && changedSince(w, examCorrT));
        JsonObject out = new JsonObject();
        // latestWorkCount counts every unfinished homework, including pinned and archived works.
        out.addProperty("latestWorkCount", st.works(w -> homework(w) && !corrected(w)).size());
        out.add("latestWorkList", list(newWorks));
        out.addProperty("latestCorrectedWorkCount", st.works(w -> homework(w) && corrected(w)).size());
        out.add("latestCorrectedWorkList", list(correctedWorks));
        out.add("latestCorrectedExamList", list(correctedExams));
        out.addProperty("serverTime", st.now());
        // Unfinished exams go to topExamList on v5 and to latestExamList on v4.
        if (withTop) {
            // Pinned works use their own cursor, latestTopWorkTime.
            List<JsonObject> top = sorted(w -> homework(w) && i(w, "topState") == 1 && !corrected(w) && changedSince(w, topT));
            out.addProperty("topWorkCount", top.size());
            out.add("topWorkList", list(top));
            out.add("topExamList", list(exams));
        } else {
            out.add("latestExamList", list(exams));
        }
        return out;
    }

    /** TrendBean list of the corrected works of one subject (0 = all); workType 1 homework, 2 exam. */
    private JsonArray trend(long subject) {
        // One row per corrected work, newest first, with archived works dropped. Each work must
        // carry a score.
        JsonArray a = new JsonArray();
        for (JsonObject w : sorted(w -> corrected(w) && (subject <= 0 || i(w, "subject") == subject))) {
            JsonObject c = obj(w, "_class"); // the class's average and time, the work's own (all its classes)
            // standard scores are the raw ones here, so are their class and work averages
            float avg = c.has("avgScore") ? c.get("avgScore").getAsFloat() : 80f;
            // The class average defaults to 80 when the _class record has none, and the work-wide
            // average defaults to the class average.
            float workAvg = c.has("workAvgScore") ? c.get("workAvgScore").getAsFloat() : avg;
            // workType is 1 for homework and 2 for an exam, matching homework().
            a.add(o("workId", s(w, "workId"), "workName", s(w, "name"), "workType", homework(w) ? 1 : 2, "score", w.get("score").getAsFloat(),
                    "standardScore", w.get("score").getAsFloat(), "avgScore", avg, "avgStandardScore", avg,
                    "workAvgScore", workAvg, "workAvgStandardScore", workAvg,
                    "className", s(obj(st.db, "class"), "className"), "classRank", i(c, "rank"),
                    "costTime", l(w, "_costTime"), "avgCostTime", l(c, "avgCostTime"), "workAvgCostTime", l(c, "workAvgCostTime"),
                    "correctRate", s(w, "correctRate"), "level", s(w, "level")));
        }
        return a;
    }

    // ================================================================ open a work, questions, hand-in

    private JsonObject need(String id) {
        // Every route that names a work through need() answers 404 with the id when the store has
        // no such work.
        JsonObject w = st.work(id);
        if (w == null) throw new Fail(404, "作业不存在: " + id);
        return w;
    }

    private JsonObject touch(JsonObject w) {
        // The time comes from st.now(), the same clock that the home queries compare the app's
        // cursors against.
        w.addProperty("updateTime", st.now());
        return w;
    }

    /** a question as the server sends it: each of its answer files names the question */
    private static JsonObject named(JsonObject q) {
        // The question is copied, so adding questionId to each answer file does not change the
        // stored question.
        JsonObject c = q.deepCopy();
        for (JsonElement f : arr(c, "answerFiles")) f.getAsJsonObject().addProperty("questionId", s(c, "questionId"));
        return c;
    }

    /**
     * Work info, question content, hand-ins, reports, handwriting, lectures and help states.
     */
    private void openAndDo() {
        // SchemaUriUtils.Data: {studentWorkRespDto | studentExamVO: WorkList}
        Handler info = r -> {
            // studentWorkId wins over workId when both are sent.
            JsonObject w = need(r.str("studentWorkId") != null ? r.str("studentWorkId") : r.str("workId"));
            JsonObject out = new JsonObject();
            // Exams (workMode 2) go under studentExamVO, and other works under studentWorkRespDto.
            // The stored object is sent whole, underscore fields included.
            out.add(i(w, "workMode") == 2 ? "studentExamVO" : "studentWorkRespDto", w);
            return out;
        };
        // v1 and v2 share one handler.
        on("GET", "/api/v1/pub/s/work/info", info);
        on("GET", "/api/v2/pub/s/work/info", info);
        // question content: {topicInfoList, topicTagList, lectureExists}
        Handler questions = r -> {
            // Per asked id: the question, then every stored question whose parentQuestionId is
            // that id, then one tag row.
            JsonArray infos = new JsonArray(), tags = new JsonArray();
            // Ids come as a JSON array or as comma text (see ids()).
            for (String id : ids(r.p.get("questionIdList"))) {
                JsonObject q = st.question(id);
                // An unknown id is skipped and gets no tag row.
                if (q == null) continue;
                infos.add(named(q));
                // The whole question table is scanned for each asked id, so children are answered
                // in the store's order.
                for (JsonElement c : arr(st.db, "questions")) {
                    if (id.equals(s(c.getAsJsonObject(), "parentQuestionId"))) infos.add(named(c.getAsJsonObject()));
                }
                JsonObject t = o("questionId", id);
                t.add("tagRelationInfoResponseList", q.has("_tags") ? q.get("_tags") : new JsonArray());
                tags.add(t);
            }
            JsonObject out = new JsonObject();
            out.add("topicInfoList", infos);
            out.add("topicTagList", tags);
            // lectureExists is computed over all asked ids, including unknown ones.
            out.add("lectureExists", lectureExists(ids(r.p.get("questionIdList"))));
            return out;
        };
        on("POST", "/api/v4/pub/questions", questions);
        on("POST", "/api/v3/questions/queryQuestions", questions);
        // the asked questions of the wrong-question bank (LeftQuestionIdsBean), a question that the
        // store's topicCorrect replaced answered by its new id; the replacements themselves
        on("POST", "/api/v3/questions/updateNumber", r -> {
            // The keys of questionIdAndCreateTimes are question ids and the values are the
            // createTimes the app holds. Each known question is answered with updateNumber 1 and
            // its stored difficulty, type and error rate.
            JsonArray list = new JsonArray();
            JsonElement asked = r.p.get("questionIdAndCreateTimes");
            if (asked != null && asked.isJsonObject()) {
                // A question that is missing from the store, even after replacement, is left out
                // of the list.
                for (String old : asked.getAsJsonObject().keySet()) {
                    String id = old;
                    // If topicCorrect holds several rows for one old id, the last matching row
                    // wins.
                    for (JsonElement e : arr(st.db, "topicCorrect")) {
                        if (old.equals(s(e.getAsJsonObject(), "questionId"))) id = s(e.getAsJsonObject(), "newQuestionId");
                    }
                    // The lookup uses the new id, and the answer reports the new id with the
                    // createTime the app sent under the old one.
                    JsonObject q = st.question(id);
                    if (q == null) continue;
                    // updateNumber is fixed at 1 for every answered question.
                    list.add(o("questionId", id, "createTime", l(asked.getAsJsonObject(), old), "updateNumber", 1,
                            "difficulty", i(q, "difficulty"), "questionUserType", i(q, "questionUserType"), "errorRate", i(q, "errorRate")));
                }
            }
            JsonObject out = new JsonObject();
            out.add("questionUpdateNumberResponseList", list);
            out.add("topicCorrectDTOList", arr(st.db, "topicCorrect"));
            return out;
        });
        // A copy of each fault report is appended to errorReports, and the route always answers
        // true.
        on("POST", "/api/v1/errorManages", r -> {
            arr(st.db, "errorReports").add(r.p.deepCopy());
            return true;
        });
        // AttachData list
        on("GET", "/api/v3/work/{id}/attachments", r -> {
            // An unknown work gives an empty attachment list instead of a 404.
            JsonObject w = st.work(r.var(0));
            return w == null ? new JsonArray() : arr(w, "_attachments");
        });
        // hand-in: homework (PUT v4), exams (POST v4/v5), sheet exams, old generation
        Handler handIn = r -> handIn(r, s(r.p, "studentWorkId"));
        // The body's studentWorkId names the work, and handIn() falls back to a workId parameter.
        on("PUT", "/api/v4/pub/s/studentWorks", handIn);
        on("POST", "/api/v4/pub/s/studentWorks", handIn);
        on("POST", "/api/v5/pub/s/studentExams", handIn);
        on("POST", "/api/v4/pub/s/studentExams", handIn);
        on("POST", "/api/v4/pub/s/scan/studentExams", handIn);
        on("*", "/v2/s/studentWorks", handIn);
        on("PUT", "/v1/s/scanWorks/users/{id}/submit", handIn);
        // The sheet submit marks the work as submitted (schedule 4, which corrected() treats as
        // not corrected) without storing any answers.
        on("PUT", "/v2/s/studentWorks/submit", r -> {
            JsonObject w = need(r.str("workId"));
            // The work is touched, so the submit shows up in the next incremental home fetch.
            touch(w).addProperty("schedule", 4);
            w.addProperty("doWorkType", 15);
            return true;
        });
        // the student's own work with answers, before the hand-in screen (same shape as the details)
        on("GET", "/api/v4/pub/s/studentWork/stu/{id}/info", r -> detail(need(r.str("workId"))));
        // WorkResultBean
        on("GET", "/v3/s/studentWork/{id}/result/report", r -> {
            // The path id is the studentWorkId.
            JsonObject w = need(r.var(0));
            JsonObject u = st.user();
            JsonObject c = obj(w, "_class");
            // score stays null until the work is corrected, handIn counts the student once he has
            // handed in (schedule 2 or above), and handInPercent defaults to 100.
            return o("studentWorkId", s(w, "studentWorkId"), "userId", l(u, "userId"), "userName", s(u, "username"),
                    "topicNum", i(w, "topicNum"), "limitTime", i(w, "limitTime"), "name", s(w, "name"),
                    "totalScore", i(w, "totalScore"), "score", corrected(w) ? w.get("score").getAsFloat() : null,
                    "handIn", i(c, "handIn") + (i(w, "schedule") >= 2 ? 1 : 0), "ranking", place(w),
                    "costTime", l(w, "_costTime"), "lateTime", 0, "checkState", i(w, "checkState"),
                    "handInPercent", c.has("handInPercent") ? i(c, "handInPercent") : 100,
                    "levelWorkOpen", i(w, "levelWorkOpen"), "level", s(w, "level"), "correctRate", s(w, "correctRate"));
        });
        // handwriting packs sent with hand-ins and revisions: {dataPackContentList} of the asked work keys
        on("POST", "/api/v2/pub/s/{id}/handwriting/pack", r -> {
            // The asked keys are the workKey of each item in handWritingPackDtoList.
            Set<String> keys = new HashSet<>();
            for (JsonElement e : arr(r.p, "handWritingPackDtoList")) keys.add(s(e.getAsJsonObject(), "workKey"));
            JsonArray l = new JsonArray();
            for (JsonElement e : arr(st.db, "handwriting")) {
                JsonObject h = e.getAsJsonObject();
                // A stored stroke is answered when either its workId or its workKey is among the
                // asked keys.
                if (keys.contains(s(h, "workId")) || keys.contains(s(h, "workKey"))) l.add(h);
            }
            JsonObject out = new JsonObject();
            out.add("dataPackContentList", l);
            return out;
        });
        // lectures (micro-lessons): LectureBean list for the asked questions
        on("POST", "/api/v4/pub/lectures", r -> {
            // The ids are read from ids, questionIds or questionIdList, the first present. An
            // empty or missing list answers every lecture.
            List<String> asked = ids(r.p.has("ids") ? r.p.get("ids") : r.p.has("questionIds") ? r.p.get("questionIds") : r.p.get("questionIdList"));
            JsonArray out = new JsonArray();
            for (JsonElement e : arr(st.db, "lectures")) {
                // Lectures are answered in the store's order.
                if (asked.isEmpty() || asked.contains(s(e.getAsJsonObject(), "questionId"))) out.add(e);
            }
            return out;
        });
        // which questions have a lecture: [{questionId, existsType 1}]
        on("GET", "/api/v4/pub/t/lectures", r -> lectureExists(ids(r.p.get("questionIdList"))));
        // The search ignores its parameters and answers every stored lecture.
        on("GET", "/api/v1/pub/t/lectures/search", r -> arr(st.db, "lectures"));
        // The second placeholder is the work id. An unknown work gives 0.
        on("GET", "/api/v1/pub/s/{id}/work/{w}/workMode/{m}/lesson/switch", r -> {
            JsonObject w = st.work(r.var(1));
            // The work's lectureSwitchType is answered.
            return w == null ? 0 : i(w, "lectureSwitchType");
        });
        // Each watch report is appended to _lectureWatched, which detail() reads to set the state
        // of the lectures that must be watched.
        on("PUT", "/api/v4/pub/s/studentWork/{id}/lecture", r -> {
            JsonObject w = need(r.str("workId")); // the path holds the student's id
            // The body is copied before it is stored, so later changes to the request object do
            // not reach the store.
            arr(w, "_lectureWatched").add(r.p.deepCopy());
            return true;
        });
        // Lecture time reports are accepted and not stored.
        on("*", "/v2/s/studentWorks/{id}/lectureTimes", r -> true);
        // the help setting a teacher ({id}) made for the class (ForHelpStateBean), kept in "helpStates"
        on("GET", "/v3/t/userStatistical/{id}/helpState", r -> {
            // The first help state stored for that teacher id is answered, or null when there is
            // none.
            for (JsonElement e : arr(st.db, "helpStates")) if (r.var(0).equals(s(e.getAsJsonObject(), "teacherId"))) return e;
            return null;
        });
        // Every work is answered, archived ones included, in the store's order.
        on("GET", "/v1/t/work/ids", r -> list(st.works(w -> true)));
    }

    /**
     * Each hand-in replaces the stored answers, results, payload and pack url, so a second hand-in
     * overwrites the first instead of merging with it.
     */
    private Object handIn(Req r, String studentWorkId) {
        // The body's studentWorkId is tried first, then a workId parameter through need(), which
        // throws 404 if neither names a work.
        JsonObject w = st.work(studentWorkId);
        if (w == null) w = need(r.str("workId"));
        // Homework sends answerDTOSet and answer sheets send stuScanTopics. With neither, the
        // answers become an empty array.
        JsonArray answers = r.p.has("answerDTOSet") ? r.p.getAsJsonArray("answerDTOSet")
                : r.p.has("stuScanTopics") ? r.p.getAsJsonArray("stuScanTopics") : new JsonArray();
        // Results are replaced only when the hand-in carries topicResultDTOList, so earlier
        // results survive a hand-in without them.
        w.add("_answers", answers);
        if (r.p.has("topicResultDTOList")) w.add("_results", r.p.get("topicResultDTOList"));
        w.add("_handIn", r.p.deepCopy());
        if (r.str("dataPackUrl") != null) w.addProperty("_dataPackUrls", r.str("dataPackUrl"));
        // Inline strokes are merged into the shared handwriting table (see keepStrokes()).
        keepStrokes(r);
        // selfScore is stored as a whole number through r.num.
        if (r.str("selfScore") != null) w.addProperty("selfScore", r.num("selfScore", 0));
        w.addProperty("_costTime", r.num("costTime", 0));
        // schedule 2 means handed in but not corrected, so the work moves to the new-work lists
        // and not the corrected ones. doQuestionNum is set to allQuestionNum, counting every
        // question as done.
        w.addProperty("schedule", 2);
        w.addProperty("doWorkType", 15);
        // The response echoes the studentWorkId with schedule 2.
        w.addProperty("doQuestionNum", i(w, "allQuestionNum"));
        w.addProperty("handInType", 0);
        touch(w);
        return o("studentWorkId", s(w, "studentWorkId"), "schedule", 2);
    }

    /**
     * One row per stored lecture whose question is in the list, in the lectures' order. Two
     * lectures on one question give two rows.
     */
    private JsonArray lectureExists(List<String> questionIds) {
        JsonArray out = new JsonArray();
        for (JsonElement e : arr(st.db, "lectures")) {
            String q = s(e.getAsJsonObject(), "questionId");
            // existsType is always 1 for a question that has a lecture.
            if (questionIds.contains(q)) out.add(o("questionId", q, "existsType", 1));
        }
        return out;
    }

    /** Keeps the strokes sent inline (dataPackContentList), the newest per work, question, area and blank. */
    private void keepStrokes(Req r) {
        // The strokes may arrive as a JSON array or as text holding one, which is parsed first.
        // Anything else is ignored.
        JsonElement v = r.p.get("dataPackContentList");
        // JsonParser throws on malformed text, which ends the request.
        if (v != null && v.isJsonPrimitive()) v = JsonParser.parseString(v.getAsString());
        if (v == null || !v.isJsonArray()) return;
        JsonArray sent = v.getAsJsonArray();
        JsonArray all = arr(st.db, "handwriting");
        for (JsonElement e : sent) {
            JsonObject h = e.getAsJsonObject();
            // Strokes are identified by work, question, area and blank, for example "w1/q3/0/2".
            String key = s(h, "workId") + "/" + s(h, "questionId") + "/" + i(h, "area") + "/" + i(h, "emptyIndex");
            // The table is scanned from the end so that removing an index does not skip the next
            // row. Older strokes with the same key are removed before the new one is appended, so
            // a later item in the same request replaces an earlier one.
            for (int k = all.size() - 1; k >= 0; k--) {
                JsonObject o = all.get(k).getAsJsonObject();
                if (key.equals(s(o, "workId") + "/" + s(o, "questionId") + "/" + i(o, "area") + "/" + i(o, "emptyIndex"))) all.remove(k);
            }
            // New strokes go to the end of the table.
            all.add(h);
        }
    }

    /** A list of ids sent as a JSON array or a comma-separated text. */
    private static List<String> ids(JsonElement e) {
        // A null or JSON-null value gives an empty list.
        List<String> out = new ArrayList<>();
        if (e == null || e.isJsonNull()) return out;
        // Array elements must be primitives, because getAsString throws on objects.
        if (e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) out.add(x.getAsString());
        } else {
            // Brackets, quotes and spaces are removed before splitting, and empty pieces are
            // dropped. For example, the text ["a", "b"] gives [a, b].
            for (String x : e.getAsString().replaceAll("[\\[\\]\" ]", "").split(",")) if (!x.isEmpty()) out.add(x);
        }
        return out;
    }

    // ================================================================ corrected details, revise, blackboards

    private void detailsAndRevise() {
        // The three detail routes take the work from the workId parameter.
        Handler detail = r -> detail(need(r.str("workId"))); // the path holds the student's id
        on("GET", "/api/v4/pub/s/studentWork/{id}/info", detail);
        on("GET", "/api/v4/pub/s/studentExam/{id}", detail);
        on("GET", "/v3/s/studentWorks/{id}", r -> detail(need(r.str("workId"))));
        // A revision changes the stored answers in place and keeps a log of each revision row in
        // _emends.
        Handler emend = r -> {
            String sw = r.str("studentWorkId");
            JsonObject w = need(sw);
            // Homework sends topicEmends and answer sheets send stuScanTopics.
            JsonArray emends = r.p.has("topicEmends") ? r.p.getAsJsonArray("topicEmends")
                    : r.p.has("stuScanTopics") ? r.p.getAsJsonArray("stuScanTopics") : new JsonArray();
            // A question sent as a stem row plus two blank rows under one topicId counts once.
            // Sheet rows without a topicId count per "#topicNo".
            Set<String> questions = new HashSet<>(); // a question is sent as its stem's row and each blank's
            for (JsonElement e : emends) {
                JsonObject em = e.getAsJsonObject();
                String topicId = s(em, "topicId");
                questions.add(topicId != null ? topicId : "#" + i(em, "topicNo"));
                // Every matching stored answer gets all fields of the revision row copied over it
                // and is marked emendState 3.
                for (JsonElement a : arr(w, "_answers")) {
                    JsonObject ans = a.getAsJsonObject();
                    // homework topics by topicId; answer-sheet items by topicNo, index and threeIndex
                    boolean same = topicId != null ? topicId.equals(s(ans, "topicId"))
                            : em.has("topicNo") && i(em, "topicNo") == i(ans, "topicNo") && i(em, "index") == i(ans, "index")
                            && i(em, "threeIndex") == i(ans, "threeIndex");
                    if (same) {
                        // Fields of the revision replace the stored ones, and fields missing from
                        // the revision are kept.
                        for (String k : em.keySet()) ans.add(k, em.get(k));
                        ans.addProperty("emendState", 3);
                    }
                }
                // the topic's results take the state its stem's row was handed in with (2 revised),
                // so the details no longer ask for its revision (emendState 1)
                if (topicId != null && i(em, "topicNo") == 0 && em.has("emendState")) {
                    // Only the results rows of that topic change. Works handed in without results
                    // have none to change.
                    for (JsonElement x : arr(w, "_results")) {
                        if (topicId.equals(s(x.getAsJsonObject(), "topicId"))) x.getAsJsonObject().add("emendState", em.get("emendState"));
                    }
                }
                arr(w, "_emends").add(em);
            }
            // each hand-in's pack kept after the ones before it, as a later revision leaves the earlier ones
            if (r.str("dataPackUrl") != null) w.addProperty("_emendPackUrl", w.has("_emendPackUrl")
                    ? s(w, "_emendPackUrl") + "," + r.str("dataPackUrl") : r.str("dataPackUrl"));
            keepStrokes(r);
            // emendNum counts requests, while haveEmendedNum adds the number of distinct questions
            // in each request.
            w.addProperty("emendNum", i(w, "emendNum") + 1);
            // For example, two requests that revise 3 and then 2 questions give emendNum 2 and
            // haveEmendedNum 5, on top of the stored starting values.
            w.addProperty("haveEmendedNum", i(w, "haveEmendedNum") + questions.size());
            touch(w);
            return true;
        };
        // Each of the six paths is registered for both PUT and POST with the same handler.
        for (String p : new String[]{"/api/v5/pub/s/studentWorks/emend", "/api/v6/pub/s/studentExams/emend",
                "/api/v4/pub/s/studentWorks/emend", "/api/v4/pub/s/studentExams/emend",
                "/api/v5/pub/s/studentExams/emend", "/v2/s/studentWorks/emend"}) {
            on("PUT", p, emend);
            on("POST", p, emend);
        }
        // a question that the teacher replaced after a fault report (topicCorrectDTOList)
        on("*", "/api/v4/pub/s/{id}/topic/correct", r -> arr(st.db, "topicCorrect"));
        // Both correction routes answer the whole topicCorrect table, whatever the request asks.
        on("*", "/api/v3/topic/correct", r -> arr(st.db, "topicCorrect"));
        // classmates' answers shown on the board
        // {changeState, updateTime, topicBranchShowBoardList:[{userId, userName, proof, topicTraceUrl, ...}],
        //  scanTopicBranchShowBoardList (answer sheets): [{userId, userName, topicMinBranchList, ...}]}
        Handler boards = r -> {
            // Without a topicId, every stored board is answered.
            String topicId = r.str("topicId");
            JsonArray l = new JsonArray();
            for (JsonElement e : arr(st.db, "showBoards")) {
                // Homework boards are matched only on topicId. Answer-sheet boards are matched by
                // work and question number below.
                if (topicId == null || topicId.equals(s(e.getAsJsonObject(), "topicId"))) l.add(e);
            }
            JsonObject out = o("changeState", 1, "updateTime", st.now());
            out.add("topicBranchShowBoardList", l);
            // answer sheets: the classmates' answers kept for that work (if named) and question number
            JsonArray scan = new JsonArray();
            // Each sheet board is added at most once, even when several of its items match,
            // because of the break.
            for (JsonElement e : arr(st.db, "sheetShowBoards")) {
                JsonObject b = e.getAsJsonObject();
                // A sheet board without a workId matches every work.
                boolean work = s(b, "workId") == null || s(b, "workId").equals(r.str("workId"));
                for (JsonElement x : arr(b, "topicMinBranchList")) {
                    // Without a topicNo parameter, any item matches. Otherwise the item's topicNo
                    // must equal the number sent.
                    if (work && (r.str("topicNo") == null || i(x.getAsJsonObject(), "topicNo") == r.num("topicNo", 0))) {
                        scan.add(b);
                        break;
                    }
                }
            }
            out.add("scanTopicBranchShowBoardList", scan);
            return out;
        };
        on("GET", "/api/v3/pub/s/{id}/showBoards", boards);
        on("GET", "/api/v4/pub/s/showBoards", boards);
        on("GET", "/api/v4/pub/s/exam/scan/showBoards", boards);
        on("GET", "/api/v5/pub/s/{id}/scan/showBoards", boards);
        on("GET", "/v2/s/showBoards", boards);
    }

    /** The corrected (or handed-in) work as WorkDetailsModelV5/ParseUtils read it. */
    private JsonObject detail(JsonObject w) {
        // The answer has two parts: work holds the question list, and studentWork holds this
        // student's hand-in with the user's identity.
        JsonObject u = st.user();
        // Until the work is corrected, the score is sent as 0 and topicResults is empty, so the
        // pre-hand-in view and the corrected view share one shape.
        boolean done = corrected(w);
        JsonObject work = o("dataPackUrls", "", "headNote", s(w, "_headNote"),
                "answerState", i(w, "answerState"));
        work.add("topics", arr(w, "_topics"));
        // the student's packs: the hand-in's, then each revision's in order (comma-separated, as the app splits them)
        String packs = w.has("_emendPackUrl") ? s(w, "_dataPackUrls") + "," + s(w, "_emendPackUrl") : s(w, "_dataPackUrls");
        // The packs are the hand-in's url followed by each revision's url, for example "a.txt"
        // then "b.txt,c.txt", giving "a.txt,b.txt,c.txt". The work part's dataPackUrls is always
        // empty.
        JsonObject sw = o("dataPackUrls", packs, "score", done ? w.get("score").getAsFloat() : 0,
                "emendNum", i(w, "emendNum"), "studentWorkId", s(w, "studentWorkId"), "userId", l(u, "userId"),
                "userName", s(u, "username"), "workId", s(w, "workId"), "headNote", s(w, "_headNote"),
                "workFlag", i(w, "workFlag"), "topicIds", s(w, "topicIds"), "handInType", i(w, "handInType"),
                "wrongNum", i(w, "wrongNum"), "levelWorkOpen", i(w, "levelWorkOpen"), "level", s(w, "level"),
                "correctRate", s(w, "correctRate"), "answerState", i(w, "answerState"),
                "schedule", i(w, "schedule"), "costTime", l(w, "_costTime"));
        sw.add("answers", arr(w, "_answers"));
        JsonObject out = new JsonObject();
        out.add("work", work);
        out.add("studentWork", sw);
        // The results carry the emendState that the revision handler copied from stem rows.
        out.add("topicResults", done ? arr(w, "_results") : new JsonArray());
        out.add("topicBranchShowBoardSet", arr(w, "_boardSet"));
        out.add("topicLabels", new JsonArray());
        out.add("topicCorrectDTOList", new JsonArray());
        out.add("comments", arr(w, "_comments"));
        // The lecture flags are computed from the work's topicIds, as a JSON array or comma text.
        out.add("lectureExists", lectureExists(ids(w.get("topicIds"))));
        // the work's lectures the student must watch, state 1 once watched (PUT .../lecture)
        JsonArray must = new JsonArray();
        // Lectures whose workId equals this work's are listed. This work's workId must be set.
        for (JsonElement e : arr(st.db, "lectures")) {
            JsonObject l = e.getAsJsonObject();
            if (!s(w, "workId").equals(s(l, "workId"))) continue;
            int state = 0;
            // A lecture counts as watched (state 1) once any stored watch report names its
            // lectureId.
            for (JsonElement v : arr(w, "_lectureWatched")) if (s(l, "lectureId").equals(s(v.getAsJsonObject(), "lectureId"))) state = 1;
            must.add(o("lectureId", s(l, "lectureId"), "questionId", s(l, "questionId"), "state", state));
        }
        out.add("lectureMustWatchList", must);
        return out;
    }

    // ================================================================ answer sheets, paper works, exams

    private void sheetsPaperExams() {
        // answer-sheet structure: list of SheetRequestBean
        on("GET", "/v1/t/scanWorks/works", r -> {
            // Only works that carry a _sheet are answered. Unknown ids and works without a sheet
            // are skipped.
            JsonArray out = new JsonArray();
            for (String id : ids(r.p.get("workIds"))) {
                JsonObject w = st.work(id);
                if (w != null && w.has("_sheet")) out.add(w.get("_sheet"));
            }
            return out;
        });
        // ReviewSheetBean
        Handler review = r -> {
            // The first path placeholder is the studentWorkId, and the user id comes from the
            // store.
            JsonObject w = need(r.var(0));
            // The review reads the stored score, so the work must carry one.
            JsonObject out = o("answerState", i(w, "answerState"), "openState", i(w, "openState"),
                    "schedule", i(w, "schedule"), "score", w.get("score").getAsFloat(), "totalScore", i(w, "totalScore"),
                    "updateTime", l(w, "updateTime"), "userId", st.userId(), "workFlag", i(w, "workFlag"),
                    "studentWorkId", s(w, "studentWorkId"), "workId", s(w, "workId"), "handInType", i(w, "handInType"));
            out.add("stuScanTopics", arr(w, "_answers"));
            out.add("topicBranchShowBoardSet", arr(w, "_boardSet"));
            return out;
        };
        on("GET", "/v1/s/scanWorks/works/{w}/users/{u}", review);
        on("GET", "/api/v4/s/scan/exam/{w}/users/{u}", review);
        // paper work: progress and class standing
        on("GET", "/v2/s/studentWorks/paperWorks/{w}/users/{u}", r -> {
            // The paper-work progress counts the student's own hand-in the same way the result
            // report does.
            JsonObject w = need(r.var(0));
            JsonObject c = obj(w, "_class");
            // championName and the place both come from the work's _class record.
            return o("schedule", i(w, "schedule"), "championName", s(c, "championName"),
                    "handIn", i(c, "handIn") + (i(w, "schedule") >= 2 ? 1 : 0), "ranking", place(w));
        });
        on("PUT", "/v2/s/studentWorks/{sw}/users/{u}/watchState", r -> {
            // The work is touched and marked seen, so the change goes out in the next incremental
            // fetch.
            touch(need(r.var(0))).addProperty("haveSeen", 1);
            return true;
        });
        // exam sign-in (ExamInfoStateBean)
        on("POST", "/api/v4/pub/s/studentExams/sign", r -> {
            // Signing records _signed on the work and always answers signState 1 and state 1, with
            // the work's own times and schedule.
            JsonObject w = need(r.str("studentWorkId") != null ? r.str("studentWorkId") : r.str("workId"));
            w.addProperty("_signed", true);
            return o("signState", 1, "state", 1, "handInType", i(w, "handInType"), "startTime", l(w, "startTime"),
                    "endTime", l(w, "endTime"), "serverTime", st.now(), "schedule", i(w, "schedule"));
        });
        // exams past their end that the student never opened are marked absent (handInType 1)
        on("PUT", "/api/v4/pub/s/studentExams/handInType", r -> {
            // Every listed work gets the same handInType (0 when none is sent). An unknown id
            // throws 404 after the ids before it were already changed.
            for (String id : ids(r.p.get("studentWorkIds"))) touch(need(id)).addProperty("handInType", (int) r.num("handInType", 0));
            return "ok";
        });
        // the hand-in queue (ExamTokenBean): the stand-in lets every exam in at once
        on("GET", "/api/v4/pub/s/studentExams/submitToken", r -> {
            // The token is made on the first request for a work and reused afterwards. unHandInNum
            // is always 0, so no exam has to wait.
            JsonObject w = need(r.str("studentWorkId"));
            if (!w.has("_submitToken")) w.addProperty("_submitToken", st.newId());
            return o("token", s(w, "_submitToken"), "unHandInNum", 0);
        });
        // The score registry is a fixed HTML page naming the work.
        on("GET", "/mobile/Student/scoreRegistry", r -> html("成绩登记", "作业 " + r.str("workId")));
    }

    // ================================================================ AI works and AI correction

    /** The work an AI request is about: the studentWorkId parameter, else the path id. */
    private JsonObject aiWork(Req r) {
        // The studentWorkId parameter is tried first. When it names no stored work, the first path
        // placeholder is looked up through need().
        JsonObject w = st.work(r.str("studentWorkId"));
        return w != null ? w : need(r.var(0));
    }

    /**
     * AiJsonBean list of a work: one per answer of each question (index 1-based, as the app looks
     * it up), made when the AI corrects it; without a stored correction (_aiResults) its score is
     * the answer's marks in the work's result and its text the student's typed answer.
     */
    private JsonArray aiResults(JsonObject w) {
        // Without stored _aiResults, the list is rebuilt on every call and is never saved. It is
        // empty until the work is handed in (schedule 2 or above).
        if (!w.has("_aiResults")) {
            JsonArray a = new JsonArray();
            if (i(w, "schedule") >= 2) {
                for (JsonElement t : arr(w, "_topics")) {
                    String q = s(t.getAsJsonObject(), "topicId");
                    JsonObject question = st.question(q);
                    for (JsonElement f : question == null ? new JsonArray() : arr(question, "answerFiles")) {
                        // Answer file index 0 becomes index 1, so the row's id reads
                        // "<studentWorkId>-<questionId>-1".
                        int index = i(f.getAsJsonObject(), "index") + 1;
                        // the answer's row of the work's result (topicNo = index), else the question's (0)
                        JsonObject res = new JsonObject();
                        for (JsonElement e : arr(w, "_results")) {
                            JsonObject x = e.getAsJsonObject();
                            // A result row whose topicNo equals the index wins, and a later such
                            // row replaces an earlier one. The question's whole-row result
                            // (topicNo 0) is used only while nothing has matched yet.
                            if (q.equals(s(x, "topicId")) && (i(x, "topicNo") == index || i(x, "topicNo") == 0 && res.size() == 0)) res = x;
                        }
                        // With no matching row, the text is "" and the score is 0.
                        String text = s(res, "result") == null ? "" : s(res, "result");
                        double full = f.getAsJsonObject().has("score") ? f.getAsJsonObject().get("score").getAsDouble() : 0;
                        // writeScore is used when present. Otherwise the answer's full marks are
                        // given when proof is 1, and 0 when it is not.
                        double score = res.has("writeScore") ? res.get("writeScore").getAsDouble() : i(res, "proof") == 1 ? full : 0;
                        // wordCount counts whitespace-separated words: "the cat sat" gives 3, and
                        // blank text gives 0.
                        a.add(o("id", s(w, "studentWorkId") + "-" + q + "-" + index, "workId", s(w, "workId"),
                                "studentWorkId", s(w, "studentWorkId"), "questionId", q, "index", index, "updateTime", l(w, "updateTime"),
                                "paramsJson", o("smartCorrection", o("score", score, "totalScore", full,
                                        "wordCount", text.trim().isEmpty() ? 0 : text.trim().split("\\s+").length, "result", new JsonArray()),
                                        "original", text)));
                    }
                }
            }
            return a;
        }
        return arr(w, "_aiResults");
    }

    /**
     * AI hand-ins, AI results for student and teacher, feedback, uploads and OCR.
     */
    private void ai() {
        // AI work hand-in (photos of the whole paper); the stand-in's AI corrects it at once
        on("POST", "/api/v1/pub/ai/student/{id}/hand", r -> {
            // The AI hand-in first runs the normal hand-in, then overwrites its outcome.
            JsonObject w = need(r.str("studentWorkId"));
            // handIn() looks the work up again by the same id and sets schedule 2, which the lines
            // below replace.
            handIn(r, s(w, "studentWorkId"));
            w.add("_images", r.p.get("images"));
            JsonObject ai = obj(w, "_ai");
            // The score comes from the work's _ai record, or 100 when it gives none.
            w.addProperty("score", ai.has("score") ? ai.get("score").getAsFloat() : 100f);
            // schedule 6 counts as corrected, so the work moves straight to the corrected lists.
            // doWorkType 17 replaces the 15 that handIn() set.
            w.addProperty("schedule", 6);
            w.addProperty("doWorkType", 17);
            return "";
        });
        // is there an AI correction / may the student ask for one (Boolean)
        // (a work may carry the state the server keeps, _aiState: e.g. OCR self-proof on before the hand-in)
        on("GET", "/api/v1/pub/ai/student/{id}/ai", r -> aiWork(r).has("_aiState") ? aiWork(r).get("_aiState").getAsBoolean() : aiResults(aiWork(r)).size() > 0);
        // An AI correction may be asked for only when the work's openAi is 1.
        on("GET", "/api/v1/pub/ai/student/{id}/ai/power", r -> i(aiWork(r), "openAi") == 1);
        // Both versions answer the same per-answer list from aiResults().
        on("GET", "/api/v1/pub/ai/student/{id}/result", r -> aiResults(aiWork(r)));
        on("GET", "/api/v2/pub/ai/student/{id}/result", r -> aiResults(aiWork(r)));
        // AiQuestionResponseTch / AiChineseQuestionResponseTch
        Handler tch = r -> {
            // The teacher view wraps the same list and never asks for a retry.
            JsonObject out = new JsonObject();
            out.add("aiStudentQuestions", aiResults(aiWork(r)));
            out.add("aiSampleDtos", new JsonArray());
            out.addProperty("retry", false);
            out.addProperty("toRetry", false);
            return out;
        };
        // v1 and v2 share one handler.
        on("GET", "/api/v1/pub/ai/teacher/{id}/result", tch);
        on("GET", "/api/v2/pub/ai/teacher/{id}/result", tch);
        Handler feedback = r -> {
            // Feedback is appended with the path id and a copy of the body.
            arr(st.db, "aiFeedback").add(o("id", r.var(0), "feedback", r.p.deepCopy()));
            return "ok";
        };
        on("POST", "/api/v1/pub/ai/{id}/feedback", feedback);
        on("POST", "/api/v2/pub/ai/{id}/feedback", feedback);
        // one question's handwriting sent for AI correction
        on("POST", "/api/v2/s/studentWorks/{id}/ai", r -> {
            // The work comes from the studentWorkId parameter, else from the path id.
            JsonObject w = st.work(r.str("studentWorkId"));
            if (w == null) w = need(r.var(0));
            // The raw body is appended unparsed to _aiUploads.
            arr(w, "_aiUploads").add(r.body);
            return "ok";
        });
        // The batch call for students is accepted and ignored.
        on("POST", "/api/v1/inner-api/work/ai/batch/students", r -> "ok");
        // OCR of handwritten answers, answered as text (AiOcrResult JSON): the stand-in recognises no lines
        Handler ocr = r -> o("ocrResult", o("readResult", o("blocks", new JsonArray())).toString(),
                "imageUrl", r.str("url"), "ocrType", r.str("ocrType")).toString();
        // The answer is JSON text whose ocrResult field is itself JSON text, so it is encoded
        // twice: {"ocrResult":"{\"readResult\":{\"blocks\":[]}}",...}.
        on("*", "/api/v1/pub/ai/student/{id}/ai/ocr", ocr);
        on("*", "/api/v1/pub/ai/student/{id}/ai/ocr/kk", ocr);
        on("*", "/api/v1/pub/ai/student/{id}/ai/ocr/batch", r -> new JsonArray());
    }

    // ================================================================ error book, wrong-question bank, similar questions

    private void errorBookAndPractice() {
        // This is an incremental fetch: error-book entries changed strictly after updateTime, of
        // one subject or of all. Deleted entries (state 2) are included, and the answer carries
        // the current time.
        on("GET", "/api/v4/pub/s/wrongCollection/{id}/question", r -> {
            long since = r.num("updateTime", 0), subject = r.num("subject", 0);
            JsonArray q = new JsonArray();
            for (JsonElement e : arr(st.db, "errorBook")) {
                JsonObject x = e.getAsJsonObject();
                // The subject filter treats 0 or below as all subjects, as in the other routes.
                if (l(x, "updateTime") > since && (subject <= 0 || i(x, "subject") == subject)) q.add(x);
            }
            JsonObject out = new JsonObject();
            out.add("questions", q);
            out.add("lectureExists", new JsonArray());
            out.add("topicCorrectList", new JsonArray());
            out.addProperty("updateTime", st.now());
            return out;
        });
        // error-book pages and search (ErrorBookDataBean): older than createTime, of a subject, with a keyword
        Handler search = r -> {
            // Without a keyword, the list is paged only by the createTime cursor.
            String key = r.str("keyword");
            long subject = r.num("subject", 0), before = r.num("createTime", 0), from = r.num("startTime", 0);
            // The page number starts at 1.
            int size = (int) r.num("size", 10), page = (int) r.num("page", 1);
            // found holds every entry that matches the filters, regardless of the cursor, and
            // feeds the type drawer. hits holds only the entries older than the cursor, which are
            // the ones listed.
            List<JsonObject> found = new ArrayList<>(), hits = new ArrayList<>();
            for (JsonElement e : arr(st.db, "errorBook")) {
                JsonObject x = e.getAsJsonObject();
                // Deleted entries (state 2) are left out, and startTime sets a lower bound on
                // createTime.
                if (i(x, "state") != 2 && (subject <= 0 || i(x, "subject") == subject) && l(x, "createTime") >= from
                        && (key == null || key.isEmpty() || String.valueOf(s(x, "workName")).contains(key))) {
                    found.add(x);
                    // A createTime of 0 or below means no cursor.
                    if (before <= 0 || l(x, "createTime") < before) hits.add(x);
                }
            }
            // Newest first, as in the work lists.
            hits.sort(Comparator.comparingLong((JsonObject x) -> l(x, "createTime")).reversed());
            // Pages are skipped only when a keyword is sent: page 3 with size 10 skips 20. Without
            // a keyword the list always starts at the first hit older than the cursor.
            int skip = key != null ? Math.max(0, page - 1) * size : 0;
            JsonObject out = new JsonObject();
            out.add("questions", list(hits.subList(Math.min(skip, hits.size()), Math.min(skip + size, hits.size()))));
            out.add("lectureExists", new JsonArray());
            out.add("topicCorrectList", new JsonArray());
            // total counts the hits past the cursor, not the whole book.
            out.addProperty("total", hits.size());
            // the count and the question types of all that was found, every page (ErrorBookDataBean.CollectionsBean),
            // then each type's name (the dictionary's) and count: the list's drawer shows them
            JsonArray types = new JsonArray();
            // Question types are listed in the order of their first appearance in the book.
            found.stream().map(x -> i(x, "questionUserType")).distinct().forEach(types::add);
            JsonObject all = o("name", "全部", "allNum", found.size());
            all.add("questionUserTypes", types);
            JsonArray collections = new JsonArray();
            collections.add(all);
            for (JsonElement t : types) {
                // The name defaults to the type number's text, for example "3", and is replaced by
                // the dictionary entry of paramType questionUserType with the same id.
                String name = String.valueOf(t);
                for (JsonElement d : arr(st.db, "dictionaries")) {
                    // If several dictionary entries match, the last one wins.
                    if ("questionUserType".equals(s(d.getAsJsonObject(), "paramType")) && i(d.getAsJsonObject(), "id") == t.getAsInt()) name = s(d.getAsJsonObject(), "name");
                }
                // Each type's count is taken over found, so it ignores the cursor, just like
                // allNum.
                JsonObject one = o("name", name, "allNum", found.stream().filter(x -> i(x, "questionUserType") == t.getAsInt()).count());
                JsonArray only = new JsonArray();
                only.add(t);
                one.add("questionUserTypes", only);
                collections.add(one);
            }
            out.add("collections", collections);
            return out;
        };
        // Both paths share the search handler, and the second accepts any method.
        on("POST", "/api/v4/pub/s/{id}/wrongCollection/questions", search);
        on("*", "/api/v4/pub/s/wrongCollection/questions", search);
        // error-book labels of a subject: {subject, defaultLabel:{labels:[{label, updateTime}]}, customLabel:{...}}
        on("GET", "/api/v4/pub/s/{id}/subject/wrongLabel", r -> labels((int) r.num("subject", 0)));
        // collect a question into the error book; a question already there is refused with 20001013
        Handler collect = r -> {
            // The body is copied so that the defaults added below do not change the request.
            JsonObject q = r.p.deepCopy();
            // Deleted entries do not block collecting a question again.
            for (JsonElement e : arr(st.db, "errorBook")) {
                JsonObject x = e.getAsJsonObject();
                // An entry is a duplicate when its questionId and studentWorkId both match.
                // Missing studentWorkIds are compared as the text "null", so two entries without
                // one count as the same work.
                if (i(x, "state") != 2 && s(q, "questionId") != null && s(q, "questionId").equals(s(x, "questionId"))
                        && String.valueOf(s(q, "studentWorkId")).equals(String.valueOf(s(x, "studentWorkId")))) {
                    throw new Fail(20001013, "该题已收藏到错题本");
                }
            }
            // A wrongQuestionId sent by the app is kept. Otherwise a new id is given.
            if (!q.has("wrongQuestionId")) q.addProperty("wrongQuestionId", st.newId());
            if (!q.has("topicLabels") || !q.get("topicLabels").isJsonArray()) q.add("topicLabels", new JsonArray());
            if (!q.has("tagList")) q.add("tagList", new JsonArray());
            q.addProperty("createTime", st.now());
            q.addProperty("updateTime", st.now());
            q.addProperty("state", 1);
            // The new entry gets state 1 and its createTime and updateTime set to now, so it comes
            // out in the next incremental fetch.
            arr(st.db, "errorBook").add(q);
            return s(q, "wrongQuestionId");
        };
        // POST and PUT both collect.
        on("POST", "/api/v4/pub/s/wrongCollection/question", collect);
        on("PUT", "/api/v4/pub/s/wrongCollection/question", collect);
        // labels and other extra data of collected questions: merged into the entries of the same question
        on("POST", "/api/v1/inner-api/questions/extData", r -> {
            // The raw body is kept, then its fields are merged into every book entry of that
            // questionId, including deleted ones.
            arr(st.db, "questionExtData").add(r.body);
            // patchWrong also moves each entry's updateTime.
            for (JsonElement e : arr(st.db, "errorBook")) {
                JsonObject x = e.getAsJsonObject();
                if (s(x, "questionId") != null && s(x, "questionId").equals(r.str("questionId"))) patchWrong(s(x, "wrongQuestionId"), r.p);
            }
            return "ok";
        });
        // a question collected from the answer sheet (OfflineQuestionReqBean): kept under the error book's names
        on("POST", "/api/v1/back/question/student/{id}/scan/work", r -> {
            // The sheet's names are copied to the error book's names (subjectId to subject, imgUrl
            // to pictureUrl), and the originals stay in the entry.
            if (r.p.has("subjectId")) r.p.add("subject", r.p.get("subjectId"));
            if (r.p.has("imgUrl")) r.p.add("pictureUrl", r.p.get("imgUrl"));
            // The collect handler's rules apply here too, including the duplicate refusal with
            // 20001013.
            return collect.handle(r);
        });
        on("DELETE", "/api/v4/pub/s/wrongCollection/question", r -> {
            // Deletion is soft: entries get state 2 and a new updateTime, so the incremental fetch
            // reports them. Unknown ids are ignored.
            List<String> gone = ids(r.p.get("wrongQuestionIds"));
            JsonArray book = arr(st.db, "errorBook");
            for (JsonElement e : book) {
                JsonObject x = e.getAsJsonObject();
                if (gone.contains(s(x, "wrongQuestionId"))) {
                    // Searches and the drawer counts leave out state-2 entries.
                    x.addProperty("state", 2);
                    x.addProperty("updateTime", st.now());
                }
            }
            return true;
        });
        // the notes of collected questions: {userId, subject, subjectLabels, list: [{wrongQuestionId, tags, ...}]}
        on("PATCH", "/api/v4/pub/s/wrongQuestion/notes", r -> {
            // The body is either the item array itself or an object holding it under list.
            // Anything else patches nothing.
            JsonArray items = r.body.isJsonArray() ? r.body.getAsJsonArray()
                    : r.p.has("list") && r.p.get("list").isJsonArray() ? r.p.getAsJsonArray("list") : new JsonArray();
            for (JsonElement e : items) patchWrong(s(e.getAsJsonObject(), "wrongQuestionId"), e.getAsJsonObject());
            return true;
        });
        // The path id is the wrongQuestionId.
        on("PATCH", "/api/v4/pub/s/wrongQuestion/{id}", r -> {
            patchWrong(r.var(0), r.p);
            return true;
        });
        // error-book categories of a subject (ErrorBookTypeBean list); POST adds one and answers it
        on("*", "/api/v1/pub/s/{id}/wrongQuestion/category", r -> {
            // A subject of 0 or below lists the categories of every subject.
            int subject = (int) r.num("subject", 0);
            JsonArray all = arr(st.db, "wrongCategories");
            // POST and PUT add a category with a new id and the name parameter. Every other method
            // lists the categories.
            if (r.method.equals("POST") || r.method.equals("PUT")) {
                JsonObject c = o("categoryId", st.newId(), "categoryName", r.str("name"), "subject", subject);
                all.add(c);
                return o("categoryId", s(c, "categoryId"), "categoryName", s(c, "categoryName"));
            }
            // The subject is dropped from each listed row.
            JsonArray out = new JsonArray();
            for (JsonElement e : all) {
                JsonObject c = e.getAsJsonObject();
                if (subject <= 0 || i(c, "subject") == subject) out.add(o("categoryId", s(c, "categoryId"), "categoryName", s(c, "categoryName")));
            }
            return out;
        });
        // historical wrong-question bank (WrongTiKu)
        on("GET", "/api/v4/pub/s/studentWorks/wrongTopic/student/{id}", r -> wrongTopics(r));
        // All three wrong-topic routes share wrongTopics(), ignoring their path ids and the cold
        // flag.
        on("GET", "/api/v5/pub/s/studentWorks/wrongTopic/{id}/cold", r -> wrongTopics(r));
        on("GET", "/v3/s/studentWorks/wrongTopic/student/{id}", r -> wrongTopics(r));
        // similar-question practice
        on("GET", "/api/v1/question/users/{id}/recommend", r -> {
            // The stored recommendation is copied so that echoing studentWorkId does not write it
            // into the store.
            JsonObject rec = obj(st.db, "recommend").deepCopy();
            if (r.str("studentWorkId") != null) rec.addProperty("studentWorkId", r.str("studentWorkId"));
            return rec;
        });
        // Each submission is stored as a copy, and the route always answers true.
        on("*", "/api/v1/question/students/{id}/recommend/submit", r -> {
            arr(st.db, "recommendAnswers").add(r.p.deepCopy());
            return true;
        });
    }

    /**
     * labelType 2 goes to customLabel, and every other value to defaultLabel. A subject of 0 or
     * below lists every label.
     */
    private JsonObject labels(int subject) {
        JsonArray def = new JsonArray(), custom = new JsonArray();
        // Labels keep their stored order within each group.
        for (JsonElement e : arr(st.db, "wrongLabels")) {
            JsonObject x = e.getAsJsonObject();
            if (subject > 0 && i(x, "subject") != subject) continue;
            (i(x, "labelType") == 2 ? custom : def).add(o("label", s(x, "label"), "updateTime", l(x, "updateTime")));
        }
        JsonObject out = o("subject", subject);
        out.add("defaultLabel", o("labels", def));
        out.add("customLabel", o("labels", custom));
        return out;
    }

    /**
     * Every key of the change is copied onto each entry with that id. A null id, or an id that
     * matches nothing, changes nothing.
     */
    private void patchWrong(String id, JsonObject change) {
        for (JsonElement e : arr(st.db, "errorBook")) {
            JsonObject x = e.getAsJsonObject();
            // Ids are unique only if every entry got its own, which the collect handler does for
            // entries it creates.
            if (id != null && id.equals(s(x, "wrongQuestionId"))) {
                // the notes come as tags and are read back as tagList (ErrorBookDataBean)
                for (String k : change.keySet()) x.add("tags".equals(k) ? "tagList" : k, change.get(k));
                // The new updateTime puts the patched entry into the next incremental error-book
                // fetch.
                x.addProperty("updateTime", st.now());
            }
        }
    }

    /** LeftWorkBean list: corrected works with their wrongly answered questions. */
    private JsonArray wrongTopics(Req r) {
        // Corrected, non-archived works of the subject (0 = all), newest first.
        long subject = r.num("subject", 0);
        JsonArray out = new JsonArray();
        // Each work is listed at most once.
        for (JsonObject w : sorted(w -> corrected(w) && (subject <= 0 || i(w, "subject") == subject))) {
            List<String> wrong = new ArrayList<>();
            for (JsonElement e : arr(w, "_results")) {
                JsonObject res = e.getAsJsonObject();
                // proof 2 or 3 counts as wrong. Each topic id appears once, in the order of its
                // first wrong row.
                if ((i(res, "proof") == 2 || i(res, "proof") == 3) && !wrong.contains(s(res, "topicId"))) wrong.add(s(res, "topicId"));
            }
            // Works without a wrong answer are left out.
            if (wrong.isEmpty()) continue;
            // topicIds and minTopicIds carry the same list.
            out.add(o("studentWorkId", s(w, "studentWorkId"), "name", s(w, "name"), "topicIds", String.join(",", wrong),
                    "minTopicIds", String.join(",", wrong), "topicNum", wrong.size(), "openState", i(w, "openState"),
                    "createTime", l(w, "createTime"), "updateTime", l(w, "updateTime"), "state", 1,
                    "workFlag", i(w, "workFlag"), "subject", i(w, "subject"), "workMode", i(w, "workMode")));
        }
        return out;
    }

    // ================================================================ files and H5 pages

    private void files() {
        // single upload (multipart): answers the stored file's URL
        Handler upload = r -> {
            // Each multipart part is stored under its file name, or under its field name when it
            // has none.
            List<String> urls = new ArrayList<>();
            r.files.forEach((k, v) -> urls.add(st.putFile(r.fileNames.getOrDefault(k, k), v)));
            if (urls.isEmpty()) throw new Fail(400, "no file in the upload");
            // One part gives a plain URL string, and several give a list of URLs.
            return urls.size() == 1 ? urls.get(0) : urls;
        };
        // The upload route works with and without the app segment.
        on("POST", "/XHFileServer/file/upload/{app}", upload);
        on("POST", "/XHFileServer/file/upload", upload);
        // batch upload: a zip (or several parts) answered as [{url, md5}] in the order of the files;
        // one plain file is answered like a single upload
        on("POST", "/XHFileServer/file/zip/upload/{app}", r -> {
            // A zip is recognised by its first two bytes, 'P' and 'K'. A single part that is not a
            // zip is answered like a single upload, as a string and not as an array.
            if (r.files.size() == 1) {
                byte[] b = r.files.values().iterator().next();
                // A part shorter than two bytes counts as not a zip.
                if (b.length < 2 || b[0] != 'P' || b[1] != 'K') return upload.handle(r);
            }
            JsonArray out = new JsonArray();
            for (String k : r.files.keySet()) {
                byte[] b = r.files.get(k);
                // A zip is unpacked, and each entry becomes its own {url, md5}. A plain part is
                // stored as one item.
                if (b.length > 1 && b[0] == 'P' && b[1] == 'K') {
                    try (ZipInputStream zin = new ZipInputStream(new ByteArrayInputStream(b))) {
                        for (ZipEntry e = zin.getNextEntry(); e != null; e = zin.getNextEntry()) {
                            // Folders are skipped, and stored() keeps only the entry's base name,
                            // so "dir/a.png" is stored as "a.png".
                            if (!e.isDirectory()) out.add(stored(e.getName(), zin.readAllBytes()));
                        }
                    } catch (IOException e) {
                        throw new Fail(400, "bad zip: " + e);
                    }
                } else {
                    // A plain part is stored under its file name, or its field name when it has
                    // none.
                    out.add(stored(r.fileNames.getOrDefault(k, k), b));
                }
            }
            // A request whose zips hold only folders, or that has no parts, is refused with 400.
            if (out.size() == 0) throw new Fail(400, "no file in the upload");
            return out;
        });
        // ACL changes are accepted and ignored.
        on("*", "/XHFileServer/file/setAcl", r -> true);
        // temporary-URL exchange of private files: the stored files are public, so each URL is its own
        Handler exchange = r -> {
            // Each URL is answered unchanged, in the order it was sent.
            JsonArray out = new JsonArray();
            JsonArray items = r.body.isJsonArray() ? r.body.getAsJsonArray() : new JsonArray();
            // Array items may be {url} objects or plain strings.
            for (JsonElement e : items) out.add(e.isJsonObject() ? s(e.getAsJsonObject(), "url") : e.getAsString());
            // A url parameter is used only when the body is not a non-empty array.
            if (items.size() == 0 && r.str("url") != null) out.add(r.str("url"));
            return out;
        };
        on("POST", "/XHFileServer/file/exchangeTempUrl", exchange);
        on("POST", "/XHFileServer/file/tempUrl", exchange);
        on("POST", "/XHFileServer/file/exchange/{app}", exchange);
        // batch download: the named stored files as one zip
        on("*", "/XHFileServer/file/batch/download/{app}", r -> {
            // The zip is built in memory and answered whole.
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            try (ZipOutputStream zip = new ZipOutputStream(bos)) {
                // The URL list is taken from a JSON array body, else from the first of urls,
                // urlList or fileUrls.
                List<String> urls = ids(r.body.isJsonArray() ? r.body : r.p.has("urls") ? r.p.get("urls")
                        : r.p.has("urlList") ? r.p.get("urlList") : r.p.get("fileUrls"));
                for (String u : urls) {
                    // Files are found by the URL's last segment, so two URLs with the same file
                    // name read the same stored file.
                    String name = u.substring(u.lastIndexOf('/') + 1);
                    byte[] b = st.files.get(name);
                    // A "/pack/" URL with no stored file is built from the work named by the file
                    // name without its ".txt".
                    JsonObject w = b == null && u.contains("/pack/") ? st.work(name.replaceAll("\\.txt$", "")) : null;
                    if (w != null) b = pack(w).toString().getBytes(StandardCharsets.UTF_8);
                    if (b == null) continue;
                    // Entries are named by the last segment. A repeated name makes ZipOutputStream
                    // throw, which the handler turns into a 500 Fail.
                    zip.putNextEntry(new ZipEntry(u.substring(u.lastIndexOf('/') + 1)));
                    zip.write(b);
                    zip.closeEntry();
                }
            } catch (IOException e) {
                throw new Fail(500, e.toString());
            }
            return new Raw(200, "application/zip", bos.toByteArray());
        });
        // a work's question pack as the app reads an unencrypted one (WorkRollPackBean)
        on("GET", "/pack/{name}", r -> {
            // The ".txt" suffix is removed to get the studentWorkId. An unknown work answers 404.
            JsonObject w = need(r.var(0).replaceAll("\\.txt$", ""));
            return new Raw(200, "text/plain; charset=utf-8", pack(w).toString().getBytes(StandardCharsets.UTF_8));
        });
        // Stored files are served by their bare name, with a content type from the extension.
        on("GET", "/files/{name}", r -> {
            byte[] b = st.files.get(r.var(0));
            // A missing file answers a plain-text 404, not a JSON Fail.
            if (b == null) return new Raw(404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return new Raw(200, type(r.var(0)), b);
        });
        // H5 pages (AI work result, feedback report, resource centre, personalised report, help)
        on("GET", "/", r -> html("作业", "学生作业 H5 页"));
        // The H5 routes answer small placeholder pages that show the page name or id.
        on("GET", "/index.html", r -> html("资源", "资源 " + r.str("id")));
        // The page segment is used as both the title and the text.
        on("GET", "/h5/{page}", r -> html(r.var(0), r.var(0)));
        // the app's help pages (ReadmeActivity), under the app's code
        on("GET", "/{app}/helpInfo/{page}", r -> html("使用手册", r.var(1)));
    }

    /**
     * The pack holds the work's listed questions and their children, in the store's order,
     * together with their answer files.
     */
    private JsonObject pack(JsonObject w) {
        JsonArray infos = new JsonArray(), answers = new JsonArray();
        // topicIds may be a JSON array or comma text.
        List<String> ids = ids(w.get("topicIds"));
        // position counts from 0 over the questions in the order they are added.
        int pos = 0;
        for (JsonElement e : arr(st.db, "questions")) {
            JsonObject q = e.getAsJsonObject();
            String id = s(q, "questionId");
            // A child question is taken when its parent is listed, even if its own id is not.
            if (!ids.contains(id) && !ids.contains(s(q, "parentQuestionId"))) continue;
            // questionNumber is the stored index as text, and the layout type is at least 1, so a
            // stored 0 becomes 1.
            infos.add(o("questionId", id, "parentQuestionId", s(q, "parentQuestionId"),
                    "questionSystemType", i(q, "questionSystemType"), "questionUserType", i(q, "questionUserType"),
                    "stemContent", s(q, "stemContent"), "stemContentType", i(q, "stemContentType"),
                    "explainContent", s(q, "explainContent"), "explainContentType", i(q, "explainContentType"),
                    "drawingUrl", s(q, "drawingUrl"), "listeningUrl", s(q, "listeningUrl"),
                    "difficulty", i(q, "difficulty"), "errorRate", i(q, "errorRate"), "subject", i(q, "subjectId"),
                    "questionNumber", String.valueOf(i(q, "questionIndex")), "position", pos++, "isTitle", 0,
                    "isEncrypt", 0, "questionLayoutType", Math.max(1, i(q, "layoutType")), "totalScores", l(q, "_totalScore")));
            // The answer files of a question are listed in their stored order, and mKeyboardType
            // is answered as keyboardType.
            for (JsonElement a : arr(q, "answerFiles")) {
                JsonObject an = a.getAsJsonObject();
                answers.add(o("questionId", id, "index", i(an, "index"), "score", l(an, "score"),
                        "inputType", i(an, "inputType"), "answerContent", s(an, "answerContent"),
                        "answerContentType", i(an, "answerContentType"), "keyboardType", s(an, "mKeyboardType"),
                        "optionNum", i(an, "optionNum")));
            }
        }
        JsonObject out = new JsonObject();
        out.add("questionPoolContentInfos", infos);
        out.add("questionAnswers", answers);
        out.add("questionProperties", new JsonArray());
        out.add("lectureInfoList", new JsonArray());
        out.addProperty("workRollVersion", 0);
        return out;
    }

    /**
     * The file is stored under the base name, and the answer holds its URL and MD5.
     */
    private JsonObject stored(String name, byte[] b) {
        String md5;
        try {
            StringBuilder h = new StringBuilder();
            // Each digest byte becomes two lowercase hex digits, giving 32 characters in all.
            for (byte x : java.security.MessageDigest.getInstance("MD5").digest(b)) h.append(String.format("%02x", x));
            md5 = h.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this fallback is not reached in practice.
            md5 = "";
        }
        // The base name is the part after the last "/", so zip folders are flattened.
        return o("url", st.putFile(name.substring(name.lastIndexOf('/') + 1), b), "md5", md5);
    }

    private static String type(String name) {
        // Extensions are matched case-insensitively: "A.PNG" is served as image/png.
        String n = name.toLowerCase();
        if (n.endsWith(".json")) return "application/json";
        if (n.endsWith(".png")) return "image/png";
        if (n.endsWith(".jpg") || n.endsWith(".jpeg")) return "image/jpeg";
        if (n.endsWith(".mp4")) return "video/mp4";
        if (n.endsWith(".mp3")) return "audio/mpeg";
        if (n.endsWith(".html")) return "text/html; charset=utf-8";
        if (n.endsWith(".zip")) return "application/zip";
        return "application/octet-stream";
    }

    /**
     * A minimal UTF-8 page that uses the title both as the page title and as its heading.
     */
    private static Raw html(String title, String text) {
        String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
                + title + "</h1><p>" + text + "</p></body></html>";
        return new Raw(200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Malformed text makes JsonParser throw a JsonSyntaxException.
     */
    static JsonElement parse(String s) {
        return JsonParser.parseString(s);
    }
}
