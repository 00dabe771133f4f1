/*
 * Groups an id, a bank name, a card number and several money-related values, all stored as Strings
 * with unchecked getters and setters.
 */
package com.daltevo.askwind.doctor.bean;

public class BankBean {
    private String id;
    private String bank;
    /**
     * Keeping the card number as text preserves leading zeros and digit runs longer than a long
     * can hold.
     */
    private String bankCard;
    /**
     * Rates and amounts are text too, so arithmetic needs parsing; BigDecimal keeps decimal
     * amounts exact, whereas double gives 0.1 + 0.2 = 0.30000000000000004.
     */
    private String interestRate;
    private String sumServiceMoney;
    private String sumPrescription;
    private String accountMoney;
    private String original;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getBank() {
        return bank;
    }

    public void setBank(String bank) {
        this.bank = bank;
    }

    public String getBankCard() {
        return bankCard;
    }

    public void setBankCard(String bankCard) {
        this.bankCard = bankCard;
    }

    public String getInterestRate() {
        return interestRate;
    }

    public void setInterestRate(String interestRate) {
        this.interestRate = interestRate;
    }

    public String getSumServiceMoney() {
        return sumServiceMoney;
    }

    public void setSumServiceMoney(String sumServiceMoney) {
        this.sumServiceMoney = sumServiceMoney;
    }

    public String getSumPrescription() {
        return sumPrescription;
    }

    public void setSumPrescription(String sumPrescription) {
        this.sumPrescription = sumPrescription;
    }

    public String getAccountMoney() {
        return accountMoney;
    }

    public void setAccountMoney(String accountMoney) {
        this.accountMoney = accountMoney;
    }

    public String getOriginal() {
        return original;
    }

    public void setOriginal(String original) {
        this.original = original;
    }
}
