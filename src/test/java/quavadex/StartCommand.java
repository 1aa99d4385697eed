/*
 * Runs a session of screen commands. main runs the nested Session test through JUnit so that it
 * runs under Robolectric. It prints any failure traces and exits with 0 on success and 1
 * otherwise. Session starts the server and launches the app, then reads commands from standard
 * input one per line. It echoes each command, runs it through command and prints the screen after
 * it. A command that throws an Exception prints its message and the session goes on; the server is
 * stopped when input ends or the test fails.
 */
package quavadex;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;

import standin.LmsServer;

/**
 * The start command: the stand-in server and the app's launcher under Robolectric, driven by one
 * command a line from standard input; after each command the screen is printed. Commands:
 * tap ID|TEXT|ID#N, type ID|#N TEXT, pick ID ITEM|#N, scroll ID N, pull ID, menu TITLE|up, dialog BUTTON, back,
 * wait [SECONDS] (background work, then the clock runs; 3 s when not given), launch, show; the phone's
 * parts: allow, deny (a permission request), return, cancel (an outside app), airplane on|off.
 * Lines starting with # are skipped. It ends at the end of the input.
 */
public class StartCommand {

    public static void main(String[] args) {
        // Running through JUnitCore is what applies Session's Robolectric runner and its Android
        // environment.
        Result result = new JUnitCore().run(Session.class);
        for (Failure f : result.getFailures()) {
            System.err.println(f.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Session {

        @Test
        public void run() throws Exception {
            LmsServer server = LmsServer.start().useAsProxy();
            Phone phone = new Phone();
            try {
                phone.launch();
                phone.settle();
                System.out.print(phone.screen());
                BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
                for (String line; (line = in.readLine()) != null; ) {
                    // Blank lines and lines starting with # are skipped before the echo, so they
                    // print nothing.
                    line = line.trim();
                    if (line.isEmpty() || line.startsWith("#")) {
                        continue;
                    }
                    System.out.println("> " + line);
                    try {
                        command(phone, line);
                    } catch (Exception e) {
                        System.out.println("  ! " + e.getMessage());
                    }
                    System.out.print(phone.screen());
                }
            } finally {
                server.stop();
            }
        }

        private static void command(Phone phone, String line) throws Exception {
            // Splits into at most three parts, so the last word of type and pick keeps its spaces:
            // type edt_pin 12 34 types 12 34. arg is everything after the command word, for
            // commands whose whole rest is one argument, such as tap with a text containing
            // spaces.
            String[] w = line.split("\\s+", 3);
            String arg = line.substring(w[0].length()).trim();
            switch (w[0]) {
                case "tap": phone.tap(arg); break;
                case "type": phone.type(w[1], w.length > 2 ? w[2] : ""); break;
                case "pick": phone.pick(w[1], w.length > 2 ? w[2] : ""); break;
                // scroll without a count scrolls by 0. A count that is not a number throws
                // NumberFormatException, which the loop prints.
                case "scroll": phone.scroll(w[1], Integer.parseInt(w.length > 2 ? w[2] : "0")); break;
                case "pull": phone.pull(arg); break;
                case "menu": phone.menu(arg); break;
                case "dialog": phone.dialog(arg); break;
                case "back": phone.back(); break;
                // wait alone waits 3 seconds.
                case "wait": phone.waitFor(arg.isEmpty() ? 3 : Integer.parseInt(arg)); break;
                case "launch": phone.launch(); break;
                case "show": break;
                case "allow": phone.permit(true); break;
                case "deny": phone.permit(false); break;
                case "return": phone.finishOutside(true); break;
                case "cancel": phone.finishOutside(false); break;
                // Any word but on, including off, turns airplane mode off.
                case "airplane": phone.airplane(arg.equals("on")); break;
                default: throw new IllegalArgumentException("unknown command " + w[0]);
            }
        }
    }
}
