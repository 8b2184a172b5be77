/*
 * Maps a TBDN element, whether nested in a LockDto or sent alone as a DataResponse entry reported
 * as Type.TemporaryKey.
 */
package se.dravavia.android.network.dtos;

import java.util.Date;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.Root;

import se.dravavia.android.network.incoming.responses.DataResponse;

/**
 * A lock key (TBDN), also sent alone as a temporary key.
 */
@Default(required = false)
@Root(name = "TBDN")
public class TBDNDto implements DataResponse.TypedData {

    public String Key;
    public Date ValidFrom;
    public Date ValidUntil;
    public String Address;
    /**
     * The Secs fields are primitive longs and read as 0 when missing, unlike the Date fields,
     * which stay null.
     */
    public long ValidFromSecs;
    public long ValidUntilSecs;

    @Override
    public Type getType() {
        return Type.TemporaryKey;
    }
}
