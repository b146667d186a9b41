/*
 * Maps the app's integer subject codes to subject constants that carry a display name and a short
 * name, and maps those codes on to drawable resources for subject backgrounds and circle icons.
 * valueOf(int) is the central lookup. The name and drawable helpers all go through it, so any code
 * it does not list resolves to OTHER and gets OTHER's name or the fallback drawable. A second,
 * narrower lookup, getDefaultTabSubject, returns null outside its set, and getTabSubjects uses it
 * to filter values() into the tab list. Names are read from string resources when the enum class
 * is first initialized and then stay fixed in final fields.
 */
package com.xh.acldstu.base;

import android.support.annotation.DrawableRes;

import com.xh.acldstu.R;
import com.xh.acldstu.utils.CommonUtil;

import java.util.ArrayList;
import java.util.List;

public enum SubjectEnum {

    /**
     * Code -1 is not listed in valueOf, yet it still lands here through the default branch, as
     * does every other unlisted code. getDefaultTabSubject returns null for it, so it never
     * appears among the tabs.
     */
    OTHER(-1, CommonUtil.getString(R.string.subject_other), CommonUtil.getString(R.string.subject_other)),


    /**
     * Code 0 is mapped here by both valueOf and getDefaultTabSubject. It is declared before the
     * real subjects, so it comes first in getTabSubjects. The getDeepSubjectBgRes switch has no
     * case for it.
     */
    DEFAULT(0, CommonUtil.getString(R.string.subject_home), CommonUtil.getString(R.string.subject_home)),

    /* 语文 */
    CHINESE(1, CommonUtil.getString(R.string.subject_chinese), CommonUtil.getString(R.string.subject_chinese)),
    /* 数学 */
    MATHEMATICS(2, CommonUtil.getString(R.string.subject_mathematics), CommonUtil.getString(R.string.subject_mathematics)),
    /* 英语 */
    ENGLISH(3, CommonUtil.getString(R.string.subject_english), CommonUtil.getString(R.string.subject_english)),
    /* 科学 */
    SCIENCE(4, CommonUtil.getString(R.string.subject_science), CommonUtil.getString(R.string.subject_science)),
    /* 历史与社会 */
    HISTORY_SOCIETY(5, CommonUtil.getString(R.string.subject_history_society), "历史"),
    /**
     * This and a few other constants pass a literal short name instead of a string resource, so
     * their abbreviation does not follow the app's resource locale while their full name does.
     */
    SOCIETY(6, CommonUtil.getString(R.string.subject_society), "道法"),
    /* 物理 */
    PHYSICAL(7, CommonUtil.getString(R.string.subject_physics), CommonUtil.getString(R.string.subject_physics)),
    /* 化学 */
    CHEMISTRY(8, CommonUtil.getString(R.string.subject_chemistry), CommonUtil.getString(R.string.subject_chemistry)),
    /* 生物 */
    BIOLOGICAL(9, CommonUtil.getString(R.string.subject_biological), CommonUtil.getString(R.string.subject_biological)),
    /* 地理 */
    GEOGRAPHY(10, CommonUtil.getString(R.string.subject_geography), CommonUtil.getString(R.string.subject_geography)),

    /* 文综 */
    ARTS_COMPREHENSIVE(11, CommonUtil.getString(R.string.subject_arts_comprehensive), CommonUtil.getString(R.string.subject_arts_comprehensive)),
    /* 理综 */
    MATH_COMPREHENSIVE(12, CommonUtil.getString(R.string.subject_math_comprehensive), CommonUtil.getString(R.string.subject_math_comprehensive)),
    /* 通用技术 */
    COMMON_TECHNOLOGY(13, CommonUtil.getString(R.string.subject_common_technology), "通用"),
    /* 政治 */
    POLITICAL(14, CommonUtil.getString(R.string.subject_political), CommonUtil.getString(R.string.subject_political)),
    /* 信息技术 */
    INFORMATION_TECHNOLOGY(15, CommonUtil.getString(R.string.subject_information_technology), "信息"),
    /* 历史 */
    HISTORY(16, CommonUtil.getString(R.string.subject_history), CommonUtil.getString(R.string.subject_history)),
    /*
     * The subjects below are named by the work list's subject icons. valueOf(int) lists none of
     * their codes, so a work's subject code still maps to OTHER and never to these.
     */
    /* 美术 */
    ART(17, CommonUtil.getString(R.string.subject_art), CommonUtil.getString(R.string.subject_art)),
    /* 音乐 */
    MUSIC(18, CommonUtil.getString(R.string.subject_music), CommonUtil.getString(R.string.subject_music)),
    /* 技术 */
    TECHNOLOGY(19, CommonUtil.getString(R.string.subject_technology), CommonUtil.getString(R.string.subject_technology)),
    /* 日语 */
    JAPANESE(20, CommonUtil.getString(R.string.subject_japanese), CommonUtil.getString(R.string.subject_japanese)),
    /* 心理健康 */
    MENTAL_HEALTH(21, CommonUtil.getString(R.string.subject_mental_health), "心理"),
    /* 人文地理 */
    HUMAN_GEOGRAPHY(22, CommonUtil.getString(R.string.subject_human_geography), "人文"),
    /* 体育 */
    TIYU(23, CommonUtil.getString(R.string.subject_tiyu), CommonUtil.getString(R.string.subject_tiyu)),
    /* 综合 */
    ZONGHE(24, CommonUtil.getString(R.string.subject_zonghe), CommonUtil.getString(R.string.subject_zonghe));

    /**
     * The integer code that valueOf(int) and the drawable helpers take as input. Codes are unique
     * across constants but are not the ordinal: OTHER has code -1 and ordinal 0.
     */
    final int value;
    /**
     * Display name read from resources. It is distinct from Enum.name(), which still returns the
     * identifier such as CHINESE.
     */
    final String name;
    final String abbreviationName;



    /**
     * Runs once per constant during class initialization. The resource lookups in the constant
     * list happen then, and later changes to the resources are not reflected in these final
     * fields.
     */
    SubjectEnum(int value, String name, String abbreviationName) {
        this.value = value;
        this.name = name;
        this.abbreviationName = abbreviationName;
    }

    public int getValue() {
        return value;
    }

    /**
     * Returns the localized display name, not the constant identifier that name() gives.
     */
    public String getName() {
        return name;
    }

    public String getAbbreviationName() {
        return abbreviationName;
    }

    /**
     * Overloads the generated valueOf(String). It maps codes 0 to 16 to their constants and
     * anything else to OTHER, so it never returns null and callers can switch on its result
     * directly. Example: 7 gives PHYSICAL, while 99 or -5 gives OTHER.
     */
    public static SubjectEnum valueOf(int subjectValue) {
        SubjectEnum subjectEnum;
        switch (subjectValue) {
            case 1:
                subjectEnum = CHINESE;
                break;
            case 2:
                subjectEnum = MATHEMATICS;
                break;
            case 3:
                subjectEnum = ENGLISH;
                break;
            case 4:
                subjectEnum = SCIENCE;
                break;
            case 5:
                subjectEnum = HISTORY_SOCIETY;
                break;
            case 6:
                subjectEnum = SOCIETY;
                break;
            case 7:
                subjectEnum = PHYSICAL;
                break;
            case 8:
                subjectEnum = CHEMISTRY;
                break;
            case 9:
                subjectEnum = BIOLOGICAL;
                break;
            case 10:
                subjectEnum = GEOGRAPHY;
                break;
            case 11:
                subjectEnum = ARTS_COMPREHENSIVE;
                break;
            case 12:
                subjectEnum = MATH_COMPREHENSIVE;
                break;
            case 13:
                subjectEnum = COMMON_TECHNOLOGY;
                break;
            case 14:
                subjectEnum = POLITICAL;
                break;
            case 15:
                subjectEnum = INFORMATION_TECHNOLOGY;
                break;
            case 16:
                subjectEnum = HISTORY;
                break;
            case 0:
                subjectEnum = DEFAULT;
                break;
            default:
                subjectEnum = OTHER;
        }
        return subjectEnum;
    }

    /**
     * Builds the tab list by passing each constant's own code to getDefaultTabSubject and keeping
     * the non-null results. The order therefore follows declaration order, not switch order,
     * giving nine entries: DEFAULT, CHINESE, MATHEMATICS, ENGLISH, SCIENCE, HISTORY_SOCIETY,
     * SOCIETY, PHYSICAL, HISTORY.
     */
    public static SubjectEnum[] getTabSubjects() {
        List<SubjectEnum> subjectEnums = new ArrayList<>();
        for (SubjectEnum subjectEnum : SubjectEnum.values()) {
            SubjectEnum temp = getDefaultTabSubject(subjectEnum.getValue());
            if (temp != null) {
                subjectEnums.add(temp);
            }

        }
        // The array is sized to the list, so it has no trailing null slots.
        return subjectEnums.toArray(new SubjectEnum[subjectEnums.size()]);
    }

    /**
     * Accepts only codes 0 to 7 and 16 and returns null for every other code, including valid
     * subjects such as 8 for CHEMISTRY. Unlike valueOf, its result must be checked for null.
     */
    public static SubjectEnum getDefaultTabSubject(int subjectValue) {
        SubjectEnum subjectEnum;
        switch (subjectValue) {
            case 7:
                subjectEnum = PHYSICAL;
                break;
            case 6:
                subjectEnum = SOCIETY;
                break;
            case 5:
                subjectEnum = HISTORY_SOCIETY;
                break;
            case 4:
                subjectEnum = SCIENCE;
                break;
            case 3:
                subjectEnum = ENGLISH;
                break;
            case 2:
                subjectEnum = MATHEMATICS;
                break;
            case 1:
                subjectEnum = CHINESE;
                break;
            case 16:
                subjectEnum = HISTORY;
                break;
            case 0:
                subjectEnum = DEFAULT;
                break;
            default:
                subjectEnum = null;
        }
        return subjectEnum;
    }

    /**
     * Never fails on an unknown code, because valueOf falls back to OTHER. A code such as 99
     * yields OTHER's display name.
     */
    public static String getTabSubjectName(int subjectValue) {
        SubjectEnum subjectEnum = valueOf(subjectValue);
        return subjectEnum.getName();
    }

    @DrawableRes
    public static int getDeepSubjectBgRes(int subject) {
        // Starts at 0 because the switch has no default branch. DEFAULT, OTHER and every code
        // valueOf does not list match no case, so the method returns 0. That is not a valid
        // resource id, and callers must handle it before loading a drawable.
        int iconRes = 0;
        // valueOf never returns null, so switching on its result cannot throw.
        switch (valueOf(subject)) {
            case CHINESE:
                iconRes = R.mipmap.bg_chinese;
                break;
            case MATHEMATICS:
                iconRes = R.mipmap.bg_mathematics;
                break;
            case ENGLISH:
                iconRes = R.mipmap.bg_english;
                break;
            case SCIENCE:
                iconRes = R.mipmap.bg_science;
                break;
            case HISTORY_SOCIETY:
                iconRes = R.mipmap.bg_history_society;
                break;
            case SOCIETY:
                iconRes = R.mipmap.bg_society;
                break;
            case PHYSICAL:
                iconRes = R.mipmap.bg_physical;
                break;
            case CHEMISTRY:
                iconRes = R.mipmap.bg_chemistry;
                break;
            case BIOLOGICAL:
                iconRes = R.mipmap.bg_biological;
                break;
            case GEOGRAPHY:
                iconRes = R.mipmap.bg_geography;
                break;
            case HISTORY:
                iconRes = R.mipmap.bg_history;
                break;
            case ARTS_COMPREHENSIVE:
                iconRes = R.mipmap.bg_arts_comprehensive;
                break;
            case MATH_COMPREHENSIVE:
                iconRes = R.mipmap.bg_math_comprehensive;
                break;
            case COMMON_TECHNOLOGY:
                iconRes = R.mipmap.bg_common_technology;
                break;
            case POLITICAL:
                iconRes = R.mipmap.bg_political;
                break;
            case INFORMATION_TECHNOLOGY:
                iconRes = R.mipmap.bg_information_technology;
                break;
        }

        return iconRes;
    }

    /**
     * Has the same mapping shape as getDeepSubjectBgRes but adds a default branch, so every code
     * yields a drawable.
     */
    @DrawableRes
    public static int getSubjectListBgRes(int subjectValue) {
        int iconRes;
        switch (valueOf(subjectValue)) {
            case CHINESE:
                iconRes = R.mipmap.bg_subject_list_yuwen;
                break;
            case MATHEMATICS:
                iconRes = R.mipmap.bg_subject_list_shuxue;
                break;
            case ENGLISH:
                iconRes = R.mipmap.bg_subject_list_english;
                break;
            case SCIENCE:
                iconRes = R.mipmap.bg_subject_list_kexue;
                break;
            case HISTORY_SOCIETY:
                iconRes = R.mipmap.bg_subject_list_lishe;
                break;
            case SOCIETY:
                iconRes = R.mipmap.bg_subject_list_daofa;
                break;
            case PHYSICAL:
                iconRes = R.mipmap.bg_subject_list_wuli;
                break;
            case CHEMISTRY:
                iconRes = R.mipmap.bg_subject_list_huaxue;
                break;
            case BIOLOGICAL:
                iconRes = R.mipmap.bg_subject_list_shengwu;
                break;
            case GEOGRAPHY:
                iconRes = R.mipmap.bg_subject_list_dili;
                break;
            case HISTORY:
                iconRes = R.mipmap.bg_subject_list_lishi;
                break;
            case ARTS_COMPREHENSIVE:
                iconRes = R.mipmap.bg_subject_list_wenzong;
                break;
            case MATH_COMPREHENSIVE:
                iconRes = R.mipmap.bg_subject_list_lizong;
                break;
            case COMMON_TECHNOLOGY:
                iconRes = R.mipmap.bg_subject_list_tongyong;
                break;
            case POLITICAL:
                iconRes = R.mipmap.bg_subject_list_zhengzhi;
                break;
            case INFORMATION_TECHNOLOGY:
                iconRes = R.mipmap.bg_subject_list_xingxi;
                break;
            // Reached by DEFAULT and OTHER, so code 0 and unknown codes such as 99 share this
            // fallback background.
            default:
                iconRes = R.mipmap.bg_subject_list_moreng;
                break;
        }

        return iconRes;
    }

    /**
     * Matches getSubjectListBgRes case for case, so the background and circle icon for a code come
     * from the same subject branch. A subject added to one switch needs the same case in the other
     * to stay paired.
     */
    @DrawableRes
    public static int getSubjectListCircleRes(int subjectValue) {
        int iconRes;
        switch (valueOf(subjectValue)) {
            case CHINESE:
                iconRes = R.mipmap.ic_subject_list_circle_yuwen;
                break;
            case MATHEMATICS:
                iconRes = R.mipmap.ic_subject_list_circle_shuxue;
                break;
            case ENGLISH:
                iconRes = R.mipmap.ic_subject_list_circle_english;
                break;
            case SCIENCE:
                iconRes = R.mipmap.ic_subject_list_circle_kexue;
                break;
            case HISTORY_SOCIETY:
                iconRes = R.mipmap.ic_subject_list_circle_lishe;
                break;
            case SOCIETY:
                iconRes = R.mipmap.ic_subject_list_circle_daofa;
                break;
            case PHYSICAL:
                iconRes = R.mipmap.ic_subject_list_circle_wuli;
                break;
            case CHEMISTRY:
                iconRes = R.mipmap.ic_subject_list_circle_huaxue;
                break;
            case BIOLOGICAL:
                iconRes = R.mipmap.ic_subject_list_circle_shengwu;
                break;
            case GEOGRAPHY:
                iconRes = R.mipmap.ic_subject_list_circle_dili;
                break;
            case HISTORY:
                iconRes = R.mipmap.ic_subject_list_circle_lishi;
                break;
            case ARTS_COMPREHENSIVE:
                iconRes = R.mipmap.ic_subject_list_circle_wenzong;
                break;
            case MATH_COMPREHENSIVE:
                iconRes = R.mipmap.ic_subject_list_circle_lizong;
                break;
            case COMMON_TECHNOLOGY:
                iconRes = R.mipmap.ic_subject_list_circle_tongyong;
                break;
            case POLITICAL:
                iconRes = R.mipmap.ic_subject_list_circle_zhengzhi;
                break;
            case INFORMATION_TECHNOLOGY:
                iconRes = R.mipmap.ic_subject_list_circle_xingxi;
                break;
            // Follows the same fallback rule as the list background: codes 0, -1 and any unlisted
            // code get this icon.
            default:
                iconRes = R.mipmap.ic_subject_list_circle_moreng;
                break;
        }

        return iconRes;
    }
}
