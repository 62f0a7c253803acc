/*
 * Measures elapsed wall-clock milliseconds from one overall start and three independent part
 * marks, each of which can be restarted on its own; reset returns all four to the same moment.
 */
package com.arcsoft.camera.systemmgr;

public class LogTimeEx {
    private long mStartTime = 0;
    private long mPartTimeI = 0;
    private long mPartTimeII = 0;
    private long mPartTimeIII = 0;

    private static final String TAG = "LogTime ";
    public LogTimeEx(){
        reset();
    }
    
    public void reset(){
        mStartTime = System.currentTimeMillis();
        mPartTimeI = mStartTime;
        mPartTimeII = mStartTime;
        mPartTimeIII = mStartTime;
    }

    public void start_III_TimeAnalysis(){
    	mPartTimeIII = System.currentTimeMillis();
    }
    
    public void start_II_TimeAnalysis(){
    	mPartTimeII = System.currentTimeMillis();
    }
    
    public void start_I_TimeAnalysis(){
    	mPartTimeI = System.currentTimeMillis();
    }
    
    public void start_All_TimeAnalysis(){
    	start_I_TimeAnalysis();
    	start_II_TimeAnalysis();
    	start_III_TimeAnalysis();
    }
    
    /**
     * Measured from construction or the last reset; the start_ methods never move this mark.
     */
    public long getTotalTimeSpace(){
        return System.currentTimeMillis() - mStartTime;
    }

    /**
     * Reading does not move the mark, so repeated calls keep growing until start_I_TimeAnalysis or
     * start_All_TimeAnalysis runs again.
     */
    public long get_I_TimeSpace(){
        return System.currentTimeMillis() - mPartTimeI;
    }
    
    public long get_II_TimeSpace(){
        return System.currentTimeMillis() - mPartTimeII;
    }
    
    public long get_III_TimeSpace(){
        return System.currentTimeMillis() - mPartTimeIII;
    }
}
