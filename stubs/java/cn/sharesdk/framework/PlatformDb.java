// Stand-in for the ShareSDK share and sign-in SDK: a platform's account record, always empty (no sign-in ever completes).
package cn.sharesdk.framework;

public class PlatformDb {
    private final String name;

    PlatformDb(String name) {
        this.name = name;
    }

    public long getExpiresIn() { return 0; }

    public long getExpiresTime() { return 0; }

    public String getPlatformNname() { return name; }

    public String getPlatformVersion() { return null; }

    public String getUserGender() { return null; }

    public String getUserIcon() { return null; }

    public String getUserId() { return null; }

    public String getUserName() { return null; }
}
