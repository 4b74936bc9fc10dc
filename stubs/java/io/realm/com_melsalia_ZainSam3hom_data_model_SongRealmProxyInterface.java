// Stand-in for Realm's generated accessor interface of the Song model class.
package io.realm;

public interface com_melsalia_ZainSam3hom_data_model_SongRealmProxyInterface {
    String realmGet$id();

    void realmSet$id(String value);

    String realmGet$toneCode();

    void realmSet$toneCode(String value);

    String realmGet$name();

    void realmSet$name(String value);

    String realmGet$nameExtra();

    void realmSet$nameExtra(String value);

    String realmGet$description();

    void realmSet$description(String value);

    String realmGet$descriptionExtra();

    void realmSet$descriptionExtra(String value);

    String realmGet$image();

    void realmSet$image(String value);

    String realmGet$price();

    void realmSet$price(String value);

    String realmGet$language();

    void realmSet$language(String value);

    String realmGet$previewPath();

    void realmSet$previewPath(String value);

    String realmGet$artistId();

    void realmSet$artistId(String value);

    String realmGet$artistName();

    void realmSet$artistName(String value);

    String realmGet$artistNameExtra();

    void realmSet$artistNameExtra(String value);

    boolean realmGet$subscribed();

    void realmSet$subscribed(boolean value);

    boolean realmGet$favorite();

    void realmSet$favorite(boolean value);
}
