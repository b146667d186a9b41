/*
 * Stand-in for the tablet platform SDK's Week (days of the week with their short Chinese names;
 * no registry serves the SDK).
 */
package com.zalnerex.service.date;

public enum Week {
    MONDAY("一"),
    TUESDAY("二"),
    WEDNESDAY("三"),
    THURSDAY("四"),
    FRIDAY("五"),
    SATURDAY("六"),
    SUNDAY("日");

    public final String cn_s;

    Week(String cn_s) {
        this.cn_s = cn_s;
    }
}
