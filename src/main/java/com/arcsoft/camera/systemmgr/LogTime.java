/*
 * Keeps simple wall-clock timers built on System.currentTimeMillis. Instances come from
 * startTimeLog and are read through static helpers that accept null and then return 0 or do
 * nothing. Each instance holds three marks: a fixed start, a part mark moved only by updateLogTime
 * or reset, and a current mark that getTimeSpace advances on every read.
 */
package com.arcsoft.camera.systemmgr;

public class LogTime{
    private long mStartTime = 0;
    private long mPartTime = 0;
    private long mCurrentTime = 0;

    private static final String TAG = "LogTime ";

    public static LogTime startTimeLog(){
        return new LogTime();
    }

    public static void resetTimeLog(LogTime lt){
        if(null != lt){
            lt.reset();
        }
    }

    public static void updateLogTime(LogTime lt){
        if(null != lt){
            lt.updateLogTime();
        }
    }

    /**
     * Same as getTotalTimeSpace; it does not reset anything, so the timer can still be read
     * afterwards.
     */
    public static long endTimeLog(LogTime lt){
        long lRet = getTotalTimeSpace(lt);
        return lRet;
    }

    private LogTime(){
        reset();
    }
    
    private void reset(){
        mStartTime = System.currentTimeMillis();
        mPartTime = mStartTime;
        mCurrentTime = mStartTime;
    }

    private void updateLogTime(){
        mCurrentTime = System.currentTimeMillis();
        mPartTime = mCurrentTime;
    }
    
    private long getTotalTimeSpace(){
        return System.currentTimeMillis() - mStartTime;
    }

    private long getPartTimeSpace(){
        return System.currentTimeMillis() - mPartTime;
    }

    private long getCurrentTimeSpace(){
        long lTemp = mCurrentTime;
        mCurrentTime = System.currentTimeMillis();
        return mCurrentTime - lTemp;
    }

    public static long getTotalTimeSpace(LogTime lt){
        long lTimeSpace = 0;
        if(null != lt){
            lTimeSpace = lt.getTotalTimeSpace();
        }
        return lTimeSpace;
    }

    public static long getPartTimeSpace(LogTime lt){
        long lTimeSpace = 0;
        if(null != lt){
            lTimeSpace = lt.getPartTimeSpace();
        }
        return lTimeSpace;
    }
    
    /**
     * Lap timer that returns the time since the previous call and moves the mark. Example: with
     * the mark at 1000, a call at 1250 returns 250 and a following call at 1300 returns 50.
     */
    public static long getTimeSpace(LogTime lt){
        long lTimeSpace = 0;
        if(null != lt){
            lTimeSpace = lt.getCurrentTimeSpace();
        }
        return lTimeSpace;
    }
}
