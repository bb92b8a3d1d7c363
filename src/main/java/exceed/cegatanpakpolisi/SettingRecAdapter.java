/*
 * Shows the settings menu as Setting rows, each with a name and an icon button, and maps each
 * button to an action by the row's id. Id 1 toggles sound through DBDataSource and then asks
 * FragmentMenu and MainActivity to refresh. Ids 2 to 4 open store or share intents built from the
 * app's package name, and id 5 calls FragmentMenu's about screen. The database is opened just
 * before each read or write and closed right after.
 */
package exceed.cegatanpakpolisi;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import java.util.ArrayList;

public class SettingRecAdapter extends RecyclerView.Adapter<SettingRecAdapter.ViewHolder> {
    private ArrayList<Setting> settingList;
    private FragmentMenu fragmentMenu;
    /**
     * Replaced by a new instance on every bind. The click listeners read this field, so a click
     * uses the instance from the most recent bind of any row.
     */
    public DBDataSource dataSource;
    private Activity activity;

    public static class ViewHolder extends RecyclerView.ViewHolder
    {
        public TextView txtNama;
        public ImageButton btnUp;

        public ViewHolder(View v)
        {
            super(v);
            txtNama = (TextView) v.findViewById(R.id.txtNama);
            btnUp = (ImageButton) v.findViewById(R.id.btnUp);
        }
    }

    public SettingRecAdapter(Activity activity, ArrayList<Setting> settingList, FragmentMenu fragment)
    {
        this.settingList = settingList ;
        this.activity = activity;
        this.fragmentMenu = fragment;
    }

    @Override
    public int getItemCount()
    {
        return settingList.size();
    }

    @Override
    public SettingRecAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_setting, parent, false);
        SettingRecAdapter.ViewHolder vh = new SettingRecAdapter.ViewHolder(v);
        return vh;
    }

    public void shareApp() //Method Untuk Share Link APK  -----------------------------------
    {
        String appName = this.activity.getResources().getString(R.string.app_name);
        String contentShare = "Dapatkan Aplikasi " + appName + " di PlayStore : " + "https://play.google.com/store/apps/details?id="+this.activity.getPackageName();

        // Html.fromHtml turns the text into a Spanned, and String.valueOf flattens it back to a
        // plain String for EXTRA_TEXT.
        String txtShare = String.valueOf(Html.fromHtml(contentShare));

        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_TEXT, txtShare);
        // createChooser makes the user pick the receiving app each time instead of using a
        // remembered default.
        this.activity.startActivity(Intent.createChooser(sendIntent, "Share using..."));
    }

    public void rateApp() // Method Intent ke PlayStore
    {
        Intent storeIntent = storeIntentForUrl("https://play.google.com/store/apps/details?id="+this.activity.getPackageName());
        this.activity.startActivity(storeIntent);
    }

    public void nextApp() // Method Intent ke PlayStore
    {
        Intent storeIntent = storeIntentForUrl("https://play.google.com/store/apps/developer?id=Sample+Developer");
        this.activity.startActivity(storeIntent);
    }

    private Intent storeIntentForUrl(String url)
    {
//      Bertujuan Untuk masuk Kedalam PlayStore
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // NO_HISTORY keeps the store screen off the back stack once the user leaves it. On API 21
        // and later, MULTIPLE_TASK with NEW_DOCUMENT opens it as its own task. Older versions get
        // CLEAR_WHEN_TASK_RESET, which drops it when the task is reset from the launcher.
        int flags = Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            flags |= Intent.FLAG_ACTIVITY_NEW_DOCUMENT;
        } else {
            flags |= Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET;
        }

        intent.addFlags(flags);

        return intent;
    }

    @Override
    public void onBindViewHolder(SettingRecAdapter.ViewHolder holder, final int position)
    {
        // Each bind opens dataSource to read the sound setting and closes it again. The click
        // handler below reopens it before use and closes it afterwards.
        dataSource = new DBDataSource(activity);
        dataSource.open();

        holder.txtNama.setTypeface(fragmentMenu.FTcomicbd);
        holder.txtNama.setText(settingList.get(position).getNama());
        holder.btnUp.setImageResource(settingList.get(position).getGambar());
        holder.btnUp.setEnabled(true);

        // Only row id 1 reflects stored state: the coklat background when sound is on and btn_off
        // when it is off. Every other row always gets coklat.
        if(settingList.get(position).getId()==1)
        {
            if(dataSource.getSoundSetting())
            {
                holder.btnUp.setBackgroundResource(R.drawable.btn_coklat);
            }
            else
            {
                holder.btnUp.setBackgroundResource(R.drawable.btn_off);
            }
        }
        else
        {
            holder.btnUp.setBackgroundResource(R.drawable.btn_coklat);
        }
        dataSource.close();

        holder.btnUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // Ids outside 1 to 5 match no branch, so their button does nothing.
                if(settingList.get(position).getId() == 1)
                {
                    // Reopened here because the bind above closes it.
                    dataSource.open();

                    // The stored flag is flipped before the two refresh calls so they run after
                    // the new value is written.
                    if(dataSource.getSoundSetting()) dataSource.setSoundSetting(false);
                    else dataSource.setSoundSetting(true);

                    fragmentMenu.updateSetting();
                    ((MainActivity) activity).updateSound();
                    dataSource.close();
                }
                else if(settingList.get(position).getId() == 2)
                {
                   rateApp();
                }
                else if(settingList.get(position).getId() == 3)
                {
                    shareApp();
                }
                else if(settingList.get(position).getId() == 4)
                {
                    nextApp();
                }
                else if(settingList.get(position).getId() == 5)
                {
                    fragmentMenu.tentangKami();
                }
            }
        });
    }
}
