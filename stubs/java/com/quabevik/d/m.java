// Stand-in for the Quabevik ads SDK, which no registry serves: no ad is ever served.
package com.quabevik.d;

/** 屏幕宽高，及各广告尺寸的宽度（与 QuabevikBannerAd 的尺寸数组同序）。 */
public class m {
	public static int a;
	public static int b;
	public static int[] c = { 480, 720, 1080, 854, 1280, 1920 };
}
