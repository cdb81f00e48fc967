/*
 * Serializable, so a whole User can travel in an intent extra such as "botUser". The no-argument
 * constructor is what a mapper such as Firebase's getValue(User.class) requires.
 */
package chatrooms.random.stranger.live.lovechat;

import java.io.Serializable;

/**
 * A bot profile as kept in the Firebase database; "default_image" as imageUrl means no photo.
 */
public class User implements Serializable {

    private String id;
    private String name;
    private String imageUrl;
    private String rawImagePath;
    private String hotImageUrl;
    /**
     * Age, city and language are set only by the six-argument constructor, and no getter in this
     * class reads them.
     */
    private int age;
    private String city;
    private String language;

    public User() {
    }

    /**
     * This constructor leaves rawImagePath and hotImageUrl null, so their getters return null for
     * users built this way.
     */
    public User(String id, String name, String imageUrl, int age, String city, String language) {
        this.id = id;
        this.name = name;
        this.imageUrl = imageUrl;
        this.age = age;
        this.city = city;
        this.language = language;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getRawImagePath() {
        return rawImagePath;
    }

    public String getHotImageUrl() {
        return hotImageUrl;
    }
}
