/*
 * Parses a text trigger condition into one of three kinds (a scroll threshold, a comparison
 * against another effect's progress value, or another effect's started/ended status) and evaluates
 * comparisons. parse sets type and only the fields that apply to the matched kind, leaving the
 * rest at zero, so readers must switch on type first. compare applies a parsed operator code to
 * two ints; CoolEffectBase.isTriggered pairs the two, passing the live scroll value or the other
 * effect's progress as the left side.
 */
package com.fentera.comi.view.reader;

import com.fentera.comi.toolbox.TextTool;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 条件表达式
 *
 */

public class ConditionExpr {

    /**
     * Digits after effect_ are the target effect id, then an operator and a non-negative integer.
     * Regex alternation backtracks, so in "effect_4.image>=10" the ">" branch fails on "=" and
     * ">=" is taken.
     */
    private static Pattern imagePattern = Pattern.compile("effect_(\\d+)\\.image(>|<|==|>=|<=|=)(\\d+)");
    private static Pattern statusPattern = Pattern.compile("effect_(\\d+)\\.status=(started|ended)");
    /**
     * Only this pattern allows a leading minus, so scroll thresholds may be negative, e.g.
     * "scrollY>-200".
     */
    private static Pattern scrollPattern = Pattern.compile("scrollY(>|<|=|>=|<=|==)(-?\\d+)");

    /**
     * 条件类型
     */
    public int type = 0;
    public static final int CONDITION_TYPE_SCROLL = 1;
    public static final int CONDITION_TYPE_IMAGE = 2;
    public static final int CONDITION_TYPE_STATUS = 3;

    /**
     * 目标效果ID
     */
    public int effectId;

    /**
     * 条件
     */
    public int status = 0;
    /**
     * parse always sets one of these for status conditions, because the pattern admits only the
     * words started and ended.
     */
    public static final int CONDITION_STATUS_STARTED = 1;
    public static final int CONDITION_STATUS_ENDED = 2;

    /**
     * 滚动锚点值
     */
    public int scrollValue;
    /**
     * 图片锚点值
     */
    public int imageValue;

    /**
     * 运算符
     */
    public int operator = 0;
    /**
     * OPERATOR_UNKNOWN makes compare return false whatever the operands.
     */
    public static final int OPERATOR_UNKNOWN = 0;
    public static final int OPERATOR_EQUAL = 1;
    public static final int OPERATOR_GREATER_THAN = 2;
    public static final int OPERATOR_GREATER_EQUAL = 3;
    public static final int OPERATOR_LESS_THAN = 4;
    public static final int OPERATOR_LESS_EQUAL = 5;

    /**
     * 运算符转换
     */
    private static int toOperatorCode(String operator) {
        // Anything outside the five symbols, including empty text, stays OPERATOR_UNKNOWN; "=" and
        // "==" both mean equality.
        int ret = ConditionExpr.OPERATOR_UNKNOWN;
        if ( ! TextTool.isEmpty(operator)) {
            switch (operator) {
                case "=":
                case "==":
                    ret = ConditionExpr.OPERATOR_EQUAL;
                    break;
                case ">":
                    ret = ConditionExpr.OPERATOR_GREATER_THAN;
                    break;
                case ">=":
                    ret = ConditionExpr.OPERATOR_GREATER_EQUAL;
                    break;
                case "<":
                    ret = ConditionExpr.OPERATOR_LESS_THAN;
                    break;
                case "<=":
                    ret = ConditionExpr.OPERATOR_LESS_EQUAL;
                    break;
            }
        }
        return ret;
    }

    /**
     * 解析条件表达式
     */
    public static ConditionExpr parse(String expr) {
        ConditionExpr ret = null;

        // Empty input yields null. Patterns are tried in the order image, status, scroll, and
        // find() matches anywhere in the text, so the first kind found wins and surrounding text
        // is ignored; with no match the result is null.
        if ( ! TextTool.isEmpty(expr)) {
            Matcher imageMatcher = imagePattern.matcher(expr);
            if (imageMatcher.find()) {
                ret = new ConditionExpr();
                ret.type = CONDITION_TYPE_IMAGE;
                String effectIdString = imageMatcher.group(1);
                String operartorString = imageMatcher.group(2);
                String imageValueString = imageMatcher.group(3);

                // A digit run too large for an int makes Integer.valueOf throw
                // NumberFormatException, which reaches the caller.
                ret.effectId = Integer.valueOf(effectIdString);
                ret.operator = toOperatorCode(operartorString);
                ret.imageValue = Integer.valueOf(imageValueString);

            } else {
                Matcher statusMatcher = statusPattern.matcher(expr);
                if (statusMatcher.find()) {
                    ret = new ConditionExpr();
                    ret.type = CONDITION_TYPE_STATUS;
                    String effectIdString = statusMatcher.group(1);
                    String statusString = statusMatcher.group(2);

                    ret.effectId = Integer.valueOf(effectIdString);
                    if ( ! TextTool.isEmpty(statusString)) {
                        switch (statusString) {
                            case "started":
                                ret.status = ConditionExpr.CONDITION_STATUS_STARTED;
                                break;
                            case "ended":
                                ret.status = ConditionExpr.CONDITION_STATUS_ENDED;
                                break;
                        }
                    }

                } else {
                    Matcher scrollMatcher = scrollPattern.matcher(expr);
                    if (scrollMatcher.find()) {
                        ret = new ConditionExpr();
                        ret.type = CONDITION_TYPE_SCROLL;
                        String operartorString = scrollMatcher.group(1);
                        String scrollValueString = scrollMatcher.group(2);
                        // Example: "scrollY<=-50" gives operator OPERATOR_LESS_EQUAL and
                        // scrollValue -50.
                        ret.operator = toOperatorCode(operartorString);
                        ret.scrollValue = Integer.valueOf(scrollValueString);
                    }
                }

            }
        }

        return ret;
    }

    /**
     * 比较
     * @param operator 运算符
     * @param left 左表达式值
     * @param right 右表达式值
     * @return 逻辑运算结果
     */
    public static boolean compare(int operator, int left, int right) {
        boolean ret = false;
        // An unrecognised code falls through with false. Example: compare(OPERATOR_GREATER_EQUAL,
        // 120, 100) is true; with OPERATOR_LESS_THAN it is false.
        switch (operator) {
            case OPERATOR_EQUAL:
                ret = (left == right);
                break;
            case OPERATOR_GREATER_THAN:
                ret = (left > right);
                break;
            case OPERATOR_GREATER_EQUAL:
                ret = (left >= right);
                break;
            case OPERATOR_LESS_THAN:
                ret = (left < right);
                break;
            case OPERATOR_LESS_EQUAL:
                ret = (left <= right);
                break;
        }
        return ret;
    }
}
