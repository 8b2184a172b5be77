/*
 * Decodes a Base64 attachment from the database and writes it to a file in the app cache
 * directory, taking the file extension from the attachment's MIME type.
 */
package se.dravavia.tesapp.fragments.message;

import android.content.Context;
import android.util.Base64;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileOutputStream;

import javax.inject.Inject;

import se.dravavia.tesapp.data.models.Attachment;

import timber.log.Timber;

public class AttachmentConverter {
    private Context mContext;

    @Inject
    public AttachmentConverter(Context context) {
        mContext = context;
    }

    public static String getExtFromMime(String contentType) {
        return MimeTypeMap.getSingleton().getExtensionFromMimeType(contentType);
    }

    public String getAttachmentPath() {
        return mContext.getCacheDir().getPath();
    }

    /*
    *  Creates a temporary file containing the attachment
    *  @param attachment  The attachment (database) that should be saved to disk
    */
    public File saveAttachmentToTempFile(Attachment attachment) {
        File file = null;
        try {
            // The name is always temp plus the extension, so each call replaces the file written
            // by an earlier call with the same type.
            file = new File(
                    getAttachmentPath() + "/temp." + getExtFromMime(attachment.getContentType()));
            Timber.v("Saving file to %s", file.getPath());
            if (file.exists()) {
                file.delete();
            }
            file.deleteOnExit();
            FileOutputStream fo = new FileOutputStream(file, true);
            try {
                // Flag 0 is Base64.DEFAULT; the whole attachment is decoded into memory before it
                // is written.
                byte[] decoded = Base64.decode(attachment.getData(), 0);

                fo.write(decoded);
            } finally {
                fo.close();
            }

        } catch (Exception e) {
            Timber.w(e, "Couldn't save file");
            return null;
        }

        return file;
    }

}
