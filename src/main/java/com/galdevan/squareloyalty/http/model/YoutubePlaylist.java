/*
 * Mirrors the playlist-items JSON from YouTube's API. Each item's snippet holds a title,
 * resourceId.videoId and thumbnails.medium.url. The nested class names only shape the parsing.
 */
package com.galdevan.squareloyalty.http.model;

import java.util.List;

public class YoutubePlaylist {
    public class YoutubeImage {
        public String url;
    }

    public class Thumbnails {
        public YoutubeImage medium;
    }

    public class YoutubeResourceId {
        public String videoId;
    }

    public class Snippet {
        public YoutubeResourceId resourceId;
        public String title;
        public Thumbnails thumbnails;
    }

    public class YoutubeVideo {
        public String id;
        public Snippet snippet;
    }

    /**
     * Holds at most 50 entries per request because getYoutubePlaylist fixes maxResults.
     */
    public List<YoutubeVideo> items;
}
