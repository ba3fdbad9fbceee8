/*
 * Opens shoucang.db at version 1 and, on first use, creates the single TextShouCang table that
 * ShouCangDao reads and writes.
 */
package cn.briralin.insurance.affair.databaseprovince;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class ShoucangSqLiteHelper extends SQLiteOpenHelper {

	String table_text_shoucang = "create table TextShouCang(textTitle varchar(50),textTime varchar(50),picSmall varchar(50),picBig varchar(50),textContent varchar(1000),wenNum varchar(50))";

	public ShoucangSqLiteHelper(Context context) {
		// 创建了db数据库
		super(context, "shoucang.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(table_text_shoucang);
	}

	/**
	 * Empty, so a version change keeps the existing table unchanged.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

}
