/*
 * Holds breathing-rate statistics for fastjson: a list of per-interval fragments plus one fragment
 * for the whole span. Each fragment carries start and end times and average, maximum and minimum
 * rates. The @JSONField name on each field matches the name on its getter and setter, so parsing
 * and serializing use the same JSON key whether fastjson reads the fields or the accessors.
 */
package unnamed;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class BreatheData
{
    /**
     * Stays null when the parsed JSON has no "breatheFragments" key, so callers that iterate it
     * need a null check.
     */
    @JSONField(name = "breatheFragments")
    public List<BreatheFragment> breatheFragments;

    /**
     * The JSON key "totalBreatheFragment" differs from the Java name, and all three annotations
     * must carry the same key for reading and writing to agree.
     */
    @JSONField(name = "totalBreatheFragment")
    public BreatheFragment totalFragment;

    @JSONField(name = "breatheFragments")
    public List<BreatheFragment> getBreatheFragments()
    {
        return breatheFragments;
    }

    @JSONField(name = "breatheFragments")
    public void setBreatheFragments(List<BreatheFragment> breatheFragments)
    {
        this.breatheFragments = breatheFragments;
    }

    @JSONField(name = "totalBreatheFragment")
    public BreatheFragment getTotalFragment()
    {
        return totalFragment;
    }

    @JSONField(name = "totalBreatheFragment")
    public void setTotalFragment(BreatheFragment totalFragment)
    {
        this.totalFragment = totalFragment;
    }

    public static class BreatheFragment
    {
        /**
         * All fragment values start at 0, so a key missing from the JSON reads back as 0 rather
         * than failing. A rate of 0 can therefore mean either absent or truly zero.
         */
        @JSONField(name = "startTime")
        public long startTime = 0;

        @JSONField(name = "endTime")
        public long endTime = 0;

        @JSONField(name = "avgBreatheRate")
        public int avgBreatheRate = 0;

        @JSONField(name = "maxBreatheRate")
        public int maxBreatheRate = 0;

        @JSONField(name = "minBreatheRate")
        public int minBreatheRate = 0;

        @JSONField(name = "startTime")
        public long getStartTime()
        {
            return startTime;
        }

        @JSONField(name = "startTime")
        public void setStartTime(long startTime)
        {
            this.startTime = startTime;
        }

        @JSONField(name = "endTime")
        public long getEndTime()
        {
            return endTime;
        }

        @JSONField(name = "endTime")
        public void setEndTime(long endTime)
        {
            this.endTime = endTime;
        }

        @JSONField(name = "avgBreatheRate")
        public int getAvgBreatheRate()
        {
            return avgBreatheRate;
        }

        @JSONField(name = "avgBreatheRate")
        public void setAvgBreatheRate(int avgBreatheRate)
        {
            this.avgBreatheRate = avgBreatheRate;
        }

        @JSONField(name = "maxBreatheRate")
        public int getMaxBreatheRate()
        {
            return maxBreatheRate;
        }

        @JSONField(name = "maxBreatheRate")
        public void setMaxBreatheRate(int maxBreatheRate)
        {
            this.maxBreatheRate = maxBreatheRate;
        }

        @JSONField(name = "minBreatheRate")
        public int getMinBreatheRate()
        {
            return minBreatheRate;
        }

        @JSONField(name = "minBreatheRate")
        public void setMinBreatheRate(int minBreatheRate)
        {
            this.minBreatheRate = minBreatheRate;
        }
    }
}
