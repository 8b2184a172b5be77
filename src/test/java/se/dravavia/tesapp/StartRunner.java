package se.dravavia.tesapp;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HexFormat;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

import se.dravavia.tesapp.background.services.AppGcmListenerService;
import se.dravavia.tesapp.tesrest.tes.connection.Connection;
import se.dravavia.tesserver.TesServer;

/**
 * The start (not a test; surefire runs it only when named): the TES server stand-in on this
 * machine, the application Robolectric makes from the manifest (TESApp), and the launcher activity
 * started as a launcher starts it. Then what a user does, one step a line or ';' (from -Dsteps, or
 * -Dsteps=@file): type ID TEXT, click ID-or-TEXT, allow|deny (the permission prompt), waitfor ID-or-TEXT [SECONDS], wait SECONDS, show,
 * back, menu ID, notification TEXT (taps it), network wifi|mobile (the default network), later MINUTES
 * (time passes), tag HEX, yubikey OTP, push KEY=VALUE,..., lock bt|ace ADDRESS KEY (a lock comes into range),
 * server stop|start|externalauth on|off, install PACKAGE (an app on the phone), png NAME. Prints what the screen
 * shows at the end and writes target/screens/start.png.
 * Run: mvn -B -ntp test -Dtest=StartRunner -Dsurefire.failIfNoSpecifiedTests=false [-Dsteps=...]
 * [-Dtransport=wifi|mobile] (the server's transport)
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {MicrophoneStandIn.class, WebViewStandIn.class})
public class StartRunner {

    @Test
    public void start() throws Exception {
        TesServer server = TesServer.start();
        TESApp app = (TESApp) RuntimeEnvironment.getApplication();
        System.out.println("TES server stand-in on 127.0.0.1:" + server.getPort());
        app.component().applicationSettings().setConnectionSettings("Phone 1", "+46701234567", "http://127.0.0.1", server.getPort(),
                Connection.Transport.valueOf(System.getProperty("transport", "default").toUpperCase()), "", 0, Connection.Transport.DEFAULT);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
        Host host = new Host();
        host.launch();

        String steps = System.getProperty("steps", "");
        if (steps.startsWith("@")) {
            steps = new String(Files.readAllBytes(Paths.get(steps.substring(1))), StandardCharsets.UTF_8);
        }
        for (String step : steps.split("[;\n]")) {
            String[] words = step.trim().split(" ", 2);
            String rest = words.length > 1 ? words[1].trim() : "";
            if (words[0].isEmpty() || words[0].startsWith("#")) {
                continue;
            }
            System.out.println("> " + step.trim());
            switch (words[0]) {
                case "type":
                    host.type(rest.split(" ", 2)[0], rest.split(" ", 2).length > 1 ? rest.split(" ", 2)[1] : "");
                    break;
                case "click":
                    host.click(rest);
                    break;
                case "waitfor":
                    String[] target = rest.split(" (?=[0-9]+$)");
                    if (!host.waitFor(target[0], 1000L * (target.length > 1 ? Integer.parseInt(target[1]) : 20))) {
                        System.out.println("  Not shown: " + target[0]);
                    }
                    break;
                case "wait":
                    host.settle((long) (1000 * Double.parseDouble(rest)));
                    break;
                case "later":
                    host.later((long) (60_000 * Double.parseDouble(rest)));
                    break;
                case "show":
                    host.print();
                    break;
                case "allow":
                case "deny":
                    host.permissions(words[0].equals("allow"));
                    break;
                case "back":
                    host.back();
                    break;
                case "menu":
                    host.menu(rest);
                    break;
                case "notification":
                    host.notification(rest);
                    break;
                case "network":
                    host.network(rest);
                    break;
                case "tag":
                    host.tag(HexFormat.of().parseHex(rest));
                    break;
                case "yubikey":
                    host.yubikey(rest);
                    break;
                case "push":
                    Intent push = new Intent(app, AppGcmListenerService.class);
                    for (String pair : rest.split(",")) {
                        push.putExtra(pair.split("=", 2)[0], pair.split("=", 2)[1]);
                    }
                    app.startService(push);
                    host.settle(500);
                    break;
                case "lock":
                    host.lockInRange(rest.split(" ")[0], rest.split(" ")[1], rest.split(" ")[2]);
                    break;
                case "server":
                    if (rest.equals("stop")) {
                        server.stop();
                    } else if (rest.startsWith("externalauth ")) {
                        server.getState().getAsJsonObject("settings").addProperty("externalAuth", rest.endsWith(" on"));
                    } else {
                        server.restart();
                    }
                    break;
                case "install":
                    host.install(rest);
                    break;
                case "png":
                    png(host.topWindow(), new File("target/screens/" + rest + ".png"));
                    break;
                default:
                    throw new IllegalArgumentException("No such step: " + step);
            }
        }
        host.print();
        png(host.top().getWindow().getDecorView(), new File("target/screens/start.png"));
        server.stop();
    }

    private static void png(View root, File file) {
        try {
            Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
                    Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            file.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Picture of the screen: " + file);
        } catch (Exception | LinkageError e) {
            System.out.println("No picture of the screen: " + e);
        }
    }
}
