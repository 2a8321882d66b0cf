package com.lorreza.symmetry.symmetryapplication.bean;

/**
 * One wallpaper of the list: an entry of the GIF index or a picture of the user's own.
 */
public class LiveWallpaperBean {
    private String name;
    private String showName;
    private String url;
    private String imgurl;
    private String path;
    /**
     * How GifWallPaperService scales the frames: 1 fills the screen, other values fit one side.
     */
    private int fullScreen;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setShowName(String showName) {
        this.showName = showName;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImgurl() {
        return imgurl;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getFullScreen() {
        return fullScreen;
    }

    public void setFullScreen(int fullScreen) {
        this.fullScreen = fullScreen;
    }
}
