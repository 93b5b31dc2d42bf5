/*
 * Checks that every layout resource inflates under the app theme, and that each view looked up in
 * app code exists in one of that code's layouts with the expected type. The test first inflates
 * every XML file in src/main/res/layout, resolving its id by reflection on R.layout, and keeps the
 * roots in a name-keyed map. It then reads each Java source under src/main/java, collects the
 * roots of the layouts that source references, and matches each findViewById call against them.
 * Both phases add to one shared failure list, so the map must be filled before any source is
 * checked. A single assertion at the end reports every problem together.
 */
package com.nornerel.maxim;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.FrameLayout;

import androidx.appcompat.view.ContextThemeWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import static org.junit.Assert.assertTrue;

/**
 * Every layout in src/main/res/layout inflates under the app's theme, and every view a class finds
 * ({@code (Type) x.findViewById(R.id.name)}, or {@code field = x.findViewById(R.id.name)} with
 * {@code Type field}) is in a layout that class names, of the type the code uses; a button found
 * there shows a word unless that class sets its text.
 */
@RunWith(RobolectricTestRunner.class)
public class LayoutsInflateTest {

    /**
     * Captures the layout name after R.layout; for "setContentView(R.layout.activity_main)", group
     * 1 is "activity_main".
     */
    private static final Pattern LAYOUT = Pattern.compile("R\\.layout\\.(\\w+)");
    /**
     * Group 1 is an optional assigned name, group 2 an optional cast type, and group 3 the id
     * name; the repeated receiver part also accepts chains such as getView().findViewById. For
     * "title = (TextView) v.findViewById(R.id.home_title)" this gives title, TextView and
     * home_title.
     */
    private static final Pattern LOOKUP = Pattern.compile("(?:(\\w+)\\s*=\\s*)?(?:\\(\\s*(\\w+)\\s*\\)\\s*)?(?:[\\w()]+\\s*\\.\\s*)*findViewById\\(R\\.id\\.(\\w+)\\)");
    /**
     * Splits a single-type import into package and simple name, so "import
     * android.widget.TextView;" gives android.widget and TextView; a wildcard import does not
     * match because '*' is not a word character.
     */
    private static final Pattern IMPORT = Pattern.compile("import ([\\w.]+)\\.(\\w+);");

    // Views a class finds in a layout it does not name: {class, layouts (a pattern)}.
    private static final String[][] ALSO = {
            {"GroupCreate\\w+Fragment", "fragment_groupcreate_home"}, // getParentFragment().getView()
            {"SmartHomeHomeFragment", "content_\\dmenu"},              // DesignManager.getLayout(count)
            {"DefectDraftActivity", "dialog_sync"},                    // AlertDialogBuilder.SyncDialog
    };
    // "ok" is the date picker's own button; VerificationActivity's alertDialog field is never set and its lookup is null-checked.
    private static final List<String> NOT_IN_A_LAYOUT = List.of("ok", "dialog_code_textView");

    /**
     * Layouts inflate through this wrapper so that theme attributes in the XML resolve against
     * R.style.AppTheme.
     */
    private final Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
    /**
     * Maps a layout name to its inflated root. The first loop fills it and checkLookups reads it;
     * a layout that failed to inflate is absent.
     */
    private final Map<String, View> inflated = new HashMap<>();
    /**
     * Filled by both the inflation phase and the lookup phase, one line per problem.
     */
    private final List<String> failures = new ArrayList<>();

    @Test
    public void everyLayoutInflatesWithTheViewsItsCodeFinds() throws Exception {
        // The path is relative to the working directory, so the test must run from the module
        // folder; sorting keeps the failure order stable.
        for (Path file : list(Files.list(Paths.get("src/main/res/layout")))) {
            // The file name without ".xml" is the name of the generated R.layout field.
            String name = file.getFileName().toString().replace(".xml", "");
            try {
                // The static field is read with a null instance. A missing field throws the
                // checked NoSuchFieldException, which the RuntimeException catch does not take, so
                // it ends the test at once.
                int id = R.layout.class.getField(name).getInt(null);
                // The throwaway FrameLayout parent supplies LayoutParams for the root's layout
                // attributes; with attachToRoot false, the root itself is returned.
                inflated.put(name, LayoutInflater.from(context).inflate(id, new FrameLayout(context), false));
            } catch (RuntimeException e) {
                // Inflation errors arrive wrapped, so the innermost cause is recorded because it
                // names the actual problem.
                Throwable cause = e;
                while (cause.getCause() != null) cause = cause.getCause();
                failures.add(name + ": " + cause);
            }
        }
        // The walk is recursive over the whole source tree; only .java files are checked.
        for (Path file : list(Files.walk(Paths.get("src/main/java")))) {
            if (file.toString().endsWith(".java")) checkLookups(file);
        }
        assertTrue(String.join("\n", failures), failures.isEmpty());
    }

    private void checkLookups(Path file) throws IOException {
        String source = new String(Files.readAllBytes(file), StandardCharsets.UTF_8);
        // ALSO patterns are tested against this name with String.matches, which must match the
        // whole name.
        String className = file.getFileName().toString().replace(".java", "");
        List<View> roots = new ArrayList<>();
        Matcher layout = LAYOUT.matcher(source);
        while (layout.find()) {
            // Names of layouts that are unknown or failed to inflate are skipped. A layout
            // referenced twice is added twice, which does no harm because a lookup passes if any
            // root satisfies it.
            if (inflated.containsKey(layout.group(1))) roots.add(inflated.get(layout.group(1)));
        }
        for (String[] also : ALSO) {
            if (!className.matches(also[0])) continue;
            inflated.forEach((name, view) -> {
                // For example, "content_\\dmenu" accepts content_2menu but not content_12menu.
                if (name.matches(also[1])) roots.add(view);
            });
        }
        // A source that names no inflated layout and matches no ALSO entry is not checked at all.
        if (roots.isEmpty()) return;
        Matcher lookup = LOOKUP.matcher(source);
        while (lookup.find()) {
            String idName = lookup.group(3);
            // Ids assigned in code with setId exist in no layout, so their lookups are skipped.
            if (NOT_IN_A_LAYOUT.contains(idName) || source.contains("setId(R.id." + idName + ")")) continue;
            // Without a cast, the lookup is checked only as View unless the declaration search
            // below finds a narrower type.
            String field = lookup.group(1), typeName = lookup.group(2) != null ? lookup.group(2) : "View";
            if (lookup.group(2) == null && field != null) {
                // Looks for a capitalised type before the assigned name, skipping generic
                // arguments and ending at ';', '=', ',' or ')'. For "private RecyclerView list;"
                // it gives RecyclerView, and the first such match in the file wins.
                Matcher declared = Pattern.compile("\\b([A-Z]\\w*)(?:<[^>]*>)?\\s+" + field + "\\s*[;=,)]").matcher(source);
                if (declared.find()) typeName = declared.group(1);
            }
            // Throws AssertionError for a type it cannot load; this stops the test instead of
            // being added to the list.
            Class<?> type = viewClass(typeName, source);
            // The id is resolved by its name at runtime, so an id and a layout are compared as the
            // app itself would see them.
            int id = context.getResources().getIdentifier(idName, "id", context.getPackageName());
            boolean found = false;
            for (View root : roots) {
                View view = root.findViewById(id);
                // The lookup passes if any root holds a view with this id that is an instance of
                // the type.
                found |= view != null && type.isInstance(view);
                // a button shows a word, from the layout or from the code
                if (view instanceof Button && !(view instanceof CompoundButton) && ((Button) view).getText().length() == 0 && !source.contains(field + ".setText(")) {
                    // Each root holding an empty plain button adds its own failure. A class counts
                    // as setting the text if its source contains the assigned name followed by
                    // ".setText(".
                    failures.add(className + ": no word on " + idName);
                }
            }
            // The message uses the simple type name as the source wrote it, or the one inferred
            // from the declaration.
            if (!found) failures.add(className + ": no " + typeName + " " + idName);
        }
    }

    /**
     * Candidates are the imports with this simple name, then android.widget, android.view and
     * android.webkit, tried in that order; the first that loads wins. For example, an imported
     * androidx RecyclerView resolves to the androidx class.
     */
    private static Class<?> viewClass(String simpleName, String source) {
        Matcher imp = IMPORT.matcher(source);
        List<String> names = new ArrayList<>();
        while (imp.find()) {
            if (imp.group(2).equals(simpleName)) names.add(imp.group(1) + "." + simpleName);
        }
        for (String pkg : new String[]{"android.widget.", "android.view.", "android.webkit."}) names.add(pkg + simpleName);
        for (String name : names) {
            try {
                return Class.forName(name);
            } catch (ClassNotFoundException ignored) {
            }
        }
        throw new AssertionError("unknown view class " + simpleName);
    }

    /**
     * Files.list and Files.walk hold open directory handles, so the stream is closed once it has
     * been sorted into a list.
     */
    private static List<Path> list(Stream<Path> paths) {
        try (Stream<Path> p = paths) {
            return p.sorted().collect(Collectors.toList());
        }
    }
}
