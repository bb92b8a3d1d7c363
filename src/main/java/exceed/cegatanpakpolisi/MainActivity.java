package exceed.cegatanpakpolisi;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import java.text.DecimalFormat;

import iklan.Interstitial;

/**
 * Game screen. It loads GlobalData from the database before FragmentMain reads it, and holds
 * FragmentMain with the upgrade menu below it.
 */
public class MainActivity extends Activity {
    public DBDataSource dataSource;
    public FragmentMain fragmentMain;
    public FragmentMenu fragmentMenu;
    public TextView txtKecepatan;
    public Interstitial interstitial;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        dataSource = new DBDataSource(this);
        dataSource.open();

        GlobalData data = GlobalData.getInstance();
        data.dataPolisi = dataSource.getMaster("polisi");
        data.dataPelanggaran = dataSource.getMaster("pelanggaran");
        data.dataKendaraan = dataSource.getMaster("kendaraan");
        data.totalSetoran = dataSource.getTotalSetoran();
        data.SetoranJunior = dataSource.getSetoranJunior();

        // FragmentMain asks for an ad while the layout below is inflated.
        interstitial = new Interstitial(this);
        setContentView(R.layout.activity_main);

        txtKecepatan = (TextView) findViewById(R.id.txtKecepatan);
        fragmentMain = (FragmentMain) getFragmentManager().findFragmentById(R.id.fragmentMain);
        fragmentMenu = (FragmentMenu) getFragmentManager().findFragmentById(R.id.fragmentMenu);
    }

    @Override
    public void onBackPressed() {
        new DialogKeluar().showDialog(this);
    }

    public void updateMain() {
        fragmentMain.updateData();
        fragmentMenu.updateData();
    }

    public void updateSound() {
        fragmentMain.updateSound();
    }

    /**
     * FragmentMain reports the tap income once a second. The open upgrade list is rebound too, so
     * its buy buttons follow the growing total.
     */
    public void updateKecepatan(String kecepatan) {
        txtKecepatan.setText("+" + kecepatan + " / detik");
        fragmentMenu.updateData();
    }

    public String konversi(float data) {
        return String.format("%,d", (long) data);
    }

    public String konversiKoma(float data) {
        return new DecimalFormat("#,##0.##").format(data);
    }

    public void simpanDatabase() {
        GlobalData data = GlobalData.getInstance();
        for (Cegatan polisi : data.dataPolisi) {
            dataSource.updatePolisi(polisi.getId(), polisi.getLevel(), polisi.getSetoran(), polisi.getHarga());
        }
        for (Cegatan pelanggaran : data.dataPelanggaran) {
            dataSource.updatePelanggaran(pelanggaran.getId(), pelanggaran.getLevel(), pelanggaran.getSetoran(), pelanggaran.getHarga());
        }
        for (Cegatan kendaraan : data.dataKendaraan) {
            dataSource.updateKendaraan(kendaraan.getId(), kendaraan.getLevel(), kendaraan.getSetoran(), kendaraan.getHarga());
        }
        dataSource.setTotalSetoran(data.totalSetoran);
        dataSource.setSetoranJunior(data.SetoranJunior);
        // Tenths of a second, the unit FragmentMain compares against on the next start.
        dataSource.setLastUpdate(System.currentTimeMillis() / 100);
    }

    public void loadInterstitial() {
        interstitial.load();
    }

    public void showInterstitial() {
        interstitial.show();
    }
}
