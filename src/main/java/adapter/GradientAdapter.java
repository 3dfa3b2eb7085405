package adapter;

import android.app.Activity;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zenroro.collage.photo.editor.frame.R;

import java.util.ArrayList;

public class GradientAdapter extends RecyclerView.Adapter {
    Activity activity;
    ArrayList gradients;
    String selectedPosition = "";

    public GradientAdapter(Activity act, ArrayList arrayList) {
        this.activity = act;
        this.gradients = arrayList;
    }

    @Override
    public int getItemCount() {
        return this.gradients.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int i) {
        bindItem((GradientViewHolder) viewHolder, i);
    }

    @Override
    public GradientViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new GradientViewHolder(LayoutInflater.from(activity).inflate(R.layout.adapter_gradient, viewGroup, false));
    }

    public class GradientViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        RelativeLayout border;

        public GradientViewHolder(View view) {
            super(view);
            image = (ImageView) view.findViewById(R.id.imageView);
            border = (RelativeLayout) view.findViewById(R.id.border);
        }
    }

    public void bindItem(GradientViewHolder gradientViewHolder, final int i) {
        if (selectedPosition.equals("") || i != Integer.parseInt(selectedPosition)) {
            gradientViewHolder.border.setVisibility(View.INVISIBLE);
        } else {
            gradientViewHolder.border.setVisibility(View.VISIBLE);
        }

        Glide.with(activity).load(Uri.parse("file:///android_asset/gradient/" + gradients.get(i))).into(gradientViewHolder.image);
    }

    /**
     * The string must be empty or a decimal integer, because bindItem parses it. Callers also have
     * to refresh the adapter themselves.
     */
    public void setSelectedPosition(String position) {
        this.selectedPosition = position;
    }

}
