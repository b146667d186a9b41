/*
 * Converts integers to Chinese numeral text and back, and converts 0–50 to circled number
 * characters and back. numberToChinese cuts the absolute value into four-digit groups from the low
 * end and reads each group with eachSection(int). It then adds a unit to each nonzero group and
 * tidies a leading 零 and a leading 一十. chineseToNumber drops 零, splits the text at 亿 and 万, and
 * sums the groups that eachSection(String) reads. All methods are static and share no state.
 */
package com.xh.acldlib.utils;

import com.pribelio.component.base.utils.StringUtilsKt;

import java.util.HashMap;
import java.util.Map;

/**
 * 对数字与中文数字、圆形序号进行转换
 */

public class NumberCovert {

    /**
     * 将数字转化为汉语中的数字
     * <p>
     * 注意:此方法适用于数字转化为汉语的数字，如10086转化为一万零八十六
     * <p>
     * 不适用于编号，如10086转化为一零零八六
     */
    public static String numberToChinese(final int temp) {
        // Indexed by group position from the low end; an int has at most three groups
        // (21|4748|3647), so 万亿 is never reached here.
        String[] units = {"", "万", "亿", "万亿"};
        StringBuilder result = new StringBuilder();

        // Without this, the loop would not run and result would stay empty for the charAt(0) check
        // below.
        if (temp == 0) {
            return "零";
        }
        // A negative number is read by its size, and 负 goes in front at the end. The size is a
        // long so that Integer.MIN_VALUE's does not overflow.
        long size = Math.abs((long) temp);
        long v = size;
        int unitPos = 0;
        // Each pass takes the lowest four digits, so groups arrive lowest first and are inserted
        // at the front. For example, 123456789 yields 6789, then 2345, then 1.
        while (v > 0) {
            int currentPart = (int) (v % 10000);
            // eachSection puts one 零 above the top digit of a group shorter than four digits,
            // which keeps the inner zero in 一万零八十六. An all-zero group gets no unit and gives "",
            // or a single 零 when the text below it does not already start with 零, so 100000000
            // becomes 一亿 and 100001000 becomes 一亿零一千.
            String temp1 = eachSection(currentPart);
            if (currentPart != 0) {
                temp1 += units[unitPos];
            } else if (result.length() > 0 && result.charAt(0) != '零') {
                temp1 = "零";
            }
            unitPos++;
            v = v / 10000;
            result.insert(0, temp1);
        }

        //如果首位是零，就将首位的零去除
        if ('零' == result.charAt(0)) {
            // Only the top group leaves a 零 here; 10086 builds 零一万零八十六 and ends as 一万零八十六.
            result = new StringBuilder(result.substring(1));
        }
        String tem = result.toString();
        //移除一十的问题，再改成十
        if (size >= 10 && size < 20) {
            if (tem.startsWith("一")) {
                tem = tem.substring(1);
            }
        }
        if (temp < 0) {
            tem = "负" + tem;
        }
        return tem;
    }

    /**
     * 将中文数字转为阿拉伯数
     */
    public static int chineseToNumber(String chineseNum) {

        // 零 adds nothing, because eachSection(String) weighs each digit by the unit after it;
        // 一万零八十六 becomes 一万八十六.
        for (int i = 0; i < chineseNum.length(); i++) {
            if ('零' == chineseNum.charAt(i)) {
                String before = chineseNum.substring(0, i);
                String next = chineseNum.substring(i + 1);
                chineseNum = before + next;
            }
        }

        String yi = "";
        String wo = "";
        String qi = "";
        int flag = 1;
        int j = 0;
        // Text before 亿 is the 亿 part, and text after the last of 亿 or 万 is the rest. The 万 part runs from j, which
        // is the start or the position just after 亿, up to 万.
        for (int i = 0; i < chineseNum.length(); i++) {
            if (chineseNum.charAt(i) == '亿') {
                flag = 0;
                yi = chineseNum.substring(0, i);
                qi = chineseNum.substring(i + 1);
                j = i + 1;
            }
            if (chineseNum.charAt(i) == '万') {
                flag = 0;
                wo = chineseNum.substring(j, i);
                qi = chineseNum.substring(i + 1);
            }
        }
        // flag stays 1 only when neither 亿 nor 万 appears. Otherwise a missing part stays "" and
        // reads as 0: 一万八十六 gives yi "", wo 一 and qi 八十六, so 0 + 10000 + 86 = 10086.
        if (flag == 1) {
            return (eachSection(chineseNum));
        } else {
            return (eachSection(yi) * 100000000 + eachSection(wo) * 10000 + eachSection(qi));
        }
    }

    /**
     * 将0-9999之间的数字(取低四位)转化为中文
     *
     * @param temp 待转换的数字
     * @return 转换后的字符串
     */
    private static String eachSection(int temp) {
        String[] numbers = {"零", "一", "二", "三", "四", "五", "六", "七", "八", "九"};
        String[] units = {"", "十", "百", "千"};
        StringBuilder result = new StringBuilder();

        // Only the low four digits are read, lowest first, each inserted at the front. zeroSign
        // starts true, so zeros below the lowest nonzero digit print nothing, and it is set again
        // after one 零, so a run of zeros prints a single 零. For example, 1001 becomes 一千零一 and 10
        // becomes 零一十.
        boolean zeroSign = true;
        //转换每个数字
        for (int i = 0; i < 4; i++) {
            int number = temp % 10;
            if (number == 0) {
                if (!zeroSign) {
                    result.insert(0, numbers[0]);
                    zeroSign = true;
                }
            } else {
                result.insert(0, numbers[number] + units[i]);
                zeroSign = false;
            }
            temp = temp / 10;
        }

        return result.toString();
    }

    /**
     * 将一段中文数字转换为数字
     *
     * @param chineseNumber  这个chineseNumber，必须是‘零一二三四五六七八九’然后加上‘十’和‘百’和‘千’这些字组成的
     */
    private static int eachSection(String chineseNumber) {
        int result = 0;
        //记录单位前的数字，开头直接是单位（如“十五”）时按一计算
        int temp = 1;
        char[] str = {'零', '一', '二', '三', '四', '五', '六', '七', '八', '九'};
        // Only these thirteen characters are keys; any other character makes map.get return null,
        // and unboxing that null throws NullPointerException.
        Map<Character, Integer> map = new HashMap<>();
        for (int i = 0; i < 10; i++) {
            map.put(str[i], i);
        }
        map.put('十', 10);
        map.put('百', 100);
        map.put('千', 1000);

        // A digit waits in temp for the unit after it, and only a final digit is added on its own.
        // For example, 一千二百三十四 is 1000 + 200 + 30 + 4 = 1234, and 十五 is 10 + 5 = 15.
        for (int i = 0; i < chineseNumber.length(); i++) {
            int num = map.get(chineseNumber.charAt(i));
            if (num != 10 && num != 100 && num != 1000) {
                if (i != chineseNumber.length() - 1) {
                    temp = num;
                    continue;
                }
            } else {
                num *= temp;
            }
            result += num;
        }
        return result;
    }

    /**
     * 从0-50之间的圆形数字
     */
    public static String numberToSpecialRoundSerialNumber(int data){
        // The table is rebuilt on every call. An int outside 0–50 has no key, so get returns null,
        // and that null goes to the isEmpty check.
        Map<Integer,String> map=new HashMap<>(51);
        map.put(0,  "⓪");
        map.put(1,  "①");
        map.put(2,  "②");
        map.put(3,  "③");
        map.put(4,  "④");
        map.put(5,  "⑤");
        map.put(6,  "⑥");
        map.put(7,  "⑦");
        map.put(8,  "⑧");
        map.put(9,  "⑨");
        map.put(10, "⑩");
        map.put(11, "⑪");
        map.put(12, "⑫");
        map.put(13, "⑬");
        map.put(14, "⑭");
        map.put(15, "⑮");
        map.put(16, "⑯");
        map.put(17, "⑰");
        map.put(18, "⑱");
        map.put(19, "⑲");
        map.put(20, "⑳");
        map.put(21, "㉑");
        map.put(22, "㉒");
        map.put(23, "㉓");
        map.put(24, "㉔");
        map.put(25, "㉕");
        map.put(26, "㉖");
        map.put(27, "㉗");
        map.put(28, "㉘");
        map.put(29, "㉙");
        map.put(30, "㉚");
        map.put(31, "㉛");
        map.put(32, "㉜");
        map.put(33, "㉝");
        map.put(34, "㉞");
        map.put(35, "㉟");
        map.put(36, "㊱");
        map.put(37, "㊲");
        map.put(38, "㊳");
        map.put(39, "㊴");
        map.put(40, "㊵");
        map.put(41, "㊶");
        map.put(42, "㊷");
        map.put(43, "㊸");
        map.put(44, "㊹");
        map.put(45, "㊺");
        map.put(46, "㊻");
        map.put(47, "㊼");
        map.put(48, "㊽");
        map.put(49, "㊾");
        map.put(50, "㊿");

        String result=map.get(data);
        if(StringUtilsKt.isEmpty(result)){
            return "";
        }else {
            return result;
        }
    }

    /**
     * 只支持0-50，其它返回0
     */
    public static int specialRoundSerialNumberToNumber(String data){
        // Switching on a null String throws NullPointerException.
        switch (data){
            case  "⓪":
                return  0;
            case  "①":
                return  1;
            case  "②":
                return  2;
            case  "③":
                return  3;
            case  "④":
                return  4;
            case  "⑤":
                return  5;
            case  "⑥":
                return  6;
            case  "⑦":
                return  7;
            case  "⑧":
                return  8;
            case  "⑨":
                return  9;
            case "⑩":
                return 10;
            case "⑪":
                return 11;
            case "⑫":
                return 12;
            case "⑬":
                return 13;
            case "⑭":
                return 14;
            case "⑮":
                return 15;
            case "⑯":
                return 16;
            case "⑰":
                return 17;
            case "⑱":
                return 18;
            case "⑲":
                return 19;
            case "⑳":
                return 20;
            case "㉑":
                return 21;
            case "㉒":
                return 22;
            case "㉓":
                return 23;
            case "㉔":
                return 24;
            case "㉕":
                return 25;
            case "㉖":
                return 26;
            case "㉗":
                return 27;
            case "㉘":
                return 28;
            case "㉙":
                return 29;
            case "㉚":
                return 30;
            case "㉛":
                return 31;
            case "㉜":
                return 32;
            case "㉝":
                return 33;
            case "㉞":
                return 34;
            case "㉟":
                return 35;
            case "㊱":
                return 36;
            case "㊲":
                return 37;
            case "㊳":
                return 38;
            case "㊴":
                return 39;
            case "㊵":
                return 40;
            case "㊶":
                return 41;
            case "㊷":
                return 42;
            case "㊸":
                return 43;
            case "㊹":
                return 44;
            case "㊺":
                return 45;
            case "㊻":
                return 46;
            case "㊼":
                return 47;
            case "㊽":
                return 48;
            case "㊾":
                return 49;
            case "㊿":
                return 50;
        }
        // Any other text, such as ①② or a plain 1, lands here, giving the same 0 as ⓪.
        return 0;
    }

}
