/*
 * Read-only accessors for an asset's attributes, flags, name, signature, owner and descriptor.
 */
package unnamed;

public interface AssetInfoProvider extends ResultProvider {
    @Override
    AttributeTable getAttributes();

    int getFlags();

    NameConstant getName();

    MemberSignature getSignature();

    OwnerType getOwner();

    NameConstant getDescriptor();
}
