package se.dravavia.tesapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.RestrictionsManager;
import android.os.Bundle;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import se.dravavia.tesapp.tesrest.tes.connection.Connection;
import se.dravavia.tesserver.TesServer;

/**
 * The start (not a test; surefire runs it only when named): the TES server stand-in on this
 * machine, the application Robolectric makes from the manifest (TESApp), and the launcher activity
 * started as a launcher starts it. Prints what the screen shows and writes target/screens/start.png.
 * Run: mvn -B -ntp test -Dtest=StartRunner -DfailIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartRunner {

    @Test
    public void start() throws Exception {
        TesServer server = TesServer.start();
        TESApp app = (TESApp) RuntimeEnvironment.getApplication();
        System.out.println("TES server stand-in on 127.0.0.1:" + server.getPort());
        app.component().applicationSettings().setConnectionSettings("Phone 1", "+46701234567",
                "http://127.0.0.1", server.getPort(), Connection.Transport.DEFAULT, "", 0, Connection.Transport.DEFAULT);

        // A phone answers an empty set of managed (EMM) settings where Robolectric answers none.
        shadowOf(app.getSystemService(RestrictionsManager.class)).setApplicationRestrictions(new Bundle());
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        View root = activity.getWindow().getDecorView();
        System.out.println("Screen: " + activity.getClass().getSimpleName());
        print(root, "  ");
        png(root, new File("target/screens/start.png"));
        server.stop();
    }

    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            String shown = text.getText().length() > 0 ? text.getText().toString()
                    : text.getHint() != null ? "(" + text.getHint() + ")" : "";
            if (!shown.isEmpty()) {
                System.out.println(indent + view.getClass().getSimpleName() + ": " + shown);
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent);
            }
        }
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
