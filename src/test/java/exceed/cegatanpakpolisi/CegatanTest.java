/*
 * Runs the game's flow under Robolectric. Before each test, the splash leads to MainActivity, and
 * the test keeps its FragmentMain, the shared GlobalData and a second database handle. Tests set
 * state by writing to GlobalData or the database, then call updateMain, run a FragmentMain step by
 * hand, or start a new MainActivity to reload. Time moves only when the main looper is idled,
 * which tungguSampai does in 100 ms steps. The checks read back views, dialogs, started intents
 * and saved rows.
 */
package exceed.cegatanpakpolisi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** The game's jobs, each run from the app's start: SplashScreen, then MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class CegatanTest {
    private MainActivity main;
    private FragmentMain layar;
    /**
     * This is the singleton the app itself reads, so a write here reaches the screens on their
     * next update.
     */
    private GlobalData data;
    /**
     * A second handle on the app's database, used to seed rows before a restart and to read back
     * what the app saved.
     */
    private DBDataSource db;

    @Before
    public void mulai() throws Exception {
        // Frames do not move the clock on by themselves, so each 100 ms step is one game tick.
        ShadowChoreographer.setPaused(true);
        main = AppStart.mulai();
        layar = main.fragmentMain;
        data = GlobalData.getInstance();
        db = new DBDataSource(main);
        db.open();
    }

    private void tungguSampai(BooleanSupplier syarat) {
        // Runs at most 50 steps of 100 ms, which gives the condition 5 s of looper time. The
        // condition is checked before each step, so one that is already true advances no time.
        for (int i = 0; i < 50 && !syarat.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // Fails the test if the condition is still false after the last step.
        assertTrue(syarat.getAsBoolean());
    }

    private void tap() {
        // Sends a lone ACTION_DOWN at (50, 50) with no ACTION_UP; tapMenambahSetoran shows that
        // this counts as one tap at once.
        layar.lyMain.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 50, 0));
    }

    private void menu(int tombol) {
        main.findViewById(tombol).performClick();
    }

    /** The row view at pos of the list that FragmentMenu shows, once it is laid out. */
    private View baris(int pos) {
        RecyclerView list = main.fragmentMenu.recyclerView;
        list.scrollToPosition(pos);
        // scrollToPosition only requests a layout, so the looper must run until the row is bound
        // and no layout is pending. Callers call baris again after each change instead of keeping
        // the old view.
        tungguSampai(() -> list.findViewHolderForAdapterPosition(pos) != null && !list.isLayoutRequested());
        return list.findViewHolderForAdapterPosition(pos).itemView;
    }

    private String teks(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void startMengisiDatabaseLaluMembukaMain() {
        // These are the row counts of the three tables as loaded at start.
        assertEquals(8, data.dataPolisi.size());
        assertEquals(14, data.dataPelanggaran.size());
        assertEquals(9, data.dataKendaraan.size());
        assertEquals("Pak Polisi", data.dataPolisi.get(0).getNama());
        assertEquals(1, data.dataPolisi.get(0).getLevel());
        assertTrue(db.getSoundSetting());
        assertEquals("0", layar.txtTotalSetoran.getText().toString());
    }

    @Test
    public void startUlangMenyimpanLevelDanSuara() throws Exception {
        // Row id 2 comes back at list index 2 after the restart, so ids and positions line up
        // here.
        db.updatePolisi(2, 5, 15f, 7000f);
        db.setSoundSetting(false);

        main = AppStart.mulai();
        Cegatan peluit = GlobalData.getInstance().dataPolisi.get(2);
        assertEquals(8, GlobalData.getInstance().dataPolisi.size());
        assertEquals("Peluit", peluit.getNama());
        assertEquals(5, peluit.getLevel());
        assertEquals(15f, peluit.getSetoran(), 0);
        assertEquals(7000f, peluit.getHarga(), 0);
        assertFalse(main.fragmentMain.sound);
    }

    @Test
    public void mainMembacaDatabaseSebelumFragmentMain() {
        db.setTotalSetoran(5000f);
        db.updatePolisi(1, 1, 4f, 6250f);

        // The activity is built directly, without the splash, to check that onCreate fills
        // GlobalData before the layout inflates FragmentMain. The total and the junior row (id 1
        // at level 1) show at once.
        MainActivity baru = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("5,000", baru.fragmentMain.txtTotalSetoran.getText().toString());
        assertEquals(View.VISIBLE, baru.fragmentMain.lyPolisiJunior.getVisibility());
    }

    @Test
    public void tapMenambahSetoran() {
        // Child counts taken before the tap give the indices where the new "+N" text and the new
        // car appear.
        int teksNilai = layar.lyMain.getChildCount();
        int mobil = layar.lyJalanMain.getChildCount();
        tap();

        // (faktorX 1 + razia 0) x (Pak Polisi 10 + KecSetoran 0)
        assertEquals(10f, data.totalSetoran, 0);
        assertEquals("10", layar.txtTotalSetoran.getText().toString());
        assertEquals("+10", ((TextView) layar.lyMain.getChildAt(teksNilai)).getText().toString());
        assertEquals(mobil + 1, layar.lyJalanMain.getChildCount());
        // Sound is on by default, and AppStart gives the player media info, so the whistle plays.
        assertTrue(layar.mpPeluit.isPlaying());

        // Once their animations have run, the "+N" text and the car leave their layouts.
        View nilai = layar.lyMain.getChildAt(teksNilai), mobilTilang = layar.lyJalanMain.getChildAt(mobil);
        tungguSampai(() -> nilai.getParent() == null && mobilTilang.getParent() == null);
    }

    @Test
    public void loopMelaporkanSetoranTapTiapDetik() {
        tap();
        tap();
        // Two taps of 10 each are reported by the loop as 20 per second.
        tungguSampai(() -> main.txtKecepatan.getText().toString().equals("+20 / detik"));
        assertTrue(layar.musimMudik);
        // The game starts in the musim mudik phase. Its label shows the timer divided by 10, so
        // 100 ms ticks read as seconds.
        assertEquals(String.valueOf(layar.musimMudikTimer / 10), layar.txtTimerMusim.getText().toString());

        int mobil = layar.lyJalanMain.getChildCount();
        // With no further taps, the loop still adds cars on its own.
        tungguSampai(() -> layar.lyJalanMain.getChildCount() > mobil);

        // A screen that is closed stops its loop.
        ActivityController<MainActivity> lain = Robolectric.buildActivity(MainActivity.class).setup();
        FragmentMain layarLain = lain.get().fragmentMain;
        // Both activities share the main looper. After this one is destroyed, a second of looper
        // time leaves its waktuSekarang unchanged, which shows its loop has stopped.
        lain.pause().stop().destroy();
        long waktu = layarLain.waktuSekarang;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(waktu, layarLain.waktuSekarang);
    }

    @Test
    public void faseBergantiPada2500Dan250Tick() {
        layar.musimMudik = true;
        // This is one tick short of 2500, so the next hitungRazia call switches to the razia
        // phase, sets the timer to 250 and shrinks the progress bar to match.
        layar.musimMudikTimer = 2499;
        layar.hitungRazia();
        assertFalse(layar.musimMudik);
        assertEquals(250, layar.musimMudikTimer);
        assertEquals(250, layar.progressBar.getMax());
        assertEquals("51", layar.txtFaktorX.getText().toString());
        assertTrue(layar.mpSirine.isPlaying());
        tap();
        // The tap now earns 510, which is the 51 shown times Pak Polisi's 10.
        assertEquals(510f, data.totalSetoran, 0);

        // A razia that ends with a junior and faktorX above 1 opens the report.
        data.dataPolisi.get(1).setLevel(1);
        layar.faktorX = 2;
        // With the timer at 2, the next call ends the razia and returns to musim mudik with razia
        // cleared and a 2500 bar. Because a junior is at level 1 and faktorX is 2, it also opens
        // the report dialog.
        layar.musimMudikTimer = 2;
        layar.hitungRazia();
        assertTrue(layar.musimMudik);
        assertEquals(0f, layar.razia, 0);
        assertEquals(2500, layar.progressBar.getMax());
        assertTrue(teks(ShadowDialog.getLatestDialog(), R.id.txtLapor).contains("Razia"));
    }

    @Test
    public void faktorXNaikSetelahLebihDari3TapLaluTurunKe1() {
        // Starting at waktuSekarang 30, two taps leave faktorX at 1, and three more taps raise it
        // to 2.
        layar.waktuSekarang = 30;
        layar.hitungFaktorX();
        tap();
        tap();
        layar.hitungFaktorX();
        assertEquals(1f, layar.faktorX, 0);

        tap();
        tap();
        tap();
        layar.hitungFaktorX();
        assertEquals(2f, layar.faktorX, 0);

        // At 31 the value holds. At 60, with no taps since, it is back to 1, and a further call
        // keeps it there.
        layar.waktuSekarang = 31;
        layar.hitungFaktorX();
        assertEquals(2f, layar.faktorX, 0);

        layar.waktuSekarang = 60;
        layar.hitungFaktorX();
        assertEquals(1f, layar.faktorX, 0);
        layar.hitungFaktorX();
        assertEquals(1f, layar.faktorX, 0);
    }

    @Test
    public void polisiJuniorMelaporDenganBonus() {
        // A junior with a level and a setoran, plus a kendaraan setoran, shows the junior row
        // after updateMain. The loop then adds to SetoranJunior until it reaches 50.
        data.dataPolisi.get(1).setLevel(1);
        data.dataPolisi.get(1).setSetoran(4f);
        data.dataKendaraan.get(0).setSetoran(50f);
        main.updateMain();
        assertEquals(View.VISIBLE, layar.lyPolisiJunior.getVisibility());
        tungguSampai(() -> data.SetoranJunior >= 50);

        layar.btnPolisiJunior.performClick();
        Dialog lapor = ShadowDialog.getLatestDialog();
        float junior = data.SetoranJunior, total = data.totalSetoran;
        assertEquals(main.konversi(junior), teks(lapor, R.id.txtSetoran));
        // The report shows the junior's total and a 4% bonus on it.
        assertEquals(main.konversi(junior * 4 / 100), teks(lapor, R.id.txtSetoranBonus));

        lapor.findViewById(R.id.btn_yes).performClick();
        // Accepting adds the junior total plus 4% and zeroes SetoranJunior. The new total is
        // already in the database, and the 0.01 tolerance allows for float rounding.
        assertEquals(total + junior * 1.04f, data.totalSetoran, 0.01);
        assertEquals(0f, data.SetoranJunior, 0);
        assertEquals(data.totalSetoran, db.getTotalSetoran(), 0.01);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void setoranSaatPergiDikreditkanSaatStart() {
        data.dataPolisi.get(1).setLevel(1);
        data.dataPolisi.get(1).setSetoran(10f);
        data.dataPelanggaran.get(0).setSetoran(100f);
        main.simpanDatabase();
        // Away for 60 s: the last update is kept in tenths of a second.
        db.setLastUpdate(System.currentTimeMillis() / 100 - 600);

        // Starting MainActivity credits the time away through a dialog that shows 6,000 earned
        // plus a 600 bonus, which is 10% of it. Accepting adds both and saves 6,600.
        Robolectric.buildActivity(MainActivity.class).setup();
        Dialog cek = ShadowDialog.getLatestDialog();
        assertEquals("6,000", teks(cek, R.id.txtSetoran));
        assertEquals("600", teks(cek, R.id.txtSetoranBonus));
        cek.findViewById(R.id.btn_yes).performClick();
        assertEquals(6600f, data.totalSetoran, 0);
        assertEquals(6600f, db.getTotalSetoran(), 0);
    }

    @Test
    public void tokoMembeliUpgradeKendaraan() {
        menu(R.id.btnKendaraan);
        data.totalSetoran = 10000f;
        main.updateMain();
        // Buying costs the whole 10000. It takes the kendaraan from level 0 to 1, raises its price
        // to 25000, and leaves FragmentMain's KecSetoran at the row's setoran of 50.
        baris(0).findViewById(R.id.btnUp).performClick();

        Cegatan motor = data.dataKendaraan.get(0);
        assertEquals(0f, data.totalSetoran, 0);
        assertEquals(1, motor.getLevel());
        assertEquals(25000f, motor.getHarga(), 0);
        assertEquals(50f, motor.getSetoran(), 0);
        assertEquals(50f, layar.KecSetoran, 0);
        assertEquals("0", layar.txtTotalSetoran.getText().toString());
        // With 0 against a 25000 price, the freshly bound button is disabled.
        assertFalse(baris(0).findViewById(R.id.btnUp).isEnabled());

        // The list follows the total as it grows.
        data.totalSetoran = 25000f;
        tungguSampai(() -> baris(0).findViewById(R.id.btnUp).isEnabled());
    }

    @Test
    public void tombolBeliMengikutiHargaDanLevelMax() {
        data.totalSetoran = 500f;
        data.dataPolisi.get(1).setLevel(50);
        main.updateMain();
        // A total equal to the price, 500, is enough to enable Pak Polisi's button.
        assertTrue(baris(0).findViewById(R.id.btnUp).isEnabled());
        // At level 50 the junior row hides both its buy button and its price.
        assertEquals(View.GONE, baris(1).findViewById(R.id.btnUp).getVisibility());
        assertEquals(View.GONE, baris(1).findViewById(R.id.txtHarga).getVisibility());

        data.totalSetoran = 499f;
        data.dataPolisi.get(1).setLevel(0);
        main.updateMain();
        // At 499 the button is disabled, and level 0 shows the junior's button again.
        assertFalse(baris(0).findViewById(R.id.btnUp).isEnabled());
        assertEquals(View.VISIBLE, baris(1).findViewById(R.id.btnUp).getVisibility());
    }

    @Test
    public void beliPolisiMenggandakanTapDanMenambahBaris() {
        data.totalSetoran = 500f;
        main.updateMain();
        // Buying Pak Polisi at 500 doubles its setoran to 20 and raises its price to 1250.
        baris(0).findViewById(R.id.btnUp).performClick();
        Cegatan pakPolisi = data.dataPolisi.get(0);
        assertEquals(2, pakPolisi.getLevel());
        assertEquals(1250f, pakPolisi.getHarga(), 0);
        assertEquals(20f, pakPolisi.getSetoran(), 0);
        assertEquals(0f, data.totalSetoran, 0);

        data.totalSetoran = 2500f;
        main.updateMain();
        // 2500 is enough for the first junior level, which adds the junior row to the main screen.
        baris(1).findViewById(R.id.btnUp).performClick();
        Cegatan junior = data.dataPolisi.get(1);
        assertEquals(1, junior.getLevel());
        assertEquals(6250f, junior.getHarga(), 0);
        assertEquals(4f, junior.getSetoran(), 0);
        assertEquals(View.VISIBLE, layar.lyPolisiJunior.getVisibility());
    }

    @Test
    public void barisPelanggaranMembukaDetail() {
        menu(R.id.btnKendaraan);
        // Only pelanggaran rows open a detail dialog; a kendaraan row opens none.
        baris(0).performClick();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        menu(R.id.btnPelanggaran);
        // Row 2 opens dialogPelanggaran, with that row's name as the title and its description as
        // the message.
        baris(2).performClick();
        AlertDialog detail = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Tidak Ada Plat Nomor", shadowOf(detail).getTitle().toString());
        assertTrue(shadowOf(detail).getMessage().toString().contains("Pasal 280"));
    }

    @Test
    public void settingSuaraDanTautan() {
        menu(R.id.btnSetting);
        // Settings rows follow dataSetting's order: sound, rate, share, other apps, about. Row 0
        // turns sound off in the database and in FragmentMain, swaps its button image, and later
        // taps stay silent.
        baris(0).findViewById(R.id.btnUp).performClick();
        assertFalse(db.getSoundSetting());
        assertFalse(layar.sound);
        assertEquals(R.drawable.btn_off,
                shadowOf(baris(0).findViewById(R.id.btnUp).getBackground()).getCreatedFromResId());
        tap();
        assertFalse(layar.mpPeluit.isPlaying());

        baris(1).findViewById(R.id.btnUp).performClick();
        Intent rate = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=exceed.cegatanpakpolisi", rate.getDataString());

        baris(2).findViewById(R.id.btnUp).performClick();
        Intent share = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        // The chooser wraps the actual share intent, whose text names the game.
        Intent isi = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(isi.getStringExtra(Intent.EXTRA_TEXT).contains("Cegatan Pak Polisi"));

        baris(3).findViewById(R.id.btnUp).performClick();
        assertTrue(shadowOf(main).getNextStartedActivity().getDataString().contains("store/apps/developer"));

        // Row 4 calls tentangKami, whose message starts with the app name.
        baris(4).findViewById(R.id.btnUp).performClick();
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("Cegatan Pak Polisi"));
    }

    @Test
    public void keluarTidakMenyimpanDanTetap() {
        main.onBackPressed();
        Dialog keluar = ShadowDialog.getLatestDialog();
        assertTrue(keluar.isShowing());
        data.totalSetoran = 777f;
        // Pressing No closes the dialog and keeps the activity running, and the database holds the
        // 777 set just before.
        keluar.findViewById(R.id.btn_no).performClick();
        assertFalse(keluar.isShowing());
        assertFalse(main.isFinishing());
        assertEquals(777f, db.getTotalSetoran(), 0);
    }

    @Test
    public void keluarYaMenyimpanDanDibacaUlang() {
        data.totalSetoran = 4321f;
        data.SetoranJunior = 12f;
        data.dataKendaraan.get(3).setLevel(2);
        data.dataPelanggaran.get(5).setHarga(999f);
        main.onBackPressed();
        // Yes saves everything and finishes the activity. The last update is stamped in tenths of
        // a second, within one unit of now.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
        assertTrue(main.isFinishing());
        assertEquals(System.currentTimeMillis() / 100, db.getLastUpdate(), 1);

        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(4321f, data.totalSetoran, 0);
        assertEquals(12f, data.SetoranJunior, 0);
        assertEquals(2, data.dataKendaraan.get(3).getLevel());
        assertEquals(999f, data.dataPelanggaran.get(5).getHarga(), 0);
    }

    @Test
    public void angkaDitampilkanDenganPemisahRibuan() {
        // konversi casts to long, which drops the fraction instead of rounding, so 1234567.9 shows
        // as 1,234,567.
        assertEquals("1,234,567", main.konversi(1234567.9f));
        // konversiKoma keeps up to two decimals and drops trailing zeros.
        assertEquals("1,234.5", main.konversiKoma(1234.5f));
        assertEquals("0.25", main.konversiKoma(0.25f));
        data.totalSetoran = 1234567f;
        main.updateMain();
        assertEquals("1,234,567", layar.txtTotalSetoran.getText().toString());
    }

    @Test
    public void iklanTampilHanyaSetelahDimuat() {
        // An ad is already loaded from the start, so the first show opens a dialog. A second show
        // without a load adds none, and after a load a new dialog appears.
        main.showInterstitial();
        AlertDialog iklan = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(iklan.isShowing());
        iklan.dismiss();
        main.showInterstitial();
        assertSame(iklan, ShadowAlertDialog.getLatestAlertDialog());
        main.loadInterstitial();
        main.showInterstitial();
        assertNotSame(iklan, ShadowAlertDialog.getLatestAlertDialog());
    }
}
