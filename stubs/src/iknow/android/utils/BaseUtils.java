// Stand-in for iknow's BaseUtils (android-utils of the video trimmer, not served by the registry):
// keeps the application context for the module's helpers.
package iknow.android.utils;

import android.app.Application;
import android.content.Context;

public class BaseUtils {

    private static Context context;

    public static void init(Application application) {
        context = application.getApplicationContext();
    }
}
