/*
 * Checks a password against a length range of 8 to 20, at least three of four character classes,
 * and a ban on two equal adjacent characters, through three public entry points that differ in how
 * they report. isValidPassword answers silently, validatePassword prints the first failed rule to
 * standard output and stops, and validatePasswordDetailed keeps going after every rule except a
 * null input and gathers all failures into a ValidationResult. The last two share the class
 * helpers and the adjacent-repeat scan. isValidPassword uses its own regexes for the classes. main
 * runs sample passwords through both reporting paths.
 */
package com.tw.velnelin.sdk.tool;

import java.util.HashSet;
import java.util.Set;
import java.util.regex.Pattern;

/**
 * 密码策略验证工具类
 * 密码规则：
 * 1. 长度在8-20位之间
 * 2. 必须包含大写字母、小写字母、数字、特殊字符中的至少3种
 * 3. 不允许包含相邻重复的字符（如AA、11）
 */
public class PasswordValidator {

    // 最小长度
    private static final int MIN_LENGTH = 8;
    // 最大长度
    private static final int MAX_LENGTH = 20;

    // 需要满足的字符类型数量
    private static final int REQUIRED_CHARACTER_TYPES = 3;

    /**
     * 验证密码是否符合策略
     * @param password 待验证的密码
     * @return boolean 是否符合策略
     */
    public static boolean isValidPassword(String password) {
        // Null and length are tested before any regex runs, so the scans below never see null; a
        // 7-character input returns false without a class count.
        if (password == null ||
            password.length() < MIN_LENGTH ||
            password.length() > MAX_LENGTH) {
            return false;
        }

        // This check counts character classes, then rejects adjacent repeats (rule 3). Here
        // "special" means any character that is not an ASCII letter or digit, so a space or a
        // Chinese character counts. containsSpecialChar counts only the listed punctuation.
        int containedTypes = 0;

        // 1. 检查是否包含大写字母
        if (password.matches(".*[A-Z].*")) {
            // String.matches must match the whole input, so each class test is wrapped in .* on
            // both sides; without them a password longer than one character could never match.
            containedTypes++;
        }

        // 2. 检查是否包含小写字母
        if (password.matches(".*[a-z].*")) {
            containedTypes++;
        }

        // 3. 检查是否包含数字
        if (password.matches(".*[0-9].*")) {
            containedTypes++;
        }

        // 4. 检查是否包含特殊字符
        if (password.matches(".*[^A-Za-z0-9].*")) {
            // Example: "abcdefg1 " (lowercase, digit, trailing space) counts three types here and
            // passes, since it has no equal neighbours.
            containedTypes++;
        }

        // 5. 检查是否满足字符类型数量要求
        return containedTypes >= REQUIRED_CHARACTER_TYPES && !hasConsecutiveOrRepeatedChars(password);
    }

    /**
     * 验证密码是否符合策略
     * @param password 要验证的密码
     * @return true 如果密码符合策略，否则false
     */
    public static boolean validatePassword(String password) {
        // 检查密码长度
        if (password == null || password.length() < MIN_LENGTH || password.length() > MAX_LENGTH) {
            // Null also takes this branch, so a null input prints the length message.
            System.out.println("密码长度必须在" + MIN_LENGTH + "到" + MAX_LENGTH + "位之间");
            return false;
        }

        // 检查包含的字符类型数量
        int typeCount = 0;
        // Each helper compiles its pattern on every call and uses find, so one matching character
        // anywhere is enough.
        if (containsUpperCase(password)) typeCount++;
        if (containsLowerCase(password)) typeCount++;
        if (containsDigit(password)) typeCount++;
        // Only the punctuation listed in containsSpecialChar counts here; "abcdefg1 " reaches just
        // two types and fails below, though isValidPassword accepts it.
        if (containsSpecialChar(password)) typeCount++;

        // Rules run in the order length, types, repeats, and each returns at once, so only the
        // first failed rule is printed.
        if (typeCount < REQUIRED_CHARACTER_TYPES) {
            System.out.println("密码必须包含大写字母、小写字母、数字、特殊符号中至少" + REQUIRED_CHARACTER_TYPES + "种");
            return false;
        }

        // 检查是否包含连续或重复的字符
        if (hasConsecutiveOrRepeatedChars(password)) {
            System.out.println("密码不允许包含连续或重复的字符");
            return false;
        }

        return true;
    }

    /**
     * 检查密码是否包含大写字母
     */
    private static boolean containsUpperCase(String password) {
        Pattern pattern = Pattern.compile("[A-Z]");
        return pattern.matcher(password).find();
    }

    /**
     * 检查密码是否包含小写字母
     */
    private static boolean containsLowerCase(String password) {
        Pattern pattern = Pattern.compile("[a-z]");
        return pattern.matcher(password).find();
    }

    /**
     * 检查密码是否包含数字
     */
    private static boolean containsDigit(String password) {
        Pattern pattern = Pattern.compile("[0-9]");
        return pattern.matcher(password).find();
    }

    /**
     * 检查密码是否包含特殊字符
     */
    private static boolean containsSpecialChar(String password) {
        // Hyphen, square brackets and backslash are escaped inside the class; a character outside
        // this list, such as a space, is not counted.
        Pattern pattern = Pattern.compile("[~!@#$%^&*()_+`\\-={}\\[\\]|\\\\:;\"'<>,.?/]");
        return pattern.matcher(password).find();
    }

    /**
     * 检查是否包含相邻重复的字符
     * 例如：AA、11
     */
    private static boolean hasConsecutiveOrRepeatedChars(String password) {
        // The bound of length minus one keeps charAt(i + 1) in range. Only neighbours are
        // compared, so "abab" passes while "abba" fails on "bb". An empty or one-character string
        // skips the loop and returns false.
        for (int i = 0; i < password.length() - 1; i++) {
            char current = password.charAt(i);
            char next = password.charAt(i + 1);

            // 检查重复字符
            if (current == next) {
                return true;
            }
        }

        return false;
    }

    /**
     * 详细验证密码并返回详细信息
     * @param password 待验证的密码
     * @return 包含验证结果和详细信息的结果对象
     */
    public static ValidationResult validatePasswordDetailed(String password) {
        ValidationResult result = new ValidationResult();

        // Only null returns early; every later rule runs even after a failure so that all messages
        // are collected.
        if (password == null) {
            result.setValid(false);
            result.addMessage("密码不能为空");
            return result;
        }

        // 检查密码长度
        if (password.length() < MIN_LENGTH) {
            // Too short and too long cannot both hold, so at most one length message is added, and
            // the class and repeat checks still run on an out-of-range password.
            result.setValid(false);
            result.addMessage("密码长度不足" + MIN_LENGTH + "位");
        }

        if (password.length() > MAX_LENGTH) {
            result.setValid(false);
            result.addMessage("密码长度超过" + MAX_LENGTH + "位");
        }

        // 检查包含的字符类型
        boolean hasUpper = containsUpperCase(password);
        boolean hasLower = containsLowerCase(password);
        boolean hasDigit = containsDigit(password);
        boolean hasSpecial = containsSpecialChar(password);

        int typeCount = 0;
        if (hasUpper) {
            typeCount++;
            result.addCharacterType("大写字母");
        }
        if (hasLower) {
            typeCount++;
            result.addCharacterType("小写字母");
        }
        if (hasDigit) {
            typeCount++;
            result.addCharacterType("数字");
        }
        if (hasSpecial) {
            typeCount++;
            result.addCharacterType("特殊符号");
        }

        if (typeCount < REQUIRED_CHARACTER_TYPES) {
            result.setValid(false);
            result.addMessage("密码必须包含至少" + REQUIRED_CHARACTER_TYPES + "种字符类型（当前包含" + typeCount + "种）");
        }

        // 检查连续或重复字符
        String repeatedChars = findRepeatedChars(password);
        // An empty string means findRepeatedChars found no equal pair.
        if (!repeatedChars.isEmpty()) {
            result.setValid(false);
            result.addMessage("发现连续或重复的字符: " + repeatedChars);
        }

        // valid starts true and is only ever set to false, so the pass message appears only when
        // no rule reported an error.
        if (result.isValid()) {
            result.addMessage("密码验证通过");
        }

        return result;
    }

    /**
     * 查找相邻重复的字符对
     */
    private static String findRepeatedChars(String password) {
        StringBuilder repeated = new StringBuilder();

        // Overlapping pairs are each reported: "aaab" gives "'aa', 'aa'", one entry each for index
        // 0 and 1, with the separator added only before the second and later entries.
        for (int i = 0; i < password.length() - 1; i++) {
            char current = password.charAt(i);

            // 检查重复字符
            if (current == password.charAt(i + 1)) {
                if (repeated.length() > 0) {
                    repeated.append(", ");
                }
                repeated.append("'").append(password.charAt(i)).append(password.charAt(i + 1)).append("'");
            }
        }

        return repeated.toString();
    }

    /**
     * 密码验证结果类
     */
    static class ValidationResult {
        /**
         * A new result counts as valid until some rule clears this flag.
         */
        private boolean valid = true;
        private java.util.Set<String> characterTypes = new java.util.HashSet<>();
        /**
         * A HashSet, so String.join sees messages in no fixed order, and a message added twice
         * appears once.
         */
        private java.util.Set<String> messages = new java.util.HashSet<>();

        public boolean isValid() {
            return valid;
        }

        public void setValid(boolean valid) {
            this.valid = valid;
        }

        public void addCharacterType(String type) {
            characterTypes.add(type);
        }

        public java.util.Set<String> getCharacterTypes() {
            // Returns the field itself, so a caller that changes the set changes this result.
            return characterTypes;
        }

        public void addMessage(String message) {
            messages.add(message);
        }

        public java.util.Set<String> getMessages() {
            return messages;
        }
    }

    public static void main(String[] args) {
        // 测试示例
        String[] testPasswords = {
            "Abc12345!",    // 有效：包含大写、小写、数字、特殊字符，无连续字符
            "ABCdef123",    // 有效：包含大写、小写、数字，无特殊字符
            "12345678",     // 无效：只包含数字，虽然长度符合
            "Abcdefgh",     // 无效：只包含字母
            "Abc123!!",     // 无效：包含连续字符!!
            "Aa123456",     // 有效：包含大写、小写、数字，但没有特殊字符
            "Password11",   // 无效：包含连续字符11
            "Test@123",     // 有效：包含大写、小写、特殊字符、数字
            "A1!b2@c3#",    // 有效：包含大写、小写、数字、特殊字符，无连续字符
            "A!b3c4d5"      // 有效：包含大写、小写、数字、特殊字符，无连续字符
        };

        System.out.println("密码验证测试结果：");
        System.out.println("=================================");

        for (String password : testPasswords) {
            // validatePassword prints its own failure reason before the result line below. A
            // failed password is then checked again in detail to list every reason.
            boolean isValid = validatePassword(password);
            System.out.println(String.format("密码: %-20s 验证结果: %s",
                    password,
                    isValid ? "通过" : "失败"));

            if (!isValid) {
                // 显示详细错误信息
                ValidationResult detailed = validatePasswordDetailed(password);
                // The reasons appear in the set's iteration order, not the order the rules ran.
                System.out.println("  详细错误: " + String.join("; ", detailed.getMessages()));
            }
        }

        // 详细验证示例
        System.out.println("\n详细验证测试：");
        System.out.println("=================================");

        String testPassword = "Test123@";
        // "Test123@" has eight characters, upper and lower case, digits and the listed '@', with
        // no equal neighbours, so all four types are recorded and the result is valid with the
        // pass message.
        ValidationResult detailedResult = validatePasswordDetailed(testPassword);

        System.out.println("密码: " + testPassword);
        System.out.println("是否有效: " + detailedResult.isValid());
        System.out.println("包含的字符类型: " + String.join(", ", detailedResult.getCharacterTypes()));
        System.out.println("消息: " + String.join("; ", detailedResult.getMessages()));
    }
}
