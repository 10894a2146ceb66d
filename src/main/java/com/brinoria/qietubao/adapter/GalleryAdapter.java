/*
 * Loads image paths into RecyclerView rows with Glide and can overlay a selected or unselected
 * marker on each row. The image list, the selected list and the showSelection switch are set
 * through setters and read at bind time. Each row is tagged with its position, so the shared
 * onClick and onLongClick can report that position to the registered listeners.
 */
package com.brinoria.qietubao.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.brinoria.qietubao.R;
import com.brinoria.qietubao.view.RectImageView;

import java.util.List;

public class GalleryAdapter extends RecyclerView.Adapter implements View.OnClickListener,
        View.OnLongClickListener {

    /**
     * Must be set before the RecyclerView asks for the item count, because getItemCount reads it
     * without a null check.
     */
    private List<String> images;
    /**
     * Matched against each image with contains. It is read only when showSelection is true, and
     * then it must not be null.
     */
    private List<String> selectedImages;
    /**
     * When false, bindGalleryHolder leaves statusView untouched, so a recycled row keeps whatever
     * marker it had before.
     */
    private boolean showSelection;
    private Context context;

    private OnItemClickListener clickListener;
    private OnItemLongClickListener longClickListener;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createGalleryHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindGalleryHolder((GalleryViewHolder) holder, position);
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    public void setSelectedImages(List<String> selectedImages) {
        this.selectedImages = selectedImages;
    }

    public void setShowSelection(boolean showSelection) {
        this.showSelection = showSelection;
    }

    @Override
    public void onClick(View v) {
        if(clickListener != null) {
            clickListener.onItemClick(v, (Integer) v.getTag());
        }
    }

    @Override
    public boolean onLongClick(View v) {
        if (longClickListener != null) {
            longClickListener.onItemLongClick(v, (Integer)v.getTag());
        }
        // Returns true even when no listener is set, so a long press is always consumed and never
        // also fires the normal click.
        return true;
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.clickListener = itemClickListener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener longClickListener) {
        this.longClickListener = longClickListener;
    }

    public static interface OnItemClickListener {
        public void onItemClick(View view, int position);
    }

    public static interface OnItemLongClickListener {
        public void onItemLongClick(View view, int position);
    }

    public GalleryViewHolder createGalleryHolder(ViewGroup parent, int viewType) {
        // Taking the context from the parent ties the Glide requests in bindGalleryHolder to that
        // context.
        context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        View itemView = inflater.inflate(R.layout.item_gallery, parent, false);
        itemView.setOnClickListener(this);
        itemView.setOnLongClickListener(this);
        return new GalleryViewHolder(itemView);
    }

    public void bindGalleryHolder(GalleryViewHolder holder, int position) {
        String image = images.get(position);
        // onClick and onLongClick read this position tag back.
        holder.itemView.setTag(position);
        Glide.with(context).load(image).into(holder.imageView);
        if (showSelection) {
            // With images [a, b] and selectedImages [b], row 0 gets icon_unselected and row 1 gets
            // icon_selected.
            if (selectedImages.contains(image)) {
                Glide.with(context).load(R.drawable.icon_selected).into(holder.statusView);
            } else {
                Glide.with(context).load(R.drawable.icon_unselected).into(holder.statusView);
            }
        }
    }

    @Override
    public int getItemCount() {
        return images.size();
    }

    /**
     * Both views are RectImageView; statusView holds the selection marker drawn over the image.
     */
    class GalleryViewHolder extends RecyclerView.ViewHolder{
        RectImageView imageView;
        RectImageView statusView;
        public GalleryViewHolder(View itemView) {
            super(itemView);
            imageView = (RectImageView) itemView.findViewById(R.id.iv_item_gallery);
            statusView = (RectImageView) itemView.findViewById(R.id.iv_item_status);
        }
    }
}
