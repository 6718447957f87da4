/*
 * Pins down PasswordValidator's rules with plain asserts: isValidPassword on null, on length and
 * on character classes, validatePassword on what it counts as special, and
 * validatePasswordDetailed on the messages it collects.
 */
package com.tw.velnelin.sdk.tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Set;

import org.junit.Test;

/**
 * The password rules (plain JUnit: no Android involved).
 */
public class PasswordValidatorTest {

    @Test
    public void lengthClassesAndRepeats() {
        assertFalse(PasswordValidator.isValidPassword(null));
        assertFalse(PasswordValidator.isValidPassword("Ab1!xyz"));               // 7
        assertTrue(PasswordValidator.isValidPassword("Ab1!xyzw"));               // 8
        assertFalse(PasswordValidator.isValidPassword("Ab1!xyzwAb1!xyzwAb1!x")); // 21
        // Lower-case letters and digits make only two classes, so eight characters are not enough.
        assertFalse(PasswordValidator.isValidPassword("abcdefg1"));              // two classes
        // isValidPassword counts any other character as special; both ban a character next to itself
        assertTrue(PasswordValidator.isValidPassword("abc 1234"));
        assertFalse(PasswordValidator.isValidPassword("Abc123!!"));
        // validatePassword only counts the listed punctuation
        assertFalse(PasswordValidator.validatePassword("abc 1234"));
        assertFalse(PasswordValidator.validatePassword("Abc123!!"));
        assertTrue(PasswordValidator.validatePassword("A1!b2@c3#"));

        // "aa1" breaks three rules at once: 3 characters is under 8, it holds two classes, and
        // 'aa' repeats, so exactly three messages are expected.
        PasswordValidator.ValidationResult r = PasswordValidator.validatePasswordDetailed("aa1");
        assertFalse(r.isValid());
        Set<String> messages = r.getMessages();
        assertTrue(messages.contains("密码长度不足8位"));
        assertTrue(messages.contains("密码必须包含至少3种字符类型（当前包含2种）"));
        assertTrue(messages.contains("发现连续或重复的字符: 'aa'"));
        assertEquals(3, messages.size());
    }
}
