/*
 * Shows a goods header as a square ViewPager with one optional video page followed by image pages.
 * Labels switch between video and images and show the current image index. setMedia passes the
 * URLs to MediaPagerAdapter, which rebuilds its item list, drops the old video view and forces
 * existing pages to be recreated; setMedia then refreshes the labels through onPageSelected(0).
 * The adapter keeps one HeaderVideoView for page 0. Page changes resume it on the video page and
 * pause it elsewhere, while pauseVideo and resumeVideo let the host forward its own pause and
 * resume to it.
 */
package vip.tetao.coupons.ui.goods.details.holders;

import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

import smo.edian.libs.base.log.AppLog;

import vip.tetao.coupons.R;
import vip.tetao.coupons.base.holder.BaseHolder;
import vip.tetao.coupons.util.FrescoUtils;
import vip.tetao.coupons.util.ImageUrls;
import vip.tetao.coupons.ui.goods.details.view.HeaderVideoView;

public class GoodsHeaderHolder extends BaseHolder implements View.OnClickListener, ViewPager.OnPageChangeListener {

    private TextView imageTextView;
    private TextView videoTextView;
    private TextView imageTextExtView;
    private MediaPagerAdapter pagerAdapter;
    private ViewPager viewPager;

    public GoodsHeaderHolder(View itemView) {
        super(itemView);
        pagerAdapter = new MediaPagerAdapter();

        viewPager = itemView.findViewById(R.id.viewPager);
        imageTextView = itemView.findViewById(R.id.image_text);
        videoTextView = itemView.findViewById(R.id.video_text);
        imageTextExtView = itemView.findViewById(R.id.image_text_ext);

        // Only the two toggle labels are clickable; the extra index label used for image-only
        // media is not.
        imageTextView.setOnClickListener(this);
        videoTextView.setOnClickListener(this);

        // square pager: height equals the screen width
        ((View) viewPager.getParent()).setLayoutParams(
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemView.getResources().getDisplayMetrics().widthPixels));
        viewPager.addOnPageChangeListener(this);
        viewPager.setAdapter(pagerAdapter);
    }

    /**
     * Calls onPageSelected(0) itself so the labels match the new media at once; this assumes the
     * pager ends up on page 0.
     */
    public void setMedia(String video, String[] images) {
        if (pagerAdapter != null) {
            pagerAdapter.setItems(video, images);
            onPageSelected(0);
        }
    }

    public void pauseVideo() {
        AppLog.logError(this, "onPause");
        // Does nothing until page 0 has been built with a video, since videoView is only created
        // there.
        if (pagerAdapter != null && pagerAdapter.videoView != null) {
            pagerAdapter.videoView.pausePlayback();
        }
    }


    public void resumeVideo() {
        AppLog.logError(this, "onResume");
        if (pagerAdapter != null && pagerAdapter.videoView != null) {
            pagerAdapter.videoView.resumePlayback();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Page 1 is the first image when a video occupies page 0.
            case R.id.image_text:
                viewPager.setCurrentItem(1, true);
                break;
            case R.id.video_text:
                viewPager.setCurrentItem(0, true);
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // With a video, page 0 is the video and images start at 1, so the label shows position
        // over count minus 1. For example, a video plus 4 images gives count 5, and page 2 reads
        // "2/4".
        if (pagerAdapter.hasVideo()) {
            videoTextView.setVisibility(View.VISIBLE);
            imageTextView.setVisibility(View.VISIBLE);
            imageTextExtView.setVisibility(View.GONE);
            // The selected label gets the theme background and white text, the other gets the
            // white background and black text; on the video page the image label goes back to its
            // plain text.
            if (position == 0) {
                videoTextView.setBackgroundResource(R.drawable.ic_text_bg_theme);
                videoTextView.setTextColor(Color.WHITE);
                imageTextView.setBackgroundResource(R.drawable.ic_text_bg_white);
                imageTextView.setTextColor(Color.BLACK);

                imageTextView.setText("图片");
                if(pagerAdapter.videoView!=null){
                    pagerAdapter.videoView.resumePlayback();
                }
            } else {
                videoTextView.setBackgroundResource(R.drawable.ic_text_bg_white);
                videoTextView.setTextColor(Color.BLACK);
                imageTextView.setBackgroundResource(R.drawable.ic_text_bg_theme);
                imageTextView.setTextColor(Color.WHITE);

                imageTextView.setText(String.format("%d/%d", position, pagerAdapter.getCount() - 1));
                if(pagerAdapter.videoView!=null){
                    pagerAdapter.videoView.pausePlayback();
                }
            }
        } else {
            // Without a video the toggles are hidden and the extra label shows a 1-based index;
            // for example, page 0 of 3 images reads "1/3".
            videoTextView.setVisibility(View.GONE);
            imageTextView.setVisibility(View.GONE);
            imageTextExtView.setVisibility(View.VISIBLE);
            imageTextExtView.setText(String.format("%d/%d", position + 1, pagerAdapter.getCount()));
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * Holds the video URL and a thumbnail taken from the first image; it is the only non-String
     * item type in the adapter list.
     */
    class VideoItem {
        public String thumbnail;
        public String videoPath;

        public VideoItem() {

        }

        public VideoItem(String thumbnail, String videoPath) {
            this.thumbnail = thumbnail;
            this.videoPath = videoPath;
        }
    }

    class MediaPagerAdapter extends PagerAdapter {

        /**
         * Index 0 may hold a VideoItem; every other entry is an image URL String.
         */
        private List<Object> items = new ArrayList<>();
        /**
         * Created lazily in instantiateItem for page 0 and kept through destroyItem, so scrolling
         * away and back reuses the same player instead of building a new one.
         */
        public HeaderVideoView videoView;
        /**
         * The number of old pages that must still be reported as POSITION_NONE after the latest
         * setItems.
         */
        private int pendingRefreshCount;

        public void setItems(String video, String[] images) {
            // Recorded before the empty-input check, from the size of the list about to be
            // replaced.
            pendingRefreshCount = getCount();

            // A null video with no images keeps the current items.
            if (video == null && (images == null || images.length < 1)) return;

            if (videoView != null) {
                // The old player is reset and dropped so that the next instantiateItem builds a
                // fresh one for the new video.
                videoView.reset();
            }

            videoView = null;

            items.clear();
            // Only a non-empty video string starting with "http" adds a video page; its thumbnail
            // is images[0], so images needs at least one entry in that case.
            if (!TextUtils.isEmpty(video) && video.startsWith("http")) {
                items.add(0, new VideoItem(images[0], video));
            }

            for (String image : images
                    ) {
                items.add(image);
            }

            // With pendingRefreshCount set, this call makes the pager destroy and rebuild the old
            // pages.
            notifyDataSetChanged();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            AppLog.logError(this, "destroyItem:position:" + position);

            // Only the view is removed from the container; videoView keeps its reference.
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return items == null ? 0 : items.size();
        }

        public <T> T getItem(int position) {
            // A position past the end returns null; the cast to T is unchecked, so the caller's
            // expected type must match the stored item.
            if (items == null || items.size() <= position) return null;

            try {
                return (T) items.get(position);
            } catch (Exception ignore) {
            }

            return null;
        }

        // pages that existed before the last update are recreated
        @Override
        public int getItemPosition(Object object) {
            // Each call uses up one unit of pendingRefreshCount, so that many existing pages are
            // reported as gone and rebuilt with the new data; once it reaches 0 the default answer
            // applies.
            if (pendingRefreshCount > 0) {
                pendingRefreshCount--;
                return POSITION_NONE;
            }
            return super.getItemPosition(object);
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {

            View itemView;
            // Playback starts only when the view is first created; later builds of page 0 return
            // the existing view unchanged.
            if (position == 0 && hasVideo()) {
                if (videoView == null) {
                    videoView = new HeaderVideoView(container.getContext());
                    VideoItem item = getItem(position);
                    if (item != null) {
                        videoView.setVideoPath(item.videoPath);
                        videoView.setVideoThumbnail(ImageUrls.appendSizeSuffix(item.thumbnail, ImageUrls.SIZE_400));
                        AppLog.logError(this, "发送命令：开始播放");
                        videoView.startPlayback();
                    }
                }

                itemView = videoView;
            } else {
                SimpleDraweeView photoView = new SimpleDraweeView(container.getContext());

                if (position == 0) {
                    // This branch reaches position 0 only when there is no video, so the first
                    // image carries the shared-element transition name.
                    ViewCompat.setTransitionName(photoView, "SEARCH_ICON");
                }

                // An aspect ratio of 1 keeps each photo square, matching the square pager.
                photoView.setAspectRatio(1f);

                String url = getItem(position);
                AppLog.logError(this, "url:" + url);

                FrescoUtils.load(photoView, ImageUrls.appendSizeSuffix(url, ImageUrls.SIZE_400));

                itemView = photoView;
            }


            // The view is added to the container and also returned as the page key, which is what
            // isViewFromObject's identity check relies on.
            container.addView(itemView);

            return itemView;
        }

        public boolean hasVideo() {
            // Decided by the type of item 0, so an empty list reports no video.
            return items != null && items.size() > 0 && items.get(0) instanceof VideoItem;
        }
    }
}
