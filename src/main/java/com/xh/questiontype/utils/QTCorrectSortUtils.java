package com.xh.questiontype.utils;

import com.xh.questiontype.correct.QTStuInfo;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Orders students in the correcting lists: by name as a Chinese dictionary orders it (pinyin),
 * then by student id.
 */
public class QTCorrectSortUtils {

    private static final Comparator<QTStuInfo> STU_COMPARATOR = new Comparator<QTStuInfo>() {
        private final Collator collator = Collator.getInstance(Locale.CHINA);

        @Override
        public int compare(QTStuInfo a, QTStuInfo b) {
            int c = collator.compare(QTStringUtils.replaceNull(a.getStuName()), QTStringUtils.replaceNull(b.getStuName()));
            return c != 0 ? c : Long.compare(a.getStuId(), b.getStuId());
        }
    };

    private QTCorrectSortUtils() {
    }

    public static void sortQTStuInfo(List<QTStuInfo> list) {
        if (list != null && list.size() > 1) {
            Collections.sort(list, STU_COMPARATOR);
        }
    }

    /**
     * A new map, kept in insertion order, of the answers (keys), each answer's students sorted; answers given by
     * more students come first, equal counts in answer order.
     */
    public static Map<String, List<QTStuInfo>> getSortedArrayMap(Map<String, List<QTStuInfo>> map) {
        Map<String, List<QTStuInfo>> sorted = new LinkedHashMap<>();
        if (map == null || map.isEmpty()) {
            return sorted;
        }
        List<String> keys = new ArrayList<>(map.keySet());
        Collections.sort(keys, (a, b) -> {
            int c = Integer.compare(map.get(b).size(), map.get(a).size());
            return c != 0 ? c : QTStringUtils.replaceNull(a).compareTo(QTStringUtils.replaceNull(b));
        });
        for (String key : keys) {
            List<QTStuInfo> list = map.get(key);
            sortQTStuInfo(list);
            sorted.put(key, list);
        }
        return sorted;
    }
}
