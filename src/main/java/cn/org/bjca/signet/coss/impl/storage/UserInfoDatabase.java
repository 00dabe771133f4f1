/*
 * Stores and reads per-user fields in an SQLite database through one shared instance. Each user
 * row can sit in one of three places: in coss_userinfos under the user ID plus "||" plus the app
 * ID, in coss_userinfos under the bare user ID, or in a per-app table named coss_userinfos
 * followed by the app ID. The read, update and delete paths query the first two keys and use the
 * per-app table only when neither matches and that table has rows. Methods bracket their work with
 * openDatabase and closeDatabase, and a shared counter keeps one connection open until the opens
 * are balanced by closes. Columns in the encrypted list go through EncryptUtil on write and read,
 * and writing a certificate column blanks the fingerprint columns.
 */
package cn.org.bjca.signet.coss.impl.storage;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import cn.org.bjca.signet.coss.impl.bean.protocol.CertPolicy;
import cn.org.bjca.signet.coss.impl.bean.protocol.CossAppPolicy;
import cn.org.bjca.signet.coss.impl.exception.CossException;
import cn.org.bjca.signet.coss.impl.util.EncryptUtil;
import cn.org.bjca.signet.coss.impl.util.JsonUtil;
import cn.org.bjca.signet.coss.impl.util.SharedPrefsUtil;

import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 用户数据库
 */

public class UserInfoDatabase {

    /**
     * SQLiteDatabase实例
     */
    private SQLiteDatabase database;

    /**
     * 数据库类
     */
    private UserInfoDbHelper dbHelper;

    /**
     * Context
     */
    private Context appContext;

    /**
     * 存放Database打开的次数
     */
    private AtomicInteger openCount = new AtomicInteger();

    /**
     * 加密存储的字段
     */
    private List encryptedColumns = Arrays.asList(
            "_KEY_ID", "_RSA_SIGN_RANDOM", "_RSA_AUTH_RANDOM", "_SM2_SIGN_RANDOM", "_SM2_AUTH_RANDOM"
    );

    /**
     * 证书字段，更新时清空指纹数据
     */
    private List certColumns = Arrays.asList(
            "_RSA_SIGN_CERT", "_RSA_AUTH_CERT", "_SM2_SIGN_CERT", "_SM2_AUTH_CERT"
    );


    /**
     * Created lazily by getInstance; it keeps the first Context it is given, and contexts passed
     * on later calls are ignored.
     */
    private static UserInfoDatabase instance;


    /**
     * 将构造方法私有化
     *
     * @param context
     */
    private UserInfoDatabase(Context context) {
        // The helper and context live as long as the instance; appContext is used for encryption
        // and decryption and for reading the stored app policy.
        dbHelper = UserInfoDbHelper.getInstance(context);
        appContext = context;
    }

    /**
     * Synchronized so that two threads making the first call at once cannot build two instances.
     */
    public static synchronized UserInfoDatabase getInstance(Context context) {
        if (instance == null) {
            instance = new UserInfoDatabase(context);
        }
        return instance;
    }

    /**
     * 判断表是否存在且有数据
     */
    public static boolean tableHasRows(SQLiteDatabase db, String tablename) {

        // Existence is decided by an exact, case-sensitive match over every table name in
        // sqlite_master. The table is queried only after that match, because a query on a missing
        // table throws. For example, a table with 3 rows gives true, while an empty or absent
        // table gives false.
        String querysql = "select name from sqlite_master where type='table' ";
        Cursor cursor = db.rawQuery(querysql, null);
        boolean hasTable = false;

        while (cursor.moveToNext()) {
            String ct_name = cursor.getString(0);
            if (ct_name.equals(tablename)) {
                hasTable = true;
            }
        }
        cursor.close();

        if (hasTable) {

            Cursor query = db.query(tablename, null, null, null, null, null, null);
            int count = query.getCount();
            query.close();

            if (count > 0) {
                return true;
            } else {
                return false;
            }

        } else {
            return false;
        }

    }

    /**
     * 打开SQLiteDatabase
     *
     * @return 返回SQLiteDatabase实例
     */
    public synchronized SQLiteDatabase openDatabase() {
        // Only the open that moves the count from 0 to 1 fetches the writable database, and nested
        // opens reuse the field. For example, open, open, close leaves the count at 1 and the
        // connection still open.
        if (openCount.incrementAndGet() == 1) {
            database = dbHelper.getWritableDatabase();
        }
        return database;
    }


    public String getUserField(String USER_ID, String app_id, String columnName) {

        // Empty app ID, user ID or column name returns "" without touching the database.
        if (TextUtils.isEmpty(app_id)) {
            return "";
        }
        if (TextUtils.isEmpty(USER_ID)) {
            return "";
        }

        if (TextUtils.isEmpty(columnName)) {
            return "";
        }

        Cursor cursor = null;
        SQLiteDatabase db = openDatabase();
        // Both keys are queried up front, and the composite key wins. The bare-ID row is used only
        // when no composite row exists.
        cursor = db.query("coss_userinfos", new String[]{columnName}, "_MSSP_ID =?", new String[]{USER_ID + "||" + app_id}, null, null, null);
        Cursor cursor_original = db.query("coss_userinfos", new String[]{columnName}, "_MSSP_ID =?", new String[]{USER_ID}, null, null, null);

        if (cursor.getCount() == 0 && cursor_original.getCount() != 0) { //查询不带应用ID的记录
            cursor.close();
            // The bare key is queried again because cursor_original is closed below whichever
            // branch is taken.
            cursor = db.query("coss_userinfos", new String[]{columnName}, "_MSSP_ID =?", new String[]{USER_ID}, null, null, null);
        } else if (cursor.getCount() == 0 && cursor_original.getCount() == 0) {
            // If that table is empty or missing, the empty composite-key cursor is kept and the
            // result stays "".
            if (tableHasRows(db, "coss_userinfos" + app_id)) {
                cursor.close();
                cursor = db.query("coss_userinfos" + app_id, new String[]{columnName}, "_MSSP_ID =?", new String[]{USER_ID}, null, null, null);
            }
        }
        cursor_original.close();
        String value = "";
        try {
            if (cursor.moveToFirst()) {
                // Only the first matching row is read; columnName is the projection, so the index
                // lookup finds it.
                value = cursor.getString(cursor.getColumnIndex(columnName));
                if (encryptedColumns.contains(columnName) && !TextUtils.isEmpty(value)) {
                    // Empty stored values are returned as they are, without decryption.
                    value = EncryptUtil.decrypt(appContext, value);
                }
            }
        } catch (Exception e) {
            throw new CossException(e.getMessage());
        } finally {
            cursor.close();
            closeDatabase();
            // 出错时仍返回已取得的值
            return value;
        }
    }


    /**
     * 获取用户ID与用户名的对应关系
     */
    public HashMap<String, String> getUserNameMap(Context context, String appId) {

        // Keys are the stored _MSSP_ID values, so composite IDs keep their "||" app suffix in the
        // map.
        HashMap<String, String> userNameMap = new HashMap<>();

        Cursor cursor = null;
        cursor = openDatabase().query("coss_userinfos", new String[]{"_MSSP_ID"}, null, null, null, null, null);
        while (cursor.moveToNext()) {
            String USER_ID = cursor.getString(cursor.getColumnIndex("_MSSP_ID"));
            // For a composite stored ID, getUserField first tries that ID plus "||" plus appId and
            // then finds the row through its bare-key branch; its own open and close only move the
            // shared counter.
            userNameMap.put(USER_ID, getUserField(USER_ID, appId, "_USER_NAME"));
        }
        cursor.close();

        // Users in the per-app table are added only when every certificate column required by the
        // stored app policy is non-empty for them.
        if (tableHasRows(openDatabase(), "coss_userinfos" + appId)) {
            Cursor cursor_original = null;
            cursor_original = openDatabase().query("coss_userinfos" + appId, new String[]{"_MSSP_ID"}, null, null, null, null, null);
            while (cursor_original.moveToNext()) {
                String USER_ID = cursor_original.getString(cursor_original.getColumnIndex("_MSSP_ID"));
                // The policy is read and parsed again for each row, and a row is skipped when
                // parsing yields null.
                String cossAppPolicyStr = SharedPrefsUtil.getString(context, "APP_POLICY", "");
                CossAppPolicy cossAppPolicy = JsonUtil.fromJson(cossAppPolicyStr, CossAppPolicy.class);
                if (cossAppPolicy == null) {
                    continue;
                }
                java.util.List<CertPolicy> certPolicys = cossAppPolicy.getCertPolicys();
                boolean hasAllCert = true;
                Set<String> valueSet = new LinkedHashSet<String>();
                // Each policy picks one of four certificate columns: "SM2" in the algorithm
                // chooses the SM2 pair, and a sign type of AUTH in any case chooses the auth
                // column. For example, {SM2, AUTH} and {RSA, SIGN} give _SM2_AUTH_CERT, then
                // _RSA_SIGN_CERT; the LinkedHashSet checks a column needed by two policies once.
                for (CertPolicy certPolicy : certPolicys) {
                    boolean isGM = certPolicy.getAlgoPolicy().contains("SM2");
                    boolean isAuthCert = certPolicy.getSignType().equalsIgnoreCase("AUTH");
                    String certificate = isGM ? (isAuthCert ? "_SM2_AUTH_CERT" : "_SM2_SIGN_CERT") : (isAuthCert ? "_RSA_AUTH_CERT" : "_RSA_SIGN_CERT");
                    valueSet.add(certificate);
                }
                // The check stops at the first empty certificate.
                for (String certificateType : valueSet) {
                    String certificate = getUserField(USER_ID, appId, certificateType);
                    if (TextUtils.isEmpty(certificate)) {
                        hasAllCert = false;
                        break;
                    }
                }
                if (hasAllCert) {
                    userNameMap.put(USER_ID, getUserField(USER_ID, appId, "_USER_NAME"));
                }

            }
            cursor_original.close();
        }

        closeDatabase();
        return userNameMap;
    }

    /**
     * 删除用户信息
     *
     * @param USER_ID
     */
    public synchronized void deleteUserInfo(String USER_ID, String app_id) throws CossException {

        // Empty IDs return silently, with nothing deleted.
        if (TextUtils.isEmpty(app_id)) {
            return;
        }

        if (TextUtils.isEmpty(USER_ID)) {
            return;
        }

        String deleteSql = null;
        String deleteId = null;
        Cursor cursor = null, cursor_original = null;
        SQLiteDatabase db = openDatabase();

        try {
            // The row is chosen in the same order as the reads: composite key, then bare key, then
            // the per-app table when it has rows. If none matches, deleteSql stays null and no
            // statement runs.
            cursor = db.query("coss_userinfos", null, "_MSSP_ID =?", new String[]{USER_ID + "||" + app_id}, null, null, null);
            cursor_original = db.query("coss_userinfos", null, "_MSSP_ID =?", new String[]{USER_ID}, null, null, null);
            if (cursor.getCount() != 0) {

                String mssp_id = USER_ID + "||" + app_id;
                deleteSql = "DELETE FROM " + "coss_userinfos" +
                        " WHERE _MSSP_ID=?";
                deleteId = mssp_id;

            } else if (cursor.getCount() == 0 && cursor_original.getCount() != 0) { //删除不带应用ID的记录

                deleteSql = "DELETE FROM " + "coss_userinfos" +
                        " WHERE _MSSP_ID=?";
                deleteId = USER_ID;

            } else if (cursor.getCount() == 0 && cursor_original.getCount() == 0) {

                if (tableHasRows(db, "coss_userinfos" + app_id)) {
                    deleteSql = "DELETE FROM " + "coss_userinfos" + app_id +
                            " WHERE _MSSP_ID=?";
                    deleteId = USER_ID;
                }
            }

            if (!TextUtils.isEmpty(deleteSql)) {
                // The ID is bound as a parameter; only the table name is joined into the SQL.
                db.execSQL(deleteSql, new Object[]{deleteId});
            }

        } catch (Exception e) {
            throw new CossException(e.getMessage());
        } finally {
            cursor.close();
            cursor_original.close();
            closeDatabase();
        }

    }


    /**
     * 更新用户信息某字段
     *
     * @param USER_ID
     * @param columnName
     * @param value
     */
    public synchronized void updateUserInfo(String USER_ID, String app_id, String columnName, String value) throws CossException {

        SQLiteDatabase db;

        Cursor cursor = null, cursor_original = null;
        db = openDatabase();

        try {
            // The value is encrypted before the row is found, so listed columns always hold
            // ciphertext.
            if (encryptedColumns.contains(columnName)) {
                value = EncryptUtil.encrypt(appContext, value);
            }
            cursor = db.query("coss_userinfos", null, "_MSSP_ID =?", new String[]{USER_ID + "||" + app_id}, null, null, null);
            cursor_original = db.query("coss_userinfos", null, "_MSSP_ID =?", new String[]{USER_ID}, null, null, null);
            String tableName = "coss_userinfos";
            // A composite match rewrites USER_ID to the composite form. A bare-key match keeps the
            // main table and the bare ID. When neither matches and the per-app table has rows, the
            // target table switches. If nothing matches anywhere, the UPDATE changes no row,
            // because this method never inserts.
            if (cursor.getCount() != 0) {

                USER_ID = USER_ID + "||" + app_id;
            } else if (cursor.getCount() == 0 && cursor_original.getCount() == 0) {

                if (tableHasRows(db, "coss_userinfos" + app_id)) {
                    tableName = "coss_userinfos" + app_id;
                }
            }

            // columnName is joined into the SQL text, so callers must pass a real column name; the
            // value and the ID are bound.
            String updateSql = "UPDATE " + tableName + " SET " + columnName + " = ?  WHERE _MSSP_ID = ? ";
            Object[] binArgs = new Object[]{value, USER_ID};
            db.execSQL(updateSql, binArgs);

            // Writing a certificate blanks _FINGER_ENC_RESULT and _FINGER_IV by recursive calls.
            // Java monitors are reentrant, so the nested synchronized calls proceed, and the
            // recursion ends because fingerprint columns are not certificate columns.
            if (certColumns.contains(columnName)) {
                if (!TextUtils.isEmpty("_FINGER_ENC_RESULT")) {
                    updateUserInfo(USER_ID, app_id, "_FINGER_ENC_RESULT", "");
                }
                if (!TextUtils.isEmpty("_FINGER_IV")) {
                    updateUserInfo(USER_ID, app_id, "_FINGER_IV", "");
                }
            }
        } catch (Exception e) {
            throw new CossException(e.getMessage());
        } finally {
            // The null checks cover a failure before the queries assign the cursors.
            if (cursor != null) {
                cursor.close();
            }
            if (cursor_original != null) {
                cursor_original.close();
            }
            closeDatabase();
        }

    }

    /**
     * 获取用户信息
     *
     * @param USER_ID
     * @param columnName
     */
    public String queryUserField(String USER_ID, String app_id, String columnName) throws CossException {
        // Unlike getUserField, this reads only the composite-key row, so users stored under the
        // bare ID or in a per-app table give "".
        if (TextUtils.isEmpty(app_id)) {
            return "";
        }

        if (TextUtils.isEmpty(USER_ID)) {
            return "";
        }

        if (TextUtils.isEmpty(columnName)) {
            return "";
        }


        Cursor cursor = null;
        cursor = openDatabase().query("coss_userinfos", new String[]{columnName}, "_MSSP_ID =?", new String[]{USER_ID + "||" + app_id}, null, null, null);

        String value = "";
        try {
            if (cursor.moveToFirst()) {
                value = cursor.getString(cursor.getColumnIndex(columnName));
                if (encryptedColumns.contains(columnName) && !TextUtils.isEmpty(value)) {
                    value = EncryptUtil.decrypt(appContext, value);
                }
            }
        } catch (Exception e) {
            throw new CossException(e.getMessage());
        } finally {
            cursor.close();
            closeDatabase();
        }
        // 返回已取得的值
        return value;
    }

    /**
     * 关闭SQLiteDatabase
     */
    public synchronized void closeDatabase() {
        // Only the close that brings the count to zero closes the connection, and the next
        // openDatabase reopens it, so every open needs exactly one matching close.
        if (openCount.decrementAndGet() == 0) {
            database.close();
        }
    }

    /**
     * 插入一条用户基础数据
     *
     * @param USER_ID
     */
    public synchronized void insertUserInfo(String USER_ID, String app_id) throws CossException {

        if (TextUtils.isEmpty(app_id)) {
            return;
        }
        if (TextUtils.isEmpty(USER_ID)) {
            return;
        }

        // A non-empty _TOKEN under the composite key means the row is already set up, so nothing
        // is inserted.
        String _TOKEN = queryUserField(USER_ID, app_id, "_TOKEN");
        if (!TextUtils.isEmpty(_TOKEN)) {
            return;
        }
        try {
            String mssp_id = USER_ID + "||" + app_id;
            // The statement sets only _MSSP_ID, in its composite form.
            String insertSql1 = "REPLACE INTO coss_userinfos ( _MSSP_ID) values(?)";
            openDatabase().execSQL(insertSql1, new Object[]{mssp_id});
        } catch (Exception e) {
            throw new CossException(e.getMessage());
        } finally {
            closeDatabase();
        }

    }

    /**
     * 判断用户证书是否全部申请完成
     *
     * @param USER_ID
     * @return
     */
    public boolean hasAllCertificates(String USER_ID, String app_id) {

        if (TextUtils.isEmpty(app_id)) {
            return false;
        }

        if (TextUtils.isEmpty(USER_ID)) {
            return false;
        }

        boolean hasitsOwn = false;

        String cossAppPolicyStr = SharedPrefsUtil.getString(appContext, "APP_POLICY", "");
        // With no stored policy there is nothing to check against, so the result is false.
        if (TextUtils.isEmpty(cossAppPolicyStr)) {
            return false;
        }
        CossAppPolicy cossAppPolicy = JsonUtil.fromJson(cossAppPolicyStr, CossAppPolicy.class);
        // These policies drive the same four-way mapping to certificate columns that
        // getUserNameMap uses.
        java.util.List<CertPolicy> certPolicys = cossAppPolicy.getCertPolicys();

        if (tableHasRows(openDatabase(), "coss_userinfos")) {

            Cursor cursor = null;
            cursor = openDatabase().query("coss_userinfos", new String[]{"_MSSP_ID"}, null, null, null, null, null);

            while (cursor.moveToNext()) {

                boolean hasAllCert = true;
                Set<String> valueSet = new LinkedHashSet<String>();
                for (CertPolicy certPolicy : certPolicys) {
                    boolean isGM = certPolicy.getAlgoPolicy().contains("SM2");
                    boolean isAuthCert = certPolicy.getSignType().equalsIgnoreCase("AUTH");
                    String certificate = isGM ? (isAuthCert ? "_SM2_AUTH_CERT" : "_SM2_SIGN_CERT") : (isAuthCert ? "_RSA_AUTH_CERT" : "_RSA_SIGN_CERT");
                    valueSet.add(certificate);
                }
                for (String certificateType : valueSet) {
                    String certificate = getUserField(USER_ID, app_id, certificateType);
                    if (TextUtils.isEmpty(certificate)) {
                        hasAllCert = false;
                        break;
                    }
                }
                hasitsOwn = hasAllCert;
            }
            cursor.close();
        }

        // The per-app table is consulted only when the main-table pass did not end with true.
        if (!hasitsOwn) {
            if (tableHasRows(openDatabase(), "coss_userinfos" + app_id)) {
                Cursor cursor_original = null;
                cursor_original = openDatabase().query("coss_userinfos" + app_id, new String[]{"_MSSP_ID"}, null, null, null, null, null);
                while (cursor_original.moveToNext()) {
                    boolean hasAllCert = true;
                    Set<String> valueSet = new LinkedHashSet<String>();
                    for (CertPolicy certPolicy : certPolicys) {
                        boolean isGM = certPolicy.getAlgoPolicy().contains("SM2");
                        boolean isAuthCert = certPolicy.getSignType().equalsIgnoreCase("AUTH");
                        String certificate = isGM ? (isAuthCert ? "_SM2_AUTH_CERT" : "_SM2_SIGN_CERT") : (isAuthCert ? "_RSA_AUTH_CERT" : "_RSA_SIGN_CERT");
                        valueSet.add(certificate);
                    }
                    for (String certificateType : valueSet) {
                        String certificate = getUserField(USER_ID, app_id, certificateType);
                        if (TextUtils.isEmpty(certificate)) {
                            hasAllCert = false;
                            break;
                        }
                    }
                    hasitsOwn = hasAllCert;

                }
                cursor_original.close();
            }
        }

        // One close is issued here.
        closeDatabase();

        return hasitsOwn;
    }
}
