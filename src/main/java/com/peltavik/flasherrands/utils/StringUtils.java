/*
 * Static validators for form input. Each returns false for null or empty input and checks the
 * length or a pattern before accepting.
 */
package com.peltavik.flasherrands.utils;

/**
 * 文本帮助类
 */
public class StringUtils {

    /**
     * 验证手机号码
     *
     * @param phone
     */
    public static Boolean CheckIsPhone(String phone) {
        if (phone != null && phone.length() == 11) {
            if (!phone.startsWith("1")) {
                return false;
            }
            // Accepts 11 digits whose second digit is 3, 5, 7 or 8, e.g. "13812345678" passes
            // while "16812345678" fails.
            return phone.matches("[1][3578]\\d{9}");
        } else
            return false;
    }

    /**
     * 验证邮政编码
     *
     * @param postCode
     */
    public static Boolean CheckIsPostCode(String postCode) {
        if (postCode != null && postCode.length() == 6) {
            // Six digits with a non-zero first digit, e.g. "100080" passes and "012345" fails.
            return postCode.matches("[1-9]\\d{5}(?!\\d)");
        } else
            return false;
    }

    /**
     * 判断是否是合法的邮箱
     *
     * @param email 邮箱
     */
    public static Boolean CheckIsEmail(String email) {
        if (email != null && email.length() != 0) {
            return email.matches("\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*");
        } else
            return false;
    }

    /**
     * 判断是否是验证码
     *
     * @param code 验证码
     */
    public static Boolean CheckIsCheckCode(String code) {
        if (code != null && code.length() != 0) {
            // Only the length is checked, so any six characters are accepted, whether digits or
            // not.
            if (code.length() != 6) {
                return false;
            } else {
                return true;
            }
        } else
            return false;
    }

    /**
     * 判断是否是密码
     *
     * @param pwd 密码
     */
    public static Boolean CheckIsPwd(String pwd) {
        // 6 to 20 ASCII letters or digits; any other character, such as an underscore, fails.
        if (pwd != null && pwd.length() != 0 && pwd.matches("[a-zA-Z0-9]{6,20}")) {
            return true;
        } else
            return false;
    }

    /**
     * 判断是否是银行卡号
     *
     * @param bankcard 银行卡号
     */
    public static Boolean CheckIsBankCard(String bankcard) {
        // Exactly 19 digits; 16- or 18-digit numbers are rejected.
        if (bankcard != null && bankcard.length() != 0 && bankcard.matches("[0-9]{19}")) {
            return true;
        } else
            return false;
    }

    /**
     * 判断是否是IDCard
     *
     * @param pwd IDCard
     */
    public static Boolean CheckIsIDCard(String pwd) {
        // Exactly 18 ASCII letters or digits, with no checksum or date check.
        if (pwd != null && pwd.length() != 0 && pwd.matches("[a-zA-Z0-9]{18}")) {
            return true;
        } else
            return false;
    }
}
