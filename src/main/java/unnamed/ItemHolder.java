/*
 * Mutable holder for an array of ECPointTypes.AbstractECPoint values, null until setItems stores
 * one.
 */
package unnamed;

public class ItemHolder implements DataItem {
	public ECPointTypes.AbstractECPoint[] items = null;

	public ECPointTypes.AbstractECPoint[] getItems() {
		return items;
	}

	public void setItems(ECPointTypes.AbstractECPoint[] values) {
		this.items = values;
	}

}
