/*
 * Prints results instead of asserting them, as a runnable demonstration. It builds a 101-frame
 * trace in which the pair of frames a and b repeats 50 times above main, passes it to
 * StackTraceCompactor(3), and prints both lengths and the frames that remain. It then reads
 * dataCollectionEnabled from a DataCollectionSettings built on the Robolectric application
 * Context, stores false in its preferences, and prints the value a newly built instance reports.
 */
package examples;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.datacollection.DataCollectionSettings;
import stacktrace.StackTraceCompactor;

/**
 * The README's example of the two library calls: compacting a stack trace that repeats a block,
 * and reading whether data collection is on. Runs under Robolectric (the settings need a Context).
 */
@RunWith(RobolectricTestRunner.class)
public class LibraryCallsExample {

    @Test
    public void run() {
        List<StackTraceElement> frames = new ArrayList<>();
        // 50 pairs give 100 repeated frames; main then ends the trace at frame 101.
        for (int i = 0; i < 50; i++) {
            frames.add(new StackTraceElement("demo.Recursion", "a", "Recursion.java", 5));
            frames.add(new StackTraceElement("demo.Recursion", "b", "Recursion.java", 9));
        }
        frames.add(new StackTraceElement("demo.Recursion", "main", "Recursion.java", 3));
        StackTraceElement[] trace = frames.toArray(new StackTraceElement[0]);
        StackTraceElement[] compact = new StackTraceCompactor(3).compress(trace);
        // Printing both lengths shows how much the repeated block was shortened.
        System.out.println("stack trace: " + trace.length + " frames, compacted: " + compact.length);
        for (StackTraceElement frame : compact)
            System.out.println("  at " + frame);

        Context context = RuntimeEnvironment.getApplication();
        DataCollectionSettings settings = new DataCollectionSettings(context, "example", null);
        System.out.println("data collection enabled: " + settings.dataCollectionEnabled);
        // commit writes synchronously, so the instance built next starts from preferences that
        // already hold false.
        settings.preferences.edit().putBoolean("firebase_data_collection_default_enabled", false).commit();
        System.out.println("after storing false: "
                + new DataCollectionSettings(context, "example", null).dataCollectionEnabled);
    }
}
