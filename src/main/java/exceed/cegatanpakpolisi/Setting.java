package exceed.cegatanpakpolisi;

/**
 * One row of the settings list. SettingRecAdapter picks the row's action from its id.
 */
public class Setting {
    private int id, gambar;
    private String nama;

    public Setting(int id, String nama, int gambar) {
        this.id = id;
        this.nama = nama;
        this.gambar = gambar;
    }

    public int getId() { return id; }
    public String getNama() { return nama; }
    public int getGambar() { return gambar; }
}
