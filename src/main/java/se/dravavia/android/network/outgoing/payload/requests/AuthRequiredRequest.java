/*
 * Request payload with a single AuthType element, sent with Auth priority, no retries and a fixed
 * timeout of 10000. It implements NoLogin, and its equals treats every instance as the same
 * request whatever its AuthType.
 */
package se.dravavia.android.network.outgoing.payload.requests;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.Root;

import se.dravavia.android.network.outgoing.Priority;
import se.dravavia.android.network.outgoing.payload.Request;
import se.dravavia.android.network.outgoing.payload.types.NoLogin;

@Root(name = "AuthRequiredRequest")
@Default
public final class AuthRequiredRequest extends Request implements NoLogin {

    private String AuthType;
    /**
     * The constructor argument is stored as AuthType, the only serialized field.
     */
    public AuthRequiredRequest(String AESKey) {
        this.AuthType = AESKey;
    }


    @Override
    public int maxRetry() {
        return 0;
    }

    @Override
    public int getTimeout() {
        return 10000;
    }

    @Override
    public Priority getPriority() {
        return Priority.Auth;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof AuthRequiredRequest;
    }

    @Override
    public String toString() {
        return "AuthRequiredRequest{" +
                "AuthType='" + AuthType + '\'' +
                '}';
    }
}
