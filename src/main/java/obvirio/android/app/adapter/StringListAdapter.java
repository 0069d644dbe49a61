/*
 * Shows a list of strings as RecyclerView rows. The row equal to selectedValue is drawn in bold,
 * and a divider appears under each row except the last. In empty mode each row shows a placeholder
 * layout instead of its text. Row clicks reach the ItemClickCallback through a
 * PositionClickListener that carries the bound position.
 */
package obvirio.android.app.adapter;

import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mikelau.croperino.R;

import java.util.ArrayList;

import privaza.android.baselib.listeners.ItemClickCallback;

public class StringListAdapter extends RecyclerView.Adapter<StringListAdapter.StringViewHolder> {

    /**
     * When true, rows show the placeholder layout and hide the text and the secondary layout.
     */
    boolean emptyMode;
    ItemClickCallback listener;
    private ArrayList<String> items;
    private int columnCount;
    private String selectedValue;

    public StringListAdapter(ArrayList<String> items,
                             boolean emptyMode , String selectedValue ,int columnCount , ItemClickCallback itemClickCallback ) {
        this.items = items;
        this.emptyMode = emptyMode;
        this.columnCount = columnCount;
        this.selectedValue = selectedValue;
        this.listener = itemClickCallback;
    }

    @Override
    public int getItemCount() {
        // items must be non-null; in empty mode its size still sets how many placeholder rows
        // appear.
        return (items.size());
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public void onBindViewHolder(StringViewHolder holder, final int position) {
        if (!emptyMode) {
            holder.text.setText(items.get(position));
        } else {
            // Empty mode only switches views one way here; the flag is fixed per adapter, so
            // recycled rows never need the reverse.
            holder.text.setVisibility(View.GONE);
            holder.secondaryLayout.setVisibility(View.GONE);
            holder.placeholderLayout.setVisibility(View.VISIBLE);
        }
        // remove divider for last
        if (position == (items.size()-1)) {
            holder.divider.setVisibility(View.GONE);
        }
        else {
            holder.divider.setVisibility(View.VISIBLE);
        }
        // A null or empty selectedValue bolds nothing. Otherwise each row equal to it is bold, so
        // duplicates are all bolded.
        if (!TextUtils.isEmpty(selectedValue) && items.get(position).equals(selectedValue)) {
            holder.text.setTypeface(holder.text.getTypeface(), Typeface.BOLD);
        }
        else {
            holder.text.setTypeface(holder.text.getTypeface(), Typeface.NORMAL);
        }

        // The position is fixed when the row is bound, and a click reports that value.
        holder.itemView.setOnClickListener(new PositionClickListener(this, position));
    }

    @Override
    public StringViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemV;
        itemV = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_filter_dialog_list, null);
        return new StringViewHolder(itemV);
    }

    public class StringViewHolder extends RecyclerView.ViewHolder {
        TextView text,divider;
        LinearLayout placeholderLayout,secondaryLayout ;

        public StringViewHolder(View itemV) {
            super(itemV);
            divider = (TextView) itemV.findViewById(R.id.divider);
            text = (TextView) itemV.findViewById(R.id.item_name);
            secondaryLayout= (LinearLayout) itemV.findViewById(R.id.secondarylayout);
            placeholderLayout= (LinearLayout) itemV.findViewById(R.id.placeholderLayout);
        }
    }

}
