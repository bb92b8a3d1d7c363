/*
 * Seeds the database with the starting rows of the polisi, pelanggaran and kendaraan tables and
 * the settings, then waits three seconds before opening MainActivity. Seeding runs on the main
 * thread in onCreate between one open and one close of DBDataSource, so it finishes before the
 * wait thread starts. The splash finishes itself whenever it is paused, so it never stays behind
 * MainActivity on the back stack.
 */
package exceed.cegatanpakpolisi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class SplashScreen extends Activity {
    /**
     * Used only inside onCreate, and closed before the wait thread starts.
     */
    public DBDataSource dataSource;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The layout only draws after onCreate returns, so the splash screen appears once seeding
        // is done.
        setContentView(R.layout.splash);

        // All four seed methods run on every launch. How rows that already exist are handled is up
        // to DBDataSource.
        dataSource = new DBDataSource(SplashScreen.this);
        dataSource.open();

        inputPolisi();
        inputPelanggaran();
        inputKendaraan();
        inputSetting();
        dataSource.close();

        // The wait runs on a background thread so the splash layout can draw. startActivity sits
        // in finally, so MainActivity still opens if the sleep is interrupted, unless the splash
        // was left and finished meanwhile.
        Thread splash = new Thread()
        {
            @Override
            public void run()
            {
                try
                {
                    // 3000 ms counted from the end of seeding, so the splash stays up for seeding
                    // time plus three seconds.
                    sleep(3000);
                }

                catch (InterruptedException ex)
                {
                    ex.printStackTrace();
                }

                finally {
                    Intent main = new Intent(SplashScreen.this, MainActivity.class);
                    // isFinishing becomes true through the finish call in onPause, which is what
                    // stops the delayed start when the user has left.
                    if (!isFinishing()) startActivity(main);
                }
            }
        };
        splash.start();
    }
    /**
     * Finishing on pause covers both exits. When MainActivity comes to the front the splash is
     * removed, so Back does not return to it. If the user leaves during the wait, isFinishing
     * blocks the delayed start.
     */
    protected void onPause()
    {
        super.onPause();
        finish();
    }

    /**
     * The table names passed here match the literals RecycleAdapter compares tabel against.
     */
    public void inputPolisi()
    {
        // RecycleAdapter gives list positions 0 and 1 of "polisi" their own display and upgrade
        // rules. Listed in this order, those are the first two entries here. Only Pak Polisi
        // starts at level 1 with setoran 10; every other row starts at 0.
        dataSource.inputMaster("polisi",0,"Pak Polisi","",1,50,10.0f,10.0f,500.0f,R.drawable.otong);
        dataSource.inputMaster("polisi",1,"Polisi junior","",0,50,0.0f,4.0f,2500.0f,R.drawable.junior);
        dataSource.inputMaster("polisi",2,"Peluit","",0,50,0.0f,3.0f,1000.0f,R.drawable.peluit);
        dataSource.inputMaster("polisi",3,"Trafic Cone","",0,50,0.0f,10.0f,10000.0f,R.drawable.traficcone);
        dataSource.inputMaster("polisi",5,"Road Barrier","",0,50,0.0f,50.0f,50000.0f,R.drawable.barier);
        dataSource.inputMaster("polisi",6,"Garis Polisi","",0,50,0.0f,100.0f,500000.0f,R.drawable.pliceline);
        dataSource.inputMaster("polisi",7,"Papan Informasi","",0,50,0.0f,250.0f,1000000.0f,R.drawable.plang);
        dataSource.inputMaster("polisi",8,"Tongkat Lampu","",0,50,0.0f,300.0f,5000000.0f,R.drawable.lampu);
    }

    public void inputPelanggaran()
    {
        // Only these rows carry a ket text. They belong to "pelanggaran", the one table whose rows
        // open a dialog with that text when tapped in RecycleAdapter.
        dataSource.inputMaster("pelanggaran",0,"Tidak Membawa SIM","Setiap pengendara kendaraan bermotor yang memiliki SIM namun tak dapat menunjukkannya saat razia dipidana dengan pidana kurungan paling lama 1 bulan atau denda paling banyak Rp 250 ribu (Pasal 288 ayat 2).",0,50,0.0f,50.0f,10000.0f,R.drawable.sim);
        dataSource.inputMaster("pelanggaran",1,"Tidak Memiliki SIM","Setiap pengendara kendaraan bermotor yang tidak memiliki SIM dipidana dengan pidana kurungan paling lama 4 bulan atau denda paling banyak Rp 1 juta (Pasal 281).",0,50,0.0f,100.0f,50000.0f,R.drawable.sim);
        dataSource.inputMaster("pelanggaran",2,"Tidak Ada Plat Nomor","Setiap pengendara kendaraan bermotor yang tak dipasangi Tanda Nomor Kendaraan dipidana dengan pidana kurungan paling lama 2 bulan atau denda paling banyak Rp 500 ribu (Pasal 280).",0,50,0.0f,200.0f,100000.0f,R.drawable.plat);
        dataSource.inputMaster("pelanggaran",3,"Persayaratn Teknis Motor","Setiap pengendara sepeda motor yang tidak memenuhi persyaratan teknis dan laik jalan seperti spion, lampu utama, lampu rem, klakson, pengukur kecepatan, dan knalpot dipidana dengan pidana kurungan paling lama 1 bulan atau denda paling banyak Rp 250 ribu (Pasal 285 ayat 1).",0,50,0.0f,1000.0f,1000000.0f,R.drawable.motor);
        dataSource.inputMaster("pelanggaran",4,"Persayaratn Teknis Mobil","Setiap pengendara mobil yang tidak memenuhi persyaratan teknis seperti spion, klakson, lampu utama, lampu mundur, lampu rem, kaca depan, bumper, penghapus kaca dipidana dengan pidana kurungan paling lama 2 bulan atau denda paling banyak Rp 500 ribu (Pasal 285 ayat 2).",0,50,0.0f,5000.0f,5000000.0f,R.drawable.mobil);
        dataSource.inputMaster("pelanggaran",5,"Kelengkapan Mobil","Setiap pengendara mobil yang tidak dilengkapi dengan perlengkapan berupa ban cadangan, segitiga pengaman, dongkrak, pembuka roda, dan peralatan pertolongan pertama pada kecelakaan dipidana dengan pidana kurungan paling lama 1 bulan atau denda paling banyak Rp 250 ribu (Pasal 278). ",0,50,0.0f,10000.0f,7500000.0f,R.drawable.mobil);
        dataSource.inputMaster("pelanggaran",6,"Melanggar rambu lalu lintas","Setiap pengendara yang melanggar rambu lalu lintas dipidana dengan pidana kurungan paling lama 2 bulan atau denda paling banyak Rp 500 ribu (Pasal 287 ayat 1).",0,50,0.0f,250000.0f,10000000.0f,R.drawable.rambu);
        dataSource.inputMaster("pelanggaran",7,"Melanggar batas kecepatan","Setiap pengendara yang melanggar aturan batas kecepatan paling tinggi atau paling rendah dipidana dengan pidana kurungan paling lama 2 bulan atau denda paling banyak Rp 500 ribu (Pasal 287 ayat 5).",0,50,0.0f,750000.0f,25000000.0f,R.drawable.kece);
        dataSource.inputMaster("pelanggaran",8,"Tidak dilengkapi STNK","Setiap pengendara yang tidak dilengkapi Surat Tanda Nomor Kendaraan Bermotor atau Surat Tanda Coba Kendaraan Bermotor dipidana dengan pidana kurungan paling lama 2 bulan atau denda paling banyak Rp 500 ribu (Pasal 288 ayat 1).",0,50,0.0f,1000000.0f,50000000.0f,R.drawable.stnk);
        dataSource.inputMaster("pelanggaran",9,"Sabuk Pengaman","Setiap pengemudi atau penumpang yang duduk disamping pengemudi mobil tak mengenakan sabuk keselamatan dipidana dengan pidana kurungan paling lama 1 bulan atau denda paling banyak Rp 250 ribu (Pasal 289).",0,50,0.0f,2500000.0f,125000000.0f,R.drawable.sabuk);
        dataSource.inputMaster("pelanggaran",10,"Helm Standar","Setiap pengendara atau penumpang sepeda motor yang tak mengenakan helm standar nasional dipidana dengan pidana kurungan paling lama 1 bulan atau denda paling banyak Rp 250 ribu (Pasal 291 ayat 1).",0,50,0.0f,7500000.0f,450000000.0f,R.drawable.otong);
        dataSource.inputMaster("pelanggaran",11,"Lampu utama malam  hari","Setiap orang yang mengemudikan Kendaraan Bermotor di Jalan tanpa menyalakan lampu utama pada malam hari dan kondisi tertentu sebagaimana dimaksud dalam Pasal 107 ayat (1) dipidana dengan pidana kurungan paling lama 1 (satu) bulan atau denda paling banyak Rp250.000,00 (dua ratus lima puluh ribu rupiah). (Pasal 293 ayat 1)",0,50,0.0f,10000000.0f,600000000.0f,R.drawable.lampumotor);
        dataSource.inputMaster("pelanggaran",12,"Lampu utama siang  hari","Setiap orang yang mengemudikan Sepeda Motor di Jalan tanpa menyalakan lampu utama pada siang hari sebagaimana dimaksud dalam Pasal 107 ayat (2) dipidana dengan pidana kurungan paling lama 15 (lima belas) hari atau denda paling banyak Rp100.000,00 (seratus ribu rupiah). (Pasal 293 ayat 2)",0,50,0.0f,25000000.0f,750000000.0f,R.drawable.lampumotor);
        dataSource.inputMaster("pelanggaran",13,"Belok/Balik tanpa isyarat","Setiap pengendara sepeda motor yang akan berbelok atau balik arah tanpa memberi isyarat lampu dipidana kurungan paling lama 1 bulan atau denda paling banyak Rp 250 ribu (Pasal 294).",0,50,0.0f,50000000.0f,1500000000.0f,R.drawable.rambu2);
    }

    public void inputKendaraan()
    {
        // Each row passes the same numbers as the pelanggaran row with the same id, 0 to 8.
        // RecycleAdapter applies the same upgrade rule to both tables, so these rows start and
        // grow alike.
        dataSource.inputMaster("kendaraan",0,"Motor","",0,50,0.0f,50.0f,10000.0f,R.drawable.motor);
        dataSource.inputMaster("kendaraan",1,"Mobil","",0,50,0.0f,100.0f,50000.0f,R.drawable.mobil);
        dataSource.inputMaster("kendaraan",2,"Pickup","",0,50,0.0f,200.0f,100000.0f,R.drawable.pickup);
        dataSource.inputMaster("kendaraan",3,"Truk","",0,50,0.0f,1000.0f,1000000.0f,R.drawable.truk);
        dataSource.inputMaster("kendaraan",4,"Ojek","",0,50,0.0f,5000.0f,5000000.0f,R.drawable.ojek);
        dataSource.inputMaster("kendaraan",5,"Taksi","",0,50,0.0f,10000.0f,7500000.0f,R.drawable.taksi);
        dataSource.inputMaster("kendaraan",6,"Mini Bus","",0,50,0.0f,250000.0f,10000000.0f,R.drawable.minibus);
        dataSource.inputMaster("kendaraan",7,"Bus Kota","",0,50,0.0f,750000.0f,25000000.0f,R.drawable.buskota);
        dataSource.inputMaster("kendaraan",8,"Bus Malam","",0,50,0.0f,1000000.0f,50000000.0f,R.drawable.busmalam);
    }

    public void inputSetting()
    {
        // Values are stored as strings. Only the row named Suara starts at "1"; the other three
        // start at "0".
        dataSource.inputSetting(1,"Total Setoran","0");
        dataSource.inputSetting(2,"Total Setoran Polisi Junior","0");
        dataSource.inputSetting(3,"Update Terakhir","0");
        dataSource.inputSetting(4,"Suara","1");
    }
}
