/*
 * Stand-in for Blackboard Learn (the host): its database, played by the JSON file named by the
 * system property blackboard.data (format in the README). Each load reads the file afresh; save
 * writes it back. Ids are strings such as _21_1, dates ISO-8601 with an offset.
 */
package blackboard;

import blackboard.base.BbList;
import blackboard.data.BbObject;
import blackboard.data.content.Content;
import blackboard.data.course.Course;
import blackboard.data.course.CourseMembership;
import blackboard.data.gradebook.Lineitem;
import blackboard.data.gradebook.Score;
import blackboard.data.user.User;
import blackboard.persist.Id;
import blackboard.persist.KeyNotFoundException;
import blackboard.persist.PersistenceException;
import blackboard.ws.gradebook.AttemptVO;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.OffsetDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.function.Function;
import java.util.stream.Stream;

public class DataFile {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting()
            .registerTypeAdapter(Id.class, new TypeAdapter<Id>() {
                @Override
                public void write(JsonWriter out, Id id) throws IOException {
                    out.value(id.getExternalString());
                }

                @Override
                public Id read(JsonReader in) throws IOException {
                    return new Id(in.nextString());
                }
            }.nullSafe())
            .registerTypeHierarchyAdapter(Calendar.class, new TypeAdapter<Calendar>() {
                @Override
                public void write(JsonWriter out, Calendar date) throws IOException {
                    out.value(((GregorianCalendar) date).toZonedDateTime().format(DateTimeFormatter.ISO_OFFSET_DATE_TIME));
                }

                @Override
                public Calendar read(JsonReader in) throws IOException {
                    return GregorianCalendar.from(OffsetDateTime.parse(in.nextString()).toZonedDateTime());
                }
            }.nullSafe())
            .create();

    public List<Course> courses = new ArrayList<>();
    public List<User> users = new ArrayList<>();
    public List<CourseMembership> memberships = new ArrayList<>();
    public List<Lineitem> lineitems = new ArrayList<>();
    public List<Content> contents = new ArrayList<>();
    public List<Score> scores = new ArrayList<>();
    public List<AttemptVO> attempts = new ArrayList<>();

    private static Path path() throws PersistenceException {
        String path = System.getProperty("blackboard.data");
        if (path == null) {
            throw new PersistenceException("The system property blackboard.data names no data file", null);
        }
        return Paths.get(path);
    }

    public static synchronized DataFile load() throws PersistenceException {
        try (Reader in = Files.newBufferedReader(path(), StandardCharsets.UTF_8)) {
            return GSON.fromJson(in, DataFile.class);
        } catch (IOException | JsonParseException e) {
            throw new PersistenceException("Cannot read the data file", e);
        }
    }

    public void save() throws PersistenceException {
        synchronized (DataFile.class) {
            try (Writer out = Files.newBufferedWriter(path(), StandardCharsets.UTF_8)) {
                GSON.toJson(this, out);
            } catch (IOException e) {
                throw new PersistenceException("Cannot write the data file", e);
            }
        }
    }

    public Course course(Id courseId) throws KeyNotFoundException {
        Course course = find(courses, courseId.getExternalString());
        if (course == null) {
            throw new KeyNotFoundException("No course " + courseId.getExternalString());
        }
        return course;
    }

    /** The given records of the course, whose id each names; KeyNotFoundException for an unknown course. */
    public <T> BbList<T> ofCourse(List<T> records, Function<T, Id> courseIdOf, Id courseId) throws KeyNotFoundException {
        course(courseId);
        BbList<T> found = new BbList<>();
        for (T record : records) {
            if (same(courseIdOf.apply(record), courseId.getExternalString())) {
                found.add(record);
            }
        }
        return found;
    }

    /** The record with the given id, or null. */
    public static <T extends BbObject> T find(List<T> records, String id) {
        for (T record : records) {
            if (same(record.getId(), id)) {
                return record;
            }
        }
        return null;
    }

    public static boolean same(Id id, String externalString) {
        return id != null && id.getExternalString().equals(externalString);
    }

    /** A new id, one past the highest of the given ids. */
    public static String nextId(Stream<String> ids) {
        return "_" + (ids.mapToInt(id -> Integer.parseInt(id.split("_")[1])).max().orElse(0) + 1) + "_1";
    }
}
