/*
 * Checks that AttachmentConverter saves two attachments one after the other, and that the file
 * returned for the second holds exactly its decoded bytes. It then checks that data which is not
 * Base64 makes the save return null instead of a file.
 */
package se.dravavia.tesapp.fragments.message;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;

import android.util.Base64;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import se.dravavia.tesapp.data.models.Attachment;

/** Job 32: a message's audio attachment is written decoded to the file the player opens. */
@RunWith(RobolectricTestRunner.class)
public class AttachmentConverterTest {

    /**
     * Wraps the given Base64 text in an attachment whose content type is the same for every call
     * in this test.
     */
    private static Attachment attachment(String data) {
        Attachment attachment = new Attachment();
        attachment.setContentType("audio/mpeg");
        attachment.setData(data);
        return attachment;
    }

    @Test
    public void laterAttachmentReplacesTheFileAndBadDataGivesNone() throws Exception {
        AttachmentConverter converter = new AttachmentConverter(RuntimeEnvironment.getApplication());
        byte[] first = {1, 2, 3, 4, 5, 6};
        byte[] second = {9, 8};
        // The first save writes six bytes and the second writes two, so if the second save only
        // overwrote the start of the same file, the read would still show the first save's
        // trailing bytes.
        converter.saveAttachmentToTempFile(attachment(Base64.encodeToString(first, Base64.DEFAULT)));
        File file = converter.saveAttachmentToTempFile(attachment(Base64.encodeToString(second, Base64.DEFAULT)));
        assertArrayEquals(second, Files.readAllBytes(file.toPath()));
        // The spaces and the exclamation mark are outside the Base64 alphabet, so the save is
        // expected to return null instead of a file.
        assertNull(converter.saveAttachmentToTempFile(attachment("not base64 !")));
    }
}
