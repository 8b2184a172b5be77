/*
 * Serializable form of one call group as received from the server. The members list starts empty
 * rather than null.
 */
package se.dravavia.tesapp.tesrest.model.actiondata.login;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CallGroupReceivedData implements Serializable {

    static final long serialVersionUID = 1L;

    public String id;
    public String name;
    public String departmentId;
    public int type;
    public boolean isOpen;
    public List<String> members;

    public CallGroupReceivedData() {
        members = new ArrayList<>();
    }
}
