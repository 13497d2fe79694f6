/*
 * Holds preference keys, the channel resolved once when the class loads, and the server
 * environment chosen by the user.
 */
package com.vallatec.kwan.utils;

public class UMENG_COMMON {
    public static final String CHANNELS = "CHANNELS";


    //用来保存渠道字符串
    public static String CHANNEL_STR = "CHANNEL_STR";

    // 渠道号，需在 CHANNEL_STR 之后初始化
    public static String UMENG_CHANNEL = MetaUtils.getChannelStr("CHANNELS");


    //用来保存旧版本号的key
    public static final String OLD_VERSION_CODE = "OLD_VERSION_CODE";

    //用来保存当前环境的key
    public static final String ENVIRONMENT = "ENVIRONMENT";

    //用来 用户选定的server环境
    public static ServerEnvironment getEnvironment() {
        // The default is kProduction's ordinal, 3, which matches its value because the constants
        // are declared with values 0 to 3 in order; an unknown stored number makes valueOf return
        // null.
        int env = ComPreUtils.getInstance().getPreferenceEnvInt(ENVIRONMENT, ServerEnvironment.kProduction.ordinal());
        return ServerEnvironment.valueOf(env);
    }

    public enum ServerEnvironment {
        kInit(0), kDev(1), kTest(2), kProduction(3);

        private final int value;

        private ServerEnvironment(int value) {
            this.value = value;
        }

        public static ServerEnvironment valueOf(int n) {
            for (ServerEnvironment status : ServerEnvironment.values()) {
                if (status.value == n) return status;
            }
            return null;
        }
    }
}
