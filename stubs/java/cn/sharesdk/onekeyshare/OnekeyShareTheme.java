// Stand-in for the ShareSDK one-key share UI: its themes.
package cn.sharesdk.onekeyshare;

public enum OnekeyShareTheme {
    CLASSIC
}
