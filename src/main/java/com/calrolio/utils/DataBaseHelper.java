package com.calrolio.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.calrolio.model.ChatterContactModal;
import com.calrolio.talkermain.VideoList;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Opens a prebuilt SQLite file copied from assets instead of creating a schema. onCreate and
 * onUpgrade are empty, so every table must already exist in the asset file.
 */
public class DataBaseHelper extends SQLiteOpenHelper {
    /**
     * Must be the directory where getWritableDatabase places DB_NAME. Otherwise checkDataBase and
     * copyDataBase look at a different file than the helper opens.
     */
    private static String DB_PATH = "/data/data/com.pro.wowapp/databases/";
    private static String DB_NAME = "hittlrdb.db";// Database name
    private SQLiteDatabase myDataBase;
    private final Context myContext;

    /**
     * Constructor Takes and keeps a reference of the passed context in order to
     * access to the application assets and resources.
     *
     * @param context
     */
    public DataBaseHelper(Context context) {
        // Version 1 with an empty onUpgrade: raising it runs no migration and does not recopy the
        // asset.
        super(context, DB_NAME, null, 1);
        this.myContext = context;

    }

    /**
     * Creates a empty database on the system and rewrites it with your own
     * database.
     */
    public void createDataBase() throws IOException {
        boolean dbExist = checkDataBase();
        if (dbExist) {
            // do nothing - database already exist
        } else {
            // By calling this method and empty database will be created into
            // the default system path
            // of your application so we are gonna be able to overwrite that
            // database with our database.
            try {
                // Creates the databases directory and an empty file so FileOutputStream has
                // somewhere to write. A failure here is only logged, and the copy is still tried.
                this.getWritableDatabase();
            } catch (Exception e) {
                Log.d("DBHelper", "Could not get writable DB");
            }
            try {
                copyDataBase();
            } catch (IOException e) {
                Log.d("DBHelper", "Error copying database");
                // Thrown as Error, not IOException, so callers catching Exception do not see it.
                throw new Error("Error copying database");
            }
        }
    }

    /**
     * Check if the database already exist to avoid re-copying the file each
     * time you open the application.
     *
     * @return true if it exists, false if it doesn't
     */
    private boolean checkDataBase() {
        SQLiteDatabase checkDB = null;
        try {
            String myPath = DB_PATH + DB_NAME;
            // Any SQLiteException, such as a missing or unreadable file, counts as absent and
            // leads to the asset being copied over that path.
            checkDB = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READONLY);
        } catch (SQLiteException e) {
        }
        if (checkDB != null) {
            checkDB.close();
        }
        return checkDB != null ? true : false;
    }

    /**
     * Copies your database from your local assets-folder to the just created
     * empty database in the system folder, from where it can be accessed and
     * handled. This is done by transferring byte stream.
     */
    private void copyDataBase() throws IOException {
        // Open your local db as the input stream
        InputStream myInput = myContext.getAssets().open(DB_NAME);
        String outFileName = DB_PATH + DB_NAME;
        OutputStream myOutput = null;
        try {
            // Open the empty db as the output stream
            myOutput = new FileOutputStream(outFileName);
            // transfer bytes from the inputfile to the outputfile
            byte[] buffer = new byte[1024];
            int length;
            while ((length = myInput.read(buffer)) > 0) {
                myOutput.write(buffer, 0, length);
            }
            myOutput.flush();
        } finally {
            // Close the streams
            if (myOutput != null) {
                myOutput.close();
            }
            myInput.close();
        }
    }

    public void openDataBase() throws SQLException {
        // Open the database
        Log.d("DataBaseHelper", "DATABASE OPENED");
        String myPath = DB_PATH + DB_NAME;
        // Must run before exec, query or any insert or update method, since they all use
        // myDataBase without a null check.
        myDataBase = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READWRITE);
    }

    @Override
    public synchronized void close() {
        if (myDataBase != null) {
            Log.d("DataBaseHelper", "DATABASE CLOSED");
            // a transaction left open by a failed update is rolled back
            if (myDataBase.isOpen() && myDataBase.inTransaction()) {
                myDataBase.endTransaction();
            }
            myDataBase.close();
        }
        // Also closes the connection the helper itself opened in createDataBase.
        super.close();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Runs the string as-is with no argument binding, so values must already be escaped by the
     * caller.
     */
    public void exec(String query) {
        myDataBase.execSQL(query);
    }

    public Cursor query(String query) {

        Cursor c = myDataBase.rawQuery(query, null);

        return c;
    }

    //this is using to insert data into local database"chatter table"
    public void insetToDatabase(ChatterContactModal modal, String jsondata) {
        ContentValues cv = new ContentValues();
        cv.put("user_id", modal.getUser_id());
        cv.put("name", modal.getUser_name());
        cv.put("message", modal.getLast_message());
        cv.put("img_url", modal.getUserimage());
        cv.put("phone_no", modal.getPhonenumber());
        cv.put("messages_count", modal.getMessages_count());
        cv.put("json_data", jsondata);
        cv.put("block_status", modal.getBlock_status());
        // Upsert keyed on user_id: update first, and insert only when no row matched. Two rows
        // with the same user_id are all updated together.
        if (myDataBase.update("chatter", cv, "user_id = ?", new String[]{modal.getUser_id()}) == 0) {
            System.out.println("in insert");
            myDataBase.insert("chatter", null, cv);
        }

    }

    //talkr save
    public void insertToTalkr(VideoList data) {
        ContentValues cv = new ContentValues();
        cv.put("registration_id", data.getUserid_video());
        cv.put("image_url", data.getUserimage());
        cv.put("user_name", data.getUsername());
        cv.put("mobile_no", data.getUsername_video());
        // talkr rows are keyed on mobile_no, which is filled from getUsername_video, not
        // getUsername.
        if (myDataBase.update("talkr", cv, "mobile_no = ?", new String[]{data.getUsername_video()}) == 0) {
            System.out.println("in insert");
            myDataBase.insert("talkr", null, cv);
        }
    }

    public void clearTable() {
        // Removes every chatter row. The table itself remains.
        myDataBase.delete("chatter", null, null);
    }

    //this is using to insert data into local database"contacttable table
    public void insertToContact(ChatterContactModal contactmodal) {
        ContentValues cv = new ContentValues();
        cv.put("phone_number", contactmodal.getPhonenumber());
        cv.put("follow_status", contactmodal.getFollow_status());
        cv.put("user_name", contactmodal.getUser_name());
        cv.put("appstatus_message", contactmodal.getApp_status_message());
        cv.put("block_status", contactmodal.getBlock_status());
        cv.put("user_id", contactmodal.getUser_id());
        // Keyed on phone_number, so contacts sharing a number overwrite one another.
        if (myDataBase.update("contacttable", cv, "phone_number = ?", new String[]{contactmodal.getPhonenumber()}) == 0) {
            System.out.println("in insert");
            myDataBase.insert("contacttable", null, cv);
        }
    }

    //this is using to insert data into local database"contavttableblock table
    public void insertToBlockContact(ChatterContactModal contactmodal) {
        ContentValues cv = new ContentValues();
        cv.put("phone_number", contactmodal.getPhonenumber());
        cv.put("follow_status", contactmodal.getFollow_status());
        cv.put("user_name", contactmodal.getUser_name());
        cv.put("appstatus_message", contactmodal.getApp_status_message());
        cv.put("block_status", contactmodal.getBlock_status());
        cv.put("user_id", contactmodal.getUser_id());
        // Same upsert as insertToContact, written against contavttableblock.
        if (myDataBase.update("contavttableblock", cv, "phone_number = ?", new String[]{contactmodal.getPhonenumber()}) == 0) {
            System.out.println("in insert");
            myDataBase.insert("contavttableblock", null, cv);
        }
    }

    // this is using to update data into local database"chatter table
    public void updatechatterdata(String user_id, String message) {
        ContentValues values = new ContentValues();
        values.put("message", message);
        // Changes only the message column. An unknown user_id updates nothing and inserts nothing.
        myDataBase.update("chatter", values, "user_id = ?", new String[]{user_id});
    }
}
