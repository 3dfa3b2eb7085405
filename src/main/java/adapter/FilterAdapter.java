/*
 * Lists filter effects, each with a preview drawable and a name taken from a Filtereffect item,
 * and marks the selected one with a border. The hosting Activity is cast to
 * OnFilterSelectedListener in the constructor, so it must implement that interface. Tapping the
 * preview image stores that index, redraws all rows and then reports the index to the listener.
 * The selection starts at "0", the first filter.
 */
package adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenroro.collage.photo.editor.frame.Models.Filtereffect;
import com.zenroro.collage.photo.editor.frame.R;

import java.util.ArrayList;

public class FilterAdapter extends RecyclerView.Adapter {
    Activity activity;
    ArrayList items;
    String selectedPosition = "0";
    OnFilterSelectedListener filterListener;

    public FilterAdapter(Activity act, ArrayList arrayList) {
        this.items = arrayList;
        this.activity = act;
        this.filterListener = (OnFilterSelectedListener) activity;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int i) {
        bindItem((FilterViewHolder) viewHolder, i);
    }

    @Override
    public FilterViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new FilterViewHolder(LayoutInflater.from(activity).inflate(R.layout.adapter_filter, viewGroup, false));
    }

    public class FilterViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout border;
        ImageView image;
        TextView name;

        public FilterViewHolder(View view) {
            super(view);
            border = (RelativeLayout) view.findViewById(R.id.border);
            image = (ImageView) view.findViewById(R.id.imgFilter);
            name = (TextView) view.findViewById(R.id.txtName);
        }
    }

    public void bindItem(FilterViewHolder filterViewHolder, final int i) {
        // The value from getImgFilterID is set directly as a drawable resource id rather than
        // loaded through Glide.
        filterViewHolder.image.setImageResource(((Filtereffect) items.get(i)).getImgFilterID());
        filterViewHolder.name.setText(((Filtereffect) items.get(i)).getFilterName());

        if (i == Integer.parseInt(selectedPosition)) {
            filterViewHolder.border.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the border's space in the layout, unlike GONE.
            filterViewHolder.border.setVisibility(View.INVISIBLE);
        }

        filterViewHolder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The order matters. The index is stored before the redraw so the rebind sees it,
                // and the listener runs last, after the list already shows the new selection.
                selectedPosition = String.valueOf(i);
                notifyDataSetChanged();
                filterListener.onFilterSelected(i);
            }
        });
    }

    public interface OnFilterSelectedListener {
        void onFilterSelected(int position);
    }
}
