/*
 * Holds one forum article row from getArtList, wrapping an ArticleDO whose title, intro, creation
 * time, cover image and link are all read-only strings.
 */
package com.hospital.osdoctor.appui.forum.bean;

/**
 * A forum article row.
 */
public class ArticleList {
    private ArticleDO articleDO;

    public ArticleDO getArticleDO() {
        return articleDO;
    }

    /** The article itself. */
    public static class ArticleDO {
        private String title;
        private String briefIntro;
        private String gmtCreate;
        private String coverImage;
        private String articleUrl;

        public String getTitle() {
            return title;
        }

        public String getBriefIntro() {
            return briefIntro;
        }

        /**
         * This keeps the server's string as it came; no date parsing happens here.
         */
        public String getGmtCreate() {
            return gmtCreate;
        }

        public String getCoverImage() {
            return coverImage;
        }

        public String getArticleUrl() {
            return articleUrl;
        }
    }
}
