/*
 * Shows a caller-supplied report text together with the pending junior setoran from GlobalData and
 * its percentage bonus, in a dialog that only the yes button closes. Yes moves both amounts into
 * totalSetoran and zeroes SetoranJunior. It then has MainActivity refresh, save and show an
 * interstitial. A DBDataSource is opened when the dialog appears and closed on yes.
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

public class DialogLapor {
	
	public TextView txtSetoran, txtSetoranBonus, txtLapor, txtLaporBonus;
	public Typeface FTcomicbd;
	public DBDataSource dataSource;
	
	public void showDialog(final Activity activity, String lapor){
		
		final Dialog d = new Dialog(activity);
		d.requestWindowFeature(Window.FEATURE_NO_TITLE);
		d.setCancelable(false);
		d.setContentView(R.layout.dialog_lapor);
		// The yes handler is the only place this connection is closed.
		dataSource = new DBDataSource(activity);
		dataSource.open();
	
		FTcomicbd = Typeface.createFromAsset(activity.getAssets(), "fonts/comicbd.ttf");
		txtSetoran = (TextView) d.findViewById(R.id.txtSetoran);
		txtSetoranBonus = (TextView) d.findViewById(R.id.txtSetoranBonus);
		txtLapor = (TextView) d.findViewById(R.id.txtLapor);
		txtLaporBonus = (TextView) d.findViewById(R.id.txtLaporBonus);
		txtSetoran.setTypeface(FTcomicbd);
		txtSetoranBonus.setTypeface(FTcomicbd);
		txtLapor.setTypeface(FTcomicbd);
		txtLaporBonus.setTypeface(FTcomicbd);
		
		txtLapor.setText(lapor);
		
		Float junior = GlobalData.getInstance().SetoranJunior;
		Float persenBonus = GlobalData.getInstance().dataPolisi.get(1).getSetoran();
		String setoranJuniorTxt, bonusTxt;
		setoranJuniorTxt = ((MainActivity)activity).konversi(junior);
		// The bonus shown is junior times the rate over 100: junior 500 at rate 8 shows 40.
		bonusTxt = ((MainActivity)activity).konversi(junior*persenBonus/100);
		
		txtSetoran.setText(setoranJuniorTxt);
		txtSetoranBonus.setText(bonusTxt);
		
		Button btn_yes = (Button) d.findViewById(R.id.btn_yes);
		btn_yes.setTypeface(FTcomicbd);
		btn_yes.setOnClickListener
		(
			new OnClickListener()
			{
				@Override
				public void onClick(View v) 
				{
					d.dismiss();
					dataSource.close();
				
					// Read again at click time rather than reusing the shown values, so any change
					// to SetoranJunior while the dialog was open is included.
					Float junior = GlobalData.getInstance().SetoranJunior;
					Float bonus = GlobalData.getInstance().dataPolisi.get(1).getSetoran()*junior/100;
					GlobalData.getInstance().totalSetoran =  GlobalData.getInstance().totalSetoran + junior + bonus;
					// Zeroed so the same junior amount is not added again by a later report.
					GlobalData.getInstance().SetoranJunior = 0f;
					((MainActivity)activity).updateMain();
					((MainActivity)activity).simpanDatabase();
					((MainActivity)activity).showInterstitial();
				}
			}
		);
		
		d.show();
	}
}
