// Stand-in for the EasyAR engine, which no registry serves: its licence check always refuses.
package cn.easyar;

import android.app.Activity;

public class Engine {
    public static boolean initialize(Activity activity, String licenseKey) {
        return false;
    }

    public static String errorMessage() {
        return "licence refused: no AR licence can be checked here";
    }
}
