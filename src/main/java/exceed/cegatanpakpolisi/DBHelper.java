/*
 * Creates and versions the local file cegatan.db: three master tables with the same column layout
 * and a setting table of id, nama and value rows. The framework calls onCreate on first open and
 * onUpgrade when db_version rises. onUpgrade drops all four tables before rebuilding them, so any
 * version bump erases saved data. DBDataSource shares the column and table constants, and its
 * positional cursor reads depend on the column order below.
 */
package exceed.cegatanpakpolisi;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DBHelper extends SQLiteOpenHelper {

	public static final String COLUMN_ID = "id ";
	public static final String COLUMN_NAMA = "nama";
	public static final String COLUMN_KET = "ket";
	public static final String COLUMN_LEVEL = "level";
	/**
	 * The setoran constant maps to the column totalSetoran and the upgrade constant to updrade, so
	 * code should use the constants rather than literal names.
	 */
	public static final String COLUMN_SETORAN = "totalSetoran";
	public static final String COLUMN_UPGRADE = "updrade";
	public static final String COLUMN_HARGA = "harga";
	public static final String COLUMN_GAMBAR = "gambar";
	public static final String COLUMN_VALUE = "value";
	public static final String COLUMN_LEVEL_MAX = "level_max";
	

	public static final String TABLE_POLISI = "polisi";
	public static final String TABLE_PELANGGARAN = "pelanggaran";
	public static final String TABLE_KENDARAAN = "kendaraan";
	public static final String TABLE_SETTING = "setting";
	
	private static final String db_name = "cegatan.db";
	/**
	 * Raising this runs onUpgrade, which wipes every table.
	 */
	private static final int db_version = 1;

	/**
	 * The column order here fixes the indexes used by DBDataSource.cursorToData; the other two
	 * master tables repeat it and must stay in step.
	 */
	private static final String db_create_polisi = "create table " + TABLE_POLISI + "("
			+ COLUMN_ID + " integer(2) " + " primary key, "
			+ COLUMN_NAMA + " varchar(255) null, "
			+ COLUMN_KET + " varchar(255) null,"
			+ COLUMN_LEVEL + " varchar(3) NULL,"
			+ COLUMN_LEVEL_MAX + " integer(3) NULL,"
			+ COLUMN_SETORAN + " DOUBLE NULL,"
			+ COLUMN_UPGRADE + " DOUBLE NULL,"
			+ COLUMN_HARGA + " DOUBLE NULL,"
			+ COLUMN_GAMBAR + " varchar(255) null"
			+ ");";
	
	private static final String db_create_pelanggaran = "create table " + TABLE_PELANGGARAN + "("
			+ COLUMN_ID + " integer(2) " + " primary key, "
			+ COLUMN_NAMA + " varchar(255) null, "
			+ COLUMN_KET + " varchar(255) null,"
			+ COLUMN_LEVEL + " varchar(3) NULL,"
			+ COLUMN_LEVEL_MAX + " integer(3) NULL,"
			+ COLUMN_SETORAN + " DOUBLE NULL,"
			+ COLUMN_UPGRADE + " DOUBLE NULL,"
			+ COLUMN_HARGA + " DOUBLE NULL,"
			+ COLUMN_GAMBAR + " varchar(255) null"
			+ ");";
	
	private static final String db_create_kendaraan = "create table " + TABLE_KENDARAAN + "("
			+ COLUMN_ID + " integer(2) " + " primary key, "
			+ COLUMN_NAMA + " varchar(255) null, "
			+ COLUMN_KET + " varchar(255) null,"
			+ COLUMN_LEVEL + " varchar(3) NULL,"
			+ COLUMN_LEVEL_MAX + " integer(3) NULL,"
			+ COLUMN_SETORAN + " DOUBLE NULL,"
			+ COLUMN_UPGRADE + " DOUBLE NULL,"
			+ COLUMN_HARGA + " DOUBLE NULL,"
			+ COLUMN_GAMBAR + " varchar(255) null"
			+ ");";

	/**
	 * Has no primary key, so the same id could be inserted twice; DBDataSource checks for an
	 * existing row before inserting.
	 */
	private static final String db_create_setting = "create table " + TABLE_SETTING + "("
			+ COLUMN_ID + " integer(2)" + " NULL, "
			+ COLUMN_NAMA + " varchar(255) null, "
			+ COLUMN_VALUE + " DOUBLE NULL" + " null"
			+ ");";
	
	
	public DBHelper(Context context) {
		super(context, db_name, null, db_version);
	}

	/**
	 * Runs once, when the database file does not yet exist.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(db_create_polisi);
		db.execSQL(db_create_pelanggaran);
		db.execSQL(db_create_kendaraan);
		db.execSQL(db_create_setting);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.w(DBHelper.class.getName(),
				"Upgrading database from version " + oldVersion + " to "
						+ newVersion + ", which will destroy all old data");
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_POLISI);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_PELANGGARAN);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_KENDARAAN);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_SETTING);
		onCreate(db);
	}

}
