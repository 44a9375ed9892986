/*
 * Supplies a fixed set of five slides to an auto image slider. Each slide inflates one item
 * layout, clears its caption and loads one of five drawables chosen by position through Glide.
 * getCount fixes the slide count, so positions 0 to 4 reach the switch. Position 4 and anything
 * past it fall to the default case.
 */
package com.nortaro.allroyalcardsfreegiftcardgenerator.Task;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.nortaro.allroyalcardsfreegiftcardgenerator.R;
import com.smarteist.autoimageslider.SliderViewAdapter;

class SliderAdapterExample extends SliderViewAdapter<SliderAdapterExample.SliderAdapterVH> {
    private Context context;

    public SliderAdapterExample(Context context) {
        this.context = context;
    }

    @Override
    public SliderAdapterVH onCreateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.image_slider_layout_item, null);
        return new SliderAdapterVH(view);
    }

    @Override
    public void onBindViewHolder(SliderAdapterVH viewHolder, final int position) {
        // The caption is cleared on every bind, so a reused holder never keeps text from an
        // earlier slide.
        viewHolder.textViewDescription.setText("");
        switch (position) {
            case 0:
                Glide.with(viewHolder.itemView)
                        .load(R.drawable.quiz_time1)
                        .into(viewHolder.imageViewBackground);
                break;
            case 1:
                Glide.with(viewHolder.itemView)
                        .load(R.drawable.quiz_time2)
                        .into(viewHolder.imageViewBackground);
                break;
            case 2:
                Glide.with(viewHolder.itemView)
                        .load(R.drawable.quiz_time3)
                        .into(viewHolder.imageViewBackground);
                break;
            case 3:
                Glide.with(viewHolder.itemView)
                        .load(R.drawable.quiz_time4)
                        .into(viewHolder.imageViewBackground);
                break;
            // Handles position 4, the last one getCount allows, and would also catch any larger
            // position.
            default:
                Glide.with(viewHolder.itemView)
                        .load(R.drawable.quiz_time5)
                        .into(viewHolder.imageViewBackground);
                break;
        }
    }

    @Override
    public int getCount() {
        // This count must stay in step with the switch: four named cases plus the default give
        // five distinct images.
        return 5;
    }

    /**
     * Finds the image and caption views once, when the holder is created, so binding does not
     * search the view tree again.
     */
    class SliderAdapterVH extends SliderViewAdapter.ViewHolder {

        View itemView;
        ImageView imageViewBackground;
        TextView textViewDescription;

        public SliderAdapterVH(View itemView) {
            super(itemView);
            imageViewBackground = itemView.findViewById(R.id.iv_auto_image_slider);
            textViewDescription = itemView.findViewById(R.id.tv_auto_image_slider);
            this.itemView = itemView;
        }
    }

}
