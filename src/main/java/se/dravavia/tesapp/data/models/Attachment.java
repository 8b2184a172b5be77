/*
 * Realm model of a downloaded attachment; only ContentType and Data can be read back through
 * getters, while MD5, Length and DownloadedDate are set-only.
 */
package se.dravavia.tesapp.data.models;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.Date;

/**
 * A downloaded message attachment; AttachmentID is its key.
 */
public class Attachment extends RealmObject {
    @PrimaryKey
    private String AttachmentID;
    private String ContentType;
    /**
     * The content is held as a String; nothing here checks it against MD5 or Length.
     */
    private String Data;
    private String MD5;
    private int Length;
    private Date DownloadedDate;

    /**
     * Realm needs this public no-argument constructor.
     */
    public Attachment() {
    }

    public void setAttachmentID(String attachmentID) {
        AttachmentID = attachmentID;
    }

    public String getContentType() {
        return ContentType;
    }

    public void setContentType(String contentType) {
        ContentType = contentType;
    }

    public String getData() {
        return Data;
    }

    public void setData(String data) {
        Data = data;
    }

    public void setMD5(String mD5) {
        MD5 = mD5;
    }

    public void setLength(int length) {
        Length = length;
    }

    public void setDownloadedDate(Date downloadedDate) {
        DownloadedDate = downloadedDate;
    }
}
