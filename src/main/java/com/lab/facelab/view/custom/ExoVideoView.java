package com.lab.facelab.view.custom;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.ae;
import com.google.android.exoplayer2.af;
import com.google.android.exoplayer2.g.i;
import com.google.android.exoplayer2.g.k;
import com.google.android.exoplayer2.g.m;
import com.google.android.exoplayer2.g.s;
import com.google.android.exoplayer2.h.y;
import com.google.android.exoplayer2.j;
import com.google.android.exoplayer2.source.g;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.video.e;
import com.google.android.exoplayer2.x;
import com.lab.facelab.GlobalApplication;
import com.lab.facelab.R;

/**
 * Wraps a PlayerView and registers this view with the player through both e and x.b_2.
 */
public class ExoVideoView extends FrameLayout implements e, x.b_2 {
    private PlayerView playerView;
    public ae player;
    public g mediaSource;
    public m dataSourceFactory;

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
        playerView.setControllerAutoShow(true);
        // White shutter background.
        playerView.setShutterBackgroundColor(0xFFFFFFFF);
        // The controller hides 2 s after the last interaction.
        playerView.setControllerShowTimeoutMs(2000);

        String userAgent = y.a(getContext(), "FaceLab");
        dataSourceFactory = new m(getContext(), userAgent);
        DefaultTrackSelector trackSelector = new DefaultTrackSelector(new com.google.android.exoplayer2.trackselection.a_2.a_3(new k()));

        //创建ExoPlayer
        player = j.a(getContext(), trackSelector);
        playerView.setPlayer(player);
        // The casts select the overload of player.a for each interface this view implements.
        player.a((x.b_2) this);
        player.a((e) this);
    }

    public final void play(){
        // Returns quietly while mediaSource is null. play never passes mediaSource to the player
        // itself.
        if(mediaSource == null){
            return;
        }
        try{
            // Any exception is printed and swallowed, so a failed start leaves the view idle.
            player.a(true);
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Empty overrides required by the interfaces.
     */
    @Override
    public final void b() {}

    @Override
    public final void a() {}

    @Override
    public final void d() {}

    @Override
    public final void c() {}

    @Override
    public final void e() {}

    @Override
    public final void f() {}

    @Override
    public final void g() {}

    @Override
    public final void h() {}

    @Override
    public final void i() {}

    @Override
    public final void a_(int state) {
        // controls are hidden in state 2 and shown again in state 3
        switch (state) {
            // All other states keep the controller setting last applied.
            case 2:
                playerView.setUseController(false);
                break;

            case 3:
                playerView.setUseController(true);
                break;
        }
    }

    @Override
    public final void a(af error) {}

    @Override
    public final void a(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
        // Keeps the video aspect. A 1080 px wide view showing 1920x1080 gets height 1080 / 1920 *
        // 1080 = 607. Before layout getWidth() is 0, so the height becomes 0. Rotation and pixel
        // ratio are not applied.
        getLayoutParams().height = (int)(getWidth() * 1f / width * height);
        requestLayout();
    }

    public static Uri getRawResourceUri(int resId){
        s dataSource = new s(GlobalApplication.getInstance());
        i dataSpec = new i(Uri.parse("rawresource:///" + resId));
        try {
            dataSource.a(dataSpec);
        } catch (s.a_2 e) {
            e.printStackTrace();
        }
        return dataSource.a;
    }
}
