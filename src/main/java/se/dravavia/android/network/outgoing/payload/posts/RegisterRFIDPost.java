/*
 * Links an RFID tag to a person and to personnel as a RegisterRFID element. The tag's role comes
 * from RfidTagType. Only priority is overridden.
 */
package se.dravavia.android.network.outgoing.payload.posts;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.Root;

import se.dravavia.android.network.outgoing.Priority;
import se.dravavia.android.network.outgoing.payload.Post;

@Default
@Root(name = "RegisterRFID")
public class RegisterRFIDPost extends Post {

    private String TagID;
    private String PersonGUID;
    private String PersonnelGUID;
    /**
     * An enum field; Simple XML writes it by its constant name, such as PRIMARY.
     */
    private RfidTagType Type;

    public RegisterRFIDPost(String tagID, String personGUID, String personnelGUID, RfidTagType type) {
        TagID = tagID;
        PersonGUID = personGUID;
        PersonnelGUID = personnelGUID;
        Type = type;
    }

    @Override
    public Priority getPriority() {
        return Priority.Default;
    }

    @Override
    public String toString() {
        return "RegisterRFIDPost{" +
                "TagID='" + TagID + '\'' +
                ", PersonGUID='" + PersonGUID + '\'' +
                ", PersonnelGUID='" + PersonnelGUID + '\'' +
                ", Type=" + Type +
                '}';
    }

    /**
     * The roles a tag can be registered under; the constructor stores the chosen value unchanged.
     */
    public static enum RfidTagType {
        PRIMARY, SECONDARY, ROUND_ROBIN
    }
}
