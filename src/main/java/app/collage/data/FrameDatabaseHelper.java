/*
 * Manages the SQLite database "LoveCollage" at version 1. It has a frame table (frame id, type,
 * thumbnail and image paths, layout, a 0/1 downloaded flag, image count) and two tables of listed
 * apps, one for home and one for share. The constructor opens a writable handle in the field
 * database. The read methods replace that handle with getReadableDatabase, while the insert,
 * update, count and clear methods use the field as it is. Updates find a frame by frameId and
 * noOfImg together, so one frameId can appear once for each image count. Lists are untyped
 * ArrayLists of Frame or Application objects.
 */
package app.collage.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.evocative.lib.models.Application;
import com.zenroro.collage.photo.editor.frame.Models.Frame;

import java.util.ArrayList;

public class FrameDatabaseHelper extends SQLiteOpenHelper {

    /**
     * Unlike the other two tables this one has no IF NOT EXISTS, which is fine only because
     * onCreate runs once for a new database.
     */
    private final String createLoveframeTableSql =
            "CREATE TABLE LoveframeInfo("
                    + "_id" + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + "frameId" + " INTEGER ,"
                    + "frameType" + " INTEGER ,"
                    + "frameThumb" + " TEXT ,"
                    + "frameImage" + " TEXT ,"
                    + "frameLayout" + " INTEGER ,"
                    + "downloaded" + " INTEGER,"
                    + "noOfImg" + " INTEGER )";

    private final String createHomeAdsTableSql =
            "CREATE TABLE IF NOT EXISTS homeadsInfo("
                    + "_id" + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + "homeappId" + " TEXT ,"
                    + "homeappName" + " TEXT ,"
                    + "homeappUrl" + " TEXT ,"
                    + "homeappIcon" + " TEXT)";

    private final String createShareAdsTableSql =
            "CREATE TABLE IF NOT EXISTS shareadsInfo("
                    + "_id" + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + "shareappId" + " TEXT ,"
                    + "shareappName" + " TEXT ,"
                    + "shareappUrl" + " TEXT ,"
                    + "shareappIcon" + " TEXT)";


    /**
     * Shared handle used by every method; close() and the clear methods' reopen change which
     * connection it holds.
     */
    SQLiteDatabase database;

    public FrameDatabaseHelper(Context context) {
        // onUpgrade is empty, so raising the version number leaves the existing tables unchanged.
        super(context, "LoveCollage", null, 1);
        // Opening here runs onCreate the first time the database file is made.
        database = getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(createHomeAdsTableSql);
        db.execSQL(createShareAdsTableSql);
        db.execSQL(createLoveframeTableSql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * Returns all frames whose image count matches, in no fixed order because there is no ORDER
     * BY. The quoted number still matches the INTEGER column because SQLite applies numeric
     * affinity to the text in the comparison.
     */
    public ArrayList getFramesByImageCount(int noOfImage) {

        database = getReadableDatabase();

        Frame frame;
        ArrayList frames = new ArrayList();

        String selectTableSQL = "SELECT * FROM LoveframeInfo WHERE noOfImg='" + noOfImage + "'";

        Cursor cursor = database.rawQuery(selectTableSQL, null);

        // On an empty result moveToFirst fails and isAfterLast is true, so the loop does not run
        // and an empty list is returned.
        for (cursor.moveToFirst(); cursor.isAfterLast() == false; cursor.moveToNext()) {
            frame = new Frame();

            frame.setId(cursor.getInt(cursor.getColumnIndex("frameId")));
            // Taken from the argument rather than the column; the WHERE clause makes them equal.
            frame.setNoofimage(noOfImage);
            frame.setType(cursor.getInt(cursor.getColumnIndex("frameType")));
            frame.setThumb(cursor.getString(cursor.getColumnIndex("frameThumb")));
            frame.setImage(cursor.getString(cursor.getColumnIndex("frameImage")));
            // frameLayout is an INTEGER column read as text, so a stored 3 comes back as "3".
            frame.setLayout(cursor.getString(cursor.getColumnIndex("frameLayout")));
            frame.setDownloaded((cursor.getInt(cursor.getColumnIndex("downloaded")) == 1));
            frames.add(frame);
        }
        cursor.close();

        return frames;
    }

    /**
     * Returns only the first matching row. When nothing matches it returns a blank Frame rather
     * than null, so callers cannot tell a miss by checking for null.
     */
    public Frame getFrameByLayout(String layout) {

        database = getReadableDatabase();

        Frame frame;

        String selectTableSQL = "SELECT * FROM LoveframeInfo WHERE frameLayout=?";

        Cursor cursor = database.rawQuery(selectTableSQL, new String[]{String.valueOf(layout)});

        frame = new Frame();

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                frame.setId(cursor.getInt(cursor.getColumnIndex("frameId")));
                frame.setType(cursor.getInt(cursor.getColumnIndex("frameType")));
                frame.setThumb(cursor.getString(cursor.getColumnIndex("frameThumb")));
                frame.setImage(cursor.getString(cursor.getColumnIndex("frameImage")));
                frame.setLayout(cursor.getString(cursor.getColumnIndex("frameLayout")));
                frame.setDownloaded(cursor.getInt(cursor.getColumnIndex("downloaded")) == 1);
                frame.setNoofimage(cursor.getInt(cursor.getColumnIndex("noOfImg")));
            }
            cursor.close();
        }

        return frame;
    }

    /**
     * Same mapping as getFramesByImageCount, but limited to rows whose downloaded flag is 1.
     */
    public ArrayList getDownloadedFrames(int imageCount) {

        database = getReadableDatabase();

        Frame frame;
        ArrayList frames = new ArrayList();

        String selectTableSQL = "SELECT * FROM LoveframeInfo where downloaded='1' and noOfImg=" + imageCount;

        Cursor cursor = database.rawQuery(selectTableSQL, null);

        for (cursor.moveToFirst(); cursor.isAfterLast() == false; cursor.moveToNext()) {
            frame = new Frame();

            frame.setId(cursor.getInt(cursor.getColumnIndex("frameId")));
            frame.setNoofimage(imageCount);
            frame.setType(cursor.getInt(cursor.getColumnIndex("frameType")));
            frame.setThumb(cursor.getString(cursor.getColumnIndex("frameThumb")));
            frame.setImage(cursor.getString(cursor.getColumnIndex("frameImage")));
            frame.setLayout(cursor.getString(cursor.getColumnIndex("frameLayout")));
            frame.setDownloaded((cursor.getInt(cursor.getColumnIndex("downloaded")) == 1));
            frames.add(frame);
        }
        cursor.close();

        return frames;
    }

    /**
     * Adds a new row on every call, with no duplicate check, so inserting the same frame twice
     * gives two rows. The -1 that insert returns on failure is ignored.
     */
    public void insertFrame(Frame frame) {

        ContentValues values = new ContentValues();
        values.put("frameId", frame.getId());
        values.put("frameType", frame.getType());
        values.put("frameLayout", frame.getLayout());
        values.put("frameThumb", frame.getThumb());
        values.put("frameImage", frame.getImage());
        values.put("downloaded", frame.isDownloaded() ? 1 : 0);
        values.put("noOfImg", frame.getNoofimage());

        database.insert("LoveframeInfo", null, values);

    }

    /**
     * Saving the image path also sets downloaded to 1, so the frame then appears in
     * getDownloadedFrames. The logged count is 0 when no row has this frameId and image count.
     */
    public void updateFrameImage(int imageCount, int frameId, String frameImage) {

        ContentValues values = new ContentValues();

        values.put("frameImage", frameImage);
        values.put("downloaded", 1);

        int update = database.update("LoveframeInfo", values, "frameId=" + frameId + " and noOfImg=" + imageCount, null);

        Log.i("database", imageCount + " - " + frameId + " - " + frameImage + " -> " + update);
    }

    /**
     * Unlike updateFrameImage, this leaves the downloaded flag unchanged.
     */
    public void updateFrameThumb(int imageCount, int frameId, String frameThumb) {

        ContentValues values = new ContentValues();

        values.put("frameThumb", frameThumb);

        int update = database.update("LoveframeInfo", values, "frameId=" + frameId + " and noOfImg=" + imageCount, null);

        Log.i("database", imageCount + " - " + frameId + " - " + frameThumb + " -> " + update);
    }

    /**
     * Appends a row; clearHomeAds must run first if the old list should be replaced.
     */
    public void insertHomeAd(Application app) {

        ContentValues values = new ContentValues();
        values.put("homeappId", app.getAppId());
        values.put("homeappName", app.getAppName());
        values.put("homeappUrl", app.getAppUrl());
        values.put("homeappIcon", app.getIcon());
        Log.d("appname", app.getAppName());

        database.insert("homeadsInfo", null, values);

    }

    public void insertShareAd(Application app) {

        ContentValues values = new ContentValues();
        values.put("shareappId", app.getAppId());
        values.put("shareappName", app.getAppName());
        values.put("shareappUrl", app.getAppUrl());
        values.put("shareappIcon", app.getIcon());
        Log.d("appname", app.getAppName());

        database.insert("shareadsInfo", null, values);

    }

    /**
     * Returns every stored home app in table order, or an empty list when there are none.
     */
    public ArrayList getHomeAds() {

        database = getReadableDatabase();

        Application app;
        ArrayList appList = new ArrayList();

        String selectTableSQL = "SELECT * FROM homeadsInfo";

        Cursor cursor = database.rawQuery(selectTableSQL, null);

        for (cursor.moveToFirst(); cursor.isAfterLast() == false; cursor.moveToNext()) {
            app = new Application();

            app.setAppId(cursor.getString(cursor.getColumnIndex("homeappId")));
            app.setAppName(cursor.getString(cursor.getColumnIndex("homeappName")));
            app.setAppUrl(cursor.getString(cursor.getColumnIndex("homeappUrl")));
            app.setIcon(cursor.getString(cursor.getColumnIndex("homeappIcon")));
            appList.add(app);
        }
        cursor.close();

        return appList;
    }

    public ArrayList getShareAds() {

        database = getReadableDatabase();

        Application app;
        ArrayList appList = new ArrayList();

        String selectTableSQL = "SELECT * FROM shareadsInfo";

        Cursor cursor = database.rawQuery(selectTableSQL, null);

        for (cursor.moveToFirst(); cursor.isAfterLast() == false; cursor.moveToNext()) {
            app = new Application();

            app.setAppId(cursor.getString(cursor.getColumnIndex("shareappId")));
            app.setAppName(cursor.getString(cursor.getColumnIndex("shareappName")));
            app.setAppUrl(cursor.getString(cursor.getColumnIndex("shareappUrl")));
            app.setIcon(cursor.getString(cursor.getColumnIndex("shareappIcon")));
            appList.add(app);
        }
        cursor.close();

        return appList;
    }

    /**
     * Returns 1 when the table has any row and 0 when it is empty, using the current handle
     * without reopening it.
     */
    public int hasHomeAds() {
        String countQuery = "SELECT COUNT(*) FROM homeadsInfo";
        Cursor cursor = database.rawQuery(countQuery, null);
        int checkRes = 0;
        if (cursor != null) {
            cursor.moveToFirst();
            int count = cursor.getInt(0);
            checkRes = count == 0 ? 0 : 1;
            cursor.close();
        }
        return checkRes;
    }

    /**
     * Deletes and closes the database only when rows exist, then reopens it for the methods that
     * use the field without reopening it.
     */
    public void clearHomeAds() {
        if (hasHomeAds() == 1) {
            database.execSQL("delete from " + "homeadsInfo");
            database.close();
            database = getWritableDatabase();
        }
    }

    /**
     * Returns 1 when the share table has any row, otherwise 0.
     */
    public int hasShareAds() {
        String countQuery = "SELECT COUNT(*) FROM shareadsInfo";
        Cursor cursor = database.rawQuery(countQuery, null);
        int checkRes = 0;
        if (cursor != null) {
            cursor.moveToFirst();
            int count = cursor.getInt(0);
            checkRes = count == 0 ? 0 : 1;
            cursor.close();
        }
        return checkRes;
    }

    /**
     * Works like clearHomeAds: it deletes only when rows exist, then closes and reopens the
     * handle.
     */
    public void clearShareAds() {
        if (hasShareAds() == 1) {
            database.execSQL("delete from " + "shareadsInfo");
            database.close();
            database = getWritableDatabase();
        }
    }
}
