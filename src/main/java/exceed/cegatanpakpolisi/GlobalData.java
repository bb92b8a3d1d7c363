package exceed.cegatanpakpolisi;

import java.util.ArrayList;

/**
 * Game state shared by every screen. MainActivity fills it from the database and saves it back.
 */
public class GlobalData {
    private static GlobalData instance;

    public float totalSetoran = 0, SetoranJunior = 0;
    public ArrayList<Cegatan> dataPolisi = new ArrayList<Cegatan>();
    public ArrayList<Cegatan> dataPelanggaran = new ArrayList<Cegatan>();
    public ArrayList<Cegatan> dataKendaraan = new ArrayList<Cegatan>();

    public static GlobalData getInstance() {
        if (instance == null) {
            instance = new GlobalData();
        }
        return instance;
    }
}
