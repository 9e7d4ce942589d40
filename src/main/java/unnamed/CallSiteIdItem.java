/*
 * Represents one call-site id entry of a dex file. intern resolves the key's type key to a shared
 * IndexedItem through the writer's item index. writeTo then emits that item's offset as a single
 * 4-byte int. intern must run before writeTo, because offsetItem starts null and is set only
 * there.
 */
package unnamed;

import com.android.dx.dex.file.ItemType;

/**
 * 调用站点的数据项id
 */
public final class CallSiteIdItem extends DexItem implements Comparable {

    /** 写出的大小 */
    public static final int ALIGNMENT = 4;

    /** 调用站点key */
    public final ItemKey callSiteKey;

    /** 对应的调用站点数据项 */
    public IndexedItem offsetItem;

    /**
     * 构造一个实例
     *
     * @param callSiteKey 调用站点的key
     */
    public CallSiteIdItem(ItemKey callSiteKey) {
        this.callSiteKey = callSiteKey;
        offsetItem = null;
    }

    /** {@inheritDoc} */
    @Override
    public void intern(DexWriter writer) {

        TypeKey typeKey = callSiteKey.getTypeKey();
        ItemIndex typeIndex = writer.itemIndex;
        // Lookup and registration together deduplicate: a later call site with an equal type key
        // finds the item put here instead of adding another one to the section.
        IndexedItem item = typeIndex.find(typeKey);

        if (item == null) {
            DexSection section = writer.section;
            item = new IndexedItem(typeKey);
            section.add(item);
            typeIndex.put(typeKey, item);
        }

        offsetItem = item;
    }

    /** {@inheritDoc} */
    @Override
    public ItemType getItemType() {
        return ItemType.TYPE_CALL_SITE_ID_ITEM;
    }

    @Override
    public int getSize() {
        // This matches the single writeInt in writeTo, so the reported size and the bytes written
        // are both 4.
        return ALIGNMENT;
    }

    /** {@inheritDoc} */
    @Override
    public void writeTo(DexWriter writer, BinaryWriter2 out) {
        int typeIdx = offsetItem.getOffset();

        if (out.annotates()) {
            out.annotate(0, getIndexString() + " " + callSiteKey.toString());
            AnnotationUtil.annotateHex(typeIdx, new StringBuilder("call_site_off: "), out, 4);
        }

        out.writeInt(typeIdx);
    }

    /** {@inheritDoc} */
    @Override
    public int compareTo(Object o) {
        CallSiteIdItem other = (CallSiteIdItem) o;
        return callSiteKey.compareTo(other.callSiteKey);
    }
}
