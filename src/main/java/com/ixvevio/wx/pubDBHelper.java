package com.ixvevio.wx;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's local SQLite database (pubapplication.pub_mOpenHelper).
 * wyx_share: the user's share records (ListmainLoc lists them, coopwebmain reads the share counts).
 * wyx_user: the signed-in user kept between starts (pubapplication restores the row with iLogin=1).
 */
public class pubDBHelper extends SQLiteOpenHelper {

	public static final String DB_NAME = "wyx_app.db";
	public static final int DB_VERSION = 1;

	/** Column name and SQL type of wyx_share, after autoid. */
	public static final String[][] SHARE_COLUMNS = {
			{ "cUid", "TEXT NOT NULL DEFAULT ''" },
			{ "clb", "TEXT NOT NULL DEFAULT ''" },
			{ "cRemark1", "TEXT NOT NULL DEFAULT ''" },
			{ "cRemark2", "TEXT NOT NULL DEFAULT ''" },
			{ "cLinkID", "TEXT NOT NULL DEFAULT ''" },
			{ "iWXHY", "INTEGER NOT NULL DEFAULT 0" },
			{ "iWXPYQ", "INTEGER NOT NULL DEFAULT 0" },
			{ "iWB", "INTEGER NOT NULL DEFAULT 0" },
			{ "cDate", "TEXT NOT NULL DEFAULT ''" } };

	/**
	 * Column name and SQL type of wyx_user, after autoid, in the order of the parameters of
	 * pubapplication.UpdateSQLUser (parameter 1 is cUid, 15 and 16 are the two ints).
	 */
	public static final String[][] USER_COLUMNS = {
			{ "cUid", "TEXT NOT NULL DEFAULT ''" },
			{ "cName", "TEXT NOT NULL DEFAULT ''" },
			{ "cPic", "TEXT NOT NULL DEFAULT ''" },
			{ "cSex", "TEXT NOT NULL DEFAULT ''" },
			{ "cMob", "TEXT NOT NULL DEFAULT ''" },
			{ "cRsgy", "TEXT NOT NULL DEFAULT ''" },
			{ "cArea", "TEXT NOT NULL DEFAULT ''" },
			{ "cAreaName", "TEXT NOT NULL DEFAULT ''" },
			{ "cAddress", "TEXT NOT NULL DEFAULT ''" },
			{ "cLat", "TEXT NOT NULL DEFAULT ''" },
			{ "cLng", "TEXT NOT NULL DEFAULT ''" },
			{ "cLocPic", "TEXT NOT NULL DEFAULT ''" },
			{ "cUserGrade", "TEXT NOT NULL DEFAULT '0'" },
			{ "cTjUser", "TEXT NOT NULL DEFAULT ''" },
			{ "iLogin", "INTEGER NOT NULL DEFAULT 0" },
			{ "iAutoLogin", "INTEGER NOT NULL DEFAULT 0" },
			{ "cXXTS", "TEXT NOT NULL DEFAULT '0'" },
			{ "cFreeNum", "TEXT NOT NULL DEFAULT '0'" },
			{ "cXJCount", "TEXT NOT NULL DEFAULT '0'" },
			{ "cAdSort", "TEXT NOT NULL DEFAULT ''" },
			{ "cWxGzh", "TEXT NOT NULL DEFAULT ''" },
			{ "cWxGzhName", "TEXT NOT NULL DEFAULT ''" },
			{ "cUserZx", "TEXT NOT NULL DEFAULT '0'" },
			{ "cCzPrice", "TEXT NOT NULL DEFAULT '0'" },
			{ "cCzFeng", "TEXT NOT NULL DEFAULT '0'" },
			{ "cLoginDate", "TEXT NOT NULL DEFAULT ''" },
			{ "cRemark1", "TEXT NOT NULL DEFAULT ''" },
			{ "cRemark2", "TEXT NOT NULL DEFAULT ''" },
			{ "cRemark3", "TEXT NOT NULL DEFAULT ''" },
			{ "cRemark4", "TEXT NOT NULL DEFAULT ''" },
			{ "cRemark5", "TEXT NOT NULL DEFAULT ''" },
			{ "cIsMp", "TEXT NOT NULL DEFAULT ''" },
			{ "cRemark6", "TEXT NOT NULL DEFAULT ''" },
			{ "cRemark7", "TEXT NOT NULL DEFAULT ''" },
			{ "cUserVip", "TEXT NOT NULL DEFAULT '0'" },
			{ "cRemark8", "TEXT NOT NULL DEFAULT ''" },
			{ "cRemark9", "TEXT NOT NULL DEFAULT ''" },
			{ "cRemark10", "TEXT NOT NULL DEFAULT ''" },
			{ "cRemark11", "TEXT NOT NULL DEFAULT ''" } };

	public pubDBHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(createSql("wyx_share", SHARE_COLUMNS));
		db.execSQL(createSql("wyx_user", USER_COLUMNS));
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Tables missing from an older file are created; missing columns are added by
		// pubapplication.checktablecolumn().
		onCreate(db);
	}

	private static String createSql(String table, String[][] columns) {
		StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + table + " (autoid INTEGER PRIMARY KEY AUTOINCREMENT");
		for (String[] col : columns) {
			sql.append(", ").append(col[0]).append(' ').append(col[1]);
		}
		return sql.append(')').toString();
	}
}
