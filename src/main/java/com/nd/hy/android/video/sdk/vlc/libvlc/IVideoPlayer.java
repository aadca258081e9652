/*
 * One callback receiving a surface's full size, visible size and ratio terms.
 */
package com.nd.hy.android.video.sdk.vlc.libvlc;

public interface IVideoPlayer {

    void setSurfaceSize(int width, int height, int visible_width, int visible_height, int sar_num, int sar_den);

}
