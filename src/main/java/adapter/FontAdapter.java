/*
 * Lists font names as text rows, each drawn in its own typeface, which FontManager resolves from
 * the name string. The selected row uses the footer's selected colour and the other rows use the
 * normal colour. There is no tap handling here; the owner sets the selection through
 * setSelectedPosition, which redraws every row. Until then selectedPosition is empty and no row is
 * highlighted.
 */
package adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.zenroro.collage.photo.editor.frame.R;

import java.util.List;

import fonts.FontManager;

public class FontAdapter extends RecyclerView.Adapter {
    Activity activity;
    /**
     * Elements are cast to String when a row is bound, so the list must hold font name strings.
     */
    List fonts;
    FontManager fontManager;
    String selectedPosition = "";
    LayoutInflater inflater;

    public FontAdapter(Activity act, List list, FontManager textFontManager) {
        this.inflater = LayoutInflater.from(act);
        this.fontManager = textFontManager;
        this.activity = act;
        this.fonts = list;
    }

    @Override
    public int getItemCount() {
        return this.fonts.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int i) {
        bindItem((FontViewHolder) viewHolder, i);
    }

    @Override
    public FontViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new FontViewHolder(LayoutInflater.from(activity).inflate(R.layout.adapter_font, viewGroup, false));
    }

    public class FontViewHolder extends RecyclerView.ViewHolder {
        TextView label;

        public FontViewHolder(View view) {
            super(view);
            label = (TextView) view.findViewById(R.id.textView);
        }
    }

    public void bindItem(FontViewHolder fontViewHolder, final int position) {
        // The short-circuit order keeps parseInt away from the empty string. For example, with
        // selection "2" only row 2 gets the selected colour.
        if (selectedPosition.equals("") || position != Integer.parseInt(selectedPosition)) {
            fontViewHolder.label.setTextColor(ContextCompat.getColor(activity, R.color.editing_footer_btn_normal_color));
        } else {
            fontViewHolder.label.setTextColor(ContextCompat.getColor(activity, R.color.editing_footer_btn_selected_color));
        }
        fontViewHolder.label.setTypeface(fontManager.getTypeface((String) fonts.get(position)));
    }

    public void setSelectedPosition(int position) {
        this.selectedPosition = String.valueOf(position);
        notifyDataSetChanged();
    }

}
