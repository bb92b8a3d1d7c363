/*
 * A mutable value holder: every field is filled through its setter after the no-argument
 * construction, and getLevelTxt is the only value derived from other fields.
 */
package exceed.cegatanpakpolisi;

/**
 * One row of an upgrade table ("polisi", "pelanggaran" or "kendaraan"), as
 * DBDataSource.cursorToData fills it.
 */
public class Cegatan {
    private int id, level, levelMax, gambar;
    /**
     * FragmentMenu.dialogPelanggaran uses nama as a dialog title and keterangan as the dialog's
     * message.
     */
    private String nama, keterangan;
    /**
     * MainActivity.simpanDatabase writes only level, setoran and harga back by id, so
     * setoranTambah and levelMax are never saved from here.
     */
    private float setoran, setoranTambah, harga;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }

    public String getNama() { return nama; }
    public void setNama(String nama) { this.nama = nama; }

    public String getKeterangan() { return keterangan; }
    public void setKeterangan(String keterangan) { this.keterangan = keterangan; }

    public int getLevel() { return level; }
    public void setLevel(int level) { this.level = level; }

    public int getLevelMax() { return levelMax; }
    public void setLevelMax(int levelMax) { this.levelMax = levelMax; }

    /** A Float, because RecycleAdapter calls longValue() on it. */
    public Float getSetoran() { return setoran; }
    public void setSetoran(float setoran) { this.setoran = setoran; }

    public float getSetoranTambah() { return setoranTambah; }
    public void setSetoranTambah(float setoranTambah) { this.setoranTambah = setoranTambah; }

    public float getHarga() { return harga; }
    public void setHarga(float harga) { this.harga = harga; }

    public int getGambar() { return gambar; }
    public void setGambar(int gambar) { this.gambar = gambar; }

    /**
     * Example: level 3 with levelMax 50 gives "Level 3 / 50".
     */
    public String getLevelTxt() { return "Level " + level + " / " + levelMax; }
}
