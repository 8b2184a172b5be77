package se.dravavia.tesapp;

import android.media.MediaRecorder;

import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaRecorder;

/**
 * The phone's microphone and recorder (the system's part): a stopped recording leaves an AMR file
 * (silent frames) at the output the app named, as the recorder does.
 */
@Implements(MediaRecorder.class)
public class MicrophoneStandIn extends ShadowMediaRecorder {

    @Implementation
    @Override
    protected void stop() {
        super.stop();
        try (FileOutputStream out = new FileOutputStream(getOutputPath())) {
            out.write("#!AMR\n".getBytes(StandardCharsets.US_ASCII));
            for (int frame = 0; frame < 50; frame++) {
                out.write(new byte[13]);
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
