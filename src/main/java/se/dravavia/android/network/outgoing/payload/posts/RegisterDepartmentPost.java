/*
 * Registers a department as a RegDepartment element with one Department child. It goes as a UNIQUE
 * message with a 20 second timeout and default priority. Unlike AlarmHandlingPost and
 * RegisterGcmPost, it keeps Post's retry count.
 */
package se.dravavia.android.network.outgoing.payload.posts;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.Root;

import se.dravavia.android.network.outgoing.Priority;
import se.dravavia.android.network.outgoing.payload.MessageType;
import se.dravavia.android.network.outgoing.payload.Post;

@Default
@Root(name = "RegDepartment")
public class RegisterDepartmentPost extends Post {

    /**
     * Stored unchanged; null is not checked here.
     */
    private String Department;

    public RegisterDepartmentPost(String department) {
        super();
        Department = department;
    }

    @Override
    public MessageType getMessageType() {
        return MessageType.UNIQUE;
    }

    @Override
    public int getTimeout() {
        return 20 * 1000; // 20 seconds
    }

    @Override
    public Priority getPriority() {
        return Priority.Default;
    }

    @Override
    public String toString() {
        return "RegisterDepartmentPost{" +
                "Department='" + Department + '\'' +
                '}';
    }
}
