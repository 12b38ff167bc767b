package de.belvonia.verkehrszeichenapp.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import de.belvonia.verkehrszeichenapp.data.dao.DaoMaster;
import de.belvonia.android.database.sqlite.SQLiteOpenHelper;

import java.io.IOException;
import java.io.InputStream;

public class DatabaseOpenHelper extends SQLiteOpenHelper {

    private static final String TAG = DatabaseOpenHelper.class.getSimpleName();

    /**
     * Every DB* class passes this name to GreenDaoHelper, so they all open this file.
     */
    public static final String DB_NAME = "roadsign.db";
    /**
     * greenDAO's schema version, which the DaoMaster helpers of the DB* classes give the same
     * file. onUpgrade is empty, so raising this number changes neither the schema nor the data of
     * an existing file.
     */
    protected static final int DB_VERSION = DaoMaster.SCHEMA_VERSION;


    //////////////////////////////////////
    // Constructor
    //////////////////////////////////////

    public DatabaseOpenHelper(Context context) {

        super(context, DB_NAME, null, DB_VERSION);
    }


    //////////////////////////////////////
    // public Methods
    //////////////////////////////////////

    @Override
    public void onCreate(SQLiteDatabase db) {
        Log.d(TAG,"!!!!!!!!!!!!!!!!!!!!!!!!  onCreate() !!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
        // Runs only when the file is first created, so the bundled script fills the database once.
        // A failure is thrown on: the creation is rolled back and runs again at the next open.
        DaoMaster.createAllTables(db, false);
        fillDatabase(getStringFromResource(getContext(), "roadsign.db.sql"), db);
    }

    @Override
    public void onOpen (SQLiteDatabase db) {
        super.onOpen(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {}

    public void initDatabase(){

        // The script runs through a separate DaoMaster helper opened on the same file name.
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(getContext(), DB_NAME, null);
        try {
            SQLiteDatabase db = helper.getWritableDatabase();
            DaoMaster daoMaster = new DaoMaster(db);
            if (daoMaster != null) {
                String sqlscriptName = "roadsign.db.sql";
                String sql = getStringFromResource(getContext(), sqlscriptName);
                if (sql != null)
                    fillDatabase(sql, daoMaster.getDatabase());
            }
        }
        catch (Exception e){
            // Any failure, including a single bad SQL line, is only logged. Statements that
            // already ran stay in the database.
            Log.e("TEST", "Error in initDatabaseSession(), e="+e.getMessage());
        }
        finally {
            helper.close();
        }
    }


    /////////////////////////////////////
    // private Methods
    /////////////////////////////////////

    // liest eine Datei aus assets/database als String, null wenn nicht vorhanden
    private static String getStringFromResource(Context context, String dbname) {

        String ret_value = null;

        try {
            // The file is read from assets/database/<name>. A missing file returns null, and
            // fillDatabase is then skipped.
            InputStream in = context.getResources().getAssets().open("database/"+ dbname);
            int size = in.available();
            byte[] buffer = new byte[size];
            in.read(buffer);
            in.close();
            ret_value = new String(buffer);
        }
        catch (IOException e) {
            Log.i("TEST","DBHelper: file "+dbname+" not found.");
        }
        return ret_value;
    }


    // führt jede Zeile des Skripts als eigene SQL-Anweisung aus
    private static void fillDatabase(String strSQL, SQLiteDatabase daoDb){

        if (strSQL != null){
            if (strSQL.length() > 0) {
                // Each line must hold exactly one complete statement. The split accepts both \n
                // and \r\n line endings.
                String[] sqlStatements = strSQL.split("\\r?\\n");
                for (int i = 0; i < sqlStatements.length; i++) {
                    String sql = sqlStatements[i];
                    if (sql != null) {
                        daoDb.execSQL(sql);
                    }
                }
            }
        }
    }
}
