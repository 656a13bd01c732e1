/*
 * Binds each video id in the given list to a row showing its YouTube thumbnail, and forwards row
 * taps to an ItemClickListener by adapter position. It also overlays a tutorial on the first row's
 * thumbnail, and SharedPreferenceUtils remembers whether the user has dismissed it. The list is
 * kept by reference, not copied. MainActivity replaces the whole adapter on refresh rather than
 * changing the list.
 */
package allelin.com.failtiktokvideos;

import android.app.Activity;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import java.util.List;

import uk.co.deanwild.materialshowcaseview.IShowcaseListener;
import uk.co.deanwild.materialshowcaseview.MaterialShowcaseView;

public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.ViewHolder> {

    /**
     * Overwritten on every bind with that row's id, so it holds only the most recently bound id,
     * not one per row.
     */
    String videoId;
    private List<String> mData;
    private LayoutInflater mInflater;
    private ItemClickListener mClickListener;
    private Activity mActivity;
    /**
     * The same singleton for every adapter, so a new adapter created on refresh sees a flag set
     * through an earlier one.
     */
    private SharedPreferenceUtils sharedPreferenceUtils;


    // data is passed into the constructor
    public VideoAdapter(Context context, Activity activity, List<String> data) {
        this.mInflater = LayoutInflater.from(context);
        this.mData = data;
        mActivity = activity;
        sharedPreferenceUtils = SharedPreferenceUtils.getInstance(context);
    }

    // inflates the row layout from xml when needed
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; the parent is passed so
        // the row's layout params are resolved against it.
        View view = mInflater.inflate(R.layout.item_video, parent, false);
        return new ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        //show thumbnail per item

        videoId = mData.get(position);

        // The id is placed between /vi/ and /0.jpg of YouTube's image host. Picasso loads the
        // image into the holder and shows the placeholder until it arrives, and a recycled holder
        // is pointed at the new URL.
        String videoUrlForThumbnail = "http://img.youtube.com/vi/" + videoId + "/0.jpg";
        Picasso.with(mInflater.getContext())
                .load(videoUrlForThumbnail)
                .placeholder(R.drawable.preview_black)
                .into(holder.imgThumnail);

        // This check runs on every bind of row 0, not only the first. The overlay appears each
        // time row 0 binds while the stored flag is false.
        if (position == 0) {
            //place the tutorial over the image
            if (!sharedPreferenceUtils.getTutorialShown()) {
                new MaterialShowcaseView.Builder(mActivity)
                        .setTarget(holder.imgThumnail)
                        .setTitleText(mActivity.getResources().getString(R.string.tutorial_text))
                        .setDismissOnTouch(true)
                        .setContentTextColor(ContextCompat.getColor(mActivity, R.color.white))
                        .setTitleTextColor(ContextCompat.getColor(mActivity, R.color.white))
                        .setMaskColour(ContextCompat.getColor(mActivity,R.color.tutorial_video_detail_color))
                        .setListener(new IShowcaseListener() {
                            @Override
                            public void onShowcaseDisplayed(MaterialShowcaseView showcaseView) {

                            }

                            @Override
                            public void onShowcaseDismissed(MaterialShowcaseView showcaseView) {
                                // Only dismissal by touch writes the flag, so getTutorialShown
                                // stays false until the user touches the overlay.
                                sharedPreferenceUtils.setTutorialShown(true);
                            }
                        })
                        .setContentText(mActivity.getResources().getString(R.string.tutorial_title))
                        .show();
            }

        }
    }

    // total number of rows
    @Override
    public int getItemCount() {
        // Reads the size of the held list on each call.
        return mData.size();
    }


    // stores and recycles views as they are scrolled off screen
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        /**
         * Looked up once per holder, so later binds reuse these views instead of searching the
         * view tree again.
         */
        ImageView imgThumnail, ivPlayPause;
        CardView webVideoContent;


        ViewHolder(View itemView) {
            super(itemView);
            imgThumnail = itemView.findViewById(R.id.img_thumbnail);
            ivPlayPause = itemView.findViewById(R.id.iv_play_pause);
            webVideoContent = itemView.findViewById(R.id.web_video_content);
            // The whole row is clickable. The holder is its own listener so it can ask for its
            // adapter position at tap time.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition returns the row's current adapter position, or
            // RecyclerView.NO_POSITION (-1) while the holder has no position; such a tap is dropped.
            int position = getAdapterPosition();
            if (mClickListener != null && position != RecyclerView.NO_POSITION) mClickListener.onItemClick(view, position);
        }
    }

    // convenience method for getting data at click position
    String getItem(int id) {
        // id is an adapter position; List.get throws IndexOutOfBoundsException outside 0..size-1.
        return mData.get(id);
    }

    // allows clicks events to be caught
    public void setClickListener(ItemClickListener itemClickListener) {
        // Until this is called, taps are dropped by the null check in onClick; MainActivity sets
        // it on each new adapter.
        this.mClickListener = itemClickListener;
    }

    // parent activity will implement this method to respond to click events
    public interface ItemClickListener {
        /**
         * position is the adapter position at tap time, which MainActivity uses as an index into
         * its current videoIds.
         */
        void onItemClick(View view, int position);
    }
}
