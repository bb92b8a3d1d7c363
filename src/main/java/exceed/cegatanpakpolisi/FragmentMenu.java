/*
 * Shows one list at a time in a single RecyclerView by swapping its adapter. The three upgrade
 * lists come straight from GlobalData, and the settings list is built here each time the view is
 * created. All four top buttons share one click listener. MainActivity calls updateData after
 * purchases and once a second, so an open upgrade list is rebound as the total changes. The dialog
 * methods read GlobalData by position.
 */
package exceed.cegatanpakpolisi;

import android.app.AlertDialog;
import android.app.Fragment;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * Menu under the game screen: the three upgrade lists and the settings list, one at a time.
 */
public class FragmentMenu extends Fragment {

	/**
	 * Whichever adapter is set here tells which list is open, and updateData checks its type.
	 */
	public RecyclerView recyclerView;
	public Typeface FTcomicbd;
	public ArrayList<Setting> dataSetting;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final View view = inflater.inflate(R.layout.fragment_menu, container, false);

		FTcomicbd = Typeface.createFromAsset(getActivity().getAssets(), "fonts/comicbd.ttf");

		recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
		recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

		// Rebuilt on every onCreateView, and its order fixes the row positions the settings list
		// shows.
		dataSetting = new ArrayList<Setting>();
		dataSetting.add(new Setting(1, "Suara", R.drawable.ic_suara));
		dataSetting.add(new Setting(2, "Beri Nilai", R.drawable.ic_rate));
		dataSetting.add(new Setting(3, "Bagikan", R.drawable.ic_share));
		dataSetting.add(new Setting(4, "Aplikasi Lain", R.drawable.ic_more));
		dataSetting.add(new Setting(5, "Tentang Kami", R.drawable.ic_tentang));

		// The three list buttons carry their table name as tag.
		View.OnClickListener pilihMenu = new View.OnClickListener() {
			public void onClick(View v) {
				// Only the settings button is matched by id. Any other button is routed by its
				// tag, so a new upgrade list needs only a tag with its table name.
				if (v.getId() == R.id.btnSetting) {
					recyclerView.setAdapter(new SettingRecAdapter(getActivity(), dataSetting, FragmentMenu.this));
				} else {
					tampilData((String) v.getTag());
				}
			}
		};
		view.findViewById(R.id.btnPolisi).setOnClickListener(pilihMenu);
		view.findViewById(R.id.btnPelanggaran).setOnClickListener(pilihMenu);
		view.findViewById(R.id.btnKendaraan).setOnClickListener(pilihMenu);
		view.findViewById(R.id.btnSetting).setOnClickListener(pilihMenu);

		// Gives the list an adapter before the view is returned, because updateSetting calls
		// getAdapter() without a null check.
		tampilData("polisi");
		return view;
	}

	/**
	 * The adapter gets GlobalData's own list, because a purchase writes back to it by position.
	 */
	public void tampilData(String tb) {
		ArrayList<Cegatan> data;
		if (tb.equals("polisi")) {
			data = GlobalData.getInstance().dataPolisi;
		} else if (tb.equals("pelanggaran")) {
			data = GlobalData.getInstance().dataPelanggaran;
		} else {
			// Any table name other than polisi or pelanggaran opens the kendaraan list.
			data = GlobalData.getInstance().dataKendaraan;
		}
		recyclerView.setAdapter(new RecycleAdapter(getActivity(), data, this, tb));
	}

	/** Rebinds the list only while an upgrade list, not the settings list, is open. */
	public void updateData() {
		if (recyclerView.getAdapter() instanceof RecycleAdapter) {
			recyclerView.getAdapter().notifyDataSetChanged();
		}
	}

	public void updateSetting() {
		// Unlike updateData, this notifies whichever adapter is open, the settings one included.
		recyclerView.getAdapter().notifyDataSetChanged();
	}

	public void dialogPelanggaran(int pos) {
		// pos indexes dataPelanggaran directly, so it must be a position in that list; a value out
		// of range throws IndexOutOfBoundsException.
		Cegatan pelanggaran = GlobalData.getInstance().dataPelanggaran.get(pos);
		new AlertDialog.Builder(getActivity())
				.setTitle(pelanggaran.getNama())
				.setMessage(pelanggaran.getKeterangan())
				.setPositiveButton("OK", null)
				.show();
	}

	public void tentangKami() {
		new AlertDialog.Builder(getActivity())
				.setTitle("Tentang Kami")
				.setMessage(getString(R.string.app_name) + "\nVersi 1.0")
				.setPositiveButton("OK", null)
				.show();
	}
}
