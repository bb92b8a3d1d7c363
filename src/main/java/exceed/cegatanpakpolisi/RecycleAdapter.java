/*
 * Turns a list of Cegatan items into upgradeable rows for one table, chosen by tabel. Each bind
 * fills the name, image, level bar, price and income label. It then shows, enables or hides the
 * upgrade button by comparing the row's price with the shared GlobalData.totalSetoran. Pressing
 * upgrade spends that price, writes the new level, price and income into the matching GlobalData
 * list, and asks FragmentMenu and MainActivity to refresh. The formatting and refresh calls cast
 * the Activity to MainActivity, so it must be one.
 */
package exceed.cegatanpakpolisi;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;

public class RecycleAdapter extends RecyclerView.Adapter<RecycleAdapter.ViewHolder> {
    private ArrayList<Cegatan> cegatanList;
    private Activity activity;
    private FragmentMenu fragmentMenu;
    /**
     * Compared against "polisi", "pelanggaran" and "kendaraan". The bind checks tolerate null, but
     * the click handler and showPasal call tabel.equals, so tabel must be non-null once rows are
     * tapped.
     */
    private String tabel;

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView txtNama,txtLevel,txtHarga,txtSetoran;
        public ImageButton btnUp;
        public ProgressBar progressBar;
        public ImageView imgGambar;

        public ViewHolder(View v) {
            super(v);
            v.setOnClickListener(this);
            txtNama = (TextView) v.findViewById(R.id.txtNama);
            txtLevel = (TextView) v.findViewById(R.id.txtLevel);
            txtHarga = (TextView) v.findViewById(R.id.txtHarga);
            txtSetoran = (TextView) v.findViewById(R.id.txtSetoran);
            btnUp = (ImageButton) v.findViewById(R.id.btnUp);
            progressBar = (ProgressBar) v.findViewById(R.id.progressBar);
            imgGambar = (ImageView) v.findViewById(R.id.imgGambar);
        }

        @Override
        public void onClick(View view) {
            // A tap on the row body sends the adapter position to showPasal. The upgrade button
            // has its own listener.
            showPasal(getPosition());
        }

    }

    public RecycleAdapter(Activity activity, ArrayList<Cegatan> cegatanList, FragmentMenu fragment, String tb) {
        this.cegatanList = cegatanList;
        this.activity = activity;
        this.fragmentMenu = fragment;
        this.tabel = tb;
    }

    //Getting The Size
    @Override
    public int getItemCount() {
        return cegatanList.size();
    }

    @Override
    public RecycleAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_layout, parent, false);
        RecycleAdapter.ViewHolder vh = new RecycleAdapter.ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position)
    {
        holder.txtNama.setText(cegatanList.get(position).getNama());
        holder.imgGambar.setImageResource(cegatanList.get(position).getGambar());
        holder.txtLevel.setText(cegatanList.get(position).getLevelTxt());

        String harga = konversi(cegatanList.get(position).getHarga());

        holder.txtHarga.setText(harga);
        // Max is set before progress because setProgress clamps to the current max, which on a
        // recycled holder may still be another row's max.
        holder.progressBar.setMax(cegatanList.get(position).getLevelMax());
        holder.progressBar.setProgress(cegatanList.get(position).getLevel());

        String Setoran;
        // Polisi position 0 shows income per tap. Polisi position 1 shows a truncated percent, so
        // setoran 4.7 reads " +4% bonus". Every other row shows income per second and appends the
        // next upgrade's increment to the name. The name is set in every branch so a recycled
        // holder never keeps another row's "(+ ...)" suffix.
        if (position==0 && "polisi".equals(tabel))
        {
            Setoran = konversi(cegatanList.get(position).getSetoran());
            Setoran = "+" + Setoran + " / tap";
            holder.txtNama.setText(cegatanList.get(position).getNama());
        }
        else if (position==1 && "polisi".equals(tabel))
        {
            Setoran = String.valueOf(cegatanList.get(position).getSetoran().longValue());
            Setoran = " +" + Setoran + "% bonus";
            holder.txtNama.setText(cegatanList.get(position).getNama());
        }
        else
        {
            Setoran = konversiKoma(cegatanList.get(position).getSetoran());
            String SetoranTambah = konversiKoma(cegatanList.get(position).getSetoranTambah());
            Setoran = " +" + Setoran+ " / detik";
            holder.txtNama.setText(cegatanList.get(position).getNama() + " (+ " + SetoranTambah +")");
        }
        holder.txtSetoran.setText(Setoran);

        // Reset to visible first because a recycled holder may still carry GONE from a maxed-out
        // row.
        holder.btnUp.setVisibility(View.VISIBLE);
        holder.txtHarga.setVisibility(View.VISIBLE);

        int level = cegatanList.get(position).getLevel();
        int levelMax = cegatanList.get(position).getLevelMax();

        // Below max and affordable gives an enabled green button, and below max but unaffordable
        // gives a disabled off button. At max both button and price are hidden. With a price of
        // 500, a total of 600 enables the button and a total of 400 disables it.
        if (level < levelMax )
        {
            if (GlobalData.getInstance().totalSetoran >= cegatanList.get(position).getHarga())
            {
                holder.btnUp.setEnabled(true);
                holder.btnUp.setBackgroundResource(R.drawable.btn_hijau);
            }
            else
            {
                holder.btnUp.setEnabled(false);
                holder.btnUp.setBackgroundResource(R.drawable.btn_off);
            }
        }
        else
        {
            holder.btnUp.setVisibility(View.GONE);
            holder.txtHarga.setVisibility(View.GONE);
        }

        holder.imgGambar.setImageResource(cegatanList.get(position).getGambar());

        // The handler relies on the enabled and visible state set above and uses the position
        // captured at this bind. It reads current values from cegatanList and writes them to the
        // GlobalData list for this table at that index.
        holder.btnUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                GlobalData.getInstance().totalSetoran = GlobalData.getInstance().totalSetoran-cegatanList.get(position).getHarga() ;
                if(tabel.equals("polisi"))
                {
                    GlobalData.getInstance().dataPolisi.get(position).setLevel(cegatanList.get(position).getLevel() + 1);
                    // Each upgrade multiplies the price by 2.5, so 500 becomes 1250 and then 3125.
                    GlobalData.getInstance().dataPolisi.get(position).setHarga(cegatanList.get(position).getHarga() * 2.5f);
                    // Polisi position 0 doubles its income, 10 to 20 to 40. Every other row adds
                    // its fixed setoranTambah, for example 0 to 4 to 8.
                    if(position==0)
                    {
                        GlobalData.getInstance().dataPolisi.get(position).setSetoran(cegatanList.get(position).getSetoran() + cegatanList.get(position).getSetoran());
                    }
                    else
                    {
                        GlobalData.getInstance().dataPolisi.get(position).setSetoran(cegatanList.get(position).getSetoran() + cegatanList.get(position).getSetoranTambah());
                    }
                }
                else if(tabel.equals("pelanggaran"))
                {
                    GlobalData.getInstance().dataPelanggaran.get(position).setLevel(cegatanList.get(position).getLevel() + 1);
                    GlobalData.getInstance().dataPelanggaran.get(position).setHarga(cegatanList.get(position).getHarga() * 2.5f);
                    GlobalData.getInstance().dataPelanggaran.get(position).setSetoran(cegatanList.get(position).getSetoran() + cegatanList.get(position).getSetoranTambah());

                }
                else if(tabel.equals("kendaraan"))
                {
                    GlobalData.getInstance().dataKendaraan.get(position).setLevel(cegatanList.get(position).getLevel() + 1);
                    GlobalData.getInstance().dataKendaraan.get(position).setHarga(cegatanList.get(position).getHarga() * 2.5f);
                    GlobalData.getInstance().dataKendaraan.get(position).setSetoran(cegatanList.get(position).getSetoran() + cegatanList.get(position).getSetoranTambah());
                }

                // Both refreshes run after GlobalData changes, so the rows and the main totals
                // show the new level, price and reduced total.
                fragmentMenu.updateData();
                ((MainActivity) activity).updateMain();
            }
        });
    }

    public void showPasal(Integer pos)
    {
        if(tabel.equals("pelanggaran")) fragmentMenu.dialogPelanggaran(pos);
    }

    /**
     * Both formatters delegate to MainActivity's konversi and konversiKoma.
     */
    public String konversi(float data)
    {
        return ((MainActivity) activity).konversi(data);
    }
    public String konversiKoma(float data)
    {
        return ((MainActivity) activity).konversiKoma(data);
    }

}
