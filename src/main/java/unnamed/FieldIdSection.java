/*
 * Dex field_id_item entry built on IndexedSection. addContents first lets the base class add its
 * contents, then interns the field's type in the writer's type table. getTypeIndex later finds
 * that same type with indexOf, so it depends on addContents having run for this item.
 */
package unnamed;

import com.android.dx.dex.file.ItemType;

/**
 * An item of type {@code field_id_item} referring to a field.
 */
public final class FieldIdSection extends IndexedSection {
    /**
     * constructs an instance
     *
     * @param item the referenced field
     */
    public FieldIdSection(FieldReference item) {
        super(item);
    }

    /** {@inheritDoc} */
    @Override
    public void addContents(DexWriter dexFile) {
        super.addContents(dexFile);

        FieldReference fieldItem = (FieldReference) reference;
        // The field type comes from the reference's nameAndType and must be interned here so that
        // getTypeIndex can resolve it when the item is written.
        dexFile.typeIds.intern(fieldItem.nameAndType.getFieldType());
    }

    /** {@inheritDoc} */
    @Override
    public ItemType itemType() {
        return ItemType.TYPE_FIELD_ID_ITEM;
    }

    /** {@inheritDoc} */
    @Override
    public String getTypeIndexName() {
        // Names the slot filled by getTypeIndex, matching the type_idx field of a field_id_item.
        return "type_idx";
    }

    /** {@inheritDoc} */
    @Override
    public int getTypeIndex(DexWriter dexFile) {
        // Uses the same getFieldType value that addContents interned, so both methods must keep
        // reading the type from the same place.
        return dexFile.typeIds.indexOf(
            ((FieldReference) reference).nameAndType.getFieldType());
    }

    public FieldReference getTypeItem() {
        return (FieldReference) reference;
    }

    public FieldIdSection(MemberReference item) {
        super(item);
    }
}
