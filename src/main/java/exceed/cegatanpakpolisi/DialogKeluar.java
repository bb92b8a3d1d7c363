/*
 * Asks whether to leave the game, in a dialog that only its buttons can close. Both buttons save
 * through MainActivity.simpanDatabase, so the activity must be a MainActivity. Yes then dismisses
 * the dialog and finishes the activity; no only dismisses it.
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

public class DialogKeluar {
	
	public TextView txtDia;
	public Typeface FTcomicbd;
	
	public void showDialog(final Activity activity){
		
		final Dialog d = new Dialog(activity);
		d.requestWindowFeature(Window.FEATURE_NO_TITLE);
		d.setCancelable(false);
		d.setContentView(R.layout.dialog_keluar);
		FTcomicbd = Typeface.createFromAsset(activity.getAssets(), "fonts/comicbd.ttf");
		
		txtDia = (TextView) d.findViewById(R.id.txtSetoranDialog);
		txtDia.setTypeface(FTcomicbd);
		
		Button btn_yes = (Button) d.findViewById(R.id.btn_yes);
		btn_yes.setTypeface(FTcomicbd);
		btn_yes.setOnClickListener
		(
			new OnClickListener()
			{
				@Override
				public void onClick(View v) 
				{
					((MainActivity)activity).simpanDatabase();
					d.dismiss();
					activity.finish();
				}
			}
		);
		
		// Saves even when the player chooses to stay.
		Button btn_no = (Button) d.findViewById(R.id.btn_no);
		btn_no.setTypeface(FTcomicbd);
		btn_no.setOnClickListener
		(
			new OnClickListener()
			{
				@Override
				public void onClick(View v) 
				{
					((MainActivity)activity).simpanDatabase();
					d.dismiss();
				}
			}
		);
		
		d.show();
	}
}
