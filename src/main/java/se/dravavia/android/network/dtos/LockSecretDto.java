package se.dravavia.android.network.dtos;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.Root;

import se.dravavia.android.network.incoming.responses.DataResponse;

/**
 * The secret of a lock and whether it must be changed.
 */
@Default(required = false)
@Root(name = "LockSecret")
public class LockSecretDto implements DataResponse.TypedData {

    public boolean NeedsChange;
    public String SecretMsg;

    @Override
    public Type getType() {
        return Type.LockSecret;
    }
}
