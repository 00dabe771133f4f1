package com.daltevo.askwind.doctor.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.daltevo.askwind.StandInTestBase;

import org.junit.Test;

/** The checks of the certification and bank card forms. */
public class BankUtilsTest extends StandInTestBase {

    @Test
    public void idCardNeedsAValidBirthDateAndCheckCharacter() {
        assertTrue(BankUtils.isLegalId("330106198503124213"));
        assertTrue(BankUtils.isLegalId("11010519491231002X"));
        assertTrue(BankUtils.isLegalId("11010519491231002x"));
        assertFalse(BankUtils.isLegalId("330106198503124214"));
        assertFalse(BankUtils.isLegalId("330106198513124213"));
        assertFalse(BankUtils.isLegalId("33010619850312421"));
        assertFalse(BankUtils.isLegalId(""));
    }

    @Test
    public void bankCardPhoneAndNameChecks() {
        assertTrue(BankUtils.checkBankCard("6225880112345674"));
        assertFalse(BankUtils.checkBankCard("6225880112345678"));
        assertFalse(BankUtils.checkBankCard("62258801123456"));
        assertFalse(BankUtils.checkBankCard("6225 8801 1234 5674"));
        assertTrue(BankUtils.isTelPhoneNumber("13800000012"));
        assertFalse(BankUtils.isTelPhoneNumber("12800000012"));
        assertFalse(BankUtils.isTelPhoneNumber("1380000001"));
        assertTrue(BankUtils.isLegalName("王医生"));
        assertTrue(BankUtils.isLegalName("阿依·买买提"));
        assertFalse(BankUtils.isLegalName("王"));
        assertFalse(BankUtils.isLegalName("Wang"));
    }
}
