/*
 * Static input checks for account forms: phone numbers, email addresses, Chinese characters,
 * passwords and login ids. Every method is stateless and returns a boolean. checkLogonIdCellphone
 * and checkLogonIdMailbox run an empty test before isTelphoneNumber and isEmail. isChinese reuses
 * isContainsChinese for a single char, and checkPassword takes its length limits from Globals.
 */
package com.ixraren.thridapp.tools;

import android.content.Context;
import android.text.TextUtils;
import android.util.Patterns;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class CheckUtils {
    /**帐户状态*/
    public static final int NAME_SUCCESS = 0;//用户名有效
    public static final int NAME_EMAIL_ERR = 1;//邮箱错误
    public static final int NAME_PHONE_ERR = 2;//手机号错误
    public static final int NAME_OTHER_ERR = 3;//用户名错误
    /** 密码的输入范围*/
    public static final String PASSWORD_INPUT_TYPE = "0123456789abcdefghijgklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ-.!@#$%^&*()+?";
    protected static final int IMG_SELECT_HEIGHT = 8;//选中
    protected static final int IMG_UNSELECT_HEIGHT = 4;//未选中
    /**
     * 验证手机号格式
     * 
     * @param tel
     *            手机号
     * @return boolean
     */
    public static boolean isTelphoneNumber(String tel) {
        if (TextUtils.isEmpty(tel)) {
            return false;
        }
        // Matches the whole string: a 1 followed by exactly ten ASCII digits, 11 characters in
        // all. For example "12345678901" passes, while a value with a leading + or only ten digits
        // fails.
        Pattern p = Pattern.compile("^1\\d{10}$");
        Matcher match = p.matcher(tel);
        return match.matches();
    }
    /**
     * 验证邮箱是否合法
     * 
     * @param email
     * @return
     */
    public static boolean isEmail(String email) {
        // There is no empty test here, so email must not be null; checkLogonIdMailbox does that
        // test first. matches() needs the whole string to fit the platform email pattern.
        Pattern emailPattern = Patterns.EMAIL_ADDRESS;
        return emailPattern.matcher(email).matches();
    }
    /**
     * 判断是否是中文字符
     * 
     * @param chr
     * @return boolean
     */
    public static boolean isChinese(char chr) {
        // A one-character string lets the range test be reused, and find() on it is true only when
        // this char itself is in range.
        String from = String.valueOf(chr);
        if (CheckUtils.isContainsChinese(from)) {
            return true;
        }
        return false;
    }
    /**
     * 判断是否包含有中文汉字的方法
     * 
     * @param from
     * @return boolean
     */
    public static boolean isContainsChinese(String from) {
        String regCh = "[\u4e00-\u9fa5]";//19968-40869
        Pattern pat = Pattern.compile(regCh);
        // find() stops at the first in-range char anywhere in the string, so "abc中" gives true and
        // an empty string gives false.
        Matcher matcher = pat.matcher(from);
        boolean flg = false;
        if (matcher.find()) {
            flg = true;
        }
        return flg;
    }
    /**
     * 验证密码不含空格，字符数为6-20，且至少包含数字、字母、特殊字符中的一组
     * 
     * @param password
     * @return boolean
     */
    public static boolean checkPassword(String password) {
        if (TextUtils.isEmpty(password)) {
            return false;
        }
        if (password.contains(" ")) {//不允许包含空格
            return false;
        }
        int length = password.length();
        // Both bounds are inclusive: with 6 and 20, passwords of 6 or 20 characters pass and 5 or
        // 21 fail. Length counts UTF-16 units.
        if (length < Globals.PWD_LENGTH_MIN
                || length > Globals.PWD_LENGTH_MAX) {
            return false;
        }
        // count is how many of three classes (digit, ASCII letter, listed symbol) occur at least
        // once.
        int count = 0;
        Pattern p_num = Pattern.compile("\\d");
        Matcher m = p_num.matcher(password);
        if (m.find()) {
            count += 1;
        }
        Pattern p_abc = Pattern.compile("[a-zA-Z]");
        m = p_abc.matcher(password);
        if (m.find()) {
            count += 1;
        }
        Pattern p_ts = Pattern.compile("[-.!@#$%^&*()+?]");
        m = p_ts.matcher(password);
        if (m.find()) {
            count += 1;
        }
        // One class is enough. "abcdef" gives count 1 and passes, while six Chinese characters
        // give 0 and fail. Other characters such as "_" are allowed as long as one class is
        // present.
        return count > 0 ? true : false;
    }
    /**
     * 验证用户和密码是否相同
     * 
     * @param username
     * @param password
     */
    public static boolean isSameUnameAndPwd(String username, String password) {
        // The comparison is case-sensitive, and two empty or null values give false rather than
        // counting as the same.
        return !TextUtils.isEmpty(username) && !TextUtils.isEmpty(password)
                && username.equals(password);
    }

    /**
     * 手机号登录名验证
     * 
     * @param logonId
     */
    public static boolean checkLogonIdCellphone(Context context, String logonId) {
        if (TextUtils.isEmpty(logonId)) {
            return false;
        } else if (!isTelphoneNumber(logonId)) {
            return false;
        }
        return true;
    }
    /**
     * 邮箱地址合法验证
     * 
     * @param logonId
     * @return boolean
     */
    public static boolean checkLogonIdMailbox(Context context, String logonId) {
        if (TextUtils.isEmpty(logonId)) {
            return false;
        } else if (!isEmail(logonId)) {
           return false;
        }
        return true;
    }
}
