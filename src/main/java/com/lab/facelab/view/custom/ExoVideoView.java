/*
 * FrameLayout that inflates a PlayerView, builds a SimpleExoPlayer with adaptive track selection
 * and attaches the two. Callers set mediaSource before play, which does nothing while it is null
 * and otherwise only switches playWhenReady on. As a listener of its own player, it turns the
 * controller off or on as the playback state changes. It also resizes its height to the video's
 * ratio when a size is reported. getRawResourceUri is a static helper that turns a raw resource id
 * into a Uri.
 */
package com.lab.facelab.view.custom;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.RawResourceDataSource;
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.video.VideoListener;
import com.lab.facelab.GlobalApplication;
import com.lab.facelab.R;

/**
 * Wraps a PlayerView and registers this view with the player through both VideoListener and
 * Player.EventListener.
 */
public class ExoVideoView extends FrameLayout implements VideoListener, Player.EventListener {
    private PlayerView playerView;
    public SimpleExoPlayer player;
    public MediaSource mediaSource;
    public DefaultDataSourceFactory dataSourceFactory;

    public ExoVideoView(Context context) {
        this(context, null);
    }

    public ExoVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExoVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View.inflate(getContext(), R.layout.view_exo_video, this);
        playerView = findViewById(R.id.player_view);
        // The controller appears automatically and hides again after 2000 ms without interaction.
        playerView.setControllerAutoShow(true);
        playerView.setShutterBackgroundColor(0xFFFFFFFF);
        playerView.setControllerShowTimeoutMs(2000);

        // The user agent combines FaceLab with the app, Android and ExoPlayer versions, and is
        // sent by data sources built from dataSourceFactory.
        String userAgent = Util.getUserAgent(getContext(), "FaceLab");
        dataSourceFactory = new DefaultDataSourceFactory(getContext(), userAgent);
        DefaultTrackSelector trackSelector = new DefaultTrackSelector(new AdaptiveTrackSelection.Factory(new DefaultBandwidthMeter()));

        //创建ExoPlayer
        player = ExoPlayerFactory.newSimpleInstance(getContext(), trackSelector);
        playerView.setPlayer(player);
        // Registered as both kinds of listener so that state changes and video size reports reach
        // the overrides below.
        player.addListener(this);
        player.addVideoListener(this);
    }

    public final void play(){
        if(mediaSource == null){
            return;
        }
        // Exceptions thrown by the player are printed and swallowed, so play does not pass them
        // on.
        try{
            player.setPlayWhenReady(true);
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Any other state leaves the controller setting as it was.
     */
    @Override
    public final void onPlayerStateChanged(boolean playWhenReady, int state) {
        // controls are hidden in state 2 and shown again in state 3
        switch (state) {
            case 2:
                playerView.setUseController(false);
                break;

            case 3:
                playerView.setUseController(true);
                break;
        }
    }

    /**
     * Playback errors are ignored; no recovery or message follows.
     */
    @Override
    public final void onPlayerError(ExoPlaybackException error) {}

    @Override
    public final void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
        // The width is kept and the height follows the video's ratio. A 1280x720 video in a view
        // 1080 pixels wide gives 1080 / 1280 * 720 = 607.5, truncated to 607. This relies on the
        // view already being laid out and having layout params.
        getLayoutParams().height = (int)(getWidth() * 1f / width * height);
        requestLayout();
    }

    public static Uri getRawResourceUri(int resId){
        RawResourceDataSource dataSource = new RawResourceDataSource(GlobalApplication.getInstance());
        DataSpec dataSpec = new DataSpec(Uri.parse("rawresource:///" + resId));
        Uri uri = null;
        try {
            dataSource.open(dataSpec);
            uri = dataSource.getUri();
            dataSource.close();
        } catch (RawResourceDataSource.RawResourceDataSourceException e) {
            e.printStackTrace();
        }
        return uri;
    }
}
