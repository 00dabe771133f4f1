/*
 * Robolectric tests of the withdrawal screens, reached from the Me tab through MineTabTest.openMe
 * and, for other income, through IncomeTest.openOnline. They cover four flows: withdrawing service
 * income, withdrawing other income with its record list, adding a bank card, and signing the
 * agreement. Each test first serves the answers its screens request, then types and taps through
 * the screens. MineTabTest.form picks the named fields from a recorded form body and joins their
 * values with "|". One assertion can therefore check a whole request, for example "12|200" for
 * doctorId and money.
 */
package com.daltevo.askwind.doctor.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.daltevo.askwind.R;
import com.daltevo.askwind.StandInTestBase;
import com.daltevo.askwind.doctor.home.MineTabTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Withdrawal of income to a bank card, the cards themselves and the signed agreement. */
public class WithdrawTest extends StandInTestBase {

    /**
     * Two cards, with ids 3 and 4 and bank codes 1 and 3. The screens label a card as its bank
     * name followed by the last four digits in brackets, such as (5674) or (5670).
     */
    static final String CARDS = "{\"code\":200,\"data\":[{\"id\":\"3\",\"bank\":\"1\",\"bankCard\":\"6225880112345674\"},{\"id\":\"4\",\"bank\":\"3\",\"bankCard\":\"6217000012345670\"}]}";

    /**
     * Serves a balance of 500.00, the given cards and a tax answer of 180.00, then opens the
     * withdrawal screen from the Me tab. It returns only once the balance text is shown and
     * bank/list has been asked exactly once. That way the default card has been loaded before a
     * test acts.
     */
    TixianAct openWithdrawal(String cards) throws Exception {
        serve("order/getServiceMoneyByOrder", "{\"code\":200,\"data\":{\"interestRate\":\"0.9\",\"sumServiceMoney\":\"500.00\"}}");
        serve("bank/list", cards);
        serve("bank/getTaxMoneyNew", "{\"code\":200,\"data\":{\"taxMoney\":\"180.00\"}}");
        Activity me = MineTabTest.openMe(folder.getRoot().toPath(), "2", "1");
        tapShown(me.findViewById(R.id.tvtixian));
        TixianAct tixian = launch(startedActivity());
        waitUntil(() -> MineTabTest.text(tixian, R.id.tvyuer).equals("账户余额 : 500.00") && server.requestsTo("bank/list").size() == 1);
        return tixian;
    }

    @Test
    public void doctorWithdrawsServiceIncomeToHisCard() throws Exception {
        serve("bank/cashWithdrawal", OK);
        TixianAct tixian = openWithdrawal(CARDS);
        // The served interestRate of 0.9 is shown as 10% tax withheld, since 1 − 0.9 = 0.1.
        assertTrue(MineTabTest.text(tixian, R.id.tvgeshui).contains("代扣个税10%"));
        // The first card in the list becomes the preselected card.
        waitUntil(() -> MineTabTest.text(tixian, R.id.bankname).equals("招商银行(5674)"));
        typeInto(tixian.findViewById(R.id.ettixianjine), "200");
        // Typing an amount makes a getTaxMoneyNew request with doctorId 12 and money 200. The
        // received field then shows the served taxMoney of 180.00.
        waitUntil(() -> MineTabTest.text(tixian, R.id.ettixianjinedaozhang).equals("180.00"));
        assertEquals("12|200", MineTabTest.form(server.requestsTo("bank/getTaxMoneyNew").get(0).body, "doctorId", "money"));
        tapShown(tixian.findViewById(R.id.btnSubmit));
        Intent done = startedActivity();
        // bank_id is the preselected card's id, 3, and tax_money carries the received amount,
        // 180.00.
        assertEquals("12|3|200|180.00", MineTabTest.form(server.requestsTo("bank/cashWithdrawal").get(0).body, "doctor_id", "bank_id", "money", "tax_money"));
        Activity success = launch(done);
        assertEquals("招商银行(5674)", MineTabTest.text(success, R.id.tvzhanghu));
        assertEquals("200元", MineTabTest.text(success, R.id.tvjine));
        // After submitting, the withdrawal screen finishes while the success screen opens.
        assertTrue(tixian.isFinishing());
    }

    @Test
    public void withdrawalAmountAndCardAreChecked() throws Exception {
        TixianAct tixian = openWithdrawal("{\"code\":200,\"data\":[]}");
        EditText amount = tixian.findViewById(R.id.ettixianjine);
        typeInto(amount, "200");
        // With an empty card list, submitting stops at the card check even though an amount was
        // typed.
        tapShown(tixian.findViewById(R.id.btnSubmit));
        assertEquals("请选择银行卡", ShadowToast.getTextOfLatestToast());
        // 20001 is over the 20000 daily limit, so the field is cleared and a dialog names the
        // limit.
        typeInto(amount, "20001");
        assertEquals("", amount.getText().toString());
        assertEquals("日提现额度不能超过20000元", MineTabTest.dialogText(R.id.title));
        // 800 is more than the 500.00 balance, so the field is capped at the balance and parses as
        // 500.
        typeInto(amount, "800");
        assertEquals(500, Double.parseDouble(amount.getText().toString()), 0);
        // An amount with a leading zero, here "05", is rejected and clears the field.
        typeInto(amount, "05");
        assertEquals("", amount.getText().toString());

        // Served before the card list opens, so the picker loads two cards this time.
        serve("bank/list", CARDS);
        tapShown(tixian.findViewById(R.id.linselbank));
        Intent pick = startedActivity();
        BankCardListAct cards = launch(pick);
        ListView list = cards.findViewById(R.id.listview1);
        waitUntil(() -> list.getChildCount() == 2);
        // Tapping the second card sets result code 3 on the card list. Robolectric does not pass
        // that result on, so receiveResult delivers it to the withdrawal screen.
        tapShown(list.getChildAt(1).findViewById(R.id.bg));
        assertEquals(3, shadowOf(cards).getResultCode());
        shadowOf(tixian).receiveResult(pick, 3, shadowOf(cards).getResultIntent());
        assertEquals("工商银行(5670)", MineTabTest.text(tixian, R.id.bankname));
    }

    @Test
    public void otherIncomeIsWithdrawnWholeAndListedInTheRecord() throws Exception {
        serve("link/newCashWithdrawal", OK);
        // Other income is withdrawn whole. The amount field is fixed at sumPrescription (40.00),
        // and the received field shows accountMoney (36.00).
        serve("order/getPrescriptionMoneyByOrder", "{\"code\":200,\"data\":{\"interestRate\":\"0.9\",\"sumPrescription\":\"40.00\",\"accountMoney\":\"36.00\"}}");
        serve("bank/list", CARDS);
        // One record with status 3, which the record list shows as 提现失败, and a total of 236.00.
        serve("bank/getCashWithdrawalList", "{\"code\":200,\"data\":{\"money\":\"236.00\",\"list\":[{\"money_code\":\"T9001\",\"status\":\"3\",\"create_date\":\"2026-12-01\",\"money\":\"36.00\",\"bank_type\":\"1\",\"bank_card\":\"5674\"}]}}");
        Activity me = MineTabTest.openMe(folder.getRoot().toPath(), "2", "1");
        OnlineAct online = IncomeTest.openOnline(folder.getRoot().toPath(), me, "2", "1");
        tapShown(online.findViewById(R.id.linqitafuwu));
        TixianOtherAct other = launch(startedActivity());
        waitUntil(() -> MineTabTest.text(other, R.id.ettixianjinedaozhang).equals("36.00") && MineTabTest.text(other, R.id.bankname).equals("招商银行(5674)"));
        assertEquals("40.00", MineTabTest.text(other, R.id.ettixianjine));
        tapShown(other.findViewById(R.id.btnSubmit));
        Intent done = startedActivity();
        // The request carries no doctor id field among those checked: the card id 3, the whole
        // 40.00 and the received 36.00. The success extra "jine" is the received amount with 元
        // appended.
        assertEquals("3|40.00|36.00", MineTabTest.form(server.requestsTo("link/newCashWithdrawal").get(0).body, "bank_id", "money", "tax_money"));
        assertEquals("36.00元", done.getStringExtra("jine"));

        tapShown(other.findViewById(R.id.btn_right));
        TixianJiluAct record = launch(startedActivity());
        waitUntil(() -> MineTabTest.shows(record.findViewById(R.id.recyclerViewSearch), "提现失败"));
        assertEquals("236.00", MineTabTest.text(record, R.id.tvtotalyuan));
        assertTrue(MineTabTest.shows(record.findViewById(R.id.recyclerViewSearch), "招商银行(5674)"));
    }

    @Test
    public void bankCardIsAddedAfterItsDetailsAreChecked() throws Exception {
        serve("bank/list", "{\"code\":200,\"data\":[]}");
        serve("bank/create", "{\"code\":200,\"data\":\"0\"}");
        serve("order/getMessage", "{\"code\":200,\"msg\":\"ok\"}");
        Activity me = MineTabTest.openMe(folder.getRoot().toPath(), "2", "1");
        tapShown(me.findViewById(R.id.linbankcard));
        BankCardListAct cards = launch(startedActivity());
        // The empty-list notice shows because bank/list is served with no cards.
        waitUntil(() -> cards.findViewById(R.id.search_none).getVisibility() == View.VISIBLE);
        tapShown(cards.findViewById(R.id.bankcardadd));
        BankCardAddAct add = launch(startedActivity());

        // Name, id card, card number and phone are typed first. The checks then run in order:
        // name, bank, and the card number when a code is sent.
        typeInto(add.findViewById(R.id.etName), "Wang");
        typeInto(add.findViewById(R.id.etId), "330106198503124213");
        typeInto(add.findViewById(R.id.etYinhangka), "6225880112345678");
        typeInto(add.findViewById(R.id.etPhone), "13800000012");
        tapShown(add.findViewById(R.id.btn_login));
        // A name written in Latin letters is refused with this toast, while the name in Chinese
        // characters below passes.
        assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());
        typeInto(add.findViewById(R.id.etName), "王医生");
        tapShown(add.findViewById(R.id.btn_login));
        assertEquals("请选择开户银行", ShadowToast.getTextOfLatestToast());
        tapShown(add.findViewById(R.id.linselkaihu));
        Dialog banks = ShadowDialog.getLatestDialog();
        ListView list = banks.findViewById(R.id.listview1);
        waitUntil(() -> list.getChildCount() > 1);
        // Picks the second entry of the bank chooser dialog and confirms it. That entry supplies
        // both the bank code 1 and the bank_code field sent with bank/create.
        list.performItemClick(seen(list.getChildAt(1)), 1, 1);
        tapShown(banks.findViewById(R.id.btn_ok));
        assertEquals("招商银行", MineTabTest.text(add, R.id.tvfakahang));
        tapShown(add.findViewById(R.id.btn_send_code));
        // The first card number is refused when sending the SMS code. The number typed next is
        // accepted.
        assertEquals("请输入储蓄卡号", ShadowToast.getTextOfLatestToast());
        typeInto(add.findViewById(R.id.etYinhangka), "6225880112345674");
        tapShown(add.findViewById(R.id.btn_send_code));
        // A countdown label ending in "s" shows that the code request went out.
        waitUntil(() -> MineTabTest.text(add, R.id.btn_send_code).endsWith("s"));
        assertEquals("6225880112345674|13800000012", MineTabTest.form(server.requestsTo("order/getMessage").get(0).body, "bank_card", "mobile"));
        typeInto(add.findViewById(R.id.etCode), "123456");
        tapShown(add.findViewById(R.id.btn_login));
        waitUntil(add::isFinishing);
        // Every field the form collected reaches bank/create, including the chosen bank's codes
        // and the SMS code.
        assertEquals("王医生|6225880112345674|330106198503124213|1|13800000012|0308|123456",
                MineTabTest.form(server.requestsTo("bank/create").get(0).body, "name", "bank_card", "id_card", "bank", "mobile", "bank_code", "captcha"));
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void doctorSignsTheWithdrawalAgreement() throws Exception {
        serve("v2/upload/image", "{\"code\":200,\"data\":\"http://files.example/sign.jpg\"}");
        serve("doctorController/agreementSignature", "{\"code\":200,\"data\":\"签署成功\"}");
        Activity me = MineTabTest.openMe(folder.getRoot().toPath(), "2", "1");
        OnlineAct online = IncomeTest.openOnline(folder.getRoot().toPath(), me, "2", "0");
        tapShown(online.findViewById(R.id.linguahaofuwu));
        PdfAct pdf = launch(startedActivity());
        // The agreement PDF is requested once, and the failed load leaves its toast behind.
        waitUntil(() -> server.requestsTo("agreement.pdf").size() == 1);
        waitUntil(() -> "加载失败".equals(ShadowToast.getTextOfLatestToast()));  // the agreement is not served here
        // tvsee opens the signature dialog, whose pad is huabi.
        tapShown(pdf.findViewById(R.id.tvsee));
        Dialog sign = ShadowDialog.getLatestDialog();
        View pad = sign.findViewById(R.id.huabi);
        // One stroke is drawn, down, move and up, all with the same timestamp t, so the pad holds
        // a drawing when it is confirmed.
        long t = SystemClock.uptimeMillis();
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 60, 40, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 60, 40, 0));
        tapShown(sign.findViewById(R.id.btn_ok));
        waitUntil(pdf::isFinishing);
        // Confirming first uploads the drawing as qianming.jpg. The URL returned by the upload is
        // then sent as signaturePicture along with doctorId 12, and the screen finishes.
        assertTrue(server.requestsTo("v2/upload/image").get(0).body.contains("qianming.jpg"));
        assertEquals("{\"signaturePicture\":\"http://files.example/sign.jpg\",\"doctorId\":\"12\"}", server.requestsTo("doctorController/agreementSignature").get(0).body);
        assertEquals("签署成功", ShadowToast.getTextOfLatestToast());
    }
}
