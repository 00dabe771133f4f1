package com.daltevo.askwind.doctor.utils;

/** Input checks of the bank-card and certification forms. */
public class BankUtils {

    private static final int[] ID_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String ID_CHECK = "10X98765432";

    /** Bank card number: 15 to 19 digits passing the Luhn check. */
    public static boolean checkBankCard(String card) {
        if (card == null || !card.matches("\\d{15,19}")) {
            return false;
        }
        int sum = 0;
        for (int i = card.length() - 1, n = 0; i >= 0; i--, n++) {
            int d = card.charAt(i) - '0';
            if (n % 2 == 1) {
                d *= 2;
                if (d > 9) {
                    d -= 9;
                }
            }
            sum += d;
        }
        return sum % 10 == 0;
    }

    /** Mainland mobile number: 11 digits starting with 1[3-9]. */
    public static boolean isTelPhoneNumber(String phone) {
        return phone != null && phone.matches("1[3-9]\\d{9}");
    }

    /** Chinese name of 2 to 15 characters, a middle dot allowed between parts. */
    public static boolean isLegalName(String name) {
        return name != null && name.matches("[\\u4e00-\\u9fa5]+(·[\\u4e00-\\u9fa5]+)*") && name.length() >= 2 && name.length() <= 15;
    }

    /** 18-digit PRC ID card number: valid birth date and check character (x or X). */
    public static boolean isLegalId(String id) {
        if (id == null || !id.matches("[1-9]\\d{5}(18|19|20)\\d{2}(0[1-9]|1[0-2])(0[1-9]|[12]\\d|3[01])\\d{3}[0-9Xx]")) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * ID_WEIGHTS[i];
        }
        return Character.toUpperCase(id.charAt(17)) == ID_CHECK.charAt(sum % 11);
    }
}
