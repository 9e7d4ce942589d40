/*
 * A record filter that keeps crowd records whose time falls between two stored bounds.
 */
package unnamed;

public final class TimeRangeFilter implements RecordFilter
{

	public final long minTime;
	public final long maxTime;

	public TimeRangeFilter(long minTime, long maxTime)
	{
		this.minTime = minTime;
		this.maxTime = maxTime;
	}

	@Override
	public final boolean matches(Object record)
	{
		// The fixed minTime and maxTime and the record cast to CrowdRecord are all passed on; any
		// other record type throws ClassCastException.
		return com.huawei.location.crowdsourcing.e.e(this.minTime, this.maxTime, (CrowdRecord) record);
	}
}
