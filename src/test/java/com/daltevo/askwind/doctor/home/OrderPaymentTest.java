/*
 * Drives the prescription order list through its two payment choices and through the logistics
 * view. Each endpoint's canned JSON reply is registered before the tap that requests it, and the
 * test then asserts on the recorded request URLs and bodies. The payment test works through the
 * address form's validation toasts one by one and picks a region through three chained result
 * screens. It then checks that the saved address id reaches the pay-order submission and that the
 * returned order number feeds the pay call and the QR call.
 */
package com.daltevo.askwind.doctor.home;

import static com.daltevo.askwind.doctor.home.OrderListTest.shown;
import static com.daltevo.askwind.doctor.home.OrderListTest.tap;
import static com.daltevo.askwind.doctor.home.OrderListTest.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.daltevo.askwind.R;
import com.daltevo.askwind.StandInTestBase;
import com.daltevo.askwind.doctor.huanzhe.HZAddressAct;
import com.daltevo.askwind.doctor.huanzhe.WuliuAct;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A prescription order's delivery address and payment, and its logistics. */
public class OrderPaymentTest extends StandInTestBase {
    /**
     * Before each test, logs in a doctor and sets a mobile number on the returned user info.
     */
    @Before
    public void doctor() {
        loginDoctor("2").setMobile("13800000001");
    }

    /**
     * Serves the list reply first and then builds the screen through setup, so its first list
     * request is answered with that reply.
     */
    private OrderListNewAct list(String orders) throws Exception {
        serve("Prescription/findPrescriptionList", orders);
        return Robolectric.buildActivity(OrderListNewAct.class).setup().get();
    }

    /** Picks the first item of a region step and returns the intent it starts or its result. */
    private Activity pick(Intent intent) {
        // Launches the region screen from the intent that the previous screen started for a
        // result.
        Activity step = launch(intent);
        RecyclerView rv = step.findViewById(R.id.recyclerView);
        // Rows appear only after the served region reply is loaded, so the test waits for one. Row
        // 0 is the only entry served at each level.
        waitUntil(() -> rv.getChildCount() > 0);
        rv.getChildAt(0).performClick();
        // Returns the screen so the caller can read the next intent it started, or its result
        // intent at the last level.
        return step;
    }

    @Test
    public void theAddressIsSavedAndTheOrderPaidThroughWeChat() throws Exception {
        OrderListNewAct list = list(OrderListTest.PRESCRIPTIONS);
        // The approval check is served as success, so the quick-pay tap goes on to the
        // payment-choice dialog.
        serve("Prescription/getExamine", "{\"code\":200}");
        tap(list, "便捷支付");
        waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        // The wx choice starts the address screen with the order's patient id p7, which comes from
        // OrderListTest.PRESCRIPTIONS.
        ShadowDialog.getLatestDialog().findViewById(R.id.wx).performClick();
        Intent intent = startedActivity();
        assertEquals("p7", intent.getStringExtra("patientid"));
        HZAddressAct address = launch(intent);

        // Each save stops at the first field still missing, so the fills below follow the order of
        // the screen's checks: name, then phone, then region.
        address.findViewById(R.id.tvsave).performClick();
        assertEquals("请输入患者姓名", ShadowToast.getTextOfLatestToast());
        typeInto(address.findViewById(R.id.etname), "王芳");
        // Ten digits: this number fails the phone check, so the next save shows the phone prompt
        // even though the name is filled. The eleven-digit number that follows passes.
        typeInto(address.findViewById(R.id.ettel), "1390000000");
        address.findViewById(R.id.tvsave).performClick();
        assertEquals("请输入患者电话号码", ShadowToast.getTextOfLatestToast());
        typeInto(address.findViewById(R.id.ettel), "13900000000");
        address.findViewById(R.id.tvsave).performClick();
        assertEquals("请输入患者所在地区", ShadowToast.getTextOfLatestToast());

        // All three region levels are served before the picker opens, each with a single entry.
        serve("address/getProvince", "{\"code\":200,\"data\":[{\"provinceid\":\"33\",\"province\":\"浙江省\"}]}");
        serve("address/getCity", "{\"code\":200,\"data\":[{\"cityid\":\"3301\",\"city\":\"杭州市\"}]}");
        serve("address/getArea", "{\"code\":200,\"data\":[{\"areaid\":\"330106\",\"area\":\"西湖区\"}]}");
        address.findViewById(R.id.linsel).performClick();
        // Each level starts the next level for a result, so the chain is followed through the
        // intent that each screen started.
        Intent provIntent = shadowOf(address).getNextStartedActivityForResult().intent;
        Activity prov = pick(provIntent);
        Intent cityIntent = shadowOf(prov).getNextStartedActivityForResult().intent;
        Activity city = pick(cityIntent);
        Intent areaIntent = shadowOf(city).getNextStartedActivityForResult().intent;
        Activity area = pick(areaIntent);
        // The area lookup is keyed by the picked city, so its URL ends with cityid=3301.
        assertTrue(server.requestsTo("address/getArea").get(0).url.endsWith("cityid=3301"));
        // The last level's result intent is delivered to the address screen as the answer to the
        // province request, and the screen then shows the joined province, city and area names.
        Intent region = shadowOf(area).getResultIntent();
        shadowOf(address).receiveResult(provIntent, Activity.RESULT_OK, region);
        assertEquals("浙江省杭州市西湖区", shown(address, R.id.tvssq));

        typeInto(address.findViewById(R.id.etother), "文三路1号");
        // The three replies are chained. The address reply's id a5 shows up in the submit body,
        // and the submit reply's orderNum N88 becomes the whole body of the pay request.
        serve("onlineDrug/address/addAddress", "{\"code\":200,\"status\":\"success\",\"data\":{\"id\":\"a5\"}}");
        serve("onlineDrug/recipeOrder/submitPayOrder", "{\"code\":200,\"status\":\"success\",\"data\":{\"orderNum\":\"N88\"}}");
        // The pay parameters arrive as a JSON string inside data, which is why the quotes are
        // escaped twice.
        serve("v3/appPay", "{\"code\":200,\"data\":\"{\\\"appid\\\":\\\"wx1\\\",\\\"partnerid\\\":\\\"p\\\",\\\"prepayid\\\":\\\"pp\\\",\\\"noncestr\\\":\\\"n\\\",\\\"timestamp\\\":\\\"1\\\",\\\"package\\\":\\\"Sign=WXPay\\\",\\\"sign\\\":\\\"s\\\"}\"}");
        address.findViewById(R.id.tvsave).performClick();
        // The test waits for the last call of the chain before reading the bodies of the earlier
        // calls.
        waitUntil(() -> server.requestsTo("v3/appPay").size() == 1);
        String saved = server.requestsTo("onlineDrug/address/addAddress").get(0).body;
        // The region fields carry the picked ids 33, 3301 and 330106, not the names on screen.
        assertEquals("{\"patient_id\":\"p7\",\"receiver_name\":\"王芳\",\"receiver_phone\":\"13900000000\",\"receiver_province\":\"33\","
                + "\"receiver_city\":\"3301\",\"receiver_area\":\"330106\",\"receiver_address\":\"文三路1号\"}", saved);
        assertTrue(server.requestsTo("submitPayOrder").get(0).body.contains("\"addressId\":\"a5\",\"recipeId\":\"r9\""));
        assertEquals("{\"orderNum\":\"N88\"}", server.requestsTo("v3/appPay").get(0).body);

        // The QR choice shows the code of weXin/createNative instead.
        HZAddressAct qr = launch(new Intent(intent).putExtra("mtype", "2"));
        // A new address screen with mtype 2 takes the QR path. The form is refilled and the
        // earlier region result is delivered again, so no picker screens are opened.
        typeInto(qr.findViewById(R.id.etname), "王芳");
        typeInto(qr.findViewById(R.id.ettel), "13900000000");
        typeInto(qr.findViewById(R.id.etother), "文三路1号");
        shadowOf(qr).receiveResult(provIntent, Activity.RESULT_OK, region);
        serve("weXin/createNative", "{\"code\":200,\"data\":{\"code_url\":\"weixin://wxpay/bizpayurl?pr=abc\"}}");
        qr.findViewById(R.id.tvsave).performClick();
        // The wait also needs the QR image view, so the payment-choice dialog left over from
        // earlier cannot satisfy it.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.ivewm) != null);
        ImageView code = ShadowDialog.getLatestDialog().findViewById(R.id.ivewm);
        // The code URL must have been rendered into a bitmap that the dialog shows.
        assertNotNull(((BitmapDrawable) code.getDrawable()).getBitmap());
        // The submit reply is still served, so it yields N88 again and that becomes the QR request
        // body.
        assertEquals("{\"orderNum\":\"N88\"}", server.requestsTo("weXin/createNative").get(0).body);
    }

    @Test
    public void aShippedOrderShowsItsLogistics() throws Exception {
        // One order with status 3 and batch B77, whose row offers the logistics action.
        OrderListNewAct list = list("{\"code\":200,\"data\":[{\"type\":\"2\",\"order_code\":\"P103\",\"patientName\":\"孙八\",\"status\":\"3\",\"drug_type\":\"6\",\"sameBatch\":\"B77\"}]}");
        serve("Prescription/queryExpress", "{\"code\":200,\"data\":[{\"expressName\":\"顺丰速运\",\"expressNumber\":\"SF123\"}]}");
        tap(list, "查看物流");
        waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        // The express lookup is keyed by the order's sameBatch value.
        assertTrue(server.requestsTo("Prescription/queryExpress").get(0).url.endsWith("sameBatch=B77"));
        // The dialog lists each parcel as name:number, and tapping one starts the trace screen.
        tapRow(list, "顺丰速运:SF123");
        Intent intent = startedActivity();
        // The traces are served newest first.
        serve("onlineDrug/orderOnlineByJson", "{\"success\":true,\"traces\":[{\"acceptStation\":\"已签收\",\"acceptTime\":\"2024-03-09 12:00\"},{\"acceptStation\":\"已揽收\",\"acceptTime\":\"2024-03-08 09:00\"}]}");
        WuliuAct wuliu = launch(intent);
        // drug_type 6 is shown as the bracketed label in the title, and the title uses a
        // full-width colon.
        assertEquals("(代茶饮) 顺丰速运：SF123", shown(wuliu, R.id.tvtitle));
        waitUntil(() -> OrderListTest.find(wuliu, "已签收") != null);
        assertTrue(server.requestsTo("onlineDrug/orderOnlineByJson").get(0).body.contains("\"expressNumber\":\"SF123\""));
    }
}
