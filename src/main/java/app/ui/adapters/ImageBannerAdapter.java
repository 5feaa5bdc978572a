/*
 * Shows a list of drawable resource IDs as full-size image pages in a banner: onCreateHolder
 * builds one stretched ImageView for each page, and onBindView loads the resource at the given
 * position into it.
 */
package app.ui.adapters;

import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.youth.banner.adapter.BannerAdapter;

import java.util.List;

public class ImageBannerAdapter extends BannerAdapter<Integer, ImageBannerAdapter.ImageHolder> {
    List<Integer> images;

    public ImageBannerAdapter(List<Integer> images) {
        super(images);
        this.images = images;
    }

    @Override
    public void onBindView(ImageHolder holder, Integer data, int position, int size) {
        // Reads from the stored list by position and ignores the data argument, so position must
        // be a valid index into that list.
        holder.imageView.setImageResource(images.get(position));
    }

    @Override
    public ImageHolder onCreateHolder(ViewGroup parent, int viewType) {
        ImageView imageView = new ImageView(parent.getContext());
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // FIT_XY stretches each image to fill the page and does not keep its aspect ratio.
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        return new ImageHolder(imageView);
    }

    class ImageHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        public ImageHolder(ImageView imageView) {
            super(imageView);
            this.imageView = imageView;
        }
    }
}
