/*
 * Shows one thumbnail row per filter id, taking the image, name and colour of each from
 * FilterResources, and keeps exactly one row highlighted as selected. Tapping a different row
 * moves the selection and has the RecyclerView rebind the old and new rows. It then reports the
 * new filter id to the OnFilterSelectedListener. The id array is fixed at construction, and the
 * selection lives only in selectedPosition, which starts at the first row.
 */
package com.brinoria.qietubao.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinoria.qietubao.R;
import com.brinoria.qietubao.utils.FilterResources;

public class FilterAdapter extends RecyclerView.Adapter {

    private Context context;
    private int[] filterIds;
    /**
     * An index into filterIds, not a filter id. It starts on the first row, and the listener is
     * not called for that initial choice.
     */
    private int selectedPosition = 0;
    private OnFilterSelectedListener listener;

    public FilterAdapter(Context context, int[] filterIds){
        this.filterIds = filterIds;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createFilterHolder(parent, viewType);
    }

    public FilterViewHolder createFilterHolder(ViewGroup parent, int type){
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.filter_item_layout, parent, false);
        FilterViewHolder holder = new FilterViewHolder(view);
        holder.thumbImage = (ImageView) view.findViewById(R.id.filter_thumb_image);
        holder.nameText = (TextView) view.findViewById(R.id.filter_thumb_name);
        holder.rootLayout = (FrameLayout) view.findViewById(R.id.filter_root);
        holder.selectedLayout = (FrameLayout) view.findViewById(R.id.filter_thumb_selected);
        holder.selectedBg = view.findViewById(R.id.filter_thumb_selected_bg);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindFilterHolder((FilterViewHolder) holder, position);
    }

    /**
     * The click listener captures this bind's position. That holds because the listener is
     * attached again on every bind, and notifyItemChanged rebinds any row whose selection changes.
     */
    public void bindFilterHolder(final FilterViewHolder holder, final int position){
        holder.thumbImage.setImageResource(FilterResources.getFilterThumbnail(filterIds[position]));
        holder.nameText.setText(FilterResources.getFilterName(filterIds[position]));
        holder.nameText.setBackgroundColor(context.getResources().getColor(FilterResources.getFilterColor(filterIds[position])));
        // Unselected rows must hide the overlay explicitly, because a recycled holder may still
        // show it from an earlier bind.
        if (position == selectedPosition){
            holder.selectedLayout.setVisibility(View.VISIBLE);
            holder.selectedBg.setBackgroundColor(context.getResources().getColor(FilterResources.getFilterColor(filterIds[position])));
            // The overlay takes the filter's own colour at 70% opacity.
            holder.selectedBg.setAlpha(0.7f);
        }else {
            holder.selectedLayout.setVisibility(View.GONE);
        }
        holder.rootLayout.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // Tapping the row that is already selected does nothing and does not call the
                // listener.
                if (selectedPosition == position) return;

                // For example, with row 2 selected, tapping row 4 sets selectedPosition to 4,
                // rebinds rows 2 and 4 so the highlight moves, and then reports filterIds[4].
                int lastSelected = selectedPosition;
                selectedPosition = position;
                notifyItemChanged(lastSelected);
                notifyItemChanged(position);
                // The listener is called without a null check, so it must be set before the first
                // tap that changes the selection.
                listener.onFilterSelected(filterIds[position]);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null array counts as empty.
        return filterIds == null ? 0 : filterIds.length;
    }

    class FilterViewHolder extends RecyclerView.ViewHolder{
        FrameLayout rootLayout;
        ImageView thumbImage;
        TextView nameText;
        FrameLayout selectedLayout;
        View selectedBg;

        public FilterViewHolder(View itemView) {
            super(itemView);
        }
    }

    public interface OnFilterSelectedListener{
        void onFilterSelected(int filterId);
    }

    public void setOnFilterSelectedListener(OnFilterSelectedListener listener){
        this.listener = listener;
    }

}
