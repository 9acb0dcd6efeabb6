/*
 * Feeds SliderModel items into an auto image slider: the slider asks getCount for the number of
 * pages, creates holders from the item layout, and binds each position's caption and image. The
 * page count is stored apart from the list, so the caller must keep the list and mCount in step.
 */
package com.telvanix.shakawa;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.smarteist.autoimageslider.SliderViewAdapter;

import java.util.List;

public class ImageAdapter extends SliderViewAdapter<ImageAdapter.SliderAdapterVH>
{
    private List<SliderModel> arrayList;
    private Context context;
    /**
     * Count shown by the slider; it must not exceed arrayList size, or get(position) in
     * onBindViewHolder throws. Example: a list of 3 gives count 3; after adding 2 items only 3
     * pages show until setCount(5).
     */
    private int mCount;
    
    /**
     * The count is taken from the list size here; after items are added to the list, setCount
     * tells the adapter the new size.
     */
    public ImageAdapter(final Context context, final List<SliderModel> arrayList) {
        this.context = context;
        this.mCount = arrayList.size();
        this.arrayList = arrayList;
    }
    
    public int getCount() {
        return this.mCount;
    }
    
    public void onBindViewHolder(final SliderAdapterVH sliderAdapterVH, final int position) {
        final SliderModel sliderModel = this.arrayList.get(position);
        sliderAdapterVH.itemView.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View view) {
            }
        });
        sliderAdapterVH.textViewDescription.setText(sliderModel.text);
        // Caption style is fixed in code: 16sp white text.
        sliderAdapterVH.textViewDescription.setTextSize(16.0f);
        sliderAdapterVH.textViewDescription.setTextColor(Color.WHITE);
        // image is an int resource id, so Glide loads it as an Android resource rather than a URL.
        Glide.with(sliderAdapterVH.itemView).load(sliderModel.image).fitCenter().into(sliderAdapterVH.imageViewBackground);
    }

    public SliderAdapterVH onCreateViewHolder(final ViewGroup viewGroup) {
        return new SliderAdapterVH(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.image_slider_layout_item, null));
    }
    
    public void setCount(final int mCount) {
        this.mCount = mCount;
    }
    
    class SliderAdapterVH extends SliderViewAdapter.ViewHolder
    {
        ImageView imageGifContainer;
        ImageView imageViewBackground;
        View itemView;
        TextView textViewDescription;
        
        public SliderAdapterVH(final View itemView) {
            super(itemView);
            // Looks up the slide image, caption and gif views once per holder so binding does not
            // repeat findViewById.
            this.imageViewBackground = itemView.findViewById(R.id.iv_auto_image_slider);
            this.imageGifContainer = itemView.findViewById(R.id.iv_gif_container);
            this.textViewDescription = itemView.findViewById(R.id.tv_auto_image_slider);
            this.itemView = itemView;
        }
    }
}
