/*
 * Stores the app's data in one local SQLite database with four tables: received SMS messages, a
 * settings row, one row per controlled device and a history of numeric values per device output.
 * The nested helper creates or migrates the schema, and open() must run before any other method,
 * because every query goes through the db handle that open() assigns. Device rows carry a text
 * flag that marks at most one device as the current one, and several methods clear and set that
 * flag. Status strings and command strings for a device are parsed here and written to its status
 * columns. History rows are keyed by device id, output number and HistoryType ordinal, and
 * addValueToHistory trims them to a short recent list.
 */
package cz.caltafen.persistence;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import cz.caltafen.domain.HistoryValue;

import java.util.LinkedList;

/**
 * One instance wraps a single SQLiteOpenHelper, and callers bracket their work with open() and
 * close(). Cursors returned by getDeviceInfo and readSms are left open, so the caller must close
 * them.
 */
public class SeaControlDatabase {

    private static final String DB_NAME = "DBGSMCONTROL";//jmeno databaze
    private static final String TB_SMS_NAME = "GSMControl_sms";//jmeno tabulky
    private static final String TB_SETTINGS_NAME = "GSMControl_settings";//jmeno tabulky
    private static final String TB_DEVICES_NAME = "GSMControl_device";//jmeno tabulky
    private static final String TB_VAL_HISTORY_NAME = "GSMControl_val_history";//jmeno tabulky
    public static final int MAX_VALUES_IN_HISTORY = 2;//Pocet ulozenych posledních historických hodnot

    //seznam sloupecku v tabulce settings
    private static final String COLUMN_DELETESMS = "deletesms";
    private static final String COLUMN_LANGUAGE = "language";
    private static final String COLUMN_ACTUALDEVICE = "actualdevice";
    private static final String COLUMN_AUTOSELECTLASTDEVICE = "autoselectlastdevice";

    //seznam sloupecku v tabulce sms
    private static final String COLUMN_SMSDATE = "smsdate";
    private static final String COLUMN_SMSTEL = "smstel";
    private static final String COLUMN_SMSNAME = "smsname";
    private static final String COLUMN_SMSTEXT = "smstext";
    private static final String COLUMN_SMSSTATUS = "smsstatus";

    //sloupecky v tabulce GSMControl_device
    private static final String COLUMN_ID = "_id";
    private static final String COLUMN_DEVICENAME = "devicename";
    private static final String COLUMN_TIMESTEMPSEND = "timestempsend";
    private static final String COLUMN_TIMESTEMPREC = "timestemprec";
    private static final String COLUMN_DESCRIPTION = "description";
    private static final String COLUMN_DEVTYPE = "typedevtype";
    private static final String COLUMN_SN = "sn";
    private static final String COLUMN_DEVICEACTIVE = "deviceactive";
    private static final String COLUMN_TELNUMBER = "number";
    private static final String COLUMN_PASSWORD = "password";
    private static final String COLUMN_X1 = "X1";
    private static final String COLUMN_X2 = "X2";
    private static final String COLUMN_X3 = "X3";
    private static final String COLUMN_X4= "X4";
    private static final String COLUMN_X5 = "X5";
    private static final String COLUMN_X6 = "X6";
    private static final String COLUMN_X7 = "X7";
    private static final String COLUMN_X8 = "X8";
    private static final String COLUMN_X9= "X9";
    private static final String COLUMN_X10 = "X10";
    private static final String COLUMN_X11 = "X11";
    private static final String COLUMN_Y0 = "Y0";
    private static final String COLUMN_Y1 = "Y1";
    private static final String COLUMN_Y2 = "Y2";
    private static final String COLUMN_Y3 = "Y3";
    private static final String COLUMN_Y4= "Y4";
    private static final String COLUMN_Y5 = "Y5";
    private static final String COLUMN_Y6 = "Y6";
    private static final String COLUMN_Y7 = "Y7";
    private static final String COLUMN_Y8= "Y8";

    private static final String COLUMN_A1 = "A1";
    private static final String COLUMN_A2 = "A2";
    private static final String COLUMN_A5 = "A5";
    private static final String COLUMN_A6 = "A6";

    private static final String COLUMN_S = "S";
    private static final String COLUMN_C = "C";
    private static final String COLUMN_B = "B";

    private static final String COLUMN_YH = "YH";
    private static final String COLUMN_XH = "XH";
    private static final String COLUMN_AH = "AH";

    //Texty hlaseni ve sbernici
    private static final String COLUMN_A1TEXT = "A1text";
    private static final String COLUMN_A2TEXT = "A2text";
    private static final String COLUMN_A5TEXT = "A5text";
    private static final String COLUMN_A6TEXT = "A6text";

    private static final String COLUMN_X1TEXT = "X1text";
    private static final String COLUMN_X2TEXT = "X2text";
    private static final String COLUMN_X3TEXT = "X3text";
    private static final String COLUMN_X4TEXT= "X4text";
    private static final String COLUMN_X5TEXT = "X5text";
    private static final String COLUMN_X6TEXT = "X6text";
    private static final String COLUMN_X7TEXT = "X7text";
    private static final String COLUMN_X8TEXT = "X8text";
    private static final String COLUMN_X9TEXT= "X9text";
    private static final String COLUMN_X10TEXT = "X10text";
    private static final String COLUMN_X11TEXT = "X11text";

    private static final String COLUMN_Y0TEXT = "Y0text";
    private static final String COLUMN_Y1TEXT = "Y1text";
    private static final String COLUMN_Y2TEXT = "Y2text";
    private static final String COLUMN_Y3TEXT = "Y3text";
    private static final String COLUMN_Y4TEXT= "Y4text";
    private static final String COLUMN_Y5TEXT = "Y5text";
    private static final String COLUMN_Y6TEXT = "Y6text";
    private static final String COLUMN_Y7TEXT = "Y7text";
    private static final String COLUMN_Y8TEXT= "Y8text";

    private static final String COLUMN_y0act = "y0act";
    private static final String COLUMN_y0temp = "y0temp";
    private static final String COLUMN_y0pulselen = "y0pulselen";

    private static final String COLUMN_y1act = "y1act";
    private static final String COLUMN_y1temp = "y1temp";
    private static final String COLUMN_y1pulselen = "y1pulselen";

    private static final String COLUMN_y2act = "y2act";
    private static final String COLUMN_y2temp = "y2temp";
    private static final String COLUMN_y2pulselen = "y2pulselen";

    private static final String COLUMN_y3act = "y3ct";
    private static final String COLUMN_y3temp = "y3temp";
    private static final String COLUMN_y3pulselen = "y3pulselen";

    private static final String COLUMN_y4act = "y4act";
    private static final String COLUMN_y4temp = "y4temp";
    private static final String COLUMN_y4pulselen = "y4pulselen";

    private static final String COLUMN_y5act = "y5act";
    private static final String COLUMN_y5temp = "y5temp";
    private static final String COLUMN_y5pulselen = "y5pulselen";

    private static final String COLUMN_y6act = "y6act";
    private static final String COLUMN_y6temp = "y6temp";
    private static final String COLUMN_y6pulselen = "y6pulselen";

    private static final String COLUMN_y7act = "y7act";
    private static final String COLUMN_y7temp = "y7temp";
    private static final String COLUMN_y7pulselen = "y7pulselen";

    private static final String COLUMN_y8act = "y8act";
    private static final String COLUMN_y8temp = "y8temp";
    private static final String COLUMN_y8pulselen = "y8pulselen";

    private static final String COLUMN_y0reset = "y0reset";
    private static final String COLUMN_y1reset = "y1reset";
    private static final String COLUMN_y2reset = "y2reset";
    private static final String COLUMN_y3reset = "y3reset";
    private static final String COLUMN_y4reset = "y4reset";
    private static final String COLUMN_y5reset = "y5reset";
    private static final String COLUMN_y6reset = "y6reset";
    private static final String COLUMN_y7reset = "y7reset";
    private static final String COLUMN_y8reset = "y8reset";

    //Historie
    private static final String COLUMN_DEVICE_FK = "device_fk";
    private static final String COLUMN_DEVICE_Y_NUM = "y_num";
    private static final String COLUMN_TIMESTAMP = "timestamp";
    private static final String COLUMN_VALUE = "value";
    private static final String COLUMN_TYPE = "type";

    //names name
    private static final String COLUMN_A1NAME = "A1name";
    private static final String COLUMN_A2NAME = "A2name";
    private static final String COLUMN_A5NAME = "A5name";
    private static final String COLUMN_A6NAME = "A6name";

    private static final String COLUMN_X1NAME = "X1name";
    private static final String COLUMN_X2NAME = "X2name";
    private static final String COLUMN_X3NAME = "X3name";
    private static final String COLUMN_X4NAME = "X4name";
    private static final String COLUMN_X5NAME = "X5name";
    private static final String COLUMN_X6NAME = "X6name";
    private static final String COLUMN_X7NAME = "X7name";
    private static final String COLUMN_X8NAME = "X8name";
    private static final String COLUMN_X9NAME = "X9name";
    private static final String COLUMN_X10NAME = "X10name";
    private static final String COLUMN_X11NAME = "X11name";

    private static final String COLUMN_Y0NAME = "Y0name";
    private static final String COLUMN_Y1NAME = "Y1name";
    private static final String COLUMN_Y2NAME = "Y2name";
    private static final String COLUMN_Y3NAME = "Y3name";
    private static final String COLUMN_Y4NAME = "Y4name";
    private static final String COLUMN_Y5NAME = "Y5name";
    private static final String COLUMN_Y6NAME = "Y6name";
    private static final String COLUMN_Y7NAME = "Y7name";
    private static final String COLUMN_Y8NAME = "Y8name";

    //sloupek command
    private static final String COLUMN_YCOMMAND = "YCOMMAND";

    /**
     * SQLiteOpenHelper compares this number with the version stored in the database file, and
     * calls onUpgrade when the stored one is lower. Raising it therefore needs a matching case in
     * onUpgrade.
     */
    private static final int DB_VERSION = 9;//verze datbaze

    /**
     * Log tag used by the static helper, which cannot reach the instance field tag; both hold the
     * same text.
     */
    private static final String TAG = "GSMRele";

    /**
     * SMS table; each row is one received message, and the status column is written as "1" by
     * createSms.
     */
    private static final String CREATE_TB_SMS =
            "CREATE TABLE " + TB_SMS_NAME + " ("
                    + COLUMN_ID + " INTEGER PRIMARY KEY autoincrement,"
                    + COLUMN_SMSDATE + " TEXT,"
                    + COLUMN_SMSTEL +  " TEXT,"
                    + COLUMN_SMSNAME + " TEXT,"
                    + COLUMN_SMSTEXT + " TEXT,"
                    + COLUMN_SMSSTATUS + " TEXT"
                    + ");";

    /**
     * Settings table; only the language column is read or written here, and setLanguage keeps it
     * to a single row in practice.
     */
    private static final String CREATE_TB_SETTINGS =
            "CREATE TABLE " + TB_SETTINGS_NAME + " ("
                    + COLUMN_ID + " INTEGER PRIMARY KEY autoincrement,"
                    + COLUMN_ACTUALDEVICE + " INTEGER,"
                    + COLUMN_LANGUAGE +  " INTEGER,"
                    + COLUMN_DELETESMS + " INTEGER,"
                    + COLUMN_AUTOSELECTLASTDEVICE + " INTEGER"
                    + ");";

    /**
     * Device table with one row per device: number, password, name, last status values, per-output
     * settings (act, temp, pulselen, reset), display texts, display names, the command string and
     * SP0 to SP14. The SP columns are named by literal strings and are not read or written by any
     * method here.
     */
    private static final String CREATE_TB_DEVICES =
            "CREATE TABLE " + TB_DEVICES_NAME + " ("
                    + COLUMN_ID + " INTEGER PRIMARY KEY autoincrement,"
                    + COLUMN_TELNUMBER + " TEXT,"
                    + COLUMN_PASSWORD + " TEXT,"
                    + COLUMN_DEVICENAME + " TEXT,"
                    + COLUMN_DESCRIPTION + " TEXT"
                    + COLUMN_DEVTYPE + " TEXT,"
                    + COLUMN_TIMESTEMPSEND + " TEXT,"
                    + COLUMN_TIMESTEMPREC + " TEXT,"
                    + COLUMN_SN + " TEXT,"
                    + COLUMN_DEVICEACTIVE + " INTEGER,"
                    + COLUMN_A1 + " TEXT,"
                    + COLUMN_A2 + " TEXT,"
                    + COLUMN_A5 + " TEXT,"
                    + COLUMN_A6 + " TEXT,"
                    + COLUMN_X1 + " TEXT,"
                    + COLUMN_X2 + " TEXT,"
                    + COLUMN_X3 + " TEXT,"
                    + COLUMN_X4 + " TEXT,"
                    + COLUMN_X5 + " TEXT,"
                    + COLUMN_X6 + " TEXT,"
                    + COLUMN_X7 + " TEXT,"
                    + COLUMN_X8 + " TEXT,"
                    + COLUMN_X9 + " TEXT,"
                    + COLUMN_X10 + " TEXT,"
                    + COLUMN_X11 + " TEXT,"
                    + COLUMN_Y0 + " TEXT,"
                    + COLUMN_Y1 + " TEXT,"
                    + COLUMN_Y2 + " TEXT,"
                    + COLUMN_Y3 + " TEXT,"
                    + COLUMN_Y4 + " TEXT,"
                    + COLUMN_Y5 + " TEXT,"
                    + COLUMN_Y6 + " TEXT,"
                    + COLUMN_Y7 + " TEXT,"
                    + COLUMN_Y8 + " TEXT,"
                    + COLUMN_S + " TEXT,"
                    + COLUMN_C + " TEXT,"
                    + COLUMN_B + " TEXT,"

                    + COLUMN_y0act + " TEXT,"
                    + COLUMN_y0temp + " TEXT,"
                    + COLUMN_y0pulselen + " TEXT,"

                    + COLUMN_y1act + " TEXT,"
                    + COLUMN_y1temp + " TEXT,"
                    + COLUMN_y1pulselen + " TEXT,"

                    + COLUMN_y2act + " TEXT,"
                    + COLUMN_y2temp + " TEXT,"
                    + COLUMN_y2pulselen + " TEXT,"

                    + COLUMN_y3act + " TEXT,"
                    + COLUMN_y3temp + " TEXT,"
                    + COLUMN_y3pulselen + " TEXT,"

                    + COLUMN_y4act + " TEXT,"
                    + COLUMN_y4temp + " TEXT,"
                    + COLUMN_y4pulselen + " TEXT,"

                    + COLUMN_y5act + " TEXT,"
                    + COLUMN_y5temp + " TEXT,"
                    + COLUMN_y5pulselen + " TEXT,"

                    + COLUMN_y6act + " TEXT,"
                    + COLUMN_y6temp + " TEXT,"
                    + COLUMN_y6pulselen + " TEXT,"

                    + COLUMN_y7act + " TEXT,"
                    + COLUMN_y7temp + " TEXT,"
                    + COLUMN_y7pulselen + " TEXT,"

                    + COLUMN_y8act + " TEXT,"
                    + COLUMN_y8temp + " TEXT,"
                    + COLUMN_y8pulselen + " TEXT,"

                    + COLUMN_y0reset + " TEXT,"
                    + COLUMN_y1reset + " TEXT,"
                    + COLUMN_y2reset + " TEXT,"
                    + COLUMN_y3reset + " TEXT,"
                    + COLUMN_y4reset + " TEXT,"
                    + COLUMN_y5reset + " TEXT,"
                    + COLUMN_y6reset + " TEXT,"
                    + COLUMN_y7reset + " TEXT,"
                    + COLUMN_y8reset + " TEXT,"

                    + COLUMN_A1TEXT + " TEXT,"
                    + COLUMN_A2TEXT + " TEXT,"
                    + COLUMN_A5TEXT + " TEXT,"
                    + COLUMN_A6TEXT + " TEXT,"

                    + COLUMN_X1TEXT + " TEXT,"
                    + COLUMN_X2TEXT + " TEXT,"
                    + COLUMN_X3TEXT + " TEXT,"
                    + COLUMN_X4TEXT + " TEXT,"
                    + COLUMN_X5TEXT + " TEXT,"
                    + COLUMN_X6TEXT + " TEXT,"
                    + COLUMN_X7TEXT + " TEXT,"
                    + COLUMN_X8TEXT + " TEXT,"
                    + COLUMN_X9TEXT + " TEXT,"
                    + COLUMN_X10TEXT + " TEXT,"
                    + COLUMN_X11TEXT + " TEXT,"

                    + COLUMN_Y0TEXT + " TEXT,"
                    + COLUMN_Y1TEXT + " TEXT,"
                    + COLUMN_Y2TEXT + " TEXT,"
                    + COLUMN_Y3TEXT + " TEXT,"
                    + COLUMN_Y4TEXT + " TEXT,"
                    + COLUMN_Y5TEXT + " TEXT,"
                    + COLUMN_Y6TEXT + " TEXT,"
                    + COLUMN_Y7TEXT + " TEXT,"
                    + COLUMN_Y8TEXT + " TEXT,"

                    + COLUMN_A1NAME + " TEXT,"
                    + COLUMN_A2NAME + " TEXT,"
                    + COLUMN_A5NAME + " TEXT,"
                    + COLUMN_A6NAME + " TEXT,"

                    + COLUMN_X1NAME + " TEXT,"
                    + COLUMN_X2NAME + " TEXT,"
                    + COLUMN_X3NAME + " TEXT,"
                    + COLUMN_X4NAME + " TEXT,"
                    + COLUMN_X5NAME + " TEXT,"
                    + COLUMN_X6NAME + " TEXT,"
                    + COLUMN_X7NAME + " TEXT,"
                    + COLUMN_X8NAME + " TEXT,"
                    + COLUMN_X9NAME + " TEXT,"
                    + COLUMN_X10NAME + " TEXT,"
                    + COLUMN_X11NAME + " TEXT,"

                    + COLUMN_Y0NAME + " TEXT,"
                    + COLUMN_Y1NAME + " TEXT,"
                    + COLUMN_Y2NAME + " TEXT,"
                    + COLUMN_Y3NAME + " TEXT,"
                    + COLUMN_Y4NAME + " TEXT,"
                    + COLUMN_Y5NAME + " TEXT,"
                    + COLUMN_Y6NAME + " TEXT,"
                    + COLUMN_Y7NAME + " TEXT,"
                    + COLUMN_Y8NAME + " TEXT,"
                    + COLUMN_XH + " TEXT,"
                    + COLUMN_YH + " TEXT,"
                    + COLUMN_AH + " TEXT,"
                    + COLUMN_YCOMMAND + " TEXT,"
                    + "SP0" + " TEXT,"
                    + "SP1" + " TEXT,"
                    + "SP2" + " TEXT,"
                    + "SP3" + " TEXT,"
                    + "SP4" + " TEXT,"
                    + "SP5" + " TEXT,"
                    + "SP6" + " TEXT,"
                    + "SP7" + " TEXT,"
                    + "SP8" + " TEXT,"
                    + "SP9" + " TEXT,"
                    + "SP10" + " TEXT,"
                    + "SP11" + " TEXT,"
                    + "SP12" + " TEXT,"
                    + "SP13" + " TEXT,"
                    + "SP14" + " TEXT"

                    + ");";

    /**
     * History table; device_fk holds the device row _id, y_num the output number, and timestamp
     * holds milliseconds from System.currentTimeMillis(). The value column is TEXT, but
     * getValuesFromHistory reads it back as a double.
     */
    private static final String CREATE_TB_VAL_HISTORY =
            "CREATE TABLE " + TB_VAL_HISTORY_NAME + " ("
                    + COLUMN_ID + " INTEGER PRIMARY KEY autoincrement,"
                    + COLUMN_DEVICE_FK + " INTEGER,"
                    + COLUMN_DEVICE_Y_NUM + " INTEGER,"
                    + COLUMN_TIMESTAMP + " INTEGER,"
                    + COLUMN_VALUE + " TEXT"
                    + ");";

    /**
     * Adds the type column with a default of the REGULATION ordinal, so rows that existed before
     * the column was added count as REGULATION history. The stored number is the enum ordinal,
     * which ties stored rows to the order of HistoryType's constants.
     */
    private static final String ADD_TYPE_TB_VAL_HISTORY =
            "ALTER TABLE " + TB_VAL_HISTORY_NAME + " ADD COLUMN " + COLUMN_TYPE + " INTEGER DEFAULT " + HistoryType.REGULATION.ordinal() + ";";

    /**
     * Log tag for the instance methods.
     */
    String tag = "GSMRele";
    /**
     * Null until open() runs; every data method dereferences it.
     */
    private SQLiteDatabase db;

    private final Context context;

    private DatabaseHelper DBHelper;

    /**
     * Building the helper does not touch the database file; the file is only created or upgraded
     * on the first getWritableDatabase call in open().
     */
    public SeaControlDatabase(Context ctx)
    {
        this.context = ctx;
        DBHelper = new DatabaseHelper(context);
    }

    /**
     * SQLiteOpenHelper subclass that names the file and version, and supplies the create and
     * upgrade steps.
     */
    private static class DatabaseHelper extends SQLiteOpenHelper
    {
        DatabaseHelper(Context context)
        {
            super(context, DB_NAME, null, DB_VERSION);
        }

        /**
         * Runs once, when no database file exists. The history table must be created before the
         * ALTER adds its type column. An SQLException is printed and skips the statements after
         * the failing one.
         */
        @Override
        public void onCreate(SQLiteDatabase db)
        {
                try
                {
                    db.execSQL(CREATE_TB_SMS);
                    db.execSQL(CREATE_TB_SETTINGS);
                    db.execSQL(CREATE_TB_DEVICES);
                    db.execSQL(CREATE_TB_VAL_HISTORY);
                    db.execSQL(ADD_TYPE_TB_VAL_HISTORY);
                }
                catch (SQLException e)
                {
                    e.printStackTrace();
                }
        }

        /**
         * Runs when the file's version is below DB_VERSION. Because no case ends with break, each
         * older version runs its own step and every later one.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
        {
            Log.w(TAG, "Upgrading database from version " + oldVersion + " to "
                    + newVersion);

            // each older version falls through to the later upgrade steps
            switch (oldVersion) {
                // Versions 1 to 6 drop and recreate the SMS, settings and device tables, so stored
                // messages, settings and devices are lost. For example, from 6 this step runs,
                // then the history table is created and the type column is added.
                case 1:case 2:case 3:case 4:case 5:case 6: {
                    db.execSQL("DROP TABLE IF EXISTS " + TB_SMS_NAME);
                    db.execSQL("DROP TABLE IF EXISTS " + TB_SETTINGS_NAME);
                    db.execSQL("DROP TABLE IF EXISTS " + TB_DEVICES_NAME);
                    db.execSQL(CREATE_TB_SMS);
                    db.execSQL(CREATE_TB_SETTINGS);
                    db.execSQL(CREATE_TB_DEVICES);
                }
                // From 7 the old tables are kept; only the history table is new.
                case 7:
                    db.execSQL(CREATE_TB_VAL_HISTORY);
                // From 8 the history table exists, so only the type column is added, and existing
                // rows default to REGULATION.
                case 8:
                    db.execSQL(ADD_TYPE_TB_VAL_HISTORY);
                default:
                    break;
            }
        }
    }

    //---opens the database---
    public SeaControlDatabase open() throws SQLException
    {
        // Creates or upgrades the file on the first call, through onCreate or onUpgrade. Returning
        // this allows calls such as new SeaControlDatabase(ctx).open().
        db = DBHelper.getWritableDatabase();
        return this;
    }

    //---closes the database--
    public void close()
    {
        // Closes the database that the helper opened. db still holds its reference afterwards, so
        // open() must run again before further use.
        DBHelper.close();
    }

    //--------------------------- funkce pro DEVICES -------------------------------

    //---inserts a device into the database---
    public long createDevice(String devname, String telnumber, String password)
    {
        // A new device starts with description "0" and is not the active device. Callers that want
        // it current must call changeDeviceById or a similar method.
        ContentValues initialValues = new ContentValues();
        initialValues.put(COLUMN_DEVICENAME, devname);
        initialValues.put(COLUMN_TELNUMBER, telnumber);
        initialValues.put(COLUMN_PASSWORD, password);
        initialValues.put(COLUMN_DESCRIPTION, "0");
        initialValues.put(COLUMN_DEVICEACTIVE, "no");
        // SQLiteDatabase.insert returns the new _id, or -1 when the insert fails; that value is
        // what the caller receives.
        long newDevId = db.insert(TB_DEVICES_NAME, null, initialValues);
        Log.d(tag, "vytvoreno" + newDevId);
        return newDevId;
    }

    //---deletes an entry given its id---
    public boolean deleteDevice(long id)
    {
        Log.d(tag, "mazu" + id);

        // History rows are removed first by device_fk, so no history is left behind for a deleted
        // id. This runs even when no device has that id.
        db.delete(TB_VAL_HISTORY_NAME, COLUMN_DEVICE_FK + "=" + id, null);

        // True only if a device row was actually removed.
        return db.delete(TB_DEVICES_NAME, COLUMN_ID + "=" + id, null) > 0;
    }

    //---updates device settings---
    public boolean updateDeviceSettings(long id, String devname,int devtype, String telnumber, String password, String description, String[] devtext, String[] devnameio)
    {
        // Replaces the name, number, password and all 48 text and name columns in one update. The
        // integer devtype is stored as text in the description column.
        ContentValues initialValues = new ContentValues();
        initialValues.put(COLUMN_DEVICENAME, devname);
        initialValues.put(COLUMN_TELNUMBER, telnumber);
        initialValues.put(COLUMN_PASSWORD, password);
        initialValues.put(COLUMN_DESCRIPTION, Integer.toString(devtype));

        // devtext must have at least 24 entries, in the order A1, A2, A5, A6, X1 to X11, Y0 to Y8,
        // which is the same order that getDeviceTextSettings returns. Index 15 is Y0 and index 23
        // is Y8.
        initialValues.put(COLUMN_A1TEXT, devtext[0]);
        initialValues.put(COLUMN_A2TEXT, devtext[1]);
        initialValues.put(COLUMN_A5TEXT, devtext[2]);
        initialValues.put(COLUMN_A6TEXT, devtext[3]);

        initialValues.put(COLUMN_X1TEXT, devtext[4]);
        initialValues.put(COLUMN_X2TEXT, devtext[5]);
        initialValues.put(COLUMN_X3TEXT, devtext[6]);
        initialValues.put(COLUMN_X4TEXT, devtext[7]);
        initialValues.put(COLUMN_X5TEXT, devtext[8]);
        initialValues.put(COLUMN_X6TEXT, devtext[9]);
        initialValues.put(COLUMN_X7TEXT, devtext[10]);
        initialValues.put(COLUMN_X8TEXT, devtext[11]);
        initialValues.put(COLUMN_X9TEXT, devtext[12]);
        initialValues.put(COLUMN_X10TEXT, devtext[13]);
        initialValues.put(COLUMN_X11TEXT, devtext[14]);

        initialValues.put(COLUMN_Y0TEXT, devtext[15]);
        initialValues.put(COLUMN_Y1TEXT, devtext[16]);
        initialValues.put(COLUMN_Y2TEXT, devtext[17]);
        initialValues.put(COLUMN_Y3TEXT, devtext[18]);
        initialValues.put(COLUMN_Y4TEXT, devtext[19]);
        initialValues.put(COLUMN_Y5TEXT, devtext[20]);
        initialValues.put(COLUMN_Y6TEXT, devtext[21]);
        initialValues.put(COLUMN_Y7TEXT, devtext[22]);
        initialValues.put(COLUMN_Y8TEXT, devtext[23]);

        // devnameio uses the same 24-slot order as devtext and matches getDeviceIoNames.
        initialValues.put(COLUMN_A1NAME, devnameio[0]);
        initialValues.put(COLUMN_A2NAME, devnameio[1]);
        initialValues.put(COLUMN_A5NAME, devnameio[2]);
        initialValues.put(COLUMN_A6NAME, devnameio[3]);

        initialValues.put(COLUMN_X1NAME, devnameio[4]);
        initialValues.put(COLUMN_X2NAME, devnameio[5]);
        initialValues.put(COLUMN_X3NAME, devnameio[6]);
        initialValues.put(COLUMN_X4NAME, devnameio[7]);
        initialValues.put(COLUMN_X5NAME, devnameio[8]);
        initialValues.put(COLUMN_X6NAME, devnameio[9]);
        initialValues.put(COLUMN_X7NAME, devnameio[10]);
        initialValues.put(COLUMN_X8NAME, devnameio[11]);
        initialValues.put(COLUMN_X9NAME, devnameio[12]);
        initialValues.put(COLUMN_X10NAME, devnameio[13]);
        initialValues.put(COLUMN_X11NAME, devnameio[14]);

        initialValues.put(COLUMN_Y0NAME, devnameio[15]);
        initialValues.put(COLUMN_Y1NAME, devnameio[16]);
        initialValues.put(COLUMN_Y2NAME, devnameio[17]);
        initialValues.put(COLUMN_Y3NAME, devnameio[18]);
        initialValues.put(COLUMN_Y4NAME, devnameio[19]);
        initialValues.put(COLUMN_Y5NAME, devnameio[20]);
        initialValues.put(COLUMN_Y6NAME, devnameio[21]);
        initialValues.put(COLUMN_Y7NAME, devnameio[22]);
        initialValues.put(COLUMN_Y8NAME, devnameio[23]);

        // True when a row with that id exists and was updated.
        return db.update(TB_DEVICES_NAME, initialValues, COLUMN_ID + "=" + id, null) > 0;
    }

    /**
     * Returns the 24 display texts in the A1 to Y8 slot order used by updateDeviceSettings, with
     * null columns turned into "". When no row matches the id, every slot stays null, not "".
     */
    public String[] getDeviceTextSettings(long id) {
        String pole[] = new String[24];
        Cursor c1 = db.query(TB_DEVICES_NAME, new String[] {
                COLUMN_A1TEXT,COLUMN_A2TEXT,COLUMN_A5TEXT,COLUMN_A6TEXT,
                COLUMN_X1TEXT,COLUMN_X2TEXT,COLUMN_X3TEXT,COLUMN_X4TEXT,
                COLUMN_X5TEXT,COLUMN_X6TEXT,COLUMN_X7TEXT,COLUMN_X8TEXT,
                COLUMN_X9TEXT,COLUMN_X10TEXT,COLUMN_X11TEXT,
                COLUMN_Y0TEXT,COLUMN_Y1TEXT,COLUMN_Y2TEXT,COLUMN_Y3TEXT,
                COLUMN_Y4TEXT,COLUMN_Y5TEXT,COLUMN_Y6TEXT,COLUMN_Y7TEXT,
                COLUMN_Y8TEXT}, COLUMN_ID + "=" + id, null, null, null, null);
        if (c1.moveToFirst())
        {
            for (int i = 0; i < 24; i++)
            {
                if (c1.getString(i)==null)pole[i] = "";
                else pole[i] = c1.getString(i);
            }
        }
        c1.close();
        return pole;
    }

    //---retrieves a particular device---
    public Cursor getDeviceInfo(long id)
    {
        // Returns an open cursor on at most one row, since _id is the primary key; the caller must
        // move it to the first row and close it.
        return db.query(TB_DEVICES_NAME, new String[] {
                COLUMN_ID, COLUMN_TELNUMBER, COLUMN_PASSWORD, COLUMN_DEVICENAME, COLUMN_DESCRIPTION,
                COLUMN_TIMESTEMPSEND, COLUMN_TIMESTEMPREC, COLUMN_S, COLUMN_C, COLUMN_B }, COLUMN_ID + "=" + id, null, null, null, null);
    }

    /**
     * Same 24-slot order as getDeviceTextSettings, but null names are returned as null and not
     * replaced by "". The do-while runs once at most, because _id matches a single row.
     */
    public String[] getDeviceIoNames(long id)
    {
        String pole[] = new String[24];
        Cursor c1 = db.query(TB_DEVICES_NAME, new String[] {
                COLUMN_A1NAME,COLUMN_A2NAME,COLUMN_A5NAME,COLUMN_A6NAME,
                COLUMN_X1NAME,COLUMN_X2NAME,COLUMN_X3NAME,COLUMN_X4NAME,
                COLUMN_X5NAME,COLUMN_X6NAME,COLUMN_X7NAME,COLUMN_X8NAME,
                COLUMN_X9NAME,COLUMN_X10NAME,COLUMN_X11NAME,
                COLUMN_Y0NAME,COLUMN_Y1NAME,COLUMN_Y2NAME,COLUMN_Y3NAME,
                COLUMN_Y4NAME,COLUMN_Y5NAME,COLUMN_Y6NAME,COLUMN_Y7NAME,
                COLUMN_Y8NAME}, COLUMN_ID + "=" + id, null, null, null, null);
        if (c1.moveToFirst())
        {
            do {
                for (int i = 0; i < 24; i++) {
                        pole[i] = c1.getString(i);
                }
            } while (c1.moveToNext());
        }
        c1.close();
        return pole;
    }

    /**
     * Returns 36 values, four per output Y0 to Y8 in the order act, temp, pulselen, reset. The
     * value for output n, field f is at index 4*n+f; for example Y2 pulselen is 4*2+2 = 10. Nulls
     * become "", and slots stay null when the id is missing.
     */
    public String[] getDeviceYAct(long id) {
        String pole[] = new String[36];
        Cursor c1 = db.query(TB_DEVICES_NAME, new String[] {
                COLUMN_y0act,COLUMN_y0temp,COLUMN_y0pulselen,COLUMN_y0reset,COLUMN_y1act,COLUMN_y1temp,COLUMN_y1pulselen,COLUMN_y1reset,
                COLUMN_y2act,COLUMN_y2temp,COLUMN_y2pulselen,COLUMN_y2reset,COLUMN_y3act,COLUMN_y3temp,COLUMN_y3pulselen,COLUMN_y3reset,
                COLUMN_y4act,COLUMN_y4temp,COLUMN_y4pulselen,COLUMN_y4reset,COLUMN_y5act,COLUMN_y5temp,COLUMN_y5pulselen,COLUMN_y5reset,
                COLUMN_y6act,COLUMN_y6temp,COLUMN_y6pulselen,COLUMN_y6reset,COLUMN_y7act,COLUMN_y7temp,COLUMN_y7pulselen,COLUMN_y7reset,
                COLUMN_y8act,COLUMN_y8temp,COLUMN_y8pulselen,COLUMN_y8reset
        }, COLUMN_ID + "=" + id, null, null, null, null);

        if (c1.moveToFirst())
        {
            for (int i = 0; i < 36; i++) {
                if (c1.getString(i)==null)pole[i] = "";
                else pole[i] = c1.getString(i);
            }
        }
        c1.close();
        return pole;
    }

    //cteni id aktivniho zarizeni
    public long getActiveDeviceId()
    {
        // Returns the first row whose flag is exactly 'yes'; rows created by createDevice hold
        // "no".
        Cursor c = db.query(TB_DEVICES_NAME, new String[]{COLUMN_ID,}, COLUMN_DEVICEACTIVE + " = 'yes'", null, null, null, null);
        if (c.moveToFirst())
        {
            long id = c.getLong(c.getColumnIndex(COLUMN_ID));
            c.close();
            return id;
        }
        c.close();
        // -1 means no device is marked active, including when the table is empty.
        return -1;
    }

    //cteni id aktivniho zarizeni, jinak aktivace prvniho zarizeni
    public long getActiveOrFirstDeviceId()
    {
        // When an active device exists it is returned unchanged, with no write.
        long id = getActiveDeviceId();
        if (id > -1) return id;

        // With no ORDER BY, the row chosen as first is whichever SQLite returns first. That row is
        // then marked 'yes', so later calls to getActiveDeviceId find it.
        Cursor c = db.query(TB_DEVICES_NAME, new String[]{COLUMN_ID,}, null, null, null, null, null);
        if (c.moveToFirst())
        {
            id = c.getLong(c.getColumnIndex(COLUMN_ID));
            ContentValues initialValues1 = new ContentValues();
            initialValues1.put(COLUMN_DEVICEACTIVE, "yes");
            db.update(TB_DEVICES_NAME, initialValues1, COLUMN_ID + "=" + id, null);
            c.close();
            return id;
        }
        c.close();
        // -1 only when the table has no devices at all.
        return -1;
    }

    public boolean deleteAllDevices()
    {
        // AUTOINCREMENT ids start at 1, so _id>0 matches every device. The history table is not
        // touched here, unlike in deleteDevice.
        return db.delete(TB_DEVICES_NAME, COLUMN_ID + ">0", null) > 0;
    }

    /**
     * Reads the same 36 columns in the same 4-per-output layout as getDeviceYAct, with nulls
     * turned into "". The do-while covers at most one row, because the filter is on _id.
     */
    public String[] getDeviceYInfoStatus(long id) {
        String pole[] = new String[36];
        Cursor c1 = db.query(TB_DEVICES_NAME, new String[] {
                COLUMN_y0act,COLUMN_y0temp,COLUMN_y0pulselen,COLUMN_y0reset,COLUMN_y1act,COLUMN_y1temp,COLUMN_y1pulselen,COLUMN_y1reset,
                COLUMN_y2act,COLUMN_y2temp,COLUMN_y2pulselen,COLUMN_y2reset,COLUMN_y3act,COLUMN_y3temp,COLUMN_y3pulselen,COLUMN_y3reset,
                COLUMN_y4act,COLUMN_y4temp,COLUMN_y4pulselen,COLUMN_y4reset,COLUMN_y5act,COLUMN_y5temp,COLUMN_y5pulselen,COLUMN_y5reset,
                COLUMN_y6act,COLUMN_y6temp,COLUMN_y6pulselen,COLUMN_y6reset,COLUMN_y7act,COLUMN_y7temp,COLUMN_y7pulselen,COLUMN_y7reset,
                COLUMN_y8act,COLUMN_y8temp,COLUMN_y8pulselen,COLUMN_y8reset
        }, COLUMN_ID + "=" + id, null, null, null, null);
        if (c1.moveToFirst())
        {
            do {
                for (int i = 0; i < 36; i++) {
                    if (c1.getString(i)==null) pole[i]="";
                    else pole[i] = c1.getString(i);
                }
            } while (c1.moveToNext());
        }
        c1.close();
        return pole;
    }

    //zapis hodnoty do databaze
    public boolean updateY(long id,String[] ydata)
    {
        // ydata must hold 36 entries in the 4-per-output layout that getDeviceYAct and
        // getDeviceYInfoStatus read back; for example ydata[7] is Y1 reset.
        ContentValues initialValues = new ContentValues();

        initialValues.put(COLUMN_y0act, ydata[0]);
        initialValues.put(COLUMN_y0temp, ydata[1]);
        initialValues.put(COLUMN_y0pulselen, ydata[2]);
        initialValues.put(COLUMN_y0reset, ydata[3]);

        initialValues.put(COLUMN_y1act, ydata[4]);
        initialValues.put(COLUMN_y1temp, ydata[5]);
        initialValues.put(COLUMN_y1pulselen, ydata[6]);
        initialValues.put(COLUMN_y1reset, ydata[7]);

        initialValues.put(COLUMN_y2act, ydata[8]);
        initialValues.put(COLUMN_y2temp, ydata[9]);
        initialValues.put(COLUMN_y2pulselen, ydata[10]);
        initialValues.put(COLUMN_y2reset, ydata[11]);

        initialValues.put(COLUMN_y3act, ydata[12]);
        initialValues.put(COLUMN_y3temp, ydata[13]);
        initialValues.put(COLUMN_y3pulselen, ydata[14]);
        initialValues.put(COLUMN_y3reset, ydata[15]);

        initialValues.put(COLUMN_y4act, ydata[16]);
        initialValues.put(COLUMN_y4temp, ydata[17]);
        initialValues.put(COLUMN_y4pulselen, ydata[18]);
        initialValues.put(COLUMN_y4reset, ydata[19]);

        initialValues.put(COLUMN_y5act, ydata[20]);
        initialValues.put(COLUMN_y5temp, ydata[21]);
        initialValues.put(COLUMN_y5pulselen, ydata[22]);
        initialValues.put(COLUMN_y5reset, ydata[23]);

        initialValues.put(COLUMN_y6act, ydata[24]);
        initialValues.put(COLUMN_y6temp, ydata[25]);
        initialValues.put(COLUMN_y6pulselen, ydata[26]);
        initialValues.put(COLUMN_y6reset, ydata[27]);

        initialValues.put(COLUMN_y7act, ydata[28]);
        initialValues.put(COLUMN_y7temp, ydata[29]);
        initialValues.put(COLUMN_y7pulselen, ydata[30]);
        initialValues.put(COLUMN_y7reset, ydata[31]);

        initialValues.put(COLUMN_y8act, ydata[32]);
        initialValues.put(COLUMN_y8temp, ydata[33]);
        initialValues.put(COLUMN_y8pulselen, ydata[34]);
        initialValues.put(COLUMN_y8reset, ydata[35]);

        // update returns the number of changed rows, so false means no device has this id.
        int ok = db.update(TB_DEVICES_NAME, initialValues, COLUMN_ID + "=" + id, null);
        if (ok > 0)
        {
            return true;
        }
        else return false;
    }

    //je nejake zarizeni vytvoreno?
    public boolean isAnyDeviceThere()
    {
        // Only tests whether at least one device row exists; the deviceactive column it selects is
        // not read.
        Cursor c = db.query(TB_DEVICES_NAME, new String[] {COLUMN_ID,COLUMN_DEVICEACTIVE}, COLUMN_ID + "> 0", null, null, null, null);
        if (c.moveToFirst())
        {
            c.close();
            return true;
        }
        c.close();
        return false;
    }

    //cteni vsech cisel se kterymi se komunikuje
    public String[] getTelNumberList()
    {
        String[] pole;
        int i = 0;
        // Holds one entry per device in unsorted query order, and a null number becomes "0". The
        // array is sized from getCount before the walk, so i never passes its end.
        Cursor c = db.query(TB_DEVICES_NAME, new String[] {COLUMN_TELNUMBER}, COLUMN_ID+">0", null, null, null, null);
        pole = new String[c.getCount()];
        if (c.moveToFirst())
        {
            do {
                if (c.getString(0)==null)pole[i]="0";
                else pole[i]=c.getString(0);
                i += 1;
            } while (c.moveToNext());
        }
        c.close();
        return pole;
    }

    //cteni vsech casu zneni synchronizace
    public String[] numberTimeStamp()
    {
        String[] pole;
        int i = 0;
        // Returns the timestemprec column of each device, with null as "0", in the same unsorted
        // order as getTelNumberList.
        Cursor c = db.query(TB_DEVICES_NAME, new String[] {COLUMN_TIMESTEMPREC}, COLUMN_ID+">0", null, null, null, null);
        pole = new String[c.getCount()];
        if (c.moveToFirst())
        {
            do {
                if (c.getString(0)==null)pole[i]="0";
                else pole[i]=c.getString(0);
                i += 1;
            } while (c.moveToNext());
        }
        c.close();
        return pole;
    }

    //zapis hodnot do konkretniho cisla
    public void  updateDeviceByTelNumber(String telNumber, String valuesInStr, String timestamp)
    {
        // valuesInStr is a list of KEY=VALUE items separated by ';'. Only the keys A1, A2, A5, A6,
        // X1 to X11, Y0 to Y8, B, S and C are written, and any other key is ignored.
        ContentValues initialValues = new ContentValues();
        String[] values = valuesInStr.split(";");
        for (int i = 0; i < values.length; i++)
        {
            // Items with no '=' are skipped. For example "A1=12;X3=1;Q=5;junk" stores A1=12 and
            // X3=1, while Q and junk change nothing.
            if (values[i].indexOf("=")>-1)
            {
                // The limit of -1 keeps trailing empty fields, so "A1=" gives value[1] as "" and
                // clears A1 instead of throwing. With "A1=2=3", value[1] is "2".
                String[] value = values[i].split("=", -1);
                if (value[0].equals(COLUMN_A1)) initialValues.put(COLUMN_A1, value[1]);
                else if (value[0].equals(COLUMN_A2)) initialValues.put(COLUMN_A2, value[1]);
                else if (value[0].equals(COLUMN_A5)) initialValues.put(COLUMN_A5, value[1]);
                else if (value[0].equals(COLUMN_A6)) initialValues.put(COLUMN_A6, value[1]);
                else if (value[0].equals(COLUMN_X1)) initialValues.put(COLUMN_X1, value[1]);
                else if (value[0].equals(COLUMN_X2)) initialValues.put(COLUMN_X2, value[1]);
                else if (value[0].equals(COLUMN_X3)) initialValues.put(COLUMN_X3, value[1]);
                else if (value[0].equals(COLUMN_X4)) initialValues.put(COLUMN_X4, value[1]);
                else if (value[0].equals(COLUMN_X5)) initialValues.put(COLUMN_X5, value[1]);
                else if (value[0].equals(COLUMN_X6)) initialValues.put(COLUMN_X6, value[1]);
                else if (value[0].equals(COLUMN_X7)) initialValues.put(COLUMN_X7, value[1]);
                else if (value[0].equals(COLUMN_X8)) initialValues.put(COLUMN_X8, value[1]);
                else if (value[0].equals(COLUMN_X9)) initialValues.put(COLUMN_X9, value[1]);
                else if (value[0].equals(COLUMN_X10)) initialValues.put(COLUMN_X10, value[1]);
                else if (value[0].equals(COLUMN_X11)) initialValues.put(COLUMN_X11, value[1]);
                else if (value[0].equals(COLUMN_Y0)) initialValues.put(COLUMN_Y0, value[1]);
                else if (value[0].equals(COLUMN_Y1)) initialValues.put(COLUMN_Y1, value[1]);
                else if (value[0].equals(COLUMN_Y2)) initialValues.put(COLUMN_Y2, value[1]);
                else if (value[0].equals(COLUMN_Y3)) initialValues.put(COLUMN_Y3, value[1]);
                else if (value[0].equals(COLUMN_Y4)) initialValues.put(COLUMN_Y4, value[1]);
                else if (value[0].equals(COLUMN_Y5)) initialValues.put(COLUMN_Y5, value[1]);
                else if (value[0].equals(COLUMN_Y6)) initialValues.put(COLUMN_Y6, value[1]);
                else if (value[0].equals(COLUMN_Y7)) initialValues.put(COLUMN_Y7, value[1]);
                else if (value[0].equals(COLUMN_Y8)) initialValues.put(COLUMN_Y8, value[1]);
                else if (value[0].equals(COLUMN_B)) initialValues.put(COLUMN_B, value[1]);
                else if (value[0].equals(COLUMN_S)) initialValues.put(COLUMN_S, value[1]);
                else if (value[0].equals(COLUMN_C)) initialValues.put(COLUMN_C, value[1]);
            }
        }
        // The receive timestamp is written even when no known key was found. The update matches
        // every device that has this exact number.
        initialValues.put(COLUMN_TIMESTEMPREC, timestamp);
        db.update(TB_DEVICES_NAME, initialValues, COLUMN_TELNUMBER+"=?", new String[] {String.valueOf(telNumber)});
    }

    /**
     * The query asks for 27 columns, A1 to Y8 and then B, C and S, but the loop copies only the
     * first 24, A1 to Y8, with nulls turned into "". When no row matches, every slot stays null.
     */
    public String[] getDeviceNumberStatus(long id) {
        String pole[] = new String[24];
        Cursor c1 = db.query(TB_DEVICES_NAME, new String[] {
                COLUMN_A1,COLUMN_A2,COLUMN_A5,COLUMN_A6,
                COLUMN_X1,COLUMN_X2,COLUMN_X3,COLUMN_X4,
                COLUMN_X5,COLUMN_X6,COLUMN_X7,COLUMN_X8,
                COLUMN_X9,COLUMN_X10,COLUMN_X11,
                COLUMN_Y0,COLUMN_Y1,COLUMN_Y2,COLUMN_Y3,
                COLUMN_Y4,COLUMN_Y5,COLUMN_Y6,COLUMN_Y7,
                COLUMN_Y8,COLUMN_B,COLUMN_C,COLUMN_S
        }, COLUMN_ID + "=" + id, null, null, null, null);
        if (c1.moveToFirst())
        {
            for (int i = 0; i < 24; i++) {
                if (c1.getString(i)==null) pole[i]="";
                else pole[i] = c1.getString(i);
            }
        }
        c1.close();
        return pole;
    }

    /**
     * One name per device in unsorted query order, with null as "". changeDeviceByPosition walks
     * rows with the same filter and no ORDER BY.
     */
    public String[] getDeviceNames()
    {
        int i = 0;
        String[] list;
        Cursor c = db.query(TB_DEVICES_NAME, new String[] {COLUMN_DEVICENAME}, COLUMN_ID+">0",
                null, null, null, null);
        list = new String[c.getCount()];
        if (c.moveToFirst())
        {
            do {
                if (c.getString(0)==null)list[i]="";
                else list[i] = c.getString(0);
                i++;
            } while (c.moveToNext());
        }
        c.close();
        return list;
    }

    public LinkedList<Long> getDeviceIds()
    {
        // moveToNext on a fresh cursor steps to the first row, so the while loop visits every row,
        // and an empty table gives an empty list.
        Cursor c = db.query(TB_DEVICES_NAME, new String[]{COLUMN_ID},
                null, null, null, null, null);
        LinkedList<Long> list = new LinkedList<>();

        while (c.moveToNext())
        {
            list.add(c.getLong(c.getColumnIndex(COLUMN_ID)));
        }

        c.close();
        return list;
    }

    /**
     * Zero-based position, in query order, of the first row whose flag equals "yes"; -1 when none
     * matches.
     */
    public int getActiveDevicePosition()
    {
        int active = -1;
        Cursor c = db.query(TB_DEVICES_NAME, new String[]{COLUMN_DEVICEACTIVE}, null, null, null, null, null);
        for (int i = 0; c.moveToNext(); i++)
        {
            // getString returns null for a row whose flag column was never set.
            if (c.getString(c.getColumnIndex(COLUMN_DEVICEACTIVE)).equals("yes"))
            {
                active = i;
                break;
            }
        }

        c.close();
        return active;
    }

    /**
     * Walks the devices in query order. At index pos it first sets every row to "no" and then sets
     * that row to "yes". For example, with ids 4, 7 and 9 returned in that order, pos 2 activates
     * id 9. A pos outside the range changes nothing.
     */
    public void changeDeviceByPosition(int pos)
    {
        ContentValues initialValues = new ContentValues();
        int i = 0;
        Cursor c = db.query(TB_DEVICES_NAME, new String[] {COLUMN_ID,COLUMN_DEVICENAME}, COLUMN_ID+">0",null, null, null, null);
        if (c.moveToFirst())
        {
            do {
                if (pos == i)
                {
                    initialValues.put(COLUMN_DEVICEACTIVE,"no");
                    // Clearing every row first keeps at most one device flagged "yes".
                    db.update(TB_DEVICES_NAME, initialValues, COLUMN_ID+">0", null);
                    ContentValues initialValues1 = new ContentValues();
                    initialValues1.put(COLUMN_DEVICEACTIVE,"yes");
                    db.update(TB_DEVICES_NAME, initialValues1, COLUMN_ID+"="+c.getString(0), null);
                }
                i++;
            } while (c.moveToNext());
        }
        c.close();
    }

    /**
     * Clears the flag on all rows, then sets it on the given id. If no row has that id, no device
     * is active afterwards, and a later getActiveOrFirstDeviceId picks the first row.
     */
    public void changeDeviceById(long id)
    {
        ContentValues initialValues = new ContentValues();
        initialValues.put(COLUMN_DEVICEACTIVE,"no");
        db.update(TB_DEVICES_NAME, initialValues, null, null);
        ContentValues initialValues1 = new ContentValues();
        initialValues1.put(COLUMN_DEVICEACTIVE,"yes");
        db.update(TB_DEVICES_NAME, initialValues1, COLUMN_ID+"="+id, null);
    }

    //--------------------------- funkce pro SETTINGS -------------------------------

    public void setLanguage(String cislo)
    {
        // Behaves as an upsert on the settings table: an existing row has its language updated,
        // and an empty table gets a new row. The update has no WHERE clause, so every settings row
        // gets the value.
        Cursor c = db.query(TB_SETTINGS_NAME, new String[] {COLUMN_LANGUAGE}, null, null, null, null, null);
        if (c.moveToFirst())
        {
            ContentValues initialValues = new ContentValues();
            initialValues.put(COLUMN_LANGUAGE, cislo);
            db.update(TB_SETTINGS_NAME, initialValues, null, null);
        }
        else{
            ContentValues initialValues = new ContentValues();
            initialValues.put(COLUMN_LANGUAGE, cislo);
            db.insert(TB_SETTINGS_NAME, null, initialValues);
        }
        c.close();
    }

    /**
     * Reads the language of the first settings row, with 0 when the table is empty or the column
     * is null. A stored value that is not an integer makes Integer.valueOf throw
     * NumberFormatException.
     */
    public int getLanguage()
    {
        int jazyk;
        Cursor c = db.query(TB_SETTINGS_NAME, new String[] {COLUMN_LANGUAGE}, null, null, null, null, null);
        if (c.moveToFirst())
        {
            if (c.getString(0)==null) jazyk = 0;
            else jazyk = Integer.valueOf(c.getString(0));
        }
        else jazyk = 0;
        c.close();
        return jazyk;
    }

    //--------------------------- SMS -----------------------------

    public void updateSendStatus(String telNumber,int status)
    {
        // Stores the integer status as text in the timestempsend column of every device with this
        // number.
        ContentValues initialValues = new ContentValues();
        initialValues.put(COLUMN_TIMESTEMPSEND, String.valueOf(status));
        db.update(TB_DEVICES_NAME, initialValues, COLUMN_TELNUMBER+"=?", new String[] {String.valueOf(telNumber)});
    }

    //---inserts an sms into the database---
    public void createSms(String smsTel, String smsName, String smsDate, String smsText)
    {
        // Each received message becomes a new row with status "1".
        ContentValues initialValues = new ContentValues();
        initialValues.put(COLUMN_SMSTEL, smsTel);
        initialValues.put(COLUMN_SMSNAME, smsName);
        initialValues.put(COLUMN_SMSDATE, smsDate);
        initialValues.put(COLUMN_SMSTEXT, smsText);
        initialValues.put(COLUMN_SMSSTATUS, "1");
        db.insert(TB_SMS_NAME, null, initialValues);
        Log.d(tag, "createsms" + smsTel + " " + smsName + " " + smsText);
    }

    //---retrieves all sms---
    public Cursor readSms()
    {
        // Returns an open cursor over all messages, with _id>0 selecting every row. The caller
        // must close it.
        return db.query(TB_SMS_NAME, new String[] {COLUMN_ID,COLUMN_SMSNAME, COLUMN_SMSDATE,
                COLUMN_SMSTEXT,COLUMN_SMSTEL}, COLUMN_ID+">0",null, null, null, null);
    }

    //---deletes an entry given its id---
    public void deleteSms(int id)
    {
        // Removing an id that does not exist is not reported; delete simply removes no rows.
        db.delete(TB_SMS_NAME, COLUMN_ID + "=" + id, null);
        Log.d(tag, "deletesms=" + id);
    }

//-------- commands ---------------
public void writeCommand(String number,String ycommand)
{
    // Replaces the whole command string of every device with this number. getDeviceCommands later
    // splits that string per output.
    ContentValues initialValues = new ContentValues();
    initialValues.put(COLUMN_YCOMMAND, ycommand);
    db.update(TB_DEVICES_NAME, initialValues, COLUMN_TELNUMBER+"=?", new String[] {String.valueOf(number)});
}

    public String[] getDeviceCommands(long id)
    {
        // Nine slots, one per output Y0 to Y8, each starting as "" so that outputs without a
        // command return an empty string.
        String ycom[] = new String[9];

        for (int i = 0; i < 9; i++)
        {
            ycom[i] = "";
        }

        Cursor c2 = db.query(TB_DEVICES_NAME, new String[] {COLUMN_YCOMMAND}, COLUMN_ID+"="+id,null, null, null, null);
        if (c2.moveToFirst()) {
            if (c2.getString(0) != null) {
                String[] commands;
                // The stored string holds ';'-separated items of the form "Yn word". The first two
                // characters choose the slot and the token after the first space becomes its
                // value. For example, "Y0 abc;Y3 def" gives slot 0 "abc" and slot 3 "def".
                commands = c2.getString(0).split(";");
                for (int k = 0; k < commands.length; k++) {
                    // Items with no space are skipped, which also keeps command[1] from being read
                    // out of bounds. When the same output appears twice, the later item wins.
                    if (commands[k].indexOf(" ") > -1) {
                        String[] command = commands[k].split(" ");
                        if (commands[k].substring(0,2).equals(COLUMN_Y0)) ycom[0] = command[1];
                        if (commands[k].substring(0,2).equals(COLUMN_Y1)) ycom[1] = command[1];
                        if (commands[k].substring(0,2).equals(COLUMN_Y2)) ycom[2] = command[1];
                        if (commands[k].substring(0,2).equals(COLUMN_Y3)) ycom[3] = command[1];
                        if (commands[k].substring(0,2).equals(COLUMN_Y4)) ycom[4] = command[1];
                        if (commands[k].substring(0,2).equals(COLUMN_Y5)) ycom[5] = command[1];
                        if (commands[k].substring(0,2).equals(COLUMN_Y6)) ycom[6] = command[1];
                        if (commands[k].substring(0,2).equals(COLUMN_Y7)) ycom[7] = command[1];
                        if (commands[k].substring(0,2).equals(COLUMN_Y8)) ycom[8] = command[1];
                    }
                }
            }
        }
        c2.close();
        return ycom;
    }

    public String getDeviceNameByTelNumber(String telnumber)
    {
        // Returns "" when no device has this number or its name is null.
        String devicename="";
        // Called for its side effect of marking a device active when none is flagged; its return
        // value is not used.
        getActiveOrFirstDeviceId();
        Cursor c = db.query(TB_DEVICES_NAME, new String[] {COLUMN_DEVICENAME}, COLUMN_TELNUMBER+"=?", new String[] {String.valueOf(telnumber)}, null, null, null);
        if (c.moveToFirst())
        {
            if (c.getString(0)==null)devicename="";
            else devicename=c.getString(0);
        }
        c.close();
        return devicename;
    }

 public void changeDeviceByTelNumber(String telnumber)
 {
     // Makes sure some device is active first, so the active flag is set even when no device has
     // this number.
     getActiveOrFirstDeviceId();
     Cursor c = db.query(TB_DEVICES_NAME, new String[] {COLUMN_ID,}, COLUMN_TELNUMBER+"=?", new String[] {String.valueOf(telnumber)}, null, null, null);
     if (c.moveToFirst())
     {
         ContentValues initialValues = new ContentValues();
         initialValues.put(COLUMN_DEVICEACTIVE,"no");
         // Clears every flag, then sets the matching device's flag, leaving exactly that device
         // active. When several rows share the number, only the first one returned is activated.
         db.update(TB_DEVICES_NAME, initialValues, COLUMN_ID+">0", null);
         ContentValues initialValues1 = new ContentValues();
         initialValues1.put(COLUMN_DEVICEACTIVE,"yes");
         db.update(TB_DEVICES_NAME, initialValues1, COLUMN_ID+"="+c.getString(0), null);
         // A device was just flagged "yes", so this call finds it and writes nothing.
         getActiveOrFirstDeviceId();
     }
     c.close();
 }

    /**
     * Returns this device's history for one output and type, newest first because of the timestamp
     * DESC order, sized from the row count.
     */
    public HistoryValue[] getValuesFromHistory(long deviceId, int pinNumber, HistoryType type){
        Cursor c = db.query(TB_VAL_HISTORY_NAME, new String[]{COLUMN_ID, COLUMN_TIMESTAMP, COLUMN_VALUE}, COLUMN_DEVICE_FK + "=" + deviceId +
                " AND " + COLUMN_DEVICE_Y_NUM + "=" + pinNumber +
                " AND " + COLUMN_TYPE + "=" + type.ordinal(),
                null, null, null, COLUMN_TIMESTAMP + " DESC");

        HistoryValue[] values = new HistoryValue[c.getCount()];

        for (int i = 0; i < values.length; i++){
            // Each pass advances one row from before-first, so index i holds the i-th newest
            // entry.
            c.moveToNext();
            HistoryValue value = new HistoryValue();
            value.id = c.getLong(c.getColumnIndex(COLUMN_ID));
            value.deviceFk = deviceId;
            value.pinNumber = pinNumber;
            value.timeStamp = c.getLong(c.getColumnIndex(COLUMN_TIMESTAMP));
            // The value column is TEXT; getDouble converts it back to a number.
            value.value = c.getDouble(c.getColumnIndex(COLUMN_VALUE));
            value.type = type;
            values[i] = value;
        }
        c.close();

        return values;
    }

    /**
     * Keeps a short recent history per device, output and type. A value already stored gets a
     * fresh timestamp instead of a new row. A new value replaces everything except the newest
     * entry. So when only this method writes, at most two rows exist per key.
     */
    public void addValueToHistory(long deviceId, int pinNumber, double value, HistoryType type){
        HistoryValue[] values = getValuesFromHistory(deviceId, pinNumber, type);

        // search the stored values for the same value, starting from the oldest
        int validIndex;
        // The loop stops at the oldest position whose value equals the new one, or ends at -1. The
        // comparison is exact double equality, so values that differ only by rounding count as
        // new.
        for (validIndex = values.length - 1; validIndex >= 0 && value != values[validIndex].value ; validIndex--){}

        // Example: stored newest-first [5.0, 3.0]. Adding 7.0 leaves validIndex at -1, deletes the
        // 3.0 row and inserts 7.0, giving [7.0, 5.0]. Adding 3.0 instead stops at index 1 and only
        // moves that row's timestamp to now, giving [3.0, 5.0].
        if(validIndex == -1){
            // keep only the newest entry and add the new value
            for (int i = 1; i < values.length; i++){
                // Index 0 is the newest entry and is kept; with an empty history this loop does
                // nothing and only the insert runs.
                db.delete(TB_VAL_HISTORY_NAME, COLUMN_ID + "=" + values[i].id, null);
            }

            ContentValues insertValues = new ContentValues();
            insertValues.put(COLUMN_DEVICE_FK, deviceId);
            insertValues.put(COLUMN_DEVICE_Y_NUM, pinNumber);
            insertValues.put(COLUMN_TIMESTAMP, System.currentTimeMillis());
            insertValues.put(COLUMN_VALUE, value);
            insertValues.put(COLUMN_TYPE, type.ordinal());
            db.insert(TB_VAL_HISTORY_NAME, null, insertValues);
        }
        else{
            // Refreshing the timestamp moves the matched row to the front of the newest-first
            // order without adding a row.
            ContentValues updateValues = new ContentValues();
            updateValues.put(COLUMN_TIMESTAMP, System.currentTimeMillis());
            db.update(TB_VAL_HISTORY_NAME, updateValues, COLUMN_ID + "=" + values[validIndex].id, null);
        }
    }

    /**
     * Stored in the history table by ordinal, and REGULATION's ordinal is the column default.
     * Reordering or inserting constants would change which stored rows each type selects.
     */
    public enum HistoryType{
        REGULATION, PULSE, RESET
    }
}
