package assistant.plan.com.entity;

import java.io.Serializable;

/**
 * One audio item of the media store: its MediaStore id, title, artist and play time in ms.
 */
public class MediaPlay implements Serializable {

    private long id = -1;
    private String title;
    private String artist;
    private long timePlay;

    public MediaPlay() {
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getArtist() {
        return artist;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public long getTimePlay() {
        return timePlay;
    }

    public void setTimePlay(long timePlay) {
        this.timePlay = timePlay;
    }
}
