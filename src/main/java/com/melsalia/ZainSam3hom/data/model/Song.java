/*
 * Song is a track record that Realm stores, Gson fills from the JSON keys named in
 * @SerializedName, Android passes between components as a Parcel, and the audio layer plays
 * through AudioSource. Each public getter and setter goes through a realmGet$/realmSet$ accessor;
 * in this class those only read or write the fields, and a subclass implementing RealmObjectProxy
 * can override them. Every constructor first marks the song as favorite, then may overwrite that
 * from a builder or a parcel. writeToParcel and the Parcel constructor must keep the same field
 * order, and equality and hashing rest only on id.
 */
package com.melsalia.ZainSam3hom.data.model;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import app.audio.AudioSource;
import com.google.gson.annotations.SerializedName;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.com_melsalia_ZainSam3hom_data_model_SongRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class Song extends RealmObject implements Parcelable, AudioSource,
        com_melsalia_ZainSam3hom_data_model_SongRealmProxyInterface {

    /**
     * Android rebuilds Songs from a Parcel through this static field named CREATOR;
     * createFromParcel hands the parcel to the protected constructor, which reads the fields back
     * in write order.
     */
    public static final Creator<Song> CREATOR = new Creator<Song>() {
        @Override
        public Song createFromParcel(Parcel in) {
            return new Song(in);
        }

        @Override
        public Song[] newArray(int size) {
            return new Song[size];
        }
    };
    /**
     * Realm treats id as the primary key, so two stored songs cannot share it; equals and hashCode
     * also compare only this value.
     */
    @PrimaryKey
    @SerializedName("id")
    private String id;
    @SerializedName("toneCode")
    private String toneCode;
    @SerializedName("name")
    private String name;
    @SerializedName("nameExtra")
    private String nameExtra;
    @SerializedName("description")
    private String description;
    @SerializedName("descriptionExtra")
    private String descriptionExtra;
    @SerializedName("image")
    private String image;
    /**
     * Gson fills price from the JSON key "priceStr", not from a key named "price".
     */
    @SerializedName("priceStr")
    private String price;
    @SerializedName("language")
    private String language;
    @SerializedName("previewPath")
    private String previewPath;
    @SerializedName("artistId")
    private String artistId;
    @SerializedName("artistName")
    private String artistName;
    @SerializedName("artistNameExtra")
    private String artistNameExtra;
    @SerializedName("subscribed")
    private boolean subscribed;
    private boolean favorite;

    /**
     * favorite is set to true first and then replaced by builder.favorite, so a builder whose
     * favorite was never set gives false, the Java default for a boolean field. The proxy context
     * is injected only after all setters have run.
     */
    private Song(SongBuilder builder) {
        realmSet$favorite(true);
        setId(builder.id);
        setToneCode(builder.toneCode);
        setName(builder.name);
        setNameExtra(builder.nameExtra);
        setDescription(builder.description);
        setDescriptionExtra(builder.descriptionExtra);
        setImage(builder.image);
        setPrice(builder.price);
        setLanguage(builder.language);
        setPreviewPath(builder.previewPath);
        setArtistId(builder.artistId);
        setArtistName(builder.artistName);
        setArtistNameExtra(builder.artistNameExtra);
        setSubscribed(builder.subscribed);
        setFavorite(builder.favorite);
        // Managed Realm proxies need their object context set up
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Realm and Gson build objects through this no-argument constructor. The proxy context is
     * injected before favorite is set, so an overriding realmSet$favorite already has its context
     * when the default of true is written.
     */
    public Song() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        realmSet$favorite(true);
    }

    /**
     * Reads must match writeToParcel exactly: thirteen strings, then two bytes. A byte counts as
     * true when it is non-zero, so 1 gives true and 0 gives false.
     */
    protected Song(Parcel in) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        realmSet$favorite(true);
        setId(in.readString());
        setToneCode(in.readString());
        setName(in.readString());
        setNameExtra(in.readString());
        setDescription(in.readString());
        setDescriptionExtra(in.readString());
        setImage(in.readString());
        setPrice(in.readString());
        setLanguage(in.readString());
        setPreviewPath(in.readString());
        setArtistId(in.readString());
        setArtistName(in.readString());
        setArtistNameExtra(in.readString());
        setSubscribed(in.readByte() != 0);
        setFavorite(in.readByte() != 0);
    }

    /**
     * Each public getter and setter below goes through the matching realmGet$/realmSet$ method
     * rather than the field, so an overriding proxy sees every read and write.
     */
    public String getId() {
        return realmGet$id();
    }

    public void setId(String id) {
        realmSet$id(id);
    }

    public String getToneCode() {
        return realmGet$toneCode();
    }

    public void setToneCode(String toneCode) {
        realmSet$toneCode(toneCode);
    }

    public String getName() {
        return realmGet$name();
    }

    public void setName(String name) {
        realmSet$name(name);
    }

    public String getNameExtra() {
        return realmGet$nameExtra();
    }

    public void setNameExtra(String nameExtra) {
        realmSet$nameExtra(nameExtra);
    }

    public String getDescription() {
        return realmGet$description();
    }

    public void setDescription(String description) {
        realmSet$description(description);
    }

    public String getDescriptionExtra() {
        return realmGet$descriptionExtra();
    }

    public void setDescriptionExtra(String descriptionExtra) {
        realmSet$descriptionExtra(descriptionExtra);
    }

    public String getImage() {
        return realmGet$image();
    }

    public void setImage(String image) {
        realmSet$image(image);
    }

    public String getPrice() {
        return realmGet$price();
    }

    public void setPrice(String price) {
        realmSet$price(price);
    }

    public String getLanguage() {
        return realmGet$language();
    }

    public void setLanguage(String language) {
        realmSet$language(language);
    }

    public String getPreviewPath() {
        return realmGet$previewPath();
    }

    public void setPreviewPath(String previewPath) {
        realmSet$previewPath(previewPath);
    }

    public String getArtistId() {
        return realmGet$artistId();
    }

    public void setArtistId(String artistId) {
        realmSet$artistId(artistId);
    }

    public String getArtistName() {
        return realmGet$artistName();
    }

    public void setArtistName(String artistName) {
        realmSet$artistName(artistName);
    }

    public String getArtistNameExtra() {
        return realmGet$artistNameExtra();
    }

    public void setArtistNameExtra(String artistNameExtra) {
        realmSet$artistNameExtra(artistNameExtra);
    }

    public boolean isSubscribed() {
        return realmGet$subscribed();
    }

    public void setSubscribed(boolean subscribed) {
        realmSet$subscribed(subscribed);
    }

    public boolean isFavorite() {
        return realmGet$favorite();
    }

    public void setFavorite(boolean favorite) {
        realmSet$favorite(favorite);
    }

    /**
     * These accessors implement the Realm proxy interface by reading and writing the fields
     * directly; a RealmObjectProxy subclass can replace them.
     */
    @Override
    public String realmGet$id() {
        return id;
    }

    @Override
    public void realmSet$id(String id) {
        this.id = id;
    }

    @Override
    public String realmGet$toneCode() {
        return toneCode;
    }

    @Override
    public void realmSet$toneCode(String toneCode) {
        this.toneCode = toneCode;
    }

    @Override
    public String realmGet$name() {
        return name;
    }

    @Override
    public void realmSet$name(String name) {
        this.name = name;
    }

    @Override
    public String realmGet$nameExtra() {
        return nameExtra;
    }

    @Override
    public void realmSet$nameExtra(String nameExtra) {
        this.nameExtra = nameExtra;
    }

    @Override
    public String realmGet$description() {
        return description;
    }

    @Override
    public void realmSet$description(String description) {
        this.description = description;
    }

    @Override
    public String realmGet$descriptionExtra() {
        return descriptionExtra;
    }

    @Override
    public void realmSet$descriptionExtra(String descriptionExtra) {
        this.descriptionExtra = descriptionExtra;
    }

    @Override
    public String realmGet$image() {
        return image;
    }

    @Override
    public void realmSet$image(String image) {
        this.image = image;
    }

    @Override
    public String realmGet$price() {
        return price;
    }

    @Override
    public void realmSet$price(String price) {
        this.price = price;
    }

    @Override
    public String realmGet$language() {
        return language;
    }

    @Override
    public void realmSet$language(String language) {
        this.language = language;
    }

    @Override
    public String realmGet$previewPath() {
        return previewPath;
    }

    @Override
    public void realmSet$previewPath(String previewPath) {
        this.previewPath = previewPath;
    }

    @Override
    public String realmGet$artistId() {
        return artistId;
    }

    @Override
    public void realmSet$artistId(String artistId) {
        this.artistId = artistId;
    }

    @Override
    public String realmGet$artistName() {
        return artistName;
    }

    @Override
    public void realmSet$artistName(String artistName) {
        this.artistName = artistName;
    }

    @Override
    public String realmGet$artistNameExtra() {
        return artistNameExtra;
    }

    @Override
    public void realmSet$artistNameExtra(String artistNameExtra) {
        this.artistNameExtra = artistNameExtra;
    }

    @Override
    public boolean realmGet$subscribed() {
        return subscribed;
    }

    @Override
    public void realmSet$subscribed(boolean subscribed) {
        this.subscribed = subscribed;
    }

    @Override
    public boolean realmGet$favorite() {
        return favorite;
    }

    @Override
    public void realmSet$favorite(boolean favorite) {
        this.favorite = favorite;
    }

    /**
     * Returns 0 because the parcel carries only strings and bytes, with no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Booleans are written as single bytes; for example subscribed true and favorite false write 1
     * and then 0, and the Parcel constructor reads them back as true and false. Reordering any
     * line here without matching the constructor shifts every later field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(realmGet$id());
        dest.writeString(realmGet$toneCode());
        dest.writeString(realmGet$name());
        dest.writeString(realmGet$nameExtra());
        dest.writeString(realmGet$description());
        dest.writeString(realmGet$descriptionExtra());
        dest.writeString(realmGet$image());
        dest.writeString(realmGet$price());
        dest.writeString(realmGet$language());
        dest.writeString(realmGet$previewPath());
        dest.writeString(realmGet$artistId());
        dest.writeString(realmGet$artistName());
        dest.writeString(realmGet$artistNameExtra());
        dest.writeByte((byte) (realmGet$subscribed() ? 1 : 0));
        dest.writeByte((byte) (realmGet$favorite() ? 1 : 0));
    }

    /**
     * Objects of different runtime classes, such as a subclass instance and a plain Song, are
     * never equal even with the same id. Otherwise only ids are compared, and the call
     * dereferences this object's id, so it relies on that id being non-null.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Song song = (Song) o;

        return realmGet$id().equals(song.realmGet$id());
    }

    /**
     * Hashes the id alone, matching equals, so songs with the same id fall into the same hash
     * bucket; like equals, it relies on a non-null id.
     */
    @Override
    public int hashCode() {
        return realmGet$id().hashCode();
    }

    /**
     * Builds a Uri by parsing the stored preview path as-is; a relative path stays relative.
     */
    public Uri getAudioUri() {
        return Uri.parse(getPreviewAbsoluteUrl());
    }

    /**
     * Satisfies AudioSource by returning the preview path, the same string that getAudioUri
     * parses.
     */
    @Override
    public String getAudioUrl() {
        return getPreviewAbsoluteUrl();
    }

    /**
     * Returns the stored image value unchanged; no base address is added here.
     */
    public String getImageAbsoluteUrl() {
        return realmGet$image();
    }

    /**
     * Returns the stored previewPath unchanged; both audio methods above depend on it.
     */
    public String getPreviewAbsoluteUrl() {
        return realmGet$previewPath();
    }

    /**
     * Holds one field for each Song property, read by Song's private constructor; any field left
     * unset stays null, or false for the two booleans.
     */
    public static final class SongBuilder {
        private String id;
        private String toneCode;
        private String name;
        private String nameExtra;
        private String description;
        private String descriptionExtra;
        private String image;
        private String price;
        private String language;
        private String previewPath;
        private String artistId;
        private String artistName;
        private String artistNameExtra;
        private boolean subscribed;
        private boolean favorite;
    }
}
