/*
 * Caches two integer config flags in one shared instance, reading each lazily from
 * ConstConfigHelper on first access and writing through to it on every set. The value -1 means
 * "not loaded yet", and the boolean helpers treat only the value 1 as enabled.
 */
package com.xh.acldstu.manager

import com.xh.acldstu.common.constants.ConstConfigHelper

class ConfigResourceManager private constructor() {
    private var homePageConfig = -1


    /**
     * 控制讲评是否始终展示的字段，值为1时讲评始终展示
     */
    private var lectureAlways = -1

    fun showNewHomePage(): Boolean {
        return instance.getHomePageConfig() == 1
    }

    fun getHomePageConfig(): Int {
        // A loaded value that is itself -1 looks the same as "not loaded", so such a value is read
        // from ConstConfigHelper again on every call.
        if (homePageConfig == -1) {
            homePageConfig = ConstConfigHelper.getIntValue("homePageConfig")
        }
        return homePageConfig
    }

    fun setHomePageConfig(homePageConfig: Int) {
        // The cache is set before persisting, so later getter calls return this value without
        // reading ConstConfigHelper.
        this.homePageConfig = homePageConfig
        ConstConfigHelper.putValue("homePageConfig", homePageConfig)
    }

    fun setLectureAlways(lectureAlways: Int) {
        this.lectureAlways = lectureAlways
        ConstConfigHelper.putValue("showLectureAlways", lectureAlways)
    }

    fun getLectureAlways(): Int {
        if (lectureAlways == -1) {
            lectureAlways = ConstConfigHelper.getIntValue("showLectureAlways")
        }
        return lectureAlways
    }

    /**
     * 获取是否一直展示讲评功能
     */
    fun showLectureAlways(): Boolean {
        return instance.getLectureAlways() == 1
    }


    companion object {

        private val instance = ConfigResourceManager()
        fun getInstance(): ConfigResourceManager {
            return instance
        }
    }
}
