// Stand-in for ShareSDK's PlatformDb: the account a platform holds after authorisation. Nothing
// is ever authorised here, so it holds no account and no token.
package cn.sharesdk.framework;

public class PlatformDb {

    private String token = "";

    public String getToken() {
        return token;
    }

    public void removeAccount() {
        token = "";
    }
}
