package com.lab.facelab.ui.subscribe.holder;

import android.net.Uri;
import android.view.View;

import com.google.android.exoplayer2.d.c_2;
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
    ExoVideoView exoVideoView = videoView;
    Uri uri = ExoVideoView.toUri(videoItem.videoRes);
    // Build the media source for the video and hand it to the player.
    com.google.android.exoplayer2.source.e.a_2 factory =
        new com.google.android.exoplayer2.source.e.a_2(exoVideoView.dataSourceFactory);
    factory.g = true;
    // Creates a c_2 for factory.b only when it is unset, so an existing value is kept.
    if (factory.b == null) {
      factory.b = new c_2();
    }
    exoVideoView.mediaSource = new com.google.android.exoplayer2.source.e(uri, factory.a,
        factory.b, factory.e, factory.c, factory.f, factory.d, (byte) 0);
    // Player errors are printed and swallowed, so bind still completes without a playing video.
    try {
      exoVideoView.player.a(exoVideoView.mediaSource, true, true);
      exoVideoView.player.a(2);
      exoVideoView.play();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override public void onPause() {
    super.onPause();
    ExoVideoView exoVideoView = videoView;
    // Calls player.a(false) only if a media source exists. videoView is set only in bind, so bind
    // must run before this.
    if (exoVideoView.mediaSource != null) {
      try {
        exoVideoView.player.a(false);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  @Override public void onResume() {
    super.onResume();
    // Also needs bind to have run first, because videoView is null until then.
    videoView.play();
  }

  @Override public int getLayoutRes() {
    return R.layout.view_holder_sub_video;
  }
}
