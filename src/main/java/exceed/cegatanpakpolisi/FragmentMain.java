/*
 * Runs the tap-to-earn play screen. onCreateView loads stored totals and rates through updateData,
 * credits each touch through tambahNilaiAktif, and posts a self-repeating Handler loop that calls
 * hitungRazia every 100 ms. hitungRazia steps the phase counter, spawns cars and stars, adds the
 * junior's passive income and then calls hitungFaktorX, which moves the multiplier up or down from
 * the recent tap count. Earnings are written back to the GlobalData singleton as they change, and
 * number formatting goes through MainActivity. The loop, media players and database are created in
 * onCreateView and released in onDestroyView, so none of the helpers may run after the view is
 * gone.
 */
package exceed.cegatanpakpolisi;

import android.app.Fragment;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Random;

/**
 * Main play screen. Taps add setoran scaled by a multiplier, and a 100 ms loop runs a long green
 * phase and a short red razia phase with a +50 bonus. The fields below are state shared by that
 * loop and the touch handler.
 */
public class FragmentMain extends Fragment {

	public ProgressBar progressBar;
	public RelativeLayout lyMain, lyJalan, lyJalanMain;
	public TextView txtTimer, txtTotalSetoranText, txtTotalSetoran, txtTimerMusim, txtFaktorX;
	public ImageView imgBintang;
	public Typeface FTcomic, FTcomicbd;
	/* ANIMATION */
	public Animation anim_button, anim_nilai, anim_zoom, anim_button_setor, anim_bintang;
	/* RAZIA */
	public long musimMudikTimer;
	/**
	 * True during the green phase. It starts false with musimMudikTimer at 0, so the first tick
	 * takes the red branch, drops the timer to -1 and at once flips to green.
	 */
	public boolean musimMudik = false;
	/**
	 * razia is 0 in green and 50 in red; hitungFaktorX never lowers faktorX below 1; KecSetoran is
	 * a per-second passive rate that hitungRazia spreads over ten ticks.
	 */
	public float razia = 0, setoranPolisi = 0, setoranJunior = 0, KecSetoran = 0, KecSetoranPolisi = 0, totalSetoran = 0, faktorX = 1, jumlahTap = 0;
	public DBDataSource dataSource;
	public LinearLayout lyPolisiJunior;
	public Button btnPolisiJunior;
	/**
	 * Wall-clock time in tenths of a second, refreshed each tick; hitungFaktorX reads this, not
	 * the phase counter.
	 */
	public long waktuSekarang;
	/* PELUIT */
	public MediaPlayer mpPeluit = null, mpSirine = null;
	/**
	 * The play flags are true while a sound is free to start; they drop on start and the
	 * completion listeners raise them again, so a tap never restarts a whistle that is still
	 * playing.
	 */
	public Boolean peluitPlay = true, sirinePlay = true, sound = true;
	public Handler handler;
	public Runnable runnable;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final View view = inflater.inflate(R.layout.fragment_main, container, false);

		dataSource = new DBDataSource(getActivity());
		dataSource.open();

		FTcomic = Typeface.createFromAsset(getActivity().getAssets(), "fonts/comic.ttf");
		FTcomicbd = Typeface.createFromAsset(getActivity().getAssets(), "fonts/comicbd.ttf");

		anim_button = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_button);
		anim_nilai = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_nilai);
		anim_zoom = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_zoom);
		anim_button_setor = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_button_setor);
		anim_bintang = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_bintang);

		txtTimer = (TextView) view.findViewById(R.id.txtTimer);
		imgBintang = (ImageView) view.findViewById(R.id.imgBintang);

		mpPeluit = MediaPlayer.create(getActivity(), R.raw.peluit);
		mpSirine = MediaPlayer.create(getActivity(), R.raw.sirine);
		mpPeluit.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			public void onCompletion(MediaPlayer mediaPlayer) {
				peluitPlay = true;
			}
		});
		mpSirine.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			public void onCompletion(MediaPlayer mediaPlayer) {
				sirinePlay = true;
			}
		});

		lyMain = (RelativeLayout) view.findViewById(R.id.lyMain);
		lyJalan = (RelativeLayout) view.findViewById(R.id.lyJalan);
		lyJalanMain = (RelativeLayout) view.findViewById(R.id.lyJalanMain);
		lyPolisiJunior = (LinearLayout) view.findViewById(R.id.lyPolisiJunior);
		txtTotalSetoranText = (TextView) view.findViewById(R.id.txtTotalSetoranText);
		txtTotalSetoran = (TextView) view.findViewById(R.id.txtTotalSetoran);
		txtTimerMusim = (TextView) view.findViewById(R.id.txtTimerMusim);
		btnPolisiJunior = (Button) view.findViewById(R.id.btnPolisiJunior);

		btnPolisiJunior.setTypeface(FTcomicbd);
		txtTotalSetoranText.setTypeface(FTcomicbd);
		txtTotalSetoran.setTypeface(FTcomicbd);
		txtTimerMusim.setTypeface(FTcomic);

		progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
		txtFaktorX = (TextView) view.findViewById(R.id.txtFaktorX);
		txtFaktorX.setTypeface(FTcomicbd);

		lyMain.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				// Only ACTION_DOWN credits a tap; returning true consumes the gesture, so its
				// later move and up events also come here and do nothing.
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					tambahNilaiAktif(event.getX(), event.getY());
					jumlahTap++;
					break;
				}
				return true;
			}
		});

		/* BACKGROUND IMAGE ANIMATION */
		ImageView imgPolisi = (ImageView) view.findViewById(R.id.imgPolisi);
		imgPolisi.setBackgroundResource(R.drawable.polisi);
		AnimationDrawable frameAnimation = (AnimationDrawable) imgPolisi.getBackground();
		frameAnimation.start();

		/* BUTTON */
		btnPolisiJunior.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				v.startAnimation(anim_button);
				DialogLapor alert = new DialogLapor();
				alert.showDialog(getActivity(), "Lapor komandan, setoran kali ini sebesar :");
			}
		});

		waktuSekarang = (System.currentTimeMillis() / 100);
		handler = new Handler();
		runnable = new Runnable() {
			public void run() {
				txtTimer.setText(String.valueOf(waktuSekarang));
				// Rescheduling before the work keeps the loop alive when a step fails; any
				// exception from hitungRazia is swallowed, such as nextInt rejecting a zero-height
				// layout before the first draw.
				handler.postDelayed(this, 100);
				try {
					waktuSekarang = (System.currentTimeMillis() / 100);
					hitungRazia();
				} catch (Exception e) {
				}
			}
		};
		// The Handler is bound to the main thread's looper, so the first run waits until
		// onCreateView has returned and updateData has filled the rates.
		handler.post(runnable);

		// updateData must run before the catch-up check below, which multiplies by KecSetoran.
		updateData();
		updateSound();

		// The tenths difference divided by 10; if getLastUpdate keeps the same tenth units this is
		// whole seconds away, so a 60 s gap at rate 20 offers 1200, and only gaps over 5 with a
		// hired junior are offered.
		long selisih = (waktuSekarang - dataSource.getLastUpdate()) / 10;
		if (GlobalData.getInstance().dataPolisi.get(1).getLevel() >= 1 && selisih > 5) {
			DialogCekStart alert = new DialogCekStart();
			alert.showDialog(getActivity(), selisih * KecSetoran);
		}

		((MainActivity) getActivity()).loadInterstitial();
		return view;
	}

	@Override
	public void onDestroyView() {
		// The loop, the players and the database belong to this view; the next view starts its own.
		handler.removeCallbacks(runnable);
		mpPeluit.release();
		mpSirine.release();
		dataSource.close();
		super.onDestroyView();
	}

	public void updateSound() {
		// Only the siren is cut here; a whistle already playing runs to its end even when sound is
		// switched off.
		sound = dataSource.getSoundSetting();
		// sirinePlay is false only while the siren is playing.
		if (sirinePlay == false) {
			mpSirine.stop();
		}
	}

	public void playPeluit() {
		if (sound == true) {
			if (peluitPlay == true) {
				peluitPlay = false;
				mpPeluit.start();
			}
		}
	}

	public void playSirine() {
		if (sound == true) {
			if (sirinePlay == true) {
				sirinePlay = false;
				mpSirine.start();
			}
		}
	}

	public void updateData() {
		totalSetoran = GlobalData.getInstance().totalSetoran;
		setoranPolisi = GlobalData.getInstance().dataPolisi.get(0).getSetoran();
		setoranJunior = GlobalData.getInstance().SetoranJunior;

		txtTotalSetoran.setText(konversi(totalSetoran));

		/* menghitung KecSetoran secara otomatis */
		KecSetoran = 0;
		// Index 0 is the tap value and index 1 only gates the junior, so the passive rate sums
		// polisi from index 2 plus every pelanggaran and kendaraan entry.
		for (int i = 2; i < GlobalData.getInstance().dataPolisi.size(); i++) {
			KecSetoran += GlobalData.getInstance().dataPolisi.get(i).getSetoran();
		}
		for (int i = 0; i < GlobalData.getInstance().dataPelanggaran.size(); i++) {
			KecSetoran += GlobalData.getInstance().dataPelanggaran.get(i).getSetoran();
		}
		for (int i = 0; i < GlobalData.getInstance().dataKendaraan.size(); i++) {
			KecSetoran += GlobalData.getInstance().dataKendaraan.get(i).getSetoran();
		}

		/* polisi junior */
		if (GlobalData.getInstance().dataPolisi.get(1).getLevel() > 0) {
			lyPolisiJunior.setVisibility(View.VISIBLE);
		} else {
			lyPolisiJunior.setVisibility(View.GONE);
		}
	}

	public void tambahNilaiAktif(Float x, Float y) {

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);

		params.leftMargin = x.intValue();
		params.topMargin = y.intValue();
		// Both tap power and passive rate are scaled by the multiplier: faktorX 2, setoranPolisi
		// 5, KecSetoran 10 gives 2 * 15 = 30, while in red the same tap gives 52 * 15 = 780.
		float tambah = (faktorX + razia) * (setoranPolisi + KecSetoran);

		TextView textView = new TextView(getActivity());
		Animation anim_tambah = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_nilai);
		textView.setId((int) waktuSekarang);
		textView.setText("+" + konversiKoma(tambah));
		textView.startAnimation(anim_tambah);
		textView.setLayoutParams(params);
		textView.setTextSize(15);
		textView.setTextColor(Color.RED);
		textView.setTypeface(FTcomic);
		lyMain.addView(textView);
		hapusSetelahAnimasi(lyMain, textView);
		totalSetoran += tambah;
		// Mirrored into GlobalData at once so other screens read the new total.
		GlobalData.getInstance().totalSetoran = totalSetoran;

		// Tap income piles up here until hitungRazia reports and clears it about once every 10
		// ticks.
		KecSetoranPolisi += tambah;

		txtTotalSetoran.setText(konversi(totalSetoran));
		kendaraanTilang("kiri");
		playPeluit();
	}

	public void hitungRazia() {

		// Progress is set from the value before this tick's step, so the bar trails the label by
		// one tick.
		progressBar.setProgress((int) musimMudikTimer);

		/* menghitung razia */
		long hijau = 2500;
		long merah = 250;

		if (musimMudik == true) {
			/* Kendaraan TILANG */
			if (musimMudikTimer % 100 == 0) {
				kendaraanTilang("kanan");
			}
			if (musimMudikTimer % 100 == 25) {
				kendaraanLewat("kanan");
			}
			if (musimMudikTimer % 100 == 50) {
				kendaraanLewat("kiri");
			}
			musimMudikTimer = musimMudikTimer + 1;

			// Green counts up to 2500 ticks, then red restarts from 250 and counts down, so at 100
			// ms per tick the phases last about 250 s and 25 s.
			if (musimMudikTimer >= hijau) {
				progressBar.setMax((int) merah);
				Drawable progressDrawable = getResources().getDrawable(R.drawable.redprogress);
				progressBar.setProgressDrawable(progressDrawable);
				musimMudikTimer = merah;
				musimMudik = false;
				razia = 50;
				playSirine();
			}
		} else {

			/* Kendaraan TILANG */
			if (musimMudikTimer % 100 == 0) {
				kendaraanTilang("kanan");
			}
			if (musimMudikTimer % 100 == 25) {
				kendaraanTilang("kanan");
			}

			musimMudikTimer = musimMudikTimer - 1;
			// Java's % keeps the sign, so the -1 of the very first tick gives -1, not 0, and
			// spawns no star; from 249 down every third value does.
			if (musimMudikTimer % 3 == 0) {
				bintang_lewat();
			}

			// Testing <= 1 rather than == 0 also catches the -1 of the first tick.
			if (musimMudikTimer <= 1) {
				progressBar.setMax((int) hijau);
				Drawable progressDrawable = getResources().getDrawable(R.drawable.greenprogress);
				progressBar.setProgressDrawable(progressDrawable);
				musimMudik = true;
				razia = 0;
				// The report dialog needs a hired junior and a multiplier above 1.
				if (GlobalData.getInstance().dataPolisi.get(1).getLevel() >= 1 && faktorX > 1) {
					DialogLapor alert = new DialogLapor();
					alert.showDialog(getActivity(),
							"Lapor komandan, Razia kendaraan telah selsai dilaksanakan, \ndengan setoran sebesar :");
				}
			}
		}
		// The label shows ticks / 10, which is seconds at the nominal tick rate.
		txtTimerMusim.setText(String.valueOf(musimMudikTimer / 10));
		txtFaktorX.setText(String.valueOf((long) (faktorX + razia)));

		if (GlobalData.getInstance().dataPolisi.get(1).getLevel() > 0) {
			// Per tick the junior earns a tenth of the per-second rate times the multiplier:
			// KecSetoran 20 with faktorX 1 adds 2 per tick in green and 102 in red.
			GlobalData.getInstance().SetoranJunior = GlobalData.getInstance().SetoranJunior + ((KecSetoran / 10) * (faktorX + razia));
			btnPolisiJunior.setText(((MainActivity) getActivity()).konversi(GlobalData.getInstance().SetoranJunior));
		}

		// The counter moves by one each tick in either phase, so it lands on a multiple of 10
		// about once per 10 ticks and MainActivity gets tap income per second.
		if (musimMudikTimer % 10 == 0) {
			((MainActivity) getActivity()).updateKecepatan(konversiKoma(KecSetoranPolisi));
			KecSetoranPolisi = 0;
		}
		hitungFaktorX();
	}

	public void hitungFaktorX() {
		// Every 3 s of wall-clock time; a check is missed when a delayed tick jumps past a
		// multiple of 30.
		if (waktuSekarang % 30 == 0) {
			if (jumlahTap > 3) {
				faktorX++;
			} else {
				if (faktorX > 1) {
					faktorX--;
				}
			}
			// Reset to 1, not 0, so rising needs at least 3 taps per window: 3 taps make 4 > 3 and
			// faktorX goes from 1 to 2, while fewer taps drop it by 1, but not below 1.
			jumlahTap = 1;
		}

	}

	public String konversi(float data) {
		// Both formatters need the fragment attached to MainActivity; getActivity returns null
		// once it is detached.
		return ((MainActivity) getActivity()).konversi(data);
	}

	public String konversiKoma(float data) {
		return ((MainActivity) getActivity()).konversiKoma(data);
	}

	public void kendaraanLewat(String arah) {
		// Half the road height minus 10 splits the lanes: a 200 px lyJalan gives 90, so left cars
		// sit 0..89 px from the bottom and right cars 90..179. nextInt needs a positive bound, so
		// the road must be taller than 20 px.
		int lebarJalan = (lyJalan.getHeight() / 2) - 10;
		Random r = new Random();
		int randomPosisi = r.nextInt(lebarJalan);
		// Index range is 0 to length - 1. With nine drawables that is 0..8.
		int randomMobil = r.nextInt(kendaraan().length);

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);

		ImageView imgMobil = new ImageView(getActivity());

		imgMobil.setImageResource(kendaraan()[randomMobil]);
		if (arah.equals("kanan")) {
			Animation anim_kanan = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_kanan);
			// Mirroring the drawable makes it face its direction of travel.
			imgMobil.setScaleX(-1);
			imgMobil.startAnimation(anim_kanan);
			params.bottomMargin = lebarJalan + randomPosisi;
		} else {
			Animation mobil_kiri = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_kiri);
			imgMobil.startAnimation(mobil_kiri);
			params.bottomMargin = randomPosisi;
		}

		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		imgMobil.setLayoutParams(params);
		lyJalanMain.addView(imgMobil);
		hapusSetelahAnimasi(lyJalanMain, imgMobil);

	}

	public void kendaraanTilang(String arah) {
		int lebarJalan = (lyJalan.getHeight() / 2) - 10;
		Random r = new Random();
		// Ticketed cars use half the spread: with lebarJalan 90 the offset is 0..44, placing the
		// right lane 122..166 px from the bottom; lebarJalan / 2 must be at least 1.
		int randomPosisi = r.nextInt(lebarJalan / 2);
		int randomMobil = r.nextInt(kendaraan().length);

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);

		ImageView imgMobil = new ImageView(getActivity());

		imgMobil.setImageResource(kendaraan()[randomMobil]);
		if (arah.equals("kanan")) {
			Animation anim_kanan = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_kanan_tilang);
			imgMobil.setScaleX(-1);
			imgMobil.startAnimation(anim_kanan);
			params.bottomMargin = lebarJalan + (lebarJalan / 4) + 10 + randomPosisi;
		} else {
			Animation mobil_kiri = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_kiri_tilang);
			imgMobil.startAnimation(mobil_kiri);
			params.bottomMargin = randomPosisi;
		}

		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		imgMobil.setLayoutParams(params);
		lyJalanMain.addView(imgMobil);
		hapusSetelahAnimasi(lyJalanMain, imgMobil);

	}

	public void bintang_lewat() {
		int tinggiMain = lyMain.getHeight();
		Random r = new Random();
		// Stars start anywhere over lyMain's height, which must be nonzero for nextInt.
		int randomPosisi = r.nextInt(tinggiMain);

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);

		ImageView imgBintangLewat = new ImageView(getActivity());

		imgBintangLewat.setImageResource(R.drawable.bintang_geser);
		Animation anim_kiri = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_kiri);
		imgBintangLewat.startAnimation(anim_kiri);
		params.bottomMargin = randomPosisi;

		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		imgBintangLewat.setLayoutParams(params);
		lyMain.addView(imgBintangLewat);
		hapusSetelahAnimasi(lyMain, imgBintangLewat);

	}

	public void hapusSetelahAnimasi(final ViewGroup layout, final View view) {
		// Each added text, car or star is removed once its animation has run.
		layout.postDelayed(new Runnable() {
			public void run() {
				layout.removeView(view);
			}
		}, view.getAnimation().computeDurationHint());
	}

	public int[] kendaraan() {
		// A new array is built on each call; callers index it twice and get the same contents both
		// times.
		int[] kendaraan = new int[] { R.drawable.sedan1, R.drawable.sedan2, R.drawable.sedan3, R.drawable.pickup1, R.drawable.otongmotor, R.drawable.otongpol,
				R.drawable.bus, R.drawable.truk1, R.drawable.truk3 };
		return kendaraan;
	}

}
