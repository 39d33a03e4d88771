// Stand-in for the Tanx ad SDK (com.alimm.tanx): only the members the ad code uses.
package com.alimm.tanx.core.ad.bean;

public class CreativeItem {
    private final String title;
    private final String description;
    private final String imageUrl;
    private final String advLogo;
    private final String advName;
    private final String video;

    public CreativeItem(String title, String description, String imageUrl, String advLogo, String advName, String video) {
        this.title = title;
        this.description = description;
        this.imageUrl = imageUrl;
        this.advLogo = advLogo;
        this.advName = advName;
        this.video = video;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getAdvLogo() {
        return advLogo;
    }

    public String getAdvName() {
        return advName;
    }

    public String getVideo() {
        return video;
    }
}
