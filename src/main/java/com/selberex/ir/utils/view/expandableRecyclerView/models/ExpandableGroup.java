/*
 * Holds one outlet's id, code and name together with its list of items. It can be filled by Gson
 * from the JSON keys Coolers, OutletId, outletCode and OutletName, built directly, or passed
 * through a Parcel. writeToParcel and the Parcel constructor share a fixed field order, so any
 * field added to one must be added to the other at the same place.
 */
package com.selberex.ir.utils.view.expandableRecyclerView.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ExpandableGroup<T extends Parcelable> implements Parcelable {
    public static final Parcelable.Creator<ExpandableGroup> CREATOR = new Parcelable.Creator<ExpandableGroup>() {
        @Override
        public ExpandableGroup createFromParcel(Parcel source) {
            return new ExpandableGroup(source);
        }

        @Override
        public ExpandableGroup[] newArray(int size) {
            return new ExpandableGroup[size];
        }
    };
    @SerializedName("Coolers")
    private List<T> items;

    @SerializedName("OutletId")
    private int outletId;

    @SerializedName("outletCode")
    private String outletCode;

    @SerializedName("OutletName")
    private String outletName;

    /**
     * Gson can use this no-argument constructor before it sets the annotated fields.
     */
    public ExpandableGroup() {
    }

    public ExpandableGroup(int pOutletId, String pOutletCode, String pOutletName, List<T> items) {
        this.outletId = pOutletId;
        this.outletCode = pOutletCode;
        this.outletName = pOutletName;
        this.items = items;
    }

    public List<T> getItems() {
        return items;
    }

    public int getItemCount() {
        // Counts null items as zero, matching how a null list is parcelled.
        return items == null ? 0 : items.size();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    protected ExpandableGroup(Parcel in) {
        this.outletId = in.readInt();
        this.outletCode = in.readString();
        this.outletName = in.readString();

        // The flag byte tells a null list (0) from a present one, even an empty one (1). The count
        // is always read so the stream stays aligned with what writeToParcel wrote.
        byte hasItems = in.readByte();
        int itemCount = in.readInt();
        if (hasItems == 1) {
            // itemCount only presizes the list, and readList adds the actual elements.
            items = new ArrayList<>(itemCount);
            // The element class is read for its class loader, so that parcelable items of app
            // classes can be rebuilt.
            Class clazz = (Class) in.readSerializable();
            // an empty list is written without an item class
            in.readList(items, clazz == null ? ExpandableGroup.class.getClassLoader() : clazz.getClassLoader());
        } else {
            items = null;
        }

    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.outletId);
        dest.writeString(this.outletCode);
        dest.writeString(this.outletName);
        // Example: null items write 0 then 0 and read back as null, while an empty list writes 1,
        // 0 and a null class and reads back as an empty list.
        if (items == null) {
            dest.writeByte((byte) 0);
            dest.writeInt(0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(items.size());
            // Only the first item's class is written, so the reader uses that one class loader for
            // every element.
            dest.writeSerializable(items.isEmpty() ? null : items.get(0).getClass());
            dest.writeList(items);
        }
    }

    public void setItems(List<T> pItems) {
        this.items = pItems;
    }

    public void setOutletCode(String pOutletCode) {
        this.outletCode = pOutletCode;
    }

    public void setOutletName(String pOutletName) {
        this.outletName = pOutletName;
    }

    public int getOutletId() {
        return outletId;
    }

    public void setOutletId(int pOutletId) {
        this.outletId = pOutletId;
    }

    public String getOutletCode() {
        return outletCode;
    }

    public String getOutletName() {
        return outletName;
    }
}
