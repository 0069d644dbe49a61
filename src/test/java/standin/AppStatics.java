// Puts the app's static state back around a test class (@ClassRule), so that each class starts from the state the app
// has at a start. Robolectric keeps one sandbox, and so the app's classes with their static fields, for all the test
// classes of one configuration: what one class leaves there (a customer, a coupon, the cart, the platform in the
// client info, a singleton and its context) would be seen by the next. The first time in a sandbox, every class of the
// app's and the stand-ins' sources (src/main/java, stubs/lib) is loaded and its static fields read, as its first use
// would initialize it; their values are kept, with the contents of the lists and maps they hold and the fields of the
// app's objects they hold. Before and after each class they are put back.
package standin;

import org.junit.rules.ExternalResource;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.stream.Stream;

public final class AppStatics extends ExternalResource {
    private static final File BASE = new File(System.getProperty("basedir", "."));
    // this class is loaded anew in each sandbox, and so is what it keeps
    private static Map<Field, Object> start;
    /**
     * Keyed by identity: a list or map changes its hash as its contents change, and two equal
     * lists must be kept apart.
     */
    private static final Map<Object, Object> contents = new IdentityHashMap<>();

    @Override
    protected void before() throws Exception {
        // Only the first class in a sandbox reads the start values. Every later one puts them back
        // before it runs.
        if (start == null) {
            start = read();
        } else {
            putBack();
        }
    }

    @Override
    protected void after() {
        // Cancelled first, so no task can change the state after it has been put back.
        cancelTimerTasks();
        putBack();
    }

    /** Cancels the app's timer tasks that a class left scheduled (a home's banner pager, a live stream's refresh): their
     *  threads outlive the class and would go on posting to the main looper, into the next classes and their state. */
    private static void cancelTimerTasks() {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            // Only the threads of java.util.Timer are touched. Their private task queue and its
            // array are reached by reflection.
            if (!thread.getClass().getName().equals("java.util.TimerThread")) {
                continue;
            }
            try {
                Field queueField = thread.getClass().getDeclaredField("queue");
                queueField.setAccessible(true);
                Object queue = queueField.get(thread);
                Field tasks = queue.getClass().getDeclaredField("queue");
                tasks.setAccessible(true);
                // Locks the queue as the timer thread does, so the array does not change while it
                // is walked.
                synchronized (queue) {
                    // The array has empty slots. Only tasks whose class has a source here are
                    // cancelled; library and platform tasks keep running.
                    for (Object task : (Object[]) tasks.get(queue)) {
                        if (task != null && own(task.getClass().getName())) {
                            ((java.util.TimerTask) task).cancel();
                        }
                    }
                }
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    private static boolean own(String className) {
        // Nested and anonymous classes count as their outer file, e.g. "a.b.C$1" gives "a/b/C".
        String source = className.replaceAll("\\$.*", "").replace('.', '/');
        for (String root : new String[]{"src/main/java/", "stubs/lib/"}) {
            if (new File(BASE, root + source + ".java").exists() || new File(BASE, root + source + ".kt").exists()) {
                return true;
            }
        }
        return false;
    }

    private static Map<Field, Object> read() throws Exception {
        Map<Field, Object> values = new LinkedHashMap<>();
        // Every compiled class is listed, but only those with a source under src/main/java or
        // stubs/lib are read.
        Path classes = new File(BASE, "target/classes").toPath();
        try (Stream<Path> files = Files.walk(classes)) {
            for (Path file : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".class"))::iterator) {
                String name = classes.relativize(file).toString().replace(File.separatorChar, '.').replaceAll("\\.class$", "");
                if (own(name)) {
                    read(name, values);
                }
            }
        }
        return values;
    }

    private static void read(String name, Map<Field, Object> values) {
        try {
            for (Field field : Class.forName(name, false, AppStatics.class.getClassLoader()).getDeclaredFields()) {
                int modifiers = field.getModifiers();
                boolean held = Collection.class.isAssignableFrom(field.getType()) || Map.class.isAssignableFrom(field.getType());
                // Static fields that can be reassigned, plus final lists and maps, whose contents
                // can still change. Other final fields are left as they are.
                if (Modifier.isStatic(modifiers) && !field.isSynthetic() && (!Modifier.isFinal(modifiers) || held)) {
                    field.setAccessible(true);
                    Object value = field.get(null);
                    values.put(field, value);
                    if (value instanceof Collection) {
                        // A copy of the contents. The collection object itself stays the one the
                        // field holds.
                        contents.put(value, new ArrayList<>((Collection<?>) value));
                    } else if (value instanceof Map) {
                        contents.put(value, new LinkedHashMap<>((Map<?, ?>) value));
                    } else if (value != null && own(value.getClass().getName()) && !contents.containsKey(value)) {
                        Map<Field, Object> fields = new LinkedHashMap<>();
                        // The walk stops at the first superclass without a source here, so fields
                        // of a platform or library superclass are not kept.
                        for (Class<?> type = value.getClass(); own(type.getName()); type = type.getSuperclass()) {
                            for (Field instanceField : type.getDeclaredFields()) {
                                if (!Modifier.isStatic(instanceField.getModifiers())) {
                                    instanceField.setAccessible(true);
                                    fields.put(instanceField, instanceField.get(value));
                                }
                            }
                        }
                        contents.put(value, fields);
                    }
                }
            }
        } catch (Throwable e) {
            // a class that can't be loaded or initialized here holds nothing a test can change
        }
    }

    @SuppressWarnings("unchecked")
    private static void putBack() {
        start.forEach((field, value) -> {
            try {
                // A final field is only refilled, never set.
                if (!Modifier.isFinal(field.getModifiers())) {
                    field.set(null, value);
                }
                Object kept = contents.get(value);
                // Refilled only when the contents differ, so a collection that never changed is
                // not touched.
                if (value instanceof Collection && !new ArrayList<>((Collection<?>) value).equals(kept)) {
                    ((Collection<Object>) value).clear();
                    ((Collection<Object>) value).addAll((Collection<Object>) kept);
                } else if (value instanceof Map && !new LinkedHashMap<>((Map<?, ?>) value).equals(kept)) {
                    ((Map<Object, Object>) value).clear();
                    ((Map<Object, Object>) value).putAll((Map<Object, Object>) kept);
                } else if (kept != null && !(value instanceof Collection) && !(value instanceof Map)) {
                    for (Map.Entry<Field, Object> instanceField : ((Map<Field, Object>) kept).entrySet()) {
                        instanceField.getKey().set(value, instanceField.getValue());
                    }
                }
            } catch (Exception e) {
                // One field that can't be put back fails the class, and the message names the
                // field.
                throw new IllegalStateException("can't put back " + field, e);
            }
        });
    }
}
