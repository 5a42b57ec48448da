/*
 * Plays a looping raw-resource video at the top of the subscribe page. bind builds an
 * ExtractorMediaSource from the item's resource and starts the player. onPause stops playback and
 * onResume restarts it, so playback follows the page's lifecycle.
 */
package com.lab.facelab.ui.subscribe.holder;

import android.net.Uri;
import android.view.View;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.lab.facelab.R;
import com.lab.facelab.ui.billing.base.SectionedPresenter;
import com.lab.facelab.ui.billing.item.BillingItem;
import com.lab.facelab.ui.billing.item.impl.VideoItem;
import com.lab.facelab.view.custom.ExoVideoView;

public final class VideoHolder extends SectionedPresenter.ItemSection {

  private ExoVideoView videoView;

  @Override public void bind(View contentView, BillingItem model) {
    VideoItem videoItem = (VideoItem) model;
    videoView = contentView.findViewById(R.id.view_video);
    // Local alias for the field; all later steps use it.
    ExoVideoView exoVideoView = videoView;
    Uri uri = ExoVideoView.getRawResourceUri(videoItem.videoRes);
    // Build the media source for the video and hand it to the player.
    exoVideoView.mediaSource =
        new ExtractorMediaSource.Factory(exoVideoView.dataSourceFactory).createMediaSource(uri);
    try {
      // Both true flags reset position and state, so each bind starts the video from the
      // beginning.
      exoVideoView.player.prepare(exoVideoView.mediaSource, true, true);
      // REPEAT_MODE_ALL loops the single clip endlessly until paused.
      exoVideoView.player.setRepeatMode(Player.REPEAT_MODE_ALL);
      exoVideoView.play();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override public void onPause() {
    super.onPause();
    ExoVideoView exoVideoView = videoView;
    // Calls player.setPlayWhenReady(false) only if a media source exists. videoView is set only in
    // bind, so bind must run before this.
    if (exoVideoView.mediaSource != null) {
      try {
        exoVideoView.player.setPlayWhenReady(false);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  @Override public void onResume() {
    super.onResume();
    // Like onPause, this relies on videoView from bind, but it calls play without checking for a
    // media source.
    videoView.play();
  }

  @Override public int getLayoutRes() {
    return R.layout.view_holder_sub_video;
  }
}
