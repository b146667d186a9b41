/*
 * Scores a set of keyed questions. Each key can have a rule giving its points, a recorded answer,
 * a flag that withholds its points and a count of correct options. getScore walks the rules and
 * keeps only keys that match the filter. For each kept key it adds the rule's full mark to the
 * total and the marked points to the earned sum, and start turns that pair into a percentage. All
 * four maps are read at scoring time, so registration must come first, and a question's rule,
 * result, flag and count line up only when their keys are identical.
 */
package com.pribelio.lib.score_calc;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class Calc implements ICalc {
    /**
     * Full marks and partial-credit settings per question key; only keys present here are ever
     * scored.
     */
    private Map<String, IRule> ruleMap;
    @SuppressWarnings("rawtypes")
    private Map<String, IResult> resultMap;
    /**
     * Keys whose question counts toward the total but earns nothing.
     */
    private Set<String> zeroKeySet;
    /**
     * Number of correct options per multiple-choice key, used when a rule scores per correct
     * option.
     */
    private Map<String, Integer> multipleChoiceRightAnswerMap;

    public Calc() {
        ruleMap = new HashMap<>();
        resultMap = new HashMap<>();
        zeroKeySet = new HashSet<>();
        multipleChoiceRightAnswerMap = new HashMap<>();
    }

    @Override
    public void addRule(String key, IRule rule) {
        // Null, empty or whitespace-only keys and null rules are dropped silently rather than
        // stored.
        if (key == null || key.trim().length() <= 0 || rule == null) {
            return;
        }
        ruleMap.put(key, rule);
    }

    @Override
    public void putZeroKey(String key) {
        if (key == null || key.trim().length() <= 0) {
            return;
        }
        zeroKeySet.add(key);
    }

    @Override
    public void putResult(String key, IResult result) {
        if (key == null || key.trim().length() <= 0 || result == null) {
            return;
        }
        resultMap.put(key, result);
    }

    @Override
    public double start(String... keys) {
        double ownScore;
        double allScore;

        long[] score = getScore(keys);
        ownScore = score[0];
        allScore = score[1];

        // Earned points as a percentage of the total, e.g. 15 of 20 gives 75.0; when no rule
        // matches, the total is 0 and the result is 0 instead of a division by zero.
        return allScore == 0 ? 0 : ownScore * 100 / allScore;
    }

    @Override
    public long[] getScore(String... keys) {
        long ownScore = 0;
        long allScore = 0;

        Set<Map.Entry<String, IRule>> entrySet = ruleMap.entrySet();
        for (Map.Entry<String, IRule> entry : entrySet) {
            IRule rule = entry.getValue();
            String mapKey = entry.getKey();
            if (!isHave(mapKey, keys)) {
                continue;
            }

            // The full mark is counted before the zero-key check, so a flagged question still
            // raises the total and so lowers the percentage.
            allScore += rule.getRightScore();
            if (zeroKeySet.contains(mapKey)) {//跳过本题计分
                continue;
            }
            // A key that has a rule but no stored result earns 0.
            ownScore += getTempScore(mapKey, rule, resultMap.get(mapKey));
        }

        return new long[]{ownScore, allScore};
    }

    /**
     * 设置 "多选"题"半对"规则"新规则"的值(有option即多选值)
     *
     * @param mapKey                   根据mapKey找到对应的多选结果对应对错数量 (本题对应的多选答案所对应的答案的总数量)
     * @param multipleChoiceRightCount 本题正确答案数量(不是具体答案的数量什么鸟题)
     */
    @Override
    public void setMultipleChoiceRightAnswerCount(String mapKey, Integer multipleChoiceRightCount) {
        if (mapKey == null || mapKey.trim().isEmpty()) {
            return;
        }
        // Negative counts are ignored, so any count stored earlier for the key stays in place.
        if (multipleChoiceRightCount == null || multipleChoiceRightCount < 0) {
            return;
        }
        multipleChoiceRightAnswerMap.put(mapKey, multipleChoiceRightCount);
    }

    /**
     * 获取本题正确答案数量(不是具体答案的数量什么鸟题)
     */
    private Integer getMultipleChoiceRightAnswerCount(String mapKey) {
        if (mapKey == null || mapKey.trim().isEmpty()) {
            return null;
        }
        return multipleChoiceRightAnswerMap.get(mapKey);
    }

    private boolean isHave(String mapKey, String... keys) {
        if (mapKey == null) {
            return false;
        }
        // A null or empty filter includes every rule.
        if (keys == null || keys.length <= 0) {
            return true;
        }
        for (String key : keys) {
            // A null entry in the filter matches every key.
            if (key == null) {
                return true;
            }
            // This is a substring match, so the filter "q1" also selects "q10" and "q12".
            if (mapKey.contains(key)) {
                return true;
            }
        }

        return false;
    }

    /**
     * 根据"rule"规则和作答结果计算本题得分
     */
    @SuppressWarnings("rawtypes")
    private long getTempScore(String mapKey, IRule rule, IResult result) {
        if (rule == null || result == null) {
            return 0;
        }

        // A custom score on the result overrides the rule and the judge entirely.
        Long customScore = result.getCustomScore();//result计算的分数 如：多选题"半对"计分
        if (customScore != null) {
            return customScore;
        }

        Judge judge = result.getJudge();
        if (judge == null) {
            return 0;
        }

        switch (judge) {
            case RIGHT:
                return rule.getRightScore();
            case HALF: {
                // Without an explicit half score, half credit is the full mark halved with
                // whole-number division, e.g. a full mark of 5 gives 2.
                long halfScore = rule.getHalfScore() == null ? rule.getRightScore() / 2 : rule.getHalfScore();//多选题设置半对默认值
                halfScore = getHalfOrErrorAndRuleScore(mapKey, halfScore, rule, true);
                return halfScore;
            }
            case ERROR: {
                long errorScore = rule.getErrorScore() == null ? 0 : rule.getErrorScore();
                errorScore = getHalfOrErrorAndRuleScore(mapKey, errorScore, rule, false);
                return errorScore;
            }
            case NONE:
                return rule.getNoneScore() == null ? 0 : rule.getNoneScore();
            default:
                return 0;
        }
    }

    /**
     * 获取"半对"或者"错"的"新半对规则"计算的"分数"
     */
    private long getHalfOrErrorAndRuleScore(String mapKey, long score, IRule rule, boolean isHalf) {
        // Without the newer rule, the half or error score passed in is returned unchanged.
        if (rule.hasNewHalfRule()) {//"半对"或者"错"题 设置有"新半对规则"
            long halfScore;
            halfScore = rule.getCheckScore();
            if (rule.getHalfRules() == 1) {//按正确选项数量计分
                Integer rightCount = getMultipleChoiceRightAnswerCount(mapKey);
                // If no count was registered for this key, the incoming score is kept even under
                // per-option scoring.
                if (rightCount != null) {
                    // Per-option scoring is the check score times the number of correct options,
                    // capped at full marks, e.g. 2 per option times 3 options gives 6, capped to a
                    // full mark of 5. A non-positive check score or count gives 0.
                    score = halfScore > 0 && rightCount > 0 ? halfScore * rightCount : 0;
                    //不超过本题满分
                    long rightScore = rule.getRightScore();
                    if (score > rightScore) {
                        score = rightScore;
                    }
                }
            } else if (isHalf) {//回答"半对"的得分
                // In other rule modes a half answer earns the check score, while an error answer
                // keeps its error score.
                score = halfScore;
            }
        }
        return score;
    }

    /**
     * 只返回得分，不换算为百分制
     */
    public double getOldScore(String... keys) {
        // Raw earned points only, with the zero-key and key-filter rules applied as in getScore.
        return getScore(keys)[0];
    }
}
