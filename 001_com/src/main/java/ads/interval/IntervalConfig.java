package ads.interval;

/**
 * A showTime of -1 means this ad has not been shown yet.
 */
public class IntervalConfig {
    
    /** time of the last show of this ad */
    public long showTime = -1;
    /** interval time of show this ad **/
    public long intervalTime;

}
