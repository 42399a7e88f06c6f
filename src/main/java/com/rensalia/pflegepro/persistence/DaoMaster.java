/*
 * Prepares the app's SQLite file by copying a prebuilt database from the assets instead of
 * creating tables, and gives greenDAO sessions over it. The OpenHelper constructor first reads a
 * stored version from shared preferences. With no stored version it copies the asset file.
 * Otherwise it checks the existing tables and row counts; when they fall short, it saves progress
 * rows to a serialized backup file, copies the asset again and writes the saved progress back into
 * the new copy. DaoMaster itself registers the four DAO classes, so newSession can hand their
 * configs to each DaoSession.
 */
package com.rensalia.pflegepro.persistence;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.Log;

import com.rensalia.pflegepro.persistence.migraton.BookLevelBackUp;
import com.rensalia.pflegepro.persistence.migraton.FlashCardBackUp;
import com.rensalia.pflegepro.persistence.migraton.MigrationInfo;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Master of DAO (schema version 1): knows all DAOs and schema version, and takes care of creating all tables. Makes it
 * easy to create new session objects.
 */
public class DaoMaster extends AbstractDaoMaster {

    private static String TAG = DaoMaster.class.getSimpleName();

    public static final String DATABASENAME = "pflegepro-db";
    /**
     * Named after the database but written with openFileOutput, so the backup lands in the app's
     * private files directory, not next to the database file.
     */
    public static final String DATABASE_BACKUP_FILE_NAME = DATABASENAME + "-backup";
    /**
     * Passed to SQLiteOpenHelper and greenDAO, and also stored in shared preferences after a
     * successful copy. The constructor skips the first-launch copy for any stored value other than
     * 0.
     */
    public static final int SCHEMA_VERSION = 1;

    /**
     * Creates underlying database table using DAOs.
     */
    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        FlashcardDao.createTable(db, ifNotExists);
        BookLevelDao.createTable(db, ifNotExists);
        SearchItemDao.createTable(db, ifNotExists);
        FlashCardToSearchItemDao.createTable(db, ifNotExists);
    }

    /**
     * Drops underlying database table using DAOs.
     */
    public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
        FlashcardDao.dropTable(db, ifExists);
        BookLevelDao.dropTable(db, ifExists);
        SearchItemDao.dropTable(db, ifExists);
        FlashCardToSearchItemDao.dropTable(db, ifExists);
    }

    public abstract static class OpenHelper extends SQLiteOpenHelper {

        private SQLiteDatabase myDataBase;
        private Context context;
        private boolean shouldCreateNewDatabase;
        /**
         * Version read from shared preferences at construction; 0 means no copy has ever
         * completed.
         */
        private int currentDatabaseVersion;

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, boolean shouldCreateNewDatabase) {
            super(context, name, factory, SCHEMA_VERSION);
            this.context = context;
            this.shouldCreateNewDatabase = shouldCreateNewDatabase;
            // Must be read before the database is opened, because getReadableDatabase creates an
            // empty file when none exists, and the decision to copy rests on this stored value
            // rather than on the file.
            currentDatabaseVersion = getDatabaseVersion(context);
            // Deletes the -wal and -shm sidecar files of the fixed pflegepro-db path, not of the
            // name argument, before any connection is opened.
            cleanUpDatabaseWalFile(this.context, "wal");
            cleanUpDatabaseWalFile(this.context, "shm");
            SQLiteDatabase db = getReadableDatabase();
            Log.i(TAG, "currentDatabaseVersion :" + currentDatabaseVersion);
            if (currentDatabaseVersion == 0) {
                copyDatabaseFromAssets();
            } else {
                // A failed query yields an empty list, which makes both required link tables count
                // as missing and leads to a fresh copy.
                List<String> allTableFromDB = getAllTableFromDB(db);
                boolean bookLevelAvailable = allTableFromDB.contains("BOOK_LEVEL");
                boolean flashCardAvailable = allTableFromDB.contains("FLASHCARD");
                boolean searchItemAvailable = allTableFromDB.contains("SEARCH_ITEM");
                boolean flashCardToSearchItemAvailable = allTableFromDB.contains("FLASH_CARD_TO_SEARCH_ITEM");


                Log.i(TAG, "isBookLevelAvailable : " + bookLevelAvailable);
                Log.i(TAG, "isFlashCardAvailable : " + flashCardAvailable);
                Log.i(TAG, "isSearchItemAvailable : " + searchItemAvailable);
                Log.i(TAG, "isFlashCardToSearchItemAvailable : " + flashCardToSearchItemAvailable);


                HashMap<String,BookLevelBackUp> bookLevelBackUpMap = new HashMap<String, BookLevelBackUp>();
                HashMap<String, FlashCardBackUp> flashCardBackUpMap = new HashMap<String, FlashCardBackUp>();

                Cursor mCursorBookLevel = null;
                if (bookLevelAvailable) {
                    mCursorBookLevel = db.rawQuery("SELECT * FROM " + "BOOK_LEVEL", null);
                    Log.i(TAG, "Available BookLevel(s) : " + mCursorBookLevel.getCount() + " Required : 690");
                }
                Cursor mCursorFlashCard = null;
                if (flashCardAvailable) {
                    mCursorFlashCard = db.rawQuery("SELECT * FROM " + "FLASHCARD", null);
                    Log.i(TAG, "Available FlashCard(s) : " + mCursorFlashCard.getCount() + " Required : 2258");
                }


                // Any one condition in this chain is enough. SEARCH_ITEM and
                // FLASH_CARD_TO_SEARCH_ITEM must exist, while BOOK_LEVEL and FLASHCARD are only
                // checked for row count when present. Example: 700 book levels and 2000 flashcards
                // pass the first test and fail the second, since 2000 < 2258.
                boolean requiredTableNotAvailable = false;
                if (mCursorBookLevel != null && mCursorBookLevel.getCount() < 690) {
                    requiredTableNotAvailable = true;
                }
                else if(mCursorFlashCard != null && mCursorFlashCard.getCount() < 2258){
                    requiredTableNotAvailable = true;
                }else if(!searchItemAvailable){
                    requiredTableNotAvailable = true;
                }else if(!flashCardToSearchItemAvailable){
                    requiredTableNotAvailable = true;
                }
                // The counting cursors are closed here; the backup queries below open their own
                // cursors, which the helper methods close.
                if (mCursorBookLevel != null) {
                    mCursorBookLevel.close();
                }
                if (mCursorFlashCard != null) {
                    mCursorFlashCard.close();
                }
                // Only rows with progress are kept: book levels with a marked or known count above
                // 0, and flashcards with a learn or marked state above 0.
                if (requiredTableNotAvailable){
                    if (bookLevelAvailable){
                        String query = "SELECT * FROM BOOK_LEVEL where MARKED_COUNT > 0 or KNOWN_COUNT > 0;";
                        Cursor mCursor = db.rawQuery(query, null);
                        bookLevelBackUpMap = getBookLevelToBackUp(mCursor);
                    }
                    if(flashCardAvailable){
                        String query = "SELECT * FROM FLASHCARD where LEARN_STATE > 0 or MARKED_STATE > 0;";
                        Cursor mCursor = db.rawQuery(query, null);
                        flashCardBackUpMap = getFlashCardToBackUp(mCursor);
                    }
                    // With no progress rows nothing is written here; importMigrationInfo then
                    // applies only a backup file left from an earlier run, if one exists.
                    if (bookLevelBackUpMap.size() > 0 || flashCardBackUpMap.size() > 0) {
                        //keep the user's progress before the database is copied again.
                        backupMigrationObject(context, new MigrationInfo(bookLevelBackUpMap, flashCardBackUpMap));
                    }
                }
                if (requiredTableNotAvailable) {
                    copyDatabaseFromAssets();
                    // Must run after the copy, because the copied file resets progress columns to
                    // the asset values. It writes through a connection opened on the copied file.
                    importMigrationInfo(context, getWritableDatabase());
                } else{
                    Log.i("DaoMaster", "Database is already there.");
                }
            }

        }

        /**
         * Turns each cursor row into a BookLevelBackUp keyed by its getKey(); a repeated key keeps
         * the last row. On an empty cursor moveToFirst leaves it after the last row, so the map
         * stays empty. The cursor is closed here, so callers must not reuse it.
         */
        private HashMap<String, BookLevelBackUp> getBookLevelToBackUp(Cursor mCursor) {
            HashMap<String, BookLevelBackUp> bookLevelBackUpMap = new HashMap<String, BookLevelBackUp>();
            if (mCursor == null) {
                return bookLevelBackUpMap;
            }
            Log.i(TAG,"BookLevel to backup : " + mCursor.getCount());
            mCursor.moveToFirst();
            while (!mCursor.isAfterLast()) {
                BookLevelBackUp bookLevelBackUp = new BookLevelBackUp(mCursor);
                bookLevelBackUpMap.put(bookLevelBackUp.getKey(), bookLevelBackUp);
                mCursor.moveToNext();
            }
            mCursor.close();
            return bookLevelBackUpMap;
        }

        /**
         * Same walk as getBookLevelToBackUp, building FlashCardBackUp entries.
         */
        private HashMap<String, FlashCardBackUp> getFlashCardToBackUp(Cursor mCursor) {
            HashMap<String, FlashCardBackUp> flashCardBackUpMap = new HashMap<String, FlashCardBackUp>();
            if (mCursor == null) {
                return flashCardBackUpMap;
            }
            Log.i(TAG,"FlashCard to backup : " + mCursor.getCount());
            mCursor.moveToFirst();
            while (!mCursor.isAfterLast()) {
                FlashCardBackUp flashCardBackUp = new FlashCardBackUp(mCursor);
                flashCardBackUpMap.put(flashCardBackUp.getKey(), flashCardBackUp);
                mCursor.moveToNext();
            }
            mCursor.close();
            return flashCardBackUpMap;
        }

        /**
         * get the all tables list from {@link SQLiteDatabase} database.
         */
        private List<String> getAllTableFromDB(SQLiteDatabase db) {
            List<String> tableList = new ArrayList<String>();
            try {
                // sqlite_master also lists indexes and triggers under their table's tbl_name, so
                // DISTINCT leaves one entry per table; android_metadata is the platform's own
                // table and is left out.
                String sql = "select DISTINCT tbl_name from sqlite_master where tbl_name != 'android_metadata'";
                Cursor cursor = db.rawQuery(sql, null);
                if (cursor != null && cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    while (cursor.isAfterLast() == false) {
                        tableList.add(cursor.getString(0));
                        cursor.moveToNext();
                    }
                    cursor.close();
                }
            } catch (Exception e) {
                // Errors are printed and swallowed; the caller receives whatever names were
                // collected, possibly none.
                e.printStackTrace();
            }
            return tableList;
        }

        /**
         * The version is saved only after the copy succeeds. After an IOException the stored
         * version is unchanged, so an unset version triggers another copy on the next start. The
         * open database is closed first, so no connection is left on the file that is overwritten.
         */
        public void copyDatabaseFromAssets() {
            Context context = this.context;
            close();
            try {
                copyDataBase(context);
                saveDatabaseVersion(context);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        /**
         * Left empty because the tables come from the copied asset file; createAllTables is not
         * called.
         */
        @Override
        public void onCreate(SQLiteDatabase db) {
        }

        @Override
        public void onOpen(SQLiteDatabase db) {
            super.onOpen(db);
            // On API 28 and later WAL is turned off at each open, so committed changes are kept in
            // the main file rather than in the -wal sidecar that the constructor deletes.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                db.disableWriteAheadLogging();
            }
        }
    }

    /**
     * Development helper that only logs schema upgrades.
     */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, Boolean shouldCreateNewDatabase) {
            super(context, name, factory, shouldCreateNewDatabase);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            Log.i(TAG, "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
        }
    }

    /**
     * Registers the same four DAO classes whose tables createAllTables handles; newSession passes
     * the resulting daoConfigMap to DaoSession.
     */
    public DaoMaster(SQLiteDatabase db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(FlashcardDao.class);
        registerDaoClass(BookLevelDao.class);
        registerDaoClass(SearchItemDao.class);
        registerDaoClass(FlashCardToSearchItemDao.class);
    }

    /**
     * Uses a session-wide identity scope, so repeated loads of one key within the session return
     * the same entity object.
     */
    public DaoSession newSession() {
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    private static String getAbsoluteDatabasePath(Context context) {
        return context.getDatabasePath(DATABASENAME).getAbsolutePath();
    }

    private static void cleanUpDatabaseWalFile(Context context, String fileExtension) {
        String filePath = getAbsoluteDatabasePath(context) + "-" + fileExtension;
        File walFile = new File(filePath);
        if (walFile.exists()) {
            walFile.delete();
            Log.e(TAG, "file deleted : " + getAbsoluteDatabasePath(context) + "-" + fileExtension);
        }
    }

    private static long getDatabaseSize(Context context) {
        String filePath = getAbsoluteDatabasePath(context);
        File databaseFile = new File(filePath);
        if (databaseFile.exists()) {
            Log.e(TAG, "file size : " + databaseFile.length());
            return databaseFile.length();
        }
        return 0l;
    }

    /**
     * Serializes the whole MigrationInfo with Java serialization; MODE_PRIVATE replaces any
     * previous backup file. Errors are printed and not rethrown, so the constructor goes on to the
     * copy either way.
     */
    private static void backupMigrationObject(Context context, MigrationInfo migrationInfoObject) {
        //backup the database content
        Log.i(TAG, "Going to save backup file in filesystem...");
        FileOutputStream fos = null;
        try {
            fos = context.openFileOutput(DATABASE_BACKUP_FILE_NAME, Context.MODE_PRIVATE);
            ObjectOutputStream os = new ObjectOutputStream(fos);
            os.writeObject(migrationInfoObject);
            os.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs against the freshly copied file. Each saved key updates the row whose KEY column
     * matches, and a key absent from the new copy updates no row. The backup file is deleted only
     * after both loops, so it is applied once.
     */
    private static void importMigrationInfo(Context context, SQLiteDatabase db) {
        MigrationInfo migrationsInfo = getMigrationsInfo(context);
        if (migrationsInfo != null) {
            Log.i(TAG, "Going to restore MigrationsInfo...");
            //store the book level state
            ContentValues bookLevelValues = new ContentValues();
            for (String key: migrationsInfo.getAllBookLevels().keySet()) {
                bookLevelValues.put("KNOWN_COUNT", migrationsInfo.getAllBookLevels().get(key).getKnownCount());
                bookLevelValues.put("MARKED_COUNT", migrationsInfo.getAllBookLevels().get(key).getMarkedCount());
                //insert that data in updated structure.
                db.update("BOOK_LEVEL", bookLevelValues, "KEY=?", new String[]{key});
            }
            //store the FlashCard state
            ContentValues flashCardContentValues = new ContentValues();
            for (String key : migrationsInfo.getAllFlashCards().keySet()) {
                flashCardContentValues.put("LEARN_STATE", migrationsInfo.getAllFlashCards().get(key).getLearnState());
                flashCardContentValues.put("MARKED_STATE", migrationsInfo.getAllFlashCards().get(key).getMarkedState());
                db.update("FLASHCARD", flashCardContentValues, "KEY=?", new String[]{key});
            }
            Log.i(TAG, "Going to delete backup file from filesystem...");
            context.deleteFile(DATABASE_BACKUP_FILE_NAME);
        }
    }

    /**
     * Exact, case-sensitive match against the names in the app's private files directory.
     */
    private static boolean containFile(Context context, String fileName) {
        final String[] files = context.fileList();
        for (String fName : files) {
            if (fName.equals(fileName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns null when no backup file exists or when reading or deserializing it fails;
     * importMigrationInfo then skips the restore and keeps the file.
     */
    private static MigrationInfo getMigrationsInfo(Context context) {
        MigrationInfo migrationInfoObject = null;
        boolean containFile = containFile(context, DATABASE_BACKUP_FILE_NAME);
        if (containFile) {
            Log.i(TAG, "Going to read backed up database info...");
            FileInputStream fis = null;
            try {
                fis = context.openFileInput(DATABASE_BACKUP_FILE_NAME);
                ObjectInputStream is = new ObjectInputStream(fis);
                migrationInfoObject = (MigrationInfo) is.readObject();
                is.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        } else{
            Log.i(TAG, "No back up file found.");
        }
        return migrationInfoObject;
    }

    /**
     * Streams the asset in 1024-byte chunks over the database path, and FileOutputStream truncates
     * any existing file first. read returns -1 at end of stream, which ends the loop. An
     * IOException, for example from a missing asset, reaches copyDatabaseFromAssets.
     */
    public static void copyDataBase(Context context) throws IOException {
        Log.i(TAG, "Going to copy database from assets...");
        InputStream myInput = context.getAssets().open(DATABASENAME);
        // Path of the app's database file
        String outFileName = DaoMaster.getAbsoluteDatabasePath(context);
        OutputStream myOutput = new FileOutputStream(outFileName);
        byte[] buffer = new byte[1024];
        int length;
        while ((length = myInput.read(buffer)) > 0) {
            myOutput.write(buffer, 0, length);
        }
        Log.i(TAG, "Copying database from assets is done.");
        myOutput.flush();
        myOutput.close();
        myInput.close();
    }

    /**
     * 0 is the default for a missing key and is what the constructor treats as never copied.
     */
    private static int getDatabaseVersion(Context context) {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        return sharedPref.getInt("DATABASEVERSION", 0);
    }

    /**
     * commit writes synchronously, so the version is on disk before the constructor continues.
     */
    private static void saveDatabaseVersion(Context context) {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putInt("DATABASEVERSION", SCHEMA_VERSION);
        editor.commit();
    }
}
