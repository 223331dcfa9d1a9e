/*
 * Defines the on-device SQLite schema for cached Drive metadata. The Files table holds one row per
 * remote item, and the DownLoadedFile table maps an item id to a local path and a timestamp.
 * SQLiteOpenHelper calls onCreate when the database file is first opened, and onUpgrade when
 * DB_VERSION is higher than the stored version.
 */
package com.dalmevik.drive.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DriveDBHelper extends SQLiteOpenHelper{

	private static final String DB_NAME="maxdrive.db";
	/**
	 * Raising this value makes the next open run onUpgrade, which discards every cached row.
	 */
	private static final int DB_VERSION=1;
	
	/**
	 * _id holds the remote item id as text. FileType is compared against Constants.FileType by the
	 * services, and Parents is matched by id when they look for a folder's children.
	 */
	private static final String CREATE_Drive_TABLE_SQL="CREATE TABLE Files ("
			+"_id TEXT PRIMARY KEY,"
			+"Title TEXT DEFAULT '',"
			+"MimeType TEXT DEFAULT '',"
			+"Description TEXT DEFAULT '',"
			+"DownLoadUrl TEXT DEFAULT '',"
			+"Labels_Starred INT DEFAULT 0,"
			+"Labels_Hidden INT DEFAULT 0,"
			+"Labels_Trashed INT DEFAULT 0,"
			+"Labels_Restricted INT DEFAULT 0,"
			+"Labels_Viewed INT DEFAULT 0,"
			+"CreatedDate BIGINT DEFAULT 0,"
			+"ModifiedDate BIGINT DEFAULT 0,"
			+"ModifiedByMeDate BIGINT DEFAULT 0,"
			+"LastViewedByMeDate BIGINT DEFAULT 0,"
			+"SharedWithMeDate BIGINT DEFAULT 0,"
			+"UserPermission TEXT DEFAULT '',"
			+"Parents TEXT DEFAULT '',"
			+"OwnerNames TEXT DEFAULT '',"
			+"FileSize BIGINT DEFAULT 0,"
			+"QuotaBytesUsed BIGINT DEFAULT 0,"
			+"Editable INT DEFAULT 0,"
			+"FileExtension TEXT DEFAULT '',"
			+"OriginalFilename TEXT DEFAULT '',"
			+"LastModifyingUserName TEXT DEFAULT '',"
			+"isRoot INT DEFAULT 0,"
			+"isOwner INT DEFAULT 0,"
			+"FileType INT DEFAULT 0"
			+")";

	/**
	 * Shares the _id key with Files, so the same "_id = ..." clause deletes or updates the
	 * matching row in both tables.
	 */
	private static final String Created_DownLoadedFile_Table_SQL="CREATE TABLE DownLoadedFile ("
			+"_id TEXT PRIMARY KEY,"
			+"DownLoadTime BIGINT DEFAULT 0,"
			+"Path TEXT DEFAULT ''"
			+")";
	
	public DriveDBHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(CREATE_Drive_TABLE_SQL);
		db.execSQL(Created_DownLoadedFile_Table_SQL);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Upgrade drops and recreates both tables instead of migrating them, so all cached
		// listings and download records are lost until the next sync refills Files.
		db.execSQL("DROP TABLE IF EXISTS Files");
		db.execSQL(CREATE_Drive_TABLE_SQL);
		
		db.execSQL("DROP TABLE IF EXISTS DownLoadedFile");
		db.execSQL(Created_DownLoadedFile_Table_SQL);
	}

}
