/*
 * SQLiteOpenHelper that creates the single user table on first open. It is reached through a
 * lazily built singleton tied to the application Context.
 */
package cn.org.bjca.signet.coss.impl.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/** The coss_userinfos table: one row per "userId||appId" (older rows: bare user id). */
class UserInfoDbHelper extends SQLiteOpenHelper {

    /**
     * Holds the application Context, not the caller's, so a passed activity is not kept alive.
     */
    private static UserInfoDbHelper instance;

    /**
     * Synchronized so that two threads calling first at the same time still share one helper.
     */
    static synchronized UserInfoDbHelper getInstance(Context context) {
        if (instance == null) {
            instance = new UserInfoDbHelper(context.getApplicationContext());
        }
        return instance;
    }

    private UserInfoDbHelper(Context context) {
        // Schema version 1. Raising it runs onUpgrade, which leaves the existing table unchanged.
        super(context, "bjca_coss_user.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Every column is TEXT. _MSSP_ID is the primary key, so writing a second row for the same
        // key fails as a duplicate.
        db.execSQL("CREATE TABLE coss_userinfos (_MSSP_ID TEXT PRIMARY KEY, _TOKEN TEXT, _USER_PHONE TEXT,"
                + " _USER_NAME TEXT, _KEY_ID TEXT, _ALGO_VERSION TEXT, _RSA_SIGN_CERT TEXT, _RSA_AUTH_CERT TEXT,"
                + " _SM2_SIGN_CERT TEXT, _SM2_AUTH_CERT TEXT, _RSA_SIGN_RANDOM TEXT, _RSA_AUTH_RANDOM TEXT,"
                + " _SM2_SIGN_RANDOM TEXT, _SM2_AUTH_RANDOM TEXT, _FINGER_IV TEXT, _FINGER_ENC_RESULT TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
