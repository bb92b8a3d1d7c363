/*
 * Wraps the game's SQLite database, with master rows in tables such as polisi, pelanggaran and
 * kendaraan and a setting table addressed by fixed ids 1 to 4. Callers must call open() before any
 * other method, because every query goes through the database field set there, and close() when
 * done. Master rows are written by inputMaster, which asks cekDuplikat whether to insert or
 * update. getMaster reads them back as Cegatan lists via cursorToData, and the three update
 * methods save level, setoran and harga. Settings use the same insert-or-update pattern in
 * inputSetting and are then read and written one fixed id at a time.
 */
package exceed.cegatanpakpolisi;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;

import java.util.ArrayList;

public class DBDataSource{

	/**
	 * Null until open() runs; every method below except the constructor and close() depends on it.
	 */
	private SQLiteDatabase database;
	private DBHelper dbHelper;

	public DBDataSource(Context context) {
		dbHelper = new DBHelper(context);	//Membuat objek database helper
	}

	public void open() throws SQLException {
		database = dbHelper.getWritableDatabase();	//Sintaksis untuk menginisialisasi database
	}

	public void close() {
		dbHelper.close();
	}

	/**
	 * Inserts a full row when the id is absent from tabel. Otherwise it updates only nama, ket,
	 * level_max and gambar, so the stored level, totalSetoran, upgrade and harga values are kept.
	 */
	public void inputMaster(String tabel, int id, String nama, String ket,int level ,int level_max,float setoran, float upgrade,float harga ,int gambar) {

		if (cekDuplikat(tabel,id)) {

		ContentValues values = new ContentValues();
		values.put(DBHelper.COLUMN_ID, id);
		values.put(DBHelper.COLUMN_NAMA, nama);
		values.put(DBHelper.COLUMN_KET, ket);
		values.put(DBHelper.COLUMN_LEVEL, level);
		values.put(DBHelper.COLUMN_LEVEL_MAX, level_max);
		values.put(DBHelper.COLUMN_SETORAN,setoran);
		values.put(DBHelper.COLUMN_UPGRADE,upgrade);
		values.put(DBHelper.COLUMN_HARGA,harga);
		values.put(DBHelper.COLUMN_GAMBAR,gambar);

		database.insert(tabel, null, values);
		}else{
			
			// The id is an int, so concatenating it into the where clause can only add digits or a
			// minus sign.
			String strFilter = "id =" + id;
			
			ContentValues args = new ContentValues();		
			args.put(DBHelper.COLUMN_NAMA, nama);
			args.put(DBHelper.COLUMN_KET, ket);
			args.put(DBHelper.COLUMN_LEVEL_MAX, level_max);
			args.put(DBHelper.COLUMN_GAMBAR,gambar);
			
			database.update(tabel, args, strFilter, null);
		}
	}

	/**
	 * Reads by position, so the column order must match the create statements in DBHelper: id,
	 * nama, ket, level, level_max, totalSetoran, updrade, harga, gambar. Column 6 (updrade) goes
	 * into setSetoranTambah.
	 */
	private Cegatan cursorToData(Cursor cursor) {
		Cegatan master = new Cegatan();	//Membuat objek Cegatan dan memasukkan hasil query indeks kolom.
		master.setId(cursor.getInt(0));	//Memasukkan nilai id kolom ke 0 pada objek master.
		master.setNama(cursor.getString(1));	//Memasukkan nilai nama kolom ke 1 pada objek master.
		master.setKeterangan(cursor.getString(2));		//Memasukkan nilai keterangan kolom ke 2 pada objek master.
		master.setLevel(cursor.getInt(3));
		master.setLevelMax(cursor.getInt(4));
		master.setSetoran(cursor.getFloat(5));
		master.setSetoranTambah(cursor.getFloat(6));
		master.setHarga(cursor.getFloat(7));
		master.setGambar(cursor.getInt(8));
		return master;
	}

	/**
	 * A null projection and selection return every column of every row, in the order cursorToData
	 * expects; an empty table gives an empty list.
	 */
	public ArrayList<Cegatan> getMaster(String tabel) {
		ArrayList<Cegatan> daftarMaster = new ArrayList<Cegatan>();

		SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
		queryBuilder.setTables(tabel);	//Memilih tabel yang akan diquery.

		Cursor cursor = queryBuilder.query(database, null, null, null, null, null, null);
		
		cursor.moveToFirst();	//Memindahkan posisi cursor ke data pertama.
		while (cursor.isAfterLast() == false) {	//Fungsi untuk mengecek apakah posisi cursor sudah sampai ke baris terakhir.
			Cegatan master = cursorToData(cursor);
			daftarMaster.add(master);
			cursor.moveToNext();
		}
		cursor.close();	//Menutup cursor.
		return daftarMaster;
	}
	/**
	 * Returns true when no row in tabel has this id and false when at least one does, so true
	 * tells the caller to insert.
	 */
	public Boolean cekDuplikat(String tabel,int id)
	{
	 		boolean belumAda = true;
			ArrayList<Cegatan> daftarMaster = new ArrayList<Cegatan>();
			
		 	SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
		 	queryBuilder.setTables(tabel);	//Memilih tabel yang akan diquery.
			
			String strWhere = "id =" + id;
		 	
			Cursor cursor = queryBuilder.query(database, null, strWhere, null, null, null, null);
			
			cursor.moveToFirst();	//Memindahkan posisi cursor ke data pertama.
			while (cursor.isAfterLast() == false) {	//Fungsi untuk mengecek apakah posisi cursor sudah sampai ke baris terakhir.
				Cegatan master = cursorToData(cursor);
				daftarMaster.add(master);
				cursor.moveToNext();
			}
			cursor.close();	//Menutup cursor.
			
			if(daftarMaster.isEmpty())
			{
				belumAda = true;
			}else{
				belumAda = false;	
			}
			return belumAda;
	}


	/**
	 * Same insert-or-update pattern as inputMaster. On update only nama changes, so an existing
	 * value stays as is and is changed later through the setter methods.
	 */
	public void inputSetting(int id, String nama, String value) {

		if (cekDuplikatSetting(id)) {

		ContentValues values = new ContentValues();
		values.put(DBHelper.COLUMN_ID, id);
		values.put(DBHelper.COLUMN_NAMA, nama);
		values.put(DBHelper.COLUMN_VALUE, value);
		

		database.insert(DBHelper.TABLE_SETTING, null, values);
		}else{
			
			String strFilter = "id = " + id;
			
			ContentValues args = new ContentValues();		
			args.put(DBHelper.COLUMN_NAMA, nama);
			
			
			
			database.update(DBHelper.TABLE_SETTING, args, strFilter, null);
		}
	}
	
	/**
	 * Same meaning as cekDuplikat, true when the id is absent, but found by summing matching ids.
	 * For id 3 with one row the sum is 3, so the result is false. Because the test is sum > 0, an
	 * id of 0 or below always reads as absent.
	 */
	public Boolean cekDuplikatSetting(int id)
	{
		
		Boolean belumAda = true;
		int jumlah = 0;
		Cursor cursorSetting = database.rawQuery("SELECT SUM(id ) FROM setting WHERE id  = "+id, null);
		
		
		if (cursorSetting.moveToFirst()) { 
			jumlah = cursorSetting.getInt(0);
		}
		cursorSetting.close();
		if(jumlah>0)
		{
			belumAda = false;
		}
		
		return belumAda;
	}
	/**
	 * Changes progress columns only; nama, ket and the rest stay as inputMaster wrote them. The
	 * two methods below do the same for the pelanggaran and kendaraan tables.
	 */
	public void updatePolisi(int id, int level, Float setoran, Float harga)
	{
		String strFilter = "id =" + id;
		
		ContentValues args = new ContentValues();		
		args.put(DBHelper.COLUMN_LEVEL, level);
		args.put(DBHelper.COLUMN_SETORAN, setoran);
		args.put(DBHelper.COLUMN_HARGA, harga);
		
		database.update(DBHelper.TABLE_POLISI, args, strFilter, null);
	}
	public void updatePelanggaran(int id, int level, Float setoran, Float harga)
	{
		String strFilter = "id =" + id;
		
		ContentValues args = new ContentValues();		
		args.put(DBHelper.COLUMN_LEVEL, level);
		args.put(DBHelper.COLUMN_SETORAN, setoran);
		args.put(DBHelper.COLUMN_HARGA, harga);
		
		database.update(DBHelper.TABLE_PELANGGARAN, args, strFilter, null);
	}
	public void updateKendaraan(int id, int level, Float setoran, Float harga)
	{
		String strFilter = "id =" + id;
		
		ContentValues args = new ContentValues();		
		args.put(DBHelper.COLUMN_LEVEL, level);
		args.put(DBHelper.COLUMN_SETORAN, setoran);
		args.put(DBHelper.COLUMN_HARGA, harga);
		
		database.update(DBHelper.TABLE_KENDARAAN, args, strFilter, null);
	}
	
	/**
	 * Setting id 1 holds the running total; 0 is returned when that row is missing.
	 */
	public Float getTotalSetoran()
	{
		float totalSetoran = 0;
		
		Cursor cursorSetting = database.rawQuery("SELECT value FROM setting WHERE id  = 1", null);
		
		
		if (cursorSetting.moveToFirst()) { 
			totalSetoran = cursorSetting.getFloat(0);
		}
		cursorSetting.close();
		
		return totalSetoran;
	}
	
	/**
	 * Only updates, so nothing is stored unless row 1 was first inserted through inputSetting.
	 */
	public void setTotalSetoran(Float totalSetoran)
	{
		String strFilter = "id = 1";
		
		ContentValues args = new ContentValues();		
		args.put(DBHelper.COLUMN_VALUE, totalSetoran);
		
		database.update(DBHelper.TABLE_SETTING, args, strFilter, null);
	}
	
	/**
	 * Setting id 2, written by update only, like id 1.
	 */
	public void setSetoranJunior(Float setoranJunior)
	{
		String strFilter = "id = 2";
		
		ContentValues args = new ContentValues();		
		args.put(DBHelper.COLUMN_VALUE, setoranJunior);
		
		database.update(DBHelper.TABLE_SETTING, args, strFilter, null);
	}
	
	public Float getSetoranJunior()
	{
		float setoranJunior = 0;
		
		Cursor cursorSetting = database.rawQuery("SELECT value FROM setting WHERE id  = 2", null);
		
		
		if (cursorSetting.moveToFirst()) { 
			setoranJunior = cursorSetting.getFloat(0);
		}
		cursorSetting.close();
		
		return setoranJunior;
	}
	
	/**
	 * Setting id 3, read as a long; 0 when the row is missing.
	 */
	public Long getLastUpdate()
	{
		Long lastUpdate = 0L;
		
		Cursor cursorSetting = database.rawQuery("SELECT value FROM setting WHERE id  = 3", null);
		
		
		if (cursorSetting.moveToFirst()) { 
			lastUpdate = cursorSetting.getLong(0);
		}
		cursorSetting.close();
		
		return lastUpdate;
	}
	
	public void setLastUpdate(long lastUpdate)
	{
		String strFilter = "id = 3";
		
		ContentValues args = new ContentValues();		
		args.put(DBHelper.COLUMN_VALUE, lastUpdate);
		
		database.update(DBHelper.TABLE_SETTING, args, strFilter, null);
	}
	
	/**
	 * Setting id 4 holds the sound flag written as "1" or "0". Anything other than exactly "1",
	 * including a missing row, yields false.
	 */
	public Boolean getSoundSetting()
	{
		
		String cek = "";
		
		Cursor cursorSetting = database.rawQuery("SELECT value FROM setting WHERE id  = 4", null);
		
		
		if (cursorSetting.moveToFirst()) { 
			cek = cursorSetting.getString(0);
		}
		cursorSetting.close();
		
		Boolean sound = false;
		
		if(cek.equals("1"))
		{
			sound=true;
		}
		
		return sound;
	}
	
	public void setSoundSetting(Boolean sound)
	{
		String cek ;
		
		if(sound){
			cek = "1";
		}else{
			cek = "0";
		}
		
		String strFilter = "id = 4";
		
		ContentValues args = new ContentValues();		
		args.put(DBHelper.COLUMN_VALUE, cek);
		
		database.update(DBHelper.TABLE_SETTING, args, strFilter, null);
	}
	
	
}
