/*
 * SQLite storage on Android for two tables, user details and feeds, in the database
 * ABVPMembershipDB at schema version 1. SQLiteOpenHelper calls onCreate on first open to run the
 * two CREATE statements built from the column constants, and calls onUpgrade when the version
 * rises, which drops both tables and recreates them, so stored rows are lost. Insert methods copy
 * a model's getters into ContentValues and return the new row id; read methods map each cursor row
 * back to a model through its setters. Each data method gets a database from the helper and closes
 * it before returning.
 */
package com.telretro.join_abvp.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.telretro.join_abvp.Model.FeedModel;
import com.telretro.join_abvp.Model.UserDetails;

import java.util.ArrayList;
import java.util.List;

/**
 * Column name constants are shared by the CREATE statements, the inserts and the cursor lookups,
 * so renaming one changes all three together.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    // LogCat tag
    private static final String LOG = "DatabaseHelper";

    // Database Version
    private static final int DATABASE_VERSION = 1;

    // Database Name
    private static final String DATABASE_NAME = "ABVPMembershipDB";

    // Table Names
    private static final String TABLE_USER_DETAILS = "UserDetails";
    private static final String TABLE_FEEDS = "Feeds";

    // Common column names
    private static final String KEY_ID = "id";


    //Table User Details
    //column names
    private static final String KEY_UserInfoId = "UserInfoId";
    private static final String KEY_UserFullName = "UserFullName";
    private static final String KEY_UserDetail = "UserDetail";
    private static final String KEY_UserAvatarURL = "UserAvatarURL";


    //Table Feeds
    //column names
    private static final String KEY_UserName = "UserName";
    private static final String KEY_AvatarURL = "AvatarURL";
    private static final String KEY_GraphItemDescription = "GraphItemDescription";
    private static final String KEY_GraphItemURL = "GraphItemURL";
    private static final String KEY_GraphID = "GraphID";
    private static final String KEY_ItemType = "ItemType";
    private static final String KEY_PostDate = "PostDate";
    private static final String KEY_CommentCount = "CommentCount";
    private static final String KEY_CountPositiveReactions = "CountPositiveReactions";
    private static final String KEY_CountNegativeReactions = "CountNegativeReactions";


    // Table Create Statements
    private static final String CREATE_TABLE_USER_DETAILS = "CREATE TABLE "
            + TABLE_USER_DETAILS + "(" + KEY_ID + " INTEGER PRIMARY KEY," + KEY_UserInfoId + " TEXT,"
            + KEY_UserFullName + " TEXT," + KEY_UserDetail + " TEXT,"
            + KEY_UserAvatarURL + " TEXT" + ")";
    /**
     * An id declared INTEGER PRIMARY KEY is SQLite's row id, so it is filled in automatically when
     * an insert leaves it out. PostDate is TEXT, which means any sorting on it would be by string,
     * not by date.
     */
    private static final String CREATE_TABLE_FEEDS = "CREATE TABLE "
            + TABLE_FEEDS + "(" + KEY_ID + " INTEGER PRIMARY KEY," + KEY_UserName + " TEXT,"
            + KEY_AvatarURL + " TEXT," + KEY_GraphItemDescription + " TEXT," + KEY_GraphItemURL + " TEXT,"
            + KEY_GraphID + " TEXT," + KEY_ItemType + " TEXT," + KEY_PostDate + " TEXT," + KEY_CommentCount + " INTEGER,"
            + KEY_CountPositiveReactions + " INTEGER," + KEY_CountNegativeReactions + " INTEGER" + ")";

    public DatabaseHelper(Context context) {
        // A null cursor factory gives the default cursors; the stored version is compared with
        // DATABASE_VERSION to decide whether onCreate or onUpgrade runs.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // creating required tables
        db.execSQL(CREATE_TABLE_USER_DETAILS);
        // The two tables have no link between them, so the order of these statements does not
        // matter.
        db.execSQL(CREATE_TABLE_FEEDS);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.d("Database updated", "Database Updated");

        // Both tables must be dropped first, because the CREATE statements lack IF NOT EXISTS and
        // would fail on a table that is still there.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_USER_DETAILS);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_FEEDS);

        // Create tables again
        onCreate(db);

    }






    // TABLE_USER_DETAILS
    public long AddUserDetail(UserDetails userDetails) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        // No id is put, so SQLite assigns the next row id and the model's Id is ignored.
        values.put(KEY_UserInfoId, userDetails.getUserInfoId());
        values.put(KEY_UserFullName, userDetails.getUserFullName());
        values.put(KEY_UserDetail, userDetails.getUserDetail());
        values.put(KEY_UserAvatarURL, userDetails.getUserAvatarURL());

        // SQLiteDatabase.insert returns the new row id, or -1 if the insert failed.
        long rowId = db.insert(TABLE_USER_DETAILS, null, values);
        db.close();
        return rowId;
    }


    public void deleteAllUserDetails() {

        SQLiteDatabase db = this.getWritableDatabase();
        // A null where clause deletes every row but keeps the table. With no AUTOINCREMENT, the
        // next insert into the emptied table gets id 1 again.
        db.delete(TABLE_USER_DETAILS, null, null);
        db.close();
    }

    public List<UserDetails> getAllUserDetail() {
        List<UserDetails> userDetailList = new ArrayList<UserDetails>();
        SQLiteDatabase db = this.getReadableDatabase();

        // Null columns selects all of them. Ordering by id DESC returns the newest rows first; for
        // ids 1, 2, 3 the list comes back as 3, 2, 1.
        Cursor c = db.query(TABLE_USER_DETAILS, null, null, null, null, null,
                KEY_ID + " DESC");

        // moveToFirst is false on an empty table, so the method returns an empty list, not null.
        if (c.moveToFirst()) {
            do {
                UserDetails t = new UserDetails();
                // Columns are looked up by name, so the column order in the CREATE statement does
                // not matter.
                t.setId(c.getInt(c.getColumnIndex(KEY_ID)));
                t.setUserInfoId((c.getString(c.getColumnIndex(KEY_UserInfoId))));
                t.setUserFullName(c.getString(c.getColumnIndex(KEY_UserFullName)));
                t.setUserDetail(c.getString(c.getColumnIndex(KEY_UserDetail)));
                t.setUserAvatarURL(c.getString(c.getColumnIndex(KEY_UserAvatarURL)));

                // adding to user details list
                userDetailList.add(t);
            } while (c.moveToNext());
        }
        db.close();
        c.close();
        return userDetailList;
    }

    // TABLE_FEEDS
    public long AddFeeds(FeedModel feedModel) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_UserName, feedModel.getUserName());
        values.put(KEY_AvatarURL, feedModel.getAvatarURL());
        values.put(KEY_GraphItemDescription, feedModel.getGraphItemDescription());
        values.put(KEY_GraphItemURL, feedModel.getGraphItemURL());
        values.put(KEY_GraphID, feedModel.getGraphID());
        values.put(KEY_ItemType, feedModel.getItemType());
        values.put(KEY_PostDate, feedModel.getPostDate());
        // The three counters go into INTEGER columns and come back through getInt.
        values.put(KEY_CommentCount, feedModel.getCommentCount());
        values.put(KEY_CountPositiveReactions, feedModel.getCountPositiveReactions());
        values.put(KEY_CountNegativeReactions, feedModel.getCountNegativeReactions());


        long rowId = db.insert(TABLE_FEEDS, null, values);
        db.close();
        return rowId;
    }


    public List<FeedModel> getAllFeeds() {
        List<FeedModel> feedModelList = new ArrayList<FeedModel>();
        SQLiteDatabase db = this.getReadableDatabase();

        // Same newest-first ordering as getAllUserDetail.
        Cursor c = db.query(TABLE_FEEDS, null, null, null, null, null,
                KEY_ID + " DESC");

        if (c.moveToFirst()) {
            do {
                FeedModel t = new FeedModel();
                t.setId(c.getInt(c.getColumnIndex(KEY_ID)));
                t.setUserName(c.getString(c.getColumnIndex(KEY_UserName)));
                t.setAvatarURL((c.getString(c.getColumnIndex(KEY_AvatarURL))));
                t.setGraphItemDescription(c.getString(c.getColumnIndex(KEY_GraphItemDescription)));
                t.setGraphItemURL(c.getString(c.getColumnIndex(KEY_GraphItemURL)));
                t.setGraphID(c.getString(c.getColumnIndex(KEY_GraphID)));
                t.setItemType(c.getString(c.getColumnIndex(KEY_ItemType)));
                t.setPostDate(c.getString(c.getColumnIndex(KEY_PostDate)));
                t.setCommentCount(c.getInt(c.getColumnIndex(KEY_CommentCount)));
                t.setCountPositiveReactions(c.getInt(c.getColumnIndex(KEY_CountPositiveReactions)));
                t.setCountNegativeReactions(c.getInt(c.getColumnIndex(KEY_CountNegativeReactions)));
                // adding to Feeds list
                feedModelList.add(t);
            } while (c.moveToNext());
        }
        db.close();
        c.close();
        return feedModelList;
    }

    /**
     * Returns every feed row whose GraphID text matches exactly. There is no ORDER BY, so the row
     * order is whatever SQLite yields, not newest first.
     */
    public List<FeedModel> getFeedByGraphId(String GraphID) {
        List<FeedModel> feedModels = new ArrayList<FeedModel>();
        // The ? placeholder is bound from the argument array, so the id value never becomes part
        // of the SQL text.
        String SELECT_QUERY = "SELECT * FROM " + TABLE_FEEDS
                + " WHERE " + KEY_GraphID + "=?";

        SQLiteDatabase db = this.getReadableDatabase();
        // String.valueOf turns a null GraphID into the text "null", which matches only rows
        // holding that literal string, not rows whose column is NULL.
        Cursor c = db.rawQuery(SELECT_QUERY, new String[]{String.valueOf(GraphID)});

        // With no matching row, the loop is skipped and an empty list is returned.
        if (c.moveToFirst()) {
            do {
                FeedModel t = new FeedModel();
                t.setId(c.getInt(c.getColumnIndex(KEY_ID)));
                t.setUserName(c.getString(c.getColumnIndex(KEY_UserName)));
                t.setAvatarURL((c.getString(c.getColumnIndex(KEY_AvatarURL))));
                t.setGraphItemDescription(c.getString(c.getColumnIndex(KEY_GraphItemDescription)));
                t.setGraphItemURL(c.getString(c.getColumnIndex(KEY_GraphItemURL)));
                t.setGraphID(c.getString(c.getColumnIndex(KEY_GraphID)));
                t.setItemType(c.getString(c.getColumnIndex(KEY_ItemType)));
                t.setPostDate(c.getString(c.getColumnIndex(KEY_PostDate)));
                t.setCommentCount(c.getInt(c.getColumnIndex(KEY_CommentCount)));
                t.setCountPositiveReactions(c.getInt(c.getColumnIndex(KEY_CountPositiveReactions)));
                t.setCountNegativeReactions(c.getInt(c.getColumnIndex(KEY_CountNegativeReactions)));
                // adding to Feeds list
                feedModels.add(t);
            } while (c.moveToNext());
        }
        db.close();
        c.close();
        return feedModels;
    }
}
