/*
 * Parcelable value holding an id, name, icon URL, group flag and list of unit ids. The constructor
 * copies the given list and turns null into an empty list, so unitsIds is never null.
 * writeToParcel and the Parcel constructor must keep the same field order: a long, two strings, a
 * byte, then a long array.
 */
package com.jalberix.wialon.presentation.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * A unit or a unit group that a notification applies to. Equal by value, so a selection restored
 * from a Bundle still matches the loaded items.
 */
public class ItemModel implements Parcelable {
    private final long id;
    private final String name;
    private final String iconUrl;
    private final boolean group;
    private final List<Long> unitsIds;

    public ItemModel(long id, String name, String iconUrl, boolean group, List<Long> unitsIds) {
        this.id = id;
        this.name = name;
        this.iconUrl = iconUrl;
        this.group = group;
        // Copying keeps later changes to the caller's list out of this object; getUnitsIds still
        // hands out the internal copy.
        this.unitsIds = unitsIds == null ? new ArrayList<>() : new ArrayList<>(unitsIds);
    }

    protected ItemModel(Parcel in) {
        id = in.readLong();
        name = in.readString();
        iconUrl = in.readString();
        // writeToParcel writes 1 or 0 here; any non-zero byte reads back as true.
        group = in.readByte() != 0;
        // Unit ids travel as a primitive array; an empty list is written as a zero-length array
        // and reads back empty.
        long[] ids = in.createLongArray();
        unitsIds = new ArrayList<>();
        for (long unitId : ids) unitsIds.add(unitId);
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public boolean isGroup() {
        return group;
    }

    public List<Long> getUnitsIds() {
        return unitsIds;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(name);
        dest.writeString(iconUrl);
        dest.writeByte((byte) (group ? 1 : 0));
        long[] ids = new long[unitsIds.size()];
        // unitsIds must hold no null elements, because unboxing a null here throws.
        for (int i = 0; i < ids.length; i++) ids[i] = unitsIds.get(i);
        dest.writeLongArray(ids);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ItemModel)) return false;
        ItemModel other = (ItemModel) o;
        // All five fields take part, and name and iconUrl may be null. Two items with the same id
        // but different group flags are not equal.
        return id == other.id && group == other.group && Objects.equals(name, other.name)
                && Objects.equals(iconUrl, other.iconUrl) && unitsIds.equals(other.unitsIds);
    }

    @Override
    public int hashCode() {
        // Hashes the same fields that equals compares, so equal items also hash alike in sets and
        // maps.
        return Objects.hash(id, name, iconUrl, group, unitsIds);
    }

    public static final Creator<ItemModel> CREATOR = new Creator<ItemModel>() {
        @Override
        public ItemModel createFromParcel(Parcel in) {
            return new ItemModel(in);
        }

        @Override
        public ItemModel[] newArray(int size) {
            return new ItemModel[size];
        }
    };
}
