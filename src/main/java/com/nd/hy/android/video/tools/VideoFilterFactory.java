/*
 * Groups candidate video sources by quality and orders each group for a playback engine.
 * filterVideos first calls sortByQuality, which builds an insertion-ordered map following
 * qualitySortOrder. It then sorts each group in place with the comparator chosen for the engine.
 * The group lists are new lists built in getQualityVideo, so the caller's input list keeps its own
 * order.
 */
package com.nd.hy.android.video.tools;

import com.nd.hy.android.video.core.model.Quality;
import com.nd.hy.android.video.core.model.Video;
import com.nd.hy.android.video.engine.model.EngineType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 按照视频画质和播放引擎进行过滤筛选
 */
public class VideoFilterFactory {
    /**
     * 画质排列顺序
     */
    private Quality[] qualitySortOrder = new Quality[] { Quality.Standard,
            Quality.Smooth, Quality.HD, Quality.Low, Quality.SD };

    public VideoFilterFactory() {
    }

    /**
     * 根据备选的视频source集合和播放引擎进行排序，主要策略：<br>
     * 1.按照qualitySortOrder中的画质顺序进行分组。<br>
     * 2.按照播放引擎的不同，对相同画质不同格式的视频进行排序<br>
     * 3.分别获取到按照画质作为key的视频source列表map集合
     * @param engine
     * @param videoList
     * @return
     */
    public Map<Quality, List<Video>> filterVideos(EngineType engine, List<Video> videoList) {
        // Example: input [HD a, Standard b, HD c] gives {Standard=[b], HD=[a, c]} before the
        // engine sorting.
        Map<Quality, List<Video>> videos = sortByQuality(videoList);
        Set<Quality> qualitySet = videos.keySet();
        for (Quality quality : qualitySet) {
            List<Video> videosWithSameQuality = videos.get(quality);
            sortByEngineType(engine, videosWithSameQuality);
        }
        return videos;
    }

    /**
     * 根据引擎对视频列表进行排序
     * @param engine
     * @param videosWithSameQuality
     */
    private void sortByEngineType(EngineType engine, List<Video> videosWithSameQuality) {
        // A null engine makes this enum switch throw NullPointerException. Engine values other
        // than VLC, VLC_NEW and ORIGINAL leave the group in input order.
        switch (engine) {
            case VLC_NEW:
            case VLC:
                sortForVLC(videosWithSameQuality);
                break;
            case ORIGINAL:
                sortForOriginal(videosWithSameQuality);
                break;
        }
    }

    /**
     * 获取流畅、标准、高清
     *            视频列表
     * @return
     */
    private Map<Quality, List<Video>> sortByQuality(List<Video> videoList) {
        // LinkedHashMap keeps keys in qualitySortOrder order. Qualities with no matching video are
        // left out, and videos whose quality is absent from qualitySortOrder are dropped.
        Map<Quality, List<Video>> videos = new LinkedHashMap<Quality, List<Video>>();
        for (int i = 0; i < qualitySortOrder.length; i++) {
            Quality quality = qualitySortOrder[i];
            List<Video> temp = getQualityVideo(videoList, quality);
            if (temp != null && temp.size() > 0) {
                videos.put(quality, temp);
            }
        }
        return videos;
    }

    /**
     * 从视频资源列表中筛选出某个画质的集合
     * @param videoList
     *            源视频列表
     * @param quality
     *            某个画质
     * @return 最终符合筛选要求的视频集合
     */
    private List<Video> getQualityVideo(List<Video> videoList, Quality quality) {
        List<Video> qualityVideos = new ArrayList<Video>();
        for (Video video : videoList) {
            // Compares by identity. The returned list is never null, is empty when nothing
            // matches, and keeps the input order.
            if (video.getQuality() == quality) {
                qualityVideos.add(video);
            }
        }
        return qualityVideos;
    }

    /**
     * 根据VLC规则进行过滤
     * @param videos
     * @return
     */
    private List<Video> filterForVLC(List<Video> videos) {
        List<Video> videoWithType = new ArrayList<Video>();
        for (Video videoModel : videos) {
            if (!videoModel.getType().equals(Video.Type.Mp4)) {
                videoWithType.add(videoModel);
            }
        }
        return videoWithType;
    }

    /**
     * VLC排序规则对指定的集合进行排序
     * @param videos
     */
    private void sortForVLC(List<Video> videos) {
        // Returns -1 when lhs is f4v and rhs is not, or when lhs is flv and rhs is neither flv nor
        // f4v. Returns 1 only when lhs is flv and rhs is f4v, and 0 otherwise.
        Collections.sort(videos, new Comparator<Video>() {

            @Override
            public int compare(Video lhs, Video rhs) {
                int flag = 0;
                if (lhs.getType().equals(Video.Type.f4v) && !rhs.getType().equals(Video.Type.f4v)) {
                    flag = -1;
                }
                else if (lhs.getType().equals(Video.Type.flv) && rhs.getType().equals(Video.Type.f4v)) {
                    flag = 1;
                }
                else if (lhs.getType().equals(Video.Type.flv) && !rhs.getType().equals(Video.Type.flv)) {
                    flag = -1;
                }
                return flag;
            }
        });
    }

    /**
     * 过滤出Original视频列表集合
     * @param videos
     * @return
     */
    private List<Video> filterForOriginal(List<Video> videos) {
        List<Video> videoWithType = new ArrayList<Video>();
        for (Video videoModel : videos) {
            if (!videoModel.getType().equals(Video.Type.f4v) && !videoModel.getType().equals(Video.Type.flv)) {
                videoWithType.add(videoModel);
            }
        }
        return videoWithType;
    }

    /**
     * 对同一画质不同格式的Original的视频列表进行排序。如果含有mp4，将mp4放在第一个
     * @param videos
     */
    private void sortForOriginal(List<Video> videos) {
        // Collections.sort is stable, so Mp4 entries move ahead while the other types keep their
        // relative order, e.g. [flv, Mp4, f4v] becomes [Mp4, flv, f4v].
        Collections.sort(videos, new Comparator<Video>() {

            @Override
            public int compare(Video lhs, Video rhs) {
                if (lhs.getType().equals(Video.Type.Mp4) && !rhs.getType().equals(Video.Type.Mp4)) { return -1; }
                else if (!lhs.getType().equals(Video.Type.Mp4) && rhs.getType().equals(Video.Type.Mp4)) { return 1; }
                else { return 0; }
            }
        });
    }
}
