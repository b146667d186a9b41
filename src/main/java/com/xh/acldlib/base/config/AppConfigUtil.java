/*
 * Supplies the app's configuration to the base config type it extends: the OSS key pair, a
 * whole-link environment, the micro-server version and its default address map, and screen density
 * settings. The environment and the address map both depend on the environment number of the user
 * record that CPVDUserData returns for the application context. That record is read again on every
 * call, so each call reflects whatever user is stored at that moment. Instances come only from
 * getXHConfig, which wraps the given context.
 */
package com.xh.acldlib.base.config;

import android.content.Context;
import android.support.annotation.NonNull;

import com.xh.xhcore.common.config.AliyunOssConfig;
import com.xh.xhcore.common.config.BaseXHAppConfig;
import com.xh.xhcore.common.config.DensityAdaptationMode;
import com.xh.xhcore.common.config.DensityConfigBuilder;
import com.xh.xhcore.common.config.IXHAppConfig;
import com.xh.xhcore.common.config.WholeLinkEnvironment;
import com.zalnerex.provider.core.db.CPVDUserData;
import com.zalnerex.provider.core.dto.CPVDUser;

import java.util.HashMap;
import java.util.Map;

public final class AppConfigUtil extends BaseXHAppConfig {

    /**
     * Private, so getXHConfig is the only way to build one; the context is kept only to reach its
     * application context later.
     */
    private AppConfigUtil(Context context) {
        mContext = context;
    }

    public static BaseXHAppConfig getXHConfig(@NonNull Context context) {
        return new AppConfigUtil(context);
    }

    /** OSS的AK */
    private static final String ALIYUN_OSS_AK = "ivzUkTGTLcSjkL3RU-IH0fXg5sbobOTNr1wreOGRBux5jacL3Mm2DKq8CY9YD49ScZ3jpgIqTzrcxAjp0Wj7mQ==";
    /** OSS的SK */
    private static final String ALIYUN_OSS_SK = "mNpGLaoaiCdyu-oNwl2yuNl_tRcYM6nPyQnLwMRQAgxtRt4EZi4PxqDJdk9zlVopiN-FRiZ2NLWMzz45POmHhUwS_XRpFUBnKMI8Ga4PLkxep0aWrtIXRc1yFFs6tZbV035eWboPjgSG6yE7hca_KOOdd9cRseP5DtZRGNOlWqw=";

    private final Context mContext;

    /**
     * Builds a new AliyunOssConfig from the two constants on each call.
     */
    @Override
    public AliyunOssConfig getAliyunOssConfig() {
        // 阿里云oss的AK和SK
        return new AliyunOssConfig(ALIYUN_OSS_AK, ALIYUN_OSS_SK);
    }

    /**
     * Traced by environment: no stored user gives NONE, 2 gives DEBUG, 3 gives NONE, and any other
     * value, 4 included, falls to RELEASE.
     */
    @Override
    @NonNull
    public WholeLinkEnvironment getWholeLinkEnvironment() {
        // Looked up anew on each call, so a change to the stored user shows up on the next call
        // without rebuilding this object.
        CPVDUser user = CPVDUserData.getUser(mContext.getApplicationContext());
        if (user == null) {
            return WholeLinkEnvironment.NONE;
        }
        switch (user.getEnvironment()) {
            case 2:
                return WholeLinkEnvironment.DEBUG;
            case 3:
                return WholeLinkEnvironment.NONE;
            default:
                return WholeLinkEnvironment.RELEASE;
        }
    }

    @Override
    public IXHAppConfig.MicroServerVersion getMicroServerVersion() {
        return IXHAppConfig.MicroServerVersion.VERSION2;
    }

    @Override
    public Map<String, String> getMicroServerDefaultMap() {
        // With no stored user the returned map is empty. Otherwise every branch puts the same six
        // keys and differs only in their values. Unlike getWholeLinkEnvironment, environment 4 has
        // its own branch here rather than sharing the default one.
        Map<String, String> map = new HashMap<>();

        CPVDUser user = CPVDUserData.getUser(mContext.getApplicationContext());
        if (user != null) {
            switch (user.getEnvironment()) {
                case 2:
                    map.put("SA103001", "http://cloudwk.intranet.example");
                    map.put("SB103007", "http://question.intranet.example");
                    map.put("SB103010", "http://wrong.intranet.example");
                    map.put("SB103016", "http://filesoss.service.example/");
                    map.put("SB103013", "");
                    map.put("SB103015", "http://control.service.example");
                    break;
                case 3:
                    map.put("SA103001", "http://cloudwk.intranet.example");
                    map.put("SB103007", "http://192.168.5.59:7087");
                    map.put("SB103010", "http://192.168.5.59:7091");
                    map.put("SB103016", "http://filesoss.service.example/");
                    map.put("SB103013", "");
                    map.put("SB103015", "http://control.service.example");
                    break;
                case 4:
                    map.put("SA103001", "http://203.0.113.10/cloudwk");
                    map.put("SB103007", "http://question.service.example");
                    map.put("SB103010", "http://wrong.service.example");
                    map.put("SB103016", "http://filesoss.service.example/");
                    map.put("SB103013", "");
                    map.put("SB103015", "http://control.service.example");
                    break;
                default:
                    map.put("SA103001", "http://cloudwk.service.example/cloudwk");
                    map.put("SB103007", "http://question.service.example");
                    map.put("SB103010", "http://wrong.service.example");
                    map.put("SB103016", "http://filesoss.service.example/");
                    map.put("SB103013", "");
                    map.put("SB103015", "http://control.service.example");
                    break;
            }
        }
        return map;
    }


    /**
     * Returns a fresh builder each time; callers get their own instance to read.
     */
    @Override
    @NonNull
    public DensityConfigBuilder getDensityConfigBuilder() {
        return new DensityConfigBuilder()
                // 根据宽度适配
                .setDensityAdaptationMode(DensityAdaptationMode.ADAPTATION_MODE_WIDTH)
                // 不禁止系统字体大小变化
                .setIsForbidFontSizeChangeBySystem(false)
                // 自定义尺寸系数
                .setCustomDensity(1.74f);
    }
}
