/*
 * Holds a switch report of source, switch name and status on top of DeviceIdentity fields,
 * serialized by Gson under the annotated names. SwitchInfoBuilder collects the values through
 * chained setters; build passes the builder to the constructor, which hands it to DeviceIdentity
 * first and then copies the three strings.
 */
package unnamed;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

/**
 * Built only through SwitchInfoBuilder. Fields are serialized under the SerializedName names.
 */
public class SwitchInfo extends DeviceIdentity {
	@SerializedName("source")
	private String source;

	@SerializedName("switchName")
	private String switchName;

	@SerializedName("status")
	private String status;

	public SwitchInfo(SwitchInfoBuilder builder) {
		super(builder);
		this.source = builder.source;
		this.switchName = builder.switchName;
		this.status = builder.status;
	}

	/**
	 * True only when all three strings are non-null and non-empty; status "" gives false.
	 * Inherited DeviceIdentity fields are not checked here.
	 */
	@Override
	public boolean isValid() {
		return !TextUtils.isEmpty(this.getSource()) && !TextUtils.isEmpty(this.getSwitchName())
				&& !TextUtils.isEmpty(this.getStatus());
	}

	public String getSource() {
		return this.source;
	}

	public String getStatus() {
		return this.status;
	}

	public String getSwitchName() {
		return this.switchName;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setSwitchName(String switchName) {
		this.switchName = switchName;
	}

	public static class SwitchInfoBuilder extends DeviceIdentity.Builder<SwitchInfoBuilder> {
		public String source;
		public String switchName;
		public String status;

		public SwitchInfoBuilder() {
			super();
		}

		/**
		 * Returning the concrete type lets inherited builder methods keep chaining as
		 * SwitchInfoBuilder.
		 */
		@Override
		public SwitchInfoBuilder self() {
			return this;
		}

		public SwitchInfo build() {
			return new SwitchInfo(this);
		}

		public SwitchInfoBuilder source(String source) {
			this.source = source;
			return this;
		}

		public SwitchInfoBuilder status(String status) {
			this.status = status;
			return this;
		}

		public SwitchInfoBuilder switchName(String switchName) {
			this.switchName = switchName;
			return this;
		}
	}

}
