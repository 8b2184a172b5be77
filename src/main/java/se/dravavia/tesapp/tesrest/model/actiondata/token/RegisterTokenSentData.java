/*
 * Body that registerToken posts to api/tokens under the session token: a platform name and its
 * token.
 */
package se.dravavia.tesapp.tesrest.model.actiondata.token;

public class RegisterTokenSentData {

    public RegisterTokenSentData(String platform, String token) {
        this.platform = platform;
        this.token = token;
    }

    public String platform;
    public String token;
}
