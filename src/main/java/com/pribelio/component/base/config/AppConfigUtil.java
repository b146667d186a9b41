/*
 * Supplies the app-wide settings that the base config class exposes (patching, APM, density, DNS,
 * build time, environment) and the table of micro-service base URLs keyed by service code.
 * Instances come only from getXhConfig and keep the application, which is used to read the stored
 * user on each call. The user's environment value picks both the whole-link environment and which
 * routes override the default table. getBaseUrl is a static fallback: it first asks XHMicroServer
 * for a resolved address and only builds its own environment table when that comes back empty.
 */
package com.pribelio.component.base.config;

import android.text.TextUtils;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.xh.photoplus.PhotoPlus;
import com.xh.tagsclassifications.LibConfig;
import com.xh.xhcore.common.config.BaseXHAppConfig;
import com.xh.xhcore.common.config.DensityAdaptationMode;
import com.xh.xhcore.common.config.DensityConfigBuilder;
import com.xh.xhcore.common.config.IXHAppConfig;
import com.xh.xhcore.common.config.TinkerConfig;
import com.xh.xhcore.common.config.WholeLinkEnvironment;
import com.xh.xhcore.common.http.XHMicroServer;
import com.xh.xhcore.common.matrix.APMConfig;
import com.xh.xhcore.common.statistic.strategy.IBuryConfig;
import com.zalnerex.provider.core.db.CPVDUserData;
import com.zalnerex.provider.core.dto.CPVDUser;
import com.pribelio.component.base.BaseApplication;

import java.util.HashMap;
import java.util.Map;

public final class AppConfigUtil extends BaseXHAppConfig {

    /**
     * Source of the stored user (for environment selection), the splash activities for APM and the
     * build time; only getBuildTimeMillisFormatted checks it for null.
     */
    private final BaseApplication mApplication;

    /**
     * Private so that callers go through getXhConfig.
     */
    private AppConfigUtil(BaseApplication application) {
        this.mApplication = application;
    }

    /**
     * Each call builds a new instance; nothing is cached. The AppMethodBeat.i/o pair brackets the
     * method for Matrix tracing, and every return path in this class calls o with the same id as
     * its i before returning.
     */
    public static BaseXHAppConfig getXhConfig(final BaseApplication application) {
        AppMethodBeat.i(32904);
        AppConfigUtil appConfigUtil = new AppConfigUtil(application);
        AppMethodBeat.o(32904);
        return appConfigUtil;
    }

    @Override
    public String getAppId() {
        // Also used as a key in getMicroServerDefaultMap, so changing it moves the app's own route
        // entry too.
        return "CA103001";
    }

    @Override
    public boolean isAppBuildTypeDebug() {
        return false;
    }

    @Override
    public boolean getAutoBindUnbindButterKnife() {
        return false;
    }

    @Override
    public TinkerConfig getTinkerConfig() {
        AppMethodBeat.i(32906);
        // Patch restart and rollback are both set to wait for screen-off.
        TinkerConfig tinkerConfig = new TinkerConfig()
                .setTinkerEnable(true)
                .setPatchRestartOnScreenOff(true)
                .setPatchRollbackOnScreenOff(true);
        AppMethodBeat.o(32906);
        return tinkerConfig;
    }

    @Override
    public APMConfig getAPMConfig() {
        AppMethodBeat.i(32908);
        // Splash activities are read from the application at call time, not stored here.
        APMConfig apmConfig = new APMConfig()
                .setEnable(true)
                .setSplashActivities(mApplication.getSplashActivities());
        AppMethodBeat.o(32908);
        return apmConfig;
    }

    @Override
    public IBuryConfig getBuryConfig() {
        AppMethodBeat.i(32911);
        // Returns the base implementation's value unchanged, inside the trace bracket.
        IBuryConfig buryConfig = super.getBuryConfig();
        AppMethodBeat.o(32911);
        return buryConfig;
    }

    @Override
    public WholeLinkEnvironment getWholeLinkEnvironment() {
        AppMethodBeat.i(32915);
        // The user is read on every call, so a change to the stored environment applies from the
        // next call on.
        CPVDUser user = CPVDUserData.getUser(mApplication);
        // With no stored user, tracing is switched off (NONE) rather than defaulting to RELEASE.
        if (user == null) {
            WholeLinkEnvironment none = WholeLinkEnvironment.NONE;
            AppMethodBeat.o(32915);
            return none;
        }

        int environment = user.getEnvironment();
        // Example: environment 2 gives DEBUG, environment 3 gives NONE, and any other value goes
        // to RELEASE.
        switch (environment) {
            case 2: {
                WholeLinkEnvironment debug = WholeLinkEnvironment.DEBUG;
                AppMethodBeat.o(32915);
                return debug;
            }
            case 3: {
                WholeLinkEnvironment none = WholeLinkEnvironment.NONE;
                AppMethodBeat.o(32915);
                return none;
            }
            // Environment 4 and unset values such as 0 both land here and are traced as RELEASE,
            // even though environment 4 has its own routes below.
            default: {
                WholeLinkEnvironment release = WholeLinkEnvironment.RELEASE;
                AppMethodBeat.o(32915);
                return release;
            }
        }
    }

    @Override
    public boolean enableExtendDNS() {
        return true;
    }

    @Override
    public boolean enableResponseStringJsonCheck() {
        return false;
    }

    @Override
    public IXHAppConfig.MicroServerVersion getMicroServerVersion() {
        return IXHAppConfig.MicroServerVersion.VERSION2;
    }

    @Override
    public Map<String, String> getMicroServerDefaultMap() {
        AppMethodBeat.i(32921);
        // Later puts replace earlier ones for the same key. putAll therefore overwrites any
        // earlier key that PhotoPlus also returns, while WEB002011, XHFileServer and the app-id
        // entry added after it win over PhotoPlus. Several services get an empty URL.
        Map<String, String> map = new HashMap<>();
        // 测评认知
        map.put("SA103001", "http://cloudwk.prod-host.example/cloudwk");
        // 题目
        map.put("SB103007", "http://question.prod-host.example");
        // 错题库
        map.put("SB103010", "http://wrong.prod-host.example");
        // 阅读报告
        map.put("SB103016", "http://filesoss.prod-host.example/");
        //手写
        map.put("SB103013", "");
        // 总控
        map.put("SB103015", "http://control.prod-host.example");
        // 用户服务
        map.put(LibConfig.Companion.getAPP_SERVICE_ID(), "");
        // 消息平台
        map.put("SA106003", "https://ztp.prod-host.example");
        // 德育
        map.put("SA011003", "https://moral-edu.prod-host.example");
        // 附件上传地址
        map.putAll(PhotoPlus.getMicrosMap());
        // 批改
        map.put("WEB002011", "http://control.prod-host.example");
        // 文件服务
        map.put("XHFileServer", "");
        // 本应用
        map.put(getAppId(), "");
        // 根据环境配置加载微服务路由
        CPVDUser user = CPVDUserData.getUser(mApplication);
        // A null user or an unmatched environment keeps the default table as built above.
        if (user != null) {
            int environment = user.getEnvironment();
            switch (environment) {
                // Each environment case replaces the same nine keys. The PhotoPlus entries,
                // WEB002011, XHFileServer and the app-id entry keep their default values in every
                // environment.
                case 3:
                    // 测评认知
                    map.put("SA103001", "http://cloudwk.dev-host.example");
                    // 题目
                    map.put("SB103007", "http://192.168.5.59:7087");
                    // 错题库
                    map.put("SB103010", "http://192.168.5.59:7091");
                    // 阅读报告
                    map.put("SB103016", "http://filesoss.prod-host.example/");
                    // 手写
                    map.put("SB103013", "");
                    //总控
                    map.put("SB103015", "http://control.prod-host.example");
                    // 用户服务
                    map.put(LibConfig.Companion.getAPP_SERVICE_ID(), "");
                    // 消息平台
                    map.put("SA106003", "http://ztp.test-host.example");
                    // 德育
                    map.put("SA011003", "http://moral-edu.test-host.example");
                    break;
                case 2:
                    // 测评认知
                    map.put("SA103001", "http://cloudwk.test-host.example");
                    // 题目
                    map.put("SB103007", "http://question.dev-host.example");
                    // 错题库
                    map.put("SB103010", "http://wrong.dev-host.example");
                    // 阅读报告
                    map.put("SB103016", "http://filesoss.prod-host.example/");
                    // 手写
                    map.put("SB103013", "");
                    //总控
                    map.put("SB103015", "http://control.prod-host.example");
                    // 用户服务
                    map.put(LibConfig.Companion.getAPP_SERVICE_ID(), "");
                    // 消息平台
                    map.put("SA106003", "http://ztp.test-host.example");
                    // 德育
                    map.put("SA011003", "http://moral-edu.test-host.example");
                    break;
                // Unlike the defaults, this case points SA103001 at a fixed address and uses the
                // http test hosts for SA106003 and SA011003.
                case 4:
                    // 测评认知
                    map.put("SA103001", "http://203.0.113.10/cloudwk");
                    // 题目
                    map.put("SB103007", "http://question.prod-host.example");
                    // 错题库
                    map.put("SB103010", "http://wrong.prod-host.example");
                    // 阅读报告
                    map.put("SB103016", "http://filesoss.prod-host.example/");
                    // 手写
                    map.put("SB103013", "");
                    //总控
                    map.put("SB103015", "http://control.prod-host.example");
                    // 用户服务
                    map.put(LibConfig.Companion.getAPP_SERVICE_ID(), "");
                    // 消息平台
                    map.put("SA106003", "http://ztp.test-host.example");
                    // 德育
                    map.put("SA011003", "http://moral-edu.test-host.example");
                    break;
                // Example: environment 1 falls here and returns the default table unchanged.
                default:
                    break;
            }
        }
        AppMethodBeat.o(32921);
        return map;
    }

    /**
     * Returns the base URL for one service code. It prefers the address XHMicroServer has resolved
     * and otherwise looks the code up in a table chosen by the user's environment. It can return
     * null or an empty string.
     */
    public static String getBaseUrl(final BaseApplication application, final String microServerCode) {
        AppMethodBeat.i(32926);
        String actualIp = XHMicroServer.getInstance().getActualIp(microServerCode, 0);
        // TextUtils.isEmpty is true for both null and "", so either result triggers the local
        // fallback.
        if (TextUtils.isEmpty(actualIp)) {
            CPVDUser user = CPVDUserData.getUser(application);
            // With no stored user, the empty or null result from XHMicroServer is returned as is.
            if (user != null) {
                // This table holds only the nine environment-specific keys. Codes such as
                // WEB002011, XHFileServer, the app id or the PhotoPlus keys therefore resolve to
                // null here, unlike in getMicroServerDefaultMap.
                Map<String, String> map = new HashMap<>();
                int environment = user.getEnvironment();
                switch (environment) {
                    case 3:
                        // 测评认知
                        map.put("SA103001", "http://cloudwk.dev-host.example");
                        // 题目
                        map.put("SB103007", "http://192.168.5.59:7087");
                        // 错题库
                        map.put("SB103010", "http://192.168.5.59:7091");
                        // 阅读报告
                        map.put("SB103016", "http://filesoss.prod-host.example/");
                        // 手写
                        map.put("SB103013", "");
                        //总控
                        map.put("SB103015", "http://control.prod-host.example");
                        // 用户服务
                        map.put(LibConfig.Companion.getAPP_SERVICE_ID(), "");
                        // 消息平台
                        map.put("SA106003", "http://ztp.test-host.example");
                        // 德育
                        map.put("SA011003", "http://moral-edu.test-host.example");
                        break;
                    case 2:
                        // 测评认知
                        map.put("SA103001", "http://cloudwk.test-host.example");
                        // 题目
                        map.put("SB103007", "http://question.dev-host.example");
                        // 错题库
                        map.put("SB103010", "http://wrong.dev-host.example");
                        // 阅读报告
                        map.put("SB103016", "http://filesoss.prod-host.example/");
                        // 手写
                        map.put("SB103013", "");
                        //总控
                        map.put("SB103015", "http://control.prod-host.example");
                        // 用户服务
                        map.put(LibConfig.Companion.getAPP_SERVICE_ID(), "");
                        // 消息平台
                        map.put("SA106003", "http://ztp.test-host.example");
                        // 德育
                        map.put("SA011003", "http://moral-edu.test-host.example");
                        break;
                    case 4:
                        // 测评认知
                        map.put("SA103001", "http://203.0.113.10/cloudwk");
                        // 题目
                        map.put("SB103007", "http://question.prod-host.example");
                        // 错题库
                        map.put("SB103010", "http://wrong.prod-host.example");
                        // 阅读报告
                        map.put("SB103016", "http://filesoss.prod-host.example/");
                        // 手写
                        map.put("SB103013", "");
                        //总控
                        map.put("SB103015", "http://control.prod-host.example");
                        // 用户服务
                        map.put(LibConfig.Companion.getAPP_SERVICE_ID(), "");
                        // 消息平台
                        map.put("SA106003", "http://ztp.test-host.example");
                        // 德育
                        map.put("SA011003", "http://moral-edu.test-host.example");
                        break;
                    // Reproduces the default-table values. For example, cloudwk + "/cloudwk"
                    // yields the same SA103001 string that getMicroServerDefaultMap puts first.
                    default:
                        // 测评认知
                        String cloudwk = "http://cloudwk.prod-host.example";
                        map.put("SA103001", cloudwk + "/cloudwk");
                        // 题目
                        map.put("SB103007", "http://question.prod-host.example");
                        // 错题库
                        map.put("SB103010", "http://wrong.prod-host.example");
                        // 阅读报告
                        map.put("SB103016", "http://filesoss.prod-host.example/");
                        // 手写
                        map.put("SB103013", "");
                        //总控
                        map.put("SB103015", "http://control.prod-host.example");
                        // 用户服务
                        map.put(LibConfig.Companion.getAPP_SERVICE_ID(), "");
                        // 消息平台
                        map.put("SA106003", "https://ztp.prod-host.example");
                        // 德育
                        map.put("SA011003", "https://moral-edu.prod-host.example");
                        break;
                }
                // An unknown code gives null, and codes stored as "" (such as SB103013) give "",
                // so callers must handle both.
                actualIp = map.get(microServerCode);
            }
        }
        AppMethodBeat.o(32926);
        return actualIp;
    }

    @Override
    public DensityConfigBuilder getDensityConfigBuilder() {
        AppMethodBeat.i(32928);
        // Scales by screen width and ignores the system font-size setting.
        DensityConfigBuilder densityConfigBuilder = new DensityConfigBuilder()
                .setDensityAdaptationMode(DensityAdaptationMode.ADAPTATION_MODE_WIDTH)
                .setIsForbidFontSizeChangeBySystem(true)
                .setCustomDensity(1.0F * 1.74F);
        AppMethodBeat.o(32928);
        return densityConfigBuilder;
    }

    @Override
    public String getBuildTimeMillisFormatted() {
        AppMethodBeat.i(32929);
        String buildTimeMillisFormatted;
        // A null application falls back to the base class's build time instead of failing.
        if (mApplication != null) {
            buildTimeMillisFormatted = mApplication.getBuildTimeMillisFormatted();
            AppMethodBeat.o(32929);
            return buildTimeMillisFormatted;
        }
        buildTimeMillisFormatted = super.getBuildTimeMillisFormatted();
        AppMethodBeat.o(32929);
        return buildTimeMillisFormatted;
    }
}
