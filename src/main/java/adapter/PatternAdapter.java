/*
 * Shows pattern images whose entries are path strings loaded with Glide, using a placeholder
 * drawable for null entries. A border marks the entry at selectedPosition, which the owner sets as
 * a string and which starts empty. Holders are not recycled, so each row keeps its own view and
 * image load.
 */
package adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zenroro.collage.photo.editor.frame.R;

import java.util.ArrayList;

public class PatternAdapter extends RecyclerView.Adapter {
    Activity activity;
    ArrayList patterns;
    /**
     * Empty means nothing is selected; otherwise it holds the decimal index of the selected
     * pattern.
     */
    String selectedPosition = "";

    public PatternAdapter(Activity act, ArrayList arrayList) {
        this.activity = act;
        this.patterns = arrayList;
    }

    @Override
    public int getItemCount() {
        return this.patterns.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int i) {
        bindItem((PatternViewHolder) viewHolder, i);
    }

    @Override
    public PatternViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new PatternViewHolder(LayoutInflater.from(activity).inflate(R.layout.adapter_pattern_images, viewGroup, false));
    }

    public class PatternViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        RelativeLayout border;
        RelativeLayout patternMainLayout;

        public PatternViewHolder(View view) {
            super(view);
            image = (ImageView) view.findViewById(R.id.imageView);
            border = (RelativeLayout) view.findViewById(R.id.border);
            patternMainLayout = (RelativeLayout) view.findViewById(R.id.patternadaptermainLayout);
        }
    }

    public void bindItem(PatternViewHolder patternViewHolder, int i) {
        // There are three cases. With no selection the border is hidden with INVISIBLE, which
        // keeps its space. Once a selection exists, the non-matching rows hide it with GONE, which
        // collapses it.
        if (selectedPosition.equals("")) {
            patternViewHolder.border.setVisibility(View.INVISIBLE);
        } else if (i == Integer.parseInt(selectedPosition)) {
            patternViewHolder.border.setVisibility(View.VISIBLE);
        } else {
            patternViewHolder.border.setVisibility(View.GONE);
        }

        patternViewHolder.setIsRecyclable(false);
        // fallback image resource for entries without a path
        (patterns.get(i) == null ? Glide.with(activity).load(R.drawable.default_image) : Glide.with(activity).load((String) patterns.get(i))).into(patternViewHolder.image);
    }

    /**
     * Takes a string, which must be empty or parse as an int, or bindItem throws
     * NumberFormatException. No redraw is triggered here.
     */
    public void setSelectedPosition(String position) {
        this.selectedPosition = position;
    }

}
