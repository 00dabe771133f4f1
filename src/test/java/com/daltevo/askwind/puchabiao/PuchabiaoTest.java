/*
 * Tests the survey hub and its two forms, one per practitioner and one per hospital department, by
 * driving the real screens through Robolectric and checking the requests they send. The static
 * helpers below open screens from the hub, read list rows, drag lists, answer single-choice
 * dialogs and turn picker wheels; the form tests chain them as a user would and then decode the
 * form body sent to the create or update endpoint. Every test starts as a logged-in doctor with
 * the one-province area list served, which the address picker reads. Filling helpers depend on the
 * form's isReady flag being awaited first.
 */
package com.daltevo.askwind.puchabiao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.daltevo.askwind.R;
import com.daltevo.askwind.StandInTestBase;
import com.daltevo.askwind.doctor.view.pickerview.view.WheelView;
import com.itheima.pulltorefreshlib.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.ApiStandIn;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/** The survey forms, opened from their hub PuchabiaoActivity (MineFragment and OnlineAct start it). */
public class PuchabiaoTest extends StandInTestBase {
    /**
     * One province, one city and one district, so an address picker confirmed without turning any
     * wheel yields 北京市-北京市-朝阳区 with area id 110105.
     */
    static final String AREAS = "{\"code\":200,\"data\":[{\"provId\":\"11\",\"provName\":\"北京市\",\"cityList\":[{\"cityId\":\"1101\","
            + "\"cityName\":\"北京市\",\"areaList\":[{\"areaId\":\"110105\",\"areaName\":\"朝阳区\"}]}]}]}";
    /**
     * Two saved practitioner forms; the list screens show them in this order, and row 1 (id 32) is
     * the one deleted or edited.
     */
    static final String DOCTORS = "{\"code\":200,\"data\":[{\"id\":\"31\",\"name\":\"王医生\"},{\"id\":\"32\",\"name\":\"李医生\"}]}";
    /**
     * Holds 31 text fields of the hospital form in order; the tests type i+1 into field i, so
     * etbedSum (index 2) gets "3" and etreadingMaster (index 30) gets "31".
     */
    static final int[] HOSPITAL_FIELDS = {R.id.etunitName, R.id.etdepartmentName, R.id.etbedSum, R.id.etoutpatientDepartmentSum,
            R.id.ethospitalizationSum, R.id.etdirectorName, R.id.etaddressxiangxi, R.id.etzipCode, R.id.etemall, R.id.ettelephone,
            R.id.etfundSum, R.id.etcountryFund, R.id.etprovincialFund, R.id.etmunicipalFund, R.id.ethospitalFund, R.id.etprizeSun,
            R.id.etcountryPrize, R.id.etprovincialPrize, R.id.etmunicipalPrize, R.id.ethospitalPrize, R.id.ethospitalPeople,
            R.id.etdoctorSum, R.id.etnurseSum, R.id.etseniorTitle, R.id.etnegativeSeniorTitle, R.id.etintermediateTitle,
            R.id.etjuniorTitle, R.id.etdoctoralSupervisor, R.id.etmasterSupervisor, R.id.etreadingDoctorate, R.id.etreadingMaster};

    @Before
    public void login() throws Exception {
        loginDoctor("2");
        serve("api/area/list/prov1", AREAS);
    }

    /** Opens the hub, taps one of its rows and shows the screen it starts. */
    static <T extends Activity> T fromHub(int row) {
        // Each call builds a new hub, so the title check runs every time a form list is reached.
        PuchabiaoActivity hub = Robolectric.buildActivity(PuchabiaoActivity.class).setup().get();
        assertEquals("中国中医风湿病普查表", text(hub, R.id.tv_title));
        hub.findViewById(row).performClick();
        // The row's click starts an activity; its intent is taken and launched so the returned
        // screen is the one the hub asked for.
        return launch(startedActivity());
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    /** The rows a list screen shows: the name column of each. */
    static List<String> rows(Activity a) {
        // The PullToRefreshListView wraps a plain ListView, which holds the adapter.
        ListView list = ((PullToRefreshListView) a.findViewById(R.id.recyclerViewSearch)).getRefreshableView();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // getView with a null convertView builds a fresh row for each index, so the names come
            // from the adapter's data, not from what is on screen.
            names.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.tvName)).getText().toString());
        }
        return names;
    }

    static View row(Activity a, int i) {
        ListView list = ((PullToRefreshListView) a.findViewById(R.id.recyclerViewSearch)).getRefreshableView();
        return list.getAdapter().getView(i, null, list);
    }

    /**
     * Drags the list by dy pixels, as a finger would, until the list's request number n is sent (a pull
     * is taken only once the load before it has finished). Gives the rows shown when it was taken.
     */
    static int pull(Activity a, float dy, int n) {
        // Holds the row count seen just before the last drag; an array so the lambda can write it.
        View list = a.findViewById(R.id.recyclerViewSearch);
        int[] shown = new int[1];
        // The drag is repeated while fewer than n list requests have gone out, since a drag made
        // during a load does not start another one.
        waitUntil(() -> {
            if (server.requestsTo("v2/table/list").size() < n) {
                shown[0] = rows(a).size();
                list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 400, 0));
                // Down at y 400 and up at 400+dy: a negative dy drags up to load the next page, a
                // positive one drags down to refresh from page 1.
                list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 400 + dy, 0));
            }
            return server.requestsTo("v2/table/list").size() == n;
        });
        return shown[0];
    }

    /** Picks row i of the single-choice dialog that the row opens, and confirms. */
    static void choose(Activity a, int row, int i) {
        click(a, row);
        // The row's click opens a dialog; the latest one is taken as the choice list.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView list = dialog.findViewById(R.id.listview1);
        // Clicks item i by position and id alike; the choice takes effect only when btn_ok is
        // pressed.
        list.performItemClick(null, i, i);
        dialog.findViewById(R.id.btn_ok).performClick();
    }

    /**
     * Collects v and all its descendants of the given type depth-first, parent before children,
     * into out; pick relies on this order to match wheels to its arguments.
     */
    static <V extends View> List<V> find(View v, Class<V> type, List<V> out) {
        if (type.isInstance(v)) {
            out.add(type.cast(v));
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                find(((ViewGroup) v).getChildAt(i), type, out);
            }
        }
        return out;
    }

    /** Opens the picker behind row, turns its wheels to the given items (-1: leave) and confirms. */
    static void pick(Activity a, int row, int... items) {
        click(a, row);
        View decor = a.getWindow().getDecorView();
        // Wheels are found in layout order, so items[0] is the first wheel, for dates the year.
        List<WheelView> wheels = find(decor, WheelView.class, new ArrayList<>());
        for (int k = 0; k < items.length; k++) {
            if (items[k] >= 0) {
                wheels.get(k).setCurrentItem(items[k]);
                // The wheel is set directly, then sent a finger-lift event as the end of a real
                // scroll would give.
                wheels.get(k).onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
            }
        }
        // The picker is confirmed through the first clickable TextView reading 确认 or 确定; if none
        // exists, no picker opened and the AssertionError says so.
        for (TextView t : find(decor, TextView.class, new ArrayList<>())) {
            if (t.hasOnClickListeners() && (t.getText().toString().equals("确认") || t.getText().toString().equals("确定"))) {
                t.performClick();
                return;
            }
        }
        throw new AssertionError("no picker open");
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast().toString();
    }

    /** Fills the practitioner form as a doctor would, the birth date and address through their pickers. */
    static void fillDoctorForm(DoctorBiaoActivity f) {
        type(f, R.id.etAge, "45");
        click(f, R.id.radioWoman);
        // Wheel items are zero-based and years count from 1900: 80, 4, 20 give 1900+80, month 4+1
        // and day 20+1, that is 1980-05-21.
        pick(f, R.id.rl_birthday, 80, 4, 20);
        type(f, R.id.etworkYear, "12");
        choose(f, R.id.rlacademicDegree, 1);
        choose(f, R.id.rleducation, 0);
        choose(f, R.id.rltechnicalTitle, 2);
        type(f, R.id.etadministrativeDuties, "副主任");
        click(f, R.id.rgIsTeacherB);
        type(f, R.id.etworkUnit, "市中医院");
        choose(f, R.id.rlunitProperty, 0);
        choose(f, R.id.rlhospitalGrade, 0);
        // No items given, so every wheel stays on its first entry, the only area in AREAS.
        pick(f, R.id.reladdress);
        type(f, R.id.etaddressxiangxi, "建国路1号");
        type(f, R.id.etzipCode, "100020");
        type(f, R.id.etemall, "wang@example.com");
        type(f, R.id.etmobile, "13800000000");
        type(f, R.id.ettelephone, "010-65000000");
        type(f, R.id.etdepartment, "风湿科");
        click(f, R.id.grouplicenseTypeA);
        click(f, R.id.cbprofessionalDirection0);
        click(f, R.id.cbprofessionalDirection3);
        click(f, R.id.rgprofessionalLearningB);
        click(f, R.id.rgdomesticAbroadA);
        click(f, R.id.rgcommitteeMemberA);
        click(f, R.id.rgisStudyB);
    }

    @Test
    public void hubListsBothKindsOfFormsAndDeletesOne() throws Exception {
        serve("v2/table/delete", OK);
        serve("v2/table/department/delete", OK);
        serve("v2/table/list", DOCTORS);
        serve("v2/table/department/list", "{\"code\":200,\"data\":[{\"id\":\"41\",\"unitName\":\"市中医院\"}]}");
        // The doctor list opens with two rows, and its first request carries doctor_id=12.
        DoctorListActivity doctors = fromHub(R.id.rl_doctor_of_diaochabiao);
        waitUntil(() -> rows(doctors).size() == 2);
        assertEquals("从业人员普查表", text(doctors, R.id.title_header_text));
        assertEquals(List.of("王医生", "李医生"), rows(doctors));
        assertTrue(server.requestsTo("v2/table/list").get(0).url.contains("doctor_id=12"));

        row(doctors, 1).findViewById(R.id.tvDel).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("是否确认删除？", ((TextView) confirm.findViewById(R.id.txt_msg)).getText().toString());
        // The reply is swapped before confirming so the reload after the delete returns one row
        // and the wait below can end.
        serve("v2/table/list", "{\"code\":200,\"data\":[{\"id\":\"31\",\"name\":\"王医生\"}]}");
        confirm.findViewById(R.id.btn_pos).performClick();
        waitUntil(() -> rows(doctors).size() == 1);
        // Row 1 holds id 32, and the delete sends it as the form body.
        assertEquals("id=32", server.requestsTo("table/delete").get(0).body);

        HospitalListActivity hospitals = fromHub(R.id.rl_hospital_of_diaochabiao);
        waitUntil(() -> rows(hospitals).size() == 1);
        assertEquals("风湿病科医院普查表（由科主任填报）", text(hospitals, R.id.tv_title));
        assertEquals(List.of("市中医院"), rows(hospitals));
        row(hospitals, 0).findViewById(R.id.tvDel).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
        // The department delete is seen through its reload: a second list request.
        waitUntil(() -> server.requestsTo("v2/table/department/list").size() == 2);
        assertEquals("id=41", server.requestsTo("table/department/delete").get(0).body);
    }

    @Test
    public void pullsPageOnAndRefreshesToTheEmptyView() throws Exception {
        serve("v2/table/list", DOCTORS);
        DoctorListActivity doctors = launch(new Intent(RuntimeEnvironment.getApplication(), DoctorListActivity.class));
        waitUntil(() -> rows(doctors).size() == 2);
        serve("v2/table/list", "{\"code\":200,\"data\":[{\"id\":\"33\",\"name\":\"赵医生\"}]}");
        // DOCTORS fills page 1 with two rows; dragging up asks for page 2, whose one row is
        // appended as the third.
        pull(doctors, -300, 2);
        waitUntil(() -> rows(doctors).size() == 3);
        assertEquals("赵医生", rows(doctors).get(2));

        serve("v2/table/list", "{\"code\":200,\"data\":[]}");
        pull(doctors, -300, 3);
        // the empty page 3 keeps the rows; the pull down after it asks for page 1 again
        assertEquals(3, pull(doctors, 300, 4));
        waitUntil(() -> rows(doctors).isEmpty());
        List<ApiStandIn.Request> asked = server.requestsTo("v2/table/list");
        // Requests 1, 2 and 3 (zero-based) must be pages 2, 3 and 1, in that order.
        assertTrue(asked.get(1).url.contains("pageNo=2") && asked.get(2).url.contains("pageNo=3") && asked.get(3).url.contains("pageNo=1"));
        assertEquals(View.VISIBLE, doctors.findViewById(R.id.search_none).getVisibility());
        assertEquals(View.GONE, doctors.findViewById(R.id.recyclerViewSearch).getVisibility());
    }

    @Test
    public void doctorFillsInAndSavesThePractitionerForm() throws Exception {
        serve("v2/table/create", OK);
        serve("v2/table/list", "{\"code\":200,\"data\":[]}");
        DoctorListActivity doctors = fromHub(R.id.rl_doctor_of_diaochabiao);
        click(doctors, R.id.btn_right);
        DoctorBiaoActivity f = launch(startedActivity());
        // The name field is already filled before the form is ready, with the name the list uses
        // for the first form.
        assertEquals("王医生", text(f, R.id.etName));
        // The form loads its choices after opening; filling before isReady would lose answers.
        waitUntil(() -> f.isReady);
        fillDoctorForm(f);
        assertEquals("1980-05-21", text(f, R.id.tvYear));
        assertEquals("北京市-北京市-朝阳区", text(f, R.id.etaddress));
        click(f, R.id.btn_right);
        waitUntil(f::isFinishing);
        assertEquals("保存成功", toast());

        Map<String, String> sent = form(server.requestsTo("v2/table/create").get(0).body);
        assertEquals("12", sent.get("doctorId"));
        assertEquals("王医生", sent.get("name"));
        // radioWoman sends sex 1; choice 1 of academicDegree sends 硕士 and choice 2 of
        // technicalTitle sends 中级.
        assertEquals("1", sent.get("sex"));
        assertEquals("1980-05-21", sent.get("year"));
        assertEquals("硕士", sent.get("academicDegree"));
        assertEquals("中级", sent.get("technicalTitle"));
        assertEquals("1", sent.get("isTeacher"));
        // The two checked boxes, 0 and 3, are sent joined by a comma.
        assertEquals("0,3", sent.get("professionalDirection"));
        assertEquals("1", sent.get("isStudy"));
        // The address picker sends the district's id and name from AREAS.
        assertEquals("110105", sent.get("area_id"));
        assertEquals("朝阳区", sent.get("area_name"));
        assertEquals("13800000000", sent.get("mobile"));
    }

    @Test
    public void departmentHeadFillsInAndSavesTheHospitalForm() throws Exception {
        serve("v2/table/department/create", OK);
        serve("v2/table/department/list", "{\"code\":200,\"data\":[]}");
        HospitalListActivity hospitals = fromHub(R.id.rl_hospital_of_diaochabiao);
        click(hospitals, R.id.btn_right);
        HospitalBiaoActivity f = launch(startedActivity());
        waitUntil(() -> f.isReady);
        for (int i = 0; i < HOSPITAL_FIELDS.length; i++) {
            // Every field gets its index plus one; etunitName is then overwritten with 市中医院.
            type(f, HOSPITAL_FIELDS[i], String.valueOf(i + 1));
        }
        type(f, R.id.etunitName, "市中医院");
        type(f, R.id.etmobile, "13800000000");
        choose(f, R.id.rlunitProperty, 1);
        choose(f, R.id.rlhospitalGrade, 0);
        // 98 and 2 on the year and month wheels give 1900+98 and month 2+1, that is 1998-03.
        pick(f, R.id.rldepartmentCreatedate, 98, 2);
        pick(f, R.id.reladdress);
        click(f, R.id.btn_right);
        waitUntil(f::isFinishing);
        assertEquals("保存成功", toast());

        Map<String, String> sent = form(server.requestsTo("v2/table/department/create").get(0).body);
        assertEquals("市中医院", sent.get("unitName"));
        assertEquals("民营医院", sent.get("unitProperty"));
        assertEquals("三级", sent.get("hospitalGrade"));
        assertEquals("1998-03", sent.get("departmentCreatedate"));
        // bedSum is field index 2, so it carries "3"; readingMaster, index 30, carries "31".
        assertEquals("3", sent.get("bedSum"));
        assertEquals("31", sent.get("readingMaster"));
        assertEquals("110105", sent.get("area_id"));
    }

    @Test
    public void savedFormsOpenFilledAndSaveAsUpdates() throws Exception {
        serve("v2/table/update", OK);
        serve("v2/table/department/update", OK);
        serve("v2/table/list", DOCTORS);
        serve("v2/table/findOne", "{\"code\":200,\"data\":{\"name\":\"李医生\",\"age\":\"50\",\"sex\":\"0\",\"year\":\"1975-03-02\","
                + "\"workYear\":\"20\",\"academicDegree\":\"博士\",\"education\":\"研究生\",\"technicalTitle\":\"正高级\","
                + "\"administrativeDuties\":\"主任\",\"isTeacher\":\"2\",\"workUnit\":\"市中医院\",\"unitProperty\":\"公立医院\","
                + "\"hospitalGrade\":\"三级\",\"address\":\"建国路1号\",\"zipCode\":\"100020\",\"emall\":\"li@example.com\","
                + "\"mobile\":\"13900000000\",\"telephone\":\"010-6500000\",\"department\":\"风湿科\",\"licenseType\":\"0\","
                + "\"professionalDirection\":\"1,4\",\"professionalLearning\":\"1\",\"domesticAbroad\":\"0\",\"committeeMember\":\"1\","
                + "\"isStudy\":\"0\",\"prov_id\":\"11\",\"prov_name\":\"北京市\",\"city_id\":\"1101\",\"city_name\":\"北京市\","
                + "\"area_id\":\"110105\",\"area_name\":\"朝阳区\"}}");
        DoctorListActivity doctors = fromHub(R.id.rl_doctor_of_diaochabiao);
        waitUntil(() -> rows(doctors).size() == 2);
        // Editing row 1 opens the form for id 32, and its saved answers are fetched with findOne.
        row(doctors, 1).findViewById(R.id.tvBianji).performClick();
        DoctorBiaoActivity f = launch(startedActivity());
        // Waits for the fetched age, which shows the saved answers have been filled in.
        waitUntil(() -> text(f, R.id.etAge).equals("50"));
        assertTrue(server.requestsTo("v2/table/findOne").get(0).url.contains("id=32"));
        assertEquals("北京市-北京市-朝阳区", text(f, R.id.etaddress));
        // A stored isTeacher of 2 checks rgIsTeacherC; in the fill helper rgIsTeacherB sends 1.
        assertEquals(R.id.rgIsTeacherC, ((RadioGroup) f.findViewById(R.id.rgIsTeacher)).getCheckedRadioButtonId());
        type(f, R.id.etAge, "51");
        click(f, R.id.btn_right);
        waitUntil(f::isFinishing);
        Map<String, String> sent = form(server.requestsTo("v2/table/update").get(0).body);
        // Saving an opened form sends update with its id; answers left untouched, such as year and
        // area, go back as fetched.
        assertEquals("32", sent.get("id"));
        assertEquals("51", sent.get("age"));
        assertEquals("1975-03-02", sent.get("year"));
        assertEquals("1,4", sent.get("professionalDirection"));
        assertEquals("0", sent.get("sex"));
        assertEquals("110105", sent.get("area_id"));

        serve("v2/table/department/list", "{\"code\":200,\"data\":[{\"id\":\"41\",\"unitName\":\"市中医院\"}]}");
        // Builds a saved hospital form: a few fixed answers plus every numeric field set to 9,
        // closed with the two braces below.
        StringBuilder saved = new StringBuilder("{\"code\":200,\"data\":{\"unitName\":\"市中医院\",\"unitProperty\":\"公立医院\","
                + "\"hospitalGrade\":\"二级\",\"departmentCreatedate\":\"1998-03\",\"mobile\":\"13900000000\",\"area_id\":\"110105\"");
        for (String key : new String[] {"departmentName", "bedSum", "outpatientDepartmentSum", "hospitalizationSum", "directorName",
                "address", "zipCode", "emall", "telephone", "fundSum", "countryFund", "provincialFund", "municipalFund", "hospitalFund",
                "prizeSun", "countryPrize", "provincialPrize", "municipalPrize", "hospitalPrize", "hospitalPeople", "doctorSum",
                "nurseSum", "seniorTitle", "negativeSeniorTitle", "intermediateTitle", "juniorTitle", "doctoralSupervisor",
                "masterSupervisor", "readingDoctorate", "readingMaster"}) {
            saved.append(",\"").append(key).append("\":\"9\"");
        }
        serve("v2/table/department/findOne", saved + "}}");
        HospitalListActivity hospitals = fromHub(R.id.rl_hospital_of_diaochabiao);
        waitUntil(() -> rows(hospitals).size() == 1);
        row(hospitals, 0).findViewById(R.id.tvBianji).performClick();
        HospitalBiaoActivity h = launch(startedActivity());
        waitUntil(() -> text(h, R.id.etunitName).equals("市中医院"));
        assertEquals("1998-03", text(h, R.id.tvdepartmentCreatedate));
        click(h, R.id.btn_right);
        waitUntil(h::isFinishing);
        // Saving the department form sends its id 41, and hospitalGrade 二级 comes back as it was
        // fetched.
        sent = form(server.requestsTo("department/update").get(0).body);
        assertEquals("41", sent.get("id"));
        assertEquals("二级", sent.get("hospitalGrade"));
        assertEquals("9", sent.get("readingMaster"));
    }

    @Test
    public void everyAnswerIsRequiredBeforeSaving() throws Exception {
        DoctorBiaoActivity f = Robolectric.buildActivity(DoctorBiaoActivity.class).setup().get();
        waitUntil(() -> f.isReady);
        click(f, R.id.btn_right);
        // Validation stops at the first missing answer and toasts it, age first, then birth date.
        assertEquals("请填写您的年龄", toast());
        type(f, R.id.etAge, "45");
        click(f, R.id.radioMan);
        click(f, R.id.btn_right);
        assertEquals("请填写你的出生日期", toast());

        fillDoctorForm(f);
        // Ten digits: the number is rejected with the mobile message although every other answer
        // is filled.
        type(f, R.id.etmobile, "1380000000");
        click(f, R.id.btn_right);
        assertEquals("请填写您的手机号码", toast());
        type(f, R.id.etmobile, "13800000000");
        // The fill helper checked these two boxes; clicking them again unchecks them, leaving no
        // professional direction.
        click(f, R.id.cbprofessionalDirection0);
        click(f, R.id.cbprofessionalDirection3);
        click(f, R.id.btn_right);
        assertEquals("请选择专业方向", toast());

        HospitalBiaoActivity h = Robolectric.buildActivity(HospitalBiaoActivity.class).setup().get();
        waitUntil(() -> h.isReady);
        click(h, R.id.btn_right);
        assertEquals("请您填写单位名称", toast());
        for (int id : HOSPITAL_FIELDS) {
            type(h, id, "1");
        }
        choose(h, R.id.rlunitProperty, 0);
        choose(h, R.id.rlhospitalGrade, 0);
        click(h, R.id.btn_right);
        assertEquals("请选择科室成立时间", toast());
        // Confirming the picker untouched gives the creation date its first entries, so the next
        // missing answer is the address.
        pick(h, R.id.rldepartmentCreatedate);
        type(h, R.id.etmobile, "13800000000");
        click(h, R.id.btn_right);
        assertEquals("请选择通讯地址", toast());
        // None of the failed saves reached any create endpoint.
        assertTrue(server.requestsTo("create").isEmpty());
    }

    @Test
    public void datesStayWithin1900AndToday() throws Exception {
        DoctorBiaoActivity f = Robolectric.buildActivity(DoctorBiaoActivity.class).setup().get();
        // All wheels at 0 give the earliest date, 1900-01-01.
        pick(f, R.id.rl_birthday, 0, 0, 0);
        assertEquals("1900-01-01", text(f, R.id.tvYear));
        // Items far past the ends are asked for; the date shown is today's, so no future birth
        // date can be picked.
        pick(f, R.id.rl_birthday, 10_000, 11, 30);
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        assertEquals(today, text(f, R.id.tvYear));

        HospitalBiaoActivity h = Robolectric.buildActivity(HospitalBiaoActivity.class).setup().get();
        // The creation month is held at the current year and month too, the first seven characters
        // of today's date.
        pick(h, R.id.rldepartmentCreatedate, 10_000, 11);
        assertEquals(today.substring(0, 7), text(h, R.id.tvdepartmentCreatedate));
    }
}
