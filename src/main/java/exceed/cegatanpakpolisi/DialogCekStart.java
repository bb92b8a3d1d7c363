/*
 * Shows a non-cancelable report of setoran earned while the player was away, plus a bonus of that
 * amount times the percentage from dataPolisi.get(1).getSetoran(). The activity passed in must be
 * a MainActivity, since konversi formats the values. On yes, both amounts are added to the global
 * total before the screen is refreshed and the data saved.
 */
package exceed.cegatanpakpolisi;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Typeface;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

public class DialogCekStart {

	public TextView txtSetoran, txtSetoranBonus, txtLapor, txtLaporBonus;
	/**
	 * Kept as fields so the click handler adds exactly the amounts that were shown.
	 */
	Float setoranJunior, bonus;
	public Typeface FTcomicbd;

	public void showDialog(final Activity activity, float setoran) {

		final Dialog d = new Dialog(activity);
		d.requestWindowFeature(Window.FEATURE_NO_TITLE);
		d.setCancelable(false);
		d.setContentView(R.layout.dialog_lapor);
		FTcomicbd = Typeface.createFromAsset(activity.getAssets(),
				"fonts/comicbd.ttf");
		txtSetoran = (TextView) d.findViewById(R.id.txtSetoran);
		txtSetoranBonus = (TextView) d.findViewById(R.id.txtSetoranBonus);
		txtLapor = (TextView) d.findViewById(R.id.txtLapor);
		txtLaporBonus = (TextView) d.findViewById(R.id.txtLaporBonus);
		txtSetoran.setTypeface(FTcomicbd);
		txtSetoranBonus.setTypeface(FTcomicbd);
		txtLapor.setTypeface(FTcomicbd);
		txtLaporBonus.setTypeface(FTcomicbd);

		txtLapor.setText("Lapor komandan \nSelama komandan meninggalkan permainan, ada setoran masuk sebesar :");

		// Example: setoran 200 at a rate of 10 gives bonus 200 * 10 / 100 = 20, so yes adds 220 to
		// totalSetoran.
		setoranJunior = setoran;
		bonus = GlobalData.getInstance().dataPolisi.get(1).getSetoran() * setoranJunior;
		bonus = bonus / 100;

		String setoranJuniorTxt, bonusTxt;
		setoranJuniorTxt = ((MainActivity) activity).konversi(setoranJunior);
		bonusTxt = ((MainActivity) activity).konversi(bonus);

		txtSetoran.setText(setoranJuniorTxt);
		txtSetoranBonus.setText(bonusTxt);

		Button btn_yes = (Button) d.findViewById(R.id.btn_yes);
		btn_yes.setTypeface(FTcomicbd);
		btn_yes.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// updateMain and simpanDatabase run after the total changes, so both the screen
				// and the saved data get the new sum.
				GlobalData.getInstance().totalSetoran = GlobalData
						.getInstance().totalSetoran
						+ setoranJunior
						+ bonus;

				((MainActivity) activity).updateMain();
				((MainActivity) activity).simpanDatabase();

				d.dismiss();
			}
		});

		d.show();

	}
}
