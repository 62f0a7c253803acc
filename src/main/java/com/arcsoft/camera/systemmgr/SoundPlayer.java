/*
 * Wraps a SoundPool of up to 10 simultaneous streams and maps caller-chosen indexes to the pool's
 * sound IDs. loadSound stores the ID returned by load under index, and both playSound overloads
 * look it up by that same index. After release both fields are null, so later calls do nothing.
 */
package com.arcsoft.camera.systemmgr;

import android.content.Context;
import android.media.SoundPool;

import java.util.HashMap;

public class SoundPlayer {
	
	private SoundPool soundPool;  
	private HashMap<Integer, Integer> soundPoolMap; 
	
	
	public final static int ARC_STREAM_TYPE = 7; 
	
	public SoundPlayer() {
		super();
		soundPool = new SoundPool(10, ARC_STREAM_TYPE, 0);
		soundPoolMap = new HashMap<Integer, Integer>(); 
	}
	
	/**
	 * @param index 
	 * @param cxt
	 * @param sound_id sound id is ringtone file resource ID by R.raw.xxx, that you found in res/raw
	 */
	public void loadSound(int index, Context cxt, int sound_id){
		
		if ((null != soundPoolMap) && (null != soundPool)) {
        	soundPoolMap.put(index, soundPool.load(cxt, sound_id, 1));
		}
	}
	

	public void playSound(int sound_id){ 
		
		if ((null != soundPoolMap) && (null != soundPool)) {
	        soundPool.play(soundPoolMap.get(sound_id), 1, 1, 1, 0, 1);  
		}
    } 
	
	public void playSound(int sound_id, float volume, int times, float rate){ 
		
		if ((null != soundPoolMap) && (null != soundPool)) {			
			// times is the SoundPool loop count, so 0 plays once and -1 loops until stopped; rate
			// is the playback speed, from 0.5 to 2.
			soundPool.play(soundPoolMap.get(sound_id), volume, volume, 1, times, rate);
		}
    } 

	/**
	 * release soundpool resource
	 */
    public void release(){
        if (null != soundPool){
            soundPool.release();
            soundPool = null;
        }
        
        if (null != soundPoolMap) {
        	soundPoolMap.clear();
        	soundPoolMap = null;
        }
    }
}
