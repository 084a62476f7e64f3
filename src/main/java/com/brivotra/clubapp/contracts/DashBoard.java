/*
 * Keeps the app's local SQLite database file, rcce.db, through the platform open-helper lifecycle.
 * The constructor only records the name and version. The first open runs onCreate to build both
 * tables. An open against an older stored version runs onUpgrade, which drops both tables and
 * builds them again.
 */
package com.brivotra.clubapp.contracts;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DashBoard extends SQLiteOpenHelper {

    /**
     * Raising the version from 2 to 3 makes the next open call onUpgrade, which discards every
     * stored row in both tables.
     */
    public static String DATABASE_NAME = "rcce.db";
    public static int DATABASE_VERSION = 2;

    MemberContract.Members members;

    /**
     * Two free-text columns with no key or constraint, so the same id can be stored more than
     * once.
     */
    public String CREATE_TABLE = "" +
            "create table " + "dashboard" + "(" +
            "id" + " text," +
            "name" + " text)";


    /**
     * Every member column is plain text, including dates such as dob and dom. No column is keyed,
     * so value format and uniqueness rest with whoever writes the rows.
     */
    public String CREATE_TABLE_MEMBERS = ""+
            "create table " + "members" + "(" +
            "familyId" + " text," +
            "memberId" + " text," +
            "name" + " text," +
            "guardian" + " text," +
            "dob" + " text," +
            "gender" + " text," +
            "email" + " text," +
            "email1" + " text," +
            "mobile" + " text," +
            "mobile1" + " text," +
            "mobile2" + " text," +
            "bloodGroup" + " text," +
            "nativePlace" + " text," +
            "homeAddress" + " text," +
            "homeAreaCode" + " text," +
            "homeCityCode" + " text," +
            "homePinCode" + " text," +
            "homeStateCode" + " text," +
            "homePhone" + " text," +
            "homeCentrex" + " text," +
            "food" + " text," +
            "hobbies" + " text," +
            "recognition" + " text," +
            "membershipNo" + " text," +
            "membershipType" + " text," +
            "memberJoiningDate" + " text," +
            "hasPartner" + " text," +
            "dom" + " text," +
            "hasChildren" + " text," +
            "imageUrl" + " text," +
            "coverUrl" + " text," +
            "facebookUrl" + " text," +
            "twitterUrl" + " text," +
            "linkedInUrl" + " text," +
            "website" + " text," +
            "inLawName" + " text," +
            "inLawAddress1" + " text," +
            "inLawAddress2" + " text," +
            "inLawAddress3" + " text," +
            "inLawAddress4" + " text," +
            "inLawAddress5" + " text," +
            "extra1" + " text," +
            "extra2" + " text)";


    public DashBoard(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }


    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_TABLE);
        db.execSQL(CREATE_TABLE_MEMBERS);
    }

    /**
     * Both version numbers are ignored, so any upgrade drops both tables and reruns onCreate.
     * Lowering the version is left to the base class, whose default downgrade handling throws.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int i, int i1) {
        db.execSQL("DROP TABLE IF EXISTS " + "dashboard");
        db.execSQL("DROP TABLE IF EXISTS " + "members");
        onCreate(db);
    }
}
