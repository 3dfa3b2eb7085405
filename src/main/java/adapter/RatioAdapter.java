/*
 * Lists aspect-ratio choices, each with a title and an icon from a Ratio item. The selected one is
 * marked by tinting both the icon and the title with the selected grid colour from AppUtils
 * instead of drawing a border. The selection starts at "0", so the first ratio is highlighted, and
 * it changes only through setSelectedPosition, which does not redraw the rows.
 */
package adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.collage.data.AppUtils;

import com.bumptech.glide.Glide;
import com.zenroro.collage.photo.editor.frame.Models.Ratio;
import com.zenroro.collage.photo.editor.frame.R;

import java.util.ArrayList;

public class RatioAdapter extends RecyclerView.Adapter {
    Activity activity;
    ArrayList ratios;
    String selectedPosition = "0";

    public RatioAdapter(Activity act, ArrayList arrayList) {
        this.ratios = arrayList;
        this.activity = act;
    }

    @Override
    public int getItemCount() {
        return this.ratios.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int i) {
        bindItem((RatioViewHolder) viewHolder, i);
    }

    @Override
    public RatioViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new RatioViewHolder(LayoutInflater.from(activity).inflate(R.layout.adapter_ratio, viewGroup, false));
    }

    public class RatioViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        LinearLayout border;
        ImageView image;

        public RatioViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.textRatio);
            border = (LinearLayout) view.findViewById(R.id.border);
            image = (ImageView) view.findViewById(R.id.imageView);
        }
    }

    public void bindItem(RatioViewHolder ratioViewHolder, int i) {
        // Empty is checked before parsing. In practice the field only holds String.valueOf of an
        // int; for example, "2" highlights the third ratio.
        if (selectedPosition.equals("") || i != Integer.parseInt(selectedPosition)) {
            // The AppUtils values are colour resource ids resolved through ContextCompat, so the
            // icon and the title share one colour.
            ratioViewHolder.image.setColorFilter(ContextCompat.getColor(activity, AppUtils.gridNormalColor));
            ratioViewHolder.title.setTextColor(ContextCompat.getColor(activity, AppUtils.gridNormalColor));
        } else {
            ratioViewHolder.image.setColorFilter(ContextCompat.getColor(activity, AppUtils.gridSelectedColor));
            ratioViewHolder.title.setTextColor(ContextCompat.getColor(activity, AppUtils.gridSelectedColor));
        }
        ratioViewHolder.title.setText(((Ratio) ratios.get(i)).getTitle());
        Glide.with(activity).load(((Ratio) ratios.get(i)).getImage()).into(ratioViewHolder.image);
    }

    /**
     * The caller must refresh the adapter afterwards for the new tint to appear.
     */
    public void setSelectedPosition(int position) {
        this.selectedPosition = String.valueOf(position);
    }

}
