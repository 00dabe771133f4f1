/*
 * One message entry with a nested Author. Every field is independent, with no checks or derived
 * values, and the numeric fields read 0 until set.
 */
package com.daltevo.askwind.main.home.model;

public class Message {
    private String id;
    /**
     * template is a plain int; nothing in this class restricts its values or ties them to other
     * fields.
     */
    private int template;
    private String title;
    private String subtitle;
    private String remarks;
    private String tag;
    private String url;
    /**
     * imageUrl and imageUrls are separate; setting the array does not change the single URL, or
     * the reverse.
     */
    private String imageUrl;
    private String[] imageUrls;
    /**
     * videoDuration is an int with no unit given here.
     */
    private int videoDuration;
    /**
     * updateTime is a long with no unit stated or converted in this class.
     */
    private long updateTime;
    /**
     * The four counts are ints that start at 0, so an unset count and a real zero look the same.
     */
    private int viewCount;
    private int praiseNum;
    private int commentNum;
    private int listenNum;
    /**
     * author is null until set, so a chain like getAuthor().getName() needs a null check first.
     */
    private Author author;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getTemplate() {
        return template;
    }

    public void setTemplate(int template) {
        this.template = template;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    /**
     * Returns the stored array itself, not a copy, so a caller writing into it changes this
     * message.
     */
    public String[] getImageUrls() {
        return imageUrls;
    }

    public void setImageUrls(String[] imageUrls) {
        this.imageUrls = imageUrls;
    }

    public int getVideoDuration() {
        return videoDuration;
    }

    public void setVideoDuration(int videoDuration) {
        this.videoDuration = videoDuration;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public int getViewCount() {
        return viewCount;
    }

    public void setViewCount(int viewCount) {
        this.viewCount = viewCount;
    }

    public int getPraiseNum() {
        return praiseNum;
    }

    public void setPraiseNum(int praiseNum) {
        this.praiseNum = praiseNum;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }

    public int getListenNum() {
        return listenNum;
    }

    public void setListenNum(int listenNum) {
        this.listenNum = listenNum;
    }

    public Author getAuthor() {
        return author;
    }

    public void setAuthor(Author author) {
        this.author = author;
    }

    /**
     * Static nested class, so an Author can be created without a Message instance.
     */
    public static class Author {
        private String name;
        private String title;
        private String hospital;
        private String image;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getHospital() {
            return hospital;
        }

        public void setHospital(String hospital) {
            this.hospital = hospital;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        /**
         * Second getter for the same hospital field; it always returns the same value as
         * getHospital.
         */
        public String getHosiptal() {
            return hospital;
        }
    }
}
