/*
 * Feeds a list view from a list of Application records. getCount and getItem read that list
 * directly. getView binds one row, reusing the recycled row view when the list passes one in and
 * inflating adapter_home_ads otherwise.
 */
package adapter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evocative.lib.models.Application;
import com.zenroro.collage.photo.editor.frame.R;

import java.util.List;

/**
 * The home screen's more-apps grid: each app's icon and name; a tap opens its store page.
 */
public class HomeAdsListAdapter extends BaseAdapter {
    private final Context context;
    private final List<Application> apps;

    public HomeAdsListAdapter(Context context, List<Application> apps) {
        this.context = context;
        this.apps = apps;
    }

    @Override
    public int getCount() {
        return apps.size();
    }

    @Override
    public Object getItem(int position) {
        return apps.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.adapter_home_ads, parent, false);
        Application app = apps.get(position);
        ((TextView) view.findViewById(R.id.txtHomeAppName)).setText(app.getAppName());
        // Glide shows default_image until the icon arrives; because the request targets the row's
        // ImageView, a later load into a recycled row replaces the earlier one.
        Glide.with(context).load(app.getIcon()).placeholder(R.drawable.default_image)
                .into((ImageView) view.findViewById(R.id.imgHomeAppIcon));
        // A new listener is set on every bind, so a recycled row opens the app now at its position
        // (captured in app), not the one it showed before.
        view.setOnClickListener(v -> {
            try {
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(app.getAppUrl())));
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        });
        return view;
    }
}
