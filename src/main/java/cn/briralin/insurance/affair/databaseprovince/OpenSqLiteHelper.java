/*
 * Creates version 1 of city.db with the City, Bank and TextShouCang tables the first time a handle
 * is requested. ClassCityDao gets its handles here, while ShouCangDao uses the separate
 * shoucang.db.
 */
package cn.briralin.insurance.affair.databaseprovince;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class OpenSqLiteHelper extends SQLiteOpenHelper {

	String  table_bank= "create table Bank(id varchar(50),bankName varchar(50))";
	String  table_text_shoucang= "create table TextShouCang(textTitle varchar(50),textTime varchar(50),picSmall varchar(50),picBig varchar(50),textContent varchar(1000),wenNum varchar(50))";
	
	public OpenSqLiteHelper(Context context) {
		// 创建了db数据库 
		super(context, "city.db", null, 1);  
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// 创建表City包含属性 id，城市名称，父级id
		String table_city = "create table City(id varchar(50),cityname varchar(50),fid varchar(50))";
		db.execSQL(table_city);
		db.execSQL(table_bank);
		db.execSQL(table_text_shoucang);
	}

	/**
	 * Empty, so raising the version passed to super leaves the existing tables as they are.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) { 

	}

}
