/*
 * Keeps one shared color string for the common text background selector.
 */
package assistant.plan.com.common.CustomView;

public class MyColor {
    /*
    统一的背景文字选择器
     */
    public static final String selector = "#700f92d9";
}
