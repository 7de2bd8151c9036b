package com.fennoro.cake;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.InputStreamReader;

/**
 * The start command (scripts/start.sh), not a test: runs the app from its launcher as a phone would
 * and takes a person's actions one a line from standard input (or the file named by -Dactions):
 * tap ID|TEXT, type ID TEXT, pick ID|- N, back (on the last screen it closes the app and ends), wait MS, allow yes|no (permissions), consent yes|no (VPN), quit; an ID
 * may be PARENT/ID, a view inside another. After each step it prints what the screen shows, what the
 * SDK stand-ins did, and writes a PNG of it to target/screens/. The phone has a web browser.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppRun {
    /** The log tags of the SDK stand-ins under stubs/sdk, whose work a person would see. */
    private static final String[] STAND_INS = {"Unicorn", "OpenInstall"};
    private static final int[] seen = new int[STAND_INS.length];

    @Test
    public void run() throws Exception {
        String file = System.getProperty("actions");
        BufferedReader in = new BufferedReader(file == null || file.isEmpty()
                ? new InputStreamReader(System.in, "UTF-8") : new FileReader(file));
        File dir = new File("target/screens");
        dir.mkdirs();
        Phone.installBrowser();
        Phone phone = Phone.launch();
        phone.settle(3000);
        show(phone, 0, "start", dir);
        String line;
        int n = 0;
        while ((line = in.readLine()) != null) {
            String[] w = line.trim().split("\\s+", 3);
            if (w[0].isEmpty() || w[0].startsWith("#")) continue;
            try {
                switch (w[0]) {
                    case "tap": phone.tap(line.trim().substring(4).trim()); break;
                    case "type": phone.type(w[1], w.length > 2 ? w[2] : ""); break;
                    case "pick": phone.pick("-".equals(w[1]) ? null : w[1], Integer.parseInt(w[2])); break;
                    case "back": phone.back(); break;
                    case "wait": phone.settle(Long.parseLong(w[1])); break;
                    case "consent": phone.answerConsent("yes".equals(w[1])); break;
                    case "allow": phone.answerPermissions("yes".equals(w[1])); break;
                    case "quit": return;
                    default: System.out.println("? commands: tap, type, pick, back, wait, allow, consent, quit");
                }
                phone.settle(1000);
            } catch (Throwable t) {
                System.out.println("! " + t);
            }
            if (!show(phone, ++n, line.trim(), dir)) return;
        }
    }

    /** Prints the screen after a step; false once the app is closed (back on its last screen), as a phone then shows its home screen. */
    private static boolean show(Phone phone, int n, String step, File dir) throws Exception {
        boolean open = phone.top() != null;
        System.out.println("=== " + n + ": " + step + (open ? "  [" + phone.top().getClass().getSimpleName() + "]" : "\n(the app is closed)"));
        if (!open) return false;
        for (String t : phone.screen().split("\n")) {
            System.out.println(t.length() > 100 ? t.substring(0, 100) + "…" : t);
        }
        for (String t : phone.newToasts) System.out.println("(toast) " + t);
        phone.newToasts.clear();
        for (Intent i : phone.outside) {
            // a chooser shows the apps that take the intent it holds
            Intent handed = Intent.ACTION_CHOOSER.equals(i.getAction()) ? i.getParcelableExtra(Intent.EXTRA_INTENT) : i;
            System.out.println("(outside the app) " + handed + (handed.getData() == null ? "" : " " + handed.getDataString()));
        }
        phone.outside.clear();
        for (int i = 0; i < STAND_INS.length; i++) {
            java.util.List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(STAND_INS[i]);
            for (; seen[i] < logs.size(); seen[i]++) System.out.println("[stand-in " + STAND_INS[i] + "] " + logs.get(seen[i]).msg);
        }
        if (phone.permissions != null) System.out.println("(system) 允许访问存储和网络? -> allow yes|no");
        if (phone.consent != null) System.out.println("(system) 连接请求: allow this app to set up a VPN? -> consent yes|no");
        File png = new File(dir, String.format("%02d.png", n));
        phone.snapshot(png);
        System.out.println("(screen " + png + ")");
        System.out.flush();
        return true;
    }
}
