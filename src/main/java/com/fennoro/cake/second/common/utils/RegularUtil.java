/*
 * Checks a password against one precompiled pattern; a null password fails before the matcher
 * runs.
 */
package com.fennoro.cake.second.common.utils;

import java.util.regex.Pattern;

/**
 * 正则校验
 */
public class RegularUtil {

    /**
     * 密码需包含字母、数字及特殊字符8-16位。特殊字符是ASCII标点符号，空格和其它字符不可用。
     */
    private static final Pattern PASSWORD = Pattern.compile(
            "^(?=.*[A-Za-z])(?=.*[0-9])(?=.*[\\p{Punct}])[A-Za-z0-9\\p{Punct}]{8,16}$");

    public static boolean checkPassword(String password) {
        // matches() needs the whole string to fit, so "abc12345!" passes while "abcdefgh1" fails
        // for lack of punctuation.
        return password != null && PASSWORD.matcher(password).matches();
    }
}
