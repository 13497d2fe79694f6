/*
 * Holds keys for channel and environment settings and reads the chosen server environment from
 * stored preferences.
 */
package com.vallatec.lianyin.common;

import com.vallatec.kwan.utils.ComPreUtils;
import com.vallatec.kwan.utils.MetaUtils;

public class UMENG_COMMON {
    public final static String CHANNELS = "CHANNELS";
   public final static String OLD_VERSION_CODE = "OLD_VERSION_CODE";

    public static String CHANNEL_STR = "CHANNEL_STR";
    /**
     * Evaluated once, when the class is initialized, from the value MetaUtils.getChannelStr
     * returns for the CHANNELS key.
     */
    public static String UMENG_CHANNEL = MetaUtils.getChannelStr(CHANNELS);


    public final static String ENVIRONMENT = "ENVIRONMENT";

    //环境配置
    public enum ServerEnvironment {
        kInit(0),
        kDev(1),
        kTest(2),
        kProduction(3);

        private final int value;

        ServerEnvironment(int value) {
            this.value = value;
        }

        /**
         * Maps a stored int back to its constant, where each value matches the ordinal. Unknown
         * values return null, which callers must handle.
         */
        public static ServerEnvironment valueOf(int value) {
            switch (value) {
                case 0:
                    return kInit;
                case 1:
                    return kDev;
                case 2:
                    return kTest;
                case 3:
                    return kProduction;
                default:
                    return null;
            }
        }
    }

    public static ServerEnvironment getEnvironment() {

        // The default passed is kProduction.ordinal(), which is 3, so valueOf(3) gives
        // kProduction; a stored 7 would give null.
        int env = ComPreUtils.getInstance().getPreferenceEnvInt(ENVIRONMENT, ServerEnvironment.kProduction.ordinal());
        return ServerEnvironment.valueOf(env);
    }

}
