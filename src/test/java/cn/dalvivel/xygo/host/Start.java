/*
 * Drives the app from the console inside a Robolectric test. main copies the --config path into a
 * system property, runs the nested Session test with JUnit, prints any failure traces and exits
 * with 0 or 1. Session calls Host.server().configure with that path when it is set, launches the
 * app through Host, waits three seconds and prints the screen. It then reads stdin one line at a
 * time until end of input or quit, turns each line into a Host call and prints the new screen. Bad
 * input prints a line starting with "!", other runtime errors print a stack trace, and neither
 * ends the session.
 */
package cn.dalvivel.xygo.host;

import static java.nio.charset.StandardCharsets.UTF_8;

import java.io.BufferedReader;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: runs the app on Robolectric with the shop server stand-in (its settings from
 * {@code --config file.properties}), shows the first screen after the splash, then reads one command a
 * line and shows the screen after each: show | tap ID|TEXT [N] | type ID TEXT | back | scroll ID |
 * pull ID | launch | wait S | quit.
 */
public class Start {
    private static final String CONFIG = "shopserver.config";

    public static void main(String[] args) {
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        // Replaces stdout with an autoflushing UTF-8 stream, so non-ASCII screen text prints
        // intact and each println reaches the console at once.
        System.setOut(new PrintStream(new FileOutputStream(FileDescriptor.out), true, UTF_8));
        // A trailing --config with no value is ignored, because the loop only reads pairs whose
        // value index is in range.
        for (int a = 0; a + 1 < args.length; a += 2) // the session runs in Robolectric's class loader
            if (args[a].equals("--config")) System.setProperty(CONFIG, args[a + 1]);
        Result r = JUnitCore.runClasses(Session.class);
        for (Failure f : r.getFailures()) System.out.println(f.getTrace());
        System.exit(r.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public static class Session {
        @Test
        public void run() throws IOException {
            if (System.getProperty(CONFIG) != null) Host.server().configure(System.getProperty(CONFIG));
            Host h = Host.launch().waitSeconds(3);
            System.out.print(h.show());
            BufferedReader in = new BufferedReader(new InputStreamReader(System.in, UTF_8));
            for (String line; (line = in.readLine()) != null && !line.trim().equals("quit"); ) {
                if (line.isBlank()) continue;
                // A limit of 3 keeps the TEXT of type whole: "type search red shoes" gives [type,
                // search, red shoes]. A missing ID makes w[1] throw IndexOutOfBoundsException,
                // which is reported below as a "!" line.
                String[] w = line.trim().split(" +", 3);
                System.out.println("> " + line.trim());
                try {
                    // N defaults to 1. A non-numeric N or S throws NumberFormatException, which is
                    // an IllegalArgumentException, so it is also reported with "!".
                    if (w[0].equals("tap")) h.tap(w[1], w.length > 2 ? Integer.parseInt(w[2]) : 1);
                    else if (w[0].equals("type")) h.type(w[1], w.length > 2 ? w[2] : "");
                    else if (w[0].equals("back")) h.back();
                    else if (w[0].equals("scroll")) h.scroll(w[1]);
                    else if (w[0].equals("pull")) h.pull(w[1]);
                    else if (w[0].equals("launch")) h.tapIcon();
                    else if (w[0].equals("wait")) h.waitSeconds(Double.parseDouble(w[1]));
                    else if (!w[0].equals("show"))
                        throw new IllegalArgumentException("show | tap ID|TEXT [N] | type ID TEXT | back | scroll ID | pull ID | launch | wait S | quit");
                    // show needs no action of its own: every command that did not throw reaches
                    // this line and prints the screen.
                    System.out.print(h.show());
                } catch (IllegalArgumentException | IndexOutOfBoundsException e) {
                    System.out.println("! " + e.getMessage());
                } catch (RuntimeException e) {
                    e.printStackTrace(System.out);
                }
            }
        }
    }
}
