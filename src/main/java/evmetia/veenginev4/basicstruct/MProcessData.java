/*
 * Plain status record, extended by MPlayerStatus without new fields; all four public ints start at
 * 0.
 */
package evmetia.veenginev4.basicstruct;

/**
 * A session's progress as it reports it to its ISessionStatusListener: status (0 none, 1 ready, 2 running,
 * 3 paused, 4 stopped), current time and duration in milliseconds, and an error code (0: none).
 */
public class MProcessData {
    public int mStatus;
    public int mCurTime;
    public int mDuration;
    public int mErrorCode;
}
